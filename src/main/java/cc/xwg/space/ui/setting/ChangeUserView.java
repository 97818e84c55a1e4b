/*
 * Lists the application's friend accounts and marks one entry as current. initFriendData must run
 * before any tap, because it creates the list and the adapter that onItemClick uses. Tapping an
 * entry moves the current flag to it and passes its position to the registered
 * OnChangeUserListener.
 */
package cc.xwg.space.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.SwitchUserAdapter;
import cc.xwg.space.bean.MutiUser;

import java.util.ArrayList;
import java.util.List;

public class ChangeUserView extends LinearLayout implements AdapterView.OnItemClickListener {

    private OnChangeUserListener onChangeUserListener;
    private View home_user_check;
    private List<MutiUser> switchUserList;
    private ListView lvUserList;
    private SwitchUserAdapter switchUserAdapter;

    public ChangeUserView(Context context) {
        super(context);
        initView(context);
    }

    public ChangeUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and then added at match-parent size, so the list fills this
        // layout.
        View view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_switch_user, null);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        lvUserList = (ListView) findViewById(R.id.user_list_view);
        lvUserList.setOnItemClickListener(this);
    }

    public void initFriendData(String ccid) {
        // A new list on each call. Its entries are the same objects the friend collection returns,
        // so setIsCurrent changes those objects too.
        switchUserList = new ArrayList<>();
        if (SpaceApplication.getInstance().getFriend() != null) {
            switchUserList.addAll(SpaceApplication.getInstance().getFriend());
        }
        switchUserAdapter = new SwitchUserAdapter(getContext(), switchUserList);
        lvUserList.setAdapter(switchUserAdapter);
        // Only the first entry whose suid equals ccid is flagged; with no match, no entry is
        // current.
        for (int i = 0; i < switchUserList.size(); i++) {
            if (switchUserList.get(i).getSuid().equals(ccid)) {
                switchUserList.get(i).setIsCurrent(true);
                break;
            }
        }
        switchUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared first, so exactly one entry stays current.
        for (int j = 0; j < switchUserList.size(); j++) {
            switchUserList.get(j).setIsCurrent(false);
        }
        switchUserList.get(position).setIsCurrent(true);
        // The adapter is refreshed only when a listener is set; without one the flags change but
        // the rows are not redrawn.
        if (onChangeUserListener != null) {
            onChangeUserListener.changeIndex(position);
            switchUserAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChangeUserListener(OnChangeUserListener onChangeUserListener) {
        this.onChangeUserListener = onChangeUserListener;
    }

    public interface OnChangeUserListener {
        void changeIndex(int position);
    }
}
