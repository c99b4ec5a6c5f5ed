/*
 * Implements the login screen. A user who is already signed in is sent straight on to
 * MainActivity. Otherwise the phone and password fields are read, checked for blanks and sent as a
 * login request with the password MD5-hashed, while a loading dialog covers the network call. The
 * response handler and the dialog callback both receive this activity. initPush and enterMain are
 * package-visible hooks that turn on push delivery and replace any open MainActivity with a fresh
 * one.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.download.DownloadManager;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.LoginRequest;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.util.ActivityStack;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewBind(id = R.id.btn_register)
    Button registerButton;
    @ViewBind(id = R.id.btn_login)
    Button loginButton;
    @ViewBind(id = R.id.edittext_phone)
    EditText phoneEditText;
    @ViewBind(id = R.id.edittext_pwd)
    EditText passwordEditText;
    @ViewBind(id = R.id.btn_forget_password)
    Button forgetPasswordButton;
    /**
     * Holds the last trimmed input read by attemptLogin; the field values are overwritten on every
     * attempt.
     */
    String phone;
    String password;

    JSONObject responseJson;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored user id that is neither null nor "0" counts as signed in, and this screen
        // finishes at once so Back does not return to it. The click listeners are only wired in
        // the else branch, but the editor action listener below is attached in both cases.
        if (userManager.getUserId() != null && !userManager.getUserId().equals("0")) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            registerButton.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            forgetPasswordButton.setOnClickListener(this);
        }
        passwordEditText.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                attemptLogin();
                break;
            // Both the register and forgot-password paths finish this screen after starting the
            // next one, so returning from there does not land back on login.
            case R.id.btn_register:// 立即注册
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_forget_password://忘记密码
                Intent intent2 = new Intent();
                intent2.setClass(context, ForgetPasswordActivity.class);
                startActivity(intent2);
                finish();
                break;
        }

    }

    private void login(final String phone, String password) {
        // Only the MD5 digest goes into the request; the plain password is passed to
        // LoginResponseHandler separately.
        String md5Pwd = CommonUtils.md5(password);
        LoginRequest request = new LoginRequest(application);
        request.setUsername(phone);
        request.setPassword(md5Pwd);

        // A new dialog is built for each attempt and shown before the request is issued, so it is
        // visible for the whole round trip; LoginDialogCallback gets this activity to react to the
        // dialog.
        loadingDialog = new LoadingDialog(context, new LoginDialogCallback(this));
        loadingDialog.setMessage("正在登录...");
        loadingDialog.show();
        ApiService.getInstance().login(request, new LoginResponseHandler(this, context, password));

    }

    final void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
    }

    final void enterMain() {
        // Closing any MainActivity already on the ActivityStack first means that, after login,
        // only the newly started instance remains.
        ActivityStack.getInstance().finishActivity(MainActivity.class);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    void attemptLogin() {
        phone = phoneEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        // Input is trimmed first, so a field that holds only spaces also counts as empty; it shows
        // the phonepwdnotnull message and sends no request.
        if (phone.equals("") || password.equals("")) {
            showDialog(false, R.string.phonepwdnotnull);

        } else {
            login(phone, password);
        }

    }

    public void downloadPackage() throws Exception {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // A new logger callback is added to the shared DownloadManager on every call.
        downloadManager.addCallback(new OfflineDownloadLogger(this));

        OfflineItem offlineItem = new OfflineItem();
        int course_id = 1;
        final String type = "zip";
        String package_url = "http://m.coursepack.example/pack/trident_19.zip";
        // The file name is the text between the last "/" and the last "." of the URL; for example
        // ".../pack/abc.zip" gives "abc".
        String filename = package_url.substring(package_url.lastIndexOf("/") + 1, package_url.lastIndexOf("."));

        offlineItem.setCourseId(course_id);
        offlineItem.setType(type);
        offlineItem.setUrl(package_url);
        offlineItem.setFileName(filename);
        offlineItem.setVersion(1);
        DownloadTask task = new DownloadTask(offlineItem);
        downloadManager.enqueue(task);
        downloadManager.start();
    }

    private void fetchConfig() {
        Subject request = new Subject();
        ApiService.getInstance().getSubjectName(request, new SubjectListResponseHandler(this, context));
    }

    class LoginTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return doLogin(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoginResult(result);
        }

        protected Void doLogin(Void... arg0) {
            return null;
        }

        protected void onLoginResult(Void status){
            super.onPostExecute(status);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }
}
