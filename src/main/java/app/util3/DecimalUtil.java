/*
 * Wraps BigDecimal arithmetic on decimal strings so amounts keep exact decimal digits, returning
 * strings or doubles. Arithmetic methods parse each string with new BigDecimal, compute exactly,
 * then either set a scale with a named rounding mode or strip trailing zeros, and toPlainString
 * keeps their text free of exponent notation. Parse helpers fall back to a default or 0 on empty
 * or bad input, while the arithmetic methods other than subtractSafe and divideScaledDownOr let
 * NumberFormatException or ArithmeticException reach the caller. Double inputs go through
 * toBigDecimal, which reads the double's shortest decimal text.
 */
package app.util3;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 数字
 */
public class DecimalUtil {

    /**
     * 舍去法保留2位小数点
     */
    public static double parseTruncatedTwoDecimals(String value) {
        // ROUND_DOWN cuts toward zero: "1.239" gives 1.23 and "-1.239" gives -1.23; null or
        // non-numeric text returns 0.
        try {
            return new BigDecimal(value)
                    .setScale(2, BigDecimal.ROUND_DOWN)
                    .doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 四舍五入保留2位小数点
     */
    public static double parseHalfUpTwoDecimals(String value) {
        // Half-up applies to the exact decimal text: "1.235" gives 1.24 and "1.234" gives 1.23;
        // null or bad text returns 0.
        try {
            return new BigDecimal(value)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * double
     */
    public static double parseDoubleOr(String value, int defaultValue) {
        // The int default widens to double; empty or null text returns it directly, and unparsable
        // text prints the stack trace and returns it.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        double result = defaultValue;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * int
     */
    public static int parseIntTruncatedOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        int result = defaultValue;
        try {
            // Parsing as double first accepts decimal text; the cast truncates toward zero, so
            // "3.9" gives 3 and "-3.9" gives -3, and values beyond int range clamp to
            // Integer.MAX_VALUE or MIN_VALUE.
            result = (int) Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 截取整型字符串
     */
    public static String truncateToIntString(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String result = defaultValue;
        try {
            // Same truncation as parseIntTruncatedOr, returned as text: "12.7" gives "12".
            result = String.valueOf((int) Double.parseDouble(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * float
     */
    public static float parseFloatOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        float result = defaultValue;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * integer
     */
    public static int parseIntOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        int result = defaultValue;
        try {
            // Integer.parseInt rejects decimal text, so "3.0" falls back to defaultValue;
            // parseIntTruncatedOr accepts such input.
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 小数点位数
     */
    public static int decimalPlaces(String value) {
        // A dot at index 0 fails the > 0 test, so ".5" counts as 0 places; otherwise the
        // characters after the dot are counted, trailing zeros included: "1.250" gives 3.
        if (!TextUtils.isEmpty(value) && value.indexOf(".") > 0) {
            return value.substring(value.indexOf(".")).length() - 1;
        } else {
            return 0;
        }
    }

    /**
     * 整数位数
     */
    public static int integerDigits(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            // Counts every character before the dot, so a sign is included: "-12.5" gives 3; text
            // with no dot, or with the dot first, returns its full length.
            if (value.indexOf(".") <= 0) {
                return value.length();
            } else {
                return value.substring(0, value.indexOf(".")).length();
            }
        }
    }

    /**
     * 是否美元
     */
    public static String formatExchangeRate(String code, String currency, String exchangeRate) {
        // Any non-empty currency other than "USD" or "usd" keeps its rate text; an empty currency
        // or USD replaces the rate with "1".
        if (!TextUtils.isEmpty(currency) && !TextUtils.equals(currency, "USD") && !TextUtils.equals(currency, "usd")) {
            if (!TextUtils.isEmpty(exchangeRate) && exchangeRate.indexOf(".") > 0) {
                // For USDJPY the fraction is dropped without rounding: "151.73" becomes "151".
                if (TextUtils.equals(code, "USDJPY")) {
                    exchangeRate = exchangeRate.substring(0, exchangeRate.indexOf("."));
                } else {
                    int len = exchangeRate.substring(exchangeRate.indexOf(".")).length() - 1;
                    // Other rates are cut, not rounded, to two decimals: "7.2468" becomes "7.24",
                    // while "7.2" keeps its single decimal.
                    if (len >= 2) {
                        exchangeRate = exchangeRate.substring(0, exchangeRate.indexOf(".") + 3);
                    }
                }
            }
        } else {
            exchangeRate = String.valueOf(1);
        }

        return exchangeRate;
    }

    /**
     * 乘法
     */
    public static String multiplyPlain(String value, String factor) {
        // stripTrailingZeros alone would leave 100 as 1E+2; toPlainString writes it as "100", and
        // "1.50" times "2" gives "3".
        return new BigDecimal(value)
                .multiply(new BigDecimal(factor))
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 乘法
     */
    public static String multiplyScaled(String value, String factor, int scale) {
        // Rounds before stripping, so "2.5" times "4" at scale 2 is 10.00 and then "10".
        return new BigDecimal(value)
                .multiply(new BigDecimal(factor))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 乘法
     */
    public static String multiplyThree(String value1, String value2, String factor) {
        BigDecimal bg1 = new BigDecimal(value1);
        BigDecimal bg2 = new BigDecimal(value2);
        BigDecimal f = new BigDecimal(factor);
        return bg1.multiply(bg2)
                .multiply(f)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 舍去法乘法
     */
    public static String multiplyScaledDown(String value, String factor, int scale) {
        // No strip here, so trailing zeros stay: "2" times "3" at scale 2 gives "6.00", and
        // ROUND_DOWN cuts "-1.239" to "-1.23".
        return new BigDecimal(value)
                .multiply(new BigDecimal(factor))
                .setScale(scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 舍去法乘法
     */
    public static String multiplyThreeScaledDown(String value1, String value2, String factor, int scale) {
        BigDecimal bg1 = new BigDecimal(value1);
        BigDecimal bg2 = new BigDecimal(value2);
        BigDecimal facotr = new BigDecimal(factor);
        // The full product of all three values is formed exactly before the single truncation to
        // scale.
        return bg1.multiply(bg2)
                .multiply(facotr)
                .setScale(scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }


    /**
     * 四舍五入乘法
     */
    public static String multiplyThreeScaledHalfUp(String value1, String value2, String factor, int scale) {
        BigDecimal bg1 = new BigDecimal(value1);
        BigDecimal bg2 = new BigDecimal(value2);
        BigDecimal f = new BigDecimal(factor);
        // Rounds once after both multiplications, so no intermediate product is rounded.
        return bg1.multiply(bg2)
                .multiply(f)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 四舍五入乘法
     */
    public static String multiplyScaledHalfUp(String value1, String value2, int scale) {
        // Half-up with zeros kept: "1.005" times "1" at scale 2 gives "1.01", and "3" times "2"
        // gives "6.00".
        return new BigDecimal(value1)
                .multiply(new BigDecimal(value2))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 四舍五入乘法
     */
    public static String multiplyThreeRounded(String value1, String value2, String factor, int scale) {
        BigDecimal bg1 = new BigDecimal(value1);
        BigDecimal bg2 = new BigDecimal(value2);
        BigDecimal f = new BigDecimal(factor);
        return bg1.multiply(bg2)
                .multiply(f)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 去掉末尾的0
     */
    public static String trimTrailingZeros(String value) {
        // Guarded by a dot after index 0, so whole numbers such as "100" keep their zeros.
        if (!TextUtils.isEmpty(value) && value.indexOf(".") > 0) {
            // Removes the trailing run of zeros, then a dot left at the end: "10.50" gives "10.5",
            // and "10.00" gives "10." and then "10".
            value = value.replaceAll("0+?$", "");
            value = value.replaceAll("[.]$", "");
        }
        return value;
    }

    /**
     * 减法
     */
    public static String subtractPlain(String minuend, String factor) {
        return new BigDecimal(minuend)
                .subtract(new BigDecimal(factor))
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 舍去法减法
     */
    public static String subtractScaledDown(String minuend, String factor, int scale) {
        return new BigDecimal(minuend)
                .subtract(new BigDecimal(factor))
                .setScale(scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 减法
     */
    public static String subtractTwoDecimals(String minuend, String factor) {
        // With the scale fixed at 2, toString prints plain digits: "5" minus "1.5" gives "3.50".
        return new BigDecimal(minuend)
                .subtract(new BigDecimal(factor))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * 减法
     */
    public static String subtractScaled(String minuend, String factor, int scale) {
        return new BigDecimal(minuend)
                .subtract(new BigDecimal(factor))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 不会出现Exception减法
     */
    public static String subtractSafe(String minuend, String factor) {
        // Empty or null operands and unparsable text all produce "0", so this method returns a
        // number string instead of throwing.
        if (TextUtils.isEmpty(minuend) || TextUtils.isEmpty(factor)) {
            return String.valueOf(0);
        } else {
            try {
                return new BigDecimal(minuend)
                        .subtract(new BigDecimal(factor))
                        .stripTrailingZeros()
                        .toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(0);
    }

    /**
     * 保留2位小数加法
     */
    public static double addTwoDecimals(double augend, double addend) {
        // Going through the doubles' decimal text avoids binary error: 0.1 plus 0.2 gives 0.3
        // rather than 0.30000000000000004.
        return toBigDecimal(augend)
                .add(toBigDecimal(addend))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 四舍五入减法
     */
    public static String subtractScaledHalfUp(String minuend, String factor, int scale) {
        return new BigDecimal(minuend)
                .subtract(new BigDecimal(factor))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 加法
     */
    public static String addPlain(String augend, String addend) {
        return new BigDecimal(augend)
                .add(new BigDecimal(addend))
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * float转String
     */
    public static String floatToPlainString(float value) {
        // Float.toString gives the shortest text that identifies the float, so 0.1f becomes "0.1"
        // and 1.0E10f becomes "10000000000"; NaN or infinity throws NumberFormatException.
        return new BigDecimal(Float.toString(value))
                .toPlainString();
    }

    /**
     * 加法
     */
    public static String addScaled(String augend, String addend, int scale) {
        return new BigDecimal(augend)
                .add(new BigDecimal(addend))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * double转String
     */
    public static String doubleToPlainString(double value) {
        // The double counterpart of floatToPlainString: 1.0E-7 becomes "0.00000010".
        return new BigDecimal(String.valueOf(value))
                .toPlainString();
    }

    /**
     * 连加
     */
    public static String addThreeScaled(String augend1, String augend2, String augend3, int scale) {
        BigDecimal a = new BigDecimal(augend1);
        BigDecimal b = new BigDecimal(augend2);
        BigDecimal c = new BigDecimal(augend3);
        // Sums all three exactly, rounds once half-up, then strips: "0.1", "0.2" and "0.004" at
        // scale 2 give 0.30 and then "0.3".
        return a.add(b)
                .add(c)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 舍去法加法
     */
    public static String addScaledDown(String augend, String addend, int scale) {
        return new BigDecimal(augend)
                .add(new BigDecimal(addend))
                .setScale(scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 四舍五入加法
     */
    public static String addScaledHalfUp(String augend, String addend, int scale) {
        return new BigDecimal(augend)
                .add(new BigDecimal(addend))
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 四舍五入连加
     */
    public static String addThreeScaledHalfUp(String augend1, String augend2, String augend3, int scale) {
        BigDecimal a = new BigDecimal(augend1);
        BigDecimal b = new BigDecimal(augend2);
        BigDecimal c = new BigDecimal(augend3);
        return a.add(b)
                .add(c)
                .setScale(scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 比较
     *
     * @return When equal, return 0; If the former is small, return -1; If the former is large, return 1
     */
    public static int compareDecimal(String certified, String comparable) {
        BigDecimal vertified = new BigDecimal(certified);
        BigDecimal comparabler = new BigDecimal(comparable);
        // compareTo ignores scale, so "2.0" and "2.00" compare as 0; Integer.compare maps the
        // result onto -1, 0 or 1.
        return Integer.compare(vertified.compareTo(comparabler), 0);
    }

    /**
     * 比较
     */
    public static boolean isGreater(String certified, String comparable) {
        // An empty or null operand yields false without parsing; non-numeric text still throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(certified) &&
                !TextUtils.isEmpty(comparable)) {
            BigDecimal vertified = new BigDecimal(certified);
            BigDecimal comparabler = new BigDecimal(comparable);
            return vertified.compareTo(comparabler) > 0;
        }
        return false;
    }

    /**
     * 比较
     */
    public static boolean isGreaterOrEqual(String certified, String comparable) {
        if (!TextUtils.isEmpty(certified) &&
                !TextUtils.isEmpty(comparable)) {
            BigDecimal vertified = new BigDecimal(certified);
            BigDecimal comparabler = new BigDecimal(comparable);
            return vertified.compareTo(comparabler) >= 0;
        }
        return false;
    }

    /**
     * 比较
     */
    public static boolean isLess(String certified, String comparable) {
        if (!TextUtils.isEmpty(certified) &&
                !TextUtils.isEmpty(comparable)) {
            BigDecimal vertified = new BigDecimal(certified);
            BigDecimal comparabler = new BigDecimal(comparable);
            return vertified.compareTo(comparabler) < 0;
        }
        return false;
    }

    /**
     * 比较
     */
    public static boolean isLessOrEqual(String certified, String comparable) {
        if (!TextUtils.isEmpty(certified) &&
                !TextUtils.isEmpty(comparable)) {
            BigDecimal vertified = new BigDecimal(certified);
            BigDecimal comparabler = new BigDecimal(comparable);
            return vertified.compareTo(comparabler) <= 0;
        }
        return false;
    }

    /**
     * 计算百分比
     * 四舍五入取2位小数点
     */
    public static String ratioToString(double range, double calc, double total) {
        // The rate is computed in double arithmetic: 1, 4 and 100 give "25.00"; a zero calc gives
        // infinity or NaN, which toBigDecimal rejects with NumberFormatException.
        double rate = range / calc;
        return toBigDecimal(rate * total)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    /**
     * 舍去法除法，出错时返回默认值
     */
    public static String divideScaledDownOr(String dividend, String divisor, int scale, String defaultValue) {
        // Division by zero and unparsable text both return defaultValue: "10" by "3" at scale 2
        // gives "3.33", while "10" by "0" gives the default.
        try {
            return new BigDecimal(dividend)
                    .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_DOWN)
                    .toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 舍去法除法
     */
    public static String divideScaledDown(String dividend, String divisor, int scale) {
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 除法
     */
    public static int divideToInt(String dividend, String divisor) {
        // Truncates the quotient to scale 0, then parses the text: "7" by "2" gives 3; a quotient
        // outside int range fails parseIntOr and gives 0, and a zero divisor throws
        // ArithmeticException.
        String decimal = new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), 0, BigDecimal.ROUND_DOWN)
                .toPlainString();
        return parseIntOr(decimal, 0);
    }

    /**
     * 除法（去掉余数）
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    位数
     */
    public static String divideFloor(String dividend, String divisor, int scale) {
        // ROUND_FLOOR goes toward negative infinity: "-7" by "2" at scale 0 gives "-4" where
        // truncation would give "-3"; "10" by "4" at scale 2 gives "2.5" after stripping.
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_FLOOR)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 除法（四舍五入）
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    位数
     */
    public static String divideStripHalfUp(String dividend, String divisor, int scale) {
        // Rounds, then strips: "2" by "3" at scale 2 gives "0.67", and "1" by "2" gives "0.5".
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 除法
     */
    public static String divideChainedStrip(String dividend, String divisor2, String divisor3, int scale) {
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor2);
        BigDecimal bg3 = new BigDecimal(divisor3);
        // Divides once by the product of both divisors and rounds to scale. So "10" by "3"
        // by "1" at scale 4 gives "3.3333".
        return bg1.divide(bg2.multiply(bg3), scale, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }

    /**
     * 除法
     */
    public static String divideScaled(String dividend, String divisor, int scale) {
        // Keeps zeros to the scale: "1" by "4" at scale 3 gives "0.250"; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 除法
     */
    public static String divideChained(String dividend, String divisor1, String divisor2, int scale) {
        BigDecimal bg1 = new BigDecimal(dividend);
        BigDecimal bg2 = new BigDecimal(divisor1);
        BigDecimal bg3 = new BigDecimal(divisor2);
        // Uses the same single division by the product, but keeps zeros: "10" by "4" by "1" at
        // scale 4 gives "2.5000".
        return bg1.divide(bg2.multiply(bg3), scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 除法
     */
    public static String divideHalfUpScaled(String dividend, String divisor, int scale) {
        return new BigDecimal(dividend)
                .divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
    }

    /**
     * 转字符串
     */
    public static String doubleToPlain(double value) {
        // Reads the double's shortest decimal text, so 0.1 stays "0.1" rather than its exact
        // binary value.
        return new BigDecimal(Double.toString(value))
                .toPlainString();
    }

    /**
     * 取小数部分
     */
    public static String fractionalPart(String value) {
        // remainder keeps the sign of the value: "3.75" gives "0.75", "-3.75" gives "-0.75" and
        // "5" gives "0".
        return new BigDecimal(value)
                .remainder(BigDecimal.ONE)
                .toPlainString();
    }

    /**
     * 舍去法保留小数
     */
    public static String scaleDown(String value, int scale) {
        // Truncates toward zero and pads: "1.999" at scale 2 gives "1.99", and "1" gives "1.00".
        return new BigDecimal(value)
                .setScale(scale, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 舍去法取整
     */
    public static String roundToInteger(String value) {
        // Drops the fraction toward zero: "2.7" gives "2" and "-2.7" gives "-2".
        return new BigDecimal(value)
                .setScale(0, BigDecimal.ROUND_DOWN)
                .toPlainString();
    }

    /**
     * 舍去法保留2位小数
     */
    public static double roundDouble(double amount) {
        // "2.999" becomes 2.99; the text route keeps 0.29 from becoming 0.28, which cutting its
        // binary value would give.
        return toBigDecimal(amount)
                .setScale(2, BigDecimal.ROUND_DOWN)
                .doubleValue();
    }

    public static BigDecimal toBigDecimal(double amount) {
        // Shared by the double-based helpers; Double.toString of NaN or infinity is not decimal
        // text, so those inputs throw NumberFormatException.
        return new BigDecimal(Double.toString(amount));
    }
}
