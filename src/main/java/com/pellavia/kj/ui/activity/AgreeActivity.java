/*
 * Agreement screen. BaseActivity sets activity_agree and binds titleBar, so onCreate only attaches
 * AgreeCloseListener to the title bar.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;

import com.pellavia.kuaiji.jichu.R;

/**
 * 用户协议。
 */
public class AgreeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setLeftClickListener(new AgreeCloseListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agree;
    }
}
