package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Renderer used when rendering the individual hours cells in the Timesheet
 * table.
 * <p>
 */
public class RsrcHourCellRenderer extends TimesheetCellRenderer
{

    ////////////////////////
    // Constructors
    ////////////////////////

    public RsrcHourCellRenderer()
    {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    ////////////////////////
    // Public methods
    ////////////////////////

    /**
     * Sets the properties for the actual work hour cells in the Timesheet table.
     */
    public void setupRenderer(JTable table, Object value, boolean isSelected,
                              boolean hasFocus, int row, int column)
    {
        Color background = resolveBackground((RsrcHourTaskInfo)value,
                                             isSelected,
                                             hasFocus,
                                             row,
                                             column);
        setBackground(background);

        Color foreground = resolveForeground((RsrcHourTaskInfo)value,
                                             isSelected,
                                             hasFocus,
                                             row,
                                             column);

        setForeground(foreground);

        //  Show a cell border.
        setBorder(BorderFactory.createCompoundBorder(getBorder(),
                  UIManager.getBorder("TableCell.border")));


        RsrcHourTaskInfo taskInfo = (RsrcHourTaskInfo)value;

        if ((taskInfo != null) &&
            (taskInfo.getRsrcHourDetail() != null))
            {
            setText(JPegUtil.calcCellValue(((RsrcHourTaskInfo)value).
                                             getRsrcHourDetail()));
            }
        else
        {
            setText("");
        }

        setupAccessibleContext(this.getAccessibleContext(),
                               table, value, row, column);
    }

    ////////////////////////
    // Private Methods
    ////////////////////////
    private static Color resolveBackground(RsrcHourTaskInfo taskInfo,
                                           boolean isSelected,
                                           boolean hasFocus,
                                           int row,
                                           int column)
    {
        Color c = getBaseBackgroundColor(taskInfo, isSelected, hasFocus, row, column);

        if (taskInfo != null && taskInfo.getTaskSummary() != null
            && taskInfo.getTaskSummary().getProjStatusCode() != null)
        {
            if (!isSelected && taskInfo.getTaskSummary().getProjStatusCode().equals("WS_Closed"))
            {
                c = ApplicationPreferences.getUserColors().getReadOnlyCellColor();
                if (row % 2 == 0)
                {
                    return c;
                }

                return darkerBackground(c);
            }
        }

        if (!isSelected && row % 2 != 0)
        {
            return darkerBackground(c);
        }

        return c;
    }

    private static Color getBaseBackgroundColor(RsrcHourTaskInfo taskInfo,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column)
    {
        Color color = null;

        if (isSelected)
        {
            color = UIManager.getColor("Table.selectionBackground");
        }
        else if (calcIsScheduledForWork(taskInfo, column))
        {
            color = ApplicationPreferences.getUserColors().getScheduledDayColor();
        }
        else if (isEditable(taskInfo))
        {
            color = UIManager.getColor("Table.background");
        }
        else
        {
            color = ApplicationPreferences.getUserColors().getReadOnlyCellColor();
        }

        return color;
    }

    private static boolean isEditable(RsrcHourTaskInfo taskInfo)
    {
        if (taskInfo == null)
        {
            return false;
        }

        if (taskInfo.getTaskSummary() == null)
        {
            return false;
        }

        if (taskInfo.getTimesheetDetail() == null)
        {
            return false;
        }

        IDrTaskSummary ts = taskInfo.getTaskSummary();
        IDrTimesheetDetail td = taskInfo.getTimesheetDetail();

        // Conditional Editing rules:
        //
        //  ' 1 If approvals are turned on, only active and rejected timesheets are editable
        //  ' 2 Hours for completed activities are editable only with the completed task hours privilege
        //  ' 3 Hours for completed assignments on started activities are editable only with
        //  '   the log hours on completed assignments privilege
        //  '
        //  ' Note: This is only the preliminary check.  Further checks are made at update time.

        if (ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() != -1)
        {
            //  If the timesheet is not in an editable state (i.e., one already submitted),
            //  it isn't editable, by definition
            if (!td.getStatusCode().equals("TS_Active") &&
                !td.getStatusCode().equals("TS_Reject"))
            {
                return false;
            }
        }

        boolean canEditIncompleteTaskHrs = ApplicationContext.JPegApplet.getAppPrefer().getCompleteTaskHrsFlag();
        boolean canEditIncompleteAssgnHrs =   ApplicationContext.JPegApplet.getAppPrefer().getLogHoursCompletedAsgnFlag();

        if ((ts.getStatusCode() != null) &&
            (ts.getStatusCode().equals("TK_Complete")))
        {
            if (!canEditIncompleteTaskHrs)
            {
                /*  User does not have edit rights to Completed Activities */
                return false;
            }
        }

        if ((ts.getStatusCode() != null) &&
            (ts.getStatusCode().equals("TK_Active")))
        {
            if ((ts.getTaskRsrcComplete() ||
                 ts.getTaskRsrcMarkedComplete()) &&
                !canEditIncompleteAssgnHrs)
            {
                /*  User does not have edit rights to Completed Assignments */
                return false;
            }
        }

        return true;
    }

    private static Color resolveForeground(RsrcHourTaskInfo taskInfo, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        if (isSelected)
        {
            return UIManager.getColor("Table.selectionForeground");
        }
        else
        {
            return UIManager.getColor("Table.foreground");
        }
    }

    /**
     * Determines from the RsrcHourTaskInfo whether a given table cell should
     * be treated as being scheduled for work.
     * @param taskInfo is the RsrcHourTaskInfo for which to perform the check.
     * @return true if the cell should be treated as being scheduled for work,
     *         false otherwise.
     */
    private static boolean calcIsScheduledForWork(RsrcHourTaskInfo taskInfo, int column)
    {
        if ( (taskInfo == null)
            || !(taskInfo.getTaskSummary().getNonworkTypeId() == -99)
            || !(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getDailyFlag()))
        {
            return false;
        }
        else
        {
            boolean isScheduled = false;
            Calendar actualDate = new GregorianCalendar();
            Date columnDate = getWorkDate(taskInfo, column);
            actualDate.setTime(columnDate);
            actualDate.add(Calendar.DATE, 1);
            Date endDate  = actualDate.getTime();
            if ( columnDate.after(taskInfo.getTaskSummary().getRsrcEndDate()) ||
                 columnDate.equals(taskInfo.getTaskSummary().getRsrcEndDate()) ||
                 endDate.before(taskInfo.getTaskSummary().getRsrcStartDate()) ||
                 endDate.equals(taskInfo.getTaskSummary().getRsrcStartDate()) )
            {
                isScheduled = false;
            }
            else
            {
                isScheduled =  true;
            }
            if (((columnDate.equals(taskInfo.getTaskSummary().getRsrcStartDate()))) &&
                ( columnDate.equals(taskInfo.getTaskSummary().getRsrcEndDate())))
            {
                isScheduled = true;
            }

            return isScheduled;
        }
    }


    private static Date getWorkDate(RsrcHourTaskInfo taskInfo, int column)
    {
        Date workDate;
        if( taskInfo.getRsrcHourDetail() != null)
        {
            workDate = taskInfo.getRsrcHourDetail().getWorkDate();
		}
		else
		{
            Calendar workCal = new GregorianCalendar();
            workCal.setTime(taskInfo.getTimesheetDetail().getStart());
            workCal.add(Calendar.DATE, column);
            workDate = workCal.getTime();
		}
        return workDate;
    }


}
