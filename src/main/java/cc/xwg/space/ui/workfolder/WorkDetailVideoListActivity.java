/*
 * Shows a full grid of a work's videos passed in through the "medias" Intent extra, bound through
 * WorkDetailVideoListNew2Adapter on a GridView. actionStart packs the list into the Intent, and
 * initData reads it back and binds the adapter. Because initData uses them, findViews must have
 * set the grid and the title view first. A handler turns message codes 10001 and 10002 into a
 * dialog or a toast.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkVideoBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;

import java.util.ArrayList;

public class WorkDetailVideoListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private GridView sgvPhotoList;
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private int mode;

	private int pageIndex = 0;
	private int pageCount = 20;

	private int dataCount;

	private ArrayList<WorkVideoBean> datas = new ArrayList<>();
	public WorkDetailVideoListNew2Adapter adapter;

	/**
	 * The list travels as a Serializable extra, so every WorkVideoBean in it must be serializable
	 * for initData to read it back.
	 */
	public static void actionStart(Context context, ArrayList<WorkVideoBean> medias) {
		Intent intent = new Intent(context, WorkDetailVideoListActivity.class);
		intent.putExtra("medias", medias);
		context.startActivity(intent);
	}
	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_work_detail_photo_list;
	}

	@Override
	protected void findViews() {
		findTitleView();
		sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			// Replaces the default empty list with whatever the extra holds, which is null when
			// the activity was started without it.
			datas=  (ArrayList<WorkVideoBean>) getIntent().getSerializableExtra("medias");

			tvTitleBack.setText(getString(R.string.str_back_1));
			// The adapter is built only once and reused after that; a null or empty list skips
			// both setDatas and the refresh.
			if (adapter == null) {
				adapter = new WorkDetailVideoListNew2Adapter(this, datas, 0, null);
				sgvPhotoList.setAdapter(adapter);
			}

			if (datas != null && datas.size() > 0) {

				adapter.setDatas(datas);
				adapter.notifyDataSetChanged();
			}

			mode = MODE_INIT;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only while fewer items are held than dataCount; with dataCount at its default of 0 it
	 * returns false.
	 */
	protected boolean hasMore() {
		return datas.size() < dataCount;
	}

	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 10001 shows a one-button dialog with fixed title and text resources and does
			// not use msg.obj. Code 10002 expects msg.obj to be a String and shows it as a toast.
			switch (msg.what) {
				case 10001:
					try {
						String tips = (String) msg.obj;
						String sub = getString(R.string.str_space_602);
						new CommonDialogNew2.Builder(WorkDetailVideoListActivity.this).setTitle(getString(R.string.str_space_81)).setContent(sub).setIsCouple(false)
								.setOnConfirmListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {


									}
								}).create().show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 10002:
					String tips = (String) msg.obj;
					SpaceUtils.showToast(WorkDetailVideoListActivity.this, tips);
					break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llUploadImg:
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getEmptyViewDesc() {
		return "";
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}
}
