package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Cursor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JTable;

/**
 * RsrcHourUpdateEngine.java
 *
 * Takes string values passed in from the table editors and calls methods in the
 * data source to create and update time sheet hours.
 */

public class RsrcHourUpdateEngine
{
    /**
     * Holds a message key rather than text; getMessage() resolves it when called. The status code
     * defaults to 0 when no data source status applies.
     */
    public static class UpdateException extends Exception
    {
        UpdateException(String messageKey)
        {
            super();
            m_msgKey = messageKey;
        }

        UpdateException(String messageKey, int statusCode)
        {
            super();
            m_msgKey = messageKey;
            m_statusCode = statusCode;
        }

        public String getMessageKey()
        {
            return m_msgKey;
        }

        public String getMessage()
        {
            return ApplicationContext.getStringLiteral(getMessageKey());
        }

        public int getStatusCode()
        {
            return m_statusCode;
        }

        public void setStatusCode(int code)
        {
            m_statusCode = code;
        }

        private String m_msgKey;

        private int m_statusCode = 0;
    }

    /** message key for validation errors */
    private static final String CELL_VALUE_TOO_LARGE = "MSG_INVALID_HOURS";

    /** message key for validation errors */
    private static final String CELL_VALUE_INVALID = "MSG_INVALID_VALUE";

    /** message key for validation errors */
    private static final String CELL_VALUE_NO_OT = "MSG_NO_OVERTIME";


    private static final String MSG_NOT_INPROGRESS = "MSG_NOT_INPROGRESS";
    private static final String MSG_NOT_COMPLETED = "MSG_NOT_COMPLETED";
    private static final String MSG_NOT_AFTERFINISH = "MSG_NOT_AFTERFINISH";
    private static final String MSG_NOT_BEFORESTART = "MSG_NOT_BEFORESTART";

    /**
     * Constructor
     * @param confirmationEngine A confirmation engine for getting user confirmations when needed.
     */
    public RsrcHourUpdateEngine(ConfirmationEngine confirmationEngine)
    {
        m_confirmationEngine = confirmationEngine;
    }

    /**
     * Sets the table that gets the focus back after a confirmation.
     * @param table JTable to set
     */
    public void setTable(JTable table)
    {
        m_table = table;
    }

    /**
     * Parses a string to no more than two time sheet hour numbers.
     * Throws exceptions for invalid input.
     * @param dataString A string that contains regular and overtime hours in the correct format
     * @return            double Array containing the parsed hours
     * @throws UpdateException  Thrown for any invalid hour string.
     */
    private double[] getValidHours(String dataString)
        throws UpdateException
    {
        double[] hours;
        // First parse the string to absolute limits
        try {
            // Surrounding whitespace is trimmed before parsing. Any format error is reported as an
            // invalid value.
            hours = JPegUtil.parseRsrcHourCell(dataString.trim());
        } catch (NumberFormatException ex) {
            throw new UpdateException(CELL_VALUE_INVALID);
        }

        // overtime hours are only allowed if the current resource has overtime enabled
        if (!ApplicationContext.getCurrentRsrcDetail().getOtFlag()) {
            // Overtime is rejected only when the resource has no overtime flag and a nonzero
            // overtime value was entered. An explicit zero overtime is accepted.
            if (hours.length > 1 && hours[1] != 0) {
                throw new UpdateException(CELL_VALUE_NO_OT);
            }
        }

        // Next check the business constraints (like max value for regular, etc.)
        if (!JPegUtil.validTSContraints(hours)) {
            throw new UpdateException(CELL_VALUE_TOO_LARGE);
        }

        return hours;
    }


