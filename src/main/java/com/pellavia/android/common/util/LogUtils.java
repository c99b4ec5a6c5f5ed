/*
 * Wraps android.util.Log and builds every tag from "ape-log-" plus either the given string or the
 * simple class name of the given object. The exception helpers drop RequestException entirely and
 * log other throwables as warnings.
 */
package com.pellavia.android.common.util;

import android.util.Log;

import com.pellavia.android.common.exception.RequestException;

public class LogUtils {

    private static String getTag(Object tag) {
        // A String tag is used as is; any other object contributes its class's simple name, so an
        // instance of FooHelper gives "ape-log-FooHelper". A null tag throws NullPointerException
        // at getClass.
        return "ape-log-" + (tag instanceof String ? (String) tag : tag.getClass().getSimpleName());
    }

    public static void debug(Object tag, String message) {
        Log.d(getTag(tag), message);
    }

    public static void debug(Object tag, Throwable th) {
        Log.d(getTag(tag), "", th);
    }

    public static void error(Object tag, String message) {
        Log.e(getTag(tag), message);
    }

    /**
     * With a throwable, a RequestException is not logged and any other throwable is logged as a
     * warning; with none, the message is logged as an error.
     */
    public static void logException(Object tag, String message, Throwable th) {
        if (th != null) {
            if (!(th instanceof RequestException)) {
                warn(tag, message, th);
            }
        } else {
            error(tag, message);
        }
    }

    public static void errorFormatted(Object tag, String format, Object[] args) {
        error(tag, String.format(format, args));
    }

    /**
     * A null throwable logs an empty error message.
     */
    public static void logError(Object tag, Throwable th) {
        if (th != null) {
            if (!(th instanceof RequestException)) {
                warn(tag, th);
            }
        } else {
            Log.e(getTag(tag), "", th);
        }
    }

    public static void info(Object tag, String message) {
        info(tag, message, null);
    }

    public static void info(Object tag, String message, Throwable th) {
        if (th == null) {
            Log.i(getTag(tag), message);
        } else {
            Log.i(getTag(tag), message, th);
        }
    }

    public static void info(Object tag, Throwable th) {
        info(tag, "", th);
    }

    public static void warn(Object tag, String message) {
        Log.w(getTag(tag), message);
    }

    public static void warn(Object tag, String message, Throwable th) {
        Log.w(getTag(tag), message, th);
    }

    public static void warn(Object tag, Throwable th) {
        Log.w(getTag(tag), "", th);
    }

}
