/*
 * Process-wide observable deep link state that starts at IDLE and is put back to IDLE by clear()
 * through setState.
 */
package io.jalvato.statistics;

import io.jalvato.internal.ObserverListWithState;

public class DeepLinkStatus extends ObserverListWithState<DeepLinkStatus.State> {
    public enum State {IDLE, DEEP_LINK_CLICKED}

    private static DeepLinkStatus instance = new DeepLinkStatus();

    DeepLinkStatus() {
        clear();
    }

    public static DeepLinkStatus getInstance() {
        return instance;
    }

    public void clear() {
        setState(DeepLinkStatus.State.IDLE);
    }
}
