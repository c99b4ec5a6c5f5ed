/*
 * Checks the key-point list of section 2611 and the read screen it opens. The first test runs the
 * splash against a StandInServer until the app's debug mode is set, then checks row state, the
 * remembered last-read row, the list of marked points and the gated test button. The second reads
 * a key point, flags it through the popup menu, and rebuilds the list to see both the new study
 * count and the flag. Adapter position 0 comes before the two key points, so key points are rows 1
 * and 2.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.row;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.net.HttpClient;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** Key points of a section (J1) and reading and flagging one (J2). */
@RunWith(RobolectricTestRunner.class)
public class SectionListActivityTest {

    @Before
    public void setUp() throws Exception {
        PracticeFixture.importPack();
    }

    @Test
    public void keyPointsShowTheirStateTheLastReadRowAndTheGatedTest() throws Exception {
        // The splash's checks (notice/get, examstatus/get) read the online switch from the stand-in: open.
        StandInServer server = StandInServer.start(0);
        HttpClient.baseUrl = server.getBaseUrl();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits until the splash's checks have set debug mode. The server is stopped once those
        // answers are in.
        waitFor(() -> UniApplication.checkCreated().isDebugMode());
        server.stop();
        // Four seconds let the splash's delayed start run, and next(splash) takes its started
        // intent off the queue before the list's own intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(splash);
        ActivityController<SectionListActivity> controller =
                Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow()).setup();
        SectionListActivity list = controller.get();
        ListView rows = list.listView;
        // Three adapter positions: the two key points of 2611 at rows 1 and 2, after position 0.
        waitFor(() -> rows.getAdapter().getCount() == 3);
        // The header shows the chapter's picture (the placeholder when the pack has none).
        waitFor(() -> ((ImageView) list.findViewById(R.id.bg_img)).getDrawable() != null);
        View first = row(rows, 1);
        assertEquals("已学习0次", text(first, R.id.tv_study));
        assertEquals("未掌握", text(first, R.id.tv_understand));
        assertEquals(View.GONE, first.findViewById(R.id.tv_flag).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.img_eye).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_test_btn).getVisibility());
        // The list of the marked key points (section 0) offers no test, the switch open or not.
        SectionListActivity marked = Robolectric.buildActivity(SectionListActivity.class,
                PracticeFixture.sectionRow().putExtra("sectionId", 0)).setup().get();
        // Section 0 lists the marked key points; none are marked yet, so its empty view shows.
        waitFor(() -> marked.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, marked.findViewById(R.id.layout_test_btn).getVisibility());
        // No saved report yet, so no history report.
        assertEquals(View.GONE, list.findViewById(R.id.layout_report_btn).getVisibility());

        // Reading the second key point remembers its row.
        rows.performItemClick(null, 2, 2);
        Intent read = next(list);
        assertEquals(ReadActiviy.class.getName(), read.getComponent().getClassName());
        assertEquals(26102, read.getIntExtra("kp_id", -1));
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.img_eye).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.img_eye).getVisibility());

        // Zero points: the test button asks for the full app.
        list.findViewById(R.id.layout_test_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请下载最新版本考证宝", ShadowToast.getTextOfLatestToast());
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag(""));
        assertNull(next(list));
    }

    @Test
    public void readingCountsAndTheFlagMenuMarksTheKeyPoint() {
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        waitFor(() -> list.listView.getAdapter().getCount() == 3);
        list.listView.performItemClick(null, 1, 1);
        ReadActiviy read = Robolectric.buildActivity(ReadActiviy.class, next(list)).setup().get();
        // keyPoint is set once the read screen has loaded its data.
        waitFor(() -> read.keyPoint != null);
        assertEquals("已学习0次", read.studyCountView.getText().toString());
        assertEquals("会计的基本职能是核算和监督", read.titleView.getText().toString());
        assertEquals("未掌握", read.understandView.getText().toString());

        // Zero points: the flag button opens the update page.
        read.findViewById(R.id.btn_flag).performClick();
        assertEquals(WebViewUpdate.class.getName(), next(read).getComponent().getClassName());
        // Behind the gate: the flag menu, [重要, 难点, 不懂, 取消标记].
        read.showFlagPopup(0, 0);
        ListView menu = read.popupWindow.getContentView().findViewById(R.id.lv_dialog);
        assertEquals(4, menu.getAdapter().getCount());
        // Item 1 is 难点. Two seconds of main-looper time let the choice be saved before the flag
        // text is read.
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已标记为\"难点\"", read.flagView.getText().toString());

        // The list shows the read and the flag.
        SectionListActivity again = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        // The study count is read after the rows appear, so wait for both.
        waitFor(() -> again.listView.getAdapter().getCount() == 3
                && "已学习1次".equals(text(row(again.listView, 1), R.id.tv_study)));
        assertEquals("已标记为\"难点\"", text(row(again.listView, 1), R.id.tv_flag));
        // Reading row 1 stored key-point index 0, since the index counts key points without
        // position 0.
        assertEquals(0, AppSession.getInstance().getDataManager().getKeyPointIndex(2611));
    }
}
