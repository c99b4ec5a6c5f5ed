package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the "checkedItemPositions" array matching the ListView's own checks after each tap.
 */
class MultiChoiceOptionClickListener implements AdapterView.OnItemClickListener {
    final MultiChoiceQuestionItem question;
    private final MultiChoiceQuestionItem.OptionsAdapter adapter;

    MultiChoiceOptionClickListener(MultiChoiceQuestionItem questionitem2, MultiChoiceQuestionItem.OptionsAdapter optionsadapter) {
        this.question = questionitem2;
        this.adapter = optionsadapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        int aint[] = (int[]) question.data.get("checkedItemPositions");
        // Flips one slot between -1 (not chosen) and 0 (chosen). i must be below the option count.
        if (aint[i] == -1) {
            aint[i] = 0;
        } else {
            aint[i] = -1;
        }
        question.data.put("checkedItemPositions", aint);
        // Redraws the rows so each CheckedTextView picks up the list's new checked state.
        adapter.notifyDataSetChanged();
    }
}
