/*
 * Looks up a column index by name and reads that column as text or int from the cursor's current
 * row.
 */
package com.pellavia.kj.util;

import android.database.Cursor;

public class CursorUtils {
	/**
	 * getColumnIndex returns -1 for a name that is not in the result.
	 */
	public static String getStringByName(Cursor cursor, String name){
    	return cursor.getString(cursor.getColumnIndex(name));
    }
    
    public static int getIntByName(Cursor cursor, String name){
    	return cursor.getInt(cursor.getColumnIndex(name));
    }
}
