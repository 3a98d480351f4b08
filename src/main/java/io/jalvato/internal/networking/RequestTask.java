/*
 * A Runnable for a worker thread. send makes a blocking HttpURLConnection call, the request and
 * response are written through ABRequest's shared recorder, and only then is the callback posted
 * through poster. The callback gets either the server's status and body or the shared send-error
 * response.
 */
package io.jalvato.internal.networking;

import android.os.Build;

import io.jalvato.Constants;
import io.jalvato.JalvaTo;
import io.jalvato.internal.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request and hands the response to the callback on the main thread. A request that
 * cannot be sent at all gets ABResponse.ERROR_SEND.
 */
class RequestTask implements Runnable {
    /**
     * In milliseconds, applied separately to connecting and to reading, so each phase may wait
     * about 10 s.
     */
    static final int TIMEOUT = 10000;

    private final ABRequest request;
    /**
     * Only its postToMainThread is used, to move the callback onto the main thread.
     */
    private final ABRequest poster;
    private final ABRequest.Callback callback;

    RequestTask(ABRequest request, ABRequest poster, ABRequest.Callback callback) {
        this.request = request;
        this.poster = poster;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ABResponse response = send();
        // Recorded on the worker thread before the callback is posted, so the log line comes
        // before anything the callback does.
        ABRequest.recorder.record(request, response);
        poster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                callback.done(request, response);
            }
        });
    }

    private ABResponse send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            // The token header is set on every request, GET included.
            connection.setRequestProperty("Authorization", "JALVATO-SDK-TOKEN " + JalvaTo.appToken);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", "Jalvato_Android_SDK/" + Constants.VERSION
                    + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + ")");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            // GET requests carry their data in the url; every other method sends the body.
            if (!"GET".equals(request.method) && request.body != null) {
                // setDoOutput must come before getOutputStream; the body is written as UTF-8 JSON
                // text.
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }

            // getResponseCode finishes sending and waits for the status; a network failure or
            // timeout throws here and lands in the catch.
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null;
            // the check below covers that case.
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (is != null) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = br.readLine()) != null) {
                        // The lines are joined without their line breaks, which leaves the meaning
                        // of a JSON body unchanged.
                        sb.append(line);
                    }
                }
            }
            return new ABResponse(status, sb.toString());
        } catch (Exception e) {
            // Any exception, a malformed url included, becomes the shared send-error response.
            Logger.d("Request to %s failed : %s", request.url, e);
            return ABResponse.ERROR_SEND;
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, after the body has been read.
                connection.disconnect();
            }
        }
    }
}
