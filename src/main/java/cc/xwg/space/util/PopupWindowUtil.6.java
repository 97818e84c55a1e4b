package cc.xwg.space.util;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.SwitchUserAdapter;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.bean.NetVideo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.ChangeTabSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.ui.setting.SwitchUserView;

import com.google.gson.Gson;
import java.util.List;

public class PopupWindowUtil {
	
	private PopupWindow popuWindow = null;

	/**
	 * 登录空间，成功后切换当前账号
	 */
	public void loginSpace(final Context context,final String uid,final String pwd ,final String suid,final View vi,final List<MutiUser> accounts,final int position,final SwitchUserAdapter adapter,final SwitchUserView.OnChangeUserListener listener,final boolean registerJPush){
		// Logs in with the given account and, only when the response status is 0, makes it the
		// current account in the shared application state and in the switch-user list.
		// registerJPush is passed through unchanged, and the retry below always passes true.
		SpaceHttpRequest.getInstance().loginSpace(context, uid, pwd, suid, "", "", registerJPush, SpaceUtils.getVersion(context), new SpaceHttpHandler<LoginBean>(context, true) {

			@Override
			public void onGetDataSuccess(LoginBean loginBean) {
				if(loginBean.getStatus()==0){
					// The local database is cleared before the new account's data is stored, so
					// nothing from the previous account is read under the new login.
					SpaceUtils.deleteDataBase();
					if(loginBean.getUser() != null && loginBean.getUser().getCc_square() != null){
						// The auditor flag is saved only when both the user and its cc_square part
						// are present. Otherwise the previously saved value stays in place.
						SharedPrefrenceUtil.getInstance(context).saveBoolean("ccSquare_auditor",loginBean.getUser().getCc_square().isAuditor());
					}
					Gson gson = new Gson();
					String strLogin = gson.toJson(loginBean);
					//将返回的loginBean存入sp中
					SharedPrefrenceUtil.getInstance(context).saveString("loginInfo", strLogin);
					
					// Exactly one entry must end up current: all flags are cleared first, then
					// only the entry at position is set. position must be a valid index into
					// accounts, or get() throws.
					for (int i = 0; i < accounts.size(); i++) {
						accounts.get(i).setIsCurrent(false);
					}
					accounts.get(position).setIsCurrent(true);
					adapter.notifyDataSetChanged();
					// Per-account state held by the application is reset before the new user is
					// set, so no right bean or sc_token from the previous account survives the
					// switch.
					SpaceApplication.getInstance().setRightBean(null);
					SpaceApplication.getInstance().setSc_token("");
					SpaceApplication.getInstance().setLoginInfo(loginBean.getUser());
					SpaceApplication.getInstance().setMultiUsers(loginBean.getMulti_users());
					// These run only after the application holds the new user, so user info and
					// tab observers see the switched account.
					SpaceUtils.getUserInfo();
					ChangeTabSubject.getInstance().onUserChange();
					if(listener!=null){
						listener.endChangerForUI();
					}
				}else if(loginBean.getStatus()==3101001){
					// For this status the user is asked to confirm. Choosing OK repeats the same
					// login with registerJPush forced to true. Cancel does nothing.
					PopupWindowUtil.getInstance().showMsgOKCancelPop(context, vi, context.getString(R.string.str_space_315), context.getString(R.string.str_space_316), context.getString(R.string.str_space_317), new OKListenter() {
						
						@Override
						public void okClick(String str) {
						}
						
						@Override
						public void okClick() {
							loginSpace(context, uid, pwd, suid, vi, accounts, position, adapter,listener,true);
						}
						
						@Override
						public void cancelClick() {
						}
					}, context.getString(R.string.str_space_311));
				} else{
					// Any other status shows the server message, or a fixed failure text when the
					// message is empty.
					if (!StringUtil.isEmpty(loginBean.getMessage())) {
						DialogNewActivity.actionStart(context, loginBean.getMessage());
					} else {
						DialogNewActivity.actionStart(context, "登录失败");
					}
				}
			}
		});
	}
	
