/*
 * Opens a chosen timesheet period, creating the timesheet on the server when it does not exist and
 * seeding it with activities. openTimesheet is the entry point. It refuses future periods unless
 * the preference allows them and adjusts the status. Not-started or missing timesheets go to
 * openNotStartedTimesheet. It then makes the result current and fires the opened event. Server
 * failures are reported through ApplicationContext or printed rather than thrown to the caller.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.OpenTimesheetOptions;
import com.pelsavia.jpeg2k.gui.SelectActPanel;
import com.pelsavia.jpeg2k.gui.support.AddTimesheetTasksTarget;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTSCloneOptions;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTsTaskBrief;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is used to handle opening a timesheet. 
 * based on timesheet status.
 *
 */
public class OpenTimesheetHandler 
{
	
	/**
	 * Stored as the nonwork type id of tasks built from DrTsTaskBrief entries, which are read
	 * without one.
	 */
	private static final int NUMERIC_NULL = -99;

	/**
	 * Supplies the period, the optional existing detail, the task option and the clone flags; it
	 * is only read, never replaced.
	 */
	private OpenTimesheetOptions m_options;
	
	public OpenTimesheetHandler(OpenTimesheetOptions options)
	{
		m_options = options;
	}
	
	/**
	 * Opens the timesheet described by the options. Every path, except a failed creation, ends by
	 * making it current and firing the opened event.
	 */
	public void openTimesheet()
	{
        IDrTimesheetPeriod selectedTSPeriodData = m_options.getPeriod();
        IDrTimesheetDetail selectedTSData = m_options.getDetail();
        //check to see if future timesheets can be opened.
        if(!ApplicationContext.JPegApplet.getAppPrefer().getFutureTsHrsFlag())
        {
        	GregorianCalendar currentDate = new GregorianCalendar();
        	GregorianCalendar tsStartDate = new GregorianCalendar();
        	tsStartDate.setTime(selectedTSPeriodData.getStart());
        	// The comparison is to the millisecond, so a period starting tomorrow is refused with
        	// a message while one that began earlier today passes.
        	if(tsStartDate.after(currentDate))
        	{
        		ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_NOACCESS_FUTURE_TS"));
        	    return;        		
        	}
        }

        //Check timesheet status
        if(selectedTSData != null)
        {
        	//Change the status to in review for this approval level
        	if (((ApplicationContext.JPegApplet).getAppPrefer().getTsApprovalLevel() == -1)
				&& !selectedTSData.getStatusCode().equals("TS_Review")
				&& !selectedTSData.getStatusCode().equals("TS_NotStart")
				&& !selectedTSData.getStatusCode().equals("TS_Reject"))
        	{
        		// setTimesheetStatus updates the local status code first. Not-started and rejected
        		// timesheets are left to the checks below.
        		setTimesheetStatus(selectedTSData, "TS_Review");
        	}
        	
        	// At approval level -1 an active timesheet has just become TS_Review and skips both
        	// branches. A not-started one reaches openNotStartedTimesheet unchanged, whose status
        	// step then picks TS_Review. The detail returned there is ignored because this one is
        	// passed on below.
        	if (selectedTSData.getStatusCode().equals("TS_NotStart"))
        	{
        	    //Timesheet is not started
        		openNotStartedTimesheet();        		
        	}
            else if(selectedTSData.getStatusCode().equals("TS_Reject"))
            {
                //Timesheet is rejected, set it back to active
                String sStatusCode = "TS_Active";
                
                // The warning comes first, then the status is set to TS_Active locally and on the
                // server. A server failure is only printed, so opening continues with the local
                // code already changed.
                JOptionPane.showMessageDialog (JPegMain.parent,
                                               JPegUtil.breakLines(ApplicationContext.getStringLiteral("MSG_REJECTED_TS")), 
                                               ApplicationContext.sAppName,
                                               JOptionPane.WARNING_MESSAGE
                                               );
                setTimesheetStatus(selectedTSData, sStatusCode);
            }
        }
        else//Timesheet doesn't exist 
        {
        	// This is null when creation fails. The failure has already been reported, so nothing
        	// more is done here.
        	selectedTSData = openNotStartedTimesheet();
        	if (selectedTSData == null)
        	{
        		return;
        	}
        }
        
    	(ApplicationContext.getTimesheetData()).setCurrentTimesheet(
				selectedTSPeriodData, selectedTSData);
    	
    	(ApplicationContext.getTimesheetData()).fireTimesheetOpened(selectedTSData);
    	
	}

