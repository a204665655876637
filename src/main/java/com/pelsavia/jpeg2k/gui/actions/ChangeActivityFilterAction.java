/*
 * Base for menu actions that switch the activity filter, with each subclass fixing a filter index
 * in its constructor. Running the action tells the applet the new index and the action's display
 * name, and shows a wait cursor while it does so.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public abstract class ChangeActivityFilterAction extends MenuAction {
    public ChangeActivityFilterAction(final int activityFilterIndex) {
        putValue(Action.DEFAULT, new Integer(activityFilterIndex));
        m_activityFilterIndex = activityFilterIndex;
    }

    public void actionPerformed(ActionEvent e) {
    	isChildPanelStable();
    	isDetailsPanelStable();
        
        ApplicationContext.setWaitCursor();
        // The name passed along is whatever Action.NAME holds at this moment, read through
        // getValue and cast to String.
        ApplicationContext.JPegApplet.fireActivityFilterChanged(m_activityFilterIndex, (String)getValue(Action.NAME));
        ApplicationContext.setDefaultCursor();
    }

    private int m_activityFilterIndex;
}
