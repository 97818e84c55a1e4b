package cc.xwg.space.util;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.LinkFolderBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.bean.WorkInfoNew;
import cc.xwg.space.ui.linkfolder.ILinkFolderViewNew;
import cc.xwg.space.ui.linkfolder.ILinkView;
import cc.xwg.space.ui.subject.ISbujectViewNew;
import cc.xwg.space.ui.workfolder.IWorkFolderViewNew;
import cc.xwg.space.ui.workfolder.IWorkView;

/**
 * Builds the long-press style menus for subjects, work folders, works, link folders and links. One
 * instance keeps the current popup in popuWindow, so the click listeners act on whatever popup
 * this instance showed last, not on the one they were created with.
 */
public class PopupWindowUtil {
    /**
     * Shared by every show method and by dismissPopuWindow. Showing a second menu from the same
     * instance repoints this field, so listeners from the earlier menu then act on the newer
     * popup.
     */
    private PopupWindow popuWindow = null;

    /**
     * Shows the subject menu next to v. The tvSubject, tvMarkAll and tvMarkAllClear rows sit
     * inside layout_subject and appear only for member items. Edit and delete are hidden for the
     * subject titled "其它". isStaffSubject is accepted but not read here.
     */
    public void showSubjectPop2(final Context c, View v, final SubjectBean subjectBean,
                                final ISbujectViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        // The root is null, so the layout's own root LayoutParams are dropped. The popup's size
        // comes from the measure call below, not from a parent.
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_subject_detail_3, null);
        // This must run before showAtLocation, because popuWindow is read right after it.
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        // Moves the menu 20 raw pixels further left, not 20 dp. The visual offset therefore
        // changes with screen density.
        location[0] -= 20;
        // With TOP | START, the two offsets count from the top-left corner of the window, or the
        // top-right corner in right-to-left layouts.
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        // This is set after the popup is shown, so it affects an already attached window. Keep it
        // after showAtLocation, because moving it earlier changes when it applies.
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        // Non-member items get GONE rather than INVISIBLE, so the hidden rows take no space and
        // the menu shrinks.
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }


        // Only an exact match of the title "其它" hides edit and delete. A null bean, a null or
        // empty title, or any other text leaves both visible.
        if (subjectBean != null && !StringUtil.isEmpty(subjectBean.getTitle())
                && subjectBean.getTitle().equals("其它")) {
            tvEdit.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        } else {
            tvEdit.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
        }

        // Every row closes the menu first and then calls the view. Anything the callback opens
        // then does not stack under the still-visible popup. A null bean or null view only closes
        // the menu.
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickShowSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickSubjectSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickMarkAllSubject(subjectBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && subjectBean != null) {
                            albumView.clickMarkAllClearSubject(subjectBean);
                        }
                    }
                });
        // Delete goes through a confirmation dialog. The menu is closed before the dialog is
        // created.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                // The subject title is substituted into the str_space_113 template to build the
                // confirmation text. The title is read here, before the confirm-time null check
                // below.
                String content = String
                        .format(c.getString(R.string.str_space_113),
                                subjectBean.getTitle());
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The null checks run at confirm time, on the final references
                                // captured when the menu was built.
                                if (albumView != null && subjectBean != null) {
                                    albumView.clickDeleteSubject(subjectBean);
                                }
                            }
                        }).setContent(content)
                        .setOKContent(c.getString(R.string.str_space_122))
                        .setOutTouchDismiss(false).create().show();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && subjectBean != null) {
                    albumView.clickEditSubject(subjectBean);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && subjectBean != null) {
                    albumView.clickUploadSubject(subjectBean);
                }
            }
        });
    }


    /**
     * Same menu shape as the subject menu, for a work folder. It also has a document manager row.
     * Edit is always shown here, and delete uses a fixed confirmation text instead of the item
     * title.
     */
    public void showWorkFolderPop2(final Context c, View v, final WorkFolderBean netAlbumInfo,
                                   final IWorkFolderViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_work_folder_detail_3, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        // Member-only rows are collapsed with GONE for other items, the same as in the subject
        // menu.
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickShow(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickSubject(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAll(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAllClear(netAlbumInfo);
                        }
                    }
                });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                // The confirmation text is fixed, so it reads the same for every folder.
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (albumView != null && netAlbumInfo != null) {
                                    albumView.clickDelete(netAlbumInfo);
                                }
                            }
                        }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
            }
        });
        // Forced visible on each show, regardless of the layout's default. No item here is exempt
        // from editing.
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }
            }
        });
        // The document manager row is outside the isMemberItem switch. Whether it is visible comes
        // only from the layout.
        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickFileManage(netAlbumInfo);
                        }
                    }
                });
    }

    /**
     * Menu for a single work item: show, view, rename, download, move and delete. There is no
     * member switch and no title check, so every row in the layout is active. isStaffSubject is
     * not read.
     */
    public void showWorkPop6(final Context c, View v, final WorkInfoNew fileBean,
                             final IWorkView fileView, boolean isStaffSubject) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_work_detail_6, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickShow(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickView(fileBean);
                        }
                    }
                });

        popView.findViewById(R.id.tvRename).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clikRename(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDownload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickDownload(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMove).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickMove(fileBean);
                        }
                    }
                });
        // Only delete asks for confirmation. The other rows act at once after the menu closes.
        popView.findViewById(R.id.tvDelete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        new CommonDialogNew2.Builder(c)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (fileView != null && fileBean != null) {
                                            fileView.clickDelete(fileBean);
                                        }
                                    }
                                }).setContent("您确定删除吗？")
                                .setOutTouchDismiss(false).create().show();
                    }
                });
    }

    /**
     * Link-folder counterpart of showWorkFolderPop2, with the same rows, the same isMemberItem
     * switch and the same fixed delete text. It calls ILinkFolderViewNew instead.
     */
    public void showLinkFolderPop2(final Context c, View v, final LinkFolderBean netAlbumInfo,
                                   final ILinkFolderViewNew albumView, boolean isStaffSubject, boolean isMemberItem) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_link_folder_detail_3, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tvDel = (TextView) popView.findViewById(R.id.tvDel);
        TextView tvEdit = (TextView) popView.findViewById(R.id.tvEdit);
        TextView tvUpload = (TextView) popView.findViewById(R.id.tvUpload);

        LinearLayout layout_subject = (LinearLayout) popView.findViewById(R.id.layout_subject);
        if (isMemberItem) {
            layout_subject.setVisibility(View.VISIBLE);
        } else {
            layout_subject.setVisibility(View.GONE);
        }

        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickShow(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvSubject).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickSubject(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAll(netAlbumInfo);
                        }
                    }
                });
        popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickMarkAllClear(netAlbumInfo);
                        }
                    }
                });
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                new CommonDialogNew2.Builder(c)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (albumView != null && netAlbumInfo != null) {
                                    albumView.clickDelete(netAlbumInfo);
                                }
                            }
                        }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
            }
        });
        // Always visible, the same as for work folders.
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickEdit(netAlbumInfo);
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.this.dismissPopuWindow();
                if (albumView != null && netAlbumInfo != null) {
                    albumView.clickUpload(netAlbumInfo);
                }
            }
        });
        popView.findViewById(R.id.tvDocumentManager).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (albumView != null && netAlbumInfo != null) {
                            albumView.clickFileManage(netAlbumInfo);
                        }
                    }
                });
    }

    /**
     * Link counterpart of showWorkPop6, with the same six rows and a confirmation only on delete.
     * It calls ILinkView with a FileBean.
     */
    public void showLinkPop7(final Context c, View v, final FileBean fileBean, final ILinkView fileView, boolean isStaffSubject) {
        View popView = LayoutInflater.from(c).inflate(R.layout.pop_link_detail_7, null);
        initPopuWindow(c, popView, false, false);
        // 测量菜单弹出框
        popView.measure(0, 0);
        // 计算菜单弹出框在布局中显示的位置
        int[] location = calculatePopWindowPos(v, popView);
        location[0] -= 20;
        popuWindow.showAtLocation(v, Gravity.TOP | Gravity.START, location[0],
                location[1]);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popView.findViewById(R.id.tvShow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickShow(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickView(fileBean);
                        }
                    }
                });

        popView.findViewById(R.id.tvRename).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clikRename(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDownload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickDownload(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvMove).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        if (fileView != null && fileBean != null) {
                            fileView.clickMove(fileBean);
                        }
                    }
                });
        popView.findViewById(R.id.tvDelete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissPopuWindow();
                        // The dialog is built from c after the popup closes. c must still be able
                        // to show a dialog at click time, not just when the menu was opened.
                        new CommonDialogNew2.Builder(c)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (fileView != null && fileBean != null) {
                                            fileView.clickDelete(fileBean);
                                        }
                                    }
                                }).setContent("您确定删除吗？")
                                .setOutTouchDismiss(false).create().show();
                    }
                });
    }
}
