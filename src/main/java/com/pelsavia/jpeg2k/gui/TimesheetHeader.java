/*
 * Shows a one-line summary of the open timesheet (period, status and, when completed tasks are
 * hidden, a filtering notice) and gives it a fuller accessible name that spells out the dates and
 * the task count. Each timesheet event and each relevant preference change re-reads the current
 * timesheet detail from ApplicationContext and calls updateDisplay with the show-complete
 * preference. A null detail shows the "no timesheet opened" text instead.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.util.List;

import javax.swing.JLabel;

public class TimesheetHeader
    extends ViewHeaderBaseLabel
    implements TimesheetListener, ApplicationPreferencesListener
{
    public TimesheetHeader()
    {
        super();
        this.setText(ApplicationContext.getStringLiteral(
            "LBL_TS_STATUS_NO_TS_OPENED"));
        
        this.getAccessibleContext().setAccessibleName(ApplicationContext
                .getStringLiteral("LBL_TS_STATUS_NO_TS_OPENED"));
        
        init();        
    }
    
    public TimesheetHeader(IDrTimesheetDetail tsDetail)
    {
        this();
                
        // The value is the show-complete preference; true suppresses the filtering notice in
        // updateDisplay.
        boolean hideCompleteActivities = hidingCompletedAssignments();

        updateDisplay(tsDetail, hideCompleteActivities);
    }
    
    /**
     * @param bHidingCompletedAssignments - if true then the text of 
     *  completed assignments will be displayed and the filtering text will 
     *  not be appended
     */
    private void updateDisplay(IDrTimesheetDetail tsDetail, 
        boolean bHidingCompletedAssignments)
    {
        if(tsDetail == null)
        {
            this.setText(ApplicationContext.getStringLiteral(
                "LBL_TS_STATUS_NO_TS_OPENED"));
            this.getAccessibleContext().setAccessibleName(ApplicationContext
                .getStringLiteral("LBL_TS_STATUS_NO_TS_OPENED"));
        }
        else
        {
                            
            StringBuffer text;
            
            String status = StaticTypes.toTranslated(tsDetail.getStatusCode());
            // With auto-submit on, an active timesheet is shown with the review status text.
            if (ApplicationContext.isAutoSubmit() && tsDetail.getStatusCode().equals("TS_Active"))
            {
                status = StaticTypes.toTranslated("TS_Review");
            }
            
            TimesheetDataSource ds = TimesheetDataSourceFactory.getTimesheetDataSource();
            
            // -1 stays if the lookup fails, and then the accessible name carries no task count.
            int taskCount = -1;
            try
            {
                // The second argument is the negation of the show-complete preference, so the
                // count follows the same filter as the display.
                taskCount = ds.getTaskInfo(tsDetail.getTsId(),
                        !ApplicationPreferences.getInstance().getShowCompleteTaskRsrc()).size();
            }
            catch (DataSourceException e)
            {
                e.printStackTrace();
            }
            
            // The visible text has the form "<period label>: start - end  <status label>: status",
            // with "  --  <filtering notice>" added when completed items are filtered.
            text = new StringBuffer();
            text.append(ApplicationContext.getStringLiteral("STR_TSPERIOD"));
            text.append(": ");
            text.append(ERDate.toERStringNoTime(tsDetail.getStart()));
            text.append(" - ");
            text.append(ERDate.toERStringNoTime(tsDetail.getEnd()));
            text.append("  ");
            text.append(ApplicationContext.getStringLiteral("LBL_TS_STATUS"));
            text.append(": ");
            text.append(status);
            
            if(!bHidingCompletedAssignments)
            {
                text.append("  --  ");
                text.append(ApplicationContext.getStringLiteral("MSG_FILTERING_COMPLETED"));
            }

            
            this.setText(text.toString());
            
            // The accessible name is built separately: dates come from
            // getAccessibleDateWithoutTime joined by " to ", there is no filtering notice, and the
            // task count is added.
            text = new StringBuffer();
            
            text.append(ApplicationContext.getStringLiteral("STR_TSPERIOD"));
                
            text.append(ERDate.getAccessibleDateWithoutTime(
                tsDetail.getStart()));
                
            text.append(" to ");
            
            text.append(ERDate.getAccessibleDateWithoutTime(
                tsDetail.getEnd()));
            
            text.append("  ");
            text.append(ApplicationContext.getStringLiteral("LBL_TS_STATUS"));
            text.append(' ');
            text.append(status);
            
            text.append(' ');
            // A count of 1 uses the singular literal, 0 or more uses the formatted plural, and -1
            // adds nothing beyond the trailing space.
            if (taskCount == 1) {
                text.append(ApplicationContext.getStringLiteral("LBL_TS_TASK_COUNT_ONE"));
            } else if (taskCount >= 0) {
                text.append(ApplicationContext.getFormattedStringLiteral("LBL_TS_TASK_COUNT",
                        new Object[]{new Integer(taskCount)}));
            }
            
            this.getAccessibleContext().setAccessibleName(text.toString());          
        }
    }                    
    
    private boolean hidingCompletedAssignments()
    {
        // Returns the show-complete flag itself. updateDisplay treats true as "no filtering
        // notice".
        return ApplicationPreferences.getInstance().getShowCompleteTaskRsrc();
    }

/**
 * IMPLEMENTATION - TimesheetListener
 */
    public void timesheetSorted(
            int sortType,
            boolean resort
            )
    {
        // we really don't care for this screen
    }
    
    public void setTimesheetDetail(
            IDrTimesheetDetail tsDetail
            )
    {
        updateDisplay(tsDetail, hidingCompletedAssignments());
    }
    
    public void timesheetOpened(IDrTimesheetDetail drTimesheetDetail)
    {
        updateDisplay(drTimesheetDetail, hidingCompletedAssignments());
    }
    
    public void timesheetClosed()
    {
        // since there is no timesheet at all the filter state
        //  is irrelevant
        updateDisplay(null, false);
    }

    public void timesheetSubmitted()
    {
        updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                hidingCompletedAssignments());
    }

    public void dataRefreshed()
    {
        updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                hidingCompletedAssignments());
    }

    public void activityUpdated(IDrTaskSummary activity)
    {
        updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                hidingCompletedAssignments());
    }

    public void activitiesAdded(List<IDrTimesheetTask> activities)
    {
        updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                hidingCompletedAssignments());
    }

    public void activitiesRemoved(List<IDrTimesheetTask> tsTasks)
    {
        updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                hidingCompletedAssignments());
    }

    public void applicationPreferencesChanged(
            ApplicationPreferencesChangeEvent event)
    {
        // Only a date-format or show-complete change alters what this label shows. Other
        // preference changes are ignored.
        if(event.getChangedProperties().contains("DATE_FORMAT") || 
           event.getChangedProperties().contains("SHOW_COMPLETE_TASKRSRC"))
        {
            updateDisplay(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail(), 
                    hidingCompletedAssignments());
        }
    }

	public JLabel getLabel()
	{
		// The header is itself the label, so callers get this instance.
		return this;
	}

}
