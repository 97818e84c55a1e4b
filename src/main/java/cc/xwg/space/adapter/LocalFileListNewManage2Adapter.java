/*
 * Shows local files in a draggable, selectable list, where each row has an icon chosen by file
 * type, a title, a size and buttons to move the row to the top, start a drag, delete it or toggle
 * its check mark. It works both as a RecyclerView DragItemAdapter and as a list adapter with a
 * single hidden sticky header. The constructor bridges RecyclerView change events into a
 * DataSetObservable, so notifyDataSetChanged also reaches list-style observers. Row order lives in
 * datas, which the top button, swapView and update reorder in place; after a drag swap, the moved
 * item's new position is posted to the server when the application holds a current paragraph.
 * Selection is kept in selectDatas with mapCheckStatus mirroring it by file id, and video
 * thumbnails load on an AsyncTask and are applied only if the row's image view still carries the
 * same path tag.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.LoadMicrovideoThumbnailsListener;
import cc.xwg.space.observer.GridViewDragObser;
import cc.xwg.space.observer.GridViewDragUserSubject;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.DragListNewView;
import cc.xwg.space.widget.stickylistview.StickyGridHeadersSimpleAdapter;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements GridViewDragObser so that the drag subject singleton, which the constructor registers
 * with, can call hideView, swapView and removeView on this adapter.
 */
