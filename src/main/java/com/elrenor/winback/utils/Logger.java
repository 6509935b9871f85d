package com.elrenor.winback.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The SDK's log: a message formatted from its arguments; a Throwable among them is logged as such.
 */
public class Logger {

    private Logger() {
    }

    public static void debug(String tag, String format, Object... args) {
        // Log accepts a null Throwable and then logs the message alone.
        Log.d(tag, message(format, args), throwable(args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, message(format, args), throwable(args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, message(format, args), throwable(args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, message(format, args), throwable(args));
    }

    private static String message(String format, Object[] args) {
        if (args.length == 0) {
            return format;
        }
        try {
            // A Throwable stays in args, so the format may still print it with %s.
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // a message with a stray '%', such as an encoded url, is logged as it is
            return format;
        }
    }

    private static Throwable throwable(Object[] args) {
        // The first Throwable wins; any later ones are not logged.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                return (Throwable) arg;
            }
        }
        return null;
    }
}
