/*
 * Shows the photos of a network album in the inherited swipeable image viewer and adds owner-only
 * actions: editing a caption, moving a photo to another album and deleting it. initIntentData
 * fills the list, start position, album id and owner ccid from the intent, and initData then picks
 * the owner or visitor toolbar. Each action checks the network, then either starts a picker or
 * editor or shows a confirm dialog, and posts to the server. Local state changes only when the
 * reply has status 1: the caption is rewritten, or delIndexImg drops the photo and rebuilds the
 * pager.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.home.ViewImageActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.NetworkUtils;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 相册图片详情
 */
public class ViewImageAlbumActivity extends ViewImageActivity {
	/**
	 * Photos behind the pager, read from the "image" extra; the count, URLs, captions and every
	 * server action index into this list by the current position, so removing an item shifts all
	 * later indexes.
	 */
	private List<NetPhoto> imgs;

	/**
	 * Request codes that onActivityResult uses to tell the album picker's reply from the caption
	 * editor's reply.
	 */
	private static final int REQUSET_MOVE_ALBUM_CODE = 100;
	private static final int REQUEST_EDIT_IMG_TEXT_CODE = 101;

	/**
	 * Owner of the album; compared with the logged-in user to choose the toolbar, and forwarded to
	 * the album picker.
	 */
	private String ccid;
	/**
	 * Built on the first tap of the more button and reused after that.
	 */
	private PopupWindow popupWindow;

	private TextView tvImgDesc;
	private TextView tvToImgDetail;

	@Override
	protected int setContentViewLayout() {
		return R.layout.media_image_detail_view;
	}

	@Override
	protected void findViews() {
		super.findViews();
		tvImgDesc = (TextView) findViewById(R.id.tvImgDesc);
		tvToImgDetail = (TextView) findViewById(R.id.tvToImgDetail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The owner gets the more menu (edit, move, delete) and no save button; anyone else only
		// gets the save button.
		if (ccid.equals(SpaceApplication.getInstance().getLoginInfo().getCcid())) {
			findViewById(R.id.ivMore).setVisibility(View.VISIBLE);
			findViewById(R.id.save_img).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ivMore).setVisibility(View.GONE);
			findViewById(R.id.save_img).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取intent数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initIntentData() {
		Intent intent = getIntent();
		ccid = intent.getStringExtra("ccid");
		imgs = (List<NetPhoto>) intent.getSerializableExtra("image");
		// Falls back to the first photo when no position extra is given.
		position = intent.getIntExtra("position", 0);
		album_id = intent.getStringExtra("album_id");
	}

	@Override
	protected int getItemViewCount() {
		return imgs.size();
	}

	@Override
	protected String getImgUrl(int position) {
		return imgs.get(position).getPhoto_url();
	}

	@Override
	protected void setDisContent(int position) {
		super.setDisContent(position);
		// The bounds check covers a position past the end of the list; a missing or empty title
		// shows the fixed placeholder text.
		if (position < imgs.size() && !TextUtils.isEmpty(imgs.get(position).getTitle())) {
			tvImgDesc.setText(imgs.get(position).getTitle());
		} else {
			tvImgDesc.setText("暂无照片描述。");
		}
	}

	/**
	 * 点击更多
	 * 
	 * @param view
	 */
	public void onClickTitleMore(View view) {
		// Inflated once; later taps only show the same popup again.
		if (popupWindow == null) {
			View popContentView = LayoutInflater.from(this).inflate(R.layout.pop_img_more, null);
			popupWindow = new PopupWindow(popContentView, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			// A background is set so that, together with setOutsideTouchable, a touch outside the
			// popup closes it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
		}
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 编辑描述
	 * 
	 * @param view
	 */
	public void onClickEditImg(View view) {
		// The network check runs before anything else, so offline the popup stays open and no
		// editor starts.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		dismissPop();
		Intent intent = new Intent(this, EditImgTextActivity.class);
		// The current caption is passed only when it is non-empty, so the editor gets no text
		// extra for an empty title.
		if (!TextUtils.isEmpty(imgs.get(getPosition()).getTitle())) {
			intent.putExtra("text", imgs.get(getPosition()).getTitle());
		}
		startActivityForResult(intent, REQUEST_EDIT_IMG_TEXT_CODE);
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param view
	 */
	public void onClickSaveImg(View view) {
		dismissPop();
		super.saveImg();
	}

	/**
	 * 移动图片
	 * 
	 * @param view
	 */
	public void onClickMoveImg(View view) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		dismissPop();
		Intent intent = new Intent(this, NetAlbumActivity.class);
		// The picked album comes back in onActivityResult under the "data" extra.
		intent.putExtra("isResult", true);
		intent.putExtra("ccid", ccid);
		startActivityForResult(intent, REQUSET_MOVE_ALBUM_CODE);
	}

	/**
	 * 详细信息
	 * 
	 * @param view
	 */
	public void onClickToImgDetail(View view) {
		Intent intent = new Intent(getApplicationContext(), ContentDetailActivity.class);
		intent.putExtra("type", "Photo");
		intent.putExtra("id", imgs.get(getPosition()).getNetPhoto_id());
		intent.putExtra("data", ContentInfo.toInfo(imgs.get(getPosition())));
		startActivity(intent);
	}

	/**
	 * 删除图片
	 * 
	 * @param view
	 */
	public void onClickDelImg(View view) {
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		dismissPop();
		new CommonDialog.Builder(this).setContent("确定删除?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
				// The photo id is read when the user confirms, from whatever position is showing
				// at that moment.
				params.put("photo_id", imgs.get(getPosition()).getNetPhoto_id());
				SpaceClient.getInstance().post(ViewImageAlbumActivity.this, "https://api.space.example/Api/Photo/remove", params, new SpaceHttpHandler<BaseBean>(
						ViewImageAlbumActivity.this, true) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						// Any status other than 1, or a null body, leaves the list unchanged.
						if (data != null && data.getStatus() == 1) {
							delIndexImg(getPosition());
						}
					}
				});
			}
		}).create().show();
	}

