/*
 * Menu action that opens the subordinate login dialog, with a title built from the application
 * name, once the child and details panels are stable.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.SubordinateLogin;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;

/**
 * Action to bring up the SubordinateLogin dialog for Subordinate
 * Timesheet & Approval (single and multi) logins.
 *
 */
public class SubordinateLoginAction extends MenuAction
{
    public static final String KEY = "file.subordinate.login";

    public SubordinateLoginAction()
    {
        super(ApplicationContext.getStringLiteral("MI_SUBORDINATE"));
        putValue(SHORT_DESCRIPTION,
                 (Object)ApplicationContext
                 .getStringLiteral("TTIP_ACTION_SUBORDINATE_LOGIN"));

        return;
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_SUBORDINATE_MNEMONIC");
    }

    public void actionPerformed(ActionEvent event)
    {
        // Don't allow the action if the child panels are unstable.
        if (!isChildPanelStable()) return;

        if (!isDetailsPanelStable()) return;

        // The application name fills argument {0} of the LBL_SUBORDINATE_TITLE pattern.
        Object[] args = {ApplicationContext.sAppName};
        SubordinateLogin subordLogin =
            new SubordinateLogin(JPegMain.parent,
                                 ApplicationContext
                                 .getFormattedStringLiteral("LBL_SUBORDINATE_TITLE",
                                 args), true);
        // centerDialog runs before showDialog so positioning happens before the dialog is
        // displayed.
        subordLogin.centerDialog();
        subordLogin.showDialog();

        return;
    }
}
