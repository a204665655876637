/*
 * Declares the operations for the current timesheet: five fire methods for timesheet events,
 * getters for the current period and detail, and a setter that supplies both together.
 */
package com.pelsavia.jpeg2k;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;

import java.util.List;

/**
 * The current timesheet used to process timesheet tasks event 
 * notification
 *
 */
public interface CurrentTimesheetData {
    public void fireTimesheetOpened(IDrTimesheetDetail timeSheetDetail);
    public void fireTimesheetClosed();
    public void fireDataRefreshed();
    public void fireActivitiesAdded(List<IDrTimesheetTask> acts);
    public void fireTimesheetSubmitted();
    public IDrTimesheetPeriod getCurrentTimesheetPeriod();
    public IDrTimesheetDetail getCurrentTimesheetDetail();
    /**
     * The period and detail are set in one call, so the getters can serve them as a pair.
     */
    void setCurrentTimesheet(IDrTimesheetPeriod timesheetPeriod, IDrTimesheetDetail timesheetDetail);
    
}
