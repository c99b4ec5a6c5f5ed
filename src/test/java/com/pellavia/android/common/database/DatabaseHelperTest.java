/*
 * Checks that a query against a table that does not exist returns an empty list and logs the
 * warning "Fail to query row" instead of throwing.
 */
package com.pellavia.android.common.database;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.core.SessionReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A query that fails gives no rows and leaves a warning in the log. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void aFailedQueryIsLoggedAndGivesNoRows() throws Exception {
        // Drops cached singletons so the DAO opens the database of this test's fresh application.
        SessionReset.reset();
        BaseDao dao = CourseManager.getInstance().getVipRecordDao();
        assertTrue(dao.query("SELECT * FROM no_such_table", cursor -> cursor.getString(0)).isEmpty());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.WARN && "Fail to query row".equals(log.msg)));
    }
}
