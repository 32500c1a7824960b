/*
 * Draws one of three indicator charts, chosen by indicatrixType, over the quotes from firstShown()
 * to the end. MACD shows bars for the macd value plus DIF and DEA lines; RSI and KDJ each show
 * three lines. computeIndicators fills all three sets on each quote, so switching the type only
 * needs a redraw. For MACD the vertical range always includes zero, so bars grow up or down from a
 * zero level.
 */
package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import app.chart.indicator.KlineIndicators;

/**
 * Indicator sub-chart of KLayoutView: MACD (bars + DIF/DEA), RSI or KDJ lines.
 */
public class KMinorView extends KBaseView {
    private static final int[] COLORS = {Color.parseColor("#FFBE00"), Color.parseColor("#0A50F9"), Color.parseColor("#DD5542")};
    public KViewType.MinorIndicatrixType indicatrixType = KViewType.MinorIndicatrixType.MACD;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KMinorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void computeIndicators() {
        KlineIndicators.computeMacd(quotesList);
        KlineIndicators.computeRsi(quotesList);
        KlineIndicators.computeKdj(quotesList);
    }

    /**
     * Returns the three values of the current type in drawing order; for MACD the bar value is
     * third, so the line loop can stop after two.
     */
    private float[] values(Quotes q) {
        if (indicatrixType == KViewType.MinorIndicatrixType.RSI) return new float[]{q.rsi6, q.rsi12, q.rsi24};
        if (indicatrixType == KViewType.MinorIndicatrixType.KDJ) return new float[]{q.k, q.d, q.j};
        return new float[]{q.dif, q.dea, q.macd};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = topPadding;
        float bottom = getHeight() - gridPaint.getStrokeWidth();
        drawGrid(canvas, top, bottom);
        if (quotesList.isEmpty() || getWidth() == 0) return;

        int first = firstShown();
        int last = quotesList.size() - 1;
        boolean macd = indicatrixType == KViewType.MinorIndicatrixType.MACD;
        // For MACD both limits start at 0, which keeps the zero level inside the range; the other
        // types start at the float extremes so the first quote sets them.
        float max = macd ? 0 : -Float.MAX_VALUE, min = macd ? 0 : Float.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            max = Math.max(max, KlineIndicators.maxMinorIndicator(quotesList.get(i), indicatrixType));
            min = Math.min(min, KlineIndicators.minMinorIndicator(quotesList.get(i), indicatrixType));
        }
        // A flat range is widened by 1 each way so scale never divides by zero.
        if (max == min) {
            max += 1;
            min -= 1;
        }
        float scale = (bottom - top) / (max - min);
        float half = chartWidth() / slotCount() * 0.35f;
        for (int i = first; i <= last; i++) {
            float x = xOf(i);
            float[] cv = values(quotesList.get(i));
            if (macd) {
                barPaint.setColor(ContextCompat.getColor(getContext(), cv[2] >= 0 ? R.color.color_FC4E50 : R.color.color_27A69A));
                // Each bar spans from zero to the macd value: 3 runs from y(0) up to y(3), and -2
                // runs from y(0) down to y(-2).
                canvas.drawRect(x - half, bottom - (Math.max(cv[2], 0) - min) * scale, x + half,
                        bottom - (Math.min(cv[2], 0) - min) * scale, barPaint);
            }
            if (i > first) {
                float px = xOf(i - 1);
                float[] pv = values(quotesList.get(i - 1));
                for (int n = 0; n < (macd ? 2 : 3); n++) {
                    linePaint.setColor(COLORS[n]);
                    canvas.drawLine(px, bottom - (pv[n] - min) * scale, x, bottom - (cv[n] - min) * scale, linePaint);
                }
            }
        }
        // The label shows the type name and the range's upper limit.
        canvas.drawText(indicatrixType.name() + " " + format(max), textPadding, top + textSize, textPaint);
    }
}
