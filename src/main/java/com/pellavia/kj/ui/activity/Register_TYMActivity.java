/*
 * Registers an account with a code typed in two parts, in two steps on one screen. goToStepTwo
 * requires both parts and then swaps from the first layout to the second. submitPassword requires
 * a password, hashes it with MD5 and sends the two parts joined together to practiceRegister.
 * RegisterTymTask copies the local database when storage is mounted. It then saves sid, user_id
 * and the username from the response field, along with a date derived from expireTimestamp stored
 * under the username, and opens MainActivity. Both response and expireTimestamp must be set before
 * that task runs.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.LocalDatabaseHelper;
import com.pellavia.kuaiji.jichu.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Register_TYMActivity extends BaseActivity implements View.OnClickListener {

    @ViewBind(id = R.id.edittexttym1)
    EditText firstInputEdit;
    @ViewBind(id = R.id.edittexttym2)
    EditText secondInputEdit;
    @ViewBind(id = R.id.btnnext)
    Button nextButton;
    @ViewBind(id = R.id.edittextpwd)
    EditText pwdEdit;
    @ViewBind(id = R.id.btnregister)
    Button registerButton;
    @ViewBind(id = R.id.tvlogin)
    TextView loginLink;
    @ViewBind(id = R.id.tvphoneregister)
    TextView phoneRegisterLink;
    /**
     * Found by findViewById in onCreate rather than by ViewBind; shown and hidden by goToStepTwo.
     */
    LinearLayout stepOneLayout;
    LinearLayout stepTwoLayout;
    String password;
    JSONObject response;
    /**
     * part1 and part2 keep the two code inputs from step one until submitPassword joins them.
     */
    String part1;
    String part2;
    /**
     * Seconds, since onRegisterSuccess multiplies it by 1000 to get milliseconds.
     */
    int expireTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stepOneLayout = (LinearLayout) findViewById(R.id.linearlayout1);
        stepTwoLayout = (LinearLayout) findViewById(R.id.linearlayout2);

        nextButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Keyboard actions on the second code field and on the password field go to separate
        // listeners.
        secondInputEdit.setOnEditorActionListener(new RegisterTYMEditorListener(this));
        pwdEdit.setOnEditorActionListener(new RegisterTYMSubmitEditorListener(this));
        loginLink.setOnClickListener(this);
        phoneRegisterLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnnext:
                goToStepTwo();
                break;
            case R.id.btnregister:
                submitPassword();
                break;
            case R.id.tvlogin:
                Intent intent = new Intent(Register_TYMActivity.this, WebViewUpdate.class);
                startActivity(intent);
                finish();
                break;
            // Switches to phone registration and finishes, so back does not return here.
            case R.id.tvphoneregister:
                Intent i = new Intent(Register_TYMActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    private void registerWithCode(String code, String password2){
        LoadingDialog progressDialog = new LoadingDialog(context, new RegisterTYMDialogListener(this));
        progressDialog.setMessage("注册中,请稍后...");
        progressDialog.show();
        // Receives the joined code and the already hashed password; the dialog goes to
        // RegisterTYMCallback.
        ApiService.getInstance().practiceRegister(application, code, password2,
                new RegisterTYMCallback(this, context, progressDialog));
    }

    /**
     * 到密码设置页面
     */
    void goToStepTwo() {
        part1 = firstInputEdit.getText().toString().trim();
        part2 = secondInputEdit.getText().toString().trim();

        // Both parts are trimmed and both must be non-empty, e.g. "ab" with an empty second part
        // shows the error and stays on step one.
        if (part1.equals("") || part2.equals("")) {
            showDialog(false, "体验码不能为空");
        } else {
            // Only the visible layout changes; part1 and part2 keep the values read above.
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
        }

    }

    void submitPassword() {
        password = pwdEdit.getText().toString().trim();
        // Only emptiness is checked here, with no length rule.
        if (password.equals("")) {
            showDialog(false, "密码不能为空");
        } else {
            String md5Pass = CommonUtils.md5(password);
            // The parts are joined with no separator, e.g. "1234" and "5678" become "12345678".
            registerWithCode(part1 + part2, md5Pass);
        }
    }

    private void initDatabase() {
        LocalDatabaseHelper localDatabaseHelper = new LocalDatabaseHelper(this);
        // If the database is absent it is copied from raw; an IOException becomes an unchecked
        // Error.
        if(localDatabaseHelper.databaseExists()){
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
        return R.layout.activity_register_yqm;
    }

    /**
     * 注册成功后处理
     */
    class RegisterTymTask extends AsyncTask<Void, Void, Void> {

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
            // When storage is not mounted the copy is skipped, but the success handling still
            // runs.
            if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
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
                // The server-side username is used both for the saved login and as the key for the
                // expiry string.
                String userName = response.getString("username");
                userManager.saveUser(new LoginPayload(userName, password));

                showDialog(true, R.string.register_success);

                //体验码成功 保存日期字段
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(expireTimestamp * 1000L));
                // The date in yyyy-MM-dd form and 7 go to CommonUtils.getFutureTimestamp, and its
                // result is the stored value.
                String expireDate = CommonUtils.getFutureTimestamp(date, 7);
                userManager.saveString(userName, expireDate);

                Intent i = new Intent();
                i.setClass(context, MainActivity.class);
                startActivity(i);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
