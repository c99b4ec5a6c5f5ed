/*
 * Checks the home activity against the local server that HomeFixture.Backend starts for each test,
 * with subject 26 imported and the guest user. openHome builds the activity and pumps the main
 * looper until the timeline layout is visible, and each test uses that as the sign that home has
 * loaded. The tests read the list adapter, which has the tiles header at position 0 and unit and
 * section rows after it. They click rows and tiles, then follow the intents that home starts into
 * activities they build by hand. The two private helpers at the end count broadcasts and find the
 * badge view.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.paperShown;
import static com.pellavia.kj.ui.activity.PracticeFixture.row;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.OtherItem;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kj.service.MessageLogic;
import com.pellavia.kj.ui.home.BadgeView;
import com.pellavia.kj.ui.home.HomeHeaderView;
import com.pellavia.kj.ui.views.DownloadFileDialog;
import com.pellavia.kj.ui.views.MessageItem;
import com.pellavia.kj.ui.views.SectionItem;
import com.pellavia.kj.ui.views.UnitExamHeaderItem;
import com.pellavia.kj.ui.views.UnitHeaderItem;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The home screen: study list with the tiles header, message sync and list, update check, announcement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();

    private static MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.timelineLayout.getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void homeListsTheSubjectUnderTheTilesAndLoadsPastPapersAtTheEnd() {
        MainActivity home = openHome();
        ListAdapter rows = home.listView.getAdapter();
        assertEquals("会计基础", home.titleText.getText().toString());
        assertEquals(1, home.listView.getHeaderViewsCount());
        assertTrue(rows.getView(0, null, home.listView) instanceof HomeHeaderView);
        assertTrue(rows.getItem(1) instanceof UnitHeaderItem);
        assertTrue(rows.getItem(2) instanceof SectionItem);

        // Passing the last row to updateHeader should make home append past papers: the adapter
        // grows beyond last, and the first added row is an exam header. For example, with 30 rows,
        // last is 29 and row 30 must be a UnitExamHeaderItem.
        int last = rows.getCount() - 1;
        home.updateHeader(home.listView, last, home.listView.getHeaderView());
        waitFor(() -> rows.getCount() > last + 1);
        assertTrue(rows.getItem(last + 1) instanceof UnitExamHeaderItem);
    }

    @Test
    public void eachChapterEndsWithRowsForItsTestAndItsWrongAndCollectedQuestions() {
        // A test answered 2601004 (chapter 1) wrongly.
        CollectionLogic.getInstance().saveWrongAnswer(2601004, 2601, 26102, new int[] {2}, 1);
        MainActivity home = openHome();
        ListAdapter rows = home.listView.getAdapter();
        // Scans from position 1, just after the tiles header, to the first OtherItem, which is the
        // chapter-test row. The other rows are checked by offset from it: test-1 is the chapter's
        // last section, test+1 is the wrong/collected row and test+2 is the next chapter's header.
        int test = 1;
        while (!(rows.getItem(test) instanceof OtherItem)) {
            test++;
        }
        assertTrue(rows.getItem(test - 1) instanceof SectionItem);
        View testRow = row(home.listView, test);
        assertEquals("本章真题模考(题量：40)", text(testRow, R.id.tv_section_name));
        testRow.performClick();
        Intent chapterTest = next(home);
        assertEquals(2601, chapterTest.getIntExtra("sectionId", -1));
        assertTrue(chapterTest.getBooleanExtra("is_unit", false));
        TestActivity paper = Robolectric.buildActivity(TestActivity.class, chapterTest).setup().get();
        paperShown(paper.listView);

        View wrongRow = row(home.listView, test + 1);
        assertEquals("本章错题/收藏题", text(wrongRow, R.id.tv_section_name));
        wrongRow.performClick();
        // The wrong/collected row is opened for a result, with request code 101 and chapter_sort
        // 1. The collection screen built from that intent lists only the one wrong answer that was
        // saved before home opened.
        ShadowActivity.IntentForResult wrong = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, wrong.requestCode);
        assertEquals(1, wrong.intent.getIntExtra("chapter_sort", -1));
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, wrong.intent).setup().get();
        waitFor(() -> collection.listView.getAdapter().getCount() == 1);
        assertTrue(rows.getItem(test + 2) instanceof UnitHeaderItem);
    }

    @Test
    public void tilesOpenTheTipsPageAGuestTheUpdatePageAndBackTwiceExits() {
        MainActivity home = openHome();
        View header = home.listView.getAdapter().getView(0, null, home.listView);
        header.findViewById(R.id.layout_test_tips).performClick();
        assertEquals("考试贴士", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        header.findViewById(R.id.layout_wrong).performClick();
        assertEquals(WebViewUpdate.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the exit toast and keeps home open; a second press right
        // after it finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出学习助手", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void messagesAreSyncedCountedAndReadFromTheList() throws Exception {
        MainActivity home = openHome();
        // "0" is the guest user id from the first-run state; the sync with the server has to store
        // two messages for it before the badge can read 2.
        waitFor(() -> MessageLogic.getInstance().countMessages("0") == 2);
        HomeHeaderView tiles = (HomeHeaderView) home.listView.getAdapter().getView(0, null, home.listView);
        BadgeView badge = badge(tiles);
        waitFor(() -> "2".equals(badge.getText().toString()));
        // The badge caps its text, so 12 shows "9+", and a count of 0 hides the badge.
        tiles.setMessageCount(12);
        assertEquals("9+", badge.getText().toString());
        tiles.setMessageCount(0);
        assertFalse(badge.isShown());

        // A pushed notification reaches the home screen's receiver, which syncs again.
        long syncs = listUpdates(home);
        // The number of update broadcasts is taken before the push, so any count above it shows
        // that the receiver sent one more sync.
        PushAgent.getInstance(home).deliverNotification(new UMessage());
        waitFor(() -> listUpdates(home) > syncs);
        // A custom message shows its text.
        UMessage custom = new UMessage();
        custom.custom = "今晚八点直播答疑";
        PushAgent.getInstance(home).deliverCustomMessage(custom);
        // The custom message's toast is posted to the main looper, so the looper is idled before
        // the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今晚八点直播答疑", ShadowToast.getTextOfLatestToast());

        tiles.findViewById(R.id.layout_message).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, open).setup().get();
        // The lite gate (config version 0) asks for the full app, yet the list is still filled.
        assertEquals(WebViewUpdate.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The detail screen starts the update page, yet its list must still fill with the two
        // synced messages.
        ListView list = detail.messageList;
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Opening the first message starts a titled web page whose URL serves that message's text.
        // It also marks the message read, so the guest's count falls from 2 to 1.
        list.getAdapter().getView(0, null, list).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewWithProgress.class.getName(), page.getComponent().getClassName());
        assertEquals("消息详情", page.getStringExtra("title"));
        assertTrue(PagesTest.fetch(page.getStringExtra("url")).contains("题库已更新"));
        assertEquals(1, MessageLogic.getInstance().countMessages("0"));
        assertTrue(list.getAdapter().getItem(0) instanceof MessageItem);
    }

    @Test
    public void updateDialogShowsOnStartAndTheAnnouncementOnceTheAppIsInitialized() {
        MainActivity home = openHome();
        // The update check shows its DownloadFileDialog on start. A further second of looper time
        // still brings no announcement, because the config is not yet marked initialized.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownloadFileDialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(home.announcementDialog);

        // What the first-run guide writes when it ends.
        AppSession.getInstance().getConfig().setInitialized(true);
        // A second home built after setInitialized(true) shows the announcement within a second,
        // and its OK button dismisses it.
        MainActivity next = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(next.announcementDialog.isShowing());
        next.announcementDialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(next.announcementDialog.isShowing());

        // With the online switch open, 更新 downloads the update and hands the saved file to the installer.
        UniApplication.checkCreated().setDebugMode(true);
        // With debug mode on, tv_active opens the update dialog. executePendingTransactions
        // commits the dialog fragment so that its dialog exists before the positive button is
        // looked up.
        MainActivity active = openHome();
        active.findViewById(R.id.tv_active).performClick();
        active.getSupportFragmentManager().executePendingTransactions();
        active.updateDialog.getDialog().findViewById(R.id.btn_positive).performClick();
        // The installer intent must be ACTION_VIEW, and its data path must name a file that the
        // download actually wrote.
        Intent install = PracticeFixture.nextAfter(active);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(install.getData().getPath()).isFile());
    }

    /**
     * Counts every broadcast the application has sent with the message-list update action. The
     * shadow keeps all sent intents, so the value can only grow during a test.
     */
    private static long listUpdates(MainActivity home) {
        return shadowOf(home.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> Constants.ACTION_UPDATE_MESSAGE_LIST.equals(sent.getAction())).count();
    }

    /**
     * Depth-first search in child order; returns the first BadgeView in the tree, or null if there
     * is none.
     */
    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = badge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
