/*
 * Builds a search form whose fields depend on the integer type passed to actionStart: 1 photos, 2
 * videos, 3 works, 4 honors, 5 links, 6 files. For every type but 6 it fills a two-column tag grid
 * from the server. It collects a year, a month, a marked flag, selected tags and, for some types,
 * a keyword or file name. Year and month come back from DatePicker2Activity through
 * onActivityResult and wait in fields until search runs. search turns them into the timestamp and
 * tags fields, disables the search button and calls the getDateList method for the type, which
 * posts the criteria and on success opens the matching result screen with the same criteria.
 */
package cc.xwg.space.ui.albumNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.FileListResult;
import cc.xwg.space.bean.HonorInfoNewListResult;
import cc.xwg.space.bean.HttpNetVideoListResult;
import cc.xwg.space.bean.LinkInfoNewListResult;
import cc.xwg.space.bean.TagBean;
import cc.xwg.space.bean.TagListResult;
import cc.xwg.space.bean.WorkInfoNewListResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.file.FileSearchListActivity;
import cc.xwg.space.ui.honorNew.HonorListSearchActivity;
import cc.xwg.space.ui.linkNew.LinkListSearchActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.videoNew.VideoListSearchActivity;
import cc.xwg.space.ui.workNew.WorkListSearchActivity;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 搜索(按照年月、标签)
 */
public class SearchActivity extends PBaseActivity implements View.OnClickListener {

    /**
     * Tags from the last successful tag fetch; stays null when the fetch returned none, so no tag
     * adapter is ever created.
     */
    private List<TagBean> tagList;

