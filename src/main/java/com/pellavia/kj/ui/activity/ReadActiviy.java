/*
 * Shows one key point for reading. The title and the detail, definition and important-point
 * sections come from intent extras, and each section is hidden when its text is empty. The grasp
 * extra picks the status label. LoadKeyPointTask loads the KeyPointRead record for kp_id off the
 * main thread, then shows its read count and flag label. After that it starts RecordReadTask and,
 * for points that are not mastered, ReadTimesTask. The keyPoint field is null until that load
 * finishes, and the later tasks all read it. showFlagPopup builds a dropdown list under the flag
 * button that setupFlagButton adds to the title bar.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.cache.ImageLoader;
import com.pellavia.kj.data.KeyPointRead;
import com.pellavia.kj.service.KeyPointReadLogic;
import com.pellavia.kj.service.OfflineQuestionLogic;
import com.pellavia.kj.ui.views.TextWebView;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.DisplayUtils;
import com.pellavia.kj.util.HtmlUtils;
import com.pellavia.kj.util.StringHelper;
import com.pellavia.kuaiji.jichu.R;

public class ReadActiviy extends BaseActivity {

    @ViewBind(id = R.id.tv_title)
    TextView titleView;
    @ViewBind(id = R.id.tv_detail)
    TextWebView detailView;
    @ViewBind(id = R.id.tv_definition)
    TextWebView definitionView;
    @ViewBind(id = R.id.tv_important_point)
    TextWebView importantPointView;
    @ViewBind(id = R.id.tv_study)
    TextView studyCountView;
    @ViewBind(id = R.id.tv_flag)
    TextView flagView;
    @ViewBind(id = R.id.tv_understand)
    TextView understandView;
    @ViewBind(id = R.id.layout_detail)
    LinearLayout detailLayout;
    @ViewBind(id = R.id.layout_definition)
    LinearLayout definitionLayout;
    @ViewBind(id = R.id.layout_important_point)
    LinearLayout importantPointLayout;
    @ViewBind(id = R.id.img_header) ImageView headerImage;
    LayoutInflater inflater;
    RelativeLayout flagButton;
    ViewGroup contentRoot;
    PopupWindow popupWindow;
    /**
     * Set in showFlagPopup to the length of the same string array that fills the popup list.
     */
    int popupItemCount;

    private LinearLayout popupLayout;
    private ListView popupList;

    /**
     * Null until LoadKeyPointTask delivers its result; ReadTimesTask, RecordReadTask and
     * UpdateKeyPointTask dereference it, so they must only run after that.
     */
    KeyPointRead keyPoint;
    /**
     * Copied from the grasp extra, -1 when absent; values above 0 mean the mastered label and skip
     * ReadTimesTask.
     */
    int grasp;
    /**
     * The parent_id extra, used only to build the header image path.
     */
    private int parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);

        // Defaults to -1 when the extra is missing; the load runs in the background, so its views
        // are filled after onCreate returns.
        int kpId = getIntent().getIntExtra("kp_id", -1);
        new LoadKeyPointTask().execute(kpId);

        // The emptiness check runs on the text left after HTML parsing rather than on the raw
        // markup.
        String detail = Html.fromHtml(getIntent().getStringExtra("detail")).toString();
        if (StringHelper.getInstance().isEmpty(detail)) {
            detailLayout.setVisibility(View.GONE);
        } else {
            detailView.showHtml(detail);
        }
        detailView.showHtml(getIntent().getStringExtra("detail"));
        String definition = Html.fromHtml(getIntent().getStringExtra("definition")).toString();
        if (StringHelper.getInstance().isEmpty(definition)) {
            definitionLayout.setVisibility(View.GONE);
        } else {
            definitionView.showHtml(definition);
        }
        String importantPoint = Html.fromHtml(getIntent().getStringExtra("important_point")).toString();
        if (StringHelper.getInstance().isEmpty(importantPoint)) {
            importantPointLayout.setVisibility(View.GONE);
        }else{
            importantPointView.showHtml(importantPoint);
        }
        String point = getIntent().getStringExtra("kp_content");
        // The title is set as plain text, with tags stripped and every "&nbsp;" entity removed.
        titleView.setText(HtmlUtils.stripTags(point).replace("&nbsp;", ""));
        definitionView.showHtml(getIntent().getStringExtra("definition"));
        importantPointView.showHtml(getIntent().getStringExtra("important_point"));

        parentId = getIntent().getIntExtra("parent_id", -1);

        grasp = getIntent().getIntExtra("grasp", -1);
        // Any value above 0 shows the green mastered label; 0 and the missing-extra default -1
        // both show the red not-mastered label.
        if (grasp > 0) {
            understandView.setText("已掌握");
            understandView.setBackgroundResource(R.drawable.report_green_text_bg);
        } else {
            understandView.setText("未掌握");
            understandView.setBackgroundResource(R.drawable.read_grasp_red_text_bg);
        }

        setupFlagButton();
        loadHeaderImage();

    }

    private void loadHeaderImage() {
        // The path is built from parentId, e.g. parentId 5 gives "unit/unit_img_5.png" and a
        // missing extra gives "unit/unit_img_-1.png".
        ImageLoader.getInstance(context).display("unit/unit_img_" + parentId + ".png", headerImage, false);
    }

    private void setupFlagButton() {
        // Inflated with no parent and then handed to the title bar; btn_flag inside it is also the
        // anchor that showFlagPopup looks up.
        LinearLayout ll = (LinearLayout)inflater.inflate(R.layout.layout_section_read_list_title_bar_bottom, null);
        flagButton = (RelativeLayout)ll.findViewById(R.id.btn_flag);
        flagButton.setOnClickListener(new ReadBottomClickListener(this));
        titleBar.addContentView(ll);
        titleBar.setLeftClickListener(new ReadBackListener(this));
    }

    private void showDownloadHint() {
        CommonUtils.showToast(context, "请下载最新版本考证宝");
    }

    /**
     * Shows the download toast first, then opens WebViewUpdate with request code 102.
     */
    final void openUpdatePage() {
        showDownloadHint();
        Intent intent = new Intent();
        intent.setClass(this, WebViewUpdate.class);
        startActivityForResult(intent, 102);
    }

    /**
     * popupWindow弹出框处理
     */
    public void showFlagPopup(final int x, final int y) {
        // The layout, adapter and window are rebuilt on every call, so each tap creates a fresh
        // popup.
        popupLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        popupList = (ListView) popupLayout.findViewById(R.id.lv_dialog);

        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.layout_popupwindow_text, R.id.tv_text, getResources().getStringArray(R.array.popupwindow_item_array2));
        popupList.setAdapter(adapter);
        popupItemCount = getResources().getStringArray(R.array.popupwindow_item_array2).length;

        popupWindow = new PopupWindow(context);
        // The background drawable is set together with outside-touchable and focusable so a touch
        // outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(DisplayUtils.dpToPx(context, 120));
        // The height is the measured list height plus 20dp of padding, which sizes the window to
        // the item count.
        popupWindow.setHeight(DisplayUtils.getListViewHeight(popupList) + DisplayUtils.dpToPx(context, 20));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popupLayout);
        // Anchored below btn_flag and shifted 2dp upward by the negative y offset.
        popupWindow.showAsDropDown(findViewById(R.id.btn_flag), 0, DisplayUtils.dpToPx(context, -2));

        popupList.setOnItemClickListener(new ReadFlagItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_section_read;
    }

    /**
     * 获取知识点内容
     */
    class LoadKeyPointTask extends AsyncTask<Integer, Void, KeyPointRead> {

        @Override
        protected KeyPointRead doInBackground(Integer... params) {
            // params[0] is the kp_id value passed to execute in onCreate.
            return fetchKeyPoint(params);
        }

        @Override
        protected void onPostExecute(KeyPointRead keyPointRead) {
            showKeyPoint(keyPointRead);
        }

        protected KeyPointRead fetchKeyPoint(Integer... params) {
            return KeyPointReadLogic.getInstance().getKeyPointRead(params[0]);
        }

        protected void showKeyPoint(KeyPointRead keyPointRead) {
            super.onPostExecute(keyPointRead);

            keyPoint = keyPointRead;
            studyCountView.setText("已学习" + keyPoint.getRead_times() + "次");
            // Flag 0 hides the label, 1 and 2 show their own texts, and every other value falls
            // through to the third label.
            if (keyPoint.getFlag() == 0) {
                flagView.setVisibility(View.GONE);
            } else if (keyPoint.getFlag() == 1) {
                flagView.setText("已标记为\"不懂\"");
                flagView.setVisibility(View.VISIBLE);
            } else if (keyPoint.getFlag() == 2) {
                flagView.setText("已标记为\"难点\"");
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setText("已标记为\"重要\"");
                flagView.setVisibility(View.VISIBLE);
            }

            // Only points that are not yet mastered go on to the collect-count check; the
            // sectionId extra defaults to 0.
            if (grasp <= 0) {
                final int sectionId = getIntent().getIntExtra("sectionId", 0);
                new ReadTimesTask().execute(sectionId);
            }

            // Started on every successful load, whatever the grasp value, so each opening of the
            // screen records a read.
            new RecordReadTask().execute();
        }

    }

    /**
     * 更新知识点内容
     */
    class UpdateKeyPointTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return saveKeyPoint(params);
        }

        protected Void saveKeyPoint(Void... params) {
            KeyPointReadLogic.getInstance().updateKeyPointFlag(keyPoint);
            return null;
        }
    }

    class ReadTimesTask extends AsyncTask<Integer, Void, Integer> {
        final ReadActiviy activity = ReadActiviy.this;

        @Override
        protected Integer doInBackground(Integer... params) {
            return fetchCollectCount(params);
        }

        @Override
        protected void onPostExecute(Integer collectCount) {
            handleCollectCount(collectCount);
        }

        protected Integer fetchCollectCount(Integer... params) {
            // The count is looked up by the kp_id extra, read again from the intent, with -1 when
            // it is absent.
            final int kpId = getIntent().getIntExtra("kp_id", -1);
            return OfflineQuestionLogic.getInstance().getCollectCount(kpId);
        }

        protected void handleCollectCount(Integer collectCount) {
            super.onPostExecute(collectCount);

            // The study-record runnable starts only when the count is 0 and the point has been
            // read at least 3 times. For example, 0 collected and 3 reads starts it, while 0
            // collected and 2 reads does nothing.
            if (collectCount == 0) {
                if (keyPoint.getRead_times() >= 3) {
                    // Runs on a plain thread and receives this task.
                    new Thread(new ReadStudyRecordRunnable(this)).start();
                }
            }
        }
    }

    class RecordReadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return recordRead(params);
        }

        protected Void recordRead(Void... params) {
            // Saves the loaded keyPoint as a read record; it runs after showKeyPoint has assigned
            // the field.
            KeyPointReadLogic.getInstance().saveKeyPointRead(keyPoint);
            return null;
        }

    }

}
