package com.torvelia.host;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertFalse;

/**
 * The start command (README): the app from its Application and launcher activity, or the screen named by
 * -Droute=PATH (with -Dextras=key=value,key=value) or -Ddeeplink=URI; prints the screen's texts and saves its PNG.
 * Without properties it is also the suite's check that the app starts and leaves the splash.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.api();
        String route = System.getProperty("route");
        Activity shown;
        if (route == null || route.isEmpty()) {
            shown = AppHost.start(System.getProperty("deeplink"), Long.getLong("wait", 8000));
        } else {
            Bundle extras = new Bundle();
            for (String pair : System.getProperty("extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
            shown = AppHost.open(route, extras, Long.getLong("wait", 4000));
        }
        File png = AppHost.screenshot(shown, shown.getClass().getSimpleName());
        System.out.println("screen: " + shown.getClass().getName());
        for (String text : AppHost.texts(shown)) System.out.println("  " + text);
        System.out.println("png: " + png.getAbsolutePath());
        assertFalse(shown.isFinishing());
    }
}
