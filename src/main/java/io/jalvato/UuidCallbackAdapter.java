/*
 * Adapts the UUID callback to an observer-list callback: when the list calls it, the device info's
 * UUID is passed on.
 */
package io.jalvato;

import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.internal.ObserverListWithState;

class UuidCallbackAdapter implements ObserverListWithState.Callback {
    private final JalvaTo.UUIDCallback callback;

    UuidCallbackAdapter(JalvaTo.UUIDCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call() {
        callback.done(DeviceInfo.getInstance().getUUID());
    }
}
