/*
 * Builds a Swing preferences tab for choosing the date order, the time format, month-name and
 * leading-zero display, and the date separator, and shows a sample date formatted with the current
 * choices. The tab keeps its own working copy of each setting plus a changed flag. getPanelForTab
 * loads the copies from the static fields of ApplicationPreferences and syncs the controls. Each
 * control's action updates one copy, sets its flag and rebuilds the sample, and commitChanges
 * writes back only the flagged values. Every button, check box and the combo box is driven by a
 * subclass of AbstractDateFormatAction, which also supplies the label, mnemonic and accessible
 * name, while focus order and traversal keys are fixed once when the GUI is built.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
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

/*******************************************************************************
DATE TIME FORMAT GUI.

*******************************************************************************/
public class UserPrefDatesTab implements UserPreferenceTab
{
    //
    // Constants
    //

    public static final String[] DATE_SEPARATOR_ARRAY =
        new String[] { "/", "-", "." };


    /**
     * Date-order codes stored in ApplicationPreferences.s_sDateOrder and compared with equals, so
     * a stored value must match one of these exactly to select its radio button; resetSampleString
     * treats any value other than the MDY or DMY code as year-month-day.
     */
    public static final String DATE_ORDER_DMY = "doDMY";
    public static final String DATE_ORDER_MDY = "doMDY";
    public static final String DATE_ORDER_YMD = "doYMD";

    /**
     * Time-format codes stored in ApplicationPreferences.s_sTimeFormat; any stored value that is
     * neither the 12-hour nor the 24-hour code selects the no-time button and gives a sample with
     * no time pattern.
     */
    public static final String TIME_FORMAT_12 = "tf12Hour";
    public static final String TIME_FORMAT_24 = "tf24Hour";
    public static final String TIME_FORMAT_NONE = "";

    /**
     *  The preferences that this tab is interested in.
     */
    public static final List<String> COLLECTION_WITH_DATE_FORMAT =
            Arrays.asList(new String[]
    {
        "DATE_FORMAT",
    });

    // main panel
    private JPanel m_basePanel;

    // sub panels
    private JPanel m_optionsPanel;
    /**
     * Sub panels fill the 2 x 2 grid of m_basePanel, and the order in which initGUI adds them
     * fixes their cells.
     */
    private JPanel m_sampleDatePanel;
    private JPanel m_timeFormatPanel;
    private JPanel m_dateFormatPanel;

    /**
     * One dirty flag per setting: set by the matching action when the user acts on a control, read
     * and cleared by commitChanges. Calling setSelected on a button does not fire its action, so
     * loading values in resetValuesFromPreferences leaves these flags untouched.
     */
    private boolean m_hasDateSeparatorChanged;
    private boolean m_hasTimeFormatChanged;
    private boolean m_hasDateOrderChanged;
    private boolean m_hasShowLeadngZerosChanged;
    private boolean m_hasShowMonthNamesChanged;


    /**
     * The group only keeps the three date-order buttons mutually exclusive; the stored value is
     * changed by the buttons' actions, not by the group.
     */
    private ButtonGroup m_dateFormatButtonGroup;
    private JRadioButton m_mdyRadioButton;
    private JRadioButton m_dmyRadioButton;
    private JRadioButton m_ymdRadioButton;


    /**
     * Same arrangement for the time format; resetValuesFromPreferences always selects one of these
     * three buttons, because it falls back to the no-time button.
     */
    private ButtonGroup m_timeFormatButtonGroup;
    private JRadioButton m_twelveHourRadioButton;
    private JRadioButton m_twentyFourHourRadioButton;
    private JRadioButton m_dontShowTimeRadioButton;


    /**
     * The sample label is the only control that edits nothing; initGUI makes it focusable so that
     * it is the last stop in the traversal order.
     */
    private JLabel           m_sampleDateDisplay;
    private JCheckBox        m_monthNameCheckbox;
    private JCheckBox        m_leadingZerosCheckBox;
    private JLabel           m_dateSeparatorLabel;
    /**
     * AccessibleComboBox is used so that attaching a DateSeparatorAction also sets the combo's
     * accessible name.
     */
    private AccessibleComboBox  m_dateSeparatorComboBox;


