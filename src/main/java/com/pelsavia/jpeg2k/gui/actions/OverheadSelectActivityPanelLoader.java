/*
 * Gives the add-overhead dialog the nonwork types the timesheet does not yet use and turns a
 * chosen type into a timesheet task. loadListItems fetches all nonwork types and the timesheet's
 * task summaries, gathers the nonwork type ids already present and keeps the rest. The Object
 * overloads cast and delegate to the typed ones. Window, table and help ids come from fixed
 * constants, and labels from string keys.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.SelectActPanel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrNonworkType;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class OverheadSelectActivityPanelLoader implements
        SelectActivityPanelLoader
{
    private int m_timesheetId;

    public OverheadSelectActivityPanelLoader(int timesheetId)
    {
        m_timesheetId = timesheetId;
    }

    public final int getTimesheetId()
    {
        return m_timesheetId;
    }

    public ApplicationPreferences.STORED_WINDOW_ID getWindowId()
    {
        return ApplicationPreferences.STORED_WINDOW_ID.WID_ADD_OVER;
    }

    public ApplicationPreferences.STORED_TABLE_ID getTableId()
    {
        return ApplicationPreferences.STORED_TABLE_ID.TABID_ADD_OVER;
    }

    public String getHelpId()
    {
        return "timesheets/window_add_overhead.htm";
    }

    public IDrTimesheetTask createTask(IDrNonworkType item)
    {
        return getNonworkTypeTimesheetTask(item.getNonworkTypeId(), getTimesheetId());
    }

    public List<IDrNonworkType> loadListItems()
    {
        List<IDrNonworkType> itemsToAdd = new ArrayList<IDrNonworkType>();
        itemsToAdd.addAll(getNonworkTypesToAdd());
        return itemsToAdd;
    }

    /**
     * Filtering is by id. If types 3, 5 and 7 exist and the timesheet has a task of type 5, the
     * list holds 3 and 7. Any exception from the data source shows a debug message and yields an
     * empty list.
     */
    private Collection<IDrNonworkType> getNonworkTypesToAdd()
    {
        TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
        try
        {
            List<IDrNonworkType> ntypes = dataSource.getAllNonworkTypes();
            List<IDrTaskSummary> activites = dataSource.getTaskInfo(getTimesheetId(), false);
            Set<Integer> nonowrkTypeFilterSet = getNonworkTypeSetFromTaskSummaries(activites);
            List<IDrNonworkType> toAdd = new ArrayList<IDrNonworkType>();
            for (IDrNonworkType nType : ntypes)
            {
                if (!nonowrkTypeFilterSet.contains(new Integer(nType.getNonworkTypeId())))
                {
                    toAdd.add(nType);
                }
            }
            return toAdd;
        }
        catch (Exception e)
        {
            ApplicationContext.showDebugMessage("Cannot load non work types");
            return new ArrayList<IDrNonworkType>();
        }
    }

    /**
     * Summaries whose nonwork type id is -99, the value this class stores in unused id fields, are
     * skipped, so -99 never filters out a type. Repeated ids collapse in the set.
     */
    private Set<Integer> getNonworkTypeSetFromTaskSummaries(List<IDrTaskSummary> activites)
    {
        Set<Integer> nonowrkTypeFilterSet = new HashSet<Integer>();
        for (IDrTaskSummary activitiy : activites)
        {
            if (activitiy.getNonworkTypeId() != -99)
            {
                nonowrkTypeFilterSet.add(new Integer(activitiy.getNonworkTypeId()));
            }
        }
        return nonowrkTypeFilterSet;
    }

    public String getTitleLabel()
    {
        return ApplicationContext.getStringLiteral("1055");
    }

    public String getAccessibleLabel()
    {
        return getTitleLabel();
    }

    /**
     * Only the nonwork type and timesheet ids carry values; project, task and resource ids hold
     * -99.
     */
    private IDrTimesheetTask getNonworkTypeTimesheetTask(int nonworkTypeId, int tsid)
    {
        IDrTimesheetTask tTask = new DrTimesheetTask();
        tTask.setCheckExist(true); //Always create nonwork tasks with checkExist.
        tTask.setNonworkTypeId(nonworkTypeId);
        tTask.setProjId(-99);
        tTask.setTaskId(-99);
        tTask.setTaskRsrcId(-99);
        tTask.setTsId(tsid);
        return tTask;
    }

    /**
     * Every nonwork type gets the same "ACT_NW" image, built into a new ImageIcon on each call.
     */
    public SelectActPanel.DataItemToIconTransator<IDrNonworkType> getResolvable()
    {
        return new SelectActPanel.DataItemToIconTransator()
        {
            public Icon iconFor(IDrNonworkType ntype)
            {
                return new ImageIcon(ApplicationContext.AppImages.Find("ACT_NW"));
            }

			public Icon iconFor(Object element) {
				return iconFor( (IDrNonworkType)element );
			}
        };
    }

    public String getTitleLabelForEmptyList()
    {
        return ApplicationContext.getStringLiteral("LBL_NO_AVAIL_OVERHEAD_ACTS");
    }

	/**
	 * This overload is for callers that hold the loader without its item type; an element that is
	 * not an IDrNonworkType throws ClassCastException.
	 */
	public IDrTimesheetTask createTask(Object element) {
		return createTask( (IDrNonworkType)element );
	}
}
