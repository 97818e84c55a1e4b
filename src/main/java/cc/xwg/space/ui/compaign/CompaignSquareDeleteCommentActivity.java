/*
 * Screen for deleting several comments and replies of one campaign square item at once.
 * actionStart packs the square item, its type and its list position into the intent. initData
 * reads them back and builds the adapter only when the item has comments. Deletion sends the ids
 * of selected parents and then selected replies as one comma-separated request. On success it
 * stores a pruned comment list into the square item, notifies CompaignSquareUserSubject and
 * closes.
 */
package cc.xwg.space.ui.compaign;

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
import cc.xwg.space.bean.CompaignSquareCommentBean;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CompaignSquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyListView;

import java.util.ArrayList;

//微评论删除Activity
public class CompaignSquareDeleteCommentActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * The extras keys "data", "activity_type" and "position" must match the ones read in initData.
     */
    public static void actionStart(Context mContext, CompaignSquareInfo sqInfo, int activity_type, int mPosition) {
        Intent i = new Intent(mContext, CompaignSquareDeleteCommentActivity.class);
        i.putExtra("data", sqInfo);
        i.putExtra("activity_type", activity_type);
        i.putExtra("position", mPosition);
        mContext.startActivity(i);
    }

    private TextView title, tvDelete;

    private CheckBox tv_check;

    private MyListView listview_comment;

    /**
     * Stays null when the square item has no comments, so every use checks it first.
     */
    private CompaignSquareDeleteCommentAdapter adapter;

    //评论数据
    private ArrayList<CompaignSquareCommentBean> commments;

    private CompaignSquareInfo compaignSquareInfo;

    //微博position
    private int position;

    //微博类型
    private int activity_type;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_compaign_square_delete_comment;
    }

    @Override
    protected void findViews() {
        findTitleView();

        title = (TextView) findViewById(R.id.title);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tv_check = (CheckBox) findViewById(R.id.tv_check);
        listview_comment = (MyListView) findViewById(R.id.listview_comment);
    }

    @Override
    protected void setListener() {
        tvDelete.setOnClickListener(this);
        // Checking or unchecking selects or clears every comment in the adapter, and the redraw
        // updates the row checkboxes. Nothing happens without an adapter.
        tv_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    if (adapter != null) {
                        adapter.selectAllComments();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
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

        // May be null if no square item was passed; initViewData then leaves the list empty.
        compaignSquareInfo = (CompaignSquareInfo) getIntent().getSerializableExtra("data");

        // Both values default to 0 when the extra is missing.
        activity_type = getIntent().getIntExtra("activity_type", 0);
        position = getIntent().getIntExtra("position", 0);

        initViewData();

    }


    private void initViewData() {
        if (compaignSquareInfo != null) {
            if (!StringUtil.isEmpty(compaignSquareInfo.getName()))
                title.setText(compaignSquareInfo.getName());
            commments = compaignSquareInfo.getComment_list();
            if (commments != null && commments.size() > 0) {
                // The adapter receives the item's id, position, type and the square item along
                // with the comments.
                adapter = new CompaignSquareDeleteCommentAdapter(CompaignSquareDeleteCommentActivity.this, commments, compaignSquareInfo.getActivity_item_id(), position, activity_type, compaignSquareInfo);
                listview_comment.setAdapter(adapter);
            }
        }

    }

    /**
     * 执行删除评论事件
     */
    private void deleteCompaignComment() {
        // Any exception, including one from a null comment list in addAll, is caught and only
        // printed, so the screen stays open.
        try {
            // Collects ids from both loops. For example, selected parents A and B and selected
            // reply C give "A,B", then ",", then "C", making "A,B,C".
            StringBuilder builder = new StringBuilder();
            String comment_ids = "";

            // A shallow copy: removing parents from it leaves commments untouched, but the bean
            // objects are shared.
            final ArrayList<CompaignSquareCommentBean> list_commets = new ArrayList<>();
            list_commets.addAll(commments);

            //一级评论
            if (adapter != null && adapter.getSelectComments() != null) {
                if (adapter.getSelectComments() != null && adapter.getSelectComments().size() > 0) {
                    //拼接评论id
                    for (int i = 0; i < adapter.getSelectComments().size(); i++) {
                        CompaignSquareCommentBean commentBean = adapter.getSelectComments().get(i);
                        builder.append(commentBean.getComment_id());
                        if (i < adapter.getSelectComments().size() - 1) {
                            builder.append(",");
                        }
                        // The selected parent is dropped from the pruned copy by equals.
                        list_commets.remove(commentBean);
                    }
                    comment_ids = builder.toString();
                } else {
                    comment_ids = builder.toString();
                }
            }

            //二级评论
            if (adapter != null && adapter.getSelectCommentChilds() != null) {
                if (adapter.getSelectCommentChilds() != null && adapter.getSelectCommentChilds().size() > 0) {
                    //拼接评论id
                    if (!StringUtil.isEmpty(builder.toString())) {
                        builder.append(",");
                    }
                    for (int i = 0; i < adapter.getSelectCommentChilds().size(); i++) {
                        CompaignSquareCommentBean commentBean = adapter.getSelectCommentChilds().get(i);
                        builder.append(commentBean.getComment_id());
                        if (i < adapter.getSelectCommentChilds().size() - 1) {
                            builder.append(",");
                        }
                        // For each selected reply, every remaining parent's children list is
                        // scanned, and an entry with the same comment_id is removed. This edits
                        // those shared beans before the server answers.
                        if (list_commets.size() > 0) {
                            for (int j = 0; j < list_commets.size(); j++) {
                                CompaignSquareCommentBean commentBean1 = list_commets.get(j);
                                if (commentBean1.getChildren_list() != null && commentBean1.getChildren_list().size() > 0) {
                                    for (int k = 0; k < commentBean1.getChildren_list().size(); k++) {
                                        CompaignSquareCommentBean commentBean2 = commentBean1.getChildren_list().get(k);
                                        if (commentBean2 != null) {
                                            if (commentBean2.getComment_id().equals(commentBean.getComment_id())) {
                                                commentBean1.getChildren_list().remove(k);
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                    comment_ids = builder.toString();
                } else {
                    comment_ids = builder.toString();
                }
            }

            // With nothing selected in either group the string is empty, so a prompt is shown and
            // no request is sent.
            if (StringUtil.isEmpty(comment_ids)) {
                DialogNewActivity.actionStart(CompaignSquareDeleteCommentActivity.this, "请选择需要删除的评论");
                return;
            }
            // Disabled until a response, timeout or failure arrives, so the same ids cannot be
            // sent twice.
            tvDelete.setEnabled(false);

            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().deleteSquareCommentCompaignByCommentIds(getContext(), uuid, comment_ids, new SpaceHttpHandler<BaseBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(BaseBean bean) {
                    // Re-enabled on every response, whatever its status.
                    tvDelete.setEnabled(true);
                    if (bean != null && bean.getStatus() == 0) {
                        SpaceUtils.showToast(getContext(), "删除成功");
                        // finish only schedules closing, so the lines below still run and update
                        // the square item.
                        finish();
                        //删除后手动刷新最新评论列表
                        compaignSquareInfo.setComment_list(list_commets);
                        //刷新内容
                        CompaignSquareUserSubject.getInstance().clickItem(activity_type, position, compaignSquareInfo);

                    } else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {

                        DialogNewActivity.actionStart(CompaignSquareDeleteCommentActivity.this, bean.getMessage());
                    } else {
                        DialogNewActivity.actionStart(getContext(), "删除失败");
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    // The base handling runs first, then the button is enabled again for a retry.
                    super.onNetWorkTimeOut();
                    tvDelete.setEnabled(true);
                }

                @Override
                public void onNetWorkFailure() {
                    super.onNetWorkFailure();
                    tvDelete.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View view) {
        // Only the delete button is routed here.
        switch (view.getId()) {

            case R.id.tvDelete:
                deleteCompaignComment();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide reply selection so it does not carry over past this screen.
        if (SpaceApplication.getInstance().listSelectCompaigmnCommentChild != null) {
            SpaceApplication.getInstance().listSelectCompaigmnCommentChild.clear();
        }
    }
}
