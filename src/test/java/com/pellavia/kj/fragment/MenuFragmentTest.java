package com.pellavia.kj.fragment;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.download.worker.DownloadException;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.request.PagedRequest;
import com.pellavia.kj.ui.activity.HomeFixture;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The subject menu: the current subject checked; another one downloaded from the stand-in, imported and shown. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();

    /** Points subject 29's row at the stand-in's pack, as the server lists it (subjectname/get). */
    private void listPack(String file) {
        PagedRequest law = new PagedRequest();
        law.setStatus(29);
        law.setKeyword("财经法规与会计职业道德");
        law.setSortBy(backend.server.getBaseUrl() + "pack/" + file);
        law.setPageSize((int) new File("stubs/server/files/trident_29.zip").length());
        law.setMode(6);
        CourseManager.getInstance().getDao().insert(law);
    }

    private static MenuFragment openMenu(MainActivity home) {
        View timeline = home.findViewById(R.id.timeline);
        waitFor(() -> timeline.getVisibility() == View.VISIBLE);
        return (MenuFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }

    @Test
    public void choosingAnUndownloadedSubjectDownloadsImportsAndShowsIt() {
        listPack("trident_29.zip");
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
    public void aFailedDownloadSaysSo() {
        listPack("missing.zip");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuFragment menu = openMenu(home);
        int law = menu.findSubjectPosition(29);
        menu.onItemClick(menu.listView, null, law, law);
        menu.getFragmentManager().executePendingTransactions();
        menu.downloadDialog.getDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("26", AppSession.getInstance().getState().getSubjectId());

        // The next download is reported to its own row only: the failed subject stays undownloaded.
        menu.startDownload(30, backend.server.getBaseUrl() + "pack/trident_30.zip", menu.findSubjectPosition(30));
        waitFor(() -> "30".equals(AppSession.getInstance().getState().getSubjectId()));
        assertEquals(0, menu.subjects.get(law).getDownloadState());

        OfflineItem item = new OfflineItem();
        item.setUrl(backend.server.getBaseUrl() + "pack/trident_29.zip");
        new MenuDownloadCallback(menu, law).onError(new DownloadTask(item), new DownloadException.NetworkException());
        assertEquals("当前网络不可用，无法下载", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.downloadDialog.getDialog() == null || !menu.downloadDialog.getDialog().isShowing());
    }
}
