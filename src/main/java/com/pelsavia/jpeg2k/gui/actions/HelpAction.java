/*
 * Opens one help topic, fixed at construction, through a new HelpHelper, and passes along the
 * triggering event; subclasses choose the topic.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class HelpAction
  extends MenuAction
{

  public HelpAction(String helpTopic)
  {
    super(ApplicationContext.getStringLiteral("CMD_HELP"));

    m_helpTopic = helpTopic;

    // F1 is stored as the ACCELERATOR_KEY property rather than returned by getAcceleratorKey. Menu
    // items still show it, but the accessible name built in createMenuItem leaves it out.
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

    putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_HELP_CONTENTS"));
  }

  @Override
  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC");
  }

  public void actionPerformed(ActionEvent evt)
  {
    HelpHelper helpHelper = new HelpHelper();
    helpHelper.showHelp(m_helpTopic, evt);
  }

  private String m_helpTopic;

  private static final long serialVersionUID = 1L;
}
