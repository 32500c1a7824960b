/*
 * Shared base of the K-line sub-views. It owns a copy of the quote list and the x labels, plus the
 * paints, digits and paddings used in drawing. Every data change reruns the subclass's
 * computeIndicators and then invalidates. The window shown is the last slotCount() quotes; xOf and
 * indexOfX map between quote index and pixel x across chartWidth(), so drawing and touch use the
 * same grid.
 */
package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.chart.indicator.KlineCallbacks;

/**
 * Common part of the three K-line sub-views (master, minor indicator, volume): own copy of the
 * quotes, x labels, digits, paddings and the point-to-pixel mapping.
 */
public abstract class KBaseView extends View {
    //默认一屏显示的点数
    private static int def_scale_maxnum = 60;

    /**
     * Replaced by setQuotes and edited in place by appendQuote; subclasses read it in
     * computeIndicators and in drawing.
     */
    public List<Quotes> quotesList = new ArrayList<>();
    public List<String> labels = new ArrayList<>();
    public KlineCallbacks.SelectionListener selectionListener;

    /**
     * Caps both the number of quotes kept by appendQuote and the number of slots on screen. A
     * change applies only at the next append or draw.
     */
    public int shownMaxCount = 420;
    /**
     * Pixels removed from the right of the plot area by chartWidth().
     */
    public int rightBlankPadding;
    /**
     * Decimal places used by format(); a negative value is treated as 0.
     */
    public int digit = 2;
    public float priceLabelWidth;
    //文字大小
    public float textSize;
    //文字边距
    public float textPadding;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults to one line of textPaint, leaving room for a label above the plot.
     */
    public float topPadding;

    public KBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
        textPadding = getResources().getDimension(R.dimen.dimen_3dp);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_A0A1A6));
        float stroke = getResources().getDimension(R.dimen.dimen_1dp);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(stroke);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.color_F2F2F2));
        topPadding = textPaint.getFontSpacing();
    }

    /**
     * The count is static, so it changes the minimum slot count of every instance, including views
     * already on screen.
     */
    public static void setDef_scale_maxnum(int num) {
        def_scale_maxnum = num;
    }

    /**
     * Quotes, x-axis labels and the selection callback; the list is copied, the quotes are shared.
     */
    public void setData(List<Quotes> quotes, List<String> labels, KlineCallbacks.SelectionListener listener) {
        this.labels = labels == null ? new ArrayList<>() : new ArrayList<>(labels);
        this.selectionListener = listener;
        setQuotes(quotes);
    }

    public void setQuotes(List<Quotes> quotes) {
        // A null list throws here, because the ArrayList copy constructor needs a collection.
        quotesList = new ArrayList<>(quotes);
        computeIndicators();
        invalidate();
    }

    /**
     * A quote in the same minute as the last one replaces its price; a later one is appended.
     */
    public void appendQuote(Quotes quotes, long newTime) {
        // Minutes are compared by integer division of epoch milliseconds. For example, a last t of
        // 120000 and a newTime of 179999 both give minute 2, so the last bar is updated. Note that
        // newTime is compared, not quotes.t.
        if (!quotesList.isEmpty() && quotesList.get(quotesList.size() - 1).t / 60000 == newTime / 60000) {
            Quotes last = quotesList.get(quotesList.size() - 1);
            last.c = quotes.c;
            // The close may push the bar's high or low, so the range stays consistent with the new
            // price.
            last.h = Math.max(last.h, quotes.c);
            last.l = Math.min(last.l, quotes.c);
            last.mC = quotes.mC;
        } else {
            quotesList.add(quotes);
            // Drops the oldest quotes so the list never grows past shownMaxCount. For example, a
            // cap of 420 with 421 quotes removes index 0.
            while (quotesList.size() > shownMaxCount) {
                quotesList.remove(0);
            }
        }
        computeIndicators();
        invalidate();
    }

    /**
     * Indicators are not recomputed here; the list is just emptied and redrawn.
     */
    public void clearQuotes() {
        quotesList.clear();
        invalidate();
    }

    public void resetLayout() {
        requestLayout();
        invalidate();
    }

    public void refreshChart() {
        invalidate();
    }

    /**
     * Does not invalidate, so whatever is already drawn stays until the next draw.
     */
    public void releaseResources() {
        quotesList.clear();
        labels.clear();
        selectionListener = null;
    }

    public void setShownMaxCount(int count) {
        shownMaxCount = count;
    }

    public void setRightBlankPadding(int padding) {
        rightBlankPadding = padding;
        invalidate();
    }

    public void setDigit(int digit) {
        this.digit = digit;
        invalidate();
    }

    public void setPriceLabelWidth(float width) {
        priceLabelWidth = width;
        invalidate();
    }

    public void setTopPadding(float padding) {
        topPadding = padding;
        invalidate();
    }

    public void setGridStrokeWidth(float width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Height of one text line at the given size.
     */
    public float getTextHeight(float size, Paint paint) {
        // Side effect: the paint keeps the new text size after this call.
        paint.setTextSize(size);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Called after every data change, before invalidate, so indicator values are ready when onDraw
     * runs.
     */
    protected abstract void computeIndicators();

    //一屏的点数：标签数（分时）与点数中较大者，至多 shownMaxCount
    protected int slotCount() {
        // At least def_scale_maxnum slots, even with fewer quotes. For example, 30 quotes give 60
        // slots and leave the bars at the left. 500 quotes with a cap of 420 give 420 slots. The
        // outer max guards against a zero count.
        int count = Math.max(def_scale_maxnum, Math.min(quotesList.size(), shownMaxCount));
        return Math.max(count, 1);
    }

    //首个显示点
    protected int firstShown() {
        // With 500 quotes and 420 slots, the first quote shown is index 80; with fewer quotes than
        // slots it is 0.
        return Math.max(0, quotesList.size() - slotCount());
    }

    protected float chartWidth() {
        return getWidth() - rightBlankPadding;
    }

    /**
     * Centres each quote in its slot. For example, a width of 840, no right padding and 420 slots
     * give unit 2, so index 80 maps to x 1 and index 81 to x 3.
     */
    protected float xOf(int index) {
        float unit = chartWidth() / slotCount();
        return (index - firstShown()) * unit + unit / 2;
    }

    protected int indexOfX(float x) {
        float unit = chartWidth() / slotCount();
        int index = firstShown() + (int) (x / unit);
        // Clamps a touch to the shown range. A touch beyond the last bar selects the last quote,
        // and a left-edge touch selects firstShown().
        return Math.max(firstShown(), Math.min(quotesList.size() - 1, index));
    }

    protected String format(float value) {
        // Locale.ENGLISH keeps a dot as the decimal separator. For example, digit 2 and 3.14159
        // give "3.14".
        return String.format(Locale.ENGLISH, "%." + Math.max(0, digit) + "f", value);
    }

    protected void drawGrid(Canvas canvas, float top, float bottom) {
        // The right edge is inset by the stroke width, so the grid's right border is not clipped
        // at the view edge.
        canvas.drawRect(0, top, getWidth() - gridPaint.getStrokeWidth(), bottom, gridPaint);
    }
}
