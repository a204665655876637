/*
 * Opens the dialog for choosing a timesheet, from the menu or Ctrl+O, with an icon and a tooltip.
 * Like the other file commands, it first lets the current child panel and, when shown, the detail
 * tab panel refuse.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.OpenTimesheetPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class OpenTimesheetAction
  extends MenuAction
{
  public OpenTimesheetAction()
  {
    super(ApplicationContext.getStringLiteral("MI_OPEN_TS"),
          ApplicationContext.AppImages.findIcon("OPENTS"));
    putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_OPEN_TIMESHEET"));
  }

  public static final String KEY = "file.open";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_OPEN_TS_MNEMONIC");
  }

  public KeyStroke getAcceleratorKey()
  {
    return KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Both checks run before any dialog is built; a refusal ends the action with nothing shown.
    if(!isChildPanelStable())
      return;

    if(!isDetailsPanelStable())
      return;

    // A new dialog is created on each activation, owned by JPegMain.parent, and centred before it
    // is shown.
    OpenTimesheetPanel newTimesheetPanel = new OpenTimesheetPanel(JPegMain.parent,
                                                                  ApplicationContext.getStringLiteral("LBL_OPENTS_TITLE"),//title
                                                                  true);//modal
    newTimesheetPanel.centerDialog();
    newTimesheetPanel.showDialog();
  }
}
