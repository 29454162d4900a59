/*
 * Keeps a static list shared by every caller, so pages registered from anywhere in the process can
 * be finished together.
 */
package com.mellania.ejianli.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组页面，便于一次全部关闭。页面在 onCreate 里 addActivity，在 onDestroy 里 removeActivity。
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // The contains check stops one activity from being listed twice when addActivity is called
        // again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有记录的页面并清空记录
     */
    public static void finishAll() {
        // The loop runs over a copy, so removeActivity calls made during the loop cannot break the
        // iteration; pages already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
