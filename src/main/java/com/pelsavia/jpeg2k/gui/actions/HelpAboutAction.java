/*
 * Shows the About dialog from the Help menu, titled with the application name, with a wait cursor
 * while the dialog is in use. The work is wrapped in a RunnerThread that the action starts.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.AboutPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.RunnerThread;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

public class HelpAboutAction
  extends MenuAction
{
  public HelpAboutAction()
  {
    super(ApplicationContext.getStringLiteral("MI_ABOUT"));
    putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_HELP_ABOUT"));
  }

  public static final String KEY = "help.about";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_ABOUT_MNEMONIC");
  }

  /**
   * Each activation builds a new AboutPanel; no dialog instance is kept between calls.
   */
  public void actionPerformed(ActionEvent e)
  {
    // A RunnerThread hands the work back to the event dispatch thread, where the dialog is built
    // and shown.
    RunnerThread helpAboutRunner = new RunnerThread(new Runnable()
    {
      public void run()
      {
        // The wait cursor is restored once showDialog returns or fails.
        ApplicationContext.setWaitCursor();
        try
        {
          // The title pattern gets the application name as its only argument, so a {0} placeholder
          // in the literal becomes that name.
          Object[] arguments = {ApplicationContext.sAppName};

          MessageFormat messageFormat = new MessageFormat("");
          messageFormat.applyPattern(ApplicationContext.getStringLiteral("LBL_ABOUT_TITLE"));
          String s = messageFormat.format(arguments);

          // The dialog is owned by JPegMain.parent and is centred before it is shown.
          AboutPanel about = new AboutPanel(JPegMain.parent,s,true);
          about.centerDialog();
          about.showDialog();
        }
        finally
        {
          ApplicationContext.setDefaultCursor();
        }
      }
    });
    helpAboutRunner.start();
  }
}
