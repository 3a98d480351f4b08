/*
 * Holds the request it was made for; when a response reports failure it logs a warning with the
 * status and that request's url, and on success it does nothing.
 */
package io.jalvato.internal.networking;

import io.jalvato.internal.log.Logger;

/**
 * Callback of requests whose answer nobody waits for: a failure is only logged.
 */
class DefaultCallback implements ABRequest.Callback {
    private final ABRequest request;

    DefaultCallback(ABRequest request) {
        this.request = request;
    }

    @Override
    public void done(ABRequest request, ABResponse response) {
        if (response.isFailed()) {
            Logger.w("Request failed (" + response.status + ") : " + this.request.url);
        }
    }
}
