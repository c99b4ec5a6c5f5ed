/*
 * Shows or hides a question's explanation panel. It keeps the button's check state, its label and
 * the owning item's "parseFlag" in step, so QuestionItem.getView can restore the panel when the
 * row is rebuilt.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

class ParseToggleListener implements View.OnClickListener {
    final QuestionItem owner;
    private final CheckedTextView parseButton;
    private final LinearLayout parseLayout;

    ParseToggleListener(QuestionItem item, CheckedTextView view, LinearLayout layout) {
        owner = item;
        parseButton = view;
        parseLayout = layout;
    }

    @Override
    public void onClick(View view) {
        if (parseButton.isChecked()) {
            parseButton.setText("解析");
            owner.data.put("parseFlag", 0);
        } else {
            parseButton.setText("收起解析");
            owner.data.put("parseFlag", 1);
        }
        parseButton.setChecked(!parseButton.isChecked());
        // Visibility is flipped on its own rather than derived from the flag, so it relies on
        // getView having set both to match.
        parseLayout.setVisibility(parseLayout.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
    }

}
