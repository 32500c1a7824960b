/*
 * Static format checks for user input: money amounts, integers and decimals, e-mail, mainland
 * mobile numbers, length limits and Chinese characters, plus a Luhn check-digit calculator. Each
 * check compiles its pattern or counts characters on every call, and no state is kept.
 * isBlankOrZeroes is what DeviceInfoUtils uses to reject empty or zero-filled device ids.
 */
package app.util3;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String字符串格式校验
 */

public class StringValidator {
    /**
     * 金额格式（最高两位小数）
     */
    public static boolean isMoneyFormat(String money) {
        // Digits, optionally followed by a point with 0–2 decimals: "12", "12." and "12.34" pass,
        // while "12.345" and ".5" fail.
        String regex = "^[0-9]+(\\.[0-9]{0,2})?$";
        return Pattern.compile(regex).matcher(money).matches();
    }

    /**
     * 为空或只由 0、_、-、: 组成
     */
    public static boolean isBlankOrZeroes(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        try {
            // matches() requires the whole string to consist of these characters: "000-00:00"
            // gives true and "0a0" gives false.
            return Pattern.compile("^[0_\\-:]+").matcher(str).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 整数
     */
    public static boolean isInteger(String str) {
        // No leading zero is allowed: "-12" passes, while "0" and "012" fail.
        String regex = "^-?[1-9]\\d*$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 小数
     */
    public static boolean isDecimal(String str) {
        // The alternatives are "12." or "12.5", then "0.05", then "0.00" or ".0", then a bare "0".
        // A plain integer such as "5" fails.
        String regex = "^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 判断是否是合法的电子邮件地址
     */
    public static boolean isEmail(String email) {
        String regex = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(regex)) {
            return false;
        }

        boolean result = email.matches(regex);
        return result;
    }

    /**
     * 判断是否为中国区大陆手机格式
     */
    public static boolean isMobilePhone(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // A 1, then a second digit from 3 to 9, then nine more digits, for 11 digits in total.
        String regex = "^1(3|4|5|6|7|8|9)\\d{9}";

        boolean result = Pattern.compile(regex).matcher(mobile).matches();
        return result;
    }

    /**
     * The length checks here and below count UTF-16 chars, and null or empty input gives false.
     */
    public static boolean isAtLeast6Chars(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            if (content.length() >= 6) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAtLeast12Chars(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            if (content.length() >= 12) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExactly6Chars(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            if (content.length() == 6) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否是小数，小数点后保留指定位数
     *
     * @param len   整数部分位数（无小数点时为总长度）
     * @param scale 小数部分位数
     */
    public static boolean isDecimalWithScale(int len, int scale, String str) {
        boolean result;
        try {
            // With no point (index -1) or a leading one (index 0), only the length is compared
            // with len, without checking digits: len 3 accepts "123" and also ".12".
            int index = str.indexOf(".");
            if (index <= 0) {
                result = len == str.length();
                return result;
            }
            // With an inner point, exactly len digits and then exactly scale digits are required:
            // len 2 and scale 1 accept "12.5" but reject "1.5" and "12.50".
            String regex = "^[0-9]{" + len + "}\\.[0-9]{" + scale + "}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            result = matcher.find();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when something above throws, for example on a null str, and then it reports
        // true.
        return true;
    }


    /**
     * 检测是否包含中文
     */
    public static boolean containsChinese(String str) {
        try {
            // Covers the basic CJK Unified Ideographs range; a single such character anywhere is
            // enough.
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher matcher = pattern.matcher(str);
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 数字卡号检验码计算方法
     */
    public static char calcLuhnCheckDigit(String input) {
        // 'N' is returned for input that is null, blank or not made entirely of digits.
        char result = 'N';
        if (input == null || input.trim().length() == 0) {
            return result;
        }
        if (!input.matches("\\d+")) {
            return result;
        }
        final char[] cs = input.trim().toCharArray();
        int sum = 0;
        // Every second digit is doubled starting with the rightmost, because the check digit will
        // be appended after it. A doubled value above 9 has its digits summed, so 7 becomes 14 and
        // then 5.
        for (int i = cs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = cs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            sum += k;
        }
        int temp = sum % 10;
        // The check digit brings the total up to a multiple of 10. For "7992739871" the sum is 67,
        // so the result is '3'.
        result = temp == 0 ? '0' : (char) ('0' + (10 - temp));
        return result;
    }
}
