/*
 * Checks key-point read rows for subject 26 from a freshly imported pack. Rows are created by
 * fetching a section's key points with user data, then flagged through updateKeyPointFlag and
 * grasped through saveGraspState. The tests then read the results from three places: the rows
 * themselves, HomeHeaderLogic's stats and percent, and UnitService's per-unit grasp counts. Rows
 * are kept per user id, so the second test switches users and checks each one's view in turn.
 */
package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.KeyPointRead;
import com.pellavia.kj.data.UnitWithProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Flagged and grasped key points, as the home page and the chapter list count them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPointReadLogicTest {
	private final KeyPointReadLogic reads = KeyPointReadLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.importShippedPack();
	}

	@Test
	public void flaggedAndGraspedKeyPointsAreCounted() {
		// The section list makes the read rows; the read screen's flag menu marks one.
		KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
		// getKeyPointRead only returns a row once getKeyPointsWithUserData(2611) has run for the
		// current user.
		KeyPointRead read = reads.getKeyPointRead(26101);
		read.setFlag(2);
		reads.updateKeyPointFlag(read);
		// With one key point flagged 2, getAllKeyPointsWithUserData returns exactly that one.
		assertEquals(1, KeyPointLogic.getInstance().getAllKeyPointsWithUserData().size());

		reads.saveGraspState(26101, 1);
		assertEquals(1, reads.getKeyPointRead(26101).getIs_grasp());
		// After one grasp and one flag with no wrong answers, the stats read 1, 0 and 1 at indexes
		// 0, 1 and 2.
		List<Integer> marked = HomeHeaderLogic.getInstance().getGraspStats();
		assertEquals(1, (int) marked.get(0));
		assertEquals(0, (int) marked.get(1));
		assertEquals(1, (int) marked.get(2));
		// One grasped key point gives a progress of 25.0, within 0.001.
		assertEquals(25.0f, HomeHeaderLogic.getInstance().getProgressPercent(marked.get(0)), 0.001f);

		for (UnitWithProgress unit : UnitService.getInstance().getUnitsWithProgress(26)) {
			// Only unit 2611, which holds key point 26101, counts a grasp; every other unit of
			// subject 26 counts 0.
			assertEquals(unit.getUnit_id() == 2611 ? 1 : 0, unit.getGrasp_count());
		}
	}

	/** Two users on one device: each keeps his own read rows, and the chapter list counts only his grasped ones. */
	@Test
	public void eachUserKeepsHisOwnReadsAndGraspCount() {
		UniApplication.checkCreated().getAppConfig().saveUserId("7");
		KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
		reads.saveGraspState(26101, 1);
		UniApplication.checkCreated().getAppConfig().saveUserId("8");
		KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
		reads.saveGraspState(26102, 1);
		// Under user "8", key point 26101 shows as not grasped, although user "7" grasped it.
		assertEquals(0, reads.getKeyPointRead(26101).getIs_grasp());

		for (String user : new String[] { "7", "8" }) {
			UniApplication.checkCreated().getAppConfig().saveUserId(user);
			// Both users see the same two key points of section 2611; only the grasp flags on the
			// rows differ.
			assertEquals(2, KeyPointLogic.getInstance().getKeyPointsWithUserData(2611).size());
			assertEquals(user.equals("7") ? 1 : 0, reads.getKeyPointRead(26101).getIs_grasp());
			for (UnitWithProgress unit : UnitService.getInstance().getUnitsWithProgress(26)) {
				// The message names the user and unit so that a failure shows which pair broke.
				// Unit 2611 counts 1 for both users, because each grasped one key point there.
				assertEquals(user + " " + unit.getUnit_id(), unit.getUnit_id() == 2611 ? 1 : 0, unit.getGrasp_count());
			}
		}
	}
}
