package indicator;

/**
 * Volume values; the trade K-line bars carry no volume, so nothing is declared yet.
 */
public interface VolumeIndicator {
}
