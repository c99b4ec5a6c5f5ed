package com.pellavia.kj.fragment;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.download.worker.DownloadException;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.ui.activity.HomeFixture;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

/** The subject menu: the current subject checked; another one downloaded from the stand-in, imported and shown. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();

    private static MenuFragment openMenu(MainActivity home) {
        View timeline = home.findViewById(R.id.timeline);
        waitFor(() -> timeline.getVisibility() == View.VISIBLE);
        return (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    @Test
    public void choosingAnUndownloadedSubjectDownloadsImportsAndShowsIt() {
        // The subject rows keep the addresses that the first-run guide seeds; they reach the stand-in as a proxy.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = openMenu(home);
        assertEquals(menu.findSubjectPosition(26), menu.listView.getCheckedItemPosition());

        int law = menu.findSubjectPosition(29);
        menu.onItemClick(menu.listView, null, law, law);
        menu.getFragmentManager().executePendingTransactions();
        ProgressBar bar = (ProgressBar) menu.downloadDialog.getDialog().findViewById(R.id.progressbar);
        menu.downloadDialog.getDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "29".equals(AppSession.getInstance().getState().getSubjectId()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The finished download fills the bar and closes its dialog.
        assertEquals(100, bar.getProgress());
        assertNull(menu.downloadDialog.getDialog());

        // The home list now shows subject 29's chapters.
        ListView study = (ListView) ((ViewGroup) home.findViewById(R.id.timeline)).getChildAt(0);
        waitFor(() -> study.getAdapter().getCount() > 1);
    }

    @Test
    public void aCurrentSubjectMissingFromTheListStillOpensTheMenu() {
        // The saved subject is one that the subject list does not carry.
        AppSession.getInstance().getState().setSubjectId("27");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = openMenu(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("27", AppSession.getInstance().getState().getSubjectId());
        // Another subject can be chosen.
        int accounting = menu.findSubjectPosition(26);
        menu.onItemClick(menu.listView, null, accounting, accounting);
        assertEquals("26", AppSession.getInstance().getState().getSubjectId());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = openMenu(home);
        int law = menu.findSubjectPosition(29);
        menu.onItemClick(menu.listView, null, law, law);
        menu.getFragmentManager().executePendingTransactions();
        // The network is down: nothing answers at the proxy that the pack's address goes through.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        menu.downloadDialog.getDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("26", AppSession.getInstance().getState().getSubjectId());

        // The next download is reported to its own row only: the failed subject stays undownloaded.
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getPort()));
        int computing = menu.findSubjectPosition(30);
        menu.startDownload(30, menu.subjects.get(computing).getDownloadUrl(), computing);
        waitFor(() -> "30".equals(AppSession.getInstance().getState().getSubjectId()));
        assertEquals(0, menu.subjects.get(law).getDownloadState());

        OfflineItem item = new OfflineItem();
        item.setUrl(menu.subjects.get(law).getDownloadUrl());
        new MenuDownloadCallback(menu, law).onError(new DownloadTask(item), new DownloadException.NetworkException());
        assertEquals("当前网络不可用，无法下载", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.downloadDialog.getDialog() == null || !menu.downloadDialog.getDialog().isShowing());
    }
}
