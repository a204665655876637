package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.event.MemoEvent;
import com.pelsavia.jpeg2k.event.MemoListener;
import com.pelsavia.jpeg2k.gui.support.MemoDataSource;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * MemoPanel - component for displaying/editing memos
 */
public final class MemoPanel extends PMDialogPanel
{
  /**
   * Text last put into the pane, compared in saveMemo so that an unchanged memo is not saved.
   */
  private String m_lastText = "";  // need to remember last memo

  private boolean m_readOnly;
  private boolean m_saveRefused;
  private String m_readOnlyColor = ApplicationContext.sHTMLMemoColorRead;
  private String m_editColor = ApplicationContext.sHTMLMemoColorEdit;

  private JButton m_okButton = new JButton();
  private JButton m_cancelButton = new JButton();

  private JScrollPane m_scrollPane = new JScrollPane();
  private JEditorPane m_editorPane = new JEditorPane();  // HTML
  private JTextPane m_textPane = new JTextPane();  // plain text

  private List<MemoListener> m_listeners = new ArrayList<MemoListener>();

  private MemoDataSource m_dataSource;

  ApplicationPreferences.STORED_WINDOW_ID m_winId ;
  /**
   * Constructor
   * @param parent Component parent
   * @param desc MemoDataSource
   * @param title String
   * @param modal boolean
   */
  public MemoPanel(Component parent, MemoDataSource desc, String title, boolean modal, ApplicationPreferences.STORED_WINDOW_ID wndId)
  {
    // setup panel
    this(wndId); 
    
    m_dataSource = desc;
    // Only feedback sources can be saved, so others get just the OK button, which only closes.
    if (!m_dataSource.isFeedback())   // cancel button not displayed
      m_cancelButton.setVisible(false);

    // setup accessible text
    m_editorPane.getAccessibleContext().setAccessibleName(title);

    // init dialog
    initDialog(parent, title, modal);
    setDefaultButton(m_okButton);
  }

  /**
   * Builds the layout. The public constructor chains here and then sets the data source.
   */
  private MemoPanel(ApplicationPreferences.STORED_WINDOW_ID wndId)
  {
      
    m_winId = wndId ;
    
    // setup layout for panel
    setLayout(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
    flowPanel.add(m_okButton);
    flowPanel.add(m_cancelButton);
    m_okButton.setHorizontalAlignment(SwingConstants.LEFT);
    m_cancelButton.setHorizontalAlignment(SwingConstants.LEFT);
    add(flowPanel, BorderLayout.SOUTH);

    // set scroll bar to be always visible
    m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    m_scrollPane.setOpaque(true);
    add(m_scrollPane, BorderLayout.CENTER);

    // editable editor pane for HTML/plain text content
    m_scrollPane.setViewportView( m_editorPane );

    // determine preferred size of editor pane based on font chars
    FontMetrics fm = m_editorPane.getFontMetrics( m_editorPane.getFont() );
    // Sizes the editor to about 30 'W' widths by 15 lines; for example, an 8 px 'W' and 16 px line
    // height give 240 x 240.
    int width = fm.charWidth('W') * 30;
    int height = fm.getHeight() * 15;
    m_editorPane.setPreferredSize(new Dimension(width, height));

    initPanel();

    initListeners();

    // set dialog size - same as preferred
    setSize(getPreferredSize());
  }

  public ApplicationPreferences.STORED_WINDOW_ID getWindowId()
  {
      return m_winId;
  }


  /**
   * Refresh data - from data source
   */
  public void refreshData()
  {
    DrTaskMemo memoRec = m_dataSource.getMemo();
    // set the memo text
    String memoDesc = "";
    // A missing record or a null description both show an empty memo.
    if (memoRec != null && (memoDesc= memoRec.getMemoDesc())==null)
    {
      // no memo to display
      memoDesc = "";
    }
    setMemoText ( memoDesc );
  }

  /**
   * Initialize listeners
   */
  private void initListeners()
  {
    // button listener
    MyActionListener l = new MyActionListener();
    m_okButton.addActionListener( l );
    m_cancelButton.addActionListener( l );

    // hyperlink listener
    MyHyperlinkListener linkListener = new MyHyperlinkListener();
    m_editorPane.addHyperlinkListener( linkListener );

    // editor pane change border focus
    ComponentFocusBorderListener raised = new ComponentFocusBorderListener( m_scrollPane );
    m_editorPane.addFocusListener( raised );
  }

  /**
   * Initialize the Panel
   */
  private void initPanel()
  {
    // Without images, the buttons get no text, icons or mnemonics.
    if (ApplicationContext.AppImages == null)
      return;

    // ok button
    m_okButton.setText( ApplicationContext.getStringLiteral( "CMD_OK" ));
    Image okImg = ApplicationContext.AppImages.Find( "COKDONE" );
    m_okButton.setIcon( new ImageIcon(okImg) );
    m_okButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC"));

    // cancel button
    m_cancelButton.setText( ApplicationContext.getStringLiteral( "CMD_CANCEL" ));
    m_cancelButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));
    Image cancelImg = ApplicationContext.AppImages.Find( "CCANCEL" );
    m_cancelButton.setIcon( new ImageIcon(cancelImg) );

