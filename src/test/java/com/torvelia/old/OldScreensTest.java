/*
 * Robolectric tests drive the old module's screens end to end. Each test opens a screen through
 * AppHost (by route path, through ARouter or with an explicit Intent), lets AppHost pump, and then
 * checks the texts shown, view state, toasts or whether the activity is finishing. setUp logs a
 * user in before every test and tearDown closes AppHost after it, so each test starts logged in.
 * The static helpers read the shared list view global_refresh_view, find its rows by the text of a
 * given view ID, and click the NT view of the newest dialog.
 */
package com.torvelia.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvelia.data.model.bean.ReportInfo;
import com.torvelia.data.model.bean.ToolInfo;
import com.torvelia.host.AppHost;
import com.torvelia.old.tag.AllTagAdapter;
import com.torvelia.old.tag.AllTagsActivity;
import com.torvelia.old.tag.TagSectionEntity;
import com.torvelia.old.tag.TagContentActivity;
import com.torvelia.old.tag.detail.activity.TagDetailActivity;
import com.torvelia.old.tools.ToolSectionEntity;
import com.torvelia.old.tools.ToolsAdapter;
import com.torvelia.old.tools.ToolsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old module's screens: browse history, report, raiders, preview, search, tools and tags. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * Set from AppHost.api() in setUp; imagePreviewLoadsTheImage appends files/img1.png to it to
     * build the image URL.
     */
    private String base;

    @Before
    public void setUp() {
        base = AppHost.api();
        AppHost.logIn("13912345678");
    }

    @After
    public void tearDown() {
        AppHost.close();
    }

    /**
     * Reads the arguments as key, value, key, value and stores them as string extras. The k + 1 <
     * kv.length bound drops a trailing key that has no value, so extras("a", "1", "b") stores only
     * a=1.
     */
    private static Bundle extras(String... kv) {
        Bundle b = new Bundle();
        for (int k = 0; k + 1 < kv.length; k += 2) b.putString(kv[k], kv[k + 1]);
        return b;
    }

    /**
     * Passes when any text read from the activity contains text as a substring, so a longer label
     * also matches. On failure the message lists every text that was found.
     */
    private static void has(Activity a, String text) {
        List<String> texts = AppHost.texts(a);
        assertTrue(text + " not in " + texts, texts.stream().anyMatch(t -> t.contains(text)));
    }

    /** The row of the activity's list whose view ID shows TEXT. */
    private static View row(Activity a, int id, String text) {
        // Only the children currently laid out are searched, and the first exact match wins. A row
        // that is not laid out is never found: the helper throws AssertionError rather than
        // returning null.
        RecyclerView list = a.findViewById(com.torvelia.base.R.id.global_refresh_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * The cast is unchecked, so the row must belong to a StaggeredGridLayoutManager list. False
     * means the row takes a single column.
     */
    private static boolean fullSpan(View row) {
        return ((StaggeredGridLayoutManager.LayoutParams) row.getLayoutParams()).isFullSpan();
    }

    private static void confirmDialog() {
        // A dialog must already be showing. With none, getLatestDialog gives null and the click
        // fails with a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(com.torvelia.base.R.id.NT).performClick();
    }

    @Test
    public void browseHistoryListsThenDeletesTheSelectedItem() {
        Activity shown = AppHost.open("/old/activity/browse", new Bundle(), 2500);
        has(shown, "星海远征新手入门全攻略");
        has(shown, "今天（4）");
        assertTrue(AppHost.texts(shown).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d"))); // today's rows show HH:mm
        // The order matters. RX is clicked before the first row's checkbox, and SV then opens the
        // dialog that confirmDialog answers.
        AppHost.click(shown, R.id.RX, 500);
        RecyclerView list = shown.findViewById(com.torvelia.base.R.id.global_refresh_view);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        AppHost.click(shown, R.id.SV, 300);
        confirmDialog();
        AppHost.pump(2000);
        // The test expects the first row to hold 星海远征新手入门全攻略. Only that item may vanish: 全角色突破材料一览
        // must remain afterwards.
        assertFalse(AppHost.texts(shown).contains("星海远征新手入门全攻略"));
        has(shown, "全角色突破材料一览");
    }

    @Test
    public void reportIsSent() {
        // The whole ReportInfo is passed under the "object" key. Navigation starts from the
        // application, and the new screen is then picked up with follow(null, …).
        ARouter.getInstance().build("/old/activity/report")
                .withObject("object", new ReportInfo("7", "这条评论有广告", "", "路人甲", null, 2, "9")).navigation(AppHost.app());
        Activity shown = AppHost.follow(null, 2000);
        // no reason chosen yet: nothing is sent
        AppHost.click(shown, R.id.tv_commit, 500);
        assertEquals("未选择举报说明", AppHost.toast());
        // With the second report type picked and a note added, the same commit click goes through.
        // The toast reads 举报成功, and after pump(3500) the screen must be finishing.
        AppHost.click(shown, R.id.rb_report_type_two, 200);
        ((EditText) shown.findViewById(R.id.edt_additional)).setText("刷屏广告");
        AppHost.click(shown, R.id.tv_commit, 1500);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        AppHost.pump(3500);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void graphicRaiderShowsTheArticle() {
        // extras() always stores strings, so artId is the string "1", not an int.
        Activity shown = AppHost.open("/old/activity/graphic", extras("artId", "1"), 2500);
        has(shown, "星海远征新手入门全攻略");
        has(shown, "12人已解决");
    }

    @Test
    public void imagePreviewLoadsTheImage() {
        // The only check is that photoView ends up with a non-null drawable.
        Activity shown = AppHost.open("/old/activity/preview", extras("imgUrl", base + "files/img1.png"), 2500);
        assertNotNull(((ImageView) shown.findViewById(R.id.photoView)).getDrawable());
    }

    @Test
    public void videoRaiderShowsTheVideoArticle() {
        Activity shown = AppHost.open("/old/activity/video", extras("artId", "90"), 2500);
        has(shown, "星海远征新星域实机演示");
    }

    @Test
    public void searchWithAWordShowsResultsAndAnEmptyFieldLeaves() {
        Activity shown = AppHost.open("/old/activity/search", new Bundle(), 1500);
        EditText input = shown.findViewById(R.id.ajQ);
        input.setText("星海");
        // The search fires through the IME_ACTION_SEARCH editor action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.pump(2500);
        has(shown, "星海远征");
        // Once the field is emptied, clicking bry must finish the screen instead of searching.
        input.setText("");
        AppHost.click(shown, R.id.bry, 500);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void toolDetailShowsTheToolAndAddsIt() {
        Bundle b = extras("toolId", "1");
        // isAdd has to be a boolean extra, so it is added after extras(), which writes only
        // strings. With it set, the add text shows, and clicking tv_add must hide cl_add_tag.
        b.putBoolean("isAdd", true);
        Activity shown = AppHost.open("/old/activity/tooldetail", b, 2500);
        has(shown, "添加至【我的工具】");
        AppHost.click(shown, R.id.tv_add, 300);
        assertEquals(View.GONE, shown.findViewById(R.id.cl_add_tag).getVisibility());
    }

    @Test
    public void allToolsListsTheTools() {
        Activity shown = AppHost.open("/old/activity/tools", extras("id", "1"), 2500);
        has(shown, "星海远征伤害计算器");
        // the more-tools section is a grid too: its tools take one column each
        assertFalse(fullSpan(row(shown, R.id.tvToolName, "抽卡模拟器")));
    }

    @Test
    public void allToolsKeepsNewCustomToolsInTheMineSectionWhenCachedToolsAreGone() {
        // a saved order whose first three tools the server no longer lists
        List<ToolSectionEntity> saved = new ArrayList<>();
        // Header entries use the (boolean, String, boolean) constructor and tools use (ToolInfo,
        // boolean). The order is saved under list id "1": the 我的工具 header, tools 7, 8, 9 and 1,
        // then the 更多工具 header.
        saved.add(new ToolSectionEntity(true, "我的工具", true));
        for (String id : new String[]{"7", "8", "9", "1"}) {
            ToolInfo tool = new ToolInfo();
            tool.setToolId(id);
            saved.add(new ToolSectionEntity(tool, true));
        }
        saved.add(new ToolSectionEntity(true, "更多工具", false));
        new ToolsManager().saveToolSections("1", saved);
        Activity shown = AppHost.open("/old/activity/tools", extras("id", "1"), 2500);
        RecyclerView tools = shown.findViewById(com.torvelia.base.R.id.global_refresh_view);
        List<ToolSectionEntity> data = ((ToolsAdapter) tools.getAdapter()).getData();
        // After loading, positions 1 to 4 must hold tool ids "1" to "4" and position 5 the 更多工具
        // header. Tools 7, 8 and 9 are therefore dropped, and four tools stand in the mine
        // section.
        assertEquals("更多工具", data.get(5).header);
        for (int i = 1; i < 5; i++) assertEquals(String.valueOf(i), data.get(i).t.getToolId());
    }

    @Test
    public void allTagsOpenATagsContentAndTagDetailShowsItsArticles() {
        // The screen is started from the application context, so it is found with follow(null, …).
        AllTagsActivity.DataStoreKey.start(AppHost.app(), "1", "热门标签", "4", "1");
        Activity shown = AppHost.follow(null, 2500);
        assertEquals(AllTagsActivity.class, shown.getClass());
        has(shown, "开荒");
        has(shown, "抽卡");
        // 抽卡 is in the more-tags section, which is a grid too
        assertFalse(fullSpan(row(shown, R.id.tv_tag_content, "抽卡")));
        // The 开荒 row is clicked from the tags screen, hence follow(shown, …) to reach
        // TagContentActivity.
        row(shown, R.id.tv_tag_content, "开荒").performClick();
        Activity content = AppHost.follow(shown, 2500);
        assertEquals(TagContentActivity.class, content.getClass());
        has(content, "开荒");
        has(content, "星海远征新手入门全攻略");
        // The start uses the application context rather than an activity, and Android then
        // requires FLAG_ACTIVITY_NEW_TASK.
        AppHost.app().startActivity(new Intent(AppHost.app(), TagDetailActivity.class).putExtra("tagId", "1").putExtra("tagName", "新手")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        shown = AppHost.follow(null, 2500);
        // The apG title must show exactly the tagName extra, 新手.
        assertEquals("新手", ((android.widget.TextView) shown.findViewById(R.id.apG)).getText().toString());
        has(shown, "全角色突破材料一览");
    }

    @Test
    public void removingEveryOwnTagStillSavesAndEndsEditing() {
        AllTagsActivity.DataStoreKey.start(AppHost.app(), "1", "热门标签", "4", "1");
        // The cast lets the test call onToolsChanged directly, standing in for the header buttons.
        AllTagsActivity shown = (AllTagsActivity) AppHost.follow(null, 2500);
        AllTagAdapter adapter = (AllTagAdapter) ((RecyclerView) shown.findViewById(com.torvelia.base.R.id.global_refresh_view)).getAdapter();
        // what the mine header's edit button does, and then its finish button
        shown.onToolsChanged(adapter.getData());
        // The first onToolsChanged call switches the adapter into edit mode.
        assertTrue(adapter.getEditMode());
        // Clearing mine on every entry leaves no own tags. The second call must still end edit
        // mode once the pump is done.
        for (TagSectionEntity tag : adapter.getData()) tag.setMine(false);
        shown.onToolsChanged(adapter.getData());
        AppHost.pump(1500);
        assertFalse(adapter.getEditMode());
    }
}
