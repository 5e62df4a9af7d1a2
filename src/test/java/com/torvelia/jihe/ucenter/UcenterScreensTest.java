package com.torvelia.jihe.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.torvelia.base.activity.JBaseActivity;
import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.ucenter.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetec.resources.R;

/** The user centre and login, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class UcenterScreensTest {

    @Before
    public void setUp() {
        AppHost.api();
        if (UserInfoMgr.INSTANCE.checkLogin()) UserInfoMgr.INSTANCE.logout(false, true);
    }

    /** Logs in through the login screen with a phone number and the stand-in's code. */
    static Activity logIn() {
        Activity login = AppHost.open("/ucenter/activity/login", new Bundle(), 1000);
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13912345678");
        AppHost.click(login, R.id.tv_auth_code, 1500);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText("123456");
        AppHost.click(login, R.id.tv_login, 2000);
        assertTrue(UserInfoMgr.INSTANCE.checkLogin());
        return login;
    }

    /** A plain app activity (JBaseActivity, as the home screen is) holding one fragment route, as a home tab. */
    public static class TabHost extends JBaseActivity<MvpView, MvpPresenter<MvpView>> {
        @Override protected int getLayoutId() { return R.layout.activity_message; }
        @Override protected void onViewClick(View v) { }
        @Override public void initContent() { }
    }

    /** The user tab (/ucenter/fragment/home) in its host; returns the tab's view. */
    static View userTab() {
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        Fragment tab = (Fragment) ARouter.getInstance().build("/ucenter/fragment/home").navigation(host);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, tab).commitNow();
        AppHost.pump(1000);
        return tab.getView();
    }

    /** Clicks a view of the user tab and follows the activities it starts. */
    static Activity clickIn(View tab, int id, long ms) {
        tab.findViewById(id).performClick();
        return AppHost.follow(null, ms);
    }

    @Test
    public void userTabShowsLoggedOutPanelAndLoginOpensLoginScreen() {
        View tab = userTab();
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
        assertTrue(AppHost.texts(login).contains("验证码错误"));
        assertFalse(UserInfoMgr.INSTANCE.checkLogin());
        assertTrue(logIn().isFinishing());
        View tab = userTab();
        assertEquals("即合玩家", ((TextView) tab.findViewById(R.id.tv_user_home_nickname)).getText().toString());
        assertEquals("36", ((TextView) tab.findViewById(R.id.tvFansCount)).getText().toString());
    }

    @Test
    public void routeNeedingLoginOpensLoginWhenLoggedOut() {
        assertEquals(UserLoginActivity.class, AppHost.open("/ucenter/activity/profile", new Bundle(), 1000).getClass());
        logIn();
        assertEquals("UserProfileActivity", AppHost.open("/ucenter/activity/profile", new Bundle(), 1500).getClass().getSimpleName());
    }
}
