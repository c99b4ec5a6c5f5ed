/*
 * Registers an account by phone number, SMS code and password. The get-code button checks the
 * phone field, shows a loading dialog and asks ApiService to send a code; startCountdown then
 * disables the button for 60 seconds. Submission checks agreement, empty fields and password
 * length, in that order, before sending a LoginPayload with an MD5-hashed password.
 * RegisterSuccessTask copies the local database when external storage is mounted. It then saves
 * sid and user_id from the response field plus the phone and password, and opens MainActivity. The
 * response field must hold the server reply before that task runs.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.LocalDatabaseHelper;
import com.pellavia.android.inject.ViewBind;
import com.pellavia.kuaiji.jichu.R;

import java.io.IOException;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewBind(id = R.id.edittextphone)
    EditText phoneEdit;
    @ViewBind(id = R.id.edittextcode)
    EditText codeEdit;
    @ViewBind(id = R.id.edittextpwd)
    EditText pwdEdit;
    @ViewBind(id = R.id.btn_get_code)
    Button getCodeButton;
    @ViewBind(id = R.id.btn_ok)
    Button okButton;
    @ViewBind(id = R.id.agreements)
    TextView agreementsText;
    @ViewBind(id = R.id.checkbox)
    CheckBox agreeCheckBox;
    @ViewBind(id = R.id.edittext_phone)
    EditText phoneInput;
    @ViewBind(id = R.id.title_bar_bottom)
    TitleBar bottomTitleBar;
    LoadingDialog progressDialog;
    /**
     * Read by RegisterSuccessTask; if it is null or lacks sid or user_id, the exception is caught
     * and printed and the screen stays open.
     */
    JSONObject response;
    String phone, password, code;
    int retryCount = 0;
    /**
     * Created by startCountdown and cancelled in onDestroy.
     */
    CodeCountdownTimer cct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        bottomTitleBar.setLeftClickListener(this);
        agreementsText.setOnClickListener(this);
        // The keyboard action on the password field is handled by RegisterSubmitEditorListener.
        pwdEdit.setOnEditorActionListener(new RegisterSubmitEditorListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                // Trimmed first, so a phone made only of spaces counts as empty.
                phone = phoneEdit.getText().toString().trim();
                if (phone.equals("")) {
                    showDialog(false, R.string.phonenotnull);
                } else {
                    requestCode(phone);
                }
                break;
            case R.id.agreements:
                startActivity(new Intent(this, AgreeActivity.class));
                break;
            case R.id.btn_ok:
                submitRegistration();
                break;
            // btn_left comes from bottomTitleBar, whose left click was routed here in onCreate.
            case R.id.btn_left:
                Intent intent = new Intent(RegisterActivity.this, WebViewUpdate.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    final void submitRegistration() {
        code = codeEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();

        // Checks run in a fixed order, agreement, then empty fields, then length, so only the
        // first failing rule's message is shown.
        if (!agreeCheckBox.isChecked()) {
            // Should agree the agreement.
            showDialog(false, R.string.needagree);
        } else if (phone.equals("") || password.equals("") || code.equals("")) {
            showDialog(false, R.string.yzmphonepwdnotnull);
        } else if (password.length() < 6 || password.length() > 11) {
            showDialog(false, R.string.pwdlength);
        } else {
            registerUser(phone, password, code);
        }
    }

    private void requestCode(String phone) {
        // The dialog is shown before the network call; RegisterSendCodeCallback gets this activity
        // and the context.
        progressDialog = new LoadingDialog(context, new RegisterCodeDialogListener(this));
        progressDialog.setMessage("正在请求...");
        progressDialog.show();
        ApiService.getInstance().sendVerifyCode(application, phone, new RegisterSendCodeCallback(this, context), "1");
    }

    private void registerUser(String phone, String password, String code) {
        LoginPayload user = new LoginPayload();
        user.setUsername(phone);
        // Only the hashed password is sent; the plain value stays in the password field and is
        // what onRegisterSuccess saves.
        user.setPassword(CommonUtils.md5(password));
        user.setUuid(CommonUtils.deviceId(context));
        user.setVersion("1");
        user.setVerifyCode(code);

        LoadingDialog registerDialog = new LoadingDialog(context, new RegisterSubmitDialogListener(this));
        registerDialog.setMessage("注册中,请稍后...");
        registerDialog.show();
        // The dialog is passed to RegisterCheckCallback with this activity.
        ApiService.getInstance().submitRegister(user, new RegisterCheckCallback(this, context, registerDialog), false);
    }

    final void startCountdown() {
        getCodeButton.setEnabled(false);
        // 60000 ms with 1000 ms ticks; the button stays disabled until onFinish.
        cct = new CodeCountdownTimer(60000, 1000);
        cct.start();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from updating the button after the activity is destroyed.
        if (cct != null) cct.cancel();
        super.onDestroy();
    }

    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59400 ms remaining shows 59.
            getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

    }

    /**
     * Copies the bundled database only when none exists yet; an IOException is rethrown as an
     * unchecked Error.
     */
    private void initDatabase() {
        LocalDatabaseHelper localDatabaseHelper = new LocalDatabaseHelper(this);
        if (localDatabaseHelper.databaseExists()) {
            Log.i("tag", "The database is exist.");
        } else {
            try {
                localDatabaseHelper.copyDatabaseFromRaw();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    class RegisterSuccessTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return prepareDatabase(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onRegisterSuccess(aVoid);
        }

        protected Void prepareDatabase(Void... params) {
            String sdStatus = Environment.getExternalStorageState();
            // When storage is not mounted the copy is skipped, but onPostExecute still runs the
            // success handling.
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                initDatabase();
            }
            return null;
        }

        protected void onRegisterSuccess(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                final String sid = response.getString("sid");
                final String userId = response.getString("user_id");
                userManager.saveSid(sid);
                userManager.saveUserId(userId);
                // Stores the phone and the unhashed password, not the MD5 value that was sent.
                userManager.saveUser(new LoginPayload(phone, password));

                showDialog(true, R.string.register_success);
                Intent i = new Intent();
                // MainActivity is started before this screen finishes, so back does not return to
                // registration.
                i.setClass(context, MainActivity.class);
                startActivity(i);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
