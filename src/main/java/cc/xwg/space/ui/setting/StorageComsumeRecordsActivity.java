/*
 * Screen that shows how storage is used. initData sends one request for the logged-in user's usage
 * detail. On success, initViewData writes the total into a text line and fills two tables: one for
 * cloud space and one for resource packages. A failed request or a non-zero status shows the
 * server message, or a fixed fallback text, in DialogNewActivity. Nothing reloads the data after
 * that first request.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.StorageConsumeBean;
import cc.xwg.space.bean.StorageConsumeResultBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.TableView;

import java.util.Map;

/**
 * 存储空间的消耗记录：已用存储总量，以及云空间、资源包两部分各类内容的占用（表格）。
 */
public class StorageComsumeRecordsActivity extends PBaseActivity {

    private TextView tv_file_size;
    private TableView table_view_1;
    private TableView table_view_2;

    public static void actionStart(Context mContext) {
        mContext.startActivity(new Intent(mContext, StorageComsumeRecordsActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_traffic_package_comsume_records;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tv_file_size = (TextView) findViewById(R.id.tv_file_size);
        table_view_1 = (TableView) findViewById(R.id.table_view_1);
        table_view_2 = (TableView) findViewById(R.id.table_view_2);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        setTitleCenterText("存储消耗记录");
        getStorageUsageDetail();
    }

    private void getStorageUsageDetail() {
        // Both uuid and suid come from the current login info, so getLoginInfo() must return an
        // object here.
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getStorageUsageDetail(getContext(), uuid, suid,
                new SpaceHttpHandler<StorageConsumeResultBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(StorageConsumeResultBean result) {
                // Only status 0 with a data object counts as success. Anything else falls through
                // to the message dialog or the fallback dialog.
                if (result != null && result.getStatus() == 0 && result.data != null) {
                    initViewData(result.data);
                } else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
                    DialogNewActivity.actionStart(getContext(), result.getMessage());
                } else {
                    DialogNewActivity.actionStart(getContext(), "获取消耗记录失败");
                }
            }
        });
    }

    private void initViewData(StorageConsumeBean bean) {
        // The total is formatted by SpaceUtils.getExpireStr and inserted into the str_space_722
        // format string.
        tv_file_size.setText(String.format(getString(R.string.str_space_722), SpaceUtils.getExpireStr(bean.getFsize())));
        showTable(table_view_1, "云空间", bean.getCloud_storage_fsize(), bean.getCloud_storage_detail());
        showTable(table_view_2, "资源包", bean.getResource_package_fsize(), bean.getResource_package_detail());
    }

    /** 一部分占用：表头为部分名称与总量，每行一类内容与其大小 */
    private void showTable(TableView tableView, String label, long total, Map<String, Long> detail) {
        // A null detail map gives a table with only its header row and zero content rows.
        int rows = detail != null ? detail.size() : 0;
        String[][] content = new String[rows][];
        int i = 0;
        if (detail != null) {
            for (Map.Entry<String, Long> entry : detail.entrySet()) {
                // A null size counts as 0 instead of failing on unboxing.
                long size = entry.getValue() != null ? entry.getValue() : 0;
                // Rows follow the map's iteration order. For example, a map with two entries gives
                // two rows, each holding a name and a formatted size.
                content[i++] = new String[] { entry.getKey(), SpaceUtils.getExpireStr(size) };
            }
        }
        // The table is made visible only here, once the data has arrived.
        tableView.setVisibility(View.VISIBLE);
        tableView.setTableHead(new String[] { label, SpaceUtils.getExpireStr(total) });
        // The row count equals content.length and is set before the content itself.
        tableView.setRownum(rows);
        tableView.seTableContent(content);
    }
}
