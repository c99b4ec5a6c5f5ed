/*
 * Record that is also told of updates for a given course and user.
 */
package com.pellavia.kj.dao.base;

public interface ProgressCallback extends Record {

    public void onUpdate(int courseId, int userId);

}
