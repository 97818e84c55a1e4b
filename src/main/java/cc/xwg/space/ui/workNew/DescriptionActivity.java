/*
 * Shows a help screen whose text comes from the caller: actionStart puts it under the "content"
 * extra, and initData reads it back and writes it into the tips view after the base class has
 * bound the title views.
 */
package cc.xwg.space.ui.workNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

public class DescriptionActivity extends PBaseActivity {
    private TextView tips;
    private String content;

    public static void actionStart(Context context, String content) {
        Intent i = new Intent(context, DescriptionActivity.class);
        i.putExtra("content", content);
        context.startActivity(i);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_description;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tips = findViewById(R.id.tips);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("帮助");
        content = getIntent().getStringExtra("content");
        // Only text that StringUtil judges non-empty replaces the layout's own text in tips.
        if (!StringUtil.isEmpty(content)) {
            tips.setText(content);
            LogUtils.error("tips.isvi" + tips.getVisibility());
        }

    }
}
