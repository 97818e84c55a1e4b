package cc.xwg.space.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T items[];
    
	/**
	 * Contructor
	 * 
	 * @param context
	 *			  the current context
	 * @param items
	 *			  the items
	 * @param resource
	 *			  the resource ID
	 * @param textViewResourceId
	 *			  the text view resource ID
	 */
    public ArrayWheelAdapter(Context context, T items[], int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        // The array is kept by reference, so later changes to its elements show on the wheel.
        this.items = items;
    }

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside the array return null instead of throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			// CharSequence items are returned as they are, so styled text keeps its spans; other
			// types fall back to toString().
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
