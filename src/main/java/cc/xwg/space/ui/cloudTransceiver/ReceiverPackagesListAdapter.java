/*
 * Binds a list of received packages to ListView rows. Each row shows the sender's avatar and name,
 * the package name, send time, recipient count, type, a formatted total, the size and a status
 * caption, with text colours chosen by the numeric status. Callers supply the list through a
 * constructor or setDatalist, and the framework then drives getCount and getView, which reuses
 * rows through a ViewHolder kept in each row's tag. The detail_more icon opens a receive popup
 * from PopupWindowUtil with the package and the IPackageViewNew listener, and the message text
 * opens a message popup for the same package.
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
 * Keeps no selection or filter state: row N always shows element N of the current list.
 */
public class ReceiverPackagesListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings, colours and dimensions, and as the popups' context.
     */
    private Context context;

    /**
     * Kept by reference as handed in, so the adapter reads whatever the caller's list holds at
     * bind time.
     */
    private List<PackageInfo> list;

    /**
     * Handed to the detail popup; stays null when the adapter is built through a constructor that
     * has no such parameter.
     */
    private IPackageViewNew iPackageViewNew;

    /**
     * Built once per adapter and shared by every row; RoundedBitmapDisplayer(10) draws avatars
     * with a 10-pixel corner radius.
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
     * Leaves the list null, so getCount reports 0 until setDatalist supplies data.
     */
    public ReceiverPackagesListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list stays null here too, so no rows appear until setDatalist is called.
     */
    public ReceiverPackagesListAdapter(Context context, IPackageViewNew iPackageViewNew) {
        this.context = context;
        this.iPackageViewNew = iPackageViewNew ;
    }


    public ReceiverPackagesListAdapter(Context context, List<PackageInfo> list) {
        this.context = context;
        this.list = list;
        this.iPackageViewNew = iPackageViewNew ;
    }

    public ReceiverPackagesListAdapter(Context context, List<PackageInfo> list, IPackageViewNew iPackageViewNew) {
        this.context = context;
        this.list = list;
        this.iPackageViewNew = iPackageViewNew ;
    }

    /**
     * Only swaps the reference; the ListView redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void setDatalist(List<PackageInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated like an empty one, so the ListView shows no rows instead of
        // failing.
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; with data, an out-of-range position throws
        // IndexOutOfBoundsException from List.get.
        if (list != null && list.size() > 0)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a package when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the root's layout_* attributes in the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_receive_packages_list, null);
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

            // Storing the holder in the tag lets later binds of this row skip every findViewById
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any other exception while binding is printed and swallowed. The row
        // is then returned half-bound, possibly still showing a recycled row's data.
        try {
            // Only the first row gets extra top spacing; other rows reset it to zero because a
            // recycled first row would otherwise keep it.
            if (position == 0){
                convertView.setPadding(0, (int) context.getResources()
                        .getDimension(R.dimen.dp_top_26_1), 0,0);
            }else {
                convertView.setPadding(0, 0, 0, 0);
            }


            // Final so the click listeners created below capture this row's package.
            final PackageInfo info = list.get(position);

            // Final copy of the holder, since the anonymous listeners cannot use the non-final
            // local.
            final ViewHolder viewHolderF = viewHolder;
            // Requests the sender's face image at 72 by 72 through ImageUtils; imageOption
            // supplies default_icon while loading, on empty URI and on failure.
            String headUrl = ImageUtils.getQiNiuAppointSizeUrl(info.getSender_faceimg(), 1, 72, 72, false);

            // 显示头像
            ImageLoader.getInstance().displayImage(headUrl,
                    viewHolder.head_image, imageOption);

            if(!StringUtil.isEmpty(info.getName())){
                viewHolder.name.setText(info.getName());
            }else {
                viewHolder.name.setText("");
            }

            // In this received list the recipient_name view holds the sender's name.
            if(!StringUtil.isEmpty(info.getSender_name())){
                viewHolder.recipient_name.setText(info.getSender_name());
            }else {
                viewHolder.recipient_name.setText("");
            }

            if(!StringUtil.isEmpty(info.getSend_time())){
                // The raw send time is shown only after DateUtil.getTimeStr5 formats it.
                viewHolder.time.setText(DateUtil.getTimeStr5(info.getSend_time()));
            }else {
                viewHolder.time.setText("");
            }

            // Zero or a negative count blanks the text; a count of 3 becomes the string "3" and is
            // substituted into the str_space_163 format string.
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


            // Unlike the guarded fields, the total is always shown: a total of 0 still yields "0"
            // formatted into str_space_212.
            String midStr2 =""+info.getTotal();
            String returnstr2 = String.format(context.getString(R.string.str_space_212), midStr2);
            viewHolder.tvReceivedCount.setText(returnstr2);

            // Long.parseLong throws on a null, empty or non-numeric fsize. The size is then left
            // blank and binding of the rest of the row continues.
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


            // Runs after all texts are set; it changes only text colours and the message
            // underline, never the text itself.
            initStatusViews(viewHolder,info);

            // The message view and its divider line are shown or hidden together, depending only
            // on whether a remark exists.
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

            // Listeners are replaced on every bind, so a recycled row never opens a popup for the
            // package it showed before.
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info != null) {
                        // Anchors the receive popup at the detail icon and passes the listener,
                        // which is null for the constructors without one.
                        PopupWindowUtil.getInstance().showPackagesReceivePop(
                                context, viewHolderF.detail_more, info,iPackageViewNew);
                    }
                }
            });

            viewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (info != null) {
                        // This popup is also anchored at the detail_more icon, not at the tapped
                        // message text.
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
     * Holds one row's child views after inflation, so rebinding a recycled row needs no lookups.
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
     * Sets the message text's paint flags to underline, so the text is drawn underlined.
     */
    private void initMessageTipsView(ViewHolder holder) {
        holder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setFollow() {

    }


    /**
     * Picks text colours by status. Status 1 and any unlisted value use the same palette and both
     * underline the message; they differ only in the caption colour, color_39 against color_1.
     * Status 2 turns every text field color_40 and leaves the underline as it was. A null package
     * leaves all colours unchanged.
     */
    private void initStatusViews(ViewHolder viewHolder,PackageInfo info) {
        if(info!= null){
           int status = info.getStatus();
            switch (status)
            {
                case 1:
                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.recipient_name.setTextColor(context.getResources().getColor(R.color.color_1));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_3));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvFsize.setTextColor(context.getResources().getColor(R.color.color_2));
                    initMessageTipsView(viewHolder);
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_39));

                    break;
                case 2:
                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.recipient_name.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_40));
                    viewHolder.tvFsize.setTextColor(context.getResources().getColor(R.color.color_40));

                    break;
                default:

                    viewHolder.name.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.recipient_name.setTextColor(context.getResources().getColor(R.color.color_1));
                    viewHolder.members_total.setTextColor(context.getResources().getColor(R.color.color_3));
                    viewHolder.time.setTextColor(context.getResources().getColor(R.color.color_4));
                    viewHolder.tvType.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvReceivedCount.setTextColor(context.getResources().getColor(R.color.color_2));
                    viewHolder.tvFsize.setTextColor(context.getResources().getColor(R.color.color_2));
                    initMessageTipsView(viewHolder);
                    viewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_1));

                    break;
            }
        }

    }

}
