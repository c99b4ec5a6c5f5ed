/*
 * Callback that turns the cursor's current row into one object of type T.
 */
package com.pellavia.android.common.database;

import android.database.Cursor;

public interface RowMapper<T> {

    public T mapRow(Cursor cursor);

}
