/*
 * Sends tracking requests for ad placements and, for clicks, opens a deep link chosen by the
 * server or by the caller. Both impression and click move the tracking link onto the configured
 * server host with toHttpsLink and add ad_type and device_uuid query parameters. They then issue a
 * GET through RequestTask on a newly created single-thread executor, so the caller's thread never
 * waits on the network. For clicks, three queued tasks share ValueHolder objects: the request
 * stores the parsed JSON reply, the next task merges its deeplink and fallback into the caller's
 * values, and the last one opens them. Screen size and package name are captured once in the
 * constructor and reused in every User-Agent header.
 */
package io.jalvato;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import io.jalvato.deviceinfo.UuidProvider;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Placement {

    /**
     * Mutable box that lets anonymous Runnables, which can only capture final locals, read and
     * write a value handed from one queued task to the next.
     */
    static class ValueHolder<T> {
        T value;
        ValueHolder() {}
        ValueHolder(T value) {
            this.value = value;
        }
    }

    private class RequestTask {
        /**
         * Performs a blocking GET and returns the status with the whole body, whose lines are
         * joined without their line breaks because readLine drops them. Any exception, including
         * OutOfMemoryError, yields null, so every caller treats null as a failed request.
         */
        private ABResponse sendGetRequest(String targetUrl) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(targetUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // The token is read from JalvaTo on each request rather than captured when the
                // Placement is built.
                urlConnection.setRequestProperty("Authorization", "JALVATO-SDK-TOKEN " + JalvaTo.appToken);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setRequestProperty("Accept-Encoding", "utf-8");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("User-Agent", getUserAgent());
                // This bounds only the connection phase, 2000 ms by default.
                urlConnection.setConnectTimeout(connectTimeout);

                int status = urlConnection.getResponseCode();
                // For status 400 and above the body is read from the error stream, since
                // HttpURLConnection.getInputStream throws for those codes.
                boolean errorFlag = status >= 400;

                InputStream is = errorFlag ? urlConnection.getErrorStream() : urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                String bodyString = sb.toString();
                Logger.d("body : " + sb);

                ABResponse response = new ABResponse(status, bodyString);

                return response;
            } catch (OutOfMemoryError e) {
                Logger.wtf("Out of memory error occurred.", e);
                return null;
            } catch (Exception e) {
                Logger.d("Exception : " + e);
                return null;
            } finally {
                // Runs after success and failure alike, once the body has been fully read or the
                // request has failed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    private int connectTimeout = 2000;
    private Context context;
    private UuidProvider uuidProvider;
    private int screenWidth;
    private int screenHeight;
    private String packageName;

    /**
     * Screen size and package name are computed once here and never refreshed, so the User-Agent
     * reports the values seen at construction.
     */
    Placement(Context context) {
        this.context = context;
        this.uuidProvider = new UuidProvider(context);

        initScreenSize(context);
        loadPackageName(context);
    }

    public void click(String trackingLink) {
        click(trackingLink, null, null);
    }

    /**
     * Each impression creates its own executor. The reply is only checked for a 2xx status and for
     * being JSON, and every failure is just logged, so the caller gets no result.
     */
    public void impression(String trackingLink) {
        trackingLink = toHttpsLink(trackingLink);

        String deviceUuid = getDeviceUuid();
        // Below API 11 the link is sent without ad_type and device_uuid, because appendQueryParams
        // relies on Uri.getQueryParameterNames, which was added in API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            trackingLink = appendQueryParams(trackingLink, "view", deviceUuid);
        }

        final ValueHolder<String> urlHolder = new ValueHolder<>(trackingLink);

        Executor impressionExecutor = Executors.newSingleThreadExecutor();

        impressionExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask task = new RequestTask();
                ABResponse response;
                try {
                    response = task.sendGetRequest(urlHolder.value);
                } catch (Exception e) {
                    Logger.e("Request failed - ", e);
                    return;
                }

                if (response == null) {
                    Logger.e("response body is null");
                    return;
                }

                // Only statuses from 200 to 299 inclusive are accepted.
                if (!(200 <= response.status & response.status < 300)) {
                    Logger.e("server response is not 200..<300");
                    return;
                }

                try {
                    JSONObject responseJson = new JSONObject(response.body);
                } catch (JSONException ex) {
                    Logger.e("server response is not JSON");
                }
            }
        });
    }

    public void click(String trackingLink, String deeplink) {
        click(trackingLink, deeplink, null);
    }

    /**
     * Returns false when parsing or starting the activity throws, for example when no installed
     * app handles the URI, so the caller can try the fallback. NEW_TASK is needed because the
     * stored context may not be an Activity.
     */
    private boolean openDeepLink(String deeplink) {
        try {
            Intent activity = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void click(String trackingLink, String deeplink, String fallback) {
        if (trackingLink == null) {
            Logger.w("TrackingLink is a nonnull value");
        }
        trackingLink = toHttpsLink(trackingLink);

        String deviceUuid = getDeviceUuid();
        if (Build.VERSION.SDK_INT >= 11) {
            // Clicks are tagged "server_to_server_click", while impressions use "view".
            trackingLink = appendQueryParams(trackingLink, "server_to_server_click", deviceUuid);
        }

        final ValueHolder<String> urlHolder = new ValueHolder<>(trackingLink);

        // Filled by the first task. It stays null when the request fails, the status is not 2xx or
        // the body is not JSON, and in that case the second task keeps the caller's deeplink and
        // fallback.
        final ValueHolder<JSONObject> responseHolder = new ValueHolder<>();

        // The three tasks run in order on the same single-thread executor
        Executor clickExecutor = Executors.newSingleThreadExecutor();

        clickExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RequestTask task = new RequestTask();
                ABResponse response;
                try {
                    response = task.sendGetRequest(urlHolder.value);
                } catch (Exception e) {
                    Logger.e("Request failed - ", e);
                    return;
                }

                if (response == null) {
                    Logger.e("response body is null");
                    return;
                }

                if (!(200 <= response.status & response.status < 300)) {
                    Logger.e("server response is not 200..<300");
                    return;
                }

                JSONObject responseJson;
                try {
                    responseJson = new JSONObject(response.body);
                } catch (JSONException e) {
                    responseJson = null;
                    Logger.e("server response is not JSON");
                }
                responseHolder.value = responseJson;
            }
        });

        final ValueHolder<String> deeplinkHolder = new ValueHolder<>(deeplink);
        final ValueHolder<String> fallbackHolder = new ValueHolder<>(fallback);

        // Because the executor has a single thread, this starts only after the request task has
        // finished and stored its result, so it reads responseHolder without extra
        // synchronization.
        clickExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject responseData = responseHolder.value;
                if (responseData != null) {
                    // A 2xx JSON reply without "deeplink" or "fallback" keeps the caller's value.
                    deeplinkHolder.value = responseData.optString("deeplink", deeplinkHolder.value);
                    fallbackHolder.value = responseData.optString("fallback", fallbackHolder.value);
                }
            }
        });

        // Queued without any condition, so the links are opened even when the request failed. In
        // that case the caller's deeplink and fallback are used.
        clickExecutor.execute(new Runnable() {
            @Override
            public void run() {
                openLinkOrFallback(deeplinkHolder.value, fallbackHolder.value);
            }
        });
    }

    /**
     * Example: Jalvato_Android_SDK/1.7.3 (Android 10; maker; locale en-US; timezone UTC; width
     * 1080; height 2340; com.example.app)
     */
    private String getUserAgent() {
        // Built again for each request, so locale and time zone follow the current defaults. A
        // locale with no country gives "en-", for example.
        StringBuilder sb = new StringBuilder();
        sb.append("Jalvato_Android_SDK/1.7.3");
        sb.append(" (Android " + android.os.Build.VERSION.RELEASE + "; ");
        sb.append(android.os.Build.MANUFACTURER + "; ");
        sb.append("locale " + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + "; ");
        sb.append("timezone " + TimeZone.getDefault().getID() + "; ");
        sb.append("width " + screenWidth + "; ");
        sb.append("height " + screenHeight + "; ");
        sb.append(packageName + ")");

        Logger.d("getUserAgent : " + sb.toString());
        return sb.toString();
    }

    /**
     * Prefers the full physical size. API 17 and above uses getRealSize, and API 14 to 16 calls
     * getRawWidth and getRawHeight through reflection. Otherwise, or when reflection throws, it
     * uses the application display area from getMetrics.
     */
    private void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // metrics is filled before this branch, but it is only read by the last fallback.
        if (Build.VERSION.SDK_INT >= 17) {
            Point realSize = new Point();
            display.getRealSize(realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
            return;
        }
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                Method methodForWidth = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) methodForWidth.invoke(display);
                Method methodForHeight = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) methodForHeight.invoke(display);
                return;
            } catch (Exception e) {
            }
        }

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    // Replaces the scheme and the host with those of the server host (Constants.getHost())
    private String toHttpsLink(String inputString) {
        // For example, an http link becomes https when the server host uses https. Its host,
        // followed by a slash, is replaced by the server's encoded authority, port included. The
        // host is swapped only when a slash follows it, so a link with no path keeps its own host.
        Uri inputUri = Uri.parse(inputString);
        Uri serverUri = Uri.parse(Constants.getHost());
        String outputString = inputUri.toString();

        String pattern1 = inputUri.getScheme() + ":";
        outputString = outputString.replaceFirst(pattern1, serverUri.getScheme() + ":");

        String pattern2 = "//" + inputUri.getHost() + "/";
        outputString = outputString.replaceFirst(pattern2, "//" + serverUri.getEncodedAuthority() + "/");

        return outputString;
    }

    /**
     * Rebuilds the query from a map, so the added ad_type and device_uuid replace any incoming
     * parameters of the same name. A repeated key keeps only its first value, and output order
     * follows HashMap iteration. For example, a=1&ad_type=x with "view" gives a=1, ad_type=view
     * and device_uuid set to the uuid, in some order.
     */
    private String appendQueryParams(String trackingLink, String adType, String deviceUuid) {
        Uri linkUri = Uri.parse(trackingLink);

        Set<String> queryParams = linkUri.getQueryParameterNames();
        Uri.Builder builder = linkUri.buildUpon().clearQuery();
        Map<String, String> params = new HashMap<>();
        for (String key : queryParams) {
            params.put(key, linkUri.getQueryParameter(key));
        }

        params.put("ad_type", adType);
        params.put("device_uuid", deviceUuid);

        for (String key : params.keySet()) {
            // String.valueOf turns a null device uuid into the text "null".
            builder.appendQueryParameter(key, String.valueOf(params.get(key)));
        }

        Uri finalUri = builder.build();
        String encodedLink = finalUri.toString();
        // The builder's percent-encoding is kept, so reserved characters in values stay escaped.
        return encodedLink;
    }

    /**
     * The fallback is tried only when the deeplink could not be opened, and the fallback's own
     * result is ignored.
     */
    final void openLinkOrFallback(String deeplink, String fallback) {
        try {
            boolean openDeepLinkSuccess = openDeepLink(deeplink);
            if (!openDeepLinkSuccess) {
                openDeepLink(fallback);
            }
        } catch (Exception e) {
            Logger.d("exception : " + e);
        }
    }

    /**
     * Returns null when no provider is set, and appendQueryParams then sends the literal "null".
     */
    private String getDeviceUuid() {
        if (uuidProvider == null) {
            return null;
        } else {
            return uuidProvider.uuid;
        }
    }

    /**
     * When the package lookup throws, it uses the context's own package name instead.
     */
    private void loadPackageName(Context context) {
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception ex) {
            packageName = context.getPackageName();
        }
    }
}
