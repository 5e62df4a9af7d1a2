/*
 * Lazily created singleton that keeps the application context, so KeepLiveOnepxActivity can be
 * launched from anywhere without holding an activity alive.
 */
package com.torvelia.jihe.helper;

import android.app.Activity;
import android.content.Context;

import com.torvelia.jihe.activity.KeepLiveOnepxActivity;

import java.lang.ref.WeakReference;

public class ScreenManager {
    public static ScreenManager instance;
    private WeakReference<Activity> activityRef;
    private Context mContext;

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenManager(context.getApplicationContext());
        }
        return instance;
    }

    private ScreenManager(Context context) {
        this.mContext = context;
    }

    /**
     * A weak reference lets the activity be garbage collected even while this singleton holds it.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void startKeepLiveActivity() {
        KeepLiveOnepxActivity.launch(this.mContext);
    }
}
