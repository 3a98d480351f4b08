/*
 * Fetches install referrer details from the Play Install Referrer library purely by reflection, so
 * a host app without that library only gets a logged warning. setInstalledReferrer builds a client
 * and starts its connection with a dynamic Proxy acting as the state listener. When setup
 * finishes, the handler copies the click time, install-begin time and referrer string into Config
 * and saves it. Each handled outcome (success, disconnect or a caught reflective failure)
 * completes LifecycleTracker.installDataFuture so waiters can proceed.
 */
package io.jalvato.deviceinfo;

import android.content.Context;

import io.jalvato.Config;
import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.page.LifecycleTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class InstallReferrerProvider {

    private static Context context;
    private static InstallReferrerProvider instance;

    public void setInstalledReferrer(Context context) {
        try {
            Class<?> installReferrerClientClass = Class.forName("com.android.installreferrer.api.InstallReferrerClient");

            Object builder = installReferrerClientClass.getMethod("newBuilder", Context.class).invoke(null, context);
            // The built client is held in a final variable so the listener handler can call
            // getInstallReferrer on it later.
            final Object installReferObject = builder.getClass().getMethod("build").invoke(builder);

            InvocationHandler installReferrerStateListenerHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // Methods are matched by name only, and the setup response code in args is not
                    // read. The details are therefore requested whatever the code, and a failing
                    // request lands in the catch below, which still completes the future.
                    if (m.getName().equals("onInstallReferrerSetupFinished")) {
                        try {
                            Class<?> installReferrerResponseClass = Class.forName("com.android.installreferrer.api.ReferrerDetails");

                            Object referrerDetails = installReferObject.getClass().getMethod("getInstallReferrer").invoke(installReferObject);

                            Method getReferrerClickTimestampSeconds = installReferrerResponseClass.getMethod("getReferrerClickTimestampSeconds");
                            Method getInstallBeginTimestampSeconds = installReferrerResponseClass.getMethod("getInstallBeginTimestampSeconds");
                            Method getInstallReferrer = installReferrerResponseClass.getMethod("getInstallReferrer");

                            // Values go in as the objects returned by reflection, two boxed
                            // timestamps and a string, and are persisted by the save call that
                            // follows.
                            Config.getInstance().put("ReferrerClickTimestampSeconds", getReferrerClickTimestampSeconds.invoke(referrerDetails));
                            Config.getInstance().put("InstallBeginTimestampSeconds", getInstallBeginTimestampSeconds.invoke(referrerDetails));
                            Config.getInstance().put("InstallReferrer", getInstallReferrer.invoke(referrerDetails));

                            Config.getInstance().save();
                            LifecycleTracker.installDataFuture.complete();
                        } catch (Exception e) {
                            Logger.w("ReferrerDetails Remote Exception : " + e.toString());
                            LifecycleTracker.installDataFuture.complete();
                        }
                    } else if (m.getName().equals("onInstallReferrerServiceDisconnected")) {
                        Logger.w("onInstallReferrerServiceDisonnected");
                        LifecycleTracker.installDataFuture.complete();
                    }
                    // Both listener methods return void, so null is a valid result for them.
                    return null;
                }
            };

            // The proxy uses the listener interface's own class loader and implements only that
            // interface.
            Object installReferrerStateListenerProxy = Proxy.newProxyInstance(
                    Class.forName("com.android.installreferrer.api.InstallReferrerStateListener").getClassLoader(),
                    new Class[]{Class.forName("com.android.installreferrer.api.InstallReferrerStateListener")},
                    installReferrerStateListenerHandler);


            // Referrer results are delivered later through the proxy's callbacks, not by this
            // call.
            installReferrerClientClass.getMethod("startConnection", Class.forName("com.android.installreferrer.api.InstallReferrerStateListener"))
                    .invoke(installReferObject, installReferrerStateListenerProxy);
        } catch (ClassNotFoundException e) {
            Logger.w("ClassNotFoundException : " + e.toString());
            LifecycleTracker.installDataFuture.complete();
        } catch (NoSuchMethodException e) {
            Logger.w("NoSuchMethodException : " + e.toString());
            LifecycleTracker.installDataFuture.complete();
        } catch (IllegalAccessException e) {
            Logger.w("IllegalAccessException : " + e.toString());
            LifecycleTracker.installDataFuture.complete();
        } catch (InvocationTargetException e) {
            Logger.w("InvocationTargetException : " + e.toString());
            LifecycleTracker.installDataFuture.complete();
        }
    }
}
