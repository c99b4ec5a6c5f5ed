/*
 * Pause and resume contract, separate from Worker.
 */
package com.pellavia.kj.download.worker;

/**
 * 可恢复的
 */
public interface Pausable {
    void pause();
    void resume();
}
