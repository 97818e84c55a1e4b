/*
 * A paged list of a user's network albums that fills in the hooks of PageListActivity. The user
 * comes from the "ccid" extra, and the title offers creating a new album only when that is the
 * logged-in user. Each page request sends uuid, page index, page size and ccid to the album list
 * endpoint. Items found under the "album" key are parsed with Gson into NetAlbumInfo. Tapping an
 * album either hands it back to the caller as the "data" extra with RESULT_OK, or opens its photo
 * list.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.util.DrawableUtil;
import cc.xwg.space.util.ImageUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class NetAlbumActivity extends PageListActivity<NetAlbumInfo> {
	/**
	 * When true, which is also the default when the extra is absent, a tap returns the album to
	 * the caller instead of opening it.
	 */
	private boolean isResult = true;
	/**
	 * Image options with the album loading drawable, reused for every row.
	 */
	private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading);

	@Override
	protected void findTitleView() {
		super.findTitleView();
		findViewById(R.id.llPublish).setVisibility(View.GONE);
	}

	@Override
	protected void initData(Bundle savedInstatnceState) {
		// The "ccid" extra is required, because equals is called on it below.
		ccid = getIntent().getStringExtra("ccid");
		isResult = getIntent().getBooleanExtra("isResult", true);
		super.initData(savedInstatnceState);
		if (ccid.equals(SpaceApplication.getInstance().getLoginInfo()
				.getCcid())) {
			tvTitleBack.setText("我的相册");
			setTitleRightText("新建相册");
			setTitleRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(NetAlbumActivity.this, NewNetAlbumActivity.class));
				}
			});

		} else {
			tvTitleBack.setText("他的相册");
		}

	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
		// The album is put into the intent as "data", so NetAlbumInfo must be a type that putExtra
		// accepts.
		NetAlbumInfo netAlbumInfo = (NetAlbumInfo) adapterView.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("data", netAlbumInfo);
		if (isResult) {
			setResult(RESULT_OK, intent);
			finish();
		} else {
			intent.setClass(this, NetAlbumPhotoListActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
							NetAlbumInfo dataEntity) {
		// A recycled row brings its holder in its tag, so findViewById runs only for newly
		// inflated rows.
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_net_album_list, null);
			viewHolder = new ViewHolder();
			viewHolder.ivFolder = (ImageView) convertView
					.findViewById(R.id.ivFolderImage);
			viewHolder.tvAlbumName = (TextView) convertView
					.findViewById(R.id.tvAlbumName);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tvAlbumCount);
			viewHolder.tvPriva = (TextView) convertView.findViewById(R.id.tvAlbumPriva);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final NetAlbumInfo albumInfo = dataEntity;
		viewHolder.tvAlbumName.setText(albumInfo.getTitle());
		// The count is the photo number followed by 张: 12 gives "12张".
		viewHolder.tvCount.setText(String.valueOf(albumInfo.getPhoto_num()) + "张");

		viewHolder.tvPriva.setText(albumInfo.getPrivatedStr());
		// The privacy label gets a left icon chosen from the album's privacy setting.
		viewHolder.tvPriva.setCompoundDrawables(DrawableUtil.getCompoundDrawable(this, albumInfo.getPrivatedShowIcon()), null, null, null);

		ImageLoader.getInstance().displayImage(albumInfo.getThumb(),
				viewHolder.ivFolder, options);
		return convertView;
	}

	@Override
	public RequestParams getParams(int pageSize, int currentPageIndex) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		requestParams.put("p", currentPageIndex);
		requestParams.put("pagesize", pageSize);
		// ccid is sent only when it is non-null.
		if (ccid != null) {
			requestParams.add("ccid", ccid);
		}
		return requestParams;
	}

	@Override
	public NetAlbumInfo analysisItemObject(JSONObject jobj) {
		// Each item is turned back into its JSON string and parsed by Gson into NetAlbumInfo.
		NetAlbumInfo info = new Gson().fromJson(jobj.toString(), NetAlbumInfo.class);
		return info;
	}

	@Override
	public String getListKey() {
		return "album";
	}

	@Override
	public String getNetUrl() {
		return "https://api.photo-share.example/Api/Album/get_list";
	}

	class ViewHolder {
		public ImageView ivFolder;
		public TextView tvAlbumName;
		public TextView tvCount;
		private TextView tvPriva;
	}

}
