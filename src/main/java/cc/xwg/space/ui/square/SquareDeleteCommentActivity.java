/*
 * Lists the comments of one square item and deletes the checked top-level and child comments in a
 * single request. The SquareInfo from the "data" extra feeds a SquareDeleteCommentAdapter, which
 * tracks the selections. A select-all checkbox toggles every selection. On delete, the ids are
 * joined with commas, and a local copy of the comment list is pruned of the chosen comments. On
 * success, that copy replaces the item's comments and is sent back through
 * SquareUserSubject.clickItem with the activity_type and position received at launch.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.SquareCommentBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import java.util.ArrayList;

/**
 * 广场 删除评论
 */
public class SquareDeleteCommentActivity extends PBaseActivity implements View.OnClickListener{

    /**
     * A deserialized copy from the intent; its comment list is replaced after a successful delete
     * and then handed to observers.
     */
    private SquareInfo squareInfo;
    private MyListView listview_comment;
    private SquareDeleteCommentAdapter adapter;
    private TextView title,tvDelete;
    private CheckBox tv_check;
    /**
     * activity_type and position are never interpreted here; they only pass through to the adapter
     * and to SquareUserSubject.clickItem.
     */
    private int activity_type;
    private int position;
    /**评论的列表*/
    private ArrayList<SquareCommentBean> commments;

    /**
     * Started without a request code, so deletions reach other screens only through
     * SquareUserSubject, not through an activity result.
     */
    public static void actionStart(Context context, SquareInfo squareInfo,int activity_type,int position){
        Intent intent=new Intent(context,SquareDeleteCommentActivity.class);
        intent.putExtra("data",squareInfo);
        intent.putExtra("activity_type",activity_type);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_delete_comment;
    }

    @Override
    protected void findViews() {
        findTitleView();
        title=(TextView)findViewById(R.id.title);
        tvDelete=(TextView)findViewById(R.id.tvDelete);
        tv_check=(CheckBox)findViewById(R.id.tv_check);
        listview_comment=(MyListView)findViewById(R.id.listview_comment);
    }

    @Override
    protected void setListener() {
        tvDelete.setOnClickListener(this);
        tv_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter stays null when there are no comments, so toggling the checkbox then
                // changes nothing.
                if(isChecked){//全选
                    if(adapter!=null){
                        adapter.selectAllComments();
                        adapter.notifyDataSetChanged();
                    }
                }else{//全取消选择
                    if(adapter!=null){
                        adapter.cancelSelectAllComments();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_546));
        squareInfo=(SquareInfo)getIntent().getSerializableExtra("data");
        activity_type=getIntent().getIntExtra("activity_type",0);
        position=getIntent().getIntExtra("position",0);
        initViewData();
    }

    /**初始化页面数据*/
    private void initViewData(){
        if(squareInfo!=null){
            if(!StringUtil.isEmpty(squareInfo.getName())){
                title.setText(squareInfo.getName());
            }

            /**显示所有的评论列表*/
            commments=squareInfo.getComment_list();

            // The adapter is created only for a non-empty list; with an empty list the delete
            // button falls through to the "select comments" dialog.
            if(commments!=null&&commments.size()>0){
                adapter=new SquareDeleteCommentAdapter(this,commments,squareInfo.getSquare_item_id(),position,activity_type,squareInfo);
                listview_comment.setAdapter(adapter);

            }
        }

    }


