/*
 * Draws volume bars for the quotes from firstShown() to the end, coloured by whether close is at
 * or above open, and joins the 5- and 10-period volume averages as lines. The scale runs from zero
 * at the bottom to the largest value maxVolume reports for the shown quotes, so every bar grows
 * from the baseline and none exceeds the top.
 */
package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import app.chart.indicator.KlineIndicators;

/**
 * Volume sub-chart of KLayoutView: volume bars (rise red, fall green) with their 5/10 averages.
 */
public class KVolumeView extends KBaseView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void computeIndicators() {
        // Writes 5- and 10-period averages into volMa5 and volMa10, which onDraw joins between
        // neighbouring quotes.
        KlineIndicators.computeMa(quotesList, 5, KViewType.MaType.volMa5);
        KlineIndicators.computeMa(quotesList, 10, KViewType.MaType.volMa10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = topPadding;
        float bottom = getHeight() - gridPaint.getStrokeWidth();
        drawGrid(canvas, top, bottom);
        if (quotesList.isEmpty() || getWidth() == 0) return;

        int first = firstShown();
        float max = 0;
        for (int i = first; i < quotesList.size(); i++) {
            max = Math.max(max, KlineIndicators.maxVolume(quotesList.get(i)));
        }
        // 无成交量时不画柱
        if (max <= 0) return;
        // Zero is the baseline: with max 1000, a volume of 500 fills half the height between top
        // and bottom. The earlier return on max <= 0 keeps this from dividing by zero.
        float scale = (bottom - top) / max;
        float half = chartWidth() / slotCount() * 0.35f;
        for (int i = first; i < quotesList.size(); i++) {
            Quotes q = quotesList.get(i);
            float x = xOf(i);
            barPaint.setColor(ContextCompat.getColor(getContext(), q.c >= q.o ? R.color.color_FC4E50 : R.color.color_27A69A));
            canvas.drawRect(x - half, bottom - q.vol * scale, x + half, bottom, barPaint);
            if (i > first) {
                Quotes p = quotesList.get(i - 1);
                float px = xOf(i - 1);
                float[] pv = {p.volMa5, p.volMa10};
                float[] cv = {q.volMa5, q.volMa10};
                for (int n = 0; n < 2; n++) {
                    // A zero average counts as missing, so a segment is drawn only when both ends
                    // have one.
                    if (pv[n] == 0 || cv[n] == 0) continue;
                    // The same colours as the price averages of the master chart.
                    linePaint.setColor(KMasterView.MA_COLORS[n]);
                    canvas.drawLine(px, bottom - pv[n] * scale, x, bottom - cv[n] * scale, linePaint);
                }
            }
        }
        // Labels the chart with the scale's top value.
        canvas.drawText("VOL " + format(max), textPadding, top + textSize, textPaint);
    }
}
