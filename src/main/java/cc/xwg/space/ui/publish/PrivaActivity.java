/*
 * Shows the privacy choices from Constants.ARRAY_PRIVATS and returns the picked Priva to the
 * caller as the "data" extra with RESULT_OK. Picking the item whose id is 0 is refused with a
 * dialog when the logged-in account's privated value is not 0; the screen then stays open and no
 * result is set.
 */
package cc.xwg.space.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.util.CommonDialog;

public class PrivaActivity extends PBaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvList;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_priva;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText(getString(R.string.str_publish_private_1));
		lvList = (ListView) findViewById(R.id.lvPrivaList);
		lvList.setFooterDividersEnabled(true);
	}

	@Override
	protected void setListener() {
		lvList.setOnItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Each Priva is shown through its toString() in tvTopicName.
		lvList.setAdapter(new ArrayAdapter<Priva>(this,
				R.layout.item_priva_list, R.id.tvTopicName,
				Constants.ARRAY_PRIVATS));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Priva priva = (Priva) parent.getItemAtPosition(position);
		// The account's privated value and the item id are both strings parsed as ints;
		// non-numeric text makes Integer.parseInt throw NumberFormatException.
		int mPrivate = Integer.parseInt(SpaceApplication.getInstance()
				.getLoginInfo().getPrivated());
		// a public item may only be picked when the account itself is public
		if (Integer.parseInt(priva.getId()) == 0
				&& mPrivate != 0) {
			// The confirm listener is empty, so confirming the dialog takes no further action
			// here.
			new CommonDialog.Builder(this).setContent("请先去设置页权限").setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).create().show();
		} else {
			Intent data = new Intent();
			data.putExtra("data", priva);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
