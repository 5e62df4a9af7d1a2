/*
 * Drives the app's writing screens under Robolectric and checks each result on screen and by
 * reading back the server at AppHost.api(). Each test opens a screen through an AppHost route with
 * a Bundle, types into EditTexts, and clicks views by id or by their shown text. back() hands
 * results between screens the way Android's activity-result mechanism would. Posts are checked
 * through assertSent, and comments and replies through direct GETs on the comment endpoints. Media
 * answers the picker's media-store queries for the first test, and recordAndPlay records and plays
 * clips on the two voice screens.
 */
package com.torvelia.content;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvelia.content.activity.CommentActivity;
import com.torvelia.content.activity.SendTopicActivity;
import com.torvelia.content.activity.SendTopicAddTagActivity;
import com.torvelia.data.model.bean.comment.SendData;
import com.torvelia.base.view.IRecordOperation;
import com.torvelia.host.AppHost;
import com.torvelia.library.widget.player.MediaPlayerManager;
import com.torvelia.widget.CommentItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The writing side: send topic and article, tags, inserts, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class WriteScreensTest {
    /**
     * Id from the base module's R class that the tests click once a screen is filled in; on the
     * send screens, a click with missing input leaves a toast, and a click with full input
     * finishes the screen.
     */
    private static final int MENU = com.torvelia.base.R.id.RX;
    /**
     * Server base, read again in each setUp; get() puts it in front of every path, and assertSent
     * cuts it off image URLs by its length.
     */
    private String api;

    @Before
    public void setUp() {
        api = AppHost.api();
        // Both permissions are granted before any screen opens, so every test starts with storage
        // and recording allowed.
        Shadows.shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every test runs logged in; screens are opened only after this call.
        AppHost.logIn("13800000000");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, as JUnit's @After does.
        AppHost.close();
    }

    /**
     * Every send screen is opened with game id "1" and this game name.
     */
    private static Bundle game() {
        Bundle b = new Bundle();
        b.putString("game_id", "1");
        b.putString("game_name", "星海远征");
        return b;
    }

    /**
     * Sets the text directly rather than through a keyboard, then calls AppHost.pump(200) so
     * queued work can run before the next step.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppHost.pump(200);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void back(Activity to, Activity from) {
        // from.getIntent() is the intent that `to` started, which Robolectric's receiveResult uses
        // to find the request code; the result code and data are whatever `from` set before
        // finishing.
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        AppHost.pump(300);
    }

    /** Adds the tag on the tag screen that the trigger opens, and hands it back. */
    private static void addTag(Activity send, int trigger, String name) {
        // AppHost.click returns the screen the click opened, which must be the tag screen.
        Activity tag = AppHost.click(send, trigger, 1500);
        assertEquals(SendTopicAddTagActivity.class, tag.getClass());
        EditText input = tag.findViewById(R.id.et_input_tag);
        input.setText(name);
        // The name is confirmed through the editor's done action; the MENU click on the tag screen
        // then sets its result, which back() delivers to the send screen.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.click(tag, MENU, 300);
        back(send, tag);
    }

    /** Hands the picker that the trigger opens two pictures, then sends; the screen closes. */
    private static void pickTwoAndSend(Activity send, int trigger) throws Exception {
        Activity picker = AppHost.click(send, trigger, 1500);
        assertEquals(PictureSelectorActivity.class, picker.getClass());
        // The picker's own UI is skipped: its result is delivered at once with RESULT_OK and the
        // two pictures from picked(), under the picker's intent so the request code matches.
        Shadows.shadowOf(send).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked());
        AppHost.pump(500);
        // isFinishing() is checked right after this click, so the send must complete within the
        // 3000 pumped here.
        AppHost.click(send, MENU, 3000);
        assertTrue(send.isFinishing());
    }

    /** Two pictures as the picker returns them. */
    private static Intent picked() throws Exception {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Files go to the app's cache dir as pic0.png and pic1.png, sized 40x30 and 41x30, so
            // the two differ.
            File f = new File(AppHost.app().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setPictureType("image/png");
            m.setMimeType(1);
            m.setWidth(40 + i);
            m.setHeight(30);
            list.add(m);
        }
        // The list travels under the "picture_result" extra; the first test reads the same extra
        // back to fill Media.PATHS.
        return new Intent().putExtra("picture_result", list);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(api + path).openStream()) {
            // The \\A delimiter makes next() return the whole body as one token; an empty body
            // makes next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The newest post the stand-in holds: its title, text, tag and two pictures whose files it serves. */
    private void assertSent(String title, String text, String tag) throws Exception {
        // data.list[0] is taken as the newest post; an empty list makes get(0) throw.
        JsonObject post = new JsonParser().parse(get("v1/my/my_invi")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(title, post.get("title").getAsString());
        // The tag is matched anywhere in the serialized topics value, so the check holds whatever
        // shape topics has.
        assertTrue(post.toString(), post.get("topics").toString().contains(tag));
        List<String> texts = new ArrayList<>(), files = new ArrayList<>();
        for (JsonElement c : post.getAsJsonArray("content")) {
            JsonObject o = c.getAsJsonObject();
            if (o.has("content")) texts.add(o.get("content").getAsString());
            // Each image URL must start with api, since that prefix is cut off by length and the
            // rest is fetched again through get(); a failed fetch throws and fails the test.
            if (o.has("image")) files.add(get(o.getAsJsonObject("image").get("url").getAsString().substring(api.length())));
        }
        // The texts are joined by toString(), so the expected text may sit inside any one
        // paragraph.
        assertTrue(texts.toString(), texts.toString().contains(text));
        // Exactly two image entries are required, one for each picked picture.
        assertEquals(2, files.size());
    }

    @Test
    public void sendTopicNewWithTextTwoPicturesAndATag() throws Exception {
        // The first click, with nothing typed, must only raise the toast checked below; the screen
        // stays open.
        Activity send = AppHost.open("/content/send/topicnew/activity", game(), 2000);
        AppHost.click(send, MENU, 300);
        assertEquals("请输入描述", AppHost.toast());
        type(send, R.id.e_title, "我的开荒心得");
        type(send, R.id.et_content, "第一段正文");
        addTag(send, R.id.tv_add_topic, "开荒");
        // the device's media store holds two pictures; both are ticked in the picker's grid
        for (LocalMedia m : (List<LocalMedia>) picked().getSerializableExtra("picture_result")) Media.PATHS.add(m.getPath());
        // Registers Media under the authority "media", the MediaStore authority, so the picker's
        // queries land there; this must come after PATHS is filled and before the picker opens.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity picker = AppHost.click(send, R.id.iv_take_photo, 1500);
        assertEquals(PictureSelectorActivity.class, picker.getClass());
        // find() returns the first RecyclerView in a depth-first walk of the picker window.
        RecyclerView grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        // Clicks the third child of each of the last two grid rows; with fewer than two rows
        // shown, getChildAt returns null and the cast call throws.
        for (int i = grid.getChildCount() - 2; i < grid.getChildCount(); i++) ((ViewGroup) grid.getChildAt(i)).getChildAt(2).performClick();
        // Clicked by its exact label, which includes the count of picked items.
        clickText(picker, "完成(2/9)");
        back(send, picker);
        // The tag added earlier must be shown on the send screen in #tag# form before sending.
        assertTrue(AppHost.texts(send).toString(), AppHost.texts(send).contains("#开荒#"));
        AppHost.click(send, MENU, 3000);
        assertTrue(send.isFinishing());
        assertSent("我的开荒心得", "第一段正文", "#开荒#");
    }

    @Test
    public void sendTopicWithTextTwoPicturesAndATag() throws Exception {
        Activity send = AppHost.open("/content/send/topic/activity", game(), 2000);
        type(send, R.id.et_title, "我的攻略心得");
        type(send, R.id.et_content, "正文第一段");
        addTag(send, R.id.tv_add_tag, "攻略");
        // This screen's picker is opened from layout_from_pic and answered directly, unlike the
        // grid walk in the test above.
        pickTwoAndSend(send, R.id.layout_from_pic);
        assertSent("我的攻略心得", "正文第一段", "#攻略#");
    }

    @Test
    public void sendArticleWithTitleTextTwoPicturesAndATag() throws Exception {
        Activity send = AppHost.open("/content/send/article/activity", game(), 2000);
        type(send, R.id.et_content, "文章正文");
        // The title check comes first: text alone is not enough to send.
        AppHost.click(send, MENU, 300);
        assertEquals("请输入标题", AppHost.toast());
        type(send, R.id.e_title, "星海远征配队思路");
        addTag(send, R.id.tv_add_topic, "配队");
        pickTwoAndSend(send, R.id.iv_select_pic);
        assertSent("星海远征配队思路", "文章正文", "#配队#");
    }

    @Test
    public void insertContentPutsThePickedArticleIntoTheEditor() {
        // The article editor is opened first so it sits under the insert screen and can receive
        // the pick.
        Activity send = AppHost.open("/content/send/article/activity", game(), 1500);
        Activity insert = AppHost.open("/content/insert/content/activity", new Bundle(), 2500);
        assertTrue(AppHost.texts(insert).toString(), AppHost.texts(insert).contains("星海远征新手入门全攻略"));
        // Clicking the item must both finish the insert screen and put its title into the editor.
        AppHost.click(insert, R.id.recommendItemView, 500);
        assertTrue(insert.isFinishing());
        assertTrue(AppHost.texts(send).toString(), AppHost.texts(send).contains("星海远征新手入门全攻略"));
    }

    @Test
    public void insertToolPutsThePickedToolIntoTheEditor() {
        Activity send = AppHost.open("/content/send/article/activity", game(), 1500);
        Activity insert = AppHost.open("/content/insert/tool/activity", new Bundle(), 2500);
        List<String> shown = AppHost.texts(insert);
        // The last entry AppHost.texts reports is taken as the tool's name, so this depends on the
        // order texts lists the views in.
        String tool = shown.get(shown.size() - 1);
        clickText(insert, tool);
        assertTrue(insert.isFinishing());
        assertTrue(AppHost.texts(send).toString(), AppHost.texts(send).contains(tool));
    }

    @Test
    public void dailySignatureDetailOpensTheMonthListAndADay() {
        Activity detail = AppHost.open("/content/daysign/detail/activity", new Bundle(), 2000);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("星海远征新手入门全攻略") && texts.contains("1.1"));
        // tv_date leads to DailySignatureActivity, and a day row there leads back to a detail
        // screen.
        Activity list = AppHost.click(detail, R.id.tv_date, 2000);
        assertEquals(com.torvelia.content.activity.DailySignatureActivity.class, list.getClass());
        Activity day = AppHost.click(list, R.id.cl_day_item, 2000);
        assertEquals(com.torvelia.content.activity.DailySignatureDetailActivity.class, day.getClass());
        // More than two characters, so a value such as "{}" or "[]" fails.
        assertTrue(day.getIntent().getStringExtra("article_str").length() > 2);
    }

    @Test
    public void commentAndReplyAreCommittedAndShownInTheToolsCommentList() throws Exception {
        SendData comment = new SendData();
        comment.setFromType(1);
        comment.setId("1");
        comment.setNickname("工具（作者）");
        Bundle b = new Bundle();
        b.putSerializable("send_data", comment);
        // The check below reads relation 1 with type=4, so this test relies on fromType 1 and id
        // "1" sending the comment there.
        Activity commit = AppHost.open("/base/commentreplycommit/activity", b, 1500);
        type(commit, R.id.et_content, "这个工具很好用");
        AppHost.click(commit, MENU, 2000);
        assertTrue(commit.isFinishing());
        JsonObject sent = new JsonParser().parse(get("v1/comment/allComment?relation_id=1&type=4")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(sent.toString(), sent.toString().contains("这个工具很好用"));
        SendData reply = new SendData();
        reply.setFromType(1);
        reply.setReply(true);
        reply.setId("1");
        // The new comment's comment_id serves as both the comment id and the reply id, so the
        // reply answers the comment itself.
        reply.setCommentId(sent.get("comment_id").getAsString());
        reply.setReplyId(sent.get("comment_id").getAsString());
        // The same Bundle is reused; putSerializable replaces the earlier send_data.
        b.putSerializable("send_data", reply);
        commit = AppHost.open("/base/commentreplycommit/activity", b, 1500);
        type(commit, R.id.et_content, "同意楼上");
        AppHost.click(commit, MENU, 2000);
        assertTrue(commit.isFinishing());
        assertTrue(get("v1/comment/commentReplyList?comment_id=" + reply.getCommentId()).contains("同意楼上"));
        Bundle tool = new Bundle();
        tool.putString("modules_child_id", "1");
        // The tool's comment list for modules_child_id "1" must show the comment sent above.
        Activity list = AppHost.open("/content/toolcomment", tool, 2500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("这个工具很好用"));
    }

    @Test
    public void aVoiceClipRecordedInTheCommentAndTheSendTopicScreenPlaysBack() {
        SendData post = new SendData();
        post.setFromType(2);
        post.setId("1");
        Bundle b = new Bundle();
        b.putSerializable("send_data", post);
        // Opened with type_pic_or_audio set; the screen must then implement IRecordOperation for
        // the cast below.
        b.putInt("type_pic_or_audio", 1);
        Activity commit = AppHost.open("/base/commentreplycommit/activity", b, 1500);
        // The Supplier reads the clip path only after recording, from the screen's own getter.
        recordAndPlay(commit, () -> ((IRecordOperation) commit).getRecordFilePath());
        Shadows.shadowOf(AppHost.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendTopicActivity send = (SendTopicActivity) AppHost.open("/content/send/topic/activity", game(), 2000);
        AppHost.click(send, R.id.layout_from_voice, 300);
        // The send screen is recorded on only after layout_from_voice has been clicked.
        recordAndPlay(send, send::getAudioPath);
        // a comment row without that clip, scrolled off the screen, leaves the shared player holding it
        CommentItemView row = new CommentItemView(send);
        ((ViewGroup) send.findViewById(android.R.id.content)).addView(row);
        ((ViewGroup) send.findViewById(android.R.id.content)).removeView(row);
        assertTrue(MediaPlayerManager.getInstance().isSameSource(send.getAudioPath()));
    }

    private static void recordAndPlay(Activity screen, Supplier<String> clip) {
        AppHost.click(screen, com.torvelia.base.R.id.RW, 2500);
        // Two clicks on the same id must leave a clip whose path contains /Record/.
        AppHost.click(screen, com.torvelia.base.R.id.RW, 500);
        assertTrue(clip.get(), clip.get().contains("/Record/"));
        // Gives the shadow player a 3000 ms length with no preparation delay for this path, which
        // must happen before the click that plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.get()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppHost.click(screen, com.torvelia.base.R.id.RW, 500);
        // the player took the clip and played it to its end, which sets the view back to "tap to play"
        assertTrue(MediaPlayerManager.getInstance().isSameSource(clip.get()));
        assertEquals("点击播放", ((TextView) screen.findViewById(com.torvelia.base.R.id.TX)).getText().toString());
    }

    @Test
    public void myCommentsListRepliesThroughTheCommentBar() throws Exception {
        Activity list = AppHost.open("/content/comment/activity", new Bundle(), 2500);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("写得很详细，收藏了！"));
        AppHost.click(list, R.id.cl_comment_content, 300);
        // The tap opens a popup, reached through Robolectric's latest popup window, where the
        // reply entry is chosen by its label.
        clickText(Shadows.shadowOf(AppHost.app()).getLatestPopupWindow().getContentView(), "回复");
        type(list, R.id.et_input, "谢谢支持");
        AppHost.click(list, R.id.tv_send, 2000);
        // The comment id is read from the screen's SendData after sending, so it names the comment
        // that was answered.
        String commentId = ((CommentActivity) list).getSendData().getCommentId();
        assertTrue(get("v1/comment/commentReplyList?comment_id=" + commentId).contains("谢谢支持"));
    }

    @Test
    public void toolCommentScreenShowsTheToolAndItsCommentsAndSendsAComment() throws Exception {
        Bundle b = new Bundle();
        b.putString("modules_child_id", "1");
        Activity tool = AppHost.open("/content/toolcommentactivity", b, 3000);
        List<String> shown = AppHost.texts(tool);
        // The header, the section title and an existing comment must all be shown.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("工具", "评论", "写得很详细，收藏了！")));
        // The input bar is typed into only after its trigger has been clicked.
        AppHost.click(tool, R.id.tv_input_trigger, 500);
        type(tool, R.id.et_input, "收藏这个工具了");
        AppHost.click(tool, R.id.tv_send, 2000);
        assertTrue(AppHost.texts(tool).toString(), AppHost.texts(tool).contains("收藏这个工具了"));
        // The comment must show on screen and be stored under relation 1 with type=4, the same
        // query the commit test uses.
        assertTrue(get("v1/comment/allComment?relation_id=1&type=4").contains("收藏这个工具了"));
    }

    /** The device's media store as the picker queries it: the pictures at PATHS. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads what the test added; entries
         * stay for the rest of the run in the same JVM.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start; the provider keeps no state besides
            // PATHS.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The Uri, selection and sort order are ignored; every query returns all of PATHS in
            // list order.
            MatrixCursor c = new MatrixCursor(columns);
            // One row for each path with six values, so columns must name exactly six columns in
            // this order or addRow throws IllegalArgumentException; the size comes from the file
            // on disk.
            for (String p : PATHS) c.addRow(new Object[]{p, "image/png", 40, 30, 0, new File(p).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes do nothing and return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Depth-first pre-order search that checks v itself first; null when no view in the tree has
     * the type.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the nearest clickable view around the shown text. */
    private static void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        // Climbs from the matched TextView through its parents until one is clickable, so a row
        // whose label is not clickable still gets the click.
        View v = find(root, text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        // Fails with the text in the message when there is no match or no clickable ancestor.
        assertTrue("no clickable " + text, v != null);
        v.performClick();
        AppHost.pump(500);
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped whole, so text on a view that is not shown never matches.
        if (!v.isShown()) return null;
        // contentEquals needs the whole text to be equal, so a partial label does not match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
