package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.actions.TimesheetNotesStorageManager;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Dialog panel that shows the timesheet notes history and lets the user
 * add new notes to it.
 */
public final class TimesheetNotesPanel extends PMDialogPanel
{
    
    //
    // Members
    //

    /** Store the current activity history text, to handle the change. */
    private String                     m_history = "";
    
    /** A simple flag to indicate if we have added text since opening. */
    private boolean                     m_isAdded = false;
    
    /** What to title this panel then? */
    private String                      m_title;
    
    /*
     * A helper class that we use to force the timesheet notes to be loaded,
     * and to save the notes.
     */
    private TimesheetNotesStorageManager m_storageManager = null;

    /** The data record instance that holds all the data for thix UI. */
    private IDrTimesheetNotes    m_timesheetNotesDataRec = null;

    private JSplitPane m_splitPane     = new JSplitPane();
    private JPanel     m_topPanel      = new JPanel();
    private JLabel     m_notesHistoryLabel = new JLabel();
    private JScrollPane m_topScrollPane = new JScrollPane();
    private JEditorPane m_notesHistoryTextPane = new JEditorPane();
    private JPanel     m_bottomPanel   = new JPanel();
    private JLabel     m_addToNotesLabel = new JLabel();
    private JScrollPane m_bottomScrollPane = new JScrollPane();
    private JTextPane  m_addToNotesTextPane = new JTextPane();
    private JPanel     m_buttonsPanel  = new JPanel();
    private JButton    m_helpButton    = new JButton();
    private JButton    m_addButton     = new JButton(new AddAction());
    private JButton    m_okButton      = new JButton(new OkAction());
    

    /**
     * initGUI builds the whole UI and, through initPanel, may already load the current period's
     * notes before any constructor fields are assigned.
     */
    public TimesheetNotesPanel()
    {
        super();
        initGUI();
    }

    /**
     * Ctor.
     * This form is used to edit the timesheet memo notes.
     * @param  centerPanelObj
     * @param  storageMgr
     * @param  timesheetNotesDataRec
     * @param  sTitle
     * @param  modal
     */
    public TimesheetNotesPanel(
            Component                                   centerPanelObj,
            TimesheetNotesStorageManager    storageMgr,
            IDrTimesheetNotes                     timesheetNotesDataRec,
            String                                         sTitle,
            boolean                                        modal)
    {
        // this() runs initGUI first, so the history shown at this point comes from initPanel's own
        // load of the current period. The record assigned just below is only stored; the pane is
        // refreshed from it only through setTimeSheetNotes.
        this();
        m_title = sTitle;
        m_timesheetNotesDataRec = timesheetNotesDataRec;
        m_storageManager = storageMgr;
        initDialog(centerPanelObj, sTitle, modal);
        resetDefaultButton();
        
        //  When the owner is a frame, move the focus to the new notes text
        // pane whenever the dialog is activated.
        if (centerPanelObj instanceof Frame)
        {
            // The listener is only added for a Frame owner, so with any other owner the new notes
            // pane does not take the focus on each activation.
            MyWindowListener l = new MyWindowListener();
            getAppDialog().addWindowListener(l);
        }
        
    }
    /**
     * Returns the window id for this dialog, used for saving its
     * user preferences.
     * @return  the window id for this dialog.
     */
    public ApplicationPreferences.STORED_WINDOW_ID getWindowId()
    {
        return ApplicationPreferences.STORED_WINDOW_ID.WID_NOTES;
    }


private  void initGUI()
    {
        setLayout(new BorderLayout());
        m_splitPane.setDividerSize(3);
        m_splitPane.setOpaque(true);
        // A weight of 0.5 gives extra height equally to the history and new notes halves when the
        // dialog is resized.
        m_splitPane.setResizeWeight(0.5D);
        m_splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        add(m_splitPane, BorderLayout.CENTER);
        
        FontMetrics fm = getFontMetrics(getFont());
        int height = fm.getHeight();
        int aveWidth = fm.charWidth('W');
        
        // The size scales with the font: 35 'W' widths by 20 line heights. For example, a 10 px
        // wide 'W' and a 16 px line give 350 x 320.
        m_splitPane.setPreferredSize(
            new Dimension( 35*aveWidth, 20*height));
        
        // Construct top panel
        m_topPanel.setLayout(new BorderLayout(0, 0));
        m_topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_splitPane.setTopComponent(m_topPanel);
        m_topPanel.add(m_notesHistoryLabel, BorderLayout.NORTH);
        m_topScrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        m_topScrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_topScrollPane.setOpaque(true);
        m_topPanel.add(m_topScrollPane, BorderLayout.CENTER);
        m_topScrollPane.setViewportView(m_notesHistoryTextPane);
        m_notesHistoryTextPane.setEditable(false);
        m_notesHistoryTextPane.setContentType("text/html");
        
        // Construct bottom panel
        m_bottomPanel.setLayout(new BorderLayout(0, 0));
        m_splitPane.setBottomComponent(m_bottomPanel);
        m_bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        m_bottomPanel.add(m_bottomScrollPane, BorderLayout.CENTER);
        m_bottomPanel.add(m_addToNotesLabel, BorderLayout.NORTH);
        m_bottomScrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        m_bottomScrollPane.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        m_bottomScrollPane.setOpaque(true);
        m_bottomScrollPane.setViewportView(m_addToNotesTextPane);

        // Construct button panel
        add(m_buttonsPanel, BorderLayout.SOUTH);
        // The buttons get fixed English texts here; initPanel replaces them with the localized
        // texts and mnemonics, unless ApplicationContext.AppImages is null.
        initButtonsPanel();
        
        initPanel();
        new HelpHelper().setAsHelpButton(m_helpButton, 
            "timesheets/window_ts_notes.htm");
        ComponentFocusBorderListener l = 
            new ComponentFocusBorderListener(m_topScrollPane);
        m_notesHistoryTextPane.addFocusListener(l);
        MyHyperlinkListener hl = new MyHyperlinkListener();
        m_notesHistoryTextPane.addHyperlinkListener(hl);
        setSize(this.getPreferredSize());
        
        // Keyboard navigation is set only after the buttons exist and have been added to the
        // panel.
        initKeyboardNavigation();
    }

