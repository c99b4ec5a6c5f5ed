package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.net.HttpClient;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.ProgressWebView;
import com.pellavia.kuaiji.jichu.R;

/**
 * Alipay WAP payment: shows the pay page for the order in the "order" extra. The user confirms
 * when done, which returns to the account screen with "type" 2.
 */
public class AlipayWapActivity extends BaseActivity {

    @ViewBind(id = R.id.webview)
    ProgressWebView webView;
    @ViewBind(id = R.id.btn_paid)
    Button paidButton;

    ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(HttpClient.baseUrl + "alipay/pay.php?order=" + getIntent().getStringExtra("order"));
        titleBar.setLeftClickListener(new AlipayWapCloseListener(this));
        paidButton.setOnClickListener(new AlipayWapPayClickListener(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alipay_wap;
    }
}
