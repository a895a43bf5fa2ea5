/*
 * Thin static wrappers over android.util.Log that pick the level and format any arguments before
 * writing.
 */
package app.core.logging;

import android.util.Log;

/**
 * Writes tagged messages to the Android log; messages with arguments are formatted first.
 */
public final class Logger {

    public static void error(String tag, Throwable error) {
        Log.e(tag, error.getMessage(), error);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void log(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void warning(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    private static String format(String message, Object[] args) {
        // Without arguments the message is written as is, so a literal % needs no escaping. With
        // arguments it goes through String.format in the default locale, and a pattern that does
        // not match them throws.
        return args.length == 0 ? message : String.format(message, args);
    }
}
