/*
 * Picks the help topic from the type of the current child panel and then opens it through a new
 * HelpHelper. No tooltip or accelerator is set.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.ActivityViewPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;

import java.awt.event.ActionEvent;

/**
 *   Opens the help topic that fits the current view.
 */
public class HelpContextAction
  extends MenuAction
{
  public HelpContextAction()
  {
    super(ApplicationContext.getStringLiteral("MNU_HELP"));
    putValue(SMALL_ICON, ApplicationContext.AppImages.findIcon("CTBARH"));
  }

  public static final String KEY = "help.context";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_CONTEXT_MNEMONIC");
  }

  public void actionPerformed(ActionEvent evt)
  {
    // The timesheet topic is the fallback for every other panel, including when there is no
    // current child panel, since instanceof is false for null.
    String sTopic = "timesheets/view_ts.htm";
    if(ApplicationContext.JPegApplet.getCurrentChildPanel() instanceof ActivityViewPanel)
    {
      sTopic = "activities/view_activities.htm";
    }
    HelpHelper helpHelper = new HelpHelper();
    helpHelper.showHelp(sTopic, evt);
  }
}
