/*
 * Stateless measurement and formatting helpers: line heights and widths from a Paint at a given
 * size, the baseline that centres text in a box, max/min and padded symmetric bounds for a value
 * series, and percent and decimal rounding. Each measuring method builds its own Paint unless one
 * is passed in, so its results follow the default typeface at the size given.
 */
package app.market;

import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

public class TextMetricsUtil {
    public static float getTextLineHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so descent - ascent is the full glyph box height, rounded up to
        // whole pixels and returned as a float.
        return (float)((int)Math.ceil((double)(fontMetrics.descent - fontMetrics.ascent)));
    }

    public static int getTextLineHeightWithPadding(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Uses top, which reaches at least as high as ascent, plus a fixed 2 px, so the result is
        // at least getTextLineHeight plus 2.
        return (int)Math.ceil((double)(fontMetrics.descent - fontMetrics.top)) + 2;
    }

    public static synchronized float[] getMaxAndMinValue(float[] values) {
        if (values != null && values.length != 0) {
            // Sorts a copy so the caller's array keeps its order. The result is {max, min}, and
            // null or empty input gives {0, 0}.
            float[] sorted = values.clone();
            Arrays.sort(sorted);
            float[] result = new float[]{sorted[sorted.length - 1], sorted[0]};
            return result;
        } else {
            return new float[]{0.0F, 0.0F};
        }
    }

    // Symmetric bounds around the center, widened by 7.5% of the larger distance
    public static synchronized float[] computeRangeBounds(float max, float min, float center) {
        // For max 110, min 95 and center 100 the distances are 10 and 5, so halfRange is 10.75 and
        // the result is {110.75, 89.25}, upper bound first.
        float maxDistance = Math.max(Math.abs(max - center), Math.abs(center - min));
        float halfRange = maxDistance * 1.075F;
        return new float[]{center + halfRange, center - halfRange};
    }

    public static int getTextWidth(float textSize, String text) {
        Paint paint = new Paint(1);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        // getTextBounds gives the tight bounds of the drawn glyphs, so leading and trailing spaces
        // add little or nothing, unlike with measureText.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public static String formatPercent(float value) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMaximumFractionDigits(2);
        // The pattern always shows two decimals: 0.1234 becomes "12.34%" and 0.5 becomes "50.00%".
        // The multiply by 100 is done in float first.
        return format.format((double)(value * 100.0F)) + "%";
    }

    /**
     * Returns the baseline y that centres the ascent-to-descent box inside the given height, ready
     * to pass to drawText.
     */
    public static float getTextCenterY(float textSize, float height) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The halving is integer division. Ascent -37 and descent 10 give 23, so a height of 100
        // yields 50 + 23 - 10 = 63.
        return height / 2.0F + (float)((fontMetricsInt.descent - fontMetricsInt.ascent) / 2) - (float)fontMetricsInt.descent;
    }

    public static float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public static int measureTextWidths(Paint paint, String text) {
        int totalWidth = 0;
        if (text != null) {
            if (text.length() > 0) {
                int length = text.length();
                float[] widths = new float[length];
                paint.getTextWidths(text, widths);

                for(int index = 0; index < length; ++index) {
                    // Each character width is rounded up before summing, so widths 3.2 and 4.1
                    // give 4 + 5 = 9. The total can exceed measureText for the same string.
                    totalWidth += (int)Math.ceil((double)widths[index]);
                }

                return totalWidth;
            }
        }

        return 0;
    }

    public static float roundFloat(float value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        } else {
            // Float.toString gives the shortest decimal form, so rounding works on digits like
            // 2.345 rather than on the float's binary expansion. Dividing by 1 only applies the
            // scale and rounding mode, and floatValue may again not hold the rounded decimal
            // exactly.
            BigDecimal decimal = new BigDecimal(Float.toString(value));
            BigDecimal one = new BigDecimal("1");
            return decimal.divide(one, scale, 4).floatValue();
        }
    }
}
