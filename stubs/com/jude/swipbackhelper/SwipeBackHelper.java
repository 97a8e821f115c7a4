/*
 * Small working replacement for the SwipeBackHelper library, which no registry serves here: one
 * swipe-back page per activity, from onCreate to onDestroy.
 */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new HashMap<>();

    public static void onCreate(Activity activity) {
        PAGES.put(activity, new SwipeBackPage(activity));
    }

    /** Wraps the activity's content once setContentView has run. */
    public static void onPostCreate(Activity activity) {
        PAGES.get(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return PAGES.get(activity);
    }
}
