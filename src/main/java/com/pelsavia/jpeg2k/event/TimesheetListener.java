package com.pelsavia.jpeg2k.event;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;

/**
 * This interface can be used by classes that need to listen for
 * timesheet related events.
 */
public interface TimesheetListener extends ActivityListChangeListener
{
   /**
    * Implementers also receive every activity list change through the inherited methods.
    */
   public void timesheetOpened(IDrTimesheetDetail p_detail);
   public void timesheetClosed();
   public void timesheetSubmitted();
   /**
    * p_column is a column index, and true means descending order.
    */
   public void timesheetSorted(int p_column, boolean p_descending);

}
