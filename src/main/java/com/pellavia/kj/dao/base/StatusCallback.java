package com.pellavia.kj.dao.base;

/**
 * An interface for callback
 */
public interface StatusCallback {
    public void onStep(int version);

}