    /**
     * Working copies of the settings: loaded on every getPanelForTab, changed by the actions, and
     * read by resetSampleString and commitChanges. m_dateSeparatorValue holds the bare separator
     * from DATE_SEPARATOR_ARRAY, not the space-padded combo item text.
     */
    private String m_dateSeparatorValue;
    private boolean m_showLeadingZerosValue;
    private boolean m_showMonthNamesValue;
    private String m_dateOrderValue;
    private String m_timeFormatValue;



    public UserPrefDatesTab()
    {
        // All components are built once, here; getPanelForTab later only refreshes their state.
        initGUI();
    }


    public void setDefaultButton(JButton defaultButton)
    {

    }

    /**
     *  Create a Border with title.
     */
    private Border createQuadBorder( String titleKey )
    {
        // Wraps a lowered etched border, titled with the localized string for titleKey, around a
        // 10-pixel empty border on all four sides, so the panel's contents keep clear of the
        // titled frame.
        int marginPixels = 10;
        return BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder( EtchedBorder.LOWERED),
                ApplicationContext.getStringLiteral( titleKey ) ),
            BorderFactory.createEmptyBorder(
                marginPixels, marginPixels, marginPixels, marginPixels) );
    }


    /**
     *  Setup the GUI.
     */
    private void initGUI()
    {

        // The same 10-pixel value is used as the horizontal and vertical gap between the base
        // panel's grid cells.
        int marginPixels = 10;
        m_basePanel = new JPanel();
        m_basePanel.setBorder(
            PreferencesPanel.getToplevelPanelBorder() );

        m_optionsPanel    = new JPanel();
        m_dateFormatPanel = new JPanel();
        m_timeFormatPanel = new JPanel();
        m_sampleDatePanel = new JPanel();

        // A 2 x 2 GridLayout fills row by row in add order: date format top left, options top
        // right, time bottom left, sample bottom right.
        m_basePanel.setLayout(
            new GridLayout(2, 2, marginPixels, marginPixels ) );
        // Four rows in the options panel, filled in add order: month-name check box, leading-zeros
        // check box, separator label, separator combo box.
        m_optionsPanel.setLayout( new GridLayout( 4, 1) );
        m_dateFormatPanel.setLayout( new GridLayout( 3, 1) );
        m_timeFormatPanel.setLayout( new GridLayout( 3, 1) );
        // BorderLayout lets the sample label fill the whole panel, so its centred text sits in the
        // middle.
        m_sampleDatePanel.setLayout( new BorderLayout() );

        m_optionsPanel.setBorder( createQuadBorder( "LBL_OPTIONS" ) );
        m_dateFormatPanel.setBorder(
            createQuadBorder("LBL_DATE_FORMAT") );
        // The date and time panels get accessible names so that each radio group has a name of its
        // own, apart from its individual buttons.
        m_dateFormatPanel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getStringLiteral("ACCNAME_DATE_FORMAT_GROUP_DATE") );
        m_timeFormatPanel.setBorder( createQuadBorder( "LBL_TIME" ) );
        m_timeFormatPanel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getStringLiteral("ACCNAME_DATE_FORMAT_GROUP_TIME") );
        m_sampleDatePanel.setBorder( createQuadBorder( "LBL_SAMPLE" ) );

        // Add the four panels
        m_basePanel.add( m_dateFormatPanel );
        m_basePanel.add( m_optionsPanel );
        m_basePanel.add( m_timeFormatPanel );
        m_basePanel.add( m_sampleDatePanel );

////////////////////////////////////////
//////////// Date Format panel
////////////////////////////////////////
        m_dateFormatButtonGroup = new ButtonGroup();
        // Each radio button takes its text and mnemonic from its action, and the action runs when
        // the user selects the button. Add order is also row order in the three-row panel.
        m_mdyRadioButton = new AccessibleRadioButton(new MonthDayYearAction());
        m_dateFormatPanel.add( m_mdyRadioButton );
        m_dmyRadioButton = new AccessibleRadioButton(new DayMonthYearAction());
        m_dateFormatPanel.add( m_dmyRadioButton );
        m_ymdRadioButton = new AccessibleRadioButton(new YearMonthDayAction());
        m_dateFormatPanel.add( m_ymdRadioButton );
        // No button is selected here; the first selection is made by resetValuesFromPreferences
        // when the panel is first requested.
        m_dateFormatButtonGroup.add( m_mdyRadioButton );
        m_dateFormatButtonGroup.add( m_dmyRadioButton );
        m_dateFormatButtonGroup.add( m_ymdRadioButton );

