/*
 * Binds a list of square entries into RecyclerView rows. Each row gets a body that matches the
 * entry's kind, and its taps are wired to popups, activities and the ISquareViewNew callbacks.
 * onBindViewHolder fills the shared parts first: name, size, time, count text, remark, counters,
 * comments and publish status. It then hides every kind-specific panel and calls the init method
 * for the entry, which turns on only the panels it needs and may overwrite the count text.
 * setListener runs last and attaches the row's click handlers. Taps in the nested subject, work,
 * file and link lists are routed through clickItem, which reads the row index from a tag stored on
 * each bind, and all rows share one lastClickTime.
 */
package cc.xwg.space.ui.square;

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
import cc.xwg.space.bean.SquareFileInfo;
import cc.xwg.space.bean.SquareInfo;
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
import cc.xwg.space.util.SharedPrefrenceUtil;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for square entries. Each row shows one SquareInfo, and its body is picked
 * by the entry's type string ("photo", "video", "work", "file", "link", "resource_package").
 * Header and footer views can be registered. getItemCount adds a slot for each footer only: a
 * header takes position 0, so callers that add one keep a placeholder at index 0 of the list.
 */
public class SquareEventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read resources and dimensions, show dialogs and start activities, so
     * it needs to be an activity-capable context wherever startActivity or popups are reached.
     */
    Context context;
    /**
     * Stored by reference, not copied: every bind and every nested-list click reads the caller's
     * list directly. A row index kept in a nested list's tag is looked up in this list at click
     * time, not at bind time.
     */
    List<SquareInfo> activityList;
    /**
     * Pixel value of separate_dp, which is 1 dp, computed in each constructor through
     * DensityUitl.dip2px.
     */
    private int separate_px;
    private int separate_dp=1;

    private boolean isMine = false;

    /**
     * Passed to the link-code popup and to each SquareCommentAdapter; the constructor without an
     * activity_type argument leaves it at 0.
     */
    private int activity_type;
    private boolean isShowFollow = false;
    private boolean isRank;
    /**
     * Set through setMyPublishView. It shows the recalled, private and audit status strip, hides
     * the sender name and makes the more button open showSquarePop2.
     */
    private boolean isMyPublishView;
    /**
     * When true, the row shows the my-share panel instead of the counters bar and hides the sender
     * name. showSavePopView also returns at once, so taps routed to the save prompt do nothing.
     */
    private boolean isMyShareView;
    /**
     * Read only in initMyPublishView, where it hides the sender name.
     */
    private boolean isTaPublishView;


    /**
     * Together with the ccSquare_auditor preference, this picks showSquarePop3 for the more button
     * when the my-publish flag is off.
     */
    private boolean isRecommand;

    /**
     * One timestamp shared by all rows and by the link, work and file nested-list listeners. A tap
     * in any nested list less than 50 ms after the last accepted one is dropped; 0 means no tap
     * has been accepted yet.
     */
    private long lastClickTime;
    /**
     * Set only by the constructor that takes a ScrollView. The moveEvent callbacks ask it not to
     * intercept touches while a nested list is dragged, and they skip it when it is null.
     */
    private ScrollView scrollView;
    private PullToRefreshListView listView;

    /**
     * Receives share, save, delete, download and copy actions. Constructors that do not take it
     * leave it null, and each direct call on it checks for null first, so those taps then do
     * nothing.
     */
    private ISquareViewNew iShowViewNew;
    /**
     * Default display width in pixels, filled by getDisplayWidthHeight from every constructor.
     */
    private int screen_width;

    public void setShowFollow(boolean showFollow) {
        this.isShowFollow = showFollow;
    }
    /**
     * Negative view types for the three kinds of slot. getItemViewType maps every position to one
     * of them, and onCreateViewHolder compares against the first two.
     */
    private static final int TYPE_HEADER = -101;  //说明是带有Header的
    private static final int TYPE_FOOTER = -102;  //说明是带有Footer的
    private static final int TYPE_LIST_ITEM = -103;  //说明是带有普通list的
    private boolean isShowHeadView=true;// 是否显示 head，默认显示
    /**
     * addHeaderView clears this before adding, so it holds at most one view, and
     * onCreateViewHolder only uses index 0. The footer list below follows the same rule.
     */
    private List<View> mHeaderViews = new ArrayList<View>();
    private List<View> mFooterViews = new ArrayList<>();
    private int sizeBig;
    private int sizeBigger;

    /**
     * Every constructor converts separate_dp to pixels and reads the screen width. They differ
     * only in which of iShowViewNew, scrollView, listView and activity_type they keep, and
     * anything not passed keeps its default of null, false or 0.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
    }

    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.iShowViewNew = iShowViewNew;
        this.activity_type = activity_type;
    }

    /**
     * Only this variant keeps a ScrollView. It is needed when rows sit inside an outer ScrollView
     * whose drag must yield to the nested file, work and link lists.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, ScrollView scrollView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.scrollView = scrollView;
    }

    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, ISquareViewNew iShowViewNew, PullToRefreshListView listView, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
        this.activity_type = activity_type;
        this.iShowViewNew = iShowViewNew;
        this.listView = listView;
    }


    /**
     * The isMine argument is not assigned to the field here, and activity_type stays 0.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isMine) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(context);
    }

    /**
     * Reads the screen width through the application context instead of the passed context; the
     * width comes from the default display either way.
     */
    public SquareEventRecyclerViewAdapter(Context context, List<SquareInfo> activityList, boolean isMine, int activity_type) {
        this.context = context;
        this.activityList = activityList;
        separate_px = DensityUitl.dip2px(SpaceApplication.getInstance().getApplicationContext(), separate_dp);
        getDisplayWidthHeight(SpaceApplication.getInstance().getApplicationContext());
        this.activity_type = activity_type;
    }

    /**
     * Replaces the list reference only; nothing is notified here, so the RecyclerView keeps its
     * old item count until the caller notifies the adapter.
     */
    public void setDataList(List<SquareInfo> activityList) {
        this.activityList = activityList;
    }

    public void setDataList(List<SquareInfo> activityList, boolean isRank) {
        this.activityList = activityList;
        this.isRank = isRank;
    }

    public void setMyShareView(boolean myShareView) {
        isMyShareView = myShareView;
    }

    public void setMyPublishView(boolean myPublishView) {
        isMyPublishView = myPublishView;
    }

    public void setTaPublishView(boolean taPublishView) {
        isTaPublishView = taPublishView;
    }

    public void setRecommand(boolean recommand) {
        isRecommand = recommand;
    }


    /**
     * A header or footer type gets a holder around the single registered view; every other type
     * inflates item_square_list_1. If the header or footer list is empty, those types fall through
     * to a normal row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
            return new HeaderViewHolder(mHeaderViews.get(0));
        }
        if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
            // Footers reuse ViewHolder. Its lookups find none of the row ids in a footer view, but
            // onBindViewHolder returns before touching any of them for footer positions.
            return new ViewHolder(mFooterViews.get(0));
        }
        // Inflating with a null parent means the XML root's layout_ attributes are not applied to
        // the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_square_list_1, null);
        return new ViewHolder(view);
    }

    /**
     * Header and footer slots are left as they are. For a data row, the shared parts are filled,
     * then the kind-specific body, then the listeners, in that order.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (isHeader(position)) {
                return;
            }
            if (isFooter(position)) {
                return;
            }
            final ViewHolder holder1 = (ViewHolder) holder;
            // With a null or empty list nothing is bound; getItemCount also reports 0 in that
            // case.
            if (activityList != null && activityList.size() > 0) {
                holder1.layout_head.setVisibility(View.VISIBLE);
                final SquareInfo bean = activityList.get(position);

                // This must run before the kind's init method. It writes the default count text
                // into tv_num and makes tv_fsize visible; the subject, single-file and single-link
                // branches later overwrite tv_num or hide tv_fsize.
                initSquareViews(bean, holder1);

                initOperateView(holder1);

                initCommentListView(bean, holder1,position);

                // The counters bar is filled unless the my-share flag is set, in which case the
                // my-share panel is shown instead.
                if(!isMyShareView){
                    initSaveShareViewData(bean, holder1);
                }else{
                    initMyShareView(bean, holder1);
                }

                initMyPublishView(bean, holder1);

                // Holders are recycled, so the panels a previous entry turned on are switched off
                // here. The kind's init method then turns on only its own panels.
                holder1.layout_scroll_view.setVisibility(View.GONE);
                holder1.dif_one.setVisibility(View.GONE);
                holder1.tv_content.setVisibility(View.GONE);
                holder1.layout_work_1.setVisibility(View.GONE);
                holder1.layout_work_thumb.setVisibility(View.GONE);
                holder1.layout_work_file.setVisibility(View.GONE);
                holder1.layout_link_1.setVisibility(View.GONE);
                holder1.layout_file_1.setVisibility(View.GONE);
                holder1.layout_link_file.setVisibility(View.GONE);
                holder1.layout_scroll_view.setVisibility(View.GONE);
                holder1.layout_blog.setVisibility(View.GONE);
                holder1.layout_listview_file.setVisibility(View.GONE);
                holder1.layout_listview_work.setVisibility(View.GONE);

                // An empty or unrecognised type leaves every kind panel hidden. The row then shows
                // only the shared parts set above, and setListener still runs.
                if (!StringUtil.isEmpty(bean.getType())) {
                    switch (bean.getType()) {
                        case "photo":
                            initPhotoViewData(holder1, bean, position);
                            break;
                        case "video":
                            initVideoViewData(holder1, bean, position);
                            break;
                        case "work":
                            initWorkViewData(holder1, bean, position);
                            break;
                        case "file":
                            initFileViewData(holder1, bean, position);
                            break;
                        case "link":
                            initLinkViewData(holder1, bean, position);
                            break;
                        case "resource_package":
                            initResourceViewData(holder1, bean, position);
                            break;

                    }
                }

                setListener(holder1, bean, position);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every bind. setOnClickListener keeps a single listener per view, so each handler
     * here replaces the one from the holder's previous entry and captures this bind's bean and
     * position.
     */
    private void setListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        try {
            holder.tvLinkUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies share_url into square_share_url before opening the link popup, which
                    // is handed the whole bean. The QR-code handler below does the same with
                    // share_qrcode.
                    bean.setSquare_share_url(bean.getShare_url());
                    PopupWindowUtil.getInstance().showSquareLinkUrlPop2(context, v, bean);
                }
            });

            holder.tvLinkCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSquare_share_qrcode(bean.getShare_qrcode());
                    PopupWindowUtil.getInstance().showSquareLinkCodePop3(context, v, bean, activity_type);
                }
            });

            holder.tv_work_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquareWorkDetailActivity.actionStart(context, bean, position);
                }
            });

            // Taps on the row header and on the work thumbnail both go through clickItem. For a
            // resource_package row, the thumbnail tap is what opens the mini program.
            holder.layout_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(holder, position, v, bean);
                }
            });


            holder.layout_work_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(holder, position, v, bean);
                }
            });

            // Sharing needs a non-empty share_url. Without one, or without iShowViewNew, the tap
            // is ignored.
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        if (StringUtil.isEmpty(bean.getShare_url())){
                            return;
                        }
                        if (iShowViewNew != null) {
                            iShowViewNew.clickShare(position, bean);
                        }
                    }
                }
            });

            holder.iv_download_link_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        if (StringUtil.isEmpty(bean.getShare_qrcode())){
                            return;
                        }
                        if (iShowViewNew != null) {

                            iShowViewNew.clickDownloadLinkCode(bean);
                        }
                    }
                }
            });

            holder.iv_copy_link_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        if (StringUtil.isEmpty(bean.getShare_url())){
                            return;
                        }
                        if (iShowViewNew != null) {
                            iShowViewNew.clickCopyLinkUrl(bean);
                        }
                    }
                }
            });

            // Deletion goes through a confirm dialog that cannot be dismissed by touching outside.
            // Only the confirm button reaches clickDelete, with this bind's position.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommonDialogNew2.Builder(context)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (bean != null) {
                                        if (iShowViewNew != null) {
                                            iShowViewNew.clickDelete(position, bean);
                                        }
                                    }
                                }
                            })
                            .setContent("您确定删除吗？")
                            .setOutTouchDismiss(false).create().show();
                }
            });

            // When a nested list reports a drag, the outer ScrollView and the list's ancestors are
            // told not to intercept. The drag then scrolls the nested list instead of the page;
            // the other two nested lists get the same callback.
            holder.listview_file.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (holder.listview_file != null) {
                        holder.listview_file.requestDisallowInterceptTouchEvent(true);
                    }

                }
            });

            holder.listview_file_work.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (holder.listview_file_work != null) {
                        holder.listview_file_work.requestDisallowInterceptTouchEvent(true);
                    }

                }
            });

            holder.listview_file_link.setCallBack(new MyRecyclerView.CallBack() {
                @Override
                public void moveEvent() {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (holder.listview_file_link != null) {
                        holder.listview_file_link.requestDisallowInterceptTouchEvent(true);
                    }

                }
            });

              holder.layout_remark.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                  }
              });


            // Adding a friend needs both the sender's name and suid. The suid is passed to
            // addCicleFriend as its ccid argument.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isEmpty(bean.getSender_name()) || StringUtil.isEmpty(bean.getSender_suid())) {
                        return;
                    }
                    addCicleFriend(bean.getSender_name(), bean.getSender_suid());
                }
            });


            // The captured tvReceive view becomes the anchor of the receiving popup.
            holder.tvReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverReceiveSquare(bean, holder.tvReceive);
                }
            });

            holder.tvForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloudTransceiverDeleteSquare(bean);
                }
            });

            setImageListener(holder,bean);

            // The more button picks one of three popups. The my-publish view gets showSquarePop2.
            // The recommendation view with the ccSquare_auditor preference true gets
            // showSquarePop3. Every other case gets showSquarePop.
            holder.detail_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpaceApplication.getInstance().getLoginInfo().getCcid();

                    if(isMyPublishView){
                        PopupWindowUtil.getInstance().showSquarePop2(position,context, holder.detail_more2, bean, iShowViewNew);
                    }else {
                        // A missing preference reads as false, so showSquarePop3 needs the flag to
                        // have been stored as true.
                        boolean ccSquare_auditor = SharedPrefrenceUtil.getInstance(context).getBoolean("ccSquare_auditor",false);
                        if(isRecommand && ccSquare_auditor){
                            PopupWindowUtil.getInstance().showSquarePop3(position,context, holder.detail_more2, bean, iShowViewNew);
                        }else{
                            PopupWindowUtil.getInstance().showSquarePop(position,context, holder.detail_more2, bean, iShowViewNew);
                        }
                    }

                }
            });


            holder.add_follow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            // Opens the sender's publish list from the sender's suid, name and face image; none of
            // these is checked for emptiness here.
            holder.tv_send_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SquarePublishListNewActivity.actionStart(context,bean.getSender_suid(),bean.getSender_name(),bean.getSender_faceimg());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a tap on a row, or on a nested list item, by entry type. Depending on the type it
     * opens a detail page, an external link, a download, a mini program or the save prompt.
     * Nothing happens when the list is null or empty, when info is null, or when the type is
     * empty.
     */
    private void clickItem(ViewHolder holder, int position, View view, SquareInfo info){
        if(activityList!=null&&activityList.size()>0&&info != null){
            if(!StringUtil.isEmpty(info.getType())){
                String type=info.getType();
                switch (type){
                    case "photo":
                        showSavePopView(holder,info,position,view);
                        break;
                    case "video":
                        showSavePopView(holder,info,position,view);
                        break;
                    case "work":
                        // A work entry with exactly one work and no subject name opens the detail
                        // page directly; any other work entry gets the save prompt.
                        if(info.getWork_list()!=null&&info.getWork_list().size()==1&&StringUtil.isEmpty(info.getSubject_name())){
                            SquareWorkDetailActivity.actionStart(context,info,position);
                        }else{
                            showSavePopView(holder,info,position,view);
                        }

                        break;
                    case "file":
                        // A single file goes straight to clickDownloadFile, with no size check.
                        // Zero files or two or more get the save prompt.
                        if(info.getFile_list()!=null&&info.getFile_list().size()==1){

                            SquareFileInfo sourceFileInfo = info.getFile_list().get(0);

                            if(iShowViewNew!=null&&sourceFileInfo!=null){
                                iShowViewNew.clickDownloadFile(sourceFileInfo);
                            }
                        }else{
                            showSavePopView(holder,info,position,view);
                        }
                        break;
                    case "link":
                        // Only the first link of a subject-less entry is opened, titled 外链. A
                        // missing or empty first URL falls back to the save prompt, and a named
                        // subject or empty list also gets the prompt.
                        if(info.getLink_list()!=null&&info.getLink_list().size()>0&&StringUtil.isEmpty(info.getSubject_name())){
                            SquareLinkInfo squareLinkInfo = info.getLink_list().get(0);
                            if(squareLinkInfo==null||StringUtil.isEmpty(squareLinkInfo.getLink_url())){
                                showSavePopView(holder,info,position,view);
                                return;
                            }
                            Intent intent = new Intent(context, AboutActivity.class);
                            intent.putExtra("title", "外链");
                            intent.putExtra("url", squareLinkInfo.getLink_url());
                            context.startActivity(intent);
                        }else{
                            showSavePopView(holder,info,position,view);
                        }
                        break;
                    case "resource_package":
                        // Opens the WeChat mini program from getMp; when getMp is null the tap
                        // does nothing.
                        if(info!=null&&info.getMp()!=null){
                            SpaceUtils.openWebchatMiniProgram(context,info.getMp());
                        }
                        break;
                    default:
                        showSavePopView(holder,info,position,view);
                        break;
                }
            }
        }
    }

    /**
     * Asks for confirmation before saving, with clickSave called on OK. An entry already saved
     * gets a re-save question; others get the standard save text and buttons. Cancel does nothing.
     */
    private void showSavePopView(final ViewHolder  holder , final SquareInfo info,final int position,View view){
        if(isMyShareView){
            return;
        }
        if(info!=null&&info.isIs_saved()){
            PopupWindowUtil.getInstance().showMsgOKCancelPop(context, view, "您之前已经收录成功，确定重新收录吗?", context.getString(R.string.str_ok), context.getString(R.string.str_cancel), new OKListenter() {
                @Override
                public void okClick() {
                    if (iShowViewNew != null) {
                        if(info!=null){
                            iShowViewNew.clickSave(position, info);
                        }
                    }
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String edit) {

                }
            });
        }else{
            PopupWindowUtil.getInstance().showMsgOKCancelPop(context, view, context.getString(R.string.str_space_453), context.getString(R.string.str_space_454), context.getString(R.string.str_back_1), new OKListenter() {
                @Override
                public void okClick() {
                    if (iShowViewNew != null) {
                        if(info!=null){
                            iShowViewNew.clickSave(position, info);
                        }
                    }
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String edit) {

                }
            });
        }
    }

    /**
     * The confirm dialog only shows the receiving popup, anchored on the passed view, when the
     * entry has a non-empty square_item_id.
     */
    private void cloudTransceiverReceiveSquare(final SquareInfo squareInfo, final View view) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定接收?")
                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (squareInfo != null && !StringUtil.isEmpty(squareInfo.getSquare_item_id())) {
                    SpaceApplication.getInstance().getLoginInfo().getUuid();
                    PopupWindowUtil.getInstance().showCloudReceiveingSquarePop(context, view);
                }
            }
        }).create().show();
    }

    /**
     * After confirmation, sends the add-friend request for the current login's uuid. The callback
     * inside decides between success and the two failure dialogs.
     */
    private void addCicleFriend(final String name, final String ccid) {
        new CommonDialogNew2.Builder(context)
                .setContent("确定添加至圈友录?")
                .setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityAddFriend(context, uuid, ccid, name, new SpaceHttpHandler<BaseBean>(context, 1) {
                    @Override
                    public void onGetDataSuccess(BaseBean bean) {
                        // Status 0 means success. A toast is shown and both the friend list and
                        // the square list observers are told to refresh. Any other status shows
                        // the server message, or a default failure text if the message is empty.
                        if (bean.getStatus() == 0) {
                            SpaceUtils.showToast(context, "添加成功");
                            CommunityFriendUserSubject.getInstance().refreshFriend();
                            SquareUserSubject.getInstance().refreshSquare(0, 0);
                        } else if (!StringUtil.isEmpty(bean.getMessage())) {
                            DialogNewActivity.actionStart(context, bean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(context, "添加失败");
                        }
                    }
                });
            }
        }).create().show();
    }

    private void cloudTransceiverDeleteSquare(SquareInfo item) {
    }

    /**
     * The single-image view opens the image viewer at index 0 for photo entries. Every other type
     * plays the first video, so a non-photo entry reaching this needs a non-empty video_list.
     */
    private void setImageListener(final ViewHolder holder, final SquareInfo bean) {
        holder.iv_one_only.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean!=null&&!StringUtil.isEmpty(bean.getType())){
                    if(bean.getType().equals("photo")){
                        gotoViewImagePage(bean,0);
                    }else{
                        gotoViewVideoPage(bean,bean.getVideo_list().get(0).getVideo_url());
                    }
                }

            }
        });
    }

    /**
     * Builds the horizontal strip for two or more photos. Each image is a 252-pixel-high rounded
     * view inside its own RelativeLayout, loaded through displayImageOptions2. The size argument
     * is not read.
     */
    private void showAlbumImage(ViewHolder holder, final int size, List<String> url_list, final SquareInfo info){
        try{
            holder.layout_scroll_view.setVisibility(View.VISIBLE);

            if(url_list!=null&&url_list.size()>0){
                // The strip belongs to a recycled holder, so old children are removed before this
                // entry's images are added. With a null or empty list the strip is shown but keeps
                // its previous children.
                holder.dif_view.removeAllViews();
                for(int i=0;i<url_list.size();i++){
                    final RelativeLayout relativeLayout=new RelativeLayout(context);
                    final RoundedImageView imageView=new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    imageView.setTag(i);

                    String  url = ImageUtils.getQiNiuAppointSizeUrl(url_list.get(i), 0, 0, 252, false);
                    LogUtils.error("url:"+url);

                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 252);
                    imageView.setLayoutParams(linearLayoutParams);
                    relativeLayout.addView(imageView);
                    imageView.setTag(i);

                    // The tag holds the loop index i, which is the index into url_list. That index
                    // is passed to the viewer as the starting position.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position=(int)imageView.getTag();
                            gotoViewImagePage(info,position);
                        }
                    });

                    ImageLoader.getInstance().displayImage(url, imageView,displayImageOptions2);

                    holder.dif_view.addView(relativeLayout);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same strip as showAlbumImage, but for video thumbnails. Each cell gets a centred play icon,
     * and a tap plays the video at the cell's index.
     */
    private void showAlbumImageVideo(ViewHolder holder, final int size, List<String> url_list, final SquareInfo info){
        try{
            holder.layout_scroll_view.setVisibility(View.VISIBLE);

            if(url_list!=null&&url_list.size()>0){
                holder.dif_view.removeAllViews();
                for(int i=0;i<url_list.size();i++){
                    final RelativeLayout relativeLayout=new RelativeLayout(context);
                    final RoundedImageView imageView=new RoundedImageView(context);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setCornerRadius(10);
                    imageView.setTag(i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position=(int)imageView.getTag();
                            // url_list holds one thumbnail per video_list entry, in order. The tag
                            // index therefore picks the matching video, and a null entry there is
                            // skipped.
                            if(info!=null&&info.getVideo_list()!=null&&info.getVideo_list().size()>0&&info.getVideo_list().get(position)!=null){
                                String video_url=info.getVideo_list().get(position).getVideo_url();
                                gotoViewVideoPage(info,video_url);
                            }
                        }
                    });

                    String  url = ImageUtils.getQiNiuAppointSizeUrl(url_list.get(i), 0, 0, 252, false);

                    imageView.setPadding(3, 0, 3, 0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams relativeLayoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 252);
                    imageView.setLayoutParams(relativeLayoutParams);
                    relativeLayout.addView(imageView);

                    ImageLoader.getInstance().displayImage(url, imageView,displayImageOptions2);

                    ImageView playVideoIv=new ImageView(context);
                    playVideoIv.setImageResource(R.drawable.icon_video_play_2);
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playVideoIv.setLayoutParams(params);

                    relativeLayout.addView(playVideoIv);

                    holder.dif_view.addView(relativeLayout);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes only photos with a non-empty URL, so the viewer's list can be shorter than
     * photo_list. With no photos nothing is started.
     */
    private void gotoViewImagePage(SquareInfo info,int position){
        if(info!=null){
            List<String> imageList=new ArrayList<>();

            if(info.getPhoto_list()!=null&&info.getPhoto_list().size()>0){
                for(SquarePhotoInfo bean : info.getPhoto_list()){
                    if(bean!=null&&!StringUtil.isEmpty(bean.getPhoto_url())){
                        imageList.add(bean.getPhoto_url());
                    }
                }

                Intent intent = new Intent(context, ShowImageViewActivity.class);
                // The cast is needed to pick the Serializable overload of putExtra; an ArrayList
                // qualifies.
                intent.putExtra("image", (Serializable) imageList);
                intent.putExtra("position", position);
                intent.putExtra("from", "square");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Nothing starts when the URL is empty. The whole entry goes along as square_info, so
     * SquareInfo has to be storable as an Intent extra.
     */
    private void gotoViewVideoPage(SquareInfo info,String video_url){
        if(info!=null&&!StringUtil.isEmpty(video_url)){
            Intent intent = new Intent(context, SimpleVideoPlayer.class);
            intent.putExtra("path",video_url);
            intent.putExtra("from", "square");
            intent.putExtra("square_info", info);
            context.startActivity(intent);
        }
    }

    /**
     * Shows one photo in iv_one_only. Once the bitmap has loaded, the view is resized so its
     * longer side is 686 pixels and the aspect ratio is kept.
     */
    private void showOnlyOneImageView(final ViewHolder holder, List<String> url_list, final SquareInfo bean) {
       holder.dif_one.setVisibility(View.VISIBLE);

        final String  url = ImageUtils.getQiNiuAppointSizeUrl(url_list.get(0), 1, 0, 0, true);

        LogUtils.error("url1:"+url);

        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only,displayImageOptions3,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            // For a 1000x500 bitmap the width stays 686 and the height becomes
            // (int)(500*686/1000.0) = 343. For 400x800 the height stays 686 and the width becomes
            // 343. A square bitmap stays 686x686; a failed load leaves the size unchanged.
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap!=null){
                    int oldWidth=bitmap.getWidth();
                    int oldHeight=bitmap.getHeight();
                    LogUtils.error("width:"+oldWidth+";height:"+oldHeight+";title:"+bean.getName()+";url:"+url);

                    int newWidth=686;
                    int newHeight=686;
                    if(oldWidth>oldHeight){
                        newHeight= (int) (oldHeight*(newWidth*1.0d/oldWidth));
                    }
                    if(oldWidth<oldHeight){
                        newWidth = (int) (oldWidth*(newHeight*1.0d/oldHeight));
                    }

                    if(bitmap!=null){
                        setLayoutParams(holder.iv_one_only,newWidth,newHeight);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Same sizing as showOnlyOneImageView, applied to the single video's thumbnail.
     */
    private void showOnlyOneVideoImageView(final ViewHolder holder, List<String> url_list, final SquareInfo bean) {
        holder.dif_one.setVisibility(View.VISIBLE);

        final String  url = ImageUtils.getQiNiuAppointSizeUrl(url_list.get(0), 1, 0, 0, true);

        LogUtils.error("url_video1:"+url);

        holder.iv_one_only.setCornerRadius(10);
        ImageLoader.getInstance().displayImage(url, holder.iv_one_only,displayImageOptions3,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap!=null){
                    int oldWidth=bitmap.getWidth();
                    int oldHeight=bitmap.getHeight();
                    LogUtils.error("width:"+oldWidth+";height:"+oldHeight+";title:"+bean.getName()+";url:"+url);

                    int newWidth=686;
                    int newHeight=686;
                    if(oldWidth>oldHeight){
                        newHeight= (int) (oldHeight*(newWidth*1.0d/oldWidth));
                    }
                    if(oldWidth<oldHeight){
                        newWidth = (int) (oldWidth*(newHeight*1.0d/oldHeight));
                    }

                    if(bitmap!=null){
                        setLayoutParams(holder.iv_one_only,newWidth,newHeight);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
    /**
     * Instance field initialisers run before any constructor body, so these options are ready by
     * the first bind. The second and third are built with the same settings.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).displayer(new RoundedBitmapDisplayer(10))
            .cacheInMemory(true).cacheOnDisk(true).build();

    private DisplayImageOptions displayImageOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).
            showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    private DisplayImageOptions displayImageOptions3 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center).
            showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Photo body. A subject with parent entries gets a nested subject list; otherwise one photo
     * gets the single view and more get the strip. The file-list tap listener is attached in every
     * case.
     */
    private void initPhotoViewData(ViewHolder holder, SquareInfo beans, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_package_photo);

            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.listview_file.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);

            // A subject body needs both a non-empty subject name and a non-empty parent list. A
            // subject name alone falls through to the photo view.
            if(!StringUtil.isEmpty(beans.getSubject_name())&&beans.getParent_list()!=null&&beans.getParent_list().size()>0){
                holder.listview_file.setVisibility(View.VISIBLE);
                holder.layout_listview_file.setVisibility(View.VISIBLE);

                // canScrollVertically is overridden to report true even when the list cannot
                // scroll.
                LinearLayoutManager manager = new LinearLayoutManager(context){
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };

                holder.listview_file.setLayoutManager(manager);
                SquareEventSubjectAdapter adapter = new SquareEventSubjectAdapter(context, beans.getParent_list(),beans.getType());
                holder.listview_file.setAdapter(adapter);

                // This replaces the default count text that initSquareViews wrote, using the
                // number of parent entries.
                String str1 = String.format(context.getString(R.string.str_space_473), ""+beans.getParent_list().size());
                holder.tv_num.setText(str1);
            }else {
                holder.listview_file.setVisibility(View.GONE);
                holder.layout_listview_file.setVisibility(View.GONE);
                // One URL is added per photo, including null ones, so url_list has the same length
                // and order as photo_list.
                List<String> url_list=new ArrayList<>();
                if(beans.getPhoto_list()!=null&&beans.getPhoto_list().size()>0){
                    for(SquarePhotoInfo bean : beans.getPhoto_list()){
                        url_list.add(bean.getPhoto_url());
                    }
                }

                if(url_list.size()>0){
                    if(url_list.size()==1){
                        holder.video_play.setVisibility(View.GONE);
                        showOnlyOneImageView(holder,url_list,beans);
                    }else{
                        showAlbumImage(holder,url_list.size(),url_list,beans);
                    }
                }else{
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }

            // listview_file is also the subject list for photo rows. Its taps therefore reach
            // setFileViewListener's handler, which passes non-file rows to clickItem.
            setFileViewListener(holder, beans,position);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Video body, shaped like the photo one. Thumbnails replace photo URLs, and a single video
     * shows the play overlay on the single view.
     */
    private void initVideoViewData(ViewHolder holder, SquareInfo beans, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_package_video);

            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.dif_one.setVisibility(View.GONE);

            if(!StringUtil.isEmpty(beans.getSubject_name())&&beans.getParent_list()!=null&&beans.getParent_list().size()>0){
                holder.listview_file.setVisibility(View.VISIBLE);
                holder.layout_listview_file.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(manager);
                SquareEventSubjectAdapter adapter = new SquareEventSubjectAdapter(context, beans.getParent_list(),beans.getType());
                holder.listview_file.setAdapter(adapter);

                String str1 = String.format(context.getString(R.string.str_space_474), ""+beans.getParent_list().size());
                holder.tv_num.setText(str1);
            }else {
                List<String> url_list=new ArrayList<>();
                if(beans.getVideo_list()!=null&&beans.getVideo_list().size()>0){
                    for(SquareVideoInfo bean : beans.getVideo_list()){
                        url_list.add(bean.getVideo_thumb());
                    }
                }

                if(url_list.size()>0){
                    if(url_list.size()==1){
                        holder.video_play.setVisibility(View.VISIBLE);
                        showOnlyOneVideoImageView(holder,url_list,beans);
                    }else{
                        showAlbumImageVideo(holder,url_list.size(),url_list,beans);
                    }
                }else{
                    holder.layout_scroll_view.setVisibility(View.GONE);
                }
            }

            setFileViewListener(holder,beans,position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the view's current LayoutParams, so the view must already have them; it does when it
     * comes from the inflated row layout. Both values are in pixels.
     */
    private void setLayoutParams(ImageView imageView,int w,int h){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Work body. It shows an optional thumbnail, then a subject list, a nested work list or a
     * one-line summary for a single work. The work-list tap listener is attached at the end.
     */
    private void initWorkViewData(ViewHolder holder, SquareInfo info, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_package_work);

            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);

            // The thumbnail is requested at the thumb_width_1 and thumb_height_1 dimensions. After
            // loading, the view is fixed to that size regardless of the bitmap.
            if(!StringUtil.isEmpty(info.getThumb())){
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                final int width=(int)context.getResources().getDimension(R.dimen.thumb_width_1);
                final int height=(int)context.getResources().getDimension(R.dimen.thumb_height_1);
                String url = ImageUtils.getQiNiuAppointSizeUrl(info.getThumb(), 2, width, height, true);

                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(url, holder.iv_work_thumb, displayImageOptions3,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_work_thumb.getLayoutParams();
                        layoutParams.width=width;
                        layoutParams.height=height;
                        holder.iv_work_thumb.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            // For a subject, the work tips text is hidden and the nested list shows the parent
            // entries; the count text is rewritten from their number.
            if(!StringUtil.isEmpty(info.getSubject_name())&&info.getParent_list()!=null&&info.getParent_list().size()>0){
                holder.layout_work_file.setVisibility(View.VISIBLE);
                holder.tv_work_tips.setVisibility(View.GONE);
                holder.layout_listview_work.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                holder.listview_file_work.setLayoutManager(manager);
                SquareEventSubjectAdapter adapter = new SquareEventSubjectAdapter(context, info.getParent_list(),info.getType());
                holder.listview_file_work.setAdapter(adapter);

                String str1 = String.format(context.getString(R.string.str_space_469), ""+info.getParent_list().size());
                holder.tv_num.setText(str1);

            }else {
                if(info.getWork_list()!=null&&info.getWork_list().size()>0){
                    // More than five works get the nested work list. Counts from two to five take
                    // the final else below, which builds the same list.
                    if(info.getWork_list().size()>5){
                        holder.layout_work_file.setVisibility(View.VISIBLE);
                        holder.layout_listview_work.setVisibility(View.VISIBLE);
                        holder.tv_work_tips.setText(context.getString(R.string.str_space_448));

                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        holder.listview_file_work.setLayoutManager(manager);
                        SquareEventWorkAdapter adapter = new SquareEventWorkAdapter(context, info.getWork_list());
                        holder.listview_file_work.setAdapter(adapter);

                    }else if(info.getWork_list().size()==1){
                        SquareWorkInfo workInfo=info.getWork_list().get(0);

                        if((workInfo.getPhoto_list()!=null&&workInfo.getPhoto_list().size()>0)
                                ||(workInfo.getVideo_list()!=null&&workInfo.getVideo_list().size()>0)
                                ||(workInfo.getFile_list()!=null&&workInfo.getFile_list().size()>0)
                                ||(workInfo.getLink_list()!=null&&workInfo.getLink_list().size()>0)){
                            holder.layout_work_1.setVisibility(View.VISIBLE);
                            String num=getWorkNums1(workInfo);
                            if(!StringUtil.isEmpty(num)){
                                holder.tv_work_1.setText(num);
                            }else{
                                holder.tv_work_1.setText("");
                            }
                        }else{
                            holder.layout_work_1.setVisibility(View.GONE);
                        }
                    }else{
                        holder.layout_work_file.setVisibility(View.VISIBLE);
                        holder.layout_listview_work.setVisibility(View.VISIBLE);
                        holder.tv_work_tips.setText(context.getString(R.string.str_space_448));

                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        holder.listview_file_work.setLayoutManager(manager);
                        SquareEventWorkAdapter adapter = new SquareEventWorkAdapter(context, info.getWork_list());
                        holder.listview_file_work.setAdapter(adapter);
                    }


                }else{
                    holder.layout_work_file.setVisibility(View.GONE);
                    holder.layout_listview_work.setVisibility(View.GONE);
                }
            }
            setWorkViewListener(holder,info,position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-line summary of a work's contents, with a Chinese comma before every part after
     * the first. For example, 3 photos, no videos, 2 files and 1 link give 内含图片3张，文件2个，外链1个。
     */
    private String getWorkNums1(SquareWorkInfo bean) {
        StringBuilder builder=new StringBuilder("内含");
        if(bean.getPhoto_list()!=null&&bean.getPhoto_list().size()>0){
            builder.append("图片"+bean.getPhoto_list().size()+"张");
        }
        if(bean.getVideo_list()!=null&&bean.getVideo_list().size()>0){
            // A comma goes in only if an earlier part was written, which is tested by searching
            // for that part's label in the text built so far.
            if(builder.toString().contains("图片")){
                builder.append("，");
            }
            builder.append("视频"+bean.getVideo_list().size()+"个");
        }
        if(bean.getFile_list()!=null&&bean.getFile_list().size()>0){
            if(builder.toString().contains("图片")||builder.toString().contains("视频")){
                builder.append("，");
            }
            builder.append("文件"+bean.getFile_list().size()+"个");
        }
        if(bean.getLink_list()!=null&&bean.getLink_list().size()>0){
            if(builder.toString().contains("图片")||builder.toString().contains("视频")||builder.toString().contains("文件")){
                builder.append("，");
            }
            builder.append("外链"+bean.getLink_list().size()+"个");
        }
        builder.append("。");
        return builder.toString();
    }

    /**
     * File body. It shows a subject list, a single-file link, or a nested file list for two or
     * more files. The file tap listener is attached in every case.
     */
    private void initFileViewData(ViewHolder holder, SquareInfo beans, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_package_file);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.dif_one.setVisibility(View.GONE);

            if(!StringUtil.isEmpty(beans.getSubject_name())&&beans.getParent_list()!=null&&beans.getParent_list().size()>0){
                holder.listview_file.setVisibility(View.VISIBLE);
                holder.layout_listview_file.setVisibility(View.VISIBLE);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                holder.listview_file.setLayoutManager(manager);
                SquareEventSubjectAdapter adapter = new SquareEventSubjectAdapter(context, beans.getParent_list(),beans.getType());
                holder.listview_file.setAdapter(adapter);

                String str1 = String.format(context.getString(R.string.str_space_468), ""+beans.getParent_list().size());
                holder.tv_num.setText(str1);
            }else if(beans.getFile_list()!=null&&beans.getFile_list().size()>0){
                // For one file, the count line is replaced by a text built from the file's
                // extension, and a clickable download line is set up.
                if(beans.getFile_list().size()==1){
                    SquareFileInfo bean=beans.getFile_list().get(0);

                    String fileExt=bean.getFile_ext();

                    String str1 = String.format(context.getString(R.string.str_space_464), fileExt);
                    holder.tv_num.setText(str1);

                    holder.layout_file_1.setVisibility(View.VISIBLE);
                    holder.listview_file.setVisibility(View.GONE);
                    holder.layout_listview_file.setVisibility(View.GONE);
                    initFileUrlView(holder,bean,beans);
                }else{

                    holder.listview_file.setVisibility(View.VISIBLE);
                    holder.layout_listview_file.setVisibility(View.VISIBLE);

                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    holder.listview_file.setLayoutManager(manager);
                    SquareEventFileAdapter adapter = new SquareEventFileAdapter(context, beans.getFile_list());
                    holder.listview_file.setAdapter(adapter);
                }
            }else{
                holder.listview_file.setVisibility(View.GONE);
                holder.layout_listview_file.setVisibility(View.GONE);
            }

            setFileViewListener(holder,beans,position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Link body. It shows a subject list, a nested link list, or for one link a clickable line and
     * an optional expandable description. The link tap listener is attached at the end.
     */
    private void initLinkViewData(ViewHolder holder, SquareInfo info, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_package_link);

            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_link);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);

            if(!StringUtil.isEmpty(info.getSubject_name())&&info.getParent_list()!=null&&info.getParent_list().size()>0){
                holder.layout_link_file.setVisibility(View.VISIBLE);
                holder.layout_listview_link.setVisibility(View.VISIBLE);
                holder.tv_link_tips.setVisibility(View.GONE);

                LinearLayoutManager manager = new LinearLayoutManager(context);
                holder.listview_file_link.setLayoutManager(manager);
                SquareEventSubjectAdapter adapter = new SquareEventSubjectAdapter(context, info.getParent_list(),info.getType());
                holder.listview_file_link.setAdapter(adapter);

                String str1 = String.format(context.getString(R.string.str_space_467), ""+info.getParent_list().size());
                holder.tv_num.setText(str1);

            }else {
                if(info.getLink_list()!=null&&info.getLink_list().size()>0){

                    // More than five links get the nested link list. Counts from two to five, and
                    // a single link on an entry with a subject name, take the final else.
                    if(info.getLink_list().size()>5){
                        holder.layout_link_file.setVisibility(View.VISIBLE);
                        holder.layout_listview_link.setVisibility(View.VISIBLE);
                        holder.tv_link_tips.setText(context.getString(R.string.str_space_451));

                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        holder.listview_file_link.setLayoutManager(manager);
                        SquareEventLinkAdapter adapter = new SquareEventLinkAdapter(context, info.getLink_list());
                        holder.listview_file_link.setAdapter(adapter);
                    }else if(info.getLink_list().size()==1&&StringUtil.isEmpty(info.getSubject_name())){
                        SquareLinkInfo bean=info.getLink_list().get(0);

                        String fromtext=bean.getLink_source();

                        String str1 = String.format(context.getString(R.string.str_space_465), fromtext);
                        holder.tv_num.setText(str1);

                        holder.layout_link_1.setVisibility(View.VISIBLE);
                        holder.tv_fsize.setVisibility(View.GONE);
                        initLinkUrlView(holder, bean);

                        if(!StringUtil.isEmpty(bean.getDescription())){
                            holder.tv_content.setVisibility(View.VISIBLE);

                            final SquareLinkInfo linkInfo=bean;
                            holder.tv_content.setText(bean.getDescription());
                            // The update is posted 50 ms later so getWidth is read after the
                            // TextView has had a chance to be laid out; before layout it reports
                            // 0.
                            holder.tv_content.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.tv_content.updateForRecyclerView(linkInfo.getDescription(), holder.tv_content.getWidth(), holder.tv_content.getExpandState());
                                }
                            }, 50);
                        }else{
                            holder.tv_content.setVisibility(View.GONE);
                            holder.tv_content.setText("");
                        }
                    }else{
                        int h=(int)context.getResources().getDimension(R.dimen.file_max_height_165);
                        holder.listview_file_link.setmMaxHeight(h);
                        holder.tv_link_tips.setText(context.getString(R.string.str_space_451));
                        holder.layout_link_file.setVisibility(View.VISIBLE);
                        holder.layout_listview_link.setVisibility(View.VISIBLE);

                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        holder.listview_file_link.setLayoutManager(manager);
                        SquareEventLinkAdapter adapter = new SquareEventLinkAdapter(context, info.getLink_list());
                        holder.listview_file_link.setAdapter(adapter);
                    }
                }else{
                    holder.layout_link_file.setVisibility(View.GONE);
                    holder.layout_listview_link.setVisibility(View.GONE);
                }
            }
            setLinkViewListener(holder,info,position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The counters bar shows only if the save, like, share or comment count is above zero; a view
     * count alone leaves it hidden. Inside the bar, each counter is hidden when its value is 0 and
     * formatted through SpaceUtils.getNumText otherwise.
     */
    private void initSaveShareViewData(SquareInfo bean, ViewHolder holder) {
        if(bean!=null&&(bean.getSave_count()>0||bean.getLike_count()>0||bean.getShare_count()>0||bean.getComment_count()>0)){
            holder.layout_save_1.setVisibility(View.VISIBLE);

            if(bean.getView_count()>0){
                holder.home_views.setVisibility(View.VISIBLE);
                holder.views_count.setText(SpaceUtils.getNumText(bean.getView_count()));
            }else{
                holder.home_views.setVisibility(View.GONE);
                holder.views_count.setText("");
            }

            if(bean.getSave_count()>0){
                holder.home_save.setVisibility(View.VISIBLE);
                holder.saveCount.setText(SpaceUtils.getNumText(bean.getSave_count()));
            }else{
                holder.home_save.setVisibility(View.GONE);
                holder.saveCount.setText("");
            }

            if(bean.getLike_count()>0){
                holder.home_praise.setVisibility(View.VISIBLE);
                holder.praiseCount.setText(""+SpaceUtils.getNumText(bean.getLike_count()));
            }else{
                holder.home_praise.setVisibility(View.GONE);
                holder.praiseCount.setText("");
            }

            if(bean.getShare_count()>0){
                holder.home_share.setVisibility(View.VISIBLE);
                holder.shareCount.setText(""+SpaceUtils.getNumText(bean.getShare_count()));
            }else{
                holder.home_share.setVisibility(View.GONE);
                holder.shareCount.setText("");
            }

            if(bean.getComment_count()>0){
                holder.home_comment.setVisibility(View.VISIBLE);
                holder.commentCount.setText(""+SpaceUtils.getNumText(bean.getComment_count()));
            }else{
                holder.home_comment.setVisibility(View.GONE);
                holder.commentCount.setText("");
            }
        }else{
            holder.layout_save_1.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the counters panel for the my-share panel, which holds the QR-code download, URL copy
     * and delete actions. onBindViewHolder calls it only when the my-share flag is set.
     */
    private void initMyShareView(SquareInfo bean, ViewHolder holder) {
        if(isMyShareView){
            holder.layout_save_data.setVisibility(View.GONE);
            holder.layout_my_share.setVisibility(View.VISIBLE);
        }else{
            holder.layout_save_data.setVisibility(View.VISIBLE);
            holder.layout_my_share.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh SquareCommentAdapter is built on every bind from the entry's comments, its item id,
     * the row position and activity_type. No comments hides the block.
     */
    private void initCommentListView(SquareInfo bean, ViewHolder holder, int position) {
        if(bean!=null&&bean.getComment_list()!=null&&bean.getComment_list().size()>0){
            final SquareCommentAdapter mSquareCommentAdapter=new SquareCommentAdapter(context,bean.getComment_list(),bean.getSquare_item_id(),position,activity_type,bean);
            holder.listview_comment.setAdapter(mSquareCommentAdapter);
            holder.layout_comments.setVisibility(View.VISIBLE);

        }else{
            holder.layout_comments.setVisibility(View.GONE);
        }

        holder.listview_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * In the my-publish view, the status strip shows if any of recalled, hidden by auditor or
     * private is set, and each label shows on its own flag. Other views clear tv_size and remove
     * the name's padding.
     */
    private void initMyPublishView(SquareInfo bean, ViewHolder holder) {
        if(isMyPublishView){
            if(bean.isIs_recalled()||bean.isis_hidden_by_auditor()||bean.isIs_private()){
                holder.layout_mypublish_status.setVisibility(View.VISIBLE);
            }else{
                holder.layout_mypublish_status.setVisibility(View.GONE);
            }
            if(bean.isIs_recalled()){
                holder.tv_status_1.setVisibility(View.VISIBLE);//撤回
            }else{
                holder.tv_status_1.setVisibility(View.GONE);
            }

            if(bean.isIs_private()){
                holder.tv_status_2.setVisibility(View.VISIBLE);//私有
            }else{
                holder.tv_status_2.setVisibility(View.GONE);
            }

            if(bean.isis_hidden_by_auditor()){
                holder.tv_status_3.setVisibility(View.VISIBLE);//审核
            }else{
                holder.tv_status_3.setVisibility(View.GONE);
            }
        }else{
            holder.tv_size.setText("");
            holder.name.setPadding(0,0,0,0);
        }

        // The sender name is hidden in the my-publish, other user's publish and my-share views,
        // where every row has the same sender.
        if(isMyPublishView||isTaPublishView||isMyShareView){
            holder.tv_send_name.setVisibility(View.GONE);
        }else{
            holder.tv_send_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the parts every row kind shares: name, size, send time, default count text, sender
     * name, remark and sender-name padding. A null bean leaves them as they were.
     */
    private void initSquareViews(SquareInfo bean, ViewHolder holder) {
        if(bean!=null){
            SpaceUtils.isSuperUser();

            holder.name.setText(bean.getName());
            holder.tv_fsize.setVisibility(View.VISIBLE);
            if(!StringUtil.isEmpty(bean.getFsize())){
                // fsize must be numeric. A non-numeric value makes Long.parseLong throw, and the
                // catch in onBindViewHolder then skips the rest of that row's bind.
                holder.tv_fsize.setText(SpaceUtils.getExpireStr(Long.parseLong(bean.getFsize())));
            }else{
                holder.tv_fsize.setText("");
            }

            if(!StringUtil.isEmpty(bean.getSend_time())){
                String timer = DateUtil.getTimeStr6(bean.getSend_time());
                holder.tv_send_time.setText(timer);
            }else{
                holder.tv_send_time.setText("");
            }
            String str1;

            holder.tv_dateline.setVisibility(View.VISIBLE);
            // Each known type has its own count text filled with getTotal. resource_package and
            // unknown types use the file text, and an empty type uses a separate generic one.
            if(!StringUtil.isEmpty(bean.getType())){
                switch (bean.getType()){
                    case "photo":
                        str1 = String.format(context.getString(R.string.str_space_471), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                    case "video":
                        str1 = String.format(context.getString(R.string.str_space_472), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                    case "work":
                        str1 = String.format(context.getString(R.string.str_space_470), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                    case "file":
                        str1 = String.format(context.getString(R.string.str_space_463), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                    case "link":
                        str1 = String.format(context.getString(R.string.str_space_466), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                    default:
                        str1 = String.format(context.getString(R.string.str_space_463), ""+bean.getTotal());
                        holder.tv_num.setText(str1);
                        break;
                }
            }else{
                str1 = String.format(context.getString(R.string.str_space_239), ""+bean.getTotal());
                holder.tv_num.setText(str1);
            }

            if(!StringUtil.isEmpty(bean.getSender_name())){
                holder.tv_send_name.setText(bean.getSender_name());
            }else{
                holder.tv_send_name.setText("");
            }

            // The remark goes through a format string, and its first three characters are coloured
            // with color_52. The expandable text is refreshed 50 ms later, once its width can be
            // read.
            if(!StringUtil.isEmpty(bean.getRemark())){
                str1 = String.format(context.getString(R.string.str_space_452), bean.getRemark());
                final SpannableString ssRemark = new SpannableString(str1);
                ssRemark.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_52)),0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_remark.setText(ssRemark);
                holder.tv_remark.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.tv_remark.updateForRecyclerView(ssRemark, holder.tv_remark.getWidth(), holder.tv_remark.getExpandState());
                    }
                }, 50);
                holder.layout_remark.setVisibility(View.VISIBLE);
            }else{
                holder.tv_remark.setText("");
                holder.layout_remark.setVisibility(View.GONE);
            }

            // The dp_5 and dp_4 dimensions give horizontal and vertical padding in pixels.
            int px5=(int)context.getResources().getDimension(R.dimen.dp_5);
            int px4=(int)context.getResources().getDimension(R.dimen.dp_4);
            holder.tv_sender_name.setPadding(px5,px4,px5,px4);

        }
    }

    /**
     * setFlags replaces the paint's whole flag set with the underline flag instead of adding it to
     * the flags already set.
     */
    private void initOperateView(final ViewHolder holder) {
        holder.tvReceive.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvForward.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tvDelete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        holder.tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Stores the default display's width in pixels into screen_width. The DisplayMetrics filled
     * here are not read afterwards.
     */
    public void getDisplayWidthHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        windowMgr.getDefaultDisplay().getMetrics(dm);
        screen_width = display.getWidth();
        Log.i("DynamicAdapter", "手机宽度" + screen_width);

    }

    @Override
    public int getItemCount() {
        // footer views are added to the count while there is list data; header views are not
        if (activityList != null && activityList.size() > 0) {
            return activityList.size() + getFooterCount();
        }
        return 0;
    }

    /**
     * Keeps a single header: any earlier one is dropped first. The adapter is not notified here.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews != null && mHeaderViews.size() > 0) {
            mHeaderViews.clear();
        }
        mHeaderViews.add(view);
    }

    /**
     * Keeps a single footer, replacing any earlier one, without notifying the adapter.
     */
    public void addFooterView(View view) {
        if (mFooterViews != null && mFooterViews.size() > 0) {
            mFooterViews.clear();
        }

        mFooterViews.add(view);
    }

    /**
     * Returns 0 for a null or empty list, otherwise its size, which is at most 1.
     */
    public int getHeaderCount() {
        return (mHeaderViews != null && mHeaderViews.size() > 0) ? mHeaderViews.size() : 0;
    }

    public int getFooterCount() {
        return (mFooterViews != null && mFooterViews.size() > 0) ? mFooterViews.size() : 0;
    }

    /**
     * Only positions from 0 to the header count minus one qualify, so with one header only
     * position 0 does; with none, no position does.
     */
    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // The footer range is the last slots of getItemCount, which adds them after the list data.
        // With 5 entries and one footer, position 5 is the footer.
        return position < getItemCount() && position >= (getItemCount() - mFooterViews.size());
    }

    /**
     * The header test runs before the footer test, so a position that passes both gets the header
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_LIST_ITEM;
    }

    /**
     * Turns the str_space_459 text into one clickable, underlined span covering the whole string.
     * A tap opens the link in AboutActivity titled 外链, and an empty URL is ignored.
     */
    private void initLinkUrlView(ViewHolder holder , final SquareLinkInfo linkBean){
        String str1 = context.getString(R.string.str_space_459);
        final SpannableString ss = new SpannableString(str1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkBean != null) {
                    if(StringUtil.isEmpty(linkBean.getLink_url())){
                        return;
                    }
                    Intent intent = new Intent(context, AboutActivity.class);
                    intent.putExtra("title", "外链");
                    intent.putExtra("url", linkBean.getLink_url());
                    context.startActivity(intent);
                }
            }
        };

        try{
            // Both spans cover the whole string. Their colour comes from color_52 through the
            // underline span's draw state.
            ss.setSpan(clickableSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {   //处理下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 下划线文字的颜色
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }

            }, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch(Exception e){
            e.printStackTrace();
        }

        holder.tv_link_1.setText(ss);
        holder.tv_link_1.setMovementMethod(LinkMovementMethod.getInstance());//需要加入否则没有效果
        // A transparent highlight stops the tapped span from flashing a background colour.
        holder.tv_link_1.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Builds the clickable download line for a single file. Sizes above zero and below
     * 1024*1024*5, which is 5242880, download at once; larger sizes get the save prompt; a size of
     * zero or less does nothing.
     */
    private void initFileUrlView(ViewHolder holder , final SquareFileInfo fileBean, final SquareInfo squareInfo){
        String str1 = context.getString(R.string.str_space_460);
        final SpannableString ss = new SpannableString(str1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(iShowViewNew!=null){
                    if (fileBean != null) {
                        if(fileBean==null){
                            return;
                        }

                        if(fileBean.getFsize()>0){
                            if(fileBean.getFsize()<1024*1024*5){
                                iShowViewNew.clickDownloadFile(fileBean);
                            }else{
                              showFilePopView(squareInfo,holder.tv_file_1);
                            }
                        }
                    }
                }

            }
        };

        try{
            ss.setSpan(clickableSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan() {   //处理下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 下划线文字的颜色
                    ds.setColor(context.getResources().getColor(R.color.color_52));
                }

            }, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch(Exception e){
            e.printStackTrace();
        }

        holder.tv_file_1.setText(ss);
        holder.tv_file_1.setMovementMethod(LinkMovementMethod.getInstance());//需要加入否则没有效果
        holder.tv_file_1.setHighlightColor(Color.TRANSPARENT);

    }

    private void setLinkViewListener(final ViewHolder holder, final SquareInfo info, final int position) {
        // Each bind replaces the OnRecyclerItemClickListener added by the previous bind of this
        // holder, so the nested list keeps one listener, which reads the row from the tag.
        holder.listview_file_link.setItemViewCacheSize(3);
        holder.listview_file_link.setTag(position);
        if (holder.linkItemTouchListener != null) {
            holder.listview_file_link.removeOnItemTouchListener(holder.linkItemTouchListener);
        }
        holder.linkItemTouchListener = new OnRecyclerItemClickListener(holder.listview_file_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The row position is read from the tag that setLinkViewListener stores on each
                // bind.
                int position = (int) holder.listview_file_link.getTag();
                final SquareInfo parentSubjectNews = activityList.get(position);

                // Taps less than 50 ms after the last accepted one, in any row or nested list, are
                // ignored before the timestamp is updated.
                if(lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // Only link rows are handled here; any other type stored at the tagged row returns
                // without action.
                if(StringUtil.isEmpty(parentSubjectNews.getType())||!parentSubjectNews.getType().equals("link")){
                    return;
                }
                // The tapped item's layout position indexes link_list. An index outside the list,
                // or a row with a subject name, falls to clickItem instead.
                int i = vh.getLayoutPosition();
                if(parentSubjectNews.getLink_list()!=null&&parentSubjectNews.getLink_list().size()>0&&i<parentSubjectNews.getLink_list().size()&&StringUtil.isEmpty(parentSubjectNews.getSubject_name())){

                    SquareLinkInfo linkInfo = parentSubjectNews.getLink_list().get(i);
                    if(linkInfo==null||StringUtil.isEmpty(linkInfo.getLink_url())){
                        return;
                    }
                    AboutActivity.actionStart(context, "外链",linkInfo.getLink_url());
                }else{
                    // The row position read from the tag reaches clickSave through showSavePopView.
                    clickItem(holder, position, vh.itemView, parentSubjectNews);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        holder.listview_file_link.addOnItemTouchListener(holder.linkItemTouchListener);
    }

    /**
     * Work counterpart of setLinkViewListener. It replaces the previous touch listener, stores the
     * row in the tag, and handles only work rows.
     */
    private void setWorkViewListener(final ViewHolder holder, final SquareInfo info, final int position){
        holder.listview_file_work.setItemViewCacheSize(3);
        holder.listview_file_work.setTag(position);
        if (holder.workItemTouchListener != null) {
            holder.listview_file_work.removeOnItemTouchListener(holder.workItemTouchListener);
        }
        holder.workItemTouchListener = new OnRecyclerItemClickListener(holder.listview_file_work) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tag holds the row of the latest bind.
                int tagPosition = (int) holder.listview_file_work.getTag();
                final SquareInfo parentSubjectNews = activityList.get(tagPosition);

                if(lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if(StringUtil.isEmpty(parentSubjectNews.getType())||!parentSubjectNews.getType().equals("work")){
                    return;
                }
                int i = vh.getLayoutPosition();
                // The detail page opens only when the row has exactly one work, the index is
                // inside the list and there is no subject name; every other tap goes to clickItem.
                if(parentSubjectNews.getWork_list()!=null&&parentSubjectNews.getWork_list().size()==1&&i<parentSubjectNews.getWork_list().size()&&StringUtil.isEmpty(parentSubjectNews.getSubject_name())){

                    SquareWorkInfo workInfo = parentSubjectNews.getWork_list().get(i);
                    if(workInfo!=null){
                        SquareWorkDetailActivity.actionStart(context,parentSubjectNews,tagPosition);
                    }
                }else{
                    clickItem(holder, tagPosition, vh.itemView, parentSubjectNews);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        holder.listview_file_work.addOnItemTouchListener(holder.workItemTouchListener);
    }

    /**
     * Photo, video and file rows all use listview_file. Rows that are not files go straight to
     * clickItem, and file rows with a subject name do as well.
     */
    private void setFileViewListener(final ViewHolder holder, final SquareInfo bean, final int position) {
        holder.listview_file.setTag(position);

        if (holder.fileItemTouchListener != null) {
            holder.listview_file.removeOnItemTouchListener(holder.fileItemTouchListener);
        }
        holder.fileItemTouchListener = new OnRecyclerItemClickListener(holder.listview_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int tagPosition = (int) holder.listview_file.getTag();
                final SquareInfo parentSubjectNews = activityList.get(tagPosition);

                int i = vh.getLayoutPosition();

                if(lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 50) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if(StringUtil.isEmpty(parentSubjectNews.getType())||!parentSubjectNews.getType().equals("file")){
                    clickItem(holder, tagPosition, vh.itemView, parentSubjectNews);
                    return;
                }

                // The tapped item's layout position indexes file_list, with no bounds check before
                // get. The size limits match initFileUrlView: below 5242880 downloads, larger asks
                // to save, zero or less does nothing.
                if (parentSubjectNews != null && parentSubjectNews.getFile_list() != null && parentSubjectNews.getFile_list().size() > 0 && StringUtil.isEmpty(parentSubjectNews.getSubject_name())) {

                    SquareFileInfo fileBean = parentSubjectNews.getFile_list().get(i);

                    if (fileBean != null) {
                        if(iShowViewNew!=null){
                            if (fileBean != null) {
                                if(fileBean==null){
                                    return;
                                }

                                if(fileBean.getFsize()>0){
                                    if(fileBean.getFsize()<1024*1024*5){
                                        iShowViewNew.clickDownloadFile(fileBean);
                                    }else{
                                        showFilePopView(parentSubjectNews,holder.tv_file_1);
                                    }
                                }

                            }
                        }
                    }
                }else{
                    clickItem(holder, tagPosition, vh.itemView, parentSubjectNews);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        };
        holder.listview_file.addOnItemTouchListener(holder.fileItemTouchListener);
    }

    /**
     * Prompts before saving a file entry. OK passes position 0 to clickSave, whatever row the
     * entry came from.
     */
    private void showFilePopView(final SquareInfo squareInfo, View view) {

        PopupWindowUtil.getInstance().showMsgOKCancelPop(context, view, context.getString(R.string.str_space_461), context.getString(R.string.str_space_454), context.getString(R.string.str_back_1), new OKListenter() {
            @Override
            public void okClick() {
                if (iShowViewNew != null) {
                    if (squareInfo != null) {
                        iShowViewNew.clickSave(0, squareInfo);
                    }
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String edit) {

            }
        });
    }

    /**
     * Resource package body. It loads the raw thumb URL without resizing and fixes the view at
     * thumb_width_2 by thumb_height_2. No nested-list listener is attached; thumbnail taps reach
     * clickItem through setListener.
     */
    private void initResourceViewData(ViewHolder holder, SquareInfo beans, int position) {
        try{
            holder.riv_icon.setImageResource(R.drawable.icon_resource_package_4);
            holder.title.setVisibility(View.GONE);
            holder.video_surfaceview.setVisibility(View.GONE);
            holder.video_view.setVisibility(View.GONE);
            holder.layout_blog.setVisibility(View.GONE);
            holder.layout_scroll_view.setVisibility(View.GONE);
            holder.blogIcon.setVisibility(View.VISIBLE);
            holder.blogIcon.setImageResource(R.drawable.show_icon_work);
            holder.dif_one.setVisibility(View.GONE);
            holder.listview_file.setVisibility(View.GONE);
            holder.layout_listview_file.setVisibility(View.GONE);

            if(!StringUtil.isEmpty(beans.getThumb())){
                holder.layout_work_thumb.setVisibility(View.VISIBLE);
                final int width=(int)context.getResources().getDimension(R.dimen.thumb_width_2);
                final int height=(int)context.getResources().getDimension(R.dimen.thumb_height_2);
                String url=beans.getThumb();
                LogUtils.error("url:"+url);
                holder.iv_work_thumb.setCornerRadius(10);
                ImageLoader.getInstance().displayImage(url, holder.iv_work_thumb,displayImageOptions3,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try{

                            bitmap.getWidth();
                            bitmap.getHeight();

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_work_thumb.getLayoutParams();
                            layoutParams.width=width;
                            layoutParams.height=height;
                            holder.iv_work_thumb.setLayoutParams(layoutParams);

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else{
                holder.layout_work_thumb.setVisibility(View.GONE);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plain wrapper for the registered header view, which onBindViewHolder never fills.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds every view of item_square_list_1, looked up once per holder. It also keeps the touch
     * listener each nested list was given on the last bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView riv_icon;
        ImageView add_follow;
        TextView name, time, title, address;
        ImageView video_surfaceview;
        RelativeLayout video_view;

        RelativeLayout layout_blog;
        ImageView blogIcon;
        TextView blogContent;

        TextView tv1,tv2;
        ImageView detail_more2;

        RelativeLayout layout_status;
        ImageView status_iv;
        TextView status_tv,status_tv_time;

        TextView tv_status_1;
        TextView tv_status_2;
        TextView tv_status_3;

        LinearLayout dif_view;
        View dif_one,dif_nine;

        public LinearLayout layout_image;

        RoundedImageView iv_one_only;

        ImageView video_play;

        private LinearLayout layout_head;
        View layout_scroll_view;

        TextView tv_new;
        TextView tv_size;
        TextView tv_send_time;
        TextView tv_num;
        TextView tv_dateline;
        TextView tv_sender_name;
        ExpandableTextView tv_remark;
        LinearLayout layout_remark;

        TextView tvReceive, tvForward, tvDelete;
        MyRecyclerView listview_file;
        /**
         * Kept so the next bind can remove this listener before adding a new one; without that, a
         * recycled holder would stack listeners on listview_file. The work and link listener
         * fields below serve the same purpose.
         */
        RecyclerView.OnItemTouchListener fileItemTouchListener;

        LinearLayout layout_receive, layout_forword;
        TextView tv_add;

        ImageView arrow2;
        LinearLayout layout_status2;

        LinearLayout layout_mypublish_status;
        TextView tv_send_name;
        TextView tv_fsize;

        private LinearLayout layout_save_1;
        private LinearLayout home_views;
        private LinearLayout home_save;
        private TextView views_count;
        private TextView saveCount;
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
        private TextView tvLinkUrl;
        private TextView tvLinkCode;

        /**
         * All lookups run once here, so binds only set values. In a footer view none of these ids
         * exist and every field stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            riv_icon = (ImageView) itemView.findViewById(R.id.riv_icon);
            add_follow = (ImageView) itemView.findViewById(R.id.add_follow);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            video_surfaceview = (ImageView) itemView.findViewById(R.id.video_surfaceview);
            video_view = (RelativeLayout) itemView.findViewById(R.id.video_view);
            layout_blog = (RelativeLayout) itemView.findViewById(R.id.layout_blog);
            blogIcon = (ImageView) itemView.findViewById(R.id.blog_icon);
            blogContent = (TextView) itemView.findViewById(R.id.blog_content);
            tv1=(TextView)itemView.findViewById(R.id.tv1);
            tv2=(TextView)itemView.findViewById(R.id.tv2);
            detail_more2 = (ImageView) itemView.findViewById(R.id.detail_more2);

            layout_status = (RelativeLayout) itemView.findViewById(R.id.layout_status);
            status_iv = (ImageView) itemView.findViewById(R.id.status_iv);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            status_tv_time = (TextView) itemView.findViewById(R.id.status_tv_time);

            tv_status_1= (TextView) itemView.findViewById(R.id.tv_status_1);
            tv_status_2= (TextView) itemView.findViewById(R.id.tv_status_2);
            tv_status_3= (TextView) itemView.findViewById(R.id.tv_status_3);

            dif_view = (LinearLayout) itemView.findViewById(R.id.dif_view);
            dif_one=itemView.findViewById(R.id.dif_one);
            dif_nine=itemView.findViewById(R.id.dif_nine);

            layout_image = (LinearLayout) itemView.findViewById(R.id.layout_image);


            iv_one_only=(RoundedImageView) itemView.findViewById(R.id.iv_one_only);

            video_play=(ImageView) itemView.findViewById(R.id.video_play);

            layout_head=(LinearLayout) itemView.findViewById(R.id.layout_head);
            layout_scroll_view=itemView.findViewById(R.id.layout_scroll_view);
            tv_new=(TextView)itemView.findViewById(R.id.tv_new);

            tv_size=(TextView)itemView.findViewById(R.id.tv_size);
            tv_send_time=(TextView)itemView.findViewById(R.id.tv_send_time);
            tv_num=(TextView)itemView.findViewById(R.id.tv_num);
            tv_dateline=(TextView)itemView.findViewById(R.id.tv_dateline);
            tv_sender_name=(TextView)itemView.findViewById(R.id.tv_sender_name);
            tv_remark=(ExpandableTextView)itemView.findViewById(R.id.tv_remark);
            layout_remark=(LinearLayout)itemView.findViewById(R.id.layout_remark);
            tvReceive=(TextView)itemView.findViewById(R.id.tvReceive);
            tvForward=(TextView)itemView.findViewById(R.id.tvForward);
            tvDelete=(TextView)itemView.findViewById(R.id.tvDelete);
            listview_file = (MyRecyclerView) itemView.findViewById(R.id.listview_file);
            layout_receive=(LinearLayout)itemView.findViewById(R.id.layout_receive);
            layout_forword=(LinearLayout)itemView.findViewById(R.id.layout_forword);
            tv_add=(TextView)itemView.findViewById(R.id.tv_add);

            arrow2=(ImageView)itemView.findViewById(R.id.arrow2);
            layout_status2=(LinearLayout) itemView.findViewById(R.id.layout_status2);
            layout_mypublish_status=(LinearLayout) itemView.findViewById(R.id.layout_mypublish_status);

            tv_send_name=(TextView) itemView.findViewById(R.id.tv_send_name);
            tv_fsize=(TextView) itemView.findViewById(R.id.tv_fsize);

            layout_save_1=(LinearLayout) itemView.findViewById(R.id.layout_save_1);
            home_views=(LinearLayout) itemView.findViewById(R.id.home_views);
            home_save=(LinearLayout) itemView.findViewById(R.id.home_save);
            views_count=(TextView)itemView.findViewById(R.id.views_count);
            saveCount=(TextView)itemView.findViewById(R.id.saveCount);

            home_praise=(LinearLayout) itemView.findViewById(R.id.home_praise);
            praiseCount=(TextView)itemView.findViewById(R.id.praiseCount);
            home_share=(LinearLayout) itemView.findViewById(R.id.home_share);
            shareCount=(TextView)itemView.findViewById(R.id.shareCount);
            home_comment=(LinearLayout) itemView.findViewById(R.id.home_comment);
            commentCount=(TextView)itemView.findViewById(R.id.commentCount);

            layout_save_data=(RelativeLayout)itemView.findViewById(R.id.layout_save_data);
            layout_my_share=(LinearLayout)itemView.findViewById(R.id.layout_my_share);
            iv_download_link_code=(ImageView)itemView.findViewById(R.id.iv_download_link_code);
            iv_copy_link_url=(ImageView)itemView.findViewById(R.id.iv_copy_link_url);
            iv_delete=(TextView)itemView.findViewById(R.id.iv_delete);

            layout_comments=(LinearLayout) itemView.findViewById(R.id.layout_comments);
            listview_comment=(MyListView) itemView.findViewById(R.id.listview_comment);
            iv_share=(TextView)itemView.findViewById(R.id.iv_share);

            tv_content=(ExpandableTextView)itemView.findViewById(R.id.tv_content);

            tv_work_1=(TextView)itemView.findViewById(R.id.tv_work_1);
            layout_work_1=(LinearLayout)itemView.findViewById(R.id.layout_work_1);

            layout_work_thumb=(LinearLayout)itemView.findViewById(R.id.layout_work_thumb);
            iv_work_thumb=(RoundedImageView) itemView.findViewById(R.id.iv_work_thumb);

            listview_file_work = (MyRecyclerView) itemView.findViewById(R.id.listview_file_work);
            layout_work_file=(LinearLayout)itemView.findViewById(R.id.layout_work_file);
            tv_work_tips=(TextView)itemView.findViewById(R.id.tv_work_tips);

            layout_link_1=(LinearLayout)itemView.findViewById(R.id.layout_link_1);
            tv_link_1=(TextView)itemView.findViewById(R.id.tv_link_1);

            layout_file_1=(LinearLayout)itemView.findViewById(R.id.layout_file_1);
            tv_file_1=(TextView)itemView.findViewById(R.id.tv_file_1);

            listview_file_link = (MyRecyclerView) itemView.findViewById(R.id.listview_file_link);
            layout_link_file=(LinearLayout)itemView.findViewById(R.id.layout_link_file);
            tv_link_tips=(TextView)itemView.findViewById(R.id.tv_link_tips);

            layout_listview_file=(LinearLayout)itemView.findViewById(R.id.layout_listview_file);
            layout_listview_work=(LinearLayout)itemView.findViewById(R.id.layout_listview_work);
            layout_listview_link=(LinearLayout)itemView.findViewById(R.id.layout_listview_link);

            tvLinkUrl=(TextView)itemView.findViewById(R.id.tvLinkUrl);
            tvLinkCode=(TextView)itemView.findViewById(R.id.tvLinkCode);

        }
    }


}
