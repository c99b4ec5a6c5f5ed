/*
 * Runs the unit, key-point and topic loads of DataLoaderTest on a reset database. It then checks
 * what reached the database for subject 47 through UnitService, KeyPointLogic and
 * OfflineQuestionLogic.
 */
package com.pellavia.kj.test;

import static org.junit.Assert.assertEquals;

import com.pellavia.kj.core.SessionReset;
import com.pellavia.kj.data.OfflineQuestion;
import com.pellavia.kj.service.KeyPointLogic;
import com.pellavia.kj.service.OfflineQuestionLogic;
import com.pellavia.kj.service.UnitService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The loads of the main code's DataLoaderTest run on the shipped sample files (subject 47).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderRunTest {

	@Before
	public void setUp() throws Exception {
		SessionReset.reset();
	}

	@Test
	public void assetFilesLoad() {
		DataLoaderTest loader = new DataLoaderTest();
		// The checks below read all three loads, so each of them must succeed first.
		loader.testLoadUnit();
		loader.testLoadKp();
		loader.testLoadTopic();

		assertEquals(2, UnitService.getInstance().getUnitsWithProgress(47).size());
		assertEquals("中央银行是发行的银行", KeyPointLogic.getInstance().getKeyPoint(47101).getKp_content());
		List<OfflineQuestion> questions = OfflineQuestionLogic.getInstance()
				.getQuestionsByIds(Arrays.asList(4701001, 4701002, 4701003));
		assertEquals("垄断货币发行的是（ ）。", questions.get(0).getTitle());
		assertEquals(2, questions.get(1).getTopic_type_id());
		assertEquals("提高存款准备金率会增加货币供应量。", questions.get(2).getTitle());
		// getQuestionCount for subject 47 with 201505 must find both loaded questions.
		assertEquals(2, OfflineQuestionLogic.getInstance().getQuestionCount(47, 201505));
	}
}
