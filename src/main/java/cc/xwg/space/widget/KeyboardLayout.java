package cc.xwg.space.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard opening and closing from its own height
 * changes (the window resizes for the keyboard): KEYBOARD_STATE_SHOW (-3) when it shrinks,
 * KEYBOARD_STATE_HIDE (-2) when it grows back.
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean hasInit = false;
    private boolean hasKeyboard = false;
    private int maxHeight;
    private onKybdsChangeListener listener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = b - t;
        // The first layout is taken as the height without a keyboard and only reports INIT.
        if (!hasInit) {
            hasInit = true;
            maxHeight = height;
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
            return;
        }
        // maxHeight tracks the tallest layout seen, which is taken as the height without a
        // keyboard.
        maxHeight = Math.max(maxHeight, height);
        // A keyboard takes more than a sixth of the screen; smaller changes are other resizes.
        int threshold = getResources().getDisplayMetrics().heightPixels / 6;
        // For example, a 1920 px screen gives a threshold of 320, so a drop from 1700 to 1000
        // reports SHOW.
        if (!hasKeyboard && maxHeight - height > threshold) {
            hasKeyboard = true;
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        } else if (hasKeyboard && maxHeight - height <= threshold) {
            hasKeyboard = false;
            if (listener != null) {
                listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
