/*
 * Drives the report screens under Robolectric. Each test starts from the imported sample pack,
 * takes the section test of 2611 through TestActivity, submits it, and opens the report activity
 * that submit started. takeTest answers on the paper list and returns the report intent.
 * openReport then advances the main looper past the ring animation and waits until the attempt
 * count and each row's key-point text have loaded. The first test chains three attempts, each
 * begun from the previous report's 再测一次 intent, so its counts and history rates depend on the
 * earlier attempts having been saved in that order.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.answer;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.paperShown;
import static com.pellavia.kj.ui.activity.PracticeFixture.row;
import static com.pellavia.kj.ui.activity.PracticeFixture.submit;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavia.kj.data.QuestionOfReport;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The test report (J7), the history report (J8) and a question's detail (J9), on section 2611. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Runs before each test. The counts asserted below, such as "1次" on the first report, rely on
     * no report of section 2611 being left from another test.
     */
    @Before
    public void setUp() throws Exception {
        PracticeFixture.importPack();
    }

    /** Takes the test of section 2611 started by the given intent, answering 2601001 right and the rest as given. */
    private static Intent takeTest(Intent start, boolean allRight) {
        // The paper is the list field of the TestActivity built from the given intent, which is
        // either the section list's start intent or a report's 再测一次 intent.
        ListView paper = Robolectric.buildActivity(TestActivity.class, start).setup().get().listView;
        // Waiting matters here because positionOf walks the adapter and fails the test when the
        // question is not yet on it.
        paperShown(paper);
        answer(paper, 2601001, 0);
        // With allRight false, only 2601001 is right; 2601002 gets option 2 (C) against A and B,
        // and the other two stay undone, giving 1 right of 4 (25%). With allRight true, each
        // answer matches the key, giving 4 of 4.
        if (allRight) {
            answer(paper, 2601002, 0, 1);
            answer(paper, 2601003, 1);
            answer(paper, 2601004, 0);
        } else {
            answer(paper, 2601002, 2);
        }
        // The list's context is the TestActivity itself, so submit can tap its 交卷 button and read
        // the report intent it starts.
        return submit((Activity) paper.getContext());
    }

    /**
     * Asks the key-point list of 2611 for its test and returns the intent it started, which opens
     * TestActivity.
     */
    private static Intent sectionTest() {
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        list.openTest();
        return next(list);
    }

    /** Opens a report screen and lets its ring animation end, which loads the question list. */
    private static <T extends Activity> T openReport(Class<T> type, Intent intent) {
        T report = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds of main-looper time let the delayed work of the ring animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The attempt count ending in "次" shows that the attempt data has been loaded into the
        // header.
        waitFor(() -> text(report, R.id.tv_test_time).endsWith("次"));
        // The rows' key-point text loads behind the list.
        ListView rows = report.findViewById(R.id.list_view);
        // The check fails while any row still has null key-point text. An empty list passes at
        // once, as on the all-right second attempt.
        waitFor(() -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (((QuestionOfReport) rows.getAdapter().getItem(i)).getKp_content() == null) return false;
            }
            return true;
        });
        return report;
    }

    @Test
    public void reportShowsTheAttemptTogglesWrongOnlyAndComparesWithTheLastOne() {
        ReportActivity first = openReport(ReportActivity.class, takeTest(sectionTest(), false));
        assertEquals("第1节 测试报告", text(first.titleBar, R.id.tv_title));
        // 1 right of 4 gives a progress of 0.25.
        assertEquals(0.25f, first.progressBar.getProgress(), 0.001f);
        assertEquals("4题,", text(first, R.id.tv_total_question));
        assertEquals("答对1题/", text(first, R.id.tv_right));
        assertEquals("答错3题/共4题", text(first, R.id.tv_wrong_count));
        assertEquals("00时00分00秒", text(first, R.id.tv_cost_time));
        assertEquals("25.0%", text(first, R.id.tv_current_right_rate));
        assertEquals("1次", text(first, R.id.tv_test_time));
        assertEquals(View.GONE, first.findViewById(R.id.tv_tips).getVisibility());
        // Wrong questions only, in paper order: a single choice left undone, the wrong multiple
        // choice, the true/false left undone.
        ListView rows = first.listView;
        // Of the four questions, 2601001 is right, so three rows remain.
        assertEquals(3, rows.getAdapter().getCount());
        View undone = row(rows, 0);
        assertEquals("单选", text(undone, R.id.tv_question_type));
        assertEquals("02", text(undone, R.id.tv_question_detail));
        assertEquals(R.drawable.report_ic_undo, flag(undone));
        assertEquals("多选", text(row(rows, 1), R.id.tv_question_type));
        assertEquals(R.drawable.ic_report_wrong, flag(row(rows, 1)));
        // Tapping the all layout swaps to all 4 questions and flips the toggle's label and checked
        // state.
        CheckedTextView all = first.findViewById(R.id.ctv_all);
        first.findViewById(R.id.layout_all).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 4);
        assertEquals("只看错题", all.getText().toString());
        assertTrue(all.isChecked());

        // 再测一次 starts the section test again; this time everything is right.
        first.findViewById(R.id.layout_test_again).performClick();
        // 再测一次 finishes this report as it starts the new test.
        assertTrue(first.isFinishing());
        ReportActivity second = openReport(ReportActivity.class, takeTest(next(first), true));
        assertEquals("2次", text(second, R.id.tv_test_time));
        // The history rate is the previous attempt's 25%, and the current rate is 100%. With
        // nothing wrong, the wrong-only list is empty.
        assertEquals("25.0%", text(second, R.id.tv_history_right_rate));
        assertEquals("100.0%", text(second, R.id.tv_current_right_rate));
        assertEquals("本次测试我们发现你的能力提升了，君甚吊，家翁知否？", text(second, R.id.tv_tips));
        assertEquals(0, second.listView.getAdapter().getCount());

        // A worse third attempt is told apart in red.
        second.findViewById(R.id.layout_test_again).performClick();
        ReportActivity third = openReport(ReportActivity.class, takeTest(next(second), false));
        assertEquals("3次", text(third, R.id.tv_test_time));
        assertEquals("100.0%", text(third, R.id.tv_history_right_rate));
        assertEquals("本次测试我们发现你的能力退步了，请每天至少学习半小时哦！", text(third, R.id.tv_tips));
        // 25% against a history of 100% gives the retreat tip and red text for the current rate.
        assertEquals(Color.RED, ((TextView) third.findViewById(R.id.tv_current_right_rate)).getCurrentTextColor());
    }

    @Test
    public void historyReportOpensTheQuestionDetailThatCollects() {
        // Takes and saves one attempt first, since the list only shows its history report button
        // once a saved report exists.
        openReport(ReportActivity.class, takeTest(sectionTest(), false));
        SectionListActivity list = Robolectric.buildActivity(SectionListActivity.class, PracticeFixture.sectionRow())
                .setup().get();
        list.findViewById(R.id.layout_report_btn).performClick();
        // openReport also fits HistroyReportActivity, which shows the same attempt count and
        // question list.
        HistroyReportActivity history = openReport(HistroyReportActivity.class, next(list));
        assertEquals("第1节  测试报告", text(history.titleBar, R.id.tv_title));
        assertEquals("答对1题/", text(history, R.id.tv_right));
        assertEquals("1次", text(history, R.id.tv_test_time));
        assertEquals(3, history.listView.getAdapter().getCount());

        // The wrong multiple choice: C was chosen, A and B are right.
        row(history.listView, 1).performClick();
        QuestionActivity detail = Robolectric.buildActivity(QuestionActivity.class, next(history)).setup().get();
        // The detail's data arrives behind the screen, so wait until the right answer is in
        // questionData.
        waitFor(() -> detail.questionData.containsKey("right_answer"));
        assertEquals("AB", text(detail, R.id.tv_right_answer));
        assertEquals("多选题", text(detail, R.id.tv_answer_card_top));
        ListView options = detail.optionsList;
        // Option A shows its plain badge and option C shows its wrong badge.
        assertEquals(R.drawable.options_m_a, badge(row(options, 0)));
        assertEquals(R.drawable.option_m_c_wrong, badge(row(options, 2)));

        CheckedTextView parse = detail.findViewById(R.id.ctv_parse);
        parse.performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_parse).getVisibility());
        assertEquals("收起解析", parse.getText().toString());

        // Collecting toggles both the label and the collection state kept by CollectionLogic: 1
        // after the first tap and 0 after the second.
        CheckedTextView collect = detail.findViewById(R.id.tv_save);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("取消收藏", collect.getText().toString());
        assertEquals(1, CollectionLogic.getInstance().getCollectionState(2601002));
        collect.performClick();
        assertEquals(0, CollectionLogic.getInstance().getCollectionState(2601002));
    }

    /**
     * Resource id that the row's flag drawable was created from, read through the Robolectric
     * shadow.
     */
    private static int flag(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ic_flag)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, which holds the option's letter badge.
     */
    private static int badge(View option) {
        return shadowOf(((CheckedTextView) option.findViewById(R.id.tv_option)).getCompoundDrawables()[0])
                .getCreatedFromResId();
    }
}
