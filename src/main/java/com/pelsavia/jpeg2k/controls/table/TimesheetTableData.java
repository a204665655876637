package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class holds the data for a Timesheet.
 *
 * Each row holds one task summary and an array of resource hour cells,
 * one cell per date column. If a cell is null then the task has no
 * resource hours for that date.
 */
public class TimesheetTableData extends BaseTimesheetDataModel {

    // Whether the Timesheet is daily
    private boolean m_isDailyFlag = false;

    // The status code of the timesheet
    private String m_timesheetStatusCode;

    // List holding the task summary of each row in the Timesheet
    private List<IDrTaskSummary> m_taskInfoList;

    // The resource hour cells of each row, one per date
    private List<RsrcHourTaskInfo[]> m_rsrcHourValues;

    // The Timesheet's detail
    private IDrTimesheetDetail m_timesheetDetail;

    // The default column definition
    private TaskTableColumnDef m_taskTableColumnDef =
            TaskTableColumnDef.getTimesheetViewTableColumnDef();

    /**
     * Cells per row: the day count of the period for a daily timesheet, 1 for a weekly one.
     */
    private int m_dateCount;
    private String[] m_dayTotals;

    /**
     * Starts with zero rows and zero dates, so the count getters return 0 until
     * reserveTimesheetCells is called.
     */
    public TimesheetTableData() {
        // Start with no cells
        clearTimesheetCells();
    }

    /**
     * Allocates memory for the subsequent queries of the rows and columns
     * @param timesheetRows     number of total timesheet rows
     * @param loadPeriod        number of days in an initial load period
     * @param timesheetColumns  number of total timesheet columns
     */
    synchronized void reserveTimesheetCells(int timesheetRows, int loadPeriod,
                                            int timesheetColumns) {
        // Populate the rows with NULL initially. Caller should reset the
        // array later
        m_dateCount = loadPeriod;
        // Both lists are rebuilt together and must stay the same length, because row i of one
        // belongs to row i of the other.
        m_rsrcHourValues = new ArrayList<RsrcHourTaskInfo[]>(timesheetRows);
        m_taskInfoList = new ArrayList<IDrTaskSummary>(timesheetRows);

        // Every row gets its own array of m_dateCount cells, all null until setRsrcHourValue fills
        // them.
        for (int i = 0; i < timesheetRows; i++) {
            // one row of m_dateCount cells
            m_rsrcHourValues.add(i, new RsrcHourTaskInfo[m_dateCount]);
            // Padding with null makes the size equal timesheetRows, so setTaskInfoValue can use
            // List.set, which throws for an index at or past the size.
            m_taskInfoList.add(null);
        }
    }

    /**
     * Removes all rows and dates
     */
    synchronized void clearTimesheetCells() {
        m_dateCount = 0;
        m_rsrcHourValues = new ArrayList<RsrcHourTaskInfo[]>(0);
        m_taskInfoList = new ArrayList<IDrTaskSummary>(0);
    }

    /**
     * Returns the number of tasks in the timesheet
     */
    public synchronized int getTaskCount() {
        return m_taskInfoList.size();
    }

    /**
     * Returns the TaskFieldInfo for the given task and field
     */
    public synchronized Object getTaskInfoValue(int rowPos, int col) {
        return new TaskFieldInfo(m_taskTableColumnDef,
                                 m_taskTableColumnDef.getColumnInfo(col).getTaskDataExtractor(),
                                 m_taskInfoList.get(rowPos));
    }

    /**
     * Returns the RsrcHourTaskInfo for the given date and task
     */
    public synchronized RsrcHourTaskInfo getRsrcHourValue(int col, int row) {
        // Return the RsrcHourTaskInfo or an empty one if it's NULL
        RsrcHourTaskInfo rsrcHourInfo = m_rsrcHourValues.get(row)[col];

        // An empty cell yields a new RsrcHourTaskInfo with a null detail. It is not stored, so
        // each call returns a different object.
        if (rsrcHourInfo == null) {
            rsrcHourInfo =
                    new RsrcHourTaskInfo(null, m_taskInfoList.get(row), m_timesheetDetail);
        }

        return rsrcHourInfo;
    }

    /**
     * Returns the day total for the given column
     */
    public synchronized String getDayTotal(int col) {
        return m_dayTotals[col];
    }

    /**
     * Sets the resource hour value for the given row and column
     */
    void setRsrcHourValue(int row, int col, RsrcHourTaskInfo rsrcHourInfo) {
        // Takes row before col, the reverse of getRsrcHourValue. The row's array must already
        // exist.
        m_rsrcHourValues.get(row)[col] = rsrcHourInfo;
    }

    /**
     * Indicates whether or not the given Timesheet is editable
     */
    public boolean isTimesheetEditable() {
        // Editable if no approval level is set or the timesheet is active or rejected
        String strStatusCode = getStatusCode();
        // An approval level of -1 makes every status editable. Otherwise only the active and
        // rejected codes are, so the status code must be set first.
        return (ApplicationContext.JPegApplet.getAppPrefer().
                getTsApprovalLevel() == -1 ||
                strStatusCode.equals("TS_Active") ||
                strStatusCode.equals("TS_Reject"));
    }

