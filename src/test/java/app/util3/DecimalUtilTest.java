/*
 * Pins down DecimalUtil's string arithmetic: which rounding each method applies, what it returns
 * for unparseable or null input, and how it trims zeros and compares by value.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecimalUtilTest {

    @Test
    public void roundingModesDifferAsNamed() {
        assertEquals(1.23, DecimalUtil.parseTruncatedTwoDecimals("1.239"), 0);
        assertEquals(1.24, DecimalUtil.parseHalfUpTwoDecimals("1.235"), 0);
        // -7 / 2 is -3.5: scaling down goes toward zero to -3, while floor goes down to -4.
        assertEquals("-3", DecimalUtil.divideScaledDown("-7", "2", 0));
        assertEquals("-4", DecimalUtil.divideFloor("-7", "2", 0));
        assertEquals("3.3333", DecimalUtil.divideChainedStrip("10", "3", "1", 4));
        assertEquals("2.50", DecimalUtil.subtractTwoDecimals("5", "2.5"));
    }

    @Test
    public void badInputFallsBack() {
        assertEquals(0, DecimalUtil.parseTruncatedTwoDecimals("abc"), 0);
        // "3.9" is not an integer, so parseIntOr returns the fallback 7, while the truncating form
        // parses it to 3.
        assertEquals(7, DecimalUtil.parseIntOr("3.9", 7));
        assertEquals(3, DecimalUtil.parseIntTruncatedOr("3.9", 7));
        assertEquals("0", DecimalUtil.subtractSafe(null, "1"));
        assertEquals("x", DecimalUtil.divideScaledDownOr("1", "0", 2, "x"));
    }

    @Test
    public void trimsZerosAndCompares() {
        assertEquals("1.5", DecimalUtil.trimTrailingZeros("1.500"));
        assertEquals("2", DecimalUtil.trimTrailingZeros("2.00"));
        assertEquals("100", DecimalUtil.trimTrailingZeros("100"));
        // Comparison is by value: 1.10 equals 1.1, so isGreater fails and isGreaterOrEqual holds.
        assertTrue(DecimalUtil.isGreater("1.10", "1.1") == false);
        assertTrue(DecimalUtil.isGreaterOrEqual("1.10", "1.1"));
        assertFalse(DecimalUtil.isLess("2", "1.99"));
        assertEquals(3, DecimalUtil.decimalPlaces("12.345"));
        assertEquals(3, DecimalUtil.integerDigits("-12.3"));
    }
}
