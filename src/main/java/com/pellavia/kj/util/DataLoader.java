/*
 * Imports an unpacked pack folder's units, key points and questions, in that order.
 */
package com.pellavia.kj.util;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.offline.process.KeyPointProcessor;
import com.pellavia.kj.offline.process.OfflineQuestionProcessor;
import com.pellavia.kj.offline.process.UnitProcessor;

import java.io.File;

/**
 * Imports an unpacked question pack folder (unit.json, kp.json, topic.json).
 */
public class DataLoader {

	public static void load(File dir) {
		// One try covers all three steps, so a failure skips the files after it; the error is only
		// logged and load returns normally.
		try {
			UnitProcessor.process(new File(dir, "unit.json"));
			KeyPointProcessor.process(new File(dir, "kp.json"));
			OfflineQuestionProcessor.process(new File(dir, "topic.json"));
		} catch (Exception e) {
			LogUtils.logError(DataLoader.class, e);
		}
	}
}
