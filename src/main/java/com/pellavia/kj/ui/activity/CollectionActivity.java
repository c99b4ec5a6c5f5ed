/*
 * Lists the user's wrong or collected questions for one unit or a whole subject, chosen by the
 * "sectionId" extra. onCreate reads the extras, builds the title and binds QuestionAdapter to the
 * shared questions list, then starts QuestionLoadTask. The task queries CollectionLogic off the
 * main thread and, back on the UI thread, turns each CollectionQuestion into a string-keyed map
 * row. Each row holds the correct-answer letters and the user's marked picks. QuestionAdapter
 * renders each row with a nested OptionsAdapter for its options. The wrongMode field, questions
 * and questionCount are shared state read by the task, the adapters and the listeners created
 * here.
 */
package com.pellavia.kj.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.data.CollectionQuestion;
import com.pellavia.kj.data.Options;
import com.pellavia.kj.data.OptionsWithUserSelect;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kj.ui.views.MyListView;
import com.pellavia.kj.ui.views.TextWebView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each listener is built with this activity, so it can reach the shared fields and call
 * loadQuestions.
 */
public class CollectionActivity extends BaseActivity {

    /**
     * Maps an option's position to its letter; only positions 0 to 4 have one.
     */
    private static final String[] OPTION_LABELS = { "A", "B", "C", "D", "E" };

    @ViewBind(id = R.id.list_view)
    ListView                      listView;
    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar                      bottomTitleBar;
    @ViewBind(id = R.id.tv_null)
    TextView                      emptyView;

    private QuestionAdapter       adapter;
    LayoutInflater                inflater;
    /**
     * One map per question, filled by showQuestions and read by QuestionAdapter by key, such as
     * "type", "options", "right_answer" and "parseFlag".
     */
    List<HashMap<String, Object>> questions;
    /**
     * chapterSort is -1 when the extra is absent, and each row's own chapter_sort is then used for
     * numbering. questionCount is the total shown after "/".
     */
    int                           chapterSort, questionCount;
    private ProgressDialog        progressDialog;
    /**
     * -1 selects the subject-wide query; any other value is treated as a unit id.
     */
    int                           sectionId  = -1;

