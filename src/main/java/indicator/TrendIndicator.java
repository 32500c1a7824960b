package indicator;

/**
 * KDJ and RSI values.
 */
public interface TrendIndicator {
    float getK();

    float getD();

    float getJ();

    float getRsi6();

    float getRsi12();

    float getRsi24();
}
