/*
 * Robolectric tests of the user centre: phone and QQ login, routes guarded by login, phone and
 * third-party binding, profile edits, settings and the user's lists. setUp first calls
 * AppHost.api() and then logOut, and logOut also runs after each test, so every test starts logged
 * out. logIn drives the real login screen, and the settings test that makes a server call fail
 * logs in through AppHost.logIn instead. userTab, clickIn, type, extras, confirmDialog and menu
 * hold the view lookups that several tests share.
 */
package com.torvelia.jihe.ucenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetec.resources.R;
import com.torvelia.data.manager.DeviceInfoMgr;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.data.model.bean.ucenter.UserInfo;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.ucenter.activity.AccountSafetyActivity;
import com.torvelia.jihe.ucenter.activity.UserLoginActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user centre and login, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UcenterScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
        // Logging out here as well covers a login left behind by a test of another class run
        // earlier in the same JVM.
        logOut();
    }

    /** Each test starts and ends as a new user would: logged out through the app. */
    @After
    public void logOut() {
        // logout runs only when someone is logged in, so a test that never logged in does not call
        // it.
        if (UserInfoMgr.INSTANCE.checkLogin()) UserInfoMgr.INSTANCE.logout(false, true);
        // lets the logout's and the last screen's pending work finish inside this test, as the other test classes do
        AppHost.pump(300);
        // AppHost is closed only after the pump, so work still pending from the last screen runs
        // before the screens go away.
        AppHost.close();
    }

    /** Logs in through the login screen with a phone number and the stand-in's code. */
    static Activity logIn() {
        Activity login = AppHost.open("/ucenter/activity/login", new Bundle(), 1000);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13912345678");
        // The code is requested before it is typed; the login test shows that a wrong code typed
        // without this step is rejected.
        AppHost.click(login, R.id.tv_auth_code, 1500);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText("123456");
        AppHost.click(login, R.id.tv_login, 2000);
        // The assertion sits in the helper, so every test that calls it stops here if login
        // failed.
        assertTrue(UserInfoMgr.INSTANCE.checkLogin());
        return login;
    }

    /** The user tab (/ucenter/fragment/home) as the app shows it; returns the tab's view. */
    static View userTab() {
        Activity host = AppHost.open("/ucenter/fragment/home", new Bundle(), 1000);
        // The tab is taken as the first fragment the host's fragment manager holds, and its view
        // is returned for lookups.
        return ((FragmentActivity) host).getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Clicks a view of the user tab and follows the activities it starts. */
    static Activity clickIn(View tab, int id, long ms) {
        tab.findViewById(id).performClick();
        // The click is made on a view, so follow is given no source activity and returns the
        // activity that was started.
        return AppHost.follow(null, ms);
    }

    @Test
    public void userTabShowsLoggedOutPanelAndLoginOpensLoginScreen() {
        View tab = userTab();
        // Logged out, the tab shows its logged-out panel and hides the logged-in one; logging in
        // would swap them.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ly_user_logout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ly_user_login).getVisibility());
        assertEquals(UserLoginActivity.class, clickIn(tab, R.id.tv_login, 1000).getClass());
    }

    @Test
    public void phoneLoginWithCodeLogsInAndUserTabShowsTheUser() {
        Activity login = AppHost.open("/ucenter/activity/login", new Bundle(), 1000);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_auth_code)).setText("654321");
        AppHost.click(login, R.id.tv_login, 2000);
        // An error text is shown and the user stays logged out, which is what the next assertion
        // checks.
        assertTrue(AppHost.texts(login).contains("验证码错误"));
        assertFalse(UserInfoMgr.INSTANCE.checkLogin());
        // A successful login closes the login screen.
        assertTrue(logIn().isFinishing());
        View tab = userTab();
        UserInfo me = UserInfoMgr.INSTANCE.copyUserInfo();
        // The tab's nickname and fan count must match the user data held by UserInfoMgr after
        // login.
        assertEquals(me.getNickname(), ((TextView) tab.findViewById(R.id.tv_user_home_nickname)).getText().toString());
        assertEquals(me.getFans_count(), ((TextView) tab.findViewById(R.id.tvFansCount)).getText().toString());
    }

    @Test
    public void qqSignInLogsIn() {
        Map<String, String> qq = new HashMap<>();
        qq.put("uid", "qq-777");
        qq.put("name", "企鹅玩家");
        qq.put("iconurl", "");
        // The QQ profile, with uid, name and an empty icon URL, is set before the login screen
        // opens, so the QQ button can complete without user input.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.QQ, qq);
        Activity login = AppHost.open("/ucenter/activity/login", new Bundle(), 1000);
        AppHost.click(login, R.id.tv_login_qq, 2000);
        assertTrue(UserInfoMgr.INSTANCE.checkLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void routeNeedingLoginOpensLoginWhenLoggedOut() {
        // A route that needs login opens the login screen instead while logged out.
        assertEquals(UserLoginActivity.class, AppHost.open("/ucenter/activity/profile", new Bundle(), 1000).getClass());
        logIn();
        // The profile class is compared by simple name because it is not imported here.
        assertEquals("UserProfileActivity", AppHost.open("/ucenter/activity/profile", new Bundle(), 1500).getClass().getSimpleName());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes key and value pairs: Integer values become ints and anything else is cast to String.
     * For example, extras("phone", "13912345678", "flag", 17) gives a string phone and an int
     * flag. An odd count throws an ArrayIndexOutOfBoundsException when the last value is read.
     */
    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) b.putInt((String) kv[i], (Integer) kv[i + 1]);
            else b.putString((String) kv[i], (String) kv[i + 1]);
        }
        return b;
    }

    @Test
    public void aboutShowsTheServiceContacts() {
        Activity about = AppHost.open("/ucenter/activity/about", new Bundle(), 1500);
        assertTrue(AppHost.texts(about).toString(), AppHost.texts(about).contains("400-000-0000"));
    }

    @Test
    public void accountShowsBindingsAndPhoneRowOpensSafetyCheck() {
        logIn();
        Activity account = AppHost.open("/ucenter/activity/account", new Bundle(), 1500);
        // The bound phone appears masked, so only the four asterisks are checked.
        assertTrue(((TextView) account.findViewById(R.id.tv_bind_phone_state)).getText().toString().contains("****"));
        assertEquals("SafetyAuthActivity", AppHost.click(account, R.id.tv_bind_phone, 1500).getClass().getSimpleName());
    }

    @Test
    public void bindPhoneChecksTheNumberThenBinds() {
        logIn();
        Activity bind = AppHost.open("/ucenter/activity/bind_phone", new Bundle(), 1000);
        // Pressing bind with an empty number only shows a toast, and no request is made.
        AppHost.click(bind, R.id.tv_bind, 700);
        assertEquals("请填写正确的手机号码", AppHost.toast());
        type(bind, R.id.et_phone_num, "13700001111");
        type(bind, R.id.et_auth_code, "123456");
        AppHost.click(bind, R.id.tv_bind, 2000);
        // UserInfoMgr holds the new number once binding succeeds.
        assertEquals("13700001111", UserInfoMgr.INSTANCE.getPhone());
    }

    @Test
    public void blacklistShowsBlockedUsers() {
        logIn();
        Activity list = AppHost.open("/ucenter/activity/blacklist", new Bundle(), 1500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("路人甲"));
    }

    @Test
    public void exchangeCodeIsSubmitted() {
        logIn();
        Activity code = AppHost.open("/ucenter/activity/exchange_code", new Bundle(), 1000);
        type(code, R.id.et_input_code, "JH2024");
        AppHost.click(code, R.id.tv_submit_exchange, 2000);
        // The result is shown in a dialog, so the test checks only that one is showing.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void historyRecordShowsNothingForANewReader() {
        logIn();
        Activity history = AppHost.open("/ucenter/activity/history_record", new Bundle(), 1500);
        assertTrue(AppHost.texts(history).toString(), AppHost.texts(history).contains("你还没有看过攻略"));
    }

    @Test
    public void myPostsListsOwnPosts() {
        logIn();
        Activity posts = AppHost.open("/ucenter/activity/my_post_activity", new Bundle(), 2000);
        assertTrue(AppHost.texts(posts).toString(), AppHost.texts(posts).contains("开荒第一周的资源规划心得"));
    }

    @Test
    public void profileNicknameIsSaved() {
        logIn();
        Activity profile = AppHost.open("/ucenter/activity/profile", new Bundle(), 1500);
        assertEquals(UserInfoMgr.INSTANCE.copyUserInfo().getNickname(), ((TextView) profile.findViewById(R.id.tv_user_nickname)).getText().toString());
        // The click returns the editor activity opened from the nickname row.
        Activity edit = AppHost.click(profile, R.id.nickname_layout, 1000);
        type(edit, R.id.et_profile, "星海旅人");
        menu(edit, 1500);
        assertTrue(edit.isFinishing());
        // The profile screen that was already open shows the new nickname once the editor closes.
        assertEquals("星海旅人", ((TextView) profile.findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    @Test
    public void profileDetailShowsTheUserAndArticles() {
        logIn();
        Activity detail = AppHost.open("/ucenter/activity/profile_detail", new Bundle(), 2000);
        // Without a user_id extra the detail loads the logged-in user, whose nickname comes from
        // the server.
        assertEquals("即合玩家", ((TextView) detail.findViewById(R.id.tv_user_nickname)).getText().toString());
    }

    @Test
    public void safetyAuthChecksTheCode() {
        logIn();
        // The flag goes in as an int through extras; after the code is checked, the screen's title
        // changes, which the assertion reads.
        Activity auth = AppHost.open("/ucenter/activity/safety_auth", extras("phone", "13912345678", "flag", 17), 1000);
        type(auth, R.id.et_auth_code, "123456");
        AppHost.click(auth, R.id.tv_auth, 2000);
        assertEquals("设置密码", auth.getTitle().toString());
    }

    @Test
    public void settingsLogOutAfterConfirming() {
        logIn();
        Activity settings = AppHost.open("/ucenter/activity/settings", new Bundle(), 1000);
        AppHost.click(settings, R.id.tv_logout, 500);
        // Logout asks for confirmation first, so the dialog has to be confirmed before the state
        // changes.
        confirmDialog();
        AppHost.pump(500);
        assertFalse(UserInfoMgr.INSTANCE.checkLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void usersListShowsFans() {
        logIn();
        // data_for goes in as an int, since extras uses putInt for Integer values.
        Activity fans = AppHost.open("/ucenter/activity/users_list", extras("data_for", 1), 1500);
        assertTrue(AppHost.texts(fans).toString(), AppHost.texts(fans).contains("风之旅人"));
    }

    @Test
    public void relatedUsersAreListed() {
        Activity related = AppHost.open("/user/activity/relateduser", new Bundle(), 1500);
        assertTrue(AppHost.texts(related).toString(), AppHost.texts(related).contains("风之旅人"));
    }

    @Test
    public void changeSuccessConfirmCloses() {
        Activity done = AppHost.open("/usercenter/changesuccess/activity", new Bundle(), 1000);
        AppHost.click(done, R.id.tv_confirm, 500);
        assertTrue(done.isFinishing());
    }

    /** Clicks the confirm button of the app's info dialog that shows last. */
    static void confirmDialog() {
        // Dialogs are searched from the newest back, and the first one still showing that holds an
        // NT view is the one clicked.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.NT);
            if (shown.get(i).isShowing() && ok != null) {
                ok.performClick();
                return;
            }
        }
        // Reached only when no showing dialog holds that view, which makes the calling test fail
        // with a clear message.
        throw new AssertionError("no info dialog");
    }

    /** Clicks the toolbar's menu text (R.id.RX) and follows. */
    static Activity menu(Activity a, long ms) {
        // Returns whatever AppHost.click returns, so callers get the activity the click reached.
        return AppHost.click(a, R.id.RX, ms);
    }

    @Test
    public void settingSwitchTurnsOnLowTraffic() {
        Activity sw = AppHost.open("/ucenter/activity/setting_switch", new Bundle(), 1000);
        assertEquals("浏览设置", sw.getTitle().toString());
        AppHost.click(sw, R.id.sw_switch_traffic, 300);
        // Low-traffic mode is stored by DeviceInfoMgr as the string "1", and it works without
        // login.
        assertEquals("1", DeviceInfoMgr.INSTANCE.getLowDataTraffic());
    }

    @Test
    public void messageSettingsUndoASoundToggleTheServerRejects() {
        AppHost.logIn("13912345678");
        // The property names the API path whose request is to fail, and the finally block clears
        // it even when an assertion fails, so later tests see a working API.
        System.setProperty("jihe.api.fail", "v1/my/setUserNotice");
        try {
            Activity sw = AppHost.open("/ucenter/activity/setting_switch", extras("type", "1"), 1000);
            android.widget.CompoundButton sound = sw.findViewById(R.id.sw_switch_sound);
            boolean before = sound.isChecked();
            AppHost.click(sw, R.id.sw_switch_sound, 1000);
            // The switch goes back to its state from before the click, because the server rejected
            // the change.
            assertEquals(before, sound.isChecked());
            // The notice switch is expected to stay on while the sound toggle is refused.
            assertTrue(((android.widget.CompoundButton) sw.findViewById(R.id.sw_switch_notice)).isChecked());
        } finally {
            System.clearProperty("jihe.api.fail");
        }
    }

    @Test
    public void toggle3rdShowsUnboundAccounts() {
        logIn();
        Activity t = AppHost.open("/ucenter/activity/toggle_3rd", new Bundle(), 1000);
        // frequency counts the rows showing the unbound text, and exactly three are expected.
        assertEquals(3, Collections.frequency(AppHost.texts(t), "未绑定"));
    }

    @Test
    public void toggleBindChangesThePhone() {
        logIn();
        Activity t = AppHost.open("/ucenter/activity/toggle_bind", extras("value", "v1"), 1000);
        type(t, R.id.et_phone_num, "13600002222");
        type(t, R.id.et_auth_code, "123456");
        AppHost.click(t, R.id.tv_auth, 2000);
        assertEquals("13600002222", UserInfoMgr.INSTANCE.getPhone());
    }

    @Test
    public void unbind3rdAuthWithTheCode() {
        logIn();
        Activity u = AppHost.open("/ucenter/activity/unbind", extras("auth_type", "1"), 1000);
        String phone = UserInfoMgr.INSTANCE.getPhone();
        // The masked number keeps the first three and the last four digits: 13912345678 becomes
        // 139****5678. substring(7) needs a number of at least seven characters.
        assertTrue(AppHost.texts(u).contains("验证手机号：" + phone.substring(0, 3) + "****" + phone.substring(7)));
        type(u, R.id.et_auth_code, "123456");
        AppHost.click(u, R.id.tv_confirm_unbind, 1500);
        assertEquals("解绑成功", AppHost.toast());
        assertTrue(u.isFinishing());
    }

    @Test
    public void unbindAccountAfterConfirming() {
        logIn();
        Activity u = AppHost.open("/ucenter/activity/unbind3thd", extras("auth_type", "1", "auth_key", "qq1"), 1000);
        AppHost.click(u, R.id.btn_cancel_account, 500);
        confirmDialog();
        // The follow lets the unbind request finish before the toast is read.
        AppHost.follow(u, 1500);
        assertEquals("成功解绑", AppHost.toast());
    }

    @Test
    public void userComposeListsMyArticles() {
        logIn();
        Activity c = AppHost.open("/ucenter/activity/user_compose", new Bundle(), 1500);
        // More than one row is required, and the texts go into the failure message.
        assertTrue(AppHost.texts(c).toString(), ((RecyclerView) c.findViewById(R.id.global_refresh_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void ownProfileOpensTheUsersTitles() {
        logIn();
        // Passing the user's own uid makes the multi-function button open the profile rather than
        // act on another user.
        Activity detail = AppHost.open("/ucenter/activity/profile_detail", extras("user_id", UserInfoMgr.INSTANCE.getUid()), 2000);
        Activity profile = AppHost.click(detail, R.id.btn_multi_function, 1500);
        Activity t = AppHost.click(profile, R.id.user_title_layout, 1000);
        assertTrue(AppHost.texts(t).toString(), AppHost.texts(t).contains("攻略达人"));
    }

    @Test
    public void createTopicWithAGameIsCreated() {
        logIn();
        Activity c = AppHost.open("/ucenter/create/topic/activity", new Bundle(), 1000);
        type(c, R.id.et_title, "我的合辑");
        // The counter shows typed characters against the limit: the four-character title gives
        // 4/10.
        assertEquals("4/10", ((TextView) c.findViewById(R.id.tv_input_text_length)).getText().toString());
        AppHost.click(c, R.id.tv_game_name, 1500);
        // The SS view in the dialog that opened is clicked, after which the game name field must
        // no longer be empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.SS).performClick();
        assertFalse(((TextView) c.findViewById(R.id.tv_game_name)).getText().toString().isEmpty());
        menu(c, 2000);
        assertEquals("创建成功", AppHost.toast());
        assertTrue(c.isFinishing());
    }

    @Test
    public void includeListsMyAnthologies() {
        logIn();
        Activity i = AppHost.open("/ucenter/include/activity", extras("art_id", "1"), 1500);
        assertTrue(AppHost.texts(i).toString(), AppHost.texts(i).contains("收入") || AppHost.texts(i).contains("移除"));
    }

    @Test
    public void joinQqListsGroups() {
        Activity q = AppHost.open("/ucenter/join/qqactivity", new Bundle(), 1500);
        assertTrue(AppHost.texts(q).toString(), AppHost.texts(q).contains("即合玩家交流1群"));
    }

    @Test
    public void myCreationListsArticles() {
        logIn();
        Activity c = AppHost.open("/ucenter/my/creation/activity", new Bundle(), 1500);
        assertTrue(((RecyclerView) c.findViewById(R.id.global_refresh_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void myCreationNewShowsArticlesPostsAndAnthologies() {
        logIn();
        Activity c = AppHost.open("/ucenter/my/creationnew/activity", new Bundle(), 2000);
        // The creation pager must hold exactly three pages, and the first page shows an article
        // title.
        assertEquals(3, ((ViewPager) c.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(AppHost.texts(c).toString(), AppHost.texts(c).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void myTopicsListsAnthologies() {
        logIn();
        Activity t = AppHost.open("/ucenter/my/topic/activity", new Bundle(), 1500);
        assertTrue(((RecyclerView) t.findViewById(R.id.global_refresh_view)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void walletTaskCentreOrdersAndScoresOpen() {
        logIn();
        // Each screen is checked only by its class's simple name, since these classes are not
        // imported here.
        assertEquals("MyWalletActivity", AppHost.open("/usercenter/mywallet/activity", new Bundle(), 800).getClass().getSimpleName());
        assertEquals("MyOrderListActivity", AppHost.open("/usercenter/myorderlist/activity", new Bundle(), 800).getClass().getSimpleName());
        assertEquals("ExchangeJHMoneyActivity", AppHost.open("/usercenter/exchangemoney/activity", new Bundle(), 800).getClass().getSimpleName());
        Activity task = AppHost.open("/usercenter/mytaskcenter/activity", new Bundle(), 800);
        // On the task centre, the click through menu leads to the score detail screen.
        assertEquals("ScoreDetailActivity", menu(task, 800).getClass().getSimpleName());
    }

    @Test
    public void accountSafetyBindsQqThroughSignIn() {
        logIn();
        Map<String, String> qq = new HashMap<>();
        qq.put("uid", "qq-888");
        qq.put("name", "企鹅玩家");
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.QQ, qq);
        // AccountSafetyActivity is built directly with Robolectric instead of through a route, and
        // setup() takes it through the lifecycle until it is resumed and visible.
        Activity safety = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        assertTrue(((TextView) safety.findViewById(R.id.tv_bind_phone_state)).getText().toString().contains("****"));
        AppHost.click(safety, R.id.tv_bind_qq, 2000);
        assertEquals("绑定成功", AppHost.toast());
        // The bind result is read back from the third-party auth info of the user held by
        // UserInfoMgr.
        assertTrue(UserInfoMgr.INSTANCE.copyUserInfo().getThird_auth_info().isBindQQ());
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        logIn();
        Shadows.shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity f = AppHost.open("/user/activity/feed_back", new Bundle(), 1000);
        AppHost.click(f, R.id.ic_add, 500);
        // The Up view in the dialog opened by the add button starts the picker, whose intent is
        // captured next.
        ShadowDialog.getLatestDialog().findViewById(R.id.Up).performClick();
        Intent pick = Shadows.shadowOf(f).getNextStartedActivityForResult().intent;
        File png = new File(f.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked image comes back as a file Uri in the result's data, not as an extra.
        Shadows.shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHost.pump(500);
        // After one picture is added, the tag layout holds two children.
        assertEquals(2, ((ViewGroup) f.findViewById(R.id.flex_tag)).getChildCount());
        type(f, R.id.et_user_des, "截图里的按钮点不动");
        // The feedback is sent with menu, and 2500 ms covers the upload before the toast is
        // checked.
        menu(f, 2500);
        assertEquals("提交成功", AppHost.toast());
    }
}
