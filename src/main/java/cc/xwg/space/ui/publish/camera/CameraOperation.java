/*
 * Operations a camera view offers its container: switching cameras, taking a picture with a
 * callback and a TakePictureListener, and reading or setting zoom and flash mode, with getMaxZoom
 * bounding zoom.
 */
package cc.xwg.space.ui.publish.camera;

import android.hardware.Camera;

public interface CameraOperation {

	/**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 拍照
     */
    void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener listener);

    /**
     * 获得缩放
     */
    int getZoom();

    /**
     * 设置缩放
     */
    void setZoom(int zoom);

    /**
     * 获得闪光灯状态
     */
    CameraView.FlashMode getFlashMode();

    /**
     * 设置闪光灯状态
     */
    void setFlashMode(CameraView.FlashMode flashMode);

    /**
     * 获得最大缩放
     */
    int getMaxZoom();

}
