/*
 * Draws a pie from PieSliceData slices whose sweep angles a PieChartAnimation drives after setData
 * starts it. Each frame draws the slices clockwise from the top, and a label in the middle of each
 * labelled slice once setAnimationFinished(true) has been called. setData clears that flag, so
 * labels stay hidden while a new animation runs.
 */
package com.gardaro.mall.ui.kchart.newkl.view.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;

import java.util.ArrayList;
import java.util.List;

import app.chart2.PieChartAnimation;
import app.chart2.PieSliceData;

/**
 * Pie chart whose slices grow through PieChartAnimation; labels are drawn once it has finished.
 */
public class PieChartView extends View {
    private List<PieSliceData> data = new ArrayList<>();
    private boolean animationFinished;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(getResources().getDimension(R.dimen.dimen_10sp));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333333));
    }

    public void setData(List<PieSliceData> data, float maxValue) {
        // A null list becomes an empty one so onDraw can loop without a check.
        this.data = data == null ? new ArrayList<>() : data;
        animationFinished = false;
        PieChartAnimation animation = new PieChartAnimation();
        animation.setData(this.data, maxValue, this);
        animation.setDuration(600);
        startAnimation(animation);
    }

    public void setAnimationFinished(boolean finished) {
        animationFinished = finished;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie takes 80% of the shorter side and is centred: on a 500x300 view size is 240, a
        // 240px circle around (250, 150).
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // On Android's canvas angle 0 is at three o'clock and angles grow clockwise, so -90 starts
        // the first slice at the top.
        float start = -90;
        for (PieSliceData slice : data) {
            slicePaint.setColor(slice.color);
            // Highlighted slices are fully opaque, all others slightly see-through at 200 of 255.
            slicePaint.setAlpha(slice.highlighted ? 255 : 200);
            canvas.drawArc(oval, start, slice.sweepAngle, true, slicePaint);
            if (animationFinished && slice.label != null) {
                double mid = Math.toRadians(start + slice.sweepAngle / 2);
                // Labels sit on the slice's middle angle at size / 4 from the centre, half the
                // radius, and are centred horizontally on that point.
                float tx = (float) (cx + Math.cos(mid) * size / 4);
                float ty = (float) (cy + Math.sin(mid) * size / 4);
                canvas.drawText(slice.label, tx - textPaint.measureText(slice.label) / 2, ty, textPaint);
            }
            start += slice.sweepAngle;
        }
    }
}
