package com.pelsavia.jpeg2k.event;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;

import java.util.EventListener;
import java.util.List;

/**
 * The ActivityListChangeListener interface should be implemented by
 * any class wishing to listen for activity list changes.
 */
public interface ActivityListChangeListener extends EventListener
{
   /**
    * Additions and removals arrive as a batch of timesheet tasks, while updates arrive as one task
    * summary at a time.
    */
   public void activitiesAdded(List<IDrTimesheetTask> activities);
   public void activitiesRemoved(List<IDrTimesheetTask> activities);
   public void activityUpdated(IDrTaskSummary activity);
   /**
    * Carries no data; implementers reload whatever they display.
    */
   public void dataRefreshed();
}
