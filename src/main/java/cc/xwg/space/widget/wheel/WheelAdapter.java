/*
 * Text wheel data: item count, string per index, maximum length.
 */
package cc.xwg.space.widget.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
