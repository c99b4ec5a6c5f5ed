package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.KeyPointRead;
import com.pellavia.kj.data.KeyPointWithUserData;
import com.pellavia.kj.data.UnitWithProgress;
import com.pellavia.kj.guide.init.GuideStartup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Reading, flagging and grasping key points, and the counters of the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPointReadLogicTest {
	private final KeyPointReadLogic reads = KeyPointReadLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
		GuideStartup.initialize();
		UniApplication.checkCreated().getAppConfig().setSubjectId("26");
	}

	@Test
	public void readFlagAndGraspAreCounted() {
		List<KeyPointWithUserData> section = KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
		assertEquals(2, section.size());
		assertEquals("会计的基本职能是核算和监督", section.get(0).getKp_content());
		assertEquals(0, section.get(0).getRead_times());

		KeyPointRead read = reads.getKeyPointRead(26101);
		read.setFlag(1);
		reads.saveKeyPointRead(read);
		reads.saveKeyPointRead(read);
		assertEquals(2, reads.getKeyPointRead(26101).getRead_times());

		read.setFlag(2);
		reads.deleteKeyPointRead(read);
		assertEquals(2, reads.getKeyPointRead(26101).getFlag());
		assertEquals(1, KeyPointLogic.getInstance().getAllKeyPointsWithUserData().size());

		reads.saveGraspState(26101, 1);
		assertEquals(1, reads.getKeyPointRead(26101).getIs_grasp());
		List<Integer> marked = HomeHeaderLogic.getInstance().getMarkedIds();
		assertEquals(1, (int) marked.get(0));
		assertEquals(0, (int) marked.get(1));
		assertEquals(1, (int) marked.get(2));
		assertEquals(25.0f, HomeHeaderLogic.getInstance().getProgressPercent(marked.get(0)), 0.001f);

		for (UnitWithProgress unit : UnitService.getInstance().getUnitsWithProgress(26)) {
			assertEquals(unit.getUnit_id() == 2611 ? 1 : 0, unit.getGrasp_count());
		}
	}
}
