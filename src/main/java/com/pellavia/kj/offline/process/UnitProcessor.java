/*
 * Imports units from line-delimited JSON through the course manager's unit table, saving each
 * parsed line with saveUnit inside one transaction. The file overload opens its own stream and
 * repeats the stream overload's loop instead of delegating to it. Its error path also prints the
 * stack trace.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.dao.UnitTable;
import com.pellavia.kj.data.Unit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UnitProcessor {

	public static void process(File f) throws Exception{
		InputStream is = new FileInputStream(f);
		BufferedReader reader = null;
		UnitTable unitDao = CourseManager.getInstance().getUnitTable();
		try {				
			unitDao.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(is));
			String json = null;
			// readLine strips line endings, so each json string is a single line of the file, and
			// a last line without a trailing newline is still read.
			while((json = reader.readLine()) != null){
				Unit unit = JsonUtils.fromJsonStrict(json, Unit.class);
				unitDao.saveUnit(unit);
			}
			// Commit happens only after every line is parsed and saved; any exception rolls back
			// all units from this file and is logged and rethrown.
			unitDao.endTransaction(true);
		} catch (Exception e) {
			LogUtils.error(e, "UnitProcessor");
			e.printStackTrace();
			unitDao.endTransaction(false);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
	
	/**
	 * Takes over the given stream: closing the reader in finally closes it too, on success and on
	 * failure.
	 */
	public static void process(InputStream is) throws Exception{
		BufferedReader reader = null;
		UnitTable unitDao = CourseManager.getInstance().getUnitTable();
		try {				
			unitDao.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(is));
			String json = null;
			while((json = reader.readLine()) != null){
				Unit unit = JsonUtils.fromJsonStrict(json, Unit.class);
				unitDao.saveUnit(unit);
			}
			unitDao.endTransaction(true);
		} catch (Exception e) {
			// Errors here are logged under the full class name, and no stack trace is printed,
			// unlike the file overload.
			LogUtils.logError(UnitProcessor.class.getName(), e);
			unitDao.endTransaction(false);
			throw e;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}
}