    /**
     * true lists wrong questions, false lists collected ones. The flag also decides whether user
     * picks are marked and whether the wrong icon and the delete button show.
     */
    boolean                       wrongMode = true;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);

        // 获取传过来的Intent对象
        Intent intent = getIntent();
        // A missing extra gives -1, which leads to the subject-wide query.
        sectionId = intent.getIntExtra("sectionId", -1);
        chapterSort = intent.getIntExtra("chapter_sort", -1);

        // The title is the abbreviated unit name, two spaces, then the fixed label.
        titleBar.setTitle(new StringBuilder()
                .append(CommonUtils.abbreviate(intent.getStringExtra("unit_name")))
                .append("  ").append("错题/收藏题").toString());

        // The list and the adapter must exist before loading, since the adapter reads questions on
        // every layout pass. The load is asynchronous, so the list starts out empty.
        questions = new ArrayList<HashMap<String, Object>>();
        adapter = new QuestionAdapter();
        listView.setAdapter(adapter);
        loadQuestions();
        addTitleBarButtons();
    }

    private void addTitleBarButtons() {
        LinearLayout titleBuBottomButtons = (LinearLayout) inflater
                .inflate(R.layout.layout_collection_title_bar_bottom, null);
        RelativeLayout answer_card_btn = (RelativeLayout) titleBuBottomButtons
                .findViewById(R.id.answer_card_btn);
        final CheckedTextView ctv_wrong = (CheckedTextView) titleBuBottomButtons
                .findViewById(R.id.ctv_wrong);
        final CheckedTextView ctv_collect = (CheckedTextView) titleBuBottomButtons
                .findViewById(R.id.ctv_collect);
        // Both tab listeners get both checked views, so either tab can update the pair together.
        answer_card_btn.setOnClickListener(new CollectionWrongTabClickListener(this, ctv_wrong, ctv_collect));

        RelativeLayout collection_btn = (RelativeLayout) titleBuBottomButtons
                .findViewById(R.id.btn_collection);
        collection_btn.setOnClickListener(new CollectionCollectedTabClickListener(this, ctv_wrong, ctv_collect));

        bottomTitleBar.addContentView(titleBuBottomButtons);
        bottomTitleBar.setLeftClickListener(new CollectionBackClickListener(this));
    }

    /**
     * 加载问题
     */
    final void loadQuestions() {
        // The Integer[] itself becomes the varargs array, which lets doInBackground cast params
        // back to Integer[].
        new QuestionLoadTask().execute(new Integer[] { sectionId });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    /**
     * Raw AsyncTask, so parameters and results are passed as Object and cast back on each side.
     */
    class QuestionLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return queryQuestions((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so clearing questions and notifying the adapter happen on the
            // main thread.
            showQuestions((List<CollectionQuestion>) result);
        }

        /**
         * -1 queries the whole subject and any other id queries one unit. wrongMode picks
         * wrong questions over collected ones.
         */
        protected List<CollectionQuestion> queryQuestions(Integer... params) {
            // 加载该subject 所有数据
            if (params[0] == -1) {
                // Integer compared with the int -1 unboxes, so the check compares values, not
                // references; -1 itself is passed on as the subject argument.
                if (wrongMode) {
                    return CollectionLogic.getInstance().getWrongsBySubject(params[0]);
                } else {
                    return CollectionLogic.getInstance().getCollectionsBySubject(params[0]);
                }
            }
            // Any id other than -1 is treated as a unit id, and wrongMode again picks wrong over
            // collected.
            if (wrongMode) {
                return CollectionLogic.getInstance().getWrongsByUnit(params[0]);
            } else
                return CollectionLogic.getInstance().getCollectionsByUnit(params[0]);
        }

        protected void showQuestions(List<CollectionQuestion> questions1) {
            super.onPostExecute(questions1);
            // Cleared first so a reload replaces the rows instead of appending to them.
            questions.clear();
            for (CollectionQuestion question : questions1) {
                HashMap<String, Object> questionOne;
                questionOne = new HashMap<String, Object>();
                questionOne.put("question_title", question.getTitle());
                questionOne.put("type", question.getTopic_type_id());
                questionOne.put("is_collection", question.getIs_collection());
                questionOne.put("is_wrong", question.getIs_wrong());
                questionOne.put("parse", question.getParse());
                // 0 means the explanation starts collapsed; the toggle listener updates this per
                // row, so the state survives view recycling.
                questionOne.put("parseFlag", 0);
                questionOne.put("kp", question.getKeypoint());
                questionOne.put("kp_id", question.getKp_id());
                questionOne.put("question_id", question.getTopic_id());
                questionOne.put("sort", question.getSort());
                questionOne.put("user_answer", question.getUser_answer());
                questionOne.put("chapter_sort", question.getChapterSort());
                List<OptionsWithUserSelect> list = new ArrayList<OptionsWithUserSelect>();
                // n is the option's position; it indexes OPTION_LABELS and the stored user answer.
                int n = 0;
                String answer = "";
                for (Options op : question.getOptions()) {
                    OptionsWithUserSelect optionTmp = new OptionsWithUserSelect();
                    optionTmp.setIs_true(op.getIs_true());
                    // For type 3 the first two options get fixed texts, and options past the
                    // second keep no text.
                    if (question.getTopic_type_id() == 3) {
                        switch (n) {
                        case 0:
                            optionTmp.setTsi_content("正确");
                            break;
                        case 1:
                            optionTmp.setTsi_content("错误");
                            break;
                        }
                    } else {
                        optionTmp.setTsi_content(op.getTsi_content());
                    }
                    // Letters of the correct options
                    if (question.getTopic_type_id() == 1 && op.getIs_true() > 0) {
                        answer = OPTION_LABELS[n];
                    } else if (question.getTopic_type_id() == 2 && op.getIs_true() > 0) {
                        answer += OPTION_LABELS[n];
                    } else if (question.getTopic_type_id() == 3 && op.getIs_true() > 0) {
                        answer = OPTION_LABELS[n];
                    }
                    // Picks are marked only for wrong questions in wrongMode that have a
                    // stored answer.
                    if (question.getUser_answer() != null && question.getIs_wrong() > 0
                            && wrongMode == true) {
                        if (question.getTopic_type_id() == 1 || question.getTopic_type_id() == 3) {
                            if (n == question.getUser_answer()[0]) {
                                optionTmp.setIs_useChoice(1);
                            }
                        } else if (question.getTopic_type_id() == 2) {
                            if (question.getUser_answer()[n] == 0) {
                                optionTmp.setIs_useChoice(1);
                            }
                        }
                    }
                    // n advances only after the option is added, so each letter and pick check
                    // matches that option's position.
                    list.add(optionTmp);++n;
                }
                questionOne.put("right_answer", answer);
                questionOne.put("options", list);
                questions.add(questionOne);
            }
            questionCount = questions.size();
            // The empty view shows only when no question was loaded.
            if (questionCount > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    class QuestionAdapter extends BaseAdapter {
        final CollectionActivity owner = CollectionActivity.this;
        /**
         * Reassigned on every getView call, so it refers to the option list of the most recently
         * bound row.
         */
        private MyListView optionsListView;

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

            LinearLayout layout;

            // Rows are recycled, so every visibility, text, checked state and listener below is
            // set again on each call, in both branches.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_collection_list_item, null);
            }
            /* 正确答案和删除收藏 */
            TextView right_answer = (TextView) convertView.findViewById(R.id.tv_right_answer);
            right_answer.setText(questions.get(position).get("right_answer").toString());
            TextView tv_wrong = (TextView) convertView.findViewById(R.id.tv_wrong_icon);

            ImageButton btn_delete = (ImageButton) convertView.findViewById(R.id.btn_delete);
            // The wrong icon and the delete button show only in wrongMode.
            if (wrongMode) {
                tv_wrong.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.VISIBLE);
            } else {
                tv_wrong.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
            }

            // The listener captures this row's position, which indexes questions when it fires.
            btn_delete.setOnClickListener(new CollectionRemoveClickListener(this, position));

            /* 选项展示 */
            optionsListView = (MyListView)convertView.findViewById(R.id.list_options_view);
            optionsListView.setOnTouchListener(new CollectionTouchBlocker(this));

            /* 序号 */
            TextView answerCardPos = (TextView) convertView.findViewById(R.id.tv_answer_card_top);
            // Numbering example: chapterSort is -1, the row's chapter_sort is 3, sort is 7,
            // position is 0 and there are 12 questions, which gives "3.7单选题1/12". The cast to
            // Integer unboxes before comparing.
            if ((Integer) questions.get(position).get("type") == 1) {
                answerCardPos
                        .setText(new StringBuilder()
                                .append(chapterSort == -1 ? questions.get(position).get("chapter_sort")
                                        : chapterSort).append(".")
                                .append(questions.get(position).get("sort")).append("单选题")
                                .append(String.valueOf(position + 1)).append("/")
                                .append(questionCount).toString());
            } else if ((Integer) questions.get(position).get("type") == 2) {
                answerCardPos.setText(new StringBuilder()
                        .append(chapterSort == -1 ? questions.get(position).get("chapter_sort")
                                : chapterSort).append(".")
                        .append(questions.get(position).get("sort")).append("多选题")
                        .append(String.valueOf(position + 1)).append("/").append(questionCount)
                        .toString());
            } else if ((Integer) questions.get(position).get("type") == 3) {
                answerCardPos.setText(new StringBuilder()
                        .append(chapterSort == -1 ? questions.get(position).get("chapter_sort")
                                : chapterSort).append(".")
                        .append(questions.get(position).get("sort")).append("判断题")
                        .append(String.valueOf(position + 1)).append("/").append(questionCount)
                        .toString());
            }

            /* 收藏 */
            CheckedTextView save = (CheckedTextView) convertView.findViewById(R.id.tv_save);
            // A value above 0 means collected, which shows the checked "cancel" state.
            if ((Integer) questions.get(position).get("is_collection") > 0) {
                save.setChecked(true);
                save.setText("取消收藏");
            } else {
                save.setChecked(false);
                save.setText("收藏");
            }

            // Built with the adapter and the row position, like the other row listeners.
            save.setOnClickListener(new CollectionFavoriteClickListener(this, position));

            OptionsAdapter optionsAdapter;
            // A fresh OptionsAdapter is built on every bind over this row's option list.
            optionsAdapter = new OptionsAdapter(context, (Integer) questions.get(position)
                    .get("type"), (List<OptionsWithUserSelect>) questions.get(position).get(
                    "options"), inflater);

            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_question);
            tv_title.setText(questions.get(position).get("question_title").toString());
            CheckedTextView btn_parse = (CheckedTextView) convertView.findViewById(R.id.ctv_parse);

            TextWebView tv_parse = (TextWebView) convertView.findViewById(R.id.tv_parse);
            TextView tv_keypoint = (TextView) convertView.findViewById(R.id.tv_keypoint);
            LinearLayout layout_parse = (LinearLayout) convertView.findViewById(R.id.layout_parse);

            // The explanation is rendered as HTML in the web view, and the key point is converted
            // with Html.fromHtml.
            tv_parse.showHtml(questions.get(position).get("parse").toString());
            tv_keypoint.setText(Html.fromHtml(questions.get(position).get("kp").toString()));

            // parseFlag above 0 expands the explanation and flips the button text and checked
            // state to match.
            if ((Integer) questions.get(position).get("parseFlag") > 0) {
                btn_parse.setText("收起解析");
                btn_parse.setChecked(true);
                layout_parse.setVisibility(View.VISIBLE);
            } else {
                btn_parse.setText("解析");
                btn_parse.setChecked(false);
                layout_parse.setVisibility(View.GONE);
            }
            layout = layout_parse;

            // The listener gets the panel, the button and the position, so it can change both the
            // view and the row's parseFlag.
            btn_parse.setOnClickListener(new CollectionParseToggleListener(this, layout, btn_parse, position));

            optionsListView.setAdapter(optionsAdapter);
            return convertView;
        }
    }

    /**
     * Resource 0 is passed to super because getView inflates its own item layout instead.
     */
    public class OptionsAdapter extends ArrayAdapter<OptionsWithUserSelect> {
        private List<OptionsWithUserSelect> options;
        private LayoutInflater              inflater;
        private int                         questionType;

        public OptionsAdapter(Context context, int type, List<OptionsWithUserSelect> options,
                LayoutInflater inflater) {
            super(context, 0, options);
            this.options = options;
            this.inflater = inflater;
            this.questionType = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                // Inflated with no parent, so a recycled view is reused as is.
                vi = inflater.inflate(R.layout.list_option_item_choice, null);
            }
            CheckedTextView name = (CheckedTextView) vi.findViewById(R.id.tv_option);
            // Each case sets the base letter icon first. A picked correct option then switches to
            // the pressed icon, and a picked wrong option to the wrong icon. The two checks
            // exclude each other, so at most one applies, and an unpicked correct option keeps the
            // base icon.
            switch (this.questionType) {
            case 1:
            case 3:
                // Single-choice and true/false questions share the single-choice icons
                switch (position) {
                case 0:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_a, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_a_pressed,
                                0, 0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_a_wrong, 0, 0,
                                0);
                    }
                    break;
                case 1:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_b, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_b_pressed,
                                0, 0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_b_wrong, 0, 0,
                                0);
                    }
                    break;
                case 2:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_c, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_c_pressed,
                                0, 0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_c_wrong, 0, 0,
                                0);
                    }
                    break;
                case 3:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_d, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_d_pressed,
                                0, 0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_d_wrong, 0, 0,
                                0);
                    }
                    break;
                case 4:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_e, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_e_pressed, 0, 0,
                                0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_e_wrong, 0, 0,
                                0);
                    }
                    break;
                }
                break;
            // Multi-choice uses the "m" icon set with the same base, pressed and wrong rules.
            case 2:
                switch (position) {
                case 0:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_a, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_a_pressed, 0,
                                0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_a_wrong, 0,
                                0, 0);
                    }
                    break;
                case 1:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_b, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_b_pressed, 0,
                                0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_b_wrong, 0,
                                0, 0);
                    }
                    break;
                case 2:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_c, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_c_pressed, 0,
                                0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_c_wrong, 0,
                                0, 0);
                    }
                    break;
                case 3:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_d, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_d_pressed, 0,
                                0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_d_wrong, 0,
                                0, 0);
                    }
                    break;
                case 4:
                    name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_e, 0, 0, 0);
                    if (options.get(position).getIs_true() > 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_e_pressed, 0,
                                0, 0);
                    }
                    if (options.get(position).getIs_true() <= 0
                            && options.get(position).getIs_useChoice() > 0) {
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_e_wrong, 0,
                                0, 0);
                    }
                    break;
                }
                break;
            }
            // Text is set for every position, whatever the question type.
            name.setText(options.get(position).getTsi_content());
            return vi;
        }

    }

}
