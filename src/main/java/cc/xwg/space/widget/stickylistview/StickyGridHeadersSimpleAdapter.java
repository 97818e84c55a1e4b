/*
 * Adapter contract for grids that maps each position to a header id and supplies the header views.
 */
package cc.xwg.space.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	public long getHeaderId(int position);

	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
