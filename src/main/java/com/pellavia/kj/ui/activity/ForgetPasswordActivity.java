/*
 * Lets a user reset a forgotten password with a phone number, an SMS verification code and a new
 * password. onClick routes taps: the code button reads the phone and calls sendVerificationCode,
 * and the OK button runs submitResetPassword, which checks the inputs before resetPassword calls
 * ApiService. Both requests show a LoadingDialog and pass this activity to a callback object.
 * startCountdown locks the code button for 60 seconds and onDestroy cancels that timer.
 * PostRegisterTask prepares the local database off the main thread, then saves the session from
 * the response field and opens MainActivity.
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

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kj.util.LocalDatabaseHelper;
import com.pellavia.kuaiji.jichu.R;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 忘记密码。
 */
public class ForgetPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@ViewBind(id = R.id.edittext_phone)
	EditText phoneNumberInput;

	/**
	 * The phone number for both the code request and the reset submission is read from this field.
	 */
	@ViewBind(id = R.id.edittextphone)
	EditText phoneInput;

	@ViewBind(id = R.id.edittextpwd)
	EditText passwordInput;

	@ViewBind(id = R.id.btn_get_code)
	Button getCodeButton;

	@ViewBind(id = R.id.btn_ok)
	Button okButton;

	@ViewBind(id = R.id.edittextcode)
	EditText codeInput;

	@ViewBind(id = R.id.agreements)
	TextView agreementsText;

	@ViewBind(id = R.id.checkbox)
	CheckBox agreeCheckBox;

	/**
	 * code, phone and password hold the latest trimmed input and are overwritten on each click;
	 * resetPassword reads the phone field.
	 */
	String code;

	String phone;
	String password;
	/**
	 * PostRegisterTask reads response for its sid and user_id keys.
	 */
	JSONObject response;
	int status;

	@ViewBind(id = R.id.title_bar_bottom)
	TitleBar bottomTitleBar;
	
	/**
	 * Only the code-request dialog is kept here; resetPassword builds a local dialog and hands it
	 * to its callback instead.
	 */
	LoadingDialog progressDialog;
	/**
	 * Kept so onDestroy can cancel a running countdown.
	 */
	CodeCountdownTimer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		bottomTitleBar.setLeftClickListener(this);
		agreementsText.setOnClickListener(this);
		passwordInput
				.setOnEditorActionListener(new ForgetPasswordEditorActionListener(
						this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_get_code:
			phone = phoneInput.getText().toString().trim();
			// Input that is blank after trimming shows the phonenotnull dialog and sends no
			// request.
			if (phone.equals("")) {
				showDialog(false, R.string.phonenotnull);
			} else {
				sendVerificationCode(phone);
			}
			break;
		case R.id.agreements:
			Intent intent = new Intent(this, AgreeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ok:
			submitResetPassword();
			break;
		case R.id.btn_left:
			// The left title-bar button opens WebViewUpdate and closes this screen.
			Intent intent2 = new Intent(this, WebViewUpdate.class);
			startActivity(intent2);
			finish();
		default:
			break;
		}
	}

	final void submitResetPassword() {
		code = codeInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		phone = phoneInput.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is shown: agreement, then empty
		// fields, then a length of 6 to 11 characters. With the box ticked and all fields filled,
		// "abc12" (5 chars) and a 12-char password both get pwdlength, while "abc123" goes
		// through.
		if (!agreeCheckBox.isChecked()) {
			showDialog(false, R.string.needagree);
		} else if (phone.equals("") || password.equals("") || code.equals("")) {
			showDialog(false, R.string.yzmphonepwdnotnull);
		} else if (password.length() < 6 || password.length() > 11) {
			showDialog(false, R.string.pwdlength);
		} else {
			resetPassword(phone, password, code);
		}
	}

	/**
	 * 发送验证码。
	 */
	private void sendVerificationCode(String phoneNumber) {
		// Each request builds a new dialog and replaces the one stored in the field.
		progressDialog = new LoadingDialog(context,
				new ForgetPasswordCodeDialogListener(this));
		progressDialog.setMessage("正在请求...");
		progressDialog.show();
		ApiService.getInstance().sendVerifyCode(application, phoneNumber,
				new ForgetPasswordSendCodeCallback(this, context), "2");
	}

	private void resetPassword(String phone, String password, String code) {
		LoadingDialog progressDialog = new LoadingDialog(context,
				new ForgetPasswordResetDialogListener(this));
		progressDialog.setMessage("正在修改密码,请稍后...");
		progressDialog.show();
		ApiService.getInstance().resetPassword(this.phone, password, code,
				new ForgetPasswordResetCallback(this, context, progressDialog));
	}

	/**
	 * Disables the button at once and ticks every 1000 ms over 60000 ms; onFinish re-enables it.
	 */
	final void startCountdown() { // 开始倒数
		getCodeButton.setEnabled(false);
		countdownTimer = new CodeCountdownTimer(60 * 1000, 1000);
		countdownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (countdownTimer != null) countdownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * 准备本地数据库并保存登录信息。
	 */
	class PostRegisterTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The database is prepared only while external storage reports MEDIA_MOUNTED;
			// otherwise this step is skipped.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				initDatabaseInBackground(params);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			handleRegisterResult(result);
		}

		protected Void initDatabaseInBackground(Void... params) {
			initDatabase();
			return null;
		}

		protected void handleRegisterResult(Void result) {
			super.onPostExecute(result);
			try {
				// org.json getString throws if the key is missing. Any exception here, including a
				// null response, is printed, and the screen stays without saving or navigating.
				String sessionId = response.getString("sid");
				String userId = response.getString("user_id");
				userManager.saveSid(sessionId);
				userManager.saveUserId(userId);
				userManager.saveUser(new LoginPayload(phone, password));
				showDialog(true, R.string.register_success);
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 验证码倒数器。
	 */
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
			// Whole seconds come from integer division, so 45300 ms remaining shows "45秒后重新获取".
			getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_forget_password;
	}

	private void initDatabase() {
		LocalDatabaseHelper helper = new LocalDatabaseHelper(this);
		// The raw database is copied only when none exists yet. A failed copy is rethrown as an
		// Error, which the IOException handling of callers will not catch.
		if (helper.databaseExists()) {
			Log.i("tag", "The database is exist.");
		} else {
			try {
				helper.copyDatabaseFromRaw();
			} catch (IOException e) {
				throw new Error("Error copying database", e);
			}
		}
	}
}
