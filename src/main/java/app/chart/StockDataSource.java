package app.chart;

import indicator.MomentumIndicator;
import indicator.TrendIndicator;
import indicator.VolumeIndicator;

/**
 *
 * 股票数据
 */
public interface StockDataSource extends CandleData, MomentumIndicator, TrendIndicator, VolumeIndicator {

}
