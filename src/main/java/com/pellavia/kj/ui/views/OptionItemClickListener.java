/*
 * Records a tapped answer option into the owning QuestionItem's data map and then redraws the
 * option list.
 */
package com.pellavia.kj.ui.views;

import android.view.View;
import android.widget.AdapterView;

import com.pellavia.kj.data.Options;

import java.util.List;

class OptionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final QuestionItem owner;
    private final QuestionItem.OptionAdapter adapter;

    OptionItemClickListener(QuestionItem item, QuestionItem.OptionAdapter optionAdapter) {
        owner = item;
        adapter = optionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The position is stored so getView can re-check this option when the row is rebuilt.
        owner.data.put("checkedPosition", new Integer(position));
        // An option counts as correct when its is_true value is above zero; the options list must
        // have an entry at this position.
        if (((Options) ((List) owner.data.get("options")).get(position)).getIs_true() > 0) {
            owner.data.put("isCorrect", true);
        } else {
            owner.data.put("isCorrect", false);
        }

        adapter.notifyDataSetChanged();
    }

}
