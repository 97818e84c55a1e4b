/*
 * Splits each gap evenly between neighbours: every item gets half the horizontal gap on both sides
 * and half the vertical gap above and below. Two adjacent items therefore sit a full gap apart,
 * while outer edges get only half. Integer division drops odd remainders: leftRight 9 gives 4 per
 * side and an 8-pixel gap.
 */
package cc.xwg.space.ui.cloudResources;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：左右各留 leftRight/2，上下各留 topBottom/2 像素
 */
public class SpaceItem2Decoration extends RecyclerView.ItemDecoration {
	private int leftRight;
	private int topBottom;

	public SpaceItem2Decoration(int leftRight, int topBottom) {
		this.leftRight = leftRight;
		this.topBottom = topBottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = leftRight / 2;
		outRect.right = leftRight / 2;
		outRect.top = topBottom / 2;
		outRect.bottom = topBottom / 2;
	}
}