////////////////////////////////////////
//////////// Time Format panel
////////////////////////////////////////
        m_timeFormatButtonGroup = new ButtonGroup();
        // The order here (12 hour, 24 hour, none) matches both the panel rows and the order of
        // these buttons in initKeyboardFocus.
        m_twelveHourRadioButton = new AccessibleRadioButton(new TwelveHourAction());
        m_timeFormatPanel.add( m_twelveHourRadioButton );
        m_twentyFourHourRadioButton = new AccessibleRadioButton(new TwentyFourHourAction());
        m_timeFormatPanel.add( m_twentyFourHourRadioButton );
        m_dontShowTimeRadioButton = new AccessibleRadioButton(new DontShowTimeAction());
        m_timeFormatPanel.add( m_dontShowTimeRadioButton );
        m_timeFormatButtonGroup.add( m_twelveHourRadioButton );
        m_timeFormatButtonGroup.add( m_twentyFourHourRadioButton );
        m_timeFormatButtonGroup.add( m_dontShowTimeRadioButton );

////////////////////////////////////////
//////////// Sample Date display
////////////////////////////////////////
        m_sampleDateDisplay = new JLabel();
        m_sampleDateDisplay.setHorizontalAlignment( SwingConstants.CENTER );
        // This localized text is only a placeholder; resetSampleString replaces it with the
        // formatted sample as soon as getPanelForTab loads the preferences.
        m_sampleDateDisplay.setText(
            ApplicationContext.getStringLiteral("LBL_SAMPLE_DATE") );
        // A JLabel is not focusable by default. Making it focusable and adding a
        // ComponentFocusBorderListener lets it take part in keyboard traversal as the last
        // component in the policy.
        m_sampleDateDisplay.setFocusable(true);
        m_sampleDateDisplay.addFocusListener(
            new ComponentFocusBorderListener());
        // The literal "Center" is the value of BorderLayout.CENTER.
        m_sampleDatePanel.add( m_sampleDateDisplay, "Center" );

