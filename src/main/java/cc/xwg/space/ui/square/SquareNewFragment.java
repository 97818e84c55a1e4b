/*
 * Hosts the resource square screen as five child list fragments stacked in one container, with
 * five check boxes acting as a single-choice tab bar above them. Checking a box unchecks the
 * others through resetCheckStatus and commits a hide/show transaction that leaves one child
 * visible. It also recolours the labels and reports a type number to the shared SquareUserSubject.
 * The fragment is itself a SquareObserver registered with that subject, so an outside refreshData
 * call checks the matching box and runs that same listener path. Scroll-edge events of the shared
 * scroll view are forwarded to ShowUserSubject. setListener and initData read fields that only
 * findViews assigns, so findViews must run first.
 */
package cc.xwg.space.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.observer.SquareObserver;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.fragment.BaseFragment;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.widget.CustomScrollView;

/**
 * 新资源广场
 */
public class SquareNewFragment extends BaseFragment implements View.OnClickListener, SquareObserver {


    private ImageView ivRight, ivRight2, close;
    private TextView tvBack, tvTitleCenter, tv_date;
    /**
     * The five children are created eagerly with the fragment, and findViews replaces them with
     * the instances the child FragmentManager already holds when the screen is recreated.
     */
    private SquareRecommandFragment recommandFragment = new SquareRecommandFragment();
    private SquareLastFragment lastFragment = new SquareLastFragment();
    private SquareFollowFragment followFragment = new SquareFollowFragment();
    private SquareRank7Fragment rank7Fragment = new SquareRank7Fragment();
    private SquareRank30Fragment rank30Fragment = new SquareRank30Fragment();
    private RelativeLayout layout_show_tips, layout_search;


    private FragmentManager fragmentManager;

    /**
     * Plain check boxes rather than a radio group, so single choice is kept by hand in
     * resetCheckStatus.
     */
    private CheckBox btn_last, btn_follow, btn_rank7, btn_rank30, btn_rank365;
    private View left_line, center_line, right_line, center_line2;

