/*
 * Three float getters for the upper, middle and lower bands.
 */
package indicator;

/**
 * Bollinger bands.
 */
public interface BandIndicator {
    float getUp();

    float getMb();

    float getDn();
}
