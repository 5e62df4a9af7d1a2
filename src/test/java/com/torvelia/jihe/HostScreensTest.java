package com.torvelia.jihe;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.torvelia.content.activity.FirstLaunchSelectGameActivity;
import com.torvelia.base.ExtensionKt;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.activity.JHomeActivity;
import com.torvelia.jihe.activity.JLaunchGuideActivity;
import com.torvelia.jihe.activity.SendEnterActivity;
import com.torvelia.jihe.activity.X5webViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's shell: splash, guide, home and the send entry, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
    }

    @Test
    public void firstLaunchGoesThroughGuideAndGamePickToHome() {
        Activity shown = AppHost.start(null, 3000);
        assertEquals(JLaunchGuideActivity.class, shown.getClass());
        ((ViewPager) shown.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        shown = AppHost.click(shown, R.id.iv_next2_home, 3000);
        assertEquals(FirstLaunchSelectGameActivity.class, shown.getClass());
        shown = AppHost.click(shown, com.torvelia.content.R.id.select_game_item_layout, 3000);
        assertEquals(JHomeActivity.class, shown.getClass());
        assertTrue(shown.getIntent().getBooleanExtra("is_first_enter", false));
        assertTrue(SPUtils.getInstance().getBoolean("first_select_game"));
    }

    @Test
    public void returningUserReachesHomeWithTheDeepLinkPayload() {
        SPUtils.getInstance().put("first_select_game", true);
        Activity shown = AppHost.start("jwhd://jihe.app?level1=2&level2=5", 12000);
        assertEquals(JHomeActivity.class, shown.getClass());
        String transmission = shown.getIntent().getStringExtra("transmission");
        assertTrue(transmission, transmission.contains("\"level1\":\"2\"") && transmission.contains("\"level2\":\"5\""));
    }

    @Test
    public void userAgreementOpensInTheWebPageWithItsTitle() {
        ExtensionKt.openUserAgreement();
        Activity shown = AppHost.follow(null, 2000);
        assertEquals(X5webViewActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("用户协议"));
    }

    @Test
    public void sendEntryOffersArticleAndPost() {
        Activity shown = AppHost.open("/host/activity/sendenter", new Bundle(), 1000);
        assertEquals(SendEnterActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("发文章"));
    }
}
