/*
 * Holds an HTTP status and body text. ERROR_NO_NETWORK (1000) and ERROR_SEND (2000) count as
 * failed because isFailed means status above 400, while exactly 400 is neither success nor failed.
 */
package io.jalvato.internal.networking;

public class ABResponse {
    // Error response that did not actually receive.
    public static final ABResponse ERROR_NO_NETWORK = new ABResponse(1000);
    public static final ABResponse ERROR_SEND = new ABResponse(2000);

    public int status;
    public String body;

    public ABResponse(int status) {
        this.status = status;
    }

    public ABResponse(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public boolean isSuccess() {
        return this.status == 200;
    }

    public boolean isFailed() {
        return this.status > 400;
    }
}
