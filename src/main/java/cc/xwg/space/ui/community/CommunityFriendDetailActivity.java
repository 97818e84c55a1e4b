/*
 * Shows one community friend's profile and offers actions on that friend: messaging, pushing
 * friends to them, editing the remark, opening two package lists, deleting, granting partner
 * status and copying their id. The bean arrives in the launching intent and is drawn at once by
 * initViewData. getCommunityFriendInfo then replaces it with the server's copy and draws it again.
 * While the activity is alive it is registered with CommunityFriendUserSubject, and among the
 * observer callbacks only modifyFriend changes anything. Each network action sends the logged-in
 * user's uuid plus this friend's suid, and treats status 0 as success.
 */
package cc.xwg.space.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityFriendObserver;
import cc.xwg.space.observer.CommunityFriendUserSubject;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceivePackages1ListActivity;
import cc.xwg.space.ui.cloudTransceiver.CloudTransceivePackages2ListActivity;
import cc.xwg.space.ui.contact.MessageOtherActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * Description：圈友详情
 */
public class CommunityFriendDetailActivity extends PBaseActivity implements CommunityFriendObserver, View.OnClickListener {

    private TextView tv_copy, tv_ccid, tv_name, tv_old_name, tv_add_time, tv_add_method, tv_remark;
    private ImageView ivHead;
    private LinearLayout layout_cp;

    /**
     * The friend on screen. It is replaced by the server response and by modifyFriend, and the
     * click handlers read it. It stays null when the intent carried no bean, and the actions
     * guarded by a null check then do nothing.
     */
    private CommunityFriendBean communityFriend;
    /**
     * 是否是我自己
     */
    private boolean isMine;

    /**
     * Every displayed avatar uses default_icon while loading, for an empty URI and on failure. It
     * is cached in memory and on disk, honours EXIF orientation and is drawn with corners rounded
     * by 10 pixels.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
            .showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    /**
     * Puts the bean under the key "community_friend", which initData reads back with
     * getSerializableExtra. Changing either key alone leaves the screen blank.
     */
    public static void actionStart(Context context, CommunityFriendBean communityFriend) {
        Intent intent = new Intent(context, CommunityFriendDetailActivity.class);
        intent.putExtra("community_friend", communityFriend);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_community_friend_detail;
    }

