/*
 * Callbacks that a notes dialog uses to reload or persist notes; TimesheetNotesAction implements
 * both.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.TimesheetNotesPanel;

/**
 * Timesheet Notes manager interface.
 */
public interface TimesheetNotesStorageManager
{
    void forceLoadTimesheetNotes(TimesheetNotesPanel tsnp);
    void saveTimesheetNotes(String notes);
}
