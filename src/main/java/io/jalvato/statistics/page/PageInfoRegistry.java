/*
 * Keeps one PageInfo per activity class name and a current-page selection. register() creates or
 * refreshes an entry holding a weak reference to the activity, and setCurrentPage() selects that
 * entry. The current-page getters and setters then act on the selection. An activity class must be
 * registered before it is made current.
 */
package io.jalvato.statistics.page;

import android.app.Activity;

import io.jalvato.internal.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageInfoRegistry {
    /**
     * Starts as an empty PageInfo, so current-page calls work before any page is selected.
     */
    PageInfo currentPage = new PageInfo();
    /**
     * Keyed by fully qualified class name, so all instances of one activity class share an entry.
     */
    Map<String, PageInfo> pageInfos = new HashMap<>();

    public Activity getCurrentActivity() {
        if (currentPage == null) {
            throw new IllegalStateException("You need to set current page first.");
        }
        // The weak reference returns null once the activity has been garbage collected.
        return currentPage.activity.get();
    }

    public JSONObject getCurrentPageData() {
        if (currentPage != null) {
            return currentPage.toJson();
        }
        return new JSONObject();
    }

    /**
     * Activities that were never registered are reported as not trackable.
     */
    public boolean isTrackable(Activity activity) {
        PageInfo pageInfo = pageInfos.get(activity.getClass()
                .getName());
        if (pageInfo != null) {
            return pageInfo.isTrackable;
        }
        return false;
    }

    public void register(Activity activity) {
        PageInfo pageInfo = pageInfos.get(activity.getClass()
                .getName());
        if (pageInfo == null) {
            pageInfo = new PageInfo(activity);
            pageInfos.put(activity.getClass()
                    .getName(), pageInfo);
        }
        // Runs for both new and existing entries, pointing the entry at the newest activity
        // instance.
        pageInfo.activity = new WeakReference<>(activity);
    }

    public void setCurrentPage(Activity activity) {
        PageInfo pageInfo = pageInfos.get(activity.getClass()
                .getName());
        // An unregistered activity is logged, but currentPage is still set to null. After that,
        // getCurrentActivity and both current-page setters throw IllegalStateException, and
        // getCurrentPageData returns an empty object.
        if (pageInfo == null) {
            Logger.e("PageInfo is not registered.");
        }
        this.currentPage = pageInfo;
    }

    public void setCurrentPageData(String category, Object data) {
        if (currentPage == null) {
            throw new IllegalStateException("You need to set current page first.");
        }
        currentPage.customInfo.put(category, data);
    }

    public void setCurrentPageName(String name) {
        if (currentPage == null) {
            throw new IllegalStateException("You need to set current page first.");
        }
        currentPage.name = name;
    }

}
