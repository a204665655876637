/*
 * Repaints a timesheet table whenever the application preferences change one of four color
 * settings. The constructor registers the instance as a preferences listener, so it starts
 * receiving change events as soon as it exists. The table can later be swapped or set to null
 * through the setter, and a null table turns each event into a no-op.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.controls.table.TimesheetTable;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.util.Collection;

public class TimesheetPreferencesManager implements ApplicationPreferencesListener
{
    private TimesheetTable m_timesheetTable;
    
    public TimesheetPreferencesManager(TimesheetTable timesheetTable)
    {
        m_timesheetTable = timesheetTable;
        ApplicationPreferences.addApplicationPreferencesListener(this);
    }
    
    public final TimesheetTable getTimesheetTable()
    {
        return m_timesheetTable;
    }
    
    public final void setTimesheetTable(TimesheetTable timesheetTable)
    {
        m_timesheetTable = timesheetTable;
    }
    
    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent evt)
    {
        if (getTimesheetTable() == null)
        {
            return;
        }
        
        Collection changedProps = evt.getChangedProperties();
        // Changes to any other property are ignored, and an event naming several of these colors
        // still leads to a single invalidate and repaint.
        if (changedProps.contains("SCHEDULEDAY_COLOR") || 
                changedProps.contains("WARNINGTEXT_COLOR") ||
                changedProps.contains("NONWORK_COLOR") || 
                changedProps.contains("READONLY_COLOR"))
        {
            getTimesheetTable().invalidate();
            getTimesheetTable().repaint();
        }
    }
}
