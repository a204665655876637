/*
 * Shows a dialog that lists timesheet periods in a sortable table and opens the chosen one in one
 * of three ways: auto-add, empty (manual) or copy, each with check-box sub-options. The periods
 * are fetched from the timesheet data source and sorted by start date into m_periods, whose
 * positions are the table's model indices, so view rows must go through the table model before
 * they index that list. Each selection change runs highlightOptions, which enables options by
 * whether the chosen period and the one before it have started and sets m_canClone; stateChanged
 * reads that flag when a radio button changes. The options live in static fields of JPegMain and
 * are persisted as applet cookies or in client.cfg under the user's home folder. On OK the
 * period's detail is loaded and passed with the options to OpenTimesheetHandler.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.FormattedDateColumnRenderer;
import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.OpenTimesheetTableModel;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.OpenTimesheetOptions;
import com.pelsavia.jpeg2k.gui.actions.OpenTimesheetHandler;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.PMDialogPanel;
import com.pelsavia.jpeg2k.support.PrmJSObjectHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Serves as the ChangeListener for the three radio buttons and the ListSelectionListener for the
 * table's selection model, so stateChanged and valueChanged below are its callbacks.
 */
public class OpenTimesheetPanel extends PMDialogPanel implements ChangeListener, ListSelectionListener
{
    private static final long serialVersionUID = -487365868235208546L;

    // ############################################################
    // ################## FIELDS ##################
    // ############################################################

    // ----- Controls -----
    private ButtonGroup m_radioOptions = new ButtonGroup();
    /**
     * m_addCompletedCheckBox belongs to the auto radio; m_copyCompletedCheckBox and
     * m_addCurrentCheckBox belong to the copy radio. stateChanged enables each only while its
     * radio is both enabled and selected.
     */
    private JCheckBox m_addCompletedCheckBox = new JCheckBox();
    private JCheckBox m_addCurrentCheckBox = new JCheckBox();
    private JCheckBox m_copyCompletedCheckBox = new JCheckBox();
    private JLabel m_options = new JLabel();
    private JLabel m_lblTS = new JLabel();
    private JButton m_cmdCancel = new JButton();
    private JButton m_cmdHelp = new JButton();
    private JButton m_cmdOk = new JButton();
    private JRadioButton m_radAutoAdd = new JRadioButton();
    private JRadioButton m_radCopyAdd = new JRadioButton();
    private JRadioButton m_radManualAdd = new JRadioButton();
    private JScrollPane m_scrollpane = new JScrollPane();

    /**
     * Set by highlightOptions: true when the selected period or the period before it has started,
     * false otherwise. stateChanged reads it to decide whether OK may stay enabled while copy is
     * chosen.
     */
    private boolean m_canClone;
    private SortableTable m_timesheetTable;
    /**
     * Kept sorted by start date and handed to the table model as is, so an index into this list is
     * a model index, not a view row.
     */
    private List<IDrTimesheetPeriod> m_periods = new ArrayList<IDrTimesheetPeriod>();

    // ############################################################
    // ################## CONSTRUCTORS ##################
    // ############################################################

    public OpenTimesheetPanel()
    {
        // Must run first: setupTable inside initLayout creates m_timesheetTable, which the next
        // lines use.
        initLayout();
        
        m_timesheetTable.getAccessibleContext().setAccessibleDescription(ApplicationContext.getStringLiteral("AD_OPEN_TS_DLG"));
        // select the most relevant row.
        selectCurrentRow();
        
        SymAction lSymAction = new SymAction();
        m_cmdOk.addActionListener(lSymAction);
        m_cmdCancel.addActionListener(lSymAction);
        // The help button gets its behaviour from HelpHelper, pointed at the open-timesheet help
        // page.
        HelpHelper lHelpHelper = new HelpHelper();
        lHelpHelper.setAsHelpButton(m_cmdHelp, "timesheets/window_open_ts.htm");
        // These listeners are attached only after the initial row selection has set m_canClone. As
        // a result, the programmatic radio selections made in createOptionsPanel do not fire
        // stateChanged.
        m_radAutoAdd.addChangeListener(this);
        m_radManualAdd.addChangeListener(this);
        m_radCopyAdd.addChangeListener(this);
    }
    

