/*
 * Record that is also told when an item changes for a course and user.
 */
package com.pellavia.kj.dao.base;

public interface ItemCallback extends Record {
    public void onItemUpdate(int courseId, int userId);
}
