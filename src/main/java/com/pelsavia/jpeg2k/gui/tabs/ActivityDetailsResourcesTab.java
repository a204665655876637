/*
 * Builds and drives the resources panel of an activity details view: a sortable table of the
 * resources assigned to the selected activity on the left and, on the right, unit fields for the
 * selected row plus a mark-complete check box. setNewActivity loads the model and selects a row, a
 * row selection builds m_selectedResource, and loadTaskRsrcDetails fills the fields and decides
 * which of them accept input. Edits reach storage through saveTaskRsrcDetails, which runs when an
 * input field loses the focus, when the selection moves and before the activity changes. It parses
 * the field text, compares it with the m_saved* baselines, writes only on a difference and then
 * reloads everything through refreshTableData. The check box action stores the assignment status
 * on its own path, and preference changes reformat the fields or reload the rows.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.NotEditOnAltTableUI;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.RsrcDetailsPanel;
import com.pelsavia.jpeg2k.gui.support.ResourceTabTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.InvalidValueException;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for application preference changes so that the time unit format and the
 * completed-resource filter take effect in this tab without reselecting the activity.
 */
public class ActivityDetailsResourcesTab extends ActivityDetailsBaseTab
    implements ApplicationPreferencesListener
{
   /**
    * Width in columns given to each of the five text fields on the right-hand side.
    */
   private static final int COLUMNS = 10;

   private JPanel m_panel;
   private SortableTable m_table;
   private JScrollPane m_scrollPane;

   private JLabel    m_label;
   private JLabel    m_nameLabel;
   private JLabel    m_dummyLabel;
   private JLabel    m_budgetedUnitsLabel;
   private JLabel    m_priorActualUnitsLabel;
   private JLabel    m_remainingUnitsLabel;
   private JLabel    m_newRemainingUnitsLabel;
   private JLabel    m_assignCompleteLabel;

   private JTextField m_resourceName;
   private JTextField m_budgetedUnits;
   private JTextField m_priorActualUnits;
   private JTextField m_remainingUnits;
   private JTextField m_newRemainingUnits;
   private JButton    m_detailsButton;

   /**
    * Activity whose resources are shown. It is null when setNewActivity got null, a -99 task id or
    * a milestone type; otherwise it is a new DrTaskSummary built from the argument.
    */
   private DrTaskSummary m_taskSummary;
   /**
    * Resource of the selected table row, rebuilt as a new DrRsrcSummary from the model row on each
    * selection and refresh; saveTaskRsrcDetails writes the pending values into it before storing.
    */
   private DrRsrcSummary m_selectedResource;

   private ResourceTabTableModel m_model;

   /**
    * Baselines recorded by loadTaskRsrcDetails (or reset by disableControls); saveTaskRsrcDetails
    * stores only when the parsed field values differ from them.
    */
   private double m_savedActualRegular;
   private double m_savedActualOvertime;
   private double m_savedRemainingUnits;

   /**
    * When set, focusLost returns without saving; saveValues clears it again in its finally block.
    */
   private boolean m_focusOverride;
   /**
    * Field text captured when the field gains the focus, put back into the field when its input
    * fails validation.
    */
   private String  m_savedRemainingUnitsText;
   private String  m_savedActualUnitsText;
   private MyFocusListener  m_focusListener;

   /**
    * Makes saveTaskRsrcDetails return false at once while setCurrentActivity hands the new
    * activity to the base class.
    */
   private boolean m_isSettingNewActivity = false;
   /**
    * Action behind the check box; it stores the assignment status right after each toggle instead
    * of waiting for a focus loss.
    */
   private AbstractAction m_assignCompleteAction = new AssignCompleteAction();
   private AccessibleCheckbox m_assignCompleteCheckBox;

   /**
    * The order matters: initGUI creates m_table, m_scrollPane and m_model, and initListeners then
    * registers on them, so calling initListeners first would hit null references.
    */
   public ActivityDetailsResourcesTab()
   {
      m_panel = new JPanel();

      m_table = null;
      m_scrollPane = null;
      m_label = new JLabel();
      m_nameLabel = new JLabel();

      m_dummyLabel = new JLabel();
      m_budgetedUnitsLabel = new JLabel();
      m_priorActualUnitsLabel = new JLabel();
      m_remainingUnitsLabel = new JLabel();
      m_newRemainingUnitsLabel = new JLabel();
      m_assignCompleteLabel = new JLabel();

      m_resourceName = new JTextField(COLUMNS);
      m_budgetedUnits = new JTextField(COLUMNS);
      m_priorActualUnits = new JTextField(COLUMNS);
      m_remainingUnits = new JTextField(COLUMNS);
      m_newRemainingUnits = new JTextField(COLUMNS);

      m_assignCompleteCheckBox = new AccessibleCheckbox(m_assignCompleteAction);

      m_detailsButton = new JButton();

      // Stays null until setNewActivity, so the model built in createLeftPanel starts without an
      // activity.
      m_taskSummary = null;
      // m_model    -- initialized in createLeftPanel()

      initGUI();

      initListeners();
   }

   /**
    * Login and logout need no work in this tab.
    */
   public void newUserLoggedIn()
      {}

   public void userLoggedOut()
      {}

   /**
    * Ensure any unsaved data in this tab is saved before deleting the task
    * @return 'true' if the entered data was saved properly, so no unsaved data remains
    */
   public boolean canDeleteActivity()
   {
      // While a cell is being edited, the answer is whether the editor accepts its value;
      // MySelectionListener uses the same test to decide whether a row change may go ahead.
      if (m_table.isEditing())
      {
         // Tell the JTable's cell editor to save any edited value
         return m_table.getCellEditor().stopCellEditing();
      }
      else
      {
         return true; // Nothing to save, so OK to delete the selected Task
      }
   }


   /**
    * Saves any pending input of the focused field before switching to the given activity.
    *
    * @param taskSummary the activity to show
    */
   public void setCurrentActivity(IDrTaskSummary taskSummary)
   {
      // Cleared first so the saves triggered below are not blocked inside saveTaskRsrcDetails.
      m_isSettingNewActivity = false; // true only while setCurrentActivity is sync'ing its data

      /* Stop any unsaved data edits for the previous Task from leaking over:
       * save data for the current task before switching.
       */
      Component focusOwner = FocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      // Only the two input fields carry input of their own; when the root pane holds the focus,
      // passing null makes saveValues validate both fields before saving.
      if ((focusOwner == m_newRemainingUnits) || (focusOwner == m_priorActualUnits))
         m_focusListener.saveValues(focusOwner, true);
      else if (focusOwner instanceof JRootPane)
         m_focusListener.saveValues(null, true);

      // Set for the duration of the base class call so any save it triggers returns without
      // storing; the old activity's input has just been saved above, with warnings on.
      m_isSettingNewActivity = true;
      super.setCurrentActivity(taskSummary);
      m_isSettingNewActivity = false;
   }

   /**
    * createLeftPanel must run before initControls, since initControls points m_label at m_table,
    * which only createLeftPanel creates.
    */
   private void initGUI()
   {
      m_panel.setLayout(new BorderLayout());
      m_panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

      createLeftPanel();
      initControls();
      createRightPanel();

      m_resourceName.setHorizontalAlignment(SwingConstants.LEFT);

      m_budgetedUnits.setHorizontalAlignment(SwingConstants.RIGHT);
      m_priorActualUnits.setHorizontalAlignment(SwingConstants.RIGHT);
      m_remainingUnits.setHorizontalAlignment(SwingConstants.RIGHT);
      m_newRemainingUnits.setHorizontalAlignment(SwingConstants.RIGHT);
   }

   /**
    * One JTableConfirmer is shared as mouse listener by the table, its header, the fields, the
    * Details button, the check box, the scroll pane and the outer panel.
    */
   private void initListeners()
   {
      JTableConfirmer jTableConfirmer = new JTableConfirmer();

      m_table.getSelectionModel().addListSelectionListener(new MySelectionListener());
      m_table.addMouseListener(jTableConfirmer);
      m_table.getTableHeader().addMouseListener(jTableConfirmer);

      // Only the two fields that can accept input get MyFocusListener, which remembers their text
      // on focus gain and saves on focus loss.
      m_focusListener = new MyFocusListener();
      m_priorActualUnits.addFocusListener(m_focusListener);
      m_priorActualUnits.addMouseListener(jTableConfirmer);
      m_newRemainingUnits.addFocusListener(m_focusListener);
      m_newRemainingUnits.addMouseListener(jTableConfirmer);

      m_detailsButton.addActionListener(new MyActionListener());
      m_detailsButton.addMouseListener(jTableConfirmer);

      m_assignCompleteCheckBox.addMouseListener(jTableConfirmer);

      // Every field and the scroll pane also get the focus border listener.
      ComponentFocusBorderListener listener = new ComponentFocusBorderListener();
      m_resourceName.addFocusListener(listener);
      m_resourceName.addMouseListener(jTableConfirmer);
      m_budgetedUnits.addFocusListener(listener);
      m_budgetedUnits.addMouseListener(jTableConfirmer);
      m_priorActualUnits.addFocusListener(listener);
      m_priorActualUnits.addMouseListener(jTableConfirmer);
      m_remainingUnits.addFocusListener(listener);
      m_remainingUnits.addMouseListener(jTableConfirmer);
      m_newRemainingUnits.addFocusListener(listener);
      m_newRemainingUnits.addMouseListener(jTableConfirmer);
      m_scrollPane.addFocusListener(listener);
      m_scrollPane.addMouseListener(jTableConfirmer);    // All mouseClicks on the Resource Table Panel should deactivate editors.
      m_panel.addMouseListener(jTableConfirmer);

      // Both the model and this tab listen for preference changes; the tab reformats fields and
      // reloads rows in applicationPreferencesChanged.
      ApplicationPreferences.addApplicationPreferencesListener(m_model);
      ApplicationPreferences.addApplicationPreferencesListener(this);
   }

   private void createLeftPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());

      // m_taskSummary is still null here, so the model begins with no rows.
      m_model = new ResourceTabTableModel(m_taskSummary);

      // The table wraps m_model and is tied to a stored table id; because it sorts, its row
      // indexes are view rows and pass through getModelRow or getViewRow to reach model rows.
      m_table = SortableTableFactory.getSortableTable(
                  m_model,
                  m_model.getIconResolver(),
                  ApplicationPreferences.STORED_TABLE_ID.TABID_ACTDET_RSRC);

      // Single row selection matters to MySelectionListener, which reads only the lowest selected
      // index.
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setRowSelectionAllowed(true);
      m_table.setColumnSelectionAllowed(false);

      // With this set, a keystroke that starts editing moves the focus into the cell editor.
      m_table.setSurrendersFocusOnKeystroke(true);

      // stop editing when focus is lost
      m_table.putClientProperty("JTable.terminateEditOnFocusLost", new Boolean(true));

      // Use NotEditOnAltTableUI so that editing won't be fired when the ALT key is used in conjunction with another key
      m_table.setUI(new NotEditOnAltTableUI(m_table, InputEvent.ALT_MASK));

      // Consumes each click on the table and ends any cell edit that is in progress.
      m_table.addMouseListener(new JTableMouseClickEditConfirmer());
      m_table.setShowGrid(false);

      ((NewSortableTableModel)m_table.getModel()).setDefaultComparator(new ResourceAssignmentComparator());

      // The viewport takes the table background so the empty area below the rows matches the
      // table; the pane's accessible name is what is read when no activity is shown and the pane,
      // not the table, can hold the focus.
      m_scrollPane = new JScrollPane(m_table);
      m_scrollPane.getViewport().setBackground(UIManager.getColor("Table.background"));
      m_scrollPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_ADR_NO_RSRC"));
      panel.add(m_label, BorderLayout.NORTH);
      panel.add(m_scrollPane, BorderLayout.CENTER);
      m_panel.add(panel, BorderLayout.CENTER);
   }

   private void createRightPanel()
   {
      // Labels and fields sit in two side-by-side columns so that each label stays level with its
      // field.
      JPanel panel = new JPanel(new BorderLayout(5, 10));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));

      JPanel panel1 = new JPanel(new BorderLayout(0, 10)); //Labels
      JPanel panel2 = new JPanel(new BorderLayout(0, 10)); //Fields

      panel.add(panel1, BorderLayout.WEST);
      panel.add(panel2, BorderLayout.CENTER);
      panel.add(m_dummyLabel, BorderLayout.SOUTH);

      /* ============================================================ */

      JPanel labelPanel = new JPanel(new GridLayout(5, 1, 4, 4));
      // These five rows must keep the same order as the five rows of fieldPanel, since the two
      // grids line up only by position.
      labelPanel.add(m_budgetedUnitsLabel);
      labelPanel.add(m_priorActualUnitsLabel);
      labelPanel.add(m_remainingUnitsLabel);
      labelPanel.add(m_newRemainingUnitsLabel);
      labelPanel.add(m_assignCompleteLabel);

      panel1.add(m_nameLabel, BorderLayout.NORTH);
      panel1.add(labelPanel, BorderLayout.CENTER);

      /* ============================================================ */

      JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
         // The check box sits in its own panel so the focus border listener can draw its border
         // around that panel.
         checkBoxPanel.add(m_assignCompleteCheckBox);
         checkBoxPanel.setBorder(FocusBorder.EMPTY_BORDER);
      m_assignCompleteCheckBox.addFocusListener(new ComponentFocusBorderListener(checkBoxPanel));

      /* ============================================================ */

      JPanel fieldPanel = new JPanel(new GridLayout(5, 1, 4, 4));
      fieldPanel.add(m_budgetedUnits);
      fieldPanel.add(m_priorActualUnits);
      fieldPanel.add(m_remainingUnits);
      fieldPanel.add(m_newRemainingUnits);
      fieldPanel.add(checkBoxPanel);

      panel2.add(m_resourceName, BorderLayout.NORTH);
      panel2.add(fieldPanel, BorderLayout.CENTER);

      // The Details button sits right-aligned at the bottom; outerPanel places the whole block at
      // the top of the east side, so it keeps its preferred height instead of stretching to the
      // table height.
      JPanel temp = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
      temp.add(m_detailsButton);
      panel.add(temp, BorderLayout.SOUTH);

      JPanel outerPanel = new JPanel(new BorderLayout());
      outerPanel.add(panel, BorderLayout.NORTH);
      m_panel.add(outerPanel, BorderLayout.EAST);
   }

   private void initControls()
   {
      // All visible texts come from the string table through ApplicationContext.
      m_label.setText(ApplicationContext.getStringLiteral("LBL_ASSIGNED_RES"));
      m_nameLabel.setText(ApplicationContext.getStringLiteral("LBL_RES_NAME"));

      m_budgetedUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_PLANNED_UNITS"));
      m_priorActualUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_PRIOR_UNITS"));
      m_remainingUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_REM_UNITS"));
      m_newRemainingUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_NEWREM_UNITS"));
      m_assignCompleteLabel.setText(ApplicationContext.getStringLiteral("LBL_MARK_ASSIGN_COMPLETE"));

      m_detailsButton.setText(ApplicationContext.getStringLiteral("CMD_DETAILS"));
      ImageIcon imageIcon = ApplicationContext.AppImages.findIcon("CLAPPTS");
      m_detailsButton.setIcon(imageIcon);
      // Details stays disabled until a row is selected.
      m_detailsButton.setEnabled(false);

      /* ============================================================ */
      // Set LabelFor

      m_label.setLabelFor(m_table);
      // setLabelFor ties each label to its field, so assistive tools announce the label with the
      // field.
      m_nameLabel.setLabelFor(m_resourceName);

      m_budgetedUnitsLabel.setLabelFor(m_budgetedUnits);
      m_priorActualUnitsLabel.setLabelFor(m_priorActualUnits);
      m_remainingUnitsLabel.setLabelFor(m_remainingUnits);
      m_newRemainingUnitsLabel.setLabelFor(m_newRemainingUnits);
      m_assignCompleteLabel.setLabelFor(m_assignCompleteCheckBox);


      /* ============================================================ */

      m_resourceName.setEditable(false);
      // Every field starts read-only; enableControls and loadTaskRsrcDetails later decide which
      // ones accept input.
      m_remainingUnits.setEditable(false);
      m_priorActualUnits.setEditable(false);
      m_budgetedUnits.setEditable(false);
      m_newRemainingUnits.setEditable(false);
   }

   public JPanel getPanel()
   { return m_panel; }

   /**
    * Three outcomes: no activity or a milestone, which both clear and disable everything, or a
    * work activity, whose resources load into the model with one row selected.
    */
   public void setNewActivity(IDrTaskSummary taskSummary)
   {
      // A -99 task id is handled exactly like null.
      if ((taskSummary == null) || (taskSummary.getTaskId() == -99))
      {
         // no activity selected
         m_taskSummary = null;
         m_model.setTaskSummary(null);
         m_selectedResource = null;
         m_assignCompleteCheckBox.forceSelected(false);

         disableControls();
         m_scrollPane.setFocusable(true);
         m_table.setFocusable(false);
      }
      else
      {
         // Ticked first from the activity status; the milestone branch and the empty-table check
         // below may clear it again.
         m_assignCompleteCheckBox.forceSelected(taskSummary.getStatusCode().equals("TK_Complete"));

         // is it an Activity, or Milestone?
         String taskType = taskSummary.getTaskType();
         // Milestone types show no resources and get the same reset as the no-activity case.
         if (taskType.equals("TT_FinMile") || taskType.equals("TT_Mile"))
         {
            m_taskSummary = null;
            m_model.setTaskSummary(null);
            m_selectedResource = null;
            m_assignCompleteCheckBox.forceSelected(false);

            disableControls();
            m_scrollPane.setFocusable(true);
            m_table.setFocusable(false);
        }
         else
         {
            // -1 means there is no row to restore, in which case selectCurrentResource picks one.
            int resRow = -1;
            boolean sameTask = (m_taskSummary != null) && (m_taskSummary.getTaskId() == taskSummary.getTaskId());
            // The row of the activity's task resource id is looked up only when the same activity
            // is shown again and rows exist; Math.max turns a not-found -1 into model row 0, so
            // the first model row is used.
            if (sameTask && m_model.getRowCount() > 0) // 'sameTask' means keep the last selected Resource also.
            {
               int resIndex = m_model.findTaskResourceIndex(taskSummary.getTaskRsrcId());
               resRow = m_table.getViewRow(Math.max(0,resIndex));
            }

            // save any unsaved input for the previously selected resource
            if (m_selectedResource != null)
               saveTaskRsrcDetails(!ApplicationContext.m_beforeActSelected);

            // The pending input of the previous row is saved just above, before this replacement,
            // because saveTaskRsrcDetails stores against m_taskSummary's task id; its warning is
            // left out when m_beforeActSelected is set.
            m_taskSummary = new DrTaskSummary(taskSummary);
            m_model.setTaskSummary(m_taskSummary);

            // A restored row enables Details here, since selectCurrentResource, which would do
            // that, is skipped on this path.
            if (sameTask && resRow != -1)
            {
               m_table.getSelectionModel().setSelectionInterval(resRow, resRow);
               m_detailsButton.setEnabled(true);
            }
            else
               selectCurrentResource();

            // With an activity shown the table takes the focus and the scroll pane gives it up;
            // the two other branches do the reverse.
            m_scrollPane.setFocusable(false);
            m_table.setFocusable(true);

            // An activity with no rows leaves the check box clear even if it was ticked above from
            // a complete status.
            if (m_table.getRowCount() <= 0)
               m_assignCompleteCheckBox.forceSelected(false);
         }
      }

      // Runs in every branch so the panel label and accessible names match the new state.
      setAccessibleNames();
   }

   /**
    * True for a work activity (nonwork type id -99) when the activity is complete, the assignment
    * has an actual end date or it is marked complete; false for any other activity or when no
    * activity is set.
    */
   private boolean isAssignCompletedCheckBoxChecked(DrRsrcSummary rsrcSum)
   {
      if ( m_taskSummary != null && m_taskSummary.getNonworkTypeId() == -99) // if not a NonWork type activity
      {
         if(m_taskSummary.getStatusCode().equals("TK_Complete"))
            return true;
         if(rsrcSum.getActEndDate() != null)
            return true;
         if(rsrcSum.getMarkedComplete())
            return true;
      }
      return false;
   }

   /**
    * Decides whether the user may toggle the box; each check below vetoes on its own. True needs a
    * work, non-milestone activity with rows, getRsrcEditAsgnActDtFlag set, an open project, a
    * status other than complete, getReviewType returning RV_OK, a row owned by the logged-in
    * resource with no actual end date and, for a not-started activity, the preference that allows
    * hours.
    */
   private boolean isAssignCompletedCheckBoxEnabled(DrRsrcSummary rsrcSum)
   {
      if ( m_taskSummary != null && rsrcSum != null )
      {
         if(m_taskSummary.getNonworkTypeId() != -99) //if a NonWork type activity
            return false;

         String sTaskType = m_taskSummary.getTaskType();
         if(sTaskType.equals("TT_FinMile") || sTaskType.equals("TT_Mile"))
            return false;

         if (m_model.getRowCount() <= 0)
            return false;

         if(!m_taskSummary.getRsrcEditAsgnActDtFlag())
            return false;

         if(rsrcSum.getRsrcId() != ApplicationContext.getCurrentRsrcDetail().getRsrcId()) // if the resource is not the current resource
            return false;

         if(!m_taskSummary.getProjStatusCode().equals("WS_Open")) // if the task's project is not open
            return false;

         if(m_taskSummary.getStatusCode().equals("TK_Complete")) // if the task is already completed
            return false;

         if(!m_taskSummary.getReviewType().equals("RV_OK"))     //if the task's status is not OK
            return false;

         if(rsrcSum.getActEndDate() != null) //if the resource is already marked complete
            return false;

         // Same preference test as in loadTaskRsrcDetails, where it drives setEnabled instead of
         // setEditable.
         boolean notstartTaskHrsFlag = ApplicationContext.JPegApplet
                 .getAppPrefer().getNotstartTaskHrsFlag();
         boolean isNotStarted = m_taskSummary.getStatusCode().equalsIgnoreCase("TK_NotStart");

         if( !notstartTaskHrsFlag && isNotStarted )  //if 'Not Started' task & Prefs set to not allow HourEntry
            return false;

         return true;
      }
      return false;
   }

   /**
    * This method should set the text of the panel label and the accessible names
    * of all components.
    */
   private void setAccessibleNames()
   {
      // Without a selected row each unit label is announced with the no-selection text; with one,
      // each gets a formatted text filled with the resource name and the task name.
      if( m_selectedResource == null )
      {
         String noResSel = ApplicationContext.getStringLiteral("AD_ADR_NO_RSRC_SEL");

         if( m_taskSummary == null )
         {
            m_label.setText(ApplicationContext.getStringLiteral("LBL_ASSIGNED_RES"));
         }
         else
         {
            String taskName = m_taskSummary.getTaskName();

            m_label.setText(getTaskLabelText(taskName));
         }

         m_label.getAccessibleContext().setAccessibleName(noResSel);

         m_budgetedUnitsLabel.getAccessibleContext().setAccessibleName(noResSel);
         m_priorActualUnitsLabel.getAccessibleContext().setAccessibleName(noResSel);
         m_remainingUnitsLabel.getAccessibleContext().setAccessibleName(noResSel);
         m_newRemainingUnitsLabel.getAccessibleContext().setAccessibleName(noResSel);
         // Setting a space and then the empty string leaves the name empty, and each call is a
         // change from the value just before it.
         m_dummyLabel.getAccessibleContext().setAccessibleName(" ");
         m_dummyLabel.getAccessibleContext().setAccessibleName("");
      }
      else
      {
         // The task name falls back to an empty string when no activity is set.
         String taskName = "";
         if( m_taskSummary != null )
            taskName = m_taskSummary.getTaskName();

         String resName = m_selectedResource.getRsrcName();

         m_label.setText(getTaskLabelText(taskName));

         m_label.getAccessibleContext().setAccessibleName(getTaskLabelText(taskName));

         m_budgetedUnitsLabel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getFormattedStringLiteral("AD_ADR_PLANNED_UNITS",
               new Object[]{resName, taskName}));

         m_priorActualUnitsLabel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getFormattedStringLiteral("AD_ADR_PRIOR_ACT_UNITS",
               new Object[]{resName, taskName}));

         m_remainingUnitsLabel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getFormattedStringLiteral("AD_ADR_REMAINING_UNITS",
               new Object[]{resName, taskName}));

         m_newRemainingUnitsLabel.getAccessibleContext().setAccessibleName(
            ApplicationContext.getFormattedStringLiteral("AD_ADR_NEW_REM_UNITS",
               new Object[]{resName, taskName}));

         m_dummyLabel.getAccessibleContext().setAccessibleName(" ");
         m_dummyLabel.getAccessibleContext().setAccessibleName("");
      }
   }

   /**
    * Adds a filter notice when completed resources are hidden: the assigned-resources text for the
    * task followed by " -- " and the MSG_FILTERING_COMPLETED text.
    */
   private String getTaskLabelText(String taskName)
   {
      boolean showCompletedResources = ApplicationPreferences.getInstance()
                                       .getShowCompleteTaskRsrc();

      String labelText = ApplicationContext.getFormattedStringLiteral("AD_ADR_ASSIGNED_RES", new Object[]{taskName});

      if( showCompletedResources )
      {
         return labelText;
      }
      else
      {
         return labelText + " -- " + ApplicationContext.getStringLiteral("MSG_FILTERING_COMPLETED");
      }
   }

   /**
    * This tab offers no popup menu.
    */
   public JMenu getPopupMenu()
   { return null; }

   public int getTabTitleKey()
   { return StaticTypes.STR_LBL_TAB_RESOURCES; }

   /* ============================================================ */

   private void disableControls()
   {
      // Leaves the tab with nothing editable and every field blank; the baselines below are reset
      // as well, the remaining one to the Double.MIN_VALUE marker.
      m_budgetedUnits.setEditable(false);
      m_remainingUnits.setEditable(false);
      m_newRemainingUnits.setEditable(false);
      m_priorActualUnits.setEditable(false);
      m_detailsButton.setEnabled(false);
      m_assignCompleteCheckBox.setEditable(false);

      //       Save these two - we need them in case the user
      //       does not change them but the field changes by
      //       tabbing out of them
      //
      m_savedRemainingUnits = Double.MIN_VALUE;
      m_savedActualRegular = 0.0;
      m_savedActualOvertime = 0.0;

      setTextSynchronized(m_budgetedUnits, "");
      setTextSynchronized(m_priorActualUnits, "");
      setTextSynchronized(m_remainingUnits,"");
      setTextSynchronized(m_newRemainingUnits,"");
      setTextSynchronized(m_resourceName, "");
   }

   /**
    * Selects the model's current resource row, or view row 0 when the model reports -1; an empty
    * table selects nothing and leaves Details as it was.
    */
   private void selectCurrentResource()
   {
      int selIndex;

      if( m_table.getRowCount() <= 0 )
      {
          return;
      }

      if( m_model.getCurrentResourceIndex() != -1 )
      {
         selIndex = m_table.getViewRow(m_model.getCurrentResourceIndex());
      }
      else
      {
          selIndex = 0;
      }

      m_detailsButton.setEnabled(true);
      // On a single-selection model addSelectionInterval replaces the selection, which fires
      // MySelectionListener and, through it, loadTaskRsrcDetails.
      m_table.getSelectionModel().addSelectionInterval(selIndex, selIndex);

      // Brings the chosen row into view inside the scroll pane.
      if( selIndex >= 0 )
         m_table.scrollRectToVisible(m_table.getCellRect(selIndex, 0, true));
   }

   /**
    * Fills the right-hand fields from m_selectedResource and records the baselines that
    * saveTaskRsrcDetails compares against. Quantities use the time units format; material rows
    * ("RT_Mat") also carry their unit abbreviation in the text.
    */
   private void loadTaskRsrcDetails()
   {
      if (m_taskSummary == null) // nothing selected
      {
         return;
      }

      // activity selected

      if (m_selectedResource == null)  //there are no resources assigned
      {
         // milestone selected .. disable
         if (m_taskSummary.sTaskType.equals("TT_Mile") || m_taskSummary.sTaskType.equals("TT_FinMile"))
            disableControls();

         return;
      }

      // no real task selected
      if (m_taskSummary.iTaskId == -99)
         return;

      // Overtime is shown only when bOtFlag is set and some overtime is pending or stored; e.g.
      // dActOtQty 2.0 with bOtFlag false still shows regular units only.
      boolean overtimeFlag = false; // keeps track of overtime or not.

      if( m_selectedResource.dPendActOtQty > 0.0 || m_selectedResource.dActOtQty > 0.0 )
      {
         if (m_selectedResource.bOtFlag)

         {  overtimeFlag = true; }
      }

      // Caret position 0 keeps the start of a long name visible.
      setTextSynchronized(m_resourceName, m_selectedResource.sRsrcName);
      m_resourceName.setCaretPosition(0);
      // bChngEffCmpPctFlag switches the last field, and its label, between percent complete and
      // new remaining units.
      if (m_taskSummary.bChngEffCmpPctFlag)
         m_newRemainingUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_PERCENT_COMPLETE"));
      else
         m_newRemainingUnitsLabel.setText(ApplicationContext.getStringLiteral("LBL_NEWREM_UNITS"));

      // enableControls reads both m_selectedResource and m_taskSummary, which the checks above
      // guarantee are set.
      enableControls();

      if (m_selectedResource.sRsrcType.equals("RT_Mat"))
      {
         setTextSynchronized(m_budgetedUnits, JPegUtil.getMaterialTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                 new Double(m_selectedResource.dTargetQty), true, false, m_selectedResource.sUnitAbbrev));

         setTextSynchronized(m_remainingUnits, JPegUtil.getMaterialTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                new Double(m_selectedResource.dRemainingQty), true, false, m_selectedResource.sUnitAbbrev));
      }
      else
      {
         setTextSynchronized(m_budgetedUnits, JPegUtil.getQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                new Double(m_selectedResource.dTargetQty), true, false));

         setTextSynchronized(m_remainingUnits, JPegUtil.getQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                new Double(m_selectedResource.dRemainingQty), true, false));
      }

      m_budgetedUnits.setEditable(false);
      m_remainingUnits.setEditable(false);


      // Double.MIN_VALUE in both pending quantities marks that nothing is pending, so the stored
      // actuals are shown; otherwise the pending ones are. With overtime, regular and overtime
      // appear together in one per-format text.
      if (m_selectedResource.dPendActRegQty == Double.MIN_VALUE &&
               m_selectedResource.dPendActOtQty == Double.MIN_VALUE)
      {
       if (overtimeFlag)
       {
         if (m_selectedResource.sRsrcType.equals("RT_Mat"))
         {
            setTextSynchronized(m_priorActualUnits, JPegUtil.getMaterialQtyTypePerQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                   ApplicationPreferences.s_CTimeUnitsFormat, new Double(m_selectedResource.dActRegQty), new Double(m_selectedResource.dActOtQty), true, m_selectedResource.sUnitAbbrev));
         }
         else
         {
            setTextSynchronized(m_priorActualUnits, JPegUtil.getQtyTypePerQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                   ApplicationPreferences.s_CTimeUnitsFormat, new Double(m_selectedResource.dActRegQty), new Double(m_selectedResource.dActOtQty), true));
         }
       } else
       {
         if (m_selectedResource.sRsrcType.equals("RT_Mat"))
         {
            setTextSynchronized(m_priorActualUnits, JPegUtil.getMaterialTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                  new Double(m_selectedResource.dActRegQty), true, false, m_selectedResource.sUnitAbbrev));
         }
         else
         {
            setTextSynchronized(m_priorActualUnits, JPegUtil.getQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                  new Double(m_selectedResource.dActRegQty), true, false));
         }
       }

      // The overtime baseline is 0.0 whenever overtime is not displayed.
      m_savedActualRegular = m_selectedResource.dActRegQty;
      m_savedActualOvertime = overtimeFlag ? m_selectedResource.dActOtQty : 0.0;
      }
      else
      {
         if (overtimeFlag)
         {
            if (m_selectedResource.sRsrcType.equals("RT_Mat"))
            {
               setTextSynchronized(m_priorActualUnits, JPegUtil.getMaterialQtyTypePerQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                ApplicationPreferences.s_CTimeUnitsFormat, new Double(m_selectedResource.dPendActRegQty), new Double(m_selectedResource.dPendActOtQty), true, m_selectedResource.sUnitAbbrev));
            }
            else
            {
               setTextSynchronized(m_priorActualUnits, JPegUtil.getQtyTypePerQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                ApplicationPreferences.s_CTimeUnitsFormat, new Double(m_selectedResource.dPendActRegQty), new Double(m_selectedResource.dPendActOtQty), true));
            }
         }
         else
         {
            if (m_selectedResource.sRsrcType.equals("RT_Mat"))
            {
               setTextSynchronized(m_priorActualUnits, JPegUtil.getMaterialTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                  new Double(m_selectedResource.dPendActRegQty), true, false, m_selectedResource.sUnitAbbrev));
            }
            else
            {
               setTextSynchronized(m_priorActualUnits, JPegUtil.getQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                  new Double(m_selectedResource.dPendActRegQty), true, false));
            }
         }

         m_savedActualRegular = m_selectedResource.dPendActRegQty;
         m_savedActualOvertime = overtimeFlag ? m_selectedResource.dPendActOtQty : 0.0;

      }

      // The last field and its baseline come from the pending percent or the pending remaining
      // quantity, as chosen by bChngEffCmpPctFlag.
      if (m_taskSummary.bChngEffCmpPctFlag)
      {
         setTextSynchronized(m_newRemainingUnits, JPegUtil.getPercentDisplayValue(new Double(m_selectedResource.dPendCompletePct), true, true));
         m_savedRemainingUnits = m_selectedResource.dPendCompletePct;
      }
      else
      {
         if(m_selectedResource.sRsrcType.equals("RT_Mat"))
            setTextSynchronized(m_newRemainingUnits, JPegUtil.getMaterialTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                                new Double(m_selectedResource.dPendRemainQty), true, true, m_selectedResource.sUnitAbbrev));
         else
            setTextSynchronized(m_newRemainingUnits, JPegUtil.getQtyTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
                                                  new Double(m_selectedResource.dPendRemainQty), true, true));
         m_savedRemainingUnits = m_selectedResource.dPendRemainQty;
      }

      // A Double.MIN_VALUE copied into a baseline becomes 0.0 so it compares as zero against
      // parsed input.
      if (m_savedActualRegular == Double.MIN_VALUE)
         m_savedActualRegular = 0.0;
      if (m_savedActualOvertime == Double.MIN_VALUE)
         m_savedActualOvertime = 0.0;

      // The box is disabled for not-started activities unless the preference allows hours on them.
      boolean enableAsgnCompl = true;
      //Disable the Assign Complete check box for notstart tasks unless hours may be entered for them.
      boolean notstartTaskHrsFlag = ApplicationContext.JPegApplet
              .getAppPrefer().getNotstartTaskHrsFlag();
      boolean isNotStarted = m_taskSummary.getStatusCode().equalsIgnoreCase("TK_NotStart");

      if (!notstartTaskHrsFlag && isNotStarted)
         enableAsgnCompl = false;

      // invalidate and validate around the updates make the box lay out again with its new state.
      m_assignCompleteCheckBox.invalidate();
      m_assignCompleteCheckBox.setEnabled(enableAsgnCompl);
      m_assignCompleteCheckBox.forceSelected(isAssignCompletedCheckBoxChecked(m_selectedResource));
      m_assignCompleteCheckBox.setEditable(isAssignCompletedCheckBoxEnabled(m_selectedResource));
      m_assignCompleteCheckBox.validate();

      // This last call sets the new remaining field's editability, replacing whatever
      // enableControls set for it.
      m_newRemainingUnits.setEditable(isNewRemainingUnitsEditable(m_taskSummary, m_selectedResource));
   }

   /**
    * Editable only for a TK_Active activity in a WS_Open project when the logged-in resource is
    * either the activity's resource or the row's resource.
    */
   private boolean isNewRemainingUnitsEditable(IDrTaskSummary tSum, IDrRsrcSummary rSum)
   {
   boolean editable = false;

      if (tSum.getStatusCode().equals("TK_Active") &&
               tSum.getProjStatusCode().equals("WS_Open"))
      {
         int currentResId = ApplicationContext.getCurrentRsrcDetail().getRsrcId();
         if (tSum.getRsrcId() == currentResId ||
                  rSum.getRsrcId() == currentResId)
            editable = true;
      }
      return editable;
   }

   /**
    * Sets the editability of the two input fields from the project status, whose resource the row
    * is, its type and the status code that getPegStatusCode builds.
    */
   private void enableControls()
   {
      boolean isProjectClosed = m_taskSummary.getProjStatusCode().equals("WS_Closed");
      boolean isOwnResource = (m_selectedResource.iRsrcId
         == ApplicationContext.getCurrentRsrcDetail().getRsrcId());
      boolean isLaborResource = (m_selectedResource.getRsrcType().equals("RT_Labor"));
      String taskStatus = StaticTypes.getPegStatusCode(m_taskSummary.sStatusCode, m_taskSummary.sReviewType);

      // Closed project: nothing editable. Own row on an active activity: new remaining editable,
      // prior actuals editable unless the resource uses timesheets. Another resource's row: both
      // editable only for a non-labor row on an active activity whose resource is the logged-in
      // one; otherwise neither.
      if (isProjectClosed)
      {
         m_newRemainingUnits.setEditable(false);
         m_priorActualUnits.setEditable(false);
      }
      else if (isOwnResource)
      {
          if (taskStatus.equals("PS_Active"))
          {
             m_newRemainingUnits.setEditable(true);
            if (ApplicationContext.getCurrentRsrcDetail().getTimesheetFlag())
             m_priorActualUnits.setEditable(false);
            else
             m_priorActualUnits.setEditable(true);
          }
          else
          {
             m_newRemainingUnits.setEditable(false);
             m_priorActualUnits.setEditable(false);
           }
      }
      else // a different resource is assigned to this task
      {
         if (taskStatus.equals("PS_Active"))
          {
            if (!isLaborResource)
            {
            // if the current resource is the object of this task
            if (m_taskSummary.iRsrcId == ApplicationContext.getCurrentRsrcDetail().getRsrcId())
            {
              m_newRemainingUnits.setEditable(true);
              m_priorActualUnits.setEditable(true);
            }
            else
            {
              m_newRemainingUnits.setEditable(false);
              m_priorActualUnits.setEditable(false);
            }
          }
          else
          {
            m_newRemainingUnits.setEditable(false);
            m_priorActualUnits.setEditable(false);
          }
        }
        else
        {
          m_newRemainingUnits.setEditable(false);
          m_priorActualUnits.setEditable(false);
        }
      }
   }

   /**
    * Parses the two input fields, writes the results into m_selectedResource as pending values and
    * stores them when they differ from the baselines. Returns true only after a successful store;
    * it returns false with no row, while setCurrentActivity runs, for no activity or a milestone,
    * on invalid input, when nothing changed, and on any failure.
    */
   private boolean saveTaskRsrcDetails(boolean warnMe)
   {
      boolean taskRsrcUpdated = false;
      double newRemainingUnitD;
      Vector rsrcVector;

      if( m_selectedResource == null )
      { return false; }

      if(m_isSettingNewActivity)
      { return false; }

      // A null activity or a -99 task id saves nothing.
      if (!((m_taskSummary == null) || (m_taskSummary.iTaskId == -99)))
      {
         // must be of type task on which u can save data
         if (!m_taskSummary.sTaskType.equals("TT_Mile") && !m_taskSummary.sTaskType.equals("TT_FinMile"))
         {
            // first save the remaining units
            if (m_newRemainingUnits.isEditable())
            {
               // Only an editable field is parsed; a read-only one keeps its baseline, so it never
               // counts as a change.
               if (m_taskSummary.bChngEffCmpPctFlag) // get percent complete
               {
                  if (validateNewRemaining(m_taskSummary.bChngEffCmpPctFlag, warnMe))
                     newRemainingUnitD = JPegUtil.getPercentDBValue(m_newRemainingUnits.getText(), true);
                  else
                  {
                     double actRegQty = Double.MIN_VALUE;
                     return taskRsrcUpdated;
                  }
               }
               else
               {
                  if (validateNewRemaining(m_taskSummary.bChngEffCmpPctFlag, warnMe)) // get remaining duration
                  {
                     if( !m_selectedResource.sRsrcType.equals("RT_Mat"))
                        newRemainingUnitD = JPegUtil.getQtyTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_newRemainingUnits.getText(), true);
                     else
                        newRemainingUnitD = JPegUtil.getMaterialTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_newRemainingUnits.getText(), true, m_selectedResource.sUnitAbbrev);
                  }
                  else
                  {
                     double actRegQty = Double.MIN_VALUE;
                     return taskRsrcUpdated;
                  }
               }
            }
            else
               newRemainingUnitD = m_savedRemainingUnits;

            // next save actuals work regular & ot
            double actRegQty;
            double actOtQty;

         // Actuals are parsed from the field text whether or not the field is editable; for
         // material rows the regular/overtime text is validated first.
         if( m_selectedResource.sRsrcType.equals("RT_Mat"))
         {
            if (!validateActualForMaterialResource(warnMe))
               return false;

            double[] actRegQtyOt = JPegUtil.getMaterialQtyTypePerQtyTypeDBValue(
                              ApplicationPreferences.s_CTimeUnitsFormat,
                              ApplicationPreferences.s_CTimeUnitsFormat, m_priorActualUnits.getText(), m_selectedResource.sUnitAbbrev);
            actRegQty = actRegQtyOt[0];
            actOtQty = actRegQtyOt[1];
         }
         else
         {
            // Index 0 holds regular and index 1 overtime units.
            double[] actRegQtyOt = JPegUtil.getQtyTypePerQtyTypeDBValue(
                              ApplicationPreferences.s_CTimeUnitsFormat,
                              ApplicationPreferences.s_CTimeUnitsFormat, m_priorActualUnits.getText());
            actRegQty = actRegQtyOt[0];
            actOtQty = actRegQtyOt[1];
         }

            // store only if something changed; without overtime, all actuals count as regular
            if ((m_savedActualRegular != actRegQty) || (m_savedRemainingUnits != newRemainingUnitD)
                || (m_selectedResource.bOtFlag && m_savedActualOvertime != actOtQty))
            {
               // Example without the overtime flag: parsed 6 regular and 2 overtime are stored as
               // 8 regular and 0 overtime.
               if( m_selectedResource.bOtFlag == false )
               {
                  actRegQty += actOtQty;
                  actOtQty = 0;
               }

               try
               {
                  // Pending values go into m_selectedResource before the store; if the store fails
                  // they stay in that object until a refresh or a new selection replaces it.
                  m_selectedResource.dPendActRegQty = actRegQty;
                  m_selectedResource.dPendActOtQty = actOtQty;

                  if (m_taskSummary.bChngEffCmpPctFlag)
                     m_selectedResource.dPendCompletePct = newRemainingUnitD;
                  else
                     m_selectedResource.dPendRemainQty = newRemainingUnitD;

                  // now save changes
                  rsrcVector = new Vector();
                  // The data source takes a vector, here holding just the selected row.
                  rsrcVector.addElement(m_selectedResource);
                  TimesheetDataSource dataSource = TimesheetDataSourceFactory
                                                         .getTimesheetDataSource();
                  try
                  {
                     dataSource.setTaskRsrcSummary(m_taskSummary.getTaskId(),
                                                   rsrcVector);
                  }
                  catch( DataSourceException dse )
                  {
                     // reported; nothing was stored
                     ApplicationContext.HandleException(dse);
                     return false;
                  }

                  // now reset values on the display
                  refreshTableData();

                  // Reached only after the store and the refresh, which rebuilt m_selectedResource
                  // and the fields from the reloaded rows.
                  taskRsrcUpdated = true;
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }

      return taskRsrcUpdated;
   }

   /* ============================================================ */

   private boolean validateNewRemaining(boolean changeEffectivePercentFlag, boolean warnMe)
   {
      // The message is formatted before validation, with the field text as its argument, so it is
      // ready in the catch block.
      String msg = "";

      // A read-only field or no selected row counts as valid.
      if (!m_newRemainingUnits.isEditable()) return true;
      if( m_selectedResource == null )       return true;

      try
      {
         Object[] arr = new Object[]{ m_newRemainingUnits.getText()};
         MessageFormat msf = new MessageFormat("");

         if( changeEffectivePercentFlag)
         {
            msf.applyPattern(ApplicationContext.getStringLiteral("MSG_PCT_NOTVALID"));
            msg = msf.format(arr);
            JPegUtil.validatePercentDBValue(m_newRemainingUnits.getText(), true);
         }
         else
         {
            msf.applyPattern(ApplicationContext.getStringLiteral("MSG_WORKTIME_NOTVALID"));
            msg = msf.format(arr);

            if( !m_selectedResource.sRsrcType.equals("RT_Mat"))
               JPegUtil.validateQtyTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_newRemainingUnits.getText(), true);
            else
               JPegUtil.validateMaterialTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_newRemainingUnits.getText(), true, m_selectedResource.sUnitAbbrev);
         }

         return true;
      }
      catch (InvalidValueException e)
      {
         if (warnMe)
         {
            // The focus listener is detached while the message is shown so the focus moving to it
            // does not run saveValues again for this field.
            m_newRemainingUnits.removeFocusListener(m_focusListener);
            ApplicationContext.showMessage(msg);
            m_newRemainingUnits.addFocusListener(m_focusListener);
         }
         // The text from focus gain comes back and the field takes the focus again.
         setTextSynchronized(m_newRemainingUnits, m_savedRemainingUnitsText);
         m_newRemainingUnits.requestFocus();
         return false;
      }
   }

   /**
    * Checks the prior actual text as one quantity, with the unit abbreviation for material rows;
    * on failure it refocuses the field, warns if asked and restores the text from focus gain.
    */
   private boolean validateActualUnits(boolean warnMe)
   {
      if (m_taskSummary == null) return true;
      if( m_selectedResource == null ) return true;

      try
      {
         if( !m_selectedResource.sRsrcType.equals("RT_Mat"))
            JPegUtil.validateQtyTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_priorActualUnits.getText(), true);
         else
            JPegUtil.validateMaterialTypeDBValue(ApplicationPreferences.s_CTimeUnitsFormat, m_priorActualUnits.getText(), true, m_selectedResource.sUnitAbbrev);

         return true;
      }
      catch (InvalidValueException e)
      {
         m_priorActualUnits.requestFocus();

         if (warnMe)
         {
            m_priorActualUnits.removeFocusListener(m_focusListener);
            ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_INVALID_ACTUAL_NUM"));
            m_priorActualUnits.addFocusListener(m_focusListener);
         }
         m_priorActualUnits.setText(m_savedActualUnitsText);
         return false;
      }
   }

   /**
    * Checks the regular/overtime material form that saveTaskRsrcDetails parses for material rows;
    * rows of any other type pass.
    */
   private boolean validateActualForMaterialResource(boolean warnMe)
   {
      if( m_selectedResource == null ) return true;

      try
      {
         if( m_selectedResource.sRsrcType.equals("RT_Mat"))
            JPegUtil.validateMaterialQtyTypePerQtyTypeDBValue(
                   ApplicationPreferences.s_CTimeUnitsFormat,
                   ApplicationPreferences.s_CTimeUnitsFormat, m_priorActualUnits.getText(), m_selectedResource.sUnitAbbrev);
         return true;
      }
      catch (InvalidValueException e)
      {
         if (warnMe)
         {
            m_priorActualUnits.removeFocusListener(m_focusListener);
            ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_INVALID_ACTUAL_NUM"));
            m_priorActualUnits.addFocusListener(m_focusListener);
         }

         setTextSynchronized(m_priorActualUnits, m_savedActualUnitsText);
         return false;
      }
   }

   public void actionPerformed(ActionEvent e)
   { }

   /**
    * TIME_UNIT_FORMAT reformats the fields; SHOW_COMPLETE_TASKRSRC reloads the activity only when
    * the filter changes the number of rows.
    */
   public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent prefChange)
   {
      Collection changedProperties = prefChange.getChangedProperties();

      // if the time units format changed
      if (changedProperties.contains("TIME_UNIT_FORMAT"))
      {
         loadTaskRsrcDetails();
      }

      if (changedProperties.contains("SHOW_COMPLETE_TASKRSRC"))
      {
         TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
         boolean isChanged = true; // Hence null m_taskSummary will reset the data.
         if( m_taskSummary != null)
            try
            {
               // Counts rows with and without completed resources; e.g. 4 and 3 differ, so
               // setNewActivity reloads, while 3 and 3 leave the view alone. On a data source
               // error isChanged stays true.
               isChanged =   dataSource.getResourcesAssignedToTask(m_taskSummary.getTaskId(), true).size()
                           !=dataSource.getResourcesAssignedToTask(m_taskSummary.getTaskId(), false).size();
            }
            catch (DataSourceException e)
            {
               ApplicationContext.HandleException(e);
            }

         if( isChanged)
            this.setNewActivity(m_taskSummary);
      }
   }

   /**
    * Maps a status to a string key: status code 1 gives ERR_TASK_ASSIGNMENT_FIXED, while null and
    * any other code give ERR_UNKNOWN.
    */
   private String getErrorMessageKey(IDrStatus status)
   {
      String messageKey = "ERR_UNKNOWN";

      if( status == null )
         return messageKey;

      switch( status.getStatusCode() )
      {
         case 1:

            messageKey = "ERR_TASK_ASSIGNMENT_FIXED";

            break;
      }

      return messageKey;
   }

   /**
    * Reloads rows with completed resources filtered as the preference says, drops the sort state,
    * rebuilds m_selectedResource from the clamped selected row, reloads the fields and notifies
    * the application. With no rows, m_selectedResource is left as it was.
    */
   public void refreshTableData()
   {
      m_model.loadResources(!ApplicationPreferences.getInstance().getShowCompleteTaskRsrc());
      ((NewSortableTableModel)m_table.getModel()).clearSortingState();

      if (m_table.getRowCount() > 0)
      {
         // make sure we don't select a row out of range!
         int desiredRow = Math.max(0, Math.min(m_table.getRowCount()-1, m_table.getSelectedRow()));
         // Example: 3 rows and no selection give min(2, -1) = -1 and then max 0, so row 0; a stale
         // selection of 5 gives row 2. The view row is then mapped to its model row.
         int mr = m_table.getModelRow(desiredRow);
         m_selectedResource = new DrRsrcSummary(
                  (IDrRsrcSummary)m_model.getResources().get(mr));
         // Repaints every row with the reloaded data.
         m_model.fireTableRowsUpdated(0, m_model.getRowCount() - 1);
      }
      loadTaskRsrcDetails();

      ApplicationContext.JPegApplet.fireDataRefreshed();
   }

   /**
    * Returns 0.0 with no activity or row; otherwise the stored pending value, not the text now in
    * the field.
    */
   double getNewRemValue()
   {
      // pending percent complete or pending remaining units, depending on the task
      if (m_taskSummary == null || m_selectedResource == null)
         return 0.0;
      return m_taskSummary.bChngEffCmpPctFlag? m_selectedResource.getPendCompletePct()
                                                 : m_selectedResource.getPendRemainQty();
   }

