/*
 * Runs a timed exam screen: it checks for a stored attempt for the section, then loads questions
 * off the main thread and binds them into one list the adapter shows, as single-choice items
 * (types 1 and 3) or multi-choice items (type 2). The items list is the state that saving,
 * counting and scoring all read back. saveAnswers writes each item's picks and the elapsed seconds
 * into the stored Exercise, and countAnswers feeds the submit and exit dialogs. scoreExam records
 * wrong answers and key-point grasp states and fills the ReportData. The clock counts seconds
 * through the main-thread Handler and is saved on pause and reloaded on resume; submitting saves,
 * scores and then opens ReportActivity.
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
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.service.KeyPointReadLogic;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.FeedbackDialog;
import com.pellavia.kj.ui.views.MultiChoiceQuestionItem;
import com.pellavia.kj.ui.views.QuestionActionListener;
import com.pellavia.kj.ui.views.QuestionItem;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

public class OldExamTestActivity extends BaseActivity {
	/**
	 * Key for the stored exercise and the answer card, built in onCreate from subjectId and
	 * examTime; it is -1 until then.
	 */
	int sectionId = -1;
	private int subjectId = -1;
	private int examTime = -1;
	private int parentId = -1;
	private int chapterCount = 0;
	
	@ViewBind(value = R.id.list_view)
	ListView listView;
	
	@ViewBind(value = R.id.title_bar_bottom)
	TitleBar bottomTitleBar;
	
	/**
	 * Shared with the adapter: bindQuestions fills it in question order, and saveAnswers,
	 * countAnswers and scoreExam walk it in that same order.
	 */
	private List<ListItem> items;

	LoadingDialog loadingDialog;

	ConfirmDialog resumeDialog;
	ConfirmDialog submitConfirmDialog;
	ConfirmDialog exitConfirmDialog;
	FeedbackDialog feedbackDialog;
	private SelectionAdapter examAdapter;
	private QuestionActionListener optionClickListener;
	
	/**
	 * Filled by scoreExam and handed to ReportActivity by openReport.
	 */
	private ReportData reportData = new ReportData();
	/**
	 * These two counters start at zero and only scoreExam adds to them; the report shows their sum
	 * as its wrong count.
	 */
	private int wrongCount = 0; // 错题
	private int unansweredCount = 0; // 未做
	/**
	 * Recomputed from zero by each countAnswers call. On a single-choice item, questionType 1
	 * counts as single and any other value counts as judge.
	 */
	private int singleTotal;
	private int multiTotal;
	private int singleAnswered;
	private int multiAnswered;
	private int judgeTotal;
	private int judgeAnswered;
	/**
	 * Elapsed exam time in whole seconds; each tick adds one, and applyCostTime stores it with the
	 * exercise.
	 */
	private long costTime = 0;
	/**
	 * Maps key-point id to importance level for every loaded question. A duplicate id keeps the
	 * last level, so each key point counts once in the score.
	 */
	private HashMap<Integer, Integer> allKeyPoints;
	private TextView clockView;
	private boolean sectionSaved = false;
	private boolean isUnit;
	String unitName = "";
	/**
	 * Set only after bindQuestions has filled items. It gates saving in stopTimer and restarting
	 * the clock in onResume.
	 */
	private boolean questionsLoaded = false;
	/**
	 * Key points with at least one wrong or unanswered question, mapped to their importance level.
	 */
	private HashMap<Integer, Integer> wrongKeyPoints;
	private List<Integer> wrongQuestionIds;


	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(context);
		loadingDialog = new LoadingDialog(context, new OldExamDialogCallback(this));

		items = new ArrayList<>();
		subjectId = getIntent().getIntExtra("subject_id", -1);
		examTime = getIntent().getIntExtra("exam_time", -1);
		// Combined id used to look up and store this exercise; the resume check, saving and the
		// answer card all key on it.
		sectionId = CommonUtils.concatInts(subjectId, examTime);
		isUnit = getIntent().getBooleanExtra("is_unit", false);
		parentId = getIntent().getIntExtra("parentId", -1);
		unitName = getIntent().getStringExtra("unit_name");
		titleBar.setTitle(unitName);
		// The task's onPostExecute runs on the main thread only after onCreate returns. So the
		// adapter, title bar and dialogs set up below exist before questions load or the resume
		// dialog shows.
		new CheckResumeTask().execute(new Integer[]{sectionId});
		examAdapter = new SelectionAdapter(context, inflater, items);
		listView.setAdapter(examAdapter);
		initTitleBar();
		wrongQuestionIds = new ArrayList<>();
		exitConfirmDialog = new ConfirmDialog(context, "确定退出答题界面？", "提示",
				new ExamExitCancelListener(this), new ExamExitConfirmListener(this));
		submitConfirmDialog = new ConfirmDialog(context, "确定提交？", "提示",
				new ExamSubmitCancelListener(this), new ExamReportListener(this));
		feedbackDialog = new FeedbackDialog(this);
		optionClickListener = new ExamItemClickListener(this);
	}

	/**
	 * Built on the main thread while the activity is constructed. Ticks posted through it
	 * therefore run on the main thread and may update clockView, even when startTimer is called
	 * from a background task.
	 */
	Handler handler = new Handler();
	private Runnable clockTicker = new ExamTimerRunnable(this);

	/**
	 * With hasSaved true the clock continues from the stored cost time; otherwise it restarts at
	 * zero. The first tick comes one second later. The resume path relies on onPause having
	 * already stored costTime through saveAnswers.
	 */
	private void startTimer(boolean hasSaved) {
		if (hasSaved) {
			loadCostTime();
		} else {
			this.costTime = 0;
		}
		handler.postDelayed(clockTicker, 1000);
	}

	private void saveCostTime() {
		ExerciseLogic.getInstance().saveCostTime(costTime);
	}

	/**
	 * When no exercise is stored for sectionId, the clock starts fresh at 0 seconds.
	 */
	private void loadCostTime() {
		Exercise exercise = ExerciseLogic.getInstance().getExercise(sectionId);
		if (exercise == null) {
			this.costTime = 0;
		} else {
			this.costTime = exercise.getCost_time();
		}
	}
	
	/**
	 * Turns seconds into a clock string by formatting them as milliseconds since the epoch in GMT,
	 * so no local offset is added. For example, 3725 seconds becomes 3,725,000 ms and shows
	 * 01:02:05. The hour field wraps after 24 hours.
	 */
	final void tickClock() {
		costTime++;
		long milliTimer = costTime * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String time = dateFormat.format(milliTimer);
		clockView.setText(time);
	}
	

	boolean finished = false;

	private void stopTimer() {
		// Cancels any pending tick so the clock stops while the screen is away.
		handler.removeCallbacks(clockTicker);
		// When finished is true, or the questions are not on the list yet, stopping the clock skips
		// saving.
		if (!finished && questionsLoaded) {
			saveAnswers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes before the questions load, so LoadQuestionsTask starts the clock
		// then. Later resumes continue from the stored cost time.
		if (questionsLoaded) {
			startTimer(questionsLoaded);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs from onCreate, before any tick, so clockView is set by the time tickClock writes to it.
	 */
	private void initTitleBar() {
		LinearLayout rl = (LinearLayout) inflater.inflate(R.layout.layout_test_title_bar_bottom, null);
		RelativeLayout answerCardBtn = (RelativeLayout) rl.findViewById(R.id.answer_card_btn);
		clockView = (TextView) rl.findViewById(R.id.tv_clock);
		answerCardBtn.setOnClickListener(new ExamAnswerCardClickListener(this));
		RelativeLayout commitBtn = (RelativeLayout) rl.findViewById(R.id.commit_btn);
		commitBtn.setOnClickListener(new ExamSubmitClickListener(this));
		bottomTitleBar.addContentView(rl);
		bottomTitleBar.setLeftClickListener(new ExamExitClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}

	/**
	 * Expects a stored exercise for sectionId. Builds one UserAnswer per list item, in list order.
	 * An item with no selection still records its id, key point, flag and collection, but no
	 * choice or type. The elapsed seconds go into the same exercise before updateExercise stores
	 * it.
	 */
	private void saveAnswers() {
		Exercise exercise = ExerciseLogic.getInstance().getExercise(sectionId);
		ExerciseContent content = exercise.getContent();
		List<UserAnswer> answerList = new ArrayList<UserAnswer>();
		List<Map<String, Object>> change = new ArrayList<Map<String, Object>>();
		for (ListItem item : items) {
			int type = item.getViewType();
			UserAnswer userAnswer = new UserAnswer();
			if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) {
				Map<String, Object> d = ((QuestionItem) item).getData();
				if (d.get("checkedPosition") != null) {
					List<Integer> newCheckedPosition = new ArrayList<Integer>();
					// The single pick is stored as a one-element list, so saved single and multi
					// answers share one shape.
					newCheckedPosition.add((int) d.get("checkedPosition"));
					userAnswer.setUserChoice(newCheckedPosition);
					userAnswer.setQuestionType(Integer.parseInt(d.get("questionType").toString()));
				}
				userAnswer.setId(Integer.parseInt(d.get("questionId").toString()));
				userAnswer.setKp_id(Integer.parseInt(d.get("kp_id").toString()));
				userAnswer.setFlag(Integer.parseInt(d.get("flag").toString()));
				change.add(d);
				userAnswer.setCollection(Integer.parseInt(d.get("collection").toString()));
			} else if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) {
				Map<String, Object> d = ((MultiChoiceQuestionItem) item).getData();
				if (d.get("checkedItemPositions") != null) {
					List<Integer> newCheckedPosition = new ArrayList<Integer>();
					// The whole per-option array is stored as it stands.
					int[] newClickState = (int[]) d.get("checkedItemPositions");
					for (int i = 0; i < newClickState.length; i++) {
						newCheckedPosition.add(newClickState[i]);
					}
					userAnswer.setUserChoice(newCheckedPosition);
					// 2 matches the topic type that bindQuestions routes to MultiChoiceQuestionItem.
					userAnswer.setQuestionType(2);
				}
				userAnswer.setId(Integer.parseInt(d.get("questionId").toString()));
				userAnswer.setKp_id(Integer.parseInt(d.get("kp_id").toString()));
				userAnswer.setFlag(Integer.parseInt(d.get("flag").toString()));
				change.add(d);
				userAnswer.setCollection(Integer.parseInt(d.get("collection").toString()));
			}
			answerList.add(userAnswer);
		}
		content.setUserAnswer(answerList);
		exercise.setContent(content);
		applyCostTime(exercise);
		ExerciseLogic.getInstance().updateExercise(exercise);
	}
	

	/**
	 * The counts are reset first, so opening the dialogs again does not add to old totals. A
	 * single-choice item counts as answered when checkedPosition is present and not -1. A
	 * multi-choice item counts as answered when its array differs from what createFilledIntArray
	 * returns for that length. Totals count every item, answered or not.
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
			if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal()) { // 单选
				Map<String, Object> d = ((QuestionItem) item).getData();
				if (d.get("checkedPosition") != null
						&& (Integer) d.get("checkedPosition") != -1) {
					if((Integer)d.get("questionType") == 1){
						singleAnswered++;
					}else{
						judgeAnswered++;
					}
				}
				if ((Integer) d.get("questionType") == 1) {
					singleTotal++;
				} else {
					judgeTotal++;
				}
			} else if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal()) { // 多选
				Map<String, Object> d = ((MultiChoiceQuestionItem) item).getData();
				if (d.get("checkedItemPositions") != null) {
					int[] checkItemPositions = (int[]) d
							.get("checkedItemPositions");
					if (!Arrays.equals(checkItemPositions,
							CommonUtils.createFilledIntArray(checkItemPositions.length))) {
						multiAnswered++;
					}
					for (int i = 0; i < checkItemPositions.length; i++) {
						System.out.println("userChoiceAnswer[i]:"
								+ checkItemPositions[i]);
					}
				}
				multiTotal++;
			}
		}
	}

	class LoadQuestionsTask extends AsyncTask<Object, Void, Object> {

		// 生成试卷
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.setMessage("正在生成试卷...");
			loadingDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The only shown execute call passes an Integer[] holding sectionId and a mode value.
			// It arrives as this varargs array, so the cast holds.
			return loadQuestions((Integer[]) params);
		}

		protected List<QuestionWithUserData> loadQuestions(Integer... params) {
			List<QuestionWithUserData> list;
			// CheckResumeTask passes 1 when nothing is stored, which gives a fresh set from
			// loadUnitQuestions and a clock from zero. A value of 0 or below reloads the stored
			// exercise for sectionId and continues its cost time.
			if(params[1] > 0){
				list = ExerciseService.getInstance().loadUnitQuestions(subjectId, examTime);
				startTimer(false);
			}else{
				list = ExerciseService.getInstance().loadExerciseQuestions(params[0], isUnit);
				startTimer(true);
			}
		
			for (int i = 0; i < list.size(); i++) {
				LogUtils.debug(this, "kp_id:" + list.get(i).getKp_id() + " questionId:" + list.get(i).getTopic_id());
				KeyPoint kp = KeyPointLogic.getInstance().getKeyPoint(list.get(i).getKp_id());
				// A question whose key point is not found gets empty content and importance level
				// 1, so it still weighs 1 in the score.
				if (kp != null) {
					list.get(i).setKeypointContent(kp.getKp_content());
					list.get(i).setImportantLevel(kp.getDegree());
				} else {
					list.get(i).setKeypointContent("");
					list.get(i).setImportantLevel(1);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(Object result) {
			bindQuestions((List<QuestionWithUserData>) result);
		}

		protected void bindQuestions(List<QuestionWithUserData> result) {
			super.onPostExecute(result);
			// Rebuilt on each bind; a key point shared by several questions keeps only one entry.
			allKeyPoints = new HashMap<Integer, Integer>();
			for (int i = 0; i < result.size(); i++) {
				allKeyPoints.put(result.get(i).getKp_id(),
						result.get(i).getImportantLevel());
				//根据不同的题型建立adapter
				QuestionItem item = null;
				MultiChoiceQuestionItem item2 = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("options", result.get(i).getOptions());
				map.put("parse", result.get(i).getParse());
				map.put("keypoint", result.get(i).getKeypointContent());
				map.put("kp_id", result.get(i).getKp_id());
				map.put("chapterId", result.get(i).getChapter_id());
				map.put("flag", result.get(i).getUserFlag());
				map.put("collection", result.get(i).getUserCollection());
				map.put("questionId", result.get(i).getTopic_id());
				map.put("title", result.get(i).getTitle());
				map.put("count", result.size());
				map.put("importantLevel", result.get(i).getImportantLevel());
				// The map keys set here are the ones saveAnswers, countAnswers and scoreExam read
				// back later.
				switch (result.get(i).getTopic_type_id()) { // 单选和判断
				case 1:
				case 3:
					map.put("questionType", result.get(i).getTopic_type_id());
					if (result.get(i).getUserChoice() != null) {
						// Only the first stored choice is restored for a single-choice item.
						map.put("checkedPosition", result.get(i).getUserChoice().get(0));
					}
					item = new QuestionItem(context, map,
							optionClickListener);
					break;
				case 2:
					map.put("questionType", result.get(i).getTopic_type_id());
					if (result.get(i).getUserChoice() != null) {
						// The stored list is copied into an int[] because the readers of
						// checkedItemPositions cast it to that array type.
						int[] newChoice = new int[result.get(i).getUserChoice().size()];
						for (int j = 0; j < result.get(i).getUserChoice().size(); j++) {
							newChoice[j] = result.get(i).getUserChoice().get(j);
						}
						map.put("checkedItemPositions", newChoice);
					}
					item2 = new MultiChoiceQuestionItem(context,
							map, optionClickListener);
					break;
				}
				items.add(item == null ? item2 : item);
			}
			examAdapter.notifyDataSetChanged();
			// Set after the adapter is notified, so a pause while loading is still running does
			// not try to save a half-built list.
			questionsLoaded = true;
			loadingDialog.cancel();
			
		}
	}

	class SubmitExamTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Callers must execute with a Void[], such as new Void[0], or the cast fails. Saving
			// and scoring both run off the main thread; scoreExam also writes wrong answers and
			// grasp states.
			return saveAndScore((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			openReport((Void) result);
		}

		protected Void saveAndScore(Void... params) {
			saveAnswers();
			scoreExam();
			return null;
		}

		/**
		 * Runs on the main thread after scoring. It closes the loading dialog, stops the clock and
		 * copies the cost time into the report. It then stores the report, opens ReportActivity
		 * with the same section extras, and finishes.
		 */
		protected void openReport(Void result) {
			super.onPostExecute(result);
			loadingDialog.cancel();
			Intent intent = new Intent();
			// stopTimer saves again unless finished. The cost time copied below is therefore the
			// value that was stored.
			stopTimer();
			reportData.setCost_time(costTime);
			intent.putExtra("reportData", reportData);
			
			// Unit reports are stored and passed under parentId, and only this branch sets
			// sectionSaved; other exams use sectionId.
			if (isUnit) {
				intent.putExtra("sectionId", parentId);
				AppSession.getInstance().getDatabase()
						.saveReport(parentId, reportData.writeJson());
				sectionSaved = true;
			} else {
				intent.putExtra("sectionId", sectionId);
				AppSession.getInstance().getDatabase()
						.saveReport(sectionId, reportData.writeJson());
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

	class CheckResumeTask extends AsyncTask<Object, Void, Object> {
		final OldExamTestActivity activity = OldExamTestActivity.this;

		@Override
		protected Object doInBackground(Object... param) {
			// Expects an Integer[] from execute, as onCreate passes.
			return hasSavedExam((Integer[]) param);
		}

		protected Boolean hasSavedExam(Integer... param) {
			boolean result = ExerciseService.getInstance().hasExercise(sectionId, isUnit);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResumeDialog((Boolean) result);
		}

		protected void showResumeDialog(Boolean result) {
			super.onPostExecute(result);

			// With a stored attempt, the user chooses restart or continue through the two
			// listeners, which receive this task. With none, questions load fresh.
			if (result) {
				resumeDialog = new ConfirmDialog(context, "是否继续上次练习?", "提示",
						new OldExamRestartListener(this),
						new OldExamContinueListener(this));
				resumeDialog.show();
			} else {
				new LoadQuestionsTask().execute(new Integer[]{sectionId, 1});
			}
		}
	}

	class SaveAndExitTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Callers must execute with a Void[]. The answers are written off the main thread, and
			// then finish runs on the main thread.
			return saveOnly((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			exitPage((Void) result);
		}

		protected Void saveOnly(Void... params) {
			saveAnswers();
			return null;
		}

		protected void exitPage(Void result) {
			super.onPostExecute(result);
			finish();
		}
	}
	
	/**
	 * Walks items once, marking each question right, wrong or unanswered, then turns key-point
	 * importance into a percentage score. Both right and wrong answered questions go to
	 * saveWrongAnswer, with 1 for wrong and -1 for right. Unanswered questions are only counted
	 * and listed.
	 */
	private void scoreExam() {
		wrongKeyPoints = new HashMap<Integer, Integer>();
		for(ListItem item : items){
			int type = item.getViewType();
			Map<String, Object> d;
			if (type == SelectionAdapter.SelectionMode.CHOICE_MODE_SINGLE_ITEM
					.ordinal()) {
				d = ((QuestionItem) item).getData();
				@SuppressWarnings("unchecked")
				List<Options> options = (List<Options>) d.get("options");
				int trueOption = -1;
				// Keeps the last option flagged true. If none is flagged, trueOption stays -1 and
				// any pick counts as wrong.
				for (int i = 0; i < options.size(); i++) {
					if (options.get(i).getIs_true() > 0) {
						trueOption = i;
					}
				}
				int myCheckedPosition = -1;
				if (d.get("checkedPosition") != null) {
					myCheckedPosition = (int)d.get("checkedPosition");
				}
				// -1 means no pick, the same rule countAnswers uses.
				if (myCheckedPosition != -1) {
					if (trueOption != myCheckedPosition) {
						CollectionLogic.getInstance().saveWrongAnswer((Integer)d.get("questionId"),
								parentId, (Integer)d.get("kp_id"), 
								new int[]{myCheckedPosition}, 1);
						wrongKeyPoints.put((Integer)d.get("kp_id"), (Integer)d.get("importantLevel"));
						wrongQuestionIds.add((Integer)d.get("questionId"));
						wrongCount++;
					}else{
						CollectionLogic.getInstance().saveWrongAnswer((Integer)d.get("questionId"), 
								parentId, (Integer)d.get("kp_id"), 
								new int[]{myCheckedPosition}, -1);
					}
				} else {
					wrongKeyPoints.put((Integer)d.get("kp_id"), (Integer)d.get("importantLevel"));
					wrongQuestionIds.add((Integer)d.get("questionId"));
					unansweredCount++;
				}
			}else if(type == SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM
					.ordinal()){
				d = ((MultiChoiceQuestionItem) item).getData();
				int[] checkItemPositions = (int[])d.get("checkedItemPositions");
				@SuppressWarnings("unchecked")
				List<Options> options = (List<Options>)d.get("options");
				int notChecked = 0;
				// An array of all -1 entries counts as unanswered; an array of length 0 also lands
				// in that branch.
				for(int i=0; i<checkItemPositions.length; i++){
					if(checkItemPositions[i]==-1){
						notChecked++;
					}
				}
				if(notChecked!=checkItemPositions.length){
					boolean right = true;
						for (int i = 0; i < checkItemPositions.length; i++) {
							// For each option index, 0 marks a selected option and -1 an
							// unselected one. An index matches when a selected option is true or
							// an unselected one is false. With options true, false, true, the
							// array 0, -1, 0 is right. The array 0, -1, -1 fails at index 2, so
							// the question is recorded as wrong once before the loop breaks.
							if ((checkItemPositions[i] == 0 && options.get(i).getIs_true() > 0)
									|
								(checkItemPositions[i] == -1 && options.get(i).getIs_true() == 0)) {
								continue;
							} 
							else{
								CollectionLogic.getInstance().saveWrongAnswer((Integer)d.get("questionId"), 
										parentId, (Integer)d.get("kp_id"), 
										checkItemPositions, 1);
								wrongKeyPoints.put((Integer)d.get("kp_id"), (Integer)d.get("importantLevel"));
								wrongQuestionIds.add((Integer)d.get("questionId"));
								wrongCount++;
								right = false;
								break;
							}
						}
						if(right){
							CollectionLogic.getInstance().saveWrongAnswer((Integer)d.get("questionId"), 
									parentId, (Integer)d.get("kp_id"), checkItemPositions, -1);
						}
				}
				else{
					wrongKeyPoints.put((Integer)d.get("kp_id"), (Integer)d.get("importantLevel"));
					wrongQuestionIds.add((Integer)d.get("questionId"));
					unansweredCount++;
				}
			}
		}
		int totalKp = 0;
		for(Entry<Integer, Integer> entry : allKeyPoints.entrySet()){
			Integer keypointId = entry.getKey();
			// Every loaded key point is first marked grasped (1). The next loop then overwrites
			// the wrong ones with 0, so this order decides the final state.
			KeyPointReadLogic.getInstance().saveGraspState(keypointId.intValue(), 1);
			totalKp += entry.getValue();
		}

		int wrongKp = 0;
		// saveGraspState
		for (Entry<Integer, Integer> entry : wrongKeyPoints.entrySet()) {
			Integer key = entry.getKey();
			KeyPointReadLogic.getInstance().saveGraspState(key.intValue(), 0);
			wrongKp += entry.getValue();
		}

		// The score weights key points by importance, not questions by count. With levels 3, 1 and
		// 2 (total 6) and only the level-1 key point wrong, (6 - 1) * 100 / 6 is about 83.3 before
		// formatting. The percent sign is stripped so the report holds a plain number.
		float score = Float.parseFloat(CommonUtils.formatPercent(((float)(totalKp - wrongKp) * 100) / totalKp).replace("%", ""));
		reportData.setTotal_question(this.items.size());
		// Right is what remains after wrong and unanswered questions. The reported wrong count
		// includes unanswered ones, so right plus wrong equals the total.
		reportData.setRight(this.items.size() - unansweredCount - wrongCount);
		reportData.setWrong(wrongCount + unansweredCount);
		reportData.setScore(score);
		reportData.setWrong_question_id(wrongQuestionIds);
		// Mastered key points are those with no wrong or unanswered question.
		AppSession.getInstance().getDatabase()
				.setMasteredKeyPointCount(allKeyPoints.size() - wrongKeyPoints.size());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0, the answer card opened by OpenAnswerCardTask, is handled, and only when
		// a result intent came back.
		if (requestCode != 0 || data == null) {
			return;
		}
		switch (resultCode) {
		case 0:
			// back to
			listView.setSelection(data.getIntExtra("selection", 0));
			break;
		case 1:
			// submit
			new CountAnswersTask().execute(new Void[0]);
			break;
		}
	}

	class CountAnswersTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return countInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSubmitDialog((Void) result);
		}

		protected Void countInBackground(Void... params) {
			countAnswers();
			return null;
		}

		/**
		 * Fills the submit dialog once the counts are ready. With single 8/10, multi 5/5 and judge
		 * 4/5, unFinishCount is 20 - 17 = 3, and the message names 3 questions left. At 0 it asks
		 * for a plain confirmation.
		 */
		protected void showSubmitDialog(Void result) {
			super.onPostExecute(result);
			submitConfirmDialog.show();
			submitConfirmDialog.setTitle("交卷");
			submitConfirmDialog.setCancelText("继续测试");
			submitConfirmDialog.setOkText("交卷");
			submitConfirmDialog.showSingleProgress("单选题:" + singleAnswered + "/"
					+ singleTotal);
			submitConfirmDialog.showMultiProgress("多选题:" + multiAnswered + "/"
					+ multiTotal);
			submitConfirmDialog.showJudgeProgress("判断题:" + judgeAnswered + "/"
					+ judgeTotal);
			int unFinishCount = singleTotal + multiTotal
					+ judgeTotal
					- judgeAnswered - singleAnswered
					- multiAnswered;
			if (unFinishCount>0) {
				submitConfirmDialog.setMessage("还有" + unFinishCount + "道题才完成测试！现在就交卷吗?");
			} else {
				submitConfirmDialog.setMessage("已全部完成,确定交卷吗?");
			}
		}
	}

	class OpenAnswerCardTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return saveInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			openAnswerCard((Void) result);
		}

		/**
		 * Saving first puts the current picks into the stored exercise for sectionId, since the
		 * card receives only sectionId and unit_name.
		 */
		protected Void saveInBackground(Void... params) {
			// save first
			saveAnswers();
			return null;
		}

		protected void openAnswerCard(Void result) {
			super.onPostExecute(result);
			Intent intent = new Intent();
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("unit_name", unitName);
			intent.setClass(context, AnswerCardActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	class QuitConfirmTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return countQuitInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showQuitDialog((Void) result);
		}

		protected Void countQuitInBackground(Void... params) {
			countAnswers();

			return null;
		}

		/**
		 * Shows the same counts as the submit dialog, with exit wording; the unanswered count
		 * decides which message appears.
		 */
		protected void showQuitDialog(Void result) {
			super.onPostExecute(result);


			exitConfirmDialog.show();
			exitConfirmDialog.setTitle("退出测试");
			exitConfirmDialog.setCancelText("坚持完成");
			exitConfirmDialog.setOkText("退出测试");
			exitConfirmDialog.showSingleProgress("单选题:" + singleAnswered + "/"
					+ singleTotal);
			exitConfirmDialog.showMultiProgress("多选题:" + multiAnswered + "/"
					+ multiTotal);
			exitConfirmDialog.showJudgeProgress("判断题:" + judgeAnswered + "/"
					+ judgeTotal);
			int unFinishCount = singleTotal + multiTotal
					+ judgeTotal
					- judgeAnswered - singleAnswered
					- multiAnswered;
			if (unFinishCount>0) {
				exitConfirmDialog.setMessage("坚持一下,还有" + unFinishCount + "道题就完成测试喽！");
			} else {
				exitConfirmDialog.setMessage("确定退出？");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so it never closes the screen directly; it counts answers and
		// asks for confirmation first.
		new QuitConfirmTask().execute(new Void[0]);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_test;
	}

	/**
	 * Copies the clock into the exercise so that saveAnswers stores the elapsed time together with
	 * the answers.
	 */
	private void applyCostTime(Exercise exercise) {
		exercise.setCost_time(costTime);
	}
}
