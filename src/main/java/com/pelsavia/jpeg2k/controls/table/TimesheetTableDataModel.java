package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import java.util.Date;
import java.util.List;

import javax.swing.event.TreeModelListener;

/**
 * Read side of the timesheet grid. Note that getRsrcHourValue takes the column before the row.
 */
public interface TimesheetTableDataModel {

    /**
     * Returns internal timesheetDetail object id
     */
    int getTimesheetId();

    /**
     * Returns the taskSummary list
     * @return List<IDrTaskSummary>
     */
    List<IDrTaskSummary> getTaskSummaryList();

    /**
     * Returns the number of tasks in the timesheet
     */
    int getTaskCount();

    /**
     * Returns the number of columns in this table
     */
    int getDateCount();

    /**
     * Returns the TaskFieldInfo for the given task and field
     */
    Object getTaskInfoValue(int rowPos, int col);

    /**
     * Returns the RsrcHourTaskInfo for the given date and task
     */
    RsrcHourTaskInfo getRsrcHourValue(int col, int row);

    /**
     * The method sets the user entered new rsrc hours value into the table and the
     * database
     *
     * @param sNewRsrcHoursValue The new resource hours value
     * @param col                The column to change
     * @param row                The row to change
     */
    boolean updateRsrcHourValue(String sNewRsrcHoursValue, int col, int row);

    /**
     * Indicates whether or not the given Timesheet is editable
     */
    boolean isTimesheetEditable();

    /**
     * Returns the starting date of this Timesheet
     */
    Date getStartDate();

    /**
     * Returns the ending date of this Timesheet
     */
    Date getEndDate();

    /**
     * Returns the number of columns in the task table
     */
    int getTaskInfoColumnCount();

    /**
     * Returns the name of the requested column
     */
    String getTaskInfoColumnName(int col);

    /**
     * Remove the task corresponding to the given resource id
     * @param isNonwork whether the id is a nonwork type id
     */
    void removeTask(int taskId, boolean isNonwork);

    /**
     * Insert a new task with the given resource hours
     */
    void addTask(IDrTaskSummary taskSummary,
                                List<IDrRsrcHourDetail> rsrcHourList); 
    /**
     * Adds a listener for the tree events that the notify methods send.
     */
    void addTreeModelListener(TreeModelListener l);

    /**
     * Removes a listener added with addTreeModelListener.
     */
    void removeTreeModelListener(TreeModelListener l);

    /**
     * Tells the model that the row count has changed.
     */
    void notifyActivityCountChanged();
    
    /**
     * Tells the model to re-read which task columns are shown.
     */
    void notifyColumnsChanged();
    
    /**
     * Reloads task rows from the data source.
     */
    void updateTask(IDrTaskSummary taskSummaryValue);
    
    /**
     * Returns whether the timesheet is daily
     */
    boolean isTimesheetDaily();
    
    /**
     * Class of the value in the task or date column at colPos.
     */
    public Class getTaskInfoColumnClass(int colPos);
}
