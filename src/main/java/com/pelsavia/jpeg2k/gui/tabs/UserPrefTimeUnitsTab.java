/*
 * Builds the Swing panel for a preferences tab where the user picks how time quantities and
 * durations are displayed, and writes those choices back into static fields of
 * ApplicationPreferences when the dialog commits. The constructor first builds two matching groups
 * of widgets: a unit combo, a sub-unit check box, a decimals combo and a live example label. It
 * then builds a pair of radio buttons, seeds everything from the current preferences, sets the
 * focus order and attaches listeners. The listeners only set per-group dirty flags and refresh the
 * example text; ApplicationPreferences is changed only in commitChanges. Units are shown as
 * localized labels and converted to and from "QT_" constants by private static lookup methods.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.QtyTypeFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <code>UserPrefTimeUnitsTab</code> class represents the "Time Units" tab
 * for the User Preferences dialog.
 */
public class UserPrefTimeUnitsTab implements UserPreferenceTab
{
	/**
	 * The list of property names that may be modified from the dialogs on this tab.
	 */
	private static final List<String> MODIFIED_PROPERTIES =
			Arrays.asList(new String[]{"TIME_UNIT_FORMAT"});

	////////////////////////////////////////////////////////////////////////////
	//
	// Widgets
	//
	////////////////////////////////////////////////////////////////////////////

    private JPanel      m_panel = new JPanel();
    /**
     * Container for the time units group: a row of three label-over-widget cells above the example
     * row.
     */
    private JPanel      m_timeUnitsPanel = new JPanel();
    private JLabel      m_groupLabel = new JLabel();
    private JLabel      m_unitOfTimeLabel = new JLabel();
    private JComboBox   m_unitOfTime = new JComboBox();                 // time units
    private JLabel      m_subUnitsLabel = new JLabel();
    /**
     * The check box text is renamed to the sub-unit of the selected unit, for example hours when
     * the unit is day. Its selected state is stored as the format's fraction-as-sub-unit flag.
     */
    private JCheckBox   m_hours = new JCheckBox();                      // sub units
    private JLabel      m_decimalsLabel = new JLabel();
    /**
     * Holds the Integer items 0, 1 and 2, so its selection is cast to Integer wherever it is read.
     */
    private JComboBox   m_decimals = new JComboBox();                   // decimals
    private JLabel      m_exampleLabel = new JLabel();                  // example
    /**
     * Made focusable in createTimeUnitsPanel so keyboard users can reach the rendered sample; its
     * accessible name is rebuilt each time the sample text changes.
     */
    private JLabel      m_example = new JLabel();

	/**
	 * Mirrors the time units group widget for widget, but is seeded from and written to the
	 * durations format instead.
	 */
	private JPanel      m_durationsPanel = new JPanel();                // widgets for durations
	private JLabel      m_durationsUnitOfTimeLabel = new JLabel();
	private JComboBox   m_durationsUnitOfTime = new JComboBox();        // time units (durations)
	private JLabel      m_durationSubUnitsLabel = new JLabel();
	private JCheckBox   m_durationsHours = new JCheckBox();             // sub units (durations)
	private JLabel      m_durationsDecimalsLabel = new JLabel();
	private JComboBox   m_durationsDecimals = new JComboBox();          // decimals (durations)
	private JLabel      m_durationsExampleLabel = new JLabel();         // example (durations)
	private JLabel      m_durationsExample = new JLabel();

	/**
	 * Holds the two radio buttons in a one-row grid; both share m_buttonGroup, so selecting one
	 * clears the other.
	 */
	private JPanel				m_unitsPerTimePanel		= new JPanel();
	private JRadioButton  m_percentage        = new JRadioButton();
  private JRadioButton  m_unitsByDuration   = new JRadioButton();
	private ButtonGroup   m_buttonGroup       = new ButtonGroup();

    /**
     * Dirty flags set by the listeners and read by commitChanges, where each decides whether its
     * group is written back. They start false and no code in this class clears them.
     */
    private boolean m_durationsChanged;
    private boolean m_timeUnitsChanged;
    private boolean m_unitsPerTimeChanged;

