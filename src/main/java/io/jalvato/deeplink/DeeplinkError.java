/*
 * Two error kinds that a deeplink fetch rejects with, each exposing a numeric code and a message
 * through ErrorType: a timeout is code 0, and any other failure is code 1.
 */
package io.jalvato.deeplink;

import core.utils.base.common.ErrorType;

public enum DeeplinkError implements ErrorType {
    DEEPLINK_FETCH_TIMEOUT(0, "Timeout error is occurred when fetching deeplink from server"),
    DEEPLINK_FETCH_OTHER(1, "Error is occurred when fetching deeplink");

    private long code;
    private String message;

    DeeplinkError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public long getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
