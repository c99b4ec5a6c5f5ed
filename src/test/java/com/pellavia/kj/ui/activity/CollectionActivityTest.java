package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static com.pellavia.kj.ui.activity.PracticeFixture.next;
import static com.pellavia.kj.ui.activity.PracticeFixture.row;
import static com.pellavia.kj.ui.activity.PracticeFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Wrong and collected questions of the whole book (J10). */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    @Rule
    public final HomeFixture.Backend home = new HomeFixture.Backend();

    @Test
    public void wrongAndCollectedTabsToggleCollectAndDelete() {
        // A guest's wrong-question tile asks for the full app.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.listView.getAdapter().getView(0, null, home.listView).findViewById(R.id.layout_wrong).performClick();
        assertEquals(WebViewUpdate.class.getName(), next(home).getComponent().getClassName());

        // A test answered 2601004 (single, A right) with C, and 2601005 was collected.
        CollectionLogic.getInstance().saveWrongAnswer(2601004, 2601, 26102, new int[] {2}, 1);
        CollectionLogic.getInstance().saveCollection(2601005, 1, 2601, 26103);

        // Behind it, the whole book as the tile opens it.
        CollectionActivity book = Robolectric.buildActivity(CollectionActivity.class,
                new android.content.Intent().putExtra("unit_name", "全书  ")).setup().get();
        ListView rows = book.listView;
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View wrong = row(rows, 0);
        assertEquals("1.4单选题1/1", text(wrong, R.id.tv_answer_card_top));
        assertEquals("A", text(wrong, R.id.tv_right_answer));
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.btn_delete).getVisibility());
        ListView options = wrong.findViewById(R.id.list_options_view);
        assertEquals(R.drawable.option_c_wrong, shadowOf(((CheckedTextView) row(options, 2)
                .findViewById(R.id.tv_option)).getCompoundDrawables()[0]).getCreatedFromResId());

        CheckedTextView parse = wrong.findViewById(R.id.ctv_parse);
        parse.performClick();
        assertEquals(View.VISIBLE, wrong.findViewById(R.id.layout_parse).getVisibility());
        assertEquals(1, book.questions.get(0).get("parseFlag"));
        // The analysis's picture is taken from the pack's images and opens on a tap.
        assertTrue(shadowOf((WebView) wrong.findViewById(R.id.tv_parse)).getLastLoadDataWithBaseURL().data
                .contains("/kj_fig1.png\" onClick=\"showImage('kj_fig1.png')\"/>"));
        wrong.findViewById(R.id.tv_save).performClick();
        assertEquals(1, CollectionLogic.getInstance().getCollectionState(2601004));

        // The 收藏 tab lists both collected questions, without delete buttons.
        book.findViewById(R.id.btn_collection).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.btn_delete).getVisibility());

        // Back on 错题 with a second wrong answer, deleting counts the rest anew, then shows the empty list.
        CollectionLogic.getInstance().saveWrongAnswer(2601003, 2601, 26102, new int[] {0}, 1);
        book.findViewById(R.id.answer_card_btn).performClick();
        waitFor(() -> book.questions.size() == 2 && book.questions.stream().allMatch(q -> (Integer) q.get("is_wrong") > 0));
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        assertTrue(text(row(rows, 0), R.id.tv_answer_card_top).endsWith("1/1"));
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_null).getVisibility());
        assertEquals(0, CollectionLogic.getInstance().getWrongsBySubject(-1).size());
    }
}
