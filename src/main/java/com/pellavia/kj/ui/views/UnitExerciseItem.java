/*
 * Represents one past exam paper in a unit list. It copies counts, subject id and exam time from
 * an OldExam when built, then draws a row with a progress bar. A tap goes through
 * ExerciseClickListener, which either sends the user to the update page or calls startExam;
 * startExam clears the test state and opens OldExamTestActivity. The context must be a
 * MainActivity both in the constructor and in startExam.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter.ItemType;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kj.data.OldExam;
import com.pellavia.kj.request.CouponRequest;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.ui.activity.OldExamTestActivity;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

public class UnitExerciseItem implements ListItem, PositionedItem {
    Context context;
    private static final int DEFAULT_FLAG = 1;
    private int maxCount = 3;
    private int alreadyDone;
    private int questionCount;
    private int subjectId;
    private int examTime;
    private String examTimeText;
    private ConfirmDialog callback;
    private String label;
    private UniApplication app;
    private String versionText;
    private String subjectIdText;

    private CouponRequest detail;

    /**
     * The exam time is first turned into plain text and then replaced by
     * CommonUtils.formatExamTitle, so the formatted title is what the row and the test activity
     * show.
     */
    public UnitExerciseItem(Context context, OldExam exam) {
        this.context = context;
        examTimeText = String.valueOf(exam.getExam_time());
        alreadyDone = exam.getAlready_do();
        questionCount = exam.getQuestion_count();
        subjectId = exam.getSubjectId();
        examTime = exam.getExam_time();

        examTimeText = CommonUtils.formatExamTitle(examTime);
        // This cast fails unless context is a MainActivity. The version text is read from the
        // session once, at build time.
        app = (UniApplication) ((MainActivity) context).getApplication();
        versionText = String.valueOf(AppSession.getUser().getProfile().getVersionCode());
        subjectIdText = String.valueOf(subjectId);
    }

    @Override
    public int getViewType() {
        return ItemType.UNIT_EXERCISE_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_unit_exercise_item, null);
        }

        // A new click listener is set on each bind, since a recycled view may have belonged to
        // another item.
        convertView.setOnClickListener(new ExerciseClickListener(this));
        bindViews(convertView);

        return convertView;
    }

    @Override
    public String getPositionText() {
        return "真";
    }

    private void bindViews(View convertView) {
        TextView sectionName = (TextView) convertView.findViewById(R.id.tv_exercise_name);
        LinearLayout startBtn = (LinearLayout) convertView.findViewById(R.id.layout_setcion_item_right_btn);
        TextView tv_already_do = (TextView) convertView.findViewById(R.id.tv_already_do);
        TextView tv_total = (TextView) convertView.findViewById(R.id.tv_total);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        // Progress is the share of questions done, as a percentage truncated to an int: 30 of 120
        // gives 25, and 119 of 120 gives 99.
        progressBar.setProgress((int) ((float) alreadyDone / questionCount * 100F));

        sectionName.setText(examTimeText);
        tv_already_do.setText(String.valueOf(alreadyDone));
        tv_total.setText(String.valueOf(questionCount));

        // The right-hand area is hidden only once every question is done.
        if (alreadyDone == questionCount) {
            startBtn.setVisibility(View.GONE);
        } else {
            startBtn.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * The test state is reset before the test activity starts. The result returns to
     * MainActivity under request code 100.
     */
    final void startExam() {

        AppSession.getInstance().getDataManager().resetTestState();
        Intent intent = new Intent();
        intent.setClass(context, OldExamTestActivity.class);
        // The extras pass the subject id, the raw exam time and the formatted title under these
        // keys.
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("exam_time", examTime);
        intent.putExtra("unit_name", examTimeText);
        ((MainActivity) context).startActivityForResult(intent, 100);
    }

}
