/*
 * Reads the exercise that ExerciseLogic holds for the "sectionId" extra. onCreate makes one
 * AnswerCardData per saved UserAnswer and hands both lists to CardGridAdapter, which pairs them by
 * position. Each cell shows its 1-based number and is selected when any choice in its answer
 * differs from -1. It also gets an AnswerCardItemClickListener carrying its position.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.data.AnswerCardData;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.service.ExerciseLogic;
import com.pellavia.kj.ui.views.MyGridView;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡: one cell per question of the saved exercise of sectionId, marked when answered. A cell
 * returns result 0 with the question's "selection", 交卷 returns result 1.
 */
public class AnswerCardActivity extends BaseActivity {
    @ViewBind(id = R.id.grid_view)
    MyGridView gridView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_answer_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getIntent().getStringExtra("unit_name"));
        titleBar.setLeftClickListener(new AnswerCardCloseListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new AnswerCardSubmitListener(this));

        // The caller saved its answers before opening the card, one UserAnswer per question.
        Exercise exercise = ExerciseLogic.getInstance().getExercise(getIntent().getIntExtra("sectionId", -1));
        // Starts empty, so a missing exercise (sectionId defaults to -1) or a null answer list
        // gives an empty grid rather than a NullPointerException.
        List<UserAnswer> answers = new ArrayList<UserAnswer>();
        if (exercise != null && exercise.getContent().getUserAnswer() != null) {
            answers = exercise.getContent().getUserAnswer();
        }
        List<AnswerCardData> data = new ArrayList<AnswerCardData>();
        for (int i = 0; i < answers.size(); i++) {
            AnswerCardData cell = new AnswerCardData();
            // Cells count from 1 while list indexes start at 0; for example, the third answer,
            // index 2, shows 3.
            cell.setPostion(i + 1);
            data.add(cell);
        }
        gridView.setAdapter(new CardGridAdapter(data, answers));
    }

    class CardGridAdapter extends ArrayAdapter<AnswerCardData> {
        final AnswerCardActivity activity = AnswerCardActivity.this;
        final List<AnswerCardData> data;
        /**
         * Same size and order as data, since both come from the one loop in onCreate; getView
         * indexes both with the same position.
         */
        private final List<UserAnswer> answers;

        CardGridAdapter(List<AnswerCardData> data, List<UserAnswer> answers) {
            // Resource 0 is passed because getView inflates its own layout.
            super(AnswerCardActivity.this, 0, data);
            this.data = data;
            this.answers = answers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is given. A reused view keeps its old listener
            // until setOnClickListener below replaces it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.answer_card_grid_item, parent, false);
            }
            TextView cell = (TextView) convertView.findViewById(R.id.tv_position);
            cell.setText(String.valueOf(data.get(position).getPostion()));
            // -1 marks an untouched choice, so any other value means the question was answered.
            List<Integer> choice = answers.get(position).getUserChoice();
            boolean answered = false;
            // A null choice list leaves answered false. For example, choices [-1, 2] select the
            // cell and [-1, -1] do not.
            for (int i = 0; choice != null && i < choice.size(); i++) {
                answered |= choice.get(i) != -1;
            }
            cell.setSelected(answered);
            convertView.setOnClickListener(new AnswerCardItemClickListener(this, position));
            return convertView;
        }
    }
}
