/*
 * Base for menu actions that switch the main view to a layout index fixed by the subclass. Before
 * firing the view change it requires the child panel and the details panel to be stable, and the
 * current child panel, if there is one, to agree to be left.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;

public abstract class ChangeLayoutAction extends MenuAction {
    public ChangeLayoutAction(final int newLayoutIndex) {
        m_newLayoutIndex = newLayoutIndex;
    }

    public void actionPerformed(ActionEvent e) {
        if (!isChildPanelStable()) { return; }
        if (!isDetailsPanelStable()) { return; }
        // The finally block restores the default cursor on every exit, including the early return
        // when the old panel refuses to be left.
        ApplicationContext.setWaitCursor();
        try {
            ChildPanel oldPanel =
                ApplicationContext.JPegApplet.getCurrentChildPanel();
            if (oldPanel != null) {
                if (!oldPanel.canLeavePanel()) { return; }
            }
            ApplicationContext.JPegApplet.fireViewChanged(m_newLayoutIndex);
        } finally {
            ApplicationContext.setDefaultCursor();
        }
    }

    private int m_newLayoutIndex;
}
