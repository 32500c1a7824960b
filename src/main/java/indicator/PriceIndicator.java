package indicator;

/**
 * Time label of a price point.
 */
public interface PriceIndicator {
    String getDateStr();
}
