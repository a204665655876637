package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Provides appearance and functionality for the User Preference Startup tab.
 */
public class UserPrefStartupTab
implements UserPreferenceTab
{

  /**
   * The main panel that contains the entire displayed tab.
   */
  private JPanel m_panel;

  /**
   * Exactly one of these is selected after construction: setInitialState picks it and the
   * ButtonGroup keeps the choice exclusive.
   */
  private JRadioButton m_displayLastOpen;
  private JRadioButton m_displayTimesheet;
  private JRadioButton m_displayActivities ;
  
  /**
   * Creates the gui.
   */
  public UserPrefStartupTab()
  {
    m_panel = new JPanel();
    
    m_displayLastOpen  = new JRadioButton();
    m_displayTimesheet = new JRadioButton();
    m_displayActivities = new JRadioButton();
    
    // The buttons must exist before initGUI runs, because it lays them out, groups them and
    // selects one.
    initGUI();
  }

  /**
   * This tab has no default button, so the button passed in is ignored.
   */
  public void setDefaultButton(JButton button)
  {
    return;
  }

  private void initGUI()
  {
    JPanel choicePanel = new JPanel();
    // Width 0 adds nothing to the preferred width; 120 is the preferred height of the choice area.
    choicePanel.setPreferredSize(new Dimension(0, 120));
    choicePanel.setBorder(getTitledBorder("STARTUP_WINDOW"));

    SpringLayout layout = new SpringLayout();
    choicePanel.setLayout(layout);

    choicePanel.add(m_displayLastOpen);
    choicePanel.add(m_displayTimesheet);
    choicePanel.add(m_displayActivities);

    // Each radio sits 15 pixels from the left edge. The first is 15 pixels below the top, and each
    // later one is 5 pixels below the bottom of the one above it.
    layout.putConstraint(SpringLayout.NORTH, m_displayLastOpen, 15,
        SpringLayout.NORTH, choicePanel);
    layout.putConstraint(SpringLayout.WEST, m_displayLastOpen, 15,
        SpringLayout.WEST, choicePanel);
    layout.putConstraint(SpringLayout.NORTH, m_displayTimesheet, 5,
        SpringLayout.SOUTH, m_displayLastOpen);
    layout.putConstraint(SpringLayout.WEST, m_displayTimesheet, 15,
        SpringLayout.WEST, choicePanel);
    layout.putConstraint(SpringLayout.NORTH, m_displayActivities, 5,
        SpringLayout.SOUTH, m_displayTimesheet);
    layout.putConstraint(SpringLayout.WEST, m_displayActivities, 15,
        SpringLayout.WEST, choicePanel);

    m_panel.setLayout(new BorderLayout());

    m_panel.setBorder(PreferencesPanel.getToplevelPanelBorder());

    m_panel.add(choicePanel, BorderLayout.CENTER);

    // Grouping makes the choices mutually exclusive, which commitChanges relies on when it checks
    // them in order.
    ButtonGroup group = new ButtonGroup();
    group.add(m_displayLastOpen);
    group.add(m_displayTimesheet);
    group.add(m_displayActivities);

    m_displayLastOpen.setText(ApplicationContext
        .getStringLiteral("RDB_WINDOW_LAST"));
    m_displayTimesheet.setText(ApplicationContext
        .getStringLiteral("RDB_STARTUP_TS"));
    m_displayActivities.setText(ApplicationContext
        .getStringLiteral("RDB_STARTUP_ACTS"));

    setupKeyTraversal();

    setInitialState();
  }

  /**
   * Sets keys to move focus and controls which elements participate in
   * traversal.
   * 
   */
  private void setupKeyTraversal()
  {
    // The radios form a column: the first and last ones get the column-edge
    // key sets, the middle one the vertical arrow key sets.

    m_panel.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(
        new JComponent[] { m_displayLastOpen, m_displayTimesheet,
            m_displayActivities }));
    m_displayLastOpen.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT );
    m_displayLastOpen.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV );
   
    m_displayTimesheet.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,  KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS );
    m_displayTimesheet.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,  KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS );
   
    m_displayActivities.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_NEXT );
    m_displayActivities.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_PREV );
  }

  /**
   * Selects the radio button matching the user's current startup preference.
   */
  private void setInitialState()
  {
    // Get the user's startup preferences
    // set the initial state of the radio buttons on the Startup tab
    if (!ApplicationContext.getCurrentRsrcDetail().getTimesheetFlag())
      m_displayTimesheet.setEnabled(false);
    
    // The last-open flag outranks the stored startup form. Only "TIMESHEET" and "TASKS" are
    // recognised as form values; any other value selects the last-open button.
    if (ApplicationPreferences.s_bDisplayLastOpenForm)
      m_displayLastOpen.setSelected(true);
    else
    if (ApplicationPreferences.s_sStartupForm
        .equals("TIMESHEET"))
    {
      // A timesheet start is honoured only while the resource has the timesheet flag. Otherwise
      // the disabled button is left unselected and Activities is selected instead.
      if (ApplicationContext
          .getCurrentRsrcDetail().getTimesheetFlag())
        m_displayTimesheet
            .setSelected(true);
      else
        m_displayActivities
            .setSelected(true);
    } else if (ApplicationPreferences.s_sStartupForm
        .equals("TASKS"))
      m_displayActivities
          .setSelected(true);
    else
      m_displayLastOpen
          .setSelected(true);
    
  }

  /**
   * Constructs a titled border using the localized text for the key.
   * <p>
   * 
   * @param key
   *            resource key for the panel title
   * @return TitledBorder
   */
  private static Border getTitledBorder(String key)
  {
    return BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(EtchedBorder.LOWERED),
        ApplicationContext.getStringLiteral(key), TitledBorder.LEFT,
        TitledBorder.TOP);
  }

  // ========== BEGIN INTERFACE METHOD IMPLEMENTATIONS ==========

  
  /**
   * This returns the fully localized title string for this tab.
   * <p>
   * 
   * @return java.lang.String
   */
  public String getTitle()
  {
    return ApplicationContext.getStringLiteral("TAB_STARTUP");
  }

  
  /**
   * This returns the panel that Swing will render on this tab.
   * <p>
   * 
   * @return javax.swing.JPanel
   */
  public JPanel getPanelForTab()
  {
    return m_panel;
  }

  
  /**
   * Saves the startup choice made by the user in this tab to the
   * application preferences and marks the startup tab as changed.
   * 
   * <p>
   * 
   * @return Collection<String> Always the empty set; no setting keys are
   *         reported as modified by this tab.
   * 
   * @see #EMPTY_PREFERENCE_IDENTIFIER_SET
   */
  public Collection<String> commitChanges()
  {
    // Selecting last-open sets only the flag and leaves s_sStartupForm at its previous value.
    // Otherwise the form is written as "TIMESHEET" or "TASKS", the same strings setInitialState
    // reads. With neither button selected, the form becomes "TASKS".
    if (m_displayLastOpen.isSelected())
      ApplicationPreferences.s_bDisplayLastOpenForm = true;
    else
    {
      ApplicationPreferences.s_bDisplayLastOpenForm = false;

      if (m_displayTimesheet.isSelected())
        ApplicationPreferences.s_sStartupForm = "TIMESHEET";
      else
        ApplicationPreferences.s_sStartupForm = "TASKS";

      // The form is saved only when the startup view is marked changed.
      ApplicationPreferences.s_startupViewChanged = true;
    }
    
    // Set on every commit, whether or not the choice differs from the one loaded.
    ApplicationPreferences.s_startupTabChanged = true;

    // Nothing is reported through the returned set; the change is signalled only by the flags
    // above.
    return EMPTY_PREFERENCE_IDENTIFIER_SET;
  }

  
  /**
   * Validates that all changes made by the user in this tab are valid
   * values and that it is safe to proceed with the commitment of these
   * changes.
   * <p>
   * Any radio button choice is valid, so this always returns true.
   * <p>
   * 
   * @return boolean True if the changes in this tab can be committed to the
   *         associated user preference objects.
   * 
   */
  public boolean validateChanges()
  {
    return true;
  }
  
}