    private CustomScrollView scrollView;
    private TextView tv_show_tips;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square_new;
    }

    @Override
    public void findViews() {
        tv_show_tips = (TextView) rootView.findViewById(R.id.tv_show_tips);
        tvTitleCenter = (TextView) rootView.findViewById(R.id.tvCenter);
        tvBack = (TextView) rootView.findViewById(R.id.tvBack);
        tvBack.setVisibility(View.GONE);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
        ivRight2 = (ImageView) rootView.findViewById(R.id.ivRight2);
        ivRight2.setVisibility(View.VISIBLE);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        btn_last = (CheckBox) rootView.findViewById(R.id.btn_last);
        btn_follow = (CheckBox) rootView.findViewById(R.id.btn_follow);
        btn_rank7 = (CheckBox) rootView.findViewById(R.id.btn_rank7);
        btn_rank30 = (CheckBox) rootView.findViewById(R.id.btn_rank30);
        btn_rank365 = (CheckBox) rootView.findViewById(R.id.btn_rank365);
        left_line = rootView.findViewById(R.id.left_line);
        center_line = rootView.findViewById(R.id.center_line);
        right_line = rootView.findViewById(R.id.right_line);
        center_line2 = rootView.findViewById(R.id.center_line2);

        close = (ImageView) rootView.findViewById(R.id.close);
        layout_show_tips = (RelativeLayout) rootView.findViewById(R.id.layout_show_tips);

        layout_search = (RelativeLayout) rootView.findViewById(R.id.layout_search);

        tv_date = (TextView) rootView.findViewById(R.id.tv_date);

        // Child fragments survive recreation under their tags, so a found "recommand" tag means
        // all five are reused instead of stacking a second set into the container.
        fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag("recommand") != null) {
            recommandFragment = (SquareRecommandFragment) fragmentManager.findFragmentByTag("recommand");
            lastFragment = (SquareLastFragment) fragmentManager.findFragmentByTag("last");
            followFragment = (SquareFollowFragment) fragmentManager.findFragmentByTag("follow");
            rank7Fragment = (SquareRank7Fragment) fragmentManager.findFragmentByTag("rank7");
            rank30Fragment = (SquareRank30Fragment) fragmentManager.findFragmentByTag("rank30");
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Skipping the adds when the recommend child is already attached keeps each tag added
        // once, since FragmentTransaction.add throws for a fragment that is already added.
        if (!recommandFragment.isAdded()) {
            fragmentTransaction.add(R.id.two_tab_content, recommandFragment, "recommand");
            fragmentTransaction.add(R.id.two_tab_content, lastFragment, "last");
            fragmentTransaction.add(R.id.two_tab_content, followFragment, "follow");
            fragmentTransaction.add(R.id.two_tab_content, rank7Fragment, "rank7");
            fragmentTransaction.add(R.id.two_tab_content, rank30Fragment, "rank30");
        }
        // Starts on the recommend list; commitAllowingStateLoss lets the commit go through even
        // after the host has saved its state, where commit would throw.
        fragmentTransaction.show(recommandFragment).hide(lastFragment).hide(followFragment).hide(rank7Fragment).hide(rank30Fragment);
        fragmentTransaction.commitAllowingStateLoss();
        // All five children get the same scroll view, so they scroll inside one outer container.
        recommandFragment.setScrollView(scrollView);
        lastFragment.setScrollView(scrollView);
        followFragment.setScrollView(scrollView);
        rank7Fragment.setScrollView(scrollView);
        rank30Fragment.setScrollView(scrollView);
    }

    @Override
    public void setListener() {
        // Registration makes this fragment receive refreshData calls; onDestroy removes it again.
        SquareUserSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        close.setOnClickListener(this);
        layout_search.setOnClickListener(this);
        btn_last.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking also reaches this listener, with isChecked false, and then nothing
                // happens. That is why resetCheckStatus can uncheck boxes without starting more
                // transactions.
                if (isChecked) {
                    resetCheckStatus(R.id.btn_last);
                    // This box shows the recommend child, not the one named "last".
                    fragmentManager.beginTransaction().hide(followFragment).hide(rank7Fragment).hide(rank30Fragment).show(recommandFragment).hide(lastFragment).commitAllowingStateLoss();
                    btn_rank7.setChecked(false);
                    // Colours come in two groups: the selected box gets color_1, the unselected
                    // last and follow boxes get color_4, and the unselected ranking boxes get
                    // color_2.
                    btn_last.setTextColor(getResources().getColor(R.color.color_1));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    // Type numbers sent from the listeners are 1 for this box, 2 for follow, 3 for
                    // rank7, 4 for rank30 and 9 for rank365.
                    SquareUserSubject.getInstance().refreshData(1);
                }
            }
        });

        btn_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_follow);
                    fragmentManager.beginTransaction().hide(recommandFragment).hide(lastFragment).hide(rank7Fragment).hide(rank30Fragment).show(followFragment).commitAllowingStateLoss();
                    btn_follow.setTextColor(getResources().getColor(R.color.color_1));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    SquareUserSubject.getInstance().refreshData(2);
                }
            }
        });
        btn_rank7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank7);
                    fragmentManager.beginTransaction().hide(recommandFragment).hide(lastFragment).hide(followFragment).hide(rank30Fragment).show(rank7Fragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareUserSubject.getInstance().refreshData(3);
                }
            }
        });
        btn_rank30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank30);
                    fragmentManager.beginTransaction().hide(recommandFragment).hide(lastFragment).hide(followFragment).hide(rank7Fragment).show(rank30Fragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_1));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareUserSubject.getInstance().refreshData(4);
                }
            }
        });
        // This box shows the child tagged "last" and reports type 9. refreshData has no case for
        // 9, so a 9 passed back there only updates btn_last visibility and checks nothing.
        btn_rank365.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank365);
                    fragmentManager.beginTransaction().hide(recommandFragment).hide(followFragment).hide(rank30Fragment).hide(rank7Fragment).show(lastFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_1));
                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));
                    SquareUserSubject.getInstance().refreshData(9);
                }
            }
        });
        // Only the edge events of the outer scroll view are passed on, to the ShowUserSubject
        // singleton, with no position data.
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


    @Override
    public void initData() {
        tvTitleCenter.setText(getContext().getString(R.string.str_space_344));

        // The bounds are set from the drawable's minimum size before it is put into the image
        // view.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_detail_more_11);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ivRight.setImageDrawable(drawable);
        ivRight.setVisibility(View.VISIBLE);
        // Padding values are raw pixels, so the visual gap varies with screen density.
        ivRight.setPadding(30, 30, 0, 30);
        // Only the label colour is set here; no box is checked yet, so onResume falls to its last
        // branch and shows the recommend child.
        btn_last.setTextColor(getResources().getColor(R.color.color_1));

        initShowTipsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the visible child from whichever box is checked, testing them in the order
        // last, follow, rank7, rank30, rank365. Any exception from the transaction is printed and
        // the current visibility stays.
        try {
            if (btn_last.isChecked()) {
                fragmentManager.beginTransaction().hide(followFragment).show(recommandFragment).hide(lastFragment).hide(rank7Fragment).hide(rank30Fragment).commitAllowingStateLoss();
            } else if (btn_follow.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(recommandFragment).hide(rank7Fragment).hide(rank30Fragment).show(followFragment).commitAllowingStateLoss();
            } else if (btn_rank7.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(recommandFragment).show(rank7Fragment).hide(rank30Fragment).hide(followFragment).commitAllowingStateLoss();
            } else if (btn_rank30.isChecked()) {
                fragmentManager.beginTransaction().hide(lastFragment).hide(recommandFragment).hide(rank7Fragment).show(rank30Fragment).hide(followFragment).commitAllowingStateLoss();
            } else if (btn_rank365.isChecked()) {
                fragmentManager.beginTransaction().show(lastFragment).hide(recommandFragment).hide(rank7Fragment).hide(rank30Fragment).hide(followFragment).commitAllowingStateLoss();
            } else {
                // With no box checked, for example before the first tab change, the recommend
                // child is shown, matching the state findViews commits.
                fragmentManager.beginTransaction().hide(followFragment).hide(rank7Fragment).hide(rank30Fragment).hide(lastFragment).show(recommandFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids from tvTips to tvSearch are not registered as click targets in this class; this
        // fragment is passed to showSquareMorePop, so clicks from views given this listener there
        // end up in these cases.
        switch (v.getId()) {
            case R.id.ivRight:
                // The menu icon and the date label open the same popup, anchored at whichever view
                // was tapped.
                PopupWindowUtil.getInstance().showSquareMorePop(getContext(), v, this);
                break;
            case R.id.tv_date:
                PopupWindowUtil.getInstance().showSquareMorePop(getContext(), v, this);
                break;
            case R.id.ivRight2:
                Intent intent3 = new Intent(getActivity(), AboutActivity.class);
                intent3.putExtra("title", "资源广场/使用帮助");
                intent3.putExtra("url", "https://help.example/s/04go");
                startActivity(intent3);
                break;

            case R.id.tvTips:
                Intent intent2 = new Intent(getActivity(), AboutActivity.class);
                intent2.putExtra("title", "资源广场/使用帮助");
                intent2.putExtra("url", "https://help.example/s/04go");
                startActivity(intent2);
                break;
            case R.id.tvPublish:
                SquarePublishListNewActivity.actionStart(getContext());
                break;
            case R.id.tvShare:
                SquareMyShareActivity.actionStart(getContext());
                break;
            case R.id.tvFollow:
                SquareMyFollowActivity.actionStart(getContext());
                break;
            case R.id.close:
                // Hiding the tips bar lasts only while this view exists; nothing records the
                // choice.
                layout_show_tips.setVisibility(View.GONE);
                break;
            case R.id.layout_search:
                SquareSearchActivity.actionStart(getContext());
                break;
            case R.id.tvSearch:
                SquareSearchActivity.actionStart(getContext());
                break;

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Turns a four-character marker phrase inside the tips text into a tappable, underlined link
     * to the help page, then shows the text in the tips view.
     */
    private void initShowTipsView() {
        String viewText = getString(R.string.str_space_347);
        SpannableString sp = new SpannableString(viewText);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                intent.putExtra("title", "资源广场/使用帮助");
                intent.putExtra("url", "https://help.example/s/04go");
                getContext().startActivity(intent);
            }
        };
        try {
            // When the phrase is absent, index is -1 and setSpan throws for the negative start.
            // The catch leaves the plain text without a link. With the phrase at position 10, the
            // spans cover characters 10 to 13.
            int index = viewText.indexOf("点击这里");
            sp.setSpan(span, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The underline span overrides the paint colour with color_2 after the default drawing
            // state is applied.
            sp.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            }, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_show_tips.setText(sp);
        // A LinkMovementMethod is required for the ClickableSpan to receive taps. The transparent
        // highlight keeps the link from showing a pressed background.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in setListener so the subject no longer calls back into a
        // destroyed fragment.
        SquareUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Of the SquareObserver callbacks, only refreshData has a body; this fragment reacts to
     * nothing else the subject sends.
     */
    @Override
    public void onUserChange() {

    }

    @Override
    public void onSupserUser() {

    }

    /**
     * Receives a type from SquareUserSubject and checks the matching box, which runs that box's
     * listener. Checking a box that is already checked fires no listener, so a repeated type
     * starts no new transaction.
     */
    @Override
    public void refreshData(int type) {
        try {
            // The recommend tab box is shown only while the stored "advert" integer is 0; any
            // other value hides it, although it may still be the checked box.
            if (SharedPrefrenceUtil.getInstance(getContext()).getInt("advert")==0) {
                btn_last.setVisibility(View.VISIBLE);
            } else {
                btn_last.setVisibility(View.GONE);
            }
            // Type 5 checks the rank365 box. Any other number outside 1 to 5, such as the 9 that
            // box itself reports, leaves the selection as it was.
            switch (type) {
                case 1:
                    btn_last.setChecked(true);
                    break;
                case 2:
                    btn_follow.setChecked(true);
                    break;
                case 3:
                    btn_rank7.setChecked(true);
                    break;
                case 4:
                    btn_rank30.setChecked(true);
                    break;
                case 5:
                    btn_rank365.setChecked(true);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void modifySquareBanner(String banner) {

    }

    @Override
    public void addSquare(SquareInfo info) {

    }

    @Override
    public void modifySquare(SquareInfo info) {

    }

    @Override
    public void deleteSquare(SquareInfo info) {

    }

    @Override
    public void refreshSquare(int num, int type) {

    }

    @Override
    public void changeCCFlashIndex() {

    }

    @Override
    public void downloadSquareCode(SquareInfo squareInfo, int bitmap) {

    }

    @Override
    public void clickComment(int position, String itemType, int num, String url, SquareInfo info) {

    }

    @Override
    public void clickItem(int position, int subPositon, SquareInfo info) {

    }

    /**
     * Keeps at most one box checked by unchecking the four besides resId. An id that is not one of
     * the five boxes changes nothing. Each uncheck reaches that box's listener with false, which
     * returns without doing anything.
     */
    private void resetCheckStatus(int resId) {
        if (resId == R.id.btn_last) {
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (resId == R.id.btn_follow) {
            btn_last.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (resId == R.id.btn_rank7) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (resId == R.id.btn_rank30) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (resId == R.id.btn_rank365) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
        }
    }
}
