/*
 * Draws the master chart from the base class's quotesList, over the quotes from firstShown() to
 * the last one. The price range of those quotes sets the vertical scale. Then it draws either a
 * filled close-price line or candles with three average lines, followed by the high/low labels,
 * three time labels, the last-price line and tag, the optional order text and a long-press cross.
 * Touches first go through a GestureDetector: a long press sets selectedIndex and reports that
 * quote, later moves update and report it, and up or cancel reports the final quote and resets it
 * to -1. selectedIndex is the state shared between touch handling and onDraw, which draws the
 * cross only while it lies inside the list.
 */
package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import app.chart.indicator.KlineIndicators;

/**
 * Master chart of KLayoutView: the timeline (line with the area below it) or candles with MA/BOLL,
 * the last price tag in the right blank area, the order hint text and a long-press cross.
 */
public class KMasterView extends KBaseView {
    /**
     * Colours of the ma5, ma10 and ma20 lines in that order; KVolumeView reuses the first two for
     * its volume averages, so reordering changes both charts.
     */
    static final int[] MA_COLORS = {Color.parseColor("#FFBE00"), Color.parseColor("#0A50F9"), Color.parseColor("#DD5542")};

    /**
     * Callback shared by the long-press, move and end events; position is the index into
     * quotesList of the reported quote.
     */
    public interface OnQuoteTouchListener {
        void onTouch(Quotes model, KViewType.MasterViewType type, int position);
    }

    //基准价
    public float basePrice;
    /**
     * Drawn one line below the high-price label, and only when non-null and non-empty.
     */
    public String orderText;
    public KViewType.MasterViewType viewType = KViewType.MasterViewType.TIMESHARING;
    public KViewType.MasterIndicatrixType indicatrixType = KViewType.MasterIndicatrixType.MA;
    /**
     * When true, onLongPress returns at once, so selectedIndex stays -1 and neither the cross nor
     * any listener fires.
     */
    public boolean drawNoLongPress;
    public boolean drawDot = true;
    /**
     * -1 means no cross; a value of 0 or more marks the quote under the finger and also makes
     * onTouchEvent track moves and the release.
     */
    public int selectedIndex = -1;

    private OnQuoteTouchListener longTouchListener, touchMoveListener, touchEndListener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int upColor, downColor, lineColor;
    private final GestureDetector gestureDetector;

