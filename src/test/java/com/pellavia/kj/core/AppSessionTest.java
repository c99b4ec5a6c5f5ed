package com.pellavia.kj.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.data.ReportData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * What the screens write through one session accessor is what the others read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSessionTest {

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
	}

	@Test
	public void guestSessionFollowsThePreferences() {
		AppSession session = AppSession.getInstance();
		assertEquals(0, AppSession.getUser().getUserId());
		session.getUser().setSubjectId("26");
		assertEquals("26", session.getDataManager().getSubjectId());
		assertEquals("26", UniApplication.checkCreated().getAppConfig().getSubjectId());
		UniApplication.checkCreated().getAppConfig().saveUserId("12");
		assertEquals(12, session.getCurrentUser().getUserId());

		// The splash screen asks the settings; the guide writes AppPreferences.
		assertTrue(session.getSettings().isFirstLaunch());
		UniApplication.checkCreated().getAppConfig().setFirstRun(false);
		assertFalse(session.getSettings().isFirstLaunch());
	}

	@Test
	public void reportIsStoredPerSectionAndUser() {
		ReportData report = new ReportData();
		report.setTotal_question(4);
		report.setRight(3);
		report.setWrong_question_id(Arrays.asList(2601002));
		AppSession.getSession().getDatabase().saveReport(2611, report.writeJson());

		ReportData read = AppSession.getInstance().getDataManager().getReportData(2611);
		assertEquals(4, read.getTotal_question());
		assertEquals(3, read.getRight());
		assertEquals(Arrays.asList(2601002), read.getWrong_question_id());
		assertNull(AppSession.getInstance().getDataManager().getReportData(2612));

		UniApplication.checkCreated().getAppConfig().saveUserId("12");
		assertNull(AppSession.getInstance().getDataManager().getReportData(2611));
	}

	@Test
	public void lastReadRowAndStatisticsAreKept() {
		AppSession session = AppSession.getInstance();
		assertEquals(-1, session.getDataManager().getKeyPointIndex(2611));
		session.getUserInfo().saveLastReadPosition(2611, 3);
		assertEquals(3, session.getDataManager().getKeyPointIndex(2611));

		session.getStatistics().setTotalCount(20);
		session.getStatistics().setMasteryRate("75.0%");
		assertEquals(20, session.getUser().getTotalCount());
		assertEquals("75.0%", session.getUser().getRightRatio());
		session.getDataManager().resetTestState();
		assertEquals(0, session.getUser().getTotalCount());
	}
}
