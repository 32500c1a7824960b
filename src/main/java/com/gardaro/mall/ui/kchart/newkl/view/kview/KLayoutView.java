package com.gardaro.mall.ui.kchart.newkl.view.kview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the three K-line views one above the other: the master chart (timeline or candles), the
 * minor indicator chart and the volume chart.
 */
public class KLayoutView extends LinearLayout {
    public KMasterView masterView;
    public KMinorView minorView;
    public KVolumeView volumeView;

    public KLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        masterView = new KMasterView(context, null, 0);
        minorView = new KMinorView(context, null, 0);
        volumeView = new KVolumeView(context, null, 0);
        addView(masterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
        addView(minorView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(volumeView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Whether the minor and volume charts are shown under the timeline.
     */
    public void showTimeSharing(boolean showMinor) {
        minorView.setVisibility(showMinor ? View.VISIBLE : View.GONE);
        volumeView.setVisibility(showMinor ? View.VISIBLE : View.GONE);
    }

    /**
     * true: a long press draws no cross.
     */
    public void setDrawNoLongPress(boolean noLongPress) {
        masterView.drawNoLongPress = noLongPress;
    }

    /**
     * Whether the last point of the timeline gets a dot.
     */
    public void setDrawDotPaint(boolean drawDot) {
        masterView.drawDot = drawDot;
        masterView.invalidate();
    }
}
