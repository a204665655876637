/*
 * Menu action, with an icon and tooltip, that opens the projects dialog centered, with the main
 * window as its parent.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.ProjectsPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ProjectsAction extends MenuAction
{
    public static final String KEY = "view.projects";

    public ProjectsAction()
    {
        super(ApplicationContext.getStringLiteral("MI_PROJECTS"));
        putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_PROJECTS"));
        putValue(SMALL_ICON, ApplicationContext.AppImages.findIcon("PROJ"));
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_PROJECTS_MNEMONIC");
    }

    public void actionPerformed(ActionEvent e)
    {
        // Building and showing the dialog is queued with invokeLater, so it runs on the event
        // thread after the current event has been handled rather than inside this call.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ProjectsPanel dlg =
                    new ProjectsPanel(JPegMain.parent, ApplicationContext.getStringLiteral("LBL_PROJECTS_TITLE"));
                dlg.centerDialog();
                dlg.showDialog();
            }
        });
    }
}
