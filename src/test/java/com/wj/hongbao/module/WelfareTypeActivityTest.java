/*
 * End-to-end Robolectric tests for WelfareTypeActivity against the local API server from StandIn,
 * which serves stubs/server/welfare.json. Each test opens the screen with a type and title in the
 * intent, then runs the main looper with waitFor until rows, the no-data text or a toast appear.
 * The tests cover the first page and its title, paging on scroll until the footer reports no more,
 * reloading on resume and on pull-to-refresh, an empty type that fills once the server data
 * changes, a server error message, no network, opening a mission's page, and the back button.
 */
package com.wj.hongbao.module;

import static com.wj.hongbao.StandIn.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wj.hongbao.R;
import com.wj.hongbao.StandIn;
import com.wj.hongbao.network.ServiceUrl;
import com.wj.hongbao.network.bean.MissionInfo;
import com.wj.hongbao.widget.PtrHTFrameLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WelfareTypeActivityTest {
    /**
     * Gives the empty-type test a new file for its changed server data; JUnit deletes the folder
     * after each test.
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    private ActivityController<WelfareTypeActivity> controller;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // StandIn.start sets URL_API_OFFICIAL on every call, so this also undoes the address
        // change made by the empty-type test.
        StandIn.start();
    }

    private WelfareTypeActivity open(String type) throws Exception {
        // The title extra is 福利 followed by the type, such as 福利2 for type 2, which the first test
        // reads back from the title bar.
        Intent intent = new Intent().putExtra("welfareType", type).putExtra("welfareTitle", "福利" + type);
        controller = Robolectric.buildActivity(WelfareTypeActivity.class, intent).setup();
        WelfareTypeActivity activity = controller.get();
        list = activity.findViewById(R.id.lv_attention_list);
        View noData = activity.findViewById(R.id.tv_data_null);
        // Any of three outcomes ends the wait: at least one row, the no-data text, or a toast;
        // each test then asserts which one it expects.
        waitFor(() -> rows() > 0 || noData.isShown() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private int rows() {
        // The adapter's count includes footer views, so they are subtracted; with no adapter set
        // there are zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String footerText() {
        return ((TextView) list.findViewById(R.id.tv_loading)).getText().toString();
    }

    private void scrollToBottom() throws Exception {
        int before = rows();
        String footer = footerText();
        // The last adapter position is the footer, so this scrolls to the very bottom, which is
        // what makes the next page load.
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        // Either more rows or a changed footer counts as progress, which covers the last page,
        // where the footer changes to 没有更多了 but no rows are added.
        assertTrue(waitFor(() -> rows() != before || !footerText().equals(footer)));
    }

    @Test
    public void firstPageShowsTitleAndMissionsOfTheType() throws Exception {
        WelfareTypeActivity activity = open("2");
        ViewGroup title = activity.findViewById(R.id.title);
        assertEquals("福利2", ((TextView) title.getChildAt(1)).getText().toString());
        // Type 2 returns four missions on its first page.
        assertEquals(4, rows());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("超市满减券", ((TextView) row.findViewById(R.id.welfare_model_title)).getText().toString());
        assertEquals("完成任务即可领取奖励 201", ((TextView) row.findViewById(R.id.welfare_model_desc)).getText().toString());
        assertEquals("福利社", ((TextView) row.findViewById(R.id.welfare_model_merchantName)).getText().toString());
        assertEquals("407人参与", ((TextView) row.findViewById(R.id.welfare_model_participantsNum)).getText().toString());
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageUntilThereIsNoMore() throws Exception {
        open("1");
        // Type 1 paging: 5 rows on the first page, 3 more after one scroll for 8, then a scroll
        // that adds none and changes the footer from 正在加载…… to 没有更多了.
        assertEquals(5, rows());
        scrollToBottom();
        assertEquals(8, rows());
        // Position 7 is the eighth mission, the last one on the second page.
        assertEquals(108, ((MissionInfo) list.getAdapter().getItem(7)).getMissionId());
        assertEquals("正在加载……", footerText());
        scrollToBottom();
        assertEquals(8, rows());
        assertEquals("没有更多了", footerText());
    }

    @Test
    public void resumeAndPullToRefreshReloadTheFirstPage() throws Exception {
        WelfareTypeActivity activity = open("1");
        scrollToBottom();
        // Pause and resume reload the first page, replacing the appended one: 8 rows go back to 5.
        controller.pause().resume();
        assertTrue(waitFor(() -> rows() == 5));
        scrollToBottom();
        PtrHTFrameLayout ptr = activity.findViewById(R.id.refresh_view_frame_task);
        // autoRefresh starts a refresh as if the user had pulled, which must also return the list
        // to the 5 first-page rows.
        ptr.autoRefresh();
        assertTrue(waitFor(() -> rows() == 5));
    }

    @Test
    public void emptyFirstPageShowsNoDataUntilAReloadBringsMissions() throws Exception {
        WelfareTypeActivity activity = open("3");
        View noData = activity.findViewById(R.id.tv_data_null);
        assertTrue(noData.isShown());
        // While the no-data text shows, the pull-to-refresh container is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_view_frame_task).getVisibility());
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/welfare.json")), UTF_8));
        // Copies type 2's entry to type 3 for a second server, so the next reload of the same
        // screen gets 4 missions.
        data.getJSONObject("welfare").put("3", data.getJSONObject("welfare").get("2"));
        File dataFile = temporaryFolder.newFile();
        Files.write(dataFile.toPath(), data.toJSONString().getBytes(UTF_8));
        ApiServer filled = new ApiServer(dataFile, new File("stubs/server/files"));
        // Repointing the API address before resume makes the reload reach the filled server.
        ServiceUrl.URL_API_OFFICIAL = filled.url();
        controller.pause().resume();
        assertTrue(waitFor(() -> rows() == 4));
        assertTrue(list.isShown());
        assertFalse(noData.isShown());
        filled.stop();
    }

    @Test
    public void refusedTypeToastsTheServerMessageAlsoOnPullToRefresh() throws Exception {
        WelfareTypeActivity activity = open("99");
        assertEquals("unknown welfare type 99", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the next wait see a new toast from the refresh rather than the
        // first one.
        ShadowToast.reset();
        PtrHTFrameLayout ptr = activity.findViewById(R.id.refresh_view_frame_task);
        ptr.autoRefresh();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("unknown welfare type 99", ShadowToast.getTextOfLatestToast());
        // After the error, the pull-to-refresh must also stop refreshing.
        assertTrue(waitFor(() -> !ptr.isRefreshing()));
    }

    @Test
    public void noNetworkToastsNetworkError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no networks and no active network info, the screen is expected to toast the
        // network_error string.
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
        open("1");
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAMissionOpensItsPage() throws Exception {
        WelfareTypeActivity activity = open("1");
        // Clicks position 2, the third mission, through the list's item click listener, using a
        // freshly built row view.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is passed to a real WebViewActivity to check that the mission's url
        // extra reaches its WebView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("https://example.com/mission/103", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        WelfareTypeActivity activity = open("1");
        ViewGroup title = activity.findViewById(R.id.title);
        // Child 0 of the title bar is the left button, whose click must finish the activity.
        title.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
