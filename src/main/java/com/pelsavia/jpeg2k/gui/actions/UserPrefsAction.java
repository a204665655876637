/*
 * Menu action that opens the user preferences dialog. actionPerformed wraps the creation and
 * display of the dialog in a Runnable and starts it on a RunnerThread. TimesheetActions registers
 * it under KEY and enables it in the closed, open and frozen timesheet states.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.RunnerThread;

import java.awt.event.ActionEvent;

/**
 * Action to view user preferences.
 */
public class UserPrefsAction extends MenuAction
{
    public static final String KEY = "edit.prefs";
    
    public UserPrefsAction() 
    {
        super(ApplicationContext.getStringLiteral("MI_PREFS"));
        putValue(SHORT_DESCRIPTION, 
                 ApplicationContext.getStringLiteral("TTIP_ACTION_USER_PREFS"));
    }
    
    public int getMnemonic()
    {
        return (int)ApplicationContext.getCharLiteral("MI_PREFS_MNEMONIC");
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Runnable run = new Runnable()
        {
            public void run()
            {
                PreferencesPanel pp = new PreferencesPanel(
                    JPegMain.parent, 
                    ApplicationContext.getStringLiteral("LBL_PREFS_TITLE"),
                    true);
                
                pp.setResizable(false);
                pp.setCloseable(true);
                // Packing before centerDialog gives the dialog its final size before it is
                // positioned.
                pp.getAppDialog().pack();
            
                pp.centerDialog();
                pp.showDialog();
            }
        };
        
        // The dialog is built and shown from the Runnable passed to RunnerThread instead of
        // directly inside actionPerformed.
        new RunnerThread(run).start();
    }   
}