	////////////////////////////////////////////////////////////////////////////
	//
	// Constructor
	//
	////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new instance of <code>UserPrefTimeUnitsTab</code>.
     */
    public UserPrefTimeUnitsTab()
    {
        // The order matters. initGUI selects the stored values in the combos, which fires action
        // events, so the listeners are attached last to keep those initial selections from setting
        // the dirty flags.
        initGUI();
        initKeyboardFocus();
        initListeners();
    }

	/**
	 * Backend method to construct the GUI.
	 */
    private void initGUI()
    {
	    // initialize...

		m_groupLabel.setText(ApplicationContext.getStringLiteral("LBL_SPECIFY_FORMATS"));

		// Each create method first runs its init method, so widgets hold preference values and
		// label texts before the layout code reads them.
		createTimeUnitsPanel();
		createDurationsPanel();
		createUnitsPerTimePanel();

        // create the mother of all layouts...

		BorderLayout layout = new BorderLayout();
		m_panel.setLayout(layout);
		// The border comes from PreferencesPanel, which keeps the outer spacing the same as on the
		// dialog's other tabs.
		m_panel.setBorder(PreferencesPanel.getToplevelPanelBorder());

        // arrange everything...

        JPanel temp = new JPanel();
        // Two equal rows stack the time units group above the durations group.
        temp.setLayout(new GridLayout(2, 1));
        temp.add(m_timeUnitsPanel);                 // contains label UOT and box, hours chkbox, dec fmt box
        temp.add(m_durationsPanel);

		// The radio button panel goes to SOUTH, so it keeps its preferred height while the two
		// format groups share the remaining space.
		m_panel.add(temp, BorderLayout.CENTER);
		m_panel.add(m_unitsPerTimePanel, BorderLayout.SOUTH);
    }

	/**
	 * Additional initialization for keyboard focus management.
	 */
	private void initKeyboardFocus()
	{
		// Fixed focus order over all widgets; the arrow keys move focus among the
		// widgets of a row, the example labels and radio buttons form single columns.
		
		ArrayFocusTraversalPolicy policy = new ArrayFocusTraversalPolicy(
				new JComponent[]
				{
					m_unitOfTime, m_hours, m_decimals, m_example,
					m_durationsUnitOfTime, m_durationsHours, m_durationsDecimals,  m_durationsExample,
					m_percentage, m_unitsByDuration
				} );
		// The policy fixes the tab order to the array above; the per-widget key sets below change
		// which keys move focus forward and backward along that order.
		m_panel.setFocusTraversalPolicy(policy);
		m_unitOfTime.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_unitOfTime.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_hours.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_hours.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_decimals.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_decimals.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_example.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
		m_example.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);

