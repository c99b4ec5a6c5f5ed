/*
 * Starts a background worker and reports whether it is still running.
 */
package com.pellavia.kj.offline.process;

public interface TaskWorker {
    boolean isRunning();
    void execute();
}
