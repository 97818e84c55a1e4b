/*
 * Contract for uploading a batch of MediaData. Data and listener can be given together to
 * startUpload, or set through setMediaData and setUploadListener before calling startUpload with
 * no arguments. The listener reports start, progress with a result and total, end, and error.
 */
package cc.xwg.space.ui.netalbum;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;

import java.util.List;

/**
 * 七牛上传媒体文件的接口
 */
public interface IFMediasUploadForQiN {

    /** 开始上传
     * @param datas 准备上传的媒体文件数据集合
     * @param listener  上传的状态监听*/
    void startUpload(List<MediaData> datas, UploadListener listener);

    /** 开始上传*/
    void startUpload();

    /** 重新上传*/
    void reUpload();

    /**  取消上传*/
    void cancelUpload();

    /** 更新上传的列表*/
    void setMediaData(List<MediaData> mediaData);

    /** 返回上传数据*/
    List<MediaData> getMediaData();

    void setUploadListener(UploadListener listener);


    public interface UploadListener {
        void startUpload();
        void progress(int progress, UploadResult uploadResult, int total);
        void endUpload();
        void error();
    }
}
