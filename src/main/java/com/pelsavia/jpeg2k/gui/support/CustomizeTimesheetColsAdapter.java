/*
 * Supplies the timesheet view table's settings to the shared column customization logic in
 * CustomizeColsActionAdapter: the displayed column set from the timesheet column definition, the
 * preference key, the stored table identity, and the available and default column lists used when
 * the user resets.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.table.TaskTableColumnDef;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.awt.event.ActionEvent;

/**
 * CustomizeTimesheetColsAdapter handles custom actions of CustomizeColumns for Timesheet view table.
 */
public class CustomizeTimesheetColsAdapter extends CustomizeColsActionAdapter
{
    // Constructor
    public CustomizeTimesheetColsAdapter()
    {
        super();
        m_columnInfoSet = TaskTableColumnDef.getTimesheetViewTableColumnDef()
                .getDisplayingColumnInfoSet();
    }

    //  Please refer to superclass 
    @Override
    public String getPreferenceName()
    {
        return "TIMESHEET_VIEW_COLUMNS";
    }

    @Override
    /**
     * Customize column default action.
     * @param evt
     */
    public void actionDefault(ActionEvent evt)
    {
        // Resetting hands the timesheet view's available and default column lists from
        // ApplicationPreferences to the superclass overload, which rebuilds both lists.
        actionDefault(ApplicationPreferences.TIMESHEET_VIEW_AVAILABLE_COLS,
                ApplicationPreferences.TIMESHEET_VIEW_DEFAULT_COLS);
    }

    @Override
    public ApplicationPreferences.STORED_TABLE_ID getTableId()
    {
        return ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_TS;
    }
}
