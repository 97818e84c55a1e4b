/*
 * Actions a video folder view passes to its host, one per user action, each with the folder it was
 * used on.
 */
package cc.xwg.space.ui.videoNew;

import cc.xwg.space.bean.VideoFolderNew;

/**
 * 视频夹界面显示接口
 */
public interface IVideoFolderViewNew {
	void clickShow(VideoFolderNew folderInfo);

	void clickEdit(VideoFolderNew folderInfo);

	void clickUpload(VideoFolderNew folderInfo);

	void clickModifyCover(VideoFolderNew folderInfo);

	void clickMarkAll(VideoFolderNew folderInfo);

	void clickMarkAllClear(VideoFolderNew folderInfo);

	void clickSubject(VideoFolderNew folderInfo);

	void clickDelete(VideoFolderNew folderInfo);

}
