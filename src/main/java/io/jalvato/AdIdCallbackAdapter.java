/*
 * Adapts the ad-id callback to an observer-list callback: when the list calls it, the device
 * info's limited-ad-tracking value is passed on.
 */
package io.jalvato;

import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.internal.ObserverListWithState;

class AdIdCallbackAdapter implements ObserverListWithState.Callback {
    private final JalvaTo.ADIDCallback callback;

    AdIdCallbackAdapter(JalvaTo.ADIDCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call() {
        callback.done(DeviceInfo.getInstance().getLimitedAdTracking());
    }
}
