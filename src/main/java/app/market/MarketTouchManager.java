/*
 * Eager singleton holding one OnMinuteTouchListener slot. Whoever calls setMinuteTouchListener
 * last replaces any earlier listener, and passing null clears it. getMinuteTouchListener returns
 * null until one is set, so callers must check before calling onMinuteTouch or onTouchEnd.
 */
package app.market;

import com.gardaro.mall.ui.kchart.bean.MinuteHourBean;

/**
 * Holds the listener that follows touches on the minute chart.
 */
public class MarketTouchManager {
    private static final MarketTouchManager INSTANCE = new MarketTouchManager();

    public interface OnMinuteTouchListener {
        void onMinuteTouch(MinuteHourBean bean);

        void onTouchEnd();
    }

    private OnMinuteTouchListener minuteTouchListener;

    public static MarketTouchManager getInstance() {
        return INSTANCE;
    }

    public OnMinuteTouchListener getMinuteTouchListener() {
        return minuteTouchListener;
    }

    public void setMinuteTouchListener(OnMinuteTouchListener listener) {
        minuteTouchListener = listener;
    }
}
