/*
 * A fragment screen that lists cloud packages through two child fragments, one for received and
 * one for sent, which share one container and one scroll view. A second button row filters by
 * expiry state. findViews attaches the children, setListener wires the radio groups and registers
 * with PackageUserSubject, and initData sets the starting selection. Each radio change stores the
 * new type or expired code and broadcasts both through PackageUserSubject. The refreshData
 * callback then checks the matching buttons. Scroll-edge events go out through ShowUserSubject.
 */
package cc.xwg.space.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.observer.PackageObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.observer.ShowUserSubject;
import cc.xwg.space.ui.cloudTransceiver.PackageSendFragment;
import cc.xwg.space.ui.cloudTransceiver.PackagesReceiveFragment;
import cc.xwg.space.ui.setting.AboutActivity;
import cc.xwg.space.widget.CustomScrollView;

public class CloudPackagesFragment extends BaseFragment implements View.OnClickListener, PackageObserver {

    private ImageView ivRight;
    private TextView tvTitleCenter;
    private TextView tvBack;
    private CustomScrollView scrollView;

    private View center_line;

    private View center_line2;
    private View left_line;
    private View right_line;
    private RadioButton btn_receive;
    private RadioButton btn_send;
    private RadioButton btn_all;
    private RadioButton btn_unexpired;
    private RadioButton btn_expired;
    private TextView tv_show_tips;
    /**
     * Holds the instance that getInstance returns; only getInstance assigns it.
     */
    public static CloudPackagesFragment fragment;
    private FragmentManager fragmentManager;
    /**
     * These instances are created eagerly, but findViews swaps them for the tagged children when
     * the child manager already holds them.
     */
    private PackagesReceiveFragment receiveFragment = new PackagesReceiveFragment();
    private PackageSendFragment sendFragment = new PackageSendFragment();

    /**
     * Expiry filter code written by the radioGroup2 listener: 0 for all, 1 for unexpired, 2 for
     * expired. It starts at 1.
     */
    private int expired = 1;
    /**
     * Tab code: 1 for received, 2 for sent. initTypeView reads it to choose the tab that is
     * checked first, and every refreshData broadcast sends it.
     */
    private int type = 1;
    private RadioGroup radioGroup;
    private RadioGroup radioGroup2;

    /**
     * Lazily creates the shared instance on the first call and returns the same object on every
     * later call.
     */
    public static CloudPackagesFragment getInstance() {
        if (fragment == null) {
            fragment = new CloudPackagesFragment();
        }
        return fragment;
    }

    public CloudPackagesFragment() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    protected int setContentLayout() {
        return R.layout.fragment_cloud_packages;
    }

    @Override
    public void findViews() {

        tv_show_tips = (TextView) rootView.findViewById(R.id.tv_show_tips);
        //标题
        tvTitleCenter = (TextView) rootView.findViewById(R.id.tvCenter);
        tvBack = (TextView) rootView.findViewById(R.id.tvBack);

        // The back button is hidden and the right icon is shown; onClick handles only that icon.
        tvBack.setVisibility(View.GONE);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);

        scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioGroup2 = (RadioGroup) rootView.findViewById(R.id.radioGroup2);
        btn_receive = (RadioButton) rootView.findViewById(R.id.btn_receive);
        btn_send = (RadioButton) rootView.findViewById(R.id.btn_send);
        btn_all = (RadioButton) rootView.findViewById(R.id.btn_all);
        btn_unexpired = (RadioButton) rootView.findViewById(R.id.btn_unexpired);
        btn_expired = (RadioButton) rootView.findViewById(R.id.btn_expired);
        left_line = rootView.findViewById(R.id.left_line);
        center_line = rootView.findViewById(R.id.center_line);
        right_line = rootView.findViewById(R.id.right_line);
        center_line2 = rootView.findViewById(R.id.center_line2);


