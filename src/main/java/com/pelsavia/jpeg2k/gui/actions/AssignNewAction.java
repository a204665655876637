/*
 * Opens the dialog for assigning new activities. The work runs on a separate RunnerThread so the
 * action handler returns at once. One AddUnActPanel.State object is kept per action instance and
 * handed to every dialog this action opens.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.AddUnActPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.RunnerThread;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AssignNewAction extends MenuAction {
    public static final String KEY = "timesheet.assign";

    /**
     * Created once with the action, and the same object is passed to every AddUnActPanel it opens.
     */
    private AddUnActPanel.State m_panelState = new AddUnActPanel.State();

    public AssignNewAction() {
        super(ApplicationContext.getStringLiteral("MI_ASSIGN_ACT"));

        putValue(Action.SHORT_DESCRIPTION,
                 ApplicationContext.getStringLiteral(
                     "TTIP_ACTION_ASSIGN_ACT"));
        putValue(Action.SMALL_ICON, ApplicationContext.AppImages.findIcon("AASSIGN"));
    }

    public int getMnemonic() {
        return ApplicationContext.getCharLiteral("MI_ASSIGN_ACT_MNEMONIC");
    }

    public void actionPerformed(ActionEvent e) {
        // Nothing happens if the current child panel reports it is not stable.
        if (!isChildPanelStable()) { return; }
        new RunnerThread(
            new Runnable() {
                public void run() {
                    // The wait cursor is set before the dialog is built. setDefaultCursor comes
                    // after showDialog, so the normal cursor returns only once showDialog has
                    // returned.
                    ApplicationContext.setWaitCursor();
                    AddUnActPanel panel = new AddUnActPanel(JPegMain.parent,

                            ApplicationContext.getStringLiteral("LBL_ADDUNACT_TITLE"),
                            true, m_panelState);
                    panel.centerDialog();
                    panel.showDialog();
                    ApplicationContext.setDefaultCursor();
                }
            }).start();
    }
}
