package com.pelsavia.jpeg2k.event;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

/**
 * This interface can be used by classes that need to listen for the current timesheet activity
 * to be changed.
 */
public interface TimesheetSelectionListener
{
   /**
    * Passes the newly selected activity as its task summary.
    */
   void activitySelected(IDrTaskSummary p_activity);
}
