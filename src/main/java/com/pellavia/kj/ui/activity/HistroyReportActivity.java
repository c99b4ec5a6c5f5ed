/*
 * Shows a section test report passed in the "reportData" extra: a score ring, right and wrong
 * counts, time spent and a list of questions. onCreate works out rightRate, fills the texts,
 * animates the ring and builds the bottom bar. LoadExerciseTask loads the section's exercises and
 * builds list rows from the last one's answers. It compares that attempt with the one before it,
 * then starts LoadKeyPointsTask, which adds key-point text to each row and refreshes the adapter.
 * The wrongQuestions list is shared by reference with the adapter, so the tasks change it in place
 * and then notify. startRetest clears the session's test state and reopens TestActivity with the
 * same extras.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.QuestionOfReport;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.pellavia.kj.ui.views.MyListView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.HtmlUtils;
import com.pellavia.kuaiji.jichu.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 历史测试报告 页面。
 */
public class HistroyReportActivity extends BaseActivity implements
		View.OnClickListener {

	// -------------------------------------------------------------------------
	// UI Elements
	// -------------------------------------------------------------------------
	@ViewBind(id = R.id.scrollview)
	ScrollView scrollView;

	/**
	 * initTitleBar adds the retest and show-all controls to this bar.
	 */
	@ViewBind(id = R.id.title_bar_bottom)
	TitleBar bottomTitleBar;

	LayoutInflater inflater;
	@ViewBind(id = R.id.holoCircularProgressBar1)
	HoloCircularProgressBar progressBar;
	@ViewBind(id = R.id.tv_score)
	TextView scoreText;
	@ViewBind(id = R.id.tv_cost_time)
	TextView costTimeText; // 耗时
	@ViewBind(id = R.id.tv_total_question)
	TextView totalQuestionText; // 一共多少道题
	@ViewBind(id = R.id.tv_right)
	TextView rightText; // 正确数目
	@ViewBind(id = R.id.tv_wrong)
	TextView wrongText; // 错误数目
	@ViewBind(id = R.id.tv_test_time)
	TextView testTimeText; // 测试次数

	@ViewBind(id = R.id.list_view)
	MyListView listView;

	@ViewBind(id = R.id.tv_history_right_rate)
	TextView historyRateText; // 历史成绩
	@ViewBind(id = R.id.tv_current_right_rate)
	TextView currentRateText; // 本次正确率

	@ViewBind(id = R.id.tv_history_cost_time)
	TextView historyCostText; // 历史耗时
	@ViewBind(id = R.id.tv_current_cost_time)
	TextView currentCostText; // 本次耗时

	@ViewBind(id = R.id.tv_tips)
	TextView tipsText; // 提醒信息

	@ViewBind(id = R.id.tv_score_change)
	TextView scoreChangeText; // 分数提升或下降

	@ViewBind(id = R.id.tv_wrong_count)
	TextView wrongCountText; // 错题统计：n道题/m道题

	@ViewBind(id = R.id.lb_cost_time)
	TextView costTimeLabel;
	@ViewBind(id = R.id.lb_right_rate)
	TextView rightRateLabel;
	@ViewBind(id = R.id.cost_time_arrow)
	ImageView costTimeArrow;
	@ViewBind(id = R.id.right_rate_arrow)
	ImageView rightRateArrow;

	// -------------------------------------------------------------------------
	// Member Variables
	// -------------------------------------------------------------------------
	private ObjectAnimator progressAnimator;
	/**
	 * Right answers divided by total, rounded half-up to 3 decimals: 7 of 9 gives 0.7777… → 0.778.
	 * It drives the ring, the current-rate text and the comparison with the previous attempt.
	 */
	private double rightRate;

	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced. It holds every question when showAll is true.
	 */
	private List<QuestionOfReport> wrongQuestions;
	private ReportQuestionAdapter adapter;

	/**
	 * The section's attempts in list order; the code treats the last as the current one and the
	 * second-to-last as the previous one.
	 */
	private List<Exercise> exercises;

	private UniApplication app;

	private ReportData report;

	private String userId;

	private boolean isUnit;// 是否是单元测试

	String unitName;
	int sectionId;
	int parentId;

	/**
	 * When false, LoadExerciseTask puts only wrong answers into the list and the view scrolls back
	 * to the top after refresh.
	 */
	boolean showAll = false;

	// -------------------------------------------------------------------------
	// 重写父类的方法
	// -------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(context);

		app = (UniApplication) ((HistroyReportActivity) context)
				.getApplication();

		report = (ReportData) getIntent().getSerializableExtra("reportData");
		// Missing extras default to -1 and are passed on unchanged by startRetest.
		sectionId = getIntent().getIntExtra("sectionId", -1);
		parentId = getIntent().getIntExtra("parentId", -1);
		unitName = getIntent().getStringExtra("unit_name");
		isUnit = getIntent().getBooleanExtra("is_unit", false);
		userId = UniApplication.checkCreated().getAppConfig().getUserId();
		int sectionSort = getIntent().getIntExtra("sort", 0);
		titleBar.setTitle("第" + sectionSort + "节  测试报告");
		rightRate = CommonUtils.roundDouble(
				(double) report.getRight() / report.getTotal_question(), 3, BigDecimal.ROUND_HALF_UP);
		CommonUtils.roundToThree((float) report.getRight()
				/ report.getTotal_question());

		// bindReport runs before the formatting below, so the formatted time replaces the raw
		// seconds it writes into costTimeText.
		bindReport();
		animateProgress(progressBar, null, (float) rightRate, 1000);
		initTitleBar();
		// Seconds become milliseconds, and formatting them as a GMT instant reads as a duration:
		// 3725 s shows "01时02分05秒". HH wraps after 24 hours.
		long costTime = report.getCost_time() * 1000L;
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH时mm分ss秒");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String dateFormat_costTime = dateFormat.format(costTime);
		costTimeText.setText(dateFormat_costTime);
		currentCostText.setText(dateFormat_costTime);
	}

	private void initTitleBar() {
		// Inflated without a parent and then placed inside the bottom title bar.
		LinearLayout titleLayout = (LinearLayout) inflater.inflate(
				R.layout.layout_report_title_bar_bottom, null);
		RelativeLayout retake = (RelativeLayout) titleLayout
				.findViewById(R.id.layout_test_again);
		retake.setOnClickListener(new HistoryRetestClickListener(this));
		RelativeLayout layout_all = (RelativeLayout) titleLayout
				.findViewById(R.id.layout_all);

		CheckedTextView ctv_all = (CheckedTextView) titleLayout
				.findViewById(R.id.ctv_all);

		// The toggle listener gets the CheckedTextView so it can work with the show-all control.
		layout_all.setOnClickListener(new HistoryToggleWrongClickListener(this,
				ctv_all));

		bottomTitleBar.addContentView(titleLayout);
		bottomTitleBar.setLeftClickListener(new HistoryFinishClickListener(this));
	}

	private void bindReport() {
		wrongQuestions = new ArrayList<QuestionOfReport>();
		costTimeText.setText(report.getCost_time() + "");
		totalQuestionText.setText(report.getTotal_question() + "题,");
		rightText.setText("答对" + report.getRight() + "题/");
		wrongText.setText("答错" + report.getWrong() + "题");
		// For example, 3 wrong out of 10 reads "答错3题/共10题".
		wrongCountText.setText("答错" + report.getWrong() + "题" + "/共"
				+ report.getTotal_question() + "题");
		testTimeText.setText(report.getTest_time() + "");
		// rightRate 0.778 × 100 rounds to one decimal, giving "77.8%".
		currentRateText.setText(CommonUtils.roundDouble(rightRate * 100, 1, BigDecimal.ROUND_HALF_UP)
				+ "%");

		// The adapter starts on an empty list that LoadExerciseTask fills later.
		adapter = new ReportQuestionAdapter(wrongQuestions);
		listView.setAdapter(adapter);
	}

	// -------------------------------------------------------------------------
	// OnClickListener Implementation
	// -------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	// -------------------------------------------------------------------------
	// 自定义方法
	// -------------------------------------------------------------------------
	/**
	 * 给圆环添加动画
	 */
	private void animateProgress(HoloCircularProgressBar progressBar1,
			Animator.AnimatorListener listener, float progress, int duration) {

		// The "progress" property is animated through the bar's progress setter toward the single
		// target value.
		progressAnimator = ObjectAnimator.ofFloat(progressBar1, "progress",
				progress);
		progressAnimator.setDuration(duration);
		progressAnimator.addListener(new HistoryProgressAnimatorListener(this,
				progressBar1, progress));

		if (listener != null) {
			progressAnimator.addListener(listener);
		}

		progressAnimator.reverse();
		progressAnimator.addUpdateListener(new HistoryProgressUpdateListener(
				this, progressBar1));

		// The marker jumps straight to the final rate while the ring animates toward it.
		progressBar1.setMarkerProgress(progress);
		progressAnimator.start();
	}

	class LoadExerciseTask extends AsyncTask<Void, Void, Exercise> {
		@Override
		protected Exercise doInBackground(Void... params) {
			Exercise exercise = loadExercises(params);
			return exercise;
		}

		@Override
		protected void onPostExecute(Exercise result) {
			showHistory(result);
		}

		protected Exercise loadExercises(Void... params) {
			Exercise exercise;
			exercises = ExerciseLogic.getInstance()
					.getExercisesByUnit(sectionId);

			// The last attempt in the list is the one whose answers are shown.
			exercise = exercises.get(exercises.size() - 1);
			return exercise;
		}

		protected void showHistory(Exercise exercise) {
			super.onPostExecute(exercise);
			wrongQuestions.clear();
			int j = 0;
			List<Integer> wrongQuestionsIds = report.getWrong_question_id();
			for (UserAnswer userAnswer : exercise.getContent().getUserAnswer()) {
				int kp_id = userAnswer.getKp_id();
				int topic_id = userAnswer.getId();
				int topic_type_id = userAnswer.getQuestionType();
				QuestionOfReport questionOfReport = new QuestionOfReport();
				questionOfReport.setKp_id(kp_id);
				questionOfReport.setTopic_id(topic_id);
				questionOfReport.setTopic_type_id(topic_type_id);
				// j counts every answer, not only the kept ones, so a row keeps its original
				// number when wrong-only filtering skips others. If only the third answer is
				// wrong, it still shows as "03".
				questionOfReport.setQuestionNo(j);
				// 设置用户选择
				questionOfReport.setUserChoice((ArrayList<Integer>) userAnswer
						.getUserChoice());
				// The int id is boxed, so contains matches by value against the Integer list.
				if (wrongQuestionsIds.contains(topic_id)) {
					questionOfReport.setIsRight(0); // 错的
				} else {
					questionOfReport.setIsRight(1); // 对的
				}
				if (!showAll) // 默认情况下，只显示错题
				{
					if (questionOfReport.getIsRight() == 0) {
						wrongQuestions.add(questionOfReport);
					}
				} else {
					wrongQuestions.add(questionOfReport);
				}
				j++;
			}
			testTimeText.setText(exercises.size() + "次"); // 设置测试次数
			// Comparison with a previous attempt needs at least two exercises; otherwise the
			// history views are cleared.
			if (exercises.size() > 1) {
				scoreChangeText.setVisibility(View.VISIBLE);
				tipsText.setVisibility(View.VISIBLE);
				historyRateText.setText(CommonUtils.roundDouble(exercises.get(
						exercises.size() - 2).getHistory_progress() * 100, 1,
						BigDecimal.ROUND_HALF_UP)
						+ "%");
				long costTime = exercises.get(exercises.size() - 2)
						.getCost_time() * 1000L;
				SimpleDateFormat dateFormat = new SimpleDateFormat("HH时mm分ss秒");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				String dateFormat_costTime = dateFormat.format(costTime);
				historyCostText.setText(dateFormat_costTime);
				// True only when the previous attempt took strictly less time. A previous 120 s
				// against a current 150 s turns the current time red; equal times leave it as it
				// was.
				if (costTime <= report.getCost_time() * 1000L
						&& costTime != report.getCost_time() * 1000L) {
					currentCostText.setTextColor(Color.RED);
				}
				// The previous rate is compared with rightRate by exact double equality.
				if (exercises.get(exercises.size() - 2).getHistory_progress() > rightRate) {
					tipsText.setText("本次测试我们发现你的能力退步了，请每天至少学习半小时哦！");
					currentRateText.setTextColor(Color.RED);
				} else if (exercises.get(exercises.size() - 2)
						.getHistory_progress() == rightRate) {
					tipsText.setText("跟上次一样");
				} else {
					tipsText.setText("本次测试我们发现你的能力提升了，君甚吊，家翁知否？");
				}
			} else {
				hideHistoryViews();
			}
			// Started only after the list is rebuilt, because the key-point task walks
			// wrongQuestions.
			new LoadKeyPointsTask().execute();
		}
	}

	/**
	 * Clears the previous-attempt texts and hides their labels and arrows when there is no earlier
	 * attempt.
	 */
	private void hideHistoryViews() {
		historyRateText.setText(""); // 历史成绩
		historyCostText.setText(""); // 历史耗时

		tipsText.setText(""); // 提醒信息
		scoreChangeText.setVisibility(View.GONE); // 分数提升或下降
		rightRateLabel.setVisibility(View.GONE);
		costTimeLabel.setVisibility(View.GONE);
		costTimeArrow.setVisibility(View.GONE);
		rightRateArrow.setVisibility(View.GONE);
	}

	public class ReportQuestionAdapter extends BaseAdapter {
		final HistroyReportActivity activity = HistroyReportActivity.this;

		List<QuestionOfReport> questions;

		public ReportQuestionAdapter(List<QuestionOfReport> questions) {
			this.questions = questions;
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when possible; the click listener is attached on every call so it
			// carries the current position.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.report_question_detail_grid_item, null);
			}
			convertView.setOnClickListener(new HistoryQuestionClickListener(
					this, position));
			TextView tv_question_type = (TextView) convertView
					.findViewById(R.id.tv_question_type);
			ImageView if_flag = (ImageView) convertView
					.findViewById(R.id.ic_flag);
			// Type ids 1, 2 and 3 map to single choice, multiple choice and true/false; other ids
			// set no text.
			if (questions.get(position).getTopic_type_id() == 1) {
				tv_question_type.setText("单选");
			} else if (questions.get(position).getTopic_type_id() == 2) {
				tv_question_type.setText("多选");
			} else if (questions.get(position).getTopic_type_id() == 3) {
				tv_question_type.setText("判断");
			}
			TextView tv_question_detail = (TextView) convertView
					.findViewById(R.id.tv_question_detail);
			// The 0-based index becomes 1-based and single digits get a leading zero: index 4
			// shows "05", index 12 shows "13".
			String questionNo = (questions.get(position).getQuestionNo() + 1)
					+ "";
			if (questionNo.length() == 1) {
				tv_question_detail.setText("0" + questionNo);
			} else {
				tv_question_detail.setText(questionNo);
			}
			// A right answer gets the normal icon. A wrong one whose choices equal
			// CommonUtils.createFilledIntList of the same size gets the undo icon; any other wrong
			// one gets the wrong icon.
			if (questions.get(position).getIsRight() > 0) {
				if_flag.setImageResource(R.drawable.ic_report_normal);
			} else if (questions.get(position).getUserChoice()
					.equals(CommonUtils.createFilledIntList(questions.get(position).getUserChoice().size()))) {
				if_flag.setImageResource(R.drawable.report_ic_undo);
			} else {
				if_flag.setImageResource(R.drawable.ic_report_wrong);
			}
			TextView kp_content = (TextView) convertView
					.findViewById(R.id.tv_kp_content);

			// Markup is stripped first, and then the literal "&nbsp;" entities are removed from
			// the remaining text.
			String formattedKeyPoint = HtmlUtils.stripTags(questions.get(position).getKp_content());
			kp_content.setText(formattedKeyPoint.replace("&nbsp;", ""));
			return convertView;
		}
	}

	class LoadKeyPointsTask extends
			AsyncTask<Void, Void, List<KeyPoint>> {
		@Override
		protected List<KeyPoint> doInBackground(Void... params) {
			List<KeyPoint> keyPoints = loadKeyPoints(params);
			return keyPoints;
		}

		@Override
		protected void onPostExecute(List<KeyPoint> result) {
			refreshAdapter(result);
		}

		/**
		 * Each row gets its key-point text in place, looked up by kp_id. The returned keyPoints
		 * list stays empty and is only passed on to refreshAdapter.
		 */
		protected List<KeyPoint> loadKeyPoints(Void... params) {
			List<KeyPoint> keyPoints = new ArrayList<KeyPoint>();
			int j = 0;
			// 首先加载好知识点

			for (QuestionOfReport questionOfReport : wrongQuestions) {
				int kp_id = questionOfReport.getKp_id();
				String kp_content = KeyPointLogic.getInstance()
						.getKeyPoint(kp_id).getKp_content();
				questionOfReport.setKp_content(kp_content);
				wrongQuestions.set(j, questionOfReport);
				j++;
			}

			return keyPoints;
		}

		protected void refreshAdapter(List<KeyPoint> result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
			if (!showAll) {
				scrollView.smoothScrollTo(0, 0);// 查看全部的时候，不要滚动。
			}

		}
	}

	/**
	 * Clears the shared test state before TestActivity opens, then finishes so Back does not come
	 * back to this report.
	 */
	final void startRetest() {
		// 清空list中的所有数据
		AppSession.getInstance().getDataManager().resetTestState();
		Intent intent = new Intent();
		intent.setClass(context, TestActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("parentId", parentId);
		intent.putExtra("unit_name", unitName);
		intent.putExtra("is_unit", isUnit);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_report;
	}

}
