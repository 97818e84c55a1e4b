/*
 * Lets the user reorder, select and delete link entries passed in by the caller, then hands the
 * edited list back as the activity result. The list from the intent becomes datas, and the adapter
 * is built on that same object, so deletions made here through datas are what the adapter shows.
 * Bulk delete goes through the adapter's selection and single delete through the clickDelete
 * callback. The count text is refreshed after each.
 */
package cc.xwg.space.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.WorkLinkInfo;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.widget.DragListNewView;

import java.util.ArrayList;

/**
 * 管理外链（发布资源 / 作品时）：对传入的外链列表拖动排序、置顶、勾选删除或逐条删除，
 * 点确定后把整理好的列表以 "medias" 返回（请求码 10016）。
 */
public class PublishWorkLinkListManageActivity extends PBaseActivity implements View.OnClickListener, IWorkLinkViewNew {
	private DragListNewView lvfile;
	private TextView tv_result;
	private TextView tvUpload2;
	private CheckBox ckAll;
	private PublishWorkLinkDataListManageAdapter adapter;
	private ArrayList<WorkLinkInfo> datas = new ArrayList<WorkLinkInfo>();

	/**
	 * 带外链列表打开，结果在请求码 10016 的 "medias" 里返回；status 2 为编辑后返回列表。
	 */
	public static void actionStart(Activity act, ArrayList<WorkLinkInfo> list, int status) {
		act.startActivityForResult(new Intent(act, PublishWorkLinkListManageActivity.class)
				.putExtra("status", status).putExtra("list_files", list), 10016);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_publish_work_link_manage;
	}

	@Override
	protected void findViews() {
		findTitleView();
		lvfile = (DragListNewView) findViewById(R.id.lvfile);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		ckAll = (CheckBox) findViewById(R.id.ckAll);
	}

	@Override
	protected void setListener() {
		tvUpload2.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (adapter != null) {
					if (isChecked) {
						adapter.selectAllworks();
					} else {
						adapter.cancelSelectAllworks();
					}
				}
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void initData(Bundle savedInstanceState) {
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_space_436));
		tvUpload2.setText(getString(R.string.str_ok));
		// When the extra is missing, the empty list created with the field is kept, so the adapter
		// never gets null.
		ArrayList<WorkLinkInfo> list = (ArrayList<WorkLinkInfo>) getIntent().getSerializableExtra("list_files");
		if (list != null) {
			datas = list;
		}
		adapter = new PublishWorkLinkDataListManageAdapter(this, datas, this);
		adapter.setSelect(true);
		adapter.setDragLIstView(lvfile);
		lvfile.setAdapter(adapter);
		showNumView();
	}

	private void showNumView() {
		tv_result.setText("共" + datas.size() + "个外链");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvUpload2) {
			// 把整理后的列表交回
			Intent resultData = new Intent();
			// The returned list is the same object the adapter edited, with its drag order and
			// deletions.
			resultData.putExtra("medias", datas);
			setResult(Activity.RESULT_OK, resultData);
			finish();
		} else if (id == R.id.delete) {
			ArrayList<WorkLinkInfo> selected = adapter.getSelectworks();
			if (selected == null || selected.size() == 0) {
				DialogNewActivity.actionStart(getContext(), "请选择外链");
				return;
			}
			// removeAll drops every element equal to a selected one; the selection is copied
			// first, so the removal reads from a separate list while datas changes.
			datas.removeAll(new ArrayList<WorkLinkInfo>(selected));
			adapter.clearSelectworks();
			// setChecked(false) fires the check listener only when the box was checked. The
			// listener then calls cancelSelectAllworks.
			ckAll.setChecked(false);
			showNumView();
		}
	}

	/** 逐条删除 */
	@Override
	public void clickDelete(int position, WorkLinkInfo info) {
		// An out-of-range position removes nothing and leaves the count unchanged.
		if (position >= 0 && position < datas.size()) {
			datas.remove(position);
			adapter.notifyDataSetChanged();
			showNumView();
		}
	}
}
