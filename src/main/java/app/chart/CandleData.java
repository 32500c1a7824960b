/*
 * Declares one candle's price values: high, open, close and low each come as a float and as a
 * String, plus the inherited indicator contracts.
 */
package app.chart;

import indicator.AverageIndicator;
import indicator.BandIndicator;
import indicator.PriceIndicator;

public interface CandleData extends PriceIndicator, AverageIndicator, BandIndicator {
        float getHigh();

        String getHighVal();

        float getOpen();

        String getOpenVal();

        float getClose();

        String getCloseVal();

        float getLow();

        String getLowVal();

        String getPriceNum();

        String getPercentage();

}
