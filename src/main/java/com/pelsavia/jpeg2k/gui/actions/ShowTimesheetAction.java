/*
 * Menu action that switches the layout to the timesheet view, passing 0 to ChangeLayoutAction
 * where ShowActivities passes 1, and labelled with a localized name, tooltip, icon and mnemonic.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowTimesheetAction extends ChangeLayoutAction
{
    public static final String KEY = "view.timesheet";

    public ShowTimesheetAction()
    {
        super(0);

        putValue(NAME, ApplicationContext.getStringLiteral("MI_TIMESHEETS"));
        putValue(SHORT_DESCRIPTION,
                 ApplicationContext
                 .getStringLiteral("TTIP_ACTION_SHOW_TIMESHEET"));

        // Get the Timesheets icon from the resource map
        putValue(SMALL_ICON,
                 ApplicationContext.AppImages.findIcon("PTBART"));

        return;
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_TIMESHEETS_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey()
    {
        // Bound to F12 with no modifiers.
        return KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0);
    }
}
