package com.pellavia.kj.guide.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.OldExam;
import com.pellavia.kj.data.QuestionWithUserData;
import com.pellavia.kj.data.Unit;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.service.ExerciseService;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.service.OldExamLogic;
import com.pellavia.kj.service.PackService;
import com.pellavia.kj.service.UnitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The first-run guide imports the shipped pack trident_26.zip; its content is then read through
 * the logic classes the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideStartupTest {

	@Before
	public void setUp() throws Exception {
		SessionReset.importShippedPack();
	}

	@Test
	public void shippedPackIsImportedAndReadable() {
		List<Unit> units = UnitService.getInstance().getAllUnits();
		assertEquals(5, units.size());
		assertEquals("第一章 总论", units.get(0).getUnit_name());
		assertEquals(2, units.get(0).getUnit_count());

		List<KeyPoint> keyPoints = KeyPointLogic.getInstance().getKeyPoints(2611, false);
		assertEquals(2, keyPoints.size());
		assertEquals("会计的基本职能是核算和监督", KeyPointLogic.getInstance().getKeyPoint(26101).getKp_content());
		// Key points of all sections of a chapter.
		assertEquals(3, KeyPointLogic.getInstance().getKeyPoints(2601, true).size());

		List<OldExam> exams = OldExamLogic.getInstance().getOldExams(26);
		assertEquals(2, exams.size());
		assertEquals(201505, exams.get(0).getExam_time());

		List<QuestionWithUserData> paper = ExerciseService.getInstance().loadUnitQuestions(26, 201505);
		assertEquals(3, paper.size());
		assertEquals(1, paper.get(0).getTopic_type_id());
		assertEquals("会计的基本职能是（ ）。", paper.get(0).getTitle());
		assertEquals(4, paper.get(0).getOptions().size());
		assertEquals(3, paper.get(2).getTopic_type_id());

		// Images land in the resource folder, the unpacked files are gone.
		assertTrue(new File(OfflineCache.getInstance().getResourceDir(), "kj_fig1.png").exists());
		assertEquals(0, OfflineCache.getInstance().getFile().list().length);
	}

	@Test
	public void guideRegistersSubjectsWithTheirDownloadState() {
		List<Subject> subjects = PackService.getInstance().getAllSubjects();
		assertEquals(3, subjects.size());
		Subject accounting = subjects.get(0);
		assertEquals(26, accounting.getSubjectId());
		assertEquals(1, accounting.getDownloadState());
		assertEquals(6, accounting.getItemType());
		assertEquals(0, subjects.get(1).getDownloadState());
		// The guide records the version of the pack it imported; a newer one is an update.
		assertEquals(0, PackService.getInstance().needsUpdate(26, 1411969345L));
		assertEquals(1, PackService.getInstance().needsUpdate(26, 1411969346L));
		// A pack version in milliseconds is listed as stored.
		PackService.getInstance().recordPackVersion(1418000000000L, 1, 26, 3326466);
		assertEquals(1418000000000L, PackService.getInstance().getAllSubjects().get(0).getLastTime());
	}
}
