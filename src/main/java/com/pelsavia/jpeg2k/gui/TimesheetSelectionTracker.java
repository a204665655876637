package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

/**
 * Tracks the currently selected task summary through a shared
 * {@link TimesheetSelectionListener} instance.
 *
 * @see    TimesheetSelectionListener
 */
public class TimesheetSelectionTracker
{
    
    //
    // Members
    //

    private static StepTableCellUpdaterSelectionListener s_timesheetSelectionListener;
    /**
     * Returns the task summary last reported to the shared selection listener.
     * The reference may be obsolete if it is kept and used later without
     * fetching it again.
     * @return  the current task summary, or null if none was selected
     */
    protected final IDrTaskSummary getCurrentTaskSummary()
    {
        // The summary comes from the shared static listener, so every tracker sees the same last
        // selection.
        return (getTableCellUpdaterSelectionListenerInstance().summary());
    }

    private static StepTableCellUpdaterSelectionListener 
        getTableCellUpdaterSelectionListenerInstance()
    {
        // Lazily created on first use; after that, all callers get the same instance.
        if (s_timesheetSelectionListener == null)
        {
            s_timesheetSelectionListener = new StepTableCellUpdaterSelectionListener();
        }
        return s_timesheetSelectionListener;
    }


    
    /**
     * A simple listener that records the selected task summary.
     */
    private static class StepTableCellUpdaterSelectionListener 
        implements TimesheetSelectionListener
    {
        
        private IDrTaskSummary m_taskSummary;
        
        /**
         * Save activity selection for retrieval later.
         * @param  activitySelected     the activity selected by the user, may be null.
         */
        public void activitySelected(final IDrTaskSummary activitySelected)
        {
            // Null is stored as is, so a cleared selection makes getCurrentTaskSummary return
            // null.
            m_taskSummary = activitySelected;
        }

        public IDrTaskSummary summary()
        {
            return m_taskSummary;
        }
    }



    public static TimesheetSelectionListener getSelectionListenerInstance()
    {
       // This is the same instance the trackers read from, so the listener handed out here must be
       // the one registered for selection events.
       return getTableCellUpdaterSelectionListenerInstance();
    }
}