    @Override
    protected void findViews() {
        findTitleView();
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_ccid = (TextView) findViewById(R.id.tv_ccid);
        tv_old_name = (TextView) findViewById(R.id.tv_old_name);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_add_method = (TextView) findViewById(R.id.tv_add_method);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        layout_cp = (LinearLayout) findViewById(R.id.layout_cp);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.layout_message).setOnClickListener(this);
        findViewById(R.id.layout_push_friend).setOnClickListener(this);
        findViewById(R.id.layout_remark_edit).setOnClickListener(this);
        findViewById(R.id.layout_box_1).setOnClickListener(this);
        findViewById(R.id.layout_box_2).setOnClickListener(this);
        findViewById(R.id.layout_delete).setOnClickListener(this);
        findViewById(R.id.layout_cp).setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        // Registers this activity as an observer so the subject can push friend changes here. The
        // matching unregister is in onDestroy.
        CommunityFriendUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in setListener, so the subject stops calling back into a
        // destroyed activity.
        CommunityFriendUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        // The cast requires the extra to be a CommunityFriendBean. A missing extra yields null,
        // and then neither the views nor the server request are touched.
        communityFriend = (CommunityFriendBean) getIntent().getSerializableExtra("community_friend");
        if (communityFriend != null) {
            // Draws the intent's copy first so the screen is filled before the network call
            // answers. The fetch below then redraws with fresher data.
            initViewData();
            getCommunityFriendInfo();
        }
    }

    /**
     * Copies each bean field into its view. Any empty field is written as an empty string, so a
     * redraw after a refresh or a modifyFriend never leaves text from the previous bean behind.
     */
    private void initViewData() {
        if (communityFriend != null) {
            if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                // The suid is formatted into the str_space_230 template before display rather than
                // shown raw.
                String showSuid = String.format(getString(R.string.str_space_230), communityFriend.getSuid());
                tv_ccid.setText(showSuid);
                // When the suid belongs to the logged-in user, both package-list entries are
                // hidden. Otherwise they are made visible again, which matters because this method
                // can rerun with a different bean.
                isMine = SpaceUtils.isMinePage(communityFriend.getSuid());
                if (isMine) {
                    findViewById(R.id.layout_box_1).setVisibility(View.GONE);
                    findViewById(R.id.layout_box_2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.layout_box_1).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_box_2).setVisibility(View.VISIBLE);
                }

            } else {
                tv_ccid.setText("");
            }

            if (!StringUtil.isEmpty(communityFriend.getName())) {
                tv_name.setText(communityFriend.getName());
            } else {
                tv_name.setText("");
            }

            ImageLoader.getInstance().displayImage(communityFriend.getFaceimg(), ivHead, imageOption);
            ImageLoader.getInstance().displayImage(communityFriend.getFaceimg(), ivHead, imageOption);

            if (!StringUtil.isEmpty(communityFriend.getOld_name())) {
                tv_old_name.setText(communityFriend.getOld_name());
            } else {
                tv_old_name.setText("");
            }

            if (!StringUtil.isEmpty(communityFriend.getAdd_time())) {
                // add_time is parsed to a long by DateUtil.timeToLong2 and rendered as a date
                // only. For example, a time on the fifth of March would show as year-03-05.
                final String addTime = DateUtil.showTimeSimpleFormat(DateUtil.timeToLong2(communityFriend.getAdd_time()),
                        "yyyy-MM-dd");
                tv_add_time.setText(addTime);
            } else {
                tv_add_time.setText("");
            }

            if (!StringUtil.isEmpty(communityFriend.getCreate_method())) {
                tv_add_method.setText(communityFriend.getCreate_method());
            } else {
                tv_add_method.setText("");
            }

            if (!StringUtil.isEmpty(communityFriend.getRemark())) {
                tv_remark.setText(communityFriend.getRemark());
            } else {
                tv_remark.setText("");
            }

            // The line count is only known after layout, so the check is posted to run after the
            // view has measured the new text. A one-line remark is right-aligned, while a remark
            // that wraps to two or more lines is left-aligned.
            tv_remark.post(() -> {
                if (tv_remark.getLineCount() > 1) {
                    tv_remark.setGravity(Gravity.LEFT);
                } else {
                    tv_remark.setGravity(Gravity.RIGHT);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. The branches that need a suid do nothing when
        // the bean or its suid is missing.
        int i = v.getId();
        if (i == R.id.layout_message) {
            if (communityFriend != null) {
                if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                    MessageOtherActivity.actionStart(this, communityFriend.getSuid(), communityFriend.getName());
                }
            }
        } else if (i == R.id.layout_push_friend) {
            // Opens the friend list in select mode with argument 1. Pushing the chosen friends
            // happens later, in onActivityResult.
            CommunityFriendListActivity.actionStartSelect(this, 1);
        } else if (i == R.id.layout_remark_edit) {
            // Passes the current bean, which may be null, to the remark editor. An edited remark
            // comes back through modifyFriend.
            CommunityFriendRemarkModifyActivity.actionStart(getContext(), communityFriend);
        } else if (i == R.id.layout_box_1) {
            if (communityFriend != null) {
                if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                    CloudTransceivePackages1ListActivity.actionStart(this, communityFriend.getSuid());
                }
            }
        } else if (i == R.id.layout_box_2) {
            if (communityFriend != null) {
                if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                    CloudTransceivePackages2ListActivity.actionStart(this, communityFriend.getSuid());
                }
            }
        } else if (i == R.id.layout_delete) {
            deleteFriendDialog();
        } else if (i == R.id.layout_cp) {
            // Falls back to an empty name so the confirmation text never contains "null".
            String userName = "";
            if (communityFriend != null && !StringUtil.isEmpty(communityFriend.getName())) {
                userName = communityFriend.getName();
            }
            // The partner grant runs only after the user confirms, and this dialog is built with
            // outside-touch dismissal turned off.
            new CommonDialogNew2.Builder(CommunityFriendDetailActivity.this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            authorisationToCp();
                        }
                    })
                    .setContent("您确定授权" + userName + "为CC合伙人吗？")
                    .setOutTouchDismiss(false)
                    .create()
                    .show();
        } else if (i == R.id.tv_copy) {
            if (communityFriend != null) {
                // Fills the str_space_476 template with name then suid, in that order, and puts
                // the result on the clipboard through SpaceUtils.copyContent.
                String text = String.format(getString(R.string.str_space_476), communityFriend.getName(),
                        communityFriend.getSuid());
                SpaceUtils.copyContent(CommunityFriendDetailActivity.this, text);
            }
        }
    }

    /**
     * Removes the friend on the server for the logged-in user. It is reached only from the confirm
     * button of deleteFriendDialog.
     */
    private void communityRemoveFriend() {
        if (communityFriend != null) {
            if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityRemoveFriend(CommunityFriendDetailActivity.this, uuid,
                        communityFriend.getSuid(), new SpaceHttpHandler<BaseBean>(CommunityFriendDetailActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean) {
                                if (bean.getStatus() == 0) {
                                    SpaceUtils.showToast(CommunityFriendDetailActivity.this.getApplicationContext(), "删除成功");
                                    // On success it tells the subject about the deletion so other
                                    // observers can drop the friend, then closes this screen.
                                    CommunityFriendUserSubject.getInstance().deleteFriend(communityFriend);
                                    CommunityFriendDetailActivity.this.finish();
                                } else {
                                    // On failure it shows the server's message in a dialog
                                    // activity, or the fixed "删除失败" text when the message is
                                    // empty.
                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getApplicationContext(), bean.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getContext(),
                                                "删除失败");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fetches the full record for this suid. On status 0 the response bean itself becomes
     * communityFriend, and the views are redrawn.
     */
    private void getCommunityFriendInfo() {
        if (communityFriend != null) {
            if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().communityGetFriendInfo(this, uuid, communityFriend.getSuid(), new SpaceHttpHandler<CommunityFriendBean>(
                        this, true) {
                    @Override
                    public void onGetDataSuccess(CommunityFriendBean bean) {
                        if (bean.getStatus() == 0) {
                            communityFriend = bean;
                            initViewData();
                        } else {
                            // On failure it shows the server's message, or "获取圈友详情失败" when that
                            // message is empty. The intent's data stays on screen.
                            if (!StringUtil.isEmpty(bean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getContext(),
                                        "获取圈友详情失败");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The observer methods below are empty except modifyFriend, so list refreshes, scrolling,
     * letter changes, additions and deletions leave this screen unchanged.
     */
    @Override
    public void refreshData(int type) {

    }

    @Override
    public void onScrollToEnd() {

    }

    @Override
    public void onScrollToStart() {

    }

    @Override
    public void refreshFriend() {

    }

    @Override
    public void letterChanged(String letter) {

    }

    /**
     * A null bean is ignored. Otherwise the notified bean replaces the current one wholesale and
     * every view is redrawn from it.
     */
    @Override
    public void modifyFriend(CommunityFriendBean bean) {
        if (bean != null) {
            this.communityFriend = bean;
            initViewData();
        }
    }

    @Override
    public void addFriend(CommunityFriendBean bean) {

    }

    @Override
    public void deleteFriend(CommunityFriendBean bean) {

    }

    /**
     * Acts only on RESULT_OK with request code 10002. It reads the chosen friends from
     * "CIRCLE_SELECT_MEMBERS", and an absent or empty list sends nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            ArrayList<CommunityFriendBean> selectList = (ArrayList<CommunityFriendBean>) data.getSerializableExtra
                    ("CIRCLE_SELECT_MEMBERS");
            if (selectList != null) {
                if (selectList.size() > 0) {
                    communityPushFriendRequest(selectList);
                }
            }
        }
    }

    /**
     * Sends the suids of the chosen friends, together with the suid of the friend on this screen,
     * in a single push request.
     */
    private void communityPushFriendRequest(ArrayList<CommunityFriendBean> selectList) {
        if (communityFriend != null && !StringUtil.isEmpty(communityFriend.getSuid())) {
            if (selectList != null && selectList.size() > 0) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                StringBuilder buffer = new StringBuilder();
                if (selectList != null && selectList.size() > 0) {
                    // Joins the suids with commas and appends a comma only before every element
                    // except the last. For suids a, b and c the result is "a,b,c", and a single
                    // pick gives just "a".
                    for (int i = 0; i < selectList.size(); i++) {
                        buffer.append(selectList.get(i).getSuid());
                        if (i < selectList.size() - 1) {
                            buffer.append(",");
                        }
                    }
                }

                SpaceHttpRequest.getInstance().communityPushFriend(CommunityFriendDetailActivity.this, uuid,
                        buffer.toString(), communityFriend.getSuid(), new SpaceHttpHandler<BaseBean>(
                                CommunityFriendDetailActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean) {
                                // Success only shows a toast and keeps the screen open, unlike
                                // delete and authorise, which close it.
                                if (bean.getStatus() == 0) {
                                    SpaceUtils.showToast(getContext(),
                                            "推送成功");
                                } else {
                                    // On failure it shows the server's message, or "推送失败" when
                                    // that message is empty.
                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getApplicationContext(), bean.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getContext(),
                                                "推送失败");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Grants partner status to this friend on the server. It runs only from the confirm button of
     * the dialog built in onClick.
     */
    private void authorisationToCp() {
        if (communityFriend != null) {
            if (!StringUtil.isEmpty(communityFriend.getSuid())) {
                String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
                SpaceHttpRequest.getInstance().authorisationToCp(CommunityFriendDetailActivity.this, uuid,
                        communityFriend.getSuid(), new SpaceHttpHandler<BaseBean>(
                                CommunityFriendDetailActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(BaseBean bean) {
                                if (bean.getStatus() == 0) {
                                    SpaceUtils.showToast(CommunityFriendDetailActivity.this.getApplicationContext(), "授权成功");
                                    // After a successful grant it notifies the subject's
                                    // deleteFriend with this bean, the same notice a removal
                                    // sends, and then closes the screen.
                                    CommunityFriendUserSubject.getInstance().deleteFriend(communityFriend);
                                    CommunityFriendDetailActivity.this.finish();
                                } else {
                                    // On failure it shows the server's message, or "授权失败" when
                                    // that message is empty.
                                    if (!StringUtil.isEmpty(bean.getMessage())) {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getApplicationContext(), bean.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(CommunityFriendDetailActivity.this.getContext(),
                                                "授权失败");
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 删除好友对话框
     */
    private void deleteFriendDialog() {
        // The removal request is sent only from the confirm button. Unlike the partner dialog,
        // this one can be dismissed by touching outside it.
        new CommonDialogNew2.Builder(CommunityFriendDetailActivity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        communityRemoveFriend();
                    }
                }).setContent("您确定删除吗？")
                .setOutTouchDismiss(true)
                .create().show();
    }

}
