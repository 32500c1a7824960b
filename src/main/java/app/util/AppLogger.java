/*
 * Static Android logger: every level method funnels into log, which picks a Logcat call from the
 * message level and the configured logLevel. When writeToFile is on, log also appends a
 * timestamped line to a file for the current day. init must run before file writing or
 * deleteExpiredLogs so that logDir and the prefix are set. All configuration lives in public
 * static fields that callers change directly.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Logger for Android
 */
public class AppLogger {
    public static String tag = "TAG";
    /**
     * With 'v' every level reaches its own Logcat method; any other value is compared against the
     * message level in log.
     */
    public static char logLevel = 'v';
    public static int keepDays = 7;
    public static String logDir;
    public static String logFilePrefix;

    public static Boolean enabled = true;
    public static Boolean writeToFile = false;

    /**
     * SimpleDateFormat is not thread-safe, and both methods that format with these shared
     * instances are synchronized on the class.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void init(Context context) {
        logDir = FileUtil.getAppDir(context);
        logFilePrefix = "Log";
    }

    public static void debug(Object msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        debug(tag, msg, null);
    }

    /**
     * msg must be non-null because toString is called on it; the same holds for every level.
     */
    public static void debug(String tag, Object msg, Throwable ex) {
        log(tag, msg.toString(), ex, 'd');
    }

    public static synchronized void deleteExpiredLogs() {
        String fileDate = dateFormat.format(getExpireDate());
        // Only the one file dated exactly keepDays ago is checked, so with keepDays 7 a file from
        // eight days back stays if this did not run the day before.
        File file = new File(logDir, logFilePrefix + fileDate);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void error(Object msg) {
        error(tag, msg);
    }

    public static void error(String tag, Object msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable ex) {
        log(tag, msg.toString(), ex, 'e');
    }

    public static Date getExpireDate() {
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The lenient Calendar normalizes a negative day: on the 3rd, 3 minus 7 gives -4, which
        // rolls back into the previous month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) - keepDays);
        return c.getTime();
    }

    public static void info(Object msg) {
        info(tag, msg);
    }

    public static void info(String tag, Object msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable ex) {
        log(tag, msg.toString(), ex, 'i');
    }

    public static void log(String tag, String msg, Throwable ex, char level) {
        if (enabled) {
            // A message whose level fails the filter is not dropped but falls to Log.v; with
            // logLevel 'w', for example, an error goes to Log.v.
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(tag, msg, ex);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(tag, msg, ex);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag, msg, ex);
            } else if ('i' == level) {
                if ('d' == logLevel || 'v' == logLevel) {
                    Log.i(tag, msg, ex);
                } else {
                    Log.v(tag, msg, ex);
                }
            } else {
                Log.v(tag, msg, ex);
            }

            // File output ignores the level filter: anything logged while enabled is written, with
            // the stack trace appended after a newline.
            if (writeToFile) {
                writeToFile(String.valueOf(level), tag, msg + (ex == null ? "" : ("\n" + Log.getStackTraceString(ex))));
            }
        }
    }

    public static synchronized void writeToFile(String level, String tag, String text) {
        // 新建或打开日志文件
        Date nowtime = new Date();
        String fileDate = dateFormat.format(nowtime);
        String needWriteFiel = dateTimeFormat.format(nowtime);
        // Each line joins timestamp, level char, tag and text with colons; the file is named
        // prefix plus date, such as Log followed by yyyy-MM-dd, with no extension.
        String needWriteMessage = needWriteFiel + ":" + level + ":" + tag + ":" + text;
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(logDir, logFilePrefix + fileDate);
        try {
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            FileWriter writer = new FileWriter(file, true);
            try {
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                bufferedWriter.write(needWriteMessage);
                bufferedWriter.newLine();
                // Closing the buffered writer flushes it and closes writer; the finally block
                // still closes writer when a write throws.
                bufferedWriter.close();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // An IOException is printed and not rethrown to the caller.
            e.printStackTrace();
        }
    }

    public static void verbose(Object msg) {
        verbose(tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, Object msg, Throwable ex) {
        log(tag, msg.toString(), ex, 'v');
    }

    public static void warn(Object msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, Object msg, Throwable ex) {
        log(tag, msg.toString(), ex, 'w');
    }
}
