/*
 * Writes each message both to an in-memory LogRecorder and to Android logcat under the tag
 * "JalvaTo". Every level records its event before any logcat filtering, so getFullLogs also holds
 * debug and verbose lines that logcat left out. Debug output reaches logcat only when
 * JalvaTo.isAppDebuggable is set, and wtf also asks the recorder to report to the server.
 */
package io.jalvato.internal.log;

import android.util.Log;

import io.jalvato.JalvaTo;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatFlagsException;

public class Logger {

    static LogRecorder recorder = new LogRecorder();

    public static void d(String message, Object... args) {
        try {
            // On any format error the raw, unformatted message is kept and logged.
            message = String.format(message, args);
        } catch (Exception ignored) { /* all error formats are ignored. */ }


        recorder.record(new LogEvent("debug", message));

        // This check only suppresses logcat output; the event was already recorded above.
        if (!JalvaTo.isAppDebuggable) {
            return;
        }

        Log.d("JalvaTo", message);
    }

    public static void e(String message, Throwable e) {
        // The throwable goes into the recorded event through setErrorInfo, so the stored log
        // carries it and not only logcat.
        recorder.record(new LogEvent("error", message).setErrorInfo(e));
        Log.e("JalvaTo", message, e);
    }

    public static String getFullLogs() {
        return recorder.getFullLogs();
    }

    public static void i(String message, Object... args) {
        try {
            message = String.format(message, args);
        } catch (MissingFormatArgumentException ignored) {
            /* missing arguments keep the unformatted message */
        } catch (UnknownFormatFlagsException e) {
            // Unlike d, a malformed pattern here replaces the message with the exception text
            // instead of keeping the original.
            message = e.getMessage();
        } catch (Exception e) {
            message = e.getMessage();
        }

        recorder.record(new LogEvent("info", message));

        Log.i("JalvaTo", message);
    }

    public static void v(String message, Object... args) {
        try {
            message = String.format(message, args);
        } catch (MissingFormatArgumentException ignored) {
            /* missing arguments keep the unformatted message */
        } catch (Exception e) {
            message = e.getMessage();
        }

        recorder.record(new LogEvent("verbose", message));

		// Verbose output goes to logcat only with JalvaTo.isDebugMode, while d checks
		// isAppDebuggable.
		if (!JalvaTo.isDebugMode) {
			return;
		}

		Log.v("JalvaTo", message);
    }

    public static void w(String message) {
        recorder.record(new LogEvent("warning", message));

        Log.w("JalvaTo", message);
    }

    public static void wtf(String message, Throwable e) {
        recorder.record(new LogEvent("critical", message).setErrorInfo(e));

        Log.e("JalvaTo", message, e);

        try {
            // Reporting errors are caught and logged at debug level rather than propagated to the
            // caller of wtf.
            recorder.reportToServer();
        } catch (Exception e2) {
            d("Log event get err during repot TO server");
        }
    }

    public static void w(String message, Throwable e) {
        recorder.record(new LogEvent("warning", message).setErrorInfo(e));

        // Only logcat gets the "Warning: " prefix; the recorded event keeps the bare message.
        Log.w("JalvaTo", "Warning: " + message, e);
    }

    public static void e(String s) {
        recorder.record(new LogEvent("error", s));
        Log.e("JalvaTo", s);
    }
}