public class LocalFileListNewManage2Adapter extends DragItemAdapter implements
        StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener, GridViewDragObser {

    /**
     * Backing list in display order; reorders and removals change this list in place, so the
     * caller's list reference sees the same changes.
     */
    private ArrayList<MediaData> datas;

    private Context context;

    /**
     * Set through the DragListView overload of setDragLIstView; drag starts and setSelection calls
     * use dragLIstView instead.
     */
    public DragListView dragListView;

    public ScrollView scrollView;

    int gv_width;

    int n3 = 200;

    int gv_maxWidth = 0;

    // 显示图片的配置
    private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.album_loading_2, 8);


    private int photoNum;


    private ItemLongClickListener longClickListener;

    private IFileViewNew iFileViewNew;

    /**
     * Maps file id to checked state; getView rewrites each bound row's entry, and selectFile,
     * selectAllfiles, cancelSelectAllFiles and clearSelectfiles keep it in step with selectDatas.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();

    /**
     * Gates the check-mark click in getView: while false, tapping ivCheck changes nothing,
     * although the mark is still drawn.
     */
    public boolean isSelect = false;

    /**
     * Selected items, created lazily by whichever selection method runs first; membership is
     * tested with MediaData.equals through contains.
     */
    private ArrayList<MediaData> selectDatas;

    /**
     * The drag view used by the sort handle's long click and by setSelection after hide, remove
     * and swap; each use is skipped while it is null.
     */
    public DragListNewView dragLIstView;

    private LocalFileListNewManage2Adapter.DragStartCallback mDragStartCallback;

    private final DataSetObservable dataSetObservable = new DataSetObservable();


    public LocalFileListNewManage2Adapter(Context context, ArrayList<MediaData> datas, int photoNum,
                                          ItemLongClickListener longClickListener, IFileViewNew iFileViewNew, LocalFileListNewManage2Adapter.DragStartCallback mDragStartCallback) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew = iFileViewNew;
        this.mDragStartCallback = mDragStartCallback;
        // Registers this adapter as a drag observer on the shared subject, so drag callbacks can
        // arrive as soon as construction finishes.
        GridViewDragUserSubject.getInstance().registerDataSubject(this);
        // notifyDataSetChanged is the RecyclerView adapter's; it is passed on to the list and grid
        // views registered through registerDataSetObserver.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataSetObservable.notifyChanged();
            }
        });
    }


    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards or the
     * views keep showing the old rows.
     */
    public void setDataList(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setDragLIstView(DragListNewView dragLIstView) {
        this.dragLIstView = dragLIstView;
    }

    /**
     * Overload by parameter type: a DragListView goes to dragListView, a DragListNewView to
     * dragLIstView.
     */
    public void setDragLIstView(DragListView dragLIstView) {
        this.dragListView = dragLIstView;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        // Throws if datas is null, so a list must be supplied before the hosting view asks for
        // rows.
        return datas.size();
    }

    @Override
    public MediaData getItem(int position) {

        return datas.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // Rows are inflated without a parent, so the layout's root layout parameters are not
        // applied; recycled rows reuse the ViewHolder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_file_local_manage, null);
            holder = new ViewHolder();

            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

            holder.tv_last_open = (TextView) convertView
                    .findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView
                    .findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            holder.top = (ImageView) convertView.findViewById(R.id.top);
            holder.sort = (ImageView) convertView.findViewById(R.id.sort);
            holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        // Every binding step runs inside this try block, so one failing row is logged and returned
        // partly bound instead of breaking the whole list.
        try {
            final MediaData photo = datas.get(position);
            // Sets the icon first; for local videos this starts an async load that later checks
            // the image view's tag.
            showImageView(photo, holder);


            // 文件名
            if (!StringUtil.isEmpty(photo.getTitle())) {

                holder.tvTitle.setText(photo.getTitle());

            } else {

                holder.tvTitle.setText("");

            }


            // 文件大小
            if (!StringUtil.isEmpty(photo.getSize() + "") && StringUtil.isNumeric(photo.getSize() + "")) {

                String sizeStr = String.format(context.getString(R.string.str_space_35),
                        SpaceUtils.getExpireStr(Long.parseLong(photo.getSize() + "")));

                holder.tv_file_size.setText(sizeStr);

            } else {

                holder.tv_file_size.setText("");

            }


            // Re-derives the check icon from selectDatas on every bind, so recycled rows never
            // keep a stale mark, and records the state in mapCheckStatus as a side effect.
            if (isPhotoSelected(photo)) {

                holder.ivCheck.setImageResource(R.drawable.ck_t_6);
                holder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(photo.getFile_id(), true);

            } else {

                holder.ivCheck.setImageResource(R.drawable.check_f_5);
                holder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(photo.getFile_id(), false);
            }

            // Moves the row's item to the front. For example, position 2 in [A,B,C,D] gives
            // [C,A,B,D], using the position and item captured when this row was bound.
            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas != null && datas.size() > 0) {
                        datas.remove(position);
                        datas.add(0, photo);
                        notifyDataSetChanged();
                    }
                }
            });

            LocalFileListNewManage2Adapter.ViewHolder finalHolder = holder;
            // Long-pressing the sort handle hands the row's content layout to the drag view, which
            // runs the drag; returning true consumes the press.
            holder.sort.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dragLIstView != null) {
                        dragLIstView.startDragView(position, finalHolder.layout_content);
                    }
                    return true;
                }
            });


            // Deletion is delegated to the view interface; the adapter does not remove the item
            // itself here.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iFileViewNew != null && photo != null) {
                        iFileViewNew.clickLocalDelete(photo);
                    }
                }
            });

            holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles membership in both selectDatas and mapCheckStatus, then redraws so
                    // getView picks the new icon.
                    if (isSelect) {
                        if (selectDatas == null) {
                            selectDatas = new ArrayList<>();
                        }

                        if (isPhotoSelected(photo)) {

                            mapCheckStatus.put(photo.getFile_id(), false);
                            selectDatas.remove(photo);
                            notifyDataSetChanged();

                        } else {

                            mapCheckStatus.put(photo.getFile_id(), true);
                            selectDatas.add(photo);
                            notifyDataSetChanged();
                        }
                    }

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // One header view is inflated and reused, with its title and banner hidden, so the sticky
        // header area shows nothing visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }
        TextView tvTitle = (TextView) convertView
                .findViewById(R.id.tvPhotoListTitmeTitle);
        tvTitle.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);

        return convertView;

    }


    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled, this makes the hosting list treat no row as clickable; taps are
        // handled only by the listeners set on the child views.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * List and grid views showing this adapter are told of each notifyDataSetChanged call.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position returns the same header id, so all rows fall under one header group.
        return 0;
    }

    class ViewHolder {
        public ImageView iv;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvTitle;
        public TextView tv_last_open;
        public TextView tv_file_size;
        public ImageView ivCheck;
        public ImageView delete;
        public LinearLayout layout_date;
        public ImageView video_play;
        public ImageView top;
        public ImageView sort;
        public RelativeLayout layout_content;
    }

    /**
     * Returns false until selectDatas exists; after that it relies on MediaData.equals for the
     * match.
     */
    public boolean isPhotoSelected(MediaData photo) {
        if (selectDatas == null) {
            return false;
        }
        return selectDatas.contains(photo);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter the selection
     * directly.
     */
    public List<MediaData> getSelectfiles() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }


    /**
     * Adds without touching mapCheckStatus and without redrawing; duplicates are skipped through
     * contains.
     */
    public void addFile(MediaData mediaInfo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (!selectDatas.contains(mediaInfo)) {
            selectDatas.add(mediaInfo);
        }
    }

    /**
     * Toggles one item's selection and reports its file id through longClickListener, which is
     * called without a null check, before redrawing.
     */
    public void selectFile(MediaData mediaInfo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (isPhotoSelected(mediaInfo)) {
            selectDatas.remove(mediaInfo);
            mapCheckStatus.put(mediaInfo.getFile_id(), false);
        } else {
            selectDatas.add(mediaInfo);
            mapCheckStatus.put(mediaInfo.getFile_id(), true);
        }
        longClickListener.longClick(mediaInfo.getFile_id());
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Always false, so the hosting view never switches to its empty view, even when datas has
        // no rows.
        return false;
    }

    /**
     * Empties both selection stores and redraws; the lazy creation only guards against the list
     * never having been made.
     */
    public void clearSelectfiles() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();
        mapCheckStatus.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds each row not yet selected, redraws only when datas has rows, and then notifies the
     * listener with an empty id to signal a bulk change.
     */
    public void selectAllfiles() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            for (MediaData mediaInfo : datas) {
                if (!isPhotoSelected(mediaInfo)) {
                    selectDatas.add(mediaInfo);
                    mapCheckStatus.put(mediaInfo.getFile_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }


    /**
     * Compares counts only. For example, 3 selected and 3 rows gives true, while an empty datas
     * gives false even with nothing selected.
     */
    public boolean isSelectAll() {
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0
                && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * Removes only the items present in datas, so selected items that are no longer in the list
     * stay in selectDatas.
     */
    public void cancelSelectAllFiles() {
        if (selectDatas == null) {

            selectDatas = new ArrayList<>();

        }
        if (datas != null && datas.size() > 0) {

            for (MediaData mediaInfo : datas) {

                if (isPhotoSelected(mediaInfo)) {

                    selectDatas.remove(mediaInfo);
                    mapCheckStatus.put(mediaInfo.getFile_id(), false);
                }
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }


    /**
     * 设置显示的view
     **/
    private void showImageView(MediaData data, LocalFileListNewManage2Adapter.ViewHolder holder) {

        try {

            // If the extension field is empty, the type comes from the title after its last dot,
            // for example "a.b.mp4" gives "mp4"; a title without a dot leaves fileType unchanged.
            String fileType = data.getExt();
            if (StringUtil.isEmpty(fileType)) {
                if (data.getTitle().contains(".")) {
                    fileType = data.getTitle().substring(data.getTitle().lastIndexOf(".") + 1);
                }
            }
            // Resets the play overlay because the holder may be recycled from a video row; only
            // the video branch turns it back on.
            holder.video_play.setVisibility(View.GONE);
            // The original path is stored as the tag so onLoadMicrovideoThumbnailsFinished can
            // tell whether this image view still belongs to the same file when the thumbnail
            // arrives.
            holder.iv.setTag(data.getOriginalDataPath());

            // Branches are tested in order against the extension arrays in resources, and the
            // first match wins; anything unmatched falls through to the generic icon.
            if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingImage))) {// 文件后缀为图片

                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && !data.getOriginalDataPath().startsWith("http")) {

                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.iv, options);
                } else {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.iv, options);
                }

            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {// 文件后缀为视频

                holder.video_play.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && !data.getOriginalDataPath().startsWith("http")) {
                    // Local video thumbnails are decoded off the UI thread; the holder and item
                    // travel with the task and come back in the result list.
                    new LoadMicrovideoThumbnailsTask(this).execute(holder, data);
                } else {
                    holder.iv.setImageResource(R.drawable.file_video);
                }

            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingPackage))
                    || OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingZip))) {// 文件后缀为压缩包
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingAudio))) {//文件后缀为音频
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingVideo))) {//文件后缀为视频
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingWebText)) ||
                    OpenFiles.checkEndsWithInStringArray(fileType,
                            context.getResources().getStringArray(R.array.fileEndingText))) {//文件后缀为文本
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingWord))) {//文件后缀为word
                holder.iv.setImageDrawable(context.getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingExcel))) {//文件后缀为excel
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingPdf))) {//文件后缀为pdf
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(fileType,
                    context.getResources().getStringArray(R.array.fileEndingPPT))) {//文件后缀为ppt
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {// 文件后缀为其它
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> datas) {
        if (datas != null && datas.size() > 0) {

            // The result list is positional: the holder at index 0, the bitmap at 1 and the item
            // at 2, in the order the task's doInBackground builds it.
            LocalFileListNewManage2Adapter.ViewHolder viewHolder = (LocalFileListNewManage2Adapter.ViewHolder) datas.get(0);
            Bitmap bmp = (Bitmap) datas.get(1);
            MediaData data = (MediaData) datas.get(2);
            if (viewHolder.iv != null) {
                String microVideoPath = Constants.MICROVIDEO_PATH + System.currentTimeMillis();
                microVideoPath = data.getOriginalDataPath();
                if (bmp != null && !StringUtil.isEmpty(data.getOriginalDataPath()) && new File(data.getOriginalDataPath()).exists()) {

                    microVideoPath = data.getOriginalDataPath();
                }

                LogUtils.error("microVideoPath：" + microVideoPath + ";tag:" + viewHolder.iv.getTag().toString());
                // Applies the bitmap only when the item's path equals the image view's current
                // tag; if the row was rebound to another file while decoding ran, the result is
                // dropped.
                if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(viewHolder.iv.getTag().toString())) {
                    viewHolder.iv.setImageBitmap(bmp);
                }
            } else {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
            }
        }
    }


    /**
     * 获取微视频图片任务
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {

            // Parameters arrive in the order passed to execute in showImageView: the holder first,
            // then the item.
            LocalFileListNewManage2Adapter.ViewHolder holder = (LocalFileListNewManage2Adapter.ViewHolder) params[0];
            MediaData data = (MediaData) params[1];
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                String videoUrl = "";
                File file = new File(data.getOriginalDataPath());
                // A missing file leaves videoUrl empty, and the empty string is still passed to
                // the thumbnail helper.
                if (file.exists())
                    videoUrl = data.getOriginalDataPath();
                Object[] obj = SpaceUtils.showVideoThumbnail(false, videoUrl);
                // Only a two-element result from showVideoThumbnail is used, with the bitmap in
                // slot 0 and the duration in slot 1; any other shape ends in a null result.
                if (obj != null && obj.length == 2) {
                    Bitmap bmp = (Bitmap) obj[0];
                    if (obj[1] != null) {
                        int duration = (Integer) obj[1];
                    }
                    // Marks the item as an invalid micro video when no frame could be extracted,
                    // and clears the mark otherwise.
                    if (bmp == null) data.setInvalidMicrovideo(true);
                    else data.setInvalidMicrovideo(false);
                    ArrayList<Object> ds = new ArrayList<>();
                    ds.add(holder);
                    ds.add(bmp);
                    ds.add(data);
                    return ds;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> datas) {
            // AsyncTask runs this on the UI thread, so the listener can touch views; a null result
            // is ignored by the listener's size check.
            listener.onLoadMicrovideoThumbnailsFinished(datas);

            super.onPostExecute(datas);
        }
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Every row uses the one layout, so all positions share view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void hideView(int position) {
        // Only records the position to hide; nothing is redrawn until showHideView resets it.
        hidePosition = position;
    }

    public void showHideView(int position) {
        // Resetting to -1 clears the hidden position, then the list redraws and the drag view
        // scrolls to the given row.
        hidePosition = -1;
        notifyDataSetChanged();
        if (dragLIstView != null) {
            dragLIstView.setSelection(position);
        }
    }


    @Override
    public void removeView(int position) {
        // Removes the item from datas without calling notifyDataSetChanged.
        datas.remove(position);
        if (dragLIstView != null) {
            dragLIstView.setSelection(position);
        }
    }

    @Override
    public void swapView(int starPosition, int endPosition) {

        // Negative drag positions are clamped to the first row.
        if (endPosition < 0) {
            endPosition = 0;
        }

        if (starPosition < 0) {
            starPosition = 0;
        }

        try {
            // Both lookups run before any change, so a position past the end throws here and the
            // catch leaves datas untouched.
            MediaData startData = getItem(starPosition);
            MediaData endData = getItem(endPosition);
            // Moves the start item to endPosition. For [A,B,C,D,E] with start 1 and end 3: B is
            // inserted at 4, then index 1 is removed, giving [A,C,D,B,E]. With start 3 and end 1:
            // D is inserted at 1, then index 4 is removed, giving [A,D,B,C,E].
            if (starPosition < endPosition) {
                datas.add((endPosition + 1), startData);
                datas.remove(starPosition);

            } else if (starPosition > endPosition) {
                datas.add(endPosition, startData);
                datas.remove(starPosition + 1);
            }

            notifyDataSetChanged();
            if (dragLIstView != null) {
                dragLIstView.setSelection(endPosition);
            }

            // Reads the item now at endPosition, which is the moved one, and sends its new index
            // to the server only when the application holds a paragraph with an id and the item
            // has an item id. Equal positions still redraw and send.
            MediaData dataStart = datas.get(endPosition);
            ResourcesParagraphBean paragraphBean = SpaceApplication.getInstance().paragraphBean;
            if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getParagraph_id())) {

                if (dataStart != null && !StringUtil.isEmpty(dataStart.getItem_id())) {
                    sortParagraphItem(paragraphBean.getParagraph_id(), dataStart.getItem_id(), endPosition);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * @param starPosition 原位置
     * @param endPosition  目标位置
     * @Description:交换数据
     */
    public void update(int starPosition, int endPosition) {
        try {
            MediaData data = datas.get(starPosition);
            datas.remove(starPosition);
            datas.add(endPosition, data);

            notifyDataSetChanged();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Posts one item id and its zero-based row position for the paragraph, together with the
     * logged-in user's uuid; this throws if there is no login info.
     */
    private void sortParagraphItem(String paragraphId, String itemId, int position) {
        RequestParams params = new RequestParams();

        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.put("paragraph_id", paragraphId);
        params.put("item_ids", itemId);
        params.put("position", position);

        // The response body is ignored on success, while network failure and timeout fall back to
        // the handler's default handling.
        SpaceClient.getInstance().post(context, "https://api.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(context, false) {
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
            }

            @Override
            public void onGetDataSuccess(BaseBean dataBean) {
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }

        });


    }


    /**
     * Written by hideView and showHideView; -1 means no row is hidden.
     */
    private int hidePosition = -1;


    /**
     * Callback passed in through the constructor and held in mDragStartCallback: it reports
     * whether a drag is running and starts a drag for a row view and its id.
     */
    interface DragStartCallback {
        public boolean isDragging();

        public boolean startDrag(View item, long itemId);
    }


    private void initDateView(int position, LocalFileListNewManage2Adapter.ViewHolder holder) {


    }

    @Override
    public void showHideView() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null; rows in this adapter are inflated and bound in getView.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

}
