/*
 * Builds the preferences tab where the user picks five display colors and decides whether those
 * colors override the system colors. The tab keeps its own working copy of the override flag and
 * each color, loaded from the updatable user colors when it is constructed. Color buttons open a
 * chooser whose callback writes the picked color back through a small accessor and repaints the
 * swatches. The Default button resets the working copies, and the check box enables or disables
 * the color rows. Nothing reaches the stored preferences until commitChanges copies the differing
 * values and reports which preference identifiers changed.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.event.ColorChooserListener;
import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.ColorChooserPanel;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class UserPrefColorsTab implements UserPreferenceTab
{
    /**
     * Identifiers of preferences written by commitChanges; being a set, an identifier added both
     * by a color change and by an override change is reported only once.
     */
    private Set<String> m_changedPreferences = new HashSet<String>();

    private JPanel m_panel = new JPanel();
    private JPanel m_panelColorButtons = new JPanel();

    private JCheckBox m_overrideSystemColorsCheck = new JCheckBox();
    /**
     * Working copy of the override flag, updated by the check box listener and compared with the
     * stored flag on commit.
     */
    private boolean m_overrideSystemColors = ApplicationPreferences.getUpdatableUserColors().getOverrideSystemColors();

    private JButton m_scheduledDaysButton = new JButton();
    private JLabel m_scheduledDaysLabel = new JLabel();
    private JPanel m_scheduledDaysPanel = new JPanel();
    /**
     * Each color field below is a working copy shown by its swatch panel, changed by the chooser
     * or the Default button and stored only on commit.
     */
    private Color m_scheduledDaysColor = ApplicationPreferences.getUpdatableUserColors().getScheduledDayColorValue();

    private JButton m_overheadActivitiesButton = new JButton();
    private JLabel m_overheadActivitiesLabel = new JLabel();
    private JPanel m_overheadActivitiesPanel = new JPanel();
    private Color m_overheadActivitiesColor = ApplicationPreferences.getUpdatableUserColors().getNonWorkActColorValue();

    private JButton m_currentDayButton = new JButton();
    private JLabel m_currentDayLabel = new JLabel();
    private JPanel m_currentDayPanel = new JPanel();
    private Color m_currentDayColor = ApplicationPreferences.getUpdatableUserColors().getCurrentDayColorValue();

    private JButton m_warningTextButton = new JButton();
    private JLabel m_warningTextLabel = new JLabel();
    private JPanel m_warningTextPanel = new JPanel();
    private Color m_warningTextColor = ApplicationPreferences.getUpdatableUserColors().getWarningTextColorValue();

    private JButton m_readOnlyCellsButton = new JButton();
    private JLabel m_readOnlyCellsLabel = new JLabel();
    private JPanel m_readOnlyCellsPanel = new JPanel();
    private Color m_readOnlyCellsColor = ApplicationPreferences.getUpdatableUserColors().getReadOnlyCellColorValue();
    
    /**
     * Resets only the working colors to their defaults; it is enabled only while the override flag
     * is on.
     */
    private JButton m_defaultButton = new JButton();

    /**
     * Text shown on every color button, which opens a chooser rather than naming a color.
     */
    private static final String STRING_ELIPSES = "...";

    public UserPrefColorsTab()
    {
        // Components must exist before listeners are attached and before the focus policy lists
        // them.
        initGUI();
        initListeners();
        // setSelected fires no ActionEvent, so the listener does not run here and setButtonState
        // is called directly with the loaded flag.
        setOverrideSystemColorsCheck();
        setButtonState(m_overrideSystemColors);
        initKeyboardFocus();
    }
    
    private void initGUI()
    {
        createBtnPanel();

        BorderLayout layout = new BorderLayout();
        m_panel.setBorder( PreferencesPanel.getToplevelPanelBorder() );
        m_panel.setLayout(layout);
        m_panel.add( m_panelColorButtons, BorderLayout.CENTER );
    }

    private void setOverrideSystemColorsCheck()
    {
        m_overrideSystemColorsCheck.setSelected(m_overrideSystemColors);
    }

    private void createBtnPanel()
    {
        initButtons();
        
        // Seven rows: the override check box, the five color rows in order, then the Default
        // button row; the 5 pixel gaps separate rows.
        m_panelColorButtons.setLayout( new GridLayout(7,1,5,5) );
        
        JPanel overrideSysColorsPanel = new JPanel(new FlowLayout( FlowLayout.LEFT, 15, 0));
        // FlowLayout ignores the EAST constraint, so the check box sits at the left, 15 pixels in,
        // as the LEFT alignment gives.
        overrideSysColorsPanel.add(m_overrideSystemColorsCheck, BorderLayout.EAST);
        
        JPanel p1 = getColorButtonPanel(m_scheduledDaysPanel, m_scheduledDaysButton, m_scheduledDaysLabel);
        JPanel p2 = getColorButtonPanel(m_overheadActivitiesPanel, m_overheadActivitiesButton, m_overheadActivitiesLabel);
        JPanel p3 = getColorButtonPanel(m_currentDayPanel, m_currentDayButton, m_currentDayLabel);
        JPanel p4 = getColorButtonPanel(m_warningTextPanel, m_warningTextButton, m_warningTextLabel);
        JPanel p5 = getColorButtonPanel(m_readOnlyCellsPanel, m_readOnlyCellsButton, m_readOnlyCellsLabel);
        
        JPanel panelDefaultBtn = new JPanel( new FlowLayout( FlowLayout.RIGHT, 10, 0) );
        // The RIGHT alignment, not the ignored constraint, places the Default button at the right
        // edge.
        panelDefaultBtn.add( m_defaultButton, BorderLayout.EAST);

        m_panelColorButtons.add( overrideSysColorsPanel );
        m_panelColorButtons.add( p1 );
        m_panelColorButtons.add( p2 );
        m_panelColorButtons.add( p3 );
        m_panelColorButtons.add( p4 );
        m_panelColorButtons.add( p5 );
        m_panelColorButtons.add( panelDefaultBtn );
        
        // The titled border surrounds the seven rows, while the outer panel keeps the border
        // shared by top-level preference panels.
        m_panelColorButtons.setBorder(getTitledBorder("LBL_TS_COLORS"));
    }
    
    /**
     * Returns one width for every color row so swatches line up, whatever label is passed; only
     * the label's font is used, never its own text.
     */
    private static int getColorLabelWidth(JLabel label)
    {
        int labelWidth = 0;
        FontMetrics fm = label.getFontMetrics(label.getFont());
        
        // take the widest of all color labels and widen it a tad, depending on the size of the text
        labelWidth = Math.max( labelWidth, fm.stringWidth( ApplicationContext.getStringLiteral("LBL_COLOR_CURRENT_DAY")));
        labelWidth = Math.max( labelWidth, fm.stringWidth( ApplicationContext.getStringLiteral("LBL_COLOR_WARNTEXT" )));
        labelWidth = Math.max( labelWidth, fm.stringWidth( ApplicationContext.getStringLiteral("LBL_COLOR_SCHED_DAYS")));
        labelWidth = Math.max( labelWidth, fm.stringWidth( ApplicationContext.getStringLiteral("LBL_COLOR_RO_CELLS")));
        labelWidth = Math.max( labelWidth, fm.stringWidth( ApplicationContext.getStringLiteral("LBL_COLOR_OVERHEADACTS")));
        // Adds a fifth of the width with integer division, so 150 becomes 180 and 14 becomes 16.
        labelWidth += labelWidth/5;
        
        return labelWidth;
    }
    
    /**
     * Lays out one color row: an indented label followed by the swatch panel p1, with the button
     * on the swatch's right edge and the swatch color visible in p1's empty center.
     */
    private static JPanel getColorButtonPanel(JPanel p1, JButton b, JLabel lbl)
    {
        // indent text but keep buttons and panels tied to right hand side
        final int indent = 30;
        
        // Every row computes the same width, so labels and swatches form aligned columns.
        int labelWidth = getColorLabelWidth(lbl);
        // Four extra pixels give the button room; a label preferred height of 16 makes rows 20
        // high.
        int height = lbl.getPreferredSize().height + 4;
        
        p1.setPreferredSize(new Dimension(labelWidth, height));
        // The label is widened by the indent because the empty left border of the same size takes
        // that space, leaving labelWidth for the text.
        lbl.setPreferredSize(new Dimension( labelWidth + indent, height) );
        lbl.setBorder( BorderFactory.createEmptyBorder(0, indent, 0, 0) );
        
        p1.setLayout( new BorderLayout(2,2) );
        
        JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 2) );
        panel.add( lbl);
        
        // Small margins keep the three-dot button narrow so most of the swatch stays visible.
        b.setMargin( new Insets( 2, 4, 2, 4) );
        b.setHorizontalAlignment( SwingConstants.CENTER );
        
        p1.add(b, BorderLayout.EAST);
        panel.add( p1);
        
        return panel;
    }
    
    private static void setColorButtonBorder(JButton b)
    {
    }

    /**
     * Sets texts, tooltips, accessible names and initial swatch colors for every control; the
     * swatch colors come from the working fields, so those fields must be loaded first, as field
     * initializers ensure.
     */
    private void initButtons()
    {
        m_overrideSystemColorsCheck.setText( ApplicationContext.getStringLiteral("LBL_TS_COLORS_OVERRIDE") );
        //assign accessible name to check box
        m_overrideSystemColorsCheck.getAccessibleContext().setAccessibleName( ApplicationContext.getStringLiteral("ACCNAME_LBL_TS_COLORS_OVERRIDE") );
        
        m_scheduledDaysLabel.setText( ApplicationContext.getStringLiteral("LBL_COLOR_SCHED_DAYS") );
        
        setColorButtonBorder(m_scheduledDaysButton);
        
        m_scheduledDaysButton.setText(STRING_ELIPSES);
        m_scheduledDaysButton.setToolTipText( ApplicationContext.getStringLiteral("TTIP_COLOR_SCHED_DAYS") );
        
        StringBuffer sb = new StringBuffer();
        // The scheduled days button's accessible name is prefixed with the group title and a
        // period, unlike the other four buttons, which use their own name alone.
        sb.append( ApplicationContext.getStringLiteral("LBL_TS_COLORS") ).append(". ");
        sb.append( ApplicationContext.getStringLiteral("ACCNAME_SCHED_DAYS"));
        m_scheduledDaysButton.getAccessibleContext().setAccessibleName(sb.toString());
        
        m_scheduledDaysPanel.setBackground(m_scheduledDaysColor);
        
        m_overheadActivitiesLabel.setText( ApplicationContext.getStringLiteral("LBL_COLOR_OVERHEADACTS") );
        
        setColorButtonBorder(m_overheadActivitiesButton);
        m_overheadActivitiesButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_OVERHEADACTS") );
        m_overheadActivitiesButton.setText(STRING_ELIPSES);
        m_overheadActivitiesButton.setToolTipText( ApplicationContext.getStringLiteral("TTIP_COLOR_OVERHEADACTS") );
        
        m_overheadActivitiesPanel.setBackground(m_overheadActivitiesColor);
        
        m_currentDayLabel.setText( ApplicationContext.getStringLiteral("LBL_COLOR_CURRENT_DAY") );
        
        setColorButtonBorder(m_currentDayButton);
        
        m_currentDayButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_CURRENT_DAY") );
        m_currentDayButton.setText(STRING_ELIPSES);
        m_currentDayButton.setToolTipText( ApplicationContext.getStringLiteral("TTIP_COLOR_CURRENT_DAY") );
        
        m_currentDayPanel.setBackground(m_currentDayColor);
        
        m_warningTextLabel.setText( ApplicationContext.getStringLiteral("LBL_COLOR_WARNTEXT") );
        
        setColorButtonBorder(m_warningTextButton);
        
        m_warningTextButton.getAccessibleContext().setAccessibleName( ApplicationContext.getStringLiteral("ACCNAME_WARNTEXT") );
        m_warningTextButton.setText(STRING_ELIPSES);
        m_warningTextButton.setToolTipText(ApplicationContext.getStringLiteral("TTIP_COLOR_WARNTEXT"));
        
        m_warningTextPanel.setBackground(m_warningTextColor);
        
        m_readOnlyCellsLabel.setText( ApplicationContext.getStringLiteral("LBL_COLOR_RO_CELLS") );
        
        setColorButtonBorder(m_readOnlyCellsButton);
        
        m_readOnlyCellsButton.getAccessibleContext().setAccessibleName( ApplicationContext.getStringLiteral("ACCNAME_RO_CELLS") );
        m_readOnlyCellsButton.setText(STRING_ELIPSES);
        m_readOnlyCellsButton.setToolTipText(ApplicationContext.getStringLiteral("TTIP_COLOR_RO_CELLS") );
        
        m_readOnlyCellsPanel.setBackground(m_readOnlyCellsColor);
        
        m_defaultButton.setText( ApplicationContext.getStringLiteral("CMD_DEFAULT") );
        m_defaultButton.setIcon( new ImageIcon( ApplicationContext.AppImages.Find( "CDEFAULTSM" ) ) );
        
        m_defaultButton.getAccessibleContext().setAccessibleName( ApplicationContext.getStringLiteral("LBL_DEFAULT_ACCESSIBLE") );
        // The mnemonic character is looked up from the localized literals, so it follows the
        // language of the button text.
        m_defaultButton.setMnemonic( ApplicationContext.getCharLiteral("CMD_DEFAULT_MNEMONIC"));
    }

    /**
     * Lets one listener class read and write whichever working color field it was built for, so a
     * single ButtonListener serves all five buttons.
     */
    private interface ColorAccessor
    {
        public Color getColor();
        public void setColor(Color color);
    }
    
    /**
     * Copies all five working colors onto their swatch panels; it is called after any change to
     * those fields, since the fields alone do not repaint anything.
     */
    private void syncButtonPanelColors()
    {
        m_scheduledDaysPanel.setBackground(m_scheduledDaysColor);
        m_overheadActivitiesPanel.setBackground(m_overheadActivitiesColor);
        m_currentDayPanel.setBackground(m_currentDayColor);
        m_warningTextPanel.setBackground(m_warningTextColor);
        m_readOnlyCellsPanel.setBackground(m_readOnlyCellsColor);
    }
    
    private void initListeners()
    {
        // The listener is given the check box so it can read its selected state when clicked.
        OverrideSysColorsListener sysListener = new OverrideSysColorsListener(m_overrideSystemColorsCheck);
        m_overrideSystemColorsCheck.addActionListener( sysListener );
        
        // Each anonymous accessor binds one button to one color field; the chooser reads the
        // current value from it and writes the picked value back through it.
        m_scheduledDaysButton.addActionListener( new ButtonListener(new ColorAccessor()
                {
                    public Color getColor() { return m_scheduledDaysColor; }
                    public void setColor(Color color) { m_scheduledDaysColor=color; }
                }));
        
        m_overheadActivitiesButton.addActionListener( new ButtonListener(new ColorAccessor()
                {
                    public Color getColor() { return m_overheadActivitiesColor; }
                    public void setColor(Color color) { m_overheadActivitiesColor=color; }
                }));
        
        m_currentDayButton.addActionListener( new ButtonListener(new ColorAccessor()
                {
                    public Color getColor() { return m_currentDayColor; }
                    public void setColor(Color color) { m_currentDayColor=color; }
                }));
        
        m_warningTextButton.addActionListener( new ButtonListener(new ColorAccessor()
                {
                    public Color getColor() { return m_warningTextColor; }
                    public void setColor(Color color) { m_warningTextColor=color; }
                }));
        
        m_readOnlyCellsButton.addActionListener( new ButtonListener(new ColorAccessor()
                {
                    public Color getColor() { return m_readOnlyCellsColor; }
                    public void setColor(Color color) { m_readOnlyCellsColor=color; }
                }));
        
        m_defaultButton.addActionListener(new DefaultButtonListener());
    }
    
    private void initKeyboardFocus()
    {
        // Tab order follows the visual column: check box, five color buttons top to bottom, then
        // Default.
        ArrayFocusTraversalPolicy policy = new ArrayFocusTraversalPolicy( new JComponent [] {
                    m_overrideSystemColorsCheck,
                    m_scheduledDaysButton,
                    m_overheadActivitiesButton,
                    m_currentDayButton,
                    m_warningTextButton,
                    m_readOnlyCellsButton,
                    m_defaultButton
                });
            
            m_panel.setFocusTraversalPolicy( policy );
        
            // The first, middle, last and standalone controls each get their own forward and
            // backward key sets, named for their place in the column, so traversal keys behave at
            // the column ends.
            m_overrideSystemColorsCheck.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_overrideSystemColorsCheck.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
            
            m_scheduledDaysButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_scheduledDaysButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
            
            m_overheadActivitiesButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_overheadActivitiesButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
            
            m_currentDayButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_currentDayButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
            
            m_warningTextButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
            m_warningTextButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
            
            m_readOnlyCellsButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_NEXT);
            m_readOnlyCellsButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_PREV);
            
            m_defaultButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_NEXT);
            m_defaultButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.SINGLETON_COLUMN_WITH_ARROWS_PREV);
    }
    
    /**
     * Callback from the color chooser; it stores the picked color through the accessor and
     * repaints every swatch, not only the one that changed.
     */
    class ChooserListener implements ColorChooserListener
    {
        private ColorAccessor m_colorAccessor;
        
        public ChooserListener(JButton btn, ColorAccessor colorAccessor)
        {
            m_colorAccessor = colorAccessor;
        }
        
        public void colorSelected(Color color)
        {
            m_colorAccessor.setColor(color);
            syncButtonPanelColors();
        }
    }
    
    /**
     * The tab title comes from the localized literal for the colors tab.
     */
    public String getTitle()
    {
        return ApplicationContext.getStringLiteral("TAB_COLORS");
    }

    /**
     * Returns the outer panel built in the constructor; the same instance is returned on every
     * call.
     */
    public javax.swing.JPanel getPanelForTab()
    {
        return m_panel;
    }

    /**
     * Writes the working colors and override flag to the updatable preferences and returns the
     * identifiers that changed, or the empty identifier set when none did.
     */
    public Collection<String> commitChanges()
    {
        // Colors are written first, so only colors differing from the stored ones are added here
        // before the override check adds all five.
        persistSelectedColors();
        
        // a changed override setting affects every color preference
        
        if ( ApplicationPreferences.getUserColors().getOverrideSystemColors() != m_overrideSystemColors )
        {
            ApplicationPreferences.getUpdatableUserColors().setOverrideSystemColors(m_overrideSystemColors);
            m_changedPreferences.add( "SCHEDULEDAY_COLOR" );
            m_changedPreferences.add( "NONWORK_COLOR" );
            m_changedPreferences.add( "CURRENTDAY_COLOR" );
            m_changedPreferences.add( "WARNINGTEXT_COLOR" );
            m_changedPreferences.add( "READONLY_COLOR" );
        }
        
        if ( m_changedPreferences.size() == 0 )
            return EMPTY_PREFERENCE_IDENTIFIER_SET;
        else
        {
            // This flag is set only when at least one preference changed; an unchanged tab leaves
            // it as it was.
            ApplicationPreferences.s_colorsTabChanged = true;
            
            return m_changedPreferences;
        }
    }
    
    /**
     * For each color, the stored value is compared with the working copy; only a differing color
     * is written and its identifier added, so picking the same color again reports nothing.
     */
    private void persistSelectedColors()
    {
        if ( !ApplicationPreferences.getUserColors().getScheduledDayColor().equals( m_scheduledDaysColor ) )
        {
            ApplicationPreferences.getUpdatableUserColors().setScheduledDayColor( m_scheduledDaysColor );
            m_changedPreferences.add( "SCHEDULEDAY_COLOR" );
        }
        
        if ( !ApplicationPreferences.getUserColors().getNonWorkActColor().equals( m_overheadActivitiesColor ) )
        {
            ApplicationPreferences.getUpdatableUserColors().setNonWorkActColor( m_overheadActivitiesColor );
            m_changedPreferences.add( "NONWORK_COLOR" );
        }
        
        if ( !ApplicationPreferences.getUserColors().getCurrentDayColor().equals( m_currentDayColor ) )
        {
            ApplicationPreferences.getUpdatableUserColors().setCurrentDayColor( m_currentDayColor );
            m_changedPreferences.add( "CURRENTDAY_COLOR" );
        }
        
        if ( !ApplicationPreferences.getUserColors().getWarningTextColor().equals( m_warningTextColor ) )
        {
            ApplicationPreferences.getUpdatableUserColors().setWarningTextColor( m_warningTextColor );
            m_changedPreferences.add( "WARNINGTEXT_COLOR" );
        }
        
        if ( !ApplicationPreferences.getUserColors().getReadOnlyCellColor().equals( m_readOnlyCellsColor ) )
        {
            ApplicationPreferences.getUpdatableUserColors().setReadOnlyCellColor( m_readOnlyCellsColor );
            m_changedPreferences.add( "READONLY_COLOR" );
        }
    }
    
    /**
     * Any combination of colors and flag is accepted, so validation always passes.
     */
    public boolean validateChanges()
    {
        // nothing to check
        return true;
    }
    
    /**
     * Lowered etched border with a localized title at the top left.
     */
    private static Border getTitledBorder( String key )
    {
        return BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), ApplicationContext.getStringLiteral(key), TitledBorder.LEFT, TitledBorder.TOP);
    }
    
    /**
     * The argument is the override flag: when it is off, every color label and button is disabled,
     * button borders are hidden and Default is disabled, while the swatches keep showing their
     * colors.
     */
    public void setButtonState( boolean isRadioButtonColorsChecked )
    {
        m_scheduledDaysLabel.setEnabled(isRadioButtonColorsChecked);
        m_scheduledDaysButton.setBorderPainted(isRadioButtonColorsChecked);
        m_scheduledDaysButton.setEnabled(isRadioButtonColorsChecked);
        
        m_overheadActivitiesLabel.setEnabled(isRadioButtonColorsChecked);
        m_overheadActivitiesButton.setBorderPainted(isRadioButtonColorsChecked);
        m_overheadActivitiesButton.setEnabled(isRadioButtonColorsChecked);
        
        m_currentDayLabel.setEnabled(isRadioButtonColorsChecked);
        m_currentDayButton.setBorderPainted(isRadioButtonColorsChecked);
        m_currentDayButton.setEnabled(isRadioButtonColorsChecked);
        
        m_warningTextLabel.setEnabled(isRadioButtonColorsChecked);
        m_warningTextButton.setBorderPainted(isRadioButtonColorsChecked);
        m_warningTextButton.setEnabled(isRadioButtonColorsChecked);
        
        m_readOnlyCellsLabel.setEnabled(isRadioButtonColorsChecked);
        m_readOnlyCellsButton.setBorderPainted(isRadioButtonColorsChecked);
        m_readOnlyCellsButton.setEnabled(isRadioButtonColorsChecked);
        
        m_defaultButton.setEnabled(isRadioButtonColorsChecked);
    }
    
    /**
     * Replaces only the working copies with the default colors; the caller must repaint the
     * swatches and nothing is stored until commitChanges.
     */
    public void setDefaultColors()
    {
        m_scheduledDaysColor = ApplicationPreferences.getUserColors().getScheduledDaysDefaultColor();
        m_overheadActivitiesColor = ApplicationPreferences.getUserColors().getOverheadActivitiesDefaultColor();
        m_currentDayColor = ApplicationPreferences.getUserColors().getCurrentDayDefaultColor();
        m_warningTextColor = ApplicationPreferences.getUserColors().getWarningTextDefaultColor();
        m_readOnlyCellsColor = ApplicationPreferences.getUserColors().getReadOnlyCellDefaultColor();
    }
    
    /**
     * Opens a color chooser for the button that was clicked, starting from the color its accessor
     * currently holds.
     */
    public class ButtonListener implements ActionListener
    {
        private ColorAccessor m_colorAccessor;
        
        public ButtonListener(ColorAccessor colorAccessor)
        {
            m_colorAccessor = colorAccessor;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // The cast holds because this listener is only registered on the five color buttons.
            JButton b = (JButton) e.getSource();
            showColorChooser(b, m_colorAccessor.getColor());
        }
        
        private void showColorChooser(JButton b, Color currentColor)
        {
            // A new chooser and callback are made on each click, tied to this button's accessor,
            // so a pick updates only the matching field.
            ChooserListener listener = new ChooserListener(b, m_colorAccessor);
            ColorChooserPanel panel = new ColorChooserPanel(JPegMain.parent, listener, ApplicationContext.getStringLiteral("LBL_EDIT_COLORS"), currentColor);
            // The dialog is packed before centering so its final size is known when it is placed,
            // and it may then be resized.
            panel.getAppDialog().pack();
            panel.centerDialog();
            panel.setResizable(true);
            panel.showDialog();
        }
    }
    
    /**
     * Keeps the working override flag in step with the check box and enables or disables the color
     * rows to match.
     */
    public class OverrideSysColorsListener implements ActionListener
    {
        private JCheckBox m_checkBox;
        
        public OverrideSysColorsListener(JCheckBox checkBox)
        {
            m_checkBox = checkBox;
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Only the working flag changes here; the stored flag is updated by commitChanges.
            m_overrideSystemColors = m_checkBox.isSelected();
            setButtonState(m_overrideSystemColors);
        }
    }

    /**
     * Resets the working colors to defaults and repaints all swatches; the two steps must run
     * together or the swatches would show stale colors.
     */
    public class DefaultButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            setDefaultColors();
            syncButtonPanelColors();
        }
    }
    
    /**
     * Hands each of the tab's six buttons, but not the check box, to JPegUtil together with the
     * given button, using the same call for every one.
     */
    public void setDefaultButton(JButton defaultButton)
    {
        JPegUtil.addDefaultButtonFunctionality( m_scheduledDaysButton, defaultButton );
        JPegUtil.addDefaultButtonFunctionality( m_overheadActivitiesButton, defaultButton );
        JPegUtil.addDefaultButtonFunctionality( m_currentDayButton, defaultButton );
        JPegUtil.addDefaultButtonFunctionality( m_warningTextButton, defaultButton );
        JPegUtil.addDefaultButtonFunctionality( m_readOnlyCellsButton, defaultButton );
        JPegUtil.addDefaultButtonFunctionality( m_defaultButton, defaultButton );
    }
}
