/*
 * Collects the tasks and columns of a task report and answers the HTML writer's queries for header
 * titles, cell text, user name, date range and footer strings. Package code adds tasks and columns
 * first; cells are then addressed by (task index, column index) into the two lists. Values from
 * the environment go through a TaskReportDataParams, so another implementation can be passed in
 * place of the production one, which reads the application context and the server.
 */
package com.pelsavia.jpeg2k.support.report;

import com.pelsavia.jpeg2k.controls.table.TaskInfoColumnInfo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskReportData
{
    private List<IDrTaskSummary> m_taskList = new ArrayList<IDrTaskSummary>();
    private List<TaskInfoColumnInfo> m_fieldList = new ArrayList<TaskInfoColumnInfo>();
    /**
     * Every value not held in the lists is read through these params at call time. Nothing is
     * cached, so repeated calls can return different values.
     */
    TaskReportDataParams m_params;
    /**
     * Stays null until setFilterNameKey is called.
     */
    String m_filterNameKey;
    
    public static interface TaskReportDataParams
    {
        String getUserName();

        Date getServerDate();

        long getCompletedDayCount();
        long getNotStartedDayCount();

        String getColumnTitle(int columnId);

        String getFooterTimesheetsRawString();
        String getFooterCopyRawString();
        String getFooterTimestampFormatString();
    }
    
    public static class ProductionTaskReportDataParams implements TaskReportDataParams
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
         * Any exception from the preferences lookup becomes null, so getFieldName returns null for
         * that column instead of failing.
         */
        public String getColumnTitle(int columnId)
        {
            try
            {
                return ApplicationPreferences.getActListColumnText(columnId);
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
         * Starts from the client clock and replaces it with the server's date. Only a RexException
         * keeps the client time; other exceptions propagate. Each call asks the server again.
         */
        private static Date getCurrentServerDate()
        {
            Date serverDate = new Date();
            
            try
            {
                serverDate = ApplicationContext.CRex.GetServerDate();
            }
            catch (RexException exRex)
            {
                // don't panic!  Just return current client date
            }
            
            return serverDate;
        }
    } // public static class ProductionTaskReportDataParams
    
    TaskReportData(TaskReportDataParams params)
    {
        m_params = params;
    }
    TaskReportData()
    {
        this(new ProductionTaskReportDataParams());
    }
    void addTaskSummary(IDrTaskSummary taskSummary)
    {
        m_taskList.add(taskSummary);
    }
    void addTaskFieldColumnInfo(TaskInfoColumnInfo fieldColumnInfo)
    {
        m_fieldList.add(fieldColumnInfo);
    }
    public int getTaskCount()
    {
        return m_taskList.size();
    }
    public int getFieldCount()
    {
        return m_fieldList.size();
    }
    /**
     * Column order follows the order of addTaskFieldColumnInfo calls, and an index outside the
     * list throws IndexOutOfBoundsException.
     */
    public String getFieldName(int fieldIndex)
    {
        TaskInfoColumnInfo col = m_fieldList.get(fieldIndex);
        return m_params.getColumnTitle(col.getColumnTitleId());
    }
    public String getFieldValue(int taskIndex, int fieldIndex)
    {
        TaskInfoColumnInfo col = m_fieldList.get(fieldIndex);
        IDrTaskSummary taskSummary = m_taskList.get(taskIndex);
        // The column's extractor turns the task summary into HTML text for the cell, so one
        // extractor serves every row of that column.
        return col.getTaskDataExtractor().getHtmlTaskData(taskSummary);
    }

    public String getReportUserName()
    {
        return m_params.getUserName();
    }
    
    public IDrTaskRange getReportRange()
    {
        // Combines the current server date with the two day counts from params; getTaskRange
        // derives the window.
        return getTaskRange(
            m_params.getServerDate(),
            m_params.getCompletedDayCount(),
            m_params.getNotStartedDayCount());
    }

    public void setFilterNameKey(String filterNameKey)
    {
        m_filterNameKey = filterNameKey;
    }
    
    public String getFilterNameKey()
    {
        return m_filterNameKey;
    }
    
    // Verbatim the raw timesheets string pretty much
    public String getFooterTimesheetsString()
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
        return getFooterTimestampRawString(
            m_params.getFooterTimestampFormatString(),
            displayDateFormat, reportDate);
    }
    
    /**
     * The footer pattern is a MessageFormat pattern whose {0} receives the date, formatted with
     * displayDateFormat in the application locale. For example, pattern "Generated {0}" yields
     * "Generated " followed by the formatted date. Single quotes in the pattern act as
     * MessageFormat quoting.
     */
    static public String getFooterTimestampRawString(
        String footerTimestampFormat,
        String displayDateFormat, Date reportDate)
    {
        MessageFormat msgFmt = new MessageFormat("");
        msgFmt.applyPattern(footerTimestampFormat);

        SimpleDateFormat reportDateFormat = new SimpleDateFormat(
            displayDateFormat, ApplicationContext.getLocale());

        // DateFormat.format accepts a Number as milliseconds since the epoch, so the Long formats
        // the same as the Date itself. A null reportDate throws here.
        String displayDate = reportDateFormat.format(
            new Long(reportDate.getTime()));

        return msgFmt.format(new Object[] { displayDate });
    }

    /**
     * Builds two windows centred on the server time, each reaching its day count before and after,
     * and returns their envelope: the earlier start and the later end. With non-negative counts
     * the result is the server time plus or minus the larger count. For completed 7 and
     * not-started 14 the range runs 14 days either side.
     */
    private static IDrTaskRange getTaskRange(Date serverDate,
        long completedDayCount, long notStartedDayCount)
    {
        long dayLength = 86400000L; // one day, in milliseconds

        long serverTime = serverDate.getTime();

        IDrTaskRange xferNotStartRange = new DrTaskRange();
        IDrTaskRange xferCompleteRange = new DrTaskRange();
        IDrTaskRange taskRange         = new DrTaskRange();

        xferNotStartRange.setStart(new Date(serverTime
                - (notStartedDayCount * dayLength)));
        xferNotStartRange.setEnd(new Date(serverTime
                + (notStartedDayCount * dayLength)));
        xferCompleteRange.setStart(new Date(serverTime
                - (completedDayCount * dayLength)));
        xferCompleteRange.setEnd(new Date(serverTime
                + (completedDayCount * dayLength)));

        // When the starts are equal the else branch is taken, which gives the same date.
        if (xferNotStartRange.getStart().before(xferCompleteRange.getStart()))
            taskRange.setStart(xferNotStartRange.getStart());
        else
            taskRange.setStart(xferCompleteRange.getStart());

        if (xferNotStartRange.getEnd().after(xferCompleteRange.getEnd()))
            taskRange.setEnd(xferNotStartRange.getEnd());
        else
            taskRange.setEnd(xferCompleteRange.getEnd());

        return taskRange;
    }
    /**
     * In production this asks the server again, so the value can differ slightly from the date
     * getReportRange used.
     */
    public Date getServerDate()
    {
        return m_params.getServerDate();
    }
}
