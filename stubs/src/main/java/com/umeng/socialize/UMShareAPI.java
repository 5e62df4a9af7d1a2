// Stand-in for Umeng share's UMShareAPI (outside service, not rebuilt): third-party sign-in answered from a settable identity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Every platform counts as installed. getPlatformInfo answers, on the main thread, onStart and then onComplete
 * with the identity map (uid, name, iconurl, gender ...) set for that platform through {@link #setPlatformInfo},
 * or onCancel when none is set (as if the user backed out of the other app).
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> IDENTITIES = new EnumMap<>(SHARE_MEDIA.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Sets (or with null clears) the account the platform's app signs in with. */
    public static synchronized void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> info) {
        if (info == null) IDENTITIES.remove(platform);
        else IDENTITIES.put(platform, new HashMap<>(info));
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> info;
        synchronized (UMShareAPI.class) {
            info = IDENTITIES.containsKey(platform) ? new HashMap<>(IDENTITIES.get(platform)) : null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (info == null) listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                else listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
            }
        });
    }

    /** Drops the app's authorisation with the platform; the listener (may be null) hears onComplete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** Results of the platforms' screens: the stand-in opens none, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
