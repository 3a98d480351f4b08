/*
 * Forwards an install attribution to the Appboy SDK entirely through reflection, so this class
 * needs no compile-time reference to that SDK. sendAttribution looks up the Appboy singleton for
 * the context and fetches its current user. It then builds an AttributionData from four
 * attribution fields, sets it on that user, and writes three more fields as custom user
 * attributes. Missing values are sent as the text "null", and onInstall does nothing.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.Attribution;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AppboyIntegrator implements Integrator {
    @Override
    public void onInstall(Context context) { }

    /**
     * Maps a null field to the literal text "null" so the reflective calls never get a null
     * argument; for example, a missing "term" is stored as the attribute value "null".
     */
    private String nullToText(String str) {
        if (str == null) {
            return "null";
        } else {
            return str;
        }
    }

    @Override
    public void sendAttribution(Context context, Attribution attribution) {
        try {
            Class<?> appboy = Class.forName("com.appboy.Appboy");
            // getInstance is static, so it is invoked with a null receiver; the singleton it
            // returns is the receiver for getCurrentUser.
            Object appboyInstance = appboy.getMethod("getInstance", Context.class).invoke(null, context);
            Object appboyUser = appboy.getMethod("getCurrentUser").invoke(appboyInstance);

            // AttributionData
            Class<?> attributionDataClass = Class.forName("com.appboy.models.outgoing.AttributionData");
            Constructor<?> attributionDataConstructor = attributionDataClass.getConstructor(String.class, String.class, String.class, String.class);
            // Argument order follows the four-String constructor looked up above: channel,
            // campaign, ad_group, ad_creative.
            Object attributionData = attributionDataConstructor.newInstance(
                    nullToText( attribution.get("channel") ),
                    nullToText( attribution.get("campaign")), 
                    nullToText( attribution.get("ad_group") ), 
                    nullToText( attribution.get("ad_creative") )
            );

            // AppboyUser.setAttributionData()
            Class<?> appboyUserClass = Class.forName("com.appboy.AppboyUser");
            appboyUserClass.getMethod("setAttributionData", attributionDataClass).invoke(appboyUser, attributionData);

            // AppboyUser.setCustomUserAttribute()
            Method setCustomUserAttribute = appboyUserClass.getMethod("setCustomUserAttribute", String.class, String.class);
            setCustomUserAttribute.invoke(appboyUser, "content", nullToText(attribution.get("content")));
            setCustomUserAttribute.invoke(appboyUser, "medium", nullToText(attribution.get("medium")));
            setCustomUserAttribute.invoke(appboyUser, "term", nullToText(attribution.get("term")));

            Logger.d("Sent attribution data to Appboy.");
        } catch (Exception e) {
            // Any failure in the chain lands here, including a missing class or method or an
            // exception thrown inside the SDK; nothing is rethrown, and attributes set before the
            // failure stay set.
            Logger.e("Appboy SDK not found! Please integrate Appboy SDK to your app first.", e);
        }
    }

}
