package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * This is the base interface to be implemented by all Activity Details tabs
 * that want to be included in the Activity Details pane.  See {@link
 * ActivityDetailsTabSetFactory} to see where new tab panels are added.
 */
public interface ActivityDetailsTab
{
  /**
   * @return the tab itself (a JPanel) for this ActivityDetailsTab
   */
  public JPanel getPanel();
  /**
   * Updates the data on the panel to be for the activity specified.
   */
  public void setCurrentActivity(IDrTaskSummary taskSummary);
  /**
   * Returns the popup menu (without the general Cut/Copy/Paste stuff) that
   * should be used for this tab. 
   */
  public JMenu getPopupMenu();
  /**
   * Returns the tab title resource key for this tab.
   */
  public int getTabTitleKey();
  /**
   * Returns whether activities can be deleted while this tab is shown.
   */
  public boolean canDeleteActivity();
  /**
   * Called when the current user logs out.
   */
  public void userLoggedOut();
  /**
   * Called when a new user logs in.
   */
  public void newUserLoggedIn();
}
