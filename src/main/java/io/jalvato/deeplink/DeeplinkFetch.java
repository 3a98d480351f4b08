/*
 * A Promise that works out the deep link for an intent, doing all of its work in the constructor.
 * Intents that are not fresh VIEW intents with data end through complete(), and links outside the
 * tracking domains resolve at once. For a tracking link, three tasks on one thread request the
 * server, parse the reply and resolve, racing a fallback timer. Any failure or timeout rejects and
 * dispatches the original link, while success resolves with the server link and dispatches it.
 * dispatchDeeplink records the link in DeepLink and marks the app as launched or installed from a
 * deep link.
 */
package io.jalvato.deeplink;

import android.content.Context;
import android.content.Intent;

import core.utils.base.common.RunnableTimerTask;
import core.utils.base.common.ValueHolder;
import core.utils.base.promise.Promise;
import core.utils.base.text.StringUtils;
import core.utils.base.web.UrlUtils;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.internal.networking.ABResponse;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.page.AppActiveState;
import io.jalvato.statistics.page.ApplicationStateManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DeeplinkFetch extends Promise<String> {

    DeeplinkFetch(final Intent intent, final String deviceUuid, final String userAgent, final Context context) {
        // Null here means getDeeplinkFromIntent rejected the intent, so the promise ends without a
        // value.
        String deeplinkFromIntent = getDeeplinkFromIntent(intent);
        if (deeplinkFromIntent == null) {
            complete();
            return;
        }

        final String scheme = Config.getInstance().getScheme();
        final String host = Config.getInstance().getHost();

        // Links outside the tracking domains resolve at once with no request. Jalvato-looking
        // ones are rebuilt onto the configured scheme and host.
        if (!DeepLink.isTrackingLink(deeplinkFromIntent)) {
            String safeDeeplink;
            if (DeepLink.isFromJalvato(deeplinkFromIntent)) {
                safeDeeplink = UrlUtils.createURL(scheme, host, deeplinkFromIntent);
            } else {
                safeDeeplink = deeplinkFromIntent;
            }
            resolve(safeDeeplink);
            return;
        }

        // The marker is written into the caller's intent, so a second DeeplinkFetch for that
        // intent completes without sending another request.
        if (intent.getBooleanExtra("deeplink_fetched", false)) {
            complete();
            return;
        } else {
            intent.putExtra("deeplink_fetched", true);
        }

        // A single thread runs the three submitted tasks strictly in order, so the parse task sees
        // the body stored by the request task; shutdownNow in a failure path drops the tasks still
        // queued, so resolve never follows a reject.
        final ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        final Timer timer = new Timer();
        // Falls back to the link from the intent when the server does not answer in time
        TimerTask rollbackTask = new RunnableTimerTask(() -> {
            // The timer is never cancelled, so this check makes a late firing do nothing once the
            // promise has left NONE.
            if (state != Promise.State.NONE) {
                return;
            }
            reject(DeeplinkError.DEEPLINK_FETCH_TIMEOUT);
            dispatchDeeplink(deeplinkFromIntent, intent, context);
            executor.shutdownNow();
        });
        // The countdown starts before the request is queued, so with the default 3000 ms the
        // request and the parse together must finish within that window.
        timer.schedule(rollbackTask, (long) DeepLink.DEFAULT_TRACKINGLINK_TIMEOUT);

        final ValueHolder<String> serverDeeplinkHolder = new ValueHolder<>();
        executor.submit(() -> {
            try {
                ABResponse response = requestDeeplink(buildServerUrl(deeplinkFromIntent, deviceUuid), userAgent);
                // Only 2xx passes; a 404 or a 302, for example, jumps to the catch and falls back
                // to the intent's link.
                if (200 > response.status || response.status >= 300) {
                    throw new Exception();
                }
                serverDeeplinkHolder.value = response.body;
            } catch (Exception e) {
                reject(DeeplinkError.DEEPLINK_FETCH_OTHER);
                dispatchDeeplink(deeplinkFromIntent, intent, context);
                executor.shutdownNow();
            }
        });

        final ValueHolder<String> deeplinkHolder = new ValueHolder<>();
        executor.submit(() -> {
            try {
                String deeplink = new JSONObject(serverDeeplinkHolder.value).getString("deeplink");
                if (StringUtils.isNullOrEmpty(deeplink)) {
                    throw new Exception();
                }
                deeplinkHolder.value = DeepLink.isFromJalvato(deeplink)
                        ? UrlUtils.createURL(scheme, host, deeplink) : deeplink;
            } catch (Exception e) {
                reject(DeeplinkError.DEEPLINK_FETCH_OTHER);
                dispatchDeeplink(deeplinkFromIntent, intent, context);
                executor.shutdownNow();
            }
        });
        executor.submit(() -> {
            // Reached only when neither earlier task shut the executor down.
            resolve(deeplinkHolder.value);
            dispatchDeeplink(deeplinkHolder.value, intent, context);
        });
    }

    /**
     * Sends an authorized GET with the app token and the given user agent and returns the status
     * with the whole body; the connection is disconnected even when reading throws.
     */
    static ABResponse requestDeeplink(String deferredUrl, String userAgent) throws IOException {
        HttpURLConnection connection = null;
        int responseCode;
        String responseData;
        try {
            URL url = new URL(deferredUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Authorization", "JALVATO-SDK-TOKEN " + JalvaTo.appToken);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Encoding", "utf-8");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setConnectTimeout(DeepLink.DEFAULT_TRACKINGLINK_TIMEOUT);
            connection.setReadTimeout(DeepLink.DEFAULT_TRACKINGLINK_TIMEOUT);

            responseCode = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream because getInputStream throws
            // for them.
            InputStream inputStream = responseCode >= 400 ?
                    connection.getErrorStream() : connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuffer responseText = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) responseText.append(line);
            responseData = responseText.toString();
            bufferedReader.close();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new ABResponse(responseCode, responseData);
    }

    /**
     * Uses the same VIEW, data and history-flag rules as DeepLink.hadOpened, but ignores the
     * jalvato_deeplink extra.
     */
    private static String getDeeplinkFromIntent(Intent intent) {
        if (intent == null) return null;
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.getDataString() != null
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            String deeplinkUrl = intent.getDataString();
            if (StringUtils.isNullOrEmpty(deeplinkUrl)) return null;
            return deeplinkUrl;
        }
        return null;
    }

    /**
     * Passes the link through forceScheme with "https", then adds ad_type=server_to_server_click
     * and device_uuid, in that order; a null UUID is passed through as is.
     */
    static String buildServerUrl(String deeplinkUrl, String deviceUuid) {
        String resultUrl = deeplinkUrl;
        resultUrl = UrlUtils.forceScheme(resultUrl, "https");
        resultUrl = UrlUtils.addParameter(resultUrl, "ad_type", "server_to_server_click");
        resultUrl = UrlUtils.addParameter(resultUrl, "device_uuid", deviceUuid);
        return resultUrl;
    }

    /**
     * Runs on JalvaToExecutor, so the URL and app state change after this method returns; a first
     * run is recorded as DEEPLINKINSTALL and any later run as DEEPLINKLAUNCH.
     */
    final void dispatchDeeplink(final String deeplinkUrl, final Intent intent, final Context context) {
        JalvaToExecutor.run(() -> {
            DeepLink.setDeeplinkUrl(deeplinkUrl);
            if (Config.getInstance().isFirstTime()) {
                ApplicationStateManager.getInstance(context).setState(AppActiveState.DEEPLINKINSTALL);
            } else {
                ApplicationStateManager.getInstance(context).setState(AppActiveState.DEEPLINKLAUNCH);
            }
        });
    }
}
