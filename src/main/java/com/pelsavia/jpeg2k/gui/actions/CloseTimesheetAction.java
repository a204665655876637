/*
 * Closes the open timesheet. Once both the child panel and the details panel report stable, it
 * clears the current timesheet and then fires a closed event.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CloseTimesheetAction extends MenuAction {
    public static final String KEY = "file.close";

    public CloseTimesheetAction() {
        super(ApplicationContext.getStringLiteral("MI_CLOSE_TS"));

        putValue(Action.SHORT_DESCRIPTION,
                 ApplicationContext.getStringLiteral(
                     "TTIP_ACTION_CLOSE_TIMESHEET"));
    }

    public int getMnemonic() {
        return ApplicationContext.getCharLiteral("MI_CLOSE_TS_MNEMONIC");
    }

    public void actionPerformed(ActionEvent e) {
        if (!isChildPanelStable()) { return; }
        if (!isDetailsPanelStable()) { return; }
        // The timesheet is cleared before the event fires, so listeners already see no current
        // timesheet when they are notified.
        ApplicationContext.getTimesheetData().setCurrentTimesheet(null, null);
        ApplicationContext.getTimesheetData().fireTimesheetClosed();
    }
}
