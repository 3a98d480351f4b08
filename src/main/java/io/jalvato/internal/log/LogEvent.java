/*
 * A log entry stamped with the wall-clock time at construction. setErrorInfo may attach a stack
 * trace, and toString renders the entry as one line, followed by the trace if one is attached.
 */
package io.jalvato.internal.log;

import android.util.Log;

/**
 * One log entry kept by LogRecorder: level, message, time and, for errors, the stack trace.
 */
public class LogEvent {
    final String level;
    final String message;
    final long timestamp;
    String errorInfo;

    public LogEvent(String level, String message) {
        this.level = level;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    public LogEvent setErrorInfo(Throwable error) {
        // A null error leaves any earlier trace in place; the method returns this for chaining.
        if (error != null) {
            errorInfo = Log.getStackTraceString(error);
        }
        return this;
    }

    @Override
    public String toString() {
        // For example "123 [E] Boom", with the trace on the lines after it.
        String line = timestamp + " [" + level + "] " + message;
        return errorInfo == null ? line : line + "\n" + errorInfo;
    }
}
