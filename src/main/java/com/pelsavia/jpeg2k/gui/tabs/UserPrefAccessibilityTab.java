package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This tab allows the user to configure whether tooltips will be shown
 * in the application.
 */ 
public class UserPrefAccessibilityTab implements UserPreferenceTab
{
  private static final String TITLE_KEY = "LBL_ACCESSIBILITY";
  /**
   * The names of the user preference properties modified by this tab on
   * commit changes.
   */
  private static final List<String> MODIFIED_PROPERTIES = Arrays.asList(new String[] {
      "DISPLAY_TOOLTIPS"
  });

  /** The panel showing the Accessibility tab. */
  private JPanel m_panel = new JPanel(new BorderLayout());
  /** Check box to specify whether or not the tooltips should be shown. */
  private JCheckBox m_displayToolTips = new JCheckBox();
  /** Flag used to specify if the value has been changed */
  private boolean m_valueChanged = false;

  /**
  * Constructor.
  */
  public UserPrefAccessibilityTab()
  {
    //populate the check box with the current value
    m_displayToolTips.setSelected(ApplicationPreferences.s_displayToolTips);
    
    // Setup layout for panel.
    m_panel.setBorder(getTitledBorder("LBL_TIME_REPORTING_CELLS"));

    m_panel.add(m_displayToolTips, BorderLayout.NORTH);
    m_displayToolTips.setText(ApplicationContext.getStringLiteral("LBL_DISPLAY_TOOLTIPS"));
      m_displayToolTips.addActionListener(new ActionListener()
          {
          public void actionPerformed(ActionEvent e)
          {
            // Any click sets the flag, even one that toggles the box back. Commit then stores the
            // current state and reports the property as modified.
            m_valueChanged= true;
          }
          });
  }

  private static Border getTitledBorder(String key)
  {
    Border lineBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    Border spaceAndLineBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5,5,5,5),
        lineBorder);
    return BorderFactory.createTitledBorder(
        spaceAndLineBorder,
        ApplicationContext.getStringLiteral(key),
        TitledBorder.LEFT,
        TitledBorder.CENTER);
  }
  
  
  public String getTitle()
  {
    return ApplicationContext.getStringLiteral(TITLE_KEY);
  }

  public JPanel getPanelForTab()
  {
    return m_panel;
  }

  /**
   * @return the property names (modified in the user preferences) that were
   * modified by this method or the empty set if none were modified.
   */
  public Collection<String> commitChanges()
  {
    if( m_valueChanged )
    {
    // The box was loaded from s_displayToolTips only in the constructor.
    ApplicationPreferences.s_displayToolTips = m_displayToolTips.isSelected();
    // Reset so that a second commit without further clicks returns the empty set.
    m_valueChanged = false;
      // Set the flag that the tab's value was changed
      ApplicationPreferences.s_accessibilityTabChanged = true;
    // The same fixed-size list is returned on every commit.
    return MODIFIED_PROPERTIES;
    }
    else
    {
    return EMPTY_PREFERENCE_IDENTIFIER_SET;
    }
  }

  
  /**
   * @see com.pelsavia.jpeg2k.gui.tabs.UserPreferenceTab#validateChanges
   */
  public boolean validateChanges()
  {
    // A check box has no invalid state, so there is nothing to reject.
    return true;
  }

  /**
   * This method is called to specify the default button (in the case where the
   * panel is contained in a dialog).
   */
  public void setDefaultButton(JButton defaultButton)
  {
    // nothing to do in this case.
  }
}
