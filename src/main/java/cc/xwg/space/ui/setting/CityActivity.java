/*
 * Lets the user pick a province, a city and a county on three linked wheels, each filled from a
 * server list. initData posts for provinces, and on success fills the province wheel and calls
 * updataCitys. updataCitys sends the chosen province's _id, fills the city wheel, moves it to its
 * first entry and calls updataArea, which does the same for counties. Later scrolls of the
 * province or city wheel re-enter this chain through onChanged. provioceList and cityList hold the
 * current lists so that a wheel index can be turned back into an id.
 */
package cc.xwg.space.ui.setting;

import android.os.Bundle;

import cc.xwg.space.R;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.widget.wheel.OnWheelChangedListener;
import cc.xwg.space.widget.wheel.WheelView;
import cc.xwg.space.widget.wheel.adapter.ArrayWheelAdapter;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class CityActivity extends PBaseActivity implements OnWheelChangedListener {

    /**
     * Province and city endpoints; the county endpoint is written inline in updataArea.
     */
    String urlCity = "http://api.example/Api/Location/get_city";
    String urlProvince = "http://api.example/Api/Location/get_province";

    private WheelView provioce;
    private WheelView city;
    private WheelView zone;
    /**
     * Same order as the array given to the province wheel's adapter, so provioce.getCurrentItem()
     * indexes straight into it; it is set only once the province request succeeds.
     */
    private List<KeyEntry> provioceList;
    /**
     * Plays the same role for the city wheel; it is replaced before the city wheel's adapter is
     * swapped, so updataArea reads the list that matches the wheel.
     */
    private List<KeyEntry> cityList;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("省市选择");

        provioce = (WheelView) findViewById(R.id.id_province);
        city = (WheelView) findViewById(R.id.id_city);
        zone = (WheelView) findViewById(R.id.id_district);
        provioce.setVisibleItems(7);
        city.setVisibleItems(7);
        zone.setVisibleItems(7);

        city.setDrawShadows(true);
        city.setWheelBackground(R.color.gray_F2F2F2);
        city.setWheelForeground(R.color.title_bg);
        provioce.setDrawShadows(true);
        provioce.setWheelBackground(R.color.gray_F2F2F2);
        provioce.setWheelForeground(R.color.title_bg);
        zone.setDrawShadows(true);
        zone.setWheelBackground(R.color.gray_F2F2F2);
        zone.setWheelForeground(R.color.title_bg);
    }

    @Override
    protected void setListener() {
        // Zone changes also reach onChanged, but no request follows from them, because onChanged
        // tests only provioce and city.
        zone.addChangingListener(this);
        city.addChangingListener(this);
        provioce.addChangingListener(this);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoadingDialog();
        SpaceClient.getInstance().post(this, urlProvince, new RequestParams(), new SpaceHttpHandler<HttpProvinceListResult>(this) {

            @Override
            public void onGetDataSuccess(HttpProvinceListResult response) {
                dimissLoadingDialog();
                if (response != null) {
                    provioceList = response.province;
                    // The wheel adapter takes an array, so the list is copied into a KeyEntry[] of
                    // the same length, in the same order.
                    KeyEntry keytemps[] = response.province.toArray(new KeyEntry[response.province.size()]);
                    provioce.setViewAdapter(new ArrayWheelAdapter(CityActivity.this.getContext(), keytemps, R.layout.item_txt_entry_list, R.id.tvEntry));
                    // Fetches cities for whatever row the freshly filled province wheel reports as
                    // current.
                    updataCitys();
                }
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Separate ifs are enough because a wheel can match at most one of the two fields.
        if (wheel == provioce) {
            updataCitys();
        }
        if (wheel == city) {
            updataArea();
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void updataCitys() {
        // A wheel index maps directly to a list position; for example, current item 3 picks the
        // fourth province, and its _id is posted as "id".
        int querysn = provioce.getCurrentItem();
        KeyEntry keyEntry = provioceList.get(querysn);
        RequestParams params = new RequestParams();
        params.add("id", keyEntry._id);
        SpaceClient.getInstance().post(this, urlCity, params, new SpaceHttpHandler<HttpCityListResult>(this) {
            @Override
            public void onGetDataSuccess(HttpCityListResult response) {
                if (response != null) {
                    cityList = response.city;
                    KeyEntry keytemps[] = response.city.toArray(new KeyEntry[response.city.size()]);
                    ArrayWheelAdapter adapter = new ArrayWheelAdapter(CityActivity.this.getContext(), keytemps, R.layout.item_txt_entry_list, R.id.tvEntry);
                    city.setViewAdapter(adapter);
                    // Moves the city wheel to its first entry, so the counties loaded next belong
                    // to the first city of the new list.
                    city.setCurrentItem(0, true);
                    updataArea();
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void updataArea() {
        // Depends on cityList, which updataCitys assigns before it calls this method.
        int querysn = city.getCurrentItem();
        KeyEntry keyEntry = cityList.get(querysn);
        RequestParams params = new RequestParams();
        params.add("id", keyEntry._id);
        SpaceClient.getInstance().post(this, "http://api.example/Api/Location/get_county", params, new SpaceHttpHandler<HttpCountyListResult>(this) {

            @Override
            public void onGetDataSuccess(HttpCountyListResult response) {
                if (response != null) {
                    // The county list is not kept in a field; it only feeds the zone wheel.
                    KeyEntry keytemps[] = response.county.toArray(new KeyEntry[response.county.size()]);
                    ArrayWheelAdapter adapter = new ArrayWheelAdapter(CityActivity.this.getContext(), keytemps, R.layout.item_txt_entry_list, R.id.tvEntry);
                    zone.setViewAdapter(adapter);
                    zone.setCurrentItem(0, true);
                }
            }
        });
    }

}
