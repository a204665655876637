package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.controls.table.RsrcColumnHeaderRenderer;
import com.pelsavia.jpeg2k.controls.table.RsrcHourCellEditor;
import com.pelsavia.jpeg2k.controls.table.RsrcHourCellRenderer;
import com.pelsavia.jpeg2k.controls.table.RsrcHourTaskInfo;
import com.pelsavia.jpeg2k.controls.table.TaskFieldCellRenderer;
import com.pelsavia.jpeg2k.controls.table.TaskFieldHeaderRenderer;
import com.pelsavia.jpeg2k.controls.table.TaskFieldInfo;
import com.pelsavia.jpeg2k.controls.table.TimesheetTable;
import com.pelsavia.jpeg2k.controls.table.TimesheetTableDataFactoryImpl;
import com.pelsavia.jpeg2k.controls.table.TimesheetTableDataModel;
import com.pelsavia.jpeg2k.controls.table.TimesheetTreeTableAdapter;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.gui.actions.TimesheetMenuManager;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The timesheet view: the open timesheet's activities with their hours by day (or for the
 * period) and the row and column totals. The table is built again from the current timesheet
 * detail whenever the timesheet or its activity list changes.
 */
public class TimesheetPanel
    extends com.pelsavia.jpeg2k.controls.ChildPanel
    implements TimesheetListener,
               com.pelsavia.jpeg2k.ApplicationPreferencesListener,
               javax.swing.event.ListSelectionListener
{
	private static final long serialVersionUID = 1L;

    private TimesheetHeader m_header;
    private JPanel m_tablePanel = new JPanel(new BorderLayout());
    private JPopupMenu m_popupMenu = null;
    private TimesheetTableDataModel m_model = null;
    private TimesheetTreeTableAdapter m_adapter = null;
    private TimesheetTable m_table = null;
    private TimesheetPreferencesManager m_preferencesManager = new TimesheetPreferencesManager(null);

    public TimesheetPanel() throws Throwable {
        initPanel();
        ApplicationPreferences.addApplicationPreferencesListener(this);
        ApplicationContext.JPegApplet.addTimesheetListener(this);
        ApplicationContext.JPegApplet.addLogoutListener(this);
        ApplicationPreferences.addApplicationPreferencesListener(m_header);
        ApplicationContext.JPegApplet.addTimesheetListener(m_header);
    }

    /**
     * Undoes the registrations made in the constructor, for this panel, its header and its
     * preferences manager.
     */
    public void deInitializeListeners()
    {
    	ApplicationContext.showDebugMessage("TimesheetPanel.deInitializeListeners()  ");
        ApplicationPreferences.removeApplicationPreferencesListener(this);
        ApplicationContext.JPegApplet.removeTimesheetListener(this);
        ApplicationContext.JPegApplet.removeLogoutListener(this);
        ApplicationPreferences.removeApplicationPreferencesListener(m_header);
        ApplicationContext.JPegApplet.removeTimesheetListener(m_header);
        ApplicationPreferences.removeApplicationPreferencesListener(m_preferencesManager);
    }

    protected void initPanel() throws Throwable
    {
        IDrTimesheetDetail detail = ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
        m_header = (detail == null) ? new TimesheetHeader() : new TimesheetHeader(detail);

        this.setLayout(new BorderLayout());
        this.add(BorderLayout.NORTH, m_header);
        m_tablePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.add(BorderLayout.CENTER, m_tablePanel);

        // Without the image set, the panel stops here with no popup menu.
        if(ApplicationContext.AppImages == null)
            return;

        TimesheetActions.getInstance().setInitialStatus();
        initPopupMenu();
    }

    /**
     * The context menu is built again with each table, because its entries are chosen by the
     * state at build time.
     */
    protected void initPopupMenu()
    {
        m_popupMenu = TimesheetMenuManager.getInstance().getMenu(TimesheetMenuManager.TIMESHEET_CONTEXT_MENU).getPopupMenu();
        m_header.setComponentPopupMenu(m_popupMenu);
        m_tablePanel.setComponentPopupMenu(m_popupMenu);
        setComponentPopupMenu(m_popupMenu);
        if (m_table != null)
        {
            m_table.setPopupMenu(m_popupMenu);
        }
    }

    /**
     * Fits the task columns to the splitter: the stored widths are applied to all task columns
     * but the last, and the last one takes the room left up to the divider.
     */
    public static void setupTaskColumnWidths(TimesheetTable table)
    {
        int columnCount = ApplicationPreferences.getTSColumnSet().getIncColumns().length;
        if (columnCount == 0)
            return;

        int[] widths = ApplicationPreferences.getTSColumnSet().getIncColumnWidths(100);
        int sum = 0;
        for (int i = 0; i < columnCount - 1 && i < widths.length; i++)
        {
            TableColumn column = table.getColumnForIndex(i);
            column.setPreferredWidth(widths[i]);
            column.setWidth(widths[i]);
            sum += column.getWidth();
        }

        int lastWidth = table.getSplitterPanelPosition() - sum;
        if (lastWidth > 0)
        {
            TableColumn lastColumn = table.getColumnForIndex(columnCount - 1);
            lastColumn.setPreferredWidth(lastWidth);
            lastColumn.setWidth(lastWidth);
        }
    }

    /**
     * Sets the renderer of the table's header cells. A table without a header is left alone.
     */
    public static void setHeaderRenderer(JTable table, TableCellRenderer renderer)
    {
        JTableHeader header = table.getTableHeader();
        if (header != null)
        {
            header.setDefaultRenderer(renderer);
        }
    }

    /**
     * Sets the renderer for the cells of each of the given value classes.
     */
    public static void setRendererForClasses(JTable table, TableCellRenderer renderer, Class[] classes)
    {
        for (int i = 0; i < classes.length; i++)
        {
            table.setDefaultRenderer(classes[i], renderer);
        }
    }

    public void reloadData()
    {
        ApplicationContext.JPegApplet.setHeader(ApplicationContext.getStringLiteral("MI_TIMESHEETS"));
        try
        {
            reloadTimesheet();
            TimesheetActions.getInstance().setInitialStatus();
        }
        catch(Exception e)
        {
        	ApplicationContext.HandleException(e);
        }
    }

    /**
     * Builds the table again for the current timesheet and selects the activity that was
     * selected before, if it is still there.
     */
    private void reloadTimesheet()
    {
        IDrTaskSummary selected = getCurrentActivity();
        loadTimesheet(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail());
        reselectActivity(selected);
    }

    /**
     * Builds the model, adapter and table for the given timesheet, or shows the empty panel when
     * there is none.
     */
    private void loadTimesheet(IDrTimesheetDetail detail)
    {
        removeTable();
        m_header.setTimesheetDetail(detail);

        if (detail != null)
        {
            // The daily columns are placed from the detail's start.
            m_model = new TimesheetTableDataFactoryImpl().createTimesheetTableData(detail);
            m_adapter = new TimesheetTreeTableAdapter(m_model);
            // Sort the rows by the stored timesheet sort column.
            m_adapter.setTimesheetTreeTable(m_model);
            m_table = TimesheetTable.getInstance(m_adapter);
            initTable();
            m_tablePanel.add(m_table, BorderLayout.CENTER);
        }

        if(ApplicationContext.AppImages != null)
            initPopupMenu();

        m_tablePanel.revalidate();
        m_tablePanel.repaint();

        if (m_table != null)
        {
            m_table.syncTablesFocusable();
            m_table.resetFocus();
            m_table.syncTableSelection();
        }
    }

    /**
     * Installs the renderers, editor, listeners and labels on a newly built table.
     */
    private void initTable()
    {
        final JTable rowHeaderTable = m_table.getRowHeaderTreeTable();
        JTable baseTable = m_table.getBaseTable();

        setRendererForClasses(rowHeaderTable, new TaskFieldCellRenderer(), new Class[] {TaskFieldInfo.class});
        setHeaderRenderer(rowHeaderTable, new TaskFieldHeaderRenderer(ApplicationPreferences.getTSColumnSet(),
                                                                      rowHeaderTable.getTableHeader().getDefaultRenderer()));

        setRendererForClasses(baseTable, new RsrcHourCellRenderer(), new Class[] {RsrcHourTaskInfo.class});
        baseTable.setDefaultEditor(RsrcHourTaskInfo.class, new RsrcHourCellEditor());
        setHeaderRenderer(baseTable, new RsrcColumnHeaderRenderer());

        m_table.setupWindowFocusListener();
        m_table.setTableLabels(ApplicationContext.getStringLiteral("LBL_TOTAL_HOURS"),
                               ApplicationContext.getStringLiteral("MI_TIMESHEETS"),
                               ApplicationContext.getStringLiteral("1035"));
        m_preferencesManager.setTimesheetTable(m_table);
        m_table.getSelectionModel().addListSelectionListener(this);

        // A click on a task column header sorts by that column, ascending first and then
        // alternating.
        rowHeaderTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1)
                    return;
                int col = rowHeaderTable.getTableHeader().columnAtPoint(e.getPoint());
                if (col < 0)
                    return;
                ColumnInfoSet columnSet = ApplicationPreferences.getTSColumnSet();
                boolean ascending = !(JPegUtil.isSortingColumn(col, columnSet) && columnSet.getSortAscending());
                sortTimesheet(col, ascending);
            }
        });

        // The sort keystrokes sort by the selected task column.
        rowHeaderTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                KeyStroke stroke = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers());
                if (stroke.equals(StaticTypes.SORT_UP_KEY_CODE) || stroke.equals(StaticTypes.SORT_DOWN_KEY_CODE)) {
                    int col = rowHeaderTable.getSelectedColumn();
                    if (col < 0) col = 0;
                    sortTimesheet(col, stroke.equals(StaticTypes.SORT_UP_KEY_CODE));
                    e.consume();
                }
            }
        });

        setupTaskColumnWidths(m_table);
    }

    /**
     * Drops the current table and its model.
     */
    private void removeTable()
    {
        if (m_table != null)
        {
            if (m_table.isEditing())
            {
                m_table.getCellEditor().cancelCellEditing();
            }
            m_table.getSelectionModel().removeListSelectionListener(this);
            m_tablePanel.remove(m_table);
        }
        m_preferencesManager.setTimesheetTable(null);
        m_table = null;
        m_adapter = null;
        m_model = null;
    }

    /**
     * Stores the sort in the timesheet column set and reorders the rows, keeping the selected
     * activity selected.
     */
    private void sortTimesheet(int column, boolean ascending)
    {
        if (m_table == null || !canLeavePanel())
            return;

        IDrTaskSummary selected = getCurrentActivity();
        ApplicationPreferences.getTSColumnSet().sortingOccured(column, ascending);
        m_adapter.setTimesheetTreeTable(m_model);
        m_adapter.notifyActivityUpdated();
        m_table.getTableHeader().repaint();
        reselectActivity(selected);
    }

    /**
     * Selects the row of the given activity, or the first row if it is gone.
     */
    private void reselectActivity(IDrTaskSummary activity)
    {
        if (m_table == null || m_table.getRowCount() == 0 || activity == null)
            return;

        int row = 0;
        for (int i = 0; i < m_table.getRowCount(); i++)
        {
            IDrTaskSummary ts = m_adapter.getTaskSummary(i);
            if (ts != null && ts.getTaskRsrcId() == activity.getTaskRsrcId()
                    && ts.getNonworkTypeId() == activity.getNonworkTypeId())
            {
                row = i;
                break;
            }
        }
        m_table.changeSelection(row, 0);
    }

    public JComponent getJumpFocusComponent()
    {
    	// An empty or missing table is not focusable, so focus jumps to the header instead.
    	if (m_table == null || m_table.getRowCount() == 0)
    	    return m_header;

        return m_table.getRowHeaderTreeTable();
    }

    public void setInitialFocusToHeader()
    {
        m_header.requestFocus();
    }

    public JTable getTaskTable()
    {
        return (m_table == null) ? null : m_table.getRowHeaderTreeTable();
    }

    /**
     * Returns the activity of the selected row, or null when no row is selected.
     */
    public IDrTaskSummary getCurrentActivity()
    {
        if (m_table == null)
            return null;

        int row = m_table.getSelectedRow();
        if (row < 0 || row >= m_table.getRowCount())
            return null;

        return m_adapter.getTaskSummary(row);
    }

    /**
     * An hour cell still being edited must be accepted before the panel can be left.
     */
    public boolean canLeavePanel()
    {
        return m_table == null || !m_table.isEditing() || m_table.getCellEditor().stopCellEditing();
    }

    public void userSwitched()
    {
        loadTimesheet(null);
        reloadData();
    }

    public void loggedout()
    {
        // Data is cleared without reloading.
        loadTimesheet(null);
    }

    public void timesheetOpened(IDrTimesheetDetail p_detail)
    {
        loadTimesheet(p_detail);
    }

    public void timesheetClosed()
    {
        loadTimesheet(null);
        if (isVisible())
            ApplicationContext.JPegApplet.fireSelectionChanged(null);
    }

    public void timesheetSubmitted()
    {
        // The model keeps the status it was built with, so the cells become read-only only
        // after a rebuild.
        reloadTimesheet();
    }

    public void timesheetSorted(int p_column, boolean p_descending)
    {
    }

    public void activitiesAdded(List<IDrTimesheetTask> activities)
    {
        reloadTimesheet();
    }

    public void activitiesRemoved(List<IDrTimesheetTask> activities)
    {
        reloadTimesheet();
    }

    /**
     * Reloads the task list after an activity changed, keeping the rows where they are.
     */
    public void activityUpdated(IDrTaskSummary activity)
    {
        if (m_model == null)
            return;

        int taskCount = m_model.getTaskCount();
        m_model.updateTask(activity);
        // An activity that left or joined the list changes the rows. The old table is told first,
        // so the events it still has queued read the new rows; then the table is built again.
        if (m_model.getTaskCount() != taskCount)
        {
            m_adapter.setTimesheetTreeTable(m_model);
            m_adapter.notifyTimesheetChanged();
            reloadTimesheet();
            return;
        }
        m_adapter.setTimesheetTreeTableButKeepSort(m_model);
        m_adapter.notifyActivityUpdated();
        m_table.repaint();
    }

    public void dataRefreshed()
    {
        reloadTimesheet();
    }

    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent event)
    {
        Collection changedProperties = event.getChangedProperties();
        // Column, filter and date format changes alter the columns or rows, so the table is built
        // again.
        if (changedProperties.contains(ApplicationPreferencesChangeEvent.TIMESHEET_COLUMS)
                || changedProperties.contains(ApplicationPreferencesChangeEvent.SHOW_COMPLETE_TASKRSRC)
                || changedProperties.contains(ApplicationPreferencesChangeEvent.DATE_FORMAT))
        {
            reloadTimesheet();
        }
        else if (m_table != null
                && (changedProperties.contains(ApplicationPreferencesChangeEvent.TIME_UNIT_FORMAT)
                    || changedProperties.contains(ApplicationPreferencesChangeEvent.CURRENTDAY_COLOR)
                    || changedProperties.contains(ApplicationPreferencesChangeEvent.COLORS_FORMAT)))
        {
            m_table.repaint();
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting())
        {
        	// The flag stays true while a selection is still adjusting and is reset only after the
        	// final selection has been handled.
        	ApplicationContext.m_beforeActSelected = true;
        	return;
        }

        // While the panel is hidden, no selection change is fired.
        if (isVisible())
            ApplicationContext.JPegApplet.fireSelectionChanged(getCurrentActivity());
        ApplicationContext.m_beforeActSelected = false;
    }
}
