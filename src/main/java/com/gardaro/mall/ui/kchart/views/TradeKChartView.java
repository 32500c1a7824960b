/*
 * Renders a scrollable, zoomable candle chart from a DataAdapter whose items are KLineEntity.
 * onDraw lays out a main area ending at 70% of the height with a child area below it, then finds
 * the visible index range from scrollX and the item width. It computes each area's value range
 * over that range, then draws candles, overlay lines, MACD bars or child lines, labels, the dashed
 * latest-price line, a legend and, during a long press, a cross with the selected bar's prices.
 * scrollX, scale and selectedIndex are shared between the gesture callbacks and onDraw, and the
 * adapter's observer redraws on data changes.
 */
package com.gardaro.mall.ui.kchart.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.kchart.bean.KLineEntity;

import java.util.Locale;

import app.chart.DataAdapter;

/**
 * Candle chart of the trade tab: a main chart (candles with an SMA/EMA/BOLL overlay and a dashed
 * latest-price line) over a child chart (MACD/KDJ/RSI). Drag scrolls, pinch zooms, long press
 * selects a bar.
 */
public class TradeKChartView extends View {
    /**
     * Values for setMainDraw and setChildDraw; any other value gets the SMA or MACD values and
     * names from the helpers below.
     */
    public static final int MAIN_SMA = 0, MAIN_EMA = 1, MAIN_BOLL = 2;
    public static final int CHILD_MACD = 0, CHILD_KDJ = 1, CHILD_RSI = 2;
    private static final int[] LINE_COLORS = {Color.parseColor("#FFBE00"), Color.parseColor("#0A50F9"), Color.parseColor("#DD5542")};

    private DataAdapter adapter;
    /**
     * Registered with the adapter in setAdapter; any data change simply triggers a redraw.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    private int mainDraw = MAIN_SMA;
    private int childDraw = CHILD_MACD;
    /**
     * Switches the dashed latest-price line on or off; the line also needs a parsable newLinePrice
     * inside the visible range.
     */
    private boolean isNewPrice;
    private String newLinePrice;
    private float newLineChange;
    /**
     * Decimal places used by format; the default of 2 prints 3.14159 as 3.14.
     */
    private int maxLength = 2;

    /**
     * Lets scrollX go below zero down to -overScrollRange, leaving empty space right of the newest
     * bar.
     */
    private float overScrollRange;
    /**
     * Pixels the bars are shifted right: 0 puts the newest bar flush right, and larger values
     * reveal older bars up to the limit in setScroll.
     */
    private float scrollX;
    /**
     * Zoom factor, kept within 0.5 to 3 by onScale; the item width is baseItemWidth times this.
     */
    private float scale = 1f;
    private final float baseItemWidth;
    /**
     * Index of the long-pressed bar, or -1; while set, drags move the selection and onDraw shows
     * its legend and cross.
     */
    private int selectedIndex = -1;

    private final float textSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int upColor, downColor;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    // 当前绘制区间
    private int startIndex, stopIndex;
    /**
     * Set in onDraw and read by mainY and childY, so those helpers only give valid positions
     * during and after a draw.
     */
    private float mainMax, mainMin, childMax, childMin;
    private float mainTop, mainBottom, childTop, childBottom;

    public TradeKChartView(Context context) {
        this(context, null);
    }

