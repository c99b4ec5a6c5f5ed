/*
 * Drives the account screens with Robolectric against a StandInServer started before each test and
 * stopped after it. HttpClient.baseUrl is pointed at that server, so the screens' requests go
 * there. Helpers type into fields and click, then wait for one of two results: the message of a
 * new ErrorDialog, or the next started activity. SMS codes are read back from the server's log.
 * The tests cover registering, login, password reset and change, the account centre, VIP payment,
 * registering with an experience code, and the update download. They check the user id, session id
 * and user that end up in AppPreferences.
 */
package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.customwidget.ErrorDialog;
import com.pellavia.kj.net.HttpClient;
import com.pellavia.kj.ui.views.ConfirmDialog;
import com.pellavia.kj.ui.views.DownloadFileDialog;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kuaiji.jichu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The account screens against the stand-in backend, each from the screen a user starts it from. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13900002222";

    private StandInServer server;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        SessionReset.reset();
        // start(0) leaves the choice of port to the server; getBaseUrl then gives the address to
        // use.
        server = StandInServer.start(0);
        // baseUrl is a static field, so it must be set before any screen is built in a test.
        HttpClient.baseUrl = server.getBaseUrl();
        prefs = UniApplication.checkCreated().getAppConfig();
    }

    @After
    public void tearDown() {
        // Stops whichever server is current, including the one
        // accountCentreShowsTheUserTypeAndLogsOut swaps in.
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and returns the text of the message dialog the click leads to. */
    private static String clickForMessage(Activity activity, int id) {
        // The dialog shown before the click is kept so that the wait below needs a new one.
        // Otherwise, a message left by an earlier click would end the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog && ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    private static Intent clickForNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it, so the next call only sees later starts.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Screens are compared by the class name of the intent's component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Asks for a code on the screen and returns the one the stand-in's SMS log holds. */
    private String requestCode(Activity activity, String type) {
        // The code request must first answer with already_send. sentCode then looks the code up by
        // phone and type: "1" for registering, "2" for resetting and "3" for changing a password.
        assertEquals(activity.getString(R.string.already_send), clickForMessage(activity, R.id.btn_get_code));
        return server.sentCode(PHONE, type);
    }

    private void register(String password) {
        // The account is made through HomeFixture directly on the server, without any screen.
        HomeFixture.register(server, PHONE, password);
    }

    private LoginActivity loginScreen(String password) {
        // setup() takes the screen through create, start and resume before the fields are typed
        // into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edittext_phone, PHONE);
        type(login, R.id.edittext_pwd, password);
        return login;
    }

    @Test
    public void registerByPhoneCountsDownChecksTheFormAndOpensHome() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the phone field empty, asking for a code only shows phonenotnull.
        assertEquals(register.getString(R.string.phonenotnull), clickForMessage(register, R.id.btn_get_code));

        type(register, R.id.edittextphone, PHONE);
        String code = requestCode(register, "1");
        Button codeButton = register.findViewById(R.id.btn_get_code);
        // Once a code is sent, the button is disabled; after the main looper idles for 2 seconds,
        // its text shows the countdown.
        assertFalse(codeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));

        type(register, R.id.edittextcode, code);
        type(register, R.id.edittextpwd, "secret1");
        // The agreement box is still unchecked, so the form is rejected before the password length
        // or the code is checked.
        assertEquals(register.getString(R.string.needagree), clickForMessage(register, R.id.btn_ok));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        type(register, R.id.edittextpwd, "12345");
        // A 5-character password is rejected with pwdlength; "secret1" passes.
        assertEquals(register.getString(R.string.pwdlength), clickForMessage(register, R.id.btn_ok));
        type(register, R.id.edittextpwd, "secret1");
        // Picks a code sure to differ from the sent one: if the sent code is "000000", "111111" is
        // typed, otherwise "000000".
        type(register, R.id.edittextcode, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForMessage(register, R.id.btn_ok));
        // None of the rejected submits opened a screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.edittextcode, code);
        assertOpens(MainActivity.class, clickForNext(register, R.id.btn_ok));
        // A successful register leaves a user id other than "0", a non-empty session id and the
        // phone as the saved username.
        assertNotEquals("0", prefs.getUserId());
        assertFalse(prefs.getSid().isEmpty());
        assertEquals(PHONE, prefs.loadUser().getUsername());
    }

    @Test
    public void agreementLinkOpensTheAgreementWhichClosesFromItsBar() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent agree = clickForNext(register, R.id.agreements);
        assertOpens(AgreeActivity.class, agree);
        AgreeActivity agreement = Robolectric.buildActivity(AgreeActivity.class, agree).setup().get();
        agreement.findViewById(R.id.btn_left).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void loginSavesTheSessionAndOpensHome() {
        register("secret1");
        // Clears the session that register left behind, so the login below has to set it again;
        // "0" is the id that logout also leaves.
        prefs.saveUserId("0");
        prefs.saveSid("");

        LoginActivity login = loginScreen("");
        // An empty password gives phonepwdnotnull before any request is made.
        assertEquals(login.getString(R.string.phonepwdnotnull), clickForMessage(login, R.id.btn_login));
        type(login, R.id.edittext_pwd, "wrong12");
        assertEquals("密码错误", clickForMessage(login, R.id.btn_login));
        // A refused login leaves the user id at "0".
        assertEquals("0", prefs.getUserId());

        type(login, R.id.edittext_pwd, "secret1");
        assertOpens(MainActivity.class, clickForNext(login, R.id.btn_login));
        assertNotEquals("0", prefs.getUserId());
        assertFalse(prefs.getSid().isEmpty());
        // The password is kept as its digest, never as typed.
        assertEquals(CommonUtils.md5("secret1"), prefs.loadUser().getPassword());
    }

    @Test
    public void forgotPasswordResetsItWithTheSentCode() {
        register("secret1");
        prefs.saveUserId("0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent forget = clickForNext(login, R.id.btn_forget_password);
        assertOpens(ForgetPasswordActivity.class, forget);

        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, forget).setup().get();
        type(reset, R.id.edittextphone, PHONE);
        // Type "2" is the code sent for a password reset.
        String code = requestCode(reset, "2");
        type(reset, R.id.edittextpwd, "newpass1");
        ((CheckBox) reset.findViewById(R.id.checkbox)).setChecked(true);
        type(reset, R.id.edittextcode, code);
        // A successful reset returns to the login screen rather than to home.
        assertOpens(LoginActivity.class, clickForNext(reset, R.id.btn_ok));

        // After the reset, the old password is refused and the new one logs in.
        assertEquals("密码错误", clickForMessage(loginScreen("secret1"), R.id.btn_login));
        assertOpens(MainActivity.class, clickForNext(loginScreen("newpass1"), R.id.btn_login));
    }

    @Test
    public void changePasswordSendsTheCodeTypedIn() {
        register("secret1");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.edittext_phone, PHONE);
        String code = requestCode(modify, "3");
        type(modify, R.id.edittext_oldpwd, "secret1");
        type(modify, R.id.edittext_newpwd1, "newpass2");
        type(modify, R.id.edittext_newpwd2, "newpass3");
        // Two different new passwords give pwdnotsame, before the code is checked.
        assertEquals(modify.getString(R.string.pwdnotsame), clickForMessage(modify, R.id.btn_ok));
        type(modify, R.id.edittext_newpwd2, "newpass2");
        type(modify, R.id.edittextyzm, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForMessage(modify, R.id.btn_ok));

        type(modify, R.id.edittextyzm, code);
        // A successful change shows modifypwd_success in a dialog and opens no screen.
        assertEquals(modify.getString(R.string.modifypwd_success), clickForMessage(modify, R.id.btn_ok));
        assertEquals(CommonUtils.md5("newpass2"), prefs.loadUser().getPassword());
        // Logs out so that the login below has to use the changed password.
        prefs.saveUserId("0");
        assertOpens(MainActivity.class, clickForNext(loginScreen("newpass2"), R.id.btn_login));
    }

    @Test
    public void accountCentreShowsTheUserTypeAndLogsOut() throws Exception {
        // Swaps in the server from HomeFixture.firstRunDone(); tearDown then stops this one.
        server.stop();
        server = HomeFixture.firstRunDone();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before any account is registered, the account tile opens WebViewUpdate.
        assertOpens(WebViewUpdate.class, clickForNext(home, R.id.layout_account));

        register("secret1");
        AccountActiviy account = Robolectric.buildActivity(AccountActiviy.class).setup().get();
        // The user type is filled in after the screen is set up, so the test waits for the text.
        waitFor(() -> ((TextView) account.findViewById(R.id.tv_usertype)).length() > 0);
        assertEquals("普通用户", ((TextView) account.findViewById(R.id.tv_usertype)).getText().toString());

        // Each clickForNext takes its intent, so each assertion checks the screen its own button
        // started.
        assertOpens(RegisterActivity.class, clickForNext(account, R.id.btn_register));
        assertOpens(ModifyPasswordActivity.class, clickForNext(account, R.id.btn_modify_password));
        assertOpens(AboutUsActiviy.class, clickForNext(account, R.id.btn_about));
        assertOpens(Register_TYMActivity.class, clickForNext(account, R.id.btn_renew));
        // Share starts a chooser that wraps a text intent carrying account_share_text, and a toast
        // is shown at once.
        account.findViewById(R.id.btn_share).performClick();
        Intent sheet = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertEquals(account.getString(R.string.account_share_text),
                ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享成功"));
        // Idling the main looper runs the work posted after sharing, which shows a ConfirmDialog
        // that is then confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // Logout asks through a ConfirmDialog. Confirming opens LoginActivity, resets the user id
        // to "0" and finishes the account screen.
        account.findViewById(R.id.btn_logout).performClick();
        ConfirmDialog exit = (ConfirmDialog) ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertOpens(LoginActivity.class, shadowOf(account).getNextStartedActivity());
        assertEquals("0", prefs.getUserId());
        assertTrue(account.isFinishing());
    }

    /**
     * Opens the VIP dialog and waits for its price to load before pressing the open button; the
     * dialog is returned for the pay buttons.
     */
    private static Dialog openVip(AccountActiviy account) {
        account.findViewById(R.id.btn_vip).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) vip.findViewById(R.id.tvnowprice)).length() > 0);
        vip.findViewById(R.id.btnopenvip).performClick();
        return vip;
    }

    /** Opens the pay page of the order, confirms it paid, and returns the user type the account centre then shows. */
    private static String payAndReturn(Intent toPay, String pageSays) throws Exception {
        AlipayWapActivity pay = Robolectric.buildActivity(AlipayWapActivity.class, toPay).setup().get();
        // The loaded page must be on the test server, and its fetched content must hold the text
        // given for the order's state.
        String page = PagesTest.loaded(pay);
        assertTrue(page.startsWith(HttpClient.baseUrl));
        assertTrue(PagesTest.fetch(page).contains(pageSays));
        // The paid button asks for confirmation; confirming opens the account screen with type 2
        // and finishes the pay screen.
        pay.findViewById(R.id.btn_paid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertOpens(AccountActiviy.class, back);
        assertEquals(2, back.getIntExtra("type", 0));
        assertTrue(pay.isFinishing());
        // The account screen is rebuilt from the returned intent, so the user type shown comes
        // from a fresh load.
        AccountActiviy account = Robolectric.buildActivity(AccountActiviy.class, back).setup().get();
        TextView type = account.findViewById(R.id.tv_usertype);
        waitFor(() -> type.length() > 0);
        return type.getText().toString();
    }

    @Test
    public void vipFromTheAccountCentrePaysOnTheAlipayPageAndShowsVipOnceTheOrderIsPaid() throws Exception {
        register("secret1");
        AccountActiviy account = Robolectric.buildActivity(AccountActiviy.class).setup().get();
        Dialog vip = openVip(account);
        assertEquals("3天VIP", ((TextView) vip.findViewById(R.id.tvmonth)).getText().toString());
        assertEquals("现价￥30.0", ((TextView) vip.findViewById(R.id.tvnowprice)).getText().toString());
        vip.findViewById(R.id.btnwapzhifu).performClick();
        Intent toPay = shadowOf(account).getNextStartedActivity();
        // The expected order id is "13-" followed by the user id.
        String order = "13-" + prefs.getUserId();
        assertEquals(order, toPay.getStringExtra("order"));
        // The same order intent is paid twice: before markPaid the user is still ordinary, and
        // after it the user shows as VIP.
        assertEquals("普通用户", payAndReturn(toPay, "未支付"));
        server.markPaid(order);
        assertEquals("VIP用户", payAndReturn(toPay, "已支付"));

        // The fast pay (the Alipay app) is not to be had: it answers unpaid.
        openVip(account).findViewById(R.id.btnfastzhifu).performClick();
        // Fast pay ends in an error dialog that reports the order as unpaid.
        assertEquals("订单未支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void experienceCodeRegistersInTwoStepsAndSavesTheTrialExpiry() {
        Register_TYMActivity tym = Robolectric.buildActivity(Register_TYMActivity.class).setup().get();
        View stepOne = tym.findViewById(R.id.linearlayout1);
        View stepTwo = tym.findViewById(R.id.linearlayout2);
        type(tym, R.id.edittexttym1, "9999");
        type(tym, R.id.edittexttym2, "0000");
        // An invalid code still moves on to step two; it is only refused on register, which sends
        // the form back to step one.
        tym.findViewById(R.id.btnnext).performClick();
        assertEquals(View.VISIBLE, stepTwo.getVisibility());
        type(tym, R.id.edittextpwd, "secret1");
        assertEquals("体验码无效", clickForMessage(tym, R.id.btnregister));
        assertEquals(View.VISIBLE, stepOne.getVisibility());
        assertEquals(View.GONE, stepTwo.getVisibility());

        type(tym, R.id.edittexttym1, "8801");
        type(tym, R.id.edittexttym2, "2468");
        tym.findViewById(R.id.btnnext).performClick();
        // The time in seconds is taken before registering, so the expiry can be compared with it.
        long now = System.currentTimeMillis() / 1000;
        assertOpens(MainActivity.class, clickForNext(tym, R.id.btnregister));
        assertNotEquals("0", prefs.getUserId());
        // The username is "ty" followed by both parts of the code.
        assertEquals("ty88012468", prefs.loadUser().getUsername());
        long expiry = Long.parseLong(prefs.loadString("ty88012468"));
        // The expiry is stored as seconds under the username key, 7 days (604800 s) after now,
        // with 60 s allowed.
        assertTrue(Math.abs(expiry - (now + 7 * 24 * 3600)) < 60);
    }

    @Test
    public void aboutFindsTheUpdateDownloadsItAndHandsItToTheInstaller() {
        AboutUsActiviy about = Robolectric.buildActivity(AboutUsActiviy.class).setup().get();
        about.findViewById(R.id.btn_check_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadFileDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.btndownload).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        // The installer intent is a VIEW of the downloaded file, typed as an Android package.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("kaozhengbao.apk"));
    }

    @Test
    public void anUpdateDownloadThatFailsHandsNothingToTheInstaller() {
        AboutUsActiviy about = Robolectric.buildActivity(AboutUsActiviy.class).setup().get();
        // Round 0 downloads normally; in round 1 the server is stopped before the download, so
        // that download fails.
        for (int round = 0; round < 2; round++) {
            // The earlier dialog is kept so that round 1 waits for a new update dialog rather than
            // the one from round 0.
            Dialog before = ShadowDialog.getLatestDialog();
            about.findViewById(R.id.btn_check_update).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadFileDialog && ShadowDialog.getLatestDialog() != before);
            Dialog update = ShadowDialog.getLatestDialog();
            if (round == 1) {
                server.stop();
            }
            update.findViewById(R.id.btndownload).performClick();
            // Each round waits for the update dialog to close, whether the download succeeded or
            // failed.
            waitFor(() -> !update.isShowing());
        }
        // Only round 0 handed a file to the installer; after its intent is taken, no other one is
        // queued.
        assertTrue(shadowOf(about).getNextStartedActivity().getData().getPath().endsWith("kaozhengbao.apk"));
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
