/*
 * Gives every RecyclerView item the same right and bottom offset whatever its position. The last
 * column and the last row therefore carry the gap too, while left and top edges get none.
 */
package cc.xwg.space.ui.albumNew;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距：每个条目右边和下边留 space 像素
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int space;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.right = space;
		outRect.bottom = space;
	}
}
