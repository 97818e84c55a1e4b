/*
 * Backs a ListView of order records: setData swaps in a new list and triggers a redraw, and
 * getView fills one recycled row per record with its subject, fee, end time, trade method, trade
 * id and status. Row views are inflated once and their TextViews cached in a ViewHolder kept as
 * the row's tag, so later binds only call setText. A null list counts as zero rows.
 */
package cc.xwg.space.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.OrderRecordInfo;

import java.util.List;

/**
 * 订购记录列表
 */
public class OrderInfoAdapter extends BaseAdapter {

    /**
     * Held by reference; setData replaces it, and getCount and getView read it on every call.
     */
    private List<OrderRecordInfo> list;
    private Context context;

    public OrderInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Calls notifyDataSetChanged at once, so the ListView asks for the count again and rebinds the
     * visible rows; passing null empties the list.
     */
    public void setData(List<OrderRecordInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderRecordInfo getItem(int position) {
        // Returns null while there is no data instead of reading from an absent list; otherwise
        // position must be in range for list.get.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRecordInfo orderRecordInfo = list.get(position);
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder then rides on the
        // view's tag, so a reused view skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderinfolist, null);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.subject);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.total_fee);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.status);
            holder.tvTime = (TextView) convertView.findViewById(R.id.time_start);
            holder.tvTradeId = (TextView) convertView.findViewById(R.id.tradeid);
            holder.tvPlatform = (TextView) convertView.findViewById(R.id.platform);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (orderRecordInfo != null) {
            String subject = orderRecordInfo.getSubject();
            String money = orderRecordInfo.getTotal_fee();
            String time_end = orderRecordInfo.getTime_end();
            String tradeMethod = orderRecordInfo.getTrade_method();
            String trade_id = orderRecordInfo.getTrade_id();
            int status = orderRecordInfo.getStatus();

            // Only status 2 counts as paid; any other value, such as 0 or 1, shows the failure
            // text.
            String statusStr = (status == 2) ? "支付成功" : "支付失败";

            // Empty fields are cleared, so a recycled row does not keep the old row's text for
            // that field.
            if (!TextUtils.isEmpty(subject)) {
                holder.tvSubject.setText(subject);
            } else {
                holder.tvSubject.setText("");
            }
            if (!TextUtils.isEmpty(money)) {
                holder.tvMoney.setText(money);
            } else {
                holder.tvMoney.setText("");
            }
            if (!TextUtils.isEmpty(time_end)) {
                holder.tvTime.setText(time_end);
            } else {
                holder.tvTime.setText("");
            }
            if (!TextUtils.isEmpty(tradeMethod)) {
                holder.tvPlatform.setText(tradeMethod);
            } else {
                holder.tvPlatform.setText("");
            }
            // statusStr is always one of the two fixed texts, so this check always passes and the
            // status field is set on every bind, which is why it needs no clearing branch.
            if (!TextUtils.isEmpty(statusStr)) {
                holder.tvStatus.setText(statusStr);
            }
            if (!TextUtils.isEmpty(trade_id)) {
                holder.tvTradeId.setText(trade_id);
            } else {
                holder.tvTradeId.setText("");
            }
        }
        return convertView;
    }


    /**
     * Caches the six TextViews of one row so they are looked up once per inflated view.
     */
    static class ViewHolder {
        TextView tvSubject;
        TextView tvMoney;
        TextView tvStatus;
        TextView tvTime;
        TextView tvTradeId;
        TextView tvPlatform;
    }
}
