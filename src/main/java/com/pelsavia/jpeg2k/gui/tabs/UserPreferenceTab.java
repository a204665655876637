package com.pelsavia.jpeg2k.gui.tabs;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This interface represents a tab present in the
 * User Preferences panel.
 */
public interface UserPreferenceTab
{

  /** An empty Set of PreferenceIdentifiers */
  public static final Set<String> EMPTY_PREFERENCE_IDENTIFIER_SET
    = new HashSet<String>();

  /**
   * Get the title of the tab.
   *
   * @return The title of the tab.
   */
  public String getTitle();

  /**
   * Get the panel for the tab.
   *
   * @return The JPanel for this tab.
   */
  public JPanel getPanelForTab();

  /**
   * Apply any changes made by this tab to the User Preferencs.
   *
   * @return A non-null Collection of PreferenceIdentifiers
   * that this code has modified.
   */
  public Collection<String> commitChanges();

  /**
   * Determine if the given changes are valid.
   *
   * @return True if the changes are valid; otherwise false.
   */
  public boolean validateChanges();

  /**
   * Give the tab's own button the default button functionality.
   *
   * @param button the dialog's default button
   */
  void setDefaultButton(JButton button);
}
