package app.market;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");//小数位保留一位小数
    public static DecimalFormat intFormat = new DecimalFormat("#0");//小数点保留0位，即整数


    /**
     * 转常量，存在空就取默认值
     *
     * @param str        Object
     * @param defaultStr String
     * @return str
     */
    public static String valueOrDefault(Object str, String defaultStr) {
        // Blank text and the literal string "null" in any case also give the default. Otherwise
        // the untrimmed original text is returned.
        if (str == null) {
            return defaultStr;
        }
        try {
            if (String.valueOf(str).trim().equals("")) {
                return defaultStr;
            } else if (String.valueOf(str).trim().equalsIgnoreCase("null")) {
                return defaultStr;//服务器返回"null"字符串
            } else {
                return String.valueOf(str);
            }
        } catch (Exception std) {
        }
        return defaultStr;
    }

    /**
     * 取小数点四位
     *
     * @param value double
     * @return double
     */
    public static double roundTo4(double value) {
        try {
            return roundTo(value, 4);
        } catch (Exception std) {
        }
        // Reached when value is NaN or infinite.
        return 0;
    }

    /**
     * 解析字符串并取小数点四位
     *
     * @param value String
     * @return double
     */
    public static double parseAndRoundTo4(String value) {
        try {
            return roundTo(Double.parseDouble(value), 4);
        } catch (Exception std) {
        }
        return 0;
    }

    /**
     * 按字符串自身的小数位数取值，无小数点时取四位
     *
     * @param value String
     * @return double
     */
    public static double roundTo(String value) {
        try {
            int leng = 4;
            // Keeps as many places as the text has, e.g. "1.2500" gives 4. Null or unparsable text
            // returns 0.
            if (value.contains(".")) {
                 leng = value.length() - (value.indexOf(".") + 1);
            }
            return roundTo(Double.parseDouble(value), leng);
        } catch (Exception std) {
        }
        return 0;
    }

    /**
     * 四舍五入取小数点指定位
     *
     * @param value     数字
     * @param precision 位数
     * @return double
     */
    public static double roundTo(double value, int precision) {
        // The shortest decimal text of the double is rounded, so 2.675 gives 2.68 at two places.
        // NaN or infinity throw NumberFormatException.
        BigDecimal d = new BigDecimal(Double.toString(value));
        d = d.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return d.doubleValue();
    }

    /**
     * 取整，有小数时向远离零的方向进位
     *
     * @param d double
     * @return int
     */
    public static int roundToInt(double d) {
        BigDecimal big = new BigDecimal(d);
        // ROUND_UP moves away from zero: 1.2 gives 2 and -1.2 gives -2.
        big = big.setScale(0, BigDecimal.ROUND_UP);
        return big.intValue();
    }

    /**
     * 字符串转换成float
     *
     * @param strDo String
     * @return float
     */
    public static float floatParse(String strDo) {
        try {
            if (!TextUtils.isEmpty(strDo)) {
                return Float.parseFloat(strDo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 去掉逗号
     *
     * @param strDo String
     * @return String
     */
    public static String removeCommas(String strDo) {
        // strDo must not be null.
        return strDo.replace(",", "");
    }


    /**
     * 小数保留两个小数点
     *
     * @param d double
     * @return String
     */
    public static String formatTwoDecimals(double d) {
        try {
            return twoDecimalFormat.format(d);
        } catch (Exception e) {
        }
        return "0.00";
    }

    /**
     * 取整数
     *
     * @param d double
     * @return String
     */
    public static String formatInteger(double d) {
        try {
            return intFormat.format(d);
        } catch (Exception e) {
        }
        return "0";
    }


    //转成字符串并去掉小数点末尾多余的0
    public static String toPlainString(double d) {
        // String.valueOf(1.0) is "1.0", which becomes "1".
        String str = String.valueOf(d);
        return stripTrailingZeros(str);
    }

    /**
     * 去掉浮点型数据中小数点末尾多余的0
     *
     * @param str 需要处理的字符串
     * @return 处理后的结果
     */
    public static String stripTrailingZeros(String str) {
        try {
            if (str == null) {
                return "";
            }

            str = new BigDecimal(str).toPlainString();

            if (str.indexOf(".") > 0) {
                String[] arr = str.split("\\.");
                // Strips one trailing zero per pass and recurses, e.g. "1.2500" becomes "1.250"
                // and then "1.25". An all-zero fraction such as "3.000" drops to "3".
                if (Integer.parseInt(arr[1]) > 0) {
                    if (arr[1].endsWith("0")) {
                        int pos = arr[1].lastIndexOf("0");
                        String val2 = arr[1].substring(0, pos);
                        str = arr[0] + "." + val2;
                        if (str.endsWith("0")) {
                            return stripTrailingZeros(str);
                        }
                    } else {
                        str = arr[0] + "." + arr[1];
                    }
                } else {
                    str = arr[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

}
