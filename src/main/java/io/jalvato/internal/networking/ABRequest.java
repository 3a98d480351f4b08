/*
 * Describes an HTTP request as a method, URL and JSON body that callers fill in before sending.
 * callAsync queues a RequestTask on the serial executor, so requests run one at a time in
 * submission order. With no callback given, a DefaultCallback is used. postToMainThread lets
 * package code hand work back to the Android main looper.
 */
package io.jalvato.internal.networking;

import android.os.Handler;
import android.os.Looper;

import io.jalvato.internal.tasks.JalvaToExecutor;

import org.json.JSONObject;

public class ABRequest {
    public static interface Callback {
        public void done(ABRequest request, ABResponse response);
    }

    public String method;
    public String url;
    public JSONObject body;

    private static Handler mainHandler;
    
    static RequestLogRecorder recorder = new RequestLogRecorder();

    public ABRequest(String method, String url) {
        this.method = method;
        this.url = url;
        this.body = new JSONObject();
    }

    public void callAsync() {
        callAsync(new DefaultCallback(this));
    }

    public void callAsync(ABRequest.Callback callback) {
        JalvaToExecutor.runSerialTask(new RequestTask(this, this, callback));
    }

    final void postToMainThread(Runnable r) {
        // The Handler is created on first use and then shared by all requests.
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(r);
    }
}