    /**
     * Only a TS_NotStart timesheet is moved, to TS_Review at approval level -1 and otherwise to
     * TS_Active; any other status returns untouched. The local code is set before the server call,
     * so it stays changed if that call throws.
     */
    private void setTimesheetStatus(IDrTimesheetDetail selectedTSData)
    {
        if(!selectedTSData.getStatusCode().equals("TS_NotStart"))
        {
            return;
        }
        
        //Pick the status depending on the approval level
        String sStatusCode;
        if(((ApplicationContext.JPegApplet).getAppPrefer().getTsApprovalLevel() == -1))
        {
            sStatusCode = "TS_Review";        
        }
        else
        {
            sStatusCode = "TS_Active";
        }

        try
        {
            selectedTSData.setStatusCode(sStatusCode);        
            TimesheetDataSourceFactory.getTimesheetDataSource().setTimesheetStatus(selectedTSData, sStatusCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Creates the timesheet for the period's id, then loads it back. It returns null, after
	 * HandleException, if either call throws. At approval level -1 only the server is told to put
	 * the loaded detail in review; setStatusCode is not called on it.
	 */
	private IDrTimesheetDetail createTimesheet(IDrTimesheetPeriod selectedTSPeriodData) {
		IDrTimesheetDetail selectedTSData = null;
		try
		{
			TimesheetDataSourceFactory.getTimesheetDataSource().createTimesheet(selectedTSPeriodData.getTsId());
			// Reload timesheet data
			selectedTSData = TimesheetDataSourceFactory.getTimesheetDataSource().loadTimesheetData(selectedTSPeriodData.getTsId());
		} // try statement
		catch (Exception e)
		{
			ApplicationContext.HandleException(e);
		}

		
		//Set the new timesheet in review
		if (selectedTSData != null && 
				((ApplicationContext.JPegApplet).getAppPrefer().getTsApprovalLevel() == -1))
		{
			String sStatusCode = "TS_Review";        
			try
			{
				TimesheetDataSourceFactory.getTimesheetDataSource().setTimesheetStatus(selectedTSData, sStatusCode);
			} // try statement
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return selectedTSData;
	}
	
	/**
	 * With an existing detail only its status changes. Without one, the timesheet is created and
	 * made current again with the result. The applet then fires closed, and opened only if
	 * creation worked. A null result skips adding activities and is returned so openTimesheet
	 * stops.
	 */
	private IDrTimesheetDetail openNotStartedTimesheet()
	{
		ApplicationContext.setWaitCursor();
		IDrTimesheetDetail returnTSData = null;
		IDrTimesheetPeriod selectedTSPeriodData = m_options.getPeriod();
		IDrTimesheetDetail selectedTSData = m_options.getDetail();
		(ApplicationContext.getTimesheetData()).setCurrentTimesheet(selectedTSPeriodData, selectedTSData);
		
		if(selectedTSData != null)
		{
		    //Set status as active or in review (depending on approval pref)
		    setTimesheetStatus(selectedTSData);
		}
		else
		{
			//Create timesheet
			returnTSData = createTimesheet(selectedTSPeriodData);
			(ApplicationContext.getTimesheetData()).setCurrentTimesheet(selectedTSPeriodData, returnTSData);
			//Notify listeners that the timesheet was reopened
			ApplicationContext.JPegApplet.fireTimesheetClosed();
			if (returnTSData != null)
			{
				ApplicationContext.JPegApplet.fireTimesheetOpened(returnTSData);
			}
			selectedTSData = returnTSData;
		}
		
		if(selectedTSData != null)
		{
			//Add activities, if any
			List<IDrTimesheetTask> selTasks = null;
			// Option 0 lists current activities, 1 shows the selection dialog and 2 clones the
			// options' previous timesheet. Any other value leaves selTasks null, which leads to
			// the no-activities prompt.
			switch (m_options.getTaskOption())
			{
			case 0:
					selTasks = getCurrentActivities(selectedTSPeriodData);
				break;
			case 1:
				// The cursor is reset here because the dialog waits for the user.
				ApplicationContext.setDefaultCursor();
				selTasks = getUserSelectedActivities(selectedTSData.getTsId());
				break;
			case 2:
				selTasks = getActivitesFromClone(m_options.getPreviousTSId(), selectedTSPeriodData.getTsId(),
										m_options.isCopyCompletedActivities(),
										m_options.isAddCurrentActivities(),
										selectedTSPeriodData.getStart(),
										selectedTSPeriodData.getEnd());
				break;
			}
			// Option 1 never prompts: its dialog adds chosen items itself and returns an empty
			// list, which the else branch passes on. For other options a null or empty list,
			// including a null from a failed lookup, asks whether to run the
			// "timesheet.add.activity" action with a null event.
			if (1 != m_options.getTaskOption() &&
					(selTasks == null || selTasks.isEmpty()))
			{
				String message = JPegUtil.breakLines(ApplicationContext.getStringLiteral("MSG_NO_ACTS_FOUND"));
				int option = JOptionPane.showConfirmDialog(
            		JPegMain.parent, message, 
            		ApplicationContext.sAppName, 
					JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION)
				{
					//Open select activity dialog
					TimesheetActions.getInstance().safeGetAction("timesheet.add.activity").actionPerformed(null);
				}
			}
			else
			{
				try
				{
					TimesheetDataSourceFactory.getTimesheetDataSource().addActivitiesToTimesheet(selTasks);
				} //try statement
				catch (DataSourceException e) 
				{
					ApplicationContext.HandleException(e);
				} //catch statement
			} //else
		}

		ApplicationContext.setDefaultCursor();
		return selectedTSData;
	}
	
	/**
	 * The local detail is changed before the server; a server failure is printed, not shown to the
	 * user.
	 */
	private void setTimesheetStatus(IDrTimesheetDetail selectedTSData, String sStatusCode)
	{
		try
		{    	            			
		    selectedTSData.setStatusCode(sStatusCode);        
			TimesheetDataSourceFactory.getTimesheetDataSource().setTimesheetStatus(selectedTSData, sStatusCode);
		} // try statement
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The period is copied with the options' completed-activities flag and wrapped again for the
	 * CRex call, whose second argument is null. Returns null after HandleException when any step
	 * throws.
	 */
	public List<IDrTimesheetTask> getCurrentActivities(IDrTimesheetPeriod pPeriod)
	{
		List<?> taskBriefs = null;
		List<IDrTimesheetTask> retTasks = null;
		try 
		{
			DrTimesheetPeriod aPeriod = new DrTimesheetPeriod(pPeriod);

			aPeriod.bIncludeCompletedActivities = m_options.isIncludeCompletedActivities();

			taskBriefs = ApplicationContext.CRex.GetTsTaskBrief(new DrTimesheetPeriod(aPeriod), null);
			retTasks = getTasksFromTaskBriefs(taskBriefs, pPeriod.getTsId());
		}
		catch (Exception e)
		{
		    ApplicationContext.HandleException(e);
		}
		return retTasks;		
	}

	/**
	 * Every returned task is stamped with iToTSid, so cloning from 41 to 42 yields tasks with ts
	 * id 42. Returns null when the lookup or conversion throws.
	 */
	public List<IDrTimesheetTask> getActivitesFromClone(int iFromTSid, int iToTSid, 
				boolean bIncludeCompleted, 
				boolean bAddCurrent, 
				Date dtStart, 
				Date dtEnd)
	{
		List<?> taskBriefs = null;
		List<IDrTimesheetTask> retTasks = null;
		
		try
		{
			DrTSCloneOptions aCloneOptions = new DrTSCloneOptions();
			aCloneOptions.iFromTSid = iFromTSid;	
			aCloneOptions.iToTSid	= iToTSid;
			aCloneOptions.bIncludeCompleted = bIncludeCompleted;
			aCloneOptions.bAddCurrent		= bAddCurrent;
			aCloneOptions.dtStart			= dtStart;
			aCloneOptions.dtEnd				= dtEnd;
			taskBriefs = ApplicationContext.CRex.GetTsTaskBriefFromTS(aCloneOptions);
			retTasks = getTasksFromTaskBriefs(taskBriefs, iToTSid);
		} 
		catch (Exception e)
		{
		    ApplicationContext.HandleException(e);
		} 
		return retTasks;		
	}

	/**
	 * One new task is built per entry, in order, keeping the resource, task and project ids. An
	 * entry is first read as a DrTsTaskBrief, given NUMERIC_NULL; if that cast fails it is read as
	 * a DrTaskSummary with its own nonwork type. Entries of neither type, or a null list, throw;
	 * both callers catch it and return null.
	 */
	private List<IDrTimesheetTask> getTasksFromTaskBriefs(List<?> taskBriefs, int iTsId)
	{
		List<IDrTimesheetTask> retList = new ArrayList<IDrTimesheetTask>();
		for(int i = 0; i < taskBriefs.size(); i++ )
		{
		    DrTimesheetTask tTask = new DrTimesheetTask();
		    try 
		    {
		        DrTsTaskBrief aBrief = (DrTsTaskBrief)taskBriefs.get(i);
		        tTask.iTsId = iTsId;
		        tTask.iTaskRsrcId = aBrief.iTaskRsrcId;
		        tTask.iTaskId = aBrief.iTaskId;
		        tTask.iProjId = aBrief.iProjId;
		        tTask.iNonworkTypeId = NUMERIC_NULL;		        
		    } // try statement 
		    catch (ClassCastException ce) 
		    {
		        DrTaskSummary aSum = (DrTaskSummary) taskBriefs.get(i);
                tTask.iTsId = iTsId;
                tTask.iTaskRsrcId = aSum.iTaskRsrcId;
                tTask.iTaskId = aSum.iTaskId;
                tTask.iProjId = aSum.iProjId;
                tTask.iNonworkTypeId = aSum.iNonworkTypeId;                
		    } // catch statement
		    retList.add(tTask);
		} // for statement
		return retList;
	}

	/**
	 * The dialog's callback adds chosen items and fires the activities-added event, reporting
	 * data-source failures via HandleException. The returned list is always empty, so the caller
	 * adds nothing itself.
	 */
	private List<IDrTimesheetTask> getUserSelectedActivities(final int tsId)
	{
		final TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
		String title = ApplicationContext.getStringLiteral("LBL_ADDACT_TITLE");
		List cInfo = AddActivityAction.generateColumnInfo();
		SelectActivityPanelLoader saPanelLoader = new ActivitySelectActivityPanelLoader(tsId);
		SelectActPanel<?> selPanel =  new SelectActPanel<>(JPegMain.parent, title, saPanelLoader, cInfo);
		selPanel.setResizable(true);
		selPanel.centerDialog();		
		selPanel.setTimesheetPanel(new AddTimesheetTasksTarget() {
            
            public void addTSItemsCallback(List<IDrTimesheetTask> selectedItems)
            {
                try
                {
                    dataSource.addActivitiesToTimesheet(selectedItems);
                    ApplicationContext.JPegApplet.fireActivitiesAdded(selectedItems);
                } // try statement
                catch (DataSourceException e) 
                {
                    ApplicationContext.HandleException(e);
                } // catch statement
            }
		});	

        selPanel.showDialog();
        return new ArrayList<IDrTimesheetTask>();
	}	
}
