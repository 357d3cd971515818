/*
 * Keeps one process-wide map from a caller-chosen name to an activity. putActivity under an
 * existing name replaces the earlier entry, and removeActivity drops it. An entry holds its
 * activity until it is removed.
 */
package com.ky.com.usdk.tool;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's open activities by name.
 */
public class ActivityTaskManager {

    private static final ActivityTaskManager instance = new ActivityTaskManager();
    private final Map<String, Activity> activities = new HashMap<String, Activity>();

    public static ActivityTaskManager getInstance() {
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }
}
