/*
 * Draws a cross-hair from a CrossBean: a vertical line at bean.x and a horizontal line at bean.y
 * that stops at the right price column. The price sits in a filled box in that column, and when
 * bean.time is set the time sits in a box along the bottom. The view starts GONE, and updateCross
 * only stores the bean and redraws without changing visibility. A touch up hides it again; while
 * it is shown, moves are forwarded as coordinates to the OnMoveListener.
 */
package com.gardaro.mall.ui.kchart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.ui.kchart.bean.CrossBean;

import app.listener.OnMoveListener;

/**
 * Cross-hair overlay of MinuteHourView: lines through the touched point, the price in the right
 * price column and the time at the bottom. Moves on it are handed to the listener.
 */
public class CrossView extends View {
    private CrossBean bean;
    /**
     * Width of the column kept at the right edge; the horizontal line and the time box stop where
     * it begins, and the price box fills it.
     */
    private int leftPriceTextWidth;
    private OnMoveListener onMoveListener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrossView(Context context) {
        this(context, null);
    }

    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.color_727272));
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1dp));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimension(R.dimen.dimen_10sp));
        boxPaint.setColor(ContextCompat.getColor(context, R.color.color_727272));
        setVisibility(GONE);
    }

    public void setLeftPriceTextWidth(int width) {
        leftPriceTextWidth = width;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        onMoveListener = listener;
    }

    public void updateCross(CrossBean bean) {
        this.bean = bean;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && onMoveListener != null) {
            onMoveListener.onMove(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
        }
        // The event counts as handled only while the view is visible, so the up that hides it
        // returns false.
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a bean has been supplied.
        if (bean == null) return;
        float right = getWidth() - leftPriceTextWidth;
        float textHeight = textPaint.getFontSpacing();
        canvas.drawLine(bean.x, 0, bean.x, getHeight(), linePaint);
        canvas.drawLine(0, bean.y, right, bean.y, linePaint);

        String price = bean.price;
        // The price box is one font spacing tall, centred on bean.y, and runs from the column
        // start to the right edge.
        canvas.drawRect(right, bean.y - textHeight / 2, getWidth(), bean.y + textHeight / 2, boxPaint);
        canvas.drawText(price, right, bean.y + textHeight / 2 - textPaint.descent(), textPaint);
        if (bean.time != null) {
            float w = textPaint.measureText(bean.time);
            // The time box is centred on bean.x but clamped between 0 and the column start: with w
            // 60 and right 300, an x of 290 gives left 240.
            float left = Math.max(0, Math.min(bean.x - w / 2, right - w));
            canvas.drawRect(left, getHeight() - textHeight, left + w, getHeight(), boxPaint);
            canvas.drawText(bean.time, left, getHeight() - textPaint.descent(), textPaint);
        }
    }
}
