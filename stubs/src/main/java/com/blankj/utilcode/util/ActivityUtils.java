// Replacement for utilcode's ActivityUtils (com.blankj 1.30.7 is AndroidX-only): the top activity, as the app asks for it.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity most recently started or resumed that is still alive, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
        for (Iterator<Activity> it = Utils.ACTIVITIES.descendingIterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return fromActivityThread();
    }

    /** Activities created before Utils began tracking: the resumed one among ActivityThread's records. */
    private static Activity fromActivityThread() {
        try {
            ActivityThread thread = ActivityThread.currentActivityThread();
            Field field = ActivityThread.class.getDeclaredField("mActivities");
            field.setAccessible(true);
            Activity any = null;
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) continue;
                if (!pausedField.getBoolean(record)) return activity;
                any = activity;
            }
            return any;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