	/**
	 * Shows the centred agreement and privacy popup. Agree and disagree each dismiss it before
	 * calling okListener, and a null okListener is allowed.
	 */
	public void initPrivatesView(final Context context, View view,final OKListenter okListener){
		View popView = LayoutInflater.from(context).inflate(R.layout.popubwindow_app_privates, null);
		initPopuWindow(context, popView, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		TextView text = (TextView) popView.findViewById(R.id.content);
		TextView title = (TextView) popView.findViewById(R.id.title);
		View line = popView.findViewById(R.id.line);
		line.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		TextView title1 = (TextView) popView.findViewById(R.id.title1);
		title1.setText(context.getString(R.string.str_privates_title1));
		
		Button ok = (Button) popView.findViewById(R.id.btnOK);
		Button cancel = (Button) popView.findViewById(R.id.btnCancel);
		ok.setText(context.getString(R.string.str_privates_agree));
		cancel.setText(context.getString(R.string.str_privates_disabled));
		
		context.getString(R.string.str_privates_content_1);
		context.getString(R.string.str_privates_content_2);
		context.getString(R.string.str_privates_content_3);
		// The clickable ranges set below are character offsets into this exact string. Any edit to
		// the text must move those offsets with it.
		String content = "请你务必审慎阅读、充分理解\"用户服务协议\"和\"隐私政策\"各条款，包括但不限于：\n为了向你提供内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更个人信息你可阅读《用户服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。";
		SpannableString span = new SpannableString(content);
		
		ClickableSpan html1 = new ClickableSpan() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AboutActivity.class);
				intent.putExtra("title", "用户服务协议");
				intent.putExtra("url", "http://docs.example/space/contract.html");
				context.startActivity(intent);
			}
		};
		
		ClickableSpan html2 = new ClickableSpan() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AboutActivity.class);
				intent.putExtra("title", "隐私政策");
				intent.putExtra("url", "http://docs.example/space/privacy.html");
				context.startActivity(intent);
			}
		};
		// If an offset runs past the end of content, setSpan throws. The exception is caught and
		// printed, and the text is then shown with whatever spans were already applied.
		try {
			// 99-107 为《用户服务协议》，108-114 为《隐私政策》
			span.setSpan(html1, 99, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 99, 107, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			span.setSpan(html2, 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)), 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		text.setText(span);
		// Without LinkMovementMethod, the ClickableSpans would be drawn but would not receive
		// taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		// The transparent highlight keeps the tapped link from being shaded after a click.
		text.setHighlightColor(Color.TRANSPARENT);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(okListener!=null){
					okListener.cancelClick();
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(okListener!=null){
					okListener.okClick();
				}
			}
		});
	}
	
	/**
	 * 展示相册管理菜单
	 */
	public void showAlbumMgrPop(Context context, View view,View.OnClickListener listener) {
		// Shows the album menu as a drop-down under view. All five entries share one listener,
		// which has to tell them apart by view id.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_edit_album_new, null);
		initPopuWindow(context, popView, false,false);
		// Measuring with 0 (UNSPECIFIED) gives the popup its natural width before it is shown, so
		// the offset below can use it.
		popView.measure(0, 0);
		// Aligns the popup's right edge 10px left of the anchor's right edge. For a popup 300 wide
		// and an anchor 100 wide, x = -300 + 100 - 10 = -210.
		popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		View tvEdit=popView.findViewById(R.id.tvEditAlbum);
		View tvDel=popView.findViewById(R.id.tvDelAlbum);
		View tvUpload=popView.findViewById(R.id.tvUpload);
		View tvSelect=popView.findViewById(R.id.tvSelect);
		View tvShow=popView.findViewById(R.id.tvShow);
		
		tvEdit.setOnClickListener(listener);
		tvDel.setOnClickListener(listener);
		tvUpload.setOnClickListener(listener);
		tvSelect.setOnClickListener(listener);
		tvShow.setOnClickListener(listener);
	}
	
	/**
	 * Reuses the album menu layout and relabels four entries for video folders. The tvShow entry
	 * keeps the layout's own text but still gets the listener.
	 */
	public void showVideoFolderMgrPop(Context context, View view,View.OnClickListener listener) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_edit_album_new, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		TextView tvEdit=(TextView)popView.findViewById(R.id.tvEditAlbum);
		TextView tvDel=(TextView)popView.findViewById(R.id.tvDelAlbum);
		TextView tvUpload=(TextView)popView.findViewById(R.id.tvUpload);
		TextView tvSelect=(TextView)popView.findViewById(R.id.tvSelect);
		
		tvEdit.setText("编辑视频夹");
		tvDel.setText("删除视频夹");
		tvUpload.setText("上传视频");
		tvSelect.setText("选择视频");
		
		tvEdit.setOnClickListener(listener);
		tvDel.setOnClickListener(listener);
		tvUpload.setOnClickListener(listener);
		tvSelect.setOnClickListener(listener);
		
		popView.findViewById(R.id.tvShow).setOnClickListener(listener);
	}
	
	/**
	 * Nothing is shown when video is null. fsize must be a numeric string, because Long.parseLong
	 * throws on null or non-numeric values.
	 */
	public void showVideoDetailMorePop(Context context, View view, NetVideo video) {
		if(video!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTag=(TextView)popView.findViewById(R.id.tvTag);
			TextView tvMark=(TextView)popView.findViewById(R.id.tvMark);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvTimestamp=(TextView)popView.findViewById(R.id.tvTimestamp);
			TextView tvSizeTips=(TextView)popView.findViewById(R.id.tvSizeTips);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			
			if(!StringUtil.isEmpty(video.getFilename())){
				tvImgName.setText(video.getFilename());
			}else{
				// An empty filename is set explicitly so the field shows nothing rather than the
				// layout's text.
				tvImgName.setText("");
			}
			tvSizeTips.setText("视频大小：");
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(video.getFsize()))));
			if(!StringUtil.isEmpty(video.getTag_name())){
				// Commas in the tag list are shown as two spaces. The tag row is hidden entirely
				// when there are no tags.
				tvTag.setText(String.format(context.getString(R.string.str_space_41), video.getTag_name()).replace(",","  "));
				tvTag.setVisibility(View.VISIBLE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
			}else{
				tvTag.setVisibility(View.GONE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.GONE);
			}
			// Only is_mark == 1 counts as starred. Every other value shows as not starred.
			if(video.getIs_mark() == 1){
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
			}else{
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
			}
			// Empty time fields leave the layout's own text in place rather than clearing it.
			if(!StringUtil.isEmpty(video.getTimestamp())){
				tvTimestamp.setText(video.getTimestamp());
			}
			if(!StringUtil.isEmpty(video.getCreate_at())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), video.getCreate_at()));
			}
			if(!StringUtil.isEmpty(video.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), video.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示视频管理菜单
	 */
	public void showMoreVideoMgrPop(Context context, View view,View.OnClickListener listener) {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_video_detail_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		// Shows the video menu at a position computed from the anchor and the measured popup. All
		// seven entries share one listener.
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		// x is reduced by 20 here and by another 20 in the call, so the popup lands 40px left of
		// the computed position and 40px above it. For a computed (500, 800) it is placed at (460,
		// 760).
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popView.findViewById(R.id.tvDelete).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
		popView.findViewById(R.id.tvCut).setOnClickListener(listener);
		popView.findViewById(R.id.tvRotate).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyCover).setOnClickListener(listener);
	}
	
	/**
	 * 展示图片管理菜单
	 */
	public void showMoreImageMgrPop(Context context, View view,View.OnClickListener listener) {
		// Same placement as the video menu, but without the modify-cover entry.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		
		popView.findViewById(R.id.tvDelete).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvSetCover).setOnClickListener(listener);
		popView.findViewById(R.id.tvCut).setOnClickListener(listener);
		popView.findViewById(R.id.tvRotate).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
	}
	
	/**
	 * Nothing is shown when photo is null. As with videos, fsize must parse as a long. The
	 * creation line shows file_time here instead of create_at.
	 */
	public void showImageDetailMorePop2(Context context, View view, CCFlashNetPhoto photo) {
		if(photo!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail_2, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			if(!StringUtil.isEmpty(photo.getFilename())){
				tvImgName.setText(photo.getFilename());
			}else{
				tvImgName.setText("");
			}
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(photo.getFsize()))));
			if(!StringUtil.isEmpty(photo.getFile_time())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), photo.getFile_time()));
			}
			if(!StringUtil.isEmpty(photo.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), photo.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示图片详细信息
	 */
	public void showImageDetailMorePop(Context context, View view, NetPhoto photo) {
		// Shares the pop_photo_detail layout with the video details, but without the size label
		// override. Null photo shows nothing, and fsize must parse as a long.
		if(photo!=null){
			View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_detail, null);
			initPopuWindow(context, popView, false,true);
			popView.measure(0, 0);
			popuWindow.showAsDropDown(view, -popView.getMeasuredWidth()+view.getWidth()-10, 0);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			TextView tvSize=(TextView)popView.findViewById(R.id.tvSize);
			TextView tvTag=(TextView)popView.findViewById(R.id.tvTag);
			TextView tvMark=(TextView)popView.findViewById(R.id.tvMark);
			TextView tvTimeCreate=(TextView)popView.findViewById(R.id.tvTime);
			TextView tvTimeModify=(TextView)popView.findViewById(R.id.tvTime2);
			TextView tvTimestamp=(TextView)popView.findViewById(R.id.tvTimestamp);
			TextView tvImgName=(TextView)popView.findViewById(R.id.tvFileName);
			if(!StringUtil.isEmpty(photo.getFilename())){
				tvImgName.setText(photo.getFilename());
			}else{
				tvImgName.setText("");
			}
			tvSize.setText(String.format(context.getString(R.string.str_space_40), SpaceUtils.getExpireStr(Long.parseLong(photo.getFsize()))));
			if(!StringUtil.isEmpty(photo.getTag_name())){
				tvTag.setText(String.format(context.getString(R.string.str_space_41), photo.getTag_name()).replace(",","  "));
				tvTag.setVisibility(View.VISIBLE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.VISIBLE);
			}else{
				tvTag.setVisibility(View.GONE);
				popView.findViewById(R.id.layout_tag).setVisibility(View.GONE);
			}
			if(photo.getIs_mark() == 1){
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "已标星"));
			}else{
				tvMark.setText(String.format(context.getString(R.string.str_space_42), "未标星"));
			}
			if(!StringUtil.isEmpty(photo.getTimestamp())){
				tvTimestamp.setText(photo.getTimestamp());
			}
			if(!StringUtil.isEmpty(photo.getCreate_at())){
				tvTimeCreate.setText(String.format(context.getString(R.string.str_space_43), photo.getCreate_at()));
			}
			if(!StringUtil.isEmpty(photo.getModify_at())){
				tvTimeModify.setText(String.format(context.getString(R.string.str_space_43), photo.getModify_at()));
			}
		}
	}
	
	/**
	 * 展示视频列表多选批量管理菜单
	 */
	public void showMoreVideoListMgrPop(Context context, View view,View.OnClickListener listener) {
		// Batch menu for the multi-select video list. It reuses the photo menu layout, and only
		// the download and move labels are changed for videos.
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_photo_more_menu, null);
		initPopuWindow(context, popView, false,false);
		popView.measure(0, 0);
		int[] location = calculatePopWindowPos(view, popView);
		int xoff = location[0];
		xoff -= 20;
		location[0] = xoff;
		popuWindow.showAtLocation(view, Gravity.TOP |
				Gravity.START, location[0]-20, location[1]-40);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popView.findViewById(R.id.tvMarkAll).setOnClickListener(listener);
		popView.findViewById(R.id.tvMarkAllClear).setOnClickListener(listener);
		popView.findViewById(R.id.tvDownload).setOnClickListener(listener);
		popView.findViewById(R.id.tvMove).setOnClickListener(listener);
		popView.findViewById(R.id.tvModifyTimestamp).setOnClickListener(listener);
		
		((TextView)popView.findViewById(R.id.tvDownload)).setText("下载视频");
		((TextView)popView.findViewById(R.id.tvMove)).setText("移动视频");
	}
}
