package com.torvelia.jihe;

import android.app.Activity;
import android.os.Bundle;

import com.torvelia.host.AppHost;
import com.torvelia.jihe.activity.SendEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's shell, reached the way the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    @Test
    public void sendEntryOffersArticleAndPost() {
        Activity shown = AppHost.open("/host/activity/sendenter", new Bundle(), 1000);
        assertEquals(SendEnterActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("发文章"));
    }
}
