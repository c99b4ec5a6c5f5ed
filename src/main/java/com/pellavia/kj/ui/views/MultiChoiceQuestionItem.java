/*
 * Renders one multiple-choice question as a list row and keeps its per-question state in the
 * shared data map, so a recycled or rebuilt row can be restored. The constructor seeds
 * "checkedItemPositions" and resets "parseFlag". getView reads both back, binds the title,
 * counter, analysis, keypoint and collection toggle, and attaches a fresh OptionsAdapter. Taps on
 * options go to MultiChoiceOptionClickListener, which flips slots in the array. The analysis
 * toggle goes to MultiChoiceParseToggleListener, which writes "parseFlag". Both listeners write
 * into the same map that getView restores from.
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
import com.pellavia.kj.adapter.SelectionAdapter;
import com.pellavia.kj.data.Options;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;
import java.util.Map;

/**
 * A multiple-choice question row. All state lives in the data map: "options",
 * "checkedItemPositions", "parseFlag", "collection", "questionId", "chapterId", "kp_id", "title",
 * "count", "parse" and "keypoint".
 */
public class MultiChoiceQuestionItem implements ListItem {
    /**
     * Kept from the constructor and used only to build the OptionsAdapter in getView.
     */
    private Context context;
    /**
     * Package-visible; this class itself never reads it.
     */
    QuestionActionListener listener;

    /**
     * Reassigned on every getView, so it refers to the options list of the row bound last.
     */
    private MyListView listView;
    /**
     * Package-visible so the option and analysis listeners can read and write the same map that
     * getView restores from.
     */
    Map<String, Object> data;

    /**
     * An inner class, so each adapter belongs to one question item. It draws each option's checked
     * state from the ListView, not from checkedItemPositions.
     */
    public class OptionsAdapter extends ArrayAdapter<Options> {
        private List<Options> options;
        private Context context;
        private LayoutInflater inflater;

