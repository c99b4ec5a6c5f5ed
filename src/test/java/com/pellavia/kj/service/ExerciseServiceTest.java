package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.QuestionWithUserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * How papers are built: a new section test replaces the pending one, and the daily drill leaves out
 * key points grasped lately.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseServiceTest {
	private final ExerciseService service = ExerciseService.getInstance();
	private final ExerciseLogic exercises = ExerciseLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.importShippedPack();
	}

	@Test
	public void newTestReplacesThePendingOne() {
		service.buildExerciseQuestions(2611, false);
		int first = exercises.getExercise(2611).getExercise_id();
		service.buildExerciseQuestions(2611, false);
		assertTrue(exercises.getExercise(2611).getExercise_id() != first);
		assertTrue(exercises.getExercisesByUnit(2611).isEmpty());
	}

	@Test
	public void dailyDrillLeavesOutKeyPointsGraspedLately() {
		assertEquals(8, service.loadUnitQuestions(26, 100000).size());
		// A drill's submit marks a key point grasped that was never opened (it has no read row yet).
		KeyPointReadLogic.getInstance().saveGraspState(26101, 1);
		List<QuestionWithUserData> drill = service.loadUnitQuestions(26, 100000);
		assertEquals(6, drill.size());
		for (QuestionWithUserData q : drill) {
			assertTrue(q.getKp_id() != 26101);
		}
	}
}
