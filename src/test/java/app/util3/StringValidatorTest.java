/*
 * Checks StringValidator's phone, length, decimal-scale and Chinese-character rules, and its Luhn
 * check-digit calculation.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringValidatorTest {

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(StringValidator.isMobilePhone("13812345678"));
        // A second digit of 2 is rejected here, and so is a ten-digit number on the next line.
        assertFalse(StringValidator.isMobilePhone("12812345678"));
        assertFalse(StringValidator.isMobilePhone("1381234567"));
        assertTrue(StringValidator.isExactly6Chars("123456"));
        assertFalse(StringValidator.isExactly6Chars("1234567"));
        assertTrue(StringValidator.isAtLeast6Chars("1234567"));
        assertFalse(StringValidator.isAtLeast6Chars(""));
    }

    @Test
    public void numbersAndCards() {
        assertTrue(StringValidator.isDecimalWithScale(3, 2, "123.45"));
        // Scale 2 means exactly two decimals, so a single decimal fails.
        assertFalse(StringValidator.isDecimalWithScale(3, 2, "123.4"));
        assertTrue(StringValidator.containsChinese("ab中"));
        // For 7992739871 the Luhn check digit is 3; input with a non-digit gives 'N' instead.
        assertEquals('3', StringValidator.calcLuhnCheckDigit("7992739871"));
        assertEquals('N', StringValidator.calcLuhnCheckDigit("79a"));
    }
}
