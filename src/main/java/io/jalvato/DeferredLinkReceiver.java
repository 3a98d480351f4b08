package io.jalvato;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.page.LifecycleTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * Receiver of the Google Play install referrer broadcast.
 *
 * Extra receivers can be listed as meta-data of this receiver; each meta-data value should be
 * the fully qualified name of a class with a no-argument constructor and an
 * onReceive(Context, Intent) method, which is then called with the same broadcast.
 * <pre>
 &lt;receiver
 android:name="io.jalvato.DeferredLinkReceiver"
 android:enabled="true"
 android:exported="true"
 android:permission="com.android.vending.INSTALL_REFERRER" &gt;
 &lt;intent-filter&gt;
 &lt;action android:name="com.android.vending.INSTALL_REFERRER" /&gt;
 &lt;/intent-filter&gt;
 &lt;meta-data android:name="awesome_sauce" android:value="java.package.of.AwesomeClass" />
 &lt;/receiver&gt;
 * </pre>
 *
 * Referrer param is contained in the intent extra in the form of Extra&lt;String, String&gt; referrer.
 */
public class DeferredLinkReceiver extends BroadcastReceiver {

    void dispatchMetaDataReceivers(Context context, Intent intent) {
        try {
            ComponentName ourComponentName = new ComponentName(context, DeferredLinkReceiver.class);
            PackageManager pm = context.getPackageManager();
            ActivityInfo ai;
            ai = pm.getReceiverInfo(ourComponentName, PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;

            if (metaData == null) {
                return;
            }

            // A non-string meta-data value yields a null class name, which fails with
            // NullPointerException and is logged.
            for (String name: metaData.keySet()) {
                try {
                    String ourClassFullName = metaData.getString(name);
                    Class<?> ourClass = Class.forName(ourClassFullName);
                    Constructor ctr = null;
                    // The first declared no-argument constructor is used, made accessible so
                    // non-public ones work. Classes without one are skipped.
                    for (Constructor ctrCurr : ourClass.getDeclaredConstructors()) {
                        if (ctrCurr.getGenericParameterTypes().length == 0) {
                            ctr = ctrCurr;
                            break;
                        }
                    }
                    if (ctr == null) {
                        continue;
                    }
                    ctr.setAccessible(true);
                    Object instance = ctr.newInstance();

                    // getMethod finds only a public onReceive. Failures other than the two caught
                    // below end dispatch for the remaining entries.
                    Method onReceiveInstance = ourClass.getMethod("onReceive", Context.class, Intent.class);
                    onReceiveInstance.invoke(instance, context, intent);
                } catch (ClassNotFoundException | NullPointerException e) {
                    Logger.w(name + " seems not to be a receiver.", e);
                    continue;
                }
            }
        } catch (Throwable ex) {
            // Dispatching to extra receivers is best effort
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A broadcast without extras throws here. That is logged below, and the extra
            // receivers are still dispatched.
            String referrer = intent.getExtras().getString("referrer");

            if (referrer == null) {
                Logger.i("Got a install referrer but Referrer data is null");
                return;
            } else {
                referrer = URLDecoder.decode(referrer, "UTF-8");
                Logger.i("Install Referrer : " + referrer);

                // The referrer is URL-decoded before it completes the future.
                LifecycleTracker.referrerReceiverFuture.complete(referrer);
            }

        } catch (Throwable t) {
            Logger.e("Failed to parse referral URL from Play Store.", t);
        }

        // Runs outside the try so extra receivers get the broadcast even when parsing the referrer
        // fails.
        dispatchMetaDataReceivers(context, intent);
    }
}
