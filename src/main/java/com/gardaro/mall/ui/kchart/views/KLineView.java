/*
 * Draws a small price line with a translucent area under it from screen coordinates already
 * computed per KData, centerX and closeY. setLineData stores everything and redraws. onDraw
 * returns early unless the data list is non-empty and both grid lists are set. Of the grid lists
 * only the last horizontalY entry is read, as the bottom of the filled area.
 */
package com.gardaro.mall.ui.kchart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.ml.KData;

import java.util.List;

/**
 * Mini price line of the home market cards. Points and grid come precomputed
 * (MarketHotBean.setResetData): each KData carries centerX/closeY.
 */
public class KLineView extends View {
    private List<KData> dataList;
    private List<Float> horizontalY;
    private List<Float> verticalX;
    /**
     * A y limit: any closeY smaller than this, meaning higher on screen, is drawn at this value
     * instead.
     */
    private float maxPriceY;
    private boolean rising;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KLineView(Context context) {
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDimension(R.dimen.dimen_1dp));
    }

    /**
     * Null lists clear the chart; rising picks red, otherwise green.
     */
    public void setLineData(List<KData> dataList, List<Float> horizontalY, List<Float> verticalX, float maxPriceY, boolean rising) {
        this.dataList = dataList;
        this.horizontalY = horizontalY;
        this.verticalX = verticalX;
        this.maxPriceY = maxPriceY;
        this.rising = rising;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null || dataList.isEmpty() || horizontalY == null || verticalX == null) return;
        int color = ContextCompat.getColor(getContext(), rising ? R.color.color_FC4E50 : R.color.color_27A69A);
        linePaint.setColor(color);
        fillPaint.setColor(color);
        // Alpha 30 of 255 makes the fill a faint tint of the line colour; it follows setColor
        // because setColor also replaces the alpha.
        fillPaint.setAlpha(30);

        // The last horizontal grid position is taken as the floor of the fill.
        float bottom = horizontalY.get(horizontalY.size() - 1);
        Path line = new Path();
        Path area = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            KData k = dataList.get(i);
            // Keeps y at or below maxPriceY on screen: with maxPriceY 10, a closeY of 4 is drawn
            // at 10.
            float y = Math.max(maxPriceY, k.closeY);
            if (i == 0) {
                line.moveTo(k.centerX, y);
                area.moveTo(k.centerX, bottom);
            } else {
                line.lineTo(k.centerX, y);
            }
            area.lineTo(k.centerX, y);
        }
        // Drops back to the floor under the last point so the closed area covers everything
        // beneath the line.
        area.lineTo(dataList.get(dataList.size() - 1).centerX, bottom);
        area.close();
        canvas.drawPath(area, fillPaint);
        canvas.drawPath(line, linePaint);
    }
}
