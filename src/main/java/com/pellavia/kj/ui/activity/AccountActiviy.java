/*
 * Account screen. onCreate wires each button to a small package-level listener class that calls
 * back into the activity, then refreshUi shows a LoadingDialog and asks ApiService for the user
 * info through AccountInfoHandler. exitDialog and shareDialog are built here but shown and
 * dismissed by those listener classes, so they must be assigned before the listeners run. Logout
 * goes through a confirm dialog to ExitTask, and payment choices from VipOpenDialog arrive in
 * onResult.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.BaseRequest;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.util.ActivityStack;
import com.pellavia.kj.util.ResultCallback;
import com.pellavia.kuaiji.jichu.R;
import com.umeng.socialize.controller.ShareService;

import org.json.JSONObject;

/**
 * 账户中心：用户类型、注册、修改密码、关于、续费、分享和退出登录。
 */
public class AccountActiviy extends BaseActivity implements ResultCallback {

    @ViewBind(id = R.id.tv_usertype)
    TextView usertypeText;
    @ViewBind(id = R.id.btn_register)
    Button registerButton;
    @ViewBind(id = R.id.btn_modify_password)
    Button modifyPasswordButton;
    @ViewBind(id = R.id.btn_about)
    Button aboutButton;
    @ViewBind(id = R.id.btn_renew)
    Button renewButton;
    @ViewBind(id = R.id.btn_vip)
    Button vipButton;
    @ViewBind(id = R.id.btn_share)
    Button shareButton;
    @ViewBind(id = R.id.btn_logout)
    Button logoutButton;

    LoadingDialog progressDialog;
    ConfirmDialog exitDialog;
    ConfirmDialog shareDialog;
    int feedbackStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setLeftClickListener(new AccountCloseClickListener(this));
        registerButton.setOnClickListener(new AccountRegisterClickListener(this));
        modifyPasswordButton.setOnClickListener(new AccountModifyPasswordClickListener(this));
        aboutButton.setOnClickListener(new AccountAboutClickListener(this));
        renewButton.setOnClickListener(new AccountRenewClickListener(this));
        vipButton.setOnClickListener(new AccountVipClickListener(this));
        shareButton.setOnClickListener(new AccountShareClickListener(this));
        logoutButton.setOnClickListener(new AccountLogoutClickListener(this));
        refreshUi();
    }

    /**
     * 获取用户信息
     */
    final void refreshUi() {
        progressDialog = new LoadingDialog(context, new AccountDialogListener(this));
        progressDialog.setMessage("正在获取数据...");
        progressDialog.show();
        // A fresh BaseRequest reads the sid from the application config at construction, so the
        // lookup uses the session saved at login.
        ApiService.getInstance().getUserInfo(new BaseRequest(application), new AccountInfoHandler(this, context));
    }

    final void applyFeedbackStatus(JSONObject user) {
        // optInt yields 0 when feedback_status is missing or not a number.
        feedbackStatus = user.optInt("feedback_status");
    }

    final void confirmExit() {
        exitDialog = new ConfirmDialog(context, getString(R.string.account_logout_confirm), getString(R.string.titletip),
                new AccountLogoutCancelListener(this), new AccountLogoutConfirmListener(this));
        exitDialog.show();
    }

    /**
     * shareDialog must be assigned before the posted runnable runs, because
     * AccountShareDialogRunnable shows it. Posting delays show() until the current click handling
     * returns, and meanwhile the share request is sent at once.
     */
    final void share() {
        shareDialog = new ConfirmDialog(context, getString(R.string.account_share_text), getString(R.string.account_share),
                new AccountShareCancelListener(this), new AccountShareConfirmListener(this));
        new Handler().post(new AccountShareDialogRunnable(this));
        ShareService.postShare(this, getString(R.string.account_share_text), new AccountShareListener(this));
    }

    /**
     * 续费：输入体验码开通体验账号
     */
    final void openRenew() {
        Intent intent = new Intent();
        intent.setClass(context, Register_TYMActivity.class);
        startActivity(intent);
    }

    /**
     * 开通会员的支付方式：2 网页支付，打开支付宝网页；1 快捷支付（支付宝客户端）无法使用，按未支付处理
     */
    @Override
    public void onResult(int payType, int vipType, String coupon, boolean couponChecked, int days) {
        // Only payType 2 opens a payment page. 1 and every other value end in the unpaid message.
        if (payType == 2) {
            Intent intent = new Intent();
            intent.setClass(context, AlipayWapActivity.class);
            // The order string joins vipType and the user id with a hyphen; for example, vipType 3
            // and user 1024 give "3-1024".
            intent.putExtra("order", vipType + "-" + userManager.getUserId());
            startActivity(intent);
        } else {
            showDialog(false, "订单未支付");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    /**
     * 退出登录：清除本地保存的账号，回到登录页
     */
    class ExitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // These preference writes run in doInBackground, off the main thread. The user id goes
            // back to "0", the sid to empty and the stored user to null.
            userManager.saveUserId("0");
            userManager.saveSid("");
            userManager.saveUser(null);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // MainActivity is closed through ActivityStack before LoginActivity starts, and finish
            // then closes this screen, so neither of the two stays behind the login page.
            ActivityStack.getInstance().finishActivity(MainActivity.class);
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
