/*
 * Shows the key points of one section in a list under a header image and title, with title-bar
 * buttons that open a test or the section's report. The extras read in onCreate (sectionId,
 * parent_id, subjectid, sort, unit_name) drive everything, and a sectionId of 0 lists every key
 * point and hides both buttons. Each onResume reloads the report data and starts two AsyncTasks.
 * KeyPointLoadTask swaps the list behind KeyPointAdapter and scrolls to the saved key point index.
 * ReportCountTask sets the test button's visibility from the wrong-question count.
 * updateTestVisibility runs at the end of each visibility pass, so with debug mode off the test
 * button ends that pass hidden.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.UniApplication;
import com.pellavia.cache.ImageLoader;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.KeyPointWithUserData;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.download.DownloadManager;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;
import com.pellavia.kj.fragment.dialog.DownloadDialogFragment;
import com.pellavia.kj.fragment.dialog.UpdateVersionDialogFragment;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.service.OfflineQuestionLogic;
import com.pellavia.kj.ui.views.KeypointHeaderView;
import com.pellavia.kuaiji.jichu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SectionListActivity extends BaseActivity {

    /**
     * Both default to 0 when the extra is absent. A sectionId of 0 means the whole key point set
     * rather than one section.
     */
    int sectionId = 0;
    int parentId = 0;

    private String subjectId;
    private int sort;
    private String unitName;

    private UniApplication app;

    private int state = 0;

    @ViewBind(id = R.id.list_view)
    ListView listView;
    @ViewBind(id = R.id.tv_null)
    TextView emptyView;

    private RelativeLayout reportLayout;
    private RelativeLayout testLayout;
    private KeypointHeaderView headerView;

    /**
     * Replaced on each showUpdateDialog call, so only the latest dialog is referenced.
     */
    UpdateVersionDialogFragment updateDialog;
    private ReportData reportData;

    /**
     * Both delegates are built during field initialization and given this activity, so dialogs
     * created later report back to this same instance.
     */
    BaseCommonDialogFragment.CommonDialogDelegate updateListener = new SectionListDialogListener(
            SectionListActivity.this);

    DownloadDialogFragment.DownloadDialogDelegate downloadListener = new SectionListDownloadDialogListener(
            SectionListActivity.this);

    LayoutInflater inflater;
    private KeyPointAdapter adapter;
    /**
     * Starts empty and is replaced as a whole by KeyPointLoadTask. The adapter reads this field on
     * every call, so reassigning it and calling notifyDataSetChanged is enough to refresh the
     * list.
     */
    List<KeyPointWithUserData> keyPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);
        keyPoints = new ArrayList<KeyPointWithUserData>();

        sectionId = getIntent().getIntExtra("sectionId", 0);
        parentId = getIntent().getIntExtra("parent_id", 0);
        subjectId = getIntent().getStringExtra("subjectid");
        sort = getIntent().getIntExtra("sort", 0);

        adapter = new KeyPointAdapter();

        // initHeader has to run before setAdapter. Older Android versions reject addHeaderView
        // once an adapter is set, and the header image path needs parentId, which is read above.
        initHeader();
        listView.setAdapter(adapter);
        initFooter();

        listView.setOnItemClickListener(new SectionItemClickListener(this));
        unitName = getIntent().getStringExtra("unit_name");
        // The cast requires context to be this activity.
        app = (UniApplication) ((SectionListActivity) context).getApplication();
    }

    private void initHeader() {
        headerView = new KeypointHeaderView(this);
        listView.addHeaderView(headerView);
        // The result is set to OK at creation, so the caller gets RESULT_OK however this activity
        // finishes.
        setResult(RESULT_OK);
        headerView.setTitle(getIntent().getExtras().getString("unit_name"));
        // The asset path is built from parentId; for example, parentId 7 gives
        // unit/unit_img_7.png.
        ImageLoader.getInstance(UniApplication.checkCreated()).display("unit/unit_img_" + parentId + ".png",
                headerView.getBackgroundImage(), false);
    }

    private void initFooter() {
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.layout_section_list_title_bar_bottom, null);
        testLayout = (RelativeLayout) layout.findViewById(R.id.layout_test_btn);
        reportLayout = (RelativeLayout) layout.findViewById(R.id.layout_report_btn);
        // The buttons are placed in the title bar, and each listener object is given this
        // activity.
        titleBar.addContentView(layout);
        titleBar.setLeftClickListener(new SectionBackListener(this));
        testLayout.setOnClickListener(new SectionStartClickListener(this));
        reportLayout.setOnClickListener(new SectionReportClickListener(this));
    }

    // The online switch has the last word on whether the test button is shown: closed, it hides it.
    private void updateTestVisibility() {
        // This runs after every other change to testLayout; an open switch leaves what onResume
        // and ReportCountTask decided.
        if (UniApplication.checkCreated().isDebugMode()) {
            Log.i("jun_tag", "jun_tag  MyJsonHttpResponseHandler isOnLineSwitchOpen: VISIBLE");
        } else {
            // With debug mode off, this hides the test button whatever onResume or the count task
            // set. With debug mode on, it only logs.
            testLayout.setVisibility(View.GONE);
            Log.i("jun_tag", "jun_tag  MyJsonHttpResponseHandler isOnLineSwitchOpen: GONE");
        }
    }

    /**
     * Passes the report data fetched in the latest onResume. The report button is visible only
     * when that data was non-null and sectionId is nonzero.
     */
    final void openReport() {
        Intent intent = new Intent();
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("sort", sort);
        intent.putExtra("reportData", reportData);
        intent.setClass(context, HistroyReportActivity.class);
        context.startActivity(intent);
    }

    final void openTest() {
        // Test state in the shared data manager is cleared before the test screen is launched.
        AppSession.getInstance().getDataManager().resetTestState();
        Intent intent = new Intent();

        intent.putExtra("sectionId", sectionId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("sort", sort);
        intent.setClass(context, TestActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from a test or report screen shows current
        // data.
        reportData = AppSession.getInstance().getDataManager().getReportData(sectionId);
        if (reportData == null) {
            reportLayout.setVisibility(View.GONE);
        } else {
            reportLayout.setVisibility(View.VISIBLE);
        }
        // This check comes after the report check so it overrides it: section 0 hides both
        // buttons.
        if (sectionId == 0) {
            reportLayout.setVisibility(View.GONE);
            testLayout.setVisibility(View.GONE);
        } else {
            testLayout.setVisibility(View.VISIBLE);
        }
        updateTestVisibility();
        // Both tasks start on every resume and may finish in either order. Their results are
        // applied on the UI thread in onPostExecute.
        new KeyPointLoadTask().execute(sectionId);
        new ReportCountTask().execute(sectionId);
    }

    private void updateEmptyView() {
        // Only called after a load, so the empty message reflects the loaded list rather than the
        // initial empty one.
        if (keyPoints.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    final void showUpdateDialog() {
        updateDialog = new UpdateVersionDialogFragment();
        updateDialog.setDelegate(updateListener);
        // The arguments give the update dialog a fixed title, message and download address.
        updateDialog.setArguments(UpdateVersionDialogFragment.newInstance("更新考证宝", "赶快更新吧",
                "http://www.app-download.example/app_2.1.8.apk"));
        // commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState, at the
        // cost of it not being restored if that state is lost.
        getSupportFragmentManager().beginTransaction().add(updateDialog, "")
                .commitAllowingStateLoss();
    }

    private void downloadApk(String url) {
        OfflineItem item = new OfflineItem();
        item.setType("apk");
        item.setUrl(url);
        // The file name is the text between the last '/' and the last '.'; for example,
        // .../pkg/app_v2.apk gives app_v2. A URL with no '.' after its last '/' makes substring
        // throw.
        item.setFileName(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
        item.setVersion(1);
        DownloadTask task = new DownloadTask(item);
        DownloadManager manager = DownloadManager.getInstance();
        // The callback bound to this item is registered before the task is queued and started.
        manager.addCallback(new ApkDownloadListener(this, item));
        manager.enqueue(task);
        manager.start();
    }

    void installApk(String filePath) {
        Log.i("jun_tag", "jun_tag filePath : " + filePath);
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type asks the system to open the file with the
        // package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_section_list;
    }

    /**
     * Counts the section's wrong answers off the UI thread. It then decides the test button's
     * visibility from that count, applying updateTestVisibility last.
     */
    class ReportCountTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return loadCount(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onReportCount(result);
        }

        protected Integer loadCount(Integer... params) {
            return OfflineQuestionLogic.getInstance().getWrongCount(params[0]);
        }

        protected void onReportCount(Integer count) {
            super.onPostExecute(count);
            // For example, a count of 3 shows the button and 0 hides it, before the debug-mode
            // pass.
            if (count > 0) {
                testLayout.setVisibility(View.VISIBLE);
            } else {
                testLayout.setVisibility(View.GONE);
            }
            updateTestVisibility();
        }
    }

    class KeyPointLoadTask extends AsyncTask<Integer, Void, List<KeyPointWithUserData>> {

        @Override
        protected List<KeyPointWithUserData> doInBackground(Integer... params) {
            return loadKeyPoints(params);
        }

        @Override
        protected void onPostExecute(List<KeyPointWithUserData> result) {
            onKeyPointsLoaded(result);
        }

        protected void onKeyPointsLoaded(List<KeyPointWithUserData> result) {
            super.onPostExecute(result);
            keyPoints = result;
            adapter.notifyDataSetChanged();
            // An index of -1 means no saved key point; any other index makes the list jump there.
            // The same index places the eye icon in getView.
            if (AppSession.getInstance().getDataManager().getKeyPointIndex(sectionId) != -1) {
                listView.setSelection(AppSession.getInstance().getDataManager()
                        .getKeyPointIndex(sectionId));
            }
            updateEmptyView();
        }

        protected List<KeyPointWithUserData> loadKeyPoints(Integer... params) {
            // Section 0 loads the full key point set instead of one section's.
            if (params[0] == 0) {
                return KeyPointLogic.getInstance().getAllKeyPointsWithUserData();
            } else {
                return KeyPointLogic.getInstance().getKeyPointsWithUserData(params[0]);
            }
        }
    }

    /**
     * Binds each row to keyPoints by position. The rows show the content text, the read count, a
     * flag label and a mastered/not-mastered badge.
     */
    public class KeyPointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keyPoints.size();
        }

        @Override
        public Object getItem(int position) {
            return keyPoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled, and every field below is set on each call, so a reused row shows
            // none of its previous item's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_keypoint_item, null);
            }
            ImageView imgEye = (ImageView) convertView.findViewById(R.id.img_eye);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
            // Content is stored as HTML. Parsing it and taking toString drops the markup and
            // leaves plain text.
            tvTitle.setText(Html.fromHtml(keyPoints.get(position).getKp_content()).toString());
            // The eye icon marks the row whose position equals the saved key point index for this
            // section.
            if (AppSession.getInstance().getDataManager().getKeyPointIndex(sectionId) == position) {
                imgEye.setVisibility(View.VISIBLE);
            } else {
                imgEye.setVisibility(View.GONE);
            }
            TextView tvStudy = (TextView) convertView.findViewById(R.id.tv_study);
            tvStudy.setText("已学习" + keyPoints.get(position).getRead_times() + "次");

            TextView tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
            // Flag 0 hides the label and flags 1 and 2 each have their own text. Any other value,
            // such as 3 or 5, gets the third text.
            if (keyPoints.get(position).getFlag() == 0) {
                tvFlag.setVisibility(View.GONE);
            } else if (keyPoints.get(position).getFlag() == 1) {
                tvFlag.setText("已标记为\"不懂\"");
                tvFlag.setVisibility(View.VISIBLE);
            } else if (keyPoints.get(position).getFlag() == 2) {
                tvFlag.setText("已标记为\"难点\"");
                tvFlag.setVisibility(View.VISIBLE);
            } else {
                tvFlag.setText("已标记为\"重要\"");
                tvFlag.setVisibility(View.VISIBLE);
            }

            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_understand);
            // Any positive is_grasp counts as mastered (green background); zero or negative counts
            // as not mastered (red).
            if (keyPoints.get(position).getIs_grasp() > 0) {
                tvStatus.setText("已掌握");
                tvStatus.setBackgroundResource(R.drawable.report_green_text_bg);
            } else {
                tvStatus.setText("未掌握");
                tvStatus.setBackgroundResource(R.drawable.read_grasp_red_text_bg);
            }

            return convertView;
        }
    }

}
