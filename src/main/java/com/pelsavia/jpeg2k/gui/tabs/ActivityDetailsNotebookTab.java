package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.support.NotebookTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ActivityDetailsNotebookTab shows the Activity Notebook memo info (top level) 
 * for one Activity. By default, the first notebook topic is selected.
 *
 */
public class ActivityDetailsNotebookTab extends ActivityDetailsBaseTab {

  private JPanel            m_panel = new JPanel();
  private NotebookTableModel m_model;                     // The table model holding the Activity Notebook memo info (top level).
  private SortableTable      m_table;                     // This is the control holds all the Activity Notebook info (top level).           

  private JEditorPane       m_editorPane;                // For Description (Memo) info, shown as HTML.
  private JLabel            m_memoLabel;                 // For showing the memo type or "Description" word
  private JLabel            m_label;                     // For showing "Notebook Topic" + task name
  private DrTaskSummary     m_taskSummary;               // The task which can be used to retrieve all the Activity Notebook infoes (top level).

  private JScrollPane       m_tableScrollPane;

  private JScrollPane       m_editorScrollPane;


  /**
   * Creates a new instance of this class
   */
  public ActivityDetailsNotebookTab() {
     // initListeners attaches to the table, editor and scroll panes, so initGUI must have created
     // them first.
     initGUI();
     initListeners();
  }                                             


  public void newUserLoggedIn() {
  } /* newUserLoggedIn() */


  public void userLoggedOut() {
  } /* userLoggedOut() */


  public boolean canDeleteActivity() {
          return true;
  }       /* canDeleteActivity() */

  /**
   * Initializes the GUI
   */
  private void initGUI() {
    // Initialize the main panel.
    m_panel.setLayout(new BorderLayout());
    m_panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    // Initialize the table and its label.
    m_model = new NotebookTableModel();
    m_label = new JLabel();
    m_table = SortableTableFactory.getSortableTable(m_model, m_model.getIconResolver());
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_table.setRowSelectionAllowed(true);
    m_table.setColumnSelectionAllowed(false);
    m_table.setShowGrid(false);
    m_tableScrollPane = new JScrollPane(m_table);

    // Initialize the memo editor pane and its label.
    m_editorPane = new JEditorPane();
    m_memoLabel = new JLabel();
    m_editorScrollPane = new JScrollPane(m_editorPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Create the description section.
    JPanel memo_panel = new JPanel(new BorderLayout(5, 5));
    memo_panel.add(m_memoLabel, BorderLayout.NORTH);
    memo_panel.add(m_editorScrollPane, BorderLayout.CENTER);

    // Create the topic section.
    JPanel topic_panel = new JPanel(new BorderLayout());
    topic_panel.add(m_label, BorderLayout.NORTH);
    topic_panel.add(m_tableScrollPane, BorderLayout.CENTER);

    // Combine the two sections into a split panel.
    JSplitPane split_panel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    split_panel.setLeftComponent(topic_panel);
    split_panel.setRightComponent(memo_panel);
    // The topic table on the left receives 55% of any extra width when the split is resized.
    split_panel.setResizeWeight(.55);
    split_panel.setBorder(BorderFactory.createEmptyBorder());

    m_panel.add(split_panel, BorderLayout.CENTER);

    initControls();
  }

  /**
   * Initializes the individual controls
   */
  private void initControls() {
    // Initialize the memo editor pane.
    m_editorPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    m_editorPane.setOpaque(true);
    m_editorPane.setEditable(false);
    // The content type must be set before any text, so that later text is parsed as HTML.
    m_editorPane.setContentType("text/html"); // initialize HTML mode.
    m_editorPane.setText(null);
    // The editor is read-only, so it uses the user's read-only cell colour.
    m_editorPane.setBackground(ApplicationPreferences.getUserColors().getReadOnlyCellColor());

    // Initialize the labels.
    m_memoLabel.setText(ApplicationContext.getStringLiteral("LBL_NB_DESCR"));
    m_memoLabel.setLabelFor(m_editorPane);
    m_label.setText(ApplicationContext.getStringLiteral("LBL_NB_TOPIC"));

    // Initialize the accessible names.
    m_table.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("LBL_NB_TOPIC"));
  }

