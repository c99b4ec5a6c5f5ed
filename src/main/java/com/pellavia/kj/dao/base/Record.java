package com.pellavia.kj.dao.base;

public interface Record {
    public void reset();

    public String getTitle();

    public String getSummary();

    public int getId();
}
