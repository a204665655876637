/*
 * Shows one document's details in a dialog: name, reference number, location, revision date,
 * version, author, status and an HTML description. Each call to showDocDetails first writes back
 * any edits made to the previously shown document through updateDocDetails. It then loads the
 * detail record from CRex when the summary object has changed, fills the fields and sets which
 * ones can be edited. Pressing Close saves the same way, notifies the registered DocumentListeners
 * and disposes the dialog. The date field keeps its last accepted text in m_savedRevisionDate, so
 * invalid input can be reverted when the field loses focus.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentStatusCode;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentSummary;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class DocDetailsPanel extends PMDialogPanel
{
	private static final long serialVersionUID = 8787441087887945807L;
	
	/**
	 * Detail record for m_currentSummary. When it is null nothing is loaded, and updateDocDetails
	 * saves nothing. It is cleared whenever a different summary object is shown, so that the
	 * record is fetched again.
	 */
	private DrDocumentDetail m_detail;
    /**
     * Summary last passed to showDocDetails. It is compared by reference, so an equal but distinct
     * object still causes the detail to be fetched again.
     */
    private DrDocumentSummary m_currentSummary;
    
    private JPanel      m_buttonsPanel     = new JPanel();
    private JButton         m_helpButton       = new JButton();
    private JButton         m_okButton         = new JButton();
    private JLabel          m_descriptionLabel = new JLabel();
    private JEditorPane     m_description      = new JEditorPane();
    private JTextField      m_name             = new JTextField (22);
    private JLabel          m_nameLabel        = new JLabel();
    private JTextField      m_referenceNumber  = new JTextField (9);
    private JLabel          m_referenceNumberLabel  = new JLabel();
    private JLabel          m_locationLabel    = new JLabel();
    private JTextField      m_location         = new JTextField (30);
    private JButton         m_launchButton     = new JButton();
    private JButton         m_dateButton       = new JButton();
    private JTextField      m_date             = new JTextField (15);
    private JLabel          m_dateLabel        = new JLabel();
    private JTextField      m_version          = new JTextField (16);
    private JLabel          m_versionLabel     = new JLabel();
    private JLabel          m_authorLabel      = new JLabel();
    private JTextField      m_author           = new JTextField (15);
    private JLabel          m_statusLabel      = new JLabel();
    /**
     * Item 0 is the "none" entry, so combo index i corresponds to element i-1 of
     * CDocumentStatusCodes.
     */
    private JComboBox<String>  m_status           = new JComboBox<String>();
    /**
     * Set from bDelivFlag and kept disabled; updateDocDetails never reads it back.
     */
    private JCheckBox       m_deliverable      = new JCheckBox();
    /**
     * Notified in registration order, only after Close has saved the edits.
     */
    private List<DocumentListener>    m_listeners        = new ArrayList<DocumentListener>();
    private JScrollPane 	m_scrollPane;
    /**
     * Last date text set through setRevisionDate; txtDate_focusLost restores it when the typed
     * date is invalid.
     */
    private String      m_savedRevisionDate = "";
    
    /**
     * Builds the components through the private constructor, then sets up the dialog with the
     * given parent, title and modality.
     */
    public DocDetailsPanel (final Component parent, final String title,
                            final boolean modal)
    {
        this();
        initDialog (parent, title, modal);
        setResizable (true);
    }
    
    private DocDetailsPanel()
    {
        initGUI();
    }
    
    public void addDocumentListener (final DocumentListener l)
    {
        m_listeners.add (l);
    }
    
    public void removeDocumentListener (final DocumentListener l)
    {
        m_listeners.remove (l);
    }
    
    /**
     * Called only from cmdOk_actionPerformed, after updateDocDetails, so listeners see the saved
     * state.
     */
    private void fireDocumentUpdated()
    {
        for (final DocumentListener listener : m_listeners)
            listener.documentUpdated();
    }
    
    /**
     * Places the label above the field, with an optional button to the right; passing null for b
     * leaves the east slot empty.
     */
    private JPanel makeFieldPanel (final JComponent l, final JComponent f, final JComponent b)
    {
        final JPanel panel = new JPanel (new BorderLayout (2, 2));
        panel.add (f, BorderLayout.CENTER);
        panel.add (l, BorderLayout.NORTH);
        if (b != null)
            panel.add (b, BorderLayout.EAST);
        return panel;
    }
    
    /**
     * initPanel runs first so that label texts and icons are in place before the preferred sizes
     * below are measured.
     */
    private void initGUI()
    {
        initPanel();
        setLayout (new BorderLayout());
        setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));
        initButtonsPanel();
        final JPanel mainPanel = new JPanel (new BorderLayout (10, 10));
        add (mainPanel, BorderLayout.CENTER);
        m_scrollPane = new JScrollPane (m_description);
        m_scrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        m_scrollPane.setOpaque (true);
        
        // Four rows: name with reference number, location with Launch, version with author, and
        // date with status.
        final JPanel editsPanel = new JPanel (new GridLayout (4, 1, 0, 10));
        final JPanel p = new JPanel (new BorderLayout (10, 0));
        p.add (makeFieldPanel (m_nameLabel, m_name, null), BorderLayout.CENTER);
        p.add (makeFieldPanel (m_referenceNumberLabel, m_referenceNumber, null), BorderLayout.EAST);
        editsPanel.add (p);
        editsPanel.add (makeFieldPanel (m_locationLabel, m_location, m_launchButton), BorderLayout.CENTER);
        final JPanel p2 = new JPanel (new BorderLayout (10, 0));
        p2.add (makeFieldPanel (m_versionLabel, m_version, null), BorderLayout.WEST);
        p2.add (makeFieldPanel (m_authorLabel, m_author, null), BorderLayout.CENTER);
        editsPanel.add (p2);
        final JPanel p3 = new JPanel (new BorderLayout (10, 0));
        p3.add (makeFieldPanel (m_dateLabel, m_date, m_dateButton), BorderLayout.CENTER);
        p3.add (makeFieldPanel (m_statusLabel, m_status, null), BorderLayout.EAST);
        editsPanel.add (p3);
        mainPanel.add (editsPanel, BorderLayout.NORTH);
        
        final JPanel p4 = new JPanel (new BorderLayout (0, 2));
        p4.add (m_descriptionLabel, BorderLayout.NORTH);
        p4.add (m_scrollPane, BorderLayout.CENTER);
        // Width follows the edit rows and height is four text-field heights. This must run after
        // editsPanel is filled, or its preferred width would be too small.
        m_scrollPane.setPreferredSize (new Dimension (editsPanel.getPreferredSize().width,
                                                      m_author.getPreferredSize().height * 4));
        mainPanel.add (p4, BorderLayout.CENTER);
        
        m_dateButton.setMargin (new Insets (2, 6, 2, 4));
        initListeners();
    }
    
    /**
     * A single action listener dispatches by event source; the help button gets its behaviour from
     * HelpHelper instead.
     */
    private void initListeners()
    {
        final MyHyperlinkListener mhl = new MyHyperlinkListener();
        m_description.addHyperlinkListener (mhl);
        final MyActionListener mal = new MyActionListener();
        m_okButton   .addActionListener (mal);
        m_launchButton.addActionListener (mal);
        m_dateButton .addActionListener (mal);
        new HelpHelper().setAsHelpButton (m_helpButton, "activities/window_doc_details.htm");
        final MyFocusListener mfl = new MyFocusListener();
        m_date       .addFocusListener (mfl);
        final ComponentFocusBorderListener lstnr = new ComponentFocusBorderListener();
        m_name            .addFocusListener (lstnr);
        m_referenceNumber .addFocusListener (lstnr);
        m_location        .addFocusListener (lstnr);
        m_version         .addFocusListener (lstnr);
        m_author          .addFocusListener (lstnr);
        m_date            .addFocusListener (lstnr);
        m_status          .addFocusListener (lstnr);
        // Unlike the shared listener above, the description's listener is constructed with the
        // scroll pane that wraps it.
        final ComponentFocusBorderListener l2 = new ComponentFocusBorderListener (m_scrollPane);
        m_description     .addFocusListener (l2);
        // Keeps the Launch button in step with the location text on every insert, removal or
        // attribute change.
        m_location.getDocument().addDocumentListener (new javax.swing.event.DocumentListener()
        {
            public void insertUpdate  (final DocumentEvent e) { maybeEnableLaunchButton(); }
            public void removeUpdate  (final DocumentEvent e) { maybeEnableLaunchButton(); }
            
            public void changedUpdate (final DocumentEvent e)
            {
                maybeEnableLaunchButton();
            }
        });
    }
    
    /**
     * Enabled only for non-blank text, so a location of "   " leaves Launch disabled.
     */
    private void maybeEnableLaunchButton()
    {
        m_launchButton.setEnabled (m_location.getText() != null  &&
                                             m_location.getText().trim().length() > 0);
    }
    
    private void initButtonsPanel()
    {
        m_buttonsPanel.setLayout (new FlowLayout (FlowLayout.RIGHT, 5, 5));
        add (m_buttonsPanel, BorderLayout.SOUTH);
        m_helpButton.setHorizontalAlignment (2);
        m_helpButton.setAlignmentY (0.5F);
        m_helpButton.setActionCommand ("jbutton");
        m_buttonsPanel.add (m_helpButton);
        m_helpButton.setBounds (26, 5, 104, 24);
        m_okButton.setHorizontalAlignment (2);
        m_okButton.setAlignmentY (0.5F);
        m_okButton.setActionCommand ("Close");
        m_buttonsPanel.add (m_okButton);
        m_okButton.setBounds (140, 5, 104, 24);
    }
    
    /**
     * Returns early when AppImages is null, leaving the labels without text, the status combo
     * empty and every field at the Swing default of editable.
     */
    private void initPanel()
    {
        if (ApplicationContext.AppImages == null)
        {
            return;
        }
        m_descriptionLabel.setLabelFor (m_description);
        m_nameLabel.setLabelFor (m_name);
        m_referenceNumberLabel.setLabelFor(m_referenceNumber);
        m_locationLabel.setLabelFor (m_location);
        m_dateLabel.setLabelFor (m_date);
        m_versionLabel.setLabelFor (m_version);
        m_authorLabel.setLabelFor (m_author);
        m_statusLabel.setLabelFor (m_status);
        if (ApplicationContext.CAppOptions.sAppType.equals ("atP3e"))
        	m_deliverable.setVisible (false);
        // Fills the combo with the "none" entry first and then the codes in list order.
        // updateDocDetails relies on this order for its index-1 mapping.
        m_status.removeAllItems();
        m_status.addItem (ApplicationContext.getStringLiteral ("CBO_DOC_STATUS_NONE"));
        for (final DrDocumentStatusCode cd : (ArrayList<DrDocumentStatusCode>) ApplicationContext.JPegApplet.CDocumentStatusCodes)
        	m_status.addItem (cd.sDocStatusCode);
        final ImageIcon launchIcon = ApplicationContext.AppImages.findIcon ("CLAPP");
        final ImageIcon closeIcon  = ApplicationContext.AppImages.findIcon ("CCLOSE");
        final ImageIcon helpIcon   = ApplicationContext.AppImages.findIcon ("CHELP");
        m_okButton   .setIcon (closeIcon);
        m_helpButton .setIcon (helpIcon);
        m_launchButton.setIcon (launchIcon);
        m_helpButton .setText (ApplicationContext.getStringLiteral ("CMD_HELP"));
        m_helpButton .setMnemonic (ApplicationContext.getCharLiteral ("CMD_HELP_MNEMONIC"));
        m_okButton   .setText (ApplicationContext.getStringLiteral ("CMD_CLOSE"));
        m_okButton   .setMnemonic (ApplicationContext.getCharLiteral ("CMD_CLOSE_MNEMONIC"));
        m_launchButton.setText (ApplicationContext.getStringLiteral ("CMD_LAUNCH"));
        m_launchButton.setMnemonic (ApplicationContext.getCharLiteral ("CMD_LAUNCH_MNEMONIC"));
        m_dateButton .setText ("...");
        m_dateButton .getAccessibleContext().setAccessibleName (ApplicationContext.getStringLiteral ("LBL_SET_REVISION_DATE"));
        m_descriptionLabel.setText (ApplicationContext.getStringLiteral ("LBL_DOC_DESC"));
        m_nameLabel       .setText (ApplicationContext.getStringLiteral ("LBL_DOC_TITLE"));
        m_referenceNumberLabel.setText (ApplicationContext.getStringLiteral ("LBL_DOC_REFNO"));
        m_referenceNumberLabel.getAccessibleContext().setAccessibleName (ApplicationContext.getStringLiteral ("AD_REF_NUM"));
        m_locationLabel   .setText (ApplicationContext.getStringLiteral ("LBL_DOC_LOC"));
        m_dateLabel       .setText (ApplicationContext.getStringLiteral ("LBL_DOC_REVDATE"));
        m_versionLabel    .setText (ApplicationContext.getStringLiteral ("LBL_DOC_VERSION"));
        m_authorLabel     .setText (ApplicationContext.getStringLiteral ("LBL_DOC_AUTHOR"));
        m_statusLabel     .setText (ApplicationContext.getStringLiteral ("LBL_DOC_STATUS"));
        m_deliverable     .setText (ApplicationContext.getStringLiteral ("CHK_DOC_DELIVERABLE"));
        // The description holds HTML, which JPegUtil produces or passes through in showDocDetails,
        // and its links reach MyHyperlinkListener.
        m_description     .setContentType ("text/html");
        m_name            .setEditable (false);
        m_referenceNumber .setEditable (false);
        m_location        .setEditable (false);
        m_launchButton    .setHorizontalAlignment (2);
        m_launchButton    .setActionCommand ("Cancel");
        m_dateButton      .setActionCommand ("...");
        // Stays disabled until setEditableStates(true) is called.
        m_dateButton      .setEnabled (false);
        m_date            .setEditable (false);
        m_version         .setEditable (false);
        m_author          .setEditable (false);
        m_deliverable     .setActionCommand ("Deliverable");
        m_deliverable     .setEnabled (false);
        m_description     .setEditable (false);
    }
    
    /**
     * Saves the previous document's edits first, while m_detail still refers to that document.
     * Resetting m_detail before this step would discard those edits.
     */
    public void showDocDetails (final DrDocumentSummary doc, final boolean bCanEdit)
    {
        updateDocDetails();
        // For the same summary object the cached m_detail is kept, so the fields show the values
        // updateDocDetails just stored in it instead of fetching them again.
        if (m_currentSummary != doc)
        {
            m_detail = null;
        }
        
        m_currentSummary = doc;
        m_launchButton.setEnabled (false);
        
        // Clears every field and makes them read-only. The fetch-failure path also ends here.
        if (doc == null)
        {
            m_name.setText ("");
            m_referenceNumber .setText ("");
            m_location.setText ("");
            this.setRevisionDate ("");
            m_version.setText ("");
            m_author.setText ("");
            m_description.setText ("<HTML><BODY> <P> </BODY></HTML>");
            m_deliverable.setSelected (false);
            m_detail = null;
            setEditableStates(false);
            return;
        }
        
        if (m_detail == null)
        {
            try
            {
            	m_detail = ApplicationContext.CRex.GetDocumentDetail(doc.iDocId);
            }
            catch (RexException e)
            {
            	ApplicationContext.HandleException(e);
            	// Recursing with null clears the fields and resets m_currentSummary to null.
            	// updateDocDetails returns at once there because m_detail is still null.
            	showDocDetails (null, false);
            	return;
            }
        }
        m_name.setText (doc.sDocName);
        m_referenceNumber .setText (doc.sDocShortName);
        m_location.setText (m_detail.sPublicLoc);
        if (m_detail.dtDocDate == null)
            setRevisionDate ("");
        else
        {
            // A null date shows as empty; otherwise it is shown in ERDate's string form.
            final ERDate d = new ERDate (m_detail.dtDocDate);
            setRevisionDate (d.toERString());
        }
        m_version.setText (m_detail.sVersionName);
        m_author.setText (m_detail.sAuthorName);
        String sDocContent = m_detail.sDocContent;
        if (sDocContent == null)
            sDocContent = "";
        
        // Always make the text read-only regardless of CanEdit property.
        try
        {
            // HTML content goes through JPegUtil.insertStr with the edit and read memo colours.
            // Plain text is wrapped by makeHTML in the read colour, and empty text gives a blank
            // body.
            if (JPegUtil.isHTML (sDocContent))
                m_description.setText (JPegUtil.insertStr (sDocContent,
                                                           ApplicationContext.sHTMLMemoColorEdit,
                                                           ApplicationContext.sHTMLMemoColorRead));
            else
            {
                String s = "<HTML><BODY> <P> </BODY></HTML>";
                if (!sDocContent.equals (""))
                    s = JPegUtil.makeHTML (sDocContent, ApplicationContext.sHTMLMemoColorRead);
                
                m_description.setText (s);
            }
            m_description.repaint();
        }
        catch (final Exception e)
        {
            // Any failure while rendering shows a localized error message on the read-colour
            // background; the stack trace is printed only in debug mode.
            m_description.setText ("<HTML><BODY BGCOLOR=" + ApplicationContext.sHTMLMemoColorRead + ">" +
                                   ApplicationContext.getStringLiteral ("MSG_DOC_ERR_HTML") + "</BODY></HTML>");
            m_description.repaint();
            if (ApplicationContext.bDebugApp)
                e.printStackTrace();
        }
        
        m_deliverable.setSelected (m_detail.bDelivFlag);
        
        // Enable the launch button only when there is a location to launch.
        if (m_detail.sPublicLoc != null && m_detail.sPublicLoc.trim().length() != 0)
            m_launchButton.setEnabled (true);
        // Finds the status code whose id matches the detail, then selects the combo item with the
        // same text. If the last code still does not match, nothing is selected. Example: for ids
        // 3, 5 and 7 with detail id 9, the step at i=2 sets -1. An empty list leaves the selection
        // unchanged.
        for (int i = 0; i < ApplicationContext.JPegApplet.CDocumentStatusCodes.size(); i++)
        {
            final DrDocumentStatusCode cd = (DrDocumentStatusCode) ApplicationContext.JPegApplet.CDocumentStatusCodes.get (i);
            if (cd.iDocStatusId == m_detail.iDocStatusId)
            {
                final String SSstatus = cd.sDocStatusCode;
                // Look for the status code within the combobox and select it.
                for (int j = 0; j < m_status.getItemCount(); j++)
                    if (m_status.getItemAt(j).equals (SSstatus))
                        m_status.setSelectedIndex (j);
                break;
            }
            else if (i == ApplicationContext.JPegApplet.CDocumentStatusCodes.size() - 1)
            {
                m_status.setSelectedIndex (-1);
            }
        }
        setEditableStates(bCanEdit);
    }
    
    /**
     * Name, reference number and description stay read-only whatever bCanEdit is.
     */
    private void setEditableStates(final boolean bCanEdit)
    {
        m_location.setEditable (bCanEdit);
        m_version.setEditable (bCanEdit);
        m_author.setEditable (bCanEdit);
        m_date.setEditable (bCanEdit);
        m_dateButton.setEnabled (bCanEdit);
        m_status.setEnabled (bCanEdit);
    }
    
    /**
     * Builds a snapshot from the fields and compares it with m_detail. Only on a difference does
     * it copy the fields into m_detail and send it to SetDocumentStatus in a one-element vector.
     */
    private void updateDocDetails()
    {
        if (m_detail == null)
            return;
        final DrDocumentDetail doc = new DrDocumentDetail();
        doc.sPublicLoc  = m_location.getText();
        doc.dtDocDate   = ERDate.makeDate (m_date.getText());
        doc.sVersionName = m_version.getText();
        doc.sAuthorName  = m_author.getText();
        // No selection (-1), the "none" entry (0) or an index past the list all map to -99.
        // Otherwise the list is offset by one; for example, combo index 2 uses list element 1.
        if ((m_status.getSelectedIndex() == -1) ||
            (m_status.getSelectedIndex() == 0) ||
            (m_status.getSelectedIndex() > ApplicationContext.JPegApplet.CDocumentStatusCodes.size()))
        {
            doc.iDocStatusId   = -99;
        }
        else
        {
            doc.iDocStatusId   = ((DrDocumentStatusCode) ApplicationContext.JPegApplet.CDocumentStatusCodes
            	.get (m_status.getSelectedIndex() - 1)).iDocStatusId;
        }
        // Unchanged fields skip the server call.
        if (!detailHasChanged (m_detail, doc))
            return;
        
        // Just update these fields of the document...
        m_detail.iDocId       = m_currentSummary.iDocId;
        m_detail.sPublicLoc   = m_location.getText();
        m_detail.dtDocDate    = ERDate.makeDate (m_date.getText());
        m_detail.sVersionName = m_version.getText();
        m_detail.sAuthorName  = m_author.getText();
        m_detail.iDocStatusId = doc.iDocStatusId;
        
        final Vector<DrDocumentDetail> v = new Vector<DrDocumentDetail>();
        v.addElement (m_detail);
        try
        {
            // On failure the exception is handled, but m_detail keeps the new values even though
            // the server call did not complete.
            ApplicationContext.CRex.SetDocumentStatus (v);
        }
        catch (final Exception e)
        {
        	ApplicationContext.HandleException (e);
        }
    }
    
    /**
     * Returns true at the first differing field. The null checks come before the equals calls, and
     * the date counts as changed when only one side is null or when both are set and unequal. The
     * status is compared by number.
     */
    private boolean detailHasChanged (final DrDocumentDetail doc1, final DrDocumentDetail doc2)
    {
        if (doc1.sPublicLoc == null  &&  doc2.sPublicLoc != null)
            return true;
        
        if (doc1.sAuthorName == null  &&  doc2.sPublicLoc != null)
            return true;
        
        if (doc1.sVersionName == null  &&  doc2.sVersionName != null)
            return true;
        
        if ((doc1.dtDocDate == null  &&  doc2.dtDocDate != null) ||
            (doc1.dtDocDate != null  &&  doc2.dtDocDate == null))
        {
            return true;
        }
        
        if (!doc1.sPublicLoc.equals (doc2.sPublicLoc))
            return true;
        
        if (!doc1.sAuthorName.equals (doc2.sAuthorName))
            return true;
        
        if (!doc1.sVersionName.equals (doc2.sVersionName))
            return true;
        
        if (doc1.dtDocDate != null && doc2.dtDocDate != null)
        {
            if (!doc1.dtDocDate.equals (doc2.dtDocDate))
                return true;
        }
        if (doc1.iDocStatusId != doc2.iDocStatusId)
            return true;
        
        return false;
    }
    
    /**
     * Matches the event source by identity against each button.
     */
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed (final ActionEvent e)
        {
            final Object source = e.getSource();
            
            if (source == m_okButton)
                cmdOk_actionPerformed();
            else if (source == m_launchButton)
                cmdLaunch_actionPerformed();
            else if (source == m_dateButton)
                cmdDate_actionPerformed();
            else if (source == m_helpButton)
                cmdHelp_actionPerformed (e);
        }
    }
    
    private void txtContents_hyperlinkUpdate (final HyperlinkEvent event)
    {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            String s = event.getURL().toString();
            if (s.length() == 0)
                return;
            
            if (!s.startsWith ("http://") && !s.startsWith ("https://"))
                s = "http://" + s;
            
            ApplicationContext.showDocumentInBrowser (s, "DOCWND");
        }
    }
    
    /**
     * Saves, then notifies, then disposes; this order means listeners run while the saved detail
     * is current.
     */
    private void cmdOk_actionPerformed()
    {
        updateDocDetails();
        fireDocumentUpdated();
        dispose();
    }
    
    /**
     * For a management type starting with "DM_iM" it shows a message instead of launching.
     * Otherwise it opens the trimmed location in the DOCWND window, and a blank location does
     * nothing.
     */
    private void cmdLaunch_actionPerformed()
    {
        if (m_detail.sDocMgmtType.startsWith ("DM_iM"))
        {
            ApplicationContext.showMessage (ApplicationContext.getStringLiteral ("MSG_DOC_ERR_IMANAGE_DOC"));
            return;
        }
        
        String s = m_location.getText().trim();
        if (s.length() == 0)
            return;
        
        ApplicationContext.showDocumentInBrowser (s, "DOCWND");
    }
    
    /**
     * Empty date text becomes a null starting value for the picker. A null result leaves the field
     * unchanged; otherwise the date goes to ERDate form, then to the formatted valid form, and is
     * stored.
     */
    private void cmdDate_actionPerformed()
    {
        Date dt = null;
        if (!m_date.getText().equals (""))
            dt = ERDate.makeDate (m_date.getText());
        dt = ApplicationContext.getNewDateTime (dt);
        
        final String sRevDate;
        if (dt != null)
        {
            sRevDate = ERDate.toERString (dt);
            setRevisionDate (ERDate.getFormattedValidDateString (sRevDate));
        }
    }
    
    /**
     * Only m_date is registered, but the source is still checked.
     */
    private class MyFocusListener extends FocusAdapter
    {
        @Override
		public void focusLost (final FocusEvent e)
        {
            final Object source = e.getSource();
            
            if (source == m_date)
                txtDate_focusLost();
        }
    }
    
    private void cmdHelp_actionPerformed (final ActionEvent e)
    {
        ApplicationContext.JPegApplet.showHelp ("activities/window_doc_details.htm", e);
    }
    
    private class MyHyperlinkListener implements HyperlinkListener
    {
        public void hyperlinkUpdate (final HyperlinkEvent event)
        {
            if (event.getSource() == m_description)
                txtContents_hyperlinkUpdate (event);
        }
    }
    
    /**
     * Invalid text shows a message, restores the last accepted date and takes focus back, so the
     * user cannot leave a bad date. Valid text is normalized and becomes the new saved value.
     */
    private void txtDate_focusLost()
    {
        final String sDate = m_date.getText();
        if (!ERDate.isValidDateString (sDate))
        {
            ApplicationContext.showMessage (ApplicationContext.getStringLiteral("MSG_DOC_INVALID_DATE"));
            setRevisionDate (m_savedRevisionDate);
            m_date.requestFocus();
        }
        else
        {
            final String dt = ERDate.getFormattedValidDateString (sDate);
            setRevisionDate (dt);
        }
    }
    
    /**
     * Every date change made by code goes through here, so m_savedRevisionDate always matches the
     * last accepted text.
     */
    private void setRevisionDate (final String dt)
    {
        m_savedRevisionDate = dt;
        m_date.setText (dt);
    }

    /**
     * Implemented by callers that need to know when the Close button has saved a document's edits.
     */
    public static interface DocumentListener extends EventListener
    {
        public void documentUpdated();
    }
}