    public KMasterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        upColor = ContextCompat.getColor(context, R.color.color_FC4E50);
        downColor = ContextCompat.getColor(context, R.color.color_27A69A);
        lineColor = ContextCompat.getColor(context, R.color.color_timeSharing_brokenLineColor);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.color_timeSharing_blowBlueColor));
        barPaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1dp));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // With no quotes there is nothing to select, so the long press is ignored and the
                // parent keeps its touch handling.
                if (drawNoLongPress || quotesList.isEmpty()) return;
                // Keeps a scrolling parent from taking over while the finger drags the cross;
                // interception is allowed again on up or cancel in onTouchEvent.
                getParent().requestDisallowInterceptTouchEvent(true);
                selectedIndex = indexOfX(e.getX());
                if (longTouchListener != null) {
                    longTouchListener.onTouch(quotesList.get(selectedIndex), viewType, selectedIndex);
                }
                invalidate();
            }
        });
    }

    public void setOnLongTouchListener(OnQuoteTouchListener listener) {
        longTouchListener = listener;
    }

    public void setOnTouchMoveListener(OnQuoteTouchListener listener) {
        touchMoveListener = listener;
    }

    public void setOnTouchEndListener(OnQuoteTouchListener listener) {
        touchEndListener = listener;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
        invalidate();
    }

    public void setViewType(KViewType.MasterViewType viewType) {
        this.viewType = viewType;
        invalidate();
    }

    public void setLineStrokeWidth(float width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Drops all three listeners so the view keeps no references to them after release.
        longTouchListener = touchMoveListener = touchEndListener = null;
    }

    @Override
    protected void computeIndicators() {
        // Fills ma5, ma10 and ma20 of each quote with 5-, 10- and 20-period averages, then the
        // BOLL values; candle mode draws its average lines from the ma fields.
        KlineIndicators.computeMa(quotesList, 5, KViewType.MaType.ma5);
        KlineIndicators.computeMa(quotesList, 10, KViewType.MaType.ma10);
        KlineIndicators.computeMa(quotesList, 20, KViewType.MaType.ma20);
        KlineIndicators.computeBoll(quotesList);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a long press can set selectedIndex before the
        // move and release checks below run.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Moves only count after a long press has set selectedIndex; otherwise the event is just
        // consumed.
        if (selectedIndex >= 0 && action == MotionEvent.ACTION_MOVE) {
            selectedIndex = indexOfX(event.getX());
            // The listener only receives a quote whose index lies inside the list.
            if (touchMoveListener != null && selectedIndex < quotesList.size()) {
                touchMoveListener.onTouch(quotesList.get(selectedIndex), viewType, selectedIndex);
            }
            invalidate();
        } else if (selectedIndex >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if (touchEndListener != null && selectedIndex < quotesList.size()) {
                touchEndListener.onTouch(quotesList.get(selectedIndex), viewType, selectedIndex);
            }
            // Resetting to -1 hides the cross on the next draw and stops move tracking until the
            // next long press.
            selectedIndex = -1;
            getParent().requestDisallowInterceptTouchEvent(false);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = getTextHeight(textSize, textPaint);
        float top = topPadding;
        // A strip one text height plus padding tall is kept free at the bottom for the time
        // labels.
        float bottom = getHeight() - textHeight - textPadding;
        drawGrid(canvas, top, bottom);
        // The grid is drawn even with no data or no width; only the series needs both.
        if (quotesList.isEmpty() || getWidth() == 0) return;

        int first = firstShown();
        int last = quotesList.size() - 1;
        boolean timeSharing = viewType == KViewType.MasterViewType.TIMESHARING;
        // Only the shown quotes set the range. The timeline uses close prices alone, while candle
        // mode takes each quote's extremes for the indicator type in indicatrixType.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            Quotes q = quotesList.get(i);
            if (timeSharing) {
                max = Math.max(max, q.c);
                min = Math.min(min, q.c);
            } else {
                max = Math.max(max, KlineIndicators.maxMainIndicator(q, indicatrixType));
                min = Math.min(min, KlineIndicators.minMainIndicator(q, indicatrixType));
            }
        }
        // A flat range would make scale divide by zero. It is widened by 1% of the value each way,
        // or by 1 when the value is 0: a flat close of 200 gives 198 to 202.
        if (max == min) {
            float span = max == 0 ? 1 : Math.abs(max) * 0.01f;
            max += span;
            min -= span;
        }
        float height = bottom - top;
        // Pixels per price unit; a price p maps to y = bottom - (p - min) * scale, which puts min
        // on bottom and max on top.
        float scale = height / (max - min);

        if (timeSharing) {
            // The line runs through the closes. The area starts at bottom under the first point,
            // follows the same points and drops back to bottom under the last one before closing,
            // so the fill lies beneath the line.
            Path line = new Path();
            Path area = new Path();
            for (int i = first; i <= last; i++) {
                float x = xOf(i);
                float y = bottom - (quotesList.get(i).c - min) * scale;
                if (i == first) {
                    line.moveTo(x, y);
                    area.moveTo(x, bottom);
                } else {
                    line.lineTo(x, y);
                }
                area.lineTo(x, y);
            }
            area.lineTo(xOf(last), bottom);
            area.close();
            canvas.drawPath(area, fillPaint);
            linePaint.setColor(lineColor);
            canvas.drawPath(line, linePaint);
        } else {
            // The half body width is 0.35 of one slot, so each body covers 70% of its slot and
            // neighbouring candles keep a gap.
            float half = chartWidth() / slotCount() * 0.35f;
            for (int i = first; i <= last; i++) {
                Quotes q = quotesList.get(i);
                float x = xOf(i);
                barPaint.setColor(q.c >= q.o ? upColor : downColor);
                canvas.drawLine(x, bottom - (q.h - min) * scale, x, bottom - (q.l - min) * scale, barPaint);
                float bodyTop = bottom - (Math.max(q.o, q.c) - min) * scale;
                float bodyBottom = bottom - (Math.min(q.o, q.c) - min) * scale;
                // The body is at least 1px tall, so a bar whose open equals its close still shows
                // as a thin line.
                canvas.drawRect(x - half, bodyTop, x + half, Math.max(bodyBottom, bodyTop + 1), barPaint);
                // Average segments join each quote to the previous one, so the first shown quote
                // only starts them.
                if (i > first) {
                    Quotes p = quotesList.get(i - 1);
                    float px = xOf(i - 1);
                    float[] pv = {p.ma5, p.ma10, p.ma20};
                    float[] cv = {q.ma5, q.ma10, q.ma20};
                    for (int n = 0; n < 3; n++) {
                        // Zero counts as no value here: a segment is drawn only where both ends
                        // have a non-zero average.
                        if (pv[n] == 0 || cv[n] == 0) continue;
                        linePaint.setColor(MA_COLORS[n]);
                        canvas.drawLine(px, bottom - (pv[n] - min) * scale, x, bottom - (cv[n] - min) * scale, linePaint);
                    }
                }
            }
        }

        // 高低价
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_A0A1A6));
        // max and min are the scale's limits after any flat-range widening, so they need not equal
        // the price of any quote.
        canvas.drawText(format(max), textPadding, top + textHeight, textPaint);
        canvas.drawText(format(min), textPadding, bottom - textPaint.descent(), textPaint);

        // 时间标签：首、中、尾
        if (!labels.isEmpty()) {
            // Only the first, middle and last labels are drawn; with 5 labels the middle one is
            // labels.get(2). The start label is flush left and the end label ends at chartWidth().
            float y = getHeight() - textPaint.descent();
            String start = labels.get(0);
            String middle = labels.get(labels.size() / 2);
            String end = labels.get(labels.size() - 1);
            canvas.drawText(start, 0, y, textPaint);
            canvas.drawText(middle, (chartWidth() - textPaint.measureText(middle)) / 2, y, textPaint);
            canvas.drawText(end, chartWidth() - textPaint.measureText(end), y, textPaint);
        }

        // 最新价标签与末点
        Quotes lastQuote = quotesList.get(last);
        float lastX = xOf(last);
        float lastY = bottom - (lastQuote.c - min) * scale;
        // Only the sign of basePrice matters: zero or above picks the up colour for the dot, the
        // price line and the tag, below zero the down colour.
        int color = basePrice >= 0 ? upColor : downColor;
        if (drawDot) {
            barPaint.setColor(color);
            canvas.drawCircle(lastX, lastY, textPadding, barPaint);
        }
        linePaint.setColor(color);
        canvas.drawLine(lastX, lastY, chartWidth(), lastY, linePaint);
        // A preformatted price text in mC is used when present; otherwise the float close is
        // formatted.
        String price = lastQuote.mC == null ? format(lastQuote.c) : lastQuote.mC;
        // The tag is at least priceLabelWidth wide and grows to fit longer text plus padding on
        // both sides. It starts at chartWidth(), in the blank area right of the series.
        float tagWidth = Math.max(priceLabelWidth, textPaint.measureText(price) + textPadding * 2);
        float tagLeft = chartWidth();
        barPaint.setColor(color);
        canvas.drawRect(tagLeft, lastY - textHeight / 2, tagLeft + tagWidth, lastY + textHeight / 2, barPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(price, tagLeft + textPadding, lastY + textHeight / 2 - textPaint.descent(), textPaint);

        if (orderText != null && orderText.length() > 0) {
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            canvas.drawText(orderText, textPadding, top + textHeight * 2 + textPadding, textPaint);
        }

        // 长按十字线
        if (selectedIndex >= 0 && selectedIndex < quotesList.size()) {
            Quotes q = quotesList.get(selectedIndex);
            float x = xOf(selectedIndex);
            float y = bottom - (q.c - min) * scale;
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_727272));
            canvas.drawLine(x, top, x, bottom, linePaint);
            canvas.drawLine(0, y, chartWidth(), y, linePaint);
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            String text = q.mC == null ? format(q.c) : q.mC;
            // The price text sits right of the vertical line but is pulled left so it never runs
            // past chartWidth().
            canvas.drawText(text, Math.min(x + textPadding, chartWidth() - textPaint.measureText(text)), y - textPadding, textPaint);
        }
    }
}
