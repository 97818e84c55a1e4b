/*
 * Callbacks for dragging items: find an item's position, move it, report changes, and end the
 * drag.
 */
package cc.xwg.space.widget.drag;

public interface DragListener {
	static int NO_ID = -1;

	int getPosition(Object item);

	boolean onMoveItem(int position, int newPostion);

	void onDragEnd(int position);
	
	void notifyItemChange(int crtIndex, int newIndex);

}
