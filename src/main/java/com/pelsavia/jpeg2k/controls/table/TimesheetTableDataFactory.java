package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;

/**
 * Builds table data for a timesheet. A null detail gives an empty table.
 */
public interface TimesheetTableDataFactory {

    /**
     * Returns the TimesheetTableDataModel based on the given IDrTimesheetDetail object
     * @param timesheetDetail the timesheet detail, may be null
     * @return  TimesheetTableDataModel
     */
    public TimesheetTableDataModel createTimesheetTableData(IDrTimesheetDetail timesheetDetail);

}
