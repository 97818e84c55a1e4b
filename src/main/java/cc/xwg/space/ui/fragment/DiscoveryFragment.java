/*
 * Hosts four child fragments in one container and shows exactly one at a time. The choice comes
 * from a remembered selection type when the data is first set up, and later from menu clicks sent
 * through the MoreDataSubject singleton. findViews reuses children the child fragment manager has
 * restored, or adds them, and shows the square fragment by default. initView then switches
 * visibility by type.
 */
package cc.xwg.space.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.observer.MoreDataSubject;
import cc.xwg.space.observer.MoreObserver;
import cc.xwg.space.ui.community.CircleFriendsNew2Fragment;
import cc.xwg.space.ui.compaign.CompaignNewFragment;
import cc.xwg.space.ui.square.SquareNewFragment;

/**
 * 一级目录主界面
 */

public class DiscoveryFragment extends BaseFragment implements MoreObserver {

    /**
     * This is the child fragment manager and is assigned in findViews. initView and clickMenu
     * depend on findViews having run first.
     */
    private FragmentManager fragmentManager;
    /**
     * Children are created with the parent instance and replaced in findViews by children already
     * added under the same tags; they are added only once. Transactions must keep referring to
     * these same instances.
     */
    SquareNewFragment squareNewFragment = new SquareNewFragment();
    CompaignNewFragment compaignNewFragment = new CompaignNewFragment();
    TPlanFragment tPlanFragment = new TPlanFragment();
    CircleFriendsNew2Fragment circleFriendsFragment = new CircleFriendsNew2Fragment();

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void findViews() {
        fragmentManager = getChildFragmentManager();
        // Only the square tag is checked, so after a restore all four children are expected to be
        // found together.
        if (fragmentManager.findFragmentByTag("square") != null) {
            squareNewFragment = (SquareNewFragment) fragmentManager.findFragmentByTag("square");
            compaignNewFragment = (CompaignNewFragment) fragmentManager.findFragmentByTag("compaign");
            tPlanFragment = (TPlanFragment) fragmentManager.findFragmentByTag("tplan");
            circleFriendsFragment = (CircleFriendsNew2Fragment) fragmentManager.findFragmentByTag("circle");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Prevents adding the same children a second time, which would put duplicates in the
        // container.
        if (!squareNewFragment.isAdded()) {
            transaction.add(R.id.two_tab_content, squareNewFragment, "square");
            transaction.add(R.id.two_tab_content, compaignNewFragment, "compaign");
            transaction.add(R.id.two_tab_content, tPlanFragment, "tplan");
            transaction.add(R.id.two_tab_content, circleFriendsFragment, "circle");
        }

        // The square fragment is visible first; initData can then switch to the stored selection.
        transaction.show(squareNewFragment).hide(compaignNewFragment).hide(tPlanFragment).hide(circleFriendsFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setListener() {
        MoreDataSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData() {
        // The remembered selection uses the same numbers as clickMenu. For example, 6 shows the
        // T-plan fragment.
        int selectTyp = SpaceApplication.getInstance().more_select_type;
        initView(selectTyp);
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
    public void onUserChange() {

    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void clickMenu(int select_type) {
        // Called through MoreDataSubject, which this fragment registers with in setListener and
        // leaves in onDestroy.
        initView(select_type);
    }

    /***
     * 根据type点击显示fragment
     *
     * @param select_type 选中的类型
     */
    private void initView(int select_type) {
        // The types map as follows: 4 is square, 5 is campaign, 6 and 7 are the T plan, and 8 is
        // the circle. Any other value commits nothing, so the current child stays visible.
        switch (select_type) {
            case 4://广场
                // Any exception from building or committing the transaction is printed and
                // ignored, and the previous child remains shown.
                try {
                    fragmentManager.beginTransaction().show(squareNewFragment).hide(compaignNewFragment).hide(tPlanFragment).hide(circleFriendsFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://活动
                try {
                    fragmentManager.beginTransaction().hide(squareNewFragment).show(compaignNewFragment).hide(tPlanFragment).hide(circleFriendsFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6://T计划
                try {
                    fragmentManager.beginTransaction().hide(squareNewFragment).hide(compaignNewFragment).show(tPlanFragment).hide(circleFriendsFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case 7 shows the same T-plan fragment as case 6.
            case 7:
                try {
                    fragmentManager.beginTransaction().hide(squareNewFragment).hide(compaignNewFragment).show(tPlanFragment).hide(circleFriendsFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8://社区
                try {
                    fragmentManager.beginTransaction().hide(squareNewFragment).hide(compaignNewFragment).show(circleFriendsFragment).hide(tPlanFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
