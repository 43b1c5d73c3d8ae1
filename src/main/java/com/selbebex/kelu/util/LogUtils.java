/*
 * Offers two logging routes. Methods ending in WithTag, plus warn and error, send the tag and
 * message to the shared AppLogger at a LogLevel. The one-letter methods write to android.util.Log,
 * either directly or by delegating to another overload, and their Class overloads use the class's
 * simple name as the tag.
 */
package com.selbebex.kelu.util;

import android.util.Log;

import com.selbebex.kelu.log.AppLogger;
import com.selbebex.kelu.log.LogLevel;

public class LogUtils {

    /**
     * Obtained once when LogUtils is first loaded, so every AppLogger-based method writes through
     * the same instance.
     */
    private static final AppLogger logger = AppLogger.getInstance();


    public static void debugWithTag(String tag, String msg) {
        // Tag and message are joined with one space, so ("Net", "timeout") is logged as "Net
        // timeout".
        logger.log(LogLevel.DEBUG, tag + " " + msg);
    }

    public static void d(Class<?> clazz, String msg) {
        // Prefixing an empty string turns a null msg into the text "null" instead of passing null
        // on.
        d(clazz.getSimpleName(), "" + msg);
    }

    public static void d(String logTag, String msgFormat) {
        e(logTag, "" + msgFormat);
    }

    public static void errorWithTag(String tag, String msg) {
        logger.log(LogLevel.ERROR, tag + " " + msg);
    }

    public static void error(String tag, String msg, Exception exception) {
        // The only AppLogger method here that passes an exception along with the message.
        logger.log(LogLevel.ERROR, tag + " " + msg, exception);
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), "" + msg);
    }

    public static void e(String logTag, String msgFormat) {
        Log.e(logTag, "" + msgFormat);
    }

    public static void e(String logTag, String msgFormat, Throwable t) {
        Log.e(logTag, "" + msgFormat, t);
    }

    public static void infoWithTag(String tag, String msg) {
        logger.log(LogLevel.INFO, tag + " " + msg);
    }

    public static void i(Class<?> clazz, String msg) {
        i(clazz.getSimpleName(), "" + msg);
    }

    public static void i(String logTag, String msgFormat) {
        e(logTag, "" + msgFormat);
    }

    public static void i(String logTag, String msgFormat, Throwable t) {
        Log.i(logTag, "" + msgFormat, t);
    }

    public static void v(Class<?> clazz, String msg) {
        v(clazz.getSimpleName(), "" + msg);
    }

    public static void v(String logTag, String msgFormat) {
        Log.v(logTag, "" + msgFormat);
    }

    public static void warn(String tag, String msg) {
        logger.log(LogLevel.WARN, tag + " " + msg);
    }

    public static void w(Class<?> clazz, String msg) {
        // Unlike the other Class overloads, this calls Log.w directly instead of going through the
        // String overload.
        Log.w(clazz.getSimpleName(), "" + msg);
    }

    public static void w(String logTag, String msgFormat) {
        e(logTag, "" + msgFormat);
    }
}
