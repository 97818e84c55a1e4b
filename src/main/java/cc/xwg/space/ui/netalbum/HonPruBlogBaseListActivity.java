/*
 * Base for paged lists of content items, where subclasses fill in the publish hooks. The ccid from
 * the intent is stored before the base list setup runs. Each JSON item is turned into a
 * ContentInfo by Gson and taken from the response's "list" key. Each row shows the title, creation
 * time and attach_file image. A tap on llPublish goes to onClickPublish, which does nothing here.
 */
package cc.xwg.space.ui.netalbum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.util.ImageUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 荣誉专辑日志等列表的基类
 */
public abstract class HonPruBlogBaseListActivity extends PageListActivity<ContentInfo> implements View.OnClickListener {

    private DisplayImageOptions options = ImageUtils.getImageOption(R.drawable.album_loading);
    protected void initData(Bundle savedInstanceState) {
        // Set before super.initData so the value is already in place while the base class sets up
        // the list.
        ccid = getIntent().getStringExtra("ccid");
        super.initData(savedInstanceState);
    }

    protected void findViews() {
        super.findViews();
        findViewById(R.id.llPublish).setOnClickListener(this);
        setPublishText();
    }

    public void setPublishText(){}
    @Override
    public View getItemView(int position, View view, ViewGroup parent, ContentInfo bean) {
        // Reuses the recycled row and its cached views through the tag, inflating the layout only
        // when no view is passed in.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.item_produc_honor_junr_list, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) view.findViewById(R.id.ivImage);
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreat_at());
        // The row picture comes from attach_file, not from the image list; album_loading is shown
        // while it loads.
        ImageLoader.getInstance().displayImage(bean.getAttach_file(), holder.iv, options);
        return view;
    }

    class ViewHolder {
        public ImageView iv;
        public TextView title;
        public TextView tvTime;
    }

    @Override
    public ContentInfo analysisItemObject(JSONObject item) {
        Gson gson=new Gson();
        // Gson maps JSON keys to fields of the same name; keys with no matching field are ignored,
        // and fields with no matching key keep their defaults.
        ContentInfo info=gson.fromJson(item.toString(),ContentInfo.class);
        return info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPublish:
                onClickPublish();
                break;
        }
    }

    /** 点击发表*/
    public void onClickPublish(){}
    @Override
    public String getListKey() {
        return "list";
    }
}