    public TradeKChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeKChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        upColor = ContextCompat.getColor(context, R.color.color_FC4E50);
        downColor = ContextCompat.getColor(context, R.color.color_27A69A);
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
        baseItemWidth = getResources().getDimension(R.dimen.dimen_8dp);
        float stroke = getResources().getDimension(R.dimen.dimen_1dp);

        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_A0A1A6));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(stroke);
        gridPaint.setColor(ContextCompat.getColor(context, R.color.color_F2F2F2));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(stroke);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{stroke * 4, stroke * 4}, 0));
        candlePaint.setStrokeWidth(stroke);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a bar is selected, a drag moves the selection instead of scrolling.
                if (selectedIndex >= 0) {
                    selectedIndex = indexOfX(e2.getX());
                } else {
                    // distanceX is the previous x minus the current x, so subtracting it moves the
                    // bars with the finger: a 20px drag to the right raises scrollX by 20 and
                    // shows older bars.
                    setScroll(scrollX - distanceX);
                }
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                selectedIndex = indexOfX(e.getX());
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is clamped after multiplying: at 2.8, a factor of 1.2 gives 3.36,
                // which is held at 3.
                scale = Math.max(0.5f, Math.min(3f, scale * detector.getScaleFactor()));
                // Re-applying the current scroll clamps it to the new content width, which changes
                // with the item width.
                setScroll(scrollX);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(DataAdapter adapter) {
        // The old adapter is unregistered first so its changes no longer redraw this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidate();
    }

    /**
     * How far (px) the chart may be dragged past its newest bar.
     */
    public void setOverScrollRange(float range) {
        overScrollRange = range;
    }

    /**
     * Whether the dashed line of the latest price is drawn.
     */
    public void setIsNewPrice(boolean isNewPrice) {
        this.isNewPrice = isNewPrice;
        invalidate();
    }

    public String getNewLinePrice() {
        return newLinePrice;
    }

    /**
     * Latest price and its change (the sign picks the line colour).
     */
    public void updateNewPrice(String last, float change) {
        newLinePrice = last;
        newLineChange = change;
        invalidate();
    }

    /**
     * Decimal places of the price labels.
     */
    public void setMaxLength(int digits) {
        // Negative digit counts become 0, which keeps the format pattern valid.
        maxLength = Math.max(0, digits);
        invalidate();
    }

    //0 SMA, 1 EMA, 2 BOLL
    public void setMainDraw(int index) {
        mainDraw = index;
        invalidate();
    }

    //0 MACD, 1 KDJ, 2 RSI
    public void setChildDraw(int index) {
        childDraw = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (selectedIndex >= 0) {
                selectedIndex = -1;
                invalidate();
            }
            // Parent interception is allowed again on every release, whether or not a long press
            // was active.
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            // A move with a second finger is a pinch, so the parent is kept from intercepting it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private KLineEntity getItem(int index) {
        // Needs a set adapter whose items are KLineEntity; onDraw stops early when getCount is 0,
        // which also covers a null adapter.
        return (KLineEntity) adapter.getItem(index);
    }

    private float itemWidth() {
        return baseItemWidth * scale;
    }

    private void setScroll(float value) {
        // The furthest scroll is the content width minus the view width, or 0 when all bars fit:
        // 100 bars of 8px in a 600px view allow up to 200px.
        float max = Math.max(0, getCount() * itemWidth() - getWidth());
        scrollX = Math.max(-overScrollRange, Math.min(max, value));
    }

    //第 index 根的中心 x（scrollX 为 0 时最新一根贴右边）
    private float xOf(int index) {
        // With scrollX 0 and an item width of 8 in a 600px view, the newest bar is centred at 596
        // and each older bar sits 8px further left.
        return getWidth() - (getCount() - 1 - index) * itemWidth() - itemWidth() / 2 + scrollX;
    }

    private int indexOfX(float x) {
        // Inverse of xOf, rounded to the nearest bar and clamped to valid indices, so a touch
        // outside the bars selects the first or last one.
        int index = Math.round(getCount() - 1 - (getWidth() - itemWidth() / 2 + scrollX - x) / itemWidth());
        return Math.max(0, Math.min(getCount() - 1, index));
    }

    private float mainY(float value) {
        // Maps mainMin to mainBottom and mainMax to mainTop linearly; onDraw widens equal limits
        // first so the divisor is never zero.
        return mainBottom - (value - mainMin) / (mainMax - mainMin) * (mainBottom - mainTop);
    }

    private float childY(float value) {
        return childBottom - (value - childMin) / (childMax - childMin) * (childBottom - childTop);
    }

    private String format(float value) {
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device language.
        return String.format(Locale.ENGLISH, "%." + maxLength + "f", value);
    }

    /**
     * The order of the values matches mainNames and LINE_COLORS, so index n has both its name and
     * its colour.
     */
    private float[] mainValues(KLineEntity e) {
        if (mainDraw == MAIN_EMA) return new float[]{e.getEMA5(), e.getEMA10(), e.getEMA20()};
        if (mainDraw == MAIN_BOLL) return new float[]{e.getUp(), e.getMb(), e.getDn()};
        return new float[]{e.getSMA5(), e.getSMA10(), e.getSMA20()};
    }

    private float[] childValues(KLineEntity e) {
        if (childDraw == CHILD_KDJ) return new float[]{e.getK(), e.getD(), e.getJ()};
        if (childDraw == CHILD_RSI) return new float[]{e.getRsi6(), e.getRsi12(), e.getRsi24()};
        return new float[]{e.getDif(), e.getDea(), e.getMacd()};
    }

    private String[] mainNames() {
        if (mainDraw == MAIN_EMA) return new String[]{"EMA5:", "EMA10:", "EMA20:"};
        if (mainDraw == MAIN_BOLL) return new String[]{"UP:", "MB:", "DN:"};
        return new String[]{"MA5:", "MA10:", "MA20:"};
    }

    private String[] childNames() {
        if (childDraw == CHILD_KDJ) return new String[]{"K:", "D:", "J:"};
        if (childDraw == CHILD_RSI) return new String[]{"RSI6:", "RSI12:", "RSI24:"};
        return new String[]{"DIF:", "DEA:", "MACD:"};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getFontSpacing();
        // The main area starts 1.5 text heights down to leave room for the main legend drawn at
        // one text height.
        mainTop = textHeight * 1.5f;
        mainBottom = getHeight() * 0.7f;
        // The child area starts two text heights below the main area, leaving a gap for its
        // legend, and ends 1.5 text heights above the bottom, where the time labels go.
        childTop = mainBottom + textHeight * 2f;
        childBottom = getHeight() - textHeight * 1.5f;

        // 网格
        canvas.drawLine(0, mainTop, getWidth(), mainTop, gridPaint);
        canvas.drawLine(0, mainBottom, getWidth(), mainBottom, gridPaint);
        canvas.drawLine(0, childTop, getWidth(), childTop, gridPaint);
        canvas.drawLine(0, childBottom, getWidth(), childBottom, gridPaint);

        int count = getCount();
        if (count == 0 || getWidth() == 0) return;

        // Clamps scrollX again, since the bar count or the width may have changed since the last
        // gesture.
        setScroll(scrollX);
        // The visible range is found from the indices under the left and right edges.
        startIndex = Math.max(0, indexOfX(0));
        stopIndex = Math.min(count - 1, indexOfX(getWidth()));

        // Limits start at the float extremes so the first visible bar sets them. The main range
        // takes in highs, lows and the overlay values; the child range takes all three child
        // values.
        mainMax = -Float.MAX_VALUE;
        mainMin = Float.MAX_VALUE;
        childMax = -Float.MAX_VALUE;
        childMin = Float.MAX_VALUE;
        for (int i = startIndex; i <= stopIndex; i++) {
            KLineEntity e = getItem(i);
            mainMax = Math.max(mainMax, e.getHigh());
            mainMin = Math.min(mainMin, e.getLow());
            for (float v : mainValues(e)) {
                mainMax = Math.max(mainMax, v);
                mainMin = Math.min(mainMin, v);
            }
            for (float v : childValues(e)) {
                childMax = Math.max(childMax, v);
                childMin = Math.min(childMin, v);
            }
        }
        // MACD bars grow from zero, so zero must lie inside the child range even when every value
        // has the same sign.
        if (childDraw == CHILD_MACD) {
            childMin = Math.min(childMin, 0);
            childMax = Math.max(childMax, 0);
        }
        // Flat ranges are widened by 1 each way so mainY and childY never divide by zero.
        if (mainMax == mainMin) {
            mainMax += 1;
            mainMin -= 1;
        }
        if (childMax == childMin) {
            childMax += 1;
            childMin -= 1;
        }

        // Candle bodies and MACD bars span 70% of an item, leaving a gap between neighbours.
        float half = itemWidth() * 0.35f;
        for (int i = startIndex; i <= stopIndex; i++) {
            KLineEntity e = getItem(i);
            float x = xOf(i);
            // 蜡烛
            candlePaint.setColor(e.getClose() >= e.getOpen() ? upColor : downColor);
            canvas.drawLine(x, mainY(e.getHigh()), x, mainY(e.getLow()), candlePaint);
            float top = mainY(Math.max(e.getOpen(), e.getClose()));
            float bottom = mainY(Math.min(e.getOpen(), e.getClose()));
            // The body is at least 1px tall, so a bar whose open equals its close still shows as a
            // line.
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), candlePaint);

            if (childDraw == CHILD_MACD) {
                float macd = e.getMacd();
                candlePaint.setColor(macd >= 0 ? upColor : downColor);
                canvas.drawRect(x - half, childY(Math.max(macd, 0)), x + half, childY(Math.min(macd, 0)), candlePaint);
            }

            if (i > startIndex) {
                KLineEntity prev = getItem(i - 1);
                float prevX = xOf(i - 1);
                float[] pm = mainValues(prev), cm = mainValues(e);
                for (int n = 0; n < 3; n++) {
                    linePaint.setColor(LINE_COLORS[n]);
                    canvas.drawLine(prevX, mainY(pm[n]), x, mainY(cm[n]), linePaint);
                }
                float[] pc = childValues(prev), cc = childValues(e);
                // MACD 的第三个值画柱，不连线
                int lines = childDraw == CHILD_MACD ? 2 : 3;
                for (int n = 0; n < lines; n++) {
                    linePaint.setColor(LINE_COLORS[n]);
                    canvas.drawLine(prevX, childY(pc[n]), x, childY(cc[n]), linePaint);
                }
            }
        }

        // 价格刻度与时间
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_A0A1A6));
        canvas.drawText(format(mainMax), 0, mainTop + textHeight, textPaint);
        canvas.drawText(format(mainMin), 0, mainBottom - textPaint.descent(), textPaint);
        // Only the first and last visible bars get time labels; a null label is skipped.
        String startLabel = adapter.getLabel(startIndex);
        String stopLabel = adapter.getLabel(stopIndex);
        float labelY = getHeight() - textPaint.descent();
        if (startLabel != null) canvas.drawText(startLabel, 0, labelY, textPaint);
        if (stopLabel != null) {
            canvas.drawText(stopLabel, getWidth() - textPaint.measureText(stopLabel), labelY, textPaint);
        }

        // 最新价虚线
        float lastPrice = 0;
        boolean hasNewPrice = false;
        // The latest price is parsed from its text; text that is not a number leaves hasNewPrice
        // false, and no line is drawn.
        if (newLinePrice != null) {
            try {
                lastPrice = Float.parseFloat(newLinePrice);
                hasNewPrice = true;
            } catch (NumberFormatException ignored) {
            }
        }
        // The dashed line appears only when it is enabled, parsable and within the visible main
        // range, so it never leaves the main area.
        if (isNewPrice && hasNewPrice && lastPrice >= mainMin && lastPrice <= mainMax) {
            // A change of zero or more picks the up colour for the line and its label, a negative
            // change the down colour.
            int color = newLineChange >= 0 ? upColor : downColor;
            float y = mainY(lastPrice);
            dashPaint.setColor(color);
            canvas.drawLine(0, y, getWidth(), y, dashPaint);
            textPaint.setColor(color);
            float w = textPaint.measureText(newLinePrice);
            canvas.drawText(newLinePrice, getWidth() - w, y - textPaint.descent(), textPaint);
        }

        // 选中项（长按）或最新一根的指标值
        int shown = selectedIndex >= 0 ? selectedIndex : stopIndex;
        KLineEntity e = getItem(shown);
        drawLegend(canvas, mainNames(), mainValues(e), textHeight);
        // The child legend sits just above childTop, in the gap left below the main area.
        drawLegend(canvas, childNames(), childValues(e), childTop - textPaint.descent() - textHeight * 0.3f);

        if (selectedIndex >= 0) {
            float x = xOf(selectedIndex);
            float y = mainY(e.getClose());
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_727272));
            // The vertical line spans both areas; the horizontal line marks the selected bar's
            // close.
            canvas.drawLine(x, mainTop, x, childBottom, linePaint);
            canvas.drawLine(0, y, getWidth(), y, linePaint);
            // The date is followed by the bar's open, high, low and close texts, separated by
            // slashes.
            String info = e.dateStr + "  " + e.getOpenVal() + "/" + e.getHighVal() + "/" + e.getLowVal() + "/" + e.getCloseVal();
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            canvas.drawText(info, 0, mainBottom - textHeight - textPaint.descent(), textPaint);
        }
    }

    /**
     * Draws each name with its formatted value from x 0, in the colour of its line, moving right
     * by the measured width of each entry; values must hold at least as many entries as names,
     * three in every mode here.
     */
    private void drawLegend(Canvas canvas, String[] names, float[] values, float y) {
        float x = 0;
        for (int n = 0; n < names.length; n++) {
            String text = names[n] + format(values[n]) + "  ";
            textPaint.setColor(LINE_COLORS[n]);
            canvas.drawText(text, x, y, textPaint);
            x += textPaint.measureText(text);
        }
    }
}
