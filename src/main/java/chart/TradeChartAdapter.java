package chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.gardaro.mall.ui.kchart.bean.KLineEntity;

import java.util.ArrayList;
import java.util.List;

import app.chart.DataAdapter;

/**
 * Data of the trade candle chart (TradeKChartView).
 */
public class TradeChartAdapter implements DataAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private List<KLineEntity> datas = new ArrayList<>();

    public TradeChartAdapter() {
    }

    /**
     * Replaces the shown bars (the list itself is kept, so later in-place updates show after the
     * next setData call with it).
     */
    public void setData(List<KLineEntity> data) {
        datas = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<KLineEntity> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getLabel(int position) {
        return datas.get(position).dateStr;
    }

    @Override
    public KLineEntity getItem(int index) {
        return datas.get(index);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
