/*
 * Takes one past-paper exam of subject 26 through leaving, resuming and submitting. The home row
 * sends the guest to the update page, so the exam activity is then started by hand with the extras
 * the row would use. One start intent serves both sessions, and the ActivityController is kept so
 * the lifecycle can be driven between them. After the submit, the test checks the report intent,
 * its ReportData and the copy held by the data manager, then follows the report's retry button
 * back to the exam.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.answer;
import static com.pellavia.kj.ui.activity.PracticeFixture.confirmDialog;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.paperShown;
import static com.pellavia.kj.ui.activity.PracticeFixture.positionOf;
import static com.pellavia.kj.ui.activity.PracticeFixture.question;
import static com.pellavia.kj.ui.activity.PracticeFixture.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.service.OldExamLogic;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.UnitExerciseItem;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The past-paper mock exam (J4) of 2015-05: 2601001 single, 2601002 multiple, 2601003 true/false. */
@RunWith(RobolectricTestRunner.class)
public class OldExamTestActivityTest {
    @Rule
    public final HomeFixture.Backend home = new HomeFixture.Backend();

    @Test
    public void pastPaperIsLeftResumedAnewAndSubmitted() {
        // The home row of the paper asks for the full app (profile version code 0).
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        new UnitExerciseItem(home, OldExamLogic.getInstance().getOldExams(26).get(0))
                .getView(LayoutInflater.from(home), null, 0).performClick();
        assertEquals("请下载最新版本考证宝", ShadowToast.getTextOfLatestToast());
        assertEquals(WebViewUpdate.class.getName(), next(home).getComponent().getClassName());

        // Behind it, the exam as the row starts it.
        Intent start = new Intent(home, OldExamTestActivity.class).putExtra("subject_id", 26)
                .putExtra("exam_time", 201505).putExtra("unit_name", CommonUtils.formatExamTitle(201505));
        ActivityController<OldExamTestActivity> controller = Robolectric.buildActivity(OldExamTestActivity.class, start)
                .setup();
        ListView paper = controller.get().listView;
        paperShown(paper);
        assertEquals(3, paper.getAdapter().getCount());
        answer(paper, 2601001, 0);
        // The bottom bar's back button asks before leaving; leaving keeps the answers.
        controller.get().findViewById(R.id.title_bar_bottom).findViewById(R.id.btn_left).performClick();
        confirmDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(controller.get()::isFinishing);
        controller.pause().stop().destroy();

        // Coming back, leaving the app while the resume dialog asks keeps the saved answer.
        int paperId = CommonUtils.concatInts(26, 201505);
        controller = Robolectric.buildActivity(OldExamTestActivity.class, start).setup();
        OldExamTestActivity exam = controller.get();
        ConfirmDialog resume = confirmDialog();
        // Pause then resume stands for leaving and returning to the app while the resume dialog is
        // still open. The first session's answer must survive this, in a list with one entry for
        // each of the 3 questions.
        controller.pause().resume();
        List<UserAnswer> saved = ExerciseLogic.getInstance().getExercise(paperId).getContent().getUserAnswer();
        assertEquals(3, saved.size());
        assertEquals(Arrays.asList(0), saved.get(positionOf(paper, 2601001)).getUserChoice());
        // "cancel" on the resume dialog builds the paper anew.
        resume.findViewById(R.id.btn_cancel).performClick();
        paperShown(exam.listView);
        assertEquals(-1, question(exam.listView, positionOf(exam.listView, 2601001)).get("checkedPosition"));

        // These answers are expected to score as follows: option 0 for 2601001 and options 0 and 1
        // for 2601002 are right, and option 0 for 2601003 is wrong. That gives getRight() 2, with
        // 2601003 as the first wrong id.
        answer(exam.listView, 2601001, 0);
        answer(exam.listView, 2601002, 0, 1);
        answer(exam.listView, 2601003, 0);
        Intent report = submit(exam);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(201505, report.getIntExtra("exam_time", -1));
        assertEquals(paperId, report.getIntExtra("sectionId", -1));
        ReportData data = (ReportData) report.getSerializableExtra("reportData");
        assertEquals(2, data.getRight());
        assertEquals(2601003, (int) data.getWrong_question_id().get(0));
        assertEquals(2, AppSession.getInstance().getDataManager().getReportData(paperId).getRight());

        // The report's 再测一次 returns to the same paper.
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // 再测一次 finishes the report and starts the exam activity again with the same exam_time
        // extra.
        reportScreen.findViewById(R.id.layout_test_again).performClick();
        Intent again = next(reportScreen);
        assertEquals(OldExamTestActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(201505, again.getIntExtra("exam_time", -1));
        assertTrue(reportScreen.isFinishing());
    }
}
