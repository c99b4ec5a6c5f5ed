/*
 * Shows one question, its options, the right answer and its explanation, marking which options the
 * user picked. onCreate reads the ids, title and user choices from the intent and starts
 * LoadCollectQuestionTask, which loads the question through OfflineQuestionLogic. loadQuestion
 * instead runs LoadQuestionTask, which tries CollectionLogic first and starts the offline task
 * when nothing is found. Both loaders fill the shared questionData map with the same keys, build
 * OptionsWithUserSelect entries and call showQuestion. showQuestion reads the map back into the
 * views and installs OptionAdapter, which picks an icon for each option from its type, position,
 * correctness and selection.
 */
package com.pellavia.kj.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.data.CollectionQuestion;
import com.pellavia.kj.data.Options;
import com.pellavia.kj.data.OptionsWithUserSelect;
import com.pellavia.kj.data.QuestionOfCollect;
import com.pellavia.kj.service.CollectionLogic;
import com.pellavia.kj.service.OfflineQuestionLogic;
import com.pellavia.kj.ui.views.MyListView;
import com.pellavia.kj.ui.views.TextWebView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionActivity extends BaseActivity {

    /**
     * Letters by option position, used to build the right-answer text. With five entries, only
     * options at positions 0 to 4 can be labelled.
     */
    private static final String[] OPTION_LABELS = {"A", "B", "C", "D", "E"};
    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar titleBar;
    @ViewBind(id = R.id.list_options_view)
    MyListView optionsList;
    @ViewBind(id = R.id.tv_right_answer)
    TextView rightAnswerView;
    LayoutInflater inflater;
    /**
     * Shared between both loaders and showQuestion. showQuestion casts "type" and "is_collection"
     * to Integer and calls toString on "right_answer", "question_title", "parse" and "kp", so a
     * loader must put every one of these keys before showQuestion runs.
     */
    HashMap<String, Object> questionData;
    /**
     * The -1 defaults remain when the intent lacks the matching extra.
     */
    private int sectionId = -1;
    private int questionId = -1;
    int parentId = -1;
    private ProgressDialog progressDialog;
    /**
     * 用户选择的答案
     */
    private List<Integer> userChoices;
    private String unitName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);

        sectionId = getIntent().getIntExtra("sectionId", -1);
        questionId = getIntent().getIntExtra("questionId", -1);
        parentId = getIntent().getIntExtra("parentId", -1);
        unitName = getIntent().getStringExtra("unit_name");
        // Null when the intent has no "userChoice" extra; both binding paths check for null and
        // then mark no option as chosen.
        userChoices = getIntent().getIntegerArrayListExtra("userChoice");
        // substring(0, 4) needs unit_name to be present and at least four characters long; only
        // those first four characters, trimmed, go into the title.
        super.titleBar.setTitle(unitName.substring(0, 4).trim() + " 试题详情");
        questionData = new HashMap<String, Object>();
        // The map is created before the task starts because onCollectLoaded writes into it on the
        // UI thread.
        new LoadCollectQuestionTask().execute(questionId);

        setupTitleBar();
    }

    private void setupTitleBar() {
        titleBar.setLeftClickListener(new QuestionBackListener(QuestionActivity.this));
    }

    /**
     * Starts the path that tries the collection store first.
     */
    private void loadQuestion() {
        new LoadQuestionTask().execute(questionId);
    }

    /**
     * Loads the question from CollectionLogic on a worker thread and binds it on the UI thread
     * when a result is found.
     */
    class LoadQuestionTask extends AsyncTask<Integer, Void, CollectionQuestion> {

        @Override
        protected CollectionQuestion doInBackground(Integer... params) {
            return queryQuestion(params);
        }

        @Override
        protected void onPostExecute(CollectionQuestion result) {
            onQuestionLoaded(result);
        }

        /**
         * 查询收藏试题，查不到时改为加载离线试题
         */
        protected CollectionQuestion queryQuestion(Integer... params) {
            CollectionLogic collectionLogic = CollectionLogic.getInstance();
            CollectionQuestion collectionQuestion = collectionLogic.getCollectionQuestion(params[0]);
            // When no collection question exists, the offline task is started for the same
            // questionId. Returning null then makes onQuestionLoaded skip binding, so only the
            // offline result fills the screen.
            if (collectionQuestion == null) {
                new LoadCollectQuestionTask().execute(questionId);
            }
            return collectionQuestion;
        }

        protected void onQuestionLoaded(CollectionQuestion result) {
            super.onPostExecute(result);
            if (result != null) {
                bindQuestion(result);
            }
        }
    }

    /**
     * Copies the question's fields into questionData, then builds one OptionsWithUserSelect per
     * option in order, so list position i matches label OPTION_LABELS[i].
     */
    private void bindQuestion(CollectionQuestion question) {

        questionData.put("question_title", question.getTitle());
        questionData.put("type", question.getTopic_type_id());
        questionData.put("is_collection", question.getIs_collection());
        questionData.put("is_wrong", question.getIs_wrong());
        questionData.put("parse", question.getParse());
        questionData.put("kp", question.getKeypoint());
        questionData.put("kp_id", question.getKp_id());
        questionData.put("question_id", question.getTopic_id());
        List<OptionsWithUserSelect> options = new ArrayList<OptionsWithUserSelect>();

        // Types 1 and 3 keep the last correct label, while type 2 joins all of them. For example,
        // is_true [0,1,0,0] gives "B" for type 1, and [1,0,1,0] gives "AC" for type 2. Other types
        // leave the answer empty.
        String rightAnswer = "";
        int i = 0;
        for (Options tmp : question.getOptions()) {
            switch (question.getTopic_type_id()) {
                case 1:
                case 3:
                    if (tmp.getIs_true() > 0) {
                        rightAnswer = OPTION_LABELS[i];
                    }
                    break;
                case 2:
                    if (tmp.getIs_true() > 0) {
                        rightAnswer = rightAnswer + OPTION_LABELS[i];
                    }
                    break;
            }

            OptionsWithUserSelect optionsWithUserSelect = new OptionsWithUserSelect();
            optionsWithUserSelect.setIs_true(tmp.getIs_true());
            optionsWithUserSelect.setTsi_content(tmp.getTsi_content());
            // For types 1 and 3, element 0 of userChoices holds the chosen index, so [2] marks
            // option C. For type 2, the list has one entry per option and 0 marks a chosen one, so
            // [0,1,0,1] marks A and C. Type 2 therefore needs at least as many entries as there
            // are options.
            if (null != userChoices) {
                if (question.getTopic_type_id() == 1 || question.getTopic_type_id() == 3) {
                    if (i == userChoices.get(0)) {
                        optionsWithUserSelect.setIs_useChoice(1);
                    }
                } else {
                    if (question.getTopic_type_id() == 2) {
                        if (userChoices.get(i) == 0) {
                            optionsWithUserSelect.setIs_useChoice(1);
                        }
                    }
                }

            }
            options.add(optionsWithUserSelect);
            i++;
        }
        questionData.put("options", options);
        questionData.put("right_answer", rightAnswer);

        showQuestion();
    }

    /**
     * Fills the screen from questionData alone, so it works the same for both loaders.
     */
    private void showQuestion() {
        rightAnswerView.setText(questionData.get("right_answer").toString());
        optionsList.setOnTouchListener(new QuestionTouchListener(QuestionActivity.this));

        TextView topAnswerTextCard = (TextView) findViewById(R.id.tv_answer_card_top);
        // Type 1 is labelled single choice, 2 multiple choice and 3 true/false; any other type
        // leaves the card text as it was in the layout.
        if ((Integer) questionData.get("type") == 1) {
            topAnswerTextCard.setText("单选题");
        } else {
            if ((Integer) questionData.get("type") == 2) {
                topAnswerTextCard.setText("多选题");
            } else {
                if ((Integer) questionData.get("type") == 3) {
                    topAnswerTextCard.setText("判断题");
                }
            }
        }
        // 绑定收藏
        CheckedTextView collectionView = (CheckedTextView) findViewById(R.id.tv_save);
        // A value above 0 shows the question as collected, with the unmark label; 0 or less shows
        // the collect label.
        if ((Integer) questionData.get("is_collection") > 0) {
            collectionView.setChecked(true);
            collectionView.setText("取消收藏");
        } else {
            collectionView.setChecked(false);
            collectionView.setText("收藏");
        }


        collectionView.setOnClickListener(new CollectionToggleListener(QuestionActivity.this));

        // The raw List cast is needed because questionData stores values as Object; the entries
        // are the OptionsWithUserSelect objects built by the loader.
        OptionAdapter adapter = new OptionAdapter(context, (Integer) questionData.get("type"), (List) questionData.get("options"), inflater);
        // 绑定题目
        TextView question_title = (TextView) findViewById(R.id.tv_question);
        question_title.setText(questionData.get("question_title").toString());
        // 绑定解析
        CheckedTextView parseToggle = (CheckedTextView) findViewById(R.id.ctv_parse);
        TextWebView parseView = (TextWebView) findViewById(R.id.tv_parse);
        TextView kpView = (TextView) findViewById(R.id.tv_keypoint);
        LinearLayout parseLayout = (LinearLayout) findViewById(R.id.layout_parse);

        // parse is rendered as HTML by TextWebView, while kp is parsed with Html.fromHtml into
        // styled text for a plain TextView.
        parseView.showHtml(questionData.get("parse").toString());
        kpView.setText(Html.fromHtml(questionData.get("kp").toString()));
        // The listener receives the layout and toggle it needs, so the explanation can be shown or
        // hidden without further lookups.
        parseToggle.setOnClickListener(new ParseToggleListener(QuestionActivity.this, parseLayout, parseToggle));
        // 绑定选项
        optionsList.setAdapter(adapter);

    }

    /**
     * Shows one row per option, drawing a letter icon on the left of each CheckedTextView. Types 1
     * and 3 use the single-choice icons (options_s_*), and type 2 uses the multiple-choice ones
     * (options_m_*).
     */
    public class OptionAdapter extends ArrayAdapter<OptionsWithUserSelect> {

        private LayoutInflater inflater;

        private List<OptionsWithUserSelect> options;

        private int type;

        public OptionAdapter(Context context, int type, List<OptionsWithUserSelect> options, LayoutInflater inflater) {
            // Resource id 0 is passed because getView inflates its own row layout. The item count
            // comes from the options list handed to ArrayAdapter.
            super(context, 0, options);
            this.options = options;
            this.inflater = inflater;
            this.type = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every branch below resets the icon for
            // positions 0 to 4 and always sets the text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_option_item_choice, null);
            }

            CheckedTextView chdTextView = (CheckedTextView) convertView.findViewById(R.id.tv_option);
            switch (type) {
                case 1:
                case 3:
                    switch (position) {
                        case 0:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_a, 0, 0, 0);
                            // Each row starts with its plain letter icon. A correct option the
                            // user chose gets the pressed icon, a wrong option the user chose gets
                            // the wrong icon, and an unchosen option keeps the plain one. For
                            // example, a correct A that was not chosen shows options_s_a.
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_a_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_a_wrong, 0, 0, 0);
                            }
                            break;
                        case 1:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_b, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_b_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_b_wrong, 0, 0, 0);
                            }
                            break;
                        case 2:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_c, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_c_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_c_wrong, 0, 0, 0);
                            }
                            break;
                        case 3:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_d, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_s_d_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_d_wrong, 0, 0, 0);
                            }
                            break;
                        case 4:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_e, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_e_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_e_wrong, 0, 0, 0);
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (position) {
                        case 0:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_a, 0, 0, 0);
                            // Same three-way choice as above, using the multiple-choice icon set.
                            // With is_true [1,0,1] and choices on A and B, A shows pressed, B
                            // shows wrong and C stays plain.
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_a_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_a_wrong, 0, 0, 0);
                            }
                            break;
                        case 1:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_b, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_b_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_b_wrong, 0, 0, 0);
                            }
                            break;
                        case 2:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_c, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_c_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_c_wrong, 0, 0, 0);
                            }
                            break;
                        case 3:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_d, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_d_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_d_wrong, 0, 0, 0);
                            }
                            break;
                        case 4:
                            chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_e, 0, 0, 0);
                            if (options.get(position).getIs_true() > 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_e_pressed, 0, 0, 0);
                            }
                            if (options.get(position).getIs_true() <= 0 && options.get(position).getIs_useChoice() > 0) {
                                chdTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.option_m_e_wrong, 0, 0, 0);
                            }
                            break;
                    }
                    break;

            }

            // True/false rows always read 正确 for position 0 and 错误 for position 1, whatever
            // tsi_content holds; all other types show the option's own text.
            if (type == 3) {
                switch (position) {
                    case 0:
                        chdTextView.setText("正确");
                        break;
                    case 1:
                        chdTextView.setText("错误");
                        break;
                }
            } else {
                chdTextView.setText(options.get(position).getTsi_content());
            }

            return convertView;
        }

    }

    /**
     * Loads the question from OfflineQuestionLogic on a worker thread, then fills questionData and
     * shows it on the UI thread. This is the task onCreate starts.
     */
    class LoadCollectQuestionTask extends AsyncTask<Integer, Void, QuestionOfCollect> {

        @Override
        protected QuestionOfCollect doInBackground(Integer... params) {

            return this.queryCollectQuestion(params);
        }

        @Override
        protected void onPostExecute(QuestionOfCollect result) {
            onCollectLoaded(result);
        }

        protected QuestionOfCollect queryCollectQuestion(Integer... params) {
            OfflineQuestionLogic offlineQuestionLogic = OfflineQuestionLogic.getInstance();
            QuestionOfCollect collectQuestion = offlineQuestionLogic.getCollectQuestion(params[0]);
            return collectQuestion;
        }

        /**
         * Uses this type's own getters (getIs_collect, getKp_content) for the same map keys as
         * bindQuestion, and does not put "is_wrong", which showQuestion never reads.
         */
        protected void onCollectLoaded(QuestionOfCollect result) {
            super.onPostExecute(result);

            questionData.put("question_title", result.getTitle());
            questionData.put("type", result.getTopic_type_id());
            questionData.put("is_collection", result.getIs_collect());
            questionData.put("parse", result.getParse());
            questionData.put("kp", result.getKp_content());
            questionData.put("kp_id", result.getKp_id());
            questionData.put("question_id", result.getTopic_id());

            List<OptionsWithUserSelect> options = new ArrayList<>();
            int i = 0;
            String rightAnswer = "";
            for (Options tmp : result.getOptions()) {
                OptionsWithUserSelect optionsWithUserSelect = new OptionsWithUserSelect();
                switch (result.getTopic_type_id()) {
                    case 1:
                    case 3:
                        if (tmp.getIs_true() > 0) {
                            rightAnswer = OPTION_LABELS[i];
                        }
                        break;
                    case 2:
                        if (tmp.getIs_true() > 0) {
                            rightAnswer = rightAnswer + OPTION_LABELS[i];
                        }
                        break;
                }
                optionsWithUserSelect.setIs_true(tmp.getIs_true());
                optionsWithUserSelect.setTsi_content(tmp.getTsi_content());
                // When the intent's "flag" extra is true, each option's chosen mark copies its
                // is_true value and userChoices is ignored. The adapter then shows every correct
                // option as pressed: is_true [0,1,0,0] marks only B.
                if (getIntent().getBooleanExtra("flag", false)) {
                    optionsWithUserSelect.setIs_useChoice(tmp.getIs_true());
                } else {
                    // Without the flag, the choices are marked from userChoices by the same rules
                    // as in bindQuestion.
                    if (null != userChoices) {


                        if (result.getTopic_type_id() == 1 || result.getTopic_type_id() == 3) {
                            if (i == userChoices.get(0)) {
                                optionsWithUserSelect.setIs_useChoice(1);
                            }
                        } else {
                            if (result.getTopic_type_id() == 2) {
                                if (userChoices.get(i) == 0) {
                                    optionsWithUserSelect.setIs_useChoice(1);
                                }
                            }
                        }


                    }
                }
                options.add(optionsWithUserSelect);
                i++;
            }
            questionData.put("options", options);
            questionData.put("right_answer", rightAnswer);

            showQuestion();
        }
    }

}