        public OptionsAdapter(Context context, List<Options> options, LayoutInflater inflater) {
            // Resource id 0 is passed because getView inflates its own layout rather than relying
            // on the ArrayAdapter default.
            super(context, 0, options);
            this.options = options;
            this.context = context;
            this.inflater = inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView gets a fresh inflate; otherwise the recycled row is bound again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_option_item_choice, null);
            }
            // The cast assumes the adapter is attached to a ListView. The checked flag read here
            // is the one getView restored with setItemChecked.
            ListView listView = (ListView) parent;
            boolean check = listView.isItemChecked(position);
            CheckedTextView itemView = (CheckedTextView) convertView.findViewById(R.id.tv_option);
            // Only the first five positions get a letter icon.
            switch(position){
                case 0:
                    itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_a, 0, 0, 0); break;
                case 1:
                    itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_b, 0, 0, 0); break;
                case 2:
                    itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_c, 0, 0, 0); break;
                case 3:
                    itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_d, 0, 0, 0); break;
                case 4:
                    itemView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.options_m_e, 0, 0, 0); break;
            }
            itemView.setChecked(check);
            itemView.setText(options.get(position).getTsi_content());
            return convertView;
        }
    }

    /**
     * data must hold an "options" List, whose size fixes the array length. For example, 4 options
     * with no existing array give {-1,-1,-1,-1}.
     */
    public MultiChoiceQuestionItem(Context context, Map<String, Object> data, QuestionActionListener listener) {
        this.context = context;
        this.data = data;
        // The array has one slot per option. -1 means not chosen and 0 means chosen.
        int[] checkedItemPositions = new int[((List) this.data.get("options")).size()];
        // An existing array is kept, so choices survive when a new item is built from the same
        // map.
        if (this.data.get("checkedItemPositions") == null)
        {
            // -1 表示该选项未选中
            for(int i = 0;i< ((List)this.data.get("options")).size();i++)
            {
                checkedItemPositions[i] = -1;
            }
            this.data.put("checkedItemPositions", checkedItemPositions);
        }
        // The analysis section always starts collapsed for a new item.
        this.data.put("parseFlag", 0);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return SelectionAdapter.SelectionMode.CHOICE_MODE_MULTIPLE_ITEM.ordinal();
    }

    /**
     * Hands out the live map itself, so callers see, and can change, the chosen options and flags.
     */
    public Map<String, Object> getData() {
        return this.data;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView, int position) {
        View view = convertView;
        if (null == convertView) {
            view = mInflater.inflate(R.layout.question_item, null);
        }
        // The options list is re-bound on every getView, so its checked states are restored from
        // the array below.
        listView = (MyListView) view.findViewById(R.id.list_options_view);
        // Multiple choice mode lets the list hold several checked rows at once, which
        // OptionsAdapter reads through isItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        TextView question = (TextView) view.findViewById(R.id.tv_question);
        // title, count, parse and keypoint must all be present; a null entry throws on toString.
        question.setText(data.get("title").toString());

        TextView topTv = (TextView) view.findViewById(R.id.tv_answer_card_top);
        // For position 2 and a count of 10 the counter reads 多选题3/10.
        topTv.setText("多选题" + String.valueOf(position + 1) + "/" + data.get("count"));


        final LinearLayout parseLayout = (LinearLayout) view.findViewById(R.id.layout_parse);
        final CheckedTextView analyzeToggle = (CheckedTextView) view.findViewById(R.id.tv_analyze);

        RelativeLayout toggleBtnLayout = (RelativeLayout) view.findViewById(R.id.layout_btn_parse);
        TextWebView parse = (TextWebView) view.findViewById(R.id.tv_parse);
        parse.showHtml(data.get("parse").toString());
        TextView keypoint = (TextView) view.findViewById(R.id.tv_keypoint);
        keypoint.setText(Html.fromHtml(data.get("keypoint").toString()));
        // Values are read with toString and parse, so Integer or numeric String entries both work.
        if(((Integer.parseInt(data.get("parseFlag").toString())) == 1))
        {
            analyzeToggle.setChecked(true);
            analyzeToggle.setText("收起解析");
            parseLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            analyzeToggle.setChecked(false);
            analyzeToggle.setText("解析");
            parseLayout.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this row's views, so a recycled view is
        // not left acting on an earlier question.
        toggleBtnLayout.setOnClickListener(new MultiChoiceParseToggleListener(this, analyzeToggle, parseLayout));

        final CheckedTextView collectionToggle = (CheckedTextView) view.findViewById(R.id.tv_save);
        // Any value above 0 counts as collected.
        if (Integer.parseInt(data.get("collection").toString()) > 0) {
            collectionToggle.setChecked(true);
            collectionToggle.setText("取消收藏");
        } else {
            collectionToggle.setChecked(false);
            collectionToggle.setText("收藏");
        }
        collectionToggle.setOnClickListener(new CollectToggleListener(this));

        OptionsAdapter optionsAdapter = new OptionsAdapter(context, (List<Options>) data.get("options"), mInflater);
        listView.setAdapter(optionsAdapter);
        // The listener gets the same adapter instance, so its notifyDataSetChanged redraws the
        // adapter now in use.
        listView.setOnItemClickListener(new MultiChoiceOptionClickListener(this, optionsAdapter));
        // Runs after setAdapter so the restored checks apply to the new adapter. Each slot maps to
        // the option at the same index.
        try {
            // A slot of 0 checks the row and -1 unchecks it; any other value also counts as
            // checked. For {0,-1,0}, rows 0 and 2 end up checked.
            int[] poses = (int[])data.get("checkedItemPositions");
            if (poses != null) {
                for (int i = 0; i < poses.length; i++) {
                    if (poses[i] != -1) {
                        listView.setItemChecked(i, true);
                    } else {
                        listView.setItemChecked(i, false);
                    }
                }
            }
        } catch (Exception e) {
            // A failure such as a wrong type under the key is only printed. The row is still
            // returned with whatever checks were already applied.
            e.printStackTrace();
        }

        Button tucaoBtn = (Button) view.findViewById(R.id.btn_tucao);
        tucaoBtn.setOnClickListener(new TucaoClickListener(this));

        return view;
    }
}
