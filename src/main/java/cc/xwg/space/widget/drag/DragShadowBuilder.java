/*
 * Builds a drag shadow the same size as the given view, held at a touch point the caller picks
 * rather than the default centre of the view.
 */
package cc.xwg.space.widget.drag;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class DragShadowBuilder extends View.DragShadowBuilder {
	final Point touchPoint = new Point();

	public DragShadowBuilder(View view, Point touchPoint) {
		super(view);
		// The coordinates are copied into this object's own Point, so later changes to the
		// caller's Point do not move the shadow's anchor.
		this.touchPoint.set(touchPoint.x, touchPoint.y);
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
		View view = getView();
		if (view != null) {
			shadowSize.set(view.getWidth(), view.getHeight());
			shadowTouchPoint.set(touchPoint.x, touchPoint.y);
		}
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		super.onDrawShadow(canvas);
	}
}
