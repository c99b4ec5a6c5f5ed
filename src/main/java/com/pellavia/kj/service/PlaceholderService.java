/*
 * A single shared Task whose execute does nothing when run.
 */
package com.pellavia.kj.service;

public class PlaceholderService extends Task {
    private static PlaceholderService instance;

    public static PlaceholderService getInstance() {
        if (instance == null) {
            instance = new PlaceholderService();
        }
        return instance;
    }

    @Override
    public void execute() {
    }
}
