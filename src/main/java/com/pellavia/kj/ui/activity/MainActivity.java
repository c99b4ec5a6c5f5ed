/*
 * Implements the main home screen. Its list shows a HomeHeaderView at position 0, then a flat list
 * of unit headers, sections and per-unit extra rows, all built on a background thread from
 * UnitService. Past exams are appended once the list's header callback reports the last row.
 * Messages come from the local store first, and a server request is then made for anything newer;
 * a push broadcast restarts that chain. The screen also sets up push aliasing, a left sliding
 * menu, an update check and a two-press exit. Most AsyncTasks write straight into the activity's
 * fields (items, units, oldExams, notifications), so the list adapter and the tasks share one
 * mutable items list.
 */
package com.pellavia.kj.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.MessageNotification;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.data.OldExam;
import com.pellavia.kj.data.OtherItem;
import com.pellavia.kj.data.UnitWithProgress;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.download.DownloadManager;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.fragment.MenuFragment;
import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;
import com.pellavia.kj.fragment.dialog.UpdateVersionDialogFragment;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.MessageRequest;
import com.pellavia.kj.service.HomeHeaderLogic;
import com.pellavia.kj.service.MessageLogic;
import com.pellavia.kj.service.OfflineQuestionLogic;
import com.pellavia.kj.service.OldExamLogic;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.service.UnitService;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.ui.home.HomeHeaderView;
import com.pellavia.kj.ui.views.AnnouncementDialog;
import com.pellavia.kj.ui.views.ExtendedListView;
import com.pellavia.kj.ui.views.SectionItem;
import com.pellavia.kj.ui.views.UnitExamHeaderItem;
import com.pellavia.kj.ui.views.UnitExerciseItem;
import com.pellavia.kj.ui.views.UnitHeaderItem;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.Constants;
import com.pellavia.kj.util.UpdateManager;
import com.pellavia.kuaiji.jichu.R;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements ExtendedListView.HeaderUpdateListener {

    private MixedItemAdapter adapter;
    /**
     * Backs the adapter directly. Index i here is list position i + 1, because the home header
     * sits at position 0; every entry must be a PositionedItem or updateHeader's cast fails.
     */
    private List<ListItem> items;
    private List<UnitWithProgress> units;
    private List<OldExam> oldExams;
    /**
     * Kept as a string but passed through Integer.parseInt in several places, so it must always
     * hold a decimal integer.
     */
    String subjectId = "26";

    /**
     * Set to items.size() after units load, which is the list position of the last unit row. When
     * the header callback reaches that position, past exams are loaded.
     */
    private int selectedIndex = -1;
    /**
     * False after every unit reload and true once past exams have been appended; this stops
     * updateHeader from appending them twice.
     */
    private boolean itemsLoaded = false;
    @ViewBind(id = R.id.timeline)
    RelativeLayout timelineLayout;
    @ViewBind(id = R.id.tv_active)
    private TextView activeText;
    LayoutInflater inflater;
    @ViewBind(id = R.id.list_view)
    ExtendedListView listView;
    private LoadingDialog progressDialog;
    private TextView scrollBarText;
    private LinearLayout titleLayout;
    TextView titleText;
    AnnouncementDialog announcementDialog;
    private MenuFragment menuFragment;
    SlidingMenu slidingMenu;
    private PushAgent pushAgent;
    private UmengMessageReceiver receiver;
    private String username;
    private List<MessageNotification> notifications;
    private HomeHeaderView homeView;
    int pendingUnitIndex;

    /**
     * The message code sent to MainHandler after new messages are saved.
     */
    private int messageWhat = 1001;

    private Handler handler = new MainHandler(this);
    public Handler uiHandler = new Handler();

    public IUmengRegisterCallback pushCallback = new PushRegisterCallback(this);

    BaseCommonDialogFragment.CommonDialogDelegate updateListener = new MainDialogListener(this);
    UpdateVersionDialogFragment updateDialog;

    /**
     * Field initializers like this one run before onCreate, so the listeners exist by the time
     * onCreate passes them to views.
     */
    private HomeHeaderView.HeaderClickListener homeListener = new MainActivityClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);
        oldExams = new ArrayList<OldExam>();
        items = new ArrayList<ListItem>();
        // The adapter keeps this same list instance; later code clears and refills it in place
        // instead of replacing it, and then calls notifyDataSetChanged.
        adapter = new MixedItemAdapter(this, inflater, items);
        initHomeView();
        listView.setAdapter(adapter);
        listView.setHeaderCallback(this);

        // The scroll-bar label lives in the ExtendedListView's own header view and shows the
        // position text of the row currently at the top.
        scrollBarText = (TextView) listView.getHeaderView().findViewById(R.id.scroll_bar_text);

        titleBar.setLeftClickListener(new MenuToggleClickListener(this));
        activeText.setOnClickListener(new MainActionClickListener(this));

        initTitleBar();
        checkVersion();
        updateActiveVisibility();

        receiver = new UmengMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_MESSAGE_RECEIVED);
        // Matched by unregisterReceiver in onDestroy, guarded by the null check there.
        registerReceiver(receiver, intentFilter);

        progressDialog = new LoadingDialog(context, new MainDialogCallback(this));
        // Read once here; both message loading and message saving key everything on this username.
        username = AppSession.getInstance().getUser().getUsername();

        loadLastMessage();
        refreshMessageCount();
        startDelayedTask();

        initSlidingMenu();
        initPush();


    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        // PushRegisterCallback holds this activity, which gives it onPushReady for registering the
        // alias once registration completes.
        pushAgent.enable(pushCallback);
    }

    final void onPushReady() {
        registerAlias();
    }

    public void initTitleBar() {
        titleLayout = (LinearLayout) inflater.inflate(R.layout.layout_titlebar_title, null);
        titleText = (TextView) titleLayout.findViewById(R.id.tv_title);
        titleBar.addContentView(titleLayout);
    }

    final void showUpdateDialog() {
        updateDialog = new UpdateVersionDialogFragment();
        updateDialog.setDelegate(updateListener);
        Bundle args = UpdateVersionDialogFragment.newInstance("更新学习助手", "赶快更新吧", "http://www.appdownload.example/app_2.1.8.apk");
        updateDialog.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even if the activity has already saved
        // its state, at the cost of the dialog not being restored afterwards.
        getSupportFragmentManager().beginTransaction().add(updateDialog, "").commitAllowingStateLoss();
    }

    void downloadApk(String url) {
        OfflineItem offlineItem = new OfflineItem();
        offlineItem.setType("apk");
        offlineItem.setUrl(url);
        // Same naming rule as the course package: the text between the last "/" and the last "."
        // becomes the file name, so ".../app_x.apk" gives "app_x".
        offlineItem.setFileName(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
        offlineItem.setVersion(1);
        DownloadTask task = new DownloadTask(offlineItem);

        DownloadManager manager = DownloadManager.getInstance();
        // A new listener bound to this particular item is added to the shared DownloadManager on
        // each call.
        manager.addCallback(new OfflineDownloadListener(this, offlineItem));
        manager.enqueue(task);
        manager.start();

    }

    void installApk(String path) {
        Log.i("apk_tag", "apk_tag filePath : " + path);
        File apkFile = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Handing the file Uri to ACTION_VIEW with the package-archive MIME type opens the system
        // installer for the downloaded file.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);


    }

    private void registerAlias() {
        // A username of "0" means no real user, so no alias is registered. This runs from both
        // onPushReady and onResume, so the alias is sent again on every resume.
        if (!"0".equals(AppSession.getInstance().getUser().getUsername())) {
            AliasTask task = new AliasTask();
            task.execute();
        }
    }

    private void startDelayedTask() {
        new Handler().postDelayed(new ShowAnnouncementRunnable(this), 1000);
    }

    class AliasTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return registerAlias(params);
        }

        protected Void registerAlias(Void... params) {
            try {
                // Runs on the AsyncTask worker thread, so the blocking addAlias call stays off the
                // UI thread; it is skipped entirely while push is disabled.
                if (pushAgent.isEnabled()) {
                    boolean status = pushAgent.addAlias(AppSession.getInstance().getUser().getUsername(), "telephone");
                    LogUtils.debug("MainActivity", "addAlias:" + AppSession.getInstance().getUser().getUsername() + " isSuccess:" + status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    final void openAccount() {
        Intent intent = new Intent();
        intent.putExtra("gotype", 1);
        intent.setClass(this, AccountActiviy.class);
        startActivity(intent);
    }

    final void openWebUpdate() {
        showUpdateToast();
        Intent intent = new Intent();
        intent.setClass(this, WebViewUpdate.class);
        // Request codes 101 and 102 are not told apart: onActivityResult reloads units for any
        // result.
        startActivityForResult(intent, 102);
    }

    final void startBrushQuestion() {
        LogUtils.debug("MainActivity", "onBrushQuestionItemClicked");
        Intent intent = new Intent();
        // subjectId is parsed here, so it must be numeric or this throws NumberFormatException.
        intent.putExtra("subject_id", Integer.parseInt(subjectId));
        intent.putExtra("exam_time", 100000);
        intent.putExtra("unit_name", "天天刷题");
        intent.setClass(this, BrushQuestionActivity.class);
        startActivityForResult(intent, 101);
    }

    private void showUpdateToast() {
        CommonUtils.showToast(context, "请下载最新版本学习助手");
    }

    private void initHomeView() {
        homeView = new HomeHeaderView(context, homeListener);
        listView.addHeaderView(homeView);
    }

    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_frame);

        menuFragment = new MenuFragment();
        // menuListener is a field declared further down, but it is initialized at construction,
        // before onCreate reaches this point.
        menuListener.registerWith(menuFragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commitAllowingStateLoss();
    }

    public void restoreFragment(SherlockFragment f, Bundle state) {
        // After a restore, the system recreates the MenuFragment without its callback, so the
        // listener is attached again here.
        if (f instanceof MenuFragment) {
            ((MenuFragment) f).setCallback(menuListener);
        }
    }

    private MenuFragment.SubjectSelectionListener menuListener = new MenuListener(this);

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning false after toggling reports the menu key as not consumed.
            slidingMenu.toggle();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    class UmengMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(MainActivity.class.getName(), "receive message");
            Log.i("MainActivity", "----------umeng receiver---------" + intent.getAction());
            // Each message broadcast restarts the load chain: read the local messages, then ask
            // the server for newer ones.
            loadLastMessage();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge count is re-read from the local store each time the screen returns to the
        // foreground.
        refreshMessageCount();
        registerAlias();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    boolean firstLoad = true;

    @Override
    public void updateHeader(ExtendedListView listView, int index, View view) {
        // Position 0 is the home header, which has no position text; rows start at 1.
        if (index == 0) {
            return;
        }
        // index - 1 maps the list position onto the items list. For example, position 1 is
        // items.get(0).
        PositionedItem item = (PositionedItem) items.get(index - 1);
        scrollBarText.setText(item.getPositionText());
        // With 12 rows, selectedIndex is 12, so scrolling to position 12 (the last row) triggers
        // the exam load, and only while itemsLoaded is still false.
        if (selectedIndex == index && !itemsLoaded) {
            loadOldExams();
        }
    }

    final void reloadUnits(boolean toggleMenu) {
        UnitLoadTask unitLoadTask = new UnitLoadTask(toggleMenu);
        unitLoadTask.execute();
    }

    class UnitLoadTask extends AsyncTask<Void, Void, List<UnitWithProgress>> {
        final MainActivity activity = MainActivity.this;
        private boolean toggleMenuAfterLoad;

        @Override
        protected List<UnitWithProgress> doInBackground(Void... params) {
            return loadUnits(params);
        }

        @Override
        protected void onPostExecute(List<UnitWithProgress> result) {
            onUnitsLoaded(result);
        }

        public UnitLoadTask(boolean toggleMenu) {
            this.toggleMenuAfterLoad = toggleMenu;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog.show();
                progressDialog.setMessage("正在加载数据...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected List<UnitWithProgress> loadUnits(Void... params) {
            // Runs on the worker thread and also stores the result in the units field.
            units = UnitService.getInstance().getUnitsWithProgress(Integer.parseInt(subjectId));
            return units;
        }

        protected void onUnitsLoaded(List<UnitWithProgress> result) {
            super.onPostExecute(result);

            int index_parent = 0;
            int index_child = 0;
            int all_count = 0;
            int correct_count = 0;
            int unit_id = 0;
            String unit_name = null;
            int undo_count = 0;
            // Clearing the list drops any past-exam rows appended earlier, which is why
            // itemsLoaded is reset further down.
            items.clear();

            for (UnitWithProgress unit : result) {
                // The result is flat and ordered. A parent id of 0 marks a top-level unit, and its
                // sections follow it directly.
                if (unit.getUnit_parent_id() == 0) {
                    // The parent number increases even for a top-level unit with no sections, so
                    // the numbering in position texts can skip values. Such a unit also leaves
                    // index_child and all_count at the previous header's values.
                    ++index_parent;
                    if (unit.getUnit_count() > 0) {
                        UnitHeaderItem item = new UnitHeaderItem(unit.getUnit_id(), unit.getUnit_name(),
                                unit.getUnit_count(), unit.getKp_count(), unit.getProgress(), index_parent);
                        items.add(item);
                        index_child = 0;
                        all_count = unit.getUnit_count();
                        unit_id = unit.getUnit_id();
                        unit_name = unit.getUnit_name();
                        undo_count = unit.getUndo_count();
                        correct_count = 0;
                    } else {
                        correct_count = 0;
                    }
                } else {
                    // Each section gets a position text of the form parent-child, such as "2-3"
                    // for the third section of the second unit.
                    ++index_child;
                    SectionItem item = new SectionItem(context, unit.getUnit_id(), unit.getUnit_parent_id(),
                            unit.getUnit_parent_id(), unit.getUnit_name(), unit.getKp_count(), unit.getImportant_level(), unit.getProgress(),
                            true, "" + index_parent + "-" + index_child, unit.getGrasp_count(), String.valueOf(unit.getSubject_id()),
                            index_child);

                    items.add(item);
                    correct_count += unit.getGrasp_count();
                    // After the last section the header's grasped total is filled in. With the
                    // header at index 0 and 3 sections at 1..3, items.size() is 4 and 4 - 3 - 1 =
                    // 0 points back to the header. Two extra rows of types 0 and 1 then close the
                    // unit.
                    if (all_count == index_child) {
                        try {
                            ((UnitHeaderItem) items.get(items.size() - index_child - 1)).setCorrectCount(correct_count);
                        } catch (Exception e) {
                            // the row before the sections is not necessarily a header; ignore
                        }
                        items.add(new OtherItem(context, 0, undo_count, unit_id, unit_name, subjectId, index_parent));
                        items.add(new OtherItem(context, 1, undo_count, unit_id, unit_name, subjectId, index_parent));
                    }
                }

            }

            // Records the position of the last unit row, which is list position items.size() once
            // the home header offset is counted.
            selectedIndex = items.size();
            progressDialog.dismiss();

            timelineLayout.setVisibility(View.VISIBLE);

            itemsLoaded = false;
            firstLoad = false;

            if (toggleMenuAfterLoad) {
                // The menu toggle is delayed by 100 ms and runs through MenuToggleRunnable, which
                // is given this task.
                uiHandler.postDelayed(new MenuToggleRunnable(this), 100);

            }

            updateHomeView();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateHomeView() {
        homeView.setRightRatio(AppSession.getInstance().getUser().getRightRatio());
        homeView.setTotalQuestions(AppSession.getInstance().getUser().getTotalCount());
        // The list is read by index: 0 is the grasped count, 1 the wrong count and 2 the
        // knowledge-point count; the forecast is computed from the grasped count.
        List<Integer> countList = HomeHeaderLogic.getInstance().getGraspStats();
        homeView.setKpGraspCount(countList.get(0));
        homeView.setWrongCount(countList.get(1));
        homeView.setKpCount(countList.get(2));
        homeView.setForecastScore(HomeHeaderLogic.getInstance().getProgressPercent(countList.get(0)));
    }

    /**
     * 加载消息的异步任务
     */
    class MessageLoadTask extends AsyncTask<Void, Void, List<MessageNotification>> {

        @Override
        protected List<MessageNotification> doInBackground(Void... params) {
            return loadMessages(params);
        }

        protected List<MessageNotification> loadMessages(Void... params) {
            notifications = MessageLogic.getInstance().getLatestMessages(username);
            if (notifications != null) {
                // Exactly one stored message means its id becomes the send number, so the server
                // is asked for what follows it. No stored messages, or a null result, requests
                // from 0. More than one only logs, and no request is made.
                if (notifications.size() == 1) {
                    int msg_id = notifications.get(0).getMessage_id();
                    // requestMessages is called from the worker thread; only the request is issued
                    // here, and the reply goes to MessagesResponseHandler.
                    requestMessages(context, msg_id);
                    Log.i("MainActivity", "---the last message_id is---" + msg_id);
                } else if (notifications.size() > 1) {
                    Log.i("MainActivity", "---get the last message_id fail---");
                } else if (notifications.size() == 0) {
                    requestMessages(context, 0);
                }
            } else {
                requestMessages(context, 0);
            }
            return notifications;
        }
    }

    private void loadLastMessage() {
        MessageLoadTask messageLoadTask = new MessageLoadTask();
        messageLoadTask.execute();

    }

    private void requestMessages(final Context ctx, int msg_id) {

        MessageRequest request = new MessageRequest(application);
        request.setUsername(username);
        request.setSendNo(msg_id);
        ApiService.getInstance().getMessages(request, new MessagesResponseHandler(this, context));
    }

    class MessageSaveTask extends AsyncTask<JSONArray, Void, Void> {

        @Override
        protected Void doInBackground(JSONArray... params) {
            return saveMessages(params);
        }

        protected Void saveMessages(JSONArray... params) {
            JSONArray result = params[0];
            try {
                int length = result.length();

                // All rows are saved inside one DAO transaction. A JSONException on any element
                // ends it with false, so nothing from this batch is kept.
                AppSession.getInstance().getDbHelper().getMessageDao().beginTransaction();

                for (int i = 0; i < length; i++) {
                    JSONObject subJObject = (JSONObject) result.get(i);
                    MessageNotification msgNoti = new MessageNotification();

                    // send_time is read as an int and widened to long, so a value outside the int
                    // range makes getInt throw, which then rolls back the batch.
                    long message_time = subJObject.getInt("send_time");
                    String message_title = subJObject.getString("n_title");
                    String message_link = subJObject.getString("url");
                    int message_id = subJObject.getInt("sendno");
                    msgNoti.setMessage_id(message_id);
                    msgNoti.setMessage_title(message_title);
                    msgNoti.setMessage_link(message_link);
                    msgNoti.setMessage_time(message_time);
                    msgNoti.setUsername(username);
                    MessageLogic.getInstance().saveMessage(msgNoti);

                }
                AppSession.getInstance().getDbHelper().getMessageDao().endTransaction(true);

            } catch (JSONException e) {
                AppSession.getInstance().getDbHelper().getMessageDao().endTransaction(false);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The 50 ms delayed message to MainHandler runs on the UI thread once saving is
            // finished.
            handler.sendEmptyMessageDelayed(messageWhat, 50);
            super.onPostExecute(result);
        }
    }

    final void refreshMessageCount() {
        int notificationCount = MessageLogic.getInstance().countMessages(username);
        homeView.setMessageCount(notificationCount);
    }

    public void checkVersion() {
        UpdateManager.getInstance(this).checkUpdate(application, new MainUpdateListener(this));
    }

    boolean backPressed = false;

    @Override
    public void onBackPressed() {
        // The first press only sets the flag, shows a toast and posts ResetFlagRunnable for 2
        // seconds later; a press while the flag is still set falls through to the normal Back
        // handling.
        if (backPressed == true) {
            super.onBackPressed();
        } else {
            backPressed = true;
            Toast.makeText(this, "再按一次退出学习助手", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void loadOldExams() {
        OldExamLoadTask examLoadTask = new OldExamLoadTask();
        examLoadTask.execute();
    }

    class OldExamLoadTask extends AsyncTask<Void, Void, List<OldExam>> {
        @Override
        protected List<OldExam> doInBackground(Void... params) {
            return loadOldExamItems(params);
        }

        @Override
        protected void onPostExecute(List<OldExam> result) {
            onOldExamsLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setMessage("正在加载真题...");
        }

        protected List<OldExam> loadOldExamItems(Void... params) {
            // Replaces the oldExams field on the worker thread; the same list is returned and then
            // read in onOldExamsLoaded.
            oldExams = OldExamLogic.getInstance().getOldExams(Integer.parseInt(subjectId));

            int cursor1 = 0;
            for (Iterator<OldExam> iterator = oldExams.iterator(); iterator.hasNext(); ) {
                OldExam iterator_oldExam = iterator.next();
                // The exercise id is built by combining the subject id with the exam time, and the
                // same combined key is used for the fallback lookup by unit.
                int exercise_id = CommonUtils.concatInts(iterator_oldExam.getSubjectId(),
                        iterator_oldExam.getExam_time());
                Exercise doExer = ExerciseLogic.getInstance().getExercise(exercise_id);

                final ArrayList<Integer> UNSELECT = new ArrayList<Integer>();
                UNSELECT.add(-1);
                final ArrayList<Integer> UNDO_VALUE = new ArrayList<Integer>();
                UNDO_VALUE.add(-1);
                UNDO_VALUE.add(-1);
                UNDO_VALUE.add(-1);
                UNDO_VALUE.add(-1);

                int rest_num = 0;
                int total_question_num = OfflineQuestionLogic.getInstance().getQuestionCount(
                        Integer.parseInt(subjectId), iterator_oldExam.getExam_time());

                // If no exercise has that id, the last exercise stored under the unit key is used
                // instead, when there is one.
                if (doExer == null) {
                    List<Exercise> doExers = ExerciseLogic.getInstance().getExercisesByUnit(
                            CommonUtils.concatInts(iterator_oldExam.getSubjectId(), iterator_oldExam.getExam_time()));
                    if (doExers.size() > 0) {
                        doExer = doExers.get(doExers.size() - 1);
                    }
                }

                if (doExer != null) {
                    List<UserAnswer> userAns_iterator = doExer.getContent().getUserAnswer();
                    if (userAns_iterator != null) {
                        for (UserAnswer iteratotr_userAnswer : userAns_iterator) {
                            // An answer counts as not done when its choice is the single-element
                            // list [-1], or equals the filled list that CommonUtils builds for the
                            // same size.
                            if (iteratotr_userAnswer.getUserChoice().equals(UNSELECT)
                                    || iteratotr_userAnswer.getUserChoice().equals(
                                    CommonUtils.createFilledIntList(iteratotr_userAnswer
                                            .getUserChoice().size()))) {
                                ++rest_num;
                            }
                        }

                    } else {
                        // With no answers, or no exercise at all, every question counts as not
                        // done, so already_do becomes 0.
                        rest_num = total_question_num;
                    }
                } else {
                    rest_num = total_question_num;
                }
                // For example, 20 questions with 5 not done gives already_do 15 and question_count
                // 20.
                iterator_oldExam.setAlready_do(total_question_num - rest_num);
                iterator_oldExam.setQuestion_count(total_question_num);
                oldExams.set(cursor1, iterator_oldExam);
                ++cursor1;
            }

            return oldExams;
        }

        protected void onOldExamsLoaded(List<OldExam> result) {
            super.onPostExecute(result);

            int size = oldExams.size();
            // The exam section header is added only when at least one exam exists.
            if (size > 0) {
                UnitExamHeaderItem examHeader = new UnitExamHeaderItem(size);
                items.add(examHeader);
            }

            for (OldExam oldExam : result) {
                UnitExerciseItem item = new UnitExerciseItem(context, oldExam);
                items.add(item);
            }
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
            itemsLoaded = true;
            // The home header shifts list positions by one, so position items.size() - size is the
            // exam section header. For example, with 30 rows, 5 exams and a header, there are 36
            // rows, and position 31 is items.get(30), the header.
            listView.setSelection(items.size() - size);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every returned activity triggers a full unit reload without opening the menu, so
        // progress made in the child screen is reflected here.
        reloadUnits(false);
    }

    private void updateActiveVisibility() {
        // The tv_active view is shown only when the application runs in debug mode.
        if (UniApplication.checkCreated().isDebugMode()) {
            activeText.setVisibility(View.VISIBLE);
        } else {
            activeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }
}
