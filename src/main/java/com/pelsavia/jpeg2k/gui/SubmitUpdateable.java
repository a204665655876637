package com.pelsavia.jpeg2k.gui;

/**
 * interface for updating the timesheet submit status.
 */
public interface SubmitUpdateable
{
/**
 * Updates the timesheet submit status
 * 
 * @param strTSStatus the status
 */
    void setTimesheetStatus(String strTSStatus);
}

// end SubmitUpdateable
