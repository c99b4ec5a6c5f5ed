/*
 * Imports key points from a file or stream holding one JSON object per line, writing each parsed
 * object through the course manager's key point DAO inside one transaction. The file overload only
 * opens a stream and hands it to the stream overload, which does all the work.
 */
package com.pellavia.kj.offline.process;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.dao.KeyPointDao;
import com.pellavia.kj.data.KeyPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KeyPointProcessor {
	
	public static void process(File f) throws Exception{
		InputStream is = new FileInputStream(f);
        process(is);
	}
	
	public static void process(InputStream is) throws Exception{
		BufferedReader reader = null;
		KeyPointDao kpDao = CourseManager.getInstance().getKeyPointDao();
		try {				
			kpDao.beginTransaction();
			reader = new BufferedReader(new InputStreamReader(is));
			String json = null;
			while((json = reader.readLine()) != null){
				KeyPoint keyPoint = JsonUtils.fromJsonStrict(json, KeyPoint.class);
				kpDao.replace(keyPoint);
			}
			kpDao.endTransaction(true);
		} catch (Exception e) {
			// Any failure rolls back all key points from this input; it is logged and rethrown.
			LogUtils.error(e, "KeyPointProcessor");
			kpDao.endTransaction(false);
			throw e;
		} finally {
			if (reader != null) {
				// Closing the reader also closes the stream it wraps, so callers must not reuse
				// that stream afterwards.
				reader.close();
			}
		}
	}
}
