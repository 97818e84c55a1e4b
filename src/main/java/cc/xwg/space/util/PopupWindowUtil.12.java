package cc.xwg.space.util;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.square.ISquareViewNew;
import cc.xwg.space.ui.workNew.IMoreView;

/**
 * 弹窗
 *
 */
public class PopupWindowUtil {

    /**
     * Holds only the most recently opened popup. Each show method replaces it through
     * initPopuWindow, and every item listener closes it through dismissPopuWindow, so one instance
     * of this class manages one popup at a time.
     */
    private PopupWindow popuWindow = null;

    /**
     * 外链文件夹-更多操作弹窗
     */
    public void showLinkFolderPop(Context context, View v, final IMoreView iMoreView, int flag, int type) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_link_folder, null);
        initPopuWindow(context, pView, false, false);
        // The content view has to be measured before its position is worked out, because nothing
        // has laid it out yet and its measured width and height are still zero.
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The measured content view is passed in here, so calculatePopWindowPos is called only
        // after the measure call above has run.
        int[] location = calculatePopWindowPos(v, pView);
        // Moves the popup 20 pixels toward the start edge. For example, a computed x of 500 shows
        // the popup at x 480.
        location[0] = location[0] - 20;
        // With TOP | START gravity the offsets are read as window coordinates. The anchor view
        // only supplies the window token.
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        // Setting the soft input mode after the popup is shown relies on PopupWindow applying the
        // change to the window that is already showing.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 专题排序
        pView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each item closes the popup before calling back, so anything the callback opens
                // is not stacked under this menu.
                dismissPopuWindow();
                // The callback may be null. In that case the item only closes the popup.
                if (iMoreView != null) {
                    iMoreView.clickSubjectSort();
                }

            }
        });

        // 标记
        pView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickMark();
                }

            }
        });

        // 清空标记
        pView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickMarkClear();
                }
            }
        });

        // 提示
        pView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickTips();
                }
            }
        });

        // 搜索
        pView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSearch();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // 切换排列方式2
        pView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch2();
                }
            }
        });

        // 切换排列方式3
        pView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch3();
                }
            }
        });


        // These lookups run after the popup is already on screen, so the visibility changes below
        // happen on a visible popup rather than before it is first shown.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        LinearLayout layout_mark = (LinearLayout) pView.findViewById(R.id.layout_mark);
        LinearLayout layout_switch_1 = (LinearLayout) pView.findViewById(R.id.layout_switch_1);
        LinearLayout layout_switch_2 = (LinearLayout) pView.findViewById(R.id.layout_switch_2);
        LinearLayout layout_switch_3 = (LinearLayout) pView.findViewById(R.id.layout_switch_3);
        TextView tvSearch = (TextView) pView.findViewById(R.id.tvSearch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        LinearLayout layout_subject_sort = (LinearLayout) pView.findViewById(R.id.layout_subject_sort);

        // The flag sets the search label and which rows are shown. Flag 0 and any value outside 1
        // to 5 leave the layout as inflated. Flags 3 and 4 hide layout_switch_2, but the type
        // block below sets it to GONE again in every branch.
        switch (flag) {
            case 0:
                break;
            case 1:
                tvSearch.setText("搜索照片");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 2:
                tvSearch.setText("搜索视频");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 3:
                tvSearch.setText("搜索专辑");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 4:
                tvSearch.setText("搜索荣誉");
                layout_switch_2.setVisibility(View.GONE);
                layout_mark.setVisibility(View.GONE);

                break;
            case 5:
                tvSearch.setText("搜索外链");
                layout_switch.setVisibility(View.VISIBLE);
                layout_mark.setVisibility(View.GONE);

                break;
            default:
                break;
        }

        // This block runs after the flag switch, so its settings win wherever the two touch the
        // same row. The last branch covers type 0 and any unknown value, and it gives the same
        // result as type 2.
        if (type == 1) {
            layout_switch_1.setVisibility(View.GONE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);

        } else if (type == 2) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);

        } else if (type == 3) {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.GONE);
            // Type 3 is the only case that shows the subject sort row.
            layout_subject_sort.setVisibility(View.VISIBLE);

        } else {
            layout_switch_1.setVisibility(View.VISIBLE);
            layout_switch_2.setVisibility(View.GONE);
            layout_switch_3.setVisibility(View.VISIBLE);
            layout_subject_sort.setVisibility(View.GONE);
        }


    }

    /**
     * 广场-更多弹窗
     */
    public void showSquareMorePop(Context context, View v, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(
                R.layout.pop_square_more, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        // The square popup uses a larger 40 pixel shift toward the start edge. The other anchored
        // popups here shift by 20.
        location[0] = location[0] - 40;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 发布
        pView.findViewById(R.id.tvPublish).setOnClickListener(clickListener);
        // 分享
        pView.findViewById(R.id.tvShare).setOnClickListener(clickListener);
        // 关注
        pView.findViewById(R.id.tvFollow).setOnClickListener(clickListener);
        // 搜索
        pView.findViewById(R.id.tvSearch).setOnClickListener(clickListener);
        // 提示
        pView.findViewById(R.id.tvTips).setOnClickListener(clickListener);
    }

    /**
     * 广场-我的发布弹窗
     */
    public void showSquareMyPublishPop(final int position, Context context, View v, final SquareInfo packageInfo, final ISquareViewNew iPackageViewNew) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(
                R.layout.pop_square_mypublish_detail, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 重发
        pView.findViewById(R.id.tvResend).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed first. The callback then runs only when both the callback
                // and the item are non-null.
                dismissPopuWindow();
                if (iPackageViewNew != null && packageInfo != null) {
                    // The position is the captured method argument, so it reflects the list
                    // position at the moment the popup opened.
                    iPackageViewNew.clickResend(position, packageInfo);
                }
            }
        });

        // 转发
        pView.findViewById(R.id.tvTransfer).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (iPackageViewNew != null && packageInfo != null) {
                    iPackageViewNew.clickTransfer(position, packageInfo);
                }
            }
        });
    }

    /**
     * 工作文件夹-专题更多弹窗
     */
    public void showWorkfolderPopSubject(Context context, View v, final IMoreView iMoreView, int flag, int sortType, boolean delete) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_workfolder_detail_subject, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The create item is fetched here, but its label is set only in the flag switch at the
        // end.
        TextView tvCreate = (TextView) pView.findViewById(R.id.tvCreate);
        // When delete is true, the modify and delete items and their divider lines are hidden.
        if (!delete) {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        } else {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }

        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });

        // 新建
        pView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });

        // 按创建时间排序
        pView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        // 按名称排序
        pView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });

        // 按使用量排序
        pView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        // 修改
        pView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });


        // 删除
        pView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // The flag sets the create label and whether the switch row is shown. Flag 0 and any value
        // outside 1 to 5 leave the inflated defaults. The sortType argument is never read.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        switch (flag) {
            case 0:
                break;
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);

                break;
            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);

                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }


    }

    /**
     * 外链文件夹-专题更多弹窗
     */
    public void showLinkfolderPopSubject(Context context, View v, final IMoreView iMoreView, int flag, int sortType, boolean delete) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_linkfolder_detail_subject, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = calculatePopWindowPos(v, pView);
        location[0] = location[0] - 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0], location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Same rules as showWorkfolderPopSubject, but with a different layout resource.
        TextView tvCreate = (TextView) pView.findViewById(R.id.tvCreate);
        if (!delete) {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
        } else {
            pView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
            pView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
            pView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
        }

        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickShow();
                }
            }
        });

        // 新建
        pView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickCreate();
                }
            }
        });

        // 按创建时间排序
        pView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortCreatAt();
                }
            }
        });

        // 按名称排序
        pView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortName();
                }
            }
        });

        // 按使用量排序
        pView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSortUsed();
                }
            }
        });

        // 修改
        pView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectModify();
                }
            }
        });


        // 删除
        pView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSubjectDelete();
                }
            }
        });

        // 切换排列方式
        pView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissPopuWindow();
                if (iMoreView != null) {
                    iMoreView.clickSwitch();
                }
            }
        });

        // The flag mapping matches the work folder version one for one, so changes to the labels
        // need to be made in both places.
        LinearLayout layout_switch = (LinearLayout) pView.findViewById(R.id.layout_switch);
        TextView tvSwitch = (TextView) pView.findViewById(R.id.tvSwtich);
        switch (flag) {
            case 0:
                break;
            case 1:
                tvCreate.setText("新建相册");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 2:
                tvCreate.setText("新建视频夹");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvCreate.setText("上传专辑");
                layout_switch.setVisibility(View.GONE);

                break;
            case 4:
                tvCreate.setText("新建文件夹");
                layout_switch.setVisibility(View.GONE);

                break;
            case 5:
                tvCreate.setText("上传外链");
                layout_switch.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }


    }

    /**
     * 外链文件夹-管理弹窗
     */
    public void showLinkFolderMgrPop(Context context, View v, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_edit_link_folder_new, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This aligns the popup's end edge with the anchor's end edge, then moves it 10 pixels
        // further toward the start edge. For example, a 300 pixel popup under a 100 pixel anchor
        // gives xoff = -300 + 100 - 10 = -210.
        int xoff = -pView.getMeasuredWidth() + v.getWidth() - 10;
        // showAsDropDown places the popup just below the anchor, offset by xoff. With a y offset
        // of 0 it sits directly under the anchor.
        popuWindow.showAsDropDown(v, xoff, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 修改
        pView.findViewById(R.id.tvEditAlbum).setOnClickListener(clickListener);
        // 删除
        pView.findViewById(R.id.tvDelAlbum).setOnClickListener(clickListener);
        // 上传
        pView.findViewById(R.id.tvUpload).setOnClickListener(clickListener);
        // 选择
        pView.findViewById(R.id.tvSelect).setOnClickListener(clickListener);
        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
        // 全部标记
        pView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        // 清空标记
        pView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
    }

    /**
     * 工作文件夹-管理弹窗
     */
    public void showWorkFolderMgrPop(Context context, View view, OnClickListener clickListener) {

        // 加载弹出框的布局
        View pView = LayoutInflater.from(context).inflate(R.layout.pop_edit_work_folder_new, null);
        initPopuWindow(context, pView, false, false);
        pView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Same end-edge alignment as the link folder manager popup, with the same 10 pixel extra
        // shift toward the start edge.
        int xoff = -pView.getMeasuredWidth() + view.getWidth() - 10;
        popuWindow.showAsDropDown(view, xoff, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 修改
        pView.findViewById(R.id.tvEditAlbum).setOnClickListener(clickListener);
        // 删除
        pView.findViewById(R.id.tvDelAlbum).setOnClickListener(clickListener);
        // 上传
        pView.findViewById(R.id.tvUpload).setOnClickListener(clickListener);
        // 选择
        pView.findViewById(R.id.tvSelect).setOnClickListener(clickListener);
        // 显示隐藏
        pView.findViewById(R.id.tvShow).setOnClickListener(clickListener);
        // 全部标记
        pView.findViewById(R.id.tvMarkAll).setOnClickListener(clickListener);
        // 清空标记
        pView.findViewById(R.id.tvMarkAllClear).setOnClickListener(clickListener);
    }

}
