/*
 * Intercepts setText to keep the full text in origText and rebuilds what is shown from it.
 * applyState lays the text out at the available width. Past three lines it either cuts the third
 * line to make room for an ellipsis and an expand hint, or appends a collapse hint after the whole
 * text. Each hint is a ClickableSpan that flips currState and rebuilds, and setInternal marks its
 * own setText calls so they pass straight through.
 */
package cc.xwg.space.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows a long text shrunk to a few lines ending in "…展开"; tapping the hint
 * shows the whole text followed by "收起", which shrinks it again. In a recycled row the holder
 * hands the text, the row's width and the kept state to updateForRecyclerView.
 */
public class ExpandableTextView extends TextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "\u2026";
    private static final String TO_EXPAND_HINT = "展开";
    private static final String TO_SHRINK_HINT = "收起";
    private static final int HINT_COLOR = Color.parseColor("#3399FF");

    private CharSequence origText;
    private int currState = STATE_SHRINK;
    /**
     * Width given to updateForRecyclerView; used when toggling before the view has a width of its
     * own.
     */
    private int futureWidth;
    /**
     * True only inside setInternal, so those calls are not taken as new text.
     */
    private boolean inInternalSet;
    /**
     * TextView's constructor calls setText before this is set, so those early calls pass straight
     * through.
     */
    private boolean ready;

    public ExpandableTextView(Context context) {
        super(context);
        ready = true;
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        // Keeps text set from layout attributes as the full text.
        origText = getText();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ready = true;
        origText = getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready || inInternalSet) {
            super.setText(text, type);
            return;
        }
        origText = text == null ? "" : text;
        // Without a width the raw text shows for now; onSizeChanged applies the state once a width
        // is known.
        int width = availableWidth(getWidth());
        if (width > 0) {
            applyState(width);
        } else {
            super.setText(origText, type);
        }
    }

    public int getExpandState() {
        return currState;
    }

    /**
     * Shows text for a row whose width is known (futureTextViewWidth, the view's full width) in
     * the given state (STATE_SHRINK or STATE_EXPAND).
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        origText = text == null ? "" : text;
        futureWidth = futureTextViewWidth;
        currState = expandState == STATE_EXPAND ? STATE_EXPAND : STATE_SHRINK;
        applyState(availableWidth(futureTextViewWidth));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && origText != null && origText.length() > 0) {
            final int width = availableWidth(w);
            // Posted so the text is rebuilt on a later message rather than inside the size change.
            post(new Runnable() {
                @Override
                public void run() {
                    applyState(width);
                }
            });
        }
    }

    private int availableWidth(int viewWidth) {
        return viewWidth - getPaddingLeft() - getPaddingRight();
    }

    private void toggle() {
        currState = currState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        // Falls back to the width given to updateForRecyclerView when the view is not laid out
        // yet.
        int width = availableWidth(getWidth() > 0 ? getWidth() : futureWidth);
        applyState(width);
    }

    private void applyState(int width) {
        CharSequence text = origText == null ? "" : origText;
        if (width <= 0) {
            setInternal(text);
            return;
        }
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        // Text that fits in three lines shows as it is, with no hint, in either state.
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            setInternal(text);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (currState == STATE_SHRINK) {
            int lastLine = MAX_LINES_ON_SHRINK - 1;
            // Only the third line is trimmed; the first two lines stay whole.
            int start = layout.getLineStart(lastLine);
            int end = layout.getLineEnd(lastLine);
            String tail = ELLIPSIS + " " + TO_EXPAND_HINT;
            // Width left for the third line's text: 600 px with a tail measuring 60 px leaves 540
            // px.
            float room = width - paint.measureText(tail);
            // Cut the last shown line back until it leaves room for the hint.
            while (end > start && paint.measureText(text, start, end) > room) {
                end--;
            }
            // A line break at the cut would push the hint onto its own line.
            while (end > start && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
                end--;
            }
            ssb.append(text.subSequence(0, end));
            ssb.append(ELLIPSIS).append(" ");
            appendHint(ssb, TO_EXPAND_HINT);
        } else {
            ssb.append(text);
            ssb.append("  ");
            appendHint(ssb, TO_SHRINK_HINT);
        }
        setInternal(ssb);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // press colour.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private void appendHint(SpannableStringBuilder ssb, String hint) {
        int from = ssb.length();
        ssb.append(hint);
        // Exclusive on both ends, so text added later at either edge does not join the clickable
        // hint.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Hint colour with no underline, overriding the default link look.
                ds.setColor(HINT_COLOR);
                ds.setUnderlineText(false);
            }
        }, from, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setInternal(CharSequence text) {
        inInternalSet = true;
        // finally resets the flag even if setText throws, so later calls are not stuck passing
        // through.
        try {
            super.setText(text, BufferType.SPANNABLE);
        } finally {
            inInternalSet = false;
        }
    }
}