    /**
     * Sets a resource hour task total cell to a new value.
     * Changes the task status to In Progress if needed and confirmed by the user.
     *
     * Also calculates the correct date for the resource hours, based on the timesheet period (daily or
     * period timesheet).
     *
     * @param dataString      String of hours to parse
     * @param taskInfo        RsrcHourTaskInfo for the cell we are editing.  If the resource hours already
     *                        exist, this method will execute an update; if not, it will create new resource hours
     *                        for this cell.
     * @param activeColumn    Column of the cell, used to determine the date of the resource hours.
     * @return    IDTaskSummary, the task summary after any changes.  Null if nothing had to be done
     *            or a data source error occurred.
     * @throws UpdateException    exception that is set from the function including status information.
     */
    public IDrTaskSummary updateRsrcHourValue(
        String dataString,
        RsrcHourTaskInfo taskInfo,
        int activeColumn)
        throws UpdateException
    {
        IDrTaskSummary changedTask = null;

        // First validate entered hours.
        double[] hours = getValidHours(dataString);

        IDrRsrcHourDetail rsrcHourDetail = taskInfo.getRsrcHourDetail();
        IDrTaskSummary taskSummary = taskInfo.getTaskSummary();

        // If the user enters 0,0 and no record exists, we don't need to do anything
        if (hours[0] == 0 && hours[1] == 0 && rsrcHourDetail == null) {
            return changedTask;
        }

        try {
            TimesheetDataSource tds = TimesheetDataSourceFactory.getTimesheetDataSource();

            changedTask = taskSummary;
            // The start prompt comes first so that a task the user agrees to start is already In
            // Progress when validateTaskStatusConstraints runs below. If the user declines, a
            // not-started task can still be rejected there.
            if (
                checkNeedToStartActivity(hours, taskInfo) && askUserIfStartActivity()) {
                ApplicationContext.JPegApplet.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    // update task status to in progress
                    int tsId = taskInfo.getTimesheetDetail().getTsId();
                    taskSummary = updateTaskStatus(taskInfo.getTaskSummary(), tsId);
                    if (taskSummary == null) {
                        return null;
                    }
                    changedTask = taskSummary;
                    // The re-fetched summary is given the original task resource id.
                    changedTask.setTaskRsrcId(taskInfo.getTaskSummary().getTaskRsrcId());
                } finally {
                    // The cursor is reset in finally so a failed status change does not leave the
                    // wait cursor showing.
                    ApplicationContext.JPegApplet.setCursor(
                        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            // flush focus back to the table after popping up dialog.
            m_table.requestFocusInWindow();

            // determine the date of the resource hour detail.
            IDrTimesheetDetail timesheetDetail = taskInfo.getTimesheetDetail();
            final Date resourceHourDate;
            {
                // A daily timesheet counts columns from its start date and a period timesheet from
                // its end date.
                Date dataDate = timesheetDetail.getDailyFlag() ? timesheetDetail.getStart() : timesheetDetail.getEnd();
                resourceHourDate = JPegUtil.getERDateForColumn(dataDate, activeColumn).getTime();
            }

            if (rsrcHourDetail == null) {
                // create a new resource hour
                rsrcHourDetail = new DrRsrcHourDetail();

                rsrcHourDetail.setNonworkTypeId(taskSummary.getNonworkTypeId());
                rsrcHourDetail.setProjId(taskSummary.getProjId());
                rsrcHourDetail.setRsrcHrId(-99);
                rsrcHourDetail.setRsrcId(ApplicationContext.getCurrentRsrcDetail().getRsrcId());

                // Only a normal task (non-work type -99) carries a task resource id; an overhead
                // row gets -99.
                rsrcHourDetail.setTaskRsrcId(taskSummary.getNonworkTypeId() == -99 ?
                        taskSummary.getTaskRsrcId() : -99);

                rsrcHourDetail.setTaskTsFlag(false);
                rsrcHourDetail.setTsId(ApplicationContext.getTimesheetData().
                        getCurrentTimesheetPeriod().getTsId());

                rsrcHourDetail.setWorkDate(resourceHourDate);
            }

            // show a wait cursor at this point
            ApplicationContext.JPegApplet.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Validation runs for both new and existing records before anything is written. The
            // first failing rule throws an exception and skips the update.
            try {
                // do all the validation
                // Throws exceptions if something is wrong.
                validateTaskStatusConstraints(taskSummary);
                // Do the pre / post date check

                validatePrePostDates(taskSummary, taskInfo.getTimesheetDetail(),
                    resourceHourDate);

                // hours[0] is regular time and hours[1] is overtime.
                IDrStatus status = tds.updateRsrcHour(rsrcHourDetail, hours[0], hours[1]);
                if (!status.getSuccess()) {
                    throw new UpdateException(getMessageKeyForStatus(status),
                        status.getStatusCode());
                }
            } finally {
                ApplicationContext.JPegApplet.setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        } catch (DataSourceException ex) {
            ApplicationContext.showDebugMessage("Error updating resource hours: " + ex.toString());
            ApplicationContext.HandleException(ex);
            return null;
        }
        return changedTask;
    }

    /**
     * Convert a rsrc hour exception value to a message string.
     * @param status the status object to convert
     * @return the message string
     */
    private static String getMessageKeyForStatus(IDrStatus status)
    {
        // Codes 21 and 23 share one message key. Unmapped codes return an empty key, but the
        // status code still travels in the exception.
        String result = "";
        switch (status.getStatusCode()) {
            case StaticTypes.DBA_FAILURE:
                result = "ERR_DBA_GENERAL_ERROR_REFRESH";
                break;
            case StaticTypes.DBA_TOTAL_REG_HOURS_NEGATIVE:
                result = "ERR_DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE";
                break;
            case StaticTypes.DBA_TOTAL_OT_HOURS_NEGATIVE:
                result = "ERR_DBA_TOTAL_OT_HOURS_NEGATIVE";
                break;
            case StaticTypes.DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE:
                result = "ERR_DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE";
                break;
            default:
                ApplicationContext.showDebugMessage("RsrcHourCellEditor.getMessageForStatus: " +
                        "Fell through switch statement");
        }
        return result;
    }

    /**
     * Check the start activity rule.
     * Return TRUE if the following constraints are met:
     *      1. Currently adding new resource hours
     *      2. The task status is not started
     *      3. The currently active resource is the same as the target task's resource
     * @param resourceHours    Actual values being entered.  We need to check to see that at
     *                        least one hour is actually getting logged.
     *
     * @param taskInfo        The taskInfo currently being modified.
     * @return TRUE if the user needs to be prompted to confirm starting the activity.
     */
    private static boolean checkNeedToStartActivity(
        double[] resourceHours,
        RsrcHourTaskInfo taskInfo
    )
    {
        // Used only as a flag: it is set to 1 as soon as any entered value is nonzero.
        int sum = 0;
        for(double resourceHour : resourceHours) {
            if (resourceHour != 0) {
                sum = 1;
                break;
            }
        }
        // The prompt only applies when a new record logs real hours on a not-started task assigned
        // to the current resource.
        if (sum != 0 && taskInfo.getRsrcHourDetail() == null) {
            String pegStatus = StaticTypes.getPegStatusCode(
                    taskInfo.getTaskSummary().getStatusCode(),
                    taskInfo.getTaskSummary().getReviewType());

            boolean sameRsrc = (ApplicationContext.getCurrentRsrcDetail().getRsrcId() ==
                taskInfo.getTaskSummary().getRsrcId());

            return (pegStatus.equals("PS_NotStart") && sameRsrc);
        }
        return false;
    }


    /**
     * Ask the user if they want to change the task status of the task to In Progress.
     * @return TRUE if the user wants to change the status (they clicked the Yes button)
     */
    private boolean askUserIfStartActivity()
    {
        String message = ApplicationContext.getStringLiteral("MSG_STATUS_INPROGRESS");
        return m_confirmationEngine.getConfirmation(message);
    }

    /**
     * Changes the task status to In Progress.
     * @param taskSummary Task to change
     * @param currentTsId Id of the timesheet we are changing.
     * @return IDrTaskSummary for the changed task summary.
     * @throws UpdateException Any errors are passed up to be handled by the caller.
     */
    private IDrTaskSummary updateTaskStatus(IDrTaskSummary taskSummary,
                                            int currentTsId)
       throws UpdateException
    {
        TimesheetDataSource tds = TimesheetDataSourceFactory.getTimesheetDataSource();

        // change the task status to in-progress
        IDrTaskSummary updatedTs = new DrTaskSummary(taskSummary);
        updatedTs.setStatusCode("TK_Active");
        updatedTs.setReviewType("RV_OK");
        try {
            IDrStatus status = tds.updateTaskSummary(updatedTs);
            // A null status is treated as success.
            if (status != null && !status.getSuccess()) {
                throw new UpdateException("MSG_NOCHANGE_TASK_STATUS", status.getStatusCode());
            } else {
                //re-get the task
                //a normal task is fetched by id, an overhead task is searched in the task list
                if (taskSummary.getNonworkTypeId() == -99) {
                    return tds.getTaskSummaryById(taskSummary);
                } else {
                    Iterator tasks = tds.getTaskInfo(currentTsId, !ApplicationPreferences.
                                                                          getInstance().
                                                                          getShowCompleteTaskRsrc()).iterator();
                    IDrTaskSummary task;

                    while (tasks.hasNext()) {
                        task = (IDrTaskSummary) tasks.next();
                        if (task.getNonworkTypeId() == taskSummary.getNonworkTypeId()) {
                            return task;
                        }
                    }
                    return null;
                }
            }
        } catch (DataSourceException ex) {
            // A data source failure is handled here and also yields null.
            ApplicationContext.HandleException(ex);
            return null;
        }
    }

    /**
     * Throw an exception if hours cannot be entered for the cell because of task status
     * or date restrictions.
     * @param taskInfo the row being edited
     * @param resourceHoursDate date being checked
     * @throws UpdateException        exception containing information on why the cell cannot be edited.
     */
    public void validateEditPrivileges(RsrcHourTaskInfo taskInfo, Date resourceHoursDate)
        throws UpdateException
    {
        validateTaskStatusConstraints(taskInfo.getTaskSummary());
        validatePrePostDates(taskInfo.getTaskSummary(), taskInfo.getTimesheetDetail(), resourceHoursDate);
    }

    /**
     * Throw an exception if the task summay cannot be edited because of task status
     * restrictions.
     * @param taskSummary the task summary to validate
     * @throws UpdateException        exception containing information on why the task cannot be edited.
     */
    private void validateTaskStatusConstraints(IDrTaskSummary taskSummary)
        throws UpdateException
    {
        boolean notstartTaskHrsFlag = ApplicationContext.JPegApplet.getAppPrefer().getNotstartTaskHrsFlag();
        boolean completeTaskHrsFlag = ApplicationContext.JPegApplet.getAppPrefer().getCompleteTaskHrsFlag();

        // When both preferences allow hours, no status check is made.
        if (notstartTaskHrsFlag && completeTaskHrsFlag) {
            return; // all ok
        }
        // only apply these constraints to "normal" tasks
        if (taskSummary.getNonworkTypeId() != -99) {
            return;
        }
        if (!notstartTaskHrsFlag) {
            if (taskSummary.getStatusCode().equals("TK_NotStart")) {
                throw new UpdateException(MSG_NOT_INPROGRESS);
            }
        }
        if (!completeTaskHrsFlag) {
            if (taskSummary.getStatusCode().equals("TK_Complete")) {
                throw new UpdateException(MSG_NOT_COMPLETED);
            }
        }
    }

    /**
     * Check that the timesheet lies within the task's start to end dates
     * @param taskSummary target of the resource hours
     * @param timesheetDetail the timesheet we are working on.
     * @param resourceHoursDate date being checked
     * @throws UpdateException        exception.
     */
    private void validatePrePostDates(final IDrTaskSummary taskSummary,
                                      final IDrTimesheetDetail timesheetDetail,
                                      final Date resourceHoursDate)
        throws UpdateException
    {
        final boolean postendTaskHrsFlag =
                ApplicationContext.JPegApplet.getAppPrefer().getPostendTaskHrsFlag();
        final boolean prestartTaskHrsFlag =
                ApplicationContext.JPegApplet.getAppPrefer().getPrestartTaskHrsFlag();
        // When both preferences allow hours, no date check is made. Overhead tasks are skipped
        // below as well.
        if (postendTaskHrsFlag && prestartTaskHrsFlag) {
            return; // no check needed.
        }

        // only apply these constraints to "normal" tasks.
        if (taskSummary.getNonworkTypeId() != -99) {
            return;
        }

        final ERDate dispEndDate =
                JPegUtil.getDispEndDate(taskSummary.getStartDate(), taskSummary.getEndDate());
        GregorianCalendar cal1;
        GregorianCalendar cal2;

        // the target task's start date
        GregorianCalendar taskStart = new GregorianCalendar();
        taskStart.setTime(taskSummary.getStartDate());

        // A daily timesheet checks the single date of the hours. A period timesheet checks the
        // whole current period instead.
        if (timesheetDetail.getDailyFlag()) {
            cal1 = new GregorianCalendar();
            cal1.setTime(resourceHoursDate);

            // the task's start day, at the time of day of the resource hours
            cal2 = new GregorianCalendar();
            cal2.setTime(cal1.getTime());
            // Only the year, month and day are copied from the task start, so the comparison
            // ignores the time of day. For example, hours dated 00:00 on the 3rd against a task
            // starting 09:00 on the 3rd compare as equal and are allowed.
            cal2.set(Calendar.YEAR, taskStart.get(Calendar.YEAR));
            cal2.set(Calendar.MONTH, taskStart.get(Calendar.MONTH));
            cal2.set(Calendar.DATE, taskStart.get(Calendar.DATE));

            ApplicationContext.showDebugMessage(cal1.getTime().toString());
            if (!postendTaskHrsFlag) {
                if (cal1.after(dispEndDate)) {
                    throw new UpdateException(MSG_NOT_AFTERFINISH);
                }
            }
            if (!prestartTaskHrsFlag) {
                if (cal1.before(cal2)) {
                    throw new UpdateException(MSG_NOT_BEFORESTART);
                }
            }

        } else {
            // compare period start against task end / period end against task start

            cal1 = new GregorianCalendar();
            cal1.setTime(
                    ApplicationContext.JPegApplet.getCurrentTimesheetPeriod().getStart()
            );

            cal2 = new GregorianCalendar();
            cal2.setTime(
                    ApplicationContext.JPegApplet.getCurrentTimesheetPeriod().getEnd()
            );

            // The period is rejected only when it starts after the task's display end or ends
            // before the task start. Any overlap with the task passes.
            if (!postendTaskHrsFlag) {
                if (cal1.after(dispEndDate)) {
                    throw new UpdateException(MSG_NOT_AFTERFINISH);
                }
            }
            if (!prestartTaskHrsFlag) {
                if (cal2.before(taskStart)) {
                    throw new UpdateException(MSG_NOT_BEFORESTART);
                }
            }
        }
        // valid
    }

    /**
     * The table that gets the focus back after a confirmation.
     */
    private JTable m_table;

    /**
     * Used to handle confirm dialog boxes.
     */
    private ConfirmationEngine m_confirmationEngine;
}
