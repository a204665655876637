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

  public void actionPerformed(ActionEvent e)
  {
    // The dialog is built and shown on a RunnerThread rather than on the thread that delivered the
    // menu event.
    RunnerThread helpAboutRunner = new RunnerThread(new Runnable()
    {
      public void run()
      {
        // The wait cursor is restored only after showDialog returns.
        ApplicationContext.setWaitCursor();
        Object[] arguments = {ApplicationContext.sAppName};

        MessageFormat messageFormat = new MessageFormat("");
        messageFormat.applyPattern(ApplicationContext.getStringLiteral("LBL_ABOUT_TITLE"));
        String s = messageFormat.format(arguments);

        AboutPanel about = new AboutPanel(JPegMain.parent,s,true);
        about.centerDialog();
        about.showDialog();
        ApplicationContext.setDefaultCursor();
      }
    });
    helpAboutRunner.start();
  }
}
