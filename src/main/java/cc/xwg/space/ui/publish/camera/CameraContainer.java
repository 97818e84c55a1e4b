package cc.xwg.space.ui.publish.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen's view: holds the CameraView preview and saves each picture taken as a JPEG
 * under the root path, turned upright for how the phone was held (picflag: 0 left landscape,
 * 1 portrait, 2 right landscape), then tells the TakePictureListener the file.
 */
public class CameraContainer extends FrameLayout {

    /** How the phone is held, set by the screen from the accelerometer. */
    public int picflag = 1;

    private final CameraView cameraView;
    private String rootPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new CameraView(context);
        // The preview always fills the whole container.
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Folder the pictures are saved in; it is made when missing. */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setFlashMode(CameraView.FlashMode flashMode) {
        cameraView.setFlashMode(flashMode);
    }

    public void switchCamera() {
        cameraView.switchCamera();
    }

    /**
     * The listener hears onTakePictureEnd(null) from CameraView when there is no camera or
     * takePicture throws. Otherwise it hears on the main thread after saving.
     */
    public void takePicture(final TakePictureListener listener) {
        cameraView.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                // The preview is restarted before decoding, so it comes back while the JPEG is
                // still being processed.
                cameraView.restartPreview();
                // The camera facing and the tilt are captured now, so switching camera or turning
                // the phone during the background work does not change how this picture is turned.
                final boolean front = cameraView.isFrontCamera();
                final int flag = picflag;
                // Decoding, rotating and writing a full-size JPEG happen off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = decodeUpright(data, front, flag);
                        final File file = save(bitmap);
                        // Results are posted to the main looper, so the listener is always called
                        // on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTakePictureEnd(file);
                                    // onAnimtionEnd follows only a successful save, so the bitmap
                                    // it receives is non-null.
                                    if (file != null) {
                                        listener.onAnimtionEnd(bitmap, front);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        }, listener);
    }

    private static Bitmap decodeUpright(byte[] data, boolean front, int flag) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // The sensor is landscape: a portrait shot turns 90 degrees (270 on the front camera),
        // a right-landscape one 180, a left-landscape one not at all.
        int degrees;
        switch (flag) {
            case 0:
                degrees = 0;
                break;
            case 2:
                degrees = 180;
                break;
            default:
                degrees = front ? 270 : 90;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (front) {
            // The front preview is a mirror; save what the user saw.
            matrix.postScale(-1, 1);
        }
        // With no rotation and no mirror, the decoded bitmap is returned without a copy.
        if (degrees == 0 && !front) {
            return bitmap;
        }
        // filter=true smooths the turned image. The original is recycled only when a new bitmap
        // came back, so its memory is freed without recycling the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File save(Bitmap bitmap) {
        if (bitmap == null || rootPath == null) {
            return null;
        }
        File dir = new File(rootPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The stamp has one-second resolution.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        FileOutputStream out = null;
        try {
            // createNewFile fails when the name is taken, so two shots in the same second become
            // IMG_<stamp>.jpg and IMG_<stamp>_1.jpg instead of overwriting.
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(dir, "IMG_" + stamp + "_" + i + ".jpg");
            }
            out = new FileOutputStream(file);
            // JPEG quality is 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public interface TakePictureListener {
        /** The saved picture, or null when taking or saving it failed. */
        void onTakePictureEnd(File file);

        /** The picture as saved, and whether it came from the front camera. */
        void onAnimtionEnd(Bitmap bm, boolean isPicFlip);
    }
}
