/*
 * Animates a pie chart growing in. setData supplies the slices, the divisor and the view. On each
 * animation frame, every slice's sweepAngle is rewritten in proportion to elapsed time, and the
 * view is asked to redraw.
 */
package app.chart2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.gardaro.mall.ui.kchart.newkl.view.pie.PieChartView;

import java.util.List;

import app.util2.CommonUtils;

/**
 * 饼图扇形绘制动画
 */
public class PieChartAnimation extends Animation {

    public static final String TAG = PieChartAnimation.class.getSimpleName();

    public List<PieSliceData> data;
    public float maxValue;
    public PieChartView pieChartView;

    public void setData(List<PieSliceData> data, float maxValue, PieChartView pieChartView) {
        this.data = data;
        this.maxValue = maxValue;
        this.pieChartView = pieChartView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Nothing is touched until setData has supplied a non-empty list, a positive maxValue (the
        // divisor below) and a view.
        if (CommonUtils.isEmptyList(data) || maxValue <= 0f || pieChartView == null) {
            return;
        }
        // The finished flag is raised before the final angles are written, and the same frame
        // still invalidates the view.
        if (interpolatedTime == 1f) {
            pieChartView.setAnimationFinished(true);
        }
        for (int i = 0; i < data.size(); i++) {
            PieSliceData sliceData = data.get(i);
            // The angle grows linearly with time: value 25 and maxValue 100 at interpolatedTime
            // 0.5 give 25/100*360*0.5 = 45 degrees, and 90 at 1.0.
            sliceData.sweepAngle = (sliceData.value / maxValue) * 360 * interpolatedTime;
        }
        pieChartView.invalidate();
    }
}
