package cc.xwg.space.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.SwitchUserAdapter;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.ui.setting.SwitchUserView;
import cc.xwg.space.ui.workNew.IMoreView;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtil {
	private PopupWindow popuWindow = null;

	/**
	 * Shows the "more" menu for a link list. type picks the search label and which switch rows
	 * show (1 to 5; any other value leaves the layout defaults and the default label); layoutType
	 * picks which of the three switch rows and the sort row are visible. Each item dismisses the
	 * popup before calling back, and a null iMoreView just closes the menu.
	 */
	public void showLinkPop4(final Context context, View view, final IMoreView iMoreView, int type, int layoutType) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_link_detail_5, null);
		initPopuWindow(context, contentView, false, false);
		// The content must be measured before the position is computed, because
		// calculatePopWindowPos reads the measured width and height.
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		// Coordinates are absolute screen positions, hence START | TOP gravity; the view argument
		// only supplies the window token.
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.findViewById(R.id.tvSubjectSort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectSort();
				}
			}
		});
		contentView.findViewById(R.id.tvMark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMark();
				}
			}
		});
		contentView.findViewById(R.id.tvMarkClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickMarkClear();
				}
			}
		});
		contentView.findViewById(R.id.tvTips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickTips();
				}
			}
		});
		contentView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSearch();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch2();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch3();
				}
			}
		});
		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		LinearLayout layoutMark = (LinearLayout) contentView.findViewById(R.id.layout_mark);
		LinearLayout layoutSwtich1 = (LinearLayout) contentView.findViewById(R.id.layout_switch_1);
		LinearLayout layoutSwtich2 = (LinearLayout) contentView.findViewById(R.id.layout_switch_2);
		LinearLayout layoutSwtich3 = (LinearLayout) contentView.findViewById(R.id.layout_switch_3);
		TextView tvSearch = (TextView) contentView.findViewById(R.id.tvSearch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		LinearLayout layoutSort = (LinearLayout) contentView.findViewById(R.id.layout_subject_sort);
		// Cases 3 and 4 hide the second switch row here, but the layoutType switch below sets that
		// row's visibility again, so the final state of layout_switch_2 is decided by layoutType.
		switch (type) {
		case 1:
			tvSearch.setText("搜索照片");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 2:
			tvSearch.setText("搜索视频");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 3:
			tvSearch.setText("搜索专辑");
			layoutSwtich2.setVisibility(View.GONE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 4:
			tvSearch.setText("搜索荣誉");
			layoutSwtich2.setVisibility(View.GONE);
			layoutMark.setVisibility(View.GONE);
			break;
		case 5:
			tvSearch.setText("搜索外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			layoutMark.setVisibility(View.GONE);
			break;
		}
		// layoutType runs last and overrides any switch-row visibility set above; the sort row is
		// hidden for every layoutType.
		switch (layoutType) {
		case 1:
			layoutSwtich1.setVisibility(View.GONE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
			break;
		case 2:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
			break;
		case 3:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.GONE);
			layoutSwtich3.setVisibility(View.GONE);
			layoutSort.setVisibility(View.GONE);
			break;
		default:
			layoutSwtich1.setVisibility(View.VISIBLE);
			layoutSwtich2.setVisibility(View.VISIBLE);
			layoutSwtich3.setVisibility(View.VISIBLE);
			layoutSort.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the "more" menu for a subject list. When isForbiddenEdit is true the modify and delete
	 * items and their divider lines are hidden.
	 */
	public void showWorkPopSubject(final Context context, View view, final IMoreView iMoreView, int type, int typeWork, boolean isForbiddenEdit) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_work_detail_subject, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCreate = (TextView) contentView.findViewById(R.id.tvCreate);
		// The create item is always hidden in this menu; the label set in the type switch below
		// never shows, though its click listener is still attached.
		tvCreate.setVisibility(View.GONE);
		if (!isForbiddenEdit) {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickShow();
				}
			}
		});
		contentView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickCreate();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectModify();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectDelete();
				}
			}
		});

		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});

		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		// Only types 1 to 5 set the create label and the switch row; other values keep the layout
		// defaults.
		switch (type) {
		case 1:
			tvCreate.setText("新建相册");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvCreate.setText("新建视频夹");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvCreate.setText("上传专辑");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 4:
			tvCreate.setText("新建文件夹");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 5:
			tvCreate.setText("上传外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Same as the subject menu, but the create item stays visible and three sort items are added
	 * (by creation time, name and usage).
	 */
	public void showFilePopSubject(final Context context, View view, final IMoreView iMoreView, int type, int typeWork, boolean isForbiddenEdit) {
		/*
		 * 获取弹出布局
		 */
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_file_detail_subject, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(view, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(view, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvCreate = (TextView) contentView.findViewById(R.id.tvCreate);
		if (!isForbiddenEdit) {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.VISIBLE);
		} else {
			contentView.findViewById(R.id.tvSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectModify).setVisibility(View.GONE);
			contentView.findViewById(R.id.tvSubjectDelete).setVisibility(View.GONE);
			contentView.findViewById(R.id.lineSubjectDelete).setVisibility(View.GONE);
		}
		contentView.findViewById(R.id.tvShow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickShow();
				}
			}
		});
		contentView.findViewById(R.id.tvCreate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickCreate();
				}
			}
		});
		contentView.findViewById(R.id.tvsortCreatat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortCreatAt();
				}
			}
		});
		contentView.findViewById(R.id.tvsortName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortName();
				}
			}
		});
		contentView.findViewById(R.id.tvsortUsed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSortUsed();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectModify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectModify();
				}
			}
		});
		contentView.findViewById(R.id.tvSubjectDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSubjectDelete();
				}
			}
		});
		contentView.findViewById(R.id.tvSwtich).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (iMoreView != null) {
					iMoreView.clickSwitch();
				}
			}
		});
		LinearLayout layoutSwtich = (LinearLayout) contentView.findViewById(R.id.layout_switch);
		TextView tvSwitch = (TextView) contentView.findViewById(R.id.tvSwtich);
		// Only types 1 to 5 set the create label and the switch row; other values keep the layout
		// defaults.
		switch (type) {
		case 1:
			tvCreate.setText("新建相册");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvCreate.setText("新建视频夹");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvCreate.setText("上传专辑");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 4:
			tvCreate.setText("新建文件夹");
			layoutSwtich.setVisibility(View.GONE);
			break;
		case 5:
			tvCreate.setText("上传外链");
			layoutSwtich.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 计算弹出窗口的显示位置
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = SpaceApplication.getInstance().screen_height;
		final int screenWidth = SpaceApplication.getInstance().screen_width;
		// Measuring with 0,0 is an unspecified measure spec, so the popup reports its natural
		// content size; that size drives both the up/down choice and the right alignment.
		contentView.measure(0, 0);
		// 获取布局控件的宽高
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);

		if (isNeedShowUp) {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}

	/**
	 * 显示切换用户列表
	 *
	 * @param context
	 * @param parentView
	 * @param onChangeUserListener
	 */
	public void showMultiUserView(final Context context, final View parentView, final SwitchUserView.OnChangeUserListener onChangeUserListener) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_multiuser_view, null);
		initPopuWindow(context, contentView, false, false);
		contentView.measure(0, 0);
		int[] popPos = calculatePopWindowPos(parentView, contentView);
		/*
		 * 调整X坐标
		 */
		popPos[0] -= 20;
		popuWindow.showAtLocation(parentView, Gravity.START | Gravity.TOP, popPos[0], popPos[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ListView userListView = (ListView) contentView.findViewById(R.id.user_list_view);
		final List<MutiUser> switchUserList = new ArrayList<>();
		final SwitchUserAdapter switchUserAdapter = new SwitchUserAdapter(context, switchUserList);
		userListView.setAdapter(switchUserAdapter);
		userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// startChangeForUI is called before the login request so the caller can show
				// progress while it runs.
				if (onChangeUserListener != null) {
					onChangeUserListener.startChangeForUI();
				}
				// The switch logs in again with the saved mobile and password, passing the chosen
				// account's suid.
				String mobile = SharedPrefrenceUtil.getInstance(context).getString("mobile");
				String password = SharedPrefrenceUtil.getInstance(context).getString("password");
				MutiUser user = (MutiUser) parent.getItemAtPosition(position);
				loginSpace(context, mobile, password, user.getSuid(), parentView, switchUserList, position,
						switchUserAdapter, onChangeUserListener, false);
			}
		});
		// Tapping the background layout closes the popup.
		contentView.findViewById(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});
		// A null or empty account list leaves the popup with no rows.
		if (SpaceApplication.getInstance().getMultiUsers() != null && SpaceApplication.getInstance()
				.getMultiUsers().size() > 0) {
			// Copies into a new list so later changes to switchUserList, such as the isCurrent
			// flag, are not made on the application's list object itself. The MutiUser entries are
			// still shared.
			List<MutiUser> muiltLoginList = new ArrayList<>();
			for (MutiUser user : SpaceApplication.getInstance().getMultiUsers()) {
				muiltLoginList.add(user);
			}
			if (muiltLoginList.size() > 0) {
				switchUserList.addAll(muiltLoginList);
			}
		}
		// Marks the logged-in account as current and refreshes its avatar and name from the login
		// info; the loop stops at the first matching suid, so duplicates after it are not marked.
		String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
		for (int i = 0; i < switchUserList.size(); i++) {
			if (switchUserList.get(i).getSuid().equals(suid)) {
				switchUserList.get(i).setIsCurrent(true);
				switchUserList.get(i).setFaceimg(SpaceApplication.getInstance().getLoginInfo().getFaceimg());
				switchUserList.get(i).setName(SpaceApplication.getInstance().getLoginInfo().getName());
				break;
			}
		}
		switchUserAdapter.notifyDataSetChanged();
	}
}
