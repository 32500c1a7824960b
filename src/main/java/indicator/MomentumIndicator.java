/*
 * Three float getters: DIF line, DEA signal line, MACD histogram.
 */
package indicator;

/**
 * MACD values.
 */
public interface MomentumIndicator {
    float getDif();

    float getDea();

    float getMacd();
}
