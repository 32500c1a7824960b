/*
 * Every method has an empty body, so log calls do nothing, and debug is a constant false.
 */
package app.util3;

/**
 * Log（所有方法均为空实现）
 */
public class Logger {

    public static final boolean debug = false;

    public static void debug(String msg) {
    }

    public static void error(String tag, String msg, Exception e) {
    }

    public static void info(String tag, String msg) {
    }

    public static void trace(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void verbose(String tag, String msg) {
    }
}
