/*
 * The activity is held weakly, so a PageInfo that is kept around does not keep its activity alive.
 * toJson writes name and customInfo through Param.maybePut.
 */
package io.jalvato.statistics.page;

import android.app.Activity;

import io.jalvato.internal.Param;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The page an activity shows, sent with every event as eventData.page: its name and the custom
 * data set for it. The no-argument form stands for "no page yet" and is not trackable.
 */
public class PageInfo {
    WeakReference<Activity> activity;
    boolean isTrackable;
    String name;
    Map<String, Object> customInfo = new HashMap<>();

    PageInfo() {
        // A WeakReference to null keeps the field non-null, so get() can be called without a null
        // check.
        this.activity = new WeakReference<>(null);
    }

    PageInfo(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // The simple class name is used, so two instances of one activity class share a page name.
        this.name = activity.getClass().getSimpleName();
        this.isTrackable = true;
    }

    public JSONObject toJson() {
        return new Param()
                .maybePut("name", name)
                .maybePut("customInfo", customInfo)
                .toJson();
    }
}
