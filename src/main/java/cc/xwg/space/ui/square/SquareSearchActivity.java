/*
 * Market search screen built on SquareSearchBaseActivity. It sends the name and sender to
 * ccSquareSearchlist with the shared page number and page size, passes each page to shown, and
 * opens the tapped package in SquareWorkDetailActivity.
 */
package cc.xwg.space.ui.square;

import android.content.Context;
import android.content.Intent;

import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.SquareListResultBean;
import cc.xwg.space.http.SpaceHttpRequest;

/**
 * 搜索集市：按名称、发布者分页搜集市里的包裹，点一项进详情（SquareSearchBaseActivity）。
 */
public class SquareSearchActivity extends SquareSearchBaseActivity<SquareInfo> {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SquareSearchActivity.class));
    }

    @Override
    protected String searchTitle() {
        return "搜索集市";
    }

    @Override
    protected void request(String uuid, String keyword, String sender) {
        // The last four parameters of ccSquareSearchlist are sent as empty strings.
        SpaceHttpRequest.getInstance().ccSquareSearchlist(this, uuid, pageIndex, pageCount, keyword, sender, "", "", "", "",
                new Results<SquareListResultBean>() {

                    @Override
                    public void onGetDataSuccess(SquareListResultBean result) {
                        // A null result is passed on with no list and a total of 0, so shown ends
                        // up in its fallback failure dialog.
                        shown(result, result == null ? null : result.list, result == null ? 0 : result.total);
                    }
                });
    }

    @Override
    protected String[] row(SquareInfo info) {
        // The order must match what the base adapter reads: name, then sender, then send time.
        return new String[]{info.getName(), info.getSender_name(), info.getSend_time()};
    }

    @Override
    protected void openDetail(SquareInfo info, int index) {
        SquareWorkDetailActivity.actionStart(this, info, index);
    }
}
