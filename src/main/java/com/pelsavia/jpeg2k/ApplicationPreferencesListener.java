package com.pelsavia.jpeg2k;

/**
 * Implemented by any component that should be notified when
 * ApplicationPreferences properties change
 */
public interface ApplicationPreferencesListener {
    /**
     * Called when an ApplicationPreferencesChangeEvent event has been fired.
     */
    public void applicationPreferencesChanged(
            ApplicationPreferencesChangeEvent event);
}
