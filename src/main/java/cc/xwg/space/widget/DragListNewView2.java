/*
 * Lets the user reorder rows by dragging a floating snapshot of a row. A caller starts a drag with
 * startDragView, which captures the row as a bitmap and adds it to the window as an overlay. From
 * then on, onTouchEvent sends moves to onDrag, and a release goes to stopDrag and then onDrop.
 * During moves, onChange has one of three known adapter types move the item one step at a time,
 * tracked by temChangId, while doScroller nudges the list near its top or bottom third. On release
 * the listener receives the start and final positions.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.xwg.space.R;
import cc.xwg.space.ui.cloudResources.ResourcesParagraphListAdapter;
import cc.xwg.space.ui.workfolder.LocalFileListNewManageAdapter;
import cc.xwg.space.ui.workfolder.PublishWorkLinkDataListManageAdapter;
import cc.xwg.space.util.LogUtils;

public class DragListNewView2 extends ListView {
    private ImageView dragImageView; // 被拖动图片
    private WindowManager windowManager;// windows窗口控制类
    private WindowManager.LayoutParams windowParams; // 用于控制拖拽项的显示的参数
    private int dragPoint; // 在当前数据项中的位置
    private int dragYOffset; // 当前视图与屏幕的距离(这里只使用了y方向上)
    /**
     * Position where the drag started; it is passed unchanged to onDragFinish.
     */
    private int dragbeginPosition;
    private int dragEndPosition; // 拖动项将要存放的位置
    private int temChangId; // 当前ID,来判断是交换位子
    /**
     * Pixel y limits set to one third and two thirds of the view height; a finger above the first
     * or below the second makes doScroller shift the list.
     */
    private int upScrollBounce;
    private int downScrollBounce;
    private final static int step = 1;
    private int current_Step;
    private MyDragListener mMyDragListener;

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * When true, onTouchEvent ignores an active drag and hands events to normal ListView handling,
     * leaving any overlay in place.
     */
    private boolean isLock;

    public DragListNewView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据触摸的位置，计算并获取item视图位
     *
     * @param dragPosition 点击的位置
     * @param moveView     移动的view
     */
    public void startDragView(int dragPosition, ViewGroup moveView) {
        // All three positions start equal, so onChange moves no data until the finger reaches
        // another row.
        this.dragEndPosition = dragPosition;
        this.dragbeginPosition = dragPosition;
        this.temChangId = dragPosition;
        // Children are indexed by visible slot, so the adapter position is offset by the first
        // visible position; a row scrolled out of view has no child here.
        ViewGroup dragger = (ViewGroup) getChildAt(dragPosition
                - getFirstVisiblePosition());
        LogUtils.error("dragEndPosition:"+dragEndPosition+";firt:"+getFirstVisiblePosition());
        dragYOffset = 160;
        // sort 是用来拖动的控件，很可能跟你的item不一样，需要自己
        View dragger_Sort = dragger.findViewById(R.id.sort);
        // 整个item,也就是被拖动的item
        if (dragger_Sort != null) {
            // Because onMeasure expands the list, this is its full content height; for example,
            // 900 px gives bounds 300 and 600.
            upScrollBounce = getHeight() / 3;
            downScrollBounce = getHeight() * 2 / 3;
            // The row is painted white before capture so the snapshot has an opaque background.
            dragger.setBackgroundColor(Color.parseColor("#ffffff"));
            dragger.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(dragger
                    .getDrawingCache());
            startDrag(bitmap, dragYOffset);
            dragger.setDrawingCacheEnabled(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay exists only after startDrag, so ordinary taps and scrolls reach ListView
        // until a drag begins; returning true stops the list scrolling itself mid-drag.
        if (dragImageView != null && dragEndPosition != AdapterView.INVALID_POSITION && !isLock) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    int upY = (int) event.getY();
                    // The overlay is removed before the drop is reported.
                    stopDrag();
                    onDrop(upY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture removes the overlay but reports no drop.
                    stopDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY();
                    onDrag(moveY);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    // 准备拖动，初始化拖动项的图像
    private void startDrag(Bitmap bm, int y) {
        windowParams = new WindowManager.LayoutParams();
        // With centred gravity, x and y offset the overlay from the screen centre; with dragPoint
        // at its default of zero and an offset of 160, y starts at 320.
        windowParams.gravity = Gravity.CENTER;
        windowParams.x = 0;
        windowParams.y = y - dragPoint + dragYOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay takes no focus or touches, so move and up events keep arriving at this list
        // underneath it.
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    // 拖动执行，在Move方法中执行
    public void onDrag(int y) {
        int dY = y - dragPoint;
        if (dragImageView != null) {
            // The overlay follows the finger only while y is at least dragPoint, and it is dimmed
            // to 65 percent opacity while moving.
            if (dY >= 0) {
                windowParams.alpha = 0.65f;
                windowParams.y = y - dragPoint + dragYOffset;
                windowManager.updateViewLayout(dragImageView,
                        windowParams); // 时时移动
            }
        }

        // x = 0 samples the row at the left edge; a point between rows or past the last row gives
        // INVALID_POSITION, and the previous target is kept.
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != AdapterView.INVALID_POSITION) {
            this.dragEndPosition = tempPosition;
        }
        onChange(y);
        doScroller(y);
    }

    public void doScroller(int y) {
        if (y < upScrollBounce) {
            // The step grows by one per 10 px beyond a bound; with bounds 300 and 600, y = 100
            // gives 200/10 + 1 = 21, and y = 800 gives -(201)/10 = -20 by integer division.
            current_Step = (upScrollBounce - y) / 10 + step;
        } else if (y > downScrollBounce) {
            current_Step = -((y - downScrollBounce) + step) / 10;
        } else {
            current_Step = 0;
        }
        // Placing the target row at its current top plus the step shifts the list by that many
        // pixels, and a positive step reveals earlier rows; nothing scrolls if that row is off
        // screen.
        View view = getChildAt(dragEndPosition - getFirstVisiblePosition());
        if (view != null) {
            int top = view.getTop();
            setSelectionFromTop(dragEndPosition, top + current_Step);
        }

    }

    // 拖动结束
    public void stopDrag() {
        // Repeated calls do nothing once the overlay is gone.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    // 拖动中，替换的标准, 在Move方法中执行
    private void onChange(int y) {
        // Each update moves the item from its current slot temChangId to the new target, and then
        // temChangId follows it, so the data is reordered during the drag rather than at the drop.
        if (dragEndPosition < getAdapter().getCount()) {// 位置替换
            if (getAdapter() instanceof LocalFileListNewManageAdapter) {
                if (dragEndPosition != temChangId) {
                    ((LocalFileListNewManageAdapter) getAdapter()).update(temChangId, dragEndPosition);
                    temChangId = dragEndPosition;
                }
            }
            if (getAdapter() instanceof PublishWorkLinkDataListManageAdapter) {
                if (dragEndPosition != temChangId) {
                    ((PublishWorkLinkDataListManageAdapter) getAdapter()).update(temChangId, dragEndPosition);
                    temChangId = dragEndPosition;
                }
            }
            /**资源*/
            if (getAdapter() instanceof ResourcesParagraphListAdapter){
                if (dragEndPosition != temChangId) {
                    ((ResourcesParagraphListAdapter) getAdapter()).update(temChangId, dragEndPosition);
                    temChangId = dragEndPosition;
                }

            }
        }
        // 表示空数据部分，当移动的item拖到了列表0位置需要处理
        int tempPostition = pointToPosition(0, y);

        if (tempPostition != AdapterView.INVALID_POSITION) {
            this.dragEndPosition = tempPostition;
        }

        // A finger above the first visible row clamps the target to 0, and one below the last
        // visible row clamps it to the last adapter position.
        if (y < getChildAt(0).getTop()) {
            // 超过上边界了
            dragEndPosition = 0;
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            // 超过下边界
            dragEndPosition = getAdapter().getCount() - 1;
        }
    }

    public void onDrop(int y) {
        // The adapter was already reordered in onChange, so the begin and end positions describe a
        // move that has happened.
        if (dragEndPosition < getAdapter().getCount()) {

            Log.d("wbl", "dragEndPosition :"+dragEndPosition);
            Log.d("wbl", "dragbeginPosition :"+dragbeginPosition);
            if (mMyDragListener != null) {
                mMyDragListener.onDragFinish(dragbeginPosition, dragEndPosition);
            }
        }
    }

    public void setMyDragListener(MyDragListener listener){
        this.mMyDragListener = listener;
    }


    public interface MyDragListener{
        void onDragFinish(int dragbeginPosition,int dragEndPostion);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits; with AT_MOST, ListView measures every row and takes its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public interface CallBack {
        /**
         * 触发move事件
         */
        public void moveEvent();
    }
}
