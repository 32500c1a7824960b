/*
 * Draws an intraday price chart as an Android View, with a baseline, a filled area under the
 * prices, the price line, price labels in a right-hand column, time labels along the bottom, and a
 * dashed last-price marker with a coloured tag. setData stores the beans, labels, price format and
 * base price, then requests a redraw. Each onDraw calls measureLayout, which re-reads the view
 * size and, through computeData, rebuilds prices, extremes, text size and step width before any
 * layer is painted. Every vertical position comes from TextMetricsUtil.computeRangeBounds on the
 * extremes and base price, with index 0 used as the top of the chart and index 1 as the bottom.
 */
package com.gardaro.mall.ui.kchart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.kchart.bean.MinuteHourBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.util3.DecimalUtil;
import app.util3.AppUtils;

import app.market.NumberUtils;
import app.market.TextMetricsUtil;

public class MinuteNewView extends View {
    /**
     * Height in pixels of the bottom strip kept for time labels; it is also the baseline of the
     * top price label.
     */
    public static final float LABEL_HEIGHT = 28.0f;
    /**
     * Zero, and subtracted from chartBottom at every use, so it has no effect on positions.
     */
    public static final float DEFAULT_OFFSET = 0.0f;


    public float viewWidth;
    public float viewHeight;

    public ArrayList<MinuteHourBean> minuteBeans;
    public ArrayList<String> timeLabels;

    public float textSize;
    public float labelWidth;
    /**
     * Horizontal distance between consecutive points, set by computeData from the plot width and
     * the time-label count.
     */
    public float xStep;
    public float maxPrice;
    public float minPrice;
    public float basePrice;
    public String priceFormat;
    public int fractionDigits = 0;

    /** @see #priceToY(float) */
    public float chartBottom;

    public float[] prices;
    public float[] averages;

    public int gridColor;
    public int lineColor;
    public int fillColor;
    public String riseLabel;
    public String buyType;

    public String lastPrice;



