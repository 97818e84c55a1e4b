package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Keeps only a weak reference to the context, so a pending message does not keep an Activity from
 * being collected.
 */
public class WeakRefHandler extends Handler {
    WeakReference<Context> mWeakContext;

    public WeakRefHandler(Context context) {
        mWeakContext = new WeakReference<Context>(context);
    }

    /**
     * Messages go through handleindex, which drops them once the Activity is finishing. Posted
     * Runnables always run: screens post work that must still happen after finish(), such as the
     * pay-success notice or a dialog's dismissal.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.getCallback() != null) {
            super.dispatchMessage(msg);
        } else {
            handleindex(msg);
        }
    }

    public void handleindex(Message msg) {
        // Drops the message once the Activity is finishing, so the handler does no work for a
        // screen that is closing.
        if(mWeakContext.get() instanceof Activity && ((Activity) mWeakContext.get()).isFinishing())
        {
            LogUtils.error("WeakRefHandler ==>"+mWeakContext.get().getClass().getSimpleName());
            return;
        }

        if(mWeakContext == null)
        {
            LogUtils.error("WeakRefHandler ==>mWeakContext == null");
            return;
        }

        super.dispatchMessage(msg);
    }
}
