/*
 * Drives two flows through real screens under Robolectric: sharing a post and a strategy article
 * to a recent contact, and taking an app update from settings and then from the home screen. Each
 * test repeats one private helper on two starting screens; the helper clicks through popups and
 * dialogs in a fixed order and then checks the chat that opens or the file that was written.
 * tearDown logs out and closes the host, so a signed-in user or open screen does not carry into
 * the next test.
 */
package com.torvelia.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvelia.data.manager.UserInfoMgr;
import com.torvelia.host.AppHost;
import com.torvelia.jihe.message.activity.ChatActivity;
import com.torvelia.library.util.StorageExpandUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shared jobs reached from real screens: sharing a post to a chat, and downloading an app update. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    @Before
    public void setUp() {
        // The same call later gives the base address of the served API, so it runs before any
        // screen opens.
        AppHost.api();
    }

    @After
    public void tearDown() {
        // Logout comes before close, with 300 ms after it, so the next test starts signed out.
        UserInfoMgr.INSTANCE.logout(false, true);
        AppHost.pump(300);
        AppHost.close();
    }

    @Test
    public void postAndStrategySentToAFriendShowInTheirChat() {
        // Sharing to a friend needs a signed-in user; both shares run in this one session.
        AppHost.logIn("13800000000");
        Bundle extras = new Bundle();
        extras.putString("posts_id_detail", "3");
        sendToFriend(AppHost.open("/community/postsdetail/activity", extras, 3000), R.id.btn_more, "我的开荒记录：第一周");
        // The bundle is reused, so the strategy screen also receives posts_id_detail alongside
        // artId.
        extras.putString("artId", "12");
        sendToFriend(AppHost.open("/content/activity/strategy", extras, 3000), R.id.ako, "星海远征新手入门全攻略");
    }

    /** Shares the screen's content through its share popup to the first recent contact; the chat shows its card. */
    private static void sendToFriend(Activity screen, int share, String title) {
        // The popup is read back as the application's latest popup window, so nothing else may
        // open a popup between this click and the next line.
        AppHost.click(screen, share, 500);
        AppHost.clickText(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "发送给好友");
        // The contacts picker is taken as the activity started from the source screen.
        Activity contacts = AppHost.follow(screen, 2000);
        RecyclerView rows = contacts.findViewById(R.id.global_refresh_view);
        // Adapter position 1 is taken as the first recent contact;
        // findViewHolderForAdapterPosition returns null if that row is not laid out, and this line
        // then throws.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contacts_item_root).performClick();
        AppHost.pump(500);
        // Two dialogs are confirmed in turn through the same TY button, the second 1500 ms after
        // the first; each lookup takes the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.TY).performClick();
        AppHost.pump(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.TY).performClick();
        Activity chat = AppHost.follow(screen, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat's texts are the failure message, so a missing title shows what the chat did
        // show.
        assertTrue(AppHost.texts(chat).toString(), AppHost.texts(chat).contains(title));
    }

    @Test
    public void updateFromSettingsAndAtHomeStartDownloadsTheNewVersion() {
        // With the installed versionCode at 0, the offered update compares as newer and the update
        // dialog appears.
        Shadows.shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionCode = 0;
        // Granting both storage permissions up front keeps a permission prompt out of the
        // download.
        Shadows.shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the device's free space, which okdownload checks before it writes
        ShadowStatFs.registerStats(StorageExpandUtil.getDownloadPath(), 100, 100, 100);
        Activity settings = AppHost.open("/ucenter/activity/settings", new Bundle(), 1000);
        AppHost.click(settings, R.id.check_update, 1500);
        File apk = downloadFromTheUpdateDialog(settings);
        settings.finish();
        // The first download is deleted, and the delete must succeed, so the home flow has to
        // write the file again for its length check to pass.
        assertTrue(apk.delete());
        downloadFromTheUpdateDialog(AppHost.open("/host/activity/newhome", new Bundle(), 3000));
    }

    private static File downloadFromTheUpdateDialog(Activity screen) {
        // The newest dialog must be the update dialog the screen just showed.
        Dialog update = ShadowDialog.getLatestDialog();
        // The same Uq button starts the download and, once the file is written, reads 立即安装.
        update.findViewById(R.id.Uq).performClick();
        AppHost.pump(500);
        // 继续下载 is clicked on the screen itself after the dialog's button, as a second confirmation
        // before the download.
        AppHost.clickText(screen, "继续下载");
        AppHost.pump(3000);
        // The file is looked for under the download path registered with StatFs above; a length
        // over zero shows bytes were written.
        File apk = new File(StorageExpandUtil.getDownloadPath(), "即合2.1.3");
        assertTrue(apk.length() > 0);
        assertEquals("立即安装", ((TextView) update.findViewById(R.id.Uq)).getText().toString());
        return apk;
    }
}
