/*
 * Lists the work sources from Constants.WORK_SOURCE and returns the tapped KeyEntry to the caller
 * under the data extra with RESULT_OK, then closes the screen.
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

/**
 * 作品来源选择
 */
public class WorkSourceActivity extends PBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView lvList;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_priva;
	}

	@Override
	protected void findViews() {

		findTitleView();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_publish_source_1));
		lvList = (ListView) findViewById(R.id.lvPrivaList);
		lvList.setFooterDividersEnabled(true);
	}

	@Override
	protected void setListener() {
		lvList.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle bundle) {

		// ArrayAdapter's array constructor wraps the array in a fixed-size list, so entries show
		// in array order and cannot be added or removed through the adapter.
		lvList.setAdapter(new ArrayAdapter<KeyEntry>(this, R.layout.item_priva_list,
				R.id.tvTopicName, Constants.WORK_SOURCE));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// The caller reads the choice from the data extra only when the result is RESULT_OK;
		// backing out sends no intent.
		KeyEntry item = (KeyEntry) adapterView.getItemAtPosition(position);
		Intent i = new Intent();
		i.putExtra("data", item);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
