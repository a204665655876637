/*
 * Shows an activity's steps in a sortable table on the left of a horizontal split pane, with the
 * selected step's memo shown as HTML on the right. A nested reference object owns the one
 * ActivityDetailsStepsTableModel, which the table wraps in a NewSortableTableModel. setNewActivity
 * puts the new task summary into that model, fires row events and reinstalls renderers and editors
 * from the step column preferences. A selection listener maps the view row to a model row and
 * loads that step's memo into the pane. The reference object also listens for preference changes
 * and rebuilds columns or refreshes data when step columns or the date format change.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.NotEditOnAltTableUI;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.StepsTableCurrentSelectedStepTacker;
import com.pelsavia.jpeg2k.gui.TimesheetSelectionTracker;
import com.pelsavia.jpeg2k.gui.actions.TimesheetMenuManager;
import com.pelsavia.jpeg2k.gui.support.StepColumnInfo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ColumnInfo;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ActivityDetailsStepsTab extends ActivityDetailsBaseTab
{
   /**
    * initGUI assigns a new panel to this field, so getPanel returns the one that holds the split
    * pane, not this first instance.
    */
   private JPanel m_panel = new JPanel();
   private SortableTable     m_table;
   private JLabel m_headerLabel = new JLabel("");
   private JEditorPane       m_htmlPane = new JEditorPane();
   private JSplitPane       m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
   private JScrollPane scrollpane;
   /**
    * Width in pixels kept for the memo side: resetDividerLocation puts the divider this far from
    * the right edge, so a split pane 800 wide gets its divider at 600.
    */
   private int                 m_splitterOffset = 200;
   private JLabel            m_descriptionLabel = new JLabel(ApplicationContext.getStringLiteral("LBL_STEP_DESCR"));
   /**
    * Holds -1 until the selection listener records an index; setNewActivity reselects this row
    * when the next activity still has that many rows.
    */
   private int m_currentSelectedRow = -1;

   /**
    * Link and cursor state for the memo pane; the cursors are created on first use by the switch
    * methods.
    */
   protected boolean     m_isInLink = false;
   protected Cursor      m_defaultCursor = null;
   protected Cursor      m_handCursor = null;
   protected Cursor      m_waitCursor = null;
   
   /**
    * Created before the table exists; initGUI passes the table in through setTable before
    * registering this object as a preferences listener.
    */
   private ActivityDetailsStepsTableModelReference m_tableModelRef =
      new ActivityDetailsStepsTableModelReference(null);
    
   public ActivityDetailsStepsTab()
   {
      initGUI();      
   }


   /**
    * The column layout is reloaded and a structure change fired before the table is shown and its
    * columns reset, so the new user's column preferences take effect.
    */
   public void newUserLoggedIn()
   {
      m_tableModelRef.columnsAdded();
      scrollpane.setVisible(true);
      m_table.resetTableColumns();
   }


   /**
    * The table is hidden before its columns are cleared.
    */
   public void userLoggedOut()
   {
      scrollpane.setVisible(false);
      m_tableModelRef.columnsCleared();
   }

   /**
    * Returns true when no cell is being edited, otherwise whatever the editor answers to
    * stopCellEditing; false means the pending value was not accepted, and the caller should not
    * delete the activity yet.
    */
   public boolean canDeleteActivity()
   {
      /* Stop editing, so we can get rid of this activity */
      TableCellEditor tce = m_table.getCellEditor();

      return (tce == null) ? true : tce.stopCellEditing();
   }

   public JPanel getPanel()
   {
      return m_panel;
   }

   public JMenu getPopupMenu()
   {
      return TimesheetMenuManager.getInstance().getMenu("menu.steps.context");
   }
   
   /**
     * Return the i18n key for the tab's i18n display string.
     * 
     * @return The i18n key for the tab's i18n display string.
     */
   public int getTabTitleKey()
   {
      return StaticTypes.STR_LBL_TAB_STEPS;
   }


   /**
    * Choose a set of renderers based on the incoming column
    * format information.
    *
    * @param cols The included columns.
    * 
    * @return A list of renderers for the incoming columns.
    */
   private static List<TableCellRenderer> getRenderersFromColumnInfo(List<ColumnInfo<TimesheetDataSource.StepData>> cols)
   {
      List<TableCellRenderer> renderers = new ArrayList<TableCellRenderer>();
      for (ColumnInfo<TimesheetDataSource.StepData> column : cols)
         renderers.add(column.formatter().renderer());
         
      return renderers;
   }
 
   
   /**
    * Choose a set of editors based on the incoming columns.
    *
    * @param cols The included columns.
    * 
    * @return A list of editors for the incoming columns.
    */
   private static List<TableCellEditor> getEditorsFromColumnInfo(List<ColumnInfo<TimesheetDataSource.StepData>> cols)
   {
      List<TableCellEditor> editors = new ArrayList<TableCellEditor>();
      for (ColumnInfo<TimesheetDataSource.StepData> column : cols)
         editors.add(column.editor(column.getId()));
         
      return editors;
   }
 
   
   /**
    * Set a new TableModel with no changing code.
    *
    * @param taskSummary The new taskSummary for the model.
    */
   public void setTableModel(IDrTaskSummary taskSummary)
   {
      // The table's model is the sortable wrapper around the inner steps model; row counts are
      // read before and after the summary swap, so the wrapper can be told how many rows changed.
      int oldRowCount = ((NewSortableTableModel)m_table.getModel()).getRowCount();
      m_tableModelRef.createNewTableModel(taskSummary);
      int newRowCount = ((NewSortableTableModel)m_table.getModel()).getRowCount();
      
      // For example, going from 5 steps to 3 fires a deletion event on the wrapper; a full data
      // change is fired afterwards in every case so that all rows are redrawn.
      if (oldRowCount > newRowCount)
         ((NewSortableTableModel)m_table.getModel()).fireTableRowsDeleted(0, oldRowCount - (newRowCount + 1));
      
      if (newRowCount > oldRowCount)
         ((NewSortableTableModel)m_table.getModel()).fireTableRowsInserted(0, newRowCount - (oldRowCount + 1));
      
      ((NewSortableTableModel)m_table.getModel()).fireTableDataChanged();
   }

   
   /**
    * Set a new activity, telling the table model to set the new data.
    *
    * @param taskSummary The new taskSummary for the table.
    */
   public void setNewActivity(IDrTaskSummary taskSummary)
   {
      // Check if we were in the middle of an edit session when the new
      //  activity was selected.
      if (m_table.isEditing())
         m_table.getCellEditor().stopCellEditing();
      
      // Editing is stopped first, so a pending value is committed against the old activity before
      // the model changes its rows.
      setTableModel(taskSummary);
      
      // The icon resolver is bound to the inner model here; the one given at construction had a
      // null model.
      StepColumnInfo.StepsTableIconResolver iconResolver =
         new StepColumnInfo.StepsTableIconResolver(m_tableModelRef.getTableModel());
      
      // One renderer and one editor per included step column, in the same order as the columns,
      // rebuilt on each activity change.
      List<TableCellRenderer> renderers =
         getRenderersFromColumnInfo(ApplicationPreferences.
         getStepColumnInfo().getIncColumns());
         
      m_table.setRenderers(renderers, iconResolver);
      m_table.setEditors(getEditorsFromColumnInfo(ApplicationPreferences.
                                                  getStepColumnInfo().
                                                  getIncColumns()));
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      // The table takes focus only when it has rows; with none, focus goes to the scroll pane,
      // whose accessible name set below tells the user that there are no steps.
      int num_steps = m_table.getRowCount();
      m_table.setFocusable(num_steps > 0);
      scrollpane.setFocusable(num_steps <= 0);
      
      if (num_steps > 0)
      {
         // Keeps the earlier row if it is still in range, otherwise selects the first row; for
         // example, with row 4 last selected and a new activity with 3 steps, row 0 is selected.
         int selRow = getSelectedRow();
         if (m_table.getRowCount() > selRow && selRow >= 0)
            m_table.setRowSelectionInterval(selRow, selRow);
         else
            m_table.setRowSelectionInterval(0, 0);
      }
      else
      {
         // Task id -99 stands for a multiple activity selection
         if (taskSummary != null && taskSummary.getTaskId() != -99)
         {
            scrollpane.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral("AD_ADSTEP_NO_STEP_FOR_ACTIVITY",
               new Object [] { taskSummary.getTaskName() }));
         }
         else
            scrollpane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_ADSTEP_NO_STEP"));
      }
      
      // The header names the task for a single activity and uses a generic title otherwise.
      m_headerLabel.setText(createStepPanelTitleString(taskSummary));
      
   }
   
   public String getMemoAccessibleName(String memoName)
   {
      return ApplicationContext.getFormattedStringLiteral("ACCNAME_STEPS_MEMO", new Object[] { memoName } );
   }

   void setSelectedRow(int row) { m_currentSelectedRow = row; }
   
   int getSelectedRow() { return m_currentSelectedRow; }

   private void initGUI()
   {
      // Built with an icon resolver that has no model; setNewActivity replaces it with one bound
      // to the steps model.
      m_table = SortableTableFactory.getSortableTable(
         m_tableModelRef.getTableModel(),
         new StepColumnInfo.StepsTableIconResolver(null), ApplicationPreferences.STORED_TABLE_ID.TABID_ACTDET_STEPS);
         
      // Links the table to the reference object, which needs it when preferences change.
      m_tableModelRef.setTable(m_table);

      m_table.setSearchFormaterResolver(new StepsTableFormatResovler());
      
      // One confirmer instance listens on the table, its header, the labels, the memo pane and the
      // scroll pane.
      JTableConfirmer confirmer = new JTableConfirmer();

      JPanel htmlPanel = new JPanel();
      JPanel tablePanel = new JPanel();
      scrollpane = new JScrollPane(m_table);
      scrollpane.getViewport().setBackground(UIManager.getColor("Table.background"));
      scrollpane.addMouseListener(confirmer);
      
      JScrollPane descrScrollPane = new JScrollPane(m_htmlPane);
      // The memo is shown as read-only HTML, so links in it can be activated by the hyperlink
      // listener below.
      m_htmlPane.setContentType("text/html");
      m_htmlPane.setEditable(false);
      m_htmlPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_STEPS_MEMO_NO_STEP"));
      m_htmlPane.addMouseListener(confirmer);

      htmlPanel.setLayout(new BorderLayout());
      htmlPanel.add(m_descriptionLabel, BorderLayout.NORTH);
      htmlPanel.add(descrScrollPane, BorderLayout.CENTER);
      m_descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
      m_descriptionLabel.addMouseListener(confirmer);
      m_headerLabel.addMouseListener(confirmer);

      m_table.setPreferredScrollableViewportSize(new Dimension(3027, 1089));

      // Single selection lets the listener below work with a single selected row.
      m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setSurrendersFocusOnKeystroke(true);
      
      // Asks the table to end editing when it loses focus, so an edit is not left pending after
      // the user clicks elsewhere.
      m_table.putClientProperty("JTable.terminateEditOnFocusLost", new Boolean(true));
      m_table.addMouseListener(confirmer);
      m_table.getTableHeader().addMouseListener(confirmer);
      m_table.setShowGrid(false);
      
      m_table.getSelectionModel().addListSelectionListener(
         new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               // Events fired while the selection is still changing are ignored, so the memo is
               // loaded once per finished change.
               if (e.getValueIsAdjusting())
                  return;

               // Records the event's first index for setNewActivity to restore later.
               setSelectedRow(e.getFirstIndex());
               
               NewSortableTableModel sortableTableModel =
                  (NewSortableTableModel) m_table.getModel();
               ActivityDetailsStepsTableModel myTableModel = 
                  (ActivityDetailsStepsTableModel) sortableTableModel.getTableModel();
               
               // Both null values are set again on each selection change, so the wrapper shows 0
               // for missing Integer and Double values.
               sortableTableModel.setNullValueForClass(Integer.class, new Integer(0));
               sortableTableModel.setNullValueForClass(Double.class, new Double(0));
               
               // With no selected row, the memo, its label and its accessible name go back to
               // their no-step state.
               if (m_table.getSelectedRow() < 0)
               {
                  setMemoText("");
                  m_descriptionLabel.setText(ApplicationContext.getStringLiteral("LBL_STEP_DESCR"));
                  m_htmlPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACCNAME_STEPS_MEMO_NO_STEP"));
                  return;
               }
               // The view row is mapped to a model row, because sorting reorders the view but the
               // step list keeps model order.
               int realSelectedRow = sortableTableModel.modelIndex(m_table.getSelectedRow());

               // A step without a memo clears the memo text but leaves the label and the
               // accessible name unchanged.
               if (myTableModel.getStepDataAt(realSelectedRow).getMemo() == null)
               {
                  setMemoText("");
               }
               else
               {
                  // The memo text goes through JPegUtil.fixHtmlMemo before display; the label then
                  // shows the memo name, which replaces the default text set on the next line.
                  setMemoText(JPegUtil.fixHtmlMemo(myTableModel.getStepDataAt(realSelectedRow).getMemo().getMemoDesc()));
                  m_descriptionLabel.setText(ApplicationContext.getStringLiteral("LBL_STEP_DESCR"));
                  String memoName = myTableModel.getStepDataAt(realSelectedRow).getMemo().getMemoName();
                  m_descriptionLabel.setText(memoName);
                  m_htmlPane.getAccessibleContext().setAccessibleName(
                     getMemoAccessibleName(memoName));
               }
            }
         });
      
      m_table.setComponentPopupMenu(TimesheetMenuManager.getInstance().getMenu("menu.steps.context.from.table").getPopupMenu());

      m_table.setUI(new NotEditOnAltTableUI(m_table, 8));
      m_table.setUI(new NotEditOnAltTableUI(m_table, 2));

      StepsTableCurrentSelectedStepTacker.registerStepsUpdaterListener(m_table);

      scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

      m_headerLabel.setLabelFor(m_table);
                                 
      tablePanel.setLayout(new BorderLayout());
      tablePanel.add(scrollpane, BorderLayout.CENTER);
      tablePanel.add(m_headerLabel, BorderLayout.NORTH);
      
      m_splitPane.setRightComponent(htmlPanel);
      m_splitPane.setLeftComponent(tablePanel);
      m_splitPane.putClientProperty("resizeWeight", new Double(1.0));

      m_splitPane.setBorder(BorderFactory.createEmptyBorder());
      
      m_panel = new JPanel();
      m_panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      m_panel.setLayout(new BorderLayout());
      m_panel.add(m_splitPane, BorderLayout.CENTER);


      // Starting position only; the resize listener below moves the divider whenever the panel's
      // size changes.
      m_splitPane.setDividerLocation(500);

      // On each resize the divider is placed relative to the new width, so the memo side keeps its
      // width and the table takes the rest.
      m_panel.addComponentListener(new ComponentAdapter()
         {
         public void componentResized(ComponentEvent ce)
         {
            resetDividerLocation();
         }
         }       
      );
      
      // Activated links open in the external browser through ApplicationContext; null or empty
      // URLs are ignored.
      m_htmlPane.addHyperlinkListener(new HyperlinkListener() 
      {
         public void hyperlinkUpdate(HyperlinkEvent e) 
         {
             if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
             {
               if (e.getURL() != null)
               {
                  String url = e.getURL().toString();
                  if (url.length() != 0)
                     ApplicationContext.showDocumentInBrowser(url);
               }
            }
         }
      });
      
      m_htmlPane.setBackground(UIManager.getColor("Panel.background"));

      // Registered after setTable, so a preference change handled by the reference object finds a
      // table to update.
      ApplicationPreferences.addApplicationPreferencesListener(m_tableModelRef);
      
      ApplicationContext.JPegApplet.addSelectionChangedListener(TimesheetSelectionTracker.getSelectionListenerInstance());
      
      ComponentFocusBorderListener compFocusBorderListener = new ComponentFocusBorderListener(descrScrollPane);
      m_htmlPane.addFocusListener(compFocusBorderListener);
      scrollpane.addFocusListener(new ComponentFocusBorderListener());
      resetDividerLocation();
   }

   /**
    * Uses the inherited synchronized setter, then moves the caret to the start so the pane shows
    * the top of the new memo.
    */
   private void setMemoText(String text)
   {
      setHtmlPaneTextSynchronized(m_htmlPane, text);
      m_htmlPane.setCaretPosition(0);
   }


  /**
   * The width is rounded down to whole pixels; for example, 812.0 gives a divider at 612 with the
   * default offset.
   */
  private void resetDividerLocation()
   {
      int currentWidth = (int)Math.floor(m_splitPane.getSize().getWidth());
      m_splitPane.setDividerLocation(currentWidth - m_splitterOffset);
   }


   /**
    * Loads the URL into the memo pane; an IOException from the load is passed to the caller.
    */
   public void setPage(URL url) 
      throws IOException
   {
      m_htmlPane.setPage(url);
   }

   /**
    * Sends ACTIVATED, ENTERED and EXITED events to followLink, enterLink and exitLink, and logs
    * any other event type as a debug message.
    */
   class LinkListener implements HyperlinkListener, Serializable
   {
      private static final long serialVersionUID = 4458341576015539865L;

      /**
        * Handles a link event.
        *
        * @param event An event object.
        */
      public void hyperlinkUpdate(HyperlinkEvent event)
      {
         HyperlinkEvent.EventType type = event.getEventType();
         
         if (type == HyperlinkEvent.EventType.ACTIVATED)
            followLink(event.getURL());
         else if (type == HyperlinkEvent.EventType.ENTERED)
            enterLink();
         else if (type == HyperlinkEvent.EventType.EXITED)
            exitLink();
         else
            ApplicationContext.showDebugMessage("LinkListener.hyperlinkUpdate: Uknown Event Type: " + type);  
      }
   }
   
   
   /**
    * The flag is set before the cursor changes, so a later restoreCursor knows that the pointer is
    * still over a link.
    */
   protected void enterLink()
   {
      m_isInLink = true;
      switchCursorToHand();
   }
   
   protected void exitLink()
   {
      m_isInLink = false;
      restoreCursor();
   }
   
   protected void followLink(URL url)
   {
   }

   /**
    * The pane's own cursor is saved only when none has been saved yet, so later calls do not
    * overwrite it with the hand or wait cursor.
    */
   protected void switchCursorToHand()
   {
      if (m_defaultCursor == null)
         m_defaultCursor = m_htmlPane.getCursor();
      
      if (m_handCursor == null)
         m_handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
      
      m_htmlPane.setCursor(m_handCursor);
   }
      
   /**
    * After a wait cursor this returns to the hand while the pointer is over a link, otherwise to
    * the saved default cursor.
    */
   protected void restoreCursor()
   {
      if (m_isInLink)
         m_htmlPane.setCursor(m_handCursor);
      else
         m_htmlPane.setCursor(m_defaultCursor);
   }
   
   protected void switchCursorToWait()
   {
      if (m_defaultCursor == null)
         m_defaultCursor = m_htmlPane.getCursor();
      
      if (m_waitCursor == null)
         m_waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
      
      m_htmlPane.setCursor(m_waitCursor);
   }
   
   /**
    * A null summary and the multiple selection id both get the generic title; otherwise the title
    * includes the task name.
    */
   private String createStepPanelTitleString(IDrTaskSummary taskSummary)
   {
      if (taskSummary != null && taskSummary.getTaskId() != -99)
         return ApplicationContext.getFormattedStringLiteral("LBL_STEP_PANEL_TITLE",
                new Object [] { taskSummary.getTaskName() });
      else
         return ApplicationContext.getStringLiteral("2003");
   }

   /**
    * Looks up the search formatter by the table column index in the list of included step columns,
    * so that index has to follow the preference column order.
    */
   private class StepsTableFormatResovler
      implements SortableTable.SearchFormatResolver
   {
      public FindInSortableTableDialog.ValueFormatter formatterForColumn(int tbl_Column)
      {
         return ((ColumnInfo<TimesheetDataSource.StepData>)ApplicationPreferences.
                                       getStepColumnInfo().
                                       getIncColumns().
                                       get(tbl_Column)).formatter().searchFormatter();
      }
   }
   
   /**
    * Keeps one inner model for the tab's whole lifetime: createNewTableModel swaps the task
    * summary into it and does not build a new model, so the table and the icon resolvers keep
    * pointing at the same object.
    */
   private static class ActivityDetailsStepsTableModelReference
      implements ApplicationPreferencesListener
   {
      private AbstractTableModel m_tableModel;
      private SortableTable m_table;
      
      public ActivityDetailsStepsTableModelReference(SortableTable table)
      {
         m_table = table;
         m_tableModel = new ActivityDetailsStepsTableModel(null);
      }
      
      public void setTable(SortableTable table)
      {
         m_table = table;
      }

      /**
       * Returns early only if there is no model; the model is created in the constructor, so in
       * practice the changed property names decide what happens.
       */
      public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent event)
      {
         if (m_tableModel == null)
            return;
         
         // Pending edits are cancelled, not committed, because the column an editor belongs to may
         // no longer exist after the change.
         if (event.getChangedProperties().contains("STEPS_COLUMNS"))
         {
            if (m_table.isEditing())
               m_table.getCellEditor().cancelCellEditing();
            
            List<ColumnInfo<TimesheetDataSource.StepData>> incCols =
               ApplicationPreferences.getStepColumnInfo().getIncColumns();
            
            List<TableCellRenderer> renderers = getRenderersFromColumnInfo(incCols);
            
            m_table.invalidate();
            // The selection is read before the structure change, which rebuilds the columns, so
            // that it can be restored afterwards.
            int currentRow = m_table.getSelectedRow();
            int currentColumn = m_table.getSelectedColumn();
            
            ((ActivityDetailsStepsTableModel)m_tableModel).columnsChanged();
            
            m_table.setRenderers(renderers, new StepColumnInfo.StepsTableIconResolver(m_tableModel));
            m_table.setEditors(getEditorsFromColumnInfo(incCols));
            m_table.resetTableColumns();
            // The column index is limited to the last remaining column; for example, column 5
            // selected with 3 columns left selects column 2.
            m_table.changeSelection(currentRow,
               Math.min(currentColumn, ApplicationPreferences.getStepColumnInfo().getColumnCount() - 1), false, false);
            m_table.validate();
            m_table.repaint();
         }
         // A data change makes the cells show their dates again in the new format.
         if (event.getChangedProperties().contains("DATE_FORMAT"))
         {
            ((ActivityDetailsStepsTableModel)m_tableModel).dateFormatChanged();
         }
      }

      /**
       * Reloads the step column layout from preferences and fires a structure change;
       * columnsCleared below does the same.
       */
      public void columnsAdded()
      {
         ((ActivityDetailsStepsTableModel)m_tableModel).refreshColumnInfo();
         ((ActivityDetailsStepsTableModel)m_tableModel).columnsChanged();
      }
      
      public void columnsCleared()
      {
         ((ActivityDetailsStepsTableModel)m_tableModel).refreshColumnInfo();
         ((ActivityDetailsStepsTableModel)m_tableModel).columnsChanged();
      }
      
      /**
       * The row events here are fired on the inner model. For example, 5 rows to 3 fires deleted
       * 3..4 and updated 0..2, and 2 rows to 6 fires inserted 2..5 and updated 0..5.
       */
      public ActivityDetailsStepsTableModel createNewTableModel(
         IDrTaskSummary taskSummary)
      {
         int initRowCount = m_tableModel.getRowCount();
         ((ActivityDetailsStepsTableModel)m_tableModel).setTaskSummary(taskSummary);
         int newRowCount = m_tableModel.getRowCount();
         
         if (initRowCount > newRowCount)
            m_tableModel.fireTableRowsDeleted(newRowCount,initRowCount - 1);
         
         if (initRowCount < newRowCount)
            m_tableModel.fireTableRowsInserted(initRowCount,newRowCount - 1);

         // An empty new step list fires no update event.
         if (newRowCount > 0)
            m_tableModel.fireTableRowsUpdated(0, newRowCount - 1);

         return (ActivityDetailsStepsTableModel)m_tableModel; 
      }
      
      public TableModel getTableModel()
      {
         return m_tableModel;
      }
   }
}
