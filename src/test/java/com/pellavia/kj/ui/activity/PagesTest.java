package com.pellavia.kj.ui.activity;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellavia.kj.ui.views.TextWebView;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Web pages, customer-service chat and the enlarged image. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();

    static String loaded(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void webPagesLoadTheirAddressAndCloseFromTheBottomBar() {
        String page = backend.server.getBaseUrl() + "alipay/pay.php?order=tips";
        WebViewWithProgress tips = Robolectric.buildActivity(WebViewWithProgress.class,
                new Intent().putExtra("url", page).putExtra("title", "考试贴士")).setup().get();
        assertEquals(page, loaded(tips));
        assertTrue(((WebView) tips.findViewById(R.id.webview)).getSettings().getJavaScriptEnabled());
        // A download link of the page opens outside it, over https as over http.
        String apk = "https://www.exam-app.example/app.apk";
        shadowOf((WebView) tips.findViewById(R.id.webview)).getDownloadListener()
                .onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        Intent view = shadowOf(tips).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        tips.findViewById(R.id.title_bar_bottom).findViewById(R.id.btn_left).performClick();
        assertTrue(tips.isFinishing());

        WebViewUpdate update = Robolectric.buildActivity(WebViewUpdate.class).setup().get();
        assertEquals("http://www.exam-app.example/", loaded(update));
    }

    @Test
    public void chatSendsToCustomerServiceAndReadsTheHistoryBack() {
        AboutUsActiviy about = Robolectric.buildActivity(AboutUsActiviy.class).setup().get();
        about.findViewById(R.id.btn_feedback).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, chat.listView.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("题库什么时候更新？");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> chat.messages.size() == 1);
        assertEquals("", chat.messageInput.getText().toString());

        ChatActivity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitFor(() -> again.messages.size() == 1);
        assertEquals("题库什么时候更新？", again.messages.get(0).getTag());
        assertTrue(!again.messages.get(0).isEnabled());

        // A guest on a second device (another device id) has a chat of its own.
        about.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE).edit().remove(Constants.KEY_UUID).commit();
        ChatActivity other = Robolectric.buildActivity(ChatActivity.class).setup().get();
        android.app.Dialog otherLoading = ShadowDialog.getLatestDialog();
        waitFor(() -> !otherLoading.isShowing());
        assertEquals(0, other.messages.size());
    }

    @Test
    public void aTapOnAnImageOfAQuestionShowsItEnlargedAndATapClosesIt() {
        android.app.Activity question = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TextWebView html = new TextWebView(question);
        // The same picture twice: each tag is rewritten once.
        html.showHtml("<img src=\"kj_fig1.png\"/><img src=\"kj_fig1.png\"/>");
        String page = shadowOf(html).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("showImage('kj_fig1.png')"));
        assertEquals(2, page.split("file://", -1).length - 1);
        ((TextWebView.ImageBridge) shadowOf(html).getJavascriptInterface("Android")).showImage("kj_fig1.png");

        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, shadowOf(question).getNextStartedActivity())
                .setup().get();
        ImageView view = (ImageView) image.findViewById(R.id.image);
        waitFor(() -> view.getDrawable() != null);
        view.performClick();
        assertTrue(image.isFinishing());
    }
}
