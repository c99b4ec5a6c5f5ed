package com.pellavia.kj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.Exercise;
import com.pellavia.kj.data.QuestionWithUserData;
import com.pellavia.kj.data.UserAnswer;
import com.pellavia.kj.guide.init.GuideStartup;
import com.pellavia.kj.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A section test is built, its answers saved, resumed and finished, as the test and report
 * screens do it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseServiceTest {
	private final ExerciseService service = ExerciseService.getInstance();
	private final ExerciseLogic exercises = ExerciseLogic.getInstance();

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
		GuideStartup.initialize();
		UniApplication.checkCreated().getAppConfig().setSubjectId("26");
	}

	@Test
	public void exerciseIsSavedResumedAndFinished() {
		List<QuestionWithUserData> paper = service.buildExerciseQuestions(2611, false);
		assertEquals(4, paper.size());
		// Ordered by type: single, single, multiple, true/false.
		assertEquals(1, paper.get(1).getTopic_type_id());
		assertEquals(2, paper.get(2).getTopic_type_id());
		assertEquals(3, paper.get(3).getTopic_type_id());
		assertTrue(service.hasExercise(2611, false));

		// The test screen stores one answer per question and the time spent.
		Exercise exercise = exercises.getExercise(2611);
		List<UserAnswer> answers = new ArrayList<UserAnswer>();
		for (QuestionWithUserData q : paper) {
			UserAnswer answer = new UserAnswer();
			answer.setId(q.getTopic_id());
			answer.setFlag(1);
			answer.setUserChoice(new ArrayList<Integer>(Arrays.asList(0)));
			answers.add(answer);
		}
		answers.get(2).setUserChoice(new ArrayList<Integer>(Arrays.asList(0, 1)));
		exercise.getContent().setUserAnswer(answers);
		exercise.setCost_time(42);
		exercises.updateExercise(exercise);

		List<QuestionWithUserData> resumed = service.loadExerciseQuestions(2611, false);
		assertEquals(4, resumed.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(paper.get(i).getTopic_id(), resumed.get(i).getTopic_id());
		}
		assertEquals(Arrays.asList(0, 1), resumed.get(2).getUserChoice());
		assertEquals(1, resumed.get(2).getUserFlag());
		assertEquals(42, exercises.getExercise(2611).getCost_time());

		// The report screen marks it finished with its progress.
		exercise = exercises.getExercise(2611);
		exercise.setFlag(1);
		exercise.setHistory_progress(0.75);
		exercises.recordExercise(exercise);
		assertFalse(service.hasExercise(2611, false));
		assertNull(exercises.getExercise(2611));
		List<Exercise> history = exercises.getExercisesByUnit(2611);
		assertEquals(1, history.size());
		assertEquals(0.75, history.get(0).getHistory_progress(), 1e-6);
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
	public void pastExamPaperIsKeptUnderSubjectAndExamTime() {
		List<QuestionWithUserData> paper = service.loadUnitQuestions(26, 201411);
		assertEquals(2, paper.size());
		assertTrue(service.hasExercise(CommonUtils.concatInts(26, 201411), false));
		assertEquals(2, service.loadExerciseQuestions(CommonUtils.concatInts(26, 201411), false).size());
	}

	@Test
	public void dailyDrillLeavesOutKeyPointsGraspedLately() {
		assertEquals(8, service.loadUnitQuestions(26, 100000).size());
		// The section list makes the read rows; a test then marks a key point grasped.
		KeyPointLogic.getInstance().getKeyPointsWithUserData(2611);
		KeyPointReadLogic.getInstance().saveGraspState(26101, 1);
		List<QuestionWithUserData> drill = service.loadUnitQuestions(26, 100000);
		assertEquals(6, drill.size());
		for (QuestionWithUserData q : drill) {
			assertTrue(q.getKp_id() != 26101);
		}
	}
}
