package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.SelectActPanel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.util.List;

/**
 * Interface allowing the data provider and loader, and the  
 * creator, possibly different, for the the gui panel supporting
 * AddActivities, to have pluggable specialized functionality 
 * not common to all applications.
 * 
 */
public interface SelectActivityPanelLoader<T>
{

    /**
     * Returns the HelpId to use to integrate with the proper help topic when requesting Help on the AddActivityPanel for the 
     * current client.<br>
     * @return the helpId for this data provider
     */
    public String getHelpId();

    /**
     * The data conversion to turn the Activity information into a new, 
     * unsaved, Timesheet Task.<br>
     * <br>There currently is no means of indicating a row order on the TipView/Timesheet with this timesheetTask,
     * so the task may have place at the top or the end of the task list in the Timesheet picture.
     * 
     * @param selectedItem a selected item to be converted into the subclass 
     *                     of the Timesheet Task resolved from it by the
     *                     implementing class from <code>loadListItems()</code>
     * @return the new blank task
     */
    public IDrTimesheetTask createTask(T selectedItem);

    /**
     * Returns the list of candidate activies.<br>
     * <p><br>The exceptions handling responsibilities of the implementer of this method depend on when this method is called.
     * <p>
     * For Timesheet Client data this list consists of activities to be 
     * added as lines on the Timesheet. Note that in some cases, the same 
     * activity (WBS, ActivityId) may have been selected multiple times, to
     * be placed as different separate lines.
     * 
     * @return a List of Activity objects identifying activies
     *         to be added to the Timesheet, or about to be updated. Note
     *         that some activities may be duplicated with the same
     *         activityId and wbsId.
     */
    public List<T> loadListItems();

    /**
     * Used to resolve some items for display in the list of activities.<br>
     * E.g., Activity icons need to be resolved in conjunction with the client 
     * level used by the project, for which additional calls are
     * needed to otain the level id, on the first request, or whenever the level
     * id has changed between data requests.<br>
     * <br>For convenience, any possibly needed information may be obtained from the
     * Activity objects returned through loadListItems().<br>
     * 
     * @return the resolvable
     */
    public SelectActPanel.DataItemToIconTransator<T> getResolvable();

    /**
     * @return the title to use of the select activity dialog
     */
    public String getTitleLabel();

    /**
     * Returns the accessible label to use to describe the name of the activity displayed.<br>
     * Used by the screen reader to describe what will be found in the field with the Activity Name or similar information.<br>
     * <br>Should be a labe such as "Timesheet Name" or "Progress Name" for the corresponding data provider client.
     * @return the accessible label to use to describe the name of the activity displayed.
     */
    public String getAccessibleLabel();

    /**
     * @return the title to use if no activities are available for addition/selection
     */
    public String getTitleLabelForEmptyList();

    /**
     * Returns the stored window app prefer ID to use, for persisting the 
     * dialog size changes to registry, and to be used to reload it to 
     * the previous size. 
     * @return STORED_WINDOW_ID
     */
    public ApplicationPreferences.STORED_WINDOW_ID getWindowId();

    /**
     * Returns the stored table ID, used in establishing the persisted column orderings and sizing.
     * 
     * @return STORED_TABLE_ID
     */
    public ApplicationPreferences.STORED_TABLE_ID getTableId();

}