    private void initButtonsPanel()
    {
        m_buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_helpButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CMD_HELP"));
		m_helpButton.setAlignmentY(0.5F);
		m_helpButton.setText("Help");
		m_helpButton.setActionCommand("jbutton");
		m_helpButton.setMnemonic(KeyEvent.VK_H);
		m_buttonsPanel.add(m_helpButton);
		m_addButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_addButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CMD_ADD"));
		m_addButton.setText("Add");
		m_addButton.setActionCommand("Cancel");
		m_addButton.setMnemonic(KeyEvent.VK_A);
		m_buttonsPanel.add(m_addButton);
		m_okButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_okButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CMD_CLOSE"));
		m_okButton.setAlignmentY(0.5F);
		m_okButton.setText("Close");
		m_okButton.setActionCommand("Ok");
		m_okButton.setMnemonic(KeyEvent.VK_C);
		m_buttonsPanel.add(m_okButton);
    }



    /**
     * Sets the timesheet notes data record shown by this dialog and
     * refreshes the history text from it.
     * 
     * @param  timesheetNotesRec    the timesheet notes data record instance.
     */
    public void setTimeSheetNotes(IDrTimesheetNotes timesheetNotesRec)
    {
        m_timesheetNotesDataRec = timesheetNotesRec;
        
        updateHistoryText();
    }

