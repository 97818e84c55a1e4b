/*
 * Draws a text grid straight onto the canvas, with no child views. The setters store the head, the
 * content and the row count, then request layout and a redraw. onMeasure derives the height from
 * the row count and whether a head row exists. The column count is worked out at draw time as the
 * longest of the head and the content rows. onDraw fills the head background, draws the grid
 * lines, then writes each row's cells centred in their columns through drawRow.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Plain table: an optional head row (setTableHead) over setRownum rows of cells
 * (seTableContent, one String[] per row), with grid lines; columns share the width equally.
 */
public class TableView extends View {

    private String[] tableHead;
    private String[][] tableContent;
    private int rownum;
    /**
     * Every row, the head included, is 36 dp tall.
     */
    private final int rowHeight;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint headPaint = new Paint();

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(1);
        headPaint.setColor(Color.parseColor("#F5F5F5"));
    }

    /** Number of content rows to show; rows without content stay empty. */
    public void setRownum(int rownum) {
        // Negative counts become zero.
        this.rownum = Math.max(0, rownum);
        requestLayout();
        invalidate();
    }

    /**
     * Only the first rownum rows of content are drawn. Content with fewer rows leaves the
     * remaining rows empty, and null rows or null cells are skipped.
     */
    public void seTableContent(String[][] content) {
        this.tableContent = content;
        requestLayout();
        invalidate();
    }

    /** Head row texts; null hides the head row. */
    public void setTableHead(String[] head) {
        this.tableHead = head;
        requestLayout();
        invalidate();
    }

    private boolean hasHead() {
        return tableHead != null && tableHead.length > 0;
    }

    /**
     * Takes the widest of the head and every non-null content row, so a longer row adds columns.
     * For example, a head of 3 and a content row of 5 give 5 columns, and the head fills only the
     * first 3.
     */
    private int columnCount() {
        int cols = hasHead() ? tableHead.length : 0;
        if (tableContent != null) {
            for (String[] row : tableContent) {
                if (row != null) {
                    cols = Math.max(cols, row.length);
                }
            }
        }
        return cols;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = rownum + (hasHead() ? 1 : 0);
        // The height is rows times row height plus padding, plus one pixel so the bottom grid line
        // at rows * rowHeight falls inside the view. For example, 3 content rows plus a head at
        // density 2 give 4 * 72 + 1 = 289 px before padding.
        int height = rows * rowHeight + getPaddingTop() + getPaddingBottom() + (rows > 0 ? 1 : 0);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cols = columnCount();
        int rows = rownum + (hasHead() ? 1 : 0);
        if (cols == 0 || rows == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // The minus 1 keeps the rightmost vertical line inside the view.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 1;
        float colWidth = width / cols;
        float bottom = top + rows * rowHeight;

        if (hasHead()) {
            canvas.drawRect(left, top, left + width, top + rowHeight, headPaint);
        }
        // There are rows + 1 horizontal lines around rows rows, and likewise cols + 1 vertical
        // lines.
        for (int r = 0; r <= rows; r++) {
            float y = top + r * rowHeight;
            canvas.drawLine(left, y, left + width, y, linePaint);
        }
        for (int c = 0; c <= cols; c++) {
            float x = left + c * colWidth;
            canvas.drawLine(x, top, x, bottom, linePaint);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent from the row middle
        // puts the baseline where the text is centred vertically.
        float textOffset = rowHeight / 2f - (fm.ascent + fm.descent) / 2;
        int row = 0;
        if (hasHead()) {
            // Bold applies to the head only and is switched off again before the content rows.
            textPaint.setFakeBoldText(true);
            drawRow(canvas, tableHead, left, top, colWidth, textOffset);
            textPaint.setFakeBoldText(false);
            row = 1;
        }
        for (int i = 0; i < rownum; i++) {
            // Rows past the end of the content, or with no content at all, pass null, and drawRow
            // skips them.
            String[] cells = tableContent != null && i < tableContent.length ? tableContent[i] : null;
            drawRow(canvas, cells, left, top + (row + i) * rowHeight, colWidth, textOffset);
        }
    }

    private void drawRow(Canvas canvas, String[] cells, float left, float top, float colWidth, float textOffset) {
        if (cells == null) {
            return;
        }
        for (int c = 0; c < cells.length; c++) {
            if (cells[c] == null) {
                continue;
            }
            // Leaves 4 px on each side of the cell; longer text is cut at the end with an
            // ellipsis.
            CharSequence text = TextUtils.ellipsize(cells[c], textPaint, colWidth - 8, TextUtils.TruncateAt.END);
            // x is the column centre, which matches the paint's centred alignment.
            canvas.drawText(text, 0, text.length(), left + c * colWidth + colWidth / 2, top + textOffset, textPaint);
        }
    }
}
