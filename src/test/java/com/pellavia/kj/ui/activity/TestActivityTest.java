/*
 * Exercises TestActivity on section 2611. openTest builds the key-point list, calls its openTest,
 * and builds the started test, keeping the controller so tests can pause, resume and destroy the
 * screen. One test answers through the paper and the answer card, submits, and checks the
 * ReportData in the report intent along with the saved wrongs, key-point grasp and report. Another
 * checks grading and the score. A third leaves mid-test and resumes the saved paper, clock
 * included.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.answer;
import static com.pellavia.kj.ui.activity.PracticeFixture.confirmDialog;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.paperShown;
import static com.pellavia.kj.ui.activity.PracticeFixture.positionOf;
import static com.pellavia.kj.ui.activity.PracticeFixture.question;
import static com.pellavia.kj.ui.activity.PracticeFixture.row;
import static com.pellavia.kj.ui.activity.PracticeFixture.submit;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.CollectionQuestion;
import com.pellavia.kj.data.KeyPointWithUserData;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A section test (J3) on section 2611: 2601001 single (A right, key point 26101 of degree 3), 2601002
 * multiple (A and B right, 26101), 2601003 true/false (错误 right, 26102 of degree 2), 2601004 single
 * (A right, 26102). Also the answer card (J6).
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * Replaced on each openTest call, so later lifecycle calls act on the latest test screen.
     */
    private ActivityController<TestActivity> controller;

    @Before
    public void setUp() throws Exception {
        PracticeFixture.importPack();
    }

    /** The test button of the key-point list (its gate is in SectionListActivityTest) starts the test. */
    private TestActivity openTest() {
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        list.openTest();
        controller = Robolectric.buildActivity(TestActivity.class, next(list)).setup();
        return controller.get();
    }

    /**
     * The submitted report travels to ReportActivity as the Serializable extra "reportData".
     */
    private static ReportData report(Intent intent) {
        return (ReportData) intent.getSerializableExtra("reportData");
    }

    @Test
    public void sectionTestIsTimedAnsweredThroughTheCardGradedAndSaved() {
        TestActivity test = openTest();
        ListView paper = test.listView;
        paperShown(paper);
        assertEquals(4, paper.getAdapter().getCount());
        assertEquals("单选题1/4", text(row(paper, 0), R.id.tv_answer_card_top));
        // Three seconds of main-looper time move the clock to 00:00:03, which later becomes the
        // report's cost_time of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(test, R.id.tv_clock));

        answer(paper, 2601001, 0);
        // Changed from the right option to a wrong one: recorded as wrong.
        answer(paper, 2601004, 0, 2);
        assertEquals(false, question(paper, positionOf(paper, 2601004)).get("isCorrect"));
        // Both A and B must be tapped for the multiple choice to be right.
        answer(paper, 2601002, 0, 1);

        // The card shows which questions are answered; a cell leads back to its question.
        test.findViewById(R.id.answer_card_btn).performClick();
        Intent card = next(test);
        // The test is paused while the card screen stands in front of it.
        controller.pause();
        AnswerCardActivity cardScreen = Robolectric.buildActivity(AnswerCardActivity.class, card).setup().get();
        GridView cells = cardScreen.gridView;
        // The true/false is the only unanswered question, so its cell is not selected while cell 0
        // is.
        int judge = positionOf(paper, 2601003);
        assertEquals(4, cells.getAdapter().getCount());
        assertFalse(row(cells, judge).findViewById(R.id.tv_position).isSelected());
        assertTrue(row(cells, 0).findViewById(R.id.tv_position).isSelected());
        row(cells, judge).performClick();
        assertTrue(cardScreen.isFinishing());
        // Result code 0 is Activity.RESULT_CANCELED, and the tapped cell's position comes back as
        // "selection".
        assertEquals(0, shadowOf(cardScreen).getResultCode());
        assertEquals(judge, shadowOf(cardScreen).getResultIntent().getIntExtra("selection", -1));
        controller.resume();

        // 交卷 on the card asks for the submit dialog, with the answered count per type.
        AnswerCardActivity again = Robolectric.buildActivity(AnswerCardActivity.class, card).setup().get();
        again.findViewById(R.id.btn_submit).performClick();
        // Robolectric does not pass the card's result back on its own, so it is handed to the test
        // screen here.
        shadowOf(test).receiveResult(card, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        ConfirmDialog dialog = confirmDialog();
        // 2601001 and 2601004 answered gives 2/2 singles, 2601002 gives 1/1 multiple, and the
        // untouched true/false leaves 0/1, so 1 question remains.
        assertEquals("单选题:2/2", text(dialog.findViewById(R.id.layout_dialog), R.id.sigle_progress));
        assertEquals("多选题:1/1", text(dialog.findViewById(R.id.layout_dialog), R.id.mutil_progress));
        assertEquals("判断题:0/1", text(dialog.findViewById(R.id.layout_dialog), R.id.judge_progress));
        assertEquals("还有1道题才完成测试！现在就交卷吗?", text(dialog.findViewById(R.id.layout_dialog), R.id.tv_content));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent reportIntent = PracticeFixture.nextAfter(test);

        assertEquals(ReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        assertEquals(2611, reportIntent.getIntExtra("sectionId", -1));
        ReportData report = report(reportIntent);
        assertEquals(4, report.getTotal_question());
        // Right are 2601001 and 2601002; wrong are 2601004 (answered C) and 2601003 (undone).
        assertEquals(2, report.getRight());
        assertEquals(2, report.getWrong());
        assertEquals(3, report.getCost_time());
        // The wrong answer is kept under the chapter; key point 26102 (two misses) is not grasped.
        List<CollectionQuestion> wrongs = CollectionLogic.getInstance().getWrongsByUnit(2601);
        assertEquals(1, wrongs.size());
        assertEquals(2601004, wrongs.get(0).getTopic_id());
        List<KeyPointWithUserData> points = KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
        assertEquals(1, points.get(0).getIs_grasp());
        assertEquals(0, points.get(1).getIs_grasp());

        // The key-point list reads the saved report back and offers the history report.
        assertEquals(2, AppSession.getInstance().getDataManager().getReportData(2611).getRight());
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_report_btn).getVisibility());
    }

    @Test
    public void gradingWeighsMissedKeyPointsByTheirDegree() {
        ListView paper = openTest().listView;
        paperShown(paper);
        answer(paper, 2601001, 0);
        answer(paper, 2601004, 0);
        // Multiple choice: only every right option and no other is right.
        answer(paper, 2601002, 0);
        answer(paper, 2601003, 1);
        ReportData report = report(submit(controller.get()));
        assertEquals(3, report.getRight());
        assertEquals(1, report.getWrong());
        // 26101 (degree 3) is missed, 26102 (degree 2) is not: (5 - 3) / 5.
        assertEquals(40f, report.getScore(), 0.01f);
        assertEquals(2601002, (int) report.getWrong_question_id().get(0));
        // The saved user answer marks option A as chosen (0) and the other three options as
        // unchosen (-1).
        assertEquals("[0, -1, -1, -1]", Arrays.toString(CollectionLogic.getInstance().getWrongsByUnit(2601).get(0).getUser_answer()));
    }

    @Test
    public void savedTestIsResumedWithItsAnswersAndTime() {
        // Leaving while the new paper is still being built (its work held back) saves nothing and keeps running.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        TestActivity test = openTest();
        controller.pause();
        // The default executor is restored before the held tasks run, and the paper is then built
        // after the pause.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        controller.resume();
        paperShown(test.listView);
        answer(test.listView, 2601002, 1);
        // Two seconds on the clock before leaving. The exit dialog counts the 3 questions still
        // unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        test.onBackPressed();
        ConfirmDialog exit = confirmDialog();
        assertEquals("坚持一下,还有3道题就完成测试喽！", text(exit.findViewById(R.id.layout_dialog), R.id.tv_content));
        exit.findViewById(R.id.btn_ok).performClick();
        waitFor(test::isFinishing);
        // Tearing the screen down means the next openTest builds a fresh one that finds the saved
        // test.
        controller.pause().stop().destroy();

        TestActivity resumed = openTest();
        ConfirmDialog resume = confirmDialog();
        assertEquals("是否继续上次练习?", text(resume.findViewById(R.id.layout_dialog), R.id.tv_content));
        // Leaving the app while the dialog asks keeps the saved answers and time.
        controller.pause().resume();
        resume.findViewById(R.id.btn_ok).performClick();
        paperShown(resumed.listView);
        int[] multi = (int[]) question(resumed.listView, positionOf(resumed.listView, 2601002)).get("checkedItemPositions");
        // Index 1 is the only set entry, the option tapped on 2601002 before leaving.
        assertEquals("[-1, 0, -1, -1]", Arrays.toString(multi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two seconds before leaving plus one after resuming give 00:00:03, so the clock continued
        // from the saved time.
        assertEquals("00:00:03", text(resumed, R.id.tv_clock));
    }
}
