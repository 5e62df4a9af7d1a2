/*
 * Runs the app's process-wide setup when the Tinker application hands its onCreate to this object.
 * Utility, storage, preference and once-tracking helpers, routing, analytics, push and the X5 web
 * engine are set up one after another. A screen-off receiver is registered last, and it starts the
 * keep-alive activity through ScreenManager.
 */
package com.torvelia.jihe.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.torvelia.data.sp.PreferManager;
import com.torvelia.jihe.helper.ScreenManager;
import com.torvelia.jihe.service.JWGetuiIntentService;
import com.torvelia.library.util.StorageExpandUtil;
import com.torvelia.vendor.UmengStatisticsMgr;

import jonathanfinerty.once.Once;

/**
 * The application logic that JBaseApplication (Tinker) creates by name: sets up, once per process,
 * what the screens read from their first call on.
 */
public class JBaseApplicationLike extends DefaultApplicationLike {

    public JBaseApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                long applicationStartElapsedTime, long applicationStartMillisTime,
                                Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every init call receives this Application object, not the delegate itself.
        Application app = getApplication();
        Utils.init(app);
        StorageExpandUtil.init(app);
        PreferManager.initialize(app);
        Once.initialise(app);
        // Routes and route services, such as the JSON serializer, can only be looked up after this
        // call.
        ARouter.init(app);
        // The null third argument passes no push secret.
        UMConfigure.init(app, UMConfigure.DEVICE_TYPE_PHONE, null);
        UmengStatisticsMgr.INSTANCE.init(app);
        PushManager.getInstance().initialize(app);
        // Called after initialize on the same PushManager instance, so push callbacks go to
        // JWGetuiIntentService.
        PushManager.getInstance().registerPushIntentService(app, JWGetuiIntentService.class);
        // No callback is given, so the outcome of the X5 setup is not observed here.
        QbSdk.initX5Environment(app, null);
        // While the screen is off, the one-pixel activity keeps the process in the foreground.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered on the Application and not unregistered in this code, so it stays
                // active for the life of the process.
                ScreenManager.getInstance(context).startKeepLiveActivity();
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
