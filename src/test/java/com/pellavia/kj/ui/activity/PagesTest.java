/*
 * Tests the in-app web pages, the customer-service chat and the enlarged-image screen, with the
 * local server that HomeFixture.Backend starts for each test. loaded and fetch are package-level
 * helpers, and MainActivityTest also uses fetch to read a page body. loaded returns the last URL
 * that a screen's WebView loaded, and fetch returns a whole response body. The last test runs its
 * own socket server on a separate thread through serveImages, and calls showEnlarged to see which
 * requests ImageActivity sends.
 */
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

import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.ui.views.TextWebView;
import com.pellavia.kj.util.Constants;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Web pages, customer-service chat and the enlarged image. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();

    static String loaded(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Reads the whole body as UTF-8; try-with-resources closes the stream even when the read
     * fails.
     */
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
        // The download listener is called directly with an https link, as the page would call it;
        // the screen must answer with an ACTION_VIEW intent that carries the same link.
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
        // The chat shows a loading dialog while it fetches its history; the latest shown dialog is
        // kept so the wait can end once it is dismissed.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, chat.listView.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("题库什么时候更新？");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> chat.messages.size() == 1);
        assertEquals("", chat.messageInput.getText().toString());

        // A second chat, built without extras, must get the one sent message back from the server,
        // marked as not coming from the service.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class).setup().get();
        waitFor(() -> again.messages.size() == 1);
        assertEquals("题库什么时候更新？", again.messages.get(0).getContent());
        assertTrue(!again.messages.get(0).isFromService());

        // A guest on a second device (another device id) has a chat of its own.
        about.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE).edit().remove(Constants.KEY_UUID).commit();
        // With the stored device id removed, this chat asks under a different id and finds no
        // history.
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

        // The bridge call starts ImageActivity from the plain host activity. That intent builds
        // the image screen, and a tap on its image closes it.
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, shadowOf(question).getNextStartedActivity())
                .setup().get();
        ImageView view = (ImageView) image.findViewById(R.id.image);
        waitFor(() -> view.getDrawable() != null);
        view.performClick();
        assertTrue(image.isFinishing());
    }

    /** Answers each image request with the pack's figure; the first one breaks off halfway. */
    private static void serveImages(ServerSocket web, byte[] png, List<String> asked) {
        while (true) {
            try (Socket s = web.accept()) {
                InputStream in = s.getInputStream();
                // Only the first byte is read at this point. A value of 0x16 is the TLS handshake
                // record type, so an https client is logged as "tls" and its connection is
                // dropped.
                int first = in.read();
                if (first == 0x16) {
                    asked.add("tls");
                    continue;
                }
                BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
                // The byte read before is the first letter of the request line, so it is put back
                // in front of the rest of that line.
                asked.add((char) first + lines.readLine());
                // Skips the request headers up to the blank line that ends them.
                while (!lines.readLine().isEmpty()) {
                }
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                // The first request gets only half the bytes while Content-Length promises all of
                // them; for example, a 1000-byte figure sends 500.
                out.write(png, 0, asked.size() == 1 ? png.length / 2 : png.length);
                out.flush();
                if (asked.size() == 1) {
                    // After a short wait the socket is closed with linger 0, so the client sees a
                    // reset connection instead of a clean end.
                    Thread.sleep(300);
                    s.setSoLinger(true, 0);
                }
            } catch (Exception e) {
                // An error on one connection is ignored and the loop accepts the next connection.
                // Only closing the ServerSocket, which the test's try-with-resources does, ends
                // the thread.
                if (web.isClosed()) {
                    return;
                }
            }
        }
    }

    /**
     * Opens the image screen for one address and waits until its ImageView has a drawable.
     */
    private static void showEnlarged(String src) {
        Intent intent = new Intent().putExtra("imgSrc", src);
        ImageView view = (ImageView) Robolectric.buildActivity(ImageActivity.class, intent).setup().get().findViewById(R.id.image);
        waitFor(() -> view.getDrawable() != null);
    }

    @Test
    public void anEnlargedImageFromTheWebIsFetchedByItsOwnAddressAndAgainAfterABrokenDownload() throws Exception {
        byte[] png = Files.readAllBytes(new File(OfflineCache.getInstance().getResourceDir(), "kj_fig1.png").toPath());
        List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        try (ServerSocket web = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> serveImages(web, png, asked)).start();
            String site = "127.0.0.1:" + web.getLocalPort() + "/";
            // Expected requests, in order: a.png, which breaks off; a.png again, because the
            // broken download is not reused; b.png by its own address; then c.png over https,
            // which reaches the server only as a TLS handshake.
            showEnlarged("http://" + site + "a.png");
            assertEquals(1, asked.size());
            showEnlarged("http://" + site + "a.png");
            waitFor(() -> asked.size() == 2);
            showEnlarged("http://" + site + "b.png");
            waitFor(() -> asked.size() == 3);
            assertEquals("GET /b.png HTTP/1.1", asked.get(2));
            showEnlarged("https://" + site + "c.png");
            waitFor(() -> asked.size() == 4);
            assertEquals("tls", asked.get(3));
        }
    }
}
