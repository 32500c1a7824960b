/*
 * Six float getters, one for each moving-average line and period.
 */
package indicator;

/**
 * Moving averages (SMA/EMA 5, 10, 20).
 */
public interface AverageIndicator {
    float getSMA5();

    float getSMA10();

    float getSMA20();

    float getEMA5();

    float getEMA10();

    float getEMA20();
}
