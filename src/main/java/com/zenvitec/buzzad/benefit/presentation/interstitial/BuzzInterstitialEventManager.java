/*
 * Relays interstitial close requests through the shared RxBus. sendAdCloseRequest() publishes a
 * private event type, and every listener registered with registerInterstitialCloseEventListener
 * has its onAdCloseRequest() called for each such event. A static map keeps each listener's
 * subscription so that unregisterInterstitialCloseEventListener can dispose it and stop delivery.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.rxbus.RxEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class BuzzInterstitialEventManager {

    /**
     * Keyed by the listener object itself, so unregistering needs the same instance that was
     * registered. A second registration of one listener replaces its entry, and unregistering an
     * unknown listener does nothing.
     */
    private static HashMap<Object, Disposable> disposables = new HashMap<>();


    public static void registerInterstitialCloseEventListener(final BuzzInterstitialCloseEventListener buzzInterstitialEventListener) {
        Disposable disposable =
                RxBus.INSTANCE.register(InterstitialCloseEvent.class).subscribe(
                        new Consumer<InterstitialCloseEvent>() {
                            @Override
                            public void accept(InterstitialCloseEvent event) throws Exception {
                                buzzInterstitialEventListener.onAdCloseRequest();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends this RxJava subscription after being logged, so
                                // the listener receives no further close events from it.
                                BuzzLog.e("InterstitialAdEventManager", throwable);
                            }
                        });
        disposables.put(buzzInterstitialEventListener, disposable);
    }

    public static void sendAdCloseRequest() {
        RxBus.INSTANCE.publish(new InterstitialCloseEvent());
    }

    public static void unregisterInterstitialCloseEventListener(BuzzInterstitialCloseEventListener buzzInterstitialEventListener) {
        if (disposables.containsKey(buzzInterstitialEventListener)) {
            disposables.get(buzzInterstitialEventListener).dispose();
            disposables.remove(buzzInterstitialEventListener);
        }
    }

    private static class InterstitialCloseEvent extends RxEvent {

    }
}
