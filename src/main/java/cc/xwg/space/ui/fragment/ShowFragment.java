/*
 * Hosts three child lists (all, school, age) stacked in one container and switches among them by
 * hiding and showing, never replacing, so each keeps its state. Each tab change sends a numeric
 * code to ShowUserSubject so observers reload: 1 for all, 2 for school, 3 for age. A second
 * control toggles between a "last" view and a month/year ranking, and scroll-edge events are
 * forwarded to the same subject. A closable tips banner remembers its closed state in shared
 * preferences. setListener, initData and onResume read views and fragments that findViews assigns,
 * so findViews has to run before them.
 */
package cc.xwg.space.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.widget.CustomScrollView;

/**
 * 秀界面
 */
public class ShowFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Indicator lines under the tabs: left marks all, center marks school, right marks age.
     */
    private View left_line;
    private View right_line;
    private View center_line;
    private View center_line2;

    private RadioGroup radioGroup;
    private RadioButton btn_school;
    private RadioButton btn_all;

    /**
     * Fresh instances are only placeholders; findViews swaps them for the tagged fragments the
     * child manager already holds after the fragment is recreated.
     */
    private Fragment allFragment = new ShowAllNewFragment();
    private Fragment schoolFragment = new SchoolSquareFragment();
    private Fragment ageFragment = new AgeFragment();

    private FragmentManager fragmentManager;
    private CustomScrollView scrollView;
    private Button tvLast;
    private Button tvRank;
    private RadioGroup rd_group;
    private RadioButton rd_rank_month;
    private RadioButton rd_rank_year;
    private RadioButton btn_age;

    private TextView tv_show_tips;
    private RelativeLayout layout_show_tips;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_show;
    }

    @Override
    public void findViews() {
        // All lookups go through rootView, so the layout from setContentLayout must already be
        // inflated.
        tv_show_tips = (TextView) rootView.findViewById(R.id.tv_show_tips);
        layout_show_tips = (RelativeLayout) rootView.findViewById(R.id.layout_show_tips);
        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        rd_group = (RadioGroup) rootView.findViewById(R.id.rd_group);
        btn_school = (RadioButton) rootView.findViewById(R.id.btn_school);
        btn_all = (RadioButton) rootView.findViewById(R.id.btn_all);
        btn_age = (RadioButton) rootView.findViewById(R.id.btn_age);
        left_line = rootView.findViewById(R.id.left_line);
        center_line = rootView.findViewById(R.id.center_line);
        right_line = rootView.findViewById(R.id.right_line);
        center_line2 = rootView.findViewById(R.id.center_line2);
        tvLast = (Button) rootView.findViewById(R.id.tvLast);
        tvRank = (Button) rootView.findViewById(R.id.tvRank);
        rd_rank_month = (RadioButton) rootView.findViewById(R.id.rd_rank_month);
        rd_rank_year = (RadioButton) rootView.findViewById(R.id.rd_rank_year);
        fragmentManager = getChildFragmentManager();
        // Only the "all" tag is checked because the three fragments are always added together in
        // one transaction, so if one exists the others do too.
        if (fragmentManager.findFragmentByTag("all") != null) {
            allFragment = fragmentManager.findFragmentByTag("all");
            schoolFragment = fragmentManager.findFragmentByTag("school");
            ageFragment = fragmentManager.findFragmentByTag("age");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A restored fragment is already added, and adding it again under the same tag would put a
        // duplicate in the container.
        if (!allFragment.isAdded()) {
            transaction.add(R.id.two_tab_content, allFragment, "all");
            transaction.add(R.id.two_tab_content, schoolFragment, "school");
            transaction.add(R.id.two_tab_content, ageFragment, "age");
        }
        // All three share two_tab_content, so the visible tab is set only by hide/show; all is
        // shown first to match the initial styling in initData.
        transaction
                .hide(schoolFragment)
                .hide(ageFragment)
                .show(allFragment);
        // commitAllowingStateLoss does not throw if state was already saved; a lost hide/show is
        // put back by onResume.
        transaction.commitAllowingStateLoss();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This reads the checked id from the group, which gives the same value as
                // checkedId.
                int id = group.getCheckedRadioButtonId();
                if (id == R.id.btn_all) {
                    fragmentManager.beginTransaction()
                            .hide(schoolFragment)
                            .hide(ageFragment)
                            .show(allFragment)
                            .commitAllowingStateLoss();
                    // color_1 marks the selected tab and color_4 the others; each branch recolors,
                    // rebolds and re-shows the lines for all three tabs so no earlier selection
                    // carries over.
                    btn_all.setTextColor(getResources().getColor(R.color.color_1));
                    btn_school.setTextColor(getResources().getColor(R.color.color_4));
                    btn_age.setTextColor(getResources().getColor(R.color.color_4));
                    left_line.setVisibility(View.VISIBLE);
                    right_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.GONE);
                    center_line2.setVisibility(View.GONE);
                    SpaceUtils.setTextViewBold(btn_all);
                    SpaceUtils.setTextViewCancelBold(btn_school);
                    SpaceUtils.setTextViewCancelBold(btn_age);
                    // Code 1 tells observers to reload the all list; the scroll jumps to the top
                    // so the new list is not shown partway down.
                    ShowUserSubject.getInstance().refreshData(1);
                    scrollView.smoothScrollTo(0, 0);
                } else if (id == R.id.btn_school) {
                    fragmentManager.beginTransaction()
                            .hide(ageFragment)
                            .hide(allFragment)
                            .show(schoolFragment)
                            .commitAllowingStateLoss();
                    btn_school.setTextColor(getResources().getColor(R.color.color_1));
                    btn_age.setTextColor(getResources().getColor(R.color.color_4));
                    btn_all.setTextColor(getResources().getColor(R.color.color_4));
                    left_line.setVisibility(View.GONE);
                    right_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.VISIBLE);
                    center_line2.setVisibility(View.GONE);
                    SpaceUtils.setTextViewBold(btn_school);
                    SpaceUtils.setTextViewCancelBold(btn_age);
                    SpaceUtils.setTextViewCancelBold(btn_all);
                    // Code 2 is the school list, matching onUserChange.
                    ShowUserSubject.getInstance().refreshData(2);
                    scrollView.smoothScrollTo(0, 0);
                } else if (id == R.id.btn_age) {
                    fragmentManager.beginTransaction()
                            .hide(allFragment)
                            .hide(schoolFragment)
                            .show(ageFragment)
                            .commitAllowingStateLoss();
                    btn_age.setTextColor(getResources().getColor(R.color.color_1));
                    btn_all.setTextColor(getResources().getColor(R.color.color_4));
                    btn_school.setTextColor(getResources().getColor(R.color.color_4));
                    left_line.setVisibility(View.GONE);
                    center_line.setVisibility(View.GONE);
                    right_line.setVisibility(View.VISIBLE);
                    SpaceUtils.setTextViewBold(btn_age);
                    SpaceUtils.setTextViewCancelBold(btn_school);
                    SpaceUtils.setTextViewCancelBold(btn_all);
                    // Code 3 is the age list, matching onUserChange.
                    ShowUserSubject.getInstance().refreshData(3);
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void setListener() {
        // The close button hides the tips banner; see onClick.
        rootView.findViewById(R.id.close).setOnClickListener(this);
        tvLast.setOnClickListener(this);
        tvRank.setOnClickListener(this);
        rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Month sends rank code 1 and year sends 2; the checked button gets the highlight
                // color and the other the grey.
                if (checkedId == R.id.rd_rank_month) {
                    ShowUserSubject.getInstance().clickRank(1);
                    rd_rank_month.setTextColor(Color.parseColor("#ff7300"));
                    rd_rank_year.setTextColor(Color.parseColor("#666666"));
                } else if (checkedId == R.id.rd_rank_year) {
                    ShowUserSubject.getInstance().clickRank(2);
                    rd_rank_year.setTextColor(Color.parseColor("#ff7300"));
                    rd_rank_month.setTextColor(Color.parseColor("#666666"));
                }
            }
        });
        // The scroll view belongs to this fragment, so child lists learn that it reached its top
        // or bottom only through ShowUserSubject.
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
        // Sets the starting tab styling to match the all fragment that findViews shows first.
        btn_all.setTextColor(getResources().getColor(R.color.color_1));
        SpaceUtils.setTextViewBold(btn_all);
        SpaceUtils.setTextViewCancelBold(btn_age);
        SpaceUtils.setTextViewCancelBold(btn_school);
        initShowTipsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts back the visible child for whichever tab is checked, in case an earlier commit was
        // lost; with no tab checked, all is shown. Any exception is printed and ignored.
        try {
            if (btn_school.isChecked()) {
                fragmentManager.beginTransaction()
                        .hide(allFragment)
                        .hide(ageFragment)
                        .show(schoolFragment)
                        .commitAllowingStateLoss();
            } else if (btn_all.isChecked()) {
                fragmentManager.beginTransaction()
                        .hide(ageFragment)
                        .hide(schoolFragment)
                        .show(allFragment)
                        .commitAllowingStateLoss();
            } else if (btn_age.isChecked()) {
                fragmentManager.beginTransaction()
                        .hide(allFragment)
                        .hide(schoolFragment)
                        .show(ageFragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction()
                        .hide(ageFragment)
                        .hide(schoolFragment)
                        .show(allFragment)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserChange() {
        // Reloads the current tab after a user change, with the same codes as the tab listener:
        // school 2, all 1, age 3, falling back to 1 when nothing is checked.
        try {
            if (btn_school.isChecked()) {
                ShowUserSubject.getInstance().refreshData(2);
            } else if (btn_all.isChecked()) {
                ShowUserSubject.getInstance().refreshData(1);
            } else if (btn_age.isChecked()) {
                ShowUserSubject.getInstance().refreshData(3);
            } else {
                ShowUserSubject.getInstance().refreshData(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSupserUser() {

    }

    @Override
    public void changeCCFlashIndex() {

    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id, so each button must keep the id used in its case.
        switch (v.getId()) {
            case R.id.tvLast:
                // The "last" mode hides the month/year selector and swaps colors and backgrounds
                // so tvLast looks selected.
                rd_group.setVisibility(View.GONE);
                tvLast.setTextColor(getResources().getColor(R.color.white));
                tvRank.setTextColor(getResources().getColor(R.color.black));
                tvLast.setBackgroundResource(R.drawable.shape_circle_orage_1);
                tvRank.setBackgroundResource(R.drawable.shape_circle_dark_1);
                ShowUserSubject.getInstance().clickLast();
                break;
            case R.id.tvRank:
                // The rank view shows the period selector and requests month ranking with code 1.
                // The month button is checked so the radio group matches the loaded period.
                rd_group.setVisibility(View.VISIBLE);
                tvRank.setTextColor(getResources().getColor(R.color.white));
                tvLast.setTextColor(getResources().getColor(R.color.black));
                tvLast.setBackgroundResource(R.drawable.shape_circle_dark_3);
                tvRank.setBackgroundResource(R.drawable.shape_circle_orage_2);
                // setChecked on a button that is already checked does not fire the group listener,
                // so clickRank is called here directly; otherwise checking month fires the
                // listener, which sends clickRank(1) and recolors the buttons.
                if (rd_rank_month.isChecked()) {
                    ShowUserSubject.getInstance().clickRank(1);
                } else {
                    rd_rank_month.setChecked(true);
                }
                break;
            case R.id.close:
                layout_show_tips.setVisibility(View.GONE);
                // Storing 1 keeps the banner hidden on later launches, because initShowTipsView
                // shows it only when the stored value is 0.
                SharedPrefrenceUtil.getInstance(getContext()).saveInt("show_tips_close", 1);
                break;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Builds the tip text from str_space_119, colors one fixed range, makes a five-character range
     * clickable and underlined, and sets whether the banner shows.
     */
    private void initShowTipsView() {
        String mContent = getString(R.string.str_space_119);
        SpannableString spanText = new SpannableString(mContent);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // A tap opens AboutActivity with a title and a URL as extras.
                Intent intent = new Intent(getContext(), AboutActivity.class);
                intent.putExtra("title", "秀一秀指南");
                intent.putExtra("url", "https://docs.example/Public/static/instructions/show.html");
                getContext().startActivity(intent);
            }
        };
        try {
            // Characters 10 to 14 get color_26; if the text is shorter than 15 characters this
            // throws, and the catch leaves the text without any spans.
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_26)), 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The clickable range starts at the first "秀一秀" and covers five characters; for
            // example, a match at index 4 gives the range 4 to 9. With no match, start is -1,
            // setSpan throws, and only the first color span is kept.
            int start = mContent.indexOf("秀一秀");
            spanText.setSpan(span, start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Paints the clickable range in color_26, so it shows in that color with an underline.
            spanText.setSpan(new UnderlineSpan() {
                                 @Override
                                 public void updateDrawState(TextPaint ds) {
                                     super.updateDrawState(ds);
                                     ds.setColor(getResources().getColor(R.color.color_26));
                                 }
                             }, start, start + 5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_show_tips.setText(spanText);
        // Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
        // stops the text from flashing when pressed.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT);

        // The banner shows only while the stored value is 0; the close button stores 1.
        boolean isShow = SharedPrefrenceUtil.getInstance(getContext()).getInt("show_tips_close") == 0;
        if (isShow) {
            layout_show_tips.setVisibility(View.VISIBLE);
        } else {
            layout_show_tips.setVisibility(View.GONE);
        }
    }
}