    /**
     * Builds one comma-separated id string from the selected parents, then the selected children.
     * For example, parents with ids 5 and 9 plus child 12 give "5,9,12".
     */
    private void deleteCompaignComment(){

        try {

            StringBuilder stringBuilder=new StringBuilder();
            ArrayList<SquareCommentBean> list_commets=new ArrayList<>();
            // This is a new list holding the same comment objects, so later removals from a
            // parent's children list also show through squareInfo's own list.
            list_commets.addAll(commments);

            String ids="";
            /**选择的全部评论*/
            if(adapter!=null&&adapter.getSelectComments()!=null&&adapter.getSelectComments().size()>0){
                for(int i=0;i<adapter.getSelectComments().size();i++){
                    SquareCommentBean commentBean=	adapter.getSelectComments().get(i);
                    stringBuilder.append(commentBean.getComment_id());
                    if(i<adapter.getSelectComments().size()-1){
                        stringBuilder.append(",");
                    }

                    // Removes the first element equal to commentBean, so a deleted parent (with
                    // its children) is absent from the list sent back to observers.
                    list_commets.remove(commentBean);
                }
                ids=stringBuilder.toString();
            }


            /**选择的子评论*/
            if(adapter!=null&&adapter.getSelectCommentChilds()!=null&&adapter.getSelectCommentChilds().size()>0){

                // A comma joins the two groups only when parent ids were already appended;
                // otherwise the string starts directly with the first child id.
                if(!StringUtil.isEmpty(stringBuilder.toString())){
                    stringBuilder.append(",");
                }

                for(int i=0;i<adapter.getSelectCommentChilds().size();i++){
                    SquareCommentBean commentBean=	adapter.getSelectCommentChilds().get(i);
                    stringBuilder.append(commentBean.getComment_id());
                    if(i<adapter.getSelectCommentChilds().size()-1){
                        stringBuilder.append(",");
                    }

                    /**查询是否单个删除子评论*/
                    if(list_commets.size()>0){
                        for(int j=0;j<list_commets.size();j++){
                            SquareCommentBean bean=list_commets.get(j);//父评论
                            if(bean.getChildren_list()!=null&&bean.getChildren_list().size()>0){
                                /**查找到子评论*/
                                for(int m=0;m<bean.getChildren_list().size();m++){
                                    SquareCommentBean childBean=bean.getChildren_list().get(m);//子评论
                                    if(childBean!=null&&childBean.getComment_id().equals(commentBean.getComment_id())){
                                        bean.getChildren_list().remove(m);//移除子评论
                                    }
                                }
                            }
                        }
                    }
                }

                ids=stringBuilder.toString();
            }

            // With nothing selected no request is sent and a prompt is shown instead.
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(this,"请选择需要删除的评论");
                return;
            }

            // Disabled to block repeat requests; every response path below re-enables it.
            tvDelete.setEnabled(false);

            String user_id= SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().deleteSquareCommentByCommentIds(getContext(), user_id, ids, new SpaceHttpHandler<BaseBean>(getContext(),true) {
                @Override
                public void onGetDataSuccess(BaseBean result){
                    tvDelete.setEnabled(true);

                    if(result!=null&&result.getStatus()==0){
                        SpaceUtils.showToast(getContext(),"删除成功");
                        // finish() does not end this method, so the comment list update and
                        // observer notification below still run.
                        finish();

                        /**通知评论列表更新某个竞选动态*/
                        squareInfo.setComment_list(list_commets);
                        SquareUserSubject.getInstance().clickItem(activity_type,position,squareInfo);
                    }else if(result!=null&&!StringUtil.isEmpty(result.getMessage())){
                        DialogNewActivity.actionStart(SquareDeleteCommentActivity.this,result.getMessage());
                    }else{
                        DialogNewActivity.actionStart(getContext(),"删除失败");
                    }
                }

                @Override
                public void onNetWorkTimeOut(){
                    super.onNetWorkTimeOut();
                    tvDelete.setEnabled(true);
                }

                @Override
                public void onNetWorkFailure(){
                    super.onNetWorkFailure();
                    tvDelete.setEnabled(true);
                }
            });

        } catch (Exception e) {
            // Any exception here, including one from a null comment list in addAll, is only
            // printed, and the click has no further effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tvDelete://删除某条评论
                deleteCompaignComment();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The child-comment selection list lives on the application object and outlives this
        // screen, so it is emptied when the activity is destroyed.
        if(SpaceApplication.getInstance().listSelectSquareCommentChild!=null){
            SpaceApplication.getInstance().listSelectSquareCommentChild.clear();
        }
    }
}
