/*
 * Fills a downward-pointing arrow within the bounds with the inherited paint: a vertical stem of
 * width radiusHeight from the top edge joins two slanted arms that meet at the bottom centre. The
 * path is cached and rebuilt only when the bounds size changes.
 */
package app.widget.indicator;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.drawable.PaintedDrawable;

public class TriangleIndicatorDrawable extends PaintedDrawable {
    //原始尺寸
    private static final int ORIGINAL_WIDTH = 225;
    //圆角高度
    private static final int ORIGINAL_RADIUS_HEIGHT = 30;
    //缓存值
    public int lastWidth = 0;
    public int lastHeight = 0;

    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int currWidth = bounds.width();
        int currHeight = bounds.height();
        // The cached path is rebuilt only when the size differs from the last build; zero bounds
        // never build it and draw nothing.
        if(lastWidth != currWidth || lastHeight != currHeight){
            //根据实际绘制使用的View大小调整绘制尺寸
            int radiusHeight = ORIGINAL_RADIUS_HEIGHT * currWidth / ORIGINAL_WIDTH;
            path.reset();
            path.moveTo(currWidth / 2f, currHeight);
            path.lineTo(0, currHeight / 2f);
            // sin(PI/4), about 0.707, moves the left arm's outer corner diagonally up and in by
            // radiusHeight.
            path.lineTo((float) radiusHeight * (float) Math.sin(Math.PI / 4),
                    currHeight / 2f - (float) radiusHeight * (float) Math.sin(Math.PI / 4));
            // Inner corner where the left arm meets the stem, r/sin45 + r/2 above the bottom; the
            // right-hand points mirror these about the centre line.
            path.lineTo(currWidth / 2f - radiusHeight / 2f,
                    currHeight - (float) radiusHeight / (float) Math.sin(Math.PI / 4) - radiusHeight / 2f);
            path.lineTo(currWidth / 2f - radiusHeight / 2f, 0f);
            path.lineTo(currWidth / 2f + radiusHeight / 2f, 0f);
            path.lineTo(currWidth / 2f + radiusHeight / 2f,
                    currHeight - (float) radiusHeight / (float) Math.sin(Math.PI / 4) - radiusHeight / 2f);
            path.lineTo(currWidth - (float) radiusHeight * (float) Math.sin(Math.PI / 4),
                    currHeight / 2f - (float) radiusHeight * (float) Math.sin(Math.PI / 4));
            path.lineTo(currWidth, currHeight / 2f);
            path.close();
            lastWidth = currWidth;
            lastHeight = currHeight;
        }
        canvas.drawPath(path, paint);
    }
}