    /**
     * Returns the number of columns in this table
     */
    public int getDateCount() {
        return m_dateCount;
    }

    /**
     * Sets the task info value for the given row and column
     */
    void setTaskInfoValue(int row,
                          IDrTaskSummary taskInfo) {
        m_taskInfoList.set(row, taskInfo);
    }

    /**
     * Returns the starting date of this Timesheet
     */
    public Date getStartDate() {
        // Requires setTimesheetDetail to have been called. A table built from a null detail has
        // none.
        return m_timesheetDetail.getStart();
    }

    /**
     * Returns the ending date of this Timesheet
     */
    
    public Date getEndDate() {
        return m_timesheetDetail.getEnd();
    }

    /**
     * The method sets the user entered new rsrc hours value into the table and the
     * database
     *
     * @param sNewRsrcHoursValue The new resource hours value
     * @param col                The column to change
     * @param row                The row to change
     */
    public boolean updateRsrcHourValue(String sNewRsrcHoursValue, int col, int row) {

        // Convert the column index to a date.
        Date date;

        // Daily columns are counted from the start date, the single weekly column from the end
        // date.
        if (m_isDailyFlag) {
            date = JPegUtil.getERDateForColumn(getStartDate(), col).getTime();
        } else {// weekly
            date = JPegUtil.getERDateForColumn(getEndDate(), col).getTime();
        }

        int tsId = getRsrcHourValue(col, row).getTimesheetDetail().getTsId();

        int taskRsrcId = getRsrcHourValue(col, row).getTaskSummary().getTaskRsrcId();
        int nonworkTypeId = getRsrcHourValue(col, row).getTaskSummary().getNonworkTypeId();
        // -99 marks a regular (non-overhead) task
        boolean isTaskNonwork = (nonworkTypeId != -99);

        // resource id is overhead id or actualtaskrsrcid
        int taskId = (isTaskNonwork ? nonworkTypeId : taskRsrcId);
        // The cell is replaced with the detail read back from the data source. If no detail
        // matches the date, or the lookup fails, the cell gets a null detail. The method always
        // returns true.
        IDrRsrcHourDetail rsrcHourDetail = getRsrcHourDetail(isTaskNonwork, tsId, date, taskId);

        // Update this rsrchour and taskinfo in the model
        setRsrcHourValue(row, col, new RsrcHourTaskInfo(rsrcHourDetail, m_taskInfoList.get(row),
                                                        m_timesheetDetail));
        // Return true to indicate success
        return true;
    }

