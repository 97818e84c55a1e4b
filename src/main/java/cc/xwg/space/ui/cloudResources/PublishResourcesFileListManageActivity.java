/*
 * Reuses the work file-list management screen for resource packages and adds only a launcher. The
 * launcher passes the resource bean, status and file list under "resource_bean", "status" and
 * "list_files" and waits for a result.
 */
package cc.xwg.space.ui.cloudResources;

import android.app.Activity;
import android.content.Intent;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.ui.workfolder.PublishWorkFileListManageActivity;

import java.util.ArrayList;

/**
 * 资源包的文件管理（删除、排序）：与作品的文件管理同一个界面；编辑状态（status 2）下把整理后的
 * 列表以 "medias" 带回调用方，请求码 10019（发布资源、资源段落页在该请求码下读文件列表）。
 */
public class PublishResourcesFileListManageActivity extends PublishWorkFileListManageActivity {

	public static void actionStart(Activity activity, ResourcesBean info, ArrayList<MediaData> files, int status) {
		// The caller receives the result in onActivityResult under request code 10019.
		activity.startActivityForResult(new Intent(activity, PublishResourcesFileListManageActivity.class)
				.putExtra("resource_bean", info).putExtra("status", status).putExtra("list_files", files), 10019);
	}
}
