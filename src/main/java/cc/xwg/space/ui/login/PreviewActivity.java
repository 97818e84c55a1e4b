/*
 * Shows a three-page introduction pager: two pages from index_1, then a last page from index_2
 * whose button records that the app has been started and opens the login screen.
 */
package cc.xwg.space.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.adapter.PreviewAdapter;
import cc.xwg.space.util.SharedPrefrenceUtil;

import java.util.ArrayList;

/**
 *  引导页面
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPage;
    PreviewAdapter mPagerAdapter;

    @Override
    protected void findViews() {
        viewPage = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
        viewPage.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both neighbours built, so with three pages every page stays alive
        // while the user swipes.
        viewPage.setOffscreenPageLimit(2);// 预载2页
    }

    private void initViewData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> viewlist = new ArrayList<View>();

        for (int i = 0; i < 2; i++) {
            viewlist.add(inflater.inflate(R.layout.index_1,null));
        }

        View view = inflater.inflate(R.layout.index_2,null);
        ((Button) view.findViewById(R.id.now_experience)).setOnClickListener(this);

        viewlist.add(view);

        // The adapter is created only once, so a later call keeps the existing pages.
        if (mPagerAdapter == null) {
            mPagerAdapter = new PreviewAdapter(getApplicationContext(), viewlist);
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(PreviewActivity.this, LoginNewActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.now_experience) {
            // Saving isFirstStart as false before leaving marks the introduction as seen. finish
            // then removes it from the back stack.
            SharedPrefrenceUtil.getInstance(PreviewActivity.this).saveBoolean("isFirstStart", false);
            goToLogin();
        }
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.preview;
    }

    @Override
    protected void setListener() {

    }

}
