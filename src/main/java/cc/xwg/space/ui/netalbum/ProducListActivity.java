/*
 * Fills in the works variant of HonPruBlogBaseListActivity: the title, the Work2 list endpoint,
 * page parameters, empty-list wording, the detail launch typed "Work" and the publish screen with
 * publishType "work".
 */
package cc.xwg.space.ui.netalbum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.detail.ContentDetailActivity;
import cc.xwg.space.ui.publish.PublishActivity;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

public class ProducListActivity extends HonPruBlogBaseListActivity {
    @Override
    protected void findViews() {
        super.findViews();
        tvTitleBack.setText("作品");
    }

    @Override
    public String getNetUrl() {
        return "https://i.host.example/Api/Work2/get_list";
    }

    @Override
    public RequestParams getParams(int pageCount, int pageIndex) {
        RequestParams params = new RequestParams();
        // uuid comes from login info with no null check, so a logged-in user is assumed. type is
        // fixed at 0 and no token is sent.
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("p", ""+pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        params.add("type", "0");
        params.add("ccid", ccid);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentInfo info = (ContentInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(getContext(), ContentDetailActivity.class);
        intent.putExtra("data", info);
        // The detail id is content_id when it is non-empty, else the item's _id.
        if(!StringUtil.isEmpty(info.getContent_id()))
            intent.putExtra("id", info.getContent_id());
        else
            intent.putExtra("id", info._id);
        intent.putExtra("type", "Work");
        startActivity(intent);
    }

    @Override
    protected String getEmptyViewDesc() {
        // Only a tag equal to "cache" selects the no-cache message.
        if(!StringUtil.isEmpty(tag) && tag.equals("cache"))
            return "暂无缓存";
        else
            return "还没发布作品哦";
    }

    @Override
    public void onClickPublish() {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("publishType", "work");
        startActivity(intent);
        // The list finishes after starting publish, so it is not left behind on the back stack.
        finish();
    }

    @Override
    public void setPublishText() {
        TextView tvPublish = (TextView) findViewById(R.id.tvPublish);
        tvPublish.setText("发作品");
    }
}
