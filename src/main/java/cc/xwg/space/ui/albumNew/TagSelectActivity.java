/*
 * Lets the user pick tags of one type from a server list and either hands the chosen names back to
 * the caller or saves them on the server. initData reads the extras set by actionStart or
 * actionStart2, and getTagList then requests tags for the logged-in user and type. On a non-empty
 * reply it builds a TagAdapter2 preselected from the tags extra in a two-column grid. OK joins the
 * checked names with commas: without isCommit they return at once as the "tags" result, otherwise
 * setTag sends them with ids and the result is returned only after status 0, followed by
 * notifyPage. The window is resized to part of the screen on focus changes.
 */
package cc.xwg.space.ui.albumNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.RefreshUserSubject;
import cc.xwg.space.observer.VideoUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import java.util.List;

/**
 * 标签选择页面
 */
public class TagSelectActivity extends PBaseActivity implements View.OnClickListener {
    private RecyclerView listview_tag;
    private TagAdapter2 tagAdapter;
    private List<TagBean> tagList;
    private TextView tvCancel;// 取消
    private TextView tvOK;// 确定
    private int type;
    /**
     * Sent to setTag together with the joined names; when empty, OK does nothing in commit mode.
     */
    private String ids;
    /**
     * Comma-joined names from the caller; TagAdapter2 checks the rows whose name is exactly one of
     * them.
     */
    private String tags;
    private boolean isCommit = false; // 是否提交服务器

    /**
     * @param type    标签类型（1:相册标签，2:视频标签）
     */
    public static void actionStart(Activity context, int type, String ids, String tags, boolean isCommit) {
        // Uses request code 102; actionStart2 differs only by using 103, so the caller tells the
        // two apart in onActivityResult. A successful result carries the extra "tags".
        context.startActivityForResult(new Intent(context, TagSelectActivity.class)
                .putExtra("type", type).putExtra("ids", ids).putExtra("isCommit", isCommit)
                .putExtra("tags", tags), 102);
    }

    /**
     * @param type    标签类型（1:相册标签，2:视频标签）
     */
    public static void actionStart2(Activity context, int type, String ids, String tags, boolean isCommit) {
        context.startActivityForResult(new Intent(context, TagSelectActivity.class)
                .putExtra("type", type).putExtra("ids", ids).putExtra("isCommit", isCommit)
                .putExtra("tags", tags), 103);
    }


    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_tag_select;
    }

    @Override
    protected void findViews() {
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvOK = (TextView) findViewById(R.id.tvOK);
    }

    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ids = getIntent().getStringExtra("ids");
        // type defaults to 0 when the extra is missing; notifyPage then refreshes nothing, and 0
        // is sent as the type.
        type = getIntent().getIntExtra("type", 0);
        isCommit = getIntent().getBooleanExtra("isCommit", false);
        tags = getIntent().getStringExtra("tags");
        // The extras must be read first, because getTagList sends type and the adapter later reads
        // tags.
        getTagList();
    }

    private void getTagList() {
        SpaceHttpRequest.getInstance().getTagList(this,
                SpaceApplication.getInstance().getLoginInfo().getUuid(),
                type, new SpaceHttpHandler<TagListResult>(this, true) {
                    @Override
                    public void onGetDataSuccess(TagListResult result) {
                        if (result != null && result.list != null
                                && result.list.size() > 0) {
                            // OK is enabled here, once a non-empty tag list has arrived.
                            tvOK.setEnabled(true);
                            tagList = result.list;
                            initTagViewData();
                        } else {
                            // This branch is also reached when result is null, and
                            // the default message is then shown.
                            if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "获取标签失");
                            }
                        }

                    }
                });
    }

    private void initTagViewData() {
        if (tagList != null && tagList.size() > 0) {
            // Uses the string constructor: a tag is preselected when its name is one of the
            // comma-joined names in tags.
            tagAdapter = new TagAdapter2(this, tagList, tags);
            // Two columns per row.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
            listview_tag.setLayoutManager(manager);
            listview_tag.addItemDecoration(new SpaceItemDecoration(20));
            listview_tag.setAdapter(tagAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel: {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
            break;
            case R.id.tvOK: {
                addTag();
            }
            break;
            default:
                break;
        }

    }

    /**
     * 添加标签
     */
    private void addTag() {
        // Until the tag list arrives, tagAdapter is null and OK does nothing.
        if (tagAdapter != null) {
            final List<TagBean> selectTagData = tagAdapter.getSelectTagData();
            final StringBuilder builderTag = new StringBuilder();
            if (selectTagData != null && selectTagData.size() > 0) {
                // Joins names with commas and no spaces, the form TagAdapter2's string constructor
                // reads. Checked A, B and C give "A,B,C"; with nothing checked the string is
                // empty.
                for (int i = 0; i < selectTagData.size(); i++) {
                    builderTag.append(selectTagData.get(i).getTag_name());
                    if (i < selectTagData.size() - 1) {
                        builderTag.append(",");
                    }
                }
            }
            // Without commit, the page returns at once, even when nothing is checked.
            if (!isCommit) {
                Intent intent = new Intent();
                intent.putExtra("tags", builderTag.toString());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // When ids is empty in commit mode, the click does nothing and the page stays open.
            if (!StringUtil.isEmpty(ids)) {
                // OK stays disabled while the request runs so it cannot be sent twice; the
                // success, timeout and failure callbacks each turn it back on.
                tvOK.setEnabled(false);
                SpaceHttpRequest.getInstance().setTag(this,
                        SpaceApplication.getInstance().getLoginInfo().getUuid(),
                        type, ids, builderTag.toString(), new SpaceHttpHandler<BaseBean>(
                                this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean result) {
                                tvOK.setEnabled(true);
                                // Status 0 counts as success; only then is the result set,
                                // observers notified and the page closed. Any other status keeps
                                // the page open with the server message or a default text.
                                if (result.getStatus() == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("tags", builderTag.toString());
                                    setResult(RESULT_OK, intent);
                                    SpaceUtils.showToast(TagSelectActivity.this.getContext(), "设置标签成功");
                                    notifyPage();
                                    finish();
                                } else {
                                    if (!StringUtil.isEmpty(result.getMessage())) {
                                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(getApplicationContext(), "设置标签失败");
                                    }
                                }

                            }

                            @Override
                            public void onNetWorkTimeOut() {
                                super.onNetWorkTimeOut();
                                tvOK.setEnabled(true);
                            }

                            @Override
                            public void onNetWorkFailure() {
                                super.onNetWorkFailure();
                                tvOK.setEnabled(true);
                            }
                        });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change. On a 1080×1920 display the window becomes 756 wide and 1152
        // high (0.7 and 0.6 of the sides, truncated), centered and with no dimming behind it.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.0f; // 设置黑暗度
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p); // 设置生效
    }

    private void notifyPage() {
        // Types 3 to 5 share the generic refresh; any other type, including the default 0,
        // notifies nobody.
        switch (type) {
            case 1://相册标签
                AlbumUserSubject.getInstance().refreshAlbum();
                break;
            case 2://视频标签
                VideoUserSubject.getInstance().refreshVideo();
                break;
            case 3:
            case 4:
            case 5:
                RefreshUserSubject.getInstance().refreshData();
                break;
            default:
                break;
        }
    }

}
