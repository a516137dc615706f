/*
 * Thin wrappers over android.util.Log at debug, info and error level, with several names for each
 * level, all sharing one joining step.
 */
package app.util;

import android.util.Log;

/**
 * Log helper. Every level takes a tag and the pieces of the message, which are joined with
 * spaces: d("T", "a", 1) logs "a 1".
 */
public class LogUtils {

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void debug(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void log(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void print(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void i(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void info(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void logInfo(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    public static void error(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    public static void logError(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * A null piece appends as "null", and an empty msg logs an empty string.
     */
    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            // A space is added only once something has been written, so an empty first piece adds
            // no leading space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