    /**
     * Returns the first detail whose work date equals the given date. Date.equals compares
     * milliseconds, so the time of day must match too. Returns null on no match, and also after a
     * DataSourceException has been reported.
     */
    private IDrRsrcHourDetail getRsrcHourDetail(boolean isOvhd, int tsId, Date date, int rsrcId) {
        TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
        try {
            List list = dataSource.getRsrcHourDetails(isOvhd, tsId, rsrcId);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                IDrRsrcHourDetail rsrcHour = (IDrRsrcHourDetail)it.next();
                if (rsrcHour.getWorkDate().equals(date)) {
                    return rsrcHour;
                }
            }
            return null;

        } catch (DataSourceException e) {
            ApplicationContext.HandleException(e);
            return null;
        }
    }

    /**
     * Returns the number of columns in the task table
     */
    public int getTaskInfoColumnCount() {
        // Account for the task name column
        return 1 + m_taskTableColumnDef.getColumnCount();
    }

    /**
     * Returns the class corresponding to the give column
     */
    public Class getTaskInfoColumnClass(int colPos) {
        // Indexes below the task column count map to TaskFieldInfo, and every later index to
        // RsrcHourTaskInfo.
        if (colPos < getTaskInfoColumnCount()) {
            return TaskFieldInfo.class;
        } else {
            return RsrcHourTaskInfo.class;
        }
    }

    /**
     * Returns the name of the requested column
     */
    public String getTaskInfoColumnName(int col) {
        try {
            // Any failure is logged and gives an empty header rather than propagating to the
            // table.
            return m_taskTableColumnDef.getColumnName(col);
        } catch (Exception e) {
            ApplicationContext.showDebugMessage(
                    "Error getting column header for task info table, column " + col);
            return "";
        }
    }

    /**
     * Returns the String code of this instance
     */
    private final String getStatusCode() {
        return m_timesheetStatusCode;
    }

    /**
     * Set the String code of this instance
     */
    public final synchronized void setStatusCode(String timesheetStatusCode) {
        m_timesheetStatusCode = timesheetStatusCode;
    }

    /**
     * Returns whether the given timesheet is daily or not
     */
    public final boolean isTimesheetDaily() {
        return m_isDailyFlag;
    }

    /**
     * Set whether the given timesheet is daily or not
     */
    public final void setDailyFlag(boolean isDaily) {
        m_isDailyFlag = isDaily;
    }

    /**
     * Insert a new task with the given resource hours
     */
    public void addTask(IDrTaskSummary taskSummary, List<IDrRsrcHourDetail> rsrcHourList) {
        // Loop through all the fields in this displayed table and get the values for the new task + rsrcHours
        Object[] colValues = new Object[getTaskInfoColumnCount()];
        // The arrays are built outside the lock. Only the append below is synchronized, so both
        // lists grow together.
        RsrcHourTaskInfo[] rsrcHours = new RsrcHourTaskInfo[getDateCount()];

        for (int i = 0; i < m_taskTableColumnDef.getColumnCount(); i++) {
            colValues[i] = m_taskTableColumnDef.getColumnInfo(i).getColumnData(taskSummary);
        }

        for (IDrRsrcHourDetail rsrcHourDetail : rsrcHourList) {
            // The index is the day offset from the start date, so a work date three days after the
            // start lands in cell 3. An offset outside 0 to getDateCount()-1 throws. A later
            // detail for the same day overwrites an earlier one.
            rsrcHours[JPegUtil.calcDateDifferenceInDays(getStartDate(), rsrcHourDetail.getWorkDate())] =
                    new RsrcHourTaskInfo(rsrcHourDetail, taskSummary, m_timesheetDetail);
        }
        // Append these arrays into the data structures
        synchronized (this) {
            m_taskInfoList.add(taskSummary);
            m_rsrcHourValues.add(rsrcHours);
        }
    }

    /**
     * Returns the first row whose task rsrc id, or nonwork type id when isNonwork is set, equals
     * rsrcId, or -1 if no row matches.
     */
    private int findTaskIndexFromTaskId(int rsrcId, boolean isNonwork) {
        // Search through the list of rows to find the one that needs to be deleted
        for (int i = 0; i < m_taskInfoList.size(); i++) {
            if (!isNonwork && m_taskInfoList.get(i).getTaskRsrcId() == rsrcId) {
                return i;
            } else if (isNonwork && m_taskInfoList.get(i).getNonworkTypeId() == rsrcId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Remove the task corresponding to the given resource id
     * @param isNonwork whether the id is a nonwork type id
     */
    public void removeTask(int rsrcId, boolean isNonwork) {
        // An unknown id is a no-op. When a row is removed, the rows after it shift up by one.
        int deleteIdx = findTaskIndexFromTaskId(rsrcId, isNonwork);
        // Delete the corresponding elements from the two lists
        if (deleteIdx < 0) {
            return;
        }

        synchronized (this) {
            m_rsrcHourValues.remove(deleteIdx);
            m_taskInfoList.remove(deleteIdx);
        }
    }

    /**
     * Sets the timesheet detail object associated with this TimesheetTableData
     * @param timesheetDetail   The Timesheet Detail
     */
    public final void setTimesheetDetail(IDrTimesheetDetail timesheetDetail) {
        m_timesheetDetail = timesheetDetail;
    }

    /**
     * Returns the taskSummary list
     * @return  List<IDrTaskSummary>
     */
    public List<IDrTaskSummary> getTaskSummaryList() {
        // Changes to the returned list do not affect the table. The summaries themselves are
        // shared.
        return new ArrayList<IDrTaskSummary>(m_taskInfoList); // return a copy
    }

    /**
     *  Returns internal timesheetDetail object id
     */
    public int getTimesheetId() {
        return m_timesheetDetail.getTsId();
    }

    /**
     * Reloads the whole task list from the data source after clearing its caches. The hour rows
     * are reordered to match the new task list, and a failed load leaves both empty.
     */
    public void updateTask(IDrTaskSummary taskSummaryValue) {
        try {
            TimesheetDataSource dataSource =
                    TimesheetDataSourceFactory.getTimesheetDataSource();

            dataSource.clearCaches();

            List<IDrTaskSummary> taskList =
                    dataSource.getTaskInfo(m_timesheetDetail.getTsId(), !ApplicationPreferences.getInstance()
                                           .getShowCompleteTaskRsrc());
            List<RsrcHourTaskInfo[]> hourList = new ArrayList<RsrcHourTaskInfo[]>(taskList.size());
            synchronized (this) {
                for (IDrTaskSummary task : taskList) {
                    boolean isNonwork = (task.getNonworkTypeId() != -99);
                    int idx = findTaskIndexFromTaskId(
                            isNonwork ? task.getNonworkTypeId() : task.getTaskRsrcId(), isNonwork);
                    hourList.add(idx < 0 ? new RsrcHourTaskInfo[m_dateCount] : m_rsrcHourValues.get(idx));
                }
                m_taskInfoList = taskList;
                m_rsrcHourValues = hourList;
            }
        } catch (DataSourceException ex) {
            ex.printStackTrace();
            synchronized (this) {
                m_taskInfoList = new ArrayList<IDrTaskSummary>();
                m_rsrcHourValues = new ArrayList<RsrcHourTaskInfo[]>();
            }
        }
    }

    /**
     * The column definition is re-read before notifying, so listeners see the new columns.
     */
    @Override
    public void notifyColumnsChanged() {
        // Check which columns to display
        m_taskTableColumnDef =
                TaskTableColumnDef.getTimesheetViewTableColumnDef();

        super.notifyColumnsChanged();
    }

}
