/*
 * Exits the program from the menu or Alt+F4, once the current panels agree they can be left. The
 * action marks the shutdown, moves focus up one cycle and queues the actual teardown on the event
 * dispatch thread. The teardown closes the applet or the standalone frame, depending on how the
 * program runs, and then resets shared static state.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ExitAction
 extends MenuAction
{
  /**
   * Constructor
   */
  public ExitAction()
  {
    super(ApplicationContext.getStringLiteral("MI_EXIT"));
    putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_EXIT"));
  }

  public static final String KEY = "file.exit";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_EXIT_MNEMONIC");
  }

  public KeyStroke getAcceleratorKey()
  {
    return KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Either panel can veto the exit, and in that case no state has been changed yet.
    if(!isChildPanelStable())
      return;

    if(!isDetailsPanelStable())
      return;

    com.pelsavia.jpeg2k.support.ApplicationContext.isShutingDown = true;
    KeyboardFocusManager.getCurrentKeyboardFocusManager().upFocusCycle();
    // The teardown runs after pending events have been handled rather than inside this listener
    // call.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        shutdownApp();
      }
    });
  }
  protected void shutdownApp()
  {
    try
    {
      ApplicationContext.m_sSubOrdinateName = "";

      // A false bApplication selects the applet path. There, whether the frame is showing only
      // decides whether it is disposed first; shutDown runs in every applet case.
      if(ApplicationContext.bApplication == false)
      {
        if(ApplicationContext.JPegApplet.m_appletJFrame != null)
        {
          if (ApplicationContext.JPegApplet.m_appletJFrame.isShowing())
          {
            ApplicationContext.JPegApplet.setStatus("dispose call", "JPegMain", "menuExit_Click");
            ApplicationContext.JPegApplet.m_appletJFrame.dispose();
            ApplicationContext.JPegApplet.shutDown();
          }
          else
          {
            ApplicationContext.JPegApplet.setStatus("shutdown call...", "JPegMain", "menuExit_Click");
            ApplicationContext.JPegApplet.shutDown();
          }
        }
        else
        {
          ApplicationContext.JPegApplet.setStatus("shutdown call...", "JPegMain", "menuExit_Click");
          ApplicationContext.JPegApplet.shutDown();
        }
      }
      else
      {
        ApplicationContext.JPegApplet.setStatus("shutdownApp call... ", "JPegMain", "menuExit_Click");
        JPegMain.s_frame.shutDownApp();
      }
      ApplicationContext.resetStaticVariables();
    }
    catch (Exception e)
    {
      // Any exception during teardown ends the process with status 0, and the static reset after
      // the failing step is skipped.
      System.exit(0);
    }
  }
}
