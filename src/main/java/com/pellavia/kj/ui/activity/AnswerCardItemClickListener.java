/*
 * Click handler for one cell of the answer card grid. It returns result code 0 to the caller and
 * then finishes the card screen.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;


class AnswerCardItemClickListener implements View.OnClickListener {
    final AnswerCardActivity.CardGridAdapter adapter;
    private final int position;

    AnswerCardItemClickListener(AnswerCardActivity.CardGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The "selection" extra is the item's getPostion value minus 1, so a getPostion of 5
        // returns 4.
        adapter.activity.setResult(0, adapter.activity.getIntent().putExtra("selection", adapter.data.get(position).getPostion() - 1));
        adapter.activity.finish();
    }
}
