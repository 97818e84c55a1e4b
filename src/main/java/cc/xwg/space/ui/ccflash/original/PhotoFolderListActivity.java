/*
 * Lists local photo folders and opens PublishOrignalPhotoActivity for the chosen folder, passing
 * on the date and the album start and end values received in the intent. Without
 * READ_EXTERNAL_STORAGE it opens a permission tips screen instead and loads nothing. With the
 * permission it fills the list through PhotoSearcher. Unless a "from" extra is present, it also
 * reopens the folder id saved in shared preferences from an earlier pick. It registers with
 * CCFlashAlbumUserSubject in setListener, unregisters in onDestroy, and finishes itself when an
 * album refresh is announced.
 */
package cc.xwg.space.ui.ccflash.original;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.ui.publish.album.FolderListAdapter;
import cc.xwg.space.bean.CCFlashAlbumBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.observer.CCFlashAlBumOberver;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.FolderItem;
import cc.xwg.space.ui.publish.album.PhotoSearcher;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.SharedPrefrenceUtil;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import java.util.List;

/**
 * 图片选择。
 */
public class PhotoFolderListActivity extends PBaseActivity implements AdapterView.OnItemClickListener, CCFlashAlBumOberver {
    private String str_date;
    private String album_start_at;
    private String album_end_at;

    protected ListView lvFolderListView;
    protected PhotoSearcher photoSearcher;
    protected FolderItem allPhotoFolder;
    private String key_from;

    public static void actionStart(Context context, String str_date, String album_start_at, String album_end_at) {
        context.startActivity(new Intent(context, PhotoFolderListActivity.class)
                .putExtra("date", str_date).putExtra("album_start_at", album_start_at)
                .putExtra("album_end_at", album_end_at));
    }

    /**
     * Same as the overload above, but it also puts "from"; any non-empty value stops
     * initFolderPhotosData from reopening the saved folder.
     */
    public static void actionStart(Context context, String str_date, String album_start_at, String album_end_at, String form) {
        context.startActivity(new Intent(context, PhotoFolderListActivity.class)
                .putExtra("date", str_date).putExtra("album_start_at", album_start_at)
                .putExtra("album_end_at", album_end_at).putExtra("from", form));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_photo_folder_list;
    }

    @Override
    protected void findViews() {
        findTitleView();

        lvFolderListView = (ListView) findViewById(R.id.lvFolderList);

    }

    @Override
    protected void setListener() {
        CCFlashAlbumUserSubject.getInstance().registerDataSubject(this);
        lvFolderListView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        str_date = getIntent().getStringExtra("date");
        album_start_at = getIntent().getStringExtra("album_start_at");
        album_end_at = getIntent().getStringExtra("album_end_at");
        key_from = getIntent().getStringExtra("from");

        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText(getString(R.string.str_space_1359));

        photoSearcher = new PhotoSearcher(this);

        // The early return skips both loading steps. The list is then only loaded by
        // onActivityResult for request code 10011 with RESULT_OK.
        if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 6, "");
            return;
        }

        loadFolderListData();
        initFolderPhotosData();
    }

    // 直接打开上次选择的文件夹。
    private void initFolderPhotosData() {
        try {
            // A saved id of 0 is treated as no earlier pick, so nothing is opened automatically.
            int folderId = SharedPrefrenceUtil.getInstance(this).getInt("folderId");
            String folderName = SharedPrefrenceUtil.getInstance(this).getString("folderName");
            if (folderId != 0 && StringUtil.isEmpty(key_from)) {
                // When the id was saved without a name, the name is looked up by id and cached. If
                // the lookup finds nothing, the publish screen still opens, with the stored name.
                if (StringUtil.isEmpty(folderName)) {
                    FolderItem folderItem = photoSearcher.getFolderNameCardByFolderId(folderId);
                    if (folderItem != null && !StringUtil.isEmpty(folderItem.getName())) {
                        folderName = folderItem.getName();
                        SharedPrefrenceUtil.getInstance(this).saveString("folderName", folderName);
                    }
                }
                PublishOrignalPhotoActivity.actionStart(this, "image", str_date, folderId, folderName, album_start_at, album_end_at);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载相册数据。
    private void loadFolderListData() {
        // Each non-null result replaces the adapter with a new one. A null result leaves whatever
        // list is already shown.
        photoSearcher.searchFolders(new PhotoSearcher.SearchFolderCallBack() {
            @Override
            public void result(List<FolderItem> lists) {
                if (lists != null) {
                    FolderListAdapter adapter = new FolderListAdapter(lists, PhotoFolderListActivity.this);
                    lvFolderListView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FolderItem folderItem = (FolderItem) parent.getItemAtPosition(position);

        if (folderItem != null) {
            int folderId = folderItem.getId();
            String folderName = folderItem.getName();
            // Saving the id and name makes the next launch without "from" jump straight to this
            // folder.
            SharedPrefrenceUtil.getInstance(this).saveInt("folderId", folderId);
            SharedPrefrenceUtil.getInstance(this).saveString("folderName", folderName);
            PublishOrignalPhotoActivity.actionStart(this, "image", str_date, folderId, folderName, album_start_at, album_end_at);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // This path reloads only the folder list; it does not reopen the saved folder.
                case 10011:
                    loadFolderListData();
                    break;
            }
        }
    }

    @Override
    public void refreshAlbum() {
        //结束当前的列表。
        finish();
    }

    @Override
    public void refreshPhoto(CCFlashNetPhoto ccFlashNetPhoto) {

    }

    @Override
    public void deleteAlbum(CCFlashAlbumBean ccFlashAlbumBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener so the subject stops calling this finished
        // activity.
        CCFlashAlbumUserSubject.getInstance().unregisterDataSubject(this);
    }
}