  /**
   * Initializes all the listeners
   */
  private void initListeners() {
    JTableConfirmer table_confirmer = new JTableConfirmer();

    // Every selection change, including clearing it, reloads the memo pane through
    // handleTopicSelection.
    m_table.getSelectionModel().addListSelectionListener(new MySelectionListener());
    m_table.addMouseListener(table_confirmer);
    m_table.getTableHeader().addMouseListener(table_confirmer);

    // Add the listeners of the memo editor pane.
    m_editorPane.addHyperlinkListener(new MyHyperlinkListener());
    m_editorPane.addMouseListener(table_confirmer);
    m_editorPane.addFocusListener(new ComponentFocusBorderListener(m_editorScrollPane));

    m_tableScrollPane.addFocusListener(new ComponentFocusBorderListener());
    m_tableScrollPane.addMouseListener(table_confirmer);
    m_panel.addMouseListener(table_confirmer);
    m_memoLabel.addMouseListener(table_confirmer);
    m_label.addMouseListener(table_confirmer);
  }

  
  /**
   * Returns the UI component
   * 
   * @return The UI component.
   */
  public JPanel getPanel() {
    return m_panel;
  }

  /**
   * Returns the key of the tab title.
   * 
   * @return The title key.
   */
  public int getTabTitleKey() {
     return StaticTypes.STR_LBL_TAB_SPECS;
  }

  /**
   * Returns the popup menu for this activity panel, if one exists.
   * If one does not exist, then null is returned.
   *
   * @return The popup menu, null if one is not available.
   */
  public JMenu getPopupMenu() {
    return null;
  }

  /**
   * Sets or changes the selected activity to another activity.
   * 
   * @param topic  The summary of the activity whose notebook topics are shown.
   */
  public void setNewActivity( IDrTaskSummary topic ) {
    // A null activity or a task id of -99 is handled the same way: the model is cleared and no row
    // is selected.
    if (topic != null && topic.getTaskId() != -99) {
      // Hold the selected task.
      m_taskSummary = new DrTaskSummary(topic);

      // Set the task info so we can get all the activity's top level Notebook info.
      m_model.setTaskSummary(m_taskSummary);

      // If data exists, select the first one by default.
      if (m_model.getRowCount() > 0)
        m_table.getSelectionModel().setSelectionInterval(0, 0);
    }
    else {
      m_taskSummary = null;
      m_model.setTaskSummary(null);
    }

    // and set the accessible names.
    setAccessibleNames();                                                              
  } /* setNewActivity() */


  /**
   * Sets several accessible names in this tab to reflect a new activity.
   */
  private void setAccessibleNames() {
    // Initialize so that focus will be made on the table.
    int row_count = m_table.getRowCount();
    // Only one of the table and its scroll pane is focusable. An empty table passes focus to the
    // scroll pane, which carries the empty-state accessible name.
    m_table.setFocusable(row_count > 0);
    m_tableScrollPane.setFocusable(row_count <= 0);

    if (m_taskSummary == null) {
          m_label.setText(ApplicationContext.getStringLiteral("LBL_NB_TOPIC"));
          m_label.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("LBL_NB_TOPIC"));
      m_tableScrollPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_ADN_NO_NOTEBOOKS"));
      return;
    }
    
