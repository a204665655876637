/*
 * Holds the data for a timesheet report: task rows, column definitions and hour entries per row
 * and day, and answers the report writer's queries. Values from the environment, including the
 * current timesheet, come from a TimesheetReportDataParams, so another implementation can be
 * passed in. Hour entries are stored in a map keyed by a row id and a day offset from the current
 * timesheet period's start, and getRsrcHourDetail derives the same key from a task row so the two
 * stay in step. Footer timestamp formatting is shared with TaskReportData.
 */
package com.pelsavia.jpeg2k.support.report;

import com.pelsavia.jpeg2k.CurrentTimesheetData;
import com.pelsavia.jpeg2k.controls.table.TaskInfoColumnInfo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.RsrcHourMapKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimesheetReportData
{
    public static interface TimesheetReportDataParams
    {
        String getUserName();
        Date getServerDate();
        long getCompletedDayCount();
        long getNotStartedDayCount();
        String getColumnTitle(int columnId);
        String getFooterTimesheetsRawString();
        String getFooterCopyRawString();
        String getFooterTimestampFormatString();
        CurrentTimesheetData getCurrentTimesheetData();
    }
    
    public static class ProductionTimesheetReportDataParams implements TimesheetReportDataParams
    {
        public String getUserName()
        {
            return ApplicationContext.JPegApplet.getStrUserName();
        }
        
        public Date getServerDate()
        {
            return getCurrentServerDate();
        }
        
        public long getCompletedDayCount()
        {
            return ApplicationContext.getCurrentRsrcDetail()
                .getXferCompleteDayCnt();
        }
        
        public long getNotStartedDayCount()
        {
            return ApplicationContext.getCurrentRsrcDetail()
                .getXferNotstartDayCnt();
        }
        
        /**
         * As in the task report, any exception becomes null, but titles come from the timesheet
         * column list.
         */
        public String getColumnTitle(int columnId)
        {
            try
            {
                return ApplicationPreferences.getTSListColumnText(columnId);
            }
            catch(Exception ex)
            {
                return null;
            }
        }
        
        public String getFooterTimesheetsRawString()
        {
            return ApplicationContext.getStringLiteral(1000);
        }
        
        public String getFooterCopyRawString()
        {
            return ApplicationContext.getStringLiteral("STR_LEGAL");
        }
        
        public String getFooterTimestampFormatString()
        {
            return ApplicationContext.getStringLiteral("STR_REPORT_GEN");
        }
        
        /**
         * Only a RexException falls back to the client clock set first. Each call queries the
         * server again.
         */
        private static Date getCurrentServerDate()
        {
            Date serverDate = new Date();
            
            try
            {
                serverDate = ApplicationContext.CRex.GetServerDate();
            }
            catch(RexException e)
            {
                // Ignore and return the current client date
            }
            
            return serverDate;
        }

        public CurrentTimesheetData getCurrentTimesheetData()
        {
            return ApplicationContext.getTimesheetData();
        }
    } // static class ProductionTimesheetReportDataParams
    
    TimesheetReportDataParams m_params;

    /**
     * Keyed by (row id, day offset), and lookups rely on RsrcHourMapKey's equals and hashCode. A
     * second detail with the same key replaces the first.
     */
    private Map<RsrcHourMapKey, IDrRsrcHourDetail> m_rsrcHourDetailsMap =
        new HashMap<RsrcHourMapKey, IDrRsrcHourDetail>();
    private List<IDrTaskSummary> m_taskList = new ArrayList<IDrTaskSummary>();
    private List<TaskInfoColumnInfo> m_fieldList = new ArrayList<TaskInfoColumnInfo>();
    /**
     * Stays null until setFilterNameKey is called.
     */
    String m_filterNameKey;

    TimesheetReportData(TimesheetReportDataParams params)
    {
        m_params = params;
    }

    TimesheetReportData()
    {
        this(new ProductionTimesheetReportDataParams());
    }

    void addTaskSummary(IDrTaskSummary taskSummary)
    {
        m_taskList.add(taskSummary);
    }

    public int getTaskCount()
    {
        return m_taskList.size();
    }

    void addTaskFieldColumnInfo(TaskInfoColumnInfo fieldColumnInfo)
    {
        m_fieldList.add(fieldColumnInfo);
    }

    public int getFieldCount()
    {
        return m_fieldList.size();
    }

    public String getFieldValue(int taskIndex, int fieldIndex)
    {
        TaskInfoColumnInfo col = m_fieldList.get(fieldIndex);
        IDrTaskSummary taskSummary = m_taskList.get(taskIndex);
        return col.getTaskDataExtractor().getHtmlTaskData(taskSummary);
    }

    public String getReportUserName()
    {
        return m_params.getUserName();
    }
    
    /**
     * Read from the current timesheet data on each call, not stored in this object.
     */
    public IDrTimesheetDetail getDrTimesheetDetail()
    {
        return m_params.getCurrentTimesheetData().getCurrentTimesheetDetail();
    }
    
    public String getFieldName(int fieldIndex)
    {
        TaskInfoColumnInfo col = m_fieldList.get(fieldIndex);
        return m_params.getColumnTitle(col.getColumnTitleId());
    }

    public String getFilterNameKey()
    {
        return m_filterNameKey;
    }
    
    public void setFilterNameKey(String filterNameKey)
    {
        m_filterNameKey = filterNameKey;
    }
    
    // Verbatim the raw timesheets string pretty much
    public String getFooterTimesheetString()
    {
        return m_params.getFooterTimesheetsRawString();
    }
    // Verbatim the raw legal string pretty much
    public String getFooterCopyString()
    {
        return m_params.getFooterCopyRawString();
    }
    // Formats the given date with the given date format into the footer text
    public String getFooterTimestampString(
        String displayDateFormat, Date reportDate)
    {
        return TaskReportData.getFooterTimestampRawString(
            m_params.getFooterTimestampFormatString(),
            displayDateFormat, reportDate);
    }
    
    /**
     * The day offset counts from the start of the current timesheet period, so that period must be
     * set before details are added and must not change between adding and looking up. The row id
     * is the non-work type id when positive, otherwise the task resource id. A detail with
     * non-work type 5 and task resource 42 goes under id 5; one with non-work type 0 and task
     * resource 42 goes under id 42.
     */
    public void addRsrcHourDetail(IDrRsrcHourDetail rhd)
    {
        int dayOffset = JPegUtil.calcDateDifferenceInDays(
            m_params.getCurrentTimesheetData().getCurrentTimesheetPeriod().getStart(),
            rhd.getWorkDate());
        
        int id = (rhd.getNonworkTypeId() > 0) ?
            rhd.getNonworkTypeId() : rhd.getTaskRsrcId();
            
        m_rsrcHourDetailsMap.put(new RsrcHourMapKey(id, dayOffset), rhd);
    }
    
    /**
     * Counts distinct keys, so a detail that replaced an earlier one is counted once.
     */
    public int getRsrcHourDetailCount()
    {
        return m_rsrcHourDetailsMap.size();
    }
    
    public Date getServerDate()
    {
        return m_params.getServerDate();
    }
    
    public IDrRsrcHourDetail getRsrcHourDetail(int taskIndex, int dayIndex)
    {
        IDrTaskSummary summary = m_taskList.get(taskIndex);
        // Applies the same id rule as addRsrcHourDetail, so a row finds the details added for it.
        // dayIndex must use that method's offset.
        int id = (summary.getNonworkTypeId() > 0) ?
            summary.getNonworkTypeId() : summary.getTaskRsrcId();
        return getRsrcHourDetailById(id, dayIndex);
    }
    public IDrRsrcHourDetail getRsrcHourDetailById(int id, int dayIndex)
    {
        // Returns null when no hour detail was added for this id and day.
        return m_rsrcHourDetailsMap.get(new RsrcHourMapKey(id, dayIndex));
    }
}
