/*
 * Stateless: each call writes one debug line with the method, the url and the numeric status.
 */
package io.jalvato.internal.networking;

import io.jalvato.internal.log.Logger;

/**
 * Writes each finished request with its status into the SDK log, where LogRecorder keeps it.
 */
class RequestLogRecorder {
    void record(ABRequest request, ABResponse response) {
        Logger.d("%s %s -> %d", request.method, request.url, response.status);
    }
}