    // Set the default accessible name.
    String name = m_taskSummary.getTaskName();
    // With rows, the scroll pane's accessible name is left as it was.
    if (row_count <= 0)
      m_tableScrollPane.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral("AD_ADN_NO_NOTEBOOKS_FOR_ACTIVITY", new Object[] {name}));
    m_label.setText(ApplicationContext.getFormattedStringLiteral("AD_ADN_NOTEBOOKS", new Object []{name}));
    m_label.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral("AD_ADN_NOTEBOOKS", new Object []{name}));
  }


  /**
   * Respond to a selection event.
   */
  private void handleTopicSelection() {
    int view_row = m_table.getSelectedRow();

    // When no data is selected.
    if (view_row == -1 || m_table.getRowCount() == 0) {      
      // Make the description blank.
      m_memoLabel.setText(ApplicationContext.getStringLiteral("LBL_NB_DESCR"));
      setHtmlPaneTextSynchronized(m_editorPane, null);
      m_editorPane.repaint();
        return;
    }              

    // Get the data of the selected row.         
    int model_row = m_table.getModelRow(view_row);
    // Assumes getTopics holds DrTaskMemo entries in model-row order.
    DrTaskMemo topic = (DrTaskMemo) m_model.getTopics().get(model_row);

    // Show description.
    m_memoLabel.setText(topic.getMemoType());
    // Any exception while parsing or setting the memo shows an inline error page instead of
    // escaping the selection listener.
    try {
       if( JPegUtil.isHTML(topic.getMemoDesc()) ) {
               // switch on HTML colors and whole context
               setHtmlPaneTextSynchronized(m_editorPane, JPegUtil.parseHTMLStr(topic.getMemoDesc()));
       }
       else {
               // plain text is wrapped into HTML
               String s = "<HTML><BODY> <P> </BODY></HTML>";
               if( topic.getMemoDesc() != null ) {
                 s = JPegUtil.makeHTML(topic.getMemoDesc(), ApplicationContext.sHTMLMemoColorRead);
               }
               m_editorPane.setText(s);
       }

       m_editorPane.repaint();

    }
    catch (Exception e) {
        m_editorPane.setText("<HTML><BODY BGCOLOR=" + ApplicationContext.sHTMLMemoColorRead + ">" +
                               "Error: Unable to load this HTML page. " +
                               "</BODY></HTML>");
        m_editorPane.repaint();
        // The stack trace is printed only in debug mode.
        if (ApplicationContext.bDebugApp)
          e.printStackTrace();
    }
  }

  /**
   * Respond to the high bandwidth link.  The cached data is refreshed and the
   * notebook information is reloaded with high bandwidth switched on.
   **/
  private void forceLoadDetails() {
    // highBandwidth is a shared static. It is forced on for this reload and restored in finally,
    // even if the refresh throws.
    boolean saveHighBandwidth = ApplicationContext.highBandwidth;

    try {
      ApplicationContext.highBandwidth = true;

      // Request that all caching objects are refreshed.
      synchronized (ApplicationContext.CRex) {
        ApplicationContext.CRex.refresh();
      } /* synchronized CRex */

      // Read before refreshData, which may change the number of rows.
      int selected_row = m_table.getSelectedRow();

      // Go back out and refresh data.
      m_model.refreshData();

      // Try to select the row they were on when they asked for more info.  If that
      // row is no longer legitimate, punt and select the first row.
      if ((selected_row == -1) || (selected_row >= m_model.getRowCount())) {
        selected_row = 0;
      }

      // Select the row.
      if (m_model.getRowCount() > 0) {
        m_table.getSelectionModel().setSelectionInterval(selected_row, selected_row);
      }

    } /* try */
    finally {
      ApplicationContext.highBandwidth = saveHighBandwidth;
    } /* finally */

  } /* forceLoadDetails() */


  /**
   * This is the ListSelectionListener object that is responsible for
   * responding to selection events on the Activity Notebook memo table.  Whenever
   * an entry in the table is selected, then we need to update the 'Memo'
   * controls.
   **/
  private class MySelectionListener implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      handleTopicSelection();
    } /* valueChanged() */

  } /* MySelectionListener */


  /**
   * MyHyperlinkListener is an inner class that listens for all the links.
   */
  private class MyHyperlinkListener implements HyperlinkListener {
    /**
     * The event handler which is called when one of the links is clicked.
     *
     * @param   event   The HyperlinkEvent event.
     */
    public void hyperlinkUpdate(HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

        String desc = event.getDescription();
        // A description containing the marker triggers a reload. This check comes before the URL
        // check, so one link can both reload and open a page.
        if ((desc != null) && (desc.length() > 0) && (desc.indexOf("##HIGHBANDWIDTH##") >= 0)) {
          forceLoadDetails();
        }

        // Only links whose URL is non-null and non-empty are opened in the browser.
        if (event.getURL() != null) {
          String url = event.getURL().toString();
          if (url.length() == 0)
            return;
          ApplicationContext.showDocumentInBrowser(url);
        }
      }
    }
  }
}
