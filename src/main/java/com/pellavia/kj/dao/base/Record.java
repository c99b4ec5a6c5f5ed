/*
 * Contract for a database table: reset it, and give its create SQL, name and version.
 */
package com.pellavia.kj.dao.base;

public interface Record {
    public void reset();

    public String getCreateSql();

    public String getTableName();

    public int getVersion();
}
