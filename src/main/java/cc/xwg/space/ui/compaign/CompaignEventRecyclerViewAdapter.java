/*
 * Turns a list of CompaignSquareInfo items into RecyclerView rows and routes each row's taps
 * either to screens it starts itself or to callbacks on an optional ICompaignSquareViewNew.
 * onBindViewHolder fills the parts every row shares: names, counters, comments and publish state.
 * It then hides every content block and lets the item's type string ("work", "photo", "video",
 * "file" or "link") pick one init method, which shows a nested list, a single preview, a single
 * link or file line, or an image strip. Nested lists get touch listeners that read the row index
 * from the nested list's tag and look the item up again in activityList. The mode flags set
 * through the setters are read at bind time, so a change shows on the next bind.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareLinkInfo;
import cc.xwg.space.bean.SquarePhotoInfo;
import cc.xwg.space.bean.SquareVideoInfo;
import cc.xwg.space.bean.SquareWorkInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.show.ShowImageViewActivity;
import cc.xwg.space.ui.videoNew.SimpleVideoPlayer;
import cc.xwg.space.ui.workNew.OnRecyclerItemClickListener;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.DensityUitl;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.ExpandableTextView;
import cc.xwg.space.widget.MyListView;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.roundedimageview.RoundedImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps view-mode flags, image options and at most one header and one footer view, since
 * addHeaderView and addFooterView clear their list before adding. The data list is held by
 * reference and indexed directly by adapter position.
 */
