package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.FileFolderBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.file.IDocumentViewNew;
import cc.xwg.space.ui.file.IFileViewNew;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.workNew.IMoreView;
import com.loopj.android.http.RequestParams;

public class PopupWindowUtil {

    private PopupWindow popuWindow = null;
    private boolean isOutsideTouchable = true;
    public void showMoreImageListMgrPop(Context context, View view, View.OnClickListener listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_more_menu, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 40, loc[1] - 40);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        popView.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
        popView.findViewById(R.id.tvDownload).setOnClickListener(listener);
        popView.findViewById(R.id.tvMove).setOnClickListener(listener);

        popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);


        ((TextView) popView.findViewById(R.id.tvDownload)).setText("下载原图");
        ((TextView)popView.findViewById(R.id.tvMove)).setText("移动照片");


    }
    public void showDocumentPop(Context context, View view,final IMoreView iMoreView) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        View layout_switch = popView.findViewById(R.id.layout_switch);
        layout_switch.setVisibility(View.GONE);
        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        popView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });


        popView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });



        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

    }
    public void showDocumentPopSubject(Context context, View view,final IMoreView iMoreView,boolean filterSubject) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_subject, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);


        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LinearLayout layout_switch_1 = (LinearLayout) popView.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) popView.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) popView.findViewById(R.id.layout_switch_3);
        LinearLayout layout_sort = (LinearLayout) popView.findViewById(R.id.layout_sort);
        LinearLayout layout_subject_sort = (LinearLayout) popView.findViewById(R.id.layout_subject_sort);
        LinearLayout layout_sort_create_at = (LinearLayout) popView.findViewById(R.id.layout_sort_create_at);
        if (filterSubject) {
            layout_sort.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.VISIBLE);
        }else{
            layout_sort.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
            layout_switch_1.setVisibility(View.GONE);
        }
        popView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }
            }
        });

        popView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch();
                }
            }
        });
        popView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch2();
                }
            }
        });
        popView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {

                    iMoreView.clickSwitch3();
                }
            }
        });

        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });
        popView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });


        popView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });


        popView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });
        popView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

    }
    public void showDocumentPop2(final Context context, View view,final FileFolderBean netAlbumInfo,final IDocumentViewNew albumView,boolean b,boolean isTeachSubject) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_document_detail_3, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);
        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);
        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        if (isTeachSubject) {
            layout_subject.setVisibility(View.VISIBLE);
        }else{
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickShow(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvSubject).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickSubject(netAlbumInfo);
                }
            }
        });

        popView.findViewById(R.id.tvMarkAll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAll(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickMarkAllClear(netAlbumInfo);
                }
            }
        });
        tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickDelete(netAlbumInfo);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }

            }
        });

        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickFileManage(netAlbumInfo);
                }
            }
        });

    }
    public void showDocumentPop3(final Context context, View view,final FileBean fileBean,final IFileViewNew fileView,boolean b) {
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_file_detail_4, null);
        initPopuWindow(context, popView, false, false);
        popView.measure(0,0);
        int[] loc = calculatePopWindowPos(view, popView);
        popuWindow.showAtLocation(view, Gravity.TOP | Gravity.START, loc[0] - 20, loc[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        popView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickShow(fileBean);
                }
            }
        });

        popView.findViewById(R.id.tvView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickView(fileBean);
                }
            }
        });

        popView.findViewById(R.id.tvRename).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clikRename(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickDownload(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                if (fileView != null && fileBean != null) {
                    fileView.clickMove(fileBean);
                }
            }
        });
        popView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissPopuWindow();
                new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileView != null && fileBean != null) {
                            fileView.clickDelete(fileBean);
                        }
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();

            }
        });
    }
    //显示设置密码的pop
    public void showSecuritySetPassword(final Context context,View view) {
        if(context==null){
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_security_set_password, null);
        isOutsideTouchable = false;
        initPopuWindow(context, popView, false);
        popuWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        if(view==null){
            view=popView;
        }
        popuWindow.showAtLocation(view, Gravity.CENTER,0,0);
        Activity activity = (Activity)context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText password_1 = (EditText)popView.findViewById(R.id.password_1);
        final EditText password_2 = (EditText)popView.findViewById(R.id.password_2);
        final TextView tvSure = (TextView)popView.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String password1 = password_1.getText().toString().trim();
                String password2 = password_2.getText().toString().trim();
                if (StringUtil.isEmpty(password1)) {
                    DialogNewActivity.actionStart(context,"请输入密码");
                    return ;
                }else if(StringUtil.isEmpty(password2)){
                    DialogNewActivity.actionStart(context,"请输入确认密码");
                }else if(!password1.equals(password2)){
                    DialogNewActivity.actionStart(context,"密码与确认密码不一致");
                }else {
                    //提交到服务器保存
                    SecuritySetPasswordRequest(context,password1,tvSure);
                }
            }
        });
    }
    protected void SecuritySetPasswordRequest(final Context context,final String password, final TextView tvSure) {
        tvSure.setEnabled(false);
        RequestParams p = new RequestParams();
        p.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        p.put("password", MD5Util.stringToMD5(password));
        SpaceClient.getInstance().post(context, "https://i.cloudapp.example/Api/Security/set_password", p, new SpaceHttpHandler<BaseBean>(context,true) {

            @Override
            public void onGetDataSuccess(final BaseBean res) {
                tvSure.setEnabled(true);
                if (res != null && res.getStatus()==0) {
                    dismissPopuWindow();
                    SpaceUtils.showToast(context, "设置登入密码成功");
                }else {
                    if (!StringUtil.isEmpty(res.getMessage())) {
                        DialogNewActivity.actionStart(context,res.getMessage());
                    }else{
                        DialogNewActivity.actionStart(context,"设置登入密码失败");
                    }
                }
            }
            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSure.setEnabled(true);
            }
            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSure.setEnabled(true);
            }
        });

    }
}
