package com.torvelia.jihe;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvelia.content.activity.FirstLaunchSelectGameActivity;
import com.igexin.sdk.PushManager;
import com.torvelia.base.ExtensionKt;
import com.torvelia.base.event.bean.NetworkType;
import com.torvelia.base.service.ShortcutBadgeIntentService;
import com.torvelia.data.db.post.LocalUploadEntity;
import com.torvelia.data.db.post.PostDBTools;
import com.torvelia.data.manager.DeviceInfoMgr;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.content.CommentJsonContent;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.activity.JHomeActivity;
import com.torvelia.jihe.activity.KeepLiveOnepxActivity;
import com.torvelia.jihe.activity.JLaunchGuideActivity;
import com.torvelia.jihe.activity.SendEnterActivity;
import com.torvelia.jihe.activity.X5webViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's shell: splash, guide, home and the send entry, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class HostScreensTest {

    private String api;

    @Before
    public void setUp() {
        api = AppHost.api();
    }

    @After
    public void tearDown() {
        AppHost.close();
    }

    @Test
    public void firstLaunchGoesThroughGuideAndGamePickToHome() {
        // No first_select_game flag is set, so within 3 s the splash is expected to end on the
        // guide.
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
    public void returningUserSeesTheAdCountdownAndSkipsToHomeWithTheAd() {
        SPUtils.getInstance().put("first_select_game", true);
        // With a wait of 0, follow's loop never runs, so this returns the splash itself; the pump
        // that follows lets its countdown run.
        Activity splash = AppHost.start(null, 0);
        AppHost.pump(3500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ly_ad).getVisibility());
        // Matches a two-digit count starting with 0, then a space and the label, for example "03 "
        // followed by the label.
        assertTrue(AppHost.texts(splash).toString(), AppHost.texts(splash).stream().anyMatch(t -> t.matches("0\\d 跳过")));
        splash.findViewById(R.id.tv_count_skip).performClick();
        AppHost.pump(300);
        assertTrue(splash.isFinishing());
        // Follows from the splash, so if nothing starts within 3 s the splash itself comes back
        // and the cast fails.
        JHomeActivity home = (JHomeActivity) AppHost.follow(splash, 3000);
        assertTrue(home.advertise.getImg_path().contains("/files/img"));
    }

    @Test
    public void returningUserReachesHomeWithTheDeepLinkPayload() {
        SPUtils.getInstance().put("first_select_game", true);
        // The wait of 0 builds only the splash, and nothing follows it afterwards. The intent it
        // starts stays queued, so getNextStartedActivity reads it without building home.
        AppHost.start("jwhd://jihe.app?level1=2&level2=5", 0);
        AppHost.pump(8000);
        Intent home = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(JHomeActivity.class.getName(), home.getComponent().getClassName());
        String transmission = home.getStringExtra("transmission");
        // The deep link's query values are expected in the transmission extra as JSON string
        // fields.
        assertTrue(transmission, transmission.contains("\"level1\":\"2\"") && transmission.contains("\"level2\":\"5\""));
    }

    @Test
    public void homeTabsShowTheirPagesAndPublishOpensTheSendEntry() {
        SPUtils.getInstance().put("first_select_game", true);
        // The 12 s cover the splash's countdown and its move to home.
        Activity home = AppHost.start(null, 12000);
        assertEquals(JHomeActivity.class, home.getClass());
        ViewPager pages = home.findViewById(R.id.non_swipe_viewpager);
        View tabs = home.findViewById(R.id.bottom_tab_view);
        // Home opens on page 1; clickText then searches the tab bar's children from last to first
        // for the label.
        assertEquals(1, pages.getCurrentItem());
        AppHost.clickText(tabs, "消息");
        assertEquals(2, pages.getCurrentItem());
        AppHost.clickText(tabs, "我的");
        assertEquals(3, pages.getCurrentItem());
        // the home's system-event receiver hands a connectivity change on to the video players
        NetworkChanges changes = new NetworkChanges();
        // EventBus's default instance is reset for each test by AppHost, so only this test's
        // subscribers hear the event.
        EventBus.getDefault().register(changes);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.pump(300);
        // Unregistered before the check, so exactly one NetworkType from this one broadcast is
        // counted.
        EventBus.getDefault().unregister(changes);
        assertEquals(1, changes.got.size());
        AppHost.clickText(tabs, "发布");
        assertEquals(SendEnterActivity.class, AppHost.follow(home, 3000).getClass());
    }

    public static class NetworkChanges {
        final List<NetworkType> got = new ArrayList<>();

        @Subscribe
        public void onNetwork(NetworkType type) {
            got.add(type);
        }
    }

    @Test
    public void userAgreementOpensInTheWebPageWithItsTitle() {
        ExtensionKt.openUserAgreement();
        // The agreement is opened from outside any activity; follow(null, …) builds the web
        // activity it starts.
        Activity shown = AppHost.follow(null, 2000);
        assertEquals(X5webViewActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("用户协议"));
    }

    @Test
    public void webPageShareGoesThroughThePopupAndAnswersThePage() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("url", AppHost.api() + "web/ad/1");
        X5webViewActivity shown = (X5webViewActivity) AppHost.open("/host/activity/default_web", extras, 1000);
        android.webkit.WebView page = (android.webkit.WebView) shown.getWebView().getView();
        // The bridge registered under "native" is called by reflection, the way the page's script
        // would call it, with a share request as JSON.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("native");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge,
                "{\"method\":\"share\",\"parameters\":{\"title\":\"活动\",\"webUrl\":\"" + AppHost.api() + "web/ad/1\"}}");
        AppHost.pump(300);
        // Searches every window of the activity, so the share popup's option is found too.
        AppHost.clickText(shown, "微信");
        AppHost.pump(300);
        // The answer reaches the page as a javascript: URL, so the last loaded URL carries the
        // callback and its status.
        String answer = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:share_callback(") && answer.contains("\"share_status\":1"));
    }

    @Test
    public void testRouteShowsItsSampleText() {
        Activity shown = AppHost.open("/test/1", new Bundle(), 500);
        assertEquals(TestActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("@!#!@#"));
    }

    @Test
    public void pushMessageBecomesANotificationAndTheBadgeCounts() throws Exception {
        // The activity manager then reports a single running task with JHomeActivity on top.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName(AppHost.app(), JHomeActivity.class);
        Shadows.shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        DeviceInfoMgr.INSTANCE.setSwitchSound("0"); // the host has no notification ringtone to play
        String payload = "{\"type\":1,\"title\":\"新回复\",\"body\":\"有人回复了你\"}";
        // deliver is given the payload as UTF-8 bytes and must report it handled.
        assertTrue(PushManager.deliver(AppHost.app(), payload.getBytes("UTF-8")));
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新回复", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent must open home and carry the raw payload unchanged.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JHomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(payload, tap.getStringExtra("transmission"));
        assertTrue(SPUtils.getInstance().getBoolean("has_new_message"));

        // Runs the badge service once with a count of 3, as start id 1.
        ServiceController<ShortcutBadgeIntentService> badge = Robolectric.buildService(ShortcutBadgeIntentService.class,
                new Intent().putExtra("badgeCount", 3)).create().startCommand(0, 1);
        AppHost.pump(500);
        // After the badge service, the manager holds two notifications: the push one and one more.
        assertEquals(2, Shadows.shadowOf(manager).size());
    }

    @Test
    public void screenOffShowsTheOnePixelActivityUntilTheScreenIsOn() {
        // A screen-off broadcast is expected to start the one-pixel activity within 0.6 s, and a
        // screen-on to finish it.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Activity shown = AppHost.follow(null, 600);
        assertEquals(KeepLiveOnepxActivity.class, shown.getClass());
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppHost.pump(300);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void homeSendsThePostLeftInTheUploadQueueWithItsTwoPictures() throws Exception {
        SPUtils.getInstance().put("first_select_game", true);
        AppHost.logIn("13800000000");
        // a post whose two pictures were not uploaded when the app was closed, stored as the send screen stores it
        List<CommentJsonContent> content = new ArrayList<>();
        List<LocalUploadEntity> uploads = new ArrayList<>();
        // Each of the two 40×30 PNGs is described as type 1 image content with its absolute path,
        // and gets an upload entry at index i.
        for (int i = 0; i < 2; i++) {
            File f = new File(AppHost.app().getCacheDir(), "queued" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            content.add(new Gson().fromJson("{\"type\":1,\"image\":{\"url\":\"" + f.getAbsolutePath() + "\",\"width\":40,\"height\":30}}", CommentJsonContent.class));
            uploads.add(LocalUploadEntity.fromContent(i, content.get(i)));
        }
        // The post and its two pending uploads are stored before the app starts, so home finds
        // them at launch.
        PostDBTools.getInstance().insertPost("", "没发完的帖子", new Gson().toJson(content), "", "1", "星海远征", 0, uploads);
        AppHost.start(null, 12000);
        JsonObject post;
        try (InputStream in = new URL(api + "v1/my/my_invi").openStream()) {
            post = new JsonParser().parse(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        }
        // Logs out before asserting, so a failed check does not leave the session behind.
        UserInfoMgr.INSTANCE.logout(false, true);
        assertEquals("没发完的帖子", post.get("title").getAsString());
        Set<String> pictures = new HashSet<>();
        // Matches "files/", word characters, then queued0.png or queued1.png, as in
        // "files/ab12queued0.png". The set drops repeats, so 2 means both pictures were uploaded.
        Matcher uploaded = Pattern.compile("files/\\w+queued\\d\\.png").matcher(post.toString());
        while (uploaded.find()) pictures.add(uploaded.group());
        assertEquals(post.toString(), 2, pictures.size());
    }

    @Test
    public void sendEntryOffersArticleAndPost() {
        // Opened by route with a 1 s wait; one of its shown texts must be the article entry's
        // label.
        Activity shown = AppHost.open("/host/activity/sendenter", new Bundle(), 1000);
        assertEquals(SendEnterActivity.class, shown.getClass());
        assertTrue(AppHost.texts(shown).contains("发文章"));
    }
}
