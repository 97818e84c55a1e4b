/*
 * Binds a list of sent packages to ListView rows. Each row shows the recipient's avatar and name
 * with the package name, send time, recipient count, type, a formatted total, the size and a
 * status caption, with text colours chosen by the numeric status. Data comes from a constructor or
 * setDatalist, and the framework calls getCount and getView, which recycles rows through a
 * ViewHolder held in each row's tag. The detail icon opens the send-side popup from
 * PopupWindowUtil with the package and the IPackageViewNew listener, and the message text opens
 * the message popup.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Holds no selection or filtering: rows map one to one, in order, onto the current list.
 */
public class SendPackagesListAdapter extends BaseAdapter {
    /**
     * Used for inflation, string, colour and dimension lookups, and as the popups' context.
     */
    private Context context;

    /**
     * Stored as given without copying, so binds read the caller's list as it stands at that
     * moment.
     */
    private List<PackageInfo> list;

    /**
     * One options object per adapter, shared by all rows; avatars get 10-pixel rounded corners.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_icon) // resource or
            // drawable指定加载过程中显示的图片
            .showImageForEmptyUri(R.drawable.default_icon) // resource or
            // drawable 指定图片为空时显示的图片
            .showImageOnFail(R.drawable.default_icon) // resource or
            // drawable指定加载失败时显示的图片
            .cacheInMemory(true) // 指定图片是否缓存到内存
            .cacheOnDisk(true) // 指定图片是否缓存到硬盘
            .considerExifParams(true) // 是否考虑JPEG图片EXIF参数（旋转，翻转）
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Passed to the send popup; null when a constructor without this parameter was used.
     */
    private IPackageViewNew iPackageViewNew;


    /**
     * No list yet, so getCount returns 0 until setDatalist is called.
     */
    public SendPackagesListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list remains null, so the view stays empty until setDatalist provides data.
     */
    public SendPackagesListAdapter(Context context, IPackageViewNew iPackageViewNew) {
        this.context = context;
        this.iPackageViewNew = iPackageViewNew ;
    }


    public SendPackagesListAdapter(Context context, List<PackageInfo> list) {
        this.context = context;
        this.list = list;
        this.iPackageViewNew = iPackageViewNew ;
    }

