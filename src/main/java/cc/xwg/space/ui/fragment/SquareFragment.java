/*
 * Shows three child fragments in one container and switches between them from a three-button radio
 * group, showing one and hiding the other two. findViews either adds the children under fixed tags
 * or reuses those already registered. It then shows the recommend child and installs the check
 * listener. Each check change also whitens the selected button's text, greys the other two and
 * shows only the matching underline. onResume re-applies the child visibility from whichever
 * button is checked, so the shown child follows the radio state after the fragment returns.
 */
package cc.xwg.space.ui.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.xwg.space.R;

public class SquareFragment extends BaseFragment {

    private RadioGroup radioGroup;

    private RadioButton btn_recommend;
    private RadioButton btn_new;
    private RadioButton btn_hot;

    private View left_line;
    private View center_line;
    private View right_line;

    /**
     * The fields are created once per SquareFragment instance and replaced in findViews by children
     * already added under the same tags; they are added only once and reused by every later
     * hide/show transaction.
     */
    private Fragment recommendFragment = new RecommendFragment();
    private Fragment hotFragment = new FollowFragment();
    private Fragment newFragment = new LatestInfoFragment();

    /**
     * This is the activity's manager, not a child manager, so the three tags are looked up among
     * all fragments of the host activity.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square;
    }

    @Override
    public void findViews() {
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

        btn_recommend = (RadioButton) rootView.findViewById(R.id.btn_recommend);
        btn_new = (RadioButton) rootView.findViewById(R.id.btn_new);
        btn_hot = (RadioButton) rootView.findViewById(R.id.btn_hot);

        left_line = rootView.findViewById(R.id.left_line);
        center_line = rootView.findViewById(R.id.center_line);
        right_line = rootView.findViewById(R.id.right_line);

        /**
         * 初始化Fragment
         */
        fragmentManager = getActivity().getSupportFragmentManager();
        // Children left from an earlier view or a restored activity are reused, not added again.
        Fragment addedRecommend = fragmentManager.findFragmentByTag("square_recommend");
        // Finding the recommend tag is taken to mean the other two exist as well, since the add
        // branch below registers all three in one transaction.
        if (addedRecommend != null) {
            recommendFragment = addedRecommend;
            hotFragment = fragmentManager.findFragmentByTag("square_hot");
            newFragment = fragmentManager.findFragmentByTag("square_new");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addedRecommend == null) {
            // All three go into the same container; which one is seen depends only on the
            // hide/show calls that follow.
            transaction.add(R.id.two_tab_content, newFragment, "square_new");
            transaction.add(R.id.two_tab_content, hotFragment, "square_hot");
            transaction.add(R.id.two_tab_content, recommendFragment, "square_recommend");
        }

        // Hides are applied together with the show, so whatever a reused child was showing before,
        // only recommend ends up visible.
        transaction.hide(hotFragment).hide(newFragment).show(recommendFragment);
        // commit only schedules the transaction; it runs later on the main thread, not before
        // findViews returns.
        transaction.commit();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any other id, such as -1 when the group is cleared, matches no case and leaves
                // children, colours and lines as they are.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_recommend:
                        // Pairing used by all three cases: recommend goes with left_line, new with
                        // center_line and hot with right_line.
                        fragmentManager.beginTransaction().hide(hotFragment).hide(newFragment).show(recommendFragment).commit();
                        btn_recommend.setTextColor(Color.WHITE);
                        btn_new.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        btn_hot.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        left_line.setVisibility(View.VISIBLE);
                        right_line.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                        break;
                    case R.id.btn_new:
                        fragmentManager.beginTransaction().hide(hotFragment).hide(recommendFragment).show(newFragment).commit();
                        btn_recommend.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        btn_new.setTextColor(Color.WHITE);
                        btn_hot.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        left_line.setVisibility(View.GONE);
                        center_line.setVisibility(View.VISIBLE);
                        right_line.setVisibility(View.GONE);
                        break;
                    case R.id.btn_hot:
                        fragmentManager.beginTransaction().hide(newFragment).hide(recommendFragment).show(hotFragment).commit();
                        btn_recommend.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        btn_new.setTextColor(getResources().getColor(R.color.color_a4a4a4));
                        btn_hot.setTextColor(Color.WHITE);
                        left_line.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                        right_line.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // Only the recommend text is set, to match the child findViews shows; the other two keep
        // their layout colour until the first check change.
        btn_recommend.setTextColor(Color.WHITE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls through to the hot child whenever neither recommend nor new is checked, including
        // when no button is checked at all.
        if (btn_recommend.isChecked()) {
            fragmentManager.beginTransaction().hide(hotFragment).hide(newFragment).show(recommendFragment)
                .commit();
        } else if (btn_new.isChecked()) {
            fragmentManager.beginTransaction().hide(hotFragment).hide(recommendFragment).show(newFragment)
                .commit();
        } else {
            fragmentManager.beginTransaction().hide(newFragment).hide(recommendFragment).show(hotFragment)
                .commit();
        }
    }

    @Override
    public void onUserChange() {

    }
}
