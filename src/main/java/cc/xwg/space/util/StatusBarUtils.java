package cc.xwg.space.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cc.xwg.space.R;

/**
 * Status bar helpers. On API 21+ the window colour is set directly; below that a tagged plain View
 * of status-bar height is laid over the top of the decor view instead.
 */
public class StatusBarUtils {

    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";
    private static final String TAG_MARGIN_ADDED = "marginAdded";

    /**
     * 重置 status bar
     * @param activity
     */
    public static void reset(Activity activity) {
        setStatusBarColor(activity, Color.BLACK);
    }

    /**
     * Set the status bar to a specific color.
     * Also sets the icons and text to dark as necessary.
     * @param activity The Activity to change the status bar in.
     * @param color    The color to apply to the status bar.
     */
    public static void setStatusBarColor(Activity activity, int color) {

        // Any failure here, for example a missing resource, is only printed, so the caller never
        // learns the colour was not applied.
        try
        {
            //状态栏颜色
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else {
                setKitKatStatusBarColor(activity, color);
            }

            // Only these two framework colours and R.color.color_6 switch to dark icons; any
            // other value, including a near match, leaves the default light icons. The comparison
            // is on the exact ARGB int.
            if (color == Color.GRAY
                    || color == Color.WHITE
                    || color == activity.getBaseContext().getResources().getColor(R.color.color_6)) {
                // Dark icons and text on the status bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // This replaces the whole system UI visibility mask, so any other flags set on the
                // decor view, such as fullscreen, are cleared as well.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    /**
     * Translate the window's layout below the status bar on KitKat devices when opting for 'immersive' layout.
     * @param activity the activity to translate
     */
    private static void addMarginTop(Activity activity) {
        ViewGroup contentView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content));
        View rootView = contentView.getChildAt(0);
        // The tag makes this idempotent: a second call does not add the status-bar height again.
        // It assumes the content root has FrameLayout params and that nothing else uses the root's
        // tag.
        if (!TAG_MARGIN_ADDED.equals(rootView.getTag())) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.topMargin += SpaceUtils.getStatusBarHeight(activity);
            rootView.setLayoutParams(params);
            rootView.setTag(TAG_MARGIN_ADDED);
        }
    }

    /**
     * Undo the translations set on 'immersive' layout in KitKat
     * @param activity the activity to translate
     */
    private static void removeMarginTop(Activity activity) {
        ViewGroup contentView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content));
        View rootView = contentView.getChildAt(0);
        // Subtracts only when the tag shows the margin was added, so calling this without a
        // matching addMarginTop leaves the layout unchanged.
        if (TAG_MARGIN_ADDED.equals(rootView.getTag())) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.topMargin -= SpaceUtils.getStatusBarHeight(activity);
            rootView.setLayoutParams(params);
            rootView.setTag(null);
        }
    }

    private static void setKitKatStatusBarColor(Activity activity, int color) {
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
        // Any earlier fake bar is removed first, so repeated colour changes keep a single overlay
        // instead of stacking views.
        View statusBarView = contentView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (statusBarView != null) {
            contentView.removeView(statusBarView);
        }
        statusBarView = new View(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SpaceUtils.getStatusBarHeight(activity));
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);

        statusBarView.setBackgroundColor(color);
        statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
        contentView.addView(statusBarView);
    }

    /**
     * Same icon-colour rule as setStatusBarColor, but the status bar colour itself is left
     * unchanged.
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        try
        {
            if (color == Color.GRAY
                    || color == Color.WHITE
                    || color == activity.getResources().getColor(R.color.color_6)) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
