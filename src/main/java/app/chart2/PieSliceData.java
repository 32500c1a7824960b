/*
 * Holds one pie slice. Value, label, color, highlight flag and subtitle come from the constructor,
 * while sweepAngle starts at 0 and PieChartAnimation rewrites it on every frame.
 */
package app.chart2;

import androidx.annotation.ColorInt;

/**
 * 饼图扇形数据类
 */
public class PieSliceData {

    /**
     * 数据值，确定扇形大小比例
     */
    public float value;
    /**
     * 标签文字
     */
    public String label;
    /**
     * 颜色
     */
    public @ColorInt
    int color;
    /**
     * 当前绘制角度，动画时有用
     */
    public float sweepAngle;
    /**
     * 是否高亮显示
     */
    public boolean highlighted;
    /**
     * 副标题文字
     */
    public String subtitle;

    public PieSliceData(float value, String label, int color, boolean highlighted, String subtitle) {
        this.value = value;
        this.label = label;
        this.color = color;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
    }

}
