/*
 * Ties a Camera's life to the preview surface: surfaceCreated opens it, surfaceChanged starts the
 * preview and surfaceDestroyed releases it. The chosen facing, flash mode and zoom live in fields,
 * so they outlast each reopen, and applyParameters puts them back on every newly opened camera.
 * surfaceReady blocks starting a preview or reopening for a camera switch while no surface exists.
 * Each control method works on the current camera if there is one and otherwise only records the
 * setting.
 */
package cc.xwg.space.ui.publish.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera preview surface: opens the back (or front) camera while the surface exists, shows its
 * preview upright in portrait, and carries out the CameraOperation controls (switch camera,
 * take picture, zoom, flash).
 */
public class CameraView extends SurfaceView implements CameraOperation, SurfaceHolder.Callback {

    /** Flash states; TORCH keeps the light on. */
    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    /**
     * Non-null only between a successful open and releaseCamera; every method checks for null
     * before using it.
     */
    private Camera camera;
    private boolean isFrontCamera = false;
    private FlashMode flashMode = FlashMode.OFF;
    private int zoom = 0;
    /**
     * Set by the surface callbacks; it gates startPreview and the reopen in switchCamera.
     */
    private boolean surfaceReady = false;

    public CameraView(Context context) {
        super(context);
        init();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    /**
     * Returns the first camera with the wanted facing, or -1 when there is none.
     */
    private int findCameraId(boolean front) {
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return -1;
    }

    private void openCamera() {
        // Releasing first ensures only one Camera is held, because a second open of the same
        // device fails.
        releaseCamera();
        try {
            int id = findCameraId(isFrontCamera);
            // With no front camera the flag is reset, so isFrontCamera stays true to the camera in
            // use; CameraContainer relies on it to rotate and mirror pictures.
            if (id < 0 && isFrontCamera) {
                isFrontCamera = false;
                id = findCameraId(false);
            }
            // The no-argument open picks the first back-facing camera and returns null when there
            // is none, hence the null check below.
            camera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (RuntimeException e) {
            // The camera is in use by another app or not allowed.
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            // A failure here is only printed; parameters and preview are still attempted.
            camera.setPreviewDisplay(getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
        applyParameters();
        startPreview();
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // The largest area wins: 4000x3000 (12,000,000 pixels) beats 4608x2592
                    // (11,943,936).
                    if (best == null || size.width * size.height > best.width * best.height) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                params.setPictureSize(best.width, best.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous focus is set only if listed; otherwise the camera keeps its default mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Turns the on-screen preview to portrait; it does not rotate the JPEG bytes, which
        // CameraContainer turns itself.
        camera.setDisplayOrientation(90);
        // Puts the stored flash and zoom back on the new camera; zoom 0 is the default, so it is
        // skipped.
        setFlashMode(flashMode);
        if (zoom > 0) {
            setZoom(zoom);
        }
    }

    private void startPreview() {
        // Both checks are needed: surfaceChanged can arrive when the open failed, and openCamera
        // can run with no surface.
        if (camera != null && surfaceReady) {
            try {
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview may throw on a camera in a bad state; ignoring it lets release still
                // run.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void switchCamera() {
        // The flag flips even without a surface; it takes effect at the next surfaceCreated.
        isFrontCamera = !isFrontCamera;
        if (surfaceReady) {
            openCamera();
        }
    }

    @Override
    public void takePicture(Camera.PictureCallback callback, CameraContainer.TakePictureListener listener) {
        // With no camera the listener hears null at once and the callback never runs.
        if (camera == null) {
            if (listener != null) {
                listener.onTakePictureEnd(null);
            }
            return;
        }
        try {
            // Only the JPEG callback is given, so shutter and raw stages are skipped.
            camera.takePicture(null, null, callback);
        } catch (RuntimeException e) {
            // A refused call ends the same way as no camera: null to the listener, and no
            // callback.
            if (listener != null) {
                listener.onTakePictureEnd(null);
            }
        }
    }

    /** Starts the preview again after a picture (the camera stops it when taking one). */
    void restartPreview() {
        startPreview();
    }

    @Override
    public int getZoom() {
        return zoom;
    }

    @Override
    public void setZoom(int zoom) {
        // The requested value is stored unclamped and replayed on the next open; it is clamped
        // only when applied: with a max of 30, 45 becomes 30 and -5 becomes 0.
        this.zoom = zoom;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMaxZoom() {
        // 0 means no camera, zoom not supported, or parameters unreadable; callers cannot tell
        // these apart.
        if (camera == null) {
            return 0;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            return params.isZoomSupported() ? params.getMaxZoom() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public FlashMode getFlashMode() {
        return flashMode;
    }

    @Override
    public void setFlashMode(FlashMode flashMode) {
        // The mode is stored before the camera check, so it is applied on the next open.
        this.flashMode = flashMode;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> supported = params.getSupportedFlashModes();
            String mode;
            switch (flashMode) {
                case ON:
                    mode = Camera.Parameters.FLASH_MODE_ON;
                    break;
                case AUTO:
                    mode = Camera.Parameters.FLASH_MODE_AUTO;
                    break;
                case TORCH:
                    mode = Camera.Parameters.FLASH_MODE_TORCH;
                    break;
                default:
                    mode = Camera.Parameters.FLASH_MODE_OFF;
                    break;
            }
            // The supported list is null on a camera without flash, so the request is then dropped
            // silently and the camera's flash is left as it was.
            if (supported != null && supported.contains(mode)) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