////////////////////////////////////////
//////////// Options panel
////////////////////////////////////////
        m_monthNameCheckbox = new AccessibleCheckBox(new ShowMonthNameAction());
        // The check-box actions read isSelected in updateLocalPref, and by the time the action
        // runs that value already shows the toggled state.
        m_optionsPanel.add( m_monthNameCheckbox );

        m_leadingZerosCheckBox = new AccessibleCheckBox(new ShowLeadingZerosAction());
        m_optionsPanel.add( m_leadingZerosCheckBox);

        // The combo box is created without an action; the label is added just before it, so it
        // takes the row above the combo box in the options grid.
        m_dateSeparatorComboBox = new AccessibleComboBox();
        m_dateSeparatorLabel = new JLabel();
        m_dateSeparatorLabel.setText(
            ApplicationContext.getStringLiteral("LBL_SEPARATOR") );
        m_optionsPanel.add(m_dateSeparatorLabel);
        m_optionsPanel.add(m_dateSeparatorComboBox);

        // The items are the separators padded with spaces, so an item's text never equals a bare
        // separator. DateSeparatorAction and resetValuesFromPreferences therefore map between them
        // by index, which ties the combo's item order to this array's order.
        for ( int i = 0; i < DATE_SEPARATOR_ARRAY.length; ++i )
        {
            m_dateSeparatorComboBox.addItem("   " +
                DATE_SEPARATOR_ARRAY[i] + "    ");
        }
        // The action is attached only after the items are added, so filling the list does not run
        // DateSeparatorAction and mark the separator as changed.
        m_dateSeparatorComboBox.setAction(new DateSeparatorAction());
        // The separator label gets the same localized accessible name that the combo box receives
        // from its action.
        m_dateSeparatorLabel
            .getAccessibleContext()
                .setAccessibleName(ApplicationContext.getStringLiteral(
                   "ACCNAME_DATE_FORMAT_SEPARATOR" )  );


        // Focus setup refers to every control created above, so it has to run last.
        initKeyboardFocus();
    }

    /**
     * Fixes the tab order for the whole tab and the focus traversal keys of each control. The
     * policy walks the columns as laid out: the date order, then the options, then the time
     * format, then the sample. Each control's forward and backward key sets are taken from
     * KeyTraversalSets according to its position in its column (first, middle, last or alone).
     */
    private void initKeyboardFocus()
    {
        {   /* defined focus traversal order for this tab */
            ArrayFocusTraversalPolicy xPolicy =
                new ArrayFocusTraversalPolicy(new JComponent[]
            {
                m_mdyRadioButton,
                m_dmyRadioButton,
                m_ymdRadioButton,
                m_monthNameCheckbox,
                m_leadingZerosCheckBox,
                m_dateSeparatorComboBox,
                m_twelveHourRadioButton,
                m_twentyFourHourRadioButton,
                m_dontShowTimeRadioButton,
                m_sampleDateDisplay
            });

            // The array order above is the traversal order, and the policy is installed on the
            // base panel that contains all ten components.
            m_basePanel.setFocusTraversalPolicy(xPolicy);
       }


        {/* adjust focus traversal to be arrow keys in columns */

            /* first radio button in column -
                        - arrow traversal for all 4 directions
                        - Tab (forward & back) - escape from column */
            m_mdyRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_mdyRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);


            /* interior radio button in column -
                        - arrow traversal in vertical directions - escape from column using tab */
            m_dmyRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_dmyRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);


            /* last item in column -
                        - arrow traversal for all 4 directions
                        - Tab (forward & back) - escape from column */
            m_ymdRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_ymdRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_PREV);


            /* first item in column -
                        - arrow traversal for all 4 directions
                        - Tab (forward & back) - escape from column */
            m_monthNameCheckbox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_monthNameCheckbox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);


            /* middle item in column -
                    - arrow traversal in vertical directions
                    - Tab (forward & back) - escape from column */
            m_leadingZerosCheckBox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_leadingZerosCheckBox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);


            /* last item in column (combo box) -
                    - no arrow traversal
                    - Tab (forward & back) only */
            m_dateSeparatorComboBox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.TRAVERSAL_NEXT_NO_ARROWS);
            // The combo box gets key sets without arrows, leaving the arrow keys to change its own
            // selection.
            m_dateSeparatorComboBox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.TRAVERSAL_PREV_NO_ARROWS);


            /* first item in column -
                                    - arrow traversal for all 4 directions
                                    - Tab (forward & back) - escape from column */
            m_twelveHourRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_twelveHourRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);


            /* middle item in column -
                    - arrow traversal in vertical directions
                    - Tab (forward & back) - escape from column */
            m_twentyFourHourRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_twentyFourHourRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);


            /* last item in column -
                    - arrow traversal for all 4 directions
                    - Tab (forward & back) - escape from column */
            m_dontShowTimeRadioButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_dontShowTimeRadioButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_PREV);


            /* singleton item -
                    - arrow traversal for all 4 directions
                    - Tab (forward & back) - escape from column */
            m_sampleDateDisplay.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
            // The sample label is alone in its column, so it gets the singleton sets.
            m_sampleDateDisplay.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS ,
                                    KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);
        }
    }

////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Commits any changes made on this tab to the application preferences.
     *
     *  @return  The preferences to be updated.
     *
     */
    public Collection<String> commitChanges( )
    {
        // Each flagged setting is copied into its static ApplicationPreferences field and its flag
        // is cleared, so a second commit with no new user action writes nothing and returns the
        // empty set. Example: the user picks 24 hour and then ticks month names; both fields are
        // written, s_datesTabChanged becomes true and the DATE_FORMAT list is returned.
        boolean       bUpdated = false;

        if (m_hasDateSeparatorChanged)
        {
            bUpdated = true;
            ApplicationPreferences.s_sDateSeparator = m_dateSeparatorValue;
            m_hasDateSeparatorChanged = false;
        }

        if (m_hasTimeFormatChanged)
        {
            bUpdated = true;
            ApplicationPreferences.s_sTimeFormat = m_timeFormatValue;
            m_hasTimeFormatChanged = false;
        }

        if (m_hasDateOrderChanged)
        {
            bUpdated = true;
            ApplicationPreferences.s_sDateOrder = m_dateOrderValue;
            m_hasDateOrderChanged = false;
        }


        if (m_hasShowLeadngZerosChanged)
        {
            bUpdated = true;
            ApplicationPreferences.s_bUseLeadingZeroes = m_showLeadingZerosValue;
            m_hasShowLeadngZerosChanged = false;
        }

        if (m_hasShowMonthNamesChanged)
        {
            bUpdated = true;
            ApplicationPreferences.s_bUseMonthNames = m_showMonthNamesValue;
            m_hasShowMonthNamesChanged = false;
        }


        //
        //  If anything changed, flag it and report the date format preference
        //
        if (bUpdated)
        {
            // The single DATE_FORMAT identifier stands for all five settings, so the caller learns
            // that dates need reformatting but not which part changed. The list returned is the
            // shared fixed-size constant built by Arrays.asList, so adding to or removing from it
            // throws.
            ApplicationPreferences.s_datesTabChanged = true;
            return COLLECTION_WITH_DATE_FORMAT;
        }
        else
        {
            // With nothing flagged, s_datesTabChanged is left alone, so a true value set by an
            // earlier commit stays true.
            return EMPTY_PREFERENCE_IDENTIFIER_SET;
        }
    }

    /***********************************************************************
    Always returns true.
    ***********************************************************************/
    public boolean validateChanges( )
    {
        // Every value comes from fixed buttons, check boxes or the separator array, so there is
        // nothing to reject.
        return true;
    }