    /**
     * Construct the panel as a modal dialog.
     * @param owner The owner of this dialog
     * @param title The title of the dialog
     * @param modal Flag to indicate if this is to be a modal dialog
     */
    public OpenTimesheetPanel(Component owner, String title, boolean modal)
    {
        this();
        initDialog(owner, title, modal);

        // The array lists the table, then the three radios, then the three check boxes, then the
        // three buttons. This differs from the on-screen order, where each check box sits under
        // its radio.
        ArrayFocusTraversalPolicy policy = new ArrayFocusTraversalPolicy(new Component[] { m_timesheetTable, m_radAutoAdd, 
                m_radManualAdd, m_radCopyAdd, m_addCompletedCheckBox, m_copyCompletedCheckBox, m_addCurrentCheckBox,
                m_cmdOk, m_cmdCancel, m_cmdHelp });
        
        getAppDialog().setFocusTraversalPolicy(policy);
        getAppDialog().pack();
        setDefaultButton(m_cmdOk);
        setResizable(true);
    }


    // ############################################################
    // ################## PUBLIC API ##################
    // ############################################################

    public ApplicationPreferences.STORED_WINDOW_ID getWindowId()
    {
        return ApplicationPreferences.STORED_WINDOW_ID.WID_OPENTS;
    }