    m_editorPane.setBackground( ApplicationPreferences.getUserColors().getReadOnlyCellColor() );
  }

  /**
   * Swaps the viewport between the read-only HTML editor pane and the editable plain-text pane.
   * Call this before setMemoText, which picks its pane from m_readOnly.
   */
  public void setReadOnly( boolean b )
  {
    m_readOnly = b;
    if ( b )
    {
      m_scrollPane.getViewport().remove(m_textPane);
      m_scrollPane.getViewport().add(m_editorPane);
      m_scrollPane.validate();

      m_editorPane.setEditable(false);
      m_editorPane.setBackground( ApplicationPreferences.getUserColors().getReadOnlyCellColor() );
    }
    else
    {
      m_scrollPane.getViewport().remove(m_editorPane);
      m_scrollPane.getViewport().add(m_textPane);
      m_scrollPane.validate();

      m_textPane.setEditable(true);
      m_textPane.setBackground( UIManager.getColor("text") );
    }
  }

  /**
   * Set the memo text
   * @param memoTxt
   */
  public void setMemoText(String memoTxt)
  {
    if ( m_readOnly )
    {
      try
      {
        if ( JPegUtil.isHTML( memoTxt ))
        {
          m_editorPane.setContentType("text/html");
          // HTML memos are shown with the read-only colour in place of the edit colour.
          String newMemoTxt = JPegUtil.insertStr( memoTxt, m_editColor, m_readOnlyColor );
          m_editorPane.setText( newMemoTxt );
        }
        else
        {
          m_editorPane.setContentType("text/plain");
          if ( memoTxt == null )
            memoTxt = "";
          m_editorPane.setText( memoTxt );
        }
        m_editorPane.repaint();
      }
      catch(Exception ex)
      {
        // Any failure while loading shows a localized error page on the read-only background, and
        // the detail goes only to the debug output.
        m_editorPane.setContentType("text/html");
        String errorMsg = "<HTML><BODY BGCOLOR=" + m_readOnlyColor + ">" +
                ApplicationContext.getStringLiteral("TXT_MEMO_ERROR") +
                "</BODY></HTML>";
        m_editorPane.setText(errorMsg);
        m_editorPane.repaint();
        ApplicationContext.showDebugMessage( ex.getMessage() );
      }
    }
    else
    {
      if ( memoTxt == null )
        memoTxt = "";
      m_textPane.setText( memoTxt );
    }
    m_lastText = memoTxt;
  }

  /**
   * Save memo, if changed
   */
  private void saveMemo()
  {
    m_saveRefused = false;

    if ( m_readOnly == false )
    {
      String val = m_textPane.getText();
      // Memos longer than 20480 characters are refused with a message, and nothing is saved.
      if ( val.length() > 20480 )
      {
        ApplicationContext.showMessage( ApplicationContext.getStringLiteral("MSG_CANNOT_SAVE_MEMO") );
        m_saveRefused = true;
        return;
      }

      // Compares the pane text before insertNewLine changes it, so the comparison is against the
      // raw text set by setMemoText.
      if ( m_lastText == null || !m_lastText.equals(val) )
      {
        // option for embedded newlines in memo
        val = JPegUtil.insertNewLine( val );

        // save memo to data source
        m_dataSource.saveMemo(val);

        // fire event to notify
        fireMemoUpdated(val);
      }
    }
  }

  // hyperlink clicked event handler
  void hyperlinkClicked(HyperlinkEvent e)
  {
    // Only clicks are handled; hover enter and exit events are ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      // reload memo for high bandwidth links
      if ( e.getDescription().length() > 0 &&
           e.getDescription().indexOf("##HIGHBANDWIDTH##") >= 0 )
      {
        // A "##HIGHBANDWIDTH##" link reloads the memo. If the link also carries a URL, it is
        // opened as well.
        reloadMemo();
      }

      // launch document in browser
      // only show document if url exists
      if ( e.getURL() != null )
      {
        String urlValue = e.getURL().toString();
        if ( urlValue.length() != 0 )
          ApplicationContext.showDocumentInBrowser( urlValue );
      }
    }
  }

  // reload memo contents from the data source
  public void reloadMemo()
  {
    // Hidden while the source refreshes and the text is reset, then shown again.
    setVisible( false );
    m_dataSource.refresh();
    refreshData();
    setVisible( true );
  }
  
  /**
   * addMemoListener
   * @param l MemoListener
   */
  public void addMemoListener( MemoListener l )
  {
    // Adding the same listener twice has no effect.
    if ( m_listeners.contains(l) == false )
    {
      m_listeners.add(l);
    }
  }

  /**
   * removeMemoListener
   * @param l MemoListener
   */
  public void removeMemoListener( MemoListener l )
  {
    m_listeners.remove( l );
  }

  /**
   * fireMemoUpdated
   */
  private void fireMemoUpdated(String memoText)
  {
    // One event object is shared by all listeners, which are called in the order they were added.
    MemoEvent evt = new MemoEvent(this, memoText);
    Iterator iterator = m_listeners.iterator();
    while ( iterator.hasNext() )
    {
      MemoListener l = (MemoListener) iterator.next();
      l.memoUpdated(evt);
    }
  }

  /**
   * Listen for action events from buttons
   */
  private class MyActionListener implements ActionListener
  {
    /**
     * action performed processor
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
      // ok button press
      if ( e.getSource() == m_okButton && m_dataSource.isFeedback() )
      {
        saveMemo();  // update contents
        if ( m_saveRefused )
          return;  // keep the dialog open so the text is not lost
      }
      // if we get to here then either ok or cancel was clicked
      // close the window
      setVisible(false);
    }
  }

  private class MyHyperlinkListener implements HyperlinkListener
  {
    /**
     * hyperlinkUpdate
     * @param e HyperlinkEvent
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
      // Only the HTML editor pane has this listener; the plain-text pane gets no link handling.
      if (e.getSource() == m_editorPane)
      {
        hyperlinkClicked(e);
      }
    }
  }

}
