/*
 * Renders one exam question as a list row whose state lives in a shared map: title, explanation,
 * key point, options, question type, count, save flag, chosen option and explanation flag. getView
 * rebuilds every widget from that map and attaches ParseToggleListener, CollectClickListener,
 * OptionItemClickListener and FeedbackClickListener, which read or write the package-visible data
 * field. Because the map rather than the view holds the state, a recycled row shows the right
 * choice and panel after scrolling.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.SelectionAdapter.SelectionMode;
import com.pellavia.kj.data.Options;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;
import java.util.Map;

public class QuestionItem implements ListItem {
    /**
     * Shared with the listeners and returned by getData. Values are read by key and cast, so each
     * key must hold the expected type.
     */
    Map<String, Object> data;
    QuestionActionListener callback;
    private MyListView optionsView;
    private Context context;

    /**
     * The options list must be present. checkedPosition defaults to -1 only when absent, so an
     * earlier choice survives. parseFlag is reset to 0 each time an item is built, so explanations
     * start collapsed.
     */
    public QuestionItem(Context context, Map<String, Object> questionData, QuestionActionListener listener) {
        super();

        this.context = context;
        this.data = questionData;
        List clist = (List) questionData.get("options");
        int[] o = new int[clist.size()];

        if (questionData.get("checkedPosition") == null) {
            questionData.put("checkedPosition", -1);
        }
        questionData.put("parseFlag", 0);
        this.callback = listener;
    }

    @Override
    public int getViewType() {
        return SelectionMode.CHOICE_MODE_SINGLE_ITEM.ordinal();
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.question_item, null);
        }

        // Looked up on each bind and kept in a field, so it points to the most recently bound row.
        optionsView = (MyListView) convertView.findViewById(R.id.list_options_view);
        TextView answerTop = (TextView) convertView.findViewById(R.id.tv_answer_card_top);
        // Type 1 gets one prefix and every other type gets the other. The counter is 1-based, so
        // position 0 with a count of 20 reads 1/20.
        if (((Integer) data.get("questionType")) == 1) {
            answerTop.setText("单选题"+String.valueOf(position + 1) + "/" + data.get("count"));
        } else {
            answerTop.setText("判断题"+String.valueOf(position + 1) + "/" + data.get("count"));
        }

        // init questions
        TextView question = (TextView) convertView.findViewById(R.id.tv_question);
        question.setText(data.get("title").toString());

        LinearLayout layout_parse = (LinearLayout) convertView.findViewById(R.id.layout_parse);
        RelativeLayout layout_parse_title = (RelativeLayout) convertView.findViewById(R.id.layout_btn_parse);
        CheckedTextView tv_analyze = (CheckedTextView) convertView.findViewById(R.id.tv_analyze);
        TextWebView wv = (TextWebView) convertView.findViewById(R.id.tv_parse);
        // The explanation is HTML shown in a TextWebView, and the key point is HTML parsed by
        // Html.fromHtml. Both keys need non-null values because toString is called on them.
        wv.showHtml(data.get("parse").toString());
        TextView tv_keypoint = (TextView) convertView.findViewById(R.id.tv_keypoint);
        tv_keypoint.setText(Html.fromHtml(data.get("keypoint").toString()));

        // A parseFlag of 1 shows the panel expanded with the collapse label; any other value hides
        // it.
        if (Integer.parseInt(data.get("parseFlag").toString()) == 1) {
            tv_analyze.setChecked(true);
            tv_analyze.setText("收起解析");
            layout_parse.setVisibility(LinearLayout.VISIBLE);
        } else {
            tv_analyze.setChecked(false);
            tv_analyze.setText("解析");
            layout_parse.setVisibility(LinearLayout.GONE);
        }
        layout_parse_title.setOnClickListener(new ParseToggleListener(this, tv_analyze, layout_parse));

        optionsView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        CheckedTextView saveLink = (CheckedTextView) convertView.findViewById(R.id.tv_save);
        // A collection value above zero marks the question as saved, matching the 1 and 0 that
        // CollectClickListener writes.
        if (Integer.parseInt(data.get("collection").toString()) > 0) {
            saveLink.setChecked(true);
            saveLink.setText("取消收藏");
        } else {
            saveLink.setChecked(false);
            saveLink.setText("收藏");
        }
        saveLink.setOnClickListener(new CollectClickListener(this));

        // A new adapter is built on each bind, and the click listener gets that same adapter so it
        // can refresh the rows after a tap.
        OptionAdapter listAdapter = new OptionAdapter(context, (List) data.get("options"), inflater);
        optionsView.setAdapter(listAdapter);
        optionsView.setOnItemClickListener(new OptionItemClickListener(this, listAdapter));
        // Restores the stored choice. Any exception here, such as one from a missing or
        // non-Integer value, is ignored so the row still renders.
        try {
            int selectedIndex = (Integer) data.get("checkedPosition");
            optionsView.setItemChecked(selectedIndex, true);
        } catch (Exception e) {

        }

        // tucao link.
        Button btn_tucao = (Button) convertView.findViewById(R.id.btn_tucao);
        btn_tucao.setOnClickListener(new FeedbackClickListener(this));

        return convertView;
    }

    /**
     * Draws the answer options. The checked state comes from the parent ListView, which the
     * single-choice mode and setItemChecked maintain.
     */
    public class OptionAdapter extends ArrayAdapter<Options> {
        private List<Options> options;
        private Context context;
        private LayoutInflater inflater;

        public OptionAdapter(Context context, List<Options> o, LayoutInflater i) {
            super(context, 0, o);
            this.options = o;
            this.context = context;
            this.inflater = i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_option_item_choice, null);
            }
            boolean checked = ((ListView) parent).isItemChecked(position);
            CheckedTextView option = (CheckedTextView) convertView.findViewById(R.id.tv_option);
            // Only positions 0 to 4 set an A to E marker icon.
            switch (position) {
                case 0:
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_a, 0, 0, 0);
                    break;
                case 1:
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_b, 0, 0, 0);
                    break;
                case 2:
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_c, 0, 0, 0);
                    break;
                case 3:
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_d, 0, 0, 0);
                    break;
                case 4:
                    option.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_s_e, 0, 0, 0);
                    break;
            }

            option.setChecked(checked);
            // For type 3 the first two rows get fixed labels instead of option text; other types
            // show each option's getTsi_content.
            if (Integer.parseInt(data.get("questionType").toString()) == 3) {
                switch (position) {
                    case 0:
                        option.setText("正确");
                        break;
                    case 1:
                        option.setText("错误");
                        break;
                }
            } else
                option.setText(options.get(position).getTsi_content());
            return convertView;
        }
    }
}
