package com.pelsavia.common.calendar;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * class:		JDateTimePicker
 *
 * description:	Generic component can be used to pick date/time values
 */
public class JDateTimePicker
    extends JPanel
    implements ChangeListener, ItemListener, ActionListener
	{
    /*-------------------------------------------*/
    /*          Private static fields            */
    /*-------------------------------------------*/
    private static final long serialVersionUID = 7931161906211499262L;
    /**
     * Number of month entries shown; the 13th entry from DateFormatSymbols is left out.
     */
    private static final int MONTHS_COUNT = 12;

	/*-------------------------------------------*/
	/*           Public final static fields      */
	/*-------------------------------------------*/

    // Labels to show
    public static final int SELECT_LABEL_TEXT = 0;
    public static final int CANCEL_LABEL_TEXT = 1;
    public static final int YEAR_LABEL_TEXT = 2;
    public static final int MONTH_LABEL_TEXT = 3;
    public static final int TIME_LABEL_TEXT = 4;
    
    /*-------------------------------------------*/
    /*          Protected final static fields     */
    /*-------------------------------------------*/

    // Navigate to the next month
    protected final static String NEXT_MONTH_ACTION = "NextMonth";
    // Navigate to the previuos month
    protected final static String PREV_MONTH_ACTION = "PrevMonth";
    // Navigate to the next year
    protected final static String NEXT_YEAR_ACTION = "NextYear";
    // Navigate to the previous year
    protected final static String PREV_YEAR_ACTION = "PrevYear";
    // Cancel selection
    protected final static String CANCEL_ACTION = "Cancel";
    // Out of the days panel, to the right
    protected final static String OUT_OF_DAY_NEXT_ACTION = "outDayNext";
    protected final static String OUT_OF_DAY_PREV_ACTION = "outDayPrev";
    // Navigation between days
    protected final static String DAY_DOWN_ACTION = "MoveDownDay";
    protected final static String DAY_UP_ACTION = "MoveUpDay";
    protected final static String DAY_LEFT_ACTION = "MoveLeftDay";
    protected final static String DAY_RIGHT_ACTION = "MoveRightDay";
    // Submit
    protected final static String SUBMIT_ACTION = "ChooseDayAndSelectDate";
    
    /*-------------------------------------------*/
    /*              Protected fields             */
    /*-------------------------------------------*/
    // Main panel
    protected JPanel m_mainPanel = new JPanel(new BorderLayout());
    // Month fields
    protected JComboBox m_monthsComboBox = new JComboBox();
    // Year field
    protected SpinnerNumberModel m_yearSpinnerModel;
    protected SpinnerDateModel m_timeSpinnerModel;
    protected JSpinner.DateEditor m_timeEditor = null;

    protected JSpinner m_yearSpinner;
    protected JSpinner.NumberEditor m_yearEditor;
    
    protected JLabel m_timeLabel = new JLabel("Hours ");
    protected JSpinner m_timeSpinner;
    // Cancel button
    protected JButton m_cancelButton;
    // Enter button
    protected JButton m_selectButton;
    // Selected day date
    protected Calendar m_calender = null;
    // Display the minute spinner
    protected boolean m_showMinutes = true;
    // Display time pickup
    protected boolean m_showTime = true;
    // Use AM.PM
    protected boolean m_showAMPM = true;
    // Locale
    protected Locale m_locale = null;
    
    // Year range of the year spinner
    protected final static int m_lowerYearBoundary = 1800;
    /**
     * Together with the 1800 lower bound, this matches the 4-digit rule in ensureYearTextIsValid.
     */
    protected final static int m_upperYearBoundary = 9999;
    
    // Whether to use default system color or not
    protected boolean m_useSystemColor = true;
    // Tells if a date has been selected
    protected boolean m_isSelected = false;
    // Weeks short days names: Sun, Mon ...
    protected String[] m_weekDayNames;
    // Weeks long days names: Sunday, Monday ...
    protected String[] m_weekDayLongNames;
    // Parent dialog
    protected JDialog m_dialog = null;
    // Day buttons
    protected DayLabel[] m_dayLabelButton = new DayLabel[7*6];
    // Days ButtonGroup
    protected ButtonGroup m_dayButtonGroup = new ButtonGroup();
    // normal font
    protected Font m_unselectedItemFont = null;
    // bold font
    protected Font m_selectedItemFont = null;
    // Border
    protected Border m_unselectedItemBorder = null;
    // Foreground color
    protected Color m_unselectedItemForegroudColor = null;
    // Position of the first day of the month
    protected int m_monthFirstDayIndex = 0;
    // Border
    protected LineBorder m_selectedItemBorder;
    
    
    /*-------------------------------------------*/
    /*                 Constructor               */
    /*-------------------------------------------*/
    /**
     * Constructor
     *
     * @param date			the initialized date
     * @param locale		the locale
     * @param showTime		if true a timepickup component is displayed
     * @param showMinutes	if true the individual minutes are to be shown
     * @param showAMPM		displays AM PM in the time picker
     */
    public JDateTimePicker(
    	Date date, Locale locale,
    	boolean showTime, boolean showMinutes, boolean showAMPM)
		{
    	m_calender = Calendar.getInstance(locale);
        m_calender.setTime(date);
        m_locale = locale;
        m_showTime = showTime;
        m_showAMPM = showAMPM;
        m_showMinutes = showMinutes;
        // Init components
        initGUI();
        // Set init values
        setInitValues();
		}
    
    /**
     * Constructor
     * 
     * @param locale the locale
     */
    public JDateTimePicker(Locale locale)
        {
        // Init the calender with the current date
    	m_locale = locale;
        // The calendar starts at the current date and time in this locale.
        m_calender = Calendar.getInstance(m_locale);
        // Init components
        initGUI();
        // Set init values
        setInitValues();
        }
    
    /**
     * Set the date to display
     *
     * @param date the date
     */
    public void setDate(Date date)
    	{
        // Init the calender with the date passed in argument
        m_calender = Calendar.getInstance(m_locale);
        // With a null date the calendar keeps the current date and time.
        if(date != null)
        	m_calender.setTime(date);
        // Set the values of components
        setInitValues();
    	}
    
    /**
     * Show/hide the time part
     * 
     * @param showTime if true the time part is shown
     */
    public void setShowTime(boolean showTime)
    	{
    	m_showTime= showTime;
    	// Rebuilds the time editor with the new format and applies visibility.
    	timeFormatChanged();
    	}
    
    /**
     * Show/hide the minutes
     *
     * @param showMinutes if true the individual minutes are to be shown
     */
    public void setShowMinute(boolean showMinutes)
    	{
    	m_showMinutes = showMinutes;
    	timeFormatChanged();
    	}

    /**
     * Use AM PM
     *
     * @param showAMPM
     */
    public void setAMPM(boolean showAMPM)
    	{
    	m_showAMPM = showAMPM;
    	timeFormatChanged();
		}
    
    /**
     * Set the time format
     *
     * @param showTime		if true a timepickup component is displayed
     * @param showMinutes	if true the individual minutes are to be shown
     * @param showAMPM		displays AM PM in the time picker
     */
    public void setTimeFormat(boolean showTime, boolean showMinutes, boolean showAMPM)
    	{
    	m_showTime = showTime;
    	m_showMinutes = showMinutes;
    	m_showAMPM = showAMPM;
    	
    	timeFormatChanged();
    	}
    
    /**
     * Initialization
     */
    protected void setInitValues()
        {
        // Update the day buttons
        int year = m_calender.get(Calendar.YEAR);
        // The month index is 0-based, matching the combo box, which holds the locale's 12 months
        // in calendar order.
        int month = m_calender.get(Calendar.MONTH);
        
        // Remove events listener 
        removeYearMonthListener();
        
        // Reset marked days
        resetMonthDays();
        
        // Init time
        m_timeSpinnerModel.setValue(m_calender.getTime());
        
        // Init combo box
        m_monthsComboBox.setSelectedIndex(month);
        
        // Init year spinner
        // If the user try to display a year not available in the JSpinner
        // The current year will be automatically defined
        if((year < m_lowerYearBoundary) || (year > m_upperYearBoundary))
        	{
            // Only the spinner falls back to the current year. m_calender keeps its out-of-range
            // year.
            Calendar cl = Calendar.getInstance(m_locale);
            year = cl.get(Calendar.YEAR);
        	}
        m_yearSpinnerModel.setValue(year);
        // Pushes the value into the editor's text field so the displayed year matches the model.
        m_yearEditor.getTextField().setValue(m_yearSpinnerModel.getValue());
        
        addYearMonthListener();
        
        // Give the focus to the selected day button
        m_dayLabelButton[getSelectedDayButtonIndex()].requestFocusInWindow();
        }
    
    /**
     * Init the components
     */
    protected void initGUI()
		{
        // Components layout: an empty border is used to separate the internal and external component
        setLayout(new BorderLayout());
        // Create an empty border
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        m_mainPanel.add(createNorthPanel(), BorderLayout.NORTH);
        // Days buttons
        m_mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        // Time field
        m_mainPanel.add(createSouthPanel(), BorderLayout.SOUTH);
        // Create a panel with a compound and etched border
        m_mainPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        add(m_mainPanel, BorderLayout.CENTER);
        
        add(createButtonPanel(), BorderLayout.SOUTH);
        
        // Inits the keystrokes
        getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK), PREV_MONTH_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), NEXT_MONTH_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), PREV_YEAR_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), NEXT_YEAR_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), PREV_MONTH_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), NEXT_MONTH_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK), PREV_YEAR_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK), NEXT_YEAR_ACTION);
	    getInputMap(WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION);
	    
	    getActionMap().put(NEXT_MONTH_ACTION, new KeyboardAction(NEXT_MONTH_ACTION));
	    getActionMap().put(PREV_MONTH_ACTION, new KeyboardAction(PREV_MONTH_ACTION));
	    getActionMap().put(NEXT_YEAR_ACTION, new KeyboardAction(NEXT_YEAR_ACTION));
	    getActionMap().put(PREV_YEAR_ACTION, new KeyboardAction(PREV_YEAR_ACTION));
	    getActionMap().put(CANCEL_ACTION, new KeyboardAction(CANCEL_ACTION));
	    getActionMap().put(SUBMIT_ACTION, new KeyboardAction(SUBMIT_ACTION));
		}
    
    /**
     * Create the Years/Months panel
     * 
     * @return the panel
     */
    protected JPanel createNorthPanel()
	    {
        JPanel panel = new JPanel(new GridLayout(1, 2, 2, 2));
        
        // Init combo box
        m_monthsComboBox.setEditable(false);
        m_monthsComboBox.setEnabled(true);
        // Load months labels
        loadMonthsInComboBox();
        // Shows all 12 months without a scroll bar.
        m_monthsComboBox.setMaximumRowCount(MONTHS_COUNT);
        m_monthsComboBox.addItemListener(this);
        panel.add(m_monthsComboBox);
        
        // Init spinner
        m_yearSpinnerModel =
        	new SpinnerNumberModel(2006, m_lowerYearBoundary, m_upperYearBoundary, 1);
        // The initial model value is replaced by setInitValues once construction finishes.
        m_yearSpinner = new JSpinner(m_yearSpinnerModel);
        // The "####" pattern shows the year without a grouping separator, for example 2024 rather
        // than "2,024".
        m_yearEditor = new JSpinner.NumberEditor(m_yearSpinner, "####");
        m_yearSpinner.setEditor(m_yearEditor);
        panel.add(m_yearSpinner);
        m_yearSpinner.addChangeListener(this);
        
        // Inits accessible names
        m_monthsComboBox.getAccessibleContext().setAccessibleName("Month");
        m_yearEditor.getTextField().getAccessibleContext().setAccessibleName("Year");

        // Inits focus listener for the year
		m_yearEditor.getTextField().addFocusListener(new FocusListener()
			{
			@Override
			public void focusGained(FocusEvent fe)
				{}
			
			// Leaving the field for the Cancel button skips validation, so cancelling never raises
			// a year error.
			@Override
			public void focusLost(FocusEvent fe)
				{
				// Normal exit ?
				if (fe.getOppositeComponent() != m_cancelButton)
					validateYear();
				}
			});
        
        return panel;
	    }

	/**
	 * Validate the format of the year entered and show an error message if it is invalid.
	 *
	 * @return true if an error has been reported
	 */
	protected boolean validateYear()
		{
		// Returns true when an error was reported, not when the year is valid. Focus goes back to
		// the year field so the user corrects it before leaving.
		String errorText = ensureYearTextIsValid(m_yearEditor.getTextField().getText().trim());
		
		if (errorText != null)
			{
			JOptionPane.showMessageDialog(m_dialog, errorText, ApplicationContext.sAppName, JOptionPane.ERROR_MESSAGE);
			m_yearEditor.getTextField().requestFocusInWindow();
			}
		
		return errorText != null;
		}

	/**
	 * Checks run in order: digits only, then exactly 4 characters, then not below 1800. An empty
	 * string passes the digit loop and gets the 4-digit message. No upper check is needed because
	 * 4 digits cannot exceed 9999. After the digit check, parseInt is not expected to fail.
	 */
	private static String ensureYearTextIsValid(String yearText)
		{
		for (int i = 0; i < yearText.length(); i++)
			{
			if (!Character.isDigit(yearText.charAt(i)))
				return ApplicationContext.getFormattedStringLiteral("MSG_ERR_INVALID_YEAR_FORMAT", new Object[] { yearText });
			}
		if (yearText.length() != 4)
			return ApplicationContext.getStringLiteral("MSG_ERR_NON_4DIGIT_YEAR");
		
		try
			{
			if (Integer.parseInt(yearText) < m_lowerYearBoundary)
				return ApplicationContext.getStringLiteral("MSG_ERR_DATE_TO_EARLY");
			}
		catch (NumberFormatException e)
			{
			// shouldn't happen
			return ApplicationContext.getFormattedStringLiteral("MSG_ERR_INVALID_YEAR_FORMAT", new Object[] { yearText });
			}
		
		return null;
		}

	/**
     * Create the panel containing the days buttons
     * 
     * @return the panel
     */
    protected JPanel createCenterPanel()
		{
        // Standard Gridlayout (7 x 7)
        JPanel panel = new JPanel(new GridLayout(7, 7, 2, 2));
        // Days headers
        JLabel dayLabel = null;
        // Starting size of one cell; the width grows to the widest weekday header.
        Dimension maxDim = new Dimension(20, 20);
        // Use the maximum days headers preferred size
        JTextField txt = new JTextField();
        // Create the weeks headers
        for (int i = 0; i < 7; i++)
            {
            // Weekday arrays from DateFormatSymbols are indexed by Calendar.SUNDAY (1) to SATURDAY
            // (7), and index 0 is empty. 1 + i therefore maps header 0 to Sunday.
            dayLabel = new JLabel(m_weekDayNames[1+i]);
            dayLabel.setHorizontalAlignment(JLabel.CENTER);
            dayLabel.setBorder(BorderFactory.createEtchedBorder());
            dayLabel.setLabelFor(txt);
            panel.add(dayLabel);
            int curMaxWidth = dayLabel.getPreferredSize().width;
            maxDim.width = (maxDim.width > curMaxWidth) ? maxDim.width : curMaxWidth;
            }

        // Day buttons
        DayLabel dayButton = null;
        // Mouse listener to double click
        MouseAdapter mouseListener = new MouseAdapter()
            {
            @Override
			public void mouseClicked(MouseEvent e)
                {
                // Double click
                if (e.getClickCount() > 1)
                    {
                    // Set the focus to the selection button then double click
                    m_selectButton.requestFocus();
                    m_selectButton.doClick();
                    }
                }
            };
            
        // Focus listener (accessible name)
        DayLabelFocusListenter dayLabelFocusListenter = new DayLabelFocusListenter();
        // Create buttons
        for (int i = 0; i < m_dayLabelButton.length; i++)
            {
            // The index is the fixed grid position from 0 to 41. Text and action command are set
            // per month by resetMonthDays, and the action command is what
            // getSelectedDayButtonIndex parses.
            m_dayLabelButton[i] = new DayLabel("88", i);
            dayButton = m_dayLabelButton[i];
            dayButton.setFocusable(true);  
             // Set the alignment
            dayButton.setHorizontalAlignment(JLabel.CENTER);
            dayButton.setVerticalAlignment(JLabel.CENTER);
            // Margins
            dayButton.setMargin(new Insets(1,1,1,1));
             // add an item listener
            dayButton.addItemListener(this);
            // Add the mouse adapter
            dayButton.addMouseListener(mouseListener);
            // Focus listener
            dayButton.addFocusListener(dayLabelFocusListenter);
             // Group the toggle button
            m_dayButtonGroup.add(dayButton);
             // Add to the container
            panel.add(dayButton);
            }
        
        // Store the button normal font
        m_unselectedItemFont = dayButton.getFont();
        // Selected item font
        m_selectedItemFont = m_unselectedItemFont.deriveFont(Font.BOLD);
        // Defined selected item border
        if(m_selectedItemFont.getSize() > 20)
        	m_selectedItemBorder = new LineBorder(
        		UIManager.getColor("TabbedPane.focus"), 3, true);
        else
        	m_selectedItemBorder = new LineBorder(
                UIManager.getColor("TabbedPane.focus"), 2, true);
        // Store normal font color
        m_unselectedItemForegroudColor = dayButton.getForeground();
        
        // Define dimension
        maxDim.width += 8;
        // Multiply per 7 to get the width for the global panel
        maxDim.width *= 7;
        // Keep a minimum dimension
        maxDim.width = (maxDim.width < 250) ? 250 : maxDim.width;
        // Multiply per 7 to get the height for the global panel
        maxDim.height += 8;
        maxDim.height *= 7;
        // Keep minimum dimension
        maxDim.height = (maxDim.height < 250) ? 250 : maxDim.height;
        
        // Set the days panel size
        panel.setPreferredSize(maxDim);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        
        // Component that can be focused
        panel.setFocusable(true); 
        // The focus cycle root
        panel.setFocusCycleRoot(true);
        
        // Request for focus : to the selected day button
        panel.addFocusListener(new FocusAdapter()
			{
			// When the grid panel itself gets focus, it is handed to the selected day button.
			@Override
			public void focusGained(FocusEvent fe)
				{
				m_dayLabelButton[getSelectedDayButtonIndex()].requestFocusInWindow();
				}
			});

        // Remove TAB and CTRL TAB from the default forward traversal keys
        Set keys = panel.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set newKeys = new HashSet(keys);
        newKeys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK));
        newKeys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        // New traversal keys
        panel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeys);
        // Remove SHIFT TAB and CTRL SHIFT TAB from the default backward traversal keys
        keys = panel.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        newKeys = new HashSet(keys);
        newKeys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        newKeys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
        // New traversal keys
        panel.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeys);
        
        // Inits the keystrokes
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK), OUT_OF_DAY_NEXT_ACTION);
	    panel.getActionMap().put(OUT_OF_DAY_NEXT_ACTION, new KeyboardAction(OUT_OF_DAY_NEXT_ACTION));
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK), OUT_OF_DAY_PREV_ACTION);
	    panel.getActionMap().put(OUT_OF_DAY_PREV_ACTION, new KeyboardAction(OUT_OF_DAY_PREV_ACTION));
	    
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), DAY_DOWN_ACTION);
	    panel.getActionMap().put(DAY_DOWN_ACTION, new KeyboardAction(DAY_DOWN_ACTION));
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), DAY_UP_ACTION);
	    panel.getActionMap().put(DAY_UP_ACTION, new KeyboardAction(DAY_UP_ACTION));
	    // Shift+TAB moves one day left, like the left arrow.
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), DAY_LEFT_ACTION);
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
    		put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), DAY_LEFT_ACTION);
	    panel.getActionMap().put(DAY_LEFT_ACTION, new KeyboardAction(DAY_LEFT_ACTION));
	    // TAB moves one day right, like the right arrow.
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), DAY_RIGHT_ACTION);
	    panel.getInputMap(WHEN_IN_FOCUSED_WINDOW).
	    	put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), DAY_RIGHT_ACTION);
	    panel.getActionMap().put(DAY_RIGHT_ACTION, new KeyboardAction(DAY_RIGHT_ACTION));
        
        return panel;
		}
    
    /**
     * Create the Time field panel
     * 
     * @return the panel
     */
    protected JPanel createSouthPanel()
		{
        m_timeSpinnerModel = new SpinnerDateModel();
        m_timeSpinner = new JSpinner(m_timeSpinnerModel);
        m_timeSpinner.setLocale(m_locale);
        
        timeFormatChanged();
        
        // Set the preferred size
        Dimension pref = m_timeSpinner.getPreferredSize();
        pref.width += 4;
        m_timeSpinner.setPreferredSize(pref);
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); 
        panel.add(m_timeLabel);
        panel.add(m_timeSpinner);
        m_timeSpinner.addChangeListener(this);
        
        return panel;
		}
    
    /**
     * Create the buttons panel
     * @return the panel 
     */
    protected JPanel createButtonPanel()
		{
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER)); 
        m_selectButton = new JButton("Select");
        m_selectButton.setMnemonic('S');
        m_selectButton.addActionListener(this);
        m_cancelButton = new JButton("Cancel");
        m_cancelButton.setMnemonic('C');
        m_cancelButton.addActionListener(this);
        panel.add(m_selectButton);
        panel.add(m_cancelButton);
        // Select J button default
        m_selectButton.setDefaultCapable(true);

        return panel;
		}
    
    /**
     * Called when the year or the month have been changed
     */
    protected void yearMonthChanged()
	    {
        // Apply changes to the calender
        applyCalendarChanges();
        // Reset days buttons
        resetMonthDays();
	    }
	
	/**
     * Apply changes to the calender
     */
    protected void applyCalendarChanges()
    	{
        // Selected date
        int selectedDay = m_calender.get(Calendar.DAY_OF_MONTH);
        
        // A marked day ?
        if(m_dayButtonGroup.getSelection() != null)
        	{
            // Get the selected day button
            selectedDay = Integer.parseInt(m_dayButtonGroup.getSelection().getActionCommand());
            // The month and year set next may not have room for this day. Lenient Calendar then
            // rolls it into the following month, for example 31 January set to February 2023
            // becomes 3 March. Because actualDay then differs from selectedDay, stepping back by
            // actualDay days gives 28 February.
            m_calender.set(Calendar.DAY_OF_MONTH, selectedDay);
        	}

        // Change month
        m_calender.set(Calendar.MONTH, m_monthsComboBox.getSelectedIndex());

        // Change year
        m_calender.set(Calendar.YEAR,
            Integer.parseInt(m_yearSpinner.getValue().toString()));
        
        // Day after the month/year change
        int actualDay = m_calender.get(Calendar.DAY_OF_MONTH);
        
        // The selected day does not exist in the new month ?
        if(actualDay != selectedDay)
        	{
        	// Go back to the last day of the intended month
            m_calender.add(Calendar.DAY_OF_MONTH, -actualDay);
        	}

        // Time
        Calendar cl = (Calendar) m_calender.clone();
        // The clone keeps the picked date, and only hour and minute are taken from the spinner's
        // date. Seconds and the date part of the spinner value are not copied.
        cl.setTime(m_timeSpinnerModel.getDate());

        // Change hours
        m_calender.set(Calendar.HOUR_OF_DAY, cl.get(Calendar.HOUR_OF_DAY));
        // Minutes
        m_calender.set(Calendar.MINUTE, cl.get(Calendar.MINUTE));
        
        // Refresh the spinner value
    	m_timeSpinnerModel.setValue(m_calender.getTime());
        }
    
    /**
     * Set the parent dialog
     * 
     * @param dialog the parent dialog
     */
    protected void setParentDialog(JDialog dialog)
    	{
        m_dialog = dialog;
    	}
    
    /**
     * Called when the time format changed
     */
    protected void timeFormatChanged()
    	{
        // Format table: AM/PM with minutes gives "hh:mm a", AM/PM without minutes gives "hh a",
        // 24-hour with minutes gives "HH:mm", and 24-hour without minutes gives "HH".
        String format = "HH:mm";
        if(m_showAMPM)
        	{
            if(m_showMinutes)
                format = "hh:mm a";
            else
                format = "hh a";
        	}
        else if(!m_showMinutes)
            format = "HH";
        // Create the editor
        createTimeEditor(format);
        
        // Set components visibility
        m_timeSpinner.setVisible(m_showTime);
        m_timeLabel.setVisible(m_showTime);
    	}
    
    /**
     * Create a time editor
     * 
     * @param format the time format
     */
    protected void createTimeEditor(String format)
    	{
        // Create the time spinner 
        m_timeEditor = new JSpinner.DateEditor(m_timeSpinner, format);
        // The time editor uses the picker's locale, for example for the AM/PM marker text.
        m_timeEditor.setLocale(m_locale);
        // Replacing the editor drops the previous text field, so the margin, strict parsing and
        // focus check are set again on the new field each time.
        m_timeSpinner.setEditor(m_timeEditor);
        m_timeLabel.setLabelFor(m_timeEditor.getTextField());
        
        // Some margins
        m_timeEditor.getTextField().setMargin(new Insets(2, 2, 2, 2));
        // Strict time parsing
        m_timeEditor.getFormat().setLenient(false);
        
        // Validate the time when the time field loses the focus
        m_timeEditor.getTextField().addFocusListener(new FocusAdapter()
            {
            // As for the year field, moving to Cancel skips the time check.
            @Override
			public void focusLost(FocusEvent fe)
                {
                // Check if the time has been correctly entered
                if (fe.getOppositeComponent() != m_cancelButton)
                	validateTime();
                }
            });
    	}
    
    /**
     * Loads the months list
     */
    protected void loadMonthsInComboBox()
        {
        DateFormatSymbols dfs = new DateFormatSymbols(m_locale);
        String[] months = dfs.getMonths();

        // Short and long weekday names are loaded here, before createCenterPanel builds its
        // headers from them, so createNorthPanel must run first.
        m_weekDayNames = dfs.getShortWeekdays();
        m_weekDayLongNames = dfs.getWeekdays();
        
        // Remove all previous labels
        m_monthsComboBox.removeAllItems();
        
        // getMonths() returns 13 entries, the last for lunar calendars, so only the first
        // MONTHS_COUNT are added.
        for (int i = 0; i < MONTHS_COUNT; i++)
            m_monthsComboBox.addItem(months[i]);
        }
    
    /**
     * Return true if a date has been selected
     * 
     * @return the result
     */
    public boolean isSelected()
    	{
    	return m_isSelected;
    	}
	
	/**
     * Reset days
     */
    public void resetMonthDays()
		{
        // The month day selected
        int selectedDay = m_calender.get(Calendar.DAY_OF_MONTH);
        // Clone
        Calendar cl = (Calendar) m_calender.clone();
        // The weekday headers start on Sunday
        int firstWeekDay = Calendar.SUNDAY;
        // Moves to the first day of the month
        cl.set(Calendar.DAY_OF_MONTH, 1);
        // Compute the first day position
        m_monthFirstDayIndex =  cl.get(Calendar.DAY_OF_WEEK) - firstWeekDay;
        if (m_monthFirstDayIndex < 0)
        	m_monthFirstDayIndex += 7;
        // One month forward, then one day back, lands on the last day of the month. Its
        // DAY_OF_MONTH is the day count, for example 29 for February 2024.
        cl.add(Calendar.MONTH, 1);
        cl.add(Calendar.DAY_OF_YEAR, -1);

        // The new month day count
        int dayCount = cl.get(Calendar.DAY_OF_MONTH);
        
        // Move to the first month day
        cl.set(Calendar.DAY_OF_MONTH, 1);
        
        // Reset all names
        for (int i = 0; i < m_dayLabelButton.length; i++)
            m_dayLabelButton[i].getAccessibleContext().setAccessibleName("");
        
        // Display or hide days buttons
        for (int i = 0; i < m_dayLabelButton.length; i++)
            {
            // Only cells from the offset to offset + dayCount - 1 get a day number. The largest
            // span is 6 + 31 = 37 cells, which fits in the 42-cell grid.
            if(i >= m_monthFirstDayIndex && i < dayCount+m_monthFirstDayIndex)
                {
                // Get the day position
                int day = i - m_monthFirstDayIndex + 1;
                // Set as visible
                m_dayLabelButton[i].setVisible(true);
                // Mark the day
                String dayTxt = Integer.toString(day);

                m_dayLabelButton[i].setText(dayTxt);
                m_dayLabelButton[i].setActionCommand(dayTxt);
                }
            }
        
        // Hide unused buttons
        for (int i = 0; i < m_dayLabelButton.length; i++)
            {
            if (i < m_monthFirstDayIndex || i >= dayCount+m_monthFirstDayIndex)
                m_dayLabelButton[i].setVisible(false);
            }

        // Select the good date
        int rowPosition = (selectedDay-1) + m_monthFirstDayIndex;
        m_dayLabelButton[rowPosition].setSelected(true);
		}
	
	/**
     * Set a component label
     * 
     * @param labelId the component ID (use final static integer to select components)
     * @param labelText the text to display
     */
	public void setLabel(int labelId, String labelText)
		{
		switch(labelId)
			{
			case SELECT_LABEL_TEXT:
				m_selectButton.setText(labelText);
				break;
			case CANCEL_LABEL_TEXT:
				m_cancelButton.setText(labelText);
				break;
			case YEAR_LABEL_TEXT:
				m_yearEditor.getTextField().getAccessibleContext().setAccessibleName(labelText);
				break;
			case MONTH_LABEL_TEXT:
				m_monthsComboBox.getAccessibleContext().setAccessibleName(labelText);
				break;
			case TIME_LABEL_TEXT:
				m_timeLabel.setText(labelText);
				m_timeEditor.getTextField().getAccessibleContext().setAccessibleName(labelText);
				break;
			}
		}
	
	/**
     * Set an icon
     * 
     * @param labelId the component ID (use final static integer to select components)
     * @param icon the icon
     */
	public void setIcon(int labelId, Icon icon)
		{
		switch(labelId)
			{
			case SELECT_LABEL_TEXT:
				m_selectButton.setIcon(icon);
				break;
			case CANCEL_LABEL_TEXT:
				m_cancelButton.setIcon(icon);
				break;
			}
		}
	
	/**
     * Call the select button using the key ENTER with CTRL
     * 
     * @param comp the component
     */
	public void setCtrlEnterKey(JComponent comp)
		{
		// Use the default keyboard button
        comp.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), SUBMIT_ACTION);
		comp.getActionMap().put(SUBMIT_ACTION, new KeyboardAction(SUBMIT_ACTION));
		}
	
	/**
	 * Used to show the modal JDialog
     * 
     * @param comp parent component
     * @param title dialog title
	 */
	public Date showDialog(Component comp, String title)
		{
		m_isSelected = false;
		
		// A new dialog is created on each call, and its content pane is this picker.
		JDialog dialog = (new JOptionPane(title)).createDialog(comp, title);
		dialog.setContentPane(this);
		dialog.pack();
		// Center on the parent
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setResizable(true);
		setParentDialog(dialog);
		dialog.getRootPane().setDefaultButton(m_selectButton);

		// Ctrl+Enter is bound on the root pane so it submits from any focused field in the dialog.
		setCtrlEnterKey(dialog.getRootPane());
		// Positions the focus
		try
            {
            // Focus is requested only if the selected day is visible; any exception is ignored and
            // the dialog still opens.
            int dayIndex = getSelectedDayButtonIndex();
            if(m_dayLabelButton[dayIndex].isVisible())
                m_dayLabelButton[dayIndex].requestFocusInWindow();
            }
        catch(Exception e)
            {
            }
        // The dialog from JOptionPane.createDialog is modal, so this call blocks until Select or
        // Cancel disposes it.
        dialog.setVisible(true);
        // Date selected ?
        if(isSelected())
			return m_calender.getTime();
		else
			return null;
		}
	
	/**
	 * Listen to changes on months & year
	 */
	@Override
	public void stateChanged(ChangeEvent ce)
		{
	    Object src = ce.getSource();
	    // Time spinner changes are ignored here; the time is read from the spinner in
	    // applyCalendarChanges.
	    if(src == m_yearSpinner)
	    	yearMonthChanged();
	    else if(src == m_timeSpinner)
	    	;
		}
	
	// ************************************************** Item Listener
    @Override
	public void itemStateChanged(ItemEvent ie)
        {
        Object src = ie.getSource();

        if(ie.getSource() == m_monthsComboBox)
            {
            // The combo box also fires DESELECTED for the previous month; only the SELECTED event
            // triggers the refresh.
            if(ie.getStateChange() == ItemEvent.SELECTED)
                {
                // Reset marks days
                yearMonthChanged();
                }
            }
        // Day button 
        else if(src instanceof JToggleButton)
        	{
            // All day buttons share the single stored unselected border, taken from whichever
            // button was selected last. Deselecting restores that stored border.
            JToggleButton btn = (JToggleButton) src;
            // Marked ? 
            if(btn.isSelected())
				{
				// Store the border
                m_unselectedItemBorder = btn.getBorder();
                // Set  the selected font
                btn.setFont(m_selectedItemFont);
                // Defined a border for the selected item
                btn.setBorder(BorderFactory.createCompoundBorder(
                                m_unselectedItemBorder, m_selectedItemBorder));
				}
			else
				{
				// Use the unselected font
                btn.setFont(m_unselectedItemFont);
                // And border
                btn.setBorder(m_unselectedItemBorder);
				}
        	}
        }
		  
	/**
	 * Actions management
	 */
    @Override
	public void actionPerformed(ActionEvent ae)
		{
		Object src = ae.getSource();
		if(src == m_selectButton)
			{
			// m_isSelected is set only when the picker is shown in a dialog; used on its own, the
			// flag stays false.
			applyCalendarChanges();
			if(m_dialog != null)
				{
				// A date has been selected
				m_isSelected = true;
				m_dialog.dispose();
				}
			}
		else if(src == m_cancelButton)
			{
			// Cancel also applies the controls to m_calender, but showDialog returns null because
			// m_isSelected is false.
			applyCalendarChanges();
			if(m_dialog != null)
				{
				m_isSelected = false;
				m_dialog.dispose();
				}
			}
		}

    /**
     * Get the selected day button index
     * 
     * @return the index
     */
    protected int getSelectedDayButtonIndex()
    	{
    	// Grid index of the selected day is the first-day offset plus the day minus one. For
    	// example, with offset 3 and day 10 it is 3 - 1 + 10 = 12. A day button must be selected
    	// here, because ButtonGroup.getSelection() returns null when none is.
    	return m_monthFirstDayIndex-1 + 
    		Integer.parseInt(m_dayButtonGroup.getSelection().getActionCommand());
    	}
    
    /**
     * Get the focused day button index, if a day button has the focus
     * 
     * @return the index, -1 if no
     */
    protected int getFocusedDayButtonIndex()
    	{
        // The focus owner
        Component comp =
            KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // A day button ?
        if(comp instanceof JToggleButton)
        	{
            // Get the selected day button
            return m_monthFirstDayIndex-1 + 
                Integer.parseInt(((JToggleButton)comp).getActionCommand());
        	}
        // Wrong object
        else
            return -1;
    	}
    
    /**
     * Give the focus to the next row/column
     * Using recursive calls
     * 
     * @param idx current index
     * @param increase use +1 for next column, -1 for the prev column, 7 for next row, -7 for the prev row
     * @return the new index
     */
    private int focusNextRowOrColumn(int idx, int increase)
    	{
    	// Used only if a day button is marked
    	if (idx < 0)
    		return idx;
    	
    	// Go to the next index
    	idx+= increase;
    	// Column shift when wrapping around on a row move
    	int increaseIdx = 1;
    	// Element on the same line
    	if(increase == 1 || increase == -1)
    		increaseIdx = 0;
    	
    	// Row moves (±7) that wrap past either end shift by one column, so repeated presses walk
    	// through every column. For example, 40 + 7 = 47 becomes 47 % 42 + 1 = 6, and 2 - 7 = -5
    	// becomes -5 + 42 - 1 = 36. Column moves (±1) wrap without a shift, so 41 + 1 becomes 0.
    	if (idx < 0)
        	{
            // Move to the last element
        	idx+= m_dayLabelButton.length - increaseIdx;
        	}
    	else if (idx >= m_dayLabelButton.length)
        	{
            // Modulo
    		idx = (idx % m_dayLabelButton.length) + increaseIdx;
        	}
    	
    	// Visible next day button
    	if(m_dayLabelButton[idx].isVisible())
    		{
    		// Hidden cells before or after the month are skipped by recursing in the same
    		// direction until a visible day is reached. With increase 0 a hidden cell returns -1.
    		m_dayLabelButton[idx].requestFocusInWindow();
    		return idx;
    		}
    	else
    		// Recursive call
    		if(increase != 0)
    			return focusNextRowOrColumn(idx, increase);
    		else
    			return -1;
    	}
    
    /**
     * Return the month combo box
     * 
     * @return the combox
     */
    public JComboBox getMonthComboBox()
    	{
    	return m_monthsComboBox;
    	}
    
    /**
     * Remove year/month listener
     */
    protected void removeYearMonthListener()
    	{
        // Remove events listener 
        m_yearSpinner.removeChangeListener(this);
        // Removing before adding keeps a single registration of this listener on each control.
        m_monthsComboBox.removeItemListener(this);
    	}
    
    /**
     * Add year/month listener
     */
    protected void addYearMonthListener()
    	{
        // Set events listener 
        m_yearSpinner.addChangeListener(this);
        m_monthsComboBox.addItemListener(this);
    	}
    
    /**
     * Check if the time has been entered correctly
     * 
     * @return true if the value is correct
     */
    protected boolean validateTime()
	    {
        String text = m_timeEditor.getTextField().getText().trim();
       
        try
            {
            // Parses with the editor's non-lenient format, so out-of-range values such as minute
            // 75 are rejected.
            m_timeEditor.getFormat().parse(text);
            return true;
            }
        catch (ParseException pe)
            {
            String displayTx = ApplicationContext.getFormattedStringLiteral(
                "MSG_ERR_INVALID_TIME_FORMAT", new Object[]{text});
            JOptionPane.showMessageDialog(m_dialog, displayTx, 
                ApplicationContext.sAppName, JOptionPane.ERROR_MESSAGE);
            try
                {
                // Commit failures are ignored because the error has already been shown.
                m_timeEditor.getTextField().commitEdit();
                }
            catch(Exception e)
                {
                }
            m_timeEditor.getTextField().requestFocusInWindow();
            return false;
            }
        }
    
    /**
     * Day toggle button holding its position in the days grid
     */
    protected class DayLabel
        extends JToggleButton
        {
        private static final long serialVersionUID = 1898178246385029314L;
        /**
         * Fixed position in the 7 x 6 grid. Unlike the text, it does not change with the month.
         */
        int m_internalIndex = 0;
        /**
         * Default constructor
         */
        public DayLabel()
            { }
        
        /**
         * Constructor with the text and the index
         * 
         * @param text the label text
         * @param internalIndex the internal index
         */
        public DayLabel(String text, int internalIndex)
            {
            super(text);
            m_internalIndex = internalIndex;
            }
        
        /**
         * Return the index
         * 
         * @return the index
         */
        public int getInernalDayIndex()
            {
            return m_internalIndex;
            }
        }
    
    /**
     * Months days labels focus handler (accessible name)
     */
    protected class DayLabelFocusListenter extends FocusAdapter
		{
		/**
		 * The long weekday name uses the same 1-based array: internal grid index % 7 gives the
		 * column, and + 1 gives the Calendar weekday constant. Focusing a day also selects it, so
		 * keyboard moves change the selection.
		 */
		@Override
		public void focusGained(FocusEvent fe)
			{
            // Get the source (a day label) 
			Object comp = fe.getSource();
            // Is a day label ?
			if(false == comp instanceof DayLabel)
				return;
            
            // The label
            DayLabel lbl = (DayLabel)comp;
            // Set the accessible name
            lbl.getAccessibleContext().setAccessibleName(
                m_weekDayLongNames[(lbl.getInernalDayIndex()%7)+1] + ", " +
                    m_monthsComboBox.getSelectedItem() + " " + lbl.getText() +
                    ", " + m_yearSpinner.getValue());
            
            // Select it if not
            if(!lbl.isSelected())
                {
                // Mark the new day
                lbl.setSelected(true);
                }
			}
		
        /**
         * When focus is lost clear the accessible label
         */
        @Override
		public void focusLost(FocusEvent fe)
			{
			// Get the source (a day label) 
			Object comp = fe.getSource();
			// Is a day label ?
			if(!(comp instanceof DayLabel))
				return;
			
			// The label
			DayLabel lbl = (DayLabel) comp;
			// Clear the accessible name
			lbl.getAccessibleContext().setAccessibleName("");
			}
		}
    
    /**
     * Keyboard actions of the picker
     */
    class KeyboardAction extends AbstractAction
	{
	private static final long serialVersionUID = 1242387405591355713L;

	public KeyboardAction(String actionCommand)
		{
		super();
		// The command is stored as ACTION_COMMAND_KEY so the ActionEvent carries it and
		// actionPerformed can branch on it.
		putValue(ACTION_COMMAND_KEY, actionCommand);
		}
	
	@Override
	public void actionPerformed(ActionEvent ae)
		{
		String evtStr = ae.getActionCommand();
		// Switch the action type
		if(NEXT_MONTH_ACTION.equals(evtStr))
			{
            // Next month
			int newValue = m_monthsComboBox.getSelectedIndex();
			// Increase the month
			newValue++;
			// Next year
			if(newValue >= m_monthsComboBox.getModel().getSize())
				{
				// Past the last month, wrap to the first month and step the year up.
				newValue = 0;
				// Increase the year
				Object nextYear = m_yearSpinnerModel.getNextValue();
				if (nextYear == null)
					return;
				m_yearSpinnerModel.setValue(nextYear);
				}
			// Select the month
			m_monthsComboBox.setSelectedIndex(newValue);
			}
		else if(PREV_MONTH_ACTION.equals(evtStr))
			{
            // Previous month
			int newValue = m_monthsComboBox.getSelectedIndex();
			// Decrease the month
			newValue--;
			// Previous year
			if(newValue < 0)
				{
				// By default use December
				newValue = m_monthsComboBox.getModel().getSize() - 1;
				// Use the previous year
				Object prevYear = m_yearSpinnerModel.getPreviousValue();
				if (prevYear == null)
					return;
				m_yearSpinnerModel.setValue(prevYear);
				}
			// Select the month
			m_monthsComboBox.setSelectedIndex(newValue);
			}
		else if(NEXT_YEAR_ACTION.equals(evtStr))
			{
			// Next year
			Object newValue = m_yearSpinnerModel.getNextValue();
			// getNextValue returns null at the upper bound of 9999, and the year is left
			// unchanged.
			if (newValue == null)
				return;
			m_yearSpinnerModel.setValue(newValue);
			}
		else if(PREV_YEAR_ACTION.equals(evtStr))
			{
			// Previous year
			Object newValue = m_yearSpinnerModel.getPreviousValue();
			// getPreviousValue returns null at the lower bound of 1800.
			if (newValue == null)
				return;
			m_yearSpinnerModel.setValue(newValue);
			}
 		else if(CANCEL_ACTION.equals(evtStr))
 			{
			// Cancel
			m_cancelButton.doClick();
 			}
 		else if(OUT_OF_DAY_PREV_ACTION.equals(evtStr))
 			{
			// Move out of the days panel (year)
			m_yearSpinner.transferFocus();
			// Returns early so focus is not pulled back to the selected day. Only month, year and
			// cancel actions reach the refocus at the end.
			return;	// no further action here
 			}
 		else if(OUT_OF_DAY_NEXT_ACTION.equals(evtStr))
			{
			// Move out of the days panel (time)
			m_timeSpinner.transferFocus();
			return;	// no further action here
 			}
 		else if(DAY_DOWN_ACTION.equals(evtStr))
 			{
 			// Give the focus to the next day
 			focusNextRowOrColumn(getFocusedDayButtonIndex(), 7);
 			// focusNextRowOrColumn does nothing when no day button has focus (index -1).
 			return;	// no further action here
 			}
 		else if(DAY_UP_ACTION.equals(evtStr))
 			{
 			// Give the focus to the next day
 			focusNextRowOrColumn(getFocusedDayButtonIndex(), -7);
 			return;	// no further action here
 			}
 		else if(DAY_LEFT_ACTION.equals(evtStr))
 			{
 			// Give the focus to the next day
 			focusNextRowOrColumn(getFocusedDayButtonIndex(), -1);
 			return;	// no further action here
 			}
 		else if(DAY_RIGHT_ACTION.equals(evtStr))
			{
			// Give the focus to the next day
			focusNextRowOrColumn(getFocusedDayButtonIndex(), 1);
			return;	// no further action here
			}
		else if(SUBMIT_ACTION.equals(evtStr))
			{
			// Simulate a click
			m_selectButton.doClick();
			return;	// no further action here
			}

		// Give the focus to the selected day button
		m_dayLabelButton[getSelectedDayButtonIndex()].requestFocusInWindow();
		}
	}

}
