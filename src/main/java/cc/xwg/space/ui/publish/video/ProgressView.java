package cc.xwg.space.ui.publish.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.camera.model.MediaObject;

/**
 * Recording progress strip under the video preview: the recorded part of the media object,
 * out of MediaRecorderActivity.RECORD_TIME_MAX, fills it from the left; a mark shows where
 * RECORD_TIME_MIN, the shortest video that can be kept, is reached. The screen calls
 * invalidate() while recording.
 */
public class ProgressView extends View {

    private MediaObject mMediaObject;
    private final Paint bgPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint minPaint = new Paint();

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        bgPaint.setColor(Color.parseColor("#222222"));
        progressPaint.setColor(Color.parseColor("#4CD964"));
        minPaint.setColor(Color.WHITE);
    }

    public void setData(MediaObject mediaObject) {
        this.mMediaObject = mediaObject;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The background is drawn first so the progress bar and the minimum mark paint over it.
        canvas.drawRect(0, 0, width, height, bgPaint);
        // max is a float so both divisions below are done in floating point. With two int
        // constants, RECORD_TIME_MIN / max would truncate to 0 and the mark would sit at the left
        // edge.
        float max = MediaRecorderActivity.RECORD_TIME_MAX;
        if (mMediaObject != null) {
            // Clamped to 1 so an overlong recording never draws past the view. A duration of 4 out
            // of a max of 10 fills 40% of the width.
            float done = Math.min(1f, mMediaObject.getDuration() / max);
            canvas.drawRect(0, 0, width * done, height, progressPaint);
        }
        float minX = width * (MediaRecorderActivity.RECORD_TIME_MIN / max);
        // The mark is one dp wide, which is density pixels.
        float markWidth = getResources().getDisplayMetrics().density;
        canvas.drawRect(minX, 0, minX + markWidth, height, minPaint);
    }
}
