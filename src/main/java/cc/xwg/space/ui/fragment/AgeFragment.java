/*
 * Shows a paged list of show items, fetched with showGetList and ordered by sort_type, in a
 * MyListView through EventNew2Adapter, which shares the fragment's dataList. refresh fetches page
 * 0 and replaces the list, and loadMore fetches the next page and appends it. The mode and
 * pageIndex fields tell the response handler which of the two to do. Adapter callbacks for follow,
 * collect, praise, recall and delete call the server and then reload the list or notify
 * ShowUserSubject and FollowSubject. A comment bar opened by clickComment is sent through
 * CommentPresenter. Four subjects are registered in setListener and unregistered in onDestroy.
 */
package cc.xwg.space.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.EventNew2Adapter;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.LikeAutoBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.ShowInfo;
import cc.xwg.space.bean.ShowListResultBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.ActivityUserSubject;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.observer.ChangeUserObserver;
import cc.xwg.space.observer.FollowObserver;
import cc.xwg.space.observer.FollowSubject;
import cc.xwg.space.observer.ShowObserver;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.detail.CommentActivity;
import cc.xwg.space.ui.detail.IFCommentView;
import cc.xwg.space.ui.detail.mode.ImplContentDataMode;
import cc.xwg.space.ui.detail.presenter.CommentPresenter;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.show.IShowViewNew;
import cc.xwg.space.ui.show.ModifyShowActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AgeFragment extends BaseFragment
    implements FollowObserver, ShowObserver, IFCommentView, View.OnClickListener,
    IShowViewNew, ChangeUserObserver {
  /**
   * Page size. refresh sets pageIndex to 0 before it computes pageCount * (pageIndex + 1), so it
   * always asks for 10 items.
   */
  private int pageCount = 10;
  /**
   * Index of the last requested page: 0 after refresh, raised by loadMore, and lowered again when
   * a load-more request fails or times out.
   */
  private int pageIndex = 0;
  /**
   * Created in initData and handed to the adapter, which is told of each change through
   * setDataList and notifyDataSetChanged.
   */
  private List<ShowInfo> dataList;
  private EventNew2Adapter eventAdapter;
  private MyListView listView;
  private EditText etContent;
  private View layout_comment_view;
  /**
   * id_2, operateType and commentId hold the target chosen in clickComment until sendComment reads
   * them; deleteComment also overwrites commentId.
   */
  private String id_2;
  private int operateType;
  private String commentId;
  private CommentPresenter presenter;
  /**
   * 0 for the latest order set by clickLast, otherwise the rank value from clickRank; sent with
   * every list request.
   */
  private int sort_type = 0;
  /**
   * Passed to the adapter with each setDataList call.
   */
  private boolean isRank;
  /**
   * Server total from the last successful list response; onScrollToEnd stops loading more once the
   * adapter holds this many items.
   */
  private int total;
  /**
   * MODE_LOADMORE makes the list handler append the page and makes failures roll back pageIndex;
   * MODE_REFRESH makes it replace the list.
   */
  private int mode;
  public static final int MODE_INIT = 0;
  public static final int MODE_REFRESH = 1;
  public static final int MODE_LOADMORE = 2;

  @Override protected int setContentLayout() {
    return R.layout.fragment_info_list;
  }

  @Override public void findViews() {
    listView = (MyListView) rootView.findViewById(R.id.hot_list_view);
    etContent = (EditText) rootView.findViewById(R.id.etContent);
    layout_comment_view = rootView.findViewById(R.id.layout_comment_view);
    // Built with this fragment as its view; sendComment and deleteComment go through it.
    presenter = new CommentPresenter(new ImplContentDataMode(), this);
    nodata = (TextView) rootView.findViewById(R.id.no_data);
  }
  /**
   * Empty-state text, shown only when a first-page request returns status -1.
   */
  private TextView nodata;

  @Override public void setListener() {
    rootView.findViewById(R.id.send).setOnClickListener(this);
    FollowSubject.getInstance().registerDataSubject(this);
    ActivityUserSubject.getInstance().registerDataSubject(this);
    ShowUserSubject.getInstance().registerDataSubject(this);
    ChangeTabSubject.getInstance().registerDataSubject(this);
  }

  @Override public void initData() {
    dataList = new ArrayList<ShowInfo>();
    // The list stays empty here; the first fetch happens in onResume or onHiddenChanged once the
    // fragment is visible.
    eventAdapter = new EventNew2Adapter(getContext(), dataList, 5, this);
    eventAdapter.setShowFollow(true);
    listView.setAdapter(eventAdapter);
    eventAdapter.notifyDataSetChanged();
  }


  /**
   * The response handler reads mode and pageIndex when the reply arrives, not when the request was
   * sent.
   */
  private void getSpaceMediaList(int pageSize, int page) {

    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .showGetList(getActivity(), access_token, 2, sort_type, page, pageSize, new SpaceHttpHandler<ShowListResultBean>(getActivity(), false) {

          @Override public void onGetDataSuccess(ShowListResultBean response) {
            total = response.getTotal();
            // Made visible before the status is checked, so the branches below may hide it again.
            listView.setVisibility(View.VISIBLE);

            // A success with a null or empty list changes nothing, so after a load-more pageIndex
            // stays advanced.
            if (response.getStatus() == 0 && response.getList() != null && response.getList().size() > 0) {
              if (pageIndex == 0 && dataList != null && dataList.size() > 0) {
                dataList.clear();
              }
              // Load-more appends the page; any other mode clears and replaces, so a refresh that
              // returns 10 items leaves exactly those 10.
              if (mode == MODE_LOADMORE) {
                dataList.addAll(response.getList());
                eventAdapter.setDataList(dataList, isRank);
                eventAdapter.notifyDataSetChanged();
              } else {

                dataList.clear();
                dataList.addAll(response.getList());
                eventAdapter.setDataList(dataList, isRank);
                eventAdapter.notifyDataSetChanged();
              }
              listView.setVisibility(View.VISIBLE);

            } else if (response.getStatus() == -1) {

              // Status -1 on the first page empties and hides the list and shows nodata, whose
              // text depends on whether the logged-in user has a school name; on later pages
              // status -1 changes nothing.
              if (pageIndex == 0) {
                dataList.clear();
                eventAdapter.notifyDataSetChanged();

                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);

                LoginInfo info = SpaceApplication.getInstance().getLoginInfo();
                if (info != null) {
                  if (!StringUtil.isEmpty(info.getSchool_name())) {
                    nodata.setText("暂无动态数据");
                  } else {
                    nodata.setText("当前用户不在任何组织中，无法获取本校数据");
                  }
                }

              }
            } else {
              // Any other status hides the list only when the first page was requested.
              if (pageIndex == 0) {
                listView.setVisibility(View.GONE);
              }
            }
          }

          @Override public void onNetWorkFailure() {
            // Undoes loadMore's increment so the next scroll to the end asks for the same page
            // again.
            if (mode == MODE_LOADMORE) {
              pageIndex--;
            }
          }

          @Override public void onNetWorkTimeOut() {
            if (mode == MODE_LOADMORE) {
              pageIndex--;
            }
          }
        });
  }

  /**
   * True while the server total exceeds the list size: total 25 with 20 items gives true, and 25
   * with 25 gives false.
   */
  protected boolean hasMore(ShowListResultBean o, List<?> list) {
    if (o.getTotal() > list.size()) {
      return true;
    }
    return false;
  }


  @Override public void onUserChange() {
    refresh();
  }

  /**
   * Resets to the first page and reloads it; observer callbacks and successful item actions call
   * this.
   */
  private void refresh() {
    mode = MODE_REFRESH;
    pageIndex = 0;
    getSpaceMediaList(pageCount * (pageIndex + 1), 0);
  }

  private void loadMore() {
    mode = MODE_LOADMORE;
    // pageIndex is increased before the request, so the first load-more asks for page 1 with 10
    // items. It is rolled back when the request fails or times out.
    getSpaceMediaList(pageCount, ++pageIndex);
  }

  /**
   * Inflates view_empty with the text from getEmptyViewDesc, which is empty here unless a subclass
   * overrides it, and hides the publish arrow.
   */
  protected View getEmptyView() {
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
    TextView tvEmptyDesc = (TextView) v.findViewById(R.id.tvEmptyDesc);
    tvEmptyDesc.setText(getEmptyViewDesc());
    v.findViewById(R.id.ivPublishArrow).setVisibility(View.GONE);
    return v;
  }

  protected String getEmptyViewDesc() {
    return "";
  }

  /**
   * A follow or unfollow reported by FollowSubject updates the matching item's flag without a
   * reload.
   */
  @Override public void addFollowFriend(String ccid) {
    updateFollowData(ccid, 0);
  }

  @Override public void removeFollowFriend(String ccid) {
    updateFollowData(ccid, 1);
  }

  /**
   * status is 0 for a follow and 1 for an unfollow. The matching item takes that follow state and
   * the adapter is redrawn.
   */
  private void updateFollowData(String val, int status) {
    if (dataList != null && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        ShowInfo normalEventBean = dataList.get(i);
        // Because of the break, only the first item by that author is updated; other items by the
        // same author keep their old flag.
        if (("" + normalEventBean.getAuthor_ccid()).equals(val)) {
          normalEventBean.setFollow(status == 0);
          dataList.set(i, normalEventBean);
          eventAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * ChangeTabSubject, registered in setListener, is unregistered here as well.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    FollowSubject.getInstance().unregisterDataSubject(this);
    ActivityUserSubject.getInstance().unregisterDataSubject(this);
    ShowUserSubject.getInstance().unregisterDataSubject(this);
    ChangeTabSubject.getInstance().unregisterDataSubject(this);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads when the fragment becomes visible with no items or with the list hidden. This covers
    // clickLast and clickRank arriving while the fragment was hidden, since they skip their own
    // reload then.
    if (!hidden && (dataList == null || dataList.size() <= 0 || listView.getVisibility() != View.VISIBLE)) {
      refresh();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // A hidden fragment, or one that already holds items, skips the reload on resume.
    if (!isHidden()) {
      if (dataList == null || dataList.size() <= 0) {
        refresh();
      }
    }
  }

  @Override public void clickItem(int actionType, int position, ShowInfo bean) {
    switch (actionType) {
      // Action 5 swaps in the updated item at position; positions outside the list are ignored.
      case 5:
        try {
          if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
            dataList.set(position, bean);
            eventAdapter.setDataList(dataList, isRank);
            eventAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  @Override public void clickComment(String id, int operateType, String commentId) {
    // Opens the comment bar; the three values stay stored until the send button triggers
    // sendComment.
    layout_comment_view.setVisibility(View.VISIBLE);
    id_2 = id;
    this.operateType = operateType;
    this.commentId = commentId;
  }

  @Override public String getCommentMsg() {
    return etContent.getText().toString().trim();
  }

  @Override public void setCommentMsg(String msg) {

    etContent.setText(msg);
  }

  @Override public void showProgress() {

  }

  @Override public void dismissProgress() {

  }

  @Override public void clearCommentMsg() {
    etContent.setText("");
  }

  /**
   * After a comment is sent, the keyboard and the bar are hidden and the list is reloaded from
   * page 0.
   */
  @Override public void commentSuccess(String bean) {
    SpaceUtils.showToast(getContext(), "发送成功");
    SpaceUtils.hideSoftInput(getActivity());
    clearCommentMsg();
    layout_comment_view.setVisibility(View.GONE);
    refresh();
  }




  private void sendComment() {
    LoginInfo loginInfo = SpaceApplication.getInstance().getLoginInfo();
    // Uses the real name when it is set, otherwise the account name.
    String name = loginInfo.getRealname() == null ? loginInfo.getName() : loginInfo.getRealname();
    if (loginInfo != null) {
      // Type 1 sends commentId and the stored id_2 with two empty trailing fields. Type 2 sends
      // commentId in both id slots and repeats the user's image and name in the trailing slots.
      // Any other type sends nothing.
      if (operateType == 1) {
        presenter.comment(getContext(), commentId, id_2, operateType + "", loginInfo.getFaceimg(), name, "", "");
      } else if (operateType == 2) {

        presenter.comment(getContext(), commentId, commentId, operateType + "", loginInfo.getFaceimg(), name, loginInfo.getFaceimg(), name);
      }
    }
  }

  @Override public void commentSuccess(ArrayList<SquareCommentBean> bean) {

  }

  @Override public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> bean) {

  }

  @Override public void commentFaile(String msg) {

  }

  @Override public void deleteComment(String commentId, int id) {
    this.commentId = commentId;
    // Only id 5 triggers a delete request; any other value just stores commentId.
    if (id == 5) {
      presenter.delComment(getContext(), this.commentId, new SpaceHttpHandler(getContext()) {
        @Override public void onGetDataSuccess(Object response) {
          if (response != null && !StringUtil.isEmpty(response.toString())) {
            BaseBean baseBean = new Gson().fromJson(response.toString(), BaseBean.class);
            // Here success means status 1, while the follow, collect and praise handlers check for
            // 0; a null or blank response shows nothing.
            if (baseBean == null || baseBean.getStatus() != 1) {
              // 删除失败
              DialogNewActivity.actionStart(AgeFragment.this.getContext(), "删除失败");
            } else {
              SpaceUtils.showToast(AgeFragment.this.getContext(), "删除成功");
              AgeFragment.this.refresh();
            }
          }
        }
      });
    }
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.send) {
      sendComment();
    }
  }

  @Override public void clickBack() {
    layout_comment_view.setVisibility(View.GONE);
  }

  @Override public void clickCollect(final ShowInfo bean) {
    if (bean != null) {
      // Toggles by the item's current flag: a collected item is removed from the collection and
      // any other item is added. A null bean is ignored.
      if (bean.isCollect()) {
        unCollect(bean);
      } else {
        addCollect(bean);
      }
    }
  }

  @Override public void clickFollow(final ShowInfo bean) {
    if (bean != null) {
      if (bean.isFollow()) {
        unFollow(bean);

      } else {
        addFollow(bean);
      }
    }
  }
  /**
   * On status 0, marks the author as followed on this item, gives FollowSubject the author id and
   * asks ShowUserSubject to refresh; any other status shows the server message in a dialog.
   */
  private void addFollow(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    String id = bean.getAuthor_ccid() + "";
    SpaceHttpRequest.getInstance()
        .addFollow(getContext(), access_token, id, new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            if (response.getStatus() == 0) {
              bean.setFollow(true);
              FollowSubject.getInstance().addFollow(bean.getAuthor_ccid() + "");
              SpaceUtils.showToast(AgeFragment.this.getContext(), "关注成功");
              ShowUserSubject.getInstance().refreshData();
            } else {
              DialogNewActivity.actionStart(AgeFragment.this.getContext(), response.getMessage());
            }
          }
        });
  }

  /**
   * Mirror of addFollow: on status 0, clears the flag and reports the removal.
   */
  private void unFollow(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .removeFollow(getContext(), access_token, bean.getAuthor_ccid() + "", new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            if (response.getStatus() == 0) {
              bean.setFollow(false);
              SpaceUtils.showToast(AgeFragment.this.getContext(), "取消关注成功");
              FollowSubject.getInstance().removeFollow(bean.getAuthor_ccid() + "");
              ShowUserSubject.getInstance().refreshData();
            } else {
              DialogNewActivity.actionStart(AgeFragment.this.getContext(), response.getMessage());
            }
          }
        });
  }

  /**
   * On status 0, sets the collect flag and asks ShowUserSubject to refresh; any other status shows
   * the server message.
   */
  private void addCollect(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .showCollectAdd(getContext(), access_token, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            if (response.getStatus() == 0) {
              bean.setCollect(true);
              SpaceUtils.showToast(AgeFragment.this.getContext(), "收藏成功");
              ShowUserSubject.getInstance().refreshData();
            } else {
              DialogNewActivity.actionStart(AgeFragment.this.getContext(), response.getMessage());
            }
          }
        });
  }


  /**
   * Same as addCollect but clears the flag.
   */
  private void unCollect(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    bean.getAuthor_ccid();
    SpaceHttpRequest.getInstance()
        .showCollectRemove(getContext(), access_token, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            if (response.getStatus() == 0) {
              bean.setCollect(false);
              SpaceUtils.showToast(AgeFragment.this.getContext(), "取消收藏成功");
              ShowUserSubject.getInstance().refreshData();
            } else {
              DialogNewActivity.actionStart(AgeFragment.this.getContext(), response.getMessage());
            }
          }
        });
  }

  /**
   * On a successful reply, clears the collect flag, reloads the list and notifies ShowUserSubject.
   */
  private void showRecall(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .showRecall(getContext(), access_token, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            bean.setCollect(false);
            SpaceUtils.showToast(AgeFragment.this.getContext(), "撤回成功");
            ShowUserSubject.getInstance().refreshData();
            refresh();
          }
        });
  }
  /**
   * Deletes the show by its id, then reloads the list and notifies ShowUserSubject, as showRecall
   * does.
   */
  private void showRemove(final ShowInfo bean) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .showRemove(getContext(), access_token, bean.getShow_id(), new SpaceHttpHandler<BaseBean>(getContext(), false) {
          @Override public void onGetDataSuccess(BaseBean response) {

            bean.setCollect(false);
            SpaceUtils.showToast(AgeFragment.this.getContext(), "删除成功");
            refresh();
            ShowUserSubject.getInstance().refreshData();
          }
        });
  }

  @Override public void clickDelete(ShowInfo time) {
    showRemove(time);
  }

  @Override public void clickReCall(ShowInfo bean) {
    showRecall(bean);
  }

  /**
   * Opens the edit screen for the item, the same as clickEdit.
   */
  @Override public void clickReSend(ShowInfo bean) {
    ModifyShowActivity.actionStart(getActivity(), bean);
  }

  /**
   * Sends the title and description for the show id. On status 0 it reloads; otherwise it shows
   * the server message, or a fallback text when the message is empty. Network failure and timeout
   * are overridden with empty bodies.
   */
  private void resendShow(final ShowInfo bean) {
    if (bean.getShow_urls() != null && bean.getShow_urls().size() > 0) {
      new Gson().toJson(bean.getShow_urls());
    }
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    SpaceHttpRequest.getInstance()
        .showModify(getContext(), access_token, bean.getShow_id(), bean.getTitle(), bean.getDescription(), new SpaceHttpHandler<BaseBean>(getContext()) {
          @Override public void onGetDataSuccess(BaseBean response) {
            if (response.getStatus() == 0) {

              // 重新发布成功
              SpaceUtils.showToast(AgeFragment.this.getContext(), "重发成功");

              refresh();
              ShowUserSubject.getInstance().refreshData();
            } else {
              if (!StringUtil.isEmpty(response.getMessage())) {
                DialogNewActivity.actionStart(AgeFragment.this.getContext(), response.getMessage());
              } else {
                DialogNewActivity.actionStart(AgeFragment.this.getContext(), "重发失败");
              }
            }
          }

          @Override public void onNetWorkFailure() {
          }

          @Override public void onNetWorkTimeOut() {
          }
        });
  }

  /**
   * Switches to the latest order. The list is hidden so that onHiddenChanged reloads later if the
   * fragment is hidden now.
   */
  @Override public void clickLast() {
    sort_type = 0;
    isRank = false;
    listView.setVisibility(View.GONE);
    if (!isHidden()) {
      refresh();
    }
  }

  /**
   * Same as clickLast, but sort_type takes the given rank and isRank is set.
   */
  @Override public void clickRank(int rank) {
    sort_type = rank;
    isRank = true;
    listView.setVisibility(View.GONE);
    if (!isHidden()) {
      refresh();
    }
  }

  @Override public void refreshData() {
    refresh();
  }

  @Override public void changeCCFlashIndex() {

  }

  @Override public void clickPraise(ShowInfo time) {
    doPraise(time);
  }
  @Override public void clickComment(ShowInfo time) {
    Intent intent = new Intent(getContext(), CommentActivity.class);
    // operateType is passed as the string "1", not an int, together with the show id and the whole
    // item.
    intent.putExtra("operateType", "" + 1);//评论新闻

    intent.putExtra("id", time.getShow_id());
    intent.putExtra("activity_info", time);
    startActivity(intent);
  }

  /**
   * Each praise reloads from page 0 on status 0, so pages fetched by load-more are dropped.
   */
  private void doPraise(ShowInfo time) {
    String access_token = SpaceApplication.getInstance().getLoginInfo().getUuid();
    String showId = time.getShow_id();
    SpaceApplication.getInstance().getLoginInfo().getRealname();
    SpaceHttpRequest.getInstance().likeAuto(getContext(), access_token, showId, new SpaceHttpHandler<LikeAutoBean>(getContext(), false) {
      @Override public void onGetDataSuccess(LikeAutoBean data) {
        if (data.getStatus() == 0) {
          refresh();
        } else {
          DialogNewActivity.actionStart(AgeFragment.this.getContext(), data.getMessage());
        }
      }
    });
  }

  @Override public void clickEdit(ShowInfo time) {
    ModifyShowActivity.actionStart(getActivity(), time);
  }

  @Override public void onScrollToStart() {

  }

  @Override public void onScrollToEnd() {
    // Loads more only while the adapter holds fewer than total items: with total 25, pages 1 and 2
    // take the count from 10 to 20 to 25, and then it stops.
    if (eventAdapter != null && eventAdapter.getCount() < total) {
      if (!isHidden()) {
        loadMore();
      }
    }
  }

  @Override public void refreshData(int type) {
    // Only type 3 triggers a reload; other types are ignored.
    if (type == 3) {
      refresh();
    }
  }

  @Override public void onSupserUser() {

  }
}
