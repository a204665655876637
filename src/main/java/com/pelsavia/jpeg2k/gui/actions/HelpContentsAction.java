/*
 * A help action that opens the getting-started topic, replacing the inherited name with its own
 * label and adding the help icon.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class HelpContentsAction
  extends HelpAction
{
  public HelpContentsAction()
  {
    super("common/get_started.htm");
    putValue(NAME, ApplicationContext.getStringLiteral("MI_CONTENTS"));
    putValue(SMALL_ICON, ApplicationContext.AppImages.findIcon("CTBARH"));
  }

  public static final String KEY = "help.contents";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_CONTENTS_MNEMONIC");
  }

}
