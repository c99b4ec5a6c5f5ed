/*
 * Click handler for the guide's start button: each click runs a new InitDataTask with the stored
 * context.
 */
package com.pellavia.kj.guide.init;

import android.content.Context;
import android.view.View;

class StartClickListener implements View.OnClickListener {
    StartClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        new GuideStartup.InitDataTask().execute(new Context[]{context});
    }

    private final Context context;
}
