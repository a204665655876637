/*
 * Shows the workproducts and documents of one activity in a sortable, single-selection table, and
 * opens a detail dialog for the selected row. setNewActivity wraps the given summary, fetches its
 * document summaries from ApplicationContext.CRex under a lock, hands them to the table model,
 * restores a selection and updates the label and accessible names. Selection changes refresh a
 * dialog that is already visible, while a double-click or the Details button builds a new one.
 * Edits reported back through documentUpdated reload the table and keep the selected view row
 * where it still exists.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.gui.DocDetailsPanel;
import com.pelsavia.jpeg2k.gui.JTableConfirmer;
import com.pelsavia.jpeg2k.gui.support.WPsDocsTabTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The details panel for working with Workproducts and Documents of an Activity
 */
public class ActivityDetailsWPsDocsTab
  extends ActivityDetailsBaseTabPanel // ActivityDetailsTab implementation
  implements ActionListener, ListSelectionListener, DocDetailsPanel.DocumentListener
{
  private static final long serialVersionUID = 5873364442557135154L;

  protected SortableTable      m_docTable;
  protected WPsDocsTabTableModel m_model;
  protected JButton       m_docDetailButton     = new JButton();
  protected DocDetailsPanel   m_dialogPanel;
  // the activity whose documents are shown
  protected DrTaskSummary     m_taskSummary;

  protected JLabel m_docsTableLabel = new JLabel();
  protected ArrayList<DrDocumentSummary> m_docSummaryList = new ArrayList<DrDocumentSummary>();
  protected JScrollPane m_tableScrollpane;

  public ActivityDetailsWPsDocsTab()
  {
    super();
    init();
  }

    /** Activities can always be deleted from this tab. */
  public boolean canDeleteActivity()
  {
    return true;
  }
  public void newUserLoggedIn()
  {
  }

  public void userLoggedOut()
  {
  }

  protected void initGUI()
  {
    setLayout(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    ImageIcon icon = ApplicationContext.AppImages.findIcon("CLAPPTS");
    m_docDetailButton.setIcon(icon);
    m_docDetailButton.setEnabled(false);

    add(m_docsTableLabel, BorderLayout.NORTH);

    m_model = new WPsDocsTabTableModel();
    m_docTable = SortableTableFactory.getSortableTable(m_model, m_model, ApplicationPreferences.STORED_TABLE_ID.TABID_ACTDET_WPDOC);

    // The model is given the list this tab keeps, plus a reference back to the table it feeds.
    m_model.setDocSummaryList(m_docSummaryList);
    m_model.setTable(m_docTable);

    m_docTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Single selection means getSelectedModelRow names at most one row, which both the dialog
    // refresh and the Details action rely on.
    m_docTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_docTable.setRowSelectionAllowed(true);
    m_docTable.setColumnSelectionAllowed(false);
    m_docTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent me)
      {
        // A double-click opens the same dialog as the Details button; a single click only changes
        // the selection, which reaches tableSelectionChanged through valueChanged.
        if( me.getClickCount() > 1 )
        {
          detailsActionPerformed();
        }
      }}
    );

    m_tableScrollpane = new JScrollPane(m_docTable);
    add(m_tableScrollpane, BorderLayout.CENTER);
    // the scroll pane takes focus instead of the table.
    m_tableScrollpane.setFocusable(true);
    m_docTable.setFocusable(false);
    // remove the grid
    m_docTable.setShowGrid(false);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(m_docDetailButton);
    add(buttonPanel, BorderLayout.SOUTH);

    buttonPanel.addMouseListener(new JTableConfirmer());
  }

  protected void initKeyboardsAndListeners()
  {
    JTableConfirmer focusGetterListener = new JTableConfirmer();

    // Selection events drive tableSelectionChanged via valueChanged.
    m_docTable.getSelectionModel().addListSelectionListener(this);

    m_docsTableLabel.addMouseListener(focusGetterListener);
    m_tableScrollpane.addMouseListener(focusGetterListener);
    m_docTable.getTableHeader().addMouseListener(focusGetterListener);

    // Control listeners
    m_docDetailButton.addActionListener(this);
    m_docDetailButton.addMouseListener(focusGetterListener);

    // add label listeners, each label with the component it labels.
    ActivityDetailsBaseTabPanel.JLabelInfo labels[] = {
      new ActivityDetailsBaseTabPanel.JLabelInfo(m_docsTableLabel, m_docTable, "2005", null ),
      new ActivityDetailsBaseTabPanel.JLabelInfo(m_docDetailButton, null, "CMD_DETAILS", null ),
      new ActivityDetailsBaseTabPanel.JLabelInfo(null, m_tableScrollpane, null, null)
    };
    setLabelsAndFocusListeners(labels);

  }

  public void setNewActivity(IDrTaskSummary taskSummary)
  {
    // The button stays disabled during the reload; setTableInfoForNewActivity re-enables it only
    // when the new table has rows.
    m_docDetailButton.setEnabled(false);

    // collections table shouldn't get focus by default.
    m_tableScrollpane.setFocusable(false);

    // track the pre-existing selected index.
    int oldIndex = m_docTable.getSelectedRow();

    m_taskSummary = null;
    // Building a DrTaskSummary gives access to fields such as iTaskId, iRsrcId and
    // sProjCheckoutFlag that the permission checks read.
    m_taskSummary = (taskSummary == null)? null: new DrTaskSummary(taskSummary);
    m_docSummaryList.clear();

    // Selecting a row afterwards fires valueChanged, but that only touches the dialog if it is
    // visible.
    populateWPDocTable();

    // reselect the last selection if something was previously selected.
    int count = m_docTable.getRowCount();
    if (count > 0)
    {
      if (oldIndex >= 0 && oldIndex < count)
      m_docTable.setRowSelectionInterval(oldIndex, oldIndex);
      else
      m_docTable.setRowSelectionInterval(0, 0);
    }

    // set the focus and change the accessible name of the table, then set
    // the label focus names.
    setTableInfoForNewActivity();
  }

  /**
   * Sets the accessibility names for the table and its label as well as setting
   * the table's focusability.
   */
  private void setTableInfoForNewActivity()
  {
    int count = m_docTable.getRowCount();
    // The Details button is enabled exactly when the table has at least one row.
    m_docDetailButton.setEnabled((count > 0));

    // activityName stays null when there is no valid activity, and that null is what the
    // accessible-name helper receives as its argument.
    String activityName = null;
    // -99 marks an unset task id
    if( m_taskSummary != null && m_taskSummary.iTaskId != -99 )
    {
      activityName = m_taskSummary.getTaskName();
      m_docsTableLabel.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral("AD_ADWPDOC_ACTIVITY", new Object[] {activityName}));
      m_docsTableLabel.setText(ApplicationContext.getFormattedStringLiteral("LBL_ADWPDOC_ACTIVITY", new Object[] {activityName}));
    }
    else
    {
        m_docsTableLabel.getAccessibleContext().setAccessibleName("");
        m_docsTableLabel.setText(ApplicationContext.getStringLiteral("2005"));
    }

    setTableFocusAndAccessibleName(
        m_tableScrollpane,
        m_docTable,
        "AD_ADWPDOC_NO_DOC",
        "AD_ADWPDOC_NO_DOC_ACTIVITY",
        new Object[] {activityName});

  }

  public int getTabTitleKey()
  {
    return StaticTypes.STR_LBL_TAB_WPS;
  }

  protected void populateWPDocTable()
  {
    try {
      // The same -99 check as in setTableInfoForNewActivity; without a valid activity the current
      // list is emptied instead of queried.
      if (null != m_taskSummary && m_taskSummary.iTaskId != -99)
      {
        DrIdList taskIDList = new DrIdList();
        taskIDList.aiIds = new ArrayList<Integer>();
        taskIDList.aiIds.add(new Integer(m_taskSummary.iTaskId));
        // CRex is shared application-wide, so calls on it are serialized by locking on that
        // object.
        synchronized( ApplicationContext.CRex )
        {
        // The field is replaced by the returned list rather than filled, so the model must be
        // handed the new reference on the next line.
        m_docSummaryList = ApplicationContext.CRex.GetDocumentSummary(taskIDList);
        }
      }
      else
      {
        m_docSummaryList.clear();
      }
      m_model.setDocSummaryList(m_docSummaryList);
    }
    catch (RexException ex) {
      // On a RexException setDocSummaryList is skipped, so the model keeps whatever list it had
      // and the error is only printed.
      ex.printStackTrace();
    }
  }

  private void tableSelectionChanged()
  {
    // The button's accessible name is reset to the plain label first, so it is correct even when
    // no dialog is open or nothing is selected.
    m_docDetailButton.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CMD_DETAILS"));
    if (null == m_dialogPanel || !m_dialogPanel.isVisible()) return;

    // The model row is used because sorting can make the view row differ from the row in the
    // model.
    int rowToBeDisplayed = m_docTable.getSelectedModelRow();


    if( rowToBeDisplayed >= 0 )
    {
    DrDocumentSummary info = m_model.getRowObject(rowToBeDisplayed);
    m_docDetailButton.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral("AD_ADWPDOC_DOC_DETAIL", new Object[] {info.sDocName}));

    // Documents are editable only when WPD editing is on, the activity belongs to the current
    // resource, and its project is not checked out ("Y") and has open status.
    boolean activityIsMine = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == m_taskSummary.iRsrcId;
    // For example, with m_bWPDEditable true, the current resource owning the activity, flag "N"
    // and status "WS_Open" the dialog is editable; any one of these failing makes it read-only.
    // m_taskSummary is non-null here since rows are loaded only for a valid activity.
    boolean projIsOpen = (!m_taskSummary.sProjCheckoutFlag.equals("Y")) && (m_taskSummary.getProjStatusCode().equals("WS_Open"));
    m_dialogPanel.showDocDetails( info, (ApplicationContext.m_bWPDEditable && activityIsMine && projIsOpen));
    }
    else
    m_dialogPanel.showDocDetails( null, false);
  }

  void detailsActionPerformed()
  {
    final String wpdOpenStatus = "WS_Open";

    final int rowToBeDisplayed = m_docTable.getSelectedModelRow();
    // With no selected row the Details action does nothing.
    if (rowToBeDisplayed < 0) return;

    DrDocumentSummary info = m_model.getRowObject(rowToBeDisplayed);

    // A fresh dialog is built on every Details action, disposing one that is still visible.
    initDocDetailsPanel();

    boolean activityIsMine = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == m_taskSummary.iRsrcId;
    boolean projIsOpen = (!m_taskSummary.sProjCheckoutFlag.equals("Y")) && (m_taskSummary.getProjStatusCode().equals(wpdOpenStatus));

    m_dialogPanel.showDocDetails(info, (ApplicationContext.m_bWPDEditable && activityIsMine && projIsOpen));
    // Packing before centering lets centerDialog work with the dialog's final size.
    m_dialogPanel.getAppDialog().pack();
    m_dialogPanel.centerDialog();
    m_dialogPanel.showDialog();
  }

  /**
   * Initialize the DocDetailsPanel
   */
  protected void initDocDetailsPanel()
  {
    // dispose of a dialog that is still showing before creating a new one.
    if (m_dialogPanel != null && m_dialogPanel.isVisible())
    {
      // Only a visible dialog is disposed; a hidden earlier one is simply replaced by the new
      // instance.
      m_dialogPanel.dispose();
      m_dialogPanel = null;
    }

    m_dialogPanel = new DocDetailsPanel(JPegMain.parent, ApplicationContext.getStringLiteral("LBL_WP_DOC_DETAIL"), true);
    // Registering this tab makes edits in the dialog call documentUpdated, which reloads the
    // table.
    m_dialogPanel.addDocumentListener(this);
  }

    // ActionListener
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if (source == m_docDetailButton)
      detailsActionPerformed();
  }

    // ListSelectionListener
  public void valueChanged(ListSelectionEvent e)
  {
    // Intermediate events while a selection is still being adjusted are skipped, so the dialog
    // refreshes once per final selection.
    if (!e.getValueIsAdjusting())
      tableSelectionChanged();
  }

    // DocDetailsPanel.DocumentListener
  public void documentUpdated() {
      // The view row is captured before the reload and reselected only if it still exists, since
      // the refreshed list may have fewer rows.
      int selectedRow = m_docTable.getSelectedRow();

    // Refresh the table
    populateWPDocTable();

      if(selectedRow != -1)
      {
	  if(selectedRow < m_docTable.getRowCount())
	      m_docTable.setRowSelectionInterval(selectedRow,selectedRow);
      }
  }

}
