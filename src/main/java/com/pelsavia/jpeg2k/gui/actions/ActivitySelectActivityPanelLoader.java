/*
 * Supplies the add-activities dialog with tasks that can still be put on one timesheet. From the
 * server time and the resource's not-started and completed transfer day counts it builds two date
 * windows centred on now. It fetches the tasks in those windows, drops those whose task-resource
 * id is already on the timesheet, and drops complete ones unless the preference allows them. It
 * also turns a picked item into a new timesheet task, builds dated titles and chooses icons. The
 * interface is implemented raw, so the Object overloads cast to IDrTsTaskBrief.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.SelectActPanel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTsTaskBrief;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the activities that can be added to a timesheet.
 *
 */

public class ActivitySelectActivityPanelLoader implements SelectActivityPanelLoader {

	/**
	 * Every task created and every summary looked up belongs to this timesheet.
	 */
	private final int m_timesheetId;
	
	public ActivitySelectActivityPanelLoader(int timesheetId) {
		m_timesheetId = timesheetId;
	}

	public ApplicationPreferences.STORED_WINDOW_ID getWindowId() {
		return ApplicationPreferences.STORED_WINDOW_ID.WID_ADD_ACT;
	}

	public String getHelpId() {
		return "timesheets/window_add_activities.htm";
	}

	public IDrTimesheetTask createTask(final IDrTsTaskBrief quickTask) {
        IDrTimesheetTask t = new DrTimesheetTask();
        	
        // Each new task gets the fixed non-work type id -99, the exist check switched on, the
        // brief's project, task and task-resource ids, and this loader's timesheet.
        t.setCheckExist(true);
        t.setNonworkTypeId(-99);
        t.setProjId(quickTask.getProjId());
        t.setTaskId(quickTask.getTaskId());
        t.setTaskRsrcId(quickTask.getTaskRsrcId());
        t.setTsId(m_timesheetId);
        return t;
	}

	public ApplicationPreferences.STORED_TABLE_ID getTableId() {
		return ApplicationPreferences.STORED_TABLE_ID.TABID_ADD_ACT;
	}

	public List<IDrTsTaskBrief> loadListItems() {
        // Returns a fresh list each call. When loading fails the list is empty, and the dialog can
        // then use the empty-list title.
        List<IDrTsTaskBrief> timesheetTasks = new ArrayList<IDrTsTaskBrief>();
        timesheetTasks.addAll(this.getActivitiesToAdd());
        return timesheetTasks;

	}


    private Collection<IDrTsTaskBrief> getActivitiesToAdd() {
        IDrTaskRange nsrange = null, crange = null;
        long serverTime = 0;
        try {
            // Without a server date no window can be built, so the method gives up with an empty
            // list instead of using the local clock.
            serverTime = ApplicationContext.CRex.GetServerDate().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<IDrTsTaskBrief>();
        }

        long nsTime = JPegUtil.toMilliseconds(ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt());
        long cTime = JPegUtil.toMilliseconds(ApplicationContext.getCurrentRsrcDetail().getXferCompleteDayCnt());

        // Each window runs equally far before and after now. For example, if the not-started count
        // converts to 604,800,000 ms (7 days), the window spans server time minus 7 days to plus 7
        // days.
        nsrange = getSimpleRange(new Date(serverTime-nsTime), new Date(serverTime+nsTime));
        crange = getSimpleRange(new Date(serverTime-cTime), new Date(serverTime+cTime));

        try {
            TimesheetDataSource tds = TimesheetDataSourceFactory.getTimesheetDataSource();
            List<IDrTsTaskBrief> availableTasks = tds.getTasksInRange(nsrange, crange);
            List<IDrTaskSummary> summs = tds.getTaskInfo(m_timesheetId, false);
            // Ids already on the timesheet go into a set so each candidate needs one lookup.
            Set<Integer> taskRsrcIds = this.getIdSetFromTaskSummaries(summs);
            List<IDrTsTaskBrief> tasksToAdd = new ArrayList<IDrTsTaskBrief>();
            boolean showComplete = ApplicationPreferences.getInstance().getShowCompleteTaskRsrc();
    		for (IDrTsTaskBrief iDrTsTaskBrief : availableTasks) {
    			if(!taskRsrcIds.contains(new Integer(iDrTsTaskBrief.getTaskRsrcId()))) {
    				// Example: candidates with task-resource ids 10, 11 and 12, where 11 is
    				// already on the sheet and 12 is complete, and showComplete is false. Only 10
    				// is kept. A task counts as complete if either its complete flag or its
    				// marked-complete flag is set.
    				if(showComplete || !(iDrTsTaskBrief.getIsComplete() || iDrTsTaskBrief.getIsMarkedComplete())) {
    					tasksToAdd.add(iDrTsTaskBrief);
    				}
    			}
    		}
    		return tasksToAdd;
        } catch (Exception e) {
        	// Any data-source failure is logged and turned into an empty list, so the dialog opens
        	// with nothing to pick.
        	e.printStackTrace();
            return new ArrayList<IDrTsTaskBrief>();
        }
    }
	
