package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.MemoEvent;
import com.pelsavia.jpeg2k.event.MemoListener;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.MemoPanel;
import com.pelsavia.jpeg2k.gui.support.MemoDataSource;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Implements MemoListener so the memo dialogs can switch the button icons, and
 * ApplicationPreferencesListener so date-format and colour changes refresh the tab; initListeners
 * registers it for preference changes.
 */
public class ActivityDetailsGeneralTab extends ActivityDetailsBaseTab 
  implements MemoListener, ApplicationPreferencesListener
{
  /**
   * Root panel returned by getPanel; initGUI places every other control inside it.
   */
  private JPanel                m_panel             = new JPanel();
  private JLabel                m_activityIdLabel   = new JLabel();
  private JLabel                m_activityNameLabel = new JLabel();
  private JLabel                m_wbsLabel          = new JLabel();
  private JLabel                m_startDateLabel    = new JLabel();
  private JLabel                m_finishDateLabel   = new JLabel();
  /**
   * Label for the planned duration field, which is display only: every place in this class that
   * sets its state makes it non-editable.
   */
  private JLabel                m_originalDurationLabel      = new JLabel();    //LBL_PLANNED_DUR
  private JLabel                m_expectedFinishLabel       = new JLabel();     //LBL_EXPECTED_FINISH
  private JLabel                m_suspendDateLabel  = new JLabel();             //LBL_SUSPEND_DATE
  private JLabel                m_resumeDateLabel   = new JLabel();             //LBL_RESUME_DATE
  private JTextField            m_activityId        = new JTextField();
  private JTextField            m_activityName      = new JTextField();
  private JTextField            m_wbs               = new JTextField();
  /**
   * Start, finish and expected finish are the only text fields with MyFocusListener, so only these
   * three validate and save when they lose focus.
   */
  private JTextField            m_startDate         = new JTextField();
  private JTextField            m_finishDate        = new JTextField();
  private JTextField            m_originalDuration         = new JTextField();   //planned duration
  private JTextField            m_expectedFinish    = new JTextField();
  /**
   * Suspend and resume are display only; validateStartDate and validateFinishDate change the
   * summary's suspend and resume dates, not these fields.
   */
  private JTextField            m_suspendDate       = new JTextField();
  private JTextField            m_resumeDate        = new JTextField();
  /**
   * The checkboxes are set from the task status; user toggles reach handleStartedStateChange and
   * handleFinishedStateChange through MyItemListener.
   */
  private AccessibleCheckbox    m_started           = new AccessibleCheckbox();
  private AccessibleCheckbox    m_finished          = new AccessibleCheckbox();
  /**
   * Buttons showing "..." that open a date picker for the field beside them.
   */
  private JButton               m_startDateButton   = new JButton();
  private JButton               m_finishDateButton  = new JButton();
  private JButton               m_expectedFinishButton = new JButton();
  /**
   * The memo buttons start disabled and are enabled once an activity is loaded; their icons show
   * whether the memo holds text.
   */
  private JButton               m_notesFromPM       = new JButton();
  private JButton               m_feedbackToPM      = new JButton();
  
  /**
   * Text last loaded into or saved from the three date fields. activityHasChanged only writes a
   * date when the field text differs from its baseline, and the validators put the baseline back
   * when they reject an entry.
   */
  private String                m_savedStart        = "";
  private String                m_savedFinish       = "";
  private String                m_savedExpectedFinish = "";
  /**
   * Working summary of the shown activity. Handlers edit it and then replace it with the object
   * returned by updateTaskSummary, which is null for a milestone that is not found after the
   * reload.
   */
  private DrTaskSummary         m_taskSummary;
  /**
   * Set by safeSetSelected so that item events fired by programmatic selection are ignored;
   * MyItemListener also clears it when it swallows an event.
   */
  private boolean               m_ignoreEvent;
  /**
   * True while setNewActivity or a focus-loss save is running, so MyFocusListener ignores focus
   * changes caused by that work.
   */
  private boolean               m_focusOverride;
  /**
   * Makes the feedback memo dialog read-only. updateFieldStates sets it from the owner, checkout
   * and closed-project checks, and disableAllControls sets it true.
   */
  private boolean               m_feedbackReadOnly;

  private FocusListener         m_focusListener     = new MyFocusListener();
  /**
   * Kept in a field so it can be removed and re-added around programmatic checkbox changes.
   */
  private ItemListener          m_itemListener;

  /**
   * Created on the first setNewActivity and retargeted with setTaskSummary afterwards; the notes
   * source is built with false and the feedback source with true.
   */
  private MemoDataSource        m_notesDataSource;
  private MemoDataSource        m_feedbackDataSource;
  
  /**
   * Built lazily on first open and set back to null when colour preferences change, so the next
   * open rebuilds them.
   */
  private MemoPanel             m_feedbackPanel;
  private MemoPanel             m_notesPanel;
  
  /** varaibles used to avoid saving items to the db if data has not really changed  **/
  private boolean m_savedStartedCheckBoxState;
  private boolean m_savedFinishedCheckBoxState;
  
  /**
   * Set while validateAndSaveDates notifies listeners; setNewActivity returns at once while it is
   * true, so the notification cannot reload the tab in the middle of a save.
   */
  private boolean m_ignoreSetActivity = false;


  public void newUserLoggedIn() {}
  
  public void userLoggedOut() {}  

  /**
   * Builds the whole control tree at construction; the fields stay empty and locked until
   * setNewActivity is called.
   */
  public ActivityDetailsGeneralTab()
  {
    super();
    initGUI();
  }


  /**
   * Puts the id, name and WBS row at the north of m_panel and the bordered date area at the
   * centre.
   */
  private void initGUI()
  {
    initControls();

    initListeners();
    
    // configure panel for BorderLayout and add components
    m_panel.setLayout(new BorderLayout(5, 10));
    m_panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    m_panel.add(createTopPanel(), BorderLayout.NORTH);
    
    
    // A panel placed at NORTH of a BorderLayout keeps its preferred height, so extra vertical
    // space stays empty instead of stretching the date grids.
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createBottomPanel(), BorderLayout.NORTH);
    panel.setBorder(getBorder());
    
    m_panel.add(panel, BorderLayout.CENTER);
  }



  /**
   * Wires every interactive control: the action listener for the five buttons, focus listeners
   * that save the dates, the item listener for the checkboxes, and the shared mouse and
   * focus-border listeners.
   */
  private void initListeners()
  {
    // create action listener to handle pushbutton presses
    ActionListener al = new MyActionListener();
    
    // One JTableConfirmer instance serves as the mouse listener for all buttons, fields,
    // checkboxes and the panel.
    JTableConfirmer jtc = new JTableConfirmer();

    m_startDateButton.addActionListener(al);
    m_startDateButton.addMouseListener(jtc);

    m_finishDateButton.addActionListener(al);
    m_finishDateButton.addMouseListener(jtc);

    m_expectedFinishButton.addActionListener(al);
    m_expectedFinishButton.addMouseListener(jtc);
    
    m_notesFromPM.addActionListener(al);
    m_notesFromPM.addMouseListener(jtc);

    m_feedbackToPM.addActionListener(al);
    m_feedbackToPM.addMouseListener(jtc);

    // add focus listeners to text fields
    m_startDate.addFocusListener(m_focusListener);
    m_finishDate.addFocusListener(m_focusListener);
    m_expectedFinish.addFocusListener(m_focusListener);
    
    // Stored so updateFieldStates and the change handlers can detach it while they set the
    // checkboxes.
    m_itemListener = new MyItemListener();
    m_started.addItemListener(m_itemListener);
    m_started.addMouseListener(jtc);
    m_finished.addItemListener(m_itemListener);
    m_finished.addMouseListener(jtc);
    
    // Every text field gets this listener, the read-only ones included, so the three date fields
    // each end up with two focus listeners.
    ComponentFocusBorderListener focusBorderListener = new ComponentFocusBorderListener();
    
    m_activityId.addFocusListener(focusBorderListener);
    m_activityId.addMouseListener(jtc);
    
    m_activityName.addFocusListener(focusBorderListener);
    m_activityName.addMouseListener(jtc);
    
    m_wbs.addFocusListener(focusBorderListener);
    m_wbs.addMouseListener(jtc);
    
    m_startDate.addFocusListener(focusBorderListener);
    m_startDate.addMouseListener(jtc);
    
    m_finishDate.addFocusListener(focusBorderListener);
    m_finishDate.addMouseListener(jtc);
    
    m_expectedFinish.addFocusListener(focusBorderListener);
    m_expectedFinish.addMouseListener(jtc);
    
    m_suspendDate.addFocusListener(focusBorderListener);
    m_suspendDate.addMouseListener(jtc);
    
    m_resumeDate.addFocusListener(focusBorderListener);
    m_resumeDate.addMouseListener(jtc);
    
    m_originalDuration.addFocusListener(focusBorderListener);
    m_originalDuration.addMouseListener(jtc);
    
    ApplicationPreferences.addApplicationPreferencesListener(this);
    m_panel.addMouseListener(jtc);
  }
  
  /**
   * The west column holds the checkboxes, the centre the date grid and the east the memo buttons.
   */
  private JComponent createBottomPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(5, 5));
    
    panel.add(createWestPanel(), BorderLayout.WEST);
    panel.add(createCenterPanel(), BorderLayout.CENTER);
    panel.add(createEastPanel(), BorderLayout.EAST);
    
    return panel;
  }

  private JComponent createEastPanel()
  {
    // A three-row, one-column grid with two entries: the buttons fill the first two rows and the
    // third stays empty. BorderLayout gives west, centre and east the same height, so these rows
    // line up with the centre grid.
    JPanel panel = new JPanel(getGridLayout(1));

    panel.add(makeButtonPanel(m_notesFromPM));
    panel.add(makeButtonPanel(m_feedbackToPM));

    return panel;
  }

  private JComponent createWestPanel()
  {
    // Same three-row grid as the east column, so the checkboxes line up with the first two rows of
    // dates.
    JPanel panel = new JPanel(getGridLayout(1));

    panel.add(makeButtonPanel(m_started));
    panel.add(makeButtonPanel(m_finished));

    return panel;
  }

  private JComponent createCenterPanel()
  {
    // Filled row by row into the 3x2 grid: start beside planned duration, finish beside expected
    // finish, suspend beside resume.
    JPanel panel = new JPanel(getGridLayout(2));
    
    panel.add(makeFieldPanel(m_startDateLabel, m_startDate, m_startDateButton));
    panel.add(makeFieldPanel(m_originalDurationLabel, m_originalDuration, (JComponent)null));
    panel.add(makeFieldPanel(m_finishDateLabel, m_finishDate, m_finishDateButton));
    panel.add(makeFieldPanel(m_expectedFinishLabel, m_expectedFinish, m_expectedFinishButton));
    panel.add(makeFieldPanel(m_suspendDateLabel, m_suspendDate, (JComponent)null));
    panel.add(makeFieldPanel(m_resumeDateLabel, m_resumeDate, (JComponent)null));
    
    return panel;
  }

  /**
   * The label goes above the field and the optional button to its right; a null button leaves the
   * east slot empty.
   */
  private JPanel makeFieldPanel(JComponent label, JComponent   field, JComponent button)
  {
    final JPanel panel = new JPanel(new BorderLayout(2, 2));

    panel.add(field, BorderLayout.CENTER);
    panel.add(label, BorderLayout.NORTH);
    
    if (button != null)
    {
      panel.add(button, BorderLayout.EAST);
    }
    
    return panel;
  }


  /**
   * Puts the control at the bottom of its grid cell, level with the bottom edge of the text fields
   * in the neighbouring grid.
   */
  private JPanel makeButtonPanel(JComponent button)
  {
    final JPanel panel = new JPanel(new BorderLayout());

    panel.add(button, BorderLayout.SOUTH);
    
    return panel;
  }

  /**
   * All three grids share three rows and 10-pixel gaps; only the column count varies.
   */
  private GridLayout getGridLayout(int columns)
  {
    return new GridLayout(3, columns, 10, 10);
  }

  /**
   * The activity id sits at the left at its preferred width; name and WBS share the remaining
   * width equally.
   */
  private JComponent createTopPanel()
  {
    JPanel topPanel = new JPanel(new BorderLayout(10, 0));

    JPanel fieldsPanel = new JPanel(new GridLayout(1, 2, 10, 4));

    fieldsPanel.add(makeFieldPanel(m_activityNameLabel, m_activityName, (JComponent)null));
    fieldsPanel.add(makeFieldPanel(m_wbsLabel, m_wbs, (JComponent)null));

    topPanel.add(makeFieldPanel(m_activityIdLabel, m_activityId, (JComponent)null), BorderLayout.WEST);
    topPanel.add(fieldsPanel, BorderLayout.CENTER);

    return topPanel;
  }
  

  /**
   * Sets label texts from string keys, column widths, button margins, accessibility links and the
   * initial read-only state. Every editable control starts locked, and updateFieldStates unlocks
   * them once an activity is loaded.
   */
  private void initControls()
  {
    // initialize the label components and associate them with
    // the appropriate input control for accessibility purposes
    m_activityIdLabel.setText(ApplicationContext.getStringLiteral("1025"));
    m_activityNameLabel.setText(ApplicationContext.getStringLiteral("1026"));
    m_wbsLabel.setText(ApplicationContext.getStringLiteral("1058"));

    m_started.setText(ApplicationContext.getStringLiteral("CHK_STARTED"));
    m_finished.setText(ApplicationContext.getStringLiteral("CHK_FINISHED"));

    m_notesFromPM.setText(ApplicationContext.getStringLiteral("CMD_PM_NOTES"));
    m_feedbackToPM.setText(ApplicationContext.getStringLiteral("CMD_PM_FEEDBACK"));
    
    m_startDateLabel.setText(ApplicationContext.getStringLiteral("1028"));
    m_finishDateLabel.setText(ApplicationContext.getStringLiteral("1029"));
    
    m_originalDurationLabel.setText(ApplicationContext.getStringLiteral("LBL_PLANNED_DUR"));
    m_expectedFinishLabel.setText(ApplicationContext.getStringLiteral("LBL_EXPECTED_FINISH"));
    m_suspendDateLabel.setText(ApplicationContext.getStringLiteral("LBL_SUSPEND_DATE"));
    m_resumeDateLabel.setText(ApplicationContext.getStringLiteral("LBL_RESUME_DATE"));
    
    // The date buttons show only an ellipsis, so each one gets an accessible name that screen
    // readers can announce.
    m_startDateButton.setText("...");              
    m_startDateButton.getAccessibleContext().setAccessibleName(
      ApplicationContext.getStringLiteral("AD_ADG_START_DATE"));

    m_finishDateButton.setText("...");             
    m_finishDateButton.getAccessibleContext().setAccessibleName(
      ApplicationContext.getStringLiteral("AD_ADG_FINISH_DATE"));
    
    m_expectedFinishButton.setText("...");             
    m_expectedFinishButton.getAccessibleContext().setAccessibleName(
      ApplicationContext.getStringLiteral("AD_ADG_EXPECTED_FINISH"));


    // set column widths of the text fields
    int dateColumns = 15;
    int wideColumns = 17;

    m_activityId.setColumns(7);
    m_activityName.setColumns(28);
    m_wbs.setColumns(28);
    m_startDate.setColumns(dateColumns);
    m_finishDate.setColumns(dateColumns);
    m_expectedFinish.setColumns(dateColumns);
    m_suspendDate.setColumns(wideColumns);
    m_resumeDate.setColumns(wideColumns);
    
    //have its width the same as suspend date
    m_originalDuration.setColumns(wideColumns);

    // set margins for pushbuttons
    int hTop = 2;
    int wSides = 6;
    int hBottom = 2;
    int wMid = 4;

    m_startDateButton.setMargin(new Insets(hTop, wSides, hBottom, wMid));
    m_finishDateButton.setMargin(new Insets(hTop, wSides, hBottom, wMid));
    m_expectedFinishButton.setMargin(new Insets(hTop, wSides, hBottom, wMid));
    
    // Both stay disabled until setNewActivity enables them for a loaded activity.
    m_notesFromPM.setEnabled(false);
    m_feedbackToPM.setEnabled(false);

    //non-editable text fields
    m_activityId.setEditable(false);
    m_activityId.setRequestFocusEnabled(false);
    m_activityName.setEditable(false);
    m_activityName.setRequestFocusEnabled(false);
    m_wbs.setEditable(false);
    m_wbs.setRequestFocusEnabled(false);

    //labels for these components for Accessibility
    m_activityIdLabel.setLabelFor(m_activityId);
    m_activityNameLabel.setLabelFor(m_activityName);
    m_wbsLabel.setLabelFor(m_wbs);
    m_startDateLabel.setLabelFor(m_startDate);
    m_finishDateLabel.setLabelFor(m_finishDate);
    m_originalDurationLabel.setLabelFor(m_originalDuration);
    m_expectedFinishLabel.setLabelFor(m_expectedFinish);
    m_suspendDateLabel.setLabelFor(m_suspendDate);
    m_resumeDateLabel.setLabelFor(m_resumeDate);

    // editing starts disabled for all controls
    m_activityId.setEditable(false);
    m_activityName.setEditable(false);
    m_wbs.setEditable(false);
    m_startDate.setEditable(false);
    m_finishDate.setEditable(false);
    m_expectedFinish.setEditable(false);
    m_originalDuration.setEditable(false);
    m_suspendDate.setEditable(false);
    m_resumeDate.setEditable(false);
    m_finished.setEditable(false);
    m_started.setEditable(false);
    
    m_startDateButton.setEnabled(false);
    m_finishDateButton.setEnabled(false);
    m_expectedFinishButton.setEnabled(false);
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#getPanel()
   */
  public JPanel getPanel()
  {
    return m_panel;
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#getPopupMenu()
   */
  public JMenu getPopupMenu()
  {
    return null;
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#getTabTitleKey()
   */
  public int getTabTitleKey()
  {
    return StaticTypes.STR_LBL_TAB_GENERAL;
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#setNewActivity(com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary)
   */
  public void setNewActivity(IDrTaskSummary taskSummary)
  {
    // The order of steps matters: the focused date field is saved against the old summary before
    // m_taskSummary is replaced, and only then are the memo sources, fields and control states
    // switched to the new activity.
    if(m_ignoreSetActivity)
      return;
//  init flag to indicate we're processing focus
    m_focusOverride = true;
    
    //store info about old activity
    validateFocusOwnerAndSave(m_taskSummary);
    // The tab edits its own DrTaskSummary built from the argument, while populateFields and
    // updateFieldStates below read the argument itself.
    if (taskSummary != null)
    {
      m_taskSummary = new DrTaskSummary(taskSummary);
    }
    else
    {
      m_taskSummary = null;
    }

    // Each data source is created once and afterwards pointed at the new summary, so open memo
    // dialogs keep the same source objects.
    if (m_notesDataSource == null)
    {
      m_notesDataSource = new MemoDataSource(m_taskSummary, false);
    }
    else
    {
      m_notesDataSource.setTaskSummary(m_taskSummary);
    }
  
    if (m_feedbackDataSource == null)
    {
      m_feedbackDataSource = new MemoDataSource(m_taskSummary, true);
    }
    else
    {
      m_feedbackDataSource.setTaskSummary(m_taskSummary);
    }
    
    // Runs after the sources are retargeted so a visible dialog refreshes with the new activity's
    // memo.
    updateMemoDialogs();

    // populate fields of new activity
    populateFields(taskSummary);
    // Field states come after population because the state methods also set the checkboxes and
    // record their baselines.
    updateFieldStates(taskSummary);
    // These run after populateFields, which may already have enabled both memo buttons, so they
    // decide the final state: feedback requires a non-work type id of -99, notes only require an
    // activity.
    m_feedbackToPM.setEnabled(
      taskSummary != null && 
      taskSummary.getNonworkTypeId() == -99);
    m_notesFromPM.setEnabled(taskSummary != null);
   
    m_focusOverride = false;
  }

  /**
   * The show methods close a dialog that is already visible, so each open memo dialog is refreshed
   * against the new activity and then closed.
   */
  private void updateMemoDialogs()
  {
    if (m_notesPanel != null && m_notesPanel.isVisible())
    {
      showManagerNotes();
    }

    if (m_feedbackPanel != null && m_feedbackPanel.isVisible())
    {
      showFeedback();
    }
    
    
  }

  /**
   * @param taskSummary
   */
  private void populateFields(IDrTaskSummary taskSummary)
  {        
    // Fills every field from the summary and records the m_saved* baselines so later edits can be
    // detected. A null summary or a task id of -99 blanks everything instead.
    if (taskSummary != null)
    {
      //if no activity selected, return immediately
      if(taskSummary.getTaskId() == -99)
      {
        disableFields();
        return;
      }
      // TT_FinMile tasks show no start date and TT_Mile tasks (below) show no finish date; each
      // blank field gets an empty baseline to match.
      if (taskSummary.getTaskType().equals("TT_FinMile"))
      {
        setTextSynchronized(m_startDate, "");
        m_savedStart = "";
      }
      else
      {
        setTextSynchronized(m_startDate, ERDate.toERString(taskSummary.getStartDate()));
        m_savedStart = ERDate.toERString(taskSummary.getStartDate());
      }
          

      // Finish normally shows the display end date. When a review end date is pending (not
      // review-complete, status not TK_Complete, review type not RV_OK), it shows the value
      // JPegUtil.decDateByOne returns for the review end date instead.
      ERDate dt2 = JPegUtil.getDispEndDate(taskSummary.getStartDate(),
                                           taskSummary.getEndDate());

      if (!taskSummary.getRevCompleteFlag() &&
          taskSummary.getReviewEndDate() != null &&
          !taskSummary.getStatusCode().equals("TK_Complete") &&
          !taskSummary.getReviewType().equals("RV_OK") ) 
        dt2 = JPegUtil.decDateByOne(taskSummary.getReviewEndDate());

      // Finish values use end-date formatting; start, suspend and resume use plain formatting.
      String sStatusDate = ERDate.toEREndDateString(dt2.getTime());
      
      if (taskSummary.getTaskType().equals("TT_Mile"))
      {
        setTextSynchronized(m_finishDate, "");
        m_savedFinish = "";
      }
      else 
      {

        setTextSynchronized(m_finishDate, sStatusDate);
        m_savedFinish = sStatusDate;
      }

      // Planned duration is the target hour count, formatted with the current durations
      // preference.
      setTextSynchronized(m_originalDuration, JPegUtil.getQtyTypeDisplayValue(
          ApplicationPreferences.s_CDurationsFormat,
          new Double(taskSummary.getTargetDrtnHrCnt()),
          true, false));

      // Expected finish is shown only when the date exists and formats to non-empty text; it uses
      // the same display-end-date conversion as the finish.
      if (taskSummary.getExpectEndDate() != null && 
          !ERDate.toERString(taskSummary.getExpectEndDate()).equals(""))
      {
        dt2 = JPegUtil.getDispEndDate(taskSummary.getStartDate(), taskSummary.getExpectEndDate());
        sStatusDate = ERDate.toEREndDateString(dt2.getTime());
        setTextSynchronized(m_expectedFinish, sStatusDate);
        m_savedExpectedFinish = sStatusDate;
      }
      else
      {
        setTextSynchronized(m_expectedFinish, "");
        m_savedExpectedFinish = "";
      }

      setTextSynchronized(m_suspendDate, ERDate.toERString(taskSummary.getSuspendDate()));
      setTextSynchronized(m_resumeDate, ERDate.toERString(taskSummary.getResumeDate()));
      
      // A checked-out project only marks feedback read-only here; otherwise both memo buttons are
      // enabled, and setNewActivity may still change them afterwards.
      if (taskSummary.getProjCheckoutFlag().equals("Y"))
      {
        m_feedbackReadOnly = true;
      }
      else
      {
        m_notesFromPM.setEnabled(true);
        m_feedbackToPM.setEnabled(true);
      }

      // Relies on the memo data sources already pointing at this summary, which setNewActivity
      // arranges before calling this method.
      setNotesIcons();

      setTextSynchronized(m_activityId,   taskSummary.getTaskCode());
      setTextSynchronized(m_activityName, taskSummary.getTaskName());

      // WBS name and description are joined with a space, and the description comes from
      // m_taskSummary rather than the argument. The caret is moved to the start so long text shows
      // its beginning.
      setTextSynchronized(m_wbs, taskSummary.getWbsName()+" "+m_taskSummary.getWbsDescription());
      m_wbs.setCaretPosition(0);//top-left

      // Started is checked for any status other than TK_NotStart, finished only for TK_Complete;
      // safeSetSelected keeps these changes from triggering the change handlers.
      safeSetSelected(m_started,  !taskSummary.getStatusCode().equals("TK_NotStart"));
      safeSetSelected(m_finished, taskSummary.getStatusCode().equals("TK_Complete"));
    }
    else
    {
      disableFields();
    }
  }

  /**
   * Blanks every field, clears all baselines and unchecks both boxes. The boxes are made editable
   * around the change and then locked again.
   */
  private void disableFields()
  {
    //set all fields to blank
    setTextSynchronized(m_expectedFinish, "");
    setTextSynchronized(m_startDate, "");
    setTextSynchronized(m_finishDate, "");
    setTextSynchronized(m_suspendDate, "");
    setTextSynchronized(m_resumeDate, "");
    setTextSynchronized(m_activityId, "");
    setTextSynchronized(m_activityName, "");
    setTextSynchronized(m_wbs, "");
    setTextSynchronized(m_originalDuration, "");

    m_savedStart = "";
    m_savedFinish = "";
    m_savedExpectedFinish = "";
    
    m_savedStartedCheckBoxState = false;
    m_savedFinishedCheckBoxState = false;
        
    //deselect checkboxes
    m_started.setEditable(true);
    m_finished.setEditable(true);
    safeSetSelected(m_started, false);
    safeSetSelected(m_finished, false);
    m_started.setEditable(false);
    m_finished.setEditable(false);
    
    //disable all fields
    m_startDate.setEditable(false);
    m_startDateButton.setEnabled(false);
    
    m_finishDate.setEditable(false);
    m_finishDateButton.setEnabled(false);
    
    m_expectedFinish.setEditable(false);
    m_expectedFinishButton.setEnabled(false);
    
    
    // The memo buttons end enabled even with no activity; when the argument is null,
    // setNewActivity disables them again afterwards.
    m_notesFromPM.setEnabled(true);
    m_feedbackToPM.setEnabled(true);
    
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#activityHasChanged(com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary)
   */
  public boolean activityHasChanged(IDrTaskSummary taskSummary)
  {
    // Compares each date field with its baseline and writes changed values into taskSummary. If
    // anything changed, it saves through updateTaskSummary, and it returns whether a save
    // happened.
    boolean isDirty = false;

    if(taskSummary!=null)
    {
      // A task id of -99 is never saved.
      if (taskSummary.getTaskId() == -99)
        return false;

      String m_savedStartCurrentText;
      String m_savedFinishCurrentText;
      String m_savedExpectedFinishCurrentText;
      
      m_savedStartCurrentText = m_startDate.getText().trim();
      m_savedFinishCurrentText = m_finishDate.getText().trim();
      m_savedExpectedFinishCurrentText = m_expectedFinish.getText().trim();

      // Start text that does not parse is skipped and does not mark the summary dirty.
      if(!m_savedStart.equals(m_savedStartCurrentText))
      {
        Date dtStart = ERDate.makeDate(m_savedStartCurrentText);
        if(dtStart!=null)
        {
          // With any time format other than tf12Hour or tf24Hour, the hour, minute and second of
          // m_taskSummary's current start are copied onto the parsed date. Example: a current
          // start at 08:30:00 and a typed day 5 give day 5 at 08:30:00.
          if(!ApplicationPreferences.s_sTimeFormat.equals("tf12Hour") &&
              !ApplicationPreferences.s_sTimeFormat.equals("tf24Hour"))
          {
              Calendar calendar = GregorianCalendar.getInstance();
              calendar.setTime(m_taskSummary.getStartDate());
              
              int hour = calendar.get(Calendar.HOUR_OF_DAY);
              int min = calendar.get(Calendar.MINUTE);
              int sec = calendar.get(Calendar.SECOND);
              
              calendar.setTime(dtStart);
              
              calendar.set(Calendar.HOUR_OF_DAY,hour);
              calendar.set(Calendar.MINUTE,min);
              calendar.set(Calendar.SECOND,sec);
              
              dtStart = calendar.getTime();
          }
          taskSummary.setStartDate(dtStart);

          isDirty = true;
        }
      }

      if(!m_savedFinish.equals(m_savedFinishCurrentText))
      {
        Date dtFinish = ERDate.makeDate(m_savedFinishCurrentText);
        if(dtFinish!=null)
        {
          // On a review-complete or completed task, a typed finish sets the actual end date;
          // otherwise it becomes the review end date. Only the end-date path requests a server
          // time offset.
          if(taskSummary.getRevCompleteFlag() ||
              taskSummary.getStatusCode().equals("TK_Complete"))
            {
              taskSummary.setEndDate(dtFinish);
              if(!ApplicationPreferences.s_sTimeFormat.equals("tf12Hour") &&
                 !ApplicationPreferences.s_sTimeFormat.equals("tf24Hour"))
              {
                  taskSummary.setAddTimeToEndDate (true);
              }
            }
            else
              taskSummary.setReviewEndDate(dtFinish);
              
          isDirty = true;

          // For a finish milestone the start date follows the finish date.
          if(taskSummary.getTaskType().equals("TT_FinMile"))
          {
            taskSummary.setStartDate(dtFinish);
          }
        }
      }
      // Unlike start and finish, expected finish text that does not parse still counts as a change
      // and clears the date to null.
      if(!m_savedExpectedFinish.equals(m_savedExpectedFinishCurrentText))
        {
        Date dtFinish = ERDate.makeDate(m_savedExpectedFinishCurrentText);
        if(dtFinish!=null)
          {
          taskSummary.setExpectEndDate(dtFinish);
          if(!ApplicationPreferences.s_sTimeFormat.equals("tf12Hour") &&
            !ApplicationPreferences.s_sTimeFormat.equals("tf24Hour"))
          {
              taskSummary.setAddTimeToExpectEndDate (true);
          }
          }
          else
            taskSummary.setExpectEndDate(null);
        isDirty = true;
        }

      // Toggling a checkbox on its own also forces a save of the summary.
      if ((m_savedStartedCheckBoxState != m_started.isSelected()) || 
          (m_savedFinishedCheckBoxState != m_finished.isSelected()))
        isDirty = true;

      if(isDirty)
        {
          // m_taskSummary becomes the reloaded summary, while the time-offset logic below keeps
          // editing the object that was passed in.
          UpdateResult result = updateTaskSummary(taskSummary);
         
          m_taskSummary = result.taskSummary();
          IDrStatus status = result.status();
          // With neither add-time flag set there is no offset to apply.
          if(!taskSummary.getAddTimeToExpectEndDate() && !taskSummary.getAddTimeToEndDate())
            return isDirty;
          // The minute count is the text after the first colon of the status detail. For example,
          // a detail of "x:90" adds 90 × 60 × 1000 = 5,400,000 ms to the chosen date; with no
          // colon the offset text is empty and nothing is added.
          if (status != null && status.getSuccess()  &&
              status.getDetail().trim().length() > 0)
            {
              String sDetail = status.getDetail();
              String sTimeOffset = "";
                  
              int idx = sDetail.indexOf(":");
              if (idx >= 0)
                  sTimeOffset = sDetail.substring(idx+1);
              
              // Expected finish takes precedence, so at most one of the two dates receives the
              // offset.
              if(taskSummary.getAddTimeToExpectEndDate() && sTimeOffset.length() > 0)
              {
                  long l = taskSummary.getExpectEndDate().getTime();
                  l += (Long.parseLong(sTimeOffset) * 60 * 1000);
                  ERDate tmp = new ERDate(l);
                  taskSummary.setExpectEndDate(tmp. getTime());
              }
              else if(taskSummary.getAddTimeToEndDate()   && sTimeOffset.length() > 0)
              { 
                  long l = taskSummary.getEndDate().getTime();
                  l += (Long.parseLong(sTimeOffset) * 60 * 1000);
                  ERDate tmp = new ERDate(l);
                  taskSummary.setEndDate(tmp.getTime());                     
              }
            }
          // Both flags are cleared so the next call does not apply the offset again.
          taskSummary.setAddTimeToExpectEndDate (false);
          taskSummary.setAddTimeToEndDate (false);
        }
    }
    return isDirty;
  }

  /**
   * Determine if the notes and feedback memo have some text and update the icons for these buttons accordingly.
   */
  private void setNotesIcons()
  {
    // Both memo data sources exist whenever m_taskSummary is set, because setNewActivity creates
    // them before this runs.
    if (m_taskSummary == null)
    {
      return;
    }
    
    // MEMOD marks a memo holding real text and MEMO an empty one.
    ImageIcon di = new ImageIcon(ApplicationContext.AppImages.Find("MEMOD"));
    ImageIcon ei = new ImageIcon(ApplicationContext.AppImages.Find("MEMO"));
    
    DrTaskMemo memo = m_notesDataSource.getMemo();
    
    // A memo counts as holding text only if its trimmed text is non-empty and
    // isNotesMemoEffectivelyBlank finds a paragraph with content.
    if (memo != null && memo.sMemoDesc != null && memo.sMemoDesc.trim().length() > 0 &&
        !isNotesMemoEffectivelyBlank(memo.sMemoDesc.trim()))
    {
      m_notesFromPM.setIcon(di);
    }
    else
    {
      m_notesFromPM.setIcon(ei);
    }

    memo = m_feedbackDataSource.getMemo();

    if (memo != null && memo.sMemoDesc != null && memo.sMemoDesc.trim().length() > 0 &&
        !isNotesMemoEffectivelyBlank(memo.sMemoDesc.trim()))
    {
      m_feedbackToPM.setIcon(di);
    }
    else
    {
      m_feedbackToPM.setIcon(ei);
    }
  }

  /**
   * Check to make sure that there is real text in the memo and
   * not just empty paragraphs.
   * 
   * @param memo the text to check
   * @return whether or not there is any real text
   */
  protected boolean isNotesMemoEffectivelyBlank(String memo)
  { 
    // This scans each uppercase <P>...</P> pair and returns false at the first one with content
    // other than whitespace or &nbsp;. A memo with no such pair counts as blank. For example,
    // "<HTML><P>&nbsp;</P></HTML>" is blank and "<HTML><P>Hi</P></HTML>" is not.
    boolean isBlank = true;
    int indexStart = -1;
    int indexEnd = -1;
    String currentText = "";
    
    indexStart = memo.indexOf("<P>");
    indexEnd = memo.indexOf("</P>");
    
    if (indexStart == -1 || indexEnd == -1)
    {
      return isBlank;
    }
    int indexCurrent = indexStart;

    //process all the text
    while (indexStart >= 0)
    {
      // The +3 skips past the "<P>" tag, so the substring is the body of the paragraph.
      currentText = memo.substring(indexCurrent + 3, indexEnd).trim();

      if (!currentText.equalsIgnoreCase("&nbsp;") && !(currentText.length() == 0))
      {
        return !isBlank;
      }

      // The next search starts at the previous </P>, so paragraphs are visited in order; once no
      // further <P>...</P> pair is found, the memo counts as blank.
      indexStart = memo.indexOf("<P>", indexEnd);
      indexEnd = memo.indexOf("</P>", indexStart);

      if (indexStart == -1 || indexEnd == -1)
      {
        return isBlank;
      }

      indexCurrent = indexStart;
    }

    return !isBlank;
  }

  /**
   * @param taskSummary
   */
  private void updateFieldStates(IDrTaskSummary taskSummary)
  {       
    // Null and -99 summaries keep the locked states that disableFields left.
    if(taskSummary == null)
      return;

    if(taskSummary.getTaskId() == -99)
      return;

    //don't pass the change events from form setup
    m_started.removeItemListener(m_itemListener);
    m_finished.removeItemListener(m_itemListener);   

    // Status code and review type are reduced to one combined status that picks one of three state
    // methods; a status matching none of them leaves the controls as they were.
    String sPegStatus = StaticTypes.getPegStatusCode(taskSummary.getStatusCode(), taskSummary.getReviewType());
    // The current user may edit only their own activities, but milestones of either type are
    // editable whoever owns them.
    boolean bValidResource = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == taskSummary.getRsrcId() || 
                          taskSummary.getTaskType().equals("TT_Mile") || taskSummary.getTaskType().equals("TT_FinMile");
    boolean bPMSyncoutFlag = taskSummary.getProjCheckoutFlag().equals("Y");
    boolean bProjectClosed = taskSummary.getProjStatusCode().equals("WS_Closed");
    
    // CASE 1: PS_NOTSTART---------------------------------------------------------------------------------------
    if (sPegStatus.equals("PS_NotStart"))
    {
      setFieldStatesForNotStarted(bValidResource, bPMSyncoutFlag);
    }

    // CASE 2: PS_COMPLETE OR PS_REVIEW ---------------------------------------------------------------------------------------
    else if (sPegStatus.equals("PS_Complete") || sPegStatus.equals("PS_Review"))
    {
      setFieldStatesForCompleteOrReview(bValidResource, bPMSyncoutFlag);
    }

    // CASE 3: PS_ACTIVE or PS_REJECTED ---------------------------------------------------------------------------------------
    else if (sPegStatus.equals("PS_Active") || sPegStatus.equals("PS_Reject"))
    {
      setFieldStatesForActiveOrRejected(bValidResource, bPMSyncoutFlag);
    }
    
    //CASE 4: WS_Closed
    if(bProjectClosed)
    {
      // A closed project overrides every case above and locks all controls.
      disableAllControls();
    }

    // The baselines are taken after the state methods have set the boxes, so activityHasChanged
    // only sees changes the user makes later.
    m_savedStartedCheckBoxState = m_started.isSelected();
    m_savedFinishedCheckBoxState = m_finished.isSelected();
    
    // Feedback is writable only when the user may edit the activity, the project is not checked
    // out and it is not closed.
    m_feedbackReadOnly = !bValidResource || bPMSyncoutFlag  || bProjectClosed;
    //end of items we don't want triggering change events
    m_started.addItemListener(m_itemListener);
    m_finished.addItemListener(m_itemListener);
  }

  private void disableAllControls()
  {
    m_startDate.setEditable(false);
    m_startDateButton.setEnabled(false);
    
    m_finishDate.setEditable(false);
    m_finishDateButton.setEnabled(false);
    
    m_started.setEditable(false);
    m_finished.setEditable(false);
    
    m_expectedFinish.setEditable(false);
    m_expectedFinishButton.setEnabled(false);
    
    m_originalDuration.setEditable(false);
    m_suspendDate.setEditable(false);
    m_resumeDate.setEditable(false);
    
    m_feedbackReadOnly = true;
  }

  /**
   * @param bValidResource
   * @param PMSyncoutFlag
   */
  private void setFieldStatesForActiveOrRejected(boolean bValidResource, boolean PMSyncoutFlag)
  {
    // When the user owns the activity and the project is not checked out, start and expected
    // finish open up and finish stays locked. Typing is blocked while two-digit years are in use,
    // but the calendar buttons still work.
    if (bValidResource && !PMSyncoutFlag)
    {
      //enable now etc.
      m_startDate.setEditable (!ERDate.is2DigitYear());
      m_startDateButton.setEnabled(true);
      
      m_finishDate.setEditable(false);
      m_finishDateButton.setEnabled(false);
      
      m_started.setEditable(true);
      m_finished.setEditable(true);
      
      m_expectedFinish.setEditable(!ERDate.is2DigitYear());
      m_expectedFinishButton.setEnabled(true);
    }
    else
    {
      m_startDate.setEditable(false);
      m_startDateButton.setEnabled(false);
      
      m_finishDate.setEditable(false);
      m_finishDateButton.setEnabled(false);
  
      m_started.setEditable(false);
      m_finished.setEditable(false);
      
      m_expectedFinish.setEditable(false);
      m_expectedFinishButton.setEnabled(false);
    }
    
    //always disabled
    m_originalDuration.setEditable(false);
    m_suspendDate.setEditable(false);
    m_resumeDate.setEditable(false);
    
    // An active or rejected activity always shows started checked and finished unchecked.
    safeSetSelected(m_started, true);
    safeSetSelected(m_finished, false);
  }

  /**
   * @param bValidResource
   * @param PMSyncoutFlag
   */
  private void setFieldStatesForCompleteOrReview(boolean bValidResource, boolean PMSyncoutFlag)
  {
    // In this state a TT_Mile can change only its start and started box; every other type can
    // change only its finish and finished box.
    if (bValidResource && !PMSyncoutFlag)
    {
      //special Milestone case
      if (m_taskSummary.getTaskType().equals("TT_Mile"))
      {
        m_startDate.setEditable (!ERDate.is2DigitYear());
        m_startDateButton.setEnabled(true);

        m_finishDate.setEditable(false);
        m_finishDateButton.setEnabled(false);
        
        m_started.setEditable(true);
        m_finished.setEditable(false);

      }
      else
      {
        m_startDate.setEditable(false);
        m_startDateButton.setEnabled(false);

        m_finishDate.setEditable (!ERDate.is2DigitYear());
        m_finishDateButton.setEnabled(true);

        m_started.setEditable(false);
        m_finished.setEditable(true);
      }
    }
    else
    {
      m_startDate.setEditable(false);
      m_startDateButton.setEnabled(false);
      
      m_finishDate.setEditable(false);
      m_finishDateButton.setEnabled(false);

      m_started.setEditable(false);
      m_finished.setEditable(false);
    }
    
    //always disable
    m_expectedFinish.setEditable(false);
    m_expectedFinishButton.setEnabled(false);

    // Started is checked unless the type is TT_FinMile, finished unless it is TT_Mile.
    safeSetSelected(m_started, !m_taskSummary.getTaskType().equals("TT_FinMile"));
    safeSetSelected(m_finished, !m_taskSummary.getTaskType().equals("TT_Mile"));
  }

  /**
   * @param bValidResource
   * @param PMSyncoutFlag
   */
  private void setFieldStatesForNotStarted(boolean bValidResource, boolean PMSyncoutFlag)
  {
    // all disabled not started
      
    m_startDate.setEditable(false);
    m_startDateButton.setEnabled(false);
    
    m_finishDate.setEditable(false);
    m_finishDateButton.setEnabled(false);

    // A TT_FinMile can only be marked finished; every other type can only be marked started.
    if (m_taskSummary.getTaskType().equals("TT_FinMile"))
    {
      m_started.setEditable(false);
      m_finished.setEditable(bValidResource && !PMSyncoutFlag);
    }
    else
    {
      m_finished.setEditable(false);
      m_started.setEditable(bValidResource && !PMSyncoutFlag);
    }
    
    m_expectedFinish.setEditable(false);
    m_expectedFinishButton.setEnabled(false);
    
    safeSetSelected(m_started, false);
    safeSetSelected(m_finished, false);
    
    // A finish milestone awaiting review shows finished as checked; its finish date is editable
    // only when the finished checkbox is.
    if(m_taskSummary.getTaskType().equals("TT_FinMile") && 
        m_taskSummary.getReviewType().equals("RV_Review"))
    {
      //enable finish date for a finish milestone under review
      m_finishDate.setEditable(m_finished.isEditable() && !ERDate.is2DigitYear());
      m_finishDateButton.setEnabled(m_finished.isEditable());
        
      safeSetSelected(m_finished, true);
    }
  }

  /**
   * @param cb
   * @param state
   */
  private void safeSetSelected(AccessibleCheckbox cb, boolean state)
  {
    // Set before the change so the item event fired by setSelected is discarded.
    m_ignoreEvent = true;

    //always enable so we can set the state
    boolean isEditable = cb.isEditable();
    cb.setEditable(true);
    cb.setSelected(state);
    cb.setEditable(isEditable);

    m_ignoreEvent = false;
  }

  /**
   * handleStartedStateChange
   */
  void handleStartedStateChange()
  {
    // Ticking started on a TT_Mile completes it at once; other types become TK_Active. Both reset
    // the review type to RV_OK and store immediately.
    if (m_started.isSelected())
    {
      if (m_taskSummary.getTaskType().equals("TT_Mile"))
      {
        m_taskSummary.sStatusCode = "TK_Complete";
        m_taskSummary.sReviewType = "RV_OK";
        m_taskSummary = updateTaskSummary(m_taskSummary).taskSummary();
      }
      else
      {
        m_taskSummary.sStatusCode = "TK_Active";
        m_taskSummary.sReviewType = "RV_OK";

        m_taskSummary = updateTaskSummary(m_taskSummary).taskSummary();
      }
    }
    else if (!m_started.isSelected())
    {
      // Unticking resets the status to TK_NotStart. If the returned status reports failure, the
      // box is ticked again and nothing else changes.
      m_taskSummary.sStatusCode = "TK_NotStart";
      m_taskSummary.sReviewType = "RV_OK";

      UpdateResult result = updateTaskSummary(m_taskSummary);

      m_taskSummary = result.taskSummary();
      IDrStatus status = result.status();

      if (status != null && !status.getSuccess())
      {
        // Marking the activity as not started failed for some reason.
        if (status.getStatusCode() == 0)
        {
          // Unknown status code. Tell user that activities with started time
          // cannot be marked as Not Started.
          ApplicationContext.showMessage(ApplicationContext.getStringLiteral(
              "MSG_NOMARK_INACTIVE"));
        }
        else
        {
          // update failed for some reason; report error
          ApplicationContext.showMessage(status.getDetail());
        }

        // need to set checkbox without triggering event
        m_started.removeItemListener(m_itemListener);

        safeSetSelected(m_started, true);

        m_started.addItemListener(m_itemListener);

        return;
      }

      // A successful reset also clears the suspend and resume dates on the summary.
      m_taskSummary.dtSuspendDate = null;
      m_taskSummary.dtResumeDate  = null;
    }

    // Flushes any pending date-field edits into the summary before listeners are told that the
    // activity changed.
    activityHasChanged(m_taskSummary);
    
    fireActivityUpdated();
  }
  
  private void fireActivityUpdated()
  {
    // Passes the current working summary to the application-wide listeners.
    ApplicationContext.JPegApplet.fireActivityUpdated (m_taskSummary);
  }


  /**
   * Handles the finished checkbox. A TT_FinMile is completed without confirmation, and focus then
   * moves to the finish date so it can be edited.
   */
  void handleFinishedStateChange()
  {
    if(m_finished.isSelected())
    {
      //Prompt to confirm marking as complete
      if (m_taskSummary.sTaskType.equals("TT_FinMile"))
      {
        markTaskAsComplete();
        
        m_finishDate.requestFocusInWindow();
      }
      else
      {
        String message = "";
        // The warning text depends on bChngEffCmpPctFlag; both variants end with
        // MSG_STATUS_COMPLETE.
        if (!m_taskSummary.bChngEffCmpPctFlag)
        {
          message = ApplicationContext.getStringLiteral("MSG_ZERO_NEWREM_VALS") +
                    ApplicationContext.getStringLiteral("MSG_STATUS_COMPLETE");
        }
        else
        {
          message = ApplicationContext.getStringLiteral("MSG_100PCT_PCT_VALS") +
                    ApplicationContext.getStringLiteral("MSG_STATUS_COMPLETE");
        }
        int answer = JOptionPane.showConfirmDialog (JPegMain.parent,
                                JPegUtil.breakLines(message),
                                ApplicationContext.sAppName,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);

        // Only an explicit No undoes the tick; Yes and closing the dialog (CLOSED_OPTION) both
        // mark the task complete.
        if (answer == JOptionPane.NO_OPTION)
        {
          m_finished.removeItemListener(m_itemListener); 
          
          safeSetSelected(m_finished, false);
          m_finished.addItemListener(m_itemListener);
        }
        else
        {
          markTaskAsComplete();
          ApplicationContext.JPegApplet.fireDataRefreshed();

        }
        m_finishDate.requestFocusInWindow();
        ApplicationContext.JPegApplet.fireDataRefreshed();
      }
    }
    else if(!m_finished.isSelected())
    {
      // Unticking returns a TT_FinMile to not started and any other type to active. The pending
      // review end date is dropped unless review is already complete.
      if (m_taskSummary.sTaskType.equals("TT_FinMile"))
      {
        m_taskSummary.sStatusCode = "TK_NotStart";
        m_taskSummary.sReviewType = "RV_OK";
      }
      else // Reg. task
      {
        m_taskSummary.sStatusCode = "TK_Active";
        m_taskSummary.sReviewType = "RV_OK";
      }

      if (!m_taskSummary.bRevCompleteFlag)
        m_taskSummary.dtReviewEndDate = null;

      activityHasChanged(m_taskSummary);

      fireActivityUpdated();

      if (m_taskSummary.sTaskType.equals("TT_FinMile"))
        m_finishDate.requestFocusInWindow();
    }
  }

  /**
   * bring up calendar, set a new text value
   */
  private void showCalendarForField(JTextField field)
  {
    // Blank text opens the picker with no starting date; a null result leaves the field unchanged.
    Date current = null;
    if( !field.getText().equals("") )
      current = ERDate.makeDate(field.getText());
    
    Date newValue = ApplicationContext.getNewDateTime(current);
    
    if (newValue != null)
    {
      // The picked value is written and then validated and saved at once, the same way a focus
      // loss would be.
      field.setText(ERDate.toERString(newValue));
      validateAndSaveDates(field);
    }
  }
  
  /**
   * Bring up the calendar to pick a new expected finish value.
   * If current value is blank, initialize current to finish date value if there is one.
   */
  private void showCalendarForExpectedFinish()
  {
    Date current = null;
    
    // The picker starts from the expected finish, else from the actual finish, else with no date.
    if (m_expectedFinish.getText().trim().length() > 0)
    {
      current = ERDate.makeDate(m_expectedFinish.getText());
    }
    else if (m_finishDate.getText().trim().length() > 0)
    {
      current = ERDate.makeDate(m_finishDate.getText());
    }
    
    Date newValue = ApplicationContext.getNewDateTime(current);
    
    if (newValue != null)
    {
      m_expectedFinish.setText(ERDate.toEREndDateString(newValue));
      validateAndSaveDates(m_expectedFinish);
    }
  }

  /**
   * @param showError
   */
  private boolean validateStartDate(boolean showError)
  {
    // Returns true, with nothing checked, when no activity is loaded, the field is locked or the
    // task is a finish milestone.
    if(m_taskSummary==null)
      return true;
    //did user enter a start date?
    if (!m_startDate.isEnabled() ||
        !m_startDate.isEditable() ||
         m_taskSummary.sTaskType.equals("TT_FinMile"))
      return true;

    //if this is my task and start date is empty and status is active, give error and leave
    String status = m_taskSummary.sStatusCode;
    boolean isMy   = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == m_taskSummary.iRsrcId;
    String startDateText = m_startDate.getText().trim();
    // An active activity owned by the current user must have a start date: the field is refilled
    // with the baseline, or with today if there is none, and focus returns to it.
    if( status.equals("TK_Active") &&
        startDateText.length()==0 &&
        isMy )
    {
      if (showError)
        ApplicationContext.showMessage
          (ApplicationContext.getStringLiteral("MSG_ENTER_STARTDATE"));
      
      if (m_savedStart ==null||
          m_savedStart.trim().length() ==0)
      {
        m_startDate.setText(ERDate.toERString(new java.util.Date()));
      }
      else
      {
        m_startDate.setText(m_savedStart);
      }
      m_startDate.requestFocus();
      return false;
    }
    else if (isMy && startDateText.length()!=0)
    {
      // Unparsable text is handled by isStartDateEntryValid, which restores the field itself.
      if (isStartDateEntryValid(showError) == false)
      {
        return false;
      }
      else if(m_finishDate.isEnabled() && 
              m_finishDate.isEditable() &&
              m_finishDate.getText().length()>0)
      {
        //if actual finish date is before the start date, replace with previous value
        if (ERDate.makeDate(m_finishDate.getText()).before(ERDate.makeDate (startDateText)))
        {
          if (showError)
            ApplicationContext.showMessage
              (ApplicationContext.getStringLiteral("MSG_INVALID_ACTUAL_DATES"));
         
          // When finish falls before start, with a blank saved finish or one before the new start:
          // the finish is pushed to start + 1 day, or the start is rolled back to its baseline.
          // Otherwise the saved finish is restored. Example: baseline start day 3, finish day 10,
          // typed start day 12; finish is not before day 3, so the start goes back to day 3.
          if (m_savedFinish.trim().length() ==0||
             !(ERDate.makeDate(startDateText).before(ERDate.makeDate(m_savedFinish)) ||
               ERDate.makeDate(startDateText).equals(ERDate.makeDate(m_savedFinish))))//compare by date
          {
            if (m_savedStart.trim().length() == 0)
              m_finishDate.setText(getNewEndDateString(m_startDate.getText(),1));
            else  
            {
              if (ERDate.makeDate(m_finishDate.getText()).before(
                  ERDate.makeDate(m_savedStart)))
                m_finishDate.setText(getNewEndDateString(m_startDate.getText(),1));
              else
                m_startDate.setText(m_savedStart);//saved start
            }
          }
          else
            m_finishDate.setText(m_savedFinish);//saved finish
          
          m_startDate.requestFocus();
          return false;
        }
      }
      else if(m_expectedFinish.isEnabled() && 
              m_expectedFinish.isEditable() &&
              m_expectedFinish.getText().length()>0)
        {
        //if expected finish date is before the start date, replace with previous value
        if (ERDate.makeDate(m_expectedFinish.getText()).before(ERDate.makeDate (startDateText)))
        {
          // Applies the same repair rule to the expected finish. This branch runs only when the
          // actual finish field is locked or empty.
          if (showError)
            ApplicationContext.showMessage
              (ApplicationContext.getStringLiteral("MSG_EXPECTEDFINISH_ACTUALSTART"));
         
          if (m_savedExpectedFinish.trim().length() ==0||
             !(ERDate.makeDate(startDateText).before(ERDate.makeDate(m_savedExpectedFinish)) ||
               ERDate.makeDate(startDateText).equals(ERDate.makeDate(m_savedExpectedFinish))))//compare by date
          {
            if (m_savedStart.trim().length() == 0)
              m_expectedFinish.setText(getNewEndDateString(m_startDate.getText(),1));
            else  
            {
              if (ERDate.makeDate(m_expectedFinish.getText()).before(
                  ERDate.makeDate(m_savedStart)))
                m_expectedFinish.setText(getNewEndDateString(m_startDate.getText(),1));
              else
                m_startDate.setText(m_savedStart);//saved start
            }
          }
          else
            m_expectedFinish.setText(m_savedExpectedFinish);//saved

          m_startDate.requestFocus();
          return false;
        }
        }
      else
        m_startDate.setText(ERDate.getFormattedValidDateString(startDateText));
    }

    // Suspend and resume dates earlier than the start are pulled up to the start on the summary
    // only; the displayed fields keep their text.
    if(m_suspendDate.getText().length()>0&&
       ERDate.makeDate(m_suspendDate.getText())
             .before(ERDate.makeDate(m_startDate.getText())))    
    {
      m_taskSummary.dtSuspendDate = ERDate.makeDate(m_startDate.getText());
    }

    if(m_resumeDate.getText().length()>0&&
       ERDate.makeDate(m_resumeDate.getText())
             .before(ERDate.makeDate(m_startDate.getText())))    
    {
      m_taskSummary.dtResumeDate  = ERDate.makeDate(m_startDate.getText());
    }

    //ok 
    return true;
  }

  /**
   * @param showError
   */
  private boolean validateFinishDate(boolean showError)
  {
    // Skipped when nothing is loaded, the field is locked, the detail-tab preference is off, or
    // the task is TT_Mile.
    if(m_taskSummary==null)
    return true;
    //did user enter actual finished date?
    if(!m_finishDate.isEnabled()||
       !m_finishDate.isEditable()||
       !ApplicationPreferences.s_bShowDetailTab)
    {
      return true;
    }

    if(m_taskSummary.sTaskType.equals("TT_Mile"))
    {
      return true;
    }
    
    //if this is my task and finished date is empty and status is complete, give error and leave
    String status = m_taskSummary.sStatusCode;
    boolean isMy   = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == m_taskSummary.iRsrcId;
    String finishDateText = m_finishDate.getText();

    // A completed activity owned by the user must keep a finish date; an empty field is refilled
    // with the baseline, or with today's end-date string if there is none.
    if( status.equals("TK_Complete") &&
        finishDateText.length()==0 &&
        isMy )
    {
      if (showError)
        ApplicationContext.showMessage
          (ApplicationContext.getStringLiteral("MSG_ENTER_FINISHDATE"));
      
      if (m_savedFinish.trim().length() ==0)
      {
        m_finishDate.setText(ERDate.toEREndDateString(new java.util.Date()));
      }
      else
      {
        m_finishDate.setText(m_savedFinish);
      }
      
      m_finishDate.requestFocus();
      return false;
    }
    else if (isMy&& finishDateText.length()!=0)
    {
      if (isFinishedDateEntryValid(showError) == false)
      {
        return false;
      }
      
      //do nothing for finish milestone
      if(m_taskSummary.sTaskType.equals("TT_FinMile"))
        return true;

      //check start date
      if( m_finishDate.isEditable() &&
          ERDate.makeDate(finishDateText).before(ERDate.makeDate (m_startDate.getText())) )
      {
        if (showError)
          ApplicationContext.showMessage
            (ApplicationContext.getStringLiteral("MSG_INVALID_ACTUAL_DATES"));
        
        // When finish falls before start, with no baseline or a baseline that is itself before the
        // start, the finish becomes start + 1 day; otherwise the baseline is restored. Example:
        // start day 5, saved finish day 8, typed day 2 gives day 8.
        if (m_savedFinish.trim().length() ==0)
          m_finishDate.setText(getNewEndDateString(m_startDate.getText(),1));
        else  
        {
          if (ERDate.makeDate(m_savedFinish).before(ERDate.makeDate(m_startDate.getText())))
            m_finishDate.setText(getNewEndDateString(m_startDate.getText(),1));
          else  
            m_finishDate.setText(m_savedFinish);
        }
        m_finishDate.requestFocus();
        return false;
      }
      else
      {
        // Accepted text is rewritten in the standard end-date format.
        m_finishDate.setText(ERDate.getFormattedValidEndDateString(finishDateText));
      }
    }

    // Suspend and resume dates later than the finish are pulled back to the finish on the summary.
    if(m_suspendDate.getText().length()>0&&
       ERDate.makeDate(m_suspendDate.getText())
             .after(ERDate.makeDate(m_finishDate.getText())))    
    {
      m_taskSummary.dtSuspendDate = ERDate.makeDate(m_finishDate.getText());
    }

    if(m_resumeDate.getText().length()>0&&
       ERDate.makeDate(m_resumeDate.getText())
             .after(ERDate.makeDate(m_finishDate.getText())))    
    {
      m_taskSummary.dtResumeDate  = ERDate.makeDate(m_finishDate.getText());
    }

    //ok 
    return true;
  }
  
  /**
   * Validate that the expected finish, if entered, is not before the start date.
   * @param showError
   * @return whether the expected finish is valid
   */
  private boolean validateExpectedFinish(boolean showError)
  {
    // Unlike the start and finish checks, this one runs whether or not the field is editable and
    // whoever owns the activity.
    if(m_taskSummary==null)
      return true;
    
    String expectedFinish = m_expectedFinish.getText().trim();

    if (expectedFinish.length() != 0)
    {
      if (!isExpectedFinishedDateEntryValid(showError))
      {
        return false;
      }

      // Applies the same repair as validateFinishDate, comparing the expected finish with the
      // start date.
      if (ERDate.makeDate(expectedFinish).before(ERDate.makeDate (m_startDate.getText())) )
      {
        if (showError)
        {
          ApplicationContext.showMessage(
              ApplicationContext.getStringLiteral("MSG_EXPECTEDFINISH_ACTUALSTART"));
        }
        if (m_savedExpectedFinish.trim().length() == 0)
        {
          m_expectedFinish.setText(getNewEndDateString(m_startDate.getText(),1));
        }		
        else
        {  
          if (ERDate.makeDate(m_savedExpectedFinish).before(
              ERDate.makeDate(m_startDate.getText())))
          {
            m_expectedFinish.setText(getNewEndDateString(m_startDate.getText(),1));
          }
          else
          {
            m_expectedFinish.setText(m_savedExpectedFinish);
          }
        }
        m_expectedFinish.requestFocus();
        return false;
      }
      else
      {
        m_expectedFinish.setText(ERDate.getFormattedValidDateString(expectedFinish));
      }
    }

    //ok 
    return true;
  }

 /**
  * Update the database with the passed task summary. 
  * @param taskSummary
  * @return UpdateResult the update status and the updated task, or no status and the passed task
  * if an error occurred
  */
  private UpdateResult updateTaskSummary(IDrTaskSummary taskSummary)
  {
    // Returns the update status and the reloaded summary. On any exception it prints the trace and
    // returns a result with no status that holds the passed summary.
    try
    {
      TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
      // The constants sit on the left of equals, so a null task type takes the non-milestone path,
      // which reloads the task by id after the update.
      if (!"TT_FinMile".equals(taskSummary.getTaskType()) 
          && !"TT_Mile".equals(taskSummary.getTaskType()))
      {
        IDrStatus status = dataSource.updateTaskSummary(taskSummary);
        return new UpdateResult(status, dataSource.getTaskSummaryById(taskSummary));
      }
      else
      {
        // Milestones are updated the same way but then reloaded from the range lists instead of by
        // id.
        IDrStatus status = dataSource.updateTaskSummary(taskSummary);

        // for milestones, reload the task summaries in the transfer ranges
        // and pick out the one we just updated
        DrTaskRange activeDates    = new DrTaskRange();
        DrTaskRange completedDates = new DrTaskRange();

        // Day counts from the current resource set windows around the server date. Because the
        // counts are long, the products cannot overflow int; for example, 7 days gives
        // ±604,800,000 ms.
        long completeDays  = ApplicationContext.getCurrentRsrcDetail().getXferCompleteDayCnt();
        long activeDays    = ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt();

        //create ranges of active and completed date
        long serverDateMillis = ApplicationContext.CRex.GetServerDate().getTime();
        activeDates.dtStart    = new Date(serverDateMillis - activeDays   * 24 * 60 * 60 * 1000);
        activeDates.dtEnd      = new Date(serverDateMillis + activeDays   * 24 * 60 * 60 * 1000);
        completedDates.dtStart = new Date(serverDateMillis - completeDays * 24 * 60 * 60 * 1000);
        completedDates.dtEnd   = new Date(serverDateMillis + completeDays * 24 * 60 * 60 * 1000);
        List list = dataSource.getTaskSummariesInRange(activeDates, completedDates);

        // Drops entries from the head until a task id matches. If none matches, the result holds a
        // null summary, which callers then store in m_taskSummary.
        while (!list.isEmpty())
        {
          IDrTaskSummary rts1 = (IDrTaskSummary) list.get(0);

          if (rts1.getTaskId() == taskSummary.getTaskId())
          {
            return new UpdateResult(status, (IDrTaskSummary) list.get(0));
          }

          list.remove(0);
        }
        return new UpdateResult(status, null);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return new UpdateResult(null, taskSummary);
  }

  private String getNewEndDateString(String sDate, int daysToAdd)
  {
    // Parses sDate, adds the given number of days and formats the result as an end date.
    ERDate dt   = new ERDate(ERDate.makeDate(sDate).getTime());
    dt.addDay(daysToAdd);
    return ERDate.toEREndDateString(dt.getTime());
  }

  /**
   * Mark task as complete.
   */
  public void markTaskAsComplete()
  {
     // Review-complete tasks are approved at once. Otherwise the task moves to RV_Review and,
     // except for a TT_FinMile, its status becomes TK_Active.
     if (m_taskSummary.bRevCompleteFlag)
     {
       //approve
       m_taskSummary.sStatusCode   = "TK_Complete";
       m_taskSummary.sReviewType   = "RV_OK";
     }
     else
     {
       //mark as to review
       if (!m_taskSummary.sTaskType.equals("TT_FinMile"))
         m_taskSummary.sStatusCode     = "TK_Active";

       m_taskSummary.sReviewType     = "RV_Review";

       // The review end date falls back, in order, to the existing value, then dtReendDate, then
       // dtEndDate, then the current time.
       if (m_taskSummary.dtReviewEndDate == null)
       {
         if (m_taskSummary.dtReendDate != null)
           m_taskSummary.dtReviewEndDate = m_taskSummary.dtReendDate;

         if (m_taskSummary.dtReviewEndDate == null)
         {
           if (m_taskSummary.dtEndDate != null)
             m_taskSummary.dtReviewEndDate = m_taskSummary.dtEndDate;
           else
             m_taskSummary.dtReviewEndDate = new Date();
         }
       }
     }

     // A suspended task without a resume date is given a resume date equal to its suspend date.
     if (m_taskSummary.dtSuspendDate != null &&
         m_taskSummary.dtResumeDate  == null)
     {
       m_taskSummary.dtResumeDate = m_taskSummary.dtSuspendDate;
     }
     
    // Stores and reloads the summary, then notifies listeners.
    m_taskSummary = updateTaskSummary(m_taskSummary).taskSummary();

    fireActivityUpdated();
  }

  /**
   * Returns a compound border used for each of the sub panels.
   */
  private static Border getBorder() {
    return BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(1),
        BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.event.MemoListener#memoUpdated(com.pelsavia.jpeg2k.event.MemoEvent)
   */
  public void memoUpdated(MemoEvent e)
  {
    // Only empty trimmed text counts as blank here, whereas setNotesIcons also treats empty HTML
    // paragraphs as blank.
    boolean bEmpty = e.getValue() == null || e.getValue().trim().length() == 0;

    ImageIcon di   = new ImageIcon(ApplicationContext.AppImages.Find("MEMOD"));
    ImageIcon ei   = new ImageIcon(ApplicationContext.AppImages.Find("MEMO"));
    
    // Events from the notes panel update the notes button; events from any other source update the
    // feedback button.
    JButton button = e.getSource().equals(m_notesPanel) ? m_notesFromPM : m_feedbackToPM;
    
    button.setIcon(bEmpty ? ei : di);
  }

  private void showManagerNotes()
  {
    // Built once, read-only, with this tab listening for memo edits.
    if (m_notesPanel == null)
    {
      m_notesPanel = new MemoPanel(JPegMain.parent, m_notesDataSource, ApplicationContext.getStringLiteral("LBL_NOTES_CAPTION"), false, ApplicationPreferences.STORED_WINDOW_ID.WID_NOTE_TO_PM );
      m_notesPanel.setResizable(true);
      m_notesPanel.centerDialog();
      m_notesPanel.setReadOnly(true);
      m_notesPanel.addMemoListener(this);
      m_notesPanel.setVisible(false);
    }
    
    // Refreshed before toggling so the dialog opens with the current activity's memo.
    m_notesPanel.refreshData();

    // Works as a toggle: a visible dialog is disposed and a hidden one is shown.
    if (m_notesPanel.isVisible())
    {
      m_notesPanel.dispose();
    }
    else
    {
      m_notesPanel.showDialog();
    }
  }

  private void showFeedback()
  {
    if (m_feedbackPanel == null)
    {
      m_feedbackPanel = new MemoPanel(JPegMain.parent, m_feedbackDataSource, ApplicationContext.getStringLiteral("LBL_FEEDBACK_CAPTION"), false,  ApplicationPreferences.STORED_WINDOW_ID.WID_MEMO_FROM_PM );
      m_feedbackPanel.centerDialog();
      m_feedbackPanel.addMemoListener(this);
      m_feedbackPanel.setResizable(true);
      m_feedbackPanel.setVisible(false);
    }

    DrTaskMemo memo = m_feedbackDataSource.getMemo();

    // Feedback is also read-only when the memo text is flagged as simulated.
    boolean isSimulated = (memo != null && memo.bSimulatedDesc);

    m_feedbackPanel.setReadOnly(m_feedbackReadOnly || isSimulated);
    
    m_feedbackPanel.refreshData();
    m_feedbackPanel.refreshData();

    if (m_feedbackPanel.isVisible())
    {
      m_feedbackPanel.dispose();
    }
    else
    {
      m_feedbackPanel.showDialog();
    }
  }


  /**
   * Routes each button press by its source to the date picker or the memo dialog it belongs to.
   */
  private class MyActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
      if( ae.getSource().equals(m_startDateButton) )
      {
        showCalendarForField(m_startDate);
        
         // try and refocus start date button so that
         // pressing tab moves to the next component
         // after the button
        
         m_startDateButton.requestFocusInWindow();
      }
      else if( ae.getSource().equals(m_finishDateButton) )
      {
        showCalendarForField(m_finishDate);
        
        // try and refocus finish date button so that
        // pressing tab moves to the next component
        // after the button
        
        m_finishDateButton.requestFocusInWindow();
      }
      else if( ae.getSource().equals(m_expectedFinishButton) )
      {
        showCalendarForExpectedFinish();
        
        // try and refocus expected finish button so that
        // pressing tab moves to the next component
        // after the button
        
        m_expectedFinishButton.requestFocusInWindow();
      }
      else if( ae.getSource().equals(m_started) )
      {
        handleStartedStateChange();
      }
      else if( ae.getSource().equals(m_finished) )
      {
        handleFinishedStateChange();
      }
      else if( ae.getSource().equals(m_notesFromPM) )
      {
        showManagerNotes();
      }
      else if( ae.getSource().equals(m_feedbackToPM) )
      {
        showFeedback();
      }
    }
  }
  
  private class MyItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent ie) 
    {
      // Skips the event caused by safeSetSelected and clears the flag so the next event is
      // handled.
      if (m_ignoreEvent)
      {
        m_ignoreEvent = false;
        
        return;
      }

      if( ie.getSource().equals(m_started) )
      {
        handleStartedStateChange();
      }
      else if( ie.getSource().equals(m_finished) )
      {
        handleFinishedStateChange();
      }
    }
  }
  
  private class MyFocusListener extends FocusAdapter
  {
    /**
     * Validates and saves a date field when it loses focus for good, unless a save or an activity
     * switch is already running.
     */
    public void focusLost(FocusEvent fe) 
    {
      try
      {
        if (m_focusOverride)
        {
          return;
        }
        
        //do not change state on temporary focus events
        if (fe.isTemporary())
        {
          return;
        }
        
        // set processing focus to disable event processing
        
        m_focusOverride = true;
      
        // save or validate data in field that left focus
        
        JTextField datefield = (JTextField)fe.getSource();
    
        // only save data for fields that are editable
        
        if( datefield.isEditable() )
        {
          // disable our focus listener temporarily
          // so that processing within the
          // validateAndSaveDates method does not cause
          // our focus listener to be called again
          // (the code to save data may have the
          // side effect of giving focus to another
          // control)
          
          datefield.removeFocusListener(this);
    
          // now that we've disabled our focus listener
          // we can safely handle validating data and
          // saving it
          
          try
          {
            validateAndSaveDates(datefield);
          }
          finally
          {
            // finally re-enable our focus listener so
            // any future calls to focusLost() will
            // trigger validation processing

            datefield.addFocusListener(this);
          }
        }
      }
      catch( Exception e )
      {
        // do nothing
      }
      finally
      {
        // clear processing focus override flag  
        
        m_focusOverride = false;
      }
    }
  }

  /* (non-Javadoc)
   * @see com.pelsavia.jpeg2k.ApplicationPreferencesListener#applicationPreferencesChanged(com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent)
   */
  public void applicationPreferencesChanged(
    ApplicationPreferencesChangeEvent event)
  {
    // A date or time-unit format change redisplays the current summary in the new format.
    if (event.getChangedProperties().contains("DATE_FORMAT") || 
        event.getChangedProperties().contains("TIME_UNIT_FORMAT"))
    {
      populateFields(m_taskSummary);
    }

    if (event.getChangedProperties().contains("COLORS_FORMAT") || 
        event.getChangedProperties().contains("READONLY_COLOR"))
    {
      // A colour change discards the memo dialogs so the next open builds them with the new
      // colours.
      m_notesPanel = null;
      m_feedbackPanel = null;
    }
  }

  /**
   * Validate the date field.  If it is one of start/finish date,
   * verity it with the other date then save in a local copy
   * @param field
   */
  protected void validateAndSaveDates(JTextField field)
  {
    // Each validator shows its error messages unless ApplicationContext.m_beforeActSelected is
    // set. Only the expected finish is stored straight after it validates.
    if (field.equals(m_startDate))
    {
      validateStartDate(!ApplicationContext.m_beforeActSelected); 
    }
    else if (field.equals(m_finishDate))
    {
      validateFinishDate(!ApplicationContext.m_beforeActSelected);
    }
    else if (field.equals(m_expectedFinish))
    {
      if(validateExpectedFinish(!ApplicationContext.m_beforeActSelected))
        updateTaskSummary(m_taskSummary);
    }
    
    // Whatever the validator decided, any remaining difference from the baselines is saved next;
    // when something was saved, listeners are notified and the edited field's baseline advances.
    if (activityHasChanged(m_taskSummary)) 
    {
      try
      {
        m_ignoreSetActivity = true;
        fireActivityUpdated();
      
        // The baseline moves only when activityHasChanged reported a save, so a value that was not
        // saved stays different from its baseline.
        setModifiedDates(field);
      }
      finally
      {
        m_ignoreSetActivity = false;
      }
    }
  }

  /**
   * Modify saved date values to reflect the edit field value once they are saved.
   * @param field
   */
  private void setModifiedDates(JTextField field)
  {
    //save the values that are changed
    if (field.equals(m_startDate))
    {
      m_savedStart = m_startDate.getText().trim();
    }
    else if (field.equals(m_finishDate))
    {
      m_savedFinish = m_finishDate.getText().trim();
    }
    else if (field.equals(m_expectedFinish))
    {
      m_savedExpectedFinish = m_expectedFinish.getText().trim();
    }
  }

    private void validateFocusOwnerAndSave(IDrTaskSummary taskSummary)
    {
      // validate the currently focused field
      Component focusOwner = KeyboardFocusManager.
                             getCurrentKeyboardFocusManager().
                             getFocusOwner();
      
      // make sure the field is one that we validate
      if (focusOwner == m_startDate ||
          focusOwner == m_finishDate ||
          focusOwner == m_expectedFinish)
      {
        // Validates the focused field directly because setNewActivity has turned focus processing
        // off, so MyFocusListener will not do it.
        validateAndSaveDates((JTextField)focusOwner);
      }
    }
    
    /* (non-Javadoc)
     * @see com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsBaseTab#canDeleteActivity()
     */
    public boolean canDeleteActivity()
    {
      // do checks for valid dates since the changes have not
      // yet been saved to the database
      if(!isExpectedFinishedDateEntryValid(!ApplicationContext.m_beforeActSelected))
        return false;
      // Format checks run first on all three fields, then the ordering checks; any failure blocks
      // deletion and leaves focus on the field that failed.
      if(!isFinishedDateEntryValid(!ApplicationContext.m_beforeActSelected))
        return false;
      else if(!isStartDateEntryValid(!ApplicationContext.m_beforeActSelected))
        return false;
    
      if(!validateExpectedFinish(!ApplicationContext.m_beforeActSelected))
        return false;
      if(!validateFinishDate(!ApplicationContext.m_beforeActSelected))
        return false;
      if(!validateStartDate(!ApplicationContext.m_beforeActSelected))
        return false;

      // if the dates are valid but we have other edits that have not yet
      // been saved to the database, save them now.
      if(activityHasChanged(m_taskSummary))
      {
        // Pending edits are stored straight through the data source; a DataSourceException is
        // reported, but deletion is still allowed.
        try
        {
          TimesheetDataSourceFactory.getTimesheetDataSource()
            .updateTaskSummary(m_taskSummary);
        }
        catch (DataSourceException e)
        {
          ApplicationContext.HandleException(e);
        }
      }
      
      return true;
    }
    
  private boolean isExpectedFinishedDateEntryValid(boolean showErrors)
  {
    String date = m_expectedFinish.getText().trim();
    // A blank field is accepted; unparsable text brings back the baseline and returns focus to the
    // field.
    if (date.length() != 0 && ERDate.isValidDateString(date) == false)
    {
      if (showErrors)
      {
        ApplicationContext.showMessage(
            ApplicationContext.getStringLiteral("MSG_INVALID_EXPECTED_FINISH"));
      }
      m_expectedFinish.setText(m_savedExpectedFinish);
      m_expectedFinish.requestFocus();
      return false;
    }
    return true;
  }
  
  private boolean isFinishedDateEntryValid(boolean showErrors)
  {
    String finishDate = m_finishDate.getText().trim();
    if (finishDate.length() != 0 && ERDate.isValidDateString(finishDate) == false)
    {
      if (showErrors)
      {
        ApplicationContext.showMessage(
            ApplicationContext.getStringLiteral("MSG_INVALID_FINISHDATE"));
      }
      // Without a baseline the field is refilled with today's date.
      if (m_savedFinish.trim().length() == 0)
      {
        m_finishDate.setText(ERDate.toERString(new java.util.Date()));
      }
      else
      {
        m_finishDate.setText(m_savedFinish);
      }
      
      m_finishDate.requestFocus();
      return false;
    }
    return true;
  }
  
     private boolean isStartDateEntryValid(boolean showErrors)
     {
       String startDate = m_startDate.getText().trim();
       if (startDate.length() != 0 && ERDate.isValidDateString(startDate) == false)
       {
         if (showErrors)
         {
           ApplicationContext.showMessage(
               ApplicationContext.getStringLiteral("MSG_INVALID_STARTDATE"));
         }
         if (m_savedStart.trim().length() == 0)
         {
           m_startDate.setText(ERDate.toERString(new java.util.Date()));
         }
         else
         {
           m_startDate.setText(m_savedStart);
         }
         m_startDate.requestFocus();
         return false;
       }
       return true;
     }

  
  /**
   * Pairs an update status with the summary reloaded after it; either part may be null.
   */
  private static class UpdateResult
  {
    private DrStatus m_status;
    private DrTaskSummary m_summary;

    UpdateResult(IDrStatus status, IDrTaskSummary summary)
    {
      // Each part is wrapped in a new DrStatus or DrTaskSummary built from the argument, and a
      // null argument stays null.
      m_status = status == null ? null : new DrStatus(status);
      m_summary = summary == null ? null : new DrTaskSummary(summary);
    }
    
    DrStatus status()
    {
      return m_status;
    }
    
    DrTaskSummary taskSummary()
    {
      return m_summary;
    }
  }
   
}
