/*
 * A bounded in-memory log: record appends and drops the oldest entry beyond MAX_EVENTS,
 * getFullLogs joins the entries one per line, and reportToServer posts that text. record and
 * getFullLogs share the object's lock, so a report never reads the deque halfway through an
 * update.
 */
package io.jalvato.internal.log;

import io.jalvato.Constants;
import io.jalvato.JalvaTo;
import io.jalvato.internal.networking.ABRequest;

import java.util.ArrayDeque;

import org.json.JSONException;

/**
 * Keeps the most recent log entries in memory, so a critical error can be reported to the server
 * together with what led to it.
 */
public class LogRecorder {
    static final int MAX_EVENTS = 100;

    private final ArrayDeque<LogEvent> events = new ArrayDeque<>();

    public synchronized void record(LogEvent event) {
        // At 100 entries, recording a 101st drops the oldest, so the count stays at 100.
        if (events.size() >= MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(event);
    }

    public synchronized String getFullLogs() {
        StringBuilder sb = new StringBuilder();
        for (LogEvent event : events) {
            sb.append(event).append('\n');
        }
        return sb.toString();
    }

    /**
     * Posts the kept entries to the SDK log endpoint of the server. Before init there is no app to
     * report for, so nothing is sent.
     */
    public void reportToServer() throws JSONException {
        if (JalvaTo.appId == null) {
            return;
        }
        // Constants.getHost picks the server, and the app id goes in the path.
        ABRequest request = new ABRequest("POST", Constants.getHost() + "/api/v2/apps/" + JalvaTo.appId + "/sdk-logs");
        request.body.put("sdkVersion", "M_A_v" + Constants.VERSION);
        request.body.put("logs", getFullLogs());
        // Sent asynchronously, so reportToServer returns before any answer arrives.
        request.callAsync();
    }
}
