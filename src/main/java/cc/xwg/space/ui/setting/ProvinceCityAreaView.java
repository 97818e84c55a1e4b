/*
 * A three-wheel picker for province, city and county whose lists come from HTTP posts. initData
 * loads the provinces and preselects one. Each reply then loads the next level for the current
 * selection: cities for the province, and counties for the first city. Ending a scroll on the
 * province or city wheel restarts the chain from that level. The confirm and cancel buttons report
 * to a listener of the nested interface.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.xwg.space.R;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.widget.wheel.OnWheelScrollListener;
import cc.xwg.space.widget.wheel.WheelView;
import cc.xwg.space.widget.wheel.adapter.ArrayWheelAdapter;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class ProvinceCityAreaView extends LinearLayout implements OnWheelScrollListener ,View.OnClickListener{

	/**
	 * The city and county endpoints take the parent entry's _id as the "id" parameter.
	 */
	String urlArea = "https://api.example/Api/Location/get_county";
	String urlCity = "https://api.example/Api/Location/get_city";
	String urlProvince = "https://api.example/Api/Location/get_province";

	private WheelView provioce;
	private WheelView city;
	private WheelView area;
	private Button btComfirm;
	/**
	 * Hold the latest responses in wheel order, so a wheel's getCurrentItem indexes straight into
	 * its list.
	 */
	private List<KeyEntry> provioceList,cityList,areaList;
	public ProvinceCityAreaView(Context context , AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProvinceCityAreaView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent and added as the only child, full width and wrapping its
		// height.
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.view_province_city_area, null);
		this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		provioce = (WheelView)findViewById(R.id.id_province);
		city = (WheelView)findViewById(R.id.id_city);
		area = (WheelView)findViewById(R.id.id_district);

		provioce.setVisibleItems(7);
		city.setVisibleItems(7);
		area.setVisibleItems(7);

		city.setDrawShadows(true);
		city.setWheelBackground(R.color.gray_F2F2F2);
		city.setWheelForeground(R.color.title_bg);

		provioce.setDrawShadows(true);
		provioce.setWheelBackground(R.color.gray_F2F2F2);
		provioce.setWheelForeground(R.color.title_bg);

		
		area.setDrawShadows(true);
		area.setWheelBackground(R.color.gray_F2F2F2);
		area.setWheelForeground(R.color.title_bg);

		
		btComfirm = (Button) findViewById(R.id.btComfirm);
		btComfirm.setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
		
		// All three wheels report to onScrollingFinished, which acts only for the province and
		// city wheels.
		provioce.addScrollingListener(this);
		area.addScrollingListener(this);
		city.addScrollingListener(this);
	}

	/**
	 * Nothing appears in the wheels until this is called; it starts the province, city, county
	 * chain.
	 */
	public void initData(){

		SpaceClient.getInstance().post(getContext(), urlProvince, new RequestParams(), new SpaceHttpHandler<HttpProvinceListResult>(getContext()) {
			@Override
			public void onGetDataSuccess(HttpProvinceListResult data) {
				if (data != null){
					provioceList = data.province;
					provioce.setViewAdapter(new ArrayWheelAdapter<KeyEntry>(getContext(),provioceList.toArray(new KeyEntry[data.province.size()]),R.layout.item_txt_entry_list,R.id.tvEntry));
					// Preselects the third province before its cities are fetched.
					provioce.setCurrentItem(2);
					updataCitys();
				}

			}
		});

	}

	/**
	 * Posts the selected province's _id, replaces the city wheel's adapter, selects the first
	 * city, and only then cascades to updataArea, so counties always follow the city reply.
	 */
	void updataCitys(){
		int position = provioce.getCurrentItem();
		KeyEntry entry = provioceList.get(position);
		RequestParams params = new RequestParams();
		params.add("id" , entry._id);
		SpaceClient.getInstance().post(getContext() , urlCity , params ,new SpaceHttpHandler<HttpCityListResult>(getContext()) {
			@Override
			public void onGetDataSuccess(HttpCityListResult data) {
				if (data != null){
					cityList = data.city;
					city.setViewAdapter(new ArrayWheelAdapter<KeyEntry>(getContext(),data.city.toArray(new KeyEntry[data.city.size()]),R.layout.item_txt_entry_list ,R.id.tvEntry ));
					city.setCurrentItem(0 , true);
					updataArea();
				}
			}
		});

	}
	/**
	 * Same pattern one level down, keyed by the selected city's _id; it ends the chain.
	 */
	void updataArea(){
		int position = city.getCurrentItem();
		KeyEntry entry = cityList.get(position);
		RequestParams params = new RequestParams();
		params.add("id" , entry._id);
		SpaceClient.getInstance().post(getContext(), urlArea, params, new SpaceHttpHandler<HttpCountyListResult>(getContext()) {
			@Override
			public void onGetDataSuccess(HttpCountyListResult data) {
				if (data!=null){
					areaList = data.county;
					area.setViewAdapter(new ArrayWheelAdapter<KeyEntry>(getContext(), data.county.toArray(new KeyEntry[data.county.size()]),R.layout.item_txt_entry_list,R.id.tvEntry));
					area.setCurrentItem(0, true);
				}
			}
		});
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

		// A province change reloads cities and, through them, counties; a city change reloads only
		// counties.
		if (wheel == provioce){
			updataCitys();
		}
		if (wheel == city){
			updataArea();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.btComfirm:

				if (onClickListener == null ){
					return;
				}
				// With no provinces, cities or districts loaded, confirm is reported as a cancel.
				if (provioceList == null || provioceList.size() == 0 || cityList == null || areaList == null){
					onClickListener.onCalcel();
				}else{
					onClickListener.comfirm(provioceList.get(provioce.getCurrentItem()),
							cityList.get(city.getCurrentItem()), areaList.get(area.getCurrentItem()));
				}
				break;
			case R.id.btCancel:

			if (onClickListener!=null){
				onClickListener.onCalcel();
			}
				break;

		}

	}

	/**
	 * An overload taking the nested interface, not View's: inside this class the simple name
	 * OnClickListener refers to the nested one.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private OnClickListener onClickListener = null;


	/**
	 * Receives either the three selected entries on confirm or a cancel from either button.
	 */
	public static interface OnClickListener {

		public void comfirm(KeyEntry province, KeyEntry city, KeyEntry area);
		public void onCalcel();
	}



}
