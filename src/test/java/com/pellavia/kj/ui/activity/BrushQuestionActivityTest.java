/*
 * Walks the daily drill with Robolectric, from the home tile through BrushQuestionActivity to
 * ReportActivity, using the HomeFixture.Backend rule and PracticeFixture helpers. A first drill is
 * answered and destroyed. A second activity built from the same intent then raises the continue
 * dialog, and cancelling it draws a fresh paper. That paper is submitted with nothing answered,
 * and the report offers another drill.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.PracticeFixture.answer;
import static com.pellavia.kj.ui.activity.PracticeFixture.confirmDialog;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.nextAfter;
import static com.pellavia.kj.ui.activity.PracticeFixture.paperShown;
import static com.pellavia.kj.ui.activity.PracticeFixture.positionOf;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The daily drill (J5): all eight questions of subject 26 on a first drill. */
@RunWith(RobolectricTestRunner.class)
public class BrushQuestionActivityTest {
    @Rule
    public final HomeFixture.Backend home = new HomeFixture.Backend();

    @Test
    public void submitButtonSubmitsTheDrill() {
        // A guest's drill tile asks for the full app.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Builds row 0 of the home list with no recycled view and clicks its drill tile as a
        // guest, which leads to WebViewUpdate.
        home.listView.getAdapter().getView(0, null, home.listView).findViewById(R.id.layout_brush_question).performClick();
        assertEquals(WebViewUpdate.class.getName(), next(home).getComponent().getClassName());

        // Behind it, the drill as the tile starts it.
        home.startBrushQuestion();
        // Both drill activities are built from this one intent, so they work on the same section.
        Intent start = next(home);
        ActivityController<BrushQuestionActivity> left = Robolectric.buildActivity(BrushQuestionActivity.class, start).setup();
        paperShown(left.get().listView);
        answer(left.get().listView, 2601001, 0);
        // Choice 0 on question 2601001 is saved before the first activity goes through pause, stop
        // and destroy.
        left.pause().stop().destroy();

        // Coming back, leaving the app while the continue dialog asks keeps the saved answer.
        ActivityController<BrushQuestionActivity> controller = Robolectric.buildActivity(BrushQuestionActivity.class, start).setup();
        BrushQuestionActivity drill = controller.get();
        ConfirmDialog resume = confirmDialog();
        // The test pauses and resumes while the continue dialog is still showing.
        controller.pause().resume();
        List<UserAnswer> saved = ExerciseLogic.getInstance().getExercise(drill.sectionId).getContent().getUserAnswer();
        assertEquals(8, saved.size());
        // The saved exercise still holds all 8 answers. The one at 2601001's position in the first
        // paper keeps choice 0.
        assertEquals(Arrays.asList(0), saved.get(positionOf(left.get().listView, 2601001)).getUserChoice());
        // "cancel" draws a new drill.
        resume.findViewById(R.id.btn_cancel).performClick();
        paperShown(drill.listView);
        assertEquals(8, drill.listView.getAdapter().getCount());

        // 交卷 shows the submit dialog (not the resume question) with nothing answered yet.
        drill.findViewById(R.id.commit_btn).performClick();
        ConfirmDialog submit = confirmDialog();
        assertEquals("交卷", text(submit.findViewById(R.id.layout_dialog), R.id.tv_title));
        // None of the 8 questions of the new paper is answered, so the dialog counts all of them
        // as left.
        assertEquals("还有8道题才完成测试！现在就交卷吗?", text(submit.findViewById(R.id.layout_dialog), R.id.tv_content));
        assertEquals(8, drill.listView.getAdapter().getCount());
        submit.findViewById(R.id.btn_ok).performClick();

        Intent report = nextAfter(drill);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report gets an exam_time of 100000.
        assertEquals(100000, report.getIntExtra("exam_time", -1));
        assertEquals(8, AppSession.getInstance().getStatistics().getTotalCount());
        assertEquals(0, AppSession.getInstance().getStatistics().getAnsweredCount());
        // With 8 questions and none answered, the right ratio reads "0.0%".
        assertEquals("0.0%", AppSession.getInstance().getStatistics().getRightRatio());

        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        assertEquals("再刷一次", text(reportScreen, R.id.tv_test_again));
        // The again button on the report starts another BrushQuestionActivity.
        reportScreen.findViewById(R.id.layout_test_again).performClick();
        assertEquals(BrushQuestionActivity.class.getName(), next(reportScreen).getComponent().getClassName());
    }
}
