/*
 * Renders an intraday price chart inside an Android View and turns touches on it into crosshair
 * updates and minute-bar callbacks. setData stores the bars, the time axis and the previous close,
 * then schedules a redraw. Each onDraw re-reads the measured size and recomputes the price column
 * width, the per-slot x step and the high and low of the bars. It then paints the grid, filled
 * area, price line, axis labels and, if enabled, the latest-price line, with every vertical
 * mapping using the bounds from TextMetricsUtil.computeRangeBounds so all layers share one scale.
 * Touch handling divides x by xUnit, which only holds a real value after the first onDraw.
 */
package com.gardaro.mall.ui.kchart.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.ui.kchart.bean.CrossBean;
import com.gardaro.mall.ui.kchart.bean.MinuteHourBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.util3.DecimalUtil;
import app.util3.AppUtils;

import app.market.MarketTouchManager;
import app.market.NumberUtils;

import app.listener.OnMoveListener;

import app.market.TextMetricsUtil;

/**
 * Implements OnMoveListener so that a CrossView passed to setCrossView can hand positions back to
 * onMove; many public fields are recomputed inside onDraw, so values written from outside can be
 * replaced on the next frame.
 */
public class MinuteHourView extends View implements OnMoveListener {
    /** 时间轴高度 */
    public static final float TIME_HEIGHT = 28f;
    /** 边距 */
    public static final float PADDING = 5f;
    // ========== 数据相关 ==========
    /** 主要绘制数据 */
    public ArrayList<MinuteHourBean> beans;
    /** 时间数据 */
    public ArrayList<String> times;
    /** 主价格数据 */
    public float[] prices;
    /** 均线价格数据 */
    public float[] averages;
    /** 昨收价 */
    public float prevClose;
    /** 最高价 */
    public float highValue;
    /** 最低价 */
    public float lowValue;
    /** 最高点坐标 */
    public float[] highPoint = {0, 0};
    /** 最低点坐标 */
    public float[] lowPoint = {0, 0};
    /** 最高价格 */
    public float maxPrice;
    /** 最低价格 */
    public float minPrice;
    /**
     * Maximum fraction digits for the right-hand price labels; when zero, updatePriceRange also
     * trims trailing zeros from the previous close before measuring the price column.
     */
    public int maxLength;
    // ========== 绘制参数 ==========
    /** 左侧价格文本宽度 */
    public float leftPriceTextWidth;

    /**
     * Horizontal pixels per time slot: plot width divided by the number of entries in times, so
     * the bars reach the right border only once every time slot has data; it is 0 until
     * updatePriceRange has run.
     */
    public float xUnit;

    /** 文本大小 */
    public float textSize;
    /** 控件高度 */
    public float viewHeight;
    /** 控件宽度 */
    public float viewWidth;
    /** 图表高度（减去时间轴） */
    public float chartHeight;
    // ======= 触屏功能相关 =======
    /** 触摸按下时的x坐标 */
    public float touchDownX;
    /** 最后一个点的 X 坐标（用于末点标记） */
    public float lastPointX;
    /** 最新行情变化 */
    public float newLineChange;
    /** 最新行情数据 */
    public String newLinePrice;
    /**
     * Timestamp stored by setLineInfo and only read back through getTimeLong.
     */
    public long timeLong;
    /** 是否绘制新行情线 */
    public boolean showNewLine = false;
    // ======= 颜色配置 =======
    /** 边框颜色 */
    public int borderColor;
    /** 网格颜色 */
    public int gridColor;
    /** 背景颜色 */
    public int bgColor;
    /** 价格线颜色 */
    public int priceLineColor;
    /** 填充颜色 */
    public int fillColor;
    /** 均线颜色 */
    public int averageLineColor;
    // ======= 控制标志 =======
    /** 为 true 时不处理触摸事件，也不绘制左侧百分比 */
    public boolean touchEnabled;
    /** 是否标注最后一个点 */
    public boolean markLastPoint;
    // ======= 子视图 =======
    /** 十字线视图 */
    public CrossView crossView;

