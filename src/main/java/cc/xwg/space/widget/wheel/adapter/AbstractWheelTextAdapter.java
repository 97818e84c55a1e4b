/*
 * Turns wheel indexes into text rows: getItem and getEmptyItem inflate the item layout only when
 * no view is handed in for reuse, then fill the TextView that getTextView finds, either with
 * getItemText(index) or with an empty string.
 */
package cc.xwg.space.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: each item is the layout resource inflated once and
 * reused, with getItemText(index) put into its TextView (textViewResourceId, or the layout
 * itself when that is a TextView). Subclasses give the texts and their count.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // With 5 items, index -1 or 5 returns null rather than a view, so callers must handle a
        // null row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A passed-in convertView is refilled instead of inflated again; attachToRoot false leaves
        // adding it to parent to the caller.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text from a subclass shows as empty, so a reused view keeps no text from its
            // previous item.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            // Clearing the text keeps a recycled view from showing a stale item.
            textView.setText("");
        }
        return convertView;
    }

    private TextView getTextView(View view) {
        // Zero means no text id is set; then, or when that id's view is not a TextView, the root
        // is used if it is a TextView, else null and no text is set.
        if (itemTextResourceId != 0) {
            View v = view.findViewById(itemTextResourceId);
            if (v instanceof TextView) {
                return (TextView) v;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Created on first registration, so unregistering before any registration does nothing.
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
