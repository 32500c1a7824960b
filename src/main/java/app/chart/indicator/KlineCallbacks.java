/*
 * Declares the listener contracts a chart view calls back into: one for a tapped price point with
 * its touch coordinates, one for the range-selection lifecycle, and one for refresh,
 * visible-range, item-update and pull events.
 */
package app.chart.indicator;

import com.gardaro.mall.ui.kchart.newkl.view.kview.KViewType;
import com.gardaro.mall.ui.kchart.newkl.view.kview.Quotes;

/**
 * 사용자 이벤트 콜백 인터페이스
 */
public class KlineCallbacks {

    public interface PriceSelectListener {
        void onPriceSelected(Quotes selectedItem, float x, float y);
    }

    public interface SelectionListener {
        void onReset();
        void onRangeSelected(Quotes startItem, Quotes endItem);
        void onClear();
    }

    public interface ChartEventListener {
        void onRefresh();

        void onRangeChanged(int newStart, int newEnd, int visibleCount);

        void onItemUpdated(int index, Quotes updatedItem);

        void onPull(int startIndex, int endIndex, KViewType.PullType pullType, int deltaPoints);
    }
}
