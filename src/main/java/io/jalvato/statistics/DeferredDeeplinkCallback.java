/*
 * Runs once for each deferred deep-link answer. It first completes the shared
 * deferredDeeplinkFuture with the link or with null, so waiters are released whatever the outcome,
 * and then records the app state. When there is a link, it also sets
 * DeferredLinkManager.isDeeplink and stores the link in DeepLink before delivering it.
 */
package io.jalvato.statistics;

import android.content.ActivityNotFoundException;

import core.utils.base.text.StringUtils;

import io.jalvato.deeplink.DeepLink;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;
import io.jalvato.internal.networking.ABResponse;
import io.jalvato.statistics.page.AppActiveState;
import io.jalvato.statistics.page.ApplicationStateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the server's answer to the deferred deep-link request of a first run, {"deeplink": "..."}.
 * A link is handed to the app: to the deferred deep-link callback when the app set one, else as an
 * intent started from the launch activity; the run then counts as a deep-link install. Without a
 * link it is a plain install.
 */
class DeferredDeeplinkCallback implements ABRequest.Callback {
    private final DeferredLinkManager manager;
    private final ApplicationStateManager stateManager;

    DeferredDeeplinkCallback(DeferredLinkManager manager, ApplicationStateManager stateManager) {
        this.manager = manager;
        this.stateManager = stateManager;
    }

    @Override
    public void done(ABRequest request, ABResponse response) {
        // Stays null for a failed request, a body that is not JSON, or a deeplink that is missing
        // or JSON null.
        String deeplink = null;
        if (response.isSuccess()) {
            try {
                JSONObject body = new JSONObject(response.body);
                // isNull catches a JSON null, which optString would turn into the text "null"
                // instead of the fallback.
                deeplink = body.isNull("deeplink") ? null : body.optString("deeplink", null);
            } catch (JSONException e) {
                Logger.e("Failed to parse JSON.", e);
            }
        }
        ApplicationStateManager.deferredDeeplinkFuture.complete(deeplink);

        // An empty string counts as no link, so {"deeplink": ""} is recorded as a plain install.
        if (StringUtils.isNullOrEmpty(deeplink)) {
            stateManager.setState(AppActiveState.INSTALL);
            return;
        }

        DeferredLinkManager.isDeeplink = true;
        DeepLink.setDeeplinkUrl(deeplink);
        // When the app has set a callback, it replaces starting an activity, and no intent is
        // built.
        if (DeepLink.deferredDeeplinkCallback != null) {
            DeepLink.deferredDeeplinkCallback.TrackingLinkResponse(deeplink);
        } else {
            try {
                // Started from the manager's stored activity. A link that no activity handles is
                // only logged, and the state is still set to a deep-link install.
                manager.activity.startActivity(DeepLink.createIntent(deeplink));
            } catch (ActivityNotFoundException e) {
                Logger.e("There is no Deeplink URL Path on Your Application. please setting the Path.", e);
            }
        }
        stateManager.setState(AppActiveState.DEEPLINKINSTALL);
    }
}
