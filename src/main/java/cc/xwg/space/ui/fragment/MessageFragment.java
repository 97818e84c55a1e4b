/*
 * Builds a screen with two tabbed child fragments stacked in one container, shortcut labels that
 * open other activities, a last/rank toggle with a month/year range selector, and a scroll view
 * whose edge events are passed on. Each tab switch, rank or last choice and scroll-edge event is
 * reported to the ShowUserSubject singleton, so other parts of the app can react without
 * referencing this fragment. setListener and onResume use the view fields and fragment manager
 * assigned in findViews, so those fields must be set first. Tab visibility is changed only by
 * hide/show transactions on the child fragment manager, never by replacing fragments.
 */
package cc.xwg.space.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.contact.ClassmateNewActivity;
import cc.xwg.space.ui.contact.FriendSearchActivity;
import cc.xwg.space.ui.contact.MessageBoardNewActivity;
import cc.xwg.space.ui.contact.MyFollowNewActivity;
import cc.xwg.space.ui.show.ShowCollectActivity;
import cc.xwg.space.ui.show.ShowMineActivity;
import cc.xwg.space.widget.CustomScrollView;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private CustomScrollView scrollView;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView textview6;
    private RadioGroup radioGroup;
    private RadioGroup rd_group;
    private FragmentManager fragmentManager;
    private RadioButton btn_classmate;
    private RadioButton btn_collect;
    private RadioButton btn_follow;
    private RadioButton btn_mine;
    private View left_line;
    private View right_line;
    private View center_line;
    private View center_line2;

    private Button tvLast;
    private Button tvRank;
    /**
     * Both child fragments are created with the host fragment; findViews swaps them for the
     * instances already held by the child manager when both tagged fragments are found.
     */
    private Fragment classmateFragment = new MessageClassmateFragment();
    private Fragment followFragment = new MessageFollowFragment();

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void findViews() {
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        textview1 = (TextView) rootView.findViewById(R.id.textview1);
        textview2 = (TextView) rootView.findViewById(R.id.textview2);
        textview3 = (TextView) rootView.findViewById(R.id.textview3);
        textview4 = (TextView) rootView.findViewById(R.id.textview4);
        textview5 = (TextView) rootView.findViewById(R.id.textview5);
        textview6 = (TextView) rootView.findViewById(R.id.textview6);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        rd_group = (RadioGroup) rootView.findViewById(R.id.rd_group);
        btn_classmate = (RadioButton) rootView.findViewById(R.id.btn_classmate);
        btn_mine = (RadioButton) rootView.findViewById(R.id.btn_mine);
        btn_follow = (RadioButton) rootView.findViewById(R.id.btn_follow);
        btn_collect = (RadioButton) rootView.findViewById(R.id.btn_collect);

        left_line = rootView.findViewById(R.id.left_line);
        center_line = rootView.findViewById(R.id.center_line);
        right_line = rootView.findViewById(R.id.right_line);

        center_line2 = rootView.findViewById(R.id.center_line2);
        tvLast = (Button) rootView.findViewById(R.id.tvLast);
        tvRank = (Button) rootView.findViewById(R.id.tvRank);
         /*初始化fragment类*/
        fragmentManager = getChildFragmentManager();
        // After a configuration change or state restore, the child manager may already contain
        // fragments under these tags, and reusing them keeps a second copy from being added to
        // two_tab_content.
        Fragment restoredClassmate = fragmentManager.findFragmentByTag("classmate");
        Fragment restoredFollow = fragmentManager.findFragmentByTag("follow");
        if (restoredClassmate != null && restoredFollow != null) {
            classmateFragment = restoredClassmate;
            followFragment = restoredFollow;
        } else {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.two_tab_content, classmateFragment, "classmate");
        transaction.add(R.id.two_tab_content, followFragment, "follow");
        // Both fragments start hidden, and the radio listener or onResume later decides which one
        // is shown.
        transaction.hide(classmateFragment).hide(followFragment);
        // commitAllowingStateLoss lets the transaction run even after the host state has been
        // saved, accepting that this change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The branch uses the group's currently checked button, and any other id leaves
                // the fragments and indicators unchanged.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.btn_classmate) {
                    fragmentManager.beginTransaction().hide(followFragment).show(classmateFragment).commitAllowingStateLoss();
                    btn_classmate.setTextColor(getResources().getColor(R.color.color_1));
                    btn_follow.setTextColor(getResources().getColor(R.color.black));
                    btn_collect .setTextColor(getResources().getColor(R.color.black));
                    btn_mine .setTextColor(getResources().getColor(R.color.black));

                    // The underline moves under the chosen tab, with right_line for the classmate
                    // tab and left_line for the follow tab, while the remaining indicator lines
                    // are hidden.
                    right_line.setVisibility(View.VISIBLE);
                    left_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.GONE);
                    center_line2.setVisibility(View.GONE);
                    // Each tab sends its own code to refreshData: 4 for the classmate tab here and
                    // 5 for the follow tab below.
                    ShowUserSubject.getInstance().refreshData(4);
                } else if (id == R.id.btn_follow) {
                    fragmentManager.beginTransaction().hide(classmateFragment).show(followFragment).commitAllowingStateLoss();
                    btn_follow.setTextColor(getResources().getColor(R.color.color_1));
                    btn_mine .setTextColor(getResources().getColor(R.color.black));
                    btn_collect .setTextColor(getResources().getColor(R.color.black));
                    btn_classmate.setTextColor(getResources().getColor(R.color.black));

                    right_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.GONE);
                    left_line.setVisibility(View.VISIBLE);

                    center_line2.setVisibility(View.GONE);

                    ShowUserSubject.getInstance().refreshData(5);
                }

            }
        });
    }

    @Override
    public void setListener() {
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        textview6.setOnClickListener(this);
        tvLast.setOnClickListener(this);
        tvRank.setOnClickListener(this);
        rootView.findViewById(R.id.layout_search).setOnClickListener(this);
        // The month option sends clickRank(1) and the year option sends clickRank(2), which are
        // the same codes the rank button sends in onClick.
        rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rd_rank_month) {
                    // 近一个月
                    ShowUserSubject.getInstance().clickRank(1);
                } else if (checkedId == R.id.rd_rank_year) {
                    // 近一年
                    ShowUserSubject.getInstance().clickRank(2);
                }
            }
        });
        // Reaching the top or the bottom of the scroll view is forwarded unchanged, so observers
        // can decide whether to refresh or load more.
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {
                ShowUserSubject.getInstance().onScrollToStart();
            }

            @Override
            public void onScrollToEnd() {
                ShowUserSubject.getInstance().onScrollToEnd();
            }
        });
    }

    /**
     * These overrides are intentionally left empty, because this screen has nothing to do for
     * these callbacks.
     */
    @Override
    public void onSupserUser() {

    }

    @Override
    public void onUserChange() {
    }
    @Override
    public void changeCCFlashIndex() {
    }

    @Override
    public void initData() {
        // Only the follow label's colour is set here. Which fragment is actually visible is
        // decided in onResume, which shows the follow fragment whenever neither tab button is
        // checked.
        btn_follow.setTextColor(getResources().getColor(R.color.color_1));
    }

    @Override
    public void onResume() {
        // Visibility is reapplied on every resume because the child fragments are added hidden and
        // a restored manager may hold either one visible. For example, with btn_classmate checked,
        // follow is hidden and classmate is shown. With no tab checked, follow is shown.
        super.onResume();
        try {
            if (btn_classmate.isChecked()) {
                fragmentManager.beginTransaction().hide(followFragment).show(classmateFragment).commitAllowingStateLoss();
            }else
            if( btn_follow.isChecked()){
                fragmentManager.beginTransaction().hide(classmateFragment).show(followFragment).commitAllowingStateLoss();
            }else
            fragmentManager.beginTransaction().hide(classmateFragment).show(followFragment).commitAllowingStateLoss();


        } catch (Exception e) {
            // Any exception during this transaction is printed and swallowed, so the resume
            // completes even when the tabs cannot be updated.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Choosing last hides the range selector, marks tvLast as selected through its colours
            // and backgrounds, and then notifies observers through clickLast.
            case R.id.tvLast:
                rd_group.setVisibility(View.GONE);
                tvLast.setTextColor(getResources().getColor(R.color.white));
                tvRank.setTextColor(getResources().getColor(R.color.black));
                tvLast.setBackgroundResource(R.drawable.shape_circle_orage_1);
                tvRank.setBackgroundResource(R.drawable.shape_circle_dark_1);
                ShowUserSubject.getInstance().clickLast();
                break;
            case R.id.tvRank:
                // The range selector becomes visible again so the month or year choice can be
                // changed while rank is active.
                rd_group.setVisibility(View.VISIBLE);
                tvRank.setTextColor(getResources().getColor(R.color.white));
                tvLast.setTextColor(getResources().getColor(R.color.black));
                tvLast.setBackgroundResource(R.drawable.shape_circle_dark_3);
                tvRank.setBackgroundResource(R.drawable.shape_circle_orage_2);
                // Switching to rank requests the range the selector currently shows: 2 for the
                // year option, otherwise 1 for the month option.
                ShowUserSubject.getInstance().clickRank(rd_group.getCheckedRadioButtonId() == R.id.rd_rank_year ? 2 : 1);
                break;
            // Each shortcut label opens its own activity, and the search layout opens the same
            // search screen as textview4.
            case R.id.textview1:
                // 留言板
                MessageBoardNewActivity.actionStart(getActivity());
                break;
            case R.id.textview2:
            {
                ClassmateNewActivity.actionStart(getContext());
            }
            break;
            case R.id.textview3:
            {
                MyFollowNewActivity.actionStart(getContext());
            }
            break;
            case R.id.textview4:
                FriendSearchActivity.actionStart(getContext());
                break;
            case R.id.textview5:
                ShowMineActivity.actionStart(getContext());
                break;
            case R.id.textview6:
                ShowCollectActivity.actionStart(getContext());
                break;
            case R.id.layout_search:
                FriendSearchActivity.actionStart(getContext());
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /**
     * Only the superclass call runs here, and no extra attach-time state is set up.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
