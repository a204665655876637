package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.NumberFormatter;

/**
 * Provides the user preference tab for the hours per day, week, month and
 * year used to convert between time periods.
 *
 */
public class UserPrefTimePeriodsTab implements UserPreferenceTab
{
  /**
   * Five pixels of padding left and right, and none above or below.
   */
  private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0,
      5, 0, 5);

  /**
   * The single key that commitChanges returns when any of the four hour values changes. It is a
   * fixed-size list shared by every call, so callers must not modify it.
   */
  private static final List<String> MODIFIED_PROPERTIES = Arrays
      .asList(new String[] { "TIME_PERIOD_FORMAT" });

  private JPanel m_panel;

  private JPanel m_timePeriodPanel;

  private JLabel m_descriptionLabel;

  private JLabel m_hoursPerDayLabel;

  private JLabel m_hoursPerWeekLabel;

  private JLabel m_hoursPerMonthLabel;

  private JLabel m_hoursPerYearLabel;

  private JTextField m_hoursPerDay;

  private JTextField m_hoursPerWeek;

  private JTextField m_hoursPerMonth;

  private JTextField m_hoursPerYear;

  /**
   * Holds the applet's shared conversion object, so commitChanges edits the shared values in
   * place.
   */
  private DrUserHourConversion m_userHourConversion = null;

  /**
   * The values as loaded. commitChanges writes only the fields whose parsed text differs from
   * these.
   */
  private double m_hoursPerDayOrig;

  private double m_hoursPerWeekOrig;

  private double m_hoursPerMonthOrig;

  private double m_hoursPerYearOrig;

  /**
   * Constructor for this class.
   */
  public UserPrefTimePeriodsTab()
  {
    super();

    m_panel = new JPanel();
    m_timePeriodPanel = new JPanel();
    m_descriptionLabel = new JLabel();
    m_hoursPerDayLabel = new JLabel();
    m_hoursPerWeekLabel = new JLabel();
    m_hoursPerMonthLabel = new JLabel();
    m_hoursPerYearLabel = new JLabel();
    m_hoursPerDay = new JTextField();
    m_hoursPerWeek = new JTextField();
    m_hoursPerMonth = new JTextField();
    m_hoursPerYear = new JTextField();

    m_userHourConversion = ApplicationContext.JPegApplet.CUserHourConversion;

    // Without this flag the panel stays empty, the originals stay 0.0, and commitChanges returns
    // before reading the fields. The tab set factory also leaves the tab out in that case.
    if (ApplicationContext.JPegApplet.getAppPrefer().getAllowUserTimePeriodFlag()) {
    initGUI();
    initKeyboardFocus();
    initListeners();
    }
  }

  /**
   * This method initializes the GUI for this tab.
   */
  private void initGUI()
  {
    createTimePeriodPanel();

    m_panel.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel(new BorderLayout(2, 20));
    // Placed NORTH so the content keeps its preferred height instead of stretching to fill the
    // tab.
    m_panel.add(mainPanel, BorderLayout.NORTH);
    mainPanel.add(m_timePeriodPanel, BorderLayout.CENTER);

    m_descriptionLabel.setFocusable(false);
    m_descriptionLabel.setBorder(FocusBorder.EMPTY_BORDER);
    m_descriptionLabel.addFocusListener(new ComponentFocusBorderListener());

    JPanel descPanel = new JPanel(new BorderLayout(0, 2));
    descPanel.setBorder(EMPTY_BORDER);
    descPanel.add(m_descriptionLabel);
    mainPanel.add(descPanel, BorderLayout.NORTH);

    // Top-level spacing goes outside, and the titled etched border inside.
    m_panel.setBorder(BorderFactory.createCompoundBorder(
        PreferencesPanel.getToplevelPanelBorder(),
        getTitledBorder("LBL_HOURSPERTIMEPERIOD")));
  }

  /**
   * Creates the Hours Per Time Period panel.
   */
  private void createTimePeriodPanel()
  {
    // Sets the label texts and field values before the fields are placed.
    initHoursPerTimePeriodPanel();
    m_timePeriodPanel.setLayout(new BorderLayout(0, 2));

    JPanel hrsPerDayPanel = new JPanel(new BorderLayout(0, 2));
    hrsPerDayPanel.setBorder(EMPTY_BORDER);

    JPanel hrsPerWeekPanel = new JPanel(new BorderLayout(0, 2));
    hrsPerWeekPanel.setBorder(EMPTY_BORDER);

    JPanel hrsPerMonthPanel = new JPanel(new BorderLayout(0, 2));
    hrsPerMonthPanel.setBorder(EMPTY_BORDER);

    JPanel hrsPerYearPanel = new JPanel(new BorderLayout(0, 2));
    hrsPerYearPanel.setBorder(EMPTY_BORDER);

    // Each field accepts 1.0 up to the hours in its longest period: 24 per day, 168 = 24 × 7 per
    // week, 744 = 24 × 31 per month, and 8784 = 24 × 366 per year. The minimum of 1.0 is the
    // listener's default.
    addFieldValidator(m_hoursPerDay, new ValidatingSelectingComponentFocusListener(
        24.0, "MSG_HOURS_PER_DAY_RANGE", "MSG_HOURS_PER_DAY_INVALID"));

    addFieldValidator(m_hoursPerWeek, new ValidatingSelectingComponentFocusListener(
        168.0, "MSG_HOURS_PER_WEEK_RANGE", "MSG_HOURS_PER_WEEK_INVALID"));

    addFieldValidator(m_hoursPerMonth, new ValidatingSelectingComponentFocusListener(
        744.0, "MSG_HOURS_PER_MONTH_RANGE", "MSG_HOURS_PER_MONTH_INVALID"));

    addFieldValidator(m_hoursPerYear, new ValidatingSelectingComponentFocusListener(
        8784.0, "MSG_HOURS_PER_YEAR_RANGE", "MSG_HOURS_PER_YEAR_INVALID"));

    // One row of four equal-width columns: day, week, month and year.
    JPanel panel = new JPanel(new GridLayout(1, 4));

    hrsPerDayPanel.add(m_hoursPerDayLabel, BorderLayout.NORTH);
    hrsPerDayPanel.add(m_hoursPerDay, BorderLayout.CENTER);
    panel.add(hrsPerDayPanel);

    hrsPerWeekPanel.add(m_hoursPerWeekLabel, BorderLayout.NORTH);
    hrsPerWeekPanel.add(m_hoursPerWeek, BorderLayout.CENTER);
    panel.add(hrsPerWeekPanel);

    hrsPerMonthPanel.add(m_hoursPerMonthLabel, BorderLayout.NORTH);
    hrsPerMonthPanel.add(m_hoursPerMonth, BorderLayout.CENTER);
    panel.add(hrsPerMonthPanel);

    hrsPerYearPanel.add(m_hoursPerYearLabel, BorderLayout.NORTH);
    hrsPerYearPanel.add(m_hoursPerYear, BorderLayout.CENTER);
    panel.add(hrsPerYearPanel);

    m_timePeriodPanel.add(panel, BorderLayout.CENTER);
  }

  /**
   * Registers the listener for both focus and Enter. Only focus loss triggers validation, because
   * actionPerformed is empty.
   */
  private static void addFieldValidator(JTextField field, ValidatingSelectingComponentFocusListener listener)
  {
    field.addFocusListener(listener);
    field.addActionListener(listener);
  }

  /**
   * Initializes the Hours Per Time Period panels.
   */
  private void initHoursPerTimePeriodPanel()
  {
    // set the initial description text for the user
    m_descriptionLabel.setText(ApplicationContext
        .getStringLiteral("LBL_SPECIFY_HOURSPERTIMEPERIOD"));

    // initialize and display the description labels
    m_hoursPerDayLabel.setText(ApplicationContext
        .getStringLiteral("LBL_HOURSPERDAY"));
    m_hoursPerWeekLabel.setText(ApplicationContext
        .getStringLiteral("LBL_HOURSPERWEEK"));
    m_hoursPerMonthLabel.setText(ApplicationContext
        .getStringLiteral("LBL_HOURSPERMONTH"));
    m_hoursPerYearLabel.setText(ApplicationContext
        .getStringLiteral("LBL_HOURSPERYEAR"));

    // initialize and display the default values for the time period hours
    setDoubleTextValue(m_userHourConversion.dHoursPerDay, m_hoursPerDay);
    setDoubleTextValue(m_userHourConversion.dHoursPerWeek, m_hoursPerWeek);
    setDoubleTextValue(m_userHourConversion.dHoursPerMonth, m_hoursPerMonth);
    setDoubleTextValue(m_userHourConversion.dHoursPerYear, m_hoursPerYear);

    // remember the original values so commitChanges can detect modifications
    m_hoursPerDayOrig = m_userHourConversion.dHoursPerDay;
    m_hoursPerWeekOrig = m_userHourConversion.dHoursPerWeek;
    m_hoursPerMonthOrig = m_userHourConversion.dHoursPerMonth;
    m_hoursPerYearOrig = m_userHourConversion.dHoursPerYear;

    m_hoursPerDay.getAccessibleContext()
        .setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_PERIODS_HOURS_PER_DAY"));
    m_hoursPerWeek.getAccessibleContext()
        .setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_PERIODS_HOURS_PER_WEEK"));
    m_hoursPerMonth.getAccessibleContext()
        .setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_PERIODS_HOURS_PER_MONTH"));
    m_hoursPerYear.getAccessibleContext()
        .setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_PERIODS_HOURS_PER_YEAR"));

  }

  /**
   * A zero value shows as an empty field, and an empty field reads back as 0.0, so zero
   * round-trips unchanged. Other values use Double.toString, so 8 shows as "8.0".
   */
  private void setDoubleTextValue(double textValue, JTextField textField)
  {
    String text = "";
    if (textValue != 0.0)
      text = Double.toString(textValue);

    textField.setText(text);
  }

  /**
   * No additional listeners are needed on the tab components.
   */
  private void initListeners()
  {
    return;
  }
  
  private void initKeyboardFocus()
  {
    // Tab order follows the left-to-right order of the fields.
    m_panel.setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(
        new JComponent[] { m_hoursPerDay, m_hoursPerWeek, m_hoursPerMonth, m_hoursPerYear }));
  }

  /**
   * This returns the fully localized title string for this tab.
   * <p>
   *
   * @return java.lang.String
   */
  public String getTitle()
  {
    return ApplicationContext.getStringLiteral("TAB_TIMEPERIODS");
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
   * Empty or unparsable text reads as 0.0. A parse failure only logs a debug message and is not
   * shown to the user.
   */
  private double safelyGetDoubleFromTextField(JTextField textField) {
    String fieldText = textField.getText().trim();
    double value = 0.0;
    if (fieldText.length() == 0) return 0.0;
    try {
      value = Double.parseDouble(fieldText);
    } catch (NumberFormatException ex) {
      ApplicationContext.showDebugMessage("Number Format Exception parsing \"" +
          fieldText + "\"");
    }
    return value;

  }

  /**
   * Saves any changes performed by the user in this tab to the User and Application preferences objects.
   * This method also identifies the user preference setting keys that have actually been modified
   * so that any interested UI components may be notified of these changes and update themselves.
   * <p>
   *
   * @return Collection<String>     Identifiers of preferences values that were changed as a result
   *                                of changes to settings in this tab.  If no settings in this
   *                                tab were changed due to user input on the GUI, the method must
   *                                return the EMPTY_PREFERENCE_IDENTIFIER_SET rather than a set containing
   *                                one or more blank elements.
   */
  public Collection<String> commitChanges()
  {
    // Matches the constructor: without this flag the fields were never filled, so there is nothing
    // to commit.
    if (!ApplicationContext.JPegApplet.getAppPrefer().getAllowUserTimePeriodFlag()) {
      return EMPTY_PREFERENCE_IDENTIFIER_SET;
    }

    boolean userHoursPerTimePeriodModified = false;

    // Exact comparison works for untouched fields, because Double.toString and parseDouble
    // round-trip a double exactly. A value shown and read back therefore equals its original.
    double newHoursPerDay = safelyGetDoubleFromTextField(m_hoursPerDay);
    double newHoursPerWeek = safelyGetDoubleFromTextField(m_hoursPerWeek);
    double newHoursPerMonth = safelyGetDoubleFromTextField(m_hoursPerMonth);
    double newHoursPerYear = safelyGetDoubleFromTextField(m_hoursPerYear);

    // update the hours per day value if it was changed
    if (m_hoursPerDayOrig != newHoursPerDay)
    {
      // A changed value goes both to the shared conversion object and to the application
      // preferences.
      userHoursPerTimePeriodModified = true;

      // set the new hours per day value
      m_userHourConversion.dHoursPerDay = newHoursPerDay;
      // set the new hours per day value in the Application Preferences copy
      ApplicationContext.JPegApplet.getAppPrefer().setDayHrCnt(m_userHourConversion.dHoursPerDay);

    }

    // update the hours per week value if it was changed
    if (m_hoursPerWeekOrig != newHoursPerWeek)
    {
      userHoursPerTimePeriodModified = true;

      // set the new hours per week value
      m_userHourConversion.dHoursPerWeek = newHoursPerWeek;
      // set the new hours per week value in the Application Preferences copy
      ApplicationContext.JPegApplet.getAppPrefer().setWeekHrCnt(m_userHourConversion.dHoursPerWeek);
    }

    // update the hours per month value if it was changed
    if (m_hoursPerMonthOrig != newHoursPerMonth)
    {
      userHoursPerTimePeriodModified = true;

      // set the new hours per month value
      m_userHourConversion.dHoursPerMonth = newHoursPerMonth;
      // set the new hours per month value in the Application Preferences copy
      ApplicationContext.JPegApplet.getAppPrefer().setMonthHrCnt(m_userHourConversion.dHoursPerMonth);
    }

    // update the hours per year value if it was changed
    if (m_hoursPerYearOrig != newHoursPerYear)
    {
      userHoursPerTimePeriodModified = true;

      // set the new hours per year value
      m_userHourConversion.dHoursPerYear = newHoursPerYear;
      // set the new hours per year value in the Application Preferences copy
      ApplicationContext.JPegApplet.getAppPrefer().setYearHrCnt(m_userHourConversion.dHoursPerYear);
    }

    // Points the applet at this tab's conversion object, which has been the shared one since
    // construction.
    if (userHoursPerTimePeriodModified)
    {
      // reset the applet's shared copy of the user hours per equivalent time period
      ApplicationContext.JPegApplet.CUserHourConversion = m_userHourConversion;
      return MODIFIED_PROPERTIES;
    }

    return EMPTY_PREFERENCE_IDENTIFIER_SET;
  }

  /**
   * Validates changes made by the user to GUI elements in this tab.
   *
   * @return boolean True if all input on the tab's GUI elements is valid;
   *                 otherwise, false if one or more values on this tab are
   *                 not acceptable to the user preference setting (invalid).
   */
  public boolean validateChanges()
  {
    // Range checks happen per field on focus loss, so nothing is left to check at commit.
    return true;
  }


  /**
   * Constructs a titled border using the localized text for the key.
   * <p>
   *
   * @param   key           resource key for the panel title
   * @return  TitledBorder
   */
  private static Border getTitledBorder(String key)
  {
    return BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
        ApplicationContext.getStringLiteral(key),
        TitledBorder.LEFT,
        TitledBorder.TOP);
  }

  public void setDefaultButton(JButton button)
  {
    // This tab does not use a default button
  }

  /// Inner classes
  private static class TimePeriodOutOfRangeException extends Exception {

    /**
     * Exceptions are serializable, so this class declares its own serial version.
     */
    private static final long serialVersionUID = -6926815775657224618L;
    private double m_minValue;
    private double m_maxValue;
    private double m_actValue;

    /**
     * Carries the bounds and the rejected value. The handler in validateValue uses only its
     * message key, not these values.
     */
    public TimePeriodOutOfRangeException (double minValue, double maxValue,
         double actValue)
    {
      m_minValue = minValue;
      m_maxValue = maxValue;
      m_actValue = actValue;
    }

    public double getActValue() {
      return m_actValue;
    }

    public double getMaxValue() {
      return m_maxValue;
    }

    public double getMinValue() {
      return m_minValue;
    }

  }
  /**
   * Validates a field when it loses focus and selects its text when it gains focus. It is an inner
   * class so it can call the tab's safelyGetDoubleFromTextField.
   */
  class ValidatingSelectingComponentFocusListener extends ComponentFocusBorderListener implements ActionListener {

    /**
     * All four fields share this minimum, so empty text and zero are rejected.
     */
    private double m_minValue = 1.0;
    private double m_maxValue;

    private String m_outOfRangeMsg;
    private String m_invalidNumberMsg;
    private Double m_lastValidValue;

    ValidatingSelectingComponentFocusListener(double maxValue, String outOfRangeMsg, String invalidNumberMsg) {
      m_maxValue = maxValue;
      m_outOfRangeMsg = outOfRangeMsg;
      m_invalidNumberMsg = invalidNumberMsg;
      // Fallback text until the field first gains focus.
      m_lastValidValue =  new Double(0.0);
    }

    public void focusGained(FocusEvent e) {
      super.focusGained(e);
      JTextField fld = (JTextField) e.getSource();
      // Remembers the value on entry so a rejected edit can be put back. Selecting all the text
      // lets typing replace the whole value.
      m_lastValidValue = new Double(safelyGetDoubleFromTextField(fld));
      fld.requestFocusInWindow();
      // Automatically select the whole text
      fld.selectAll();
    }

    public void focusLost(FocusEvent e) {
      super.focusLost(e);
      JTextField fld = (JTextField) e.getSource();
      // The title is used only in the debug message.
      validateValue(fld, "Focus Lost");
    }

    public void actionPerformed(ActionEvent arg0) {
    }

    /**
     * Returns true when the value was rejected. Empty text is treated as 0.0, which the minimum of
     * 1.0 rejects.
     */
    private boolean validateValue(JTextField source,String title) {
      boolean errorCondition = false;
      String fieldText = source.getText().trim();
      if (fieldText.length() == 0) fieldText = "0.0";

      String error = null;
      ApplicationContext.showDebugMessage("Validting Value from " + title);

      // Ensure that we have a valid number

      try {

        double value = Double.parseDouble(fieldText);
        // Rewrites the field in normalised form before the range check, so "8" becomes "8.0".
        source.setText(Double.toString(value));
        if ((value < m_minValue) || (value > m_maxValue))
          throw new TimePeriodOutOfRangeException (m_minValue,m_maxValue,value);
        else
          m_lastValidValue = null;
      } catch (NumberFormatException ex){
        error = ApplicationContext.getStringLiteral(m_invalidNumberMsg);
      } catch (TimePeriodOutOfRangeException toe) {

        error = ApplicationContext.getStringLiteral(m_outOfRangeMsg);
      }

      // On error, the message is shown, the field gets back the value it held on focus, and focus
      // returns to it. For example, with hours per day at 8.0, typing 30 gives "30.0", which
      // exceeds 24, so the field reverts to "8.0".
      if ( error != null ) {
        errorCondition = true;
        JOptionPane.showMessageDialog(source, error);
        source.setText(m_lastValidValue.toString());
        source.requestFocus();
      }

      return errorCondition;
    }

  }

  /**
   * Formatter factory for time period fields bounded by a minimum and a maximum.
   */
  public static class TimePeriodAbstractFormatterFactory
      extends JFormattedTextField.AbstractFormatterFactory {
    final double m_min ;
    final double m_max ;

     public TimePeriodAbstractFormatterFactory(final double min, final double max) {
        m_min = min;
        m_max =  max;
     }
    /**
     * Creates a new formatter on each request. Invalid keystrokes are refused, each valid edit
     * commits at once, and typing inserts rather than overwrites. The pattern groups thousands and
     * shows one to seven decimals, so 8 shows as "8.0" and 1234.5 as "1,234.5".
     */
    public JFormattedTextField.AbstractFormatter getFormatter(JFormattedTextField tf) {
        NumberFormatter formatter = new NumberFormatter();
        formatter.setAllowsInvalid(false);
        formatter.setCommitsOnValidEdit(true);
        formatter.setOverwriteMode(false);
        formatter.setFormat(new DecimalFormat("#,###.0######"));
        formatter.setMinimum(Double.valueOf(m_min));
        formatter.setMaximum(Double.valueOf(m_max));
        return formatter;
    }
}


}
