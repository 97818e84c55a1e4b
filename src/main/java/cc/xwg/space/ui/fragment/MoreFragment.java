/*
 * Hosts three child screens in one container and shows exactly one at a time according to a menu
 * type of 1, 2 or 3. findViews adds the children under the tags "compaign", "about" and "setting",
 * or picks up the instances already held by the child fragment manager after recreation. initData
 * then selects the type stored in SpaceApplication.more_select_type, and clickMenu, received
 * through MoreDataSubject, switches later. The registration made in setListener is undone in
 * onDestroy.
 */
package cc.xwg.space.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.observer.MoreDataSubject;
import cc.xwg.space.observer.MoreObserver;
import cc.xwg.space.ui.compaign.CompaignNewFragment;

public class MoreFragment extends BaseFragment implements MoreObserver {

    private FragmentManager fragmentManager;
    /**
     * These fresh instances are replaced in findViews by the restored ones when the tags already
     * exist, so later transactions act on the attached fragments.
     */
    CompaignNewFragment compaignNewFragment = new CompaignNewFragment();
    AboutFragment flashUploadFragment = new AboutFragment();
    SettingNewFragment settingNewFragment = new SettingNewFragment();

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_more;
    }



    @Override
    public void findViews() {
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // Checking only the "compaign" tag relies on all three having been added together, as the
        // else branch does.
        if (fragmentManager.findFragmentByTag("compaign") != null) {
            compaignNewFragment = (CompaignNewFragment) fragmentManager.findFragmentByTag("compaign");
            flashUploadFragment = (AboutFragment) fragmentManager.findFragmentByTag("about");
            settingNewFragment = (SettingNewFragment) fragmentManager.findFragmentByTag("setting");
        } else {
            transaction.add(R.id.two_tab_content, compaignNewFragment, "compaign");
            transaction.add(R.id.two_tab_content, flashUploadFragment, "about");
            transaction.add(R.id.two_tab_content, settingNewFragment, "setting");
        }

        // The first child is always shown at this point; initData then applies the stored
        // selection.
        transaction.show(compaignNewFragment).hide(flashUploadFragment).hide(settingNewFragment);
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved, at
        // the cost of this transaction being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void setListener() {
        MoreDataSubject.getInstance().registerDataSubject(this);
    }


    @Override
    public void initData() {
        initView(SpaceApplication.getInstance().more_select_type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MoreDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void onUserChange() {

    }

    @Override
    public void clickMenu(int type) {
        initView(type);
    }

    /**
     * 1 shows the campaign child, 2 the about child, 3 the settings child; other values change
     * nothing. Exceptions are caught and printed, leaving the previous child visible.
     */
    private void initView(int menu_type) {
        switch (menu_type){
            case 1:
                try {
                    fragmentManager
                            .beginTransaction()
                            .show(compaignNewFragment)
                            .hide(flashUploadFragment)
                    .hide(settingNewFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    fragmentManager
                            .beginTransaction()
                            .hide(compaignNewFragment)
                            .show(flashUploadFragment)
                            .hide(settingNewFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    fragmentManager
                            .beginTransaction()
                            .hide(compaignNewFragment)
                            .hide(flashUploadFragment)
                    .show(settingNewFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
