/*
 * Activity whose onCreate only calls the base, with layout resource id 0.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;

public class ExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
