/*
 * Lists the members of the activity described by the CompaignInfo passed in the "data" extra, and
 * lets the user remove members, edit their remarks or add new ones. Members are fetched page by
 * page from get_members. refresh and loadMore set mode and pageIndex, getDateList posts the
 * request, and its handler either replaces or appends to datas before handing that list to the
 * adapter. Selection mode is state shared by the header toggle, longClick (which rebuilds the
 * comma-joined suids string) and resetDataSelect (which clears all of it). Additions come back
 * through onActivityResult from the friend and circle pickers, and every successful change reloads
 * the first page. The activity registers with CompaignUserSubject in setListener; of its observer
 * callbacks, only refreshCompaignMember does any work.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.observer.CompaignObserver;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener. It is also the ICompaignMemberView and
 * ItemLongClickListener that receive clickMemberRemove, clickMemberModifyRemark and longClick, and
 * it is a CompaignObserver; the adapter is given this activity three times in its constructor.
 */
public class CompaignMemeberManageActivity extends PBaseActivity implements View.OnClickListener,ICompaignMemberView,ItemLongClickListener,CompaignObserver {

    private CompaignInfo info;
    private LinearLayout layout_bottom;

    /**
     * Puts info under the "data" key that initData reads back with getSerializableExtra, so
     * CompaignInfo has to be Serializable for the cast there to hold.
     */
    public static void actionStart(Context context,CompaignInfo info){
        context.startActivity(new Intent(context,CompaignMemeberManageActivity.class).putExtra("data",info));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compaign_memeber_manage;
    }

