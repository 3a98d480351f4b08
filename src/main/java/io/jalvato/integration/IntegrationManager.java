/*
 * Keeps a static, process-wide list of Integrator instances and passes install notices and
 * attributions to each one in registration order. Registration does not check for duplicates, so
 * an integrator added twice is called twice.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.statistics.Attribution;

import java.util.ArrayList;
import java.util.List;

public class IntegrationManager {
    static List<Integrator> integrators = new ArrayList<Integrator>();
    public static Integrator getIntegratorByClass(Class<? extends Integrator> clazz){
        for (Integrator i : integrators){
            // Matches the exact class, so subclasses of clazz are not returned; the first
            // registered match wins, and null means none matched.
            if (i.getClass().equals(clazz))
                return i;
        }
        return null;
    }

    public static void notifyInstalled(Context context){
        for (Integrator i : integrators){
            i.onInstall(context);
        }
    }
    public static void registerIntegration(Integrator i){
        integrators.add(i);
    }
    public static void sendAttribution(Attribution attribution, Context context){
        for (Integrator i : integrators){
            i.sendAttribution(context, attribution);
        }
    }
    public static void unregisterAll(){
        integrators.clear();
    }
}
