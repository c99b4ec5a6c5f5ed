/*
 * Shows the result of a finished test. onCreate reads a ReportData and routing extras from the
 * launching intent, fills the score and count views, formats the cost time, and animates the
 * circular bar to the right rate. ExerciseLoadTask loads the stored exercise history, builds the
 * per-question rows and compares this attempt with the previous one. It then starts
 * KeyPointLoadTask, which fills each row's key-point text and refreshes the adapter. That adapter
 * shares the reportQuestions list with both tasks. The bottom bar's retake action ends in
 * startTest, which resets test state and opens the test screen that matches examTime.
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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.QuestionOfReport;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.ui.views.HoloCircularProgressBar;
import com.pellavia.kj.ui.views.MyListView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.HtmlUtils;
import com.pellavia.kuaiji.jichu.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private QuestionReportAdapter adapter;
	LayoutInflater inflater;
	@ViewBind(id = R.id.holoCircularProgressBar1)
	HoloCircularProgressBar progressBar;
	@ViewBind(id = R.id.tv_score)
	TextView scoreText;
	@ViewBind(id = R.id.tv_cost_time)
	TextView costTimeText;
	@ViewBind(id = R.id.tv_total_question)
	TextView totalQuestionText;
	@ViewBind(id = R.id.tv_right)
	TextView rightText;
	@ViewBind(id = R.id.tv_wrong)
	TextView wrongText;
	@ViewBind(id = R.id.tv_test_time)
	TextView testTimeText;
	@ViewBind(id = R.id.list_view)
	MyListView listView;
	@ViewBind(id = R.id.tv_history_right_rate)
	TextView historyRightRateText;
	@ViewBind(id = R.id.tv_current_right_rate)
	TextView currentRightRateText;
	@ViewBind(id = R.id.tv_history_cost_time)
	TextView historyCostTimeText;
	@ViewBind(id = R.id.tv_current_cost_time)
	TextView currentCostTimeText;
	@ViewBind(id = R.id.tv_tips)
	TextView tipsText;
	@ViewBind(id = R.id.tv_score_change)
	TextView scoreChangeText;
	@ViewBind(id = R.id.tv_wrong_count)
	TextView wrongCountText;
	@ViewBind(id = R.id.lb_cost_time)
	TextView costTimeLabel;
	@ViewBind(id = R.id.lb_right_rate)
	TextView rightRateLabel;
	@ViewBind(id = R.id.cost_time_arrow)
	ImageView costTimeArrow;
	@ViewBind(id = R.id.right_rate_arrow)
	ImageView rightRateArrow;

	@ViewBind(id = R.id.scrollview)
	ScrollView scrollView;

	/**
	 * Serializable result passed in the intent under "reportData"; it supplies every count, the
	 * cost time in seconds and the ids of wrongly answered questions.
	 */
	private ReportData reportData;
	/**
	 * The same list instance is handed to the adapter in bindReport, so the tasks fill and edit it
	 * in place and the list only needs notifyDataSetChanged afterwards.
	 */
	private List<QuestionOfReport> reportQuestions;
	/**
	 * Filled by ExerciseLoadTask on its background thread and read in onExerciseLoaded; the last
	 * entry is taken as this attempt and the one before it as the previous attempt.
	 */
	private List<Exercise> exercises;
	int sectionId, parentId;
	String unitName;
	private boolean isUnit;
	/**
	 * Fraction of right answers between 0 and 1, rounded half-up to three decimals. It drives the
	 * progress bar and is stored as the exercise's history progress.
	 */
	private double rightRate;
	@ViewBind(id = R.id.title_bar_bottom)
	TitleBar bottomTitleBar;

	/**
	 * While false, only wrongly answered questions are turned into report rows.
	 */
	boolean showAll = false;

	/**
	 * Stays -1 when the extra is absent, which selects the plain section test in startTest. The
	 * value 100000 selects the daily brush mode, and any other value is treated as a past-exam
	 * paper.
	 */
	private int examTime;
	private int subjectId;
	private UniApplication app;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(context);

		app = (UniApplication) ((ReportActivity) context).getApplication();

		// Missing int extras default to -1, and startTest relies on that default for exam_time.
		reportData = (ReportData) getIntent().getSerializableExtra("reportData");
		sectionId = getIntent().getIntExtra("sectionId", -1);
		parentId = getIntent().getIntExtra("parentId", -1);
		isUnit = getIntent().getBooleanExtra("is_unit", false);
		unitName = getIntent().getStringExtra("unit_name");
		examTime = getIntent().getIntExtra("exam_time", -1);
		subjectId = getIntent().getIntExtra("subject_id", -1);

		userId = UniApplication.checkCreated().getAppConfig().getUserId();

		// unit_name must be present and at least four characters long, or substring throws; the
		// first four characters are trimmed and used as the title prefix.
		titleBar.setTitle(unitName.substring(0, 4).trim() + " 测试报告");
		// Example: 7 right of 9 gives 0.7777…, which rounds to 0.778.
		rightRate = CommonUtils.roundDouble(((double) reportData.getRight() / reportData.getTotal_question()), 3, BigDecimal.ROUND_HALF_UP);

		// bindReport writes the raw cost-time seconds into costTimeText, and the formatted time
		// below overwrites it. That only works because bindReport runs first.
		bindReport();

		animateProgress(progressBar, null, (float) rightRate, 1000);

		initBottomBar();
		// init cost time
		long ms = reportData.getCost_time() * 1000L;
		// The duration in milliseconds is formatted as if it were a GMT time of day, so 3725
		// seconds gives 01时02分05秒. Durations of 24 hours or more wrap around, because HH is the
		// hour of the day.
		SimpleDateFormat df = new SimpleDateFormat("HH时mm分ss秒");
		df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String timeStr = df.format(ms);
		costTimeText.setText(timeStr);
		currentCostTimeText.setText(timeStr);
	}

	private void initBottomBar() {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_report_title_bar_bottom, null);
		TextView textView = (TextView) ll.findViewById(R.id.tv_test_again);
		// 100000 is the brush-mode value of examTime, so the retake label reads "再刷一次" there and
		// "再测一次" everywhere else.
		if (examTime == 100000)
			textView.setText("再刷一次");
		else
			textView.setText("再测一次");
		RelativeLayout retake = (RelativeLayout) ll.findViewById(R.id.layout_test_again);
		retake.setOnClickListener(new ReportRetakeClickListener(this));

		RelativeLayout rl = (RelativeLayout) ll.findViewById(R.id.layout_all);
		CheckedTextView ctv = (CheckedTextView) ll.findViewById(R.id.ctv_all);
		rl.setOnClickListener(new ReportToggleWrongListener(this, ctv));
		bottomTitleBar.addContentView(ll);

		bottomTitleBar.setLeftClickListener(new ReportCloseListener(this));

	}

	/**
	 * Resets the shared test state before building the intent. Each examTime case puts the extras
	 * its target activity reads, and finish() closes the report, so going back does not return to
	 * it.
	 */
	final void startTest() {
		Intent intent = new Intent();
		AppSession.getInstance().getDataManager().resetTestState();
		if (examTime == -1) {
			intent.setClass(context, TestActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("parentId", parentId);
			intent.putExtra("unit_name", unitName);
			intent.putExtra("is_unit", isUnit);
		} else if (examTime == 100000) {
			intent.putExtra("subject_id", subjectId);
			intent.putExtra("exam_time", examTime);
			intent.putExtra("unit_name", "天天刷题");
			intent.setClass(context, BrushQuestionActivity.class);
		} else {
			intent.setClass(context, OldExamTestActivity.class);
			intent.putExtra("subject_id", subjectId);
			intent.putExtra("exam_time", examTime);
			// Past-exam papers get their title from formatExamTitle instead of the incoming unit
			// name.
			intent.putExtra("unit_name", CommonUtils.formatExamTitle(examTime));
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Empties reportQuestions and binds the adapter to it, so the list starts with no rows until
	 * the tasks fill it.
	 */
	private void bindReport() {
		reportQuestions = new ArrayList<QuestionOfReport>();
		costTimeText.setText(String.valueOf(reportData.getCost_time()));
		totalQuestionText.setText(reportData.getTotal_question() + "题,");
		rightText.setText("答对" + reportData.getRight() + "题/");
		wrongText.setText("答错" + reportData.getWrong() + "题");
		wrongCountText.setText("答错" + reportData.getWrong() + "题/共" + reportData.getTotal_question() + "题");
		testTimeText.setText(String.valueOf(reportData.getTest_time()));
		// Example: a rightRate of 0.778 is shown as 77.8%.
		currentRightRateText.setText(String.valueOf(CommonUtils.roundDouble(rightRate * 100, 1, BigDecimal.ROUND_HALF_UP)) + "%");
		adapter = new QuestionReportAdapter(reportQuestions);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

	}

	private ObjectAnimator animator;

	/**
	 * The animator is given only an end value, so it animates the bar's "progress" property from
	 * its current value to the target. The marker is set to the target straight away, while the
	 * fill animates towards it.
	 */
	private void animateProgress(final HoloCircularProgressBar progressBar, Animator.AnimatorListener listener, float progress,
			int duration) {

		animator = ObjectAnimator.ofFloat(progressBar, "progress", new float[] { progress });
		animator.setDuration(duration);
		animator.addListener(new ReportProgressAnimatorListener(this, progressBar, progress));

		if (listener != null) {
			animator.addListener(listener);
		}

		animator.reverse();
		animator.addUpdateListener(new ReportProgressUpdateListener(this, progressBar));

		progressBar.setMarkerProgress(progress);
		animator.start();
	}

	/**
	 * Used when at most one attempt is stored, so there is no previous result to compare against.
	 */
	private void hideHistoryViews() {
		historyRightRateText.setText("");
		historyCostTimeText.setText("");
		tipsText.setVisibility(View.GONE);
		scoreChangeText.setVisibility(View.GONE);
		rightRateLabel.setVisibility(View.GONE);
		costTimeLabel.setVisibility(View.GONE);
		costTimeArrow.setVisibility(View.GONE);
		rightRateArrow.setVisibility(View.GONE);
	}

	public class QuestionReportAdapter extends BaseAdapter {
		final ReportActivity activity = ReportActivity.this;
		List<QuestionOfReport> questions;

		public QuestionReportAdapter(List<QuestionOfReport> questions) {
			super();
			this.questions = questions;
		}

		@Override
		public int getCount() {
			return this.questions.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.report_question_detail_grid_item, null);
			}
			v.setOnClickListener(new ReportQuestionClickListener(this, position));

			TextView tvQuestionType = (TextView) v.findViewById(R.id.tv_question_type);
			ImageView flagImageView = (ImageView) v.findViewById(R.id.ic_flag);
			// Topic type ids 1, 2 and 3 map to single choice, multiple choice and true/false.
			if (questions.get(position).getTopic_type_id() == 1) {
				tvQuestionType.setText("单选");
			} else if (questions.get(position).getTopic_type_id() == 2) {
				tvQuestionType.setText("多选");
			} else if (questions.get(position).getTopic_type_id() == 3) {
				tvQuestionType.setText("判断");
			}
			TextView questionDetailTextView = (TextView) v.findViewById(R.id.tv_question_detail);

			String questionDetailString = "";

			// question numbers are shown with two digits
			if (String.valueOf(questions.get(position).getQuestionNo() + 1).length() == 1) {
				questionDetailString = "0" + String.valueOf(questions.get(position).getQuestionNo() + 1);
			} else {
				questionDetailString = String.valueOf(questions.get(position).getQuestionNo() + 1);
			}

			questionDetailTextView.setText(questionDetailString);
			// A wrong row whose user choice equals the list that createFilledIntList builds for
			// the same size gets the undo icon. Any other wrong row gets the wrong icon.
			if (questions.get(position).getIsRight() > 0) {
				// right
				flagImageView.setImageResource(R.drawable.ic_report_normal);
			} else {
				// wrong
				if (questions.get(position).getUserChoice()
						.equals(CommonUtils.createFilledIntList(questions.get(position).getUserChoice().size())))
					flagImageView.setImageResource(R.drawable.report_ic_undo);
				else
					flagImageView.setImageResource(R.drawable.ic_report_wrong);
			}

			TextView tvKPcontent = (TextView) v.findViewById(R.id.tv_kp_content);
			// Tags and &nbsp; entities are stripped so the key point shows as plain text.
			tvKPcontent.setText(HtmlUtils.stripTags((questions.get(position).getKp_content())).replace("&nbsp;", ""));
			return v;
		}

	}

	class ExerciseLoadTask extends AsyncTask<Void, Void, Exercise> {

		@Override
		protected Exercise doInBackground(Void... params) {
			return loadExercise(params);

		}

		@Override
		protected void onPostExecute(Exercise result) {
			onExerciseLoaded(result);

		}

		/**
		 * Runs off the main thread. If getExercise finds nothing for the section, the last
		 * exercise in the unit list is used. Otherwise the exercise is marked with flag 1, given
		 * this rightRate as its history progress and recorded, and only then is the unit list
		 * read, so that read comes after the write.
		 */
		protected Exercise loadExercise(Void... params) {
			Exercise exercise = ExerciseLogic.getInstance().getExercise(sectionId);
			if (exercise == null) {
				exercises = ExerciseLogic.getInstance().getExercisesByUnit(sectionId);
				exercise = exercises.get(exercises.size() - 1);
			} else {
				exercise.setFlag(1);
				exercise.setHistory_progress(rightRate);
				ExerciseLogic.getInstance().recordExercise(exercise);
				exercises = ExerciseLogic.getInstance().getExercisesByUnit(sectionId);
			}

			return exercise;

		}

		/**
		 * Runs on the main thread after loadExercise. The rows must be complete before
		 * KeyPointLoadTask starts at the end, because that task walks reportQuestions.
		 */
		protected void onExerciseLoaded(Exercise exercise) {
			super.onPostExecute(exercise);
			reportQuestions.clear();

			List<Integer> wrongQuestions = reportData.getWrong_question_id();
			int i = 0;
			for (UserAnswer ua : exercise.getContent().getUserAnswer()) {
				int kp_id = ua.getKp_id();
				int id = ua.getId();
				int question_type = ua.getQuestionType();
				QuestionOfReport qr = new QuestionOfReport();
				qr.setKp_id(kp_id);
				qr.setTopic_id(id);
				qr.setTopic_type_id(question_type);
				// The row number comes from the answer's position in the whole exercise, so
				// numbers keep their exam order even when only wrong rows are listed.
				qr.setQuestionNo(i);
				qr.setUserChoice((ArrayList<Integer>) ua.getUserChoice());
				// A question counts as right unless its id is in the wrong-question ids.
				if (wrongQuestions.contains(id)) {
					qr.setIsRight(0);
				} else {
					qr.setIsRight(1);
				}
				if (!showAll) {
					if (qr.getIsRight() == 0)
						reportQuestions.add(qr);
				} else {
					reportQuestions.add(qr);
				}

				i++;
			}

			// The stored exercise count is shown as the number of attempts.
			testTimeText.setText(exercises.size() + "次");
			if (exercises.size() > 1) {
				scoreChangeText.setVisibility(View.VISIBLE);
				tipsText.setVisibility(View.VISIBLE);
				// size() - 2 is the attempt before the current one, which loadExercise placed
				// last.
				historyRightRateText.setText(String.valueOf(CommonUtils
						.roundDouble(exercises.get(exercises.size() - 2).getHistory_progress() * 100, 1, BigDecimal.ROUND_HALF_UP)) + "%");
				long ms = exercises.get(exercises.size() - 2).getCost_time() * 1000L;
				SimpleDateFormat df = new SimpleDateFormat("HH时mm分ss秒");
				df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
				String timeStr = df.format(ms);
				historyCostTimeText.setText(timeStr);
				// The current time turns red only when the previous cost time is strictly shorter.
				// For example, a previous 300 s against a current 360 s turns it red, while equal
				// times leave the colour unchanged.
				if (ms <= reportData.getCost_time() * 1000L && ms != reportData.getCost_time() * 1000L)
					currentCostTimeText.setTextColor(Color.RED);
				// Both rates were rounded the same way to three decimals, so the equality branch
				// can match. A lower current rate shows the regression tip and turns the rate red.
				if (exercises.get(exercises.size() - 2).getHistory_progress() > rightRate) {
					tipsText.setText("本次测试我们发现你的能力退步了，请每天至少学习半小时哦！");
					currentRightRateText.setTextColor(Color.RED);
				} else if (exercises.get(exercises.size() - 2).getHistory_progress() == rightRate) {
					tipsText.setText("跟上次一样");
				} else {
					tipsText.setText("本次测试我们发现你的能力提升了，君甚吊，家翁知否？");
				}
			} else
				hideHistoryViews();

			new KeyPointLoadTask().execute();

		}

	}

	class KeyPointLoadTask extends AsyncTask<Void, Void, List<KeyPoint>> {

		@Override
		protected List<KeyPoint> doInBackground(Void... params) {
			return loadKeyPoints(params);

		}

		@Override
		protected void onPostExecute(List<KeyPoint> result) {
			onKeyPointsLoaded(result);

		}

		/**
		 * Runs off the main thread and looks up the key point for each row's kp_id. Its content is
		 * written into that row object in place, so row count and order stay unchanged.
		 */
		protected List<KeyPoint> loadKeyPoints(Void... params) {
			List<KeyPoint> ret = new ArrayList<KeyPoint>();
			int i = 0;
			for (QuestionOfReport qor : reportQuestions) {
				int kp_id = qor.getKp_id();
				KeyPoint kp = KeyPointLogic.getInstance().getKeyPoint(kp_id);
				qor.setKp_content(kp.getKp_content());
				reportQuestions.set(i, qor);
				i++;
			}
			return ret;
		}

		/**
		 * Notifies the adapter so the rows redraw with their key-point text. When only wrong rows
		 * are shown, the scroll view returns to the top.
		 */
		protected void onKeyPointsLoaded(List<KeyPoint> keyPoints) {
			super.onPostExecute(keyPoints);
			adapter.notifyDataSetChanged();
			if (!showAll)
				scrollView.smoothScrollTo(0, 0);

		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_report;
	}

}
