package com.pelsavia.jpeg2k.controls.table;

/**
 * Interface to wrap input from user.
 */
public interface ConfirmationEngine {
    /**
     * Present user with query and return true if response is affirmative, false otherwise.
     */
    public boolean getConfirmation(String query);
}