    /**
     * Refreshes the history from the current record and discards any unsaved text in the new notes
     * pane. A null record shows an empty HTML page, and null notes count as empty.
     */
    private void updateHistoryText()
    {
        //  Update the text history panel. Simulated notes cannot be changed,
        // so the "Add" button and the new notes text pane are disabled for them.
        String newHistory = null;
        if (m_timesheetNotesDataRec != null)
        {
            if (m_timesheetNotesDataRec.getSimulatedNotes())
            {
                m_addButton.setEnabled(false);
                m_addToNotesTextPane.setEditable(false);
            }
             newHistory = m_timesheetNotesDataRec.getTsNotes() != null?
             m_timesheetNotesDataRec.getTsNotes() : "";
            newHistory = newHistory.trim();
        }
        else
        {
            newHistory = "";
        }

        setHistoryText(newHistory);
        // m_history keeps the trimmed plain notes, not the HTML built for display; addNotes
        // prepends to it, and it is what gets saved.
        m_history = newHistory;
        m_addToNotesTextPane.setText("");  // clear the user text not already added
        
    }
    /**
	 * initPanel
	 */
    private void initPanel()
    {
        // Without the image table, this returns before labels, localized texts, icons, the divider
        // position and the notes load are set up.
        if (ApplicationContext.AppImages == null)
            return;
            
        m_notesHistoryLabel.setLabelFor(m_notesHistoryTextPane);
        m_addToNotesLabel.setLabelFor(m_addToNotesTextPane);

        Image imgAssign = ApplicationContext.AppImages.Find("CASSIGN");
        Image imgClose  = ApplicationContext.AppImages.Find("CCLOSE");
        Image imgHelp   = ApplicationContext.AppImages.Find("CHELP");
        
        // Strings, images
        m_okButton.setText(
            ApplicationContext.getStringLiteral("CMD_CLOSE"));
        m_okButton.setMnemonic(
            ApplicationContext.getCharLiteral("CMD_CLOSE_MNEMONIC"));
        m_addButton.setText(
            ApplicationContext.getStringLiteral("CMD_ADD"));
        m_addButton.setMnemonic(
            ApplicationContext.getCharLiteral("CMD_ADD_MNEMONIC"));
        m_helpButton.setText(ApplicationContext.getStringLiteral("CMD_HELP"));
        m_helpButton.setMnemonic(
            ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC"));
            
        m_notesHistoryLabel.setText(
            ApplicationContext.getStringLiteral("LBL_NOTES_HISTORY"));
        m_addToNotesLabel.setText(
            ApplicationContext.getStringLiteral("LBL_NEW_NOTES"));

        // Okay then - set them...
        m_okButton.setIcon(new ImageIcon(imgClose));
        m_addButton.setIcon(new ImageIcon(imgAssign));
        m_helpButton.setIcon(new ImageIcon(imgHelp));
        m_notesHistoryTextPane.setBackground(
            ApplicationPreferences.getUserColors().getReadOnlyCellColor());
        m_splitPane.setDividerLocation(0.5D);    // 50% for each half
        
        //  Get the current timesheet period and load its notes if we were
        // not given a notes record.
        try
        {
            IDrTimesheetPeriod period = ApplicationContext.getTimesheetData().getCurrentTimesheetPeriod();
            // With no current period, the history is left untouched rather than cleared.
            if (period == null)
                return;
            if (m_timesheetNotesDataRec == null)
            {
                m_timesheetNotesDataRec = TimesheetDataSourceFactory.getTimesheetDataSource()
                        .getTimesheetNotes(period.getTsId());
            }
            // This refreshes even when a record was already set, which also empties the new notes
            // pane.
            updateHistoryText();
        }
        catch (Exception anyE)
        {
            ApplicationContext.HandleException(anyE);
        }
    }

    

    
    /**
     * Changes the history text of this dialog to the specified value. 
     * @param  htmlText
     */
    public void setHistoryText(String htmlText)
    {
        try
        {
            // Non-empty plain text is escaped and shown preformatted, so its line breaks and
            // spacing are kept. Text that is already HTML is passed on unescaped.
            if (!JPegUtil.isHTML(htmlText) && !htmlText.equals(""))
            {
                // Non-empty plain text: wrap it as preformatted HTML.
                String fixedText = "<FONT COLOR=#000000 SIZE=-1 >" + escapeHtml(htmlText);
                String prefix = "<TT><PRE>";
                String postfix = "</TT></PRE>";
                htmlText = JPegUtil.makeHTML(prefix + fixedText + postfix, ApplicationContext.sHTMLMemoColorRead);
                m_notesHistoryTextPane.setText(htmlText);
            }
            else
            {
                // HTML content or empty text
                m_notesHistoryTextPane.setContentType("text/html");
                String fixedText = "<HTML><BODY> <P> </BODY></HTML>";
                if (!htmlText.equals(""))
                    fixedText = JPegUtil.insertStr(htmlText, ApplicationContext.sHTMLMemoColorEdit, ApplicationContext.sHTMLMemoColorRead);
                m_notesHistoryTextPane.setText(fixedText);
           }

            // Show the start of the history (the newest notes are at the top).
            m_notesHistoryTextPane.setCaretPosition(0);
            m_topScrollPane.getVerticalScrollBar().repaint();
        }
        catch (Exception ex)
        {
            // Any failure while building or setting the text replaces the whole history pane with
            // an error page. The stack trace is printed only in debug mode.
            m_notesHistoryTextPane.setContentType("text/html");
            m_notesHistoryTextPane.setText(
                "<HTML><BODY BGCOLOR=" + ApplicationContext.sHTMLMemoColorRead + ">" +
                "Error: Unable to load this HTML page. " +
                "</BODY></HTML>");
            m_notesHistoryTextPane.repaint();
            if (ApplicationContext.bDebugApp)
            {
                ex.printStackTrace();
            }
        }
    }
    
    
    
    
    /**
     * Escapes &, <, > and double quotes only. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String escapeHtml(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Saves the whole history, not just the last entry, and only after an add. The flag is cleared
     * even when there is no record, so a later call with nothing new added saves nothing.
     */
    private void saveHistoryText()
    {
        if (m_isAdded == true)
        {
            if (m_timesheetNotesDataRec != null)
            {
                // Notes were modified
               m_storageManager.saveTimesheetNotes(m_history);
            }
            m_isAdded = false;
        }
    }
    
    /**
     * Focus starts in the new notes pane so the user can type at once.
     */
    protected Component getInitialFocusComponent()
    {
        return m_addToNotesTextPane;
    }
    

    /**
    * Adds the pending notes when the user confirmed with "Yes".
    */
    public void resultSelected(int i)
    {
        // Only Yes adds the pending text; every other answer leaves it unsaved.
        if (i == JOptionPane.YES_OPTION)
        {
            addNotes();
        }
    }
    
    void cmdOk_actionPerformed(ActionEvent actionEvent)
    {
        if (m_addToNotesTextPane.getText().trim().length() > 0)
        {
            int sel = JOptionPane.showConfirmDialog(null, 
                        JPegUtil.breakLines(ApplicationContext.getStringLiteral("MSG_NOTES_ADD_CONFIRM")), 
                            m_title, JOptionPane.YES_NO_CANCEL_OPTION);

            resultSelected(sel);
        }
        // The dialog closes whatever the answer, including Cancel, so text not confirmed with Yes
        // is lost.
        dispose();
    }
    
    /**
     * Prepends the trimmed new text, headed by a timestamp and the resource name, to the history,
     * then shows and saves it. Text that is empty after trimming does nothing.
     */
    private void addNotes()
    {
       String newText = m_addToNotesTextPane.getText().trim();
       if (newText.equals(""))
       {
           return;
       }
       // Replace occurrences of \n\n with \n \n to eliminate blank lines
       int index = newText.indexOf("\n\n");
       while ( index >= 0)
       {
           // Inserts a space between two newlines, so "a\n\nb" becomes "a\n \nb".
           newText = newText.substring(0, index + 1) + " " + newText.substring(index + 1);
           index = newText.indexOf("\n\n", index + 2);  //start of new seek area
       }
       
       String dateFormatStr = ERDate.getGlobalERToStringMask();


       //  Prefix the new notes with the time stamp and the name of the user.
       if (ApplicationPreferences.s_sTimeFormat.equals("tfDontShowTime"))
       {
          dateFormatStr +=  " h:mm a";
       }
       String timestamp = ERDate.toERString(new Date(System.currentTimeMillis()), dateFormatStr); 
        
       // The result is "<timestamp>: <name>\n<new text>", followed by "\n\n" and the old history
       // only when there is a history, so the newest entry is always first.
       String htmlText = timestamp + ": " +
                ApplicationContext.getCurrentRsrcDetail().getRsrcName() +
                    "\n"  + newText +
                    (( !m_history.equals("")) ? "\n\n" : ""); 
       htmlText = htmlText + m_history.trim();
       // Above 20480 characters nothing changes: the history, the saved notes and the typed text
       // all stay as they were, and only the message is shown.
       if (htmlText.length() > 20480)
       {
            ApplicationContext.showMessage(
                ApplicationContext.getStringLiteral("MSG_CANNOT_SAVE_MEMO")); 
       } 
       else
       {
            m_history = htmlText;
            setHistoryText(htmlText);
            m_addToNotesTextPane.setText("");    // reset field after persist
            m_isAdded = true;
            // m_history must be updated before this call, because saveHistoryText saves that
            // field.
            saveHistoryText();
       }
    }
    
 
    /**
    * This routine handles events for the "Help" button on this dialog.
    */
    void cmdHelp_actionPerformed(ActionEvent evArgs)
    {
    	ApplicationContext.JPegApplet.showHelp("timesheets/window_ts_notes.htm", evArgs);
    }
    
    /**
    * Handles activated links in the notes history. A link whose description
    * contains the high bandwidth marker forces the notes to be loaded; a link
    * with a URL is shown in the browser.
    */
    void txtNotesHistory_hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            String description = e.getDescription();
            // A link marked with ##HIGHBANDWIDTH## asks the storage manager to load the notes for
            // this panel. If the same link also has a URL, that URL is opened in the browser as
            // well.
            if (!description.equals("") && 
                (description.indexOf("##HIGHBANDWIDTH##") >= 0))
            {
                m_storageManager.forceLoadTimesheetNotes(this);
            }
            if (e.getURL() != null)
            {
                String url = e.getURL().toString();
                if (url.length() != 0)
                {
                    ApplicationContext.showDocumentInBrowser(url);
                }
            }
        }
    }
    
    

  private class AddAction extends AbstractAction
    {
     public void actionPerformed(ActionEvent e)
     {
        addNotes();
     }
    }
    
    private class OkAction extends AbstractAction
    {
     public void actionPerformed(ActionEvent e)
     {
        // Text that is only whitespace closes the dialog without asking.
        if (m_addToNotesTextPane.getText().trim().length() > 0)
        {
            int sel = JOptionPane.showConfirmDialog(null, 
                        JPegUtil.breakLines(ApplicationContext.getStringLiteral("MSG_NOTES_ADD_CONFIRM")), 
                            m_title, JOptionPane.YES_NO_OPTION);

            if  (sel == JOptionPane.YES_OPTION)
            {
                addNotes();
                // A refused add keeps its text in the pane, and the dialog stays open.
                if (m_addToNotesTextPane.getText().trim().length() > 0)
                    return;
            }
        }
        // The dialog closes on Yes, unless the add was refused, and on No; No discards the
        // pending text.
        dispose();
     }
    }
    
 private class MyHyperlinkListener implements HyperlinkListener
 {

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Only links in the history pane are handled.
        if (e.getSource() == m_notesHistoryTextPane)
        {
            txtNotesHistory_hyperlinkUpdate(e);
        }
    }
    
 }



public void resetDefaultButton() 
 {
    // Tab order: history, new notes, Help, Add, Close.
    getAppDialog().setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(new Component[] {m_notesHistoryTextPane, 
                                                            m_addToNotesTextPane, m_helpButton, m_addButton, m_okButton}));
    // Add is the dialog's default button.
    setDefaultButton(m_addButton);
 }
 
 private void initKeyboardNavigation()
 {
     // The three buttons form one row: Help is first, Add is in the middle and Close is last, with
     // arrow keys moving along the row as the named key sets give.
     m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_NEXT);
     m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_PREV);
     m_addButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
     m_addButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);
     m_okButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_NEXT);
     m_okButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_PREV);
 }
 
 private class MyWindowListener extends WindowAdapter
 {
     public void windowActivated(WindowEvent e)
     {
         if (e.getSource() == getAppDialog())
         {
             // Every activation, not just the first, puts the focus back in the new notes pane.
             m_addToNotesTextPane.requestFocus();
         }
     }
 }
 
}
