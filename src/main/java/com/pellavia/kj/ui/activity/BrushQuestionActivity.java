/*
 * Runs a timed drill over a set of exam questions and turns the answers into a report. onCreate
 * reads the subject, year and unit extras, and CheckProgressTask asks ExerciseService whether a
 * stored exercise exists. It then either offers to continue or runs LoadQuestionsTask directly,
 * which builds one list item per question around a string-keyed data map. saveUserAnswers,
 * countAnswers and calculateResults all read those maps to persist, tally and grade the answers.
 * onPause stops the clock and persists answers, and onResume restarts the clock from the stored
 * cost time. SubmitTask grades the answers, writes the report and opens ReportActivity.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.util.LogUtils;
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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BrushQuestionActivity extends BaseActivity {

    /**
     * Key for every ExerciseLogic lookup and for the non-unit report, derived in onCreate from
     * subjectId and examTime through CommonUtils.concatInts.
     */
    int sectionId = -1;

    private int subjectId = -1; //学科编号

    private int examTime = -1;  //年份

    private int parentId = -1;  //父级编号

    @ViewBind(id = R.id.list_view)
    ListView listView;

    private SelectionAdapter adapter;

    private List<ListItem> questionItems;

    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar bottomTitleBar;

    private TextView clockView;

    private int counter = 0;

    /**
     * Filled by calculateResults, and its cost time is set in SubmitTask.onPostExecute just before
     * it is passed to ReportActivity.
     */
    private ReportData reportData = new ReportData();    //报告数据

    /**
     * This and unansweredCount start at zero and are only ever incremented, both inside
     * calculateResults.
     */
    private int wrongAnsweredCount = 0; //回答错误的题目数量

    private int unansweredCount = 0;    //未回答的题目数量

    /**
     * Elapsed seconds, not milliseconds; tickClock adds one per tick and multiplies by 1000 only
     * for display.
     */
    private long costTime = 0;  //测试所用时间

    ConfirmDialog continueDialog;   //继续测试的对话框

    ConfirmDialog exitDialog;   //退出测试的对话框

    ConfirmDialog submitDialog; //提交测试的对话框

    FeedbackDialog feedbackDialog;

    boolean finished = false;

    LoadingDialog loadingDialog;

    private QuestionActionListener choiceListener;

    @ViewBind(id = R.id.layout_brush_finished)
    LinearLayout finishedLayout;

    private boolean isUnit;

    /**
     * Maps key point id to its importance level, so a key point missed by several questions is
     * stored and summed only once.
     */
    private HashMap<Integer, Integer> wrongKpLevels;    //做错题目的知识点集合

    /**
     * Built by LoadQuestionsTask.onPostExecute with one entry per distinct key point;
     * calculateResults reads it, so it must run only after questions have loaded.
     */
    private HashMap<Integer, Integer> allKpLevels;

    /**
     * Receives the ids of both wrongly answered and unanswered questions, in list order.
     */
    private List<Integer> wrongQuestionIds; //记录错题的编号

    private boolean reportOpened = false;

    String unitName = "";

    /**
     * Set only after the loaded items are in the adapter, so a pause before that point does not
     * overwrite stored answers with an empty list.
     */
    private boolean questionsLoaded = false;

    LayoutInflater inflater;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread even when startTimer is called from a background task.
     */
    Handler handler = new Handler();

    /**
     * These six counters are recomputed by countAnswers and read only by the exit and submit
     * dialog tasks.
     */
    private int singleTotal;

    private int multiTotal;

    private int singleAnswered;

    private int multiAnswered;

    private int judgeTotal;

    private int judgeAnswered;

    /**
     * Posted once, one second after each startTimer call.
     */
    private Runnable timerTask = new BrushQuestionTimerRunnable(this);

    /**
     * Reads the launch extras, starts the progress check and wires the list, title bar and
     * dialogs. choiceListener is assigned after the check starts. This works because task results
     * reach the main thread only after onCreate returns, and the items that use it are built after
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);
        loadingDialog = new LoadingDialog(context, new BrushCancelListener(this));
        questionItems = new ArrayList<ListItem>();
        this.subjectId = getIntent().getIntExtra("subject_id", -1);
        this.examTime = getIntent().getIntExtra("exam_time", -1);
        // Depends on subjectId and examTime being read first; with neither extra present both stay
        // -1.
        this.sectionId = CommonUtils.concatInts(subjectId, examTime);
        this.isUnit = getIntent().getBooleanExtra("is_unit", false);
        this.parentId = getIntent().getIntExtra("parentId", -1);
        this.unitName = getIntent().getStringExtra("unit_name");
        titleBar.setTitle(unitName);
        new CheckProgressTask().execute(sectionId);
        adapter = new SelectionAdapter(context, inflater, questionItems);
        listView.setAdapter(adapter);
        initTitleBar();

        wrongQuestionIds = new ArrayList<Integer>();

        exitDialog = new ConfirmDialog(context, "确定退出答题界面？", "提示",
                new BrushExitCancelListener(this), new BrushExitConfirmListener(this));
        submitDialog = new ConfirmDialog(context, "确定提交？", "提示",
                new BrushSubmitCancelListener(this), new BrushGenerateReportListener(this));
        feedbackDialog = new FeedbackDialog(this);
        choiceListener = new BrushItemClickListener(this);
    }

    /**
     * With resume true the clock continues from the cost time stored on the exercise; with false
     * it restarts at zero. In both cases the first tick is scheduled one second later.
     */
    private void startTimer(boolean resume) {
        if (resume) {
            loadCostTime();
        } else {
            costTime = 0;
        }
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * 将测试耗时保存到后台代码
     */
    private void saveCostTime() {
        ExerciseLogic.getInstance().saveCostTime(costTime);
    }

    /**
     * 从后台载入耗时
     */
    private void loadCostTime() {
        Exercise e = ExerciseLogic.getInstance().getExercise(sectionId);
        // A missing stored exercise starts the clock at zero instead of failing.
        if (e == null) costTime = 0;
        else costTime = e.getCost_time();
    }

    /**
     * Formats elapsed seconds as a clock. For example, 3725 seconds becomes 3,725,000 ms and
     * prints as 01:02:05. The formatter uses GMT so the local zone offset is not added, and the
     * hour field wraps after 24 hours.
     */
    final void tickClock() {
        costTime++;
        long totalmsec = costTime * 1000;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String time2 = format.format(totalmsec);
        clockView.setText(time2);
    }

    private void stopTimer() {
        // Removing the pending tick stops costTime from growing while the activity is not in
        // front.
        handler.removeCallbacks(timerTask);
        // Pausing stores the current answers unless the test is marked finished or its
        // questions are not on the list yet.
        if (!finished && questionsLoaded) {
            saveUserAnswers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes from the cost time that the preceding onPause saved through saveUserAnswers. On
        // the first resume questions are not loaded yet, and LoadQuestionsTask starts the clock
        // instead.
        if (questionsLoaded) {
            startTimer(questionsLoaded);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug("BrushQuestion", "onStop");
    }

    /**
     * Inflates the bottom bar and binds clockView, which tickClock needs before the first tick;
     * the answer card, submit and left buttons get their listeners here.
     */
    private void initTitleBar() {
        LinearLayout bottomBar = (LinearLayout) inflater.inflate(R.layout.layout_test_title_bar_bottom, null);
        RelativeLayout answerCardButton = (RelativeLayout) bottomBar.findViewById(R.id.answer_card_btn);
        clockView = (TextView) bottomBar.findViewById(R.id.tv_clock);

        answerCardButton.setOnClickListener(new AnswerCardClickListener(this));
        RelativeLayout submitBtn = (RelativeLayout) bottomBar.findViewById(R.id.commit_btn);
        submitBtn.setOnClickListener(new BrushSubmitClickListener(this));
        bottomTitleBar.addContentView(bottomBar);
        bottomTitleBar.setLeftClickListener(new BrushExitClickListener(this));
    }

    /**
     * Does not call super, so the back key never closes the screen directly; it counts answers and
     * shows the exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        new ExitDialogTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Rebuilds the stored exercise's answer list from the item data maps, one UserAnswer per list
     * item and in list order, and writes it back with the current cost time. Unanswered questions
     * still get an entry with id, key point, flag and collection, but no choice or type. Returns
     * without saving when no exercise is stored for sectionId.
     */
    private void saveUserAnswers() {
        Exercise exercise = ExerciseLogic.getInstance().getExercise(sectionId);
        if (exercise == null) return;   //异常
        ExerciseContent content = exercise.getContent();
        List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
        List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
        for (ListItem questionItem : questionItems) {
            int itemViewType = questionItem.getViewType();
            UserAnswer answer = new UserAnswer();
            // Single-choice and judge questions keep their checked position as a one-element
            // choice list, and the type comes from the map as 1 or 3.
            if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {  //单选或判断题
                QuestionItem item = (QuestionItem) questionItem;
                Map<String, Object> data = item.getData();
                if (data.get("checkedPosition") != null) { //用户选择了某一答案
                    List<Integer> choices = new ArrayList<Integer>();
                    choices.add(((Integer) data.get("checkedPosition")));
                    answer.setUserChoice(choices);  //记录用户选择的答案
                    answer.setQuestionType(Integer.parseInt(data.get("questionType").toString()));
                }
                answer.setId(Integer.parseInt(data.get("questionId").toString()));   //记录题目编号
                answer.setKp_id(Integer.parseInt(data.get("kp_id").toString()));
                answer.setFlag(Integer.parseInt(data.get("flag").toString()));
                infos.add(data);
                answer.setCollection(Integer.parseInt(data.get("collection").toString()));
            } else if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem item2 = (MultiChoiceQuestionItem) questionItem;
                Map<String, Object> data = item2.getData();
                if (data.get("checkedItemPositions") != null) {    //用户有回答的情况
                    List<Integer> temp = new ArrayList<Integer>();
                    int[] userChoiceAnswer = (int[]) data.get("checkedItemPositions");
                    for (int i = 0; i < userChoiceAnswer.length; i++) {
                        temp.add(userChoiceAnswer[i]);
                    }
                    answer.setUserChoice(temp);
                    answer.setQuestionType(2);
                }
                answer.setId(Integer.parseInt(data.get("questionId").toString()));   //记录题目编号
                answer.setKp_id(Integer.parseInt(data.get("kp_id").toString()));
                answer.setFlag(Integer.parseInt(data.get("flag").toString()));
                infos.add(data);
                answer.setCollection(Integer.parseInt(data.get("collection").toString()));
            }
            // The entry is added even when the item is of neither view type, leaving it with
            // default values.
            userAnswers.add(answer);
        }
        content.setUserAnswer(userAnswers);
        exercise.setContent(content);
        applyCostTime(exercise);
        ExerciseLogic.getInstance().updateExercise(exercise);
    }

    /**
     * Resets and recounts totals and answered counts per question kind. Type 1 counts as single
     * choice and any other single-item type as judge. Items whose map holds no choice count toward
     * the totals only.
     */
    private void countAnswers() {
        singleTotal = 0;
        multiTotal = 0;
        singleAnswered = 0;
        multiAnswered = 0;
        judgeAnswered = 0;
        judgeTotal = 0;
        for (ListItem questionItem : questionItems) {
            int itemViewType = questionItem.getViewType();
            if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {  //单选或判断题
                QuestionItem item = (QuestionItem) questionItem;
                Map<String, Object> data = item.getData();
                if (data.get("checkedPosition") != null) {
                    // A stored position of -1 counts as unanswered, the same as a missing one.
                    if ((Integer) data.get("checkedPosition") != -1) {
                        if ((Integer) data.get("questionType") == 1) {
                            singleAnswered++;
                        } else {
                            judgeAnswered++;
                        }
                    }
                }
                if ((Integer) data.get("questionType") == 1) {  //计算单选题总数
                    singleTotal++;
                } else {
                    judgeTotal++;
                }
            } else if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem item2 = (MultiChoiceQuestionItem) questionItem;
                Map<String, Object> data = item2.getData();
                if (data.get("checkedItemPositions") != null) {    //判断用户是否有选择答案
                    int[] userChoiceAnswer = (int[]) data.get("checkedItemPositions");
                    // A multiple-choice item counts as answered when its array differs from what
                    // CommonUtils.createFilledIntArray builds for the same length.
                    if (!Arrays.equals(userChoiceAnswer, CommonUtils.createFilledIntArray(userChoiceAnswer.length))) {
                        multiAnswered++;
                    }
                    for (int i = 0; i < userChoiceAnswer.length; i++) {
                        System.out.println("userChoiceAnswer[i]:" + userChoiceAnswer[i]);
                    }
                }
                multiTotal++;
            }
        }
    }

    /**
     * 将用时信息写入练习
     *
     * @param exercise
     */
    private void applyCostTime(Exercise exercise) {
        exercise.setCost_time(this.costTime);
    }

    /**
     * Grades every item, records each result through CollectionLogic, updates key point grasp
     * states, and fills reportData and the session statistics. Correct answers are saved with -1
     * as the last argument and wrong ones with 1; unanswered single-choice questions are not saved
     * there.
     */
    private void calculateResults() {
        wrongKpLevels = new HashMap<Integer, Integer>();
        for (ListItem questionItem : questionItems) {
            int itemViewType = questionItem.getViewType();
            if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {  //单选或判断题
                QuestionItem item = (QuestionItem) questionItem;
                Map<String, Object> data = item.getData();
                List<Options> options = (List<Options>) data.get("options");
                int rightAnswerPosition = -1;    //正确答案
                // The loop does not break, so if several options are marked true, the last one is
                // taken as the answer.
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getIs_true() > 0) {
                        rightAnswerPosition = i;
                    }
                }
                int userChoicePosition;
                if (data.get("checkedPosition") != null) {
                    userChoicePosition = (Integer) data.get("checkedPosition");
                } else {
                    userChoicePosition = -1;
                }
                if (userChoicePosition != -1) { //用户回答了题目
                    if (rightAnswerPosition == userChoicePosition) {    //回答正确
                        CollectionLogic.getInstance().saveWrongAnswer((Integer) data.get("questionId"),
                                parentId, (Integer) data.get("kp_id"),
                                new int[]{userChoicePosition}, -1);
                    } else {
                        CollectionLogic.getInstance().saveWrongAnswer((Integer) data.get("questionId"),
                                parentId, (Integer) data.get("kp_id"),
                                new int[]{userChoicePosition}, 1);
                        wrongKpLevels.put((Integer) data.get("kp_id"), (Integer) data.get("importantLevel"));
                        wrongQuestionIds.add((Integer) data.get("questionId"));
                        wrongAnsweredCount++;
                    }
                } else {
                    wrongKpLevels.put((Integer) data.get("kp_id"), (Integer) data.get("importantLevel"));
                    wrongQuestionIds.add((Integer) data.get("questionId"));
                    unansweredCount++;
                }
            } else if (itemViewType == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
                MultiChoiceQuestionItem item2 = (MultiChoiceQuestionItem) questionItem;
                Map<String, Object> data = item2.getData();
                int[] userChoiceAnswer = (int[]) data.get("checkedItemPositions");
                List<Options> options = (List<Options>) data.get("options");
                boolean allUnanswered = true;
                // In a multiple-choice array, 0 marks a selected option and -1 an unselected one;
                // an array of all -1 counts as unanswered.
                for (int i = 0; i < userChoiceAnswer.length; i++) {
                    if (userChoiceAnswer[i] != -1) {
                        allUnanswered = false;
                        break;
                    }
                }
                if (!allUnanswered) {//判断用户是否有选择答案
                    boolean allRight = true;
                    // Each option must be selected exactly when it is true. For example, with
                    // options true, false, true, the array [0,-1,0] is right, while [0,-1,-1]
                    // fails at index 2 and is recorded as wrong once.
                    for (int i = 0; i < userChoiceAnswer.length; i++) {
                        if ((userChoiceAnswer[i] == 0 && options.get(i).getIs_true() > 0) //选择为真答案为真
                                || (userChoiceAnswer[i] == -1 && options.get(i).getIs_true() == 0)) { //选择不选, 答案为假
                            continue;
                        } else { //其他情况
                            allRight = false;
                            CollectionLogic.getInstance().saveWrongAnswer((Integer) data.get("questionId"),
                                    parentId, (Integer) data.get("kp_id"),
                                    userChoiceAnswer, 1);
                            wrongKpLevels.put((Integer) data.get("kp_id"), (Integer) data.get("importantLevel"));
                            wrongQuestionIds.add((Integer) data.get("questionId"));
                            wrongAnsweredCount++;
                            break;
                        }
                    }
                    if (allRight) {
                        CollectionLogic.getInstance().saveWrongAnswer((Integer) data.get("questionId"),
                                parentId, (Integer) data.get("kp_id"),
                                userChoiceAnswer, -1);
                    }
                } else {
                    wrongKpLevels.put((Integer) data.get("kp_id"), (Integer) data.get("importantLevel"));
                    wrongQuestionIds.add((Integer) data.get("questionId"));
                    unansweredCount++;
                }
            }
        }
        //计算掌握程度
        int allLevels = 0;
        int wrongLevels = 0;
        // Every key point is marked grasped first and the missed ones are set back afterwards, so
        // the missed key points get the last write.
        for (Map.Entry<Integer, Integer> entry : allKpLevels.entrySet()) {
            int kpId = entry.getKey();
            KeyPointReadLogic.getInstance().saveGraspState(kpId, 1);
            allLevels += entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : wrongKpLevels.entrySet()) {
            int kpId = entry.getKey();
            KeyPointReadLogic.getInstance().saveGraspState(kpId, 0);
            wrongLevels += entry.getValue();
        }
        // Weights the score by importance rather than question count. For example, key points
        // A(3), B(2) and C(5) give 10; missing A and C gives 8, so the rate is 20. The formatted
        // percent is then stripped of its sign and parsed back into a float.
        float correctRate = (allLevels - wrongLevels) * 100f / allLevels;
        String correctRate2 = CommonUtils.formatPercent(correctRate).replace("%", "");
        correctRate = Float.parseFloat(correctRate2);

        reportData.setTotal_question(questionItems.size());
        // Unanswered questions count as wrong in the report. For example, with 20 questions, 3
        // unanswered and 4 wrong, right is 13 and wrong is 7.
        reportData.setRight(questionItems.size() - unansweredCount - wrongAnsweredCount);
        reportData.setWrong(wrongAnsweredCount + unansweredCount);
        reportData.setScore(correctRate);
        reportData.setWrong_question_id(wrongQuestionIds);
        //写试题统计信息
        AppSession.getInstance().getStatistics().setTotalCount(questionItems.size());
        AppSession.getInstance().getStatistics().setAnsweredCount(questionItems.size() - unansweredCount);
        AppSession.getInstance().getStatistics().setWrongCount(wrongAnsweredCount);

        // Rounds (answered - wrong) / total to three places, then scales it to a percent with one
        // decimal. For example, with 17 answered, 4 wrong and 20 in total, 13/20 = 0.65 becomes
        // 65.0 followed by a percent sign.
        double masterRate = CommonUtils.roundDouble((AppSession.getInstance().getStatistics().getAnsweredCount() - AppSession.getInstance().getStatistics().getWrongCount()) / (double) AppSession.getInstance().getStatistics().getTotalCount(), 3, BigDecimal.ROUND_HALF_UP);
        AppSession.getInstance().getStatistics().setMasteryRate(CommonUtils.roundDouble(masterRate * 100, 1, BigDecimal.ROUND_HALF_UP) + "%");
        AppSession.getInstance().getStatistics().setMasteredKeyPointCount(allKpLevels.size() - wrongKpLevels.size());
    }


    /**
     * Request code 0 is the answer card opened by OpenAnswerCardTask. Result 0 scrolls to the
     * returned selection and 1 opens the submit dialog; a result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            switch (resultCode) {
                case 0:
                    listView.setSelection(data.getIntExtra("selection", 0));
                    break;
                case 1:
                    new SubmitDialogTask().execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the questions off the main thread, then builds the list items on it; the loading
     * dialog stays up for the whole run.
     */
    class LoadQuestionsTask extends AsyncTask<Integer, Integer, List<QuestionWithUserData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("正在生成试卷...");
            loadingDialog.show();
        }

        @Override
        protected List<QuestionWithUserData> doInBackground(Integer... params) {
            List<QuestionWithUserData> questions;
            int sectionId = params[0];
            int fresh = params[1];

            // CheckProgressTask passes 1 as the second parameter when
            // there is no saved progress. A value above zero loads fresh unit questions and starts
            // the clock at zero. Otherwise the stored exercise is loaded and the clock resumes
            // from its saved cost time.
            if (fresh > 0) {
                questions = ExerciseService.getInstance().loadUnitQuestions(subjectId, examTime);
                startTimer(false);
            } else {
                questions = ExerciseService.getInstance().loadExerciseQuestions(sectionId, isUnit);
                startTimer(true);
            }

            // Copies each question's key point text and degree onto the question; the degree
            // becomes the importance level used in grading.
            for (int i = 0; i < questions.size(); i++) {
                KeyPoint kp = KeyPointLogic.getInstance().getKeyPoint(questions.get(i).getKp_id());
                questions.get(i).setKeypointContent(kp.getKp_content());
                questions.get(i).setImportantLevel(kp.getDegree());
            }
            return questions;
        }

        @Override
        protected void onPostExecute(List<QuestionWithUserData> questions) {
            super.onPostExecute(questions);
            // An empty result only shows the finished layout; the rest still runs, so the list
            // stays empty and questionsLoaded still becomes true.
            if (questions.size() == 0) {
                finishedLayout.setVisibility(View.VISIBLE);
            }
            // Keys in each data map are the contract with saveUserAnswers, countAnswers and
            // calculateResults, and every item carries the total question count under "count".
            allKpLevels = new HashMap<Integer, Integer>();
            for (int i = 0; i < questions.size(); i++) {
                ListItem temp = null;
                allKpLevels.put(questions.get(i).getKp_id(),
                        questions.get(i).getImportantLevel());
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("options", questions.get(i).getOptions());
                item.put("parse", questions.get(i).getParse());
                item.put("keypoint", questions.get(i).getKeypointContent());
                item.put("kp_id", questions.get(i).getKp_id());
                item.put("chapterId", questions.get(i).getChapter_id());
                item.put("flag", questions.get(i).getUserFlag());
                item.put("collection", questions.get(i).getUserCollection());
                item.put("questionId", questions.get(i).getTopic_id());
                item.put("unit_id", questions.get(i).getUnit_id());
                item.put("title", questions.get(i).getTitle());
                item.put("count", questions.size());
                item.put("importantLevel", questions.get(i).getImportantLevel());
                int questionType = questions.get(i).getTopic_type_id();
                // Types 1 and 3 restore the first stored choice as the checked position, and type
                // 2 restores all stored choices as an int array.
                if (questionType == 1 || questionType == 3) {
                    item.put("questionType", questionType);
                    if (questions.get(i).getUserChoice() != null) {
                        item.put("checkedPosition", questions.get(i).getUserChoice().get(0));
                    }
                    temp = new QuestionItem(context, item, choiceListener);
                } else if (questionType == 2) {
                    item.put("questionType", questionType);
                    if (questions.get(i).getUserChoice() != null) {
                        int[] sa = new int[questions.get(i).getUserChoice().size()];
                        for (int j = 0; j < questions.get(i).getUserChoice().size(); j++) {
                            sa[j] = questions.get(i).getUserChoice().get(j);
                        }
                        item.put("checkedItemPositions", sa);
                    }
                    temp = new MultiChoiceQuestionItem(context, item, choiceListener);
                }
                questionItems.add(temp);
            }
            adapter.notifyDataSetChanged();
            // Set only after the items exist, since stopTimer and onResume rely on this flag.
            questionsLoaded = true;
            loadingDialog.cancel();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    /**
     * Chooses between resuming and a fresh start. With no stored exercise it loads immediately
     * with the fresh flag set to 1; otherwise it shows the continue dialog, whose listeners
     * receive this task.
     */
    class CheckProgressTask extends AsyncTask<Integer, Integer, Boolean> {
        final BrushQuestionActivity owner = BrushQuestionActivity.this;

        @Override
        protected Boolean doInBackground(Integer... params) {
            return ExerciseService.getInstance().hasExercise(sectionId, isUnit);
        }

        @Override
        protected void onPostExecute(Boolean hasProgress) {
            super.onPostExecute(hasProgress);
            if (hasProgress) {
                continueDialog = new ConfirmDialog(context, "是否继续上次练习?", "提示",
                        new BrushRestartListener(this), new BrushContinueListener(this));
                continueDialog.show();
            } else {
                new LoadQuestionsTask().execute(sectionId, 1);
            }
        }
    }

    /**
     * Counts off the main thread, then shows the exit dialog with per-kind progress.
     */
    class ExitDialogTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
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
            // For example, with 10 single (4 answered), 5 multiple (2 answered) and 5 judge (5
            // answered), 20 minus 11 leaves 9.
            int remaining = singleTotal + multiTotal + judgeTotal - judgeAnswered - singleAnswered - multiAnswered;
            if (remaining > 0) {
                exitDialog.setMessage("坚持一下,还有" + remaining + "道题就完成测试喽！");
            } else {
                exitDialog.setMessage("确定退出？");
            }
        }
    }

    /**
     * Saves answers before grading, so the stored exercise holds the graded choices. Grading runs
     * in the background, while reporting and navigation run on the main thread.
     */
    class SubmitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveUserAnswers();
            calculateResults();
            return null;
        }

        @Override
        protected void onPostExecute(Void x) {
            super.onPostExecute(x);
            loadingDialog.cancel();
            Intent intent = new Intent();
            // Stops the clock first so the reported cost time does not change. Because finished is
            // still false, this also saves the answers again.
            stopTimer();
            reportData.setCost_time(costTime);
            intent.putExtra("reportData", reportData);

            // Unit drills store their report under parentId, and others under sectionId.
            if (isUnit) {
                intent.putExtra("sectionId", parentId);
                AppSession.getInstance().getStatistics().saveReport(parentId, reportData.writeJson());
                reportOpened = true;
            } else {
                intent.putExtra("sectionId", sectionId);
                AppSession.getInstance().getStatistics().saveReport(sectionId, reportData.writeJson());
            }

            intent.putExtra("unit_name", unitName);
            intent.putExtra("parentId", parentId);
            intent.putExtra("is_unit", isUnit);
            intent.putExtra("exam_time", examTime);
            intent.putExtra("subject_id", subjectId);
            intent.setClass(context, ReportActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Mirrors ExitDialogTask with submit wording; it is also started when the answer card returns
     * result 1.
     */
    class SubmitDialogTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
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
            int remaining = singleTotal + multiTotal + judgeTotal - judgeAnswered - singleAnswered - multiAnswered;
            if (remaining > 0) {
                submitDialog.setMessage("还有" + remaining + "道题才完成测试！现在就交卷吗?");
            } else {
                submitDialog.setMessage("已全部完成,确定交卷吗?");
            }
        }
    }

    /**
     * Saves the current choices to the stored exercise before opening the answer card, which is
     * passed the same sectionId; the card's result returns to onActivityResult with request code
     * 0.
     */
    class OpenAnswerCardTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveUserAnswers();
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
     * Saves the answers off the main thread before closing the screen.
     */
    class SaveAndFinishTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            saveUserAnswers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            finish();
        }
    }
}
