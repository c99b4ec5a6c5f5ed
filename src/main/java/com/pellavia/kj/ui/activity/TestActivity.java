/*
 * Runs a timed quiz for one section or unit and turns the answers into a scored report. onCreate
 * reads the launch extras, and ProgressCheckTask then either offers to resume a stored exercise or
 * lets LoadQuestionsTask build a fresh set. Each question becomes a list row whose data map is the
 * shared state: the rows write the user's choices into it, and countAnswers, saveAnswers and
 * gradeAnswers read them back by string key. A handler posts timerTask once a second while
 * questions are loaded, and onPause saves answers plus elapsed seconds so onResume can resume the
 * clock. Submitting goes through SubmitConfirmTask, then GradeAndReportTask, which saves, grades,
 * stores the report and opens ReportActivity.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.SelectionAdapter;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.ExerciseContent;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.Options;
import com.pellavia.kj.data.QuestionWithUserData;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.service.ExerciseService;
import com.pellavia.kj.service.GraspProgressLogic;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.service.KeyPointReadLogic;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.FeedbackDialog;
import com.pellavia.kj.ui.views.MultiChoiceQuestionItem;
import com.pellavia.kj.ui.views.QuestionActionListener;
import com.pellavia.kj.ui.views.QuestionItem;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TestActivity extends BaseActivity {
    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar bottomTitleBar;

    @ViewBind(id = R.id.list_view)
    ListView listView;

    /**
     * Built in onCreate, except continueDialog, which ProgressCheckTask creates only when a stored
     * exercise exists.
     */
    ConfirmDialog continueDialog;
    ConfirmDialog exitDialog;
    ConfirmDialog submitDialog;
    FeedbackDialog feedbackDialog;
    LoadingDialog progressDialog;
    LayoutInflater inflater;
    /**
     * Rows in question order; the adapter wraps this same list, so rows added after loading appear
     * once notifyDataSetChanged runs.
     */
    private List<ListItem> items;
    /**
     * Falls back to -1 when the launch intent carries no section id.
     */
    int sectionId = -1;
    private TextView clockView;
    private SelectionAdapter adapter;
    private QuestionActionListener itemListener;
    /**
     * Decides whether the report is stored under parentId instead of sectionId, and whether grasp
     * progress is saved at all.
     */
    private boolean isUnit;
    private int parentId = -1;

    /**
     * Keypoint id to importance level for every keypoint with at least one wrong or unanswered
     * question; map keys collapse repeats, so each keypoint is counted once however many of its
     * questions were missed.
     */
    private HashMap<Integer, Integer> wrongKpLevels;
    /**
     * Filled in LoadQuestionsTask.onPostExecute and null before then, so gradeAnswers needs the
     * questions to be loaded first.
     */
    private HashMap<Integer, Integer> allKpLevels;
    /**
     * Created once in onCreate and only appended to by gradeAnswers.
     */
    private List<Integer> wrongQuestionIds;
    private int retryCount = 0;
    private ReportData reportData = new ReportData();
    private int wrongCount = 0;
    private int unansweredCount = 0;
    /**
     * Elapsed test time in whole seconds, advanced by tickClock.
     */
    private long costTime = 0l;
    /**
     * Set only on the unit path of GradeAndReportTask.
     */
    private boolean hasSubmitted = false;
    String unitName = "";
    /**
     * Gates both restarting the timer in onResume and saving answers in stopTimer, so neither runs
     * against an empty list.
     */
    private boolean questionsLoaded = false;
    boolean finished = false;

    /**
     * These six counts are rebuilt from scratch on every countAnswers call.
     */
    private int singleTotal;
    private int singleAnswered;
    private int multiTotal;
    private int multiAnswered;
    private int judgeAnswered = 0;
    private int judgeTotal = 0;

    /**
     * Created with the activity, so its posted runnables run on the main thread.
     */
    Handler handler = new Handler();
    private Runnable timerTask = new TestTimerRunnable(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog's close listener gets this activity.
        inflater = LayoutInflater.from(context);
        progressDialog = new LoadingDialog(context, new TestDialogCloseListener(this));
        items = new ArrayList<>();
        // Launch extras that pick the exercise; absent ints stay at -1 and an absent boolean at
        // false.
        sectionId = getIntent().getIntExtra("sectionId", -1);
        isUnit = getIntent().getBooleanExtra("is_unit", false);
        parentId = getIntent().getIntExtra("parentId", -1);
        unitName = getIntent().getStringExtra("unit_name");

        // A sort of 0 keeps unit_name as the title; any other value builds a numbered test title
        // from it, so sort 3 puts 3 in the title.
        if (getIntent().getIntExtra("sort", 0) == 0) {
            unitName = (getIntent().getStringExtra("unit_name"));
        } else {
            unitName = "第" + String.valueOf(getIntent().getIntExtra("sort", 0)) + "节  测试";
        }
        titleBar.setTitle(unitName);

        // The task's result is delivered on the main thread after onCreate returns, so the adapter
        // and bottom bar set up below are ready before any dialog or row appears.
        new ProgressCheckTask().execute(sectionId);
        adapter = new SelectionAdapter(context, inflater, items);
        listView.setAdapter(adapter);
        initBottomBar();

        wrongQuestionIds = new ArrayList<>();
        exitDialog = new ConfirmDialog(context, "确定退出答题界面？", "提示",
                new TestExitCancelListener(this),
                new TestExitConfirmListener(this));
        submitDialog = new ConfirmDialog(context, "确定提交？", "交卷",
                new TestSubmitCancelListener(this),
                new TestReportConfirmListener(this));
        feedbackDialog = new FeedbackDialog(this);
        // Created here, before LoadQuestionsTask can run, because every question row is built with
        // it.
        itemListener = new TestQuestionSelectListener(this);
    }

    // Timer Operation
    ////////////////////////////////////////////////////////////////

    private void startTimer(boolean isContinue) {
        // Resuming reads the stored seconds back; a fresh start begins at zero. Either way the
        // first tick comes one second later.
        if (isContinue) {
            loadCostTime();
        } else {
            costTime = 0;
        }
        handler.postDelayed(timerTask, 1000);
    }

    private void saveCostTime() {
        ExerciseLogic logic = ExerciseLogic.getInstance();
        logic.saveCostTime(costTime);
    }

    /**
     * A missing stored exercise restarts the clock at zero instead of failing.
     */
    private void loadCostTime() {
        ExerciseLogic logic = ExerciseLogic.getInstance();
        Exercise exercise = logic.getExercise(sectionId);
        if (exercise == null) {
            costTime = 0;
        } else {
            costTime = exercise.getCost_time();
        }
    }

     /**
      * Formats the elapsed seconds as a time of day in UTC, so the epoch offset reads as duration:
      * 3725 seconds becomes 3725000 ms and shows 01:02:05. HH wraps at 24, so 90000 seconds shows
      * 01:00:00.
      */
     final void tickClock() {
        costTime += 1;
        long showTime = costTime * 1000;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // 时区
        String timeStr = sdf.format(showTime);

        clockView.setText(timeStr);
    }

    private void stopTimer() {
        // Removing the pending tick stops the clock before the current value is saved.
        handler.removeCallbacks(timerTask);
        // Pausing stores the current answers and elapsed time unless the test is marked finished
        // or its questions are not on the list yet.
        if (!finished && questionsLoaded) {
            saveAnswers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing true makes the clock reload the seconds that onPause stored through saveAnswers,
        // instead of restarting at zero.
        if (questionsLoaded) {
            startTimer(questionsLoaded);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initBottomBar() {
        // Inflated without a parent, then handed to the bottom title bar, which hosts it.
        LinearLayout mBottomBar = (LinearLayout) inflater.inflate(R.layout.layout_test_title_bar_bottom, null);
        RelativeLayout answerCardLayout = (RelativeLayout) mBottomBar.findViewById(R.id.answer_card_btn);
        clockView = (TextView) mBottomBar.findViewById(R.id.tv_clock);
        answerCardLayout.setOnClickListener(new TestAnswerCardClickListener(this));

        RelativeLayout submitBtn = (RelativeLayout) mBottomBar.findViewById(R.id.commit_btn);
        submitBtn.setOnClickListener(new TestSubmitClickListener(this));

        bottomTitleBar.addContentView(mBottomBar);
        bottomTitleBar.setLeftClickListener(new TestExitClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops the clock and, once questions are loaded, persists answers and elapsed
        // time.
        stopTimer();
    }

    /**
     * The submit and exit dialogs show these counts as answered/total and derive the unanswered
     * count from them.
     */
    private void countAnswers() {
        singleTotal = 0;
        multiTotal = 0;
        singleAnswered = 0;
        multiAnswered = 0;
        judgeAnswered = 0;
        judgeTotal = 0;
        for (ListItem item : items) {
            int type = item.getViewType();
            if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {
                QuestionItem questionItem = (QuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                if (itemMap.get("checkedPosition") != null && (int) itemMap.get("checkedPosition") != -1) {
                    if ((int) itemMap.get("questionType") == 1) {
                        singleAnswered++;
                    } else {
                        judgeAnswered++;
                    }
                }
                if ((int) itemMap.get("questionType") == 1) {
                    singleTotal++;
                } else {
                    judgeTotal++;
                }
            } else if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem questionItem = (MultiChoiceQuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                if (itemMap.get("checkedItemPositions") != null) {
                    int[] userChoiceAnswer = (int[]) itemMap.get("checkedItemPositions");
                    int[] backFill = CommonUtils.createFilledIntArray(userChoiceAnswer.length);
                    if (!Arrays.equals(userChoiceAnswer, backFill)) {
                        multiAnswered++;
                    }
                    //显示用户选项test
                    for (int i = 0; i < userChoiceAnswer.length; i++) {
                        System.out.println("userChoiceAnswer[i]:" + userChoiceAnswer[i]);
                    }
                }
                multiTotal++;
            }
        }
    }

    /**
     * Builds one UserAnswer per row in list order, including unanswered rows, which carry ids but
     * no choice or type. The answers and the elapsed seconds go back into the stored exercise for
     * sectionId. That exercise has to exist, because its content is read without a null check.
     */
    private void saveAnswers() {
        ExerciseLogic exerciseLogic = ExerciseLogic.getInstance();
        Exercise exercise = exerciseLogic.getExercise(sectionId);
        ExerciseContent content = exercise.getContent();
        List<UserAnswer> userAnswersList = new ArrayList<>();
        for (ListItem item : items) {
            int type = item.getViewType();
            UserAnswer userAnswer = new UserAnswer();
            if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {
                QuestionItem questionItem = (QuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                if (itemMap.get("checkedPosition") != null) {
                    List<Integer> userChoice = new ArrayList<>();
                    // A single choice is stored as a one-element list, so a loaded single-select
                    // question reads its selection from index 0.
                    userChoice.add((Integer) itemMap.get("checkedPosition"));
                    userAnswer.setUserChoice(userChoice);
                    userAnswer.setQuestionType(Integer.parseInt(itemMap.get("questionType").toString()));
                }
                userAnswer.setId(
                        Integer.parseInt(itemMap.get("questionId").toString())
                );
                userAnswer.setKp_id(
                        Integer.parseInt(itemMap.get("kp_id").toString())
                );
                userAnswer.setFlag(
                        Integer.parseInt(itemMap.get("flag").toString())
                );
                userAnswer.setCollection(
                        Integer.parseInt(itemMap.get("collection").toString())
                );
                singleTotal++;
            } else if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem questionItem = (MultiChoiceQuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                if (itemMap.get("checkedItemPositions") != null) {
                    List<Integer> userChoice2 = new ArrayList<>();
                    int[] itemArray = (int[]) itemMap.get("checkedItemPositions");
                    for (int i = 0; i < itemArray.length; i++) {
                        userChoice2.add(itemArray[i]);
                    }
                    userAnswer.setUserChoice(userChoice2);
                    // Multi-select rows are always saved with type 2, whatever the map holds.
                    userAnswer.setQuestionType(2);
                }
                userAnswer.setId(
                        Integer.parseInt(itemMap.get("questionId").toString())
                );
                userAnswer.setKp_id(
                        Integer.parseInt(itemMap.get("kp_id").toString())
                );
                userAnswer.setFlag(
                        Integer.parseInt(itemMap.get("flag").toString())
                );
                userAnswer.setCollection(
                        Integer.parseInt(itemMap.get("collection").toString())
                );
            }
            userAnswersList.add(userAnswer);
        }
        content.setUserAnswer(userAnswersList);
        exercise.setContent(content);
        // Storing costTime here is what lets loadCostTime resume the clock later.
        applyCostTime(exercise);
        exerciseLogic.updateExercise(exercise);
    }

    private void applyCostTime(Exercise exercise) {
        exercise.setCost_time(costTime);
    }

    /**
     * Grades every row, records each answered question through saveWrongAnswer (last argument -1
     * when right, 1 when wrong), and tracks missed keypoints. Unanswered questions are not
     * recorded there but count as missed. wrongCount and unansweredCount add to their current
     * values and are not reset here.
     */
    private void gradeAnswers() {
        wrongKpLevels = new HashMap<>();
        for (ListItem item : items) {
            int type = item.getViewType();
            if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {
                QuestionItem questionItem = (QuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                List<Options> options = (List<Options>) itemMap.get("options");
                int trueChoice = -1;
                int userChoiceAnswer = -1;
                // If several options are marked true, the last one wins as the correct index.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getIs_true() > 0) {
                        trueChoice = i;
                    }
                }
                if (itemMap.get("checkedPosition") != null) {
                    userChoiceAnswer = (int) itemMap.get("checkedPosition");
                }
                if (userChoiceAnswer != -1) {
                    if (trueChoice == userChoiceAnswer) {
                        CollectionLogic.getInstance().saveWrongAnswer(
                                (int) itemMap.get("questionId"),
                                parentId,
                                (int) itemMap.get("kp_id"),
                                new int[]{userChoiceAnswer},
                                -1
                        );
                    } else {
                        CollectionLogic.getInstance().saveWrongAnswer(
                                (int) itemMap.get("questionId"),
                                parentId,
                                (int) itemMap.get("kp_id"),
                                new int[]{userChoiceAnswer},
                                1
                        );

                        wrongKpLevels.put((Integer) itemMap.get("kp_id"), (Integer) itemMap.get("importantLevel"));
                        wrongQuestionIds.add((Integer) itemMap.get("questionId"));
                        wrongCount++;
                    }
                } else {
                    wrongKpLevels.put((Integer) itemMap.get("kp_id"), (Integer) itemMap.get("importantLevel"));
                    wrongQuestionIds.add((Integer) itemMap.get("questionId"));
                    unansweredCount++;
                }
            } else if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem questionItem = (MultiChoiceQuestionItem) item;
                Map<String, Object> itemMap = questionItem.getData();
                // Read without a null check, so every multi row must already hold a choice array.
                int[] userChoiceAnswer = (int[]) itemMap.get("checkedItemPositions");
                List<Options> options = (List<Options>) itemMap.get("options");
                int emptyCount = 0;
                for (int i = 0; i < userChoiceAnswer.length; i++) {
                    if (userChoiceAnswer[i] == -1) {
                        emptyCount++;
                    }
                }
                if (emptyCount != userChoiceAnswer.length) {
                    boolean allTrue = true;
                    // 0 marks a chosen option, -1 one left out
                    for (int i = 0; i < userChoiceAnswer.length; i++) {
                        // Position by position, a chosen true option or an unchosen false option
                        // matches. With options [true, false, true], the answer [0, -1, 0] is
                        // right and [0, -1, -1] is wrong.
                        if (userChoiceAnswer[i] == 0 && options.get(i).getIs_true() > 0
                                || userChoiceAnswer[i] == -1 && options.get(i).getIs_true() == 0) {
                            continue;
                        } else {
                            allTrue = false;
                            break;
                        }
                    }
                    if (!allTrue) {
                        CollectionLogic.getInstance().saveWrongAnswer(
                                (int) itemMap.get("questionId"),
                                parentId,
                                (int) itemMap.get("kp_id"),
                                userChoiceAnswer,
                                1
                        );
                        wrongKpLevels.put((Integer) itemMap.get("kp_id"), (Integer) itemMap.get("importantLevel"));
                        wrongQuestionIds.add((Integer) itemMap.get("questionId"));
                        wrongCount++;
                    } else {
                        CollectionLogic.getInstance().saveWrongAnswer(
                                (int) itemMap.get("questionId"),
                                parentId,
                                (int) itemMap.get("kp_id"),
                                userChoiceAnswer,
                                -1
                        );
                    }
                } else {
                    wrongKpLevels.put((Integer) itemMap.get("kp_id"), (Integer) itemMap.get("importantLevel"));
                    wrongQuestionIds.add((Integer) itemMap.get("questionId"));
                    unansweredCount++;
                }
            }
        }
        // The score weights keypoints by importance: levels {1:3, 2:2, 3:5} total 10, and missing
        // keypoint 2 leaves (10 - 2) * 100 / 10 = 80, which is then formatted as a percent and
        // parsed back after the % sign is removed.
        int totalImportantLevels = 0;
        int wrongKpImportantLevels = 0;
        for (Map.Entry<Integer, Integer> item : allKpLevels.entrySet()) {
            int kpId = item.getKey();
            // Every keypoint is marked grasped first and the missed ones are reset to 0
            // afterwards; the order matters, or missed keypoints would end up marked grasped.
            KeyPointReadLogic.getInstance().saveGraspState(kpId, 1);
            totalImportantLevels += item.getValue();
        }
        for (Map.Entry<Integer, Integer> item : wrongKpLevels.entrySet()) {
            int kpId = item.getKey();
            KeyPointReadLogic.getInstance().saveGraspState(kpId, 0);
            wrongKpImportantLevels += item.getValue();
        }
        float score = Float.parseFloat(CommonUtils.formatPercent((totalImportantLevels - wrongKpImportantLevels) * 100.0F / totalImportantLevels).replace("%", ""));
        if (!isUnit) {
            // Stores the grasped keypoint count and the answered question count for section tests
            // only.
            GraspProgressLogic.getInstance().saveGraspProgress(sectionId, 0, score, allKpLevels.size() - wrongKpLevels.size(), items.size() - unansweredCount);
        }
        reportData.setTotal_question(items.size());
        // Unanswered questions count as wrong in the report: 10 questions with 2 wrong and 1
        // unanswered give 7 right and 3 wrong.
        reportData.setRight(items.size() - unansweredCount - wrongCount);
        reportData.setWrong(wrongCount + unansweredCount);
        reportData.setScore(score);
        reportData.setWrong_question_id(wrongQuestionIds);
        AppSession
                .getSession()
                .getDatabase()
                .setMasteredKeyPointCount(allKpLevels.size() - wrongKpLevels.size());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from the answer card. Result 0 scrolls to the chosen question, and
        // result 1 starts the submit flow.
        if (requestCode == 0 && data != null) {
            switch (resultCode) {
                case 0:
                    listView.setSelection(data.getIntExtra("selection", 0));
                    break;
                case 1:
                    new SubmitConfirmTask().execute();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action: counts are shown in the exit dialog first, and the
        // activity does not finish straight away.
        new ExitConfirmTask().execute();
    }

    /**
     * Saving runs before grading, both off the main thread; the report screen only opens once both
     * are done.
     */
    class GradeAndReportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            saveAnswers();
            gradeAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();
            Intent intent = new Intent();
            // The clock stops before costTime is copied into the report, so the reported time
            // cannot keep counting.
            stopTimer();
            reportData.setCost_time(costTime);
            intent.putExtra("reportData", reportData);
            if (isUnit) {
                // Unit tests are reported under the parent id, section tests under their own id.
                intent.putExtra("sectionId", parentId);
                AppSession.getSession().getDatabase().saveReport(parentId, reportData.writeJson());
                hasSubmitted = true;
            } else {
                intent.putExtra("sectionId", sectionId);
                AppSession.getSession().getDatabase().saveReport(sectionId, reportData.writeJson());
            }
            intent.putExtra("unit_name", unitName);
            intent.putExtra("parentId", parentId);
            intent.putExtra("is_unit", isUnit);
            intent.setClass(context, ReportActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * An existing stored exercise leads to the continue dialog; otherwise a fresh question set is
     * built, shown by the second argument 1.
     */
    class ProgressCheckTask extends AsyncTask<Integer, Void, Boolean> {
        final TestActivity activity = TestActivity.this;

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean has = false;
            has = ExerciseService.getInstance().hasExercise(sectionId, isUnit);
            return has;
        }

        @Override
        protected void onPostExecute(Boolean has) {
            super.onPostExecute(has);
            if (has) {
                continueDialog = new ConfirmDialog(context, "是否继续上次练习?", "提示", new TestRestartListener(this), new TestContinueListener(this));
                continueDialog.show();
            } else {
                new LoadQuestionsTask().execute(sectionId, 1);
            }
        }
    }

    /**
     * params[0] is the section id. params[1] above 0 builds a new set and starts the clock at
     * zero; otherwise the stored questions and stored time are loaded.
     */
    class LoadQuestionsTask extends AsyncTask<Integer, Void, List<QuestionWithUserData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("正在生成试卷...");
            progressDialog.show();
        }

        @Override
        protected List<QuestionWithUserData> doInBackground(Integer... params) {
            List<QuestionWithUserData> list = null;
            if (params[1] > 0) {
                list = ExerciseService.getInstance().buildExerciseQuestions(params[0], isUnit);
                startTimer(false);
            } else {
                list = ExerciseService.getInstance().loadExerciseQuestions(params[0], isUnit);
                startTimer(true);
            }
            // Each question gets its keypoint text and importance level here, in the background,
            // and gradeAnswers later weights the score by that level.
            for (int i = 0; i < list.size(); i++) {
                KeyPoint tempPoint = KeyPointLogic.getInstance().getKeyPoint(list.get(i).getKp_id());
                list.get(i).setKeypointContent(tempPoint.getKp_content());
                list.get(i).setImportantLevel(tempPoint.getDegree());
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<QuestionWithUserData> questions) {
            super.onPostExecute(questions);
            // Keyed by keypoint id, so several questions on one keypoint add it once with the last
            // question's level.
            allKpLevels = new HashMap<>();
            for (int i = 0; i < questions.size(); i++) {
                allKpLevels.put(questions.get(i).getKp_id(), questions.get(i).getImportantLevel());
                // These keys are the contract shared with the row classes and with countAnswers,
                // saveAnswers and gradeAnswers.
                Map<String, Object> data = new HashMap<>();
                data.put("options", questions.get(i).getOptions());
                data.put("parse", questions.get(i).getParse());
                data.put("keypoint", questions.get(i).getKeypointContent());
                data.put("kp_id", questions.get(i).getKp_id());
                data.put("chapterId", questions.get(i).getChapter_id());
                data.put("flag", questions.get(i).getUserFlag());
                data.put("collection", questions.get(i).getUserCollection());
                data.put("questionId", questions.get(i).getTopic_id());
                data.put("title", questions.get(i).getTitle());
                data.put("count", questions.size());
                data.put("importantLevel", questions.get(i).getImportantLevel());
                ListItem listItem = null;
                int type = questions.get(i).getTopic_type_id();
                // Types 1 and 3 share the single-select row, and questionType tells them apart
                // later. Type 2 gets the multi-select row.
                if (type == 1 || type == 3) {
                    data.put("questionType", type);
                    if (questions.get(i).getUserChoice() != null) {
                        // Only the first stored choice is restored for single-select rows,
                        // matching the one-element list that saveAnswers writes.
                        data.put("checkedPosition", questions.get(i).getUserChoice().get(0));
                    }
                    listItem = new QuestionItem(context, data, itemListener);
                } else if (type == 2) {
                    data.put("questionType", type);
                    if (questions.get(i).getUserChoice() != null) {
                        int[] intArray = new int[questions.get(i).getUserChoice().size()];
                        for (int j = 0; j < questions.get(i).getUserChoice().size(); j++) {
                            intArray[j] = questions.get(i).getUserChoice().get(j);
                        }
                        data.put("checkedItemPositions", intArray);
                    }
                    listItem = new MultiChoiceQuestionItem(context, data, itemListener);

                }
                items.add(listItem);
            }
            adapter.notifyDataSetChanged();
            // Set only after every row is added, so a pause save never sees a partial list.
            questionsLoaded = true;
            progressDialog.cancel();
        }
    }

    /**
     * Counts off the main thread, then fills the submit dialog. With single 5/6, multi 2/3 and
     * judge 4/4, the unanswered count is 13 - 11 = 2.
     */
    class SubmitConfirmTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            countAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            submitDialog.show();
            submitDialog.setTitle("交卷");
            submitDialog.setCancelText("继续测试");
            submitDialog.setOkText("交卷");
            submitDialog.showSingleProgress("单选题:" + singleAnswered + "/" + singleTotal);
            submitDialog.showMultiProgress("多选题:" + multiAnswered + "/" + multiTotal);
            submitDialog.showJudgeProgress("判断题:" + judgeAnswered + "/" + judgeTotal);
            int unAnswerCount = singleTotal + multiTotal + judgeTotal - judgeAnswered - singleAnswered - multiAnswered;
            if (unAnswerCount > 0) {
                submitDialog.setMessage("还有" + unAnswerCount + "道题才完成测试！现在就交卷吗?");
            } else {
                submitDialog.setMessage("已全部完成,确定交卷吗?");
            }
        }
    }

    /**
     * Same counting as the submit flow; the exit dialog just uses its own wording.
     */
    class ExitConfirmTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            countAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            exitDialog.show();
            exitDialog.setTitle("退出测试");
            exitDialog.setCancelText("坚持完成");
            exitDialog.setOkText("退出测试");
            exitDialog.showSingleProgress("单选题:" + singleAnswered + "/" + singleTotal);
            exitDialog.showMultiProgress("多选题:" + multiAnswered + "/" + multiTotal);
            exitDialog.showJudgeProgress("判断题:" + judgeAnswered + "/" + judgeTotal);
            int unAnswerCount = singleTotal + multiTotal + judgeTotal - judgeAnswered - singleAnswered - multiAnswered;
            if (unAnswerCount > 0) {
                exitDialog.setMessage("坚持一下,还有" + unAnswerCount + "道题就完成测试喽！");
            } else {
                exitDialog.setMessage("确定退出？");
            }
        }
    }

    /**
     * Saving first means the answer card opens on the current answers. Request code 0 matches the
     * check in onActivityResult.
     */
    class OpenAnswerCardTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            saveAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent();
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("unit_name", unitName);
            intent.setClass(context, AnswerCardActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Answers and time are saved before the activity closes, so a later ProgressCheckTask can
     * offer to resume them.
     */
    class SaveAndExitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            saveAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
        }
    }

}
