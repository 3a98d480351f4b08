/*
 * Turns the asynchronous service-binding callback into a blocking call. onServiceConnected
 * completes a future with the binder, and waitForServiceConnected waits up to
 * SERVICE_CONNECT_TIMEOUT (ten seconds) for it. A caller binds with this object first and then
 * waits; disconnects are ignored.
 */
package io.jalvato.deviceinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.jalvato.internal.tasks.CompletableFuture;

import java.util.concurrent.TimeUnit;

class AdvertisingIdServiceConnection implements ServiceConnection {

    private static final long SERVICE_CONNECT_TIMEOUT = 10000L;

    private final CompletableFuture<IBinder> serviceFuture = new CompletableFuture<>();

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        serviceFuture.complete(service);
    }

    public final IBinder waitForServiceConnected() throws InterruptedException {
        return serviceFuture.get(SERVICE_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