public class CompaignEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean isRank;
    /**
     * Context passed to the constructor; every inflation, string and dimension lookup, dialog and
     * startActivity call in the adapter goes through it.
     */
    Context context;

    private int sizeBig;

    private int sizeBigger;

    /**
     * Default display width in pixels, filled by getDisplayWidthHeight from each constructor.
     */
    private int screen_width;

    private boolean isMine = false;

    private boolean isShowFollow = false;


    private boolean isShowHeadView = true;

    /**
     * One dp, turned into pixels once per constructor and kept in separate_px.
     */
    private int separate_dp = 1;

    private int separate_px;

    /**
     * When true, initMyShareView shows the my-share panel in place of the save-data block, and
     * showSavePopView returns without showing any popup.
     */
    private boolean isMyShareView;

    /**
     * When true, initMyPublishView writes the recalled or hidden status into tv_size and pads the
     * name; it also hides the sender name.
     */
    private boolean isMyPublishView;

    /**
     * Only hides the sender name, along with the two other view-mode flags.
     */
    private boolean isTaPublishView;

    /**
     * Time of the last accepted nested-list tap. One value is shared by the link, work and file
     * listeners of every row, so a second tap on any nested list within 50 ms of the first is
     * dropped; 0 means no tap has been accepted yet.
     */
    private long lastClickTime;

    /**
     * getItemViewType returns one of these three values. onCreateViewHolder builds a header or
     * footer holder only while the matching view list is non-empty; otherwise it inflates a normal
     * row.
     */
    private static final int TYPE_HEADER = -101;
    private static final int TYPE_FOOTER = -102;
    private static final int TYPE_LIST_ITEM = -103;

    /**
     * Each list holds at most one view, because the add methods clear the list before adding.
     * onCreateViewHolder always wraps element 0.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();

    /**
     * Forwarded to the popup opened from the detail_more2 button.
     */
    private boolean is_master;

    /**
     * Passed to each CompaignSquareCommentAdapter built in initCommentListView.
     */
    private int activity_type;


    /**
     * default_icon for the loading, empty-URI and failure states, corners rounded by 10, cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading
            (R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
            .displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Used for each thumbnail in the horizontal image and video strips; none_center for the
     * loading, empty and failure states.
     */
    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder().showImageOnLoading
            (R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable
            .none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Same settings as displayImageOptions2. Used for the single-image preview and for the work
     * thumbnail.
     */
    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder().showImageOnLoading
            (R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).showImageOnFail(R.drawable
            .none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Row data, indexed directly by adapter position and by the row index that the nested-list
     * listeners read from the tag. The setDataList methods only swap the reference, so any notify
     * call has to come from the caller.
     */
    List<CompaignSquareInfo> activityList;
    /**
     * Optional receiver for share, delete, save, download and copy actions. Every direct call made
     * through it here is guarded by a null check, so taps on those actions have no effect when it
     * is null.
     */
    private ICompaignSquareViewNew iShowViewNew;
    /**
     * Set only by the ScrollView constructor. The nested lists' moveEvent callbacks ask it to stop
     * intercepting touches while a nested list is dragged.
     */
    private ScrollView scrollView;
    /**
     * Set only by the PullToRefreshListView constructor.
     */
    private PullToRefreshListView listView;

    /**
     * The constructors differ only in which optional collaborators they keep. Each one converts
     * separate_dp to pixels and measures the display; this one leaves iShowViewNew null.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    /**
     * Keeps the callback receiver, so share, delete, save and download taps reach the host.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, ICompaignSquareViewNew iShowViewNew, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
        this.activity_type = activity_type;
    }

    /**
     * Also keeps the outer ScrollView, so a drag inside a nested file, work or link list asks it
     * not to intercept.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, ICompaignSquareViewNew iShowViewNew, ScrollView scrollView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    /**
     * Keeps the PullToRefreshListView as well as the callback receiver.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, ICompaignSquareViewNew iShowViewNew, PullToRefreshListView listView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }

    /**
     * Leaves iShowViewNew null and activity_type at its default of 0, so comment adapters built
     * for these rows receive 0.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, boolean isShowHeadView) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Measures the display through the application context rather than the context passed in;
     * iShowViewNew stays null.
     */
    public CompaignEventRecyclerViewAdapter(Context context, List<CompaignSquareInfo> activityList, boolean isMine, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        this.separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.activity_type = activity_type;
    }


    /**
     * Swaps the list reference only; rows already bound keep their old content until the adapter
     * is notified.
     */
    public void setDataList(List<CompaignSquareInfo> activityList) {
        this.activityList = activityList;
    }


    /**
     * Same as the one-argument form, and also stores isRank.
     */
    public void setDataList(List<CompaignSquareInfo> activityList, boolean isRank) {
        this.activityList = activityList;
        this.isRank = isRank;
    }

    /**
     * Read when the more button is tapped, so a change applies to the next popup without a rebind.
     */
    public void setIs_master(boolean is_master) {
        this.is_master = is_master;
    }


    /**
     * Stores the follow flag; the rows bound in this adapter do not read it.
     */
    public void setShowFollow(boolean showFollow) {
        this.isShowFollow = showFollow;
    }

    /**
     * Read during bind, so rows already on screen change only after they are rebound.
     */
    public void setMyShareView(boolean myShareView) {
        isMyShareView = myShareView;
    }

    /**
     * Read during bind by initMyPublishView.
     */
    public void setMyPublishView(boolean myPublishView) {
        isMyPublishView = myPublishView;
    }

    /**
     * Read during bind by initMyPublishView, where it only affects the sender name's visibility.
     */
    public void setTaPublishView(boolean taPublishView) {
        isTaPublishView = taPublishView;
    }


    /**
     * The footer view is wrapped in the full ViewHolder, so its constructor runs findViewById on
     * that view. Fields whose ids are missing stay null, and onBindViewHolder returns for footer
     * positions before it touches them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
            return new HeaderViewHolder(mHeaderViews.get(0));
        }

        if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
            return new ViewHolder(mFooterViews.get(0));
        }


        // Inflating with a null parent means the inflater does not apply the root element's
        // layout_ attributes from the XML; the RecyclerView gives the row default layout params
        // when it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_compaign_square_list_1, null);

        return new ViewHolder(view);
    }


    /**
     * The adapter position is used as the index into activityList. The whole bind sits inside a
     * catch-all, so a thrown exception (for example a non-numeric fsize) leaves the row partly
     * bound instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Header and footer holders carry no data to bind.
            if (isHeader(position)) {
                return;
            }

            if (isFooter(position)) {
                return;
            }
            final ViewHolder viewHolder = (ViewHolder) holder;
            // With a null or empty list nothing is bound; getItemCount returns 0 in that case, so
            // normal rows are not requested.
            if (activityList != null && activityList.size() > 0) {
                viewHolder.layout_head.setVisibility(View.VISIBLE);

                final CompaignSquareInfo compaignSquareInfo = activityList.get(position);

                // The shared parts are bound first. The type-specific init methods that follow may
                // overwrite some of them, for example tv_num, which initSquareViews sets to the
                // total and the link and file branches replace.
                initSquareViews(compaignSquareInfo, viewHolder);

                initOperateView(viewHolder);

                initCommentListView(compaignSquareInfo, viewHolder, position);

                // In share mode the counter strip is left alone and the my-share panel is shown;
                // otherwise the counters are filled in.
                if (!isMyShareView) {
                    initSaveShareViewData(compaignSquareInfo, viewHolder);
                } else {
                    initMyShareView(compaignSquareInfo, viewHolder);
                }

                initMyPublishView(compaignSquareInfo, viewHolder);

                // Holders are recycled, so each type block is hidden before the switch. A holder
                // that last showed a link list would otherwise keep showing it when rebound to a
                // photo item. Each init method then turns on only its own blocks.
                viewHolder.layout_scroll_view.setVisibility(View.GONE);
                viewHolder.dif_one.setVisibility(View.GONE);
                viewHolder.tv_content.setVisibility(View.GONE);

                viewHolder.layout_work_1.setVisibility(View.GONE);
                viewHolder.layout_work_thumb.setVisibility(View.GONE);
                viewHolder.layout_work_file.setVisibility(View.GONE);

                viewHolder.layout_link_1.setVisibility(View.GONE);

                viewHolder.layout_file_1.setVisibility(View.GONE);
                viewHolder.layout_link_file.setVisibility(View.GONE);

                viewHolder.layout_scroll_view.setVisibility(View.GONE);
                viewHolder.layout_blog.setVisibility(View.GONE);

                viewHolder.layout_listview_file.setVisibility(View.GONE);
                viewHolder.layout_listview_work.setVisibility(View.GONE);


                // An empty type, or one that is not among the five cases, leaves every content
                // block hidden; listeners are still installed below.
                if (!StringUtil.isEmpty(compaignSquareInfo.getType())) {
                    switch (compaignSquareInfo.getType()) {
                        case "work":
                            initWorkViewData(viewHolder, compaignSquareInfo, position);
                            break;
                        case "photo":
                            initPhotoViewData(viewHolder, compaignSquareInfo, position);
                            break;
                        case "video":
                            initVideoViewData(viewHolder, compaignSquareInfo, position);
                            break;
                        case "file":
                            initFileViewData(viewHolder, compaignSquareInfo, position);
                            break;
                        case "link":
                            initLinkViewData(viewHolder, compaignSquareInfo, position);
                            break;
                    }
                }

                // Listeners are set again on every bind and capture this item and position, which
                // replaces the handlers left by the item this holder showed before.
                setListener(viewHolder, compaignSquareInfo, position);
            }
        } catch (Exception ex) {
            // Errors are only printed, so a failing bind leaves the row in whatever state it
            // reached.
            ex.printStackTrace();
        }
    }

    /**
     * Wires every tappable view of a row to this item and position. Most actions are forwarded to
     * iShowViewNew only when the item has the data they need; the nested lists are given drag
     * callbacks; image taps are installed by setImageListener. The catch-all keeps one failing
     * setter from stopping the rest of the bind.
     */
    private void setListener(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int
            position) {


        try {
            // The single-work summary line opens the work detail directly, with no subject or
            // list-size check, unlike clickItem.
            viewHolder.tv_work_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompaignWorkDetailActivity.actionStart(context, compaignSquareInfo, position);
                }
            });

            // The work thumbnail goes through clickItem, which decides between opening the work
            // and offering to save the item.
            viewHolder.layout_work_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(viewHolder, position, v, compaignSquareInfo);
                }
            });

            // Sharing needs a non-empty share URL; without one the tap is ignored.
            viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compaignSquareInfo != null && !StringUtil.isEmpty(compaignSquareInfo.getShare_url())) {
                        if (iShowViewNew != null) {
                            iShowViewNew.clickShare(position, compaignSquareInfo);
                        }
                    }
                }
            });

            // Downloading the code image needs a non-empty share_qrcode value.
            viewHolder.iv_download_link_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compaignSquareInfo != null && !StringUtil.isEmpty(compaignSquareInfo.getShare_qrcode())) {
                        if (iShowViewNew != null) {
                            iShowViewNew.clickDownloadLinkCode(compaignSquareInfo);
                        }
                    }
                }
            });

            // Copying the link uses the same share_url check as the share button.
            viewHolder.iv_copy_link_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compaignSquareInfo != null && !StringUtil.isEmpty(compaignSquareInfo.getShare_url())) {
                        if (iShowViewNew != null) {
                            iShowViewNew.clickCopyLinkUrl(compaignSquareInfo);
                        }
                    }
                }
            });

            // Deleting asks for confirmation first, and clickDelete runs only from the confirm
            // button. Outside touches are set not to dismiss the dialog, so it closes through its
            // own buttons.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                    builder.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (compaignSquareInfo != null) {
                                if (iShowViewNew != null) {
                                    iShowViewNew.clickDelete(position, compaignSquareInfo);
                                }
                            }
                        }
                    });

                    builder.setContent("您确定删除吗？");
                    builder.setOutTouchDismiss(false);
                    builder.create().show();
                }
            });

            // When a nested list reports a drag, the outer ScrollView (if one was given) and the
            // nested list's own parents are told not to intercept, so the nested list keeps the
            // gesture instead of the page scrolling.
            viewHolder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (viewHolder.listview_file != null) {
                        viewHolder.listview_file.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });


            // Same drag handling for the nested work list.
            viewHolder.listview_file_work.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (viewHolder.listview_file_work != null) {
                        viewHolder.listview_file_work.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });


            // Same drag handling for the nested link list.
            viewHolder.listview_file_link.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    if (viewHolder.listview_file_link != null) {
                        viewHolder.listview_file_link.requestDisallowInterceptTouchEvent(true);
                    }
                }
            });


            viewHolder.layout_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Adding the sender as a friend needs both the sender name and the sender suid; if
            // either is empty the tap is ignored.
            viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(compaignSquareInfo.getSender_name()) && !StringUtil.isEmpty(compaignSquareInfo
                            .getSender_suid())) {
                        addCicleFriend(compaignSquareInfo.getSender_name(), compaignSquareInfo.getSender_suid());
                    }
                }
            });
            // The tapped view is passed on so the receiving popup is anchored to it.
            viewHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverReceiveSquare(compaignSquareInfo, viewHolder.tvReceive);
                }
            });

            viewHolder.tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Forwards to cloudTransceiverDeleteSquare with this item.
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverDeleteSquare(compaignSquareInfo);
                }
            });

            // Installs the tap handler for the single preview image.
            setImageListener(viewHolder, compaignSquareInfo);

            // The popup gets the row position, the anchor view, the item, the callback receiver
            // and the master flag.
            viewHolder.detail_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SpaceApplication.getInstance().getLoginInfo().getCcid();
                    PopupWindowUtil.getInstance().showCompaignSquarePop(position, context, viewHolder.detail_more2,
                            compaignSquareInfo, iShowViewNew, is_master);
                }
            });

            viewHolder.add_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            viewHolder.tv_send_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses between opening the content directly and offering to save it. A link item with links
     * and no subject opens its first link in AboutActivity. A work item with exactly one work and
     * no subject opens the work detail. A file item with exactly one file asks the callback to
     * download it. Every other case goes to showSavePopView. Nothing happens for a null or empty
     * list, a null item or an empty type.
     */
    private void clickItem(final ViewHolder viewHolder, int position, View v, final CompaignSquareInfo compaignSquareInfo) {
        if (activityList != null && activityList.size() > 0 && compaignSquareInfo != null) {
            if (!StringUtil.isEmpty(compaignSquareInfo.getType())) {
                switch (compaignSquareInfo.getType()) {
                    case "link":
                        // Example: type "link" with two links and an empty subject opens the first
                        // link. The same item with a subject name, or with a first link that has
                        // no URL, shows the save popup instead.
                        if(compaignSquareInfo.getLink_list() != null && compaignSquareInfo.getLink_list().size() > 0 && StringUtil.isEmpty(compaignSquareInfo.getSubject_name())) {
                            SquareLinkInfo squareLinkInfo = compaignSquareInfo.getLink_list().get(0);
                            if (squareLinkInfo != null && !StringUtil.isEmpty(squareLinkInfo.getLink_url())) {
                                Intent intent = new Intent(context, AboutActivity.class);
                                intent.putExtra("title", "外链");
                                intent.putExtra("url", squareLinkInfo.getLink_url());
                                context.startActivity(intent);
                            } else {
                                showSavePopView(viewHolder, compaignSquareInfo, position, v);
                            }
                        } else {
                            showSavePopView(viewHolder, compaignSquareInfo, position, v);
                        }
                        break;
                    case "work":
                        // Example: one work and no subject opens the detail; three works, or one
                        // work with a subject name, show the save popup.
                        if(compaignSquareInfo.getWork_list() != null && compaignSquareInfo.getWork_list().size() == 1 && StringUtil.isEmpty(compaignSquareInfo.getSubject_name())){
                            CompaignWorkDetailActivity.actionStart(context, compaignSquareInfo, position);
                        } else {
                            showSavePopView(viewHolder, compaignSquareInfo, position, v);
                        }
                        break;
                    case "file":
                        // Unlike the link and work cases, the file case ignores subject_name. A
                        // single file is handed over for download even when the callback receiver
                        // is null; in that case nothing happens.
                        if (compaignSquareInfo.getFile_list() != null && compaignSquareInfo.getFile_list().size() == 1) {
                            SquareFileInfo squareFileInfo = compaignSquareInfo.getFile_list().get(0);
                            if (iShowViewNew != null && squareFileInfo != null) {
                                iShowViewNew.clickDownloadFile(squareFileInfo);
                            }
                        } else {
                            showSavePopView(viewHolder, compaignSquareInfo, position, v);
                        }
                        break;
                    // Photo and video items always end up in the save popup when they reach this
                    // method.
                    default:
                        showSavePopView(viewHolder, compaignSquareInfo, position, v);
                        break;
                }
            }
        }
    }

    /**
     * Offers to save the item to the user's space. In my-share mode no popup is shown. An item
     * already saved gets a confirmation to save it again; any other item gets a prompt built from
     * string resources. Only the OK action does anything: it calls clickSave with the row
     * position.
     */
    private void showSavePopView(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int
            position, View v) {
        if (isMyShareView) {
            return;
        }

        // isIs_saved picks the wording only; both branches end in the same clickSave call.
        if (compaignSquareInfo != null && compaignSquareInfo.isIs_saved()) {
            PopupWindowUtil.getInstance().showMsgOKCancelPop(context, v, "您之前已经收录成功，确定重新收录吗?", context
                            .getString(R.string
                            .str_ok),
                    context.getString(R.string.str_cancel), new OKListenter() {
                        @Override
                        public void okClick() {
                            if (iShowViewNew != null && compaignSquareInfo != null) {
                                iShowViewNew.clickSave(position, compaignSquareInfo);
                            }
                        }

                        @Override
                        public void okClick(String text1) {

                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
        } else {
            PopupWindowUtil.getInstance().showMsgOKCancelPop(context, v, context.getString(R.string.str_space_453),
                    context.getString(R.string
                            .str_space_454), context.getString(R.string.str_back_1),
                    new OKListenter() {
                        @Override
                        public void okClick() {
                            if (iShowViewNew != null && compaignSquareInfo != null) {
                                iShowViewNew.clickSave(position, compaignSquareInfo);
                            }
                        }

                        @Override
                        public void okClick(String text1) {

                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
        }

    }

    /**
     * Shows a yes/no dialog. After confirmation, the receiving popup is shown, anchored to the
     * tapped view, only if the item has a non-empty activity item id.
     */
    private void cloudTransceiverReceiveSquare(final CompaignSquareInfo squareInfo, final View v) {

        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
        builder.setContent("确定接收?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View confirmView) {
                if (squareInfo != null && !StringUtil.isEmpty(squareInfo
                        .getActivity_item_id())) {

                    SpaceApplication.getInstance().getLoginInfo().getUuid();
                    PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(context, v);
                }
            }
        }).create().show();
    }

    /**
     * After confirmation, sends the friend request with the logged-in user's uuid as suid, plus
     * the second argument (the sender's suid at the call site) and the name. Status 0 shows a
     * toast and refreshes the friend observer and the square observer with (0, 0). Any other
     * status opens DialogNewActivity with the server's message, or with a fixed failure text when
     * the message is empty.
     */
    private void addCicleFriend(final String name, final String ccid) {
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
        builder.setContent("确定添加至圈友录?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityAddFriend(context, suid, ccid, name, new SpaceHttpHandler<BaseBean>(context, 1) {
                    @Override
                    public void onGetDataSuccess(BaseBean response2) {
                        // The handler is built with context and 1; only status 0 counts as success
                        // here.
                        if (response2.getStatus() == 0) {
                            SpaceUtils.showToast(context, "添加成功");
                            CommunityFriendUserSubject.getInstance().refreshFriend();
                            SquareUserSubject.getInstance().refreshSquare(0, 0);
                        } else {
                            if (!StringUtil.isEmpty(response2.getMessage())) {
                                DialogNewActivity.actionStart(context, response2.getMessage());
                            } else {
                                DialogNewActivity.actionStart(context, "添加失败");
                            }
                        }
                    }
                });
            }
        }).create().show();
    }


    /**
     * Tapping the single preview opens the image viewer at index 0 for photo items. Any other type
     * plays the first entry of video_list, which is only shown for video items.
     */
    private void setImageListener(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo) {

        viewHolder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compaignSquareInfo != null && !StringUtil.isEmpty(compaignSquareInfo.getType())) {
                    if (compaignSquareInfo.getType().equals("photo")) {
                        gotoViewImagePage(compaignSquareInfo, 0);
                    } else {
                        gotoViewVideoPage(compaignSquareInfo, compaignSquareInfo.getVideo_list().get(0).getVideo_url());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the horizontal photo strip. Old children are removed first, since the holder may
     * come from another row. Each URL then gets a RelativeLayout wrapping a RoundedImageView that
     * is 252 px high and wraps its width, loaded with displayImageOptions2. Each image keeps its
     * index in its tag, so a tap opens the viewer at that photo. An empty or null list leaves the
     * old children in place.
     */
    private void showAlbumImage(final ViewHolder viewHolder, int count, List<String> iconList, final CompaignSquareInfo compaignSquareInfo) {
        try {
            viewHolder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (iconList != null && iconList.size() > 0) {
                viewHolder.dif_view.removeAllViews();

                for (int i = 0; i < iconList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);

                    final RoundedImageView iv1 = new RoundedImageView(context);

                    iv1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    iv1.setCornerRadius(10f);
                    iv1.setTag(i);
                    String url = iconList.get(i);
                    String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, 0, 252,
                            false);
                    LogUtils.error("url:" + imgUrl);
                    iv1.setPadding(3, 0, 3, 0);
                    iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, 252);
                    iv1.setLayoutParams(params);
                    relativeLayout.addView(iv1);
                    iv1.setTag(i);
                    // The index is read back from the tag because the loop variable i is not
                    // effectively final and cannot be captured by the anonymous listener.
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) iv1.getTag();
                            gotoViewImagePage(compaignSquareInfo, position);
                        }
                    });

                    // Loading is asynchronous; the placeholder from displayImageOptions2 shows
                    // until the scaled URL arrives.
                    ImageLoader.getInstance().displayImage(imgUrl, iv1, displayImageOptions2);

                    viewHolder.dif_view.addView(relativeLayout);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the video strip the same way as showAlbumImage, using the thumbnail URLs from
     * video_list. Each thumbnail gets a centred play icon, and a tap plays the video at the
     * thumbnail's index. Old children are removed only when the list is non-empty.
     */
    private void showAlbumImageVideo(final ViewHolder viewHolder, int count, List<String> iconList, final CompaignSquareInfo compaignSquareInfo) {
        try {
            viewHolder.layout_scroll_view.setVisibility(View.VISIBLE);
            if (iconList != null && iconList.size() > 0) {
                viewHolder.dif_view.removeAllViews();

                for (int i = 0; i < iconList.size(); i++) {
                    RelativeLayout relativeLayout = new RelativeLayout(context);

                    final RoundedImageView iv1 = new RoundedImageView(context);

                    iv1.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    iv1.setCornerRadius(10f);
                    iv1.setTag(i);

                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) iv1.getTag();
                            // The tapped index is checked for a non-null entry, but it relies on
                            // iconList having been built from video_list in the same order.
                            if (compaignSquareInfo != null && compaignSquareInfo.getVideo_list() != null && compaignSquareInfo.getVideo_list().size() > 0 && compaignSquareInfo.getVideo_list().get(position) != null) {
                                String videoUrl = compaignSquareInfo.getVideo_list().get(position).getVideo_url();
                                gotoViewVideoPage(compaignSquareInfo, videoUrl);
                            }
                        }
                    });

                    String url = iconList.get(i);
                    String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 0, 0, 252,
                            false);
                    iv1.setPadding(3, 0, 3, 0);
                    iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams fileParams = new RelativeLayout.LayoutParams(RelativeLayout
                            .LayoutParams.WRAP_CONTENT, 252);
                    iv1.setLayoutParams(fileParams);
                    relativeLayout.addView(iv1);

                    ImageLoader.getInstance().displayImage(imgUrl, iv1, displayImageOptions2);

                    // The play icon is added after the thumbnail, and a RelativeLayout draws its
                    // children in order, so the icon draws on top of the image.
                    ImageView ivPlay = new ImageView(context);
                    ivPlay.setImageResource(R.drawable.icon_video_play_2);
                    RelativeLayout.LayoutParams fileParams2 = new RelativeLayout.LayoutParams(RelativeLayout
                            .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams
                            .WRAP_CONTENT);
                    fileParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ivPlay.setLayoutParams(fileParams2);
                    relativeLayout.addView(ivPlay);

                    viewHolder.dif_view.addView(relativeLayout);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the first URL in the single preview. Once the bitmap has loaded, the view is resized
     * so its longer side is 686 px and the aspect ratio is kept. Load failures and cancellations
     * leave the view at its current size with the placeholder.
     */
    private void showOnlyOneImageView(final ViewHolder viewHolder, List<String> iconList, final CompaignSquareInfo
            bean) {
        viewHolder.dif_one.setVisibility(View.VISIBLE);
        String url = iconList.get(0);
        final String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, 0, 0,
                true);
        viewHolder.iv_one_only.setCornerRadius(10);

        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv_one_only, displayImageOptions3, new
                ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            LogUtils.error("width:" + width + ";height:" + height + ";title:" + bean.getName() + ";" +
                                    "url:" + imgUrl);
                            // Example: a 1200×800 bitmap gives width 686 and height 800 × 686 /
                            // 1200 = 457. A 600×900 bitmap gives height 686 and width 457. A
                            // square bitmap stays 686×686.
                            int setWidth = 686;
                            int setHeight = 686;
                            if (width > height) {
                                //比较宽
                                setHeight = (int) (((double) height) * (686.0 / (double) width));
                            } else if (width < height) {
                                setWidth = (int) (((double) width) * (686.0 / (double) height));
                            }

                            if (bitmap != null)
                                setLayoutParams(viewHolder.iv_one_only, setWidth, setHeight);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }

    /**
     * Same sizing as showOnlyOneImageView, applied to a video thumbnail. The caller makes the play
     * overlay visible before this runs.
     */
    private void showOnlyOneVideoImageView(final ViewHolder viewHolder, List<String> iconList, final CompaignSquareInfo
            bean) {
        viewHolder.dif_one.setVisibility(View.VISIBLE);
        String url = iconList.get(0);
        final String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(url, 1, 0, 0,
                true);
        viewHolder.iv_one_only.setCornerRadius(10);

        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv_one_only, displayImageOptions3, new
                ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            LogUtils.error("width:" + width + ";height:" + height + ";title:" + bean.getName() + ";" +
                                    "url:" + imgUrl);
                            // Example: a 1920×1080 thumbnail becomes 686 wide and 1080 × 686 /
                            // 1920 = 385 high, the fraction being truncated by the int cast.
                            int setWidth = 686;
                            int setHeight = 686;
                            if (width > height) {
                                //比较宽
                                setHeight = (int) (((double) height) * (686.0 / (double) width));
                            } else if (width < height) {
                                setWidth = (int) (((double) width) * (686.0 / (double) height));
                            }

                            if (bitmap != null)
                                setLayoutParams(viewHolder.iv_one_only, setWidth, setHeight);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
    }


    /**
     * Fills a photo row. If the item has a subject and a non-empty parent_list, the nested file
     * list shows a subject adapter and tv_num shows its size. Otherwise the photo URLs are
     * collected: two or more give the strip, exactly one gives the single preview with the play
     * icon hidden, and none keeps the strip hidden. The file-list listener is installed either
     * way.
     */
    private void initPhotoViewData(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int position) {
        try {

            viewHolder.riv_icon.setImageResource(R.drawable.icon_package_photo);

            viewHolder.title.setVisibility(View.GONE);
            viewHolder.video_surfaceview.setVisibility(View.GONE);
            viewHolder.video_view.setVisibility(View.GONE);
            viewHolder.layout_blog.setVisibility(View.GONE);

            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.blogIcon.setVisibility(View.VISIBLE);
            viewHolder.listview_file.setVisibility(View.GONE);
            viewHolder.dif_one.setVisibility(View.GONE);
            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.layout_listview_file.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(compaignSquareInfo.getSubject_name()) && compaignSquareInfo.getParent_list() !=
                    null && compaignSquareInfo.getParent_list().size() > 0) {

                viewHolder.listview_file.setVisibility(View.VISIBLE);

                viewHolder.layout_listview_file.setVisibility(View.VISIBLE);

                // With the default vertical orientation the base method already returns true; this
                // override fixes that answer.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };

                viewHolder.listview_file.setLayoutManager(linearLayoutManager);
                CompaignEventSubjectAdapter compaignEventSubjectAdapter = new CompaignEventSubjectAdapter(context,
                        compaignSquareInfo.getParent_list(), compaignSquareInfo.getType());
                viewHolder.listview_file.setAdapter(compaignEventSubjectAdapter);

                // The count is turned into a string before formatting, so the resource's
                // placeholder receives text.
                String text = String.format(context.getString(R.string.str_space_473), "" + compaignSquareInfo.getParent_list().size());
                viewHolder.tv_num.setText(text);
            } else {
                viewHolder.listview_file.setVisibility(View.GONE);

                viewHolder.layout_listview_file.setVisibility(View.GONE);
                List<String> iconList = new ArrayList<>();
                // Photos with a null URL are still added here; only gotoViewImagePage filters
                // them.
                if (compaignSquareInfo.getPhoto_list() != null && compaignSquareInfo.getPhoto_list().size() > 0) {
                    for (SquarePhotoInfo squarePhotoInfo : compaignSquareInfo.getPhoto_list()) {
                        iconList.add(squarePhotoInfo.getPhoto_url());
                    }
                }

                if (iconList.size() > 0) {
                    if (iconList.size() > 1) {
                        showAlbumImage(viewHolder, iconList.size(), iconList, compaignSquareInfo);
                    } else {
                        viewHolder.video_play.setVisibility(View.GONE);
                        showOnlyOneImageView(viewHolder, iconList, compaignSquareInfo);
                    }
                } else {
                    viewHolder.layout_scroll_view.setVisibility(View.GONE);
                }
            }

            // Photo rows use the file-list listener too. Its tap handler sends any non-file type
            // to clickItem.
            setFileViewListener(viewHolder, compaignSquareInfo, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills a video row like initPhotoViewData, but collects the video thumbnails. Two or more
     * give the video strip; exactly one gives the single preview with the play icon shown. If the
     * item has a subject and parent_list, a subject list replaces both.
     */
    private void initVideoViewData(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int position) {
        try {
            viewHolder.riv_icon.setImageResource(R.drawable.icon_package_video);

            viewHolder.video_surfaceview.setVisibility(View.GONE);
            viewHolder.video_view.setVisibility(View.GONE);
            viewHolder.layout_blog.setVisibility(View.GONE);

            viewHolder.listview_file.setVisibility(View.GONE);
            viewHolder.layout_listview_file.setVisibility(View.GONE);
            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.dif_one.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(compaignSquareInfo.getSubject_name()) && compaignSquareInfo.getParent_list() !=
                    null && compaignSquareInfo.getParent_list().size() > 0) {
                viewHolder.listview_file.setVisibility(View.VISIBLE);

                viewHolder.layout_listview_file.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewHolder.listview_file.setLayoutManager(linearLayoutManager);
                CompaignEventSubjectAdapter compaignEventSubjectAdapter = new CompaignEventSubjectAdapter(context,
                        compaignSquareInfo.getParent_list(), compaignSquareInfo.getType());
                viewHolder.listview_file.setAdapter(compaignEventSubjectAdapter);

                String text = String.format(context.getString(R.string.str_space_474), "" + compaignSquareInfo.getParent_list().size());
                viewHolder.tv_num.setText(text);
            } else {
                List<String> iconList = new ArrayList<>();
                if (compaignSquareInfo.getVideo_list() != null && compaignSquareInfo.getVideo_list().size() > 0) {
                    for (SquareVideoInfo squareVideoInfo : compaignSquareInfo.getVideo_list()) {
                        iconList.add(squareVideoInfo.getVideo_thumb());
                    }
                }

                if (iconList.size() > 0) {
                    if (iconList.size() > 1) {
                        showAlbumImageVideo(viewHolder, iconList.size(), iconList, compaignSquareInfo);
                    } else {
                        // Only the single-video path turns the play overlay on. The photo path
                        // turns it off, so a recycled holder never keeps the wrong state for these
                        // two types.
                        viewHolder.video_play.setVisibility(View.VISIBLE);
                        showOnlyOneVideoImageView(viewHolder, iconList, compaignSquareInfo);
                    }
                } else {
                    viewHolder.layout_scroll_view.setVisibility(View.GONE);
                }
            }

            setFileViewListener(viewHolder, compaignSquareInfo, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Edits the view's current layout params in place and sets them back, so the next layout pass
     * uses the new size.
     */
    private void setLayoutParams(ImageView view, int width, int height) {
        ViewGroup.LayoutParams fileParams = view.getLayoutParams();
        fileParams.width = width;
        fileParams.height = height;
        view.setLayoutParams(fileParams);
    }


    /**
     * Fills a work row. A thumbnail is shown whenever the item has one. A subject with a non-empty
     * parent_list gives a subject list. Otherwise the number of works decides: two or more give a
     * work list with a tips line; exactly one gives a summary line only if that work holds any
     * photo, video, file or link; none hides the list. The work-list listener is installed last.
     */
    private void initWorkViewData(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, int position) {
        try {
            viewHolder.riv_icon.setImageResource(R.drawable.icon_package_work);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.video_surfaceview.setVisibility(View.GONE);
            viewHolder.video_view.setVisibility(View.GONE);
            viewHolder.layout_blog.setVisibility(View.GONE);

            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.blogIcon.setVisibility(View.VISIBLE);
            viewHolder.blogIcon.setImageResource(R.drawable.show_icon_work);
            viewHolder.dif_one.setVisibility(View.GONE);

            viewHolder.listview_file.setVisibility(View.GONE);
            viewHolder.layout_listview_file.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(compaignSquareInfo.getThumb())) {
                viewHolder.layout_work_thumb.setVisibility(View.VISIBLE);
                // getDimension returns pixels for the current density; they are truncated to int
                // and used as the requested thumbnail size.
                int iconWidth = (int) context.getResources().getDimension(R.dimen.thumb_width_1);
                int iconHeight = (int) context.getResources().getDimension(R.dimen.thumb_height_1);
                String imgUrl = ImageUtils.getQiNiuAppointSizeUrl(compaignSquareInfo.getThumb(), 2,
                        iconWidth, iconHeight, true);
                viewHolder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv_work_thumb, displayImageOptions3);
            }

            if (!StringUtil.isEmpty(compaignSquareInfo.getSubject_name()) && compaignSquareInfo.getParent_list() !=
                    null && compaignSquareInfo.getParent_list().size() > 0) {
                viewHolder.layout_work_file.setVisibility(View.VISIBLE);
                // The tips line is hidden for subject lists only; the work-list branches below set
                // its text.
                viewHolder.tv_work_tips.setVisibility(View.GONE);

                viewHolder.layout_listview_work.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewHolder.listview_file_work.setLayoutManager(linearLayoutManager);
                CompaignEventSubjectAdapter compaignEventSubjectAdapter = new CompaignEventSubjectAdapter(context,
                        compaignSquareInfo.getParent_list(), compaignSquareInfo.getType());
                viewHolder.listview_file_work.setAdapter(compaignEventSubjectAdapter);

                String text = String.format(context.getString(R.string.str_space_469), "" + compaignSquareInfo.getParent_list().size());
                viewHolder.tv_num.setText(text);
            } else {
                if (compaignSquareInfo.getWork_list() != null && compaignSquareInfo.getWork_list().size() > 0) {
                    // More than five works and two to five works take the same path. The final
                    // else below does the same thing as this branch.
                    if (compaignSquareInfo.getWork_list().size() > 5) {
                        viewHolder.layout_work_file.setVisibility(View.VISIBLE);
                        viewHolder.layout_listview_work.setVisibility(View.VISIBLE);
                        viewHolder.tv_work_tips.setText(context.getString(R.string.str_space_448));
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        viewHolder.listview_file_work.setLayoutManager(linearLayoutManager);
                        CompaignEventWorkAdapter compaignEventWorkAdapter = new CompaignEventWorkAdapter(context,
                                compaignSquareInfo.getWork_list());
                        viewHolder.listview_file_work.setAdapter(compaignEventWorkAdapter);
                    } else if (compaignSquareInfo.getWork_list().size() == 1) {
                        SquareWorkInfo squareWorkInfo = compaignSquareInfo.getWork_list().get(0);
                        // A single work with no attachments of any of the four kinds shows neither
                        // the summary line nor a list.
                        if ((squareWorkInfo.getPhoto_list() != null && squareWorkInfo.getPhoto_list().size() > 0) ||
                                (squareWorkInfo.getVideo_list() != null && squareWorkInfo.getVideo_list().size() > 0) ||
                                (squareWorkInfo.getFile_list() != null && squareWorkInfo.getFile_list().size() > 0) ||
                                (squareWorkInfo.getLink_list() != null && squareWorkInfo.getLink_list().size() > 0)) {
                            viewHolder.layout_work_1.setVisibility(View.VISIBLE);

                            String nums = getWorkNums1(squareWorkInfo);
                            if (!StringUtil.isEmpty(nums)) {
                                viewHolder.tv_work_1.setText(nums);
                            } else {
                                viewHolder.tv_work_1.setText("");
                            }
                        } else {
                            viewHolder.layout_work_1.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.layout_work_file.setVisibility(View.VISIBLE);
                        viewHolder.layout_listview_work.setVisibility(View.VISIBLE);
                        viewHolder.tv_work_tips.setText(context.getString(R.string.str_space_448));
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        viewHolder.listview_file_work.setLayoutManager(linearLayoutManager);
                        CompaignEventWorkAdapter compaignEventWorkAdapter = new CompaignEventWorkAdapter(context,
                                compaignSquareInfo.getWork_list());
                        viewHolder.listview_file_work.setAdapter(compaignEventWorkAdapter);
                    }
                } else {
                    viewHolder.layout_work_file.setVisibility(View.GONE);
                    viewHolder.layout_listview_work.setVisibility(View.GONE);
                }
            }
            setWorkViewListener(viewHolder, compaignSquareInfo, position);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a Chinese summary of one work's attachments in the fixed order photos, videos, files,
     * links, skipping empty kinds. Example: 3 photos and 1 link give "内含图片3张，外链1个。". With nothing
     * attached the result is "内含。", although the caller only asks when at least one kind is
     * present.
     */
    private String getWorkNums1(SquareWorkInfo squareWorkInfo) {
        StringBuilder builder = new StringBuilder("内含");
        if (squareWorkInfo.getPhoto_list() != null && squareWorkInfo.getPhoto_list().size() > 0) {
            builder.append("图片" + squareWorkInfo.getPhoto_list().size() + "张");
        }

        if (squareWorkInfo.getVideo_list() != null && squareWorkInfo.getVideo_list().size() > 0) {
            // Whether a comma is needed is decided by searching the text built so far for an
            // earlier label instead of tracking a flag. The labels do not occur in the prefix, so
            // the search only finds parts appended earlier.
            if (builder.toString().contains("图片")) {
                builder.append("，");
            }
            builder.append("视频" + squareWorkInfo.getVideo_list().size() + "个");
        }

        if (squareWorkInfo.getFile_list() != null && squareWorkInfo.getFile_list().size() > 0) {
            if (builder.toString().contains("图片") || builder.toString().contains("视频")) {
                builder.append("，");
            }
            builder.append("文件" + squareWorkInfo.getFile_list().size() + "个");
        }

        if (squareWorkInfo.getLink_list() != null && squareWorkInfo.getLink_list().size() > 0) {
            if (builder.toString().contains("图片") || builder.toString().contains("视频") || builder
                    .toString().contains("文件")) {
                builder.append("，");
            }
            builder.append("外链" + squareWorkInfo.getLink_list().size() + "个");
        }

        builder.append("。");
        return builder.toString();
    }

    /**
     * Fills a file row. A subject with a non-empty parent_list gives a subject list. Exactly one
     * file shows a single-file line whose text carries the file extension, plus a clickable
     * download link. Two or more files give a CompaignEventFileAdapter list. No files keeps the
     * list hidden.
     */
    private void initFileViewData(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int position) {
        try {

            viewHolder.riv_icon.setImageResource(R.drawable.icon_package_file);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.video_surfaceview.setVisibility(View.GONE);
            viewHolder.video_view.setVisibility(View.GONE);
            viewHolder.layout_blog.setVisibility(View.GONE);

            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.blogIcon.setVisibility(View.VISIBLE);
            viewHolder.dif_one.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(compaignSquareInfo.getSubject_name()) && compaignSquareInfo.getParent_list
                    () != null && compaignSquareInfo.getParent_list().size() > 0) {

                viewHolder.listview_file.setVisibility(View.VISIBLE);

                viewHolder.layout_listview_file.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewHolder.listview_file.setLayoutManager(linearLayoutManager);
                CompaignEventSubjectAdapter compaignEventSubjectAdapter = new CompaignEventSubjectAdapter(context,
                        compaignSquareInfo.getParent_list(), compaignSquareInfo.getType());
                viewHolder.listview_file.setAdapter(compaignEventSubjectAdapter);

                String text = String.format(context.getString(R.string.str_space_468), "" + compaignSquareInfo.getParent_list().size());
                viewHolder.tv_num.setText(text);
            } else if (compaignSquareInfo.getFile_list() != null && compaignSquareInfo.getFile_list().size() > 0) {
                if (compaignSquareInfo.getFile_list().size() == 1) {
                    SquareFileInfo squareFileInfo = compaignSquareInfo.getFile_list().get(0);

                    // This overwrites the total that initSquareViews wrote into tv_num; here the
                    // value is the file's extension.
                    String text = String.format(context.getString(R.string.str_space_464), squareFileInfo.getFile_ext());
                    viewHolder.tv_num.setText(text);
                    viewHolder.layout_file_1.setVisibility(View.VISIBLE);
                    viewHolder.listview_file.setVisibility(View.GONE);
                    viewHolder.layout_listview_file.setVisibility(View.GONE);

                    // The download link checks the file size when it is tapped, not at bind time.
                    initFileUrlView(viewHolder, squareFileInfo, compaignSquareInfo);
                } else {
                    viewHolder.listview_file.setVisibility(View.VISIBLE);

                    viewHolder.layout_listview_file.setVisibility(View.VISIBLE);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    viewHolder.listview_file.setLayoutManager(linearLayoutManager);
                    CompaignEventFileAdapter compaignEventFileAdapter = new CompaignEventFileAdapter(context, compaignSquareInfo.getFile_list());
                    viewHolder.listview_file.setAdapter(compaignEventFileAdapter);
                }
            } else {
                viewHolder.listview_file.setVisibility(View.GONE);
                viewHolder.layout_listview_file.setVisibility(View.GONE);
            }

            setFileViewListener(viewHolder, compaignSquareInfo, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills a link row. A subject with a non-empty parent_list gives a subject list with its
     * count. Otherwise: more than five links give a link list; exactly one link with no subject
     * shows a single-link line, an "open" span and any description; any other count gives a link
     * list capped at a dimension-based maximum height. No links hides the list.
     */
    private void initLinkViewData(final ViewHolder viewHolder, final CompaignSquareInfo compaignSquareInfo, final int position) {
        try {
            viewHolder.riv_icon.setImageResource(R.drawable.icon_package_link);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.video_surfaceview.setVisibility(View.GONE);
            viewHolder.video_view.setVisibility(View.GONE);
            viewHolder.layout_blog.setVisibility(View.GONE);
            viewHolder.layout_scroll_view.setVisibility(View.GONE);
            viewHolder.blogIcon.setVisibility(View.VISIBLE);
            viewHolder.blogIcon.setImageResource(R.drawable.show_icon_link);
            viewHolder.dif_one.setVisibility(View.GONE);

            viewHolder.listview_file.setVisibility(View.GONE);
            viewHolder.layout_listview_file.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(compaignSquareInfo.getSubject_name()) && compaignSquareInfo.getParent_list() !=
                    null && compaignSquareInfo.getParent_list().size() > 0) {
                viewHolder.layout_link_file.setVisibility(View.VISIBLE);
                viewHolder.layout_listview_link.setVisibility(View.VISIBLE);
                viewHolder.tv_link_tips.setVisibility(View.GONE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewHolder.listview_file_link.setLayoutManager(linearLayoutManager);
                CompaignEventSubjectAdapter compaignEventSubjectAdapter = new CompaignEventSubjectAdapter(context,
                        compaignSquareInfo.getParent_list(), compaignSquareInfo.getType());
                viewHolder.listview_file_link.setAdapter(compaignEventSubjectAdapter);

                String text = String.format(context.getString(R.string.str_space_467), "" + compaignSquareInfo.getParent_list().size());
                viewHolder.tv_num.setText(text);
            } else if (compaignSquareInfo.getLink_list() != null && compaignSquareInfo.getLink_list().size() > 0) {
                // Example: 8 links go here, 3 links take the capped-height branch, and 1 link
                // (with an empty subject) takes the single-link branch.
                if (compaignSquareInfo.getLink_list().size() > 5) {
                    viewHolder.layout_link_file.setVisibility(View.VISIBLE);
                    viewHolder.layout_listview_link.setVisibility(View.VISIBLE);
                    viewHolder.tv_link_tips.setText(context.getString(R.string.str_space_451));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    viewHolder.listview_file_link.setLayoutManager(linearLayoutManager);
                    CompaignEventLinkAdapter compaignEventLinkAdapter = new CompaignEventLinkAdapter(context,
                            compaignSquareInfo.getLink_list());
                    viewHolder.listview_file_link.setAdapter(compaignEventLinkAdapter);
                } else if (compaignSquareInfo.getLink_list().size() == 1 && StringUtil.isEmpty(compaignSquareInfo.getSubject_name())) {
                    final SquareLinkInfo squareLinkInfo = compaignSquareInfo.getLink_list().get(0);

                    String text = String.format(context.getString(R.string.str_space_465), squareLinkInfo.getLink_source());
                    viewHolder.tv_num.setText(text);
                    viewHolder.layout_link_1.setVisibility(View.VISIBLE);
                    // tv_fsize was made visible in initSquareViews; a single link has no size to
                    // show.
                    viewHolder.tv_fsize.setVisibility(View.GONE);

                    initLinkUrlView(viewHolder, squareLinkInfo);

                    if (!StringUtil.isEmpty(squareLinkInfo.getDescription())) {
                        viewHolder.tv_content.setVisibility(View.VISIBLE);
                        viewHolder.tv_content.setText(squareLinkInfo.getDescription());
                        // The update is posted 50 ms later so that getWidth is read after the text
                        // view has had a chance to be laid out; the current expand state is passed
                        // in so a recycled row keeps it.
                        viewHolder.tv_content.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.tv_content.updateForRecyclerView(squareLinkInfo.getDescription(),
                                        viewHolder.tv_content.getWidth(),
                                        viewHolder.tv_content.getExpandState());
                            }
                        }, 50);
                    } else {
                        viewHolder.tv_content.setVisibility(View.GONE);
                        viewHolder.tv_content.setText("");
                    }
                } else {

                    int maxHeight = (int) context.getResources().getDimension(R.dimen.file_max_height_165);
                    viewHolder.listview_file_link.setmMaxHeight(maxHeight);

                    viewHolder.tv_link_tips.setText(context.getString(R.string.str_space_451));
                    viewHolder.layout_link_file.setVisibility(View.VISIBLE);
                    viewHolder.layout_listview_link.setVisibility(View.VISIBLE);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    viewHolder.listview_file_link.setLayoutManager(linearLayoutManager);
                    CompaignEventLinkAdapter compaignEventLinkAdapter = new CompaignEventLinkAdapter(context,
                            compaignSquareInfo.getLink_list());
                    viewHolder.listview_file_link.setAdapter(compaignEventLinkAdapter);
                }
            } else {
                viewHolder.layout_link_file.setVisibility(View.GONE);
                viewHolder.layout_listview_link.setVisibility(View.GONE);
            }

            setLinkViewListener(viewHolder, compaignSquareInfo, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the counter strip only if at least one of the save, like, share or comment counts is
     * positive. Example: 10 views and all other counts 0 keep the strip hidden. Inside the strip
     * each counter is shown with SpaceUtils.getNumText when positive; otherwise it is hidden and
     * its text cleared, so recycled rows do not keep old numbers.
     */
    private void initSaveShareViewData(final CompaignSquareInfo bean, ViewHolder viewHolder) {

        if (bean != null && (bean.getSave_count() > 0 || bean.getLike_count() > 0 || bean.getShare_count()
                > 0 || bean.getComment_count() > 0)) {
            viewHolder.layout_save_1.setVisibility(View.VISIBLE);

            if (bean.getView_count() > 0) {
                viewHolder.home_views.setVisibility(View.VISIBLE);
                viewHolder.views_count.setText(SpaceUtils.getNumText(bean.getView_count()));
            } else {
                viewHolder.home_views.setVisibility(View.GONE);
                viewHolder.views_count.setText("");
            }

            if (bean.getSave_count() > 0) {
                viewHolder.home_save.setVisibility(View.VISIBLE);
                viewHolder.saveCount.setText(SpaceUtils.getNumText(bean.getSave_count()));
            } else {
                viewHolder.home_save.setVisibility(View.GONE);
                viewHolder.saveCount.setText("");
            }

            if (bean.getLike_count() > 0) {
                viewHolder.home_praise.setVisibility(View.VISIBLE);
                viewHolder.praiseCount.setText("" + SpaceUtils.getNumText(bean.getLike_count()));
            } else {
                viewHolder.home_praise.setVisibility(View.GONE);
                viewHolder.praiseCount.setText("");
            }

            if (bean.getShare_count() > 0) {
                viewHolder.home_share.setVisibility(View.VISIBLE);
                viewHolder.shareCount.setText("" + SpaceUtils.getNumText(bean.getShare_count()));
            } else {
                viewHolder.home_share.setVisibility(View.GONE);
                viewHolder.shareCount.setText("");
            }

            if (bean.getComment_count() > 0) {
                viewHolder.home_comment.setVisibility(View.VISIBLE);
                viewHolder.commentCount.setText("" + SpaceUtils.getNumText(bean.getComment_count()));
            } else {
                viewHolder.home_comment.setVisibility(View.GONE);
                viewHolder.commentCount.setText("");
            }

        } else {
            viewHolder.layout_save_1.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when share mode is on, so from onBindViewHolder the first branch runs; both
     * branches set both views, so this method alone decides which one shows.
     */
    private void initMyShareView(CompaignSquareInfo compaignSquareInfo, ViewHolder viewHolder) {
        if (isMyShareView) {
            viewHolder.layout_save_data.setVisibility(View.GONE);
            viewHolder.layout_my_share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_save_data.setVisibility(View.VISIBLE);
            viewHolder.layout_my_share.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new comment adapter on every bind with the item id, row position, activity_type and
     * item. An empty or null comment list only hides the section; the adapter set for an earlier
     * item stays attached to the hidden list.
     */
    private void initCommentListView(final CompaignSquareInfo bean, ViewHolder viewHolder, int position) {

        if (bean != null && bean.getComment_list() != null && bean.getComment_list().size() > 0) {
            final CompaignSquareCommentAdapter adapter = new CompaignSquareCommentAdapter(context, bean
                    .getComment_list(), bean.getActivity_item_id(), position, activity_type, bean);
            viewHolder.listview_comment.setAdapter(adapter);
            viewHolder.layout_comments.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_comments.setVisibility(View.GONE);
        }

        viewHolder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * In my-publish mode, a recalled status takes precedence over hidden-by-master, and either one
     * gets 200 px of right padding on the name. Both flags false, or the mode off, clear the label
     * and the padding, which recycled holders need. The sender name is hidden in any of the three
     * personal views.
     */
    private void initMyPublishView(CompaignSquareInfo compaignSquareInfo, final ViewHolder viewHolder) {
        if (isMyPublishView) {
            LogUtils.error("status:" + compaignSquareInfo.isis_hidden_by_master());
            if (compaignSquareInfo.isIs_recalled()) {
                viewHolder.tv_size.setText("已撤回");
                viewHolder.name.setPadding(0, 0, 200, 0);
            } else if (compaignSquareInfo.isis_hidden_by_master()) {
                viewHolder.tv_size.setText("已屏蔽");
                viewHolder.name.setPadding(0, 0, 200, 0);
            } else {
                viewHolder.tv_size.setText("");
                viewHolder.name.setPadding(0, 0, 0, 0);
            }
        } else {
            viewHolder.tv_size.setText("");
            viewHolder.name.setPadding(0, 0, 0, 0);
        }

        if (isMyPublishView || isTaPublishView || isMyShareView) {
            viewHolder.tv_send_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_send_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the image viewer with every non-empty photo URL under "image", the start index under
     * "position" and "from" set to "square". Without a photo list no activity is started.
     */
    private void gotoViewImagePage(CompaignSquareInfo bean, int position) {
        if (bean != null) {
            ArrayList<String> images = new ArrayList<>();
            if (bean.getPhoto_list() != null && bean.getPhoto_list().size() > 0) {
                for (SquarePhotoInfo squarePhotoInfo : bean.getPhoto_list()) {
                    if (squarePhotoInfo != null && !StringUtil.isEmpty(squarePhotoInfo.getPhoto_url())) {
                        images.add(squarePhotoInfo.getPhoto_url());
                    }
                }
                Intent intent = new Intent(context, ShowImageViewActivity.class);
                intent.putExtra("image", images);
                intent.putExtra("position", position);
                intent.putExtra("from", "square");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the video player only when the URL is non-empty, and passes the whole item as the
     * "square_info_compaign" extra.
     */
    private void gotoViewVideoPage(CompaignSquareInfo bean, String url) {
        if (bean != null && !StringUtil.isEmpty(url)) {
            Intent intent = new Intent(context, SimpleVideoPlayer.class);
            intent.putExtra("path", url);
            intent.putExtra("from", "square");
            intent.putExtra("square_info_compaign", bean);
            context.startActivity(intent);
        }
    }

    /**
     * Fills the parts every row shares: the name; the size text; the send time; the per-type total
     * in tv_num; the sender name; the remark with its first three characters coloured; and the
     * sender padding. fsize must be a decimal long, because Long.parseLong throws on other text
     * and the bind stops at that point.
     */
    private void initSquareViews(final CompaignSquareInfo gift, final ViewHolder viewHolder) {

        if (gift != null) {
            SpaceUtils.isSuperUser();

            viewHolder.name.setText(gift.getName());

            viewHolder.tv_fsize.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(gift.getFsize())) {
                String size = SpaceUtils.getExpireStr(Long.parseLong(gift.getFsize()));
                viewHolder.tv_fsize.setText(size);
            } else {
                viewHolder.tv_fsize.setText("");
            }

            if (!StringUtil.isEmpty(gift.getSend_time())) {
                String time = DateUtil.getTimeStr6(gift.getSend_time());
                viewHolder.tv_send_time.setText(time);
            } else {
                viewHolder.tv_send_time.setText("");
            }

            viewHolder.tv_dateline.setVisibility(View.VISIBLE);

            // Each known type picks its own format string for the total; an empty or unknown type
            // uses the generic one.
            if (!StringUtil.isEmpty(gift.getType())) {
                String text = "";
                switch (gift.getType()) {
                    case "work":
                        text = String.format(context.getString(R.string.str_space_470), "" +
                                gift.getTotal());
                        break;
                    case "photo":
                        text = String.format(context.getString(R.string.str_space_471), "" +
                                gift.getTotal());
                        break;
                    case "video":
                        text = String.format(context.getString(R.string.str_space_472), "" +
                                gift.getTotal());
                        break;
                    case "file":
                        text = String.format(context.getString(R.string.str_space_463), "" +
                                gift.getTotal());
                        break;
                    case "link":
                        text = String.format(context.getString(R.string.str_space_466), "" +
                                gift.getTotal());
                        break;
                    default:
                        text = String.format(context.getString(R.string.str_space_239), "" +
                                gift.getTotal());
                }
                viewHolder.tv_num.setText(text);
            } else {
                String text = String.format(context.getString(R.string.str_space_239), "" +
                        gift.getTotal());
                viewHolder.tv_num.setText(text);
            }

            if (!StringUtil.isEmpty(gift.getSender_name())) {
                viewHolder.tv_send_name.setText(gift.getSender_name());
            } else {
                viewHolder.tv_send_name.setText("");
            }

            if (!StringUtil.isEmpty(gift.getRemark())) {
                String remark_text = String.format(context.getString(R.string.str_space_452),
                        gift
                                .getRemark());
                // The colour span covers characters 0 to 3 of the formatted text, so it colours
                // whatever the format string puts first, not the remark itself.
                final SpannableString ssRemark = new SpannableString(remark_text);
                ssRemark.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                                .color_52)),
                        0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tv_remark.setText(ssRemark);
                // Same deferred update as the link description, so the expandable text measures
                // against the real width and keeps its expand state.
                viewHolder.tv_remark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.tv_remark.updateForRecyclerView(ssRemark,
                                viewHolder.tv_remark.getWidth(),
                                viewHolder.tv_remark.getExpandState());
                    }
                }, 50);
                viewHolder.layout_remark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_remark.setText("");
                viewHolder.layout_remark.setVisibility(View.GONE);
            }

            // Padding comes from dimension resources in pixels, so the spacing scales with screen
            // density.
            viewHolder.tv_sender_name.setPadding((int) context.getResources().getDimension(R.dimen
                            .dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4),
                    (int) context.getResources().getDimension(R.dimen.dp_5),
                    (int) context.getResources().getDimension(R.dimen.dp_4));
        }
    }

    /**
     * setFlags replaces the whole flag set of each paint with the underline flag alone rather than
     * adding it. It runs on every bind, which leaves the same result.
     */
    private void initOperateView(ViewHolder viewHolder) {
        viewHolder.tvReceive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tvForward.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tvDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Holds every view of the row layout, looked up once per holder. The nested-list touch
     * listener fields keep the listener that is installed at the moment, so the next bind can
     * remove it before adding a new one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView riv_icon, add_follow;
        TextView name, time, title, address;
        ImageView video_surfaceview;
        RelativeLayout video_view, layout_blog;
        ImageView blogIcon;
        TextView blogContent, tv1, tv2;

        ImageView detail_more2;
        RelativeLayout layout_status;
        ImageView status_iv;
        TextView status_tv;
        TextView status_tv_time;
        LinearLayout dif_view;
        View dif_one, dif_nine;
        public LinearLayout layout_image;
        RoundedImageView iv_one_only;
        ImageView video_play;
        private LinearLayout layout_head;
        View layout_scroll_view;
        TextView tv_new, tv_size, tv_send_time, tv_num, tv_dateline, tv_sender_name;
        ExpandableTextView tv_remark;
        LinearLayout layout_remark;
        TextView tvReceive, tvForward, tvDelete;
        MyRecyclerView listview_file;
        RecyclerView.OnItemTouchListener fileItemTouchListener;
        LinearLayout layout_receive, layout_forword;
        TextView tv_add;
        ImageView arrow2;
        LinearLayout layout_status2;
        TextView tv_send_name, tv_fsize;

        private LinearLayout layout_save_1, home_views, home_save;
        private TextView views_count, saveCount;
        private LinearLayout home_praise;
        private TextView praiseCount;
        private LinearLayout home_share;
        private TextView shareCount;
        private LinearLayout home_comment;
        private TextView commentCount;
        private RelativeLayout layout_save_data;
        private LinearLayout layout_my_share;
        private ImageView iv_download_link_code;
        private ImageView iv_copy_link_url;
        private TextView iv_delete;
        private LinearLayout layout_comments;
        private MyListView listview_comment;
        private TextView iv_share;
        private ExpandableTextView tv_content;
        private TextView tv_work_1;
        private LinearLayout layout_work_1;
        private LinearLayout layout_work_thumb;
        private RoundedImageView iv_work_thumb;
        MyRecyclerView listview_file_work;
        RecyclerView.OnItemTouchListener workItemTouchListener;
        private LinearLayout layout_work_file;
        private TextView tv_work_tips;
        private LinearLayout layout_link_1;
        private TextView tv_link_1;
        private LinearLayout layout_file_1;
        private TextView tv_file_1;
        MyRecyclerView listview_file_link;
        RecyclerView.OnItemTouchListener linkItemTouchListener;
        private LinearLayout layout_link_file;
        private TextView tv_link_tips;
        private LinearLayout layout_listview_file;
        private LinearLayout layout_listview_work;
        private LinearLayout layout_listview_link;



        /**
         * A footer view passes through this constructor too, and any id it lacks leaves that field
         * null.
         */
        public ViewHolder(View view) {
            super(view);
            riv_icon = (ImageView) view.findViewById(R.id.riv_icon);
            add_follow = (ImageView) view.findViewById(R.id.add_follow);
            name = (TextView) view.findViewById(R.id.tv_name);
            time = (TextView) view.findViewById(R.id.tv_time);
            title = (TextView) view.findViewById(R.id.tv_title);
            address = (TextView) view.findViewById(R.id.tv_address);
            video_surfaceview = (ImageView) view
                    .findViewById(R.id.video_surfaceview);
            video_view = (RelativeLayout) view
                    .findViewById(R.id.video_view);
            layout_blog = (RelativeLayout) view
                    .findViewById(R.id.layout_blog);
            blogIcon = (ImageView) view.findViewById(R.id.blog_icon);
            blogContent = (TextView) view.findViewById(R.id.blog_content);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            detail_more2 = (ImageView) view
                    .findViewById(R.id.detail_more2);
            layout_status = (RelativeLayout) view
                    .findViewById(R.id.layout_status);
            status_iv = (ImageView) view.findViewById(R.id.status_iv);
            status_tv = (TextView) view.findViewById(R.id.status_tv);
            status_tv_time = (TextView) view.findViewById(R.id.status_tv_time);
            dif_view = (LinearLayout) view.findViewById(R.id.dif_view);
            dif_one = view.findViewById(R.id.dif_one);
            dif_nine = view.findViewById(R.id.dif_nine);
            layout_image = (LinearLayout) view
                    .findViewById(R.id.layout_image);
            iv_one_only = (RoundedImageView) view.findViewById(R.id.iv_one_only);
            video_play = (ImageView) view.findViewById(R.id.video_play);
            layout_head = (LinearLayout) view.findViewById(R.id.layout_head);
            layout_scroll_view = view.findViewById(R.id.layout_scroll_view);
            tv_new = (TextView) view.findViewById(R.id.tv_new);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_dateline = (TextView) view.findViewById(R.id.tv_dateline);
            tv_sender_name = (TextView) view.findViewById(R.id.tv_sender_name);
            tv_remark = (ExpandableTextView) view.findViewById(R.id.tv_remark);
            layout_remark = (LinearLayout) view.findViewById(R.id.layout_remark);
            tvReceive = (TextView) view.findViewById(R.id.tvReceive);
            tvForward = (TextView) view.findViewById(R.id.tvForward);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            listview_file = (MyRecyclerView) view.findViewById(R.id.listview_file);
            layout_receive = (LinearLayout) view.findViewById(R.id.layout_receive);
            layout_forword = (LinearLayout) view.findViewById(R.id.layout_forword);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
            arrow2 = (ImageView) view.findViewById(R.id.arrow2);
            layout_status2 = (LinearLayout) view.findViewById(R.id.layout_status2);
            tv_send_name = (TextView) view.findViewById(R.id.tv_send_name);
            tv_fsize = (TextView) view.findViewById(R.id.tv_fsize);
            layout_save_1 = (LinearLayout) view.findViewById(R.id.layout_save_1);
            home_views = (LinearLayout) view.findViewById(R.id.home_views);
            home_save = (LinearLayout) view.findViewById(R.id.home_save);
            views_count = (TextView) view.findViewById(R.id.views_count);
            saveCount = (TextView) view.findViewById(R.id.saveCount);
            home_praise = (LinearLayout) view.findViewById(R.id.home_praise);
            praiseCount = (TextView) view.findViewById(R.id.praiseCount);
            home_share = (LinearLayout) view.findViewById(R.id.home_share);
            shareCount = (TextView) view.findViewById(R.id.shareCount);
            home_comment = (LinearLayout) view.findViewById(R.id.home_comment);
            commentCount = (TextView) view.findViewById(R.id.commentCount);
            layout_save_data = (RelativeLayout) view.findViewById(R.id
                    .layout_save_data);
            layout_my_share = (LinearLayout) view.findViewById(R.id.layout_my_share);
            iv_download_link_code = (ImageView) view.findViewById(R.id.iv_download_link_code);
            iv_copy_link_url = (ImageView) view.findViewById(R.id.iv_copy_link_url);
            iv_delete = (TextView) view.findViewById(R.id.iv_delete);
            layout_comments = (LinearLayout) view.findViewById(R.id.layout_comments);
            listview_comment = (MyListView) view.findViewById(R.id.listview_comment);
            iv_share = (TextView) view.findViewById(R.id.iv_share);
            tv_content = (ExpandableTextView) view.findViewById(R.id.tv_content);
            tv_work_1 = (TextView) view.findViewById(R.id.tv_work_1);
            layout_work_1 = (LinearLayout) view.findViewById(R.id.layout_work_1);
            layout_work_thumb = (LinearLayout) view.findViewById(R.id.layout_work_thumb);
            iv_work_thumb = (RoundedImageView) view.findViewById(R.id.iv_work_thumb);
            listview_file_work = (MyRecyclerView) view.findViewById(R.id.listview_file_work);
            layout_work_file = (LinearLayout) view.findViewById(R.id.layout_work_file);
            tv_work_tips = (TextView) view.findViewById(R.id.tv_work_tips);
            layout_link_1 = (LinearLayout) view.findViewById(R.id.layout_link_1);
            tv_link_1 = (TextView) view.findViewById(R.id.tv_link_1);
            layout_file_1 = (LinearLayout) view.findViewById(R.id.layout_file_1);
            tv_file_1 = (TextView) view.findViewById(R.id.tv_file_1);
            listview_file_link = (MyRecyclerView) view.findViewById(R.id.listview_file_link);
            layout_link_file = (LinearLayout) view.findViewById(R.id.layout_link_file);
            tv_link_tips = (TextView) view.findViewById(R.id.tv_link_tips);
            layout_listview_file = (LinearLayout) view.findViewById(R.id.layout_listview_file);
            layout_listview_work = (LinearLayout) view.findViewById(R.id.layout_listview_work);
            layout_listview_link = (LinearLayout) view.findViewById(R.id.layout_listview_link);
        }
    }

    /**
     * Fills screen_width with the default display's width in pixels and logs it. The
     * DisplayMetrics it fills are not kept.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);
    }

    /**
     * Returns the size of activityList alone, 0 when it is null or empty, so adapter positions are
     * activityList indexes.
     */
    @Override
    public int getItemCount() {
        int headerCount = 0;
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            headerCount = mHeaderViews.size();
        }

        int footerCount = 0;
        if (mFooterViews != null && mFooterViews.size() > 0) {
            footerCount = mFooterViews.size();
        }

        int listCount = 0;
        if (activityList != null && activityList.size() > 0) {
            listCount = activityList.size();
        }
        return listCount;
    }

    /**
     * Replaces any existing header, so the list never holds more than one view.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            mHeaderViews.clear();
        }
        mHeaderViews.add(view);
    }


    /**
     * Replaces any existing footer in the same way.
     */
    public void addFooterView(View view) {
        if (mFooterViews != null && mFooterViews.size() > 0) {
            mFooterViews.clear();
        }
        mFooterViews.add(view);
    }

    public int getHeaderCount() {
        return mHeaderViews != null && mHeaderViews.size() > 0 ? mHeaderViews.size() : 0;
    }


    public int getFooterCount() {
        return mFooterViews != null && mFooterViews.size() > 0 ? mFooterViews.size() : 0;
    }

    /**
     * True for positions below the number of header views: position 0 when a header is set, no
     * position otherwise.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }


    /**
     * True for the last mFooterViews.size() positions of getItemCount. Example: 10 items and one
     * footer mark position 9 as the footer; with no footer the range is empty.
     */
    public boolean isFooter(int position) {
        return position < getItemCount() && position >= getItemCount() - mFooterViews.size();
    }

    /**
     * The header check runs before the footer check, so a position that matches both gets the
     * header type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }

        if (isFooter(position)) {
            return TYPE_FOOTER;
        }

        // Every position outside the header and footer ranges uses the normal inflated row.
        return TYPE_LIST_ITEM;
    }

    /**
     * Holds a header view with no bound fields; onBindViewHolder returns before it would cast one
     * to ViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Turns a string resource into a tappable, underlined label in color_52 that opens the link in
     * AboutActivity. LinkMovementMethod is needed for the ClickableSpan to receive taps. A
     * highlight colour of 0 is transparent, so no box flashes on a tap. A link without a URL
     * ignores the tap.
     */
    private void initLinkUrlView(final ViewHolder viewHolder, final SquareLinkInfo squareLinkInfo) {
        String url = context.getString(R.string.str_space_459);
        SpannableString spannableString = new SpannableString(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (squareLinkInfo != null && !StringUtil.isEmpty(squareLinkInfo.getLink_url())) {
                    Intent intent = new Intent(context, AboutActivity.class);
                    intent.putExtra("title", "外链");
                    intent.putExtra("url", squareLinkInfo.getLink_url());
                    context.startActivity(intent);
                }
            }
        };
        try {
            spannableString.setSpan(clickableSpan, 0, url.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            // The underline span also sets the text colour, because ClickableSpan's own draw state
            // would otherwise use the theme's link colour.
            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            };
            spannableString.setSpan(underlineSpan, 0, url.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        viewHolder.tv_link_1.setText(spannableString);
        viewHolder.tv_link_1.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.tv_link_1.setHighlightColor(0);
    }

    /**
     * Same label setup for the single file. A tap downloads files smaller than 5 × 1024 × 1024 =
     * 5,242,880 bytes directly; larger files show the save popup anchored at tv_file_1. A size of
     * 0 or less, or no callback receiver, ignores the tap.
     */
    private void initFileUrlView(final ViewHolder viewHolder, final SquareFileInfo fileInfo, final CompaignSquareInfo
            squareInfo) {
        String url = context.getString(R.string.str_space_460);
        SpannableString spannableString = new SpannableString(url);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (iShowViewNew != null && fileInfo != null && fileInfo != null && fileInfo.getFsize() > 0) {
                    if (fileInfo.getFsize() < 5 * 1024 * 1024) {
                        iShowViewNew.clickDownloadFile(fileInfo);
                    } else {
                        showFilePopView(squareInfo, viewHolder.tv_file_1);
                    }
                }
            }
        };
        try {
            spannableString.setSpan(clickableSpan, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan underlineSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }
            };
            spannableString.setSpan(underlineSpan, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        viewHolder.tv_file_1.setText(spannableString);
        viewHolder.tv_file_1.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.tv_file_1.setHighlightColor(0);
    }

    /**
     * Handles taps on the nested link list. For a link item with no subject, tapping link N opens
     * that link in AboutActivity. Every other tap on a link item goes through clickItem with the
     * row index. Taps on rows of other types do nothing here.
     */
    private void setLinkViewListener(final ViewHolder viewHolder, final CompaignSquareInfo bean, final int position) {
        // Tag and touch listener are set on every bind. Each bind replaces the listener of the
        // previous bind of this holder, so a recycled row keeps one, bound to its current row.
        viewHolder.listview_file_link.setItemViewCacheSize(3);
        viewHolder.listview_file_link.setTag(position);
        if (viewHolder.linkItemTouchListener != null) {
            viewHolder.listview_file_link.removeOnItemTouchListener(viewHolder.linkItemTouchListener);
        }
        viewHolder.linkItemTouchListener = new OnRecyclerItemClickListener(viewHolder.listview_file_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The item is looked up again through the tag rather than taken from the captured
                // bean, so the handler always acts on the row the holder shows now.
                int pos = (int) viewHolder.listview_file_link.getTag();
                CompaignSquareInfo bean = activityList.get(pos);

                // Drops a tap that arrives within 50 ms of the previous accepted tap on any nested
                // list in the adapter.
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }

                if (!StringUtil.isEmpty(bean.getType()) && bean.getType().equals("link")) {
                    // The tapped position inside the nested list picks the link. It is checked
                    // against the list size, so a position past the end falls through to
                    // clickItem.
                    int pos2 = vh.getLayoutPosition();
                    if (bean.getLink_list() != null && bean.getLink_list().size() > 0 && pos2 < bean.getLink_list().size() &&
                            StringUtil.isEmpty(bean.getSubject_name())) {
                        SquareLinkInfo squareLinkInfo = bean.getLink_list().get(pos2);

                        if (squareLinkInfo != null && !StringUtil.isEmpty(squareLinkInfo.getLink_url())) {
                            AboutActivity.actionStart(context, "外链", squareLinkInfo.getLink_url());
                        }
                    } else {
                        clickItem(viewHolder, pos, vh.itemView, bean);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        viewHolder.listview_file_link.addOnItemTouchListener(viewHolder.linkItemTouchListener);
    }

    /**
     * Handles taps on the nested work list with the same tag lookup and 50 ms gate as the link
     * list. A work item with exactly one work and no subject opens the work detail; other work
     * items go through clickItem. The detail receives the captured bind position, which matches
     * the tag because both are reset together on every bind.
     */
    private void setWorkViewListener(final ViewHolder viewHolder, final CompaignSquareInfo bean, final int position) {
        // Keeps up to three scrolled-off nested rows in the cache so they come back without being
        // rebound.
        viewHolder.listview_file_work.setItemViewCacheSize(3);
        viewHolder.listview_file_work.setTag(position);
        if (viewHolder.workItemTouchListener != null) {
            viewHolder.listview_file_work.removeOnItemTouchListener(viewHolder.workItemTouchListener);
        }
        viewHolder.workItemTouchListener = new OnRecyclerItemClickListener(viewHolder.listview_file_work) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = (int) viewHolder.listview_file_work.getTag();
                CompaignSquareInfo bean = activityList.get(pos);

                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }

                if (!StringUtil.isEmpty(bean.getType()) && bean.getType().equals("work")) {
                    int pos2 = vh.getLayoutPosition();
                    if (bean.getWork_list() != null && bean.getWork_list().size() == 1 && pos2 < bean.getWork_list()
                            .size()
                            && StringUtil.isEmpty(bean.getSubject_name())) {
                        SquareWorkInfo squareWorkInfo = bean.getWork_list().get(pos2);
                        if (squareWorkInfo != null) {
                            CompaignWorkDetailActivity.actionStart(context, bean, position);
                        }
                    } else {
                        clickItem(viewHolder, pos, vh.itemView, bean);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        viewHolder.listview_file_work.addOnItemTouchListener(viewHolder.workItemTouchListener);
    }

    /**
     * Handles taps on the nested file list, which photo, video and file rows all use. For a file
     * item with no subject, the tapped file downloads directly under 5,242,880 bytes, shows the
     * save popup when larger, and is ignored when its size is 0 or less. Other file-item taps, and
     * every tap on a non-file row, go through clickItem.
     */
    private void setFileViewListener(final ViewHolder viewHolder, final CompaignSquareInfo bean, final int position) {
        viewHolder.listview_file.setTag(position);
        if (viewHolder.fileItemTouchListener != null) {
            viewHolder.listview_file.removeOnItemTouchListener(viewHolder.fileItemTouchListener);
        }
        viewHolder.fileItemTouchListener = new OnRecyclerItemClickListener(viewHolder.listview_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = (int) viewHolder.listview_file.getTag();
                CompaignSquareInfo bean = activityList.get(pos);
                // Taken before the 50 ms gate, but only used for file items.
                int pos2 = vh.getLayoutPosition();
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                if (!StringUtil.isEmpty(bean.getType()) && bean.getType().equals("file")) {
                    if (bean.getFile_list() != null && bean.getFile_list().size() > 0 && StringUtil.isEmpty(bean.getSubject_name())) {
                        // pos2 indexes file_list directly, so the nested list's rows have to line
                        // up with file_list.
                        SquareFileInfo squareFileInfo = bean.getFile_list().get(pos2);

                        if (squareFileInfo != null && iShowViewNew != null && squareFileInfo != null && squareFileInfo.getFsize() > 0) {
                            if (squareFileInfo.getFsize() < 5 * 1024 * 1024) {
                                iShowViewNew.clickDownloadFile(squareFileInfo);
                            } else {
                                showFilePopView(bean, viewHolder.tv_file_1);
                            }
                        }
                    } else {
                        // These fallbacks pass the row position, as the link and work listeners
                        // do.
                        clickItem(viewHolder, position, vh.itemView, bean);
                    }
                } else {
                    // For photo and video rows, clickItem reaches its default branch and shows the
                    // save popup.
                    clickItem(viewHolder, position, vh.itemView, bean);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        viewHolder.listview_file.addOnItemTouchListener(viewHolder.fileItemTouchListener);
    }

    /**
     * Prompts to save an item whose file is too large for a direct download. OK calls clickSave
     * with 0 as the position argument; cancel and the text variant do nothing.
     */
    private void showFilePopView(final CompaignSquareInfo squareInfo, View v) {
        PopupWindowUtil.getInstance().showMsgOKCancelPop(context, v, context.getString(R.string.str_space_461), context
                        .getString(R
                        .string
                        .str_space_454),
                context.getString(R.string.str_back_1), new OKListenter() {
                    @Override
                    public void okClick() {
                        if (squareInfo != null && iShowViewNew != null) {
                            iShowViewNew.clickSave(0, squareInfo);
                        }
                    }

                    @Override
                    public void okClick(String text) {
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
    }

    private void cloudTransceiverDeleteSquare(CompaignSquareInfo squareInfo) {

    }
}