        // Uses the child manager so the two lists belong to this fragment. If a child tagged
        // "receive" already exists, as it does after recreation, both tagged children are reused
        // instead of adding duplicates. The "send" child is assumed to exist alongside it.
        fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentByTag("receive") != null) {
            receiveFragment = (PackagesReceiveFragment) fragmentManager.findFragmentByTag("receive");
            sendFragment = (PackageSendFragment) fragmentManager.findFragmentByTag("send");
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both children are added to the same container only once, and the tabs then switch
        // between them with show and hide. Adding them again would stack a second copy of each
        // list.
        if (!receiveFragment.isAdded()) {
            fragmentTransaction.add(R.id.two_tab_content, receiveFragment, "receive");
            fragmentTransaction.add(R.id.two_tab_content, sendFragment, "send");
        }
        fragmentTransaction.show(receiveFragment).hide(sendFragment);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, where
        // a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();

        // Both lists get the outer scroll view, so they can react to its scrolling.
        receiveFragment.setScrollView(scrollView);
        sendFragment.setScrollView(scrollView);


    }

    @Override
    public void setListener() {
        // Unregistering first keeps this fragment from being registered twice if setListener runs
        // again.
        PackageUserSubject.getInstance().unregisterDataSubject(this);
        PackageUserSubject.getInstance().registerDataSubject(this);

        ivRight.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                try {
                    // Reads the checked id from the group itself rather than from the parameter.
                    int radioButtonId = radioGroup.getCheckedRadioButtonId();
                    if (radioButtonId == R.id.btn_receive) {


                        fragmentManager.beginTransaction().hide(sendFragment).show(receiveFragment)
                                .commitAllowingStateLoss();
                        // color_1 marks the selected tab and color_4 the other one. The indicator
                        // line appears on the right for received and on the left for sent.
                        btn_receive.setTextColor(getContext().getResources().getColor(R.color.color_1));
                        btn_send.setTextColor(getContext().getResources().getColor(R.color.color_4));
                        right_line.setVisibility(View.VISIBLE);
                        left_line.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                        center_line2.setVisibility(View.GONE);
                        // The new tab code goes out together with the current expiry filter. For
                        // example, choosing received while "all" is selected broadcasts (1, 0).
                        type = 1;

                        PackageUserSubject.getInstance().refreshData(type,expired);
                    } else if (radioButtonId == R.id.btn_send) {

                        fragmentManager.beginTransaction().hide(receiveFragment).show(sendFragment)
                                .commitAllowingStateLoss();
                        btn_send.setTextColor(getContext().getResources().getColor(R.color.color_1));
                        btn_receive.setTextColor(getContext().getResources().getColor(R.color.color_4));
                        left_line.setVisibility(View.VISIBLE);
                        right_line.setVisibility(View.GONE);
                        center_line.setVisibility(View.GONE);
                        center_line2.setVisibility(View.GONE);
                        type = 2;

                        PackageUserSubject.getInstance().refreshData(type,expired);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                try {
                    int radioButtonId = radioGroup2.getCheckedRadioButtonId();
                    if (radioButtonId == R.id.btn_all) {

                        // In this row color_1 marks the chosen filter and color_2 the other two.
                        btn_all.setTextColor(getContext().getResources().getColor(R.color.color_1));
                        btn_unexpired.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        btn_expired.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        expired = 0;

                        // Each filter change broadcasts the current tab with the new expiry code,
                        // so observers always get both values together.
                        PackageUserSubject.getInstance().refreshData(type,expired);
                    } else if (radioButtonId == R.id.btn_unexpired) {

                        btn_all.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        btn_unexpired.setTextColor(getContext().getResources().getColor(R.color.color_1));
                        btn_expired.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        expired = 1;

                        PackageUserSubject.getInstance().refreshData(type,expired);
                    } else if (radioButtonId == R.id.btn_expired) {

                        btn_all.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        btn_unexpired.setTextColor(getContext().getResources().getColor(R.color.color_2));
                        btn_expired.setTextColor(getContext().getResources().getColor(R.color.color_1));
                        expired = 2;
                        PackageUserSubject.getInstance().refreshData(type,expired);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Forwards scroll-to-top and scroll-to-bottom events through ShowUserSubject instead of
        // calling the children directly.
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
        // Highlights the received tab to match the default type of 1.
        btn_receive.setTextColor(getResources().getColor(R.color.color_1));

        initShowTipsView();
        // Runs after the listeners exist, so checking a button here also goes through the group
        // listeners.
        initTypeView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the show and hide state from the checked tab. When neither tab is checked, it
        // falls back to received.
        try {
            if (btn_receive.isChecked()) {
                fragmentManager.beginTransaction().hide(sendFragment).show(receiveFragment)
                        .commitAllowingStateLoss();
            } else if (btn_send.isChecked()) {
                fragmentManager.beginTransaction().hide(receiveFragment).show(sendFragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(sendFragment).show(receiveFragment)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right icon is handled. It opens AboutActivity with a title extra and a help url
        // extra.
        switch (v.getId()) {
            case R.id.ivRight:

                Intent intent = new Intent(getActivity(), AboutActivity.class);
                intent.putExtra("title", "创建传输包");
                intent.putExtra("url", "https://help.example/s/package");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Makes the phrase "点击这里" in the tip string tappable, opening the same help page as the right
     * icon.
     */
    private void initShowTipsView() {
        String string = getString(R.string.str_space_263_1);
        SpannableString spannableString = new SpannableString(string);


        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                intent.putExtra("title", "创建传输包");
                intent.putExtra("url", "https://help.example/s/package");
                getContext().startActivity(intent);
            }
        };

        try {
            // indexOf returns -1 if the phrase is missing. setSpan then throws on the negative
            // start, the catch skips both spans, and the tip shows as plain text.
            int indexOf = string.indexOf("点击这里");

            // The span covers the phrase's four characters. If the phrase starts at index 10, the
            // span covers 10 to 14, with both ends exclusive.
            spannableString.setSpan(clickableSpan, indexOf, indexOf + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers the same range as the clickable span. It underlines the phrase and sets its
            // text color to color_2.
            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {


                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            }, indexOf, indexOf + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_show_tips.setText(spannableString);
        // LinkMovementMethod lets taps reach the ClickableSpan. The transparent highlight hides
        // the press color.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * These PackageObserver callbacks are left empty, so this fragment reacts only to refreshData
     * broadcasts.
     */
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
    public void refreshPackage() {

    }

    @Override
    public void downloadSquareCode(PackageInfo packageInfo) {

    }

    @Override
    public void sendPackagesQcode() {

    }

    @Override
    public void sendPackagesLink() {

    }

    @Override
    public void addPackage(PackageInfo packageInfo) {

    }

    @Override
    public void modifyPackage(PackageInfo packageInfo) {

    }

    @Override
    public void deletePackage(PackageInfo packageInfo) {

    }

    /**
     * Brings the buttons in line with a broadcast. Checking a different button fires the group
     * listener, which updates the fields, colors and visible child. Checking a button that is
     * already checked fires nothing. Only an expired value of 0 changes the filter row, so 1 or 2
     * leave it as it is. A type other than 1 or 2 changes nothing.
     */
    @Override
    public void refreshData(int type, int expired) {
        switch (type) {
            case 1:

                btn_receive.setChecked(true);
                if (expired == 0){
                    btn_all.setChecked(true);
                }

                break;

            case 2:

                btn_send.setChecked(true);
                if (expired == 0){
                    btn_all.setChecked(true);
                }


                break;
        }
    }

    /**
     * Applies the stored type and expired values at start-up with the same rules as refreshData.
     * With the defaults of type 1 and expired 1, only the received button is checked, and the
     * filter row keeps whatever state the layout gives it.
     */
    private void initTypeView() {

        switch (type) {
            case 1:

                btn_receive.setChecked(true);
                if (expired == 0){
                    btn_all.setChecked(true);
                }



                break;

            case 2:

                btn_send.setChecked(true);
                if (expired == 0){
                    btn_all.setChecked(true);
                }


                break;
        }
    }
}
