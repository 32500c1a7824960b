/*
 * Static helpers for random values and for null or empty checks on strings and lists. Each check
 * returns true as soon as a null is found, so none of them throws on null input.
 */
package app.util2;

import java.util.List;
import java.util.Random;

/**
 * 常用方法
 */

public class CommonUtils {
    /**
     * 生成随机数
     */
    public static int randomInt(int min, int max) {
        // A new Random is made on each call, and both bounds are included. For example,
        // randomInt(0, 1) gives bound 2 and returns 0 or 1. When max is less than min, the bound
        // is 0 or less and nextInt throws IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * 随机返回null或固定字符串
     */
    public static String getNullableText() {
        // Each call has an even chance of returning null.
        if (randomInt(0, 1) == 0) {
            return null;
        } else {
            return "sdaas";
        }
    }

    /**
     * 判断String类型是否为空
     * 任意为空或空字符串返回true
     *
     * @param params 参数
     * @return boo
     */
    public static boolean isAnyEmpty(String... params) {
        // Called with no arguments, the loop never runs and the result is false.
        for (String param : params) {
            if (param == null || param.equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断List集合是否为空
     *
     * @param list 集合
     * @return boo
     */
    public static boolean isEmptyList(List list) {
        // Gives the same result as isEmptyCollection; both treat null as empty.
        return list == null || list.size() == 0;
    }

    public static boolean isEmptyCollection(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyString(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotEmptyList(List list) {
        return !isEmptyCollection(list);
    }

    public static boolean isNotEmptyString(String string) {
        return !isEmptyString(string);
    }

    /**
     * 判断字符串为空包含空格字符判断
     *
     * @param params 参数
     * @return boo
     */
    public static boolean isAnyBlank(String... params) {
        for (String param : params) {
            // Trimming makes whitespace-only text such as "  " count as blank, which isAnyEmpty
            // would not.
            if (param == null || param.trim().equals("")) {
                return true;
            }
        }
        return false;
    }

}
