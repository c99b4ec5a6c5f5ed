/*
 * Lets the user change a password after receiving an SMS code. A code request takes the number
 * typed in the phone field, shows a loading dialog and asks ApiService to send a code. The OK
 * button checks the three password fields and sends the old and new passwords, hashed, together
 * with the code. The phone field starts as the stored user's username and is replaced by the typed
 * number on each code request, so the change goes to the number used last. A 60-second countdown,
 * started through startCountDown, is cancelled in onDestroy.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

public class ModifyPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewBind(id = R.id.edittext_phone)
    EditText phoneEdit;
    @ViewBind(id = R.id.btn_get_code)
    Button getCodeButton;
    @ViewBind(id = R.id.edittextyzm)
    EditText codeEdit;
    @ViewBind(id = R.id.edittext_oldpwd)
    EditText oldPwdEdit;
    @ViewBind(id = R.id.edittext_newpwd1)
    EditText newPwdEdit;
    @ViewBind(id = R.id.edittext_newpwd2)
    EditText confirmPwdEdit;
    @ViewBind(id = R.id.btn_ok)
    Button okButton;

    LoadingDialog progressDialog;

    String phone;
    String smsCode;
    String oldPassword;
    String newPassword;
    String confirmPassword;
    String verifyCode;
    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running; it stays null
     * until startCountDown has run.
     */
    CodeCountDownTimer countDownTimer;

    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The activity itself handles the title bar's left click, which reaches the btn_left case
        // in onClick and closes the screen.
        titleBar.setLeftClickListener(this);
        confirmPwdEdit.setOnEditorActionListener(new ModifyPasswordEditorActionListener(ModifyPasswordActivity.this));
        /**
         * 获取当前登陆的手机号
         */
        phone = userManager.loadUser().getUsername();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                phone = phoneEdit.getText().toString().trim();
                // A blank number is rejected before any request is made; because of trim(), a
                // value of only spaces also counts as empty.
                if (phone.equals("")) {
                    showDialog(false, R.string.phonenotnull);
                    return;
                }
                requestCode(phone);
                break;
            case R.id.btn_ok:
                submit();
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode(String phoneNum) {
        // This dialog is kept in the progressDialog field, unlike the one in changePassword, which
        // is handed to its response handler instead.
        progressDialog = new LoadingDialog(context, new ModifyPasswordCodeDialogCallback(ModifyPasswordActivity.this));
        progressDialog.setMessage("正在请求...");
        progressDialog.show();
        // The reply goes to ModifyCodeResponseHandler, which holds a reference to this activity.
        ApiService.getInstance().sendVerifyCode(application, phoneNum, new ModifyCodeResponseHandler(ModifyPasswordActivity.this, context), "3");
    }

    /**
     * 修改密码
     */
    private void changePassword(final String phone, String oldPassword, final String newPassword, String smsCode) {
        LoginPayload loginPayload = new LoginPayload();
        loginPayload.setUsername(phone);
        // Both the new and the old password are MD5-hashed through CommonUtils before sending. The
        // plain new password is passed separately to ModifyPasswordResponseHandler together with
        // the dialog.
        loginPayload.setPassword(CommonUtils.md5(newPassword));
        loginPayload.setUuid(CommonUtils.deviceId(context));
        loginPayload.setVersion("1");
        loginPayload.setVerifyCode(smsCode);
        loginPayload.setOldPassword(CommonUtils.md5(oldPassword));

        LoadingDialog dialog = new LoadingDialog(context, new ModifyPasswordChangeDialogCallback(ModifyPasswordActivity.this));
        dialog.setMessage("正在修改...");
        dialog.show();

        ApiService.getInstance().submitRegister(loginPayload, new ModifyPasswordResponseHandler(ModifyPasswordActivity.this, context, dialog, newPassword), true);
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 59500 ms left, 59500 / 1000 = 59, so the
            // button reads 59秒后重新获取.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }
    }

    final void startCountDown() {
        getCodeButton.setEnabled(false);
        // Sixty seconds in total with a one-second tick. The button stays disabled until onFinish
        // re-enables it and changes its label.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    void submit() {
        newPassword = newPwdEdit.getText().toString().trim();
        confirmPassword = confirmPwdEdit.getText().toString().trim();
        oldPassword = oldPwdEdit.getText().toString().trim();
        smsCode = codeEdit.getText().toString().trim();

        // Only the old, new and confirm fields must be non-empty; the SMS code is sent even when
        // it is blank. For example, a new password "abc" with a confirm value "abd" passes this
        // check, fails the equality test and shows pwdnotsame.
        if (!newPassword.equals("") && !confirmPassword.equals("") && !oldPassword.equals("")) {
            if (newPassword.equals(confirmPassword)) {
                changePassword(phone, oldPassword, newPassword, smsCode);
            } else {
                showDialog(false, R.string.pwdnotsame);
            }
        } else {
            showDialog(false, R.string.pwdnotnull);
        }
    }


    @Override
    protected int getLayoutResId() {

        return R.layout.activity_modify_password;
    }

}
