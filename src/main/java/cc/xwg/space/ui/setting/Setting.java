/*
 * Stores and reads three on/off user settings (accept news, voice, shake) as booleans through
 * SharedPrefrenceUtil. Each is read and written by its own key. Each getter returns true while
 * nothing has been saved.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;

import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SharedPrefrenceUtil;

public class Setting {

    public static boolean isAcceptNews(Context context) {
        // The default of true means news is treated as accepted on a fresh install, until
        // setAcceptNews stores a value.
        return SharedPrefrenceUtil.getInstance(context).getBoolean("acceptNews",
                true);
    }

    public static void setAcceptNews(Context context, boolean isAcceptNews) {
        LogUtils.debug("isAcceptNews: " + isAcceptNews);

        SharedPrefrenceUtil.getInstance(context).saveBoolean("acceptNews", isAcceptNews);

    }

    public static boolean isOpenVoice(Context context) {

        return SharedPrefrenceUtil.getInstance(context).getBoolean("openVoice", true);
    }

    public static void setVoice(Context context, boolean openVoice) {
        SharedPrefrenceUtil.getInstance(context).saveBoolean("openVoice", openVoice);

    }

    public static boolean isOpenShake(Context context) {
        // The key "isShake" here must stay identical to the one written by setShake.
        return SharedPrefrenceUtil.getInstance(context).getBoolean("isShake", true);

    }

    public static void setShake(Context context, boolean isShake) {
        SharedPrefrenceUtil.getInstance(context).saveBoolean("isShake", isShake);
    }

}
