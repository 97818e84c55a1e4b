/*
 * Clickable text span that acts only on single taps: each tap bumps clickCount and posts a check
 * 300 ms later.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public  class MyURLSpan extends ClickableSpan {

    private String uriString;
    Context mContext;
    int clickCount=0;

    public MyURLSpan(String uriString, Context mContext) {
        this.uriString = uriString;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        // 300ms内只点击一次时才跳转
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first check to run decides. Two taps within 300 ms leave the count at 2, so
                // nothing happens, and the reset makes the second check see 0.
                if (clickCount == 1) {
                    gotoTopicActivity(uriString);
                }
                // 清空点击事件.
                clickCount = 0;
            }

        },300);

    }

    private void gotoTopicActivity(String tagSpan) {
    }

}
