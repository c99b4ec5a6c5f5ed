/*
 * Thin base for data-access classes: it forwards every query and statement to one DatabaseHelper
 * and controls transactions on that helper's writable database.
 */
package com.pellavia.android.common.database;

import java.util.List;

public abstract class BaseDao {

    /**
     * The no-argument constructor leaves this null, and every method below dereferences it.
     */
    private DatabaseHelper dbHelper;

    public BaseDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public BaseDao() {
    }

    /**
     * Must be paired with endTransaction on the same thread; both act on the writable database.
     */
    public void beginTransaction(){
        dbHelper.getWritableDatabase().beginTransaction();
    }

    public void deleteAll(String tableName) {
        execute("DELETE FROM " + tableName, new Object[] {});
    }

    /**
     * Only a true value marks the transaction successful, so passing false rolls back all work
     * done since beginTransaction.
     */
    public void endTransaction(boolean success){

        if(success){
            dbHelper.getWritableDatabase().setTransactionSuccessful();
        }
        dbHelper.getWritableDatabase().endTransaction();
    }

    public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... args) {
        return dbHelper.query(sql, rowMapper, args);
    }

    public <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object... args) {
        return dbHelper.queryForObject(sql, rowMapper, args);
    }

    public void execute(String sql, Object... args) {
        dbHelper.execute(sql, args);
    }

}
