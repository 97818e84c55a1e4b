/*
 * Shows a collection package's full description on its own screen. It reads the bean from the
 * "collection_bean" extra that actionStart sets and puts the description into a single TextView;
 * nothing is filled when the bean or its description is missing.
 */
package cc.xwg.space.ui.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CollectionBean;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.StringUtil;

/**
 * 收集包详情
 */

public class CollectionDetailDescriptionActivity extends PBaseActivity {

    private CollectionBean collectionBean;
    private TextView tv_description;

    public static void actionStart(Context context, CollectionBean collectionBean) {
        context.startActivity(new Intent(context, CollectionDetailDescriptionActivity.class)
                .putExtra("collection_bean", collectionBean));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_collection_detail_description;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_description = (TextView) findViewById(R.id.tv_description);
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText(getString(R.string.str_str_space_663));
        collectionBean = (CollectionBean) getIntent().getSerializableExtra("collection_bean");
        if (collectionBean != null && !StringUtil.isEmpty(collectionBean.getDescription())) {
            tv_description.setText(collectionBean.getDescription());
            // Runs after layout, when getLineCount is known. Text that wraps to two or more lines
            // is left-aligned, and a single line is centered.
            tv_description.post(() -> {
                int lineCount = tv_description.getLineCount();
                if(lineCount>1){
                    tv_description.setGravity(Gravity.LEFT);
                }else{
                    tv_description.setGravity(Gravity.CENTER);
                }
            });
        }
    }

}
