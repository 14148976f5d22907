/*
 * Builds error messages with stack traces for logging, under a level threshold held in one static
 * field that all callers share. Each logError overload passes Log.ERROR and its text to writeLog;
 * the three-argument form first appends the text from stackTraceToString to the message.
 */
package com.adyen.threeds2.internal.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import protection.strings.table.StringTable;

public final class ThrowableLogger {
    private static int logLevel = Log.ERROR;

    /**
     * Implements the log priority threshold.
     *
     * @param logLevel Log level to apply
     *
     * @throws IllegalArgumentException if the log level is not valid
     */
    public static void setLogLevel(int logLevel) throws IllegalArgumentException  {
        // The accepted range is Log.VERBOSE (2) to Log.ASSERT (7), inclusive: 1 or 8 throws, and 6
        // is stored.
        if (Log.VERBOSE > logLevel || logLevel > Log.ASSERT) {
            throw new IllegalArgumentException(StringTable.get(893) + logLevel);
        }
        ThrowableLogger.logLevel = logLevel;
    }

    public static int logError(final String tag, final String msg) {
        return writeLog(Log.ERROR, tag, msg);
    }

    public static int logError(final String tag, final String msg, final Throwable tr) {
        return writeLog(Log.ERROR, tag, msg + "\n" + stackTraceToString(tr));
    }

    public static String stackTraceToString(final Throwable tr) {
        if (tr == null) {
            // A null throwable yields a fixed table string instead of a trace.
            return StringTable.get(894);
        }
        Throwable cause = tr;
        // Walks the whole cause chain; if any link is an UnknownHostException, a fixed string
        // replaces the full trace.
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return StringTable.get(895);
            }
            cause = cause.getCause();
        }
        final StringWriter sw = new java.io.StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    // Log output is disabled; nothing is written.
    private static int writeLog(int priority, final String tag, final String msg) {
        return 0;
    }
}