		// set up the durations panel
		m_durationsUnitOfTime.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_durationsUnitOfTime.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_durationsHours.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_durationsHours.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_durationsDecimals.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_durationsDecimals.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
		m_durationsExample.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
		m_durationsExample.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);

		// Units per time
		m_percentage.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
		m_percentage.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);

		m_unitsByDuration.setFocusTraversalKeys(
				KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
		m_unitsByDuration.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);							
	}

	/**
	 * Backend method to connect action and change handlers to widgets.
	 */
    private void initListeners()
    {
        // One instance of each listener class serves both groups. Each handler compares the event
        // source with the time units widget and treats any other source as the durations group.
        UnitOfTimeAction unitOfTimeAction = new UnitOfTimeAction();
        DecimalsAction decimalsAction = new DecimalsAction();
	    SubUnitsAction subUnitsAction = new SubUnitsAction();

		m_unitOfTime.addActionListener(unitOfTimeAction);
		m_decimals.addActionListener(decimalsAction);
		m_hours.addActionListener(subUnitsAction);

		m_durationsUnitOfTime.addActionListener(unitOfTimeAction);
        m_durationsDecimals.addActionListener(decimalsAction);
		m_durationsHours.addActionListener(subUnitsAction);

		// Either radio button marks the units-per-time choice as changed on any click, including a
		// click on the button that is already selected. The chosen value is read only in
		// commitChanges.
		UnitsPerTimeAction unitsPerTimeAction = new UnitsPerTimeAction();
		m_percentage.addActionListener(unitsPerTimeAction);
		m_unitsByDuration.addActionListener(unitsPerTimeAction);
	}

	/**
	 * Backend method to create units per time panel.
	 */
    private void createUnitsPerTimePanel()
    {
        // Side-by-side grid; the compound border adds 8 pixels of empty space on the left and
        // right inside the titled frame.
        m_unitsPerTimePanel.setLayout(new GridLayout(1, 2));
        m_unitsPerTimePanel.setBorder(BorderFactory.createCompoundBorder(
                getTitledBorder("LBL_FMT_RES_UPT"),
                BorderFactory.createEmptyBorder(0, 8, 0, 8)));

        // The two buttons are seeded as complements of the stored flag, so exactly one starts
        // selected.
        m_percentage.setSelected(ApplicationPreferences.s_bDurationShowResPct);
        m_unitsByDuration.setSelected(!ApplicationPreferences.s_bDurationShowResPct);
        m_percentage.setText(ApplicationContext.getStringLiteral("LBL_PCT"));
        m_unitsByDuration.setText(ApplicationContext.getStringLiteral("LBL_UNITSDUR"));

        m_buttonGroup.add(m_percentage);
        m_buttonGroup.add(m_unitsByDuration);

        m_unitsPerTimePanel.add(m_percentage);
        m_unitsPerTimePanel.add(m_unitsByDuration);
    }

	/**
	 * Backend method to create durations panel.
	 */
    private void createDurationsPanel()
    {
	    // Must run before the labels are read below, because it sets the label texts that
	    // getAccessibleLabel inserts into the accessible names.
	    initDurationsPanel();

        // create durations panel and its 3 child panels

		m_durationsPanel.setLayout(new GridLayout(2, 1));
		// Each of these three cells holds a label above its widget with 2 pixels of spacing; temp4
		// places the three cells side by side with a 10 pixel gap.
		JPanel temp1 = new JPanel(new GridLayout(2, 1, 2, 2));
		JPanel temp2 = new JPanel(new GridLayout(2, 1, 2, 2));
		JPanel temp3 = new JPanel(new GridLayout(2, 1, 2, 2));

        JPanel temp4 = new JPanel();
        temp4.setLayout(new GridLayout(1, 3, 10, 0));

		// arrange everything

	    m_durationsUnitOfTimeLabel.setLabelFor(m_durationsUnitOfTime);
	    m_durationsUnitOfTimeLabel.getAccessibleContext().setAccessibleName(
		    getAccessibleLabel(
			    m_durationsUnitOfTimeLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_DURATIONS"));
		m_durationsUnitOfTime.setPreferredSize(new Dimension(115, 22));
		temp1.add(m_durationsUnitOfTimeLabel);
		temp1.add(m_durationsUnitOfTime);
        temp4.add(temp1);

		m_durationSubUnitsLabel.setLabelFor(m_durationsHours);
		m_durationSubUnitsLabel.getAccessibleContext().setAccessibleName(
			getAccessibleLabel(
				m_durationSubUnitsLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_DURATIONS"));
		temp2.add(m_durationSubUnitsLabel);
		temp2.add(m_durationsHours);
        temp4.add(temp2);

		m_durationsDecimalsLabel.setLabelFor(m_durationsDecimals);
		m_durationsDecimalsLabel.getAccessibleContext().setAccessibleName(
			getAccessibleLabel(
				m_durationsDecimalsLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_DURATIONS"));
		m_durationsDecimals.setPreferredSize(new Dimension(74, 22));
		temp3.add(m_durationsDecimalsLabel);
		temp3.add(m_durationsDecimals);
        temp4.add(temp3);

		m_durationsPanel.add(temp4);
		// Links the caption to the sample label so assistive tools announce the caption with it.
		m_durationsExampleLabel.setLabelFor(m_durationsExample);
		// The JLabel is made focusable so the traversal policy can stop on it; the focus listener
		// is given the whole example row panel rather than the label.
		m_durationsExample.setFocusable(true);
		m_durationsExample.setBorder(FocusBorder.EMPTY_BORDER);
		// Two cells: the right-aligned caption meets the left-aligned sample in the middle of the
		// row.
		JPanel temp5 = new JPanel(new GridLayout(1, 2, 4, 0));              // example row

		m_durationsExample.addFocusListener(new ComponentFocusBorderListener(temp5));
        temp5.add(m_durationsExampleLabel);
        m_durationsExampleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temp5.add(m_durationsExample);
		m_durationsExample.setHorizontalAlignment(SwingConstants.LEFT);

		m_durationsPanel.add(temp5);
    }

	/**
	 * Backend method to set up the accessibility label.
	 *
	 * @param base        the label whose text is inserted into the pattern.
	 * @param patternKey  the property key.
	 * @return            the accessible label.
	 */
	private String getAccessibleLabel(JLabel base, String patternKey)
	{
		// Reads the label's current text, so the label text must already be set; with an empty
		// label the argument inserted into the pattern is empty. The pattern's {0} is replaced by
		// that text.
		String baseLabel = base.getText();
		MessageFormat formatter = new MessageFormat("");
		formatter.applyPattern(ApplicationContext.getStringLiteral(patternKey));
		return formatter.format(new Object[] {baseLabel});
	}

	/**
	 * Backend method to initialize the durations panel.
	 */
	private void initDurationsPanel()
	{
        // Populating first means the first item added (the hour label, and 0 decimals) is already
        // selected. That is what the combos show if the stored values are not matched below.
        populateUnitOfTime(m_durationsUnitOfTime);
	    populateDecimals(m_durationsDecimals);

	    // initialize durations panel widget data in current user's preferences...

	    if (!ApplicationPreferences.s_CDurationsFormat.getQtyType().equals(""))
        {
            // An empty stored type skips this call and leaves the combo on its first item. On this
            // non-editable combo, setSelectedItem also leaves the selection unchanged when the
            // label is not in the list.
            m_durationsUnitOfTime.setSelectedItem(
		        qtyTypeConstantToString(ApplicationPreferences.s_CDurationsFormat.getQtyType()));
        }

	    // The sub-unit text is derived from the stored type even when that type is empty.
	    // qtyTypeConstantToString maps an empty or unknown type to the day label, which gives the
	    // hours text.
	    m_durationsHours.setSelected(ApplicationPreferences.s_CDurationsFormat.getFractionAsSubUnit());
	    m_durationsHours.setText(
			getSubUnitName(
				qtyTypeConstantToString(ApplicationPreferences.s_CDurationsFormat.getQtyType())));
	    // The stored count is boxed so it equals one of the Integer items. A count other than 0, 1
	    // or 2 matches none, and the first item stays selected.
	    m_durationsDecimals.setSelectedItem(new Integer(ApplicationPreferences.s_CDurationsFormat.getDecimalCount()));
        m_durationsPanel.setBorder(getTitledBorder("LBL_FORMAT_DURS"));
        m_durationsUnitOfTimeLabel.setText(ApplicationContext.getStringLiteral("LBL_UNITS"));
        m_durationSubUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_SUBUNITS"));
		m_durationsDecimalsLabel.setText(ApplicationContext.getStringLiteral("LBL_DECIMALS"));
        m_durationsExampleLabel.setText(ApplicationContext.getStringLiteral("LBL_EXAMPLE"));
		// Renders the sample from the widget values just set, so it must come after the selections
		// above.
		setDurationsSample();
	}

	/**
	 * Backend method to create time units panel.
	 */
    private void createTimeUnitsPanel()
    {
	    // Runs first for the same reason as in createDurationsPanel: the label texts read by
	    // getAccessibleLabel below are set there.
	    initTimeUnitsPanel();

        // create time units panel and its 3 child panels

        m_timeUnitsPanel.setLayout(new GridLayout(2, 1));
		JPanel temp1 = new JPanel(new GridLayout(2, 1, 2, 2));
		JPanel temp2 = new JPanel(new GridLayout(2, 1, 2, 2));
		JPanel temp3 = new JPanel(new GridLayout(2, 1, 2, 2));

        JPanel temp4 = new JPanel();
        temp4.setLayout(new GridLayout(1, 3, 10, 0));

		// arrange everything

	    m_unitOfTimeLabel.setLabelFor(m_unitOfTime);
	    m_unitOfTimeLabel.getAccessibleContext().setAccessibleName(
		    getAccessibleLabel(
			    m_unitOfTimeLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_TIME_UNITS"));
		m_unitOfTime.setPreferredSize(new Dimension(115, 22));
		temp1.add(m_unitOfTimeLabel);
		temp1.add(m_unitOfTime);
        temp4.add(temp1);

		m_subUnitsLabel.setLabelFor(m_hours);
		m_subUnitsLabel.getAccessibleContext().setAccessibleName(
			getAccessibleLabel(
				m_subUnitsLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_TIME_UNITS"));
		temp2.add(m_subUnitsLabel);
		temp2.add(m_hours);
        temp4.add(temp2);

		m_decimalsLabel.setLabelFor(m_decimals);
		m_decimalsLabel.getAccessibleContext().setAccessibleName(
			getAccessibleLabel(
				m_decimalsLabel, "ACCNAME_USER_PREF_TIME_LABEL_FOR_TIME_UNITS"));
		m_decimals.setPreferredSize(new Dimension(74, 22));
		temp3.add(m_decimalsLabel);
		temp3.add(m_decimals);
        temp4.add(temp3);

		m_timeUnitsPanel.add(temp4);
		m_exampleLabel.setLabelFor(m_example);
		// Focusable for the same reason as the durations sample: it appears in the traversal array
		// in initKeyboardFocus.
		m_example.setFocusable(true);
		m_example.setBorder(FocusBorder.EMPTY_BORDER);
		// Four cells with empty panels at both ends keep the caption and sample near the middle;
		// the durations example row uses two cells instead.
		JPanel temp5 = new JPanel(new GridLayout(1, 4, 4, 0));              // example row

		m_example.addFocusListener(new ComponentFocusBorderListener(temp5));
        temp5.add(new JPanel());
        temp5.add(m_exampleLabel);
        m_exampleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		temp5.add(m_example);
		temp5.add(new JPanel());
		m_example.setHorizontalAlignment(SwingConstants.LEFT);

		m_timeUnitsPanel.add(temp5);
	}

	/**
	 * Backend method to initialize the time units panel.
	 */
	private void initTimeUnitsPanel()
	{
        populateUnitOfTime(m_unitOfTime);
	    populateDecimals(m_decimals);

	    // initialize time units panel widget data in current user's preferences...

	    if (!ApplicationPreferences.s_CTimeUnitsFormat.getQtyType().equals(""))
	    {
		    // Same matching rules as in initDurationsPanel: an empty type or an unlisted label
		    // leaves the first item selected.
		    m_unitOfTime.setSelectedItem(
			    qtyTypeConstantToString(ApplicationPreferences.s_CTimeUnitsFormat.getQtyType()));
	    }
	    m_hours.setSelected(ApplicationPreferences.s_CTimeUnitsFormat.getFractionAsSubUnit());
        m_hours.setText(
		    getSubUnitName(
			    qtyTypeConstantToString(ApplicationPreferences.s_CTimeUnitsFormat.getQtyType())));
	    m_decimals.setSelectedItem(new Integer(ApplicationPreferences.s_CTimeUnitsFormat.getDecimalCount()));
        m_timeUnitsPanel.setBorder(getTitledBorder("LBL_FMT_TIMEUNITS"));
        m_unitOfTimeLabel.setText(ApplicationContext.getStringLiteral("LBL_UNITS"));
        m_subUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_SUBUNITS"));
        m_decimalsLabel.setText(ApplicationContext.getStringLiteral("LBL_DECIMALS"));
        m_exampleLabel.setText(ApplicationContext.getStringLiteral("LBL_EXAMPLE"));
		// Must follow the selections above, because the sample is rendered from the widgets and
		// not from the preference object.
		setTimeUnitsSample();
	}

    /**
	 * Backend method to return the time units sample.
	 *
	 * @return  the time units sample.
	 */
    private String getTimeUnitsSample()
    {
        // Starts from a day format and overrides each field from the widgets. The null checks
        // cover a combo with no selection, in which case that field keeps its starting value. For
        // example, the week label, an unchecked box and 2 decimals give a QT_Week format with 2
        // decimals and no sub-unit.
        QtyTypeFormat format = new QtyTypeFormat("QT_Day", true);
        if (m_unitOfTime.getSelectedItem() != null)
        {
            format.setQtyType(
	            qtyTypeStringToConstant((String)m_unitOfTime.getSelectedItem()));
        }
        format.setFractionAsSubUnit(m_hours.isSelected());
        if (m_decimals.getSelectedItem() != null)
        {
            format.setDecimalCount(((Integer)m_decimals.getSelectedItem()).intValue());
        }

        // The sample always renders the same fixed value 131.505, so only the chosen format
        // changes the text; the two boolean arguments are passed unchanged to JPegUtil.
        return JPegUtil.getQtyTypeDisplayValue(
	        format, new Double(131.505), true, false);
    }

	/**
	 * Sets the sample text, then builds an accessible name from a resource pattern with the sample
	 * as argument {0}, so a screen reader reports the same value that is shown. Call it after any
	 * widget in the group changes.
	 */
	private void setTimeUnitsSample()
	{
		String sample = getTimeUnitsSample();
		m_example.setText(sample);
		String text = "";
		MessageFormat formatter = new MessageFormat(text);
		formatter.applyPattern(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_FORMAT_EXAMPLE"));
		String accessibleName = formatter.format(new Object[] {sample});
		m_example.getAccessibleContext().setAccessibleName(accessibleName);
	}

	/**
	 * Durations counterpart of setTimeUnitsSample; it uses the durations widgets and its own
	 * resource pattern.
	 */
	private void setDurationsSample()
	{
		String sample = getDurationsSample();
		m_durationsExample.setText(sample);
		String text = "";
		MessageFormat formatter = new MessageFormat(text);
		formatter.applyPattern(ApplicationContext.getStringLiteral("ACCNAME_USER_PREF_TIME_FORMAT_DURATION_EXAMPLE"));
		String accessibleName = formatter.format(new Object[] {sample});
		m_durationsExample.getAccessibleContext().setAccessibleName(accessibleName);
	}

	/**
	 * Same steps and fixed value as getTimeUnitsSample, but it reads the durations widgets.
	 */
	private String getDurationsSample()
    {
        QtyTypeFormat format = new QtyTypeFormat("QT_Day", true);
        if (m_durationsUnitOfTime.getSelectedItem() != null)
        {
            format.setQtyType(
	            qtyTypeStringToConstant((String)m_durationsUnitOfTime.getSelectedItem()));
        }
        format.setFractionAsSubUnit(m_durationsHours.isSelected());
        if (m_durationsDecimals.getSelectedItem() != null)
        {
            format.setDecimalCount(((Integer)m_durationsDecimals.getSelectedItem()).intValue());
        }

        return JPegUtil.getQtyTypeDisplayValue(
	        format, new Double(131.505), true, false);
    }

    /**
     * Maps a localized unit label back to its constant by comparing it with each resource string
     * in turn; a label that matches none falls back to "QT_Day". Because matching is on display
     * text, the combo items must come from the same resource lookups, as in populateUnitOfTime.
     */
    private static String qtyTypeStringToConstant(String name)
    {
	    if (name.equals(ApplicationContext.getStringLiteral("LBL_HOUR")))
	    {
		    return "QT_Hour";
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_WEEK")))
	    {
		    return "QT_Week";
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_DAY")))
	    {
		    return "QT_Day";
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_MONTH")))
	    {
		    return "QT_Month";
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_YEAR")))
	    {
		    return "QT_Year";
	    }

	    return "QT_Day";
    }

    /**
     * Inverse of qtyTypeStringToConstant: "QT_Month" gives the month label, and any unknown string
     * gives the day label. The argument must be non-null, since equals is called on it.
     */
    private static String qtyTypeConstantToString(String which)
    {
	    if (which.equals("QT_Hour"))
	    {
		    return ApplicationContext.getStringLiteral("LBL_HOUR");
	    }
	    else if (which.equals("QT_Week"))
	    {
		    return ApplicationContext.getStringLiteral("LBL_WEEK");
	    }
	    else if (which.equals("QT_Day"))
	    {
		    return ApplicationContext.getStringLiteral("LBL_DAY");
	    }
	    else if (which.equals("QT_Month"))
	    {
		    return ApplicationContext.getStringLiteral("LBL_MONTH");
	    }
	    else if (which.equals("QT_Year"))
	    {
		    return ApplicationContext.getStringLiteral("LBL_YEAR");
	    }

	    return ApplicationContext.getStringLiteral("LBL_DAY");
    }

    /**
     * Returns the label of the next smaller unit: hour to minutes, day to hours, week to days,
     * month to weeks, year to months; an unknown label falls back to minutes. It takes a display
     * label, so callers holding a constant convert it with qtyTypeConstantToString first.
     */
    private static String getSubUnitName(String name)
    {
	    if (name.equals(ApplicationContext.getStringLiteral("LBL_HOUR")))
	    {
		    return ApplicationContext.getStringLiteral("LBL_MINUTES");
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_DAY")))
	    {
		    return ApplicationContext.getStringLiteral("LBL_HOURS");
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_WEEK")))
	    {
		    return ApplicationContext.getStringLiteral("LBL_DAYS");
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_MONTH")))
	    {
		    return ApplicationContext.getStringLiteral("LBL_WEEKS");
	    }
	    else if (name.equals(ApplicationContext.getStringLiteral("LBL_YEAR")))
	    {
		    return ApplicationContext.getStringLiteral("LBL_MONTHS");
	    }

	    return ApplicationContext.getStringLiteral("LBL_MINUTES");
    }

    /**
     * The items appear in the order hour, day, week, month, year, and the first item added becomes
     * the selection of an empty combo.
     */
    private static void populateUnitOfTime(JComboBox combo)
    {
        combo.addItem(ApplicationContext.getStringLiteral("LBL_HOUR"));
	    combo.addItem(ApplicationContext.getStringLiteral("LBL_DAY"));
        combo.addItem(ApplicationContext.getStringLiteral("LBL_WEEK"));
	    combo.addItem(ApplicationContext.getStringLiteral("LBL_MONTH"));
        combo.addItem(ApplicationContext.getStringLiteral("LBL_YEAR"));
    }

	/**
	 * Integers rather than strings, so readers can cast the selection to Integer and
	 * setSelectedItem with a boxed count matches by equals.
	 */
	private static void populateDecimals(JComboBox combo)
    {
        combo.addItem(new Integer(0));
        combo.addItem(new Integer(1));
        combo.addItem(new Integer(2));
    }

	/**
	 * A lowered etched frame with the localized title at the top left; all three group panels use
	 * it.
	 */
	private static Border getTitledBorder(final String key)
    {
		return BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                ApplicationContext.getStringLiteral(key),
                TitledBorder.LEFT,
                TitledBorder.TOP
        );
    }

	/*
	* INTERFACE COMPLIANCE METHODS
	*/

	public String getTitle() { return ApplicationContext.getStringLiteral("TAB_TIMEUNITS"); }

	/**
	* Returns the JPanel associated with this object.
	*
	* @return JPanel - the panel associated with this object
	*/
	public JPanel getPanelForTab() { return m_panel; }

    /*
	 * This method is invoked to commit my changes when the user closes the
	 * UserPreferenceDialog with 'OK'. Returns the modified property names if
	 * anything changed, the empty set otherwise.
	 */
	public Collection<String> commitChanges()
	{
		// The combined flag decides only the return value. Each group below is written on its own
		// flag, so changing only the durations decimals leaves the time units format untouched.
		boolean update = m_timeUnitsChanged || m_durationsChanged || m_unitsPerTimeChanged;

        if (m_timeUnitsChanged)
		{
			// Writes all three fields of the group, not only the one that changed. The combo
			// selections must be non-null here, since they are cast and unboxed directly.
			String which = qtyTypeStringToConstant((String)m_unitOfTime.getSelectedItem());
            ApplicationPreferences.s_CTimeUnitsFormat.setQtyType(which);
            ApplicationPreferences.s_CTimeUnitsFormat.setFractionAsSubUnit(m_hours.isSelected());
            ApplicationPreferences.s_CTimeUnitsFormat.setDecimalCount(((Integer)m_decimals.getSelectedItem()).intValue());
        }

        if (m_durationsChanged)
		{
			String which = qtyTypeStringToConstant((String)m_durationsUnitOfTime.getSelectedItem());
            ApplicationPreferences.s_CDurationsFormat.setQtyType(which);
            ApplicationPreferences.s_CDurationsFormat.setFractionAsSubUnit(m_durationsHours.isSelected());
            ApplicationPreferences.s_CDurationsFormat.setDecimalCount(((Integer)m_durationsDecimals.getSelectedItem()).intValue());
        }

        if (m_unitsPerTimeChanged)
        {
        	// True stores the percentage choice; false stores units by duration, the only other
        	// button in the group.
        	ApplicationPreferences.s_bDurationShowResPct = m_percentage.isSelected();
        }

		// Any change returns the single property name TIME_UNIT_FORMAT, even when only the radio
		// buttons changed. With no change, the interface's empty set is returned and
		// s_timeUnitsTabChanged is left as it was.
		if (update)
        {
            ApplicationPreferences.s_timeUnitsTabChanged = true;
            return MODIFIED_PROPERTIES;
        }
		else
        {
            return EMPTY_PREFERENCE_IDENTIFIER_SET;
        }
	}

	/**
	 * This method is invoked to make sure the user-specified user-interface
	 * elements are valid before the dialog is closed. This tab has nothing
	 * to validate and always returns true.
	 */
	public boolean validateChanges() { return true; }

	/**
	 * This tab registers no default button, so the button passed in is ignored.
	 */
	public void setDefaultButton(JButton button) { /* nothing to do */ }

	/*
	 * INNER CLASSES
	 */
	private class UnitsPerTimeAction implements ActionListener
	{
 		/**
 		 * Records only that a click happened; which button is selected is read in commitChanges.
 		 */
 		public void actionPerformed(ActionEvent e)
        {
        	m_unitsPerTimeChanged = true;
	    }
	}

	/**
	 * Combo box action listener inner class.
	 */
	private class UnitOfTimeAction implements ActionListener
	{
 		/**
 		 * Renames the sub-unit check box before rebuilding the sample, so the box text matches the
 		 * new unit. For example, picking the month label relabels the box to weeks, and the box's
 		 * checked state is kept.
 		 */
 		public void actionPerformed(ActionEvent e)
        {
            Component source = (Component)e.getSource();
            if (source == m_unitOfTime)
			{
                m_hours.setText(getSubUnitName((String) m_unitOfTime.getSelectedItem()));
                m_timeUnitsChanged = true;
				setTimeUnitsSample();
            }
            else
			{
                m_durationsHours.setText(getSubUnitName((String) m_durationsUnitOfTime.getSelectedItem()));
                m_durationsChanged = true;
				setDurationsSample();
            }
	    }
	}

	/**
	 * Check box action listener inner class.
	 */
	private class SubUnitsAction implements ActionListener
	{
	  	/**
	  	 * The box state needs no handling here, because it is read when the sample is rebuilt and
	  	 * again in commitChanges.
	  	 */
	  	public void actionPerformed(ActionEvent e)
        {
            Component source = (Component)e.getSource();
            if (source == m_hours)
			{
                m_timeUnitsChanged = true;
				setTimeUnitsSample();
            }
            else
			{
                m_durationsChanged = true;
				setDurationsSample();
            }
	    }
	}

	/**
	 * Decimals action listener inner class.
	 */
	private class DecimalsAction implements ActionListener
	{
		/**
		 * A decimals change alters only the digits shown in the sample; the new count reaches the
		 * preferences only through the dirty flag set here.
		 */
		public void actionPerformed(ActionEvent e)
        {
            Component source = (Component)e.getSource();
            if (source == m_decimals)
			{
                m_timeUnitsChanged = true;
				setTimeUnitsSample();
            }
            else
            {
                m_durationsChanged = true;
				setDurationsSample();
            }
	    }
	}
}
