/*
 * Lists the signed-in user's subordinates in a sortable table inside a dialog panel and, on OK,
 * logs the whole application on again as the chosen one. The no-argument constructor builds the
 * text and table area and the button column, applies literals, icons and sizes, preselects a row,
 * then wires the listeners; the three-argument constructor also wraps the panel in a dialog. The
 * nested table model fills its list once, when this panel's fields are initialised, and both the
 * table and the OK handler read rows through it. A successful switch saves and reloads per-user
 * settings, retitles the main window and reopens a timesheet, and records the new login in
 * ApplicationContext.m_sSubOrdinateName, which both the model and the OK handler read.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.actions.ActionNotFoundException;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrSubRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.datarec.DrSubRsrc;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SubordinateLogin extends PMDialogPanel
{
    private static final long serialVersionUID = 1;

    public SubordinateLogin()
    {
        super();

        // Gaps are 10 px between the centre area and the button column, and 5 px vertically.
        setLayout(new BorderLayout(10, 5));
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The order matters: both create methods add components before initPanel sizes them, and
        // setSize below uses the preferred size that initPanel sets. initPanel also makes the
        // first selection, so the table must already hold its rows.
        createLeftPanel();
        createButtonPanel();
        initPanel();
        initListeners();
        
        // If initPanel returned early because no images are loaded, the size comes from
        // unlabelled, unsized components.
        setSize(this.getPreferredSize());
    }
    
    public SubordinateLogin(Component parent, String title, boolean modal)
    {
        this();

        this.initDialog(parent, title, modal);
        
        // Enter presses OK, which runs loginAsSubordinate through MyActionListener.
        setDefaultButton(m_okButton);
        
        setResizable(true);
    }

    private void createLeftPanel()
    {
        // The table fills the centre of the inner panel, under the "select" label. That panel sits
        // below the wrapped description text.
        m_scrollPane.setViewportView(m_subordinateTable);
        
        JPanel subordinatePanel = new JPanel(new BorderLayout(5, 5));
        subordinatePanel.add(m_subordinatesLabel, BorderLayout.NORTH);
        subordinatePanel.add(m_scrollPane, BorderLayout.CENTER);
        
        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        // An etched outline with 5 px padding inside frames the description and the table
        // together.
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5,
                5, 5)));

        mainPanel.add(m_tsLabel, BorderLayout.NORTH);
        mainPanel.add(subordinatePanel, BorderLayout.CENTER);
        
        add(mainPanel, BorderLayout.CENTER);
    }

    private void createButtonPanel()
    {
        // The buttons stack top-down. A 3 px strut separates OK from Cancel, a gap one text line
        // high (from the OK button's font) sets Help apart, and the trailing glue keeps all three
        // at the top.
        Box buttonPanel = new Box(BoxLayout.PAGE_AXIS);
        FontMetrics tsFM = m_okButton.getFontMetrics(m_okButton.getFont());
        int rowHeight = tsFM.getHeight();

        buttonPanel.add(m_okButton);
        buttonPanel.add(Box.createVerticalStrut(3));
        buttonPanel.add(m_cancelButton);
        buttonPanel.add(Box.createVerticalStrut(rowHeight));
        buttonPanel.add(m_helpButton);
        buttonPanel.add(Box.createVerticalGlue());
        
        add(buttonPanel, BorderLayout.EAST);
    }

    private void initListeners()
    {
        MyActionListener myActionListener = new MyActionListener();

        m_okButton.addActionListener(myActionListener);
        m_cancelButton.addActionListener(myActionListener);

        HelpHelper hh = new HelpHelper();
        // The help button opens the given page through HelpHelper, so no action listener is added
        // for it here.
        hh.setAsHelpButton(m_helpButton, "common/window_edit_sub.htm");

        //
        // sets the border of the subordinate panel
        //
        ComponentFocusBorderListener focusListener =
                new ComponentFocusBorderListener();
        // m_tsLabel is made non-focusable in initPanel, and the scroll pane is focusable only
        // while the table is empty, per selectCurrentResource.
        m_tsLabel.addFocusListener(focusListener);
        m_scrollPane.addFocusListener(focusListener);

    }

    private void initPanel()
    {
        // Without the image store the whole setup below is skipped: texts, mnemonics, icons,
        // preferred and maximum sizes, and the initial selection.
        if (ApplicationContext.AppImages == null)
        {
            return;
        }
        Image okImage = ApplicationContext.AppImages.Find("COKDONE");
        Image cancelImage = ApplicationContext.AppImages.Find("CCANCEL");
        Image helpImage = ApplicationContext.AppImages.Find("CHELP");

        m_tsLabel.setBackground(UIManager.getColor("Panel.background"));

        // labels and buttons
        m_okButton.setText(ApplicationContext
                .getStringLiteral("CMD_OK"));
        m_okButton.setMnemonic(ApplicationContext
                .getCharLiteral("CMD_OK_MNEMONIC"));
        m_cancelButton.setText(ApplicationContext
                .getStringLiteral("CMD_CANCEL"));
        m_cancelButton.setMnemonic(ApplicationContext
                .getCharLiteral("CMD_CANCEL_MNEMONIC"));
        m_helpButton.setText(ApplicationContext
                .getStringLiteral("CMD_HELP"));
        m_helpButton.setMnemonic(ApplicationContext
                .getCharLiteral("CMD_HELP_MNEMONIC"));
        
        String desc = ApplicationContext
                .getStringLiteral("LBL_SUBORDINATE_LOGIN_TEXT");
        m_tsLabel.setText(desc);
        getAccessibleContext().setAccessibleDescription(desc);
        m_subordinatesLabel.setText(ApplicationContext
                .getStringLiteral("LBL_SUBORDINATE_SELECT"));
        // The scroll pane is announced with the "no subordinates" text because it takes focus only
        // when the table has no rows.
        m_scrollPane.getAccessibleContext().setAccessibleName(ApplicationContext
                .getStringLiteral("AD_SL_NO_SUBORDINATES"));
        
        // images
        m_okButton.setIcon(new ImageIcon(okImage));
        m_cancelButton.setIcon(new ImageIcon(cancelImage));
        m_helpButton.setIcon(new ImageIcon(helpImage));

        // table configuration
        m_subordinateTable.setShowGrid(false);
        m_subordinatesLabel.setLabelFor(m_subordinateTable);

        FontMetrics tsFM = m_subordinateTable.
                getFontMetrics(m_subordinateTable.getFont());
        // The scroll area is 30 'W' widths by 12 text lines. For example, an 11 px 'W' and a 16 px
        // line height give 330 x 192 px.
        int columnWidth = tsFM.charWidth('W') * 30;
        m_scrollPane.setPreferredSize(new Dimension(columnWidth, tsFM.getHeight() * 12));

        // label
        m_tsLabel.setLineWrap(true);
        m_tsLabel.setEditable(false);
        m_tsLabel.setFocusable(false);
        m_tsLabel.setWrapStyleWord(true);
        // buttons: width from the button font, height from the table font
        columnWidth = m_okButton.getFontMetrics(m_okButton.getFont()).charWidth('W') * 15;
        Dimension d = new Dimension(columnWidth, tsFM.getHeight() * 2);
        // BoxLayout stretches each child up to its maximum size, so giving all three the same
        // maximum makes the buttons equal in width.
        m_okButton.setMaximumSize(d);
        m_cancelButton.setMaximumSize(d);
        m_helpButton.setMaximumSize(d);
        
        // Setting alignmentX to LEFT on all three keeps BoxLayout from offsetting them against
        // each other, and horizontal alignment puts each icon and text at the button's left edge.
        m_okButton.setHorizontalAlignment(SwingConstants.LEFT);
        m_okButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_cancelButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_cancelButton.setHorizontalAlignment(SwingConstants.LEFT);
        m_helpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);

        selectCurrentResource();
    }

    /**
     * Moves keyboard focus to the table or, when it is empty, to the scroll pane, then selects and
     * reveals one row.
     */
    private void selectCurrentResource()
    {
        int rowCount = m_subordinateTable.getRowCount();

        m_scrollPane.setFocusable(rowCount <= 0);
        m_subordinateTable.setFocusable(rowCount > 0);

        if (rowCount == 0)
        {
            return;
        }
        
        // A value of -1 means the model found no matching entry, and the first model row is used
        // instead.
        int modelRow = m_model.getCurrentRsrcIndex();
        if (modelRow == -1)
        {
            modelRow = 0;
        }
        
        // Selection and cell rectangles work in view rows, which can differ from model rows once
        // the table is sorted.
        int viewRow = m_subordinateTable.getViewRow(modelRow);
        m_subordinateTable.setRowSelectionInterval(viewRow, viewRow);
        
        // scroll so easily find the currently selected resource
        Rectangle r = m_subordinateTable.getCellRect(viewRow, 0, true);
        JViewport vp = m_scrollPane.getViewport();
        vp.scrollRectToVisible(r);
    }
    
    /**
     * Only delegates to the PMDialogPanel implementation.
     */
    public void showDialog()
    {
        super.showDialog();
    }

    /**
     * Logs on as the selected subordinate, or just hides the dialog when the selection is the
     * account already in use.
     */
    private void loginAsSubordinate()
    {
        // With no selection (-1) nothing happens and the dialog stays open.
        int row = m_subordinateTable.getSelectedModelRow();

        if (row == -1)
        {
            return;
        }
        
        IDrSubRsrc rsrc = m_model.getSubordinate(row);
        
        DrRtcLogon logonObj = new DrRtcLogon();

        // The credentials come from the chosen record. For the synthetic top entry the model adds,
        // they are the main user's own name and password.
        logonObj.sUsername = rsrc.getUserName();
        logonObj.sPassword = rsrc.getPasswd();
        logonObj.bIsSubordinateLogin = true;

        // if a subordinate is already logged in
        // and the user selects themselves then
        // switch back
        if (!rsrc.getUserName().equals(ApplicationContext.m_sSubOrdinateName)
         && (ApplicationContext.m_sSubOrdinateName.length() != 0
         || !rsrc.getUserName().equals(ApplicationContext.JPegApplet.getStrUserName())))
        {
            // The switch runs only if the selection differs from the current subordinate login
            // and, in addition, either a subordinate session exists or the selection is not the
            // main user. For main user A with no subordinate session, picking A only hides the
            // dialog; while logged on as B, picking A switches back. m_sSubOrdinateName must be
            // non-null here.
            try
            {
                // Every failure path below restores the default cursor itself. The success path
                // restores it through ApplicationContext.setDefaultCursor after the timesheet
                // reload.
                this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                IDrStatus status;

                //
                // save the preferences of the current user
                //
                ApplicationPreferences.getApplicationPreferencesMgr()
                        .savePreferences();

                //
                // tell anyone that cares that the timesheet is
                //  about to be closed
                //
                ApplicationContext.JPegApplet.fireTimesheetClosed();

                //
                // clear the timesheet information and then
                //  refresh before logging on as the subordinate
                //
                ApplicationContext.getTimesheetData().setCurrentTimesheet(null, null);

                // Preferences are saved and the timesheet closed and cleared before logon, so they
                // still belong to the outgoing user.
                ApplicationContext.CRex.refresh();
                status = ApplicationContext.CRex.logon(logonObj);

                // A null status gets the generic login-failed text, and any other failure is
                // mapped by status code. In both cases the dialog stays open and the previous
                // session state is left as is.
                if (status == null || !status.getSuccess())
                {
                    String msg;
                    if(status != null)
                        msg = getErrorMessage(status);
                    else
                        msg = ApplicationContext.getStringLiteral("ERR_SUBORD_DBA_LOGIN_FAILED");
                    JOptionPane.showMessageDialog(JPegMain.parent, msg,
                            ApplicationContext.sAppName, JOptionPane.ERROR_MESSAGE);
                    this.setCursor(Cursor
                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // The name is recorded only after a successful logon. The condition above and the
                // model's next load both compare against it.
                ApplicationContext.m_sSubOrdinateName = rsrc.getUserName();

                setVisible(false);

                //
                // reload the ApplicationPreferences/init params now
                //  from the newly logged in user
                //
                ApplicationPreferences.getApplicationPreferencesMgr()
                        .loadPreferences();

                // These reloads run only after logon succeeds, so preferences, init parameters,
                // column labels and the cost formatter come from the new session.
                ApplicationContext.JPegApplet.getInitParameters();

                //
                // reload the task user column labels based
                //  on the current logged in user
                //
                ApplicationContext.reloadTaskProcUserColLabels();

                //
                // reload the cost formatter
                //
                ApplicationContext.reloadCostFormatter();

                //
                // load the resource user column labels
                //
                ApplicationContext.loadRsrcUserColLabels();
                
                // The title is "[main user]", with " - resource name" appended unless the new
                // login is the main user. For example, "[A] - R" while working as a subordinate,
                // and plain "[A]" after switching back.
                String title = "[" + ApplicationContext.JPegApplet.getStrUserName() + "]";
                if(!ApplicationContext.m_sSubOrdinateName.equals(ApplicationContext.
                        JPegApplet.getStrUserName()))
                    title += " - " + rsrc.getRsrcName();
                
                ApplicationContext.JPegApplet.setTitle(title);
                ApplicationContext.JPegApplet.subordinateSeletionSetView();
                ApplicationContext.JPegApplet.enableScreenNavigation();
                
                // force the focus to be on the header
                try
                {
                    // A failure to focus the header is only logged and does not undo the switch.
                    ApplicationContext.JPegApplet.setFocusToHeader();
                }
                catch(Exception ex1)
                {
                    ApplicationContext.showDebugMessage("loginAsSubordinate ex: " + 
                        ex1.getMessage());
                }
            } // end try
            catch (Exception ex)
            {
                // Any exception in the switch sequence ends it here, so the timesheet reload below
                // does not run. If it happens after setVisible(false), the dialog is already
                // hidden.
                ApplicationContext
                        .showDebugMessage("Subordinate:login -> Exception Occurred: "
                                + ex.getMessage());
                ApplicationContext.HandleException(ex);
                this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            
            // Immediately load a new timesheet for the subordinate
            ChildPanel timesheetPanel = ApplicationContext.JPegApplet.getCurrentChildPanel();
            // Flush cached TS data
            TimesheetDataSourceFactory.getTimesheetDataSource().clearCaches();
            ApplicationContext.JPegApplet.fireUserSwitched();
            
            if(timesheetPanel instanceof TimesheetPanel) 
            {
                try
                {
                    final TimesheetActions actions = TimesheetActions.getInstance();
                    final String actionID = "file.open";
                    Action action;
                    
                    action = actions.getAction(actionID);
                    
                    // Runs the "file.open" action directly with a null event, as if the user had
                    // chosen it. A missing action is only printed.
                    action.actionPerformed(null);
                }
                catch(ActionNotFoundException ex2)
                {
                    ex2.printStackTrace();
                }
            }

            ApplicationContext.setDefaultCursor();
        }
        else
        {
            // The selection is the account already in use, so the dialog just hides without
            // logging on again.
            setVisible(false);
        }
    }

    /**
     * Turns a failed logon status code into a localised message. Each listed code picks its own
     * literal, and any other code falls back to the generic login-failed text.
     */
    private String getErrorMessage(IDrStatus status)
    {
        String msg;
        switch (status.getStatusCode())
        {
            case 3:
                msg = ApplicationContext
                        .getStringLiteral("ERR_SUBORD_DBA_NO_PERMISSION");
                break;
            case 5:
                msg = ApplicationContext
                        .getStringLiteral("ERR_DBA_SERVER_DOWN_FOR_ADMIN");
                break;
            case 6:
                msg = ApplicationContext
                        .getStringLiteral("ERR_DBA_TOO_MANY_USERS");
                break;
            case 7:
                msg = ApplicationContext
                        .getStringLiteral("ERR_DBA_LIC_EXPIRED");
                break;
            case 10:
                msg = ApplicationContext
                        .getStringLiteral("ERR_SUBORD_DBA_NOT_NAMED_USER");
                break;
            case 18:
                msg = ApplicationContext
                        .getStringLiteral("ERR_DBA_REG_KEY_INVALID");
                break;
            default:
                msg = ApplicationContext
                        .getStringLiteral("ERR_SUBORD_DBA_LOGIN_FAILED");
                break;
        }
        return msg;
    }

    /**
     * OK starts the switch and Cancel disposes the dialog. Help is handled by HelpHelper, so it is
     * not routed here.
     */
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            Object src;

            src = ae.getSource();

            if (src == m_okButton)
            {
                loginAsSubordinate();
            }
            else if (src == m_cancelButton)
            {
                dispose();
            }
        }
    }
    
    /**
     * Read-only two-column model (resource short name, resource name). It also serves as the
     * table's icon resolver, giving every row the same resource icon.
     */
    private static class SubordinateLoginModel extends AbstractTableModel
        implements SortableTable.IconResolver
    {
        // Column indexes start from 0.
        // Vars become the indexes of their column name.
        private static final int COLUMN_RESOURCE_ID = 0;
        /**
         * COLUMN_NAMES is static, so its literals are looked up once, when the class is first
         * used.
         */
        private static final int COLUMN_RESOURCE_NAME = 1;

        // Set up an array to relate column number to column name.
        private static String[] COLUMN_NAMES =
        {
            ApplicationContext.getStringLiteral("LBL_RESOURCE_ID"), //Resource ID 
            ApplicationContext.getStringLiteral("LBL_RESOURCE_NAME") // Resource Name
        };
        
        // list of IDrSubRsrc objects
        private List<IDrSubRsrc> m_subordinates;
        private ImageIcon m_icon;
        /**
         * -1 means no entry matched the main user's name.
         */
        private int m_currentRsrcIndex = -1;
        
        public SubordinateLoginModel()
        {
            super();
            loadSubordinates();
        }
        
        /**
         * Fetches the main user's subordinates and drops the main user from the list. When a
         * subordinate session is active, it puts a synthetic entry for the main user first, then
         * finds the main user's index.
         */
        private void loadSubordinates()
        {
            try
            {
                m_subordinates = TimesheetDataSourceFactory.getTimesheetDataSource().
                    getSubordinates(ApplicationContext.JPegApplet.getStrUserName());
                
                // remove the current user if currently logged in
                for(int i = m_subordinates.size()-1; i >= 0; i--)
                {
                    // The loop runs backwards so that remove(i) does not shift entries still to be
                    // checked.
                    IDrSubRsrc subRsrc = m_subordinates.get(i);
                    
                    if(ApplicationContext.JPegApplet.getStrUserName().equals(subRsrc.getUserName()))
                        m_subordinates.remove(i);
                } // end for
                
                //
                // if we are logged in as a subordinate then show the
                //  current user as a subordinate as that is the highest
                //  level account available
                //
                if((ApplicationContext.m_sSubOrdinateName.length() > 0)
                 && (!ApplicationContext.m_sSubOrdinateName.equals(
                        ApplicationContext.JPegApplet.getStrUserName())
                 ))
                {
                    // The synthetic entry uses -99 for both ids, the applet's stored password, and
                    // a short name prefixed with "*". It is inserted at index 0.
                    DrSubRsrc subRsrc = new DrSubRsrc();

                    subRsrc.setUserId( -99);
                    subRsrc.setRsrcId( -99);
                    subRsrc.setUserName(ApplicationContext.JPegApplet.getStrUserName());
                    subRsrc.setPasswd(ApplicationContext.JPegApplet.getStrPassword());
                    subRsrc.setRsrcShortName("*"+ApplicationContext.JPegApplet.m_UserRsrcShortName);
                    subRsrc.setRsrcName(
                        ApplicationContext.JPegApplet.m_UserRsrcName);
                    
                    m_subordinates.add(0, subRsrc);                    
                }
                
                // find which resource entry is the current resource (user)
                for(int i = 0; i < m_subordinates.size(); i++)
                {
                    // The main user was removed above, so only the synthetic entry can match. The
                    // index ends up 0 during a subordinate session and -1 otherwise.
                    IDrSubRsrc rsrc = m_subordinates.get(i);
                    
                    if(rsrc.getUserName().equals(ApplicationContext.
                            JPegApplet.getStrUserName()))
                    {
                        m_currentRsrcIndex = i;
                        break;
                    }
                } // end for
            }
            catch(Exception ex)
            {
                // On failure the list is null, getRowCount reports 0, and the table shows no rows.
                m_subordinates = null;
                m_currentRsrcIndex = -1;
                ApplicationContext.HandleException(ex);
            }
        }
        
        /**
         * Returns null when the list is missing or the index is out of range, which lets
         * getValueAt return null instead of throwing.
         */
        public IDrSubRsrc getSubordinate(int index)
        {
            if((m_subordinates != null) 
                && (index >= 0) && (index < m_subordinates.size()))
            {
                return m_subordinates.get(index);
            }
            else
            {
                return null;
            }
        }
        
        public int getCurrentRsrcIndex()
        {
            return m_currentRsrcIndex;
        }

/**
 * IMPLEMENTATION - com.pelsavia.jpeg2k.controls.SortableTable.IconResolver
 */      
    /**
     * Returns the icon to use for the given model row.
     */
    public Icon getIconForModelRow(int row)
    {
        // The icon is fetched on first use and then reused for every row.
        if (m_icon == null)
            m_icon = ApplicationContext.AppImages.findIcon("RSRC");
        return m_icon;
    }

    /**
     * Left empty: the model does not need a reference to the table model.
     */
    public void setTableModel(TableModel tableModel)
    {
    }
/**
 * IMPLEMENTATION - javax.swing.table.TableModel
 */
    public String getColumnName(int column)
    {
        // There is no bounds check, so column must be 0 or 1.
        return COLUMN_NAMES[column];
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return String.class;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    public int getRowCount()
    {
        return (m_subordinates == null) ? 0 : m_subordinates.size();
    }
    
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }
    
    /**
     * Column 0 shows the short name (with the "*" prefix on the synthetic entry) and column 1 the
     * full resource name.
     */
    public Object getValueAt(int row, int column)
    {
        IDrSubRsrc rsrc;

        rsrc = getSubordinate(row);
        
        if (rsrc == null)
        {
            return null;
        }
        else
        {
            if (column == COLUMN_RESOURCE_ID)
            {
                return rsrc.getRsrcShortName();
            }
            else if (column == COLUMN_RESOURCE_NAME)
            {
                return rsrc.getRsrcName();
            }
            else
            {
                return null;
            }
        }
    }
    } // end SubordinateLoginModel
    
   private javax.swing.JLabel m_subordinatesLabel = new JLabel(); 
   private javax.swing.JTextArea m_tsLabel = new JTextArea(3, 20);
   private javax.swing.JButton m_okButton = new JButton();
   private javax.swing.JButton m_cancelButton = new JButton();
   private javax.swing.JButton m_helpButton = new JButton();
   private javax.swing.JScrollPane m_scrollPane = new JScrollPane();
   /**
    * Fields initialise in textual order, so the model exists before the table is built from it.
    * Each new panel reloads the subordinate list.
    */
   private SubordinateLoginModel m_model = new SubordinateLoginModel();
   /**
    * The model is passed both as data and as icon resolver. The stored table id ties this table to
    * its saved preferences.
    */
   private SortableTable m_subordinateTable = SortableTableFactory.getSortableTable(m_model, m_model,
           ApplicationPreferences.STORED_TABLE_ID.TABID_SUB_LOGIN);
}
