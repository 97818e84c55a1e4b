/*
 * Callbacks a file list raises for each action: six take the network FileBean acted on, and one
 * takes the local MediaData to delete.
 */
package cc.xwg.space.ui.file;

import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.MediaData;

public interface IFileViewNew {
    // 删除(网络下的)
    void clickDelete(FileBean fileBean);

    // 展示(网络下的)
    void clickShow(FileBean fileBean);

    // 查看(网络下的)
    void clickView(FileBean fileBean);

    // 重命名(网络下的)
    void clikRename(FileBean fileBean);

    // 移动(网络下的)
    void clickMove(FileBean fileBean);

    // 下载(网络下的)
    void clickDownload(FileBean fileBean);

    // 删除(本地下的)
    void clickLocalDelete(MediaData mediaData);
}
