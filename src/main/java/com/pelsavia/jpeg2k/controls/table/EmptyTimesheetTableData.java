/*
 * Models a timesheet with no content. It reports zero tasks and zero dates, and returns null for
 * task values, hour values, images and start and end dates. It refuses edits and hour updates by
 * returning false, and the add, remove and update task methods do nothing. Only the column layout
 * is real: the task info column count and names come from the timesheet view column definition, so
 * a table built on this model still shows its headers.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Timesheet table model that has no data.  This class is used when no data model is available at the table level.
 * The view is read-only.
 */
public class EmptyTimesheetTableData extends BaseTimesheetDataModel {

    public int getTaskCount() {
        return 0;
    }


    public int getDateCount() {
        return 0;
    }


    public boolean isTaskProjectActive(Object taskObj) {
        return false;
    }


    public Object getTaskInfoValue(int taskIndex, int dataType) {

        return null;
    }


    public RsrcHourTaskInfo getRsrcHourValue(int dateIndex, int taskIndex) {
        return null;
    }


    public boolean updateRsrcHourValue(String objectId, int aDate, int dateIndex) {
        return false;
    }


    public boolean isTimesheetEditable() {
        return false;
    }


    public Date getStartDate() {
        return null;
    }


    public Date getEndDate() {
        return null;
    }


    public int getTaskInfoColumnCount() {
        // The count comes from the same timesheet view definition used for names, so headers line
        // up with a populated timesheet.
        return TaskTableColumnDef.getTimesheetViewTableColumnDef().getColumnCount();
    }


    public String getTaskInfoColumnName(int index) {
        // Any exception raised while looking up the name yields an empty header name instead of
        // propagating.
        try {
            return TaskTableColumnDef.getTimesheetViewTableColumnDef().getColumnName(index);
        } catch (Exception e) {
            return "";
        }
    }


    @Override
    public void removeTask(int rowIndex, boolean refresh) {
    }


    @Override
    public void addTask(IDrTaskSummary task, List<IDrRsrcHourDetail> details) {
    }


    public Class getTaskInfoColumnClass(int columnIdx) {
        // Every task info column reports TaskFieldInfo.
        return TaskFieldInfo.class;
    }


    public Image getTaskImage(int taskIndex) {
        return null;
    }


    public boolean isTimesheetDaily() {
        return true;
    }


    public List<IDrTaskSummary> getTaskSummaryList() {
        // A new empty list is returned on each call, so a caller adding to it does not affect
        // other callers.
        return new ArrayList<IDrTaskSummary>();
    }


    public int getTimesheetId() {
        return 0;
    }


    @Override
    public void updateTask(IDrTaskSummary task) {
    }


    public void setContainingTable(TimesheetTreeTableAdapter table) {
    }
}
