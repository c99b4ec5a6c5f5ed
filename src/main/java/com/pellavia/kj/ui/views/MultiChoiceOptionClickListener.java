/*
 * Handles item clicks in a multiple-choice question's option list. It toggles the clicked option's
 * slot in the question's checkedItemPositions array, then makes the list redraw.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceOptionClickListener implements AdapterView.OnItemClickListener {
    final MultiChoiceQuestionItem question;
    private final MultiChoiceQuestionItem.OptionsAdapter adapter;

    MultiChoiceOptionClickListener(MultiChoiceQuestionItem questionItem, MultiChoiceQuestionItem.OptionsAdapter optionsAdapter) {
        this.question = questionItem;
        this.adapter = optionsAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data map must hold an int[] under this key. The array is changed in place, and the
        // put stores the same reference back.
        int[] checkedItemPositions = (int[]) question.data.get("checkedItemPositions");
        // Flips one slot between -1 (not chosen) and 0 (chosen). position must be below the option
        // count.
        if (checkedItemPositions[position] == -1) {
            checkedItemPositions[position] = 0;
        } else {
            checkedItemPositions[position] = -1;
        }
        question.data.put("checkedItemPositions", checkedItemPositions);
        // notifyDataSetChanged makes the list rebind its rows once the array has changed.
        adapter.notifyDataSetChanged();
    }
}