// ===========================  Class - AssignCompleteAction ======================

   private class AssignCompleteAction extends AbstractAction
   {
      AccessibleCheckbox m_cp = null;

      /**
       * Runs after the box has toggled: asks before an early completion, stores the new status,
       * then refreshes the table, which resets the box from the stored state.
       */
      public void actionPerformed(ActionEvent e)
      {
         if (m_taskSummary == null || m_selectedResource == null)
         {
            ApplicationContext.showDebugMessage("ActivityDetailsResourceTab: Task Summary or Resource is Null?");
            return;
         }

         // Confirm user wants to 'force' AssignCompl even if PercentComp<100% ...
         try
         {
            // Confirmation is asked only when ticking, the field is not empty and work is left: in
            // percent mode 80 asks and 100 does not; in units mode any pending remaining above 0
            // asks.
            if ( m_assignCompleteCheckBox.isSelected() )
            {
               try
               {
                  double newRem = getNewRemValue();
                  if ((m_newRemainingUnits.getText().trim().length() != 0) &&
                      (( m_taskSummary.bChngEffCmpPctFlag && newRem < 100.0) ||
                      (!m_taskSummary.bChngEffCmpPctFlag && newRem > 0.0 )) )
                  {
                     String tmpCfirmMsg = m_taskSummary.bChngEffCmpPctFlag
                                          ? "MSG_CONFIRM_MARK_COMPLETE_PCTCOMP"
                                          : "MSG_CONFIRM_MARK_COMPLETE_REMUNIT";
                     String cfirmMsg = ApplicationContext.getStringLiteral( tmpCfirmMsg);
                     cfirmMsg = JPegUtil.breakLines(cfirmMsg);
                     String confirmTitle = ApplicationContext.getStringLiteral("TITLE_CONFIRM_MARK_COMPLETE");
                     int alertLevel  = JOptionPane.YES_OPTION;
                     // The click that ticked the box is still under way; disarmed, the box is
                     // released without toggling again when the dialog takes the focus.
                     m_assignCompleteCheckBox.getModel().setArmed(false);
                     alertLevel = JOptionPane.showConfirmDialog(m_panel, cfirmMsg, confirmTitle, JOptionPane.YES_NO_OPTION);

                     // Any answer other than Yes unticks the box and stops before anything is
                     // stored.
                     if ( alertLevel != JOptionPane.YES_OPTION )
                     {
                        m_assignCompleteCheckBox.forceSelected(false);
                        m_assignCompleteCheckBox.requestFocusInWindow();
                        return;
                     }
                     ApplicationContext.setDefaultCursor();

                     // After Yes the field is cleared before the status is stored.
                     m_newRemainingUnits.setText("");
                  }
               }
               catch (NumberFormatException nfe)
               {
                  // A number format error also clears the field, and the status is still stored
                  // below.
                  m_newRemainingUnits.setText("");
               }
            }

            // save the new assignment status
            try
            {
               IDrStatus status = TimesheetDataSourceFactory.
                        getTimesheetDataSource().updateTaskRsrcStatus(
                        m_selectedResource.getTaskRsrcId(),
                        m_assignCompleteCheckBox.isSelected() ? true : false);

               // The selected row is clamped before the refresh and selected again after it, since
               // refreshTableData reloads the rows.
               int selRow = Math.max(0,Math.min(m_table.getRowCount()-1,
                                    m_table.getSelectedRow()));
               refreshTableData();
               m_table.getSelectionModel().setSelectionInterval(selRow, selRow);

               // A successful status returns the focus to the box.
               if(status != null && status.getSuccess())
               {
                  ApplicationContext.setDefaultCursor();
                  m_assignCompleteCheckBox.requestFocusInWindow();
               }
               else
               {
                  // With a failed or null status, the refresh above has already restored the box
                  // to the stored state. The message key comes from getErrorMessageKey.
                  String sMsg = ApplicationContext.getStringLiteral(getErrorMessageKey(status));
                  ApplicationContext.showMessage(sMsg);
               }
            }
            finally
            {
               ApplicationContext.setDefaultCursor();
            }

         }
         catch (Exception ee)
         {
            ApplicationContext.HandleException(ee);
         }
      }
   }

