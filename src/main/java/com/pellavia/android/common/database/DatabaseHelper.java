/*
 * Abstract SQLiteOpenHelper for a fixed database name and version, where subclasses supply the
 * CREATE statements and the table names. On first creation every create statement runs in order,
 * and on a version change the offline cache directory is emptied. Queries use the readable
 * database, bind arguments as strings and turn each cursor row into an object through a RowMapper,
 * logging failures instead of throwing them. execute and the clear methods go through the writable
 * database.
 */
package com.pellavia.android.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.util.ArrayUtils;
import com.pellavia.android.common.util.DataCleaner;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.download.OfflineCache;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "kaozhengbao";
    public static final int DATABASE_VERSION = 4;

    protected DatabaseHelper(int version) {
        super(UniApplication.checkCreated(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createAllTables(SQLiteDatabase db) {
        LogUtils.debug(this, "create all table");
        // Statements run in the order getCreateTableSql returns them, and an exception from any of
        // them propagates out of onCreate.
        for (String sql : getCreateTableSql()) {
            LogUtils.debug(this, sql);
            db.execSQL(sql);
        }
    }

    private void dropAllTables(SQLiteDatabase db) {
        LogUtils.debug(this, "drop all table");
        for (String tableName : getTableNames()) {
            String sql = "DROP TABLE IF EXISTS " + tableName;
            LogUtils.debug(this, sql);
            db.execSQL(sql);
        }
    }

    protected abstract String[] getCreateTableSql();

    protected abstract String[] getTableNames();

    /**
     * rawQuery binds only String arguments, so each element goes through String.valueOf: 5 becomes
     * "5" and a null element becomes "null". A null or empty array gives null, which means no bind
     * arguments.
     */
    private String[] toStringArray(Object[] objArray) {
        if (!ArrayUtils.isEmpty(objArray)) {
            String[] strArray = new String[objArray.length];
            for (int i = 0; i < strArray.length; i++) {
                strArray[i] = String.valueOf(objArray[i]);
            }
            return strArray;
        }
        return null;
    }

    public static final String SECRET = "secret";

    /**
     * Removes the rows of each table named by getTableNames with one DELETE per table, and the
     * tables themselves remain.
     */
    public void clearAllTables() {
        for (String table : getTableNames()) {
            clearTable(table);
        }
    }

    public void clearTable(String table) {
        execute("DELETE FROM " + table, new Object[0]);
    }

    /**
     * 在SQLite数据库第一次被创建时调用
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        createAllTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the offline cache directory is emptied here, and the tables keep their current
        // structure and rows.
        DataCleaner.clearDirectory(OfflineCache.getInstance().getFile());
    }

    private void alterSubjectTable(SQLiteDatabase db) {
        Log.d("onUpgrade：", "ALTER TABLE subject ADD pack_create_time TIMESTAMP, need_update INT");
        db.execSQL("ALTER TABLE subject ADD pack_create_time TIMESTAMP ");
        db.execSQL("ALTER TABLE subject ADD need_update INT ");
        db.execSQL("replace INTO subject VALUES (1, '证券市场基础知识', 'http://m.packs.example/pack/trident_1.zip', '289744.0',1,0,0)");
        db.execSQL("replace INTO subject VALUES (2, '证券交易', 'http://m.packs.example/pack/trident_2.zip', '572416.0',0,0,0)");
        db.execSQL("replace INTO subject VALUES (3, '证券发行与承销', 'http://m.packs.example/pack/trident_3.zip', '655360.0',0,0,0)");
        db.execSQL("replace INTO subject VALUES (4, '证券投资分析', 'http://m.packs.example/pack/trident_4.zip', '711680.0',0,0,0) ");
        db.execSQL("replace INTO subject VALUES (5, '证券投资基金', 'http://m.packs.example/pack/trident_5.zip', '827392.0',0,0,0) ");
    }

    /**
     * Any exception from the query or from a mapper is logged and ends the loop, so the caller
     * gets the rows mapped so far rather than an error. An empty list can mean either no rows or
     * an immediate failure.
     */
    public <T> List<T> query(String sql, RowMapper<T> rowCallbackHandler, Object[] args) {
        List<T> resultList = new ArrayList<T>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        T result = null;
        try {
            cursor = db.rawQuery(sql, toStringArray(args));
            while (cursor.moveToNext()) {
                result = rowCallbackHandler.mapRow(cursor);
                resultList.add(result);
            }
        } catch (Exception e) {
            LogUtils.logException(this, "Fail to query row", e);
        } finally {
            // Closing in finally releases the cursor whether mapping succeeded or not.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return resultList;
    }

    /**
     * Maps only the first row and ignores the rest. It returns null for no rows, for a failed
     * query or for a mapper exception, so callers cannot tell these cases apart. The inner catch
     * logs mapping failures separately from query failures.
     */
    public <T> T queryForObject(String sql, RowMapper<T> rowCallbackHandler, Object[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        T result = null;
        try {
            cursor = db.rawQuery(sql, toStringArray(args));
            if (cursor.moveToFirst()) {
                try {
                    result = rowCallbackHandler.mapRow(cursor);
                } catch (Exception e) {
                    LogUtils.logException(this, "Fail to map row", e);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(this, "Fail to query row", e);
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }

    /**
     * Unlike the query methods, this catches nothing, so a failing statement throws to the caller,
     * and the arguments go to execSQL as objects.
     */
    public void execute(String sql, Object[] args) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, args);
    }

}
