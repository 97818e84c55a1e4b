/*
 * Drives a two-column, drag-sortable grid of subject cards. Each constructor sizes the cards to
 * half the screen width and registers the adapter with the GridViewDragUserSubject singleton,
 * which drives hideView, showHideView, removeView and swapView; clearData undoes that
 * registration. The cell at hidePosition is drawn as GONE. swapView moves a bean within lists,
 * hides the cell at the drop position, refreshes the grid and posts the moved subject's new index
 * to the server. A success status from the server turns sort mode off and refreshes again.
 */
package cc.xwg.space.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.HttpCreateAlbumResult;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubjectDataList3Adapter extends BaseAdapter implements GridViewDragObser {
    private List<SubjectBean> lists;
    private Context mContext;
    /**
     * Starting width in pixels before imageSize recomputes it. getItemView may later raise it to
     * gv_width.
     */
    int imageWidth = 300;
    int gv_maxWidth = 0;
    /**
     * Fixed card height in pixels, used both for the layout and for the thumbnail request size.
     */
    private int height = 251;
    /**
     * Compared on every bind. If it exceeds imageWidth, imageWidth is overwritten and stays at the
     * larger value for later rows.
     */
    int gv_width;
    private String type;
    private boolean isSort;// 是否是编辑排序状态
    private boolean isMove;

    /** 需要隐藏的条目位置*/
    private int hidePosition=-1;


    public SubjectDataList3Adapter(Context context, List<SubjectBean> lists) {
        this.lists = lists;
        this.mContext = context;
        imageSize(context);
        // Registration happens on construction, so clearData is the matching call that unregisters
        // this instance.
        GridViewDragUserSubject.getInstance().registerDataSubject(this);
    }

    public SubjectDataList3Adapter(Context context, List<SubjectBean> lists, boolean isMove) {
        this.lists = lists;
        this.mContext = context;
        this.isMove = isMove;
        imageSize(context);
        GridViewDragUserSubject.getInstance().registerDataSubject(this);
    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean isSort) {
        this.isSort = isSort;
    }

    /**
     * The context must be an Activity or the cast throws. Worked example: a 1080 px screen at
     * density 3 is 360 dip; minus 20 dip of side margins gives 340 dip, which is 1020 px.
     * Subtracting a 2 px gap gives 1018, and halving gives 509 px per column (before any rounding
     * in the conversions).
     */
    private void imageSize(Context context) {
        gv_maxWidth = SpaceUtils.px2dip(context, ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth());

        int dip = 10;
        dip = dip * 2;

        gv_maxWidth = gv_maxWidth - dip;
        gv_maxWidth = SpaceUtils.dip2px(context, gv_maxWidth);
        imageWidth = gv_maxWidth - 2;
        imageWidth = imageWidth / 2;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero cells.
        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public SubjectBean getItem(int position) {
        return lists != null && lists.size() > 0 ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectBean bean = lists.get(position);
        return getItemView(position, convertView, parent, bean);
    }

    public View getItemView(int position, View convertView, ViewGroup parent, SubjectBean bean) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ablum3_subject, null);
            holder = new ViewHolder();
            holder.iv = (RoundedImageView) convertView.findViewById(R.id.ivImage);
            holder.ivImageSort = (RoundedImageView) convertView.findViewById(R.id.ivImageSort);
            holder.ivSort = (ImageView) convertView.findViewById(R.id.ivSort);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Sort mode shows the overlay image and the sort handle on every card.
            if (isSort) {
                holder.ivImageSort.setVisibility(View.VISIBLE);
                holder.ivSort.setVisibility(View.VISIBLE);
            } else {
                holder.ivImageSort.setVisibility(View.GONE);
                holder.ivSort.setVisibility(View.GONE);
            }

            // A hidden cell returns before its content is bound, so it keeps whatever the recycled
            // view last showed.
            if (position != hidePosition) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
                return convertView;
            }


            // Position 0 gives (0+1)%2 == 1, so padding is 20 left and 10 right (left column).
            // Position 1 gives 0, so padding is 20 on both sides (right column).
            if ((position + 1) % 2 == 0) {
                holder.layout_content.setPadding(20, 0, 20, 0);
            } else if ((position + 1) % 2 == 1) {
                holder.layout_content.setPadding(20, 0, 10, 0);
            } else {
                holder.layout_content.setPadding(20, 0, 20, 0);
            }

            // Characters 0 to 9 are copied straight, and a newline goes before index 10. For
            // example, a 12-character title becomes 10 characters, a line break, then 2
            // characters; titles of 10 characters or fewer are unchanged.
            if (!StringUtil.isEmpty(bean.getTitle())) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bean.getTitle().length(); i++) {
                    if (i < 9) {
                        builder.append(bean.getTitle().charAt(i));
                    } else {
                        if (i == 10) {
                            builder.append("\n");
                        }
                        builder.append(bean.getTitle().charAt(i));
                    }
                }
                holder.title.setText(builder.toString());
            } else {
                holder.title.setText("");
            }

            // 时间
            initDateView(position, holder);

            // 私密
            initPrivateView(bean, holder);

            // 图集的文本
            initImagesSumView(bean, holder);

            if (gv_width > imageWidth) {
                imageWidth = gv_width;
            }
            // Both image views receive the same LayoutParams object, so the sort overlay always
            // matches the thumbnail's size.
            ViewGroup.LayoutParams linearParams = holder.iv.getLayoutParams();
            linearParams.width = imageWidth;
            linearParams.height = height;
            holder.iv.setLayoutParams(linearParams);
            holder.iv.setCornerRadius(10f);

            holder.ivImageSort.setLayoutParams(linearParams);
            holder.ivImageSort.setCornerRadius(10f);

            if (!StringUtil.isEmpty(bean.getThumb())) {
                String imageSrc = SpaceUtils.getQiNiuAppointSizeUrl(bean.getThumb(), 1, imageWidth, height, true);

                LogUtils.error("url:" + imageSrc);

                ImageLoader.getInstance().displayImage(imageSrc, holder.iv);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.subject_default, holder.iv);
            }

            // The play overlay appears only when type is exactly "videofolder".
            if (!StringUtil.isEmpty(type) && type.equals("videofolder")) {
                holder.video_play.setVisibility(View.VISIBLE);
            } else {
                holder.video_play.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void initPrivateView(SubjectBean bean, ViewHolder holder) {

    }

    /**
     * 图集的内容条目 holder.tvImagesNum
     *
     * @param bean
     * @param holder
     */
    private void initImagesSumView(SubjectBean bean, ViewHolder holder) {
        // The localized format string is filled with content_num converted to text.
        String sum = mContext.getString(R.string.str_space_45);
        sum = String.format(sum, bean.getContent_num() + "");
        holder.tvImagesNum.setText(sum);
    }

    /**
     * 时间
     *
     * @param position
     * @param holder
     */
    private void initDateView(int position, ViewHolder holder) {
    }

    /**
     * 隐藏一个item
     *
     * @param hidePosition
     */
    @Override
    public void hideView(int hidePosition) {
        // Only one position can be hidden at a time; setting a new one makes the previous cell
        // visible again.
        this.hidePosition = hidePosition;
        notifyDataSetChanged();
    }

    /**
     * 显示被隐藏的item
     */
    @Override
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 移除一个条目
     */
    @Override
    public void removeView(int removePosition) {
        // A failure such as an out-of-range index is printed and swallowed, leaving the list
        // unchanged.
        try {
            lists.remove(removePosition);
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dragPostion 开始的位置
     * @param dropPostion 拖拽到的位置
     */
    @Override
    public void swapView(int dragPostion, int dropPostion) {
        // Negative positions are clamped to 0 before use.
        if (dropPostion < 0) {
            dropPostion = 0;
        }
        if (dragPostion < 0) {
            dragPostion = 0;
        }

        try {
            // 这里的处理需要注意下
            SubjectBean dragItem = getItem(dragPostion);// 开始那个的bean
            getItem(dropPostion);
            // Moving forward inserts after the target and then removes the original: for A B C D,
            // dragging 1 to 3 gives A B C D B, then A C D B. Moving backward inserts first and
            // removes the shifted original: dragging 3 to 1 gives A D B C D, then A D B C. Equal
            // positions change nothing.
            if (dragPostion < dropPostion) {
                lists.add(dropPostion + 1, dragItem);
                lists.remove(dragPostion);
            } else if (dragPostion > dropPostion) {
                lists.add(dropPostion, dragItem);
                lists.remove(dragPostion + 1);
            }
            // Hides the cell now holding the moved bean.
            hidePosition = dropPostion;
            notifyDataSetChanged();
            // After the move, the bean at dropPostion is the dragged one, so its id is sent with
            // its new index and the current type.
            SubjectBean subject = lists.get(dropPostion);
            if (subject != null && !StringUtil.isEmpty(subject.getSubject_id())) {
                sortSubject(subject.getSubject_id(), dropPostion, type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card view cache built once per inflated cell.
     */
    class ViewHolder {
        public RoundedImageView iv, ivImageSort;
        public TextView title;
        public TextView tvImagesNum;// 图集中的图片数量
        public LinearLayout layout_content;
        public ImageView video_play;
        public ImageView ivSort;// 排序
    }

    /**
     * Unregisters from the singleton that the constructors registered with.
     */
    public void clearData() {
        GridViewDragUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 图集排序
     *
     * @param sourceSubjectIDs 移动的图集
     * @param targetIndex      目标位置
     * @param type             图集类型
     */
    protected void sortSubject(String sourceSubjectIDs, int targetIndex, String type) {
        // Posts the login uuid, the subject id, the target index and the type. A logged-in session
        // is required because the uuid is read from SpaceApplication's login info.
        RequestParams requestParams = new RequestParams();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        requestParams.put("uuid", uuid);
        requestParams.put("subject_ids", sourceSubjectIDs);
        requestParams.put("index", targetIndex);
        requestParams.put("type", type);
        SpaceClient.getInstance().post(mContext, "https://i.app.example/Api/Subject/sort", requestParams,
                new SpaceHttpHandler<HttpCreateAlbumResult>(mContext, true) {

                    @Override
                    public void onGetDataSuccess(HttpCreateAlbumResult data) {
                        // A status of 0 means the move succeeded. Sort mode is then cleared and
                        // the grid redrawn without sort overlays; a non-zero status with a message
                        // shows that message as a toast.
                        if (data != null && data.getStatus() == 0) {
                            // 0为移动成功
                            setSort(false);
                            notifyDataSetChanged();
                        } else if (!StringUtil.isEmpty(data.getMessage())) {
                            SpaceUtils.showToast(mContext, data.getMessage());
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                    }

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                    }
                });

    }

}