//==============  Class - MyFocusListener ==========================================

  private class MyFocusListener extends FocusAdapter
   {
      /**
       * Captures the text of the field gaining focus for restoring after invalid input.
       */
      public void focusGained(FocusEvent e)
      {
         if (e.getSource().equals(m_newRemainingUnits))
            m_savedRemainingUnitsText = m_newRemainingUnits.getText();

         else if (e.getSource().equals(m_priorActualUnits))
            m_savedActualUnitsText = m_priorActualUnits.getText();
      }

      public void focusLost(FocusEvent e)
      {
         // Temporary losses, such as to another window, an active override and a tab without an
         // activity do not save.
         if (e.isTemporary() || m_focusOverride || m_taskSummary == null)
            return;

         saveValues(e.getSource(), true);
      }

      /**
       * @param src object for field that lost focus. If null, will save all the input fields.
       */
      public void saveValues(Object src, boolean warnMe)
      {
         // Validates the field that lost the focus, or both for null, then saves; a successful
         // store reloads the fields and reports the activity as updated.
         try
         {
            if ((src == null || m_newRemainingUnits.equals(src)) && m_taskSummary!=null)
            {
               // The listener is detached during validation, which may show a message and move the
               // focus back to this field.
               m_newRemainingUnits.removeFocusListener(this);
               validateNewRemaining(m_taskSummary.bChngEffCmpPctFlag, warnMe && !ApplicationContext.m_beforeActSelected);
               m_newRemainingUnits.addFocusListener(this);
            }
            if (src == null || m_priorActualUnits.equals(src))
            {
               m_priorActualUnits.removeFocusListener(this);
               validateActualUnits(warnMe);
               m_priorActualUnits.addFocusListener(this);
            }
            // Warnings are suppressed when m_beforeActSelected is set.
            if (saveTaskRsrcDetails(warnMe && !ApplicationContext.m_beforeActSelected))
            {
               loadTaskRsrcDetails();
               ApplicationContext.JPegApplet.fireActivityUpdated(m_taskSummary);
            }
         }
         catch (Exception e)
         {  e.printStackTrace(); }
         finally
         {  m_focusOverride = false; }
      }
   }