    public SendPackagesListAdapter(Context context, List<PackageInfo> list, IPackageViewNew iPackageViewNew) {
        this.context = context;
        this.list = list;
        this.iPackageViewNew = iPackageViewNew ;
    }



    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged before the ListView
     * shows the new data.
     */
    public void setDatalist(List<PackageInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows rather than failing.
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; otherwise List.get throws for a position outside the
        // list.
        if (list != null && list.size() > 0)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay with a package when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With no parent given, the row root's layout_* attributes in the XML are ignored.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_send_packages_list, null);
            viewHolder.head_image = (ImageView) convertView
                    .findViewById(R.id.head_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.ccid = (TextView) convertView.findViewById(R.id.ccid);
            viewHolder.members_total = (TextView) convertView
                    .findViewById(R.id.members_total);
            viewHolder.recipient_name = (TextView) convertView.findViewById(R.id.recipient_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.tvType= (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvReceivedCount = (TextView) convertView.findViewById(R.id.tvReceivedCount);
            viewHolder.tvFsize = (TextView) convertView.findViewById(R.id.tvFsize);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            viewHolder.detail_more = (ImageView) convertView
                    .findViewById(R.id.detail_more);
            viewHolder.line_message  = convertView
                    .findViewById(R.id.line_message);

            // The tag carries the holder so later binds of this row need no view lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and swallowed, and the row is returned partly
        // bound.
        try {
            // The first row alone receives top spacing; every other row resets it to zero because
            // a recycled first row would otherwise keep it.
            if (position == 0){
                convertView.setPadding(0, (int) context.getResources()
                        .getDimension(R.dimen.dp_top_26_1), 0,0);
            }else {
                convertView.setPadding(0, 0, 0, 0);
            }


            // Final so the listeners below capture this row's package.
            final PackageInfo info = list.get(position);

            // Final alias of the holder, needed because the anonymous listeners cannot use the
            // non-final local.
            final ViewHolder viewHolderF = viewHolder;
            // Loads the recipient's face image at 72 by 72; imageOption shows default_icon while
            // loading, on empty URI and on failure.
            String headUrl = ImageUtils.getQiNiuAppointSizeUrl(info.getRecipient_faceimg(), 1, 72, 72, false);

            // 显示头像
            ImageLoader.getInstance().displayImage(headUrl,
                    viewHolder.head_image, imageOption);

            if(!StringUtil.isEmpty(info.getName())){
                viewHolder.name.setText(info.getName());
            }else {
                viewHolder.name.setText("");
            }

            if(!StringUtil.isEmpty(info.getRecipient_name())){
                viewHolder.recipient_name.setText(info.getRecipient_name());
            }else {
                viewHolder.recipient_name.setText("");
            }

            // Send time is displayed after formatting by DateUtil.getTimeStr5.
            if(!StringUtil.isEmpty(info.getSend_time())){
                viewHolder.time.setText(DateUtil.getTimeStr5(info.getSend_time()));
            }else {
                viewHolder.time.setText("");
            }

            // Counts of zero or below leave the field blank; 5 recipients become "5" inside the
            // str_space_163 format string.
            if(info.getRecipient_count() >0){
                String midStr =""+info.getRecipient_count();
                String str = String.format(context.getString(R.string.str_space_163), midStr);
                viewHolder.members_total.setText(str);
            }else {
                viewHolder.members_total.setText("");
            }

            if(!StringUtil.isEmpty(info.getType_caption())){
                viewHolder.tvType.setText(info.getType_caption());
            }else {
                viewHolder.tvType.setText("");
            }


            // Always displayed, even for 0, which gives "0" formatted into str_space_212.
            String midStr2 =""+info.getTotal();
            String returnstr2 = String.format(context.getString(R.string.str_space_212), midStr2);
            viewHolder.tvReceivedCount.setText(returnstr2);

            // Long.parseLong throws on null, empty or non-numeric fsize. The size is then left
            // blank and the remaining bindings of this row still run.
            try {
                viewHolder.tvFsize.setText(SpaceUtils.getExpireStr(Long.parseLong(info.getFsize())));
            } catch (NumberFormatException e) {
                viewHolder.tvFsize.setText("");
            }

            if(!StringUtil.isEmpty(info.getStatus_caption())){
                viewHolder.tvStatus.setText(info.getStatus_caption());
            }else {
                viewHolder.tvStatus.setText("");
            }


            // Applies status colours after every text is set; it never changes text content.
            initStatusViews(viewHolder,info);

            // Message text and divider line share one visibility, driven by whether a remark
            // exists.
            if (!StringUtil.isEmpty(info.getRemark())) {
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
                viewHolder.line_message.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvMessage.setVisibility(View.GONE);
                viewHolder.line_message.setVisibility(View.GONE);
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            // Reattached on every bind so the popup always receives this row's package, not a
            // recycled one.
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info != null) {
                        // Opens the send-side popup at the detail icon with the listener, which
                        // may be null depending on the constructor used.
                        PopupWindowUtil.getInstance().showPackagesSendPop(
                                context, viewHolderF.detail_more, info,iPackageViewNew);
                    }
                }
            });

            viewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info != null) {
                        // Anchored at the detail_more icon as well, not at the message text.
                        PopupWindowUtil.getInstance().showPackagesMsgPop(
                                context, viewHolderF.detail_more, info);
                    }
                }
            });


        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return convertView;
    }



    /**
     * Caches one row's child views so a recycled row binds without lookups.
     */
    static class ViewHolder {
        ImageView head_image;
        TextView name;
        TextView ccid;
        TextView members_total;
        TextView recipient_name;
        TextView time;
        TextView tvType;
        TextView tvReceivedCount;
        TextView tvFsize;
        TextView tvStatus;
        TextView tvMessage;
        ImageView detail_more;
        View line_message;
    }

    /**
     * Sets the message paint's flags to underline, so the message text is drawn underlined.
     */
    private void initMessageTipsView(ViewHolder holder) {
        holder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setFollow() {

    }

    /**
     * Sets text colours by status. Status 1 and unlisted values share one palette and underline
     * the message, differing only in the caption colour, color_39 against color_1. Status 2 makes
     * the main fields color_4 and the caption color_37. recipient_name and tvFsize are never
     * recoloured here, and a null package changes nothing.
     */
    private void initStatusViews(ViewHolder viewHolder,PackageInfo info) {
        if(info!= null){
           int status = info.getStatus();
            switch (status)
            {
                case 1:
                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_3));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_2));
                    initMessageTipsView(viewHolder);
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_39));

                    break;
                case 2:
                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_37));

                    break;
                default:

                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_3));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_2));
                    initMessageTipsView(viewHolder);
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_1));

                    break;
            }
        }

    }


}