////////////////////////////////////////////////////////////////////////////////////////

    /***********************************************************************
    Returns the main panel to the container for addition to the tabbed pane.
    @return The main panel.
    ***********************************************************************/
    public JPanel getPanelForTab( )
    {
        // Reloading on every call puts the stored preferences back into the controls before the
        // panel is shown, replacing whatever they displayed before.
        resetValuesFromPreferences( );
        return m_basePanel;
    }

    /***********************************************************************
    Returns the tab name.
    @return The tab name.
    ***********************************************************************/
    public String getTitle( )
    {
        return ApplicationContext.getStringLiteral(
            "TAB_DATES" );
    }

    /** Reset GUI values from the preferences.  */
    private void resetValuesFromPreferences( )
    {
        // set the values based on the preferences
        m_dateSeparatorValue = ApplicationPreferences.s_sDateSeparator;
        // All five preferences are copied into the working fields before any control is touched,
        // because the steps below and resetSampleString read only those fields.
        m_showLeadingZerosValue = ApplicationPreferences.s_bUseLeadingZeroes;
        m_showMonthNamesValue = ApplicationPreferences.s_bUseMonthNames;
        m_dateOrderValue = ApplicationPreferences.s_sDateOrder;
        m_timeFormatValue = ApplicationPreferences.s_sTimeFormat;


        // Select the correct separator from the combobox based on the
        // ApplicationPrefs
        m_dateSeparatorComboBox.setAction				(null);
        // The combo's action was removed just above, so setSelectedIndex cannot run
        // DateSeparatorAction and set the separator flag merely from loading. The loop selects the
        // entry whose bare separator equals the stored one; if none matches, the combo keeps its
        // current selection while m_dateSeparatorValue keeps the unmatched stored value.
        for ( int i = 0; i < DATE_SEPARATOR_ARRAY.length; ++i )
        {
            if(DATE_SEPARATOR_ARRAY[i]
                .equals(m_dateSeparatorValue))
            {
                m_dateSeparatorComboBox.setSelectedIndex( i );
                break;
            }
        }

        // A fresh action is attached after the selection is made, which restores user-driven
        // updates and the combo's accessible name.
        m_dateSeparatorComboBox.setAction(new DateSeparatorAction());
        // Like the radio buttons below, the check boxes are set without firing their actions, so
        // the change flags stay as they were.
        m_leadingZerosCheckBox.setSelected( m_showLeadingZerosValue );
        m_monthNameCheckbox.setSelected( m_showMonthNamesValue );

        // An unknown date-order code selects no button here, leaving the previous selection, while
        // resetSampleString formats that code as year-month-day.
        if ( m_dateOrderValue.equals(DATE_ORDER_DMY))
        {
            m_dmyRadioButton.setSelected( true );
        }
        else if ( m_dateOrderValue.equals(DATE_ORDER_MDY))
        {
            m_mdyRadioButton.setSelected( true );
        }
        else if ( m_dateOrderValue.equals(DATE_ORDER_YMD))
        {
            m_ymdRadioButton.setSelected( true );
        }

        // The no-time button is the default, so any code other than the 12-hour or 24-hour one
        // ends with that button selected.
        AbstractButton xSelectButton =
                        m_dontShowTimeRadioButton;
        if ( m_timeFormatValue.equals(TIME_FORMAT_12) )
        {
            xSelectButton = m_twelveHourRadioButton;
        }
        else if ( m_timeFormatValue.equals(TIME_FORMAT_24) )
        {
            xSelectButton = m_twentyFourHourRadioButton;
        }
        xSelectButton.setSelected(true);

        // The sample is rebuilt last, once every working field and control is in step.
        resetSampleString();
    }

    /** resets the sample string based on the current local values  */
    public void resetSampleString( )
    {
        //  series of format strings depending on the parameters.
        String dateFormatString = "",
               sm = "m",
               sd = "d",
               sY = "yyyy",
               s_ = "/";

        ERDate.getGlobalERToStringMask();

        // The month pattern is chosen first. Month names win over leading zeros, so with both
        // options on the month is "MMM" and only the day is padded.
        if( m_showMonthNamesValue )
            sm = "MMM";
        else if(m_showLeadingZerosValue)
            sm = "MM";
        else
            sm = "M";

        // Day padding depends only on the leading-zeros option; the year pattern is always "yyyy".
        if(m_showLeadingZerosValue)
            sd = "dd";
        else
            sd = "d";

        //  build the appropriate string for display of the time.
        String timeFormatString = "";
        // The time pattern is picked from the working code; anything other than the 12-hour or
        // 24-hour code gives an empty time pattern, which matches the button chosen in
        // resetValuesFromPreferences.
        if ( m_timeFormatValue.equals(TIME_FORMAT_12) )
        {
            // 12hour format
            timeFormatString = "h:mm a";


        }
        else if ( m_timeFormatValue.equals(TIME_FORMAT_24) )
        {
            // 24 hour format
            timeFormatString = "H:mm";
        }
        else
        { // don't show the time
            timeFormatString = "";
        }

        // The bare separator is used here, not the padded combo text.
        String sSeparator = m_dateSeparatorValue;

        // Parts are joined in the chosen order with the separator between them, then a space and
        // the time pattern; the space is added even when the time pattern is empty. Example: MDY,
        // leading zeros on, month names off, "-" and 24 hour give "MM-dd-yyyy H:mm"; DMY with
        // month names, no zeros, "." and no time gives "d.MMM.yyyy " with a trailing space.
        if (m_dateOrderValue.equals(DATE_ORDER_MDY))
        {
            dateFormatString =
                      sm + sSeparator +
                      sd + sSeparator +
                      sY +
                      " " +
                      timeFormatString;
        }
        else if (m_dateOrderValue.equals(DATE_ORDER_DMY))
        {
            dateFormatString =
                      sd + sSeparator +
                      sm + sSeparator +
                      sY +
                      " " +
                      timeFormatString;
        }
        else /** default m_dateOrderValue.equals(DATE_ORDER_YMD) */
        {
            // Every date order other than MDY or DMY ends up here as year, month, day.
            dateFormatString =
                      sY +
                      sSeparator +
                      sm + sSeparator +
                      sd +
                      " " +
                      timeFormatString;
        }


        // Display the example (year is counted from 1900)
        String dateString = ERDate.toERString(ERDate.makeDate(105,
                                    Calendar.JULY,
                                    9,
                                    14,
                                    8,
                                    0 ),
                                    dateFormatString);
        // The label shows one fixed sample moment formatted by ERDate with the pattern just built,
        // so each option change is reflected at once.
        m_sampleDateDisplay.setText(dateString);
    }