//==============  Class - MyActionListener ================================

   private class MyActionListener implements ActionListener
   {
      /**
       * Opens the resource details dialog for the selected row; the last argument tells whether
       * the row's resource is the activity's resource.
       */
      public void actionPerformed(ActionEvent e)
      {
         if (e.getSource().equals(m_detailsButton) )
         {
            if (m_selectedResource == null || m_taskSummary == null)
               return;

            RsrcDetailsPanel rpanel =
                     new RsrcDetailsPanel(JPegMain.parent,
                     ApplicationContext.getStringLiteral("LBL_RES_DETAIL_TITLE"),
                     m_selectedResource,
                     (m_selectedResource.getRsrcId() == m_taskSummary.getRsrcId()));

            rpanel.getAppDialog().pack();
            rpanel.centerDialog();
            rpanel.showDialog();
         }
      }
   }

   private class MySelectionListener implements ListSelectionListener
   {
      /**
       * Saves the previous row before showing the newly selected one.
       */
      public void valueChanged(ListSelectionEvent e)
      {
         int selRow;

         boolean isAdjusting = e.getValueIsAdjusting();
         // Adjusting events that cover a single index are ignored.
         if( isAdjusting && e.getFirstIndex() == e.getLastIndex() )
         { return; }

         boolean saved = true;
         // An open cell editor that refuses its value is cancelled and the row change stops here.
         if (!canDeleteActivity())
         {
            m_table.getCellEditor().cancelCellEditing();
            return; // Failed to complete editing, so Return
         }

         // Warnings are asked for only during adjusting events, and not when m_beforeActSelected
         // is set.
         if ( m_selectedResource != null )
            saved = saveTaskRsrcDetails( isAdjusting && !ApplicationContext.m_beforeActSelected );

         // if the selection is not over, just return.
         if (isAdjusting && saved)
            return;

         // Cleared so an empty selection leaves no row behind.
         m_selectedResource = null;

         ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if ( lsm.isSelectionEmpty() )
            {
                // no rows are selected
                disableControls();

                return;
            }

         selRow = lsm.getMinSelectionIndex();

         if ((m_table.getRowCount() == 0) || (selRow == -1))
            return;

         // The view row maps to a model row, since sorting can reorder the rows.
         int resIndex = m_table.getModelRow(selRow);
         m_detailsButton.setEnabled(true);
         m_selectedResource = new DrRsrcSummary((IDrRsrcSummary) m_model.getResources().get(resIndex));
         setAccessibleNames();
         loadTaskRsrcDetails();
      }
   }

   /**
    * Ends table cell editing on each click.
    */
   private class JTableMouseClickEditConfirmer extends MouseAdapter
   {
      public void mouseClicked(MouseEvent e)
      {
         e.consume();
         finishEditing();
      }
      private void finishEditing()
      {
         if (!m_table.isEditing())
            return;

         if (!m_table.getCellEditor().stopCellEditing())
            JOptionPane.showMessageDialog(m_table, "Please put in a valid date");
      }
   }

//==========================   Class - ResourceAssignmentComparator =======================================

   private class ResourceAssignmentComparator implements Comparator
   {
      /**
       * Orders rows by resource name, then by task resource id: two rows named alike with ids 5
       * and 9 give 9 - 5 = 4 > 0, so the row with id 9 comes first.
       */
      public int compare(final NewSortableTableModel.Row row1, NewSortableTableModel.Row row2)
      {
         IDrRsrcSummary r1 = (IDrRsrcSummary) m_model.getResources().get(row1.modelIndex());
         IDrRsrcSummary r2 = (IDrRsrcSummary) m_model.getResources().get(row2.modelIndex());
         final int comp = r1.getRsrcName().compareTo(r2.getRsrcName());
         // On a name match, order by decreasing task resource id so that equal names keep a stable position.
         if( comp != 0) return comp;
         return r2.getTaskRsrcId() - r1.getTaskRsrcId();
      }

      public int compare(Object o1, Object o2)
      {
         return compare((NewSortableTableModel.Row) o1, (NewSortableTableModel.Row) o2);
      }
   }
}
