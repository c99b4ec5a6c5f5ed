/*
 * Loads offline questions from line-delimited JSON into the offline question DAO as one
 * transaction and logs how long the import took. The file and stream overloads repeat the same
 * loop rather than one calling the other. They differ only in opening the file themselves and in
 * the log tags they use.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.dao.OfflineQuestionDao;
import com.pellavia.kj.data.OfflineQuestion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OfflineQuestionProcessor {

	
	public static void process(File f) throws Exception{
		
		// Start time for the debug timing; the time is logged only on success, because a failure
		// rethrows before reaching the log call.
		long t = System.currentTimeMillis();
		InputStream is = new FileInputStream(f);
		BufferedReader reader = null;
		OfflineQuestionDao questionDao = CourseManager.getInstance().getOfflineQuestionDao();
		try {
			questionDao.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(is));
			String json = null;
			// readLine strips line endings, so each json value is exactly one line of the file; if
			// parsing or replace throws, the catch rolls back every question already replaced in
			// this run.
			while((json = reader.readLine()) != null){
				OfflineQuestion question = JsonUtils.fromJsonStrict(json, OfflineQuestion.class);
				questionDao.replace(question);
			}
			questionDao.endTransaction(true);
		} catch (Exception e) {
			// Errors are logged, rolled back and rethrown, so the caller learns of them.
			e.printStackTrace();
			LogUtils.error(e, "OfflineQuestionProcessor");
			questionDao.endTransaction(false);
			throw e;
		} finally {
			if (reader != null) {
				// Closing the reader also closes the file stream opened above.
				reader.close();
			}
		}
		LogUtils.debug("OfflineQuestionProcessor", "cost time:"+(System.currentTimeMillis()-t));
	}
	
	/**
	 * Same import for a caller-supplied stream; the stream is closed when the reader is closed in
	 * finally.
	 */
	public static void process(InputStream is) throws Exception{
		
		long t = System.currentTimeMillis();
		BufferedReader reader = null;
		OfflineQuestionDao questionDao = CourseManager.getInstance().getOfflineQuestionDao();
		try {
			questionDao.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(is));
			String json = null;
			while((json = reader.readLine()) != null){
				OfflineQuestion question = JsonUtils.fromJsonStrict(json, OfflineQuestion.class);
				questionDao.replace(question);
			}
			questionDao.endTransaction(true);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the file overload, errors here are logged under the full class name.
			LogUtils.logError(OfflineQuestionProcessor.class.getName(), e);
			questionDao.endTransaction(false);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		LogUtils.debug(OfflineQuestionProcessor.class.getName(), "cost time:"+(System.currentTimeMillis()-t));
	}
	
}
