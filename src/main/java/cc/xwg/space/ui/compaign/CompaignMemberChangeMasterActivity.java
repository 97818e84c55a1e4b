/*
 * Lets the user pick a campaign member and sends that pick to the change_master endpoint. Members
 * arrive page by page from get_members, are sorted by pinyin and are shown through an adapter in
 * select mode. Pulling down reloads page 0 and pulling up appends the next page; the pull
 * callbacks and the response handler share pageIndex and mode. A side bar scrolls the list to a
 * letter. On success the screen notifies CompaignUserSubject and closes.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignMemberInfo;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpHandler2;
import cc.xwg.space.observer.CompaignUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.PinyinComparator;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.SideBar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompaignMemberChangeMasterActivity extends PBaseActivity implements
		SideBar.OnTouchingLetterChangedListener, View.OnClickListener {

	/**
	 * mode records which kind of request is in flight; MODE_INIT is only the field's default,
	 * since refresh and loadMore both set mode before each request.
	 */
	public static final int MODE_INIT = 0;

	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	/**
	 * A single list kept for the screen's whole life and handed to the adapter; each response
	 * clears or extends it in place.
	 */
	private ArrayList<CompaignMemberInfo> datas = new ArrayList<CompaignMemberInfo>();
	private PullToRefreshListView listview;
	public CompaignMemberSelectMasterAdapter adapter;
	/**
	 * pageCount is the page size sent as pagesize and the size hasMore compares against.
	 */
	private int pageCount = 20;
	private int pageIndex = 0;
	private int total;
	private int mode;
	public SideBar sideBar;
	public TextView tvLetter;
	public TextView tvModify;
	private CompaignInfo info;

	/**
	 * The CompaignInfo travels as a Serializable extra under "data", which initData reads back.
	 */
	public static void actionStart(Context c, CompaignInfo info) {
		Intent i = new Intent(c, CompaignMemberChangeMasterActivity.class);
		i.putExtra("data", info);
		c.startActivity(i);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_compain_change_master;
	}

	/**
	 * Creates the adapter in select mode over datas; initData calls setCompaignInfo on this
	 * adapter, so the views must be set up before data loads.
	 */
	@Override
	protected void findViews() {
		findTitleView();
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setTextView(tvLetter);
		tvModify = (TextView) findViewById(R.id.tvModify);
		sideBar.setOnTouchingLetterChangedListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new CompaignMemberSelectMasterAdapter(this, datas);
		adapter.setSelect(true);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});

		tvModify.setOnClickListener(this);
	}

	/**
	 * Starts loading only when the intent carries a non-empty activity id; without one the list
	 * stays empty.
	 */
	@Override
	protected void initData(Bundle bundle) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		tvTitleCenter.setText(getString(R.string.str_space_507));

		CompaignInfo compaignInfo = (CompaignInfo) getIntent()
				.getSerializableExtra("data");
		info = compaignInfo;
		if (compaignInfo != null) {
			if (!StringUtil.isEmpty(compaignInfo.getActivity_id())) {
				adapter.setCompaignInfo(info);
				refresh();
			}
		}
	}

	/**
	 * The arrow entry scrolls to the top. Any other letter is upper-cased, and its first char is
	 * passed to the adapter as an int section. Null or empty input does nothing.
	 */
	@Override
	public void onTouchingLetterChanged(String s) {
		int position = 0;
		if (!StringUtil.isEmpty(s)) {
			if (!s.equals("↑")) {
				position = (adapter).getPositionForSection(s.toUpperCase()
						.charAt(0));

				listview.getRefreshableView().setSelection(position);
			} else {
				listview.getRefreshableView().setSelection(0);
			}
		}
	}

	/**
	 * Page 0 makes the response handler replace the list rather than append to it.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 0;
		getDateList(pageCount * pageIndex, pageIndex);
	}

	/**
	 * pageIndex is incremented before the request is sent. A failed load steps it back, so the
	 * next pull asks for the same page again.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		getDateList(pageCount, pageIndex);
	}

	/**
	 * The server takes the page index in "p" and the size in "pagesize". current_count is ignored
	 * here; start only tells a failed load which page to step back from.
	 */
	private void getDateList(int current_count, final int start) {
		// uuid is sent only when login info exists; p reads the shared pageIndex field at the
		// moment of the call.
		RequestParams params = new RequestParams();
		if (SpaceApplication.getInstance().getLoginInfo() != null) {
			params.add("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
		}
		params.add("activity_id", info.getActivity_id());
		params.add("p", pageIndex + "");
		params.add("pagesize", String.valueOf(pageCount));

		SpaceClient.getInstance().post(getContext(), "https://api.example/Api/CCActivity/get_members",
				params,
				new SpaceHttpHandler2<List<CompaignMemberInfo>>(getContext(),
						mode == MODE_INIT) {

					@Override
					public List<CompaignMemberInfo> analysisResout(
							String strResult) {
						try {
							List<CompaignMemberInfo> list = new ArrayList<CompaignMemberInfo>();
							JSONObject json = new JSONObject(strResult);
							int status = json.getInt("status");
							if (status == 0) {
								total = json.getInt("total");
								JSONArray temp = json.getJSONArray("list");
								for (int i = 0; i < temp.length(); i++) {
									JSONObject tempJson = temp.getJSONObject(i);
									CompaignMemberInfo info = new Gson()
											.fromJson(tempJson.toString(),
													CompaignMemberInfo.class);
									if (info != null
											&& !StringUtil.isEmpty(info
													.getName())) {
										info.setPinyin(StringUtil
												.converterToSpell(
														getContext(),
														info.getName()));
									}
									list.add(info);
								}
							}
							return list;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
						listview.onRefreshComplete();
						// Steps back only if nothing has changed pageIndex since the request. A
						// failed page 2 sets it to 1, but if a refresh reset it to 0 in the
						// meantime it is left alone.
						if (start > 0 && pageIndex == start) {
							pageIndex = start - 1;
						}
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
						listview.onRefreshComplete();
						if (start > 0 && pageIndex == start) {
							pageIndex = start - 1;
						}
					}

					@Override
					public void onGetDataSuccess(List<CompaignMemberInfo> t) {
						listview.onRefreshComplete();
						if (t != null && t.size() > 0) {
							if (pageIndex > 0) {
								datas.addAll(t);
								Collections.sort(datas, new PinyinComparator(
										getContext()));
								adapter
										.setDatalist(datas);
								adapter.notifyDataSetChanged();
							} else {
								datas.clear();
								datas.addAll(t);

								Collections.sort(datas, new PinyinComparator(
										getContext()));
								adapter
										.setDatalist(datas);
								adapter.notifyDataSetChanged();
							}
						} else {
							if (pageIndex == 0 && datas != null
									&& datas.size() > 0) {
								datas.clear();
								Collections.sort(datas, new PinyinComparator(
										getContext()));
								adapter
										.setDatalist(datas);
								adapter.notifyDataSetChanged();
							}
						}
						// Pull-up stays enabled only after a full page; a short page or a failed
						// parse leaves only pull-down.
						if (hasMore(t)) {
							listview.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvModify) {
			changeCompaignMaster();
		}
	}

	/**
	 * Sends nothing without campaign info or a pick, and uses only the first picked member.
	 * tvModify stays disabled while the request runs and is enabled again in the success, timeout
	 * and failure callbacks, so the request cannot be sent twice at once.
	 */
	private void changeCompaignMaster() {
		if (info != null) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			if (!StringUtil.isEmpty(info.getActivity_id())) {
				params.put("activity_id", info.getActivity_id());
			}

			if (adapter.getSelectfriends() != null
					&& adapter.getSelectfriends().size() > 0) {
				params.put("suid", adapter.getSelectfriends().get(0).getSuid());
				tvModify.setEnabled(false);

				SpaceClient.getInstance().post(getContext(),
						"https://api.example/Api/CCActivity/change_master", params,
						new SpaceHttpHandler<BaseBean>(getContext(), true) {

							@Override
							public void onGetDataSuccess(BaseBean t) {
								tvModify.setEnabled(true);
								// Status 0 shows a toast, asks CompaignUserSubject to refresh
								// campaign data and closes the screen. Otherwise a dialog shows
								// the server's message, or a fixed text when there is none.
								if (t != null && t.getStatus() == 0) {
									SpaceUtils.showToast(getContext(),
											"更换主持人成功");
									CompaignUserSubject.getInstance()
											.refreshCompaign();
									finish();
								} else {
									if (t != null && !StringUtil.isEmpty(t.getMessage())) {
										DialogNewActivity
												.actionStart(
														CompaignMemberChangeMasterActivity.this,
														t.getMessage());
									} else {
										DialogNewActivity
												.actionStart(
														CompaignMemberChangeMasterActivity.this
																.getApplicationContext(),
														"更换主持人失败");
									}
								}
							}// end onGetDataSuccess

							@Override
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
								tvModify.setEnabled(true);
							}

							@Override
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
								tvModify.setEnabled(true);
							}
						});
			}
		}
	}

	// a full page means the server may have more members
	protected boolean hasMore(List<CompaignMemberInfo> datas) {
		if (datas == null) {
			return false;
		} else {

			// Null returns false. With pageCount 20, a page of 20 returns true and 13 returns
			// false; 40 would also return true, since any multiple of pageCount passes.
			if (datas.size() < pageCount) {
				return false;
			} else if (datas.size() % pageCount == 0) {
				return true;
			} else {
				return false;
			}
		}
	}
}
