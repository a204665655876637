/*
 * Carries the set of preference property names that changed, so one notification can cover several
 * settings at once. The String constants are the names that can go into that set. Receivers call
 * getChangedProperties and check it against these constants.
 */
package com.pelsavia.jpeg2k;

import java.util.Collection;
import java.util.HashSet;

/**
 * Application Preference change event.
 */
public class ApplicationPreferencesChangeEvent {
    public static final String SCHEDULEDAY_COLOR  = "SCHEDULEDAY_COLOR";
    public static final String NONWORK_COLOR      = "NONWORK_COLOR";
    public static final String CURRENTDAY_COLOR   = "CURRENTDAY_COLOR";
    public static final String WARNINGTEXT_COLOR  = "WARNINGTEXT_COLOR";
    public static final String READONLY_COLOR     = "READONLY_COLOR";
    public static final String DATE_FORMAT        = "DATE_FORMAT";
    public static final String TIME_UNIT_FORMAT   = "TIME_UNIT_FORMAT";
    public static final String TIME_PERIOD_FORMAT = "TIME_PERIOD_FORMAT";
    public static final String USER_SETUP_FORMAT  = "USER_SETUP_FORMAT";
    public static final String STARTUP_WINDOW     = "STARTUP_WINDOW";
    public static final String ACTIVITY_TIMEFRAME = "ACTIVITY_TIMEFRAME";
    public static final String COLORS_FORMAT      = "COLORS_FORMAT";
    public static final String DISPLAY_TOOLTIPS   = "DISPLAY_TOOLTIPS";
    public static final String SHOW_COMPLETE_TASKRSRC = "SHOW_COMPLETE_TASKRSRC";
    public static final String COLUMN_WIDTHS      = "COLUMN_WIDTHS";
    
    /**
     * The string values of these three constants differ from their constant names. Listeners
     * should compare against the constants rather than against a literal copy of the name.
     */
    public static final String TIMESHEET_COLUMS     = "TIMESHEET_VIEW_COLUMNS";
    public static final String ACTIVITY_COLUMS      = "ACTIVITY_VIEW_COLUMNS";
    public static final String STEPS_COLUMS         = "STEPS_COLUMNS";

    /**
     * The names of the changed properties.
     */
    private Collection<String> m_propertyNames;

    /**
     * Creates an <code>ApplicationPreferencesChangeEvent</code>.
     *
     * @param propertyNames The Collection of String names of the changed
     *  properties.
     */
    public ApplicationPreferencesChangeEvent(Collection<String> propertyNames) {
        // Stores the caller's collection itself, not a copy. Later changes the caller makes to it
        // show up in getChangedProperties.
        m_propertyNames = propertyNames;
    }

    /**
     * Creates an <code>ApplicationPreferencesChangeEvent</code> for a
     * single property.
     *
     * @param propertyName  The name of the changed property
     */
    public ApplicationPreferencesChangeEvent(String propertyName) {
        // Builds a one-element HashSet. Passing the same name twice is not possible here, and a
        // null name is stored as a null element.
        m_propertyNames = new HashSet<String>();
        m_propertyNames.add(propertyName);
    }

    /**
     * Returns the stored collection directly, so a receiver that modifies it changes the event for
     * every other listener too.
     */
    public final Collection<String> getChangedProperties() {
        return m_propertyNames;
    }
    
    
}