    public MinuteNewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gridColor = ContextCompat.getColor(context, R.color.color_DCDCDC);
        lineColor = ContextCompat.getColor(context, R.color.color_timeSharing_brokenLineColor);
        fillColor = ContextCompat.getColor(context, R.color.color_timeSharing_blowBlueColor);
        // Both strings start equal, so the tag uses the first of its two colours until setBuyType
        // supplies a different value.
        riseLabel = "买涨";
        buyType = "买涨";
    }

    private void drawLastPriceTag(Canvas canvas) {
        if (canvas == null || TextUtils.isEmpty(lastPrice) || TextUtils.isEmpty(buyType) || TextUtils.isEmpty(riseLabel) ) {
            return;
        }

        // The last price arrives as a string from the newest bean and is parsed before being
        // mapped to a y coordinate.
        float y = priceToY(NumberUtils.floatParse(lastPrice));
        // The colour depends only on whether buyType equals riseLabel.
        int color = Color.parseColor(TextUtils.equals(buyType, riseLabel) ? "#27A69A" : "#F54336");

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 0.5f));
        PathEffect effects = new DashPathEffect(new float[]{4f, 4f}, 0);
        paint.setPathEffect(effects);

        // The dashed line starts where the price series ends and runs to the right edge.
        float x = getLastX();
        canvas.drawLine(x, y, viewWidth, y, paint);

        paint.setTextSize(getResources().getDimension(R.dimen.dimen_12sp));
        // The extra 20 pixels give 10 pixels of padding on each side, matching the text x offset
        // of +10 below.
        float tagWidth = TextMetricsUtil.measureTextWidth(paint, buyType) + 20.0f;
        float tagHeight = TextMetricsUtil.getTextLineHeight(getResources().getDimension(R.dimen.dimen_12sp));

        paint.setColor(color);

        // Traces a rectangle against the right edge, vertically centred on y, starting and ending
        // at the midpoint of its left side.
        Path path = new Path();
        path.moveTo(viewWidth - tagWidth, y);
        path.lineTo(viewWidth - tagWidth, y - tagHeight/2);
        path.lineTo(viewWidth, y - tagHeight/2);
        path.lineTo(viewWidth, y + tagHeight/2);
        path.lineTo(viewWidth - tagWidth, y + tagHeight/2);
        path.lineTo(viewWidth - tagWidth, y);
        canvas.drawPath(path, paint);

        paint.setColor(Color.WHITE);
        // Placing the baseline a quarter of the tag height below y roughly centres the text
        // vertically in the tag.
        canvas.drawText(buyType, viewWidth - tagWidth + 10, y + tagHeight/4 + 1, paint);
    }

    //绘制基准线
    private void drawBaseLine(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (minuteBeans == null || minuteBeans.size() <= 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(this.gridColor);
        float x = 0;
        // Draws across the full width, including the price-label column.
        canvas.drawLine(x, chartBottom - DEFAULT_OFFSET, viewWidth, this.chartBottom - DEFAULT_OFFSET, paint);
        paint.reset();
    }

    private void drawFillArea(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (minuteBeans == null || minuteBeans.size() <= 0) {
            return;
        }
        // The area is bounded below by chartBottom and above by the same price points the line
        // uses.
        int color = fillColor;
        Path path = new Path();

        //起点
        path.moveTo(1, chartBottom - DEFAULT_OFFSET);
        //第一个点
        path.lineTo(1, priceToY(minuteBeans.get(0).getNewPrice()));

        int size = minuteBeans.size();
        // Point i sits at x = xStep * i; for example, with 3 beans and xStep 10 the tops are at x
        // 0, 10 and 20, and the closing edge returns to chartBottom at x 31.
        for (int i = 0; i < size; i++) {
            float f = xStep * i;
            path.lineTo(f, priceToY(minuteBeans.get(i).getNewPrice()));

        }
        //最后一个点
        path.lineTo(minuteBeans.size() * xStep + 1, chartBottom - DEFAULT_OFFSET);
        path.close();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // On API 18 and above the path is used as a clip and the clip is flooded with colour; the
        // save/restore pair removes the clip so that later layers are not clipped to this area.
        if (Build.VERSION.SDK_INT >= 18) {
            canvas.save();
            canvas.clipPath(path);
            canvas.drawColor(color);
            canvas.restore();
        } else {
            Paint.Style style = paint.getStyle();
            int previousColor = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            paint.setColor(previousColor);
            paint.setStyle(style);
        }
    }                   


    private void drawPriceLine(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (this.prices == null || this.prices.length == 0) {
            return;
        }

        // The drawn segments use these bounds, not the local extremes computed next, so the line
        // stays aligned with priceToY and the fill.
        float[] rangeBounds = TextMetricsUtil.computeRangeBounds(this.maxPrice, this.minPrice, this.basePrice);

        float maxOfMaxPrice =  0f;
        float maxOfMinPrice =  0f;

        // Both extremes start at 0, so they only stay 0 together when every price is 0; in that
        // case there is no line to draw.
        if (this.prices != null) {
            float min = 0.0f;
            float max = 0.0f;
            int length = this.prices.length;
            int i = 0;
            while (i < length) {
                float f = this.prices[i];
                if (!(max > f)) {
                    max = f;
                }
                if (!(min < f)) {
                    min = f;
                }
                i++;
            }
            maxOfMaxPrice = max;
            maxOfMinPrice = min;
        }
        if (maxOfMaxPrice == 0.0f && maxOfMinPrice == 0.0f) {
            return;
        }
        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStrokeWidth(2.0f);
        float offset = DEFAULT_OFFSET;
        // With an x offset of 1 and a y offset of 0, each segment runs from price i to price i+1,
        // one pixel right of the fill points.
        canvas.drawLines(buildLines(this.prices, xStep, chartBottom - offset, rangeBounds[0], rangeBounds[1], false, offset, 1.0f, true), paint);
        paint.reset();

    }

    private void drawTimeLabels(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (this.minuteBeans == null || this.minuteBeans.size() == 0) {
            return;
        }
        // Any failure while picking or drawing labels, such as an empty or null label list, is
        // swallowed and only the time labels are lost.
        try {
            int color = Color.parseColor("#B2B2B2");
            // Five labels are picked at fixed fractions of the list; for 241 labels the indices
            // are 0, 60, 120, 180 and 240.
            int size = this.timeLabels.size();
            String str = this.timeLabels.get(0);
            String str2 = this.timeLabels.get(size / 4);
            String str3 = this.timeLabels.get(size / 2);
            String str4 = this.timeLabels.get((size * 3) / 4);
            String label = this.timeLabels.get(size - 1);
            Paint paint = new Paint(1);
            paint.setTextSize(this.textSize);
            paint.setColor(color);
            paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            float xPos = 0;
            float yPos = this.viewHeight - 2.0f;
            canvas.drawText(str, xPos, yPos, paint);
            paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            // Middle labels are centred on the quarter points of the plot width, which excludes
            // the price-label column, by subtracting half their measured width.
            float xPos2 = ((this.viewWidth - this.labelWidth) / 4.0f) - (TextMetricsUtil.getTextWidth(this.textSize, str2) / 2);
            float yPos2 = this.viewHeight - 2.0f;
            canvas.drawText(str2, xPos2, yPos2, paint);
            paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            float xPos3 = ((this.viewWidth - this.labelWidth) / 2.0f) - (TextMetricsUtil.getTextWidth(this.textSize, str3) / 2);
            float yPos3 = this.viewHeight - 2.0f;
            canvas.drawText(str3, xPos3, yPos3, paint);
            paint.setTextAlign(android.graphics.Paint.Align.LEFT);
            float xPos4 = (((this.viewWidth - this.labelWidth) * 3.0f) / 4.0f) - (TextMetricsUtil.getTextWidth(this.textSize, str4) / 2);
            float yPos4 = this.viewHeight - 2.0f;
            canvas.drawText(str4, xPos4, yPos4, paint);
            paint.setTextAlign(android.graphics.Paint.Align.RIGHT);
            // With right alignment the last label ends exactly at the edge of the price-label
            // column.
            float xPos5 = this.viewWidth - this.labelWidth;
            float yPos5 = this.viewHeight - 2.0f;
            canvas.drawText(label, xPos5, yPos5, paint);
        } catch (Exception unused) {
        }
    }

    /**
     * Builds the float array for Canvas.drawLines, four values per segment from point i to point
     * i+1; slots for skipped segments and for the final point keep their zero values.
     */
    private  float[] buildLines(float[] input, float xStep, float height, float maxValue, float minValue, boolean includeZeros, float yOffset, float xOffset, boolean centerStandalone) {
        float[] result = new float[input.length * 4];
        float range = maxValue - minValue;
        // Price units per pixel; for example, bounds 20 and 10 over a height of 200 give 0.05, so
        // a value of 15 lands 100 pixels above the bottom.
        float divisor = range / height;
        for (int i = 0; i < input.length - 1; i++) {
            // A segment is skipped only when its starting value is zero; a zero end value is still
            // drawn.
            if (!includeZeros && input[i] == 0.0f) {
                continue;
            }
            int base = i * 4;
            result[base] = i * xStep + xOffset;
            result[base + 1] = (height + yOffset) - ((input[i] - minValue) / divisor);
            int next = i + 1;
            result[base + 2] = next * xStep + xOffset;
            result[base + 3] = (height + yOffset) - ((input[next] - minValue) / divisor);
        }
        return result;
    }

    private void computeData() {
        if (this.minuteBeans == null || this.timeLabels == null) {
            return;
        }
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
        // The price-label column is as wide as the price format string at the label text size;
        // String.valueOf turns a null format into the text "null".
        labelWidth = TextMetricsUtil.getTextWidth(textSize, String.valueOf(this.priceFormat));
        // The step divides the plot width by the number of time labels, not beans, so the line
        // reaches the label column only when there are as many beans as labels; for example, (1080
        // - 80) / 250 gives 4.
        xStep = (this.viewWidth - this.labelWidth - 0) / this.timeLabels.size();
        this.prices = new float[this.minuteBeans.size()];
        this.averages = new float[this.minuteBeans.size()];
        for (int i = 0; i < this.minuteBeans.size(); i++) {
            this.prices[i] = this.minuteBeans.get(i).getNewPrice();
            this.averages[i] = this.minuteBeans.get(i).average;
            // The first bean seeds both extremes; a zero minimum is replaced by the next non-zero
            // price.
            if (i == 0) {
                this.maxPrice = this.minuteBeans.get(i).getNewPrice();
                this.minPrice = this.minuteBeans.get(i).getNewPrice();
            }
            float f = this.maxPrice;
            this.maxPrice = this.minuteBeans.get(i).getNewPrice() > f ? this.minuteBeans.get(i).getNewPrice() : f;
            // Zero prices are ignored for the minimum; for example, prices 0, 5 and 3 end with a
            // minimum of 3 and a maximum of 5.
            if (this.minuteBeans.get(i).getNewPrice() != 0.0f) {
                float f2 = this.minPrice;
                this.minPrice = (f2 == 0 || this.minuteBeans.get(i).getNewPrice() < f2) ? this.minuteBeans.get(i).getNewPrice() : f2;
            }
        }
    }

    /**
     * Runs on every draw and relies on the measured size, so it yields zeros before the view is
     * first measured.
     */
    private void measureLayout() {
        float measuredHeight = getMeasuredHeight();
        this.viewHeight = measuredHeight;
        this.chartBottom = measuredHeight - LABEL_HEIGHT;
        this.viewWidth = getMeasuredWidth();
        computeData();
    }

    public void drawLabels(Canvas canvas) {
        if (this.minuteBeans == null || this.timeLabels == null) {
            return;
        }
        drawPriceAxis(canvas);
        drawTimeLabels(canvas);
    }

    public void drawPriceAxis(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        float[] rangeBounds = TextMetricsUtil.computeRangeBounds(this.maxPrice, this.minPrice, this.basePrice);
        float upperBound = rangeBounds[0];
        float lowerBound = rangeBounds[1];
        float abs;
        // The larger distance from the base price to either bound sets a symmetric half-range, so
        // the labels are base ± abs and base ± abs/2; for example, base 100 with bounds 104 and 97
        // gives 104, 102, 100, 98 and 96.
        if (Math.abs(upperBound - this.basePrice) > Math.abs(lowerBound - this.basePrice)) {
            abs = Math.abs(upperBound - this.basePrice);
        } else {
            abs = Math.abs(lowerBound - this.basePrice);
        }

        // US-locale formatting with at most fractionDigits decimals; grouping commas are then
        // removed from each string.
        NumberFormat instance = NumberFormat.getInstance(Locale.US);
        instance.setMaximumFractionDigits(this.fractionDigits);
        instance.setMinimumFractionDigits(0);
        String formattedText = instance.format(this.basePrice + abs);
        String formattedText2 = instance.format(this.basePrice + (abs / 2.0f));
        String formattedText3 = instance.format(this.basePrice - (abs / 2.0f));
        String formattedText4 = instance.format(this.basePrice - abs);
        String formattedText5 = instance.format(this.basePrice);

        String topPrice = NumberUtils.removeCommas(formattedText);
        String nonMidPrice1 = NumberUtils.removeCommas(formattedText2);
        String nonMidPrice2 = NumberUtils.removeCommas(formattedText3);
        String bottomPrice = NumberUtils.removeCommas(formattedText4);
        String basePrice = NumberUtils.removeCommas(formattedText5);

        Paint priceAxisPaint = new Paint(1);
        priceAxisPaint.setTextSize(this.textSize);
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        // Half of the ascent minus the descent is added to the middle label positions so that text
        // sits roughly centred on the quarter lines of the chart height.
        float paintFontHeight = (Math.abs(priceAxisPaint.ascent()) - priceAxisPaint.descent()) / 2.0f;
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        float rightEdge = this.viewWidth - DEFAULT_OFFSET;
        float axisLabelWidth = this.labelWidth;
        float labelX = rightEdge - axisLabelWidth;
        float topY = LABEL_HEIGHT;
        canvas.drawText(topPrice, labelX, topY, priceAxisPaint);
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.drawText(nonMidPrice1, this.viewWidth - DEFAULT_OFFSET - axisLabelWidth, (((this.chartBottom - DEFAULT_OFFSET) * 1.0f) / 4.0f) + paintFontHeight, priceAxisPaint);
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.drawText(basePrice, this.viewWidth - DEFAULT_OFFSET - this.labelWidth, ((this.chartBottom - DEFAULT_OFFSET) / 2.0f) + paintFontHeight, priceAxisPaint);
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.drawText(nonMidPrice2, this.viewWidth - DEFAULT_OFFSET - this.labelWidth, (((this.chartBottom - DEFAULT_OFFSET) * 3.0f) / 4.0f) + paintFontHeight, priceAxisPaint);
        priceAxisPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
        canvas.drawText(bottomPrice, this.viewWidth - DEFAULT_OFFSET - this.labelWidth, this.chartBottom - DEFAULT_OFFSET, priceAxisPaint);
        priceAxisPaint.reset();
    }

    public float getLastX() {
        if (this.minuteBeans != null) {
            // Uses the bean count, so this is one step past the x position of the last drawn
            // point.
            return this.minuteBeans.size() * this.xStep;
        }
        return 0;
    }

    /**
     * Maps a price linearly so that the upper bound goes to 0 and the lower bound goes to
     * chartBottom; for example, bounds 110 and 90 with chartBottom 200 put 105 at 200 - 15 / (20 /
     * 200) = 50.
     */
    public float priceToY(float price) {
        float[] rangeBounds = TextMetricsUtil.computeRangeBounds(this.maxPrice, this.minPrice, this.basePrice);
        // Exact matches with either bound return the edge positions directly without dividing.
        if (price == rangeBounds[0]) {
            return 0;
        }
        if (price == rangeBounds[1]) {
            return this.chartBottom - DEFAULT_OFFSET;
        }
        return (this.chartBottom - DEFAULT_OFFSET) - ((price - rangeBounds[1]) / ((rangeBounds[0] - rangeBounds[1]) / (this.chartBottom - DEFAULT_OFFSET)));
    }

    public void setData(ArrayList<MinuteHourBean> minuteHourBeans, ArrayList<String> labels, String priceFormat, float basePrice) {
        // Null or empty input is ignored, and the previously shown data stays in place.
        if (minuteHourBeans == null || minuteHourBeans.size() <= 0) {
            return;
        }
        this.minuteBeans = minuteHourBeans;
        this.priceFormat = priceFormat;
        // The number of decimals in the format string sets the maximum fraction digits of the
        // price labels.
        this.fractionDigits = DecimalUtil.decimalPlaces(priceFormat);
        this.basePrice = basePrice;
        this.timeLabels = labels;
        // The tag price comes from the newest bean's string price, not from the float prices used
        // by the line.
        lastPrice = minuteBeans.get(minuteBeans.size() - 1).getPrice();
        // postInvalidate can be called from any thread; the chart data itself is rebuilt in the
        // next onDraw.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout and data are recomputed before drawing, and the layers are painted from back to
        // front so that the line, labels and tag sit on top of the fill and baseline.
        measureLayout();
        drawBaseLine(canvas);
        drawFillArea(canvas);
        drawPriceLine(canvas);
        drawLabels(canvas);
        drawLastPriceTag(canvas);
    }

    /**
     * Changes the tag text and, through the comparison with riseLabel, its colour.
     */
    public void setBuyType(String buyType) {
        this.buyType = buyType;
        postInvalidate();
    }
}