	/**
	 * Duplicate task-resource ids collapse into one entry.
	 */
	private Set<Integer> getIdSetFromTaskSummaries(List<IDrTaskSummary> tasks) {
		Set<Integer> tIds = new HashSet<Integer>();
		Iterator<IDrTaskSummary> it = tasks.iterator();
		while(it.hasNext()) {
			IDrTaskSummary task = it.next();
			tIds.add(new Integer(task.getTaskRsrcId()));
		}
		return tIds;
	}

	public String getTitleLabel() {
        long serverTime = 0;
        try {
            serverTime = ApplicationContext.CRex.GetServerDate().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return ApplicationContext.getStringLiteral("LBL_AVAILACTS");
        }
        
        // The title shows one window sized by the larger of the two day counts. With counts of 7
        // and 30 it spans 30 days before to 30 days after server time.
        long maxTime = JPegUtil.toMilliseconds(Math.max((long) ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt(), (long) ApplicationContext.getCurrentRsrcDetail().getXferCompleteDayCnt()));
        Date eDate = new Date(serverTime+maxTime);
        Date sDate = new Date(serverTime-maxTime);
        // The dates are appended straight after the label text, with no separator added here.
        StringBuffer titleBuffer = new StringBuffer(ApplicationContext.getStringLiteral("LBL_AVAILACTS"));
        titleBuffer.append(ERDate.toERStringNoTime(sDate));
        titleBuffer.append(" - ");
        titleBuffer.append(ERDate.toERStringNoTime(eDate));
        return titleBuffer.toString();
	}
	
	public String getAccessibleLabel() {
        long serverTime = 0;
        try {
            serverTime = ApplicationContext.CRex.GetServerDate().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return ApplicationContext.getStringLiteral("LBL_AVAILACTS");
        }
        
        // Same window as the title, but the dates are formatted for accessibility. A server-date
        // failure again gives the plain label.
        long maxTime = JPegUtil.toMilliseconds(Math.max((long) ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt(), (long) ApplicationContext.getCurrentRsrcDetail().getXferCompleteDayCnt()));
        Date eDate = new Date(serverTime+maxTime);
        Date sDate = new Date(serverTime-maxTime);
        StringBuffer titleBuffer = new StringBuffer(ApplicationContext.getStringLiteral("LBL_AVAILACTS"));
        titleBuffer.append(JPegUtil.dateToShortAccessibleString(sDate));
        titleBuffer.append(" - ");
        titleBuffer.append(JPegUtil.dateToShortAccessibleString(eDate));
        return titleBuffer.toString();
	}
	
    private IDrTaskRange getSimpleRange(Date rangeStart, Date rangeEnd) {
        IDrTaskRange range = new DrTaskRange();
        range.setStart(rangeStart);
        range.setEnd(rangeEnd);
        return range;
    }

	public SelectActPanel.DataItemToIconTransator<IDrTsTaskBrief> getResolvable() {
		return new SelectActPanel.DataItemToIconTransator() {

			public javax.swing.Icon iconFor(IDrTsTaskBrief dataItem) {
				// An item counts as the current user's when its resource id matches the logged-in
				// resource. Its project counts as open for any status code other than "WS_Closed".
				boolean bIsCurrentUsersTask = (dataItem.getRsrcId() == ApplicationContext.getCurrentRsrcDetail().getRsrcId());
                boolean openState = !"WS_Closed".equals(dataItem.getProjStatusCode());
                // Get reference to the icon
                String icon = "TT_Task";
				// The status passed to the icon lookup combines the task's status code with its
				// review type.
				String taskStatus = StaticTypes.getPegStatusCode(dataItem.getStatusCode(), dataItem.getReviewType());
                Image pegImage = JPegUtil.getTaskStatusIcon(bIsCurrentUsersTask, taskStatus, icon, openState);
                return new ImageIcon(pegImage);
			}
			
			public Icon iconFor(Object dataItem) {
				// Any item that is not an IDrTsTaskBrief causes a ClassCastException here.
				return iconFor((IDrTsTaskBrief)dataItem);
			}
			
		};
		
	}

	public String getTitleLabelForEmptyList() {
		return ApplicationContext.getStringLiteral("LBL_NO_AVAILACTS");
	}

	public IDrTimesheetTask createTask(Object quickTask) {
		// Same cast rule as the icon lookup: the dialog must pass IDrTsTaskBrief items.
		return createTask((IDrTsTaskBrief)quickTask);
	}
	
	

}