    @Override
    protected void findViews() {
        findTitleView();
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        lvList = (PullToRefreshListView) findViewById(R.id.lvList);
        adapter = new CompaignMemberAdapter(this,this,this);
        lvList.setAdapter(adapter);

        // Inflating against lvList with attachToRoot false only supplies a parent for resolving
        // layout attributes. The params are then replaced with AbsListView.LayoutParams, the type
        // a ListView expects of its header views.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_compain_member_head_view, lvList, false);
        AbsListView.LayoutParams hl = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(hl);
        head_tv_check = (TextView) header.findViewById(R.id.head_tv_check);
        head_tv_result = (TextView) header.findViewById(R.id.head_tv_result);
        // The header is added to the wrapped ListView returned by getRefreshableView, so it sits
        // above the member rows and scrolls with them.
        lvList.getRefreshableView().addHeaderView(header);

        // A transparent selector removes the pressed and focused highlight from the rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        lvList.getRefreshableView().setSelector(drawable);
    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        head_tv_check.setOnClickListener(this);
        CompaignUserSubject.getInstance().registerDataSubject(this);
        // Pull-down always reloads from page 0, and pull-up asks for the next page.
        // onGetDataSuccess switches the mode between BOTH and PULL_FROM_START to turn pull-up on
        // or off.
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_528));
        // Without info or an activity id, neither initViewData nor refresh runs, so the list stays
        // empty and the header total is never set. info is stored even when null; the remove and
        // add methods return early in that case.
        CompaignInfo serializableExtra = (CompaignInfo) getIntent().getSerializableExtra("data");
        info = serializableExtra;
        if(serializableExtra!=null && !StringUtil.isEmpty(serializableExtra.getActivity_id())){
            initViewData();
            refresh();
        }
    }

    /**
     * Starts again from the first page. The page_size argument works out to pageCount*0, which is
     * 0, but getDateList builds its parameters from the fields, so the request still carries
     * pagesize 20 and p 0.
     */
    private void refresh(){
        mode = MODE_REFRESH;
        pageIndex = 0;
        getDateList(pageCount*pageIndex,pageIndex);
    }

    /**
     * Advances to the next page before requesting it. The failure handlers step pageIndex back, so
     * after a failed pull-up from page 1 to page 2, the next pull-up asks for page 2 again.
     */
    private void loadMore(){
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount,pageIndex);
    }

    /**
     * The request reads this.pageIndex and pageCount, not the page_size or pageIndex arguments, so
     * callers must set the fields first, as refresh and loadMore do. uuid is only added when a
     * user is logged in.
     */
    private void getDateList(final int page_size,final int pageIndex) {
        RequestParams params = new RequestParams();
        if (SpaceApplication.getInstance().getLoginInfo() != null)
            params.add("uuid",
                    SpaceApplication.getInstance().getLoginInfo().getUuid());

        params.add("activity_id", info.getActivity_id());
        // p is zero-based: refresh sends 0 and the first loadMore sends 1.
        params.add("p", ""+this.pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        SpaceClient.getInstance().post(getContext(), "https://i.campus.example/Api/CCActivity/get_members", params,
                new SpaceHttpHandler2<List<CompaignMemberInfo>>(getContext(),mode==MODE_INIT) {
                    @Override
                    public List<CompaignMemberInfo> analysisResout(String s) {
                        try {
                            List<CompaignMemberInfo> infoList = new ArrayList<CompaignMemberInfo>();
                            JSONObject object4Resout = new JSONObject(s);
                            if (object4Resout.getInt("status") == 0) {
                                total = object4Resout.getInt("total");
                                // The header count is refreshed from total on every status-0
                                // response, including responses whose page comes back empty.
                                initTotalView();
                                JSONArray jArry = object4Resout
                                        .getJSONArray("list");
                                for (int i = 0; i < jArry.length(); i++) {
                                    JSONObject obj = jArry.getJSONObject(i);
                                    infoList.add(new Gson().fromJson(obj.toString(),
                                            CompaignMemberInfo.class));
                                }

                            }// end if
                            return infoList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }// end method

                    @Override
                    public void onNetWorkTimeOut() {
                        super.onNetWorkTimeOut();
                        lvList.onRefreshComplete();
                        // A timed-out pull-up undoes the increment made by loadMore so the same
                        // page is retried. The pageIndex > 0 check keeps the index from going
                        // below the first page.
                        if (mode == MODE_LOADMORE && CompaignMemeberManageActivity.this.pageIndex > 0) {
                            CompaignMemeberManageActivity.this.pageIndex--;
                        }
                    }// end method

                    @Override
                    public void onNetWorkFailure() {
                        super.onNetWorkFailure();
                        lvList.onRefreshComplete();
                        // The same rollback as on timeout, so a failed pull-up does not skip a
                        // page.
                        if (mode == MODE_LOADMORE && CompaignMemeberManageActivity.this.pageIndex > 0) {
                            CompaignMemeberManageActivity.this.pageIndex--;
                        }
                    }// end method

                    @Override
                    public void onGetDataSuccess(List<CompaignMemberInfo> list) {
                        lvList.onRefreshComplete();
                        if (list != null && list.size() > 0) {
                            if (CompaignMemeberManageActivity.this.pageIndex > 0) {
                                datas.addAll(list);
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                            } else {
                                datas.clear();
                                datas.addAll(list);
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page means the activity now has no members, so rows
                            // still showing from an earlier load are cleared. An empty later page
                            // leaves datas as it is.
                            if (CompaignMemeberManageActivity.this.pageIndex == 0) {
                                if (datas != null && datas.size() > 0) {
                                    datas.clear();
                                    adapter.setDatalist(datas);
                                    Collections.sort(datas, new PinyinComparator(CompaignMemeberManageActivity.this.getContext()));
                                    adapter.notifyDataSetChanged();
                                }// end if
                            }

                        }// end if

                        // A full page of 20 keeps pull-up available through BOTH. A shorter, empty
                        // or null page leaves only pull-down.
                        if (!hasMore(list)) {
                            lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            lvList.setMode(PullToRefreshBase.Mode.BOTH);
                        }// end if
                    }// end method
                });
    }


    @Override
    public void onClick(View v) {
        // ivRight opens the member-management popup, which is given this activity as its listener;
        // textView1 and textView2 are also handled here. Each of those two starts a picker and
        // then leaves selection mode.
        switch (v.getId()){
            case R.id.ivRight:
                PopupWindowUtil.getInstance().showCompaignMemberMgrPop(this,ivRight,this);
                break;
            case R.id.textView1:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if(datas!=null && datas.size()>0){
                    // When members are already loaded, they are handed to the friend picker
                    // together with type 2. onActivityResult only accepts picker results whose
                    // select_members_type is 2.
                    CommunityFriendListActivity.actionStartCompaignMemberSelect(this,datas,2);
                }else{
                    CommunityFriendListActivity.actionStartSelect(this,2);
                }
                resetDataSelect();
                break;
            case R.id.textView2:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                CommunityListActivity.actionStartSelect(this);
                resetDataSelect();
                break;
            case R.id.textview3:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                clickCompainMembers();
                break;
            case R.id.textview4:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                clickCompainModifyRemark();
                break;
            // head_tv_check toggles selection mode. Turning it on sets the adapter's select flag
            // and shows layout_bottom; turning it off goes through resetDataSelect.
            case R.id.head_tv_check:
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if(!is_select){
                    is_select = true;
                    adapter.setSelect(true);
                    adapter.notifyDataSetChanged();
                    layout_bottom.setVisibility(View.VISIBLE);
                }else{
                    resetDataSelect();
                }
                break;
        }

    }

    /**
     * Leaves selection mode completely: the flag, the adapter's chosen members, the suids string
     * and the bottom bar are all reset together, so clickCompainMembers finds nothing to remove
     * afterwards.
     */
    private void resetDataSelect(){
        is_select = false;
        adapter.setSelect(false);
        adapter.clearSelectfriends();
        suids = "";
        adapter.notifyDataSetChanged();
        layout_bottom.setVisibility(View.GONE);
    }

    @Override
    public void clickMemberRemove(CompaignMemberInfo info) {
        deleteCompaignMember(info.getSuid());
    }

    @Override
    public void clickMemberModifyRemark(CompaignMemberInfo info) {
        // Wraps the one member in a new local list, separate from the datas field, because the
        // remark screen takes a list. clickCompainModifyRemark passes the same shape for a
        // multi-selection.
        ArrayList<CompaignMemberInfo> datas = new ArrayList<CompaignMemberInfo>();
        datas.add(info);
        CompaignMemberRemarkActivity.actionStart(this,this.info,datas);
    }

    /**
     * Posts suids, a single id or a comma-joined list, to remove_members, and returns without a
     * request if info is missing or suids is empty. The uuid line needs a logged-in user, because
     * getLoginInfo() is used here without the null check that getDateList makes.
     */
    private void deleteCompaignMember(String suids){
        if(info==null || StringUtil.isEmpty(suids)) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        if (!StringUtil.isEmpty(info.getActivity_id()))
            params.put("activity_id", info.getActivity_id());
        if (!StringUtil.isEmpty(suids))
            params.put("suids", suids);

        SpaceClient.getInstance().post(getContext(), "https://i.campus.example/Api/CCActivity/remove_members", params,
                new SpaceHttpHandler<BaseBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        // Any adapter selection is dropped before the status is checked, so it is
                        // gone whether or not the removal succeeded.
                        if(CompaignMemeberManageActivity.this.adapter!=null
                                && CompaignMemeberManageActivity.this.adapter.getSelectfriends()!=null
                                && CompaignMemeberManageActivity.this.adapter.getSelectfriends().size()>0){
                            CompaignMemeberManageActivity.this.adapter.cancelSelectAllfriends();
                            CompaignMemeberManageActivity.this.adapter.notifyDataSetChanged();
                        }

                        // On success, selection mode is closed, page 0 is reloaded and
                        // CompaignUserSubject is told to refresh.
                        if(baseBean!=null && baseBean.getStatus()==0){
                            SpaceUtils.showToast(CompaignMemeberManageActivity.this.getContext(), "移除成功");
                            resetDataSelect();
                            refresh();
                            CompaignUserSubject.getInstance().refreshCompaign();
                        } else {
                            if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CompaignMemeberManageActivity.this, baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "移除失败");
                            }// end if
                        }
                    }
                });
    }

    private void remarkCompaignMember(String suid,String remark){
        if(info==null || StringUtil.isEmpty(suid)) return;

        RequestParams params = new RequestParams();
        params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        if (!StringUtil.isEmpty(info.getActivity_id()))
            params.put("activity_id", info.getActivity_id());
        if (!StringUtil.isEmpty(suid))
            params.put("suid", suid);
        params.put("remark",remark);

        SpaceClient.getInstance().post(getContext(), "https://i.campus.example/Api/CCActivity/remark_member", params,
                new SpaceHttpHandler<BaseBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        if(CompaignMemeberManageActivity.this.adapter!=null
                                && CompaignMemeberManageActivity.this.adapter.getSelectfriends()!=null
                                && CompaignMemeberManageActivity.this.adapter.getSelectfriends().size()>0){
                            CompaignMemeberManageActivity.this.adapter.cancelSelectAllfriends();
                            CompaignMemeberManageActivity.this.adapter.notifyDataSetChanged();
                        }

                        if(baseBean!=null && baseBean.getStatus()==0){
                            SpaceUtils.showToast(CompaignMemeberManageActivity.this.getContext(), "备注成功");
                            refresh();
                            CompaignUserSubject.getInstance().refreshCompaign();
                        } else {
                            if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CompaignMemeberManageActivity.this, baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "备注失败");
                            }// end if
                        }
                    }
                });
    }

    @Override
    public void longClick(String extra) {
        is_select = true;
        layout_bottom.setVisibility(View.VISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        if(adapter!=null && adapter.getSelectfriends()!=null && adapter.getSelectfriends().size()>0){
            for(int index=0;index<adapter.getSelectfriends().size();index++){
                stringBuilder.append(adapter.getSelectfriends().get(index).getSuid());
                if(index<adapter.getSelectfriends().size()-1){
                    stringBuilder.append(",");
                }
            }
            suids = stringBuilder.toString();
        }else{
            suids = "";
        }
    }

    /**
     * Comma-joined suids of the selected members. Only longClick fills it and resetDataSelect
     * clears it; entering selection mode through head_tv_check leaves it unchanged.
     */
    private String suids;

    /**
     * Asks for confirmation before removing, and the dialog cannot be dismissed by touching
     * outside it. The confirm listener reads the suids field when confirm is pressed, not when the
     * dialog is built.
     */
    private void clickCompainMembers() {
        if (StringUtil.isEmpty(suids)) {
            DialogNewActivity.actionStart(CompaignMemeberManageActivity.this, "您还未选择需要移除的参与者");
        } else {
            new CommonDialogNew2.Builder(CompaignMemeberManageActivity.this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteCompaignMember(suids);
                        }
                    })
                    .setContent("您确定移除吗？").setOutTouchDismiss(false)
                    .create().show();

        }// end if
    }// end method

    /**
     * Needs at least one selected member; a null selection and an empty one are treated alike. The
     * remark screen is started with the adapter's selection list before that selection is cleared
     * and selection mode is closed.
     */
    private void clickCompainModifyRemark() {
        if(adapter.getSelectfriends()==null
                || (adapter.getSelectfriends()!=null
                        && adapter.getSelectfriends().size()==0)) {
            DialogNewActivity.actionStart(CompaignMemeberManageActivity.this, "您还未选择需要修改备注的参与者");
        }else{
            CompaignMemberRemarkActivity.actionStart(this,info,adapter.getSelectfriends());
            adapter.clearSelectfriends();
            resetDataSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Request 10002 carries the friend picker's chosen
        // members and is accepted only for type 2, so the default of 0 rejects results that lack
        // the extra. Request 10004 carries a chosen circle, which is used only when it has an id.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 10002:
                    int type = data.getIntExtra("select_members_type", 0);
                    ArrayList<CommunityFriendBean> datas = (ArrayList<CommunityFriendBean>) data.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
                    if (datas!=null && datas.size()>0 && type == 2) {
                        communityAddMember(datas);
                    }
                    break;
                case 10004:
                    CommunityBean communityBean = (CommunityBean) data.getSerializableExtra("select_circle");
                    if(communityBean!=null && !StringUtil.isEmpty(communityBean.getId())){
                        compaignAddMemberCircle(communityBean.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Joins the picked friends' suids with commas (suids 4, 8 and 15 give "4,8,15") and sends them
     * with the activity id through SpaceHttpRequest. It returns early when there is no info, no
     * activity id or no friends. On status 0 the first page is reloaded; unlike removal,
     * CompaignUserSubject is not notified.
     */
    private void communityAddMember(ArrayList<CommunityFriendBean> datas) {
        if (info == null || StringUtil.isEmpty(info.getActivity_id()))
            return;

        if (datas == null || datas.size() == 0)
            return;

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        StringBuilder stringBuilder = new StringBuilder();
        if(datas!=null && datas.size()>0){
            for(int index=0;index<datas.size();index++){
                stringBuilder.append(datas.get(index).getSuid());
                if(index<datas.size()-1){
                    stringBuilder.append(",");
                }
            }
        }

        String suids = stringBuilder.toString();
        SpaceHttpRequest.getInstance(). compaignAddMember(this,uuid,info.getActivity_id(),suids,new SpaceHttpHandler<BaseBean>(CompaignMemeberManageActivity.this,true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "添加成员成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "添加成员失败");
                    }// end if
                }// end if
            }// end method
        });
    }// end method

    /**
     * Adds the members of one circle by its id. The guards and the status handling match
     * communityAddMember, but there is no friend list to join.
     */
    private void compaignAddMemberCircle(String circleId){
        if (info == null || StringUtil.isEmpty(info.getActivity_id()))
            return;

        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();

        SpaceHttpRequest.getInstance(). compaignAddMemberCircle(this,uuid,info.getActivity_id(),circleId,new SpaceHttpHandler<BaseBean>(CompaignMemeberManageActivity.this,true) {
            @Override
            public void onGetDataSuccess(BaseBean baseBean) {
                if (baseBean.getStatus() == 0) {
                    SpaceUtils.showToast(getApplicationContext(), "添加成员成功");
                    refresh();
                } else {
                    if (!StringUtil.isEmpty(baseBean.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), baseBean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "添加成员失败");
                    }// end if
                }// end if
            }// end method
        });
    }


    @Override
    protected void backClick() {
        finish();
    }

    private CompaignMemberAdapter adapter;
    /**
     * The backing list shared with the adapter through setDatalist; onGetDataSuccess replaces or
     * extends it in place.
     */
    private ArrayList<CompaignMemberInfo> datas = new ArrayList<CompaignMemberInfo>();
    private PullToRefreshListView lvList;

    private View header;
    /**
     * The page size sent as pagesize, and the threshold hasMore uses to judge a full page.
     */
    private int pageCount = 20;
    /**
     * Zero-based page number: loadMore raises it and the failure handlers lower it again.
     */
    private int pageIndex = 0;
    /**
     * Member count from the last status-0 response, shown in the header.
     */
    private int total;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * One of the MODE_ constants, starting at 0, which is MODE_INIT. refresh and loadMore set it
     * before each request, and the failure handlers check it to recognise a pull-up.
     */
    private int mode;
    private String remarks;

    private TextView head_tv_check,head_tv_result,textview3,textview4;
    /**
     * True while selection mode is on; head_tv_check and longClick set it, and resetDataSelect
     * clears it.
     */
    private boolean is_select;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerDataSubject call in setListener.
        CompaignUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshCompaign() {

    }

    @Override
    public void addCompaign(CompaignInfo info) {

    }

    @Override
    public void modifyCompaign(CompaignInfo info) {

    }

    @Override
    public void deleteCompaign(CompaignInfo info) {

    }

    @Override
    public void refreshCompaignMember(CompaignInfo extra) {
        refresh();
    }

    /**
     * Judges whether more pages exist by size alone. Null or fewer than pageCount items means the
     * last page; otherwise only an exact multiple of pageCount counts as more. With pageCount 20,
     * 20 items give true and 19 or 25 give false, so a final page of exactly 20 enables pull-up
     * once more, and the empty page that follows turns it off.
     */
    protected boolean hasMore(List<CompaignMemberInfo> list) {
        if (list == null) {// 数据为空
            return false;
        } else {
            if (list.size() < pageCount) {// 最后一页
                return false;
            } else {
                if (list.size() % pageCount == 0) {
                    return true;
                } else {
                    return false;
                }// end if
            }// end if
        }// end if

    }// end method

    /**
     * The icon's bounds are set to its minimum size before it is shown, and the padding values are
     * raw pixels, not dp. When info has a participation id, the remove action textview3 and the
     * add button ivRight are hidden, which still leaves remark editing through textview4.
     */
    private void initViewData(){
        Drawable right_drawable = getResources().getDrawable(
                R.drawable.icon_add_4);
        right_drawable.setBounds(0, 0, right_drawable.getMinimumWidth(),
                right_drawable.getMinimumHeight());
        ivRight.setImageDrawable(right_drawable);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setPadding(40, 30, 0, 30);

        adapter.setCompaignInfo(info);

        if(info!=null && !StringUtil.isEmpty(info.getParticipation_id())){
            textview3.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        }


    }

    /**
     * Inserts total as text into the str_space_582 format, so that string needs one placeholder
     * that accepts a String argument, such as %s.
     */
    private void initTotalView(){
        String result = String.format(getString(R.string.str_space_582), ""
                + total);
        head_tv_result.setText(result);
    }
}
