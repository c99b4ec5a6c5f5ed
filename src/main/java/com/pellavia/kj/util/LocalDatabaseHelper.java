/*
 * Manages a prebuilt SQLite file shipped as a raw resource. databaseExists probes the app's
 * databases folder, copyDatabaseFromRaw writes the resource there, and deleteDatabase removes it
 * through the Context. A constructor call must come first, because it fills the static folder path
 * that the first two methods read.
 */
package com.pellavia.kj.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.pellavia.kuaiji.jichu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalDatabaseHelper {
	
	public static String DATABASE_NAME = "kaozhengbao";
	private static String databasesDir;
	private Context context;
	
	public LocalDatabaseHelper(Context context) {
		this.context = context;
		// Static, so the most recently built helper sets the path for every instance.
		databasesDir = "/data/data/"+context.getPackageName()+"/databases/";
	}
	
	/**
	 * The read-only open is the check: a SQLiteException counts as absent, and a successful open
	 * is closed at once.
	 */
	public boolean databaseExists(){
		SQLiteDatabase db = null;
		boolean checkDB = true;
		
		try{
			String dbPath = databasesDir + DATABASE_NAME;
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e){
			e.printStackTrace();
		}
		
		if (db != null){
			db.close();
		}else{
			checkDB = false;
		}
		return checkDB; 
	}
	
	/**
	 * 复制数据库到手机指定文件夹下
	 * @throws IOException
	 */
	public void copyDatabaseFromRaw() throws IOException {
		// Overwrites any existing file. It copies in 8 KB chunks until read returns 0 or -1, and
		// the finally closes both streams even when a write fails.
		String databaseFullPath = databasesDir + DATABASE_NAME;
		File dir = new File(databasesDir);
		if (!dir.exists())// 判断文件夹是否存在，不存在就新建一个
			dir.mkdir();
		FileOutputStream os = new FileOutputStream(databaseFullPath);// 得到数据库文件的写入流
		InputStream is = context.getResources().openRawResource(R.raw.kaozhengbao);// 得到数据库文件的数据流
		byte[] buffer = new byte[8192];
		int count = 0;
		try {
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} finally {
			is.close();
			os.close();
		}
	}
	
	/**
	 * Context.deleteDatabase finds the file by name in the app's default databases folder.
	 */
	public void deleteDatabase(){
		context.deleteDatabase(DATABASE_NAME);
	}
}
