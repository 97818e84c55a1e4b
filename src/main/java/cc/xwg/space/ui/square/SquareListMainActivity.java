/*
 * Hosts the square list screen: actionStart launches it, and findViews sets up the title bar and
 * places a SquareNewFragment in the container. initData then fills the back and centre title
 * texts.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;

/**
 * 广场列表页
 */
public class SquareListMainActivity extends PBaseActivity{
    private FragmentManager fragmentManager;
    /**
     * Created with the activity; added only when the container holds no restored fragment.
     */
    SquareNewFragment compaignNewFragment = new SquareNewFragment();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context,
                SquareListMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_list_main;
    }

    @Override
    protected void findViews() {
        findTitleView();
        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so adding again would stack a second copy.
        if (fragmentManager.findFragmentById(R.id.container) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, compaignNewFragment);
            transaction.show(compaignNewFragment);
            // Commits even if the activity state was already saved, at the cost that this
            // transaction can be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_852));
    }

}