	/**
	 * Does nothing if the popup was never created.
	 */
	private void dismissPop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 删除当前展示的图片
	 */
	private void delIndexImg(int mPosition) {
		dismissPop();
		// Runs before the removal, so it receives the list size as it was before the delete.
		SpaceUtils.updateAlbumPhotoCount(album_id, imgs.size(), imgs.get(position), false);
		imgs.remove(mPosition);
		// Example: with 3 photos and index 2 deleted, 2 remain and position 2 is at least 2, so it
		// moves to 1; deleting the only photo closes the screen.
		if (getItemViewCount() == 0) {
			finish();
		} else {
			if (getPosition() >= getItemViewCount()) {
				position = getItemViewCount() - 1;
			}
			// Rebuilds the pager from the shortened list at the adjusted position.
			initPagerData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results from either sub-screen are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUSET_MOVE_ALBUM_CODE) { // 移动图片到专辑
				// The chosen album is confirmed by name in a dialog before the move request is
				// sent.
				final NetAlbumInfo album = (NetAlbumInfo) data.getSerializableExtra("data");
				new CommonDialog.Builder(this).setContent("确定移动图片到相册《" + album.getTitle() + "》?").setIsCouple(true)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								RequestParams params = new RequestParams();
								params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
								params.put("photo_id", imgs.get(getPosition()).getNetPhoto_id());
								params.put("album_id", album._id);
								String url = "https://api.space.example/Api/Photo/move";
								SpaceClient.getInstance().post(ViewImageAlbumActivity.this, url, params,
										new SpaceHttpHandler<BaseBean>(ViewImageAlbumActivity.this, true) {
											@Override
											public void onGetDataSuccess(BaseBean data) {
												if (data != null && data.getStatus() == 1) {
													// A moved photo no longer belongs to this album, so
													// it is removed from the viewer just like a delete.
													delIndexImg(getPosition());
												}
											}
										});
							}
						}).show();
			} else if (requestCode == REQUEST_EDIT_IMG_TEXT_CODE) { // 编辑文字描述
				final String text = data.getStringExtra("data");
				RequestParams params = new RequestParams();
				params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
				params.put("photo_id", imgs.get(getPosition()).getNetPhoto_id());
				params.put("content", text);
				String url = "https://api.space.example/Api/Photo/modify_info";
				SpaceClient.getInstance().post(this, url, params, new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean data) {
						// The label and the cached title change only after the server accepts the
						// new text.
						if (data != null && data.getStatus() == 1) {
							tvImgDesc.setText(text);
							imgs.get(getPosition()).setTitle(text);
						}
					}
				});
			}
		}
	}
}