    public MinuteHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours come from the app-wide night flag at construction; setThemeMode can switch them
        // later.
        applyTheme(context, App.getInstance().nightMode);
        // 读取自定义属性
        TypedArray a = null;
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view is rendered on a software layer.
        setLayerType(1, null);
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs,
                    R.styleable.MinuteHourView);
        }
        if (a != null) {
            // Indices 0 to 2 are positions in the R.styleable.MinuteHourView array, so they follow
            // the order in which that styleable declares its attributes; without attributes all
            // three flags stay false.
            touchEnabled = a.getBoolean(2, false);
            showNewLine = a.getBoolean(0, false);
            markLastPoint = a.getBoolean(1, false);
            a.recycle();
        }
    }

    /**
     * 绘制均线
     *
     * @param canvas 画布
     */
    private void drawAverageLine(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Averages are filled from each bean's average field in updatePriceRange.
        if (averages == null || averages.length == 0) {
            return;
        }
        float[] minMax = TextMetricsUtil.getMaxAndMinValue(averages);
        if (minMax[0] == 0.01 && minMax[1] == 0.01) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setColor(averageLineColor);
        p.setStrokeWidth(1.2f);
        // Bounds come from the same computeRangeBounds call as priceToY and drawPriceLine, so the
        // average line shares the price line's vertical scale; false for roundDensity leaves
        // segments that start at a zero average out.
        float[] maxMin = TextMetricsUtil.computeRangeBounds(maxPrice, minPrice, prevClose);
        float[]
                lines =
                buildLines(averages, xUnit, chartHeight - PADDING, maxMin[0],
                        maxMin[1], false, 0, 1, false);
        canvas.drawLines(lines, p);
        p.reset();
    }

    /**
     * 绘制网格
     *
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        // 校验画布是否为空
        if (canvas == null) {
            return;
        }
        // 校验数据是否为空
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // 填充背景颜色
        canvas.drawColor(bgColor);
        // Dashed quarter lines span only the plot area, whose width excludes the price column and
        // padding; e.g. viewWidth 1000 and leftPriceTextWidth 85 give a plot 910 wide with
        // vertical dashes at 227.5, 455 and 682.5.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 8 pixels on and 8 off, starting one pixel into the pattern.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
        paint.setAntiAlias(true);
        paint.setColor(gridColor);
        // 绘制水平分割线
        canvas.drawLine(0, (chartHeight - PADDING) * 2 / 4,
                viewWidth - (leftPriceTextWidth + PADDING),
                (chartHeight - PADDING) * 2 / 4, paint);
        // 绘制垂直分割线
        canvas.drawLine((viewWidth - leftPriceTextWidth - PADDING) * 2 / 4,
                0, (viewWidth - leftPriceTextWidth - PADDING) * 2 / 4,
                chartHeight - PADDING, paint);

        // 绘制水平分割线（3/4位置）
        canvas.drawLine(0, (chartHeight - PADDING) * 3 / 4,
                viewWidth - (leftPriceTextWidth + PADDING),
                (chartHeight - PADDING) * 3 / 4, paint);

        // 绘制水平分割线（1/4位置）
        canvas.drawLine(0, (chartHeight - PADDING) * 1 / 4,
                viewWidth - (leftPriceTextWidth + PADDING),
                (chartHeight - PADDING) * 1 / 4, paint);
        // 绘制垂直分割线（3/4位置）
        canvas.drawLine((viewWidth - leftPriceTextWidth - PADDING) * 3 / 4,
                0, (viewWidth - leftPriceTextWidth - PADDING) * 3 / 4,
                chartHeight - PADDING, paint);
        // 绘制垂直分割线（1/4位置）
        canvas.drawLine((viewWidth - leftPriceTextWidth - PADDING) * 1 / 4,
                0, (viewWidth - leftPriceTextWidth - PADDING) * 1 / 4,
                chartHeight - PADDING, paint);
        // Resetting clears the dash effect and stroke style, so the four border lines that follow
        // are solid.
        paint.reset();
        paint.setColor(borderColor);
        // 绘制底部边界线
        canvas.drawLine(0, chartHeight - PADDING,
                viewWidth - (leftPriceTextWidth + PADDING), chartHeight - PADDING,
                paint);
        // 绘制顶部边界线
        canvas.drawLine(0, 0,
                viewWidth - (leftPriceTextWidth + PADDING), 0, paint);
        // 绘制右侧边界线
        canvas.drawLine(viewWidth - (leftPriceTextWidth + PADDING), 0,
                viewWidth - (leftPriceTextWidth + PADDING), chartHeight -
                        PADDING, paint);
        // 绘制左侧边界线
        canvas.drawLine(1, 0, 1, chartHeight - PADDING, paint);

        paint.reset();
    }

    /**
     * 绘制填充
     *
     * @param canvas 画布
     */
    private void drawFill(Canvas canvas) {
        // 校验画布是否为空
        if (canvas == null) {
            return;
        }
        // 校验数据是否为空
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // 填充颜色
        int fC = fillColor;
        // 创建路径
        Path path = new Path();
        // 移动到起点
        path.moveTo(1, chartHeight - PADDING);
        // 绘制第一条线
        path.lineTo(1, priceToY(beans.get(0).getNewPrice()));

        // The outline starts at the bottom left, climbs to the first price, follows every bar at
        // xUnit times its index, then drops to the baseline one slot past the last bar plus one
        // pixel before closing, enclosing the area under the price line.
        for (int i = 0; i < beans.size(); i++) {
            path.lineTo(xUnit * i, priceToY(beans.get(i).getNewPrice()));
        }

        // 绘制第二条线
        path.lineTo(xUnit * beans.size() + 1, chartHeight - PADDING);
        // 闭合路径
        path.close();

        // 创建画笔
        Paint paint = new Paint();
        // 设置填充样式
        paint.setStyle(Paint.Style.FILL);
        // 设置颜色
        paint.setColor(fC);
        // API 18 及以上
        if (Build.VERSION.SDK_INT >= 18) {
            // 保存画布状态
            canvas.save();
            // 裁剪画布
            canvas.clipPath(path);
            // 填充颜色
            canvas.drawColor(fC);
            // 恢复画布状态
            canvas.restore();
        } else {
            // Below API 18 the closed path is drawn with the fill paint instead of clipping the
            // canvas and flooding it with the colour.
            Paint.Style oldStyle = paint.getStyle();
            int oldColor = paint.getColor();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fC);
            canvas.drawPath(path, paint);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }

    /**
     * 绘制最高点和最低点
     *
     * @param canvas 画布
     */
    private void drawHighLow(Canvas canvas) {
        int redColor = Color.parseColor("#FF5376");
        int greenColor = Color.parseColor("#37CD80");
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setColor(redColor);
        p.setStrokeWidth(2f);
        // Marks come from highPoint and lowPoint, which updateHighPoint and updateLowPoint fill;
        // each gets a leader line and a rounded box bw wide and 2 * bh tall holding its value.
        float hx = highPoint[0];
        float hy = highPoint[1];
        float lx = lowPoint[0];
        float ly = lowPoint[1];
        float yBottom = chartHeight - PADDING;
        // dis is the horizontal leader length, bw the box width and bh half the box height, all in
        // pixels.
        float dis = 80, bw = 100, bh = 20;
        float[] ppts;
        RectF hb = new RectF();
        // Within 100 pixels of the top the leader runs sideways and the box is centred on the
        // point's height; within 200 pixels of the right edge it turns left, so the 180 pixels of
        // leader and box extend leftward instead.
        if (hy < 100) {
            if (viewWidth - hx < 200) {
                ppts =
                        new float[]{hx, hy, hx - dis, hy};
                hb.left = hx - dis - bw;
                hb.right = hx - dis;
            } else {
                ppts =
                        new float[]{hx, hy, hx + dis, hy};
                hb.left = hx + dis;
                hb.right = hx + dis + bw;
            }
            hb.top = hy - bh;
            hb.bottom = hy + bh;
        } else {
            // Otherwise the leader is two segments, up 2 * bh and then right by dis; e.g. a high
            // at (500, 300) gives (500,300)-(500,260)-(580,260) and a box from 580 to 680 across
            // and 240 to 280 down.
            ppts =
                    new float[]{hx, hy, hx, hy - 2 * bh, hx, hy - 2
                            * bh, hx + dis, hy - 2 * bh};
            hb.top = hy - 2 * bh - 20;
            hb.bottom = hy - 2 * bh + 20;
            hb.left = hx + dis;
            hb.right = hx + dis + bw;
        }
        // drawLines reads four floats per segment, so the eight-float arrays draw an elbow; p
        // keeps the default fill style, so the box is solid and the white text drawn later sits on
        // it.
        canvas.drawLines(ppts, p);
        canvas.drawRoundRect(hb, 5, 5, p);

        float[] ppts2;
        RectF lb = new RectF();
        // The low mark mirrors the high: within 100 pixels of the plot bottom the leader runs
        // sideways, otherwise it goes down 2 * bh and then right.
        if (yBottom - ly < 100) {
            if (viewWidth - lx < 200) {
                ppts2 =
                        new float[]{lx, ly, lx - dis, ly};
                lb.left = lx - dis - bw;
                lb.right = lx - dis;
            } else {
                ppts2 =
                        new float[]{lx, ly, lx + dis, ly};
                lb.left = lx + dis;
                lb.right = lx + dis + bw;
            }
            lb.top = ly - bh;
            lb.bottom = ly + bh;
        } else {
            ppts2 =
                    new float[]{lx, ly, lx, ly + 2 * bh, lx, ly + 2
                            * bh, lx + dis, ly + 2 * bh};
            lb.left = lx + dis;
            lb.top = ly + 2 * bh - bh;
            lb.right = lx + dis + bw;
            lb.bottom = ly + 2 * bh + bh;
        }
        p.setColor(greenColor);
        canvas.drawLines(ppts2, p);
        canvas.drawRoundRect(lb, 5, 5, p);

        p.setColor(Color.WHITE);
        p.setTextSize(textSize);

        String hst = DecimalUtil.trimTrailingZeros(String.valueOf(highValue));
        String lst = DecimalUtil.trimTrailingZeros(String.valueOf(lowValue));

        float hw = TextMetricsUtil.measureTextWidth(p, hst);
        float lw = TextMetricsUtil.measureTextWidth(p, lst);

        // Baseline offset from a box's centre: TextMetricsUtil measures it from the top of a box
        // 2 * bh tall, less bh. It is used for both labels.
        float hdy = TextMetricsUtil.getTextCenterY(textSize, 2 * bh) - bh;

        // Each label is centred in its box at box left plus (bw - text width) / 2, and these
        // branches repeat the conditions that placed the box.
        if (hy < 100) {
            if (viewWidth - hx < 200) {
                canvas.drawText(hst, hx - dis - bw + (bw - hw) / 2, hy + hdy, p);
            } else {
                canvas.drawText(hst, hx + dis + (bw - hw) / 2, hy + hdy, p);
            }
        } else {
            canvas.drawText(hst, hx + dis + (bw - hw) / 2, hy - 2 * bh + hdy, p);
        }

        if (yBottom - ly < 100) {
            if (viewWidth - lx < 200) {
                canvas.drawText(lst, lx - dis - bw + (bw - lw) / 2, ly + hdy, p);
            } else {
                canvas.drawText(lst, lx + dis + (bw - lw) / 2, ly + hdy, p);
            }
        } else {
            canvas.drawText(lst, lx + dis + (bw - lw) / 2, ly + 2 * bh + hdy, p);
        }
        p.reset();
    }

    /**
     * Draws a dashed horizontal line at the latest price across the full width, price column
     * included, plus a tag at the right edge holding the price text.
     */
    private void drawNewLine(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        float newPrice = NumberUtils.floatParse(newLinePrice);
        // A parsed price of 0 skips the line and the tag.
        if (newPrice == 0.0f) {
            return;
        }
        float newPriceY = priceToY(newPrice);
        int red = Color.parseColor("#F54336");
        // A negative change picks the second colour; zero or a positive change keeps the first.
        if (newLineChange < 0.0f) {
            red = Color.parseColor("#07B360");
        }
        Paint paint = new Paint();
        // 设置填充样式
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // 设置颜色
        paint.setColor(red);
        paint.setStrokeWidth(AppUtils.dp2px(getContext(), 0.5f));
        // 虚线
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        canvas.drawLine(0, newPriceY, viewWidth, newPriceY, paint);

        paint.setTextSize(getResources().getDimension(R.dimen.dimen_12sp));
        float newPriceW = TextMetricsUtil.measureTextWidth(paint, newLinePrice);
        float newPriceDy = TextMetricsUtil.getTextLineHeight(getResources().getDimension(R.dimen.dimen_12sp));
        paint.setColor(red);
        // The tag is as wide as the text and one line height tall, centred on the line; e.g. text
        // 60 wide with line height 16 at y 120 spans x from viewWidth - 60 to viewWidth and y from
        // 112 to 128.
        Path path = new Path();
        path.moveTo(viewWidth - newPriceW, newPriceY);
        path.lineTo(viewWidth - newPriceW, newPriceY - newPriceDy / 2);
        path.lineTo(viewWidth, newPriceY - newPriceDy / 2);
        path.lineTo(viewWidth, newPriceY + newPriceDy / 2);
        path.lineTo(viewWidth - newPriceW, newPriceY + newPriceDy / 2);
        path.lineTo(viewWidth - newPriceW, newPriceY);
        canvas.drawPath(path, paint);

        // The baseline sits a quarter line height plus one pixel below the line, so the text lands
        // near the middle of the tag.
        paint.setColor(Color.WHITE);
        canvas.drawText(newLinePrice,
                viewWidth - newPriceW, newPriceY + newPriceDy / 4 + 1, paint);
    }

    /**
     * 绘制价格线
     *
     * @param canvas 画布
     */
    private void drawPriceLine(Canvas canvas) {
        // 校验画布是否为空
        if (canvas == null) {
            return;
        }
        // 校验数据是否为空
        if (prices == null || prices.length == 0) {
            return;
        }
        // 获取最大最小价格
        float[] maxMin = TextMetricsUtil.computeRangeBounds(maxPrice, minPrice, prevClose);
        // The loop starts max and min at zero, so both remain zero only when every price is zero;
        // such a series is not drawn.
        float max = 0;
        float min = 0;
        if (prices != null) {
            for (float price : prices) {
                if (!(max > price)) {
                    max = price;
                }
                if (!(min < price)) {
                    min = price;
                }
            }
        }
        if (min == 0 && max == 0) {
            return;
        }
        Paint nlP = new Paint(Paint.ANTI_ALIAS_FLAG);
        nlP.setAntiAlias(true);
        nlP.setColor(priceLineColor);
        nlP.setStrokeWidth(2f);
        // Same bounds as priceToY, so the line follows the top edge of the filled area drawn
        // before it.
        float[]
                lines =
                buildLines(prices, xUnit, chartHeight - PADDING, maxMin[0],
                        maxMin[1], false, 0, 1, true);
        canvas.drawLines(lines, nlP);
        nlP.reset();
    }

    /**
     * Writes five time labels under the plot, sampling times at indices 0, size / 4, size / 2,
     * size * 3 / 4 and size - 1; e.g. 242 entries give 0, 60, 121, 181 and 241.
     */
    private void drawTimeLabels(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (beans == null || beans.size() == 0) {
            return;
        }
        // Any exception, such as from an empty times list, ends the labelling silently with
        // whatever was already drawn.
        try {
            int groyFB2B2 = Color.parseColor("#B2B2B2");
            int size = times.size();
            String start = times.get(0);
            String time1_4 = times.get(size / 4);
            String center = times.get(size / 2);
            String time3_4 = times.get(size * 3 / 4);
            String end = times.get(size - 1);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(textSize);
            p.setColor(groyFB2B2);
            p.setTextAlign(Paint.Align.LEFT);
            // Baselines sit 2 pixels above the view bottom, inside the TIME_HEIGHT strip; the
            // inner three labels are centred on quarter points of the width less the price column.
            canvas.drawText(start, 0, viewHeight - 2, p);
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(time1_4,
                    (viewWidth - leftPriceTextWidth) / 4 - TextMetricsUtil.getTextWidth(textSize, time1_4) / 2,
                    viewHeight - 2, p);
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(center,
                    (viewWidth - leftPriceTextWidth) / 2 - TextMetricsUtil.getTextWidth(textSize, center) / 2,
                    viewHeight - 2, p);
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(time3_4,
                    (viewWidth - leftPriceTextWidth) * 3 / 4 - TextMetricsUtil.getTextWidth(textSize, time3_4)
                            / 2, viewHeight - 2, p);
            // Right alignment makes the last label end where the price column begins.
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(end, viewWidth - leftPriceTextWidth, viewHeight -
                    2, p);
        } catch (Exception e) {
        }
    }

    /**
     * 根据数据构建绘制线条数组
     *
     * @param data 数据数组
     * @param xUnit x轴单位长度
     * @param maxHeight 最大高度
     * @param max 数据最大值
     * @param min 数据最小值
     * @param roundDensity 是否包含值为 0 的点
     * @param yOffset y轴偏移量
     * @param xOffset x轴偏移量
     * @param markLast 未使用，末点是否标注由 markLastPoint 决定
     * @return float数组，绘制线条坐标
     */
    private float[] buildLines(float[] data, float xUnit, float maxHeight,
                               float max, float min, boolean roundDensity, float yOffset, float xOffset, boolean markLast) {
        // 创建线条数组，长度为数据长度的4倍
        float[] lines = new float[data.length * 4];
        // 计算单位长度
        float uh = (max - min) / maxHeight;
        // 循环构建线条
        for (int i = 0; i < data.length - 1; i++) {
            // uh is price per pixel; e.g. max 11, min 9 and maxHeight 200 give uh 0.01, so a value
            // of 10 lands at y = 200 - 1 / 0.01 = 100. A segment is built only when its start
            // value is nonzero or roundDensity is true; skipped segments keep their four slots at
            // zero.
            if (roundDensity || data[i] != 0) {
                lines[i * 4] = xUnit * i + xOffset;
                lines[i * 4 + 1] = yOffset + maxHeight - (data[i] - min) / uh;
                lines[i * 4 + 2] = xUnit * (i + 1) + xOffset;
                lines[i * 4 + 3] = yOffset + maxHeight -
                        (data[i + 1] - min) / uh;
                // With markLastPoint set, the end x of the final segment (index length - 2) is
                // saved in lastPointX, provided that segment passed the zero check.
                if (markLastPoint && i == data.length - 2) {
                    lastPointX = lines[i * 4 + 2];
                }
            }
        }
        return lines;
    }

    /**
     * 根据两个值比较结果返回对应颜色值
     *
     * @param now 当前值
     * @param yesterday 昨日值
     * @return 对应颜色值
     */
    public static int getChangeColor(float now, float yesterday) {
        // Three-way comparison: equal, lower and higher each return their own fixed colour;
        // drawYAxis calls it with (1, 0), (0, 0) and (0, 1) to pick the higher, equal and lower
        // colours.
        if (now == yesterday) {
            return Color.parseColor("#242A36");
        } else if (now < yesterday) {
            return Color.parseColor("#27A69A");
        } else {
            return Color.parseColor("#F54336");
        }
    }

    /**
     * 更新价格范围
     */
    private void updatePriceRange() {
        // Runs on every draw from updateLayoutSize and reads viewWidth, so it must follow the
        // measured-size reads there.
        if (beans == null || times == null) {
            return;
        }
        // 右侧价格文本宽度
        textSize = getResources().getDimension(R.dimen.dimen_10sp);
        String item;
        // With maxLength 0 the previous close is measured with trailing zeros trimmed; otherwise
        // the full plain string, plus 15 pixels, sets the price column width.
        if (maxLength == 0) {
            item = DecimalUtil.trimTrailingZeros(DecimalUtil.floatToPlainString(prevClose));
        } else {
            item = DecimalUtil.floatToPlainString(prevClose);
        }
        leftPriceTextWidth = (TextMetricsUtil.getTextWidth(textSize, item) +
                15);

        // The cross view gets the same column width, truncated to int.
        if (crossView != null) {
            crossView.setLeftPriceTextWidth((int) leftPriceTextWidth);
        }

        // 计算x轴单位长度
        xUnit = (viewWidth - leftPriceTextWidth - PADDING) / times.size();
        // 创建价格数组
        prices = new float[beans.size()];
        // prices and averages are rebuilt from beans on each call, so their length matches the
        // current bean list.
        averages = new float[beans.size()];
        // 循环填充价格数据
        for (int i = 0; i < beans.size(); i++) {
            prices[i] = beans.get(i).getNewPrice();
            averages[i] = beans.get(i).average;
            // 第一次填充最大最小价格
            if (i == 0) {
                // The first bar seeds both extremes.
                maxPrice = beans.get(i).getNewPrice();
                minPrice = beans.get(i).getNewPrice();
            }
            // 更新最大最小价格
            maxPrice = (beans.get(i).getNewPrice() > maxPrice) ?
                    beans.get(i).getNewPrice() : maxPrice;
            // Zero prices never lower minPrice, and a zero seed is replaced by the next nonzero
            // price; e.g. prices 0, 10.2, 9.8 end with maxPrice 10.2 and minPrice 9.8.
            if (beans.get(i).getNewPrice() != 0) {
                minPrice = (minPrice == 0 || beans.get(i).getNewPrice() < minPrice) ?
                        beans.get(i).getNewPrice() : minPrice;
            }
        }
    }

    /**
     * 更新布局尺寸
     */
    private void updateLayoutSize() {
        // Sizes come from the last measure pass; chartHeight leaves out the TIME_HEIGHT strip
        // where drawTimeLabels writes.
        viewHeight = getMeasuredHeight();
        chartHeight = viewHeight - MinuteHourView.TIME_HEIGHT;
        viewWidth = getMeasuredWidth();
        updatePriceRange();
    }

    private void applyTheme(Context context, boolean isNight) {
        // 设置背景色
        this.bgColor = isNight ? ContextCompat.getColor(context, R.color.color_1F1C28) :
                ContextCompat.getColor(getContext(), R.color.color_FFFFFF);
        // 设置边框色
        this.borderColor = isNight ?
                ContextCompat.getColor(context, R.color.color_A4A5A6) : ContextCompat.getColor(context, R.color.color_DCDCDC);
        // 设置网格色
        this.gridColor = ContextCompat.getColor(context, isNight ? R.color.color_A4A5A6 : R.color.color_D8D7D7);
        // 分时线颜色
        this.priceLineColor = ContextCompat.getColor(context, isNight ? R.color.color_FFD600 : R.color.color_timeSharing_brokenLineColor);
        // At night the area under the price line uses a transparent colour, so drawFill leaves
        // nothing visible.
        this.fillColor = ContextCompat.getColor(context, isNight ? R.color.transparent : R.color.color_timeSharing_blowBlueColor);
        this.averageLineColor = ContextCompat.getColor(context, isNight ? R.color.color_C8A96A : R.color.color_FFBE00);
    }

    // ==================== 公开方法 ====================
    public float getExcludeTimeHeight() {
        // Plot height in pixels, the span priceToY maps prices onto.
        return chartHeight - PADDING;
    }

    public String getNewLinePrice() {
        return newLinePrice;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public float getTrueWidth() {
        // Plot width: view width less the price column and padding.
        return viewWidth - (leftPriceTextWidth + PADDING);
    }

    public float getmLeftPriceTextWidth() {
        // Distance from the right edge of the view to the right border of the plot.
        return leftPriceTextWidth + PADDING;
    }

    public float getxUnit() {
        return xUnit;
    }

    /**
     * 绘制内容
     *
     * @param canvas 画布
     */
    public void drawContent(Canvas canvas) {
        // Same guard as updatePriceRange, so labels are drawn only when the bounds were just
        // recomputed from the current data.
        if (beans == null || times == null) {
            return;
        }
        drawYAxis(canvas);
        drawTimeLabels(canvas);
    }

    /**
     * 绘制Y轴坐标
     *
     * @param canvas 画布
     */
    public void drawYAxis(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Right-hand labels are symmetric around prevClose: maxAndMin is the larger distance from
        // prevClose to either bound, and percent is the larger relative offset, keeping its sign.
        float[] maxMin = TextMetricsUtil.computeRangeBounds(maxPrice, minPrice, prevClose);
        float maxPr;
        float minPr;
        maxPr = maxMin[0];
        minPr = maxMin[1];
        float maxPercent = (maxPr - prevClose) / prevClose;
        float minPercent = (minPr - prevClose) / prevClose;
        float percent;
        if (Math.abs(maxPercent) > Math.abs(minPercent)) {
            percent = maxPercent;
        } else {
            percent = minPercent;
        }
        // e.g. prevClose 10 with bounds 10.5 and 9.8 gives percent 0.05, maxPer 0.025 and
        // maxAndMin 0.5, so the right column reads 10.5, 10.25, 10, 9.75 and 9.5 from top to
        // bottom.
        float maxPer = percent / 2;
        float maxAndMin;
        if (Math.abs(maxPr - prevClose) > Math.abs(minPr - prevClose)) {
            maxAndMin = Math.abs(maxPr - prevClose);
        } else {
            maxAndMin = Math.abs(minPr - prevClose);
        }
        // Locale.US fixes the decimal point, grouping commas are stripped after formatting, and
        // maxLength caps the fraction digits.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(maxLength);
        nf.setMinimumFractionDigits(0);
        String maxDif = nf.format(prevClose + maxAndMin);
        maxDif = NumberUtils.removeCommas(maxDif);
        String minDif = nf.format(prevClose - maxAndMin);
        minDif = NumberUtils.removeCommas(minDif);
        String middleP = nf.format(prevClose);
        middleP = NumberUtils.removeCommas(middleP);
        String
                quarterDif =
                NumberUtils.removeCommas(nf.format(prevClose + maxAndMin / 2));
        String quarterMin =
                NumberUtils.removeCommas(nf.format(prevClose - maxAndMin / 2));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.LEFT);
        // 文字上下居中
        float tOffset = (Math.abs(p.ascent()) - p.descent()) / 2;
        // Upper labels use the higher colour, the middle row the equal colour and lower rows the
        // lower colour; top labels use a fixed baseline of 23, bottom ones sit on the plot's
        // bottom border, and middle ones add tOffset to centre on their grid lines.
        p.setColor(getChangeColor(1, 0));
        // Left percentage labels are drawn only while touchEnabled is false.
        if (!touchEnabled) {
            canvas.drawText(TextMetricsUtil.formatPercent(Math.abs(percent)), 0, 23, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(maxDif, viewWidth - leftPriceTextWidth, 23, p);
        p.setTextAlign(Paint.Align.LEFT);
        if (!touchEnabled) {
            canvas.drawText(TextMetricsUtil.formatPercent(Math.abs(maxPer)), 0,
                    (chartHeight
                            - PADDING) * 1 / 4 + tOffset, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(quarterDif, viewWidth - leftPriceTextWidth,
                (chartHeight - PADDING) * 1 / 4 + tOffset, p);

        p.setColor(getChangeColor(0, 0));
        p.setTextAlign(Paint.Align.LEFT);
        if (!touchEnabled) {
            canvas.drawText("0.00%", 0,
                    (chartHeight - PADDING) / 2 + tOffset, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(middleP, viewWidth - leftPriceTextWidth,
                (chartHeight - PADDING) / 2 + tOffset, p);

        p.setColor(getChangeColor(0, 1));
        p.setTextAlign(Paint.Align.LEFT);
        if (!touchEnabled) {
            canvas.drawText("-" + TextMetricsUtil.formatPercent(Math.abs(maxPer)), 0,
                    (chartHeight -
                            PADDING) * 3 / 4 + tOffset, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(quarterMin, viewWidth - leftPriceTextWidth,
                (chartHeight - PADDING) * 3 / 4 + tOffset, p);

        p.setTextAlign(Paint.Align.LEFT);
        if (!touchEnabled) {
            canvas.drawText("-" + TextMetricsUtil.formatPercent(Math.abs(percent)), 0,
                    chartHeight
                            - PADDING, p);
        }
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(minDif, viewWidth - leftPriceTextWidth,
                chartHeight - PADDING, p);
        p.reset();
    }

    /**
     * 根据价格计算Y坐标
     *
     * @param price 价格
     * @return Y坐标
     */
    public float priceToY(float price) {
        // 获取最大最小价格
        float[] maxMin = TextMetricsUtil.computeRangeBounds(maxPrice, minPrice, prevClose);
        // 根据最大最小价格计算Y坐标
        float re;
        // Exact bounds map straight to the top and bottom; any other price is placed linearly,
        // with maxMin[1] at chartHeight - PADDING and maxMin[0] at 0.
        if (price == maxMin[0]) {
            re = 0;
        } else if (price == maxMin[1]) {
            re = chartHeight - PADDING;
        } else {
            // e.g. bounds 11 and 9 with a 200-pixel plot place 10 at 200 - 1 / (2 / 200) = 100;
            // prices outside the bounds land above or below the plot.
            re =
                    chartHeight - PADDING - (new Float(price)
                            - maxMin[1]) / ((maxMin[0] - maxMin[1]) /
                            (chartHeight - PADDING));
        }
        return re;
    }

    // ==================== 绘制方法 ====================
    @Override
    public void onDraw(Canvas canvas) {
        // updateLayoutSize runs first so every layer uses the current size and price range;
        // drawGrid floods the background, so it must precede the other layers.
        super.onDraw(canvas);
        // 更新布局尺寸
        updateLayoutSize();
        // 绘制网格
        drawGrid(canvas);
        // 绘制填充
        drawFill(canvas);
        // 绘制价格线
        drawPriceLine(canvas);
        // 绘制内容
        drawContent(canvas);
        // 绘制新行情线
        if (showNewLine) {
            drawNewLine(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In down and move, a negative x is clamped to 0 before it reaches onMove.
        switch (event.getAction()) {
            // 触摸时触发
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                if (!touchEnabled) {
                    setMinuteTouchListener(event);
                }
                // On down the crosshair is positioned only while hidden, so a new press leaves a
                // showing cross where it is; moves update it every time.
                if (crossView != null) {
                    if (event.getX() > 0) {
                        if (crossView.getVisibility() == View.GONE) {
                            onMove(event.getX(), event.getY());
                        }
                    } else {
                        if (crossView.getVisibility() == View.GONE) {
                            onMove(0, event.getY());
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled) {
                    setMinuteTouchListener(event);
                }
                if (crossView != null) {
                    if (event.getX() > 0) {
                        onMove(event.getX(), event.getY());
                    } else {
                        onMove(0, event.getY());
                    }
                }
                break;
            // Cancel and up end the gesture: the minute listener is told the touch ended and the
            // cross is hidden.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!touchEnabled && MarketTouchManager.getInstance() != null
                        && MarketTouchManager.getInstance().getMinuteTouchListener() != null) {
                    MarketTouchManager.getInstance().getMinuteTouchListener().onTouchEnd();
                }
                if (crossView != null) {
                    crossView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Returning false when touchEnabled is true means the view does not take the press, so
        // Android sends it no further moves or up for that gesture.
        return !touchEnabled;
    }

    /**
     * 设置数据
     *
     * @param beans 数据集合
     */
    public void setData(ArrayList<MinuteHourBean> beans, ArrayList<String> times, float prevClose) {
        // Null or empty bars are ignored and the earlier data stays; derived values are computed
        // in onDraw, and postInvalidate can be called from any thread.
        if (beans != null && beans.size() > 0) {
            this.beans = beans;
            this.prevClose = prevClose;
            this.times = times;
            postInvalidate();
        }
    }

    /**
     * 更新最高点
     *
     * @param points 数据点
     * @param width 每个点的X间距
     * @param height 控件高度
     * @param yAxisMin Y轴最小值
     * @param offstY Y轴偏移量
     * @param leftWidth 左侧宽度
     * @param xUnit 每像素对应的数值
     */
    public void updateHighPoint(float[] points, float width, float height,
                                float yAxisMin, float offstY, float leftWidth, float xUnit) {
        // The first index with the largest value wins ties; an empty array fails at points[0].
        int index = 0;
        for (int i = 1; i < points.length; i++) {
            if (points[i] > points[index]) {
                index = i;
            }
        }

        // This xUnit is value per pixel, like uh in buildLines; e.g. height 200, yAxisMin 9, xUnit
        // 0.01, offstY 0 and a high of 11 give y = 200 - 2 / 0.01 = 0.
        float y = offstY + height - (points[index] - yAxisMin) / xUnit;
        highValue = points[index];
        // x is leftWidth plus index times the point spacing; drawHighLow reads this pair.
        highPoint = new float[]{leftWidth + index * width, y};

    }

    /**
     * 更新最低点
     *
     * @param points 数据点
     * @param width 每个点的X间距
     * @param height 控件高度
     * @param yAxisMin Y轴最小值
     * @param offstY Y轴偏移量
     * @param leftWidth 左侧宽度
     * @param xUnit 每像素对应的数值
     */
    private void updateLowPoint(float[] points, float width, float height,
                                float yAxisMin, float offstY, float leftWidth, float xUnit) {
        // Mirror of updateHighPoint: the first smallest value wins, and lowValue and lowPoint are
        // replaced.
        int index = 0;
        for (int i = 1; i < points.length; i++) {
            if (points[i] < points[index]) {
                index = i;
            }
        }

        float y = offstY + height - (points[index] - yAxisMin) / xUnit;
        lowValue = points[index];
        lowPoint = new float[]{leftWidth + index * width, y};
    }

    /**
     * 设置触摸监听
     *
     * @param event 触摸事件
     */
    private void setMinuteTouchListener(MotionEvent event) {
        int position;
        MinuteHourBean result;

        if (beans == null || beans.size() == 0) {
            return;
        }

        if (MarketTouchManager.getInstance() == null
                || MarketTouchManager.getInstance().getMinuteTouchListener() == null) {
            return;
        }

        // Math.rint rounds to the nearest slot, halves to the even one; e.g. x 100 with xUnit 3.76
        // gives 26.6, slot 27. Positions past the last bar fall back to it.
        position =
                (int) Math.rint(
                        (event.getX() > 0f ?
                                event.getX() : 0) / xUnit);
        if (position < beans.size()) {
            result = beans.get(position);
        } else {
            result = beans.get(beans.size() - 1);
        }

        // Reached from down and move only while touchEnabled is false.
        MarketTouchManager.getInstance().getMinuteTouchListener().onMinuteTouch(result);
    }

    /**
     * view must be non-null, because this view registers itself on it as the move listener
     * straight away.
     */
    public void setCrossView(CrossView view) {
        this.crossView = view;
        crossView.setOnMoveListener(this);
    }

    // ==================== 其他方法 ====================
    public void setMaxLength(int maxLength) {
        // Takes effect on the next draw; no redraw is requested here.
        this.maxLength = maxLength;
    }

    /**
     * Read on every touch event and draw; no redraw is requested, so the left percentages change
     * on the next frame.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Data for drawNewLine, shown only when showNewLine is set; newLinePrice is both parsed for
     * the y position and drawn as the tag text, and no redraw is requested.
     */
    public void setLineInfo(String newLinePrice, float change, long time) {
        this.newLinePrice = newLinePrice;
        this.newLineChange = change;
        this.timeLong = time;
    }

    /**
     * 设置主题
     *
     * @param isNight 是否为夜间模式
     */
    public void setThemeMode(boolean isNight) {
        // 判断是否可以获取Context对象
        if (this.getContext() != null) {
            // Colours are reassigned and a redraw queued; data and sizes are untouched.
            applyTheme(getContext(), isNight);
            postInvalidate();
        }
    }

    @Override
    public void onMove(float x, float y) {
        // Any exception, such as a negative index from a negative x, is swallowed and leaves the
        // cross unchanged.
        try {
            if (crossView == null
                    || beans == null
                    || beans.size() == 0) {
                return;
            }
            // Snaps x to the nearest bar like setMinuteTouchListener, and places the cross at that
            // bar's slot x and its price's y, so it sits on the line rather than under the finger.
            int position = (int) Math.rint(x / xUnit);
            if (position < beans.size()) {
                MinuteHourBean bean = beans.get(position);
                float yP = priceToY(bean.getNewPrice());
                CrossBean obj = new CrossBean(position * xUnit, yP);
                // Label text comes from getPrice while the y position comes from getNewPrice.
                obj.price = "" + bean.getPrice();
                obj.time = bean.getTime();
                obj.percent = bean.getPercent();
                crossView.updateCross(obj);
                if (crossView.getVisibility() == View.GONE) {
                    crossView.setVisibility(View.VISIBLE);
                }
            } else {
                // Past the last bar the cross stays on the final bar.
                MinuteHourBean bean = beans.get(beans.size() - 1);
                float yP = priceToY(bean.getNewPrice());
                CrossBean obj = new CrossBean((beans.size() - 1) * xUnit, yP);
                obj.price = "" + bean.getPrice();
                obj.time = bean.getTime();
                obj.percent = bean.getPercent();
                crossView.updateCross(obj);

                if (crossView.getVisibility() == View.GONE) {
                    crossView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
