package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.MultiChoiceQuestionItem;
import com.pellavia.kj.ui.views.QuestionItem;
import com.pellavia.kuaiji.jichu.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;


/** The imported sample pack (subject 26) for a guest, and small helpers for the practice screens. */
final class PracticeFixture {
    private PracticeFixture() {
    }

    static void importPack() throws Exception {
        SessionReset.importShippedPack();
        UniApplication.checkCreated().getAppConfig().saveUserId("0");
    }

    /** What a home section row sends for 第一章 第一节 (section 2611). */
    static Intent sectionRow() {
        return new Intent().putExtra("parent_id", 2601).putExtra("sectionId", 2611)
                .putExtra("unit_name", "第一节 会计的概念与职能").putExtra("subjectid", "26").putExtra("sort", 1);
    }

    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a confirm dialog to show, e.g. the resume, submit or exit dialog. */
    static ConfirmDialog confirmDialog() {
        waitFor(() -> dialog() instanceof ConfirmDialog && dialog().isShowing());
        return (ConfirmDialog) dialog();
    }

    static Intent nextAfter(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    /** Waits until the paper of a test screen is on its list. */
    static void paperShown(ListView paper) {
        waitFor(() -> paper.getAdapter().getCount() > 0);
    }

    static Map<String, Object> question(ListView paper, int position) {
        Object item = paper.getAdapter().getItem(position);
        return item instanceof QuestionItem ? ((QuestionItem) item).getData() : ((MultiChoiceQuestionItem) item).getData();
    }

    static int positionOf(ListView paper, int questionId) {
        for (int i = 0; i < paper.getAdapter().getCount(); i++) {
            if ((Integer) question(paper, i).get("questionId") == questionId) {
                return i;
            }
        }
        fail("no question " + questionId);
        return -1;
    }

    /** Taps the options of a question on its row. */
    static void answer(ListView paper, int questionId, int... options) {
        ListView choices = row(paper, positionOf(paper, questionId)).findViewById(R.id.list_options_view);
        for (int option : options) {
            choices.performItemClick(null, option, option);
        }
    }

    /** Taps 交卷 and confirms: the report screen is started. */
    static Intent submit(Activity test) {
        test.findViewById(R.id.commit_btn).performClick();
        confirmDialog().findViewById(R.id.btn_ok).performClick();
        return nextAfter(test);
    }
}
