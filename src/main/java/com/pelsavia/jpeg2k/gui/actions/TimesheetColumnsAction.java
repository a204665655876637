/*
 * Defines the menu action for customizing timesheet table columns: it sets its tooltip from the
 * string table and, on each call to getCustomizeColsAction, hands its base class a new
 * CustomizeTimesheetColsAdapter, with no instance kept between calls; TimesheetActions registers
 * it under KEY.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.support.CustomizeColsActionAdapter;
import com.pelsavia.jpeg2k.gui.support.CustomizeTimesheetColsAdapter;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * Action for allowing user to customize timesheet table columns.
 */
public class TimesheetColumnsAction extends AbstractColumnsAction
{

    /**
     * Unique key for this object.
     */
    public static final String KEY = "customize.timesheet.columns";

    /**
     * Constructor.
     */
    public TimesheetColumnsAction()
    {
        super();
        putValue(SHORT_DESCRIPTION,
                 ApplicationContext.getStringLiteral("TTIP_ACTION_TIMESHEET_COLUMNS"));
    }

    /**
     * @see com.pelsavia.jpeg2k.gui.actions.AbstractColumnsAction#getCustomizeColsAction()
     */
    public CustomizeColsActionAdapter getCustomizeColsAction()
    {
        return new CustomizeTimesheetColsAdapter();
    }

}
