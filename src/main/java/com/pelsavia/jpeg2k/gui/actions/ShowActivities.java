/*
 * Menu action that switches the layout to the activities view, passing 1 to ChangeLayoutAction
 * where ShowTimesheetAction passes 0, and labelled with a localized name, tooltip, icon and
 * mnemonic.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ShowActivities extends ChangeLayoutAction
{
    public static final String KEY = "view.activities";

    public ShowActivities()
    {
        super(1);

        putValue(NAME, ApplicationContext.getStringLiteral("MI_ACTIVITIES"));
        putValue(SHORT_DESCRIPTION,
                 ApplicationContext
                 .getStringLiteral("TTIP_ACTION_SHOW_ACTIVITIES"));

        // Get the Actvities icon from the resource map
        putValue(SMALL_ICON,
                 ApplicationContext.AppImages.findIcon("PTBARA"));

        return;
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_ACTIVITIES_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey()
    {
        // Bound to F11 with no modifiers.
        return KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
    }
}