    /**
     * Opens the search screen for one content type. initData reads the value back as the "type"
     * extra; a missing extra becomes 0, which matches no case, so no title is set and search
     * starts no request.
     */
    public static void actionStart(Context context, int type) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra("type", type));
    }

    /**
     * Content type from the launching intent (1 photo, 2 video, 3 work, 4 honor, 5 link, 6 file);
     * it picks the visible rows, the tag request and the search endpoint.
     */
    private int type;
    /** 标签 */
    private RecyclerView listview_tag;
    private TextView tv_year;
    private TextView tv_month;
    private CheckBox ck_marked;
    private TextView tvSearch;
    /** 文件名称 */
    private EditText tv_file_name;
    /** 关键字 */
    private EditText tv_keyword;
    /**
     * Row containers that initTitleView shows or hides per type: the tag and marked row, the file
     * name row and the keyword row.
     */
    private LinearLayout layout_tag_mark;
    private LinearLayout layout_file_name;
    private LinearLayout layout_keyword;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void findViews() {
        findTitleView();
        listview_tag = findViewById(R.id.listview_tag);
        tv_year = findViewById(R.id.tv_year);
        tv_month = findViewById(R.id.tv_month);
        ck_marked = findViewById(R.id.ck_marked);
        tvSearch = findViewById(R.id.tvSearch);
        tv_file_name = findViewById(R.id.tv_file_name);
        layout_tag_mark = findViewById(R.id.layout_tag_mark);
        layout_file_name = findViewById(R.id.layout_file_name);
        layout_keyword = findViewById(R.id.layout_keyword);
        tv_keyword = findViewById(R.id.tv_keyword);
    }

    @Override
    protected void setListener() {
        tv_year.setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here; search reads it when building the request and sends
                // it as the string "true" or "false".
                ismark = isChecked;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvTitleBack.setText(getString(R.string.str_back_1));
        // The type must be read before initTitleView and getTagList, because both branch on it.
        type = getIntent().getIntExtra("type", 0);
        initTitleView();
        getTagList();
    }

    /**
     * Starts with the tag row shown and the file name row hidden, then adjusts per type. Only
     * types 3 and 5 show the keyword field, whose text getDateListWork and getDateListLink send as
     * title. Type 6 swaps the tag row for the file name row.
     */
    private void initTitleView() {
        layout_tag_mark.setVisibility(View.VISIBLE);
        layout_file_name.setVisibility(View.GONE);
        switch (type) {
            case 1:
                tvTitleCenter.setText("搜索照片");
                layout_keyword.setVisibility(View.GONE);
                break;
            case 2:
                tvTitleCenter.setText("搜索视频");
                layout_keyword.setVisibility(View.GONE);
                break;
            case 3:
                tvTitleCenter.setText("搜索专辑");
                layout_keyword.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvTitleCenter.setText("搜索荣誉");
                layout_keyword.setVisibility(View.GONE);
                break;
            case 5:
                tvTitleCenter.setText("搜索外链");
                layout_keyword.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvTitleCenter.setText("搜索文件");
                layout_tag_mark.setVisibility(View.GONE);
                layout_file_name.setVisibility(View.VISIBLE);
                layout_keyword.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取标签
     */
    private void getTagList() {
        // Files have no tags, so the grid stays empty and tagAdapter stays null; search then sets
        // tags to an empty string, which the file request does not send anyway.
        if (type == 6) {
            return;
        }
        // The tag request carries the login uuid and the content type. A non-empty list becomes
        // the grid. A null response or an empty list opens a dialog with the server message, or
        // with a generic failure text when there is no message.
        SpaceHttpRequest.getInstance()
                .getTagList(this, SpaceApplication.getInstance().getLoginInfo().getUuid(), type, new SpaceHttpHandler<TagListResult>(this, true) {

                    @Override
                    public void onGetDataSuccess(TagListResult response) {
                        if (response!= null && response.list != null && response.list.size() > 0) {
                            tagList = response.list;
                            initTagViewData();
                        } else {
                            if (response != null && !StringUtil.isEmpty(response.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), response.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "获取标签失败");
                            }
                        }
                    }
                });
    }

    /**
     * Uses a two-column grid with a spacing decoration of 20. It is called only from the success
     * path of the single tag fetch, so the decoration is added once.
     */
    private void initTagViewData() {
        if (tagList != null && tagList.size() > 0) {
            tagAdapter = new TagAdapter3(this, tagList, "");
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
            listview_tag.setLayoutManager(manager);
            listview_tag.addItemDecoration(new SpaceItemDecoration(20));
            listview_tag.setAdapter(tagAdapter);

        }
    }

    /**
     * Picked year and month; 0 means not chosen, which is how search and onActivityResult tell a
     * cleared value from a set one.
     */
    private int year;
    private int month;
    private TagAdapter3 tagAdapter;
    private boolean ismark = false;
    /**
     * search rebuilds timestamp and tags each time and keeps them in fields so the success
     * callbacks pass the same criteria on to the result screen.
     */
    private String timestamp;
    private String tags;
    @Override
    public void onClick(View v) {
        // Tapping year or month opens the picker in mode 1 or 2, and the choice comes back through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.tv_year:
                DatePicker2Activity.actionStart(this, 1);
                break;
            case R.id.tv_month:
                DatePicker2Activity.actionStart(this, 2);
                break;
            case R.id.tvSearch:
                search();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave year and month untouched. Request codes 66 and 77 set the year
        // or month directly, while 88 carries its own type extra naming which one changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    year = data.getIntExtra("year", 0);
                    tv_year.setText("" + year);
                    break;
                case 77:
                    month = data.getIntExtra("month", 0);
                    tv_month.setText("" + month);
                    break;
                case 88:
                    // This local hides the activity's content type and here only means 1 = year, 2
                    // = month. A value of 0 clears the field and its text; for example, year 0
                    // empties tv_year and makes search leave the year out of the timestamp.
                    int type = data.getIntExtra("type", 0);
                    switch (type) {
                        case 1:
                            year = data.getIntExtra("year", 0);
                            if (year > 0) {
                                tv_year.setText("" + year);
                            } else {
                                tv_year.setText("");
                            }
                            break;
                        case 2:
                            month = data.getIntExtra("month", 0);
                            if (month > 0) {
                                tv_month.setText("" + month);
                            } else {
                                tv_month.setText("");
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Photo search sends uuid, tags, timestamp and marked. On success the list goes into the
     * application-wide photo_list, and the result screen is opened with the same timestamp, tags
     * and marked flag.
     */
    private void getDateListPhoto() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://api.example/Api/Photo/search", params, new SpaceHttpHandler<HttpNetPhotoListResult>(this, true) {
            @Override
            public void onGetDataSuccess(HttpNetPhotoListResult response) {
                // Each of the success, timeout and failure callbacks turns the search button back
                // on after search disabled it.
                tvSearch.setEnabled(true);
                SpaceApplication.getInstance().photo_list = response.list;
                AlbumPhotoListSearchActivity.actionStart(SearchActivity.this, timestamp, tags, ismark);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * Uses the same request fields as photo search against the video endpoint and keeps the result
     * in video_list.
     */
    private void getDateListVideo() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://api.example/Api/Video/search", params, new SpaceHttpHandler<HttpNetVideoListResult>(this, true) {
            @Override
            public void onGetDataSuccess(HttpNetVideoListResult response) {
                tvSearch.setEnabled(true);
                SpaceApplication.getInstance().video_list = response.list;
                VideoListSearchActivity.actionStart(SearchActivity.this, timestamp, tags, ismark);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * Work search also sends the trimmed keyword as title, matching the keyword field that
     * initTitleView shows for type 3.
     */
    private void getDateListWork() {
        String keyword = tv_keyword.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");
        params.add("title", keyword);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Work/search", params, new SpaceHttpHandler<WorkInfoNewListResult>(this, true) {
            @Override
            public void onGetDataSuccess(WorkInfoNewListResult response) {
                tvSearch.setEnabled(true);
                SpaceApplication.getInstance().work_list = response.list;
                WorkListSearchActivity.actionStart(SearchActivity.this, timestamp, tags, ismark);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * Honor search sends the same fields as photo search but hands response.list straight to the
     * result screen instead of storing it on the application.
     */
    private void getDateListHonor() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");
        SpaceClient.getInstance().post(this, "https://api.example/Api/Honor/search", params, new SpaceHttpHandler<HonorInfoNewListResult>(this, true) {
            @Override
            public void onGetDataSuccess(HonorInfoNewListResult response) {
                tvSearch.setEnabled(true);
                HonorListSearchActivity.actionStart(SearchActivity.this, response.list, timestamp, tags, ismark);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * Link search, like work search, sends the trimmed keyword as title and stores the result in
     * link_list.
     */
    private void getDateListLink() {
        String keyword = tv_keyword.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        params.add("tags", tags);
        params.add("timestamp", timestamp);
        params.add("marked", ismark + "");
        params.add("title", keyword);
        SpaceClient.getInstance().post(this, "https://api.example/Api/Link/search", params, new SpaceHttpHandler<LinkInfoNewListResult>(this, true) {
            @Override
            public void onGetDataSuccess(LinkInfoNewListResult response) {
                tvSearch.setEnabled(true);
                SpaceApplication.getInstance().link_list = response.list;
                LinkListSearchActivity.actionStart(SearchActivity.this, timestamp, tags, ismark);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * File search sends only uuid, the trimmed file name and timestamp; tags and marked are not
     * part of this request.
     */
    private void getDateListFile() {
        RequestParams params = new RequestParams();
        params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
        // The file name is read once here and captured by the callback, so edits to the field
        // after tapping search do not change what the result screen receives.
        String filename = tv_file_name.getText().toString().trim();
        params.add("filename", filename);
        params.add("timestamp", timestamp);
        SpaceClient.getInstance().post(this, "https://api.example/Api/File/get_list", params, new SpaceHttpHandler<FileListResult>(this, true) {
            @Override
            public void onGetDataSuccess(FileListResult response) {
                tvSearch.setEnabled(true);
                SpaceApplication.getInstance().file_list = response.list;
                FileSearchListActivity.actionStart(SearchActivity.this, timestamp, filename);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvSearch.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvSearch.setEnabled(true);
            }
        });
    }

    /**
     * Order matters: timestamp and tags must be set before the request method runs, because the
     * request and its success callback both read these fields.
     */
    private void search() {
        // Timestamp by case: with year and month it comes from SpaceUtils.getYearMonthstr, with a
        // year only it is the bare year digits, with a month only it comes from
        // SpaceUtils.getMonthstr, and with neither it is an empty string.
        if (year > 0 && month > 0) {
            timestamp = SpaceUtils.getYearMonthstr(year, month);
        } else if (year > 0 && month == 0) {
            timestamp = "" + year;
        } else if (year == 0 && month > 0) {
            timestamp = SpaceUtils.getMonthstr(month);
        } else {
            timestamp = "";
        }
        // Selected tag names are joined with commas and no spaces, so selections "a" and "b" give
        // "a,b". With no adapter or no selection, tags is empty.
        if (tagAdapter != null && tagAdapter.getSelectTagData() != null && tagAdapter.getSelectTagData().size() > 0) {
            List<TagBean> selectTagData = tagAdapter.getSelectTagData();
            StringBuilder tags = new StringBuilder();
            for (int i = 0; i < selectTagData.size(); i++) {
                tags.append(selectTagData.get(i).getTag_name());
                if (i < selectTagData.size() - 1) {
                    tags.append(",");
                }
            }
            // The local StringBuilder has the same name as the field, so this. is needed to store
            // the joined string in the field.
            this.tags = tags.toString();
        } else {
            tags = "";
        }
        // Stays disabled until a request callback enables it again, so repeated taps cannot start
        // overlapping searches.
        tvSearch.setEnabled(false);
        switch (type) {
            case 1:
                getDateListPhoto();
                break;
            case 2:
                getDateListVideo();
                break;
            case 3:
                getDateListWork();
                break;
            case 4:
                getDateListHonor();
                break;
            case 5:
                getDateListLink();
                break;
            case 6:
                getDateListFile();
                break;
        }
    }
}
