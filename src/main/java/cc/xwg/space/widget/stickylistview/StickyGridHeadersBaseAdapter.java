package cc.xwg.space.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/*
 * An interface that describes the structure of the adapter.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	/**
	 * @return the number of headers represented in this adapter
	 */
	public int getNumHeaders();
	
	/**
	 * @param header id of the requested header
	 * @return the number items associated with this header
	 */
	public int getCountForHeader(int header);

	/**
	 * Builds or reuses a header view; convertView may be recycled as with ListAdapter.getView.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
