/*
 * Lets the user create a community from a name, an optional description and a member list shown in
 * a grid, then sends them to the server. The grid's adapter holds the same list object as
 * listFriendSelect, so removing a member with the grid's delete badge also shrinks the list sent
 * on create. The last grid cell opens the friend picker, and its result in onActivityResult
 * replaces both references together. Pressing create checks the inputs, joins the member suids
 * with commas and posts the request. On success it refreshes the community observers and closes
 * the screen.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.publish.album.DarkImageView;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommunityCreateActivity extends PBaseActivity implements OnClickListener {
    private GridView gvImages;
    private DataAdapter mediaDataAdapter;
    private EditText etInput01, etInput02;
    /**
     * Shared by reference with mediaDataAdapter. It starts empty, is never set to null here, and
     * is only replaced by a non-empty picker result.
     */
    private ArrayList<CommunityFriendBean> listFriendSelect = new ArrayList<>();

    public static void actionStart(Context mContext) {
        Intent i = new Intent(mContext, CommunityCreateActivity.class);
        mContext.startActivity(i);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_circle_create;
    }

    @Override
    protected void findViews() {
        findTitleView();

        etInput01 = (EditText) this.findViewById(R.id.etInput01);
        // Each field gets a counter label and a LengthFilter with the same cap (10 here, 200 for
        // the description), so typed input can never pass the shown maximum. The label is given
        // its starting text before any typing.
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) this.findViewById(R.id.tvInput01Num), 10));
        ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/10)");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        etInput02 = (EditText) this.findViewById(R.id.etInput02);
        etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) this.findViewById(R.id.tvInput02Num), 200));
        ((TextView) findViewById(R.id.tvInput02Num)).setText("(0/200)");
        etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        gvImages = (GridView) this.findViewById(R.id.gvImages);
        // The adapter is built over listFriendSelect itself, not a copy, which keeps grid
        // deletions and the list read by communityCreateRequest in step.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(listFriendSelect);
        }
        gvImages.setAdapter(mediaDataAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tvCreate).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_138));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10002 with RESULT_OK is handled. An empty or missing selection keeps
        // the current members rather than clearing them.
        if (resultCode == RESULT_OK && requestCode == 10002) {
            ArrayList<CommunityFriendBean> selected = (ArrayList<CommunityFriendBean>) data.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
            if (selected != null && selected.size() > 0) {
                // The field and the adapter are both pointed at the new list so they keep sharing
                // one object.
                listFriendSelect = selected;
                mediaDataAdapter.setDataList(listFriendSelect);
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    }

    class DataAdapter extends BaseAdapter {
        List<CommunityFriendBean> datas;
        /**
         * Rounded-corner options for member avatars. A loading, empty-URI or failed image falls
         * back to the default icon.
         */
        DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        /**
         * Separate options used only for the add-member cell.
         */
        public DisplayImageOptions imageOptions = ImageUtils.getImageOption(R.drawable.album_loading_2);

        public void setDataList(List<CommunityFriendBean> datas) {
            this.datas = datas;
        }

        public DataAdapter(List<CommunityFriendBean> datas) {
            this.datas = datas;
        }

        /**
         * Example: 3 members give 4 cells, the last being the add button. At exactly 99 members
         * the count equals the size, so no add cell is drawn.
         */
        @Override
        public int getCount() {
            // One extra cell for the "add member" button unless the list is full
            if (datas.size() == 99 && datas.size() != 0)
                return datas.size();
            else
                return datas.size() + 1;
        }

        /**
         * Valid only for positions below datas.size(), because the add cell has no backing item.
         */
        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so both branches below reset the image, the delete badge's
            // visibility and the click listener instead of relying on the freshly inflated state.
            if (convertView == null) {
                convertView = LayoutInflater.from(CommunityCreateActivity.this).inflate(R.layout.item_publish_photos, null);
            }
            final DarkImageView imageView = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView imageViewDel = (ImageView) convertView.findViewById(R.id.ivDel);
            if (position < datas.size()) {
                final CommunityFriendBean communityFriendBean = datas.get(position);
                ImageLoader.getInstance().displayImage(communityFriendBean.getFaceimg(), imageView, imageOption);
                // The empty listener replaces any add-member listener left on a recycled view, so
                // tapping an avatar does nothing.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                imageViewDel.setVisibility(View.VISIBLE);
                imageViewDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This removes the member from the shared list, so it also drops out of
                        // the create request. The redraw brings the add cell back if the count
                        // falls below 99.
                        datas.remove(communityFriendBean);
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_add_memeber_1, imageView, imageOptions);
                imageViewDel.setVisibility(View.GONE);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the current selection to the picker, and the chosen members come
                        // back through onActivityResult.
                        CommunityFriendListActivity.actionStartSelect(CommunityCreateActivity.this, listFriendSelect, 2);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Returns early with a dialog when the trimmed name is empty or no members are selected. The
     * description may be empty.
     */
    private void communityCreateRequest() {
        String name = etInput01.getText().toString().trim();
        String desc = etInput02.getText().toString().trim();
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        if (StringUtil.isEmpty(name)) {
            DialogNewActivity.actionStart(getContext(), "请输入圈子名称");
            return;
        }
        if (listFriendSelect == null || listFriendSelect != null && listFriendSelect.size() == 0) {
            DialogNewActivity.actionStart(getContext(), "请添加圈子成员");
            return;
        }
        // Joins the suids with commas and no trailing separator; for example, suids 11, 22 and 33
        // give "11,22,33".
        StringBuilder sb = new StringBuilder();
        if (listFriendSelect != null && listFriendSelect.size() > 0) {
            for (int i = 0; i < listFriendSelect.size(); i++) {
                sb.append(listFriendSelect.get(i).getSuid());
                if (i < listFriendSelect.size() - 1) {
                    sb.append(",");
                }
            }
        }
        SpaceHttpRequest.getInstance().communityCreate(this, uuid,
                name, desc, sb.toString(), new SpaceHttpHandler<BaseBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(BaseBean baseBean) {
                        // Status 0 means success. Any other status shows the server's message, or
                        // a generic failure text when that message is empty.
                        if (baseBean.getStatus() == 0) {
                            SpaceUtils.showToast(CommunityCreateActivity.this.getContext(), "创建圈子成功");
                            // Notifies the community observers before the screen closes.
                            CommunityUserSubject.getInstance().refreshCommunity();
                            finish();
                        } else {
                            if (!StringUtil.isEmpty(baseBean.getMessage())) {
                                DialogNewActivity.actionStart(CommunityCreateActivity.this.getContext(), baseBean.getMessage());
                            } else {
                                DialogNewActivity.actionStart(CommunityCreateActivity.this.getContext(), "创建圈子失败");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the create button is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.tvCreate:
                communityCreateRequest();
                break;
        }
    }
}
