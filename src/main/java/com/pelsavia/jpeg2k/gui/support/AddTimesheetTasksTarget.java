package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;

import java.util.List;

/**
 * Code that requires a callback to supply timesheet tasks should implement this interface.
 */
public interface AddTimesheetTasksTarget {
    /**
     * Add the timesheet tasks to the list or grid.
     */
    public void addTSItemsCallback(List<IDrTimesheetTask> results);

}
