/*
 * Holds the resource-hour detail, task summary and timesheet detail that together describe one
 * timesheet table row. isOverheadTask treats any non-work type id other than -99 as overhead.
 * toString shows the hour detail through JPegUtil.calcCellValue.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.support.JPegUtil;

/**
 * RsrcHourTaskInfo.java
 *
 * class that contains everything needed to describe a row in a time sheet table.
 */

public class RsrcHourTaskInfo
{

    public RsrcHourTaskInfo(
            IDrRsrcHourDetail rsrcHourDetail,
            IDrTaskSummary taskSummary,
            IDrTimesheetDetail timesheetDetail)
    {
        m_rsrcHourDetail = rsrcHourDetail;
        m_taskSummary = taskSummary;
        m_timesheetDetail = timesheetDetail;
    }

    public final IDrRsrcHourDetail getRsrcHourDetail()
    {
        return m_rsrcHourDetail;
    }

     public final IDrTaskSummary getTaskSummary()
    {
        return m_taskSummary;
    }

    public final IDrTimesheetDetail getTimesheetDetail()
    {
        return m_timesheetDetail;
    }

    public final boolean isOverheadTask()
    {
        // Throws NullPointerException if the row was built without a task summary.
        return ( getTaskSummary().getNonworkTypeId() != -99);
    }

    public String toString()
    {
        // A null hour detail means no hours exist for this cell yet, so the cell shows empty text.
        if(m_rsrcHourDetail != null) {
            return JPegUtil.calcCellValue(m_rsrcHourDetail);
        } else {
            return "";
        }
    }

    IDrRsrcHourDetail m_rsrcHourDetail;
    IDrTaskSummary m_taskSummary;
    IDrTimesheetDetail m_timesheetDetail;


}