///////////////////////////////////////////////////////////////////////////////////////


    /***********************************************************************
    Private action for when year month day is chosen.
    ***********************************************************************/
    private class YearMonthDayAction extends AbstractDateFormatAction
    {
        /**
         * Like every action below, the constructor stores the localized button text and mnemonic
         * before the action is handed to its button, which reads them from the action.
         */
        public YearMonthDayAction()
        {
            super();
            putValue( Action.NAME,
                      ApplicationContext.getStringLiteral( "RDB_YMD" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_DATEFORMAT_YMD"); 
            // The mnemonic character is stored as an Integer because Action.MNEMONIC_KEY expects
            // an integer key code; the char's numeric value is used directly.
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
            
        }

        /**
         * Records the YMD code and marks the date order as changed even if it was already current;
         * actionPerformed then rebuilds the sample.
         */
        protected void updateLocalPref()
        {
            m_dateOrderValue = DATE_ORDER_YMD;
            m_hasDateOrderChanged = true;
        }
        
        /**
         * Replaces the default accessible name taken from NAME with a dedicated localized
         * description.
         */
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_DATE_ORDER_YMD" );
        }
    }
    /***********************************************************************
    Private action for when 24 hour format is chosen.
    ***********************************************************************/
    private class TwentyFourHourAction extends AbstractDateFormatAction
    {
        public TwentyFourHourAction()
        {
            super();
            putValue( Action.NAME,
                      ApplicationContext.getStringLiteral( "RDB_24HR" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_TIMEFORMAT_24H"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));

        }

        protected void updateLocalPref()
        {
            // Stores the 24-hour code, which makes resetSampleString append the "H:mm" pattern.
            m_timeFormatValue = TIME_FORMAT_24;
            m_hasTimeFormatChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_24HOUR" );
        }
    }

    /***********************************************************************
    Private action for when 12 hour format is chosen.
    ***********************************************************************/
    private class TwelveHourAction extends AbstractDateFormatAction
    {
        public TwelveHourAction()
        {
            super();
            putValue( Action.NAME,
                ApplicationContext.getStringLiteral( "RDB_12HR" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_TIMEFORMAT_12H"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
        }

        protected void updateLocalPref()
        {
            // Stores the 12-hour code, which gives the "h:mm a" pattern in the sample.
            m_timeFormatValue = TIME_FORMAT_12;
            m_hasTimeFormatChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_12HOUR" );
        }
    }


    /** action for when show month names */
    private class ShowMonthNameAction extends AbstractDateFormatAction
    {
        public ShowMonthNameAction()
        {
            super();
            putValue( Action.NAME,
               ApplicationContext.getStringLiteral( "LBL_MONTH_NAME" ) );
            
            char mnemonic = ApplicationContext.getCharLiteral("CMD_OPTIONSFORMAT_MONTHNAME"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
        }

        protected void updateLocalPref()
        {
            // Reads the box's new state instead of flipping the field, so the field cannot drift
            // from the box. When this is on, month names override leading zeros for the month part
            // of the sample.
            m_showMonthNamesValue = m_monthNameCheckbox.isSelected();
            m_hasShowMonthNamesChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_MONTH_NAME" );
        }
    }

    /** action for when use leading zeros */
    private class ShowLeadingZerosAction extends AbstractDateFormatAction
    {
        public ShowLeadingZerosAction()
        {
            super();
            putValue( Action.NAME,
               ApplicationContext.getStringLiteral( "LBL_LEAD_ZEROES" ) );
            
            char mnemonic = ApplicationContext.getCharLiteral("CMD_OPTIONSFORMAT_LEADINGZERO"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
        }

        protected void updateLocalPref()
        {
            // Same state read as the month-name action; this value pads the day, and also the
            // month unless month names are on.
            m_showLeadingZerosValue = m_leadingZerosCheckBox.isSelected();
            m_hasShowLeadngZerosChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_LEADING_ZEROS" );
        }
    }

    /***********************************************************************
    Private action for when month day year is chosen.
    ***********************************************************************/
    private class MonthDayYearAction extends AbstractDateFormatAction
    {
        public MonthDayYearAction()
        {
            super();
            putValue( Action.NAME,
                ApplicationContext.getStringLiteral( "RDB_MDY" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_DATEFORMAT_MDY"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
            
        }

        protected void updateLocalPref()
        {
            // All three date-order actions share m_hasDateOrderChanged, so commitChanges writes
            // whichever order was chosen last.
            m_dateOrderValue = DATE_ORDER_MDY;
            m_hasDateOrderChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_DATE_ORDER_MDY" );
        }
    }

    /***********************************************************************
    Action for when no time is displayed.
    ***********************************************************************/
    private class DontShowTimeAction extends AbstractDateFormatAction
    {
        public DontShowTimeAction()
        {
            super();
            putValue( Action.NAME,
              ApplicationContext.getStringLiteral( "RDB_NOTIME" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_TIMEFORMAT_DONTSHOW"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));
        }

        protected void updateLocalPref()
        {
            // Stores the no-time code; the three time-format actions share m_hasTimeFormatChanged,
            // so the last choice is the one committed.
            m_timeFormatValue = TIME_FORMAT_NONE;
            m_hasTimeFormatChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_DONT_SHOW_TIME");
        }
    }

    /***********************************************************************
    Private action for when day month year is chosen.
    ***********************************************************************/
    private class DayMonthYearAction extends AbstractDateFormatAction
    {
        public DayMonthYearAction()
        {
            super();
            putValue( Action.NAME,
               ApplicationContext.getStringLiteral( "RDB_DMY" ) );

            char mnemonic = ApplicationContext.getCharLiteral("CMD_DATEFORMAT_DMY"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));

        }

        protected void updateLocalPref()
        {
            // Stores the DMY code, which puts the day pattern first in the sample.
            m_dateOrderValue = DATE_ORDER_DMY;
            m_hasDateOrderChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
                "ACCNAME_DATE_FORMAT_DATE_ORDER_DMY");
        }
    }


    /***********************************************************************
    Private action for when the date separator is changed.
    ***********************************************************************/
    private class DateSeparatorAction extends AbstractDateFormatAction
    {
        public DateSeparatorAction()
        {
            super();
            putValue( Action.NAME,
                     ApplicationContext.getStringLiteral( "LBL_SEPARATOR" ) );
            // The NAME uses the same label key as the separator label placed beside the combo box.
            char mnemonic = ApplicationContext.getCharLiteral("CMD_OPTIONSFORMAT_SEPARATOR"); 
            putValue( Action.MNEMONIC_KEY,  new Integer(mnemonic));

        }

        protected void updateLocalPref()
        {
            // Maps the selected index back to the bare separator through DATE_SEPARATOR_ARRAY,
            // which relies on the combo items having been added in array order.
            int index =	m_dateSeparatorComboBox.getSelectedIndex( );
            m_dateSeparatorValue = DATE_SEPARATOR_ARRAY[index];
            m_hasDateSeparatorChanged = true;
        }
        
        protected String getAccessiblityName()
        {
            return ApplicationContext.getStringLiteral( 
               "ACCNAME_DATE_FORMAT_SEPARATOR" );
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    private static class AccessibleRadioButton extends JRadioButton
    {
        /**
         * Static, so it knows nothing of the tab; JRadioButton(Action) takes the text, mnemonic
         * and listener from the action, and the accessible name comes from getAccessiblityName.
         */
        public AccessibleRadioButton(AbstractDateFormatAction xAction)
        {
            super( xAction );
            AccessibleContext context = this.getAccessibleContext();
            context.setAccessibleName( xAction.getAccessiblityName());
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////
    private static class AccessibleComboBox extends JComboBox
    {
        public AccessibleComboBox()
        {
          super( );
        }

        /**
         * An overload, not an override, of JComboBox.setAction(Action): calls made through this
         * static type with a DateSeparatorAction or with null land here. A null action detaches
         * the old one but keeps the previous accessible name.
         */
        public void setAction(AbstractDateFormatAction xAction)
        {
            super.setAction(xAction);
            if ( xAction != null )
            {
                getAccessibleContext().setAccessibleName( xAction.getAccessiblityName() );
            }
        }
}


    /////////////////////////////////////////////////////////////////////////////////////////
    private static class AccessibleCheckBox extends JCheckBox
    {
        /**
         * Same pattern as AccessibleRadioButton, for the two option check boxes.
         */
        public AccessibleCheckBox(AbstractDateFormatAction xAction)
        {
            super( xAction );
            AccessibleContext context = this.getAccessibleContext();
            context.setAccessibleName( xAction.getAccessiblityName());
        }
    }



    /////////////////////////////////////////////////////////////////////////////////////////
    private abstract class AbstractDateFormatAction extends AbstractAction
    {
        /**
         * Each subclass writes its new value into the tab's working fields and sets the matching
         * flag; rebuilding the sample is left to actionPerformed.
         */
        protected abstract void updateLocalPref();

        /**
         * The order matters: the working value is updated before resetSampleString reads it, so
         * the sample shows the choice just made.
         */
        public void actionPerformed(ActionEvent xEvent)
        {
            updateLocalPref();
            resetSampleString();
        }

        /**
         * The fallback accessible name is the button text; each subclass in this tab overrides it
         * with its own localized string. The class is an inner class, not static, so its
         * subclasses can write the tab's fields.
         */
        protected String getAccessiblityName()
        {
            return (String)getValue(Action.NAME);
        }

    }    
}
