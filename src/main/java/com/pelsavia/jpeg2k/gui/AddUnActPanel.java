/*
 * Builds a Swing dialog panel where the user picks a project, searches its activities either by
 * parent or by a chosen field and criteria text, and assigns the selected results using the
 * current resource's role, optionally also adding them to the last opened timesheet. The private
 * constructor builds the layout, listeners and keyboard traversal, and the public constructor then
 * restores a caller-supplied State. Listeners write the UI settings back into that same State, so
 * they carry over between openings. Search and assignment run as tasks posted back to the event
 * thread behind a wait cursor. Each search records the current project, whose multi-assignment
 * flag assignRows later reads, and a custom focus policy walks a fixed component order, skipping
 * disabled or unfocusable entries.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.AssignTaskProjectTableModel;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.support.AssignToActivityTableModel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchResult;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class AddUnActPanel extends PMDialogPanel
{
    /**
     * Project whose activities were last searched. initiateSearch sets it and assignRows reads its
     * multi-assignment flag, so an assignment depends on an earlier search. The assign buttons are
     * enabled only when the result table has rows, and only a search fills that table.
     */
    private IDrProject   m_currentProject;
    private JButton      m_searchButton     = new JButton();

    // --- Components related to the list of assigned Projects ---
    private JLabel             m_projectLabel       = new JLabel();
    /**
     * initTopPanel adds the taskIdStr item at index 0 and the taskNameStr item at index 1. The
     * selected index is what State stores and what initiateSearch and getAccLabelKey translate.
     */
    private JComboBox          m_searchFieldDropDown = new JComboBox();
    private AssignTaskProjectTableModel m_projTableModel = new AssignTaskProjectTableModel(TimesheetDataSourceFactory.getTimesheetDataSource());
    private SortableTable      m_projTable          = SortableTableFactory.getSortableTable(m_projTableModel, ApplicationContext.AppImages.findIcon("PROJ"),ApplicationPreferences.STORED_TABLE_ID.TABID_ASSING_PROJ);
    private JTextField         m_searchValue        = new JTextField(8);
    private JRadioButton       m_filterParentRBtn   = new JRadioButton();
    private JRadioButton       m_filterOnFieldRBtn  = new JRadioButton();
    private JLabel             m_searchResultsLabel = new JLabel();
    private JScrollPane        m_taskTableScrollPane      = new JScrollPane();
    private JScrollPane        m_projTableScrollPane      = new JScrollPane();
    private AssignToActivityTableModel m_taskTableModel   = new AssignToActivityTableModel();
    private SortableTable      m_taskTable        = SortableTableFactory.getSortableTable(m_taskTableModel,m_taskTableModel,ApplicationPreferences.STORED_TABLE_ID.TABID_ASSING_ACT);

    private JButton            m_helpButton   = new JButton();
    private JButton            m_assignButton= new JButton();
    private JButton            m_assignAddButton = new JButton();
    private JButton            m_closeButton  = new JButton();
    private JLabel             m_forLabel  = new JLabel(ApplicationContext.getStringLiteral("CONJ_FOR"));

    /**
     * Shared State passed to the public constructor and updated in place by storeInitialState. It
     * stays null while restoreInitialState runs, so listener callbacks fired by the restore cannot
     * overwrite values that are still being read from it.
     */
    private State m_state;

    // For all radio buttons to be in the same group
    private ButtonGroup m_radioGroup = new ButtonGroup();

    // All the Keystroke's for retaining focus of the radio buttons
    private static final Set<KeyStroke> s_firstRBNavKeys =
                    new HashSet<>(Arrays.asList(
                        KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
                        KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.CTRL_MASK),
                        KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)));
    /**
     * Backward keys for the field-search radio button: the standard Shift+Tab pair plus Up. Up on
     * the lower radio button therefore moves focus back to the parent-filter one, and
     * s_firstRBNavKeys does the reverse with Down.
     */
    private static final Set<KeyStroke> s_lastRBNavKeys =
                    new HashSet<>(Arrays.asList(
                        KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.SHIFT_MASK),
                        KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK),
                        KeyStroke.getKeyStroke(KeyEvent.VK_UP,0)));

    // TAB/Ctrl+TAB forwards and Shift+TAB/Ctrl+Shift+TAB backwards
    private static final Set<KeyStroke> s_stdFwdKeys =
                    new HashSet<>(Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0),
                            KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.CTRL_MASK)));
    /**
     * Given to the search-row components in setupKeyboardNavigation together with s_stdFwdKeys.
     * These replace Swing's default traversal sets, so only these Tab combinations move focus.
     */
    private static final Set<KeyStroke> s_stdBwdKeys =
                    new HashSet<>(Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,KeyEvent.SHIFT_MASK),
                            KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK)));
    private static final Set<KeyStroke> s_tblBwdKeys =
                    new HashSet<>(Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK|KeyEvent.SHIFT_MASK))); // Backwards
    private static final Set<KeyStroke> s_tblFwdKeys =
                    new HashSet<>(Arrays.asList(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK))); // Forwards

    /**
     * Creates a new <code>AddUnActPanel</code> instance.
     */
    public AddUnActPanel(Component parent, String title, boolean modal, State state)
    {
        // The private constructor must run first, because it creates every component, listener and
        // key binding that the following calls configure.
        this();

        initDialog(parent, title, modal);

        setResizable(true);
        // Chosen once at construction: Assign & Add when isTsOpen reports an editable timesheet,
        // otherwise Assign.
        setDefaultButton(isTsOpen() ? m_assignAddButton : m_assignButton);
        setFocusTraversalPolicyProvider(true);
        // Replaces container-order traversal with the fixed order held in FocusPolicy.
        setFocusTraversalPolicy(new FocusPolicy());

        // set the initial state for all the components
        restoreInitialState(state);
        // Assigned only after the restore; the m_state field comment explains why this order
        // matters.
        m_state = state;
    }

    /**
     * Creates all the buttons, setups the GUI.
     */
    private AddUnActPanel()
    {
        setLayout(new BorderLayout(5, 5));

        initTopPanel();
        initButtonPanel();
        // initPanel runs before initListeners, so its selection of the parent radio button and of
        // the first project fires none of this class's listeners.
        initPanel();

        // Sizes the panel from preferred sizes, which include the table dimensions set in
        // initPanel.
        setSize(this.getPreferredSize());

        // listeners
        initListeners();

        // Cumbersome keyboard navigation stuff
        setupKeyboardNavigation();
    }

    /**
     * Constructor helper, initialize components to remembered initial settings.
     */
    private void restoreInitialState(State state)
    {
        // Each setter here can fire this panel's caret, combo-action or item listeners. That is
        // why m_state is still null at this point and storeInitialState ignores those calls.
        m_searchValue.setText(state.getSearchText());
        m_searchFieldDropDown.setSelectedIndex(state.getFieldIndex());

        boolean searchOnParent = state.getSearchOnParent();
        m_filterParentRBtn.setSelected(searchOnParent);
        // Both buttons are set so the pair stays consistent. Selecting the field button fires
        // MyItemListener, which enables the criteria field and dropdown. Leaving the parent button
        // selected keeps them disabled, as initPanel and initTopPanel left them.
        m_filterOnFieldRBtn.setSelected(!searchOnParent);

        // Select the last selected (model) row in the Project table, or if that
        // doesn't exist then pick the last row in the Project table
        int modelRow = Math.min(state.getModelRow(), m_projTable.getRowCount() - 1);
        // The remembered model row is capped at the last row; for example, a saved row 5 with only
        // 3 projects becomes model row 2. It is then converted to a view row because the table's
        // sort order may differ from the model.
        m_projTable.changeSelection(m_projTable.getViewRow(modelRow), 0, false, false);
    }

    /**
     * Retrieves the window id associated with this panel.
     *
     * @return the window id associated with this panel
     */
    public ApplicationPreferences.STORED_WINDOW_ID getWindowId()
    {
        // Key under which ApplicationPreferences keeps this dialog's stored window settings.
        return ApplicationPreferences.STORED_WINDOW_ID.WID_ASSIGN_ACT;
    }

    /**
     * Updates the state to reflect the current UI, so that options are
     * remembered between uses of this dialog.
     */
    private void storeInitialState()
    {
        // Listener callbacks reach this method during construction and restore; returning while
        // m_state is null makes those early calls do nothing.
        if (m_state == null)
            return;

        m_state.setSearchText(m_searchValue.getText());
        m_state.setSearchOnParent(m_filterParentRBtn.isSelected());
        m_state.setFieldIndex(m_searchFieldDropDown.getSelectedIndex());
        // Saves the model row rather than the view row, so restoreInitialState can find the same
        // project under a different sort.
        m_state.setModelRow(m_projTable.getSelectedModelRow());
    }

    /**
     * Creates the search, project and activities list panels
     */
    private void initTopPanel()
    {
        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        JPanel projPanel = new JPanel(new BorderLayout(5, 5));
        JPanel searchPanel = new JPanel(new BorderLayout());
        JPanel activityPanel = new JPanel(new BorderLayout(5, 5));
        JPanel actNSearchPanel = new JPanel(new BorderLayout());
        // In a vertical split the left component sits on top (projects) and the right component
        // below (search and results).
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        activityPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        projPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        m_projectLabel.setAlignmentX(0f);
        projPanel.add(m_projectLabel, BorderLayout.NORTH);
        m_projTableScrollPane.setViewportView(m_projTable);
        projPanel.add(m_projTableScrollPane, BorderLayout.CENTER);

        splitPane.setLeftComponent(projPanel);

        //--- The "Search Activities" panel
        searchPanel.setBorder(BorderFactory.createTitledBorder(ApplicationContext.getStringLiteral("LBL_SEARCH_ACT")));

        searchPanel.add(m_filterParentRBtn, BorderLayout.NORTH);

        // Setup the search field dropdown, and make it wide enough to display
        // all the strings
        String taskNameStr = ApplicationContext.getStringLiteral("1025");
        // taskNameStr comes from literal key "1025" and taskIdStr from "1026". The order of the
        // addItem calls below, not the variable names, defines what index 0 means to
        // initiateSearch.
        String taskIdStr = ApplicationContext.getStringLiteral("1026");
        m_searchFieldDropDown.addItem(taskIdStr);
        m_searchFieldDropDown.addItem(taskNameStr);
        // The width comes from computeAGoodWidth over both labels, so neither label is clipped.
        m_searchFieldDropDown.setPreferredSize(new Dimension(computeAGoodWidth(new String[]{taskNameStr, taskIdStr}), 0));

        // Give Ctrl+Enter the same power as the Search button
        final AbstractAction searchAction = new AbstractAction()
            {
                public void actionPerformed(ActionEvent event)
                {
                    // doClick routes through MyActionListener exactly as a mouse click on Search
                    // would.
                    m_searchButton.doClick();
                }
            };
        // Bound in each radio button's focused input map, so Ctrl+Enter searches only while one of
        // the radio buttons has focus. The criteria field handles plain Enter itself in
        // initListeners.
        m_filterOnFieldRBtn.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,KeyEvent.CTRL_MASK),"search");
        m_filterParentRBtn.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,KeyEvent.CTRL_MASK),"search");
        m_filterOnFieldRBtn.getActionMap().put("search", searchAction);
        m_filterParentRBtn.getActionMap().put("search", searchAction);

        Box searchLine = new Box(BoxLayout.LINE_AXIS);
        searchLine.add(m_filterOnFieldRBtn);
        searchLine.add(m_searchFieldDropDown);
        searchLine.add(Box.createHorizontalStrut(10));
        searchLine.add(m_forLabel);
        searchLine.add(Box.createHorizontalStrut(10));
        searchLine.add(m_searchValue);
        searchLine.add(Box.createHorizontalStrut(10));
        searchLine.add(m_searchButton);

        searchPanel.add(searchLine, BorderLayout.CENTER);

        // ---- The "Possible Activities" panel
        actNSearchPanel.add(activityPanel, BorderLayout.CENTER);
        actNSearchPanel.add(searchPanel, BorderLayout.NORTH);

        m_taskTableScrollPane.setViewportView(m_taskTable);
        activityPanel.add(m_searchResultsLabel, BorderLayout.NORTH);
        activityPanel.add(m_taskTableScrollPane, BorderLayout.CENTER);

        splitPane.setRightComponent(actNSearchPanel);
        topPanel.add(splitPane, BorderLayout.CENTER);
        this.add(topPanel, BorderLayout.CENTER);

        // A resize weight of 0.5 shares any gained or lost height equally between the project list
        // and the search area.
        splitPane.setResizeWeight(.5d);

        // Neither radio button is selected yet at this point, so the dropdown starts disabled;
        // MyItemListener later toggles it as the selection changes.
        m_searchFieldDropDown.setEnabled(m_filterOnFieldRBtn.isSelected());
    }

    /**
     * Setup keyboard navigation between components.
     */
    private void setupKeyboardNavigation()
    {
        // Typical TAB/Shift+TAB sort of stuff
        for (Component typicalComp : new Component[]{m_filterParentRBtn, m_filterOnFieldRBtn, m_searchFieldDropDown,  m_searchValue, m_searchButton})
        {
            // Each plain search-row component traverses only with the standard Tab pairs.
            typicalComp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, s_stdBwdKeys);
            typicalComp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s_stdFwdKeys);
        }

        // Cumbersome stuff follows...

        // .. as well as arrow key navigation
        m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_NEXT);
        // The button row uses shared sets from KeyTraversalSets, with Help treated as the first
        // button in the row and Close as the last.
        m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_PREV);

        //-- Assign button
        m_assignButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
        m_assignButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
        //-- Assign & Add button
        m_assignAddButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
        m_assignAddButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);

        //-- Close button

        m_closeButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_NEXT);
        m_closeButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_PREV);

        // These two calls run after the loop and replace one direction on each radio button. They
        // add Down as forward on the parent-filter button and Up as backward on the field-search
        // button.
        m_filterParentRBtn.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, s_firstRBNavKeys);
        m_filterOnFieldRBtn.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,  s_lastRBNavKeys);
    }

    /**
     * Constructor helper, computes a good width for the search field combo box
     */
    private int computeAGoodWidth(String[] strings)
    {
        // The starting value of 10 pixels is the floor when the strings are empty. For example, a
        // widest label of 60 px plus 44 px for "WWWW" returns 104.
        int maxWidth = 10;
        FontMetrics fm = this.getFontMetrics(m_searchFieldDropDown.getFont());

        for (String nextString: strings)
        {
            maxWidth = Math.max(maxWidth, fm.stringWidth(nextString));
        }

        // add room for roughly 4 more characters
        maxWidth += fm.stringWidth("WWWW");

        return maxWidth;
    }

    /**
     * Lays out the Help, Assign, Assign & Add and Close buttons.
     */
    private void initButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        buttonPanel.add(m_helpButton);
        buttonPanel.add(m_assignButton);
        buttonPanel.add(m_assignAddButton);
        buttonPanel.add(m_closeButton);
        this.add(buttonPanel, BorderLayout.SOUTH);
        // Keeps the button row out of its own focus cycle, so FocusPolicy governs traversal
        // through the buttons too.
        buttonPanel.setFocusCycleRoot(false);
    }

    /**
     * Creates listeners for several components.
     */
    private void initListeners()
    {
        MyActionListener actionListener = new MyActionListener();
        // One MyActionListener instance serves Search, Assign, Assign & Add and Close, dispatching
        // on the event source.
        m_searchButton.addActionListener(actionListener);

        MyItemListener itemListener = new MyItemListener();
        m_filterParentRBtn.addItemListener(itemListener);
        m_filterOnFieldRBtn.addItemListener(itemListener);

        HelpHelper helpHelper = new HelpHelper();
        // Help opens the topic at this path inside the help set.
        helpHelper.setAsHelpButton(m_helpButton, "activities/window_assign_act.htm");

        m_assignButton.addActionListener(actionListener);
        m_assignAddButton.addActionListener(actionListener);
        m_closeButton.addActionListener(actionListener);

        ComponentFocusBorderListener focusListener = new ComponentFocusBorderListener();
        m_projTableScrollPane.addFocusListener(focusListener);
        m_taskTableScrollPane.addFocusListener(focusListener);
        m_searchValue.addFocusListener(focusListener);

        // Clicking the search criteria selects the field search radio button
        m_searchValue.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent ev)
                {
                    m_filterOnFieldRBtn.setSelected(true);
                    m_searchValue.requestFocus();
                }
            });

        // Enter key triggers search
        m_searchValue.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent ev)
                {
                    if (ev.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        // Consuming Enter in the key listener stops the key bindings from also
                        // seeing it. Without this, the same Enter would press the dialog's default
                        // assign button as well as Search.
                        ev.consume();
                        m_searchButton.doClick();
                    }
                }
            });

        //
        // Enable/Disable search button on property and caret changes
        //
        m_searchValue.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent ev)
                {
                    // Fires on any property change, including the "enabled" change that
                    // MyItemListener makes. Switching radio buttons therefore also recomputes the
                    // Search button's state.
                    m_searchButton.setEnabled(setButtonEnabledStatus());
                }
            });

        m_searchValue.addCaretListener(new CaretListener()
            {
                public void caretUpdate(CaretEvent ev)
                {
                    // The caret moves on every edit, so the button follows the typed text.
                    m_searchButton.setEnabled(setButtonEnabledStatus());
                    // Saves the criteria into the State keystroke by keystroke.
                    storeInitialState();
                }
            });

        m_taskTable.getModel().addTableModelListener(new TableModelListener()
            {
                public void tableChanged(TableModelEvent ev)
                {
                    // Assign needs at least one result row. Assign & Add also needs isTsOpen,
                    // which may load timesheet data on each model change.
                    m_assignButton.setEnabled(m_taskTable.getRowCount() > 0);
                    m_assignAddButton.setEnabled(m_taskTable.getRowCount() > 0 && isTsOpen());
                }
            });

        // Applies the same rule once now, because no model event has fired yet.
        m_assignButton.setEnabled(m_taskTable.getRowCount() > 0);
        m_assignAddButton.setEnabled(m_taskTable.getRowCount() > 0 && isTsOpen());

        //-- Listeners for the Accessibility label changes
        SearchButtonAccUpdateListener searchButtonAccUpdateListener =
            new SearchButtonAccUpdateListener();
        m_searchFieldDropDown.addActionListener(searchButtonAccUpdateListener);
        m_filterOnFieldRBtn.addActionListener(searchButtonAccUpdateListener);
        m_filterParentRBtn.addActionListener(searchButtonAccUpdateListener);
        // Losing focus on the project table and the mouse entering Search also refresh the
        // accessible name. This covers project selection changes, which fire no action event here.
        m_projTable.addFocusListener(searchButtonAccUpdateListener);
        m_searchButton.addMouseListener(searchButtonAccUpdateListener);

        m_searchValue.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent event)
            {
                // Selecting all on focus lets newly typed criteria replace the previous text.
                m_searchValue.selectAll();
            }
            public void focusLost(FocusEvent event)
            {
            }
        });
    }

    /**
     * Reports whether the last opened timesheet can take new tasks; it decides the default button
     * and whether Assign & Add is enabled.
     */
    private boolean isTsOpen()
    {
        // A stored id of -99 returns false without touching any timesheet data.
        if (ApplicationPreferences.s_iLastOpenTimesheet == -99)
            return false;

        IDrTimesheetDetail tsData = ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
        // When no detail is cached, loads it for the last opened id; a load failure counts as not
        // open.
        if (tsData == null)
        {
            // force an attempt to get the current timesheet
            TimesheetDataSource tsds = TimesheetDataSourceFactory.getTimesheetDataSource();
            try
            {
                tsData = tsds.loadTimesheetData(ApplicationPreferences.s_iLastOpenTimesheet);
            }
            catch (DataSourceException e)
            {
                return false;
            }
        }

        if (tsData != null)
        {
            String curStatus = tsData.getStatusCode();
            // Open when the approval-level preference is -1 or the status code is "TS_Active" or
            // "TS_Reject". Any other status, or a missing detail, gives false.
            return (ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() == -1 ||
                curStatus.equals("TS_Active") ||
                curStatus.equals("TS_Reject"));
        }
        else
            return false;
    }

    /**
     * Only computes the state; callers apply it. Search is allowed whenever the parent filter is
     * chosen. Otherwise the trimmed criteria must be non-empty, so "  " gives false and " ab "
     * gives true.
     */
    private boolean setButtonEnabledStatus()
    {
        if (m_filterParentRBtn.isSelected())
            return true;

        return m_searchValue.getText().trim().length() > 0;
    }

    /**
     * Traversal follows the array order below, skipping entries that are disabled or not
     * focusable, and wrapping at both ends.
     */
    private class FocusPolicy extends FocusTraversalPolicy
    {
        /**
         * Lists the result table but not its scroll pane, so the scroll pane never appears in this
         * traversal order.
         */
        final JComponent[] m_componentArray = {
                                                  m_projTable, m_filterParentRBtn,
                                                  m_filterOnFieldRBtn,
                                                  m_searchFieldDropDown,
                                                  m_searchValue, m_searchButton,
                                                  m_taskTable, m_helpButton,
                                                  m_assignButton, m_assignAddButton, m_closeButton
                                              };
        private int getComponentIndex(Component component)
        {
            for (int i = 0; i < m_componentArray.length; i++)
            {
                if (m_componentArray[i] == component)
                    return i;
            }

            // Components outside the array return -1, and both neighbour lookups then return null.
            return -1;
        }
        public Component getComponentAfter(Container container, Component component)
        {
            int componentIndex = getComponentIndex(component);
            if (componentIndex < 0)
                return null;

            // Starts one past the current component and wraps with modulo. wrappedAround is set
            // after the first check, so the loop stops only after a full pass back to startIndex.
            // For example, from m_searchButton (5) with the task table unfocusable, index 6 is
            // skipped and m_helpButton (7) is returned.
            int startIndex = (componentIndex + 1) % m_componentArray.length;
            int nextIndex = startIndex;

            boolean wrappedAround = false;
            for (; nextIndex != startIndex || !wrappedAround; nextIndex = (nextIndex + 1) % m_componentArray.length)
            {
                if (m_componentArray[nextIndex].isEnabled() && m_componentArray[nextIndex].isFocusable())
                    return m_componentArray[nextIndex];

                wrappedAround = true;
            }

            // Reached only when no entry is enabled and focusable, the current component included.
            return null;
        }
        public Component getComponentBefore(Container container, Component component)
        {
            int componentIndex = getComponentIndex(component);
            if (componentIndex < 0)
                return null;

            // Adding the length before subtracting keeps the index non-negative. For example, from
            // m_projTable (0) with 11 entries the start is 10, which is m_closeButton.
            int startIndex = (componentIndex + m_componentArray.length - 1) % m_componentArray.length;
            int nextIndex = startIndex;

            boolean wrappedAround = false;
            for (; nextIndex != startIndex || !wrappedAround; nextIndex = (nextIndex + m_componentArray.length - 1) % m_componentArray.length)
            {
                if (m_componentArray[nextIndex].isEnabled() && m_componentArray[nextIndex].isFocusable())
                    return m_componentArray[nextIndex];

                wrappedAround = true;
            }

            return null;
        }
        /**
         * The default, first and initial components are all the project table, and the last is
         * Close, whether or not they are enabled.
         */
        public Component getDefaultComponent(Container container)
        {
            // Focus starts on the project table
            return m_projTable;
        }
        public Component getFirstComponent(Container container)
        {
            return m_projTable;
        }
        public Component getInitialComponent(Window window)
        {
            return m_projTable;
        }
        public Component getLastComponent(Container container)
        {
            return m_closeButton;
        }
    }

    /**
     * Initializes misc things, to be called after GUI is initialized.
     */
    private void initPanel()
    {
        // Without the image registry the method returns before any of the settings below,
        // including texts, selection modes and the radio group.
        if (ApplicationContext.AppImages == null)
            return;

        // Several results can be assigned in one go, while only one project can be chosen at a
        // time.
        m_taskTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_taskTable.setShowGrid(false);
        m_projTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_projTable.setShowGrid(false);
        // The criteria field starts disabled because the parent filter is selected next.
        m_searchValue.setEnabled(false);
        m_filterParentRBtn.setSelected(true);
        m_taskTableScrollPane.setOpaque(true);
        m_projTableScrollPane.setOpaque(true);

        FontMetrics fm = getFontMetrics(getFont());
        // Sizes are font-relative; for example, a 16 px line height gives 160 px, and an 11 px 'W'
        // gives 550 px of width.
        int tableHeight = fm.getHeight() * 10; // Approximately 10 lines high;
        int tableWidth = fm.charWidth('W') * 50;// approximately 50 chars wide;

        m_taskTableScrollPane.setPreferredSize(new Dimension(tableWidth,tableHeight));
        m_projTableScrollPane.setPreferredSize(new Dimension(tableWidth,tableHeight));

        ImageIcon closeIcon = new ImageIcon(ApplicationContext.AppImages.Find("CCLOSE"));
        ImageIcon assignIcon = new ImageIcon(ApplicationContext.AppImages.Find("AASSIGNNOADD"));
        ImageIcon assignNAddIcon = new ImageIcon(ApplicationContext.AppImages.Find("AASSIGNADD"));
        ImageIcon searchIcon = new ImageIcon(ApplicationContext.AppImages.Find("CSEARCH"));
        ImageIcon helpIcon = new ImageIcon(ApplicationContext.AppImages.Find("CHELP"));

        m_closeButton.setIcon(closeIcon);
        m_assignButton.setIcon(assignIcon);
        m_assignAddButton.setIcon(assignNAddIcon);
        m_searchButton.setIcon(searchIcon);
        m_helpButton.setIcon(helpIcon);

        m_searchButton.setDefaultCapable(true);

        // Grouping makes the two filter buttons mutually exclusive.
        m_radioGroup.add(m_filterParentRBtn);
        m_radioGroup.add(m_filterOnFieldRBtn);

        m_projectLabel.setLabelFor(m_projTable);
        m_searchResultsLabel.setLabelFor(m_taskTable);
        m_projectLabel.setText(ApplicationContext.getStringLiteral("LBL_SELECT_PROJECT"));
        m_searchResultsLabel.setText(ApplicationContext.getStringLiteral("LBL_SEARCH_RESULTS"));
        m_filterParentRBtn.setText(ApplicationContext.getStringLiteral("RDB_FILTER_PARENT"));
        m_filterParentRBtn.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_RDB_FILTER_PARENT"));
        m_filterOnFieldRBtn.setText(ApplicationContext.getStringLiteral("CMD_SEARCH"));
        m_filterOnFieldRBtn.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_RDB_FILTER_FIELD"));
        m_searchFieldDropDown.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_DD_SEARCH_FIELD"));
        m_searchValue.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_SEARCH_CRITERIA"));
        m_taskTableScrollPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_NO_RESULTS"));
        m_searchButton.setText(ApplicationContext.getStringLiteral("CMD_SEARCH"));
        m_searchButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_SEARCH_MNEMONIC"));

        m_helpButton.setText(ApplicationContext.getStringLiteral("CMD_HELP"));
        m_helpButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC"));

        m_assignButton.setText(ApplicationContext.getStringLiteral("CMD_ASSIGN"));
        m_assignButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_ASSIGN_MNEMONIC"));
        m_assignButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_ASSIGN_BUTTON"));
        m_assignButton.setToolTipText(ApplicationContext.getStringLiteral("ACC_ASSIGN_BUTTON"));

        m_assignAddButton.setText(ApplicationContext.getStringLiteral("CMD_ASSIGN_AND_ADD"));
        m_assignAddButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_ASSIGN_AND_ADD_MNEMONIC"));
        m_assignAddButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_ADD_AND_ASSIGN_BUTTON"));
        m_assignAddButton.setToolTipText(ApplicationContext.getStringLiteral("ACC_ADD_AND_ASSIGN_BUTTON"));

        // Close button
        m_closeButton.setText(ApplicationContext.getStringLiteral("CMD_CLOSE"));
        m_closeButton.setMnemonic((int) ApplicationContext.getCharLiteral("CMD_CLOSE_MNEMONIC"));
        m_closeButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_CANCEL_BUTTON"));
        m_closeButton.setToolTipText(ApplicationContext.getStringLiteral("ACC_CANCEL_BUTTON"));

     // --- Force all buttons to align properly ---
        m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);
        m_helpButton.setAlignmentY(0.5f);
        m_assignButton.setHorizontalAlignment(SwingConstants.LEFT);
        m_helpButton.setAlignmentY(0.5f);
        m_closeButton.setHorizontalAlignment(SwingConstants.LEFT);
        m_closeButton.setAlignmentY(0.5f);
        m_searchButton.setHorizontalAlignment(SwingConstants.LEFT);

        //--- Keyboard navigation ---
        m_taskTable.setFocusable(false);
        m_projTable.setFocusable(true);
        m_taskTableScrollPane.setFocusable(true);
        m_projTableScrollPane.setFocusable(true);

        // Select the first project
        if (m_projTableModel.getRowCount()>0)
            m_projTable.changeSelection(0, 0, false, false);

        // if someone presses Enter while the focus is on the projects, initiate
        // Search for tasks on that Project
        m_projTable.setAction(new AbstractAction()
            {
                public void actionPerformed(ActionEvent ev)
                {
                    // Runs the search only when Search is enabled; for example, nothing happens if
                    // field search is chosen with blank criteria.
                    if (m_searchButton.isEnabled())// just a precautionary measure
                        m_searchButton.doClick();
                }
            });
    }

    /**
     * Searches activities of the selected project with the current filter. It fills
     * m_taskTableModel, selects the first result and records m_currentProject for assignRows.
     */
    private void initiateSearch()
    {
        // Converts the selected view row to a model row, because the project table may be sorted.
        int projRow = m_projTable.getModelRow(m_projTable.getSelectedRow());
        m_currentProject = m_projTableModel.getProjectAt(projRow);
        int projectId = m_currentProject.getProjId();
        String filter ;
        final int searchField;
        String searchText = "";

        if (m_filterParentRBtn.isSelected())
        {
            // Parent filtering sends "R" with empty text; field search sends "C" with the trimmed
            // criteria.
            filter = "R";
        }
        else
        {
            filter = "C";
            searchText = m_searchValue.getText().trim();
            // Blank criteria show a message, return focus to the field and skip the search,
            // leaving the previous results in place.
            if (searchText.trim().length() == 0)
            {
                ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_ENTER_SEARCH"));
                m_searchValue.requestFocus();
                return;
            }
        }

        // Dropdown index 0 is passed as field 1, and any other index as 0.
        searchField = ((m_searchFieldDropDown.getSelectedIndex() == 0) ? 1 : 0);
        m_taskTableModel.search(projectId, filter, searchText, searchField);
        // An empty result shows a message. Otherwise the first row is selected, which gives the
        // assign buttons an immediate selection to work on.
        if (m_taskTableModel.getRowCount() <= 0 )
            ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_NO_RESULTS_FOUND"));
        else
            m_taskTable.setRowSelectionInterval(0, 0);

        // Only one of the table and its scroll pane is focusable: the table when it has rows, the
        // scroll pane when it is empty.
        m_taskTable.setFocusable(m_taskTableModel.getRowCount() > 0);
        m_taskTableScrollPane.setFocusable(m_taskTableModel.getRowCount() <= 0);
    }

    /**
     * Assigns the selected result rows; when add is true it also adds them to the last opened
     * timesheet. It then refreshes listeners and may drop the rows from the list.
     */
    private void assignRows(boolean add)
    {
        int[] rows = m_taskTable.getSelectedModelRows();
        // With no selection, nothing is sent and no refresh or removal happens.
        if (rows == null || rows.length < 1)
            return;

        DrTaskSearchResult currentResultBeingAssigned;
        List<IDrTaskRsrc> rsrcs = new ArrayList<>();
        for (int row : rows)
        {
            // Rows are model indexes from getSelectedModelRows, so they can be read straight from
            // the model.
            currentResultBeingAssigned = m_taskTableModel.getRowObject(row);
            try
            {
                DrTaskRsrc taskRsrc = new DrTaskRsrc();
                taskRsrc.setTaskId(currentResultBeingAssigned.getTaskId());

                // Pick the current role of the resource as the role for
                // the assignment
                taskRsrc.setRoleId(ApplicationContext.getCurrentRsrcDetail().getRoleId());

                // Primary flag is set when the activity has a resource name
                boolean isAssigned = ((currentResultBeingAssigned.getRsrcName() != null)
                                      && (currentResultBeingAssigned.getRsrcName().trim().length() > 0));

                // Primary flag: true only when the result carries a non-blank resource name.
                taskRsrc.setPrimaryFlag(isAssigned);
                rsrcs.add(taskRsrc);
            }
            catch (Exception ex)
            {
                // A failure on one row is reported, and that row is left out because the add comes
                // last in the try. The remaining rows are still assigned.
                ApplicationContext.HandleException(ex);
            }
        }

        List tasksAdded = new ArrayList();
        IDrStatus status = null;
        try
        {
            TimesheetDataSource tsds = TimesheetDataSourceFactory.getTimesheetDataSource();
            if (!add)
            {
                // For a plain assign only the first element, the overall status, is used.
                List tempList = tsds.assignActivities(rsrcs);
                status = (IDrStatus) tempList.get(0);
            }
            else
            {
                // The first element is the overall status, the rest are
                // statuses and added timesheet tasks
                List tempList = tsds.assignAndAddActivities(ApplicationPreferences.s_iLastOpenTimesheet, rsrcs);
                // The first element is the overall status and is removed. The loop then drains the
                // rest, dropping per-item statuses and collecting every other element as an added
                // IDrTimesheetTask. For example, [status, status, task, status, task] leaves
                // tasksAdded holding the two tasks.
                status = (IDrStatus) tempList.get(0);
                tempList.remove(0);
               while (tempList.size() > 0)
               {
                   if (tempList.get(0) instanceof IDrStatus)
                       tempList.remove(0); //Ignore this status
                   else
                   {
                     tasksAdded.add((IDrTimesheetTask) tempList.get(0));
                     tempList.remove(0);
                   }
               }
            }

            // A failed status is turned into a message by getMessageForStatusCode. A
            // DataSourceException leaves status null, so no message is shown beyond the exception
            // handling.
            if (status != null)
            {
                if (!status.getSuccess())
                {
                    String sError = getMessageForStatusCode(status.getStatusCode());
                    ApplicationContext.showMessage(sError);
                }
            }
        }
        catch (DataSourceException ex1)
        {
            ApplicationContext.HandleException(ex1);
        }

        // A plain assign refreshes the data whatever the outcome.
        if (add == false)
            ApplicationContext.JPegApplet.fireDataRefreshed();
        // When the project does not allow multiple assignment, the selected rows are taken out of
        // the results; this step does not look at the status.
        if (!m_currentProject.getRsrcMultiAssignFlag())
            removeSelectedActivities();

        // For Assign & Add, listeners receive the collected tasks and a refresh only when the
        // overall status reports success.
        if (add && status != null && status.getSuccess())
        {
            ApplicationContext.JPegApplet.fireActivitiesAdded(tasksAdded);
            ApplicationContext.JPegApplet.fireDataRefreshed();
        }
    }

    private String getMessageForStatusCode(int statusCode)
    {
        // The raw code is logged for debugging before it is translated.
        ApplicationContext.showDebugMessage("Status Code = " + statusCode);

        String sRet = "";
        switch (statusCode)
        {
            // Code 7 maps to the ERR_CANNOT_ASSIGN_COMPLETE_TASK literal; every other code gets
            // ERR_UNKNOWN.
            case 7:
                sRet = ApplicationContext.getStringLiteral("ERR_CANNOT_ASSIGN_COMPLETE_TASK");
                break;
            default:
                sRet = ApplicationContext.getStringLiteral("ERR_UNKNOWN");
                break;
        }

        return sRet;
    }

    /**
     * Removes the selected row(s) from the possible activity list.
     */
    private void removeSelectedActivities()
    {
        // The rows removed are the selection that assignRows just assigned, since both run in the
        // same event-thread task.
        int[] rows = m_taskTable.getSelectedModelRows();
        if (rows == null || rows.length < 1)
            return;

        m_taskTableModel.removeRows(rows);
        if (m_taskTableModel.getRowCount() > 0)
            m_taskTable.setRowSelectionInterval(0, 0); // 1st row
    }

    /**
     * Initiates search.
     */
    private void handleSearch()
    {
        // The new thread only posts the work back to the event thread, and the search itself runs
        // there.
        new Thread()
        {
            public void run()
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        initiateSearch();
                        ApplicationContext.setDefaultCursor();
                        m_taskTable.requestFocusInWindow();
                    }
                });
            }
        }.start();
        // The wait cursor is set while this handler still runs on the event thread, so it is in
        // place before the posted search runs. The posted task resets it afterwards.
        ApplicationContext.setWaitCursor();
    }

    /**
     * Handles the assignment of activity(ies) to timesheet
     *
     * @param add  if true, the Activity is put in the timesheet for entry
     */
    private void handleAssign(final boolean add)
    {
        // Re-reads the selection here, because the count decides both the confirmation wording and
        // whether anything happens.
        int[] rows = m_taskTable.getSelectedModelRows();
        final boolean addOrNot = add;
        if (rows == null || rows.length == 0)
            return;

        String conf1 = ApplicationContext.getStringLiteral("MSG_ASSIGN_CONFIRM_PARAM1");
        String conf1Plural = ApplicationContext.getStringLiteral("MSG_ASSIGN_CONFIRM_PARAM1_PLURAL");
        String conf2 = ApplicationContext.getStringLiteral("MSG_ASSIGN_CONFIRM_PARAM2");
        String conf2Plural = ApplicationContext.getStringLiteral("MSG_ASSIGN_CONFIRM_PARAM2_PLURAL");
        String message;

        // Confirm the assignment of the selected activit(ies)
        String conf1Used = ((rows.length == 1) ? conf1 : conf1Plural);
        // The singular pieces are used for exactly one row and the plural pieces for any other
        // count.
        String conf2Used = ((rows.length == 1) ? conf2 : conf2Plural);

        // Assign & Add with one row uses the SN template without a count. Otherwise the PL
        // template gets the count first; for example, 3 rows gives "3" plus the plural pieces.
        if (add)
        {
            if (rows.length == 1)
                message = JPegUtil.breakLines(ApplicationContext.getFormattedStringLiteral("MSG_ASSIGN_AND_ADD_CONFIRM_SN", new Object[]{conf1Used, conf2Used}));
            else
                message = JPegUtil.breakLines(ApplicationContext.getFormattedStringLiteral("MSG_ASSIGN_AND_ADD_CONFIRM_PL", new Object[]{Integer.toString(rows.length),
                                                                                                                                         conf1Used,
                                                                                                                                         conf2Used
                    }));


        }
        else
        {
            // A plain assign always passes the row count, even for a single row.
            message = JPegUtil.breakLines(ApplicationContext.getFormattedStringLiteral("MSG_ASSIGN_CONFIRM", new Object[]{Integer.toString(rows.length),
                                                                                                                       conf1Used,
                                                                                                                       conf2Used
                }));
        }

        int ret = JOptionPane.showConfirmDialog(JPegMain.parent, message, ApplicationContext.sAppName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than Yes, including closing the dialog, cancels without assigning.
        if (ret != JOptionPane.YES_OPTION)
            return;

        // Go through with the assignment. "assignRows" will try to remove them
        // from the list afterwards, if needed
        new Thread()
        {
            public void run()
            {
                // Same pattern as handleSearch: the assignment runs on the event thread after the
                // wait cursor set below has taken effect.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        assignRows(addOrNot);
                        ApplicationContext.setDefaultCursor();
                    }
                });
            }
        }.start();
        ApplicationContext.setWaitCursor();
    }

    /**
     * Updates the Search button's accessible name and tooltip when the radio
     * buttons or the search field dropdown change
     */
    private class SearchButtonAccUpdateListener implements ActionListener, FocusListener, MouseListener
    {
        /**
         * Reads column 1 of the selected project row and formats it into the accessible label that
         * getAccLabelKey picks; the same string becomes the tooltip. It then saves the settings,
         * so each radio or dropdown change persists in the State.
         */
        public void actionPerformed(ActionEvent ev)
        {
            Object selectedProjectName = m_projTable.getValueAt(m_projTable.getSelectedRow(), 1);
            String sAccName = ApplicationContext.getFormattedStringLiteral(getAccLabelKey(), new Object[]{selectedProjectName});
            m_searchButton.getAccessibleContext().setAccessibleName(sAccName);
            m_searchButton.setToolTipText(sAccName);

            // Store the current settings.....
            storeInitialState();
        }

        public void focusGained(FocusEvent event)
        {
        }
        public void focusLost(FocusEvent event)
        {
            // Focus loss and mouse entry pass null; actionPerformed never reads its event, so null
            // is acceptable.
            actionPerformed(null);
        }

        public void mouseClicked(MouseEvent e) { }
        public void mouseEntered(MouseEvent e) { actionPerformed(null); }
        public void mouseExited(MouseEvent e) { }
        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }

        private String getAccLabelKey()
        {
            // The parent filter wins. Otherwise dropdown index 0 selects the TASK_NAME key and any
            // other index selects TASK_ID.
            if (m_filterParentRBtn.isSelected())
                return "ACC_SEARCH_BUTTON_PARENT";

            if (m_searchFieldDropDown.getSelectedIndex() == 0)
                return "ACC_SEARCH_BUTTON_TASK_NAME";

            return "ACC_SEARCH_BUTTON_TASK_ID";
        }

    }

    /**
     * Enables the search criteria when the field search radio button is selected.
     */
    private class MyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent ev)
        {
            // A switch inside the ButtonGroup fires DESELECTED for the old button and SELECTED for
            // the new one. Ignoring DESELECTED lets only the newly selected source decide the
            // state.
            if (ev.getStateChange() == ItemEvent.DESELECTED)
                return;

            // The criteria field and dropdown are live only when field search is chosen. Making
            // the field unfocusable also takes it out of Tab traversal while the parent filter is
            // active.
            m_searchValue.setEnabled(ev.getSource() == m_filterOnFieldRBtn);
            m_searchValue.setFocusable(ev.getSource() == m_filterOnFieldRBtn);
            m_searchFieldDropDown.setEnabled(ev.getSource() == m_filterOnFieldRBtn);
        }
    }

    /**
     * Handles button clicks.
     */
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            boolean add;
            Object source = event.getSource();
            if (source == m_searchButton)
            {
                handleSearch();
            }
            else if (source == m_assignButton || source == m_assignAddButton)
            {
                // Both assign buttons share handleAssign; only the source tells whether the
                // activities are also added to the timesheet.
                add = (source == m_assignAddButton);
                handleAssign(add);
            }
            else if (source == m_closeButton)
            {
                // Close disposes the dialog. Settings are already in the State because the
                // listeners save them as they change.
                dispose();
            }
        }
    }

    /**
     * Holds the remembered search settings between openings. The defaults are empty text, field
     * index 0, project row 0 and the parent filter on, which matches the panel's own startup
     * selection.
     */
    public static class State
    {
        private String  m_searchText  = "";
        private int     m_fieldIndex  = 0;
        /**
         * Model row in the project table, so it stays valid under a different sort.
         */
        private int     m_modelRow    = 0;
        private boolean m_searchOnParent = true;

        public String toString()
        {
            // Renders all four settings on one line for logging.
            return "AddUnActPane::State: "
                   + "find [" + m_searchText + "] in "
                   + (m_searchOnParent ? "parent" : (m_fieldIndex == 0) ? "task name" : "task id")
                   + " and proj row is " + m_modelRow;
        }
        public String getSearchText()
        {
            return m_searchText;
        }
        public int getFieldIndex()
        {
            return m_fieldIndex;
        }
        public int getModelRow()
        {
            return m_modelRow;
        }
        public boolean getSearchOnParent()
        {
            return m_searchOnParent;
        }
        public void setSearchText(String newString)
        {
            m_searchText = newString;
        }
        public void setFieldIndex(int newIndex)
        {
            m_fieldIndex = newIndex;
        }
        public void setModelRow(int newRow)
        {
            m_modelRow = newRow;
        }
        public void setSearchOnParent(boolean newBool)
        {
            m_searchOnParent = newBool;
        }
    }
}
