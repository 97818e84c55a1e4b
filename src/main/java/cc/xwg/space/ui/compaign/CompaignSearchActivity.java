/*
 * Supplies the contest-specific parts of the shared square search screen. The base class calls
 * request with a uuid, keyword and sender, and this subclass adds its own paging fields and the
 * contest id from the launching intent. Results go back through shown, row picks the three columns
 * each hit displays, and openDetail chooses the screen a tapped hit opens.
 */
package cc.xwg.space.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.CompainSquareListResultBean;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.square.SquareSearchBaseActivity;
import cc.xwg.space.util.StringUtil;

/**
 * 搜索大赛里的作品：按名称、发布者在调用方给的大赛（activity_id）内分页搜索，点一项进详情
 * （SquareSearchBaseActivity）。
 */
public class CompaignSearchActivity extends SquareSearchBaseActivity<CompaignSquareInfo> {

    private CompaignInfo info;

    public static void actionStart(Context context, CompaignInfo info) {
        context.startActivity(new Intent(context, CompaignSearchActivity.class).putExtra("data", info));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read after super.initData; if the extra is missing, info stays null and request falls
        // back to an empty activity id.
        info = (CompaignInfo) getIntent().getSerializableExtra("data");
    }

    @Override
    protected String searchTitle() {
        return "搜索大赛";
    }

    @Override
    protected void request(String uuid, String keyword, String sender) {
        // pageIndex and pageCount come from the base class; the four other filters are always sent
        // as empty strings.
        SpaceHttpRequest.getInstance().ccActivitySearchlist(this, uuid, pageIndex, pageCount, keyword, sender, "", "", "", "", info != null && !StringUtil.isEmpty(info.getActivity_id()) ? info.getActivity_id() : "",
                new Results<CompainSquareListResultBean>() {

                    @Override
                    public void onGetDataSuccess(CompainSquareListResultBean result) {
                        // A null result is passed on as a null list with total 0, so shown is
                        // still called and the paging state can settle.
                        shown(result, result == null ? null : result.list, result == null ? 0 : result.total);
                    }
                });
    }

    @Override
    protected String[] row(CompaignSquareInfo info) {
        // Column order is name, sender name, send time.
        return new String[]{info.getName(), info.getSender_name(), info.getSend_time()};
    }

    @Override
    protected void openDetail(CompaignSquareInfo info, int index) {
        CompaignWorkDetailActivity.actionStart(this, info, index);
    }
}
