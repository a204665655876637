/*
 * Lets the user pick activities for the current timesheet and saves the chosen ones. A click opens
 * a SelectActPanel fed by the subclass's loader, columns and title key. This action is registered
 * as the panel's AddTimesheetTasksTarget, and addTSItemsCallback is its entry point for the picked
 * tasks. That method writes the tasks through the timesheet data source and then announces them to
 * timesheet listeners.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.SelectActPanel;
import com.pelsavia.jpeg2k.gui.support.AddTimesheetTasksTarget;
import com.pelsavia.jpeg2k.gui.support.SelectActivitiesTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Class onto which add activity actions can be shared
 *
 */
public abstract class AbstractAddActivityAction<T> extends MenuAction implements AddTimesheetTasksTarget {

	public void actionPerformed(ActionEvent e) {
		
		// Nothing opens unless both the child panel and the details panel report themselves
		// stable.
		if(!isChildPanelStable() || !isDetailsPanelStable())
			return;

	    int timesheetId = ApplicationContext.JPegApplet.getCurrentTimesheetDetail().getTsId();
	    String windowTitle = ApplicationContext.getStringLiteral(getWindowTitleKey());
	    SelectActPanel<T> panel = new SelectActPanel<T>(JPegMain.parent, windowTitle, getLoader(timesheetId), getColumnInfo());
	    panel.setResizable(true);
	    panel.centerDialog();
	    // The dialog gets this action as its target, which is how addTSItemsCallback becomes
	    // reachable from it.
	    panel.setTimesheetPanel(this);
	    panel.showDialog();

	}
		
	
	/**
	  * callback function for adding the selected tasks to the timesheet
	  * 
	  */
	 public void addTSItemsCallback(List<IDrTimesheetTask> v)
	 {
	  TimesheetDataSource tds = TimesheetDataSourceFactory.getTimesheetDataSource();

	  try
	  {
	   // When this throws, the handler runs and the method returns before the event fires, so
	   // listeners hear only about adds that succeeded.
	   tds.addActivitiesToTimesheet(v);
	  }
	  catch(DataSourceException e)
	  {
	   ApplicationContext.HandleException(e);
	   return;
	  }

	  ApplicationContext.getTimesheetData().fireActivitiesAdded(v);
	 }

	protected abstract SelectActivityPanelLoader<T> getLoader(int timesheetId);
	
	protected abstract List<SelectActivitiesTableModel.TaskColumnInfo<T>> getColumnInfo();
	
	protected abstract String getWindowTitleKey();
	
}
