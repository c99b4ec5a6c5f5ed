/*
 * Handles clicks on the explanation toggle of a multiple-choice question. It flips the
 * CheckedTextView and swaps its label. It records 1 or 0 under "parseFlag" in the question's data
 * map and shows or hides the explanation layout.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

class MultiChoiceParseToggleListener implements View.OnClickListener {
    final MultiChoiceQuestionItem question;
    private final CheckedTextView analyzeToggle;
    private final LinearLayout parseLayout;

    MultiChoiceParseToggleListener(MultiChoiceQuestionItem questionItem, CheckedTextView checkedTextView, LinearLayout parseLayout) {
        this.question = questionItem;
        this.analyzeToggle = checkedTextView;
        this.parseLayout = parseLayout;
    }

    @Override
    public void onClick(View view) {
        // The label and parseFlag are chosen from the state before the flip, so an unchecked
        // toggle becomes checked with parseFlag 1.
        if (analyzeToggle.isChecked()) {
            analyzeToggle.setText("解析");
            question.data.put("parseFlag", 0);
        } else {
            analyzeToggle.setText("收起解析");
            question.data.put("parseFlag", 1);
        }
        analyzeToggle.setChecked(!analyzeToggle.isChecked());
        // Visibility is flipped by itself, not set from the checked state, so the two match only
        // if they start out matching. INVISIBLE is treated like VISIBLE and becomes GONE.
        if (parseLayout.getVisibility() == View.GONE) {
            parseLayout.setVisibility(View.VISIBLE);
        } else {
            parseLayout.setVisibility(View.GONE);
        }
    }
}
