/*
 * Base class for the publish screens that share a title bar. Subclasses call findTitleView from
 * their own view setup; after that, the title helpers show, hide and fill those views, and the
 * loading helpers wrap one reused dialog. A title view that is absent from a layout stays null,
 * and each setter checks its main view and does nothing when that view is null.
 */
package cc.xwg.space.ui.publish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.util.LoadingDialog;

/**
 * 发布Activity Base 类
 */
public abstract class PBaseActivity extends BaseActivity {
    protected ImageView ivRight;
    protected ImageView ivRight2;
    protected TextView tvTitleCenter, tvTitleBack, tvTitleRight, tvleft;
    protected RelativeLayout layout_title;
    private LoadingDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks views up by id, so it must run after the layout is set. Only the back view gets a
     * listener here, and that listener routes to backClick.
     */
    protected void findTitleView() {
        tvTitleBack = (TextView) findViewById(R.id.tvBack);
        tvleft = (TextView) findViewById(R.id.tvleft);
        tvTitleCenter = (TextView) findViewById(R.id.tvCenter);
        tvTitleRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        ivRight2 = (ImageView) findViewById(R.id.ivRight2);
        if (tvTitleBack != null) {
            tvTitleBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    backClick();
                }
            });
        }
    }

    /**
     * The default back action closes the screen; subclasses can override it to change what the
     * back title does.
     */
    protected void backClick( ) {
        finish();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so repeated calls show the same
     * dialog.
     */
    protected void showLoadingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.loading();
    }

    /**
     * Does nothing when the dialog has never been created.
     */
    protected void dimissLoadingDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    /**
     * Text and icon share the right slot. Showing the text hides ivRight, so ivRight must have
     * been found whenever tvTitleRight was.
     */
    protected void setTitleRightText(String text) {
        if (tvTitleRight != null) {
            tvTitleRight.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            tvTitleRight.setText(text);
        }
    }

    protected void setTitleCenterText(String text) {
        if (tvTitleCenter != null) {
            tvTitleCenter.setVisibility(View.VISIBLE);
            tvTitleCenter.setText(text);
        }
    }

    /**
     * The reverse of setTitleRightText: the icon is shown and the text hidden, which expects
     * tvTitleRight to be present whenever ivRight is.
     */
    protected void setTitleRightImage(int resId) {
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);
            ivRight.setImageResource(resId);
        }
    }

    /**
     * The second icon also hides the right text but leaves ivRight as it is.
     */
    protected void setTitleRight2Image(int resId) {
        if (ivRight2 != null) {
            ivRight2.setVisibility(View.VISIBLE);
            tvTitleRight.setVisibility(View.GONE);
            ivRight2.setImageResource(resId);
        }
    }

    protected void setTitleRightClickListener(View.OnClickListener listener) {
        if (tvTitleRight != null) {
            tvTitleRight.setOnClickListener(listener);
        }
    }

    protected void back() {
        finish();
    }

    /**
     * Returns the activity itself as its Context.
     */
    protected Context getContext() {
        return this;
    }
}
