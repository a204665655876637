package com.pelsavia.jpeg2k.logic;

/**
 * Holds one shared ApplicationPreferences. Callers pair loadPreferences at startup with
 * savePreferences before the user interface is disposed. clearInstance drops the reference, so the
 * next getInstance has to build a new one.
 */
public interface ApplicationPreferencesManager {

    /**
     * Reset the preferences singleton to <code>null</code> this serves to
     * allow it to be garbage collected.
     */
    void clearInstance();

    /**
     * Get the preferences singleton instance.
     *
     *
     * @return the current or if not created a new instance of the
     *   client application's preferences
     */
    ApplicationPreferences getInstance();

    /**
     * Set the preferences singleton to the passed instance <code>appPrefs</code>.
     *
     */
    void setInstance(ApplicationPreferences appPrefs);

    /**
     * Load the client preferences for the user.  This should be called
     * once on startup from the controller.
     *
     *
     */
    void loadPreferences() throws Exception;

    /**
     * Save the client preferences for the user.  This should be called
     * from the controller prior to disposing the user interface of the client.
     *
     *
     */
    void savePreferences() throws Exception;
}