    /**
     * setupTable runs before the panels are built because createBackPanel places m_timesheetTable
     * and labels it. The table and button column fill the centre, and the options panel goes below
     * them.
     */
    private void initLayout()
    {
        // set up this panel
        setMinimumSize(new Dimension(505, 443));
        setLayout(new BorderLayout(4, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // Set up table.
        setupTable();
        
        // Set up the backing panel.
        JPanel lTSPanel = new JPanel(new BorderLayout(4, 4));
        add(lTSPanel, BorderLayout.CENTER);
        lTSPanel.add(createBackPanel(), BorderLayout.CENTER);
        lTSPanel.add(createButtonPanel(), BorderLayout.EAST);
        
        // Now add the options panel.
        add(createOptionsPanel(), BorderLayout.SOUTH);
    }
    
    private void selectAppropriateRadioButtonAndCheckboxes()
    {
        // Maps the stored method to a radio: "AUTO", "EMPTY" and "COPY". For any other value, or
        // null, no radio is selected, and cmdOKClick's final else then treats the dialog as copy.
        if ("AUTO".equals(JPegMain.s_openMethod))
        {
            safeSelect(m_radAutoAdd.getModel(), true);
        }
        else if ("EMPTY".equals(JPegMain.s_openMethod))
        {
            safeSelect(m_radManualAdd.getModel(), true);
        }
        else if ("COPY".equals(JPegMain.s_openMethod))
        {
            safeSelect(m_radCopyAdd.getModel(), true);
        }
        safeSelect(m_addCompletedCheckBox.getModel(), JPegMain.s_autoIncComp);
        safeSelect(m_addCurrentCheckBox.getModel(), JPegMain.s_copyAddCurr);
        safeSelect(m_copyCompletedCheckBox.getModel(), JPegMain.s_copyIncComp);
    }

    /**
     * 
     * @return the border to apply to radio buttons.
     */
    Border createRadioButtonBorder()
    {
        return (BorderFactory.createEmptyBorder(0, 15, 0, 0));
    }
    
    /**
     * 
     * @return the border to apply to check boxes
     */
    Border createCheckboxBorder()
    {
        return (BorderFactory.createEmptyBorder(0, 30, 0, 0));
    }
    
    private JPanel createOptionsPanel()
    {
        // Eight rows for seven components (the label, three radios, three check boxes), so the
        // bottom cell stays empty. Each component gets an equal-height row with 10 pixels between
        // rows.
        JPanel resultPanel = new JPanel(new GridLayout(8, 1, 4, 10));
        m_options.setText(ApplicationContext.getStringLiteral("LBL_TS_OPEN_OPTS"));
        m_options.setLabelFor(m_radAutoAdd);
        m_radioOptions.add(m_radAutoAdd);
        m_radioOptions.add(m_radManualAdd);
        m_radioOptions.add(m_radCopyAdd);
        
        // Runs after the radios join the group, so selecting one of them deselects the others.
        selectAppropriateRadioButtonAndCheckboxes();

        // Besides the keys, this also sets the texts of the radios and check boxes.
        setupTraversalKeys();

        resultPanel.add(m_options);
        // Radios are indented 20 pixels and check boxes 40, so each check box appears nested under
        // the radio it belongs to.
        m_radAutoAdd.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        resultPanel.add(m_radAutoAdd);
        m_addCompletedCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
        resultPanel.add(m_addCompletedCheckBox);
        m_radManualAdd.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        resultPanel.add(m_radManualAdd);
        m_radCopyAdd.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        resultPanel.add(m_radCopyAdd);
        m_copyCompletedCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
        resultPanel.add(m_copyCompletedCheckBox);
        m_addCurrentCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
        resultPanel.add(m_addCurrentCheckBox);
        return resultPanel;
    }
 
    private void setupTraversalKeys()
    {
        // Down, Tab and Ctrl+Tab move focus forward; Up, Shift+Tab and Ctrl+Shift+Tab move it
        // back. The arrow keys therefore step through the options and buttons. The table is left
        // out, so its arrow keys still move between rows.
        Set<KeyStroke> tKeyStrokes = new HashSet<KeyStroke>();
        tKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        tKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        tKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK));

        Set<KeyStroke> tBKeyStrokes = new HashSet<KeyStroke>();
        tBKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        tBKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
        tBKeyStrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));

        m_radAutoAdd.setText(ApplicationContext.getStringLiteral("RAD_TS_OPEN_AUTO"));
        m_radAutoAdd.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_radAutoAdd.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_radManualAdd.setText(ApplicationContext.getStringLiteral("RAD_TS_OPEN_MAN"));
        m_radManualAdd.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_radManualAdd.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_radCopyAdd.setText(ApplicationContext.getStringLiteral("RAD_TS_OPEN_COPY"));
        m_radCopyAdd.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_radCopyAdd.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_addCompletedCheckBox.setText(ApplicationContext.getStringLiteral("CHK_TS_OPEN_AUTO_ADD_COMPLETED"));
        m_addCompletedCheckBox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_addCompletedCheckBox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_copyCompletedCheckBox.setText(ApplicationContext.getStringLiteral("CHK_TS_OPEN_COPY_COMPLETED"));
        m_copyCompletedCheckBox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_copyCompletedCheckBox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_addCurrentCheckBox.setText(ApplicationContext.getStringLiteral("CHK_TS_OPEN_COPY_CURRENT"));
        m_addCurrentCheckBox.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_addCurrentCheckBox.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        // The buttons get the same key sets, so Up and Down also move between them.
        m_cmdCancel.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_cmdCancel.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_cmdHelp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_cmdHelp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
        m_cmdOk.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tKeyStrokes);
        m_cmdOk.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, tBKeyStrokes);
    }
    
    private JPanel createBackPanel()
    {
        JPanel resultJPanel = new JPanel(new BorderLayout(5, 5));
        resultJPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        m_lblTS.setText(ApplicationContext.getStringLiteral("LBL_TIMESHEETS"));
        m_lblTS.setHorizontalAlignment(SwingConstants.LEFT);
        m_lblTS.setLabelFor(m_timesheetTable);
        resultJPanel.add(m_lblTS, BorderLayout.NORTH);
        
        resultJPanel.add(m_scrollpane, BorderLayout.CENTER);
        m_scrollpane.setPreferredSize(new Dimension(330, 200));
        m_scrollpane.setMinimumSize(new Dimension(330, 200));
        m_scrollpane.setOpaque(true);
        // With auto-resize off, columns keep their own widths, and the always-present horizontal
        // bar scrolls when they exceed the 330-pixel view.
        m_scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_scrollpane.setViewportView(m_timesheetTable);
        m_timesheetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_timesheetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_timesheetTable.setShowGrid(false);
        return (resultJPanel);
    }
    
    private JPanel createButtonPanel()
    {
        JPanel resultJPanel = new JPanel();
        resultJPanel.setOpaque(false);
        resultJPanel.setLayout(new GridLayout(3, 1, 10, 10));

        Image okImage = ApplicationContext.AppImages.Find("COKDONE");
        Image cancelImage = ApplicationContext.AppImages.Find("CCANCEL");
        Image helpImage = ApplicationContext.AppImages.Find("CHELP");

        m_cmdOk.setHorizontalAlignment(SwingConstants.LEFT);
        m_cmdOk.setAlignmentY(0.5f);
        m_cmdOk.setText(ApplicationContext.getStringLiteral("CMD_OK"));
        m_cmdOk.setMnemonic(ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC"));
        m_cmdOk.setActionCommand("Ok");
        m_cmdOk.setIcon(new ImageIcon(okImage));
        resultJPanel.add(m_cmdOk);

        m_cmdCancel.setIconTextGap(3);
        m_cmdCancel.setHorizontalAlignment(SwingConstants.LEFT);
        m_cmdCancel.setText(ApplicationContext.getStringLiteral("CMD_CANCEL"));
        m_cmdCancel.setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));
        m_cmdCancel.setActionCommand("Cancel");
        m_cmdCancel.setIcon(new ImageIcon(cancelImage));
        resultJPanel.add(m_cmdCancel);

        m_cmdHelp.setHorizontalAlignment(SwingConstants.LEFT);
        m_cmdHelp.setAlignmentY(0.5f);
        m_cmdHelp.setText(ApplicationContext.getStringLiteral("CMD_HELP"));
        m_cmdHelp.setMnemonic(ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC"));
        m_cmdHelp.setActionCommand("jbutton");
        m_cmdHelp.setIcon(new ImageIcon(helpImage));
        resultJPanel.add(m_cmdHelp);
        
        // keep the buttons at the top
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(resultJPanel, BorderLayout.NORTH);
        return (wrapper);
    }
    
    private void setupTable()
    {
        // Periods must be loaded and sorted before the model is built, because the model wraps
        // m_periods and every index-based getter below assumes model index i is m_periods.get(i).
        loadTimesheetPeriods(); // retrieve and sort the timesheet periods
        List<TableCellRenderer> lRenderers = getOpenTimesheetPeriodTableRenderers();
        ImageIcon lIcon = ApplicationContext.AppImages.findIcon("OPENTS");
        
        m_timesheetTable = SortableTableFactory.getSortableTable(new OpenTimesheetTableModel(m_periods),
                lRenderers, new SortableTableFactory.UniformIconResolver(lIcon),
                ApplicationPreferences.STORED_TABLE_ID.TABID_OPEN_TS);
        // Registered here, so the changeSelection call in selectCurrentRow already fires
        // valueChanged.
        m_timesheetTable.getSelectionModel().addListSelectionListener(this);
    }
    
    private static List<TableCellRenderer> getOpenTimesheetPeriodTableRenderers()
    {
        List<TableCellRenderer> lResult = new ArrayList<TableCellRenderer>();
        lResult.add(new FormattedDateColumnRenderer());
        lResult.add(new FormattedDateColumnRenderer());
        return (lResult);
    }

    /**
     * Repopulate the timesheet period list, sorted by start date.
     */
    private void loadTimesheetPeriods()
    {
        // A failed fetch returns null; an empty list takes its place so the table and the loops
        // below still work, showing no rows.
        m_periods = getTimesheetPeriods();
        if (m_periods == null)
        {
            m_periods = new ArrayList<IDrTimesheetPeriod>();
        }
        // Ascending by start. Collections.sort is stable, so periods with equal starts keep the
        // order the data source gave them.
        Collections.sort(m_periods, new Comparator<IDrTimesheetPeriod>()
        {
            public int compare(IDrTimesheetPeriod first, IDrTimesheetPeriod second)
            {
                return (first.getStart().compareTo(second.getStart()));
            }
        });
    }
    
    private void selectCurrentRow()
    {
        // Walks m_periods in start order and keeps the view row of the last period that started
        // before now. Example: with starts on days 1, 8 and 15 and today on day 10, model rows 0
        // and 1 match, and the view row of model row 1 wins. If none matches, the index stays 0.
        int lCurrentRowIndex = 0;
        int row =0;
        Date lToday = new Date();
        for (IDrTimesheetPeriod lPeriod : m_periods)
        {
            if (lPeriod.getStart().before(lToday))
            {
                // The table may be sorted differently from m_periods, so the model row is
                // converted to the row the user sees before it is selected.
                lCurrentRowIndex = m_timesheetTable.getViewRow(row); // Remember the view row
            }
            row ++;
        }
        // Select the last period that started before today, else the first row.
        m_timesheetTable.changeSelection(lCurrentRowIndex, 0, false, false);
        // scroll to visible row.
        Rectangle rect = m_timesheetTable.getCellRect(lCurrentRowIndex, 0, true);
        m_timesheetTable.scrollRectToVisible(rect);
        updateDateRange(lCurrentRowIndex);
        highlightOptions(m_timesheetTable.getModelRow(lCurrentRowIndex));
    }
    
    /**
     * 
     * @return The timesheet periods, or null if they could not be retrieved
     */
    private List<IDrTimesheetPeriod> getTimesheetPeriods()
    {
        try
        {
            // Any exception is reported under the given key, and null is returned in its place.
            return (TimesheetDataSourceFactory.getTimesheetDataSource().getTimesheetPeriods());
        }
        catch (Exception e)
        {
            ApplicationContext.HandleException(e, "GET TIMESHEETS ERROR");
            return (null);
        }
    }

    public void scrollSelectionToView()
    {
        // Scrolls by row height rather than by cell rectangle. Example: with 20 rows of height 16
        // and row 5 selected, the bar is first set to 320, then to 80.
        int lCurrentRowIndex = m_timesheetTable.getSelectedRow();
        Rectangle rect = m_timesheetTable.getCellRect(lCurrentRowIndex, 0, true);
        int rowCount = m_timesheetTable.getRowCount();
        // We need to set the scrollbar value now to force it to create the scrollpane.
        m_scrollpane.getVerticalScrollBar().setValue(rowCount * rect.height);
        // Now set the correct value
        m_scrollpane.getVerticalScrollBar().setValue(lCurrentRowIndex * rect.height);        
    }

    @Override
    public void showDialog() {
        // Loads the stored options once per run before showing the dialog, then gives the table
        // keyboard focus after super.showDialog returns.
        retrieveOpenOptions();
        scrollSelectionToView();
        super.showDialog();
        m_timesheetTable.requestFocusInWindow();
    }
    
    private void storeOpenOptions()
    {
        // The three checks are independent. If no radio is selected, s_openMethod keeps its
        // previous value.
        if (m_radioOptions.isSelected(m_radAutoAdd.getModel()))
        {
            JPegMain.s_openMethod = "AUTO";
        }
        if (m_radioOptions.isSelected(m_radManualAdd.getModel()))
        {
            JPegMain.s_openMethod = "EMPTY";
        }
        if (m_radioOptions.isSelected(m_radCopyAdd.getModel()))
        {
            JPegMain.s_openMethod = "COPY";
        }
        JPegMain.s_autoIncComp = m_addCompletedCheckBox.isSelected();
        JPegMain.s_copyAddCurr = m_addCurrentCheckBox.isSelected();
        JPegMain.s_copyIncComp = m_copyCompletedCheckBox.isSelected();
        // In applet mode the four values go to cookies named OPENMETHOD, AUTOINC, COPYADD and
        // COPYINC. Otherwise they go to client.cfg under the keys OPENMETHOD, OPENAUTOINC,
        // OPENCOPYADD and OPENCOPYINC.
        if (!ApplicationContext.bApplication)
        {
            // applet version
            PrmJSObjectHelper ho = new PrmJSObjectHelper();

            ho.setCookie("OPENMETHOD", JPegMain.s_openMethod, ApplicationContext.JPegApplet);
            ho.setCookie("AUTOINC", JPegMain.s_autoIncComp, ApplicationContext.JPegApplet);
            ho.setCookie("COPYADD", JPegMain.s_copyAddCurr, ApplicationContext.JPegApplet);
            ho.setCookie("COPYINC", JPegMain.s_copyIncComp, ApplicationContext.JPegApplet);

            // will be garbage collected
            ho = null;
        }
        else
        {
            try{
                // app/servlet version
                Properties prop = new Properties();
                String home = System.getProperty("user.home");
                String filesep = System.getProperty("file.separator");
                final String filename = home+filesep+"client.cfg";
                File propFile = new File(filename);
                // Creating a missing file lets the FileInputStream below open it instead of
                // failing. Loading the whole file and storing it back keeps any other settings it
                // holds.
                if(!propFile.exists()) {
                    propFile.createNewFile();
                }
                FileInputStream propin = new FileInputStream(propFile);
                try
                {
                    prop.load(propin);
                }
                finally
                {
                    propin.close();
                }
                prop.put("OPENMETHOD", JPegMain.s_openMethod);
                // Booleans are written as the strings "true" and "false", which
                // retrieveOpenOptions reads back case-insensitively.
                prop.put("OPENAUTOINC", (JPegMain.s_autoIncComp?"true":"false"));
                prop.put("OPENCOPYADD", (JPegMain.s_copyAddCurr?"true":"false"));
                prop.put("OPENCOPYINC", (JPegMain.s_copyIncComp?"true":"false"));
                FileOutputStream propout = new FileOutputStream(propFile);
                try
                {
                    // save the new properties to file
                    prop.store(propout, ApplicationContext.sAppName + " Configuration File");
                }
                finally
                {
                    propout.close();
                }
            }
            catch(IOException e)
            {
                // Any read or write failure is only reported. The static fields were already
                // updated above, so they still hold the new choices for this run.
                ApplicationContext.HandleException(e);
            }
        }
    }

    /**
     * Static, so it can run before any panel exists. s_optionsLoaded makes every call after the
     * first a no-op.
     */
    public static void retrieveOpenOptions()
    {
        if (JPegMain.s_optionsLoaded)
            return;

        if (ApplicationContext.bApplication)
        {
            try{
                // app/servlet version
                Properties prop = new Properties();
                String home = System.getProperty("user.home");
                String filesep = System.getProperty("file.separator");
                final String filename = home+filesep+"client.cfg";
                File propFile = new File(filename);
                if(!propFile.exists()) {
                    propFile.createNewFile();
                }
                FileInputStream propin = new FileInputStream(propFile);
                try
                {
                    prop.load(propin);
                }
                finally
                {
                    propin.close();
                }
                // A missing or empty method falls back to "AUTO". Each check box is on only when
                // its key reads "true" in any letter case, so a missing key means off.
                JPegMain.s_openMethod = prop.getProperty("OPENMETHOD");
                if ((JPegMain.s_openMethod== null) || "".equals(JPegMain.s_openMethod))
                    JPegMain.s_openMethod = "AUTO";
                JPegMain.s_autoIncComp = "true".equalsIgnoreCase(prop.getProperty("OPENAUTOINC"));
                JPegMain.s_copyAddCurr = "true".equalsIgnoreCase(prop.getProperty("OPENCOPYADD"));
                JPegMain.s_copyIncComp = "true".equalsIgnoreCase(prop.getProperty("OPENCOPYINC"));
                // Writes the file back with the keys it was loaded with; no keys are added here.
                FileOutputStream propout = new FileOutputStream(propFile);
                try
                {
                    // save the new properties to file
                    prop.store(propout, ApplicationContext.sAppName + " Configuration File");
                }
                finally
                {
                    propout.close();
                }
            }
            catch(IOException e)
            {
                ApplicationContext.HandleException(e);
            }
        }
        // Set on every path that gets past the guard, including applet mode and an IOException, so
        // loading is not retried later in the run.
        JPegMain.s_optionsLoaded = true;
    }
    
    private class SymAction implements ActionListener
    {
        /**
         * Dispatches by source component. Cancel disposes the dialog without storing any options.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == m_cmdOk)
                cmdOKClick();
            else if (object == m_cmdCancel)
                OpenTimesheetPanel.this.dispose();
            else if (object == m_cmdHelp)
                ApplicationContext.JPegApplet.showHelp("timesheets/window_open_ts.htm", event);
        }
    }

    /**
     * Opens the period selected in the table. The options are stored only after the open handler
     * returns.
     */
    private void cmdOKClick()
    {
        // If nothing is selected, return
        int rowSelection = m_timesheetTable.getSelectedRow();
        if (rowSelection == -1)
        {
            return;
        }
        // Copying needs a started timesheet to copy from
        if (!isSelectedStarted(getModelIndex(rowSelection)) && !isAnteSelectedStarted(getModelIndex(rowSelection)) && m_radioOptions.isSelected(m_radCopyAdd.getModel()))
        {
            return;
        }
        int lModelIndex = getModelIndex(rowSelection);
        IDrTimesheetPeriod data = m_periods.get(lModelIndex);
        // Hides the dialog and shows the wait cursor before the data-source load, which may take
        // time.
        this.setVisible(false);
        ApplicationContext.setWaitCursor();
        IDrTimesheetDetail lSelected;
        try
        {
            lSelected = TimesheetDataSourceFactory.getTimesheetDataSource().loadTimesheetData(data.getTsId());
        }
        catch (DataSourceException e)
        {
            // A failed load is not reported here; the handler simply receives a null detail.
            lSelected = null;
        }
        // 0 = auto add, 1 = manual add, 2 = copy
        int lOpenOption;
        if (m_radAutoAdd.isSelected())
        {
            lOpenOption = 0;
        }
        else if (m_radManualAdd.isSelected())
        {
            lOpenOption = 1;
        }
        else
        {
            lOpenOption = 2;
        }
        // getAnteSelectedId supplies the id of the period that started just before this one, or -1
        // if there is none.
        OpenTimesheetOptions lOptions = new OpenTimesheetOptions(data, lSelected, getAnteSelectedId(lModelIndex), 
                 lOpenOption, m_addCompletedCheckBox.isSelected(), 
                m_copyCompletedCheckBox.isSelected(), m_addCurrentCheckBox.isSelected());
        new OpenTimesheetHandler(lOptions).openTimesheet();
        storeOpenOptions();
        ApplicationContext.setDefaultCursor();
    }
    
    /**
     * The index-based getters take a model index into m_periods. Out-of-range indexes yield -1 for
     * ids and states, and new Date(0), the epoch, for dates.
     */
    public int getTimesheetId(int index)
    {
        if (index >= m_periods.size() || index < 0)
        {
            return (-1);
        }
        return (m_periods.get(index).getTsId());
    }

    public int getTimesheetState(int index)
    {
        if (index >= m_periods.size() || index < 0)
        {
            return (-1);
        }
        return (StaticTypes.statusCodeToState(m_periods.get(index).getStatusCode()));
    }
    
    public Date getTimesheetStart(int index)
    {
        if (index >= m_periods.size() || index < 0)
        {
            return (new Date(0));
        }
        return (m_periods.get(index).getStart());
    }

    public Date getTimesheetEnd(int index)
    {
        if (index >= m_periods.size() || index < 0)
        {
            return (new Date(0));
        }
        return (m_periods.get(index).getEnd());
    }

    private int getSelectedModelIndex()
    {
        // Converts the selected view row to a model index. With no selection it returns -1, which
        // the getters map to their sentinels.
        int lRow = m_timesheetTable.getSelectedRow();
        return (lRow < 0 ? -1 : getModelIndex(lRow));
    }

    public int getSelectedId()
    {
        return (getTimesheetId(getSelectedModelIndex()));
    }

    public Date getSelectedStart()
    {
        return (getTimesheetStart(getSelectedModelIndex()));
    }

    public Date getSelectedEnd()
    {
        return (getTimesheetEnd(getSelectedModelIndex()));
    }

    /**
     * Despite its name, this takes a model index and ignores the current selection.
     */
    public int getSelectedState(int index)
    {
        return (getTimesheetState(index));
    }
    
    public boolean isSelectedStarted(int row)
    {
        // Any state other than 0 counts as started, including the -1 returned for an out-of-range
        // index.
        return (getSelectedState(row) != 0);
    }
    public boolean isAnteSelectedStarted(int row)
    {
        // The predecessor is found by start date, not by table position. It is false when there is
        // none or when its index is not below the table's row count.
        int lAnteRow = getAnteByIndex(row);
        if (lAnteRow < 0)
        {
            return (false);
        }
        if (lAnteRow >= m_timesheetTable.getRowCount())
        {
            return (false);
        }
        return (getTimesheetState(lAnteRow)  != 0);
    }
    
    public int getAnteSelectedId(int row)
    {
        // A -1 from getAnteByIndex is passed to getTimesheetId, which also returns -1 for it.
        int lAnteRow = getAnteByIndex(row);
        if (lAnteRow >= m_timesheetTable.getRowCount())
        {
            return (-1);
        }
        return (getTimesheetId(lAnteRow));
    }

    /**
     * @return the index of the latest period starting before the given one, or -1
     */
    private int getAnteByIndex(int index)
    {
        // Linear scan for the latest start strictly before the given period's start. Example: with
        // starts on days 1, 8 and 15, the period starting on day 15 yields the index of day 8.
        // Periods sharing the same start are never each other's predecessor, and among equal
        // earlier starts the first in the list wins. An out-of-range index compares against the
        // epoch.
        Date lStart = getTimesheetStart(index);
        Date start = null;
        int ind = -1;
        for (int i = 0; i < m_periods.size() ; i++)
        {
            Date d = m_periods.get(i).getStart();
            if (d.before(lStart))
            {
                if ((start == null) || (d.after(start)))
                {
                    start = d;
                    ind = i;
                }
            }
        }
        return (ind);
    }

    private int getModelIndex(int row)
    {
        // The view-to-model mapping comes from the table's NewSortableTableModel, because sorting
        // in the view reorders rows.
        return (((NewSortableTableModel) m_timesheetTable.getModel()).modelIndex(row));
    }

    private void updateDateRange(int modelIndex)
    {
    }
    
    private void highlightOptions(int modelIndex)
    {
        // First case: the selected period has started, so every option is disabled, OK stays
        // enabled, and copying counts as possible.
        if (isSelectedStarted(modelIndex))
        {
            m_options.setEnabled(false);
            m_radAutoAdd.setEnabled(false);
            m_addCompletedCheckBox.setEnabled(false);
            m_radManualAdd.setEnabled(false);
            m_radCopyAdd.setEnabled(false);
            m_copyCompletedCheckBox.setEnabled(false);
            m_addCurrentCheckBox.setEnabled(false);
            m_canClone = true;
            m_cmdOk.setEnabled(true);
            m_cmdOk.setToolTipText(null);
        }
        else
        {
        // Second case: the period has not started but its predecessor has, so all three radios are
        // offered and each check box follows its radio.
        if (isAnteSelectedStarted(modelIndex))
        {
            m_options.setEnabled(true);
            m_radAutoAdd.setEnabled(true);
            m_addCompletedCheckBox.setEnabled(m_radAutoAdd.isSelected());
            m_radManualAdd.setEnabled(true);
            m_radCopyAdd.setEnabled(true);
            m_copyCompletedCheckBox.setEnabled(m_radCopyAdd.isSelected());
            m_addCurrentCheckBox.setEnabled(m_radCopyAdd.isSelected());
            m_canClone = true;
            m_cmdOk.setEnabled(true);
            m_cmdOk.setToolTipText(null);
        }        
            else
            {
                // Third case: nothing to copy from, so the copy radio and its check boxes are
                // disabled. If copy is still selected from before, OK is disabled and a tooltip
                // explains why, until stateChanged sees another radio selected.
                m_options.setEnabled(true);
                m_radAutoAdd.setEnabled(true);
                m_addCompletedCheckBox.setEnabled(m_radAutoAdd.isSelected());
                m_radManualAdd.setEnabled(true);
                m_radCopyAdd.setEnabled(false);
                m_copyCompletedCheckBox.setEnabled(false);
                m_addCurrentCheckBox.setEnabled(false);
                m_canClone = false;
                m_cmdOk.setEnabled(!m_radCopyAdd.isSelected());
                m_cmdOk.setToolTipText(m_radCopyAdd.isSelected() ? ApplicationContext.getStringLiteral("TTIP_TS_OPEN_OK") : null);
            }
        }
    }

    // ChangeListener implementation
    public void stateChanged(ChangeEvent e)
    {
                // Fires for any change on any of the three radios. It recomputes the same
                // enablement rules as highlightOptions, using m_canClone as left there by the last
                // row selection.
                m_addCompletedCheckBox.setEnabled(m_radAutoAdd.isEnabled() && m_radAutoAdd.isSelected());
            m_copyCompletedCheckBox.setEnabled(m_radCopyAdd.isEnabled() && m_radCopyAdd.isSelected());
            m_addCurrentCheckBox.setEnabled(m_radCopyAdd.isEnabled() && m_radCopyAdd.isSelected());   
            m_cmdOk.setEnabled(m_canClone || !m_radCopyAdd.isSelected());
            m_cmdOk.setToolTipText(!m_canClone && m_radCopyAdd.isSelected() ? ApplicationContext.getStringLiteral("TTIP_TS_OPEN_OK") : null);
    }

    /**
     * Select an option without regarding enablement.
     * @param model The model being triggered
     * @param sel The flag to be set
     */
    public void safeSelect(ButtonModel model, boolean sel) {
        // Enables the model just long enough to set the selection, then restores the original
        // enabled flag so the button's enablement is unchanged.
        boolean enabled = model.isEnabled();
        model.setEnabled(true);
        model.setSelected(sel);
        model.setEnabled(enabled);
    }

    // --------------------------------------------------
    // ListSelectionListener interface
    // --------------------------------------------------
    public void valueChanged(ListSelectionEvent event)
    {
        int listSelection = m_timesheetTable.getSelectedRow();
        // A row of -1 means the selection was cleared; the options are then left as they were.
        if (listSelection == -1)
            return;
        // Converts the view row to a model index before refreshing, because both helpers index
        // m_periods.
        int modelIndex = ((NewSortableTableModel) m_timesheetTable.getModel()).modelIndex(listSelection);
        updateDateRange(modelIndex);
        highlightOptions(modelIndex);
    }
}
