/*
 * Lists the work categories from Constants.WORK_TYPE and returns the tapped one to the calling
 * activity. The layout, view lookup, click listener and data loading are supplied through
 * PBaseActivity's hooks. A tap puts the chosen KeyEntry under the data extra, sets RESULT_OK and
 * finishes.
 */
package cc.xwg.space.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.ui.setting.KeyEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 作品分类选择
 */
public class WorkClassicActivity extends PBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lvList;

	private List<KeyEntry> list;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_priva;
	}

	@Override
	protected void findViews() {

		findTitleView();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_publish_classic_1));
		// lvList is assigned here and used by setListener and initData, so those hooks need
		// findViews to have run first.
		lvList = (ListView) findViewById(R.id.lvPrivaList);
		lvList.setFooterDividersEnabled(true);
	}

	@Override
	protected void setListener() {
		lvList.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle bundle) {
		list = new ArrayList<KeyEntry>();
		// Arrays.asList gives a fixed-size list backed by the constant array, so adding or
		// removing items through the adapter would throw.
		list = Arrays.asList(Constants.WORK_TYPE);

		lvList.setAdapter(new ArrayAdapter<KeyEntry>(getContext(),
				R.layout.item_priva_list, R.id.tvTopicName, list));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// getItemAtPosition accounts for any header views, so the item matches the tapped row.
		// Putting it as an extra requires KeyEntry to be Serializable or Parcelable.
		KeyEntry item = (KeyEntry) adapterView.getItemAtPosition(position);
		Intent i = new Intent();
		i.putExtra("data", item);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
