/*
 * Static helpers that write the SDK's messages to the Android log under one shared tag, at
 * verbose, debug or error level, with or without an exception.
 */
package com.adsdk.vpaid;

import android.util.Log;

/**
 * The SDK's log, under the tag "Vpaid".
 */
final class DebugLog
{

    static final String TAG = "Vpaid";

    /**
     * Logs the calling method.
     */
    static void trace()
    {
        // Index 0 of a fresh Throwable's stack trace is trace itself, so index 1 is the method
        // that called it.
        Log.v(TAG, new Throwable().getStackTrace()[1].toString());
    }

    static void debug(String message)
    {
        Log.d(TAG, message);
    }

    static void error(String message)
    {
        Log.e(TAG, message);
    }

    static void errorException(String message, Exception exception)
    {
        Log.e(TAG, message, exception);
    }

    static void debugException(String message, Exception exception)
    {
        Log.d(TAG, message, exception);
    }
}
