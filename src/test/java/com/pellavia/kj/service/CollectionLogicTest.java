/*
 * Checks CollectionLogic's collect and wrong-answer records on a freshly imported data pack,
 * acting as user "7". saveCollection, saveWrongAnswer and saveCollections write the records, and
 * the tests read them back by unit, by subject and by question id. The grasp stats of
 * HomeHeaderLogic are also read, to check that they follow the wrong flag. Because setUp reimports
 * the pack before each test, every count starts from zero.
 */
package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.CollectionQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collected and wrong questions: one row per question and user holds both flags.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionLogicTest {
	private final CollectionLogic logic = CollectionLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		// The pack is imported before the user id is set, and every later call then works under
		// user "7"; recordsBelongToTheirUser shows that switching the id hides these records.
		SessionReset.importShippedPack();
		UniApplication.checkCreated().getAppConfig().saveUserId("7");
	}

	@Test
	public void collectAndUncollect() {
		// Arguments are question 2601001, state 1 (collected), section 2611 and key point 26101;
		// the unit lookup below finds the question under unit 2601.
		logic.saveCollection(2601001, 1, 2611, 26101);
		assertEquals(1, logic.getCollectionState(2601001));
		List<CollectionQuestion> collected = logic.getCollectionsByUnit(2601);
		assertEquals(1, collected.size());
		assertEquals("会计的基本职能是（ ）。", collected.get(0).getTitle());
		assertEquals("会计的基本职能是核算和监督", collected.get(0).getKeypoint());
		assertEquals(1, logic.getCollectionsBySubject(0).size());
		assertEquals(1, logic.getCollectionQuestion(2601001).getIs_collection());

		// Saving state 0 removes the question from the unit list; it is not kept there with a zero
		// flag.
		logic.saveCollection(2601001, 0, 2611, 26101);
		assertEquals(0, logic.getCollectionState(2601001));
		assertTrue(logic.getCollectionsByUnit(2601).isEmpty());
	}

	@Test
	public void wrongAndCollectFlagsOfOneRowAreIndependent() {
		logic.saveCollection(2601002, 1, 2611, 26101);
		// Choices {0, 2} with a last argument of 1 record a wrong answer on the same question that
		// is already collected.
		logic.saveWrongAnswer(2601002, 2611, 26101, new int[] { 0, 2 }, 1);

		assertEquals(1, logic.getWrongsByUnit(2601).size());
		// The wrong answer does not touch the collect flag of the same row.
		assertEquals(1, logic.getCollectionState(2601002));
		// Index 1 of the grasp stats follows the wrong flag: it is 1 here and drops to 0 after the
		// clearing save below.
		assertEquals(1, (int) HomeHeaderLogic.getInstance().getGraspStats().get(1));

		// Null choices with -1 clear the wrong flag, yet the collect flag stays, so the unit still
		// lists one collection.
		logic.saveWrongAnswer(2601002, 2611, 26101, null, -1);
		assertTrue(logic.getWrongsByUnit(2601).isEmpty());
		assertEquals(1, logic.getCollectionsByUnit(2601).size());
		assertEquals(0, (int) HomeHeaderLogic.getInstance().getGraspStats().get(1));
	}

	@Test
	public void aWrongAnswerAfterARightOneIsListedAsWrong() {
		// A -1 answer alone lists nothing as wrong; only the later answer saved with 1 puts the
		// question on the wrong list.
		logic.saveWrongAnswer(2601004, 2611, 26102, new int[] { 1 }, -1);
		assertTrue(logic.getWrongsByUnit(2601).isEmpty());

		logic.saveWrongAnswer(2601004, 2611, 26102, new int[] { 2 }, 1);
		assertEquals(1, logic.getWrongsByUnit(2601).size());
	}

	/**
	 * Builds one entry in the map form saveCollections reads, under the keys questionId,
	 * collection (always 1 here) and kp_id; the values are Objects so that a test can pass null.
	 */
	private static Map<String, Object> collect(Object questionId, Object kpId) {
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("questionId", questionId);
		entry.put("collection", 1);
		entry.put("kp_id", kpId);
		return entry;
	}

	@Test
	public void collectionListsAreSavedTogetherOrNotAtAll() {
		logic.saveCollections(Arrays.asList(collect(2601001, 26101), collect(2601002, 26101)), 2611);
		assertEquals(2, logic.getCollectionsByUnit(2601).size());

		// An entry without its key point stops the list; nothing of it is kept.
		logic.saveCollections(Arrays.asList(collect(2601003, 26102), collect(2601004, null)), 2611);
		// 2601003 came first in the failing list but was not saved, and the two earlier
		// collections remain, so the failed call changed nothing.
		assertEquals(0, logic.getCollectionState(2601003));
		assertEquals(2, logic.getCollectionsByUnit(2601).size());
	}

	@Test
	public void recordsBelongToTheirUser() {
		logic.saveWrongAnswer(2601003, 2611, 26102, new int[] { 1 }, 1);
		// After switching to user "8", the wrong answer and the collect state saved by user "7"
		// are not seen.
		UniApplication.checkCreated().getAppConfig().saveUserId("8");
		assertTrue(logic.getWrongsByUnit(2601).isEmpty());
		assertEquals(0, logic.getCollectionState(2601003));
	}
}
