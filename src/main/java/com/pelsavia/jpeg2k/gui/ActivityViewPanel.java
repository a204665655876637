/*
 * Shows task summaries in a sortable table and keeps the table, its header label and the rest of
 * the application in step as data, filters, preferences and users change. Data flows from
 * loadTaskSummaries, which fetches every summary in a date window around the server date, to
 * populateActivityList, which sorts them, keeps those the current filter accepts and hands them to
 * the table model. Each reload path first captures the selection with getSelectedTaskSummary and
 * then restores it with reselectTaskRow, which prefers the same task id over the same row.
 * Selection changes reach the application through selectTaskRow. Column width changes grow the
 * last column to fill spare room and are then stored.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.ActivityViewTableModel;
import com.pelsavia.jpeg2k.controls.table.FindActionProvider;
import com.pelsavia.jpeg2k.controls.table.NotEditOnAltTableUI;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.controls.table.TableGenericAction;
import com.pelsavia.jpeg2k.controls.table.TaskFieldCellRenderer;
import com.pelsavia.jpeg2k.controls.table.TaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetTaskColumns;
import com.pelsavia.jpeg2k.event.ActivityFilterListener;
import com.pelsavia.jpeg2k.event.ActivityListChangeListener;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.gui.actions.TimesheetMenuManager;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ActivityViewPanel 
    extends com.pelsavia.jpeg2k.controls.ChildPanel
    implements javax.swing.event.ListSelectionListener,
               com.pelsavia.jpeg2k.ApplicationPreferencesListener,  
               ActivityFilterListener,
               ActivityListChangeListener
{

    /**
     * Selection captured before the model changes: selectedRow is a view row, -1 when nothing is
     * selected, and taskSummary stays null unless that row is within the model's row count.
     */
    protected class SelectedSummary {
        int selectedRow = -1;
        IDrTaskSummary taskSummary = null;
    }    
	private static final long serialVersionUID = -49642488039474767L;
	
	/**
	 * Unfiltered result of the last fetch. It is null before the first load, and it keeps its
	 * previous value when the fetch throws, because that exception is only printed.
	 */
	public List<IDrTaskSummary> m_loadedAllTaskSummaryList = null;
    /**
     * Earliest start and latest end of the two fetch windows, passed to the header label for
     * display.
     */
    public DrTaskRange m_taskDateRange = new DrTaskRange();
    /**
     * When true, the next reloadData rebuilds the model's columns and fires a structure change,
     * then clears the flag. It starts true and is set again by userSwitched and loggedout.
     */
    public boolean m_ColumnsChanged = true;
    private ActivityViewHeaderLabel m_tableHeaderLabel = new ActivityViewHeaderLabel();
    private JPopupMenu m_popupMenu = null;
    private SortableTable m_taskTable;
    private JScrollPane m_taskTableScrollPane = new JScrollPane(); 
    private ActivityViewTableModel m_tableModel = new ActivityViewTableModel();  
    /**
     * On the first reload the remembered row is forced to 0, so the first row ends up selected
     * once data arrives.
     */
    private boolean m_firstLoad = true;
    /**
     * Kept so deInitializeListeners can remove the same listener from the same frame. It stays
     * null if initPanel returns before initBaseTable.
     */
    private JFrame m_focusFrame = null;
    private WindowFocusListener m_windowFocusListener = null;

    /**
     * The UI is built before the panel registers for preference, filter, list-change and logout
     * events. deInitializeListeners undoes each of these registrations.
     */
    public ActivityViewPanel() throws Throwable {
        initPanel();
        ApplicationPreferences.addApplicationPreferencesListener(this);
        ApplicationContext.JPegApplet.addActivityFilterListener(this);
        ApplicationContext.JPegApplet.addActivityListChangeListener(this);
        ApplicationContext.JPegApplet.addLogoutListener(this);
    }
    
    /**
     * After taking focus, the columns are reset so the last column again fills any width the table
     * leaves unused.
     */
    public void grabFocus()
    {
    	super.grabFocus();
    	resetTableColumns();
    }
    
    /**
     * The selected view row is mapped to a model row before lookup, so the result stays correct
     * while the table is sorted. The result is null when the table is empty or nothing is
     * selected.
     */
    public IDrTaskSummary getCurrentActivity(){
       if (m_tableModel.getRowCount() > 0){
            int currentSel = m_taskTable.getSelectedRow();          
            if (currentSel >= 0 && (currentSel < m_tableModel.getRowCount())) {
                return m_tableModel.getTaskSummary(m_taskTable.getModelRow(currentSel));
            } 
            else {        
            	return null;
            }        
       	}
         else
           {
           	return null;
           }
    }

    /**
     * Removes every registration made by the constructor, plus the header label's preference
     * listener and the window focus listener added in initBaseTable.
     */
    public void deInitializeListeners()
    {
    	ApplicationContext.showDebugMessage("TimesheetPanel.deInitializeListeners()  ");
        ApplicationPreferences.removeApplicationPreferencesListener(this);
        ApplicationContext.JPegApplet.removeActivityFilterListener(this);
        ApplicationContext.JPegApplet.removeActivityListChangeListener(this);
        ApplicationContext.JPegApplet.removeLogoutListener(this);
        ApplicationPreferences.removeApplicationPreferencesListener(this.m_tableHeaderLabel);
        if (m_focusFrame != null) m_focusFrame.removeWindowFocusListener(m_windowFocusListener);
    }
    
    private void initBaseTable() throws Throwable
    {  	
        // Row height is 1.5 times the font's line height, rounded up: a line height of 15 gives
        // 22.5, stored as 23.
        int rowHeight = (int) Math.ceil(m_taskTable.getFontMetrics(
                m_taskTable.getFont()).getHeight()
                * 1.5);
        
        this.m_taskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.m_taskTable.setRowHeight(rowHeight);
        this.m_taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.m_taskTable.setRowMargin(1);
        this.m_taskTable.setSurrendersFocusOnKeystroke(true);
        this.m_taskTable.setUI(new NotEditOnAltTableUI(m_taskTable, 8));
        this.m_taskTable.getTableHeader().setResizingAllowed(true);
        this.m_taskTable.getTableHeader().setReorderingAllowed(false);
        // The panel itself receives selection events through valueChanged, which forwards them to
        // the application.
        this.m_taskTable.getSelectionModel().addListSelectionListener(this);
        this.m_taskTable.setDefaultRenderer(java.lang.Object.class, new TaskFieldCellRenderer());
        TableGenericAction.setupTableKeyNavigation(this.m_taskTable);
        
        // The sort keys only repaint the header here, and the event is consumed so the table's own
        // key handling never sees it.
        m_taskTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                KeyStroke stroke = KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers());
                if (stroke.equals(StaticTypes.SORT_UP_KEY_CODE) || stroke.equals(StaticTypes.SORT_DOWN_KEY_CODE)) {
                    int col = m_taskTable.getSelectedColumn();
                    if (col < 0) col = 0;
                    m_taskTable.getTableHeader().repaint();
                    e.consume();
                }
            }
        });

        // Uses the standalone frame when there is one and otherwise the applet's frame. One of
        // them must be non-null when this runs.
        JFrame frame = JPegMain.s_frame;
        if (frame == null) frame = ApplicationContext.JPegApplet.m_appletJFrame;
        m_focusFrame = frame;
        // Repaints the header whenever the window gains or loses focus, so the header's look
        // follows the window's focus state.
        m_windowFocusListener = new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent e) {
                m_taskTable.getTableHeader().repaint();
            }

            public void windowLostFocus(WindowEvent e) {
                m_taskTable.getTableHeader().repaint();
            }
        };
        frame.addWindowFocusListener(m_windowFocusListener);

        // The column filter accepts every class, so find searches all columns.
        final FindActionProvider findActionProvider = new FindActionProvider(new FindActionProvider.ColumnSearchFilter() {
            public boolean isColumnAcceptable(Class clazz) {
                return true;
            }
        });

        // Press records the column under the pointer. Release calls columnAdjusted only for a
        // column strictly between the first and the last: with 5 columns, only indexes 1 to 3.
        m_taskTable.getTableHeader().addMouseListener(new MouseAdapter() {
            int colIndex = -1;

            @Override
            public void mouseReleased(MouseEvent evt) {
                if ((this.colIndex > 0) && (this.colIndex < ActivityViewPanel.this.m_taskTable.getColumnCount() - 1)) // adjusted
                {
                    ActivityViewPanel.this.columnAdjusted(this.colIndex);
                }
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                Point pt = evt.getPoint();
                this.colIndex = ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumnIndexAtX(pt.x);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double-click is handled, and it auto-sizes the column whose border was
                // clicked.
                if (evt.getClickCount() != 2) return;

                Point pt = evt.getPoint();
                int col = ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumnIndexAtX(pt.x);
                int colWidth = ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumn(col).getWidth();

                // x becomes the left edge of the clicked column, the sum of all widths to its
                // left.
                int x = 0;
                for (int j = 0; j < col; j++) {
                    x += ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumn(j).getWidth();
                }
                // A click more than 10 pixels inside both edges is not on a border, so it is
                // ignored.
                if ((pt.x > x + 10) && (pt.x < x + colWidth - 10)) {
                    return;
                }
                // Near the left edge, the border belongs to the previous column. With widths 100
                // and 80, a click at 105 lands in column 1 (x=100) and resizes column 0, while a
                // click at 175 resizes column 1. The left edge of column 0 has no border to
                // resize.
                if (pt.x < x + colWidth - 10) {
                    if (col == 0) return;
                    col--;
                }
                // The view column index selects the entry from the preference column set, so this
                // relies on the included columns being in view order.
                TaskFieldDataExtractor tfde = TimesheetTaskColumns.getColumnInfo(ApplicationPreferences.getTaskColumnSet().getIncColumns()[col]).getTaskDataExtractor();
                FontMetrics fm = ActivityViewPanel.this.getFontMetrics(UIManager.getFont("Table.font"));
                // Width starts as the header text width. The first row's text gets an extra
                // 20-pixel margin and later rows get none. For example, a header of 50 and row
                // texts of 40 and 70 give 60, then 70, and 90 after the final padding.
                int width = fm.stringWidth(ActivityViewPanel.this.m_taskTable.getColumnName(col));
                int margin = 20;
                for (int y = 0; y < ActivityViewPanel.this.m_taskTable.getRowCount(); y++) {
                    Object data = tfde.getTaskData(ActivityViewPanel.this.m_tableModel.getTaskSummary(y));
                    width = Math.max(width, fm.stringWidth(data == null ? "" : data.toString()) + margin);
                    margin = 0;
                }
                width += 20;
                // Width and preferred width are both set, so the new size survives the next
                // layout.
                ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumn(col).setWidth(width);
                ActivityViewPanel.this.m_taskTable.getTableHeader().getColumnModel().getColumn(col).setPreferredWidth(width);

                ActivityViewPanel.this.columnAdjusted(col); // header double-click - adjusted

                evt.consume();
            }

            
            @Override
            public void mouseEntered(MouseEvent arg0) {
                // Entering or leaving the header resets the columns whenever the viewport is wider
                // than the table wants, which lets the last column take up the gap.
                if (ActivityViewPanel.this.m_taskTable.getParent().getWidth() > ActivityViewPanel.this.m_taskTable
                        .getPreferredSize().width) {
                    ActivityViewPanel.this.resetTableColumns();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (ActivityViewPanel.this.m_taskTable.getParent().getWidth() > ActivityViewPanel.this.m_taskTable
                        .getPreferredSize().width) {
                    ActivityViewPanel.this.resetTableColumns();
                }
            }
        });
        
        // F3 maps to findAgain, and both actions are created by the same provider instance.
        m_taskTable.getInputMap().put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findAgain");
        m_taskTable.getActionMap().put("find",
                findActionProvider.createFindAction());
        m_taskTable.getActionMap().put("findAgain",
                findActionProvider.createRefindAction());
    }

	/**
	 * One popup menu instance is shared by the table, its header, the header label and the panel.
	 */
	protected void initPopupMenu() 
	{
		m_popupMenu = TimesheetMenuManager.getInstance().getMenu("menu.activity.context").getPopupMenu();
		m_taskTable.setComponentPopupMenu(m_popupMenu);
		m_taskTable.getTableHeader().setComponentPopupMenu(m_popupMenu);
		m_tableHeaderLabel.setComponentPopupMenu(m_popupMenu);
		setComponentPopupMenu(m_popupMenu);
	}
	
    /**
     * Builds the panel with the header label at the top and a bevel-bordered scroll pane holding
     * the table. If the image registry is not set, it stops after layout, so the table settings,
     * popup menu and window focus listener are never installed.
     */
    protected void initPanel() throws Throwable 
    {
    	// Build the task tables
        m_taskTable = SortableTableFactory.getSortableTable(m_tableModel, new SortableTable.IconResolver() {
	            public void setTableModel(TableModel tableModel) {
	            }	            
	            public Icon getIconForModelRow(int row) {
	                // Every row gets the same icon, whatever the row index.
	                return ApplicationContext.AppImages.findIcon("PDOC"); //$NON-NLS-1$
	            }	            
	        }, ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_ACT);
        
        this.setLayout(new BorderLayout());
        JPanel p = new JPanel(new BorderLayout());
        this.add(BorderLayout.CENTER, p);
        this.add(BorderLayout.NORTH, m_tableHeaderLabel);
       
        // Add the Task Summary information component
        m_taskTableScrollPane = new JScrollPane(this.m_taskTable);
        m_taskTableScrollPane.setOpaque(true);           
        ComponentFocusBorderListener listener = new ComponentFocusBorderListener();
        m_taskTableScrollPane.addFocusListener(listener);        
        setupHeaderNavigationKeys(m_taskTableScrollPane);
        // Named with the no-activity text because the scroll pane, not the table, takes focus when
        // there are no rows.
        m_taskTableScrollPane.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_ACTVIEW_NO_ACTIVITY"));        
        p.setBorder(BorderFactory.createLoweredBevelBorder());
        p.add(BorderLayout.CENTER, m_taskTableScrollPane);
        
        if(ApplicationContext.AppImages == null)
            return;
        
        //Build common table info
        initBaseTable();
        initPopupMenu();
                
        TimesheetActions.getInstance().setInitialStatus();
        
        MouseAdapter m_pmListener = new MouseAdapter() {
        };
        
        this.addMouseListener(m_pmListener);
        // The popup is also attached to the scroll pane and its viewport, so a right-click below
        // the last row still opens it.
        m_taskTableScrollPane.setComponentPopupMenu(m_popupMenu);
        m_taskTableScrollPane.getViewport().setComponentPopupMenu(m_popupMenu);
        m_taskTableScrollPane.getViewport().addMouseListener(m_pmListener);
        m_taskTable.getTableHeader().addMouseListener(m_pmListener);
        m_taskTable.addMouseListener(m_pmListener); 
        m_tableHeaderLabel.addMouseListener(m_pmListener);
           
        setupHeaderNavigationKeys(m_tableHeaderLabel);    
    }
    
    /**
     * Replaces the component's traversal keys: Tab and Ctrl+Tab move focus forward, and Shift+Tab
     * and Ctrl+Shift+Tab move it backward.
     */
    void setupHeaderNavigationKeys(JComponent jc)
    {
        Set <KeyStroke> forwardKeys = new HashSet <KeyStroke> ();
        Set <KeyStroke> backwardKeys = new HashSet <KeyStroke> ();
        
        forwardKeys.add(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, 0));            
        forwardKeys.add(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, KeyEvent.CTRL_MASK));
        backwardKeys.add(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
        backwardKeys.add(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB,
                KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));            
        
        jc.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        jc.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);        
          
    }

    public void reloadData() 
    {
        // The caption names the view on screen; this panel also reloads while hidden.
        if (isVisible())
            ApplicationContext.JPegApplet.setHeader(ApplicationContext.getStringLiteral("1035"));
        try
        {
        // The selection is captured before loading because clearing it and replacing the model
        // would lose it.
        SelectedSummary selected = getSelectedTaskSummary();
        if (m_firstLoad)
        {
            m_firstLoad = false;       
            selected.selectedRow = 0;        
        }

        loadTaskSummaries();
        // Selection is cleared before the structure change and the new list, so no stale view row
        // survives. The captured selection is restored at the end.
        m_taskTable.clearSelection();
        
        if (m_ColumnsChanged)
        {
            m_tableModel.refreshColumn();
            m_tableModel.fireTableStructureChanged();
        } 
        // The flag is cleared whether or not a rebuild ran.
        m_ColumnsChanged = false;
        
        populateActivityList();
        reselectTaskRow(selected);
        }
        catch(Exception e)
        {
        	// Also catches the RuntimeException that loadTaskSummaries throws when no resource
        	// detail is available.
        	ApplicationContext.HandleException(e);
        }
    }
    

    /**
     * Event ids: 1 writes the given summary into the selected row and reselects that same view
     * row, 6 reloads everything, 2 disables the table and 3 enables it. Any other id is ignored.
     */
    public void panelEvent(int eventId, Object event)
    {
        if ( eventId == 1 ) 
        {
                int idx = m_taskTable.getSelectedRow();
                if (idx >= 0)
                {
                    // For id 1 the event object must be a DrTaskSummary, since it is cast without
                    // a check.
                    refreshActivity(m_taskTable.getModelRow(idx), (DrTaskSummary) event);
                    m_taskTable.setRowSelectionInterval(idx, idx);
                }
        } 
        else if ( eventId == 6 ) 
        {
            reloadData();
        }
        else if(eventId == 2)
        {
        	m_taskTable.setEnabled(false);
        } else if(eventId == 3)
        {
        	m_taskTable.setEnabled(true);
        }
    }
    
    public void loadTaskSummaries() 
    {
        try 
        {
            ApplicationContext.CRex.setStatus(ApplicationContext.getStringLiteral("MSG_ACT_SUMMARIES"));
            if ( ApplicationContext.getCurrentRsrcDetail() == null )
                throw new RexException(ApplicationContext.getStringLiteral("ERR_NO_PARAMS"));
            
            DrTaskRange  notStartRange = new DrTaskRange();
            DrTaskRange completedRange = new DrTaskRange();
           
            // Day counts are converted at 86,400,000 ms per day. The long operands keep the
            // product from overflowing int.
            long lDaysBackCompleted = ApplicationContext.getCurrentRsrcDetail().getXferCompleteDayCnt();
            long lDaysAheadPlanned = ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt();

            long lServerCurDate = ApplicationContext.CRex.GetServerDate().getTime();
                        
            // Both windows are centred on the server date, one spanning the planned days on each
            // side and the other the completed days on each side.
            notStartRange.dtStart = new Date(lServerCurDate - (lDaysAheadPlanned * 24 * 60 * 60 * 1000L) );
            notStartRange.dtEnd = new Date(lServerCurDate +   (lDaysAheadPlanned * 24 * 60 * 60 * 1000L)) ;    

            completedRange.dtStart =  new Date(lServerCurDate - (lDaysBackCompleted * 24 * 60 * 60 * 1000L) );
            completedRange.dtEnd =  new Date(lServerCurDate +  ( lDaysBackCompleted * 24 * 60 * 60 * 1000L)) ;
            
            try
            {
                 m_loadedAllTaskSummaryList = TimesheetDataSourceFactory.getTimesheetDataSource().getTaskSummariesInRange(notStartRange, completedRange);
                 
                 // The displayed range takes the earlier start and the later end. With 14 planned
                 // days and 7 completed days, that is server date minus 14 to plus 14 days.
                 if (notStartRange.dtStart.before(completedRange.dtStart))
                 {
                	 m_taskDateRange.dtStart = notStartRange.dtStart;
                 } else
                 {
                	 m_taskDateRange.dtStart = completedRange.dtStart;
                 }
                 
                 if (notStartRange.dtEnd.after(completedRange.dtEnd))
                 {
                	 m_taskDateRange.dtEnd = notStartRange.dtEnd;
                 } else
                 {
                	 m_taskDateRange.dtEnd = completedRange.dtEnd;
                 }
            }
            catch(Exception e)
            {
            	// A fetch failure leaves both the list and the displayed range as they were, and
            	// the status is still cleared below.
            	e.printStackTrace();
            }
            
            ApplicationContext.CRex.clearStatus();
            
        } catch (RexException ex) 
        {
            throw new RuntimeException(ex.getMessage());
        }
    }
    
    private void populateActivityList()
    {
    	int currentSize = 0;
        // The header label is updated with the range and the filter name before the empty check,
        // so it is current even when there is nothing to show.
        ActivityFilter currentFilter = ActivityFilterManager.getFilterForIndex(ApplicationContext.JPegApplet.getCurrentFilterIndex());
       
        String filterName = ApplicationContext.getStringLiteral(currentFilter.getFilterNameKey());
        m_tableHeaderLabel.updateDisplay(m_taskDateRange, filterName);
        
        // A null or empty list clears the model, makes the scroll pane the focus target
        // and still fires a selection change.
        if (m_loadedAllTaskSummaryList == null || m_loadedAllTaskSummaryList.size() <= 0)
        {
            m_tableModel.setTaskSummaryList(new ArrayList<IDrTaskSummary>());
            handleEmptyTableFocus(false);
        	ActivityDetailsPanel activityDetailsPanel = (ActivityDetailsPanel)ApplicationContext.JPegApplet.getCurrentTabChildPanel();
        	// With no rows this fires a selection change, which carries null when the panel is
        	// visible, but only if the current tab's child panel is non-null.
        	if (activityDetailsPanel != null) this.selectTaskRow();
        	return;
        }
        
    	int currentLoadedSize = m_loadedAllTaskSummaryList.size();
    	IDrTaskSummary taskSummaryArray[] = (IDrTaskSummary[])m_loadedAllTaskSummaryList.toArray(new IDrTaskSummary[0]);
        // Summaries are sorted once here with the sorter for column 1, before filtering, so the
        // filtered list keeps that order.
        Arrays.sort(taskSummaryArray, TimesheetTaskColumns.getColumnSorter(1, true));
		ArrayList<IDrTaskSummary > data = new ArrayList<IDrTaskSummary >();      
		
        for (int t = 0; t < currentLoadedSize; t++)
        {
        	// Each summary is wrapped in a new DrTaskSummary before the filter test. The model
        	// holds these wrappers, not the loaded objects.
        	DrTaskSummary summary = new DrTaskSummary(taskSummaryArray[t]);

        	if (currentFilter.testActivity(summary) == true)
        	{       		
        		 data.add(summary);
        		 currentSize++;                                        		
        	} 
        }
        
       m_tableModel.setTaskSummaryList(data);
       // The table becomes the focus target only when the filter left at least one row.
       handleEmptyTableFocus(m_tableModel.getRowCount() > 0);
    }
   
    
    /**
     * Keeps exactly one of the table and the scroll pane focusable. Focus is requested only when
     * switching over, which is detected by the other component still being focusable.
     */
    private void handleEmptyTableFocus(boolean makeTaskTableFocusable)
    {
        if (makeTaskTableFocusable)
        {        
            m_taskTable.setFocusable(true);
            if (m_taskTableScrollPane.isFocusable())
            {
                m_taskTable.requestFocusInWindow();
            }
            m_taskTableScrollPane.setFocusable(false);        
        } else
        {
            m_taskTableScrollPane.setFocusable(true);
            if (m_taskTable.isFocusable())
            {
                m_taskTableScrollPane.requestFocusInWindow();
            }
            m_taskTable.setFocusable(false);  
        }
        
    }
    
    /**
     * Refilters with fresh data, much like reloadData but without rebuilding columns or catching
     * exceptions. With no prior selection, row 0 is selected afterwards.
     */
    public void activityFilterChanged()
    {
    	SelectedSummary  selected = null;        
    	selected = getSelectedTaskSummary();
        if (selected.selectedRow < 0) selected.selectedRow = 0;
        loadTaskSummaries();
        populateActivityList();
        reselectTaskRow(selected);        
    }
    
	public void refreshActivity(int row, DrTaskSummary updatedActivity) 
	{
	    m_tableModel.updateTask(row, updatedActivity);
	}
	
    /**
     * While the selection is still adjusting, it only sets the shared flag. The final event
     * forwards the selection and then clears the flag.
     */
    public void valueChanged(ListSelectionEvent e) 
    {
        if (e.getValueIsAdjusting())
        {
        	ApplicationContext.m_beforeActSelected = true;
        	return;
        }

        selectTaskRow();
        ApplicationContext.m_beforeActSelected = false;
    }
    
    @Override
    public void setVisible(boolean v)
    {
        super.setVisible(v);
    }

    /**
     * Does nothing while the panel is hidden. Otherwise it fires a selection change with the
     * selected summary, or with null when nothing valid is selected.
     */
    protected void selectTaskRow() 
    {
    	if (this.isVisible() == false) return;
    	IDrTaskSummary workActual = null;
        int idx = m_taskTable.getSelectedRow();
        if (idx >= 0) 
        {
            Rectangle r = m_taskTable.getCellRect(idx, m_taskTable.getSelectedColumn(), true);
            // The rectangle is capped at 100 pixels wide, so a wide cell does not pull the view
            // sideways to its far edge.
            r.width = r.width > 100 ? 100 : r.width;
            m_taskTable.scrollRectToVisible(r);
            int modelRow = m_taskTable.getModelRow(idx);
            if ((modelRow < 0) || (modelRow >= m_tableModel.getRowCount())) 
            {
                workActual = null;
            } else 
            {
                workActual = m_tableModel.getTaskSummary(modelRow);    
            }
        }
        ApplicationContext.JPegApplet.fireSelectionChanged(workActual);
    }
    
    /**
     * Restores by task id when that task is still in the model and falls back to the stored view
     * row. An out-of-range row becomes 0. For example, if row 4 held a task that is now gone and
     * only 3 rows remain, row 0 is selected.
     */
    protected void reselectTaskRow(SelectedSummary selected) 
    {
    	int idx = selected.selectedRow;
        if (selected.taskSummary != null)
        {
            int modelRow = m_tableModel.indexOf(selected.taskSummary.getTaskId());
            if ((modelRow >= 0) && (modelRow < m_taskTable.getRowCount())) 
            {
                idx = m_taskTable.getViewRow(modelRow);
            }
        }
        
        if ((idx >= 0) && (m_taskTable.getRowCount() > 0)) 
        {
            if (idx >= m_taskTable.getRowCount()) 
            {
                idx = 0;
            }
            m_taskTable.clearSelection();
            try 
            {
                m_taskTable.setRowSelectionInterval(idx, idx);
            } catch (Exception ex) 
            {
            	// A failed selection is retried once after clearing, and a second failure is
            	// ignored.
            	try
            	{
            		m_taskTable.clearSelection();
                    m_taskTable.setRowSelectionInterval(idx, idx);	
            	} 
            	catch(Exception ex2)
            	{
            		
            	}            	            
            }

        }
    }
    
    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent ev) 
    {
        Collection changedProperties = ev.getChangedProperties();
        // A change to the column set rebuilds the structure and the widths while keeping the
        // selection. Date format and read-only colour changes only need a repaint.
        if ( changedProperties.contains("ACTIVITY_VIEW_COLUMNS")) 
        {
            SelectedSummary  selected = getSelectedTaskSummary();
            m_taskTable.clearSelection();
            m_tableModel.refreshColumn();
            m_tableModel.fireTableStructureChanged();
            resetTableColumns();
            reselectTaskRow(selected);
            
        }
        if (changedProperties.contains("DATE_FORMAT")
                || changedProperties.contains("READONLY_COLOR")) 
        {
            m_taskTable.repaint();
        }
    }    

    public void activitiesAdded(List<IDrTimesheetTask> activities)
    {
    }
    
    public void activitiesRemoved(List<IDrTimesheetTask> activities)
    {
    }
    
    /**
     * Finds the row by task id. An unknown id changes no row, but the selection is still restored.
     */
    public void activityUpdated(IDrTaskSummary activity)
    {   
    	if(activity == null)
    		return;
        int idx = m_tableModel.indexOf(activity.getTaskId());
        SelectedSummary selected = getSelectedTaskSummary();
        if (idx >= 0) 
        {
    	    // The index from indexOf is a model row, which is what updateTask takes.
    	    m_tableModel.updateTask(idx, activity);
    	    m_taskTable.repaint();
        }
        reselectTaskRow(selected);
    }

    public void dataRefreshed()
    {
        reloadData();
    }

    /**
     * When the table has no rows it is not focusable, so focus jumps to the header label instead.
     */
    public JComponent getJumpFocusComponent()
    {
    	if(m_taskTable.getRowCount() == 0)
            return m_tableHeaderLabel;
    	
        return  m_taskTable;
    }
    
    public void setInitialFocusToHeader()
    {
        m_tableHeaderLabel.requestFocus();
    }

    public JTable getTaskTable()
    {
        return m_taskTable;
    }

    public void userSwitched()
    {
        // The display is cleared before reloading, and the column structure is marked for a
        // rebuild for the new user, whose list is a first load: its first row is selected.
        m_tableHeaderLabel.updateDisplay(null, null);
        m_tableModel.setTaskSummaryList(new ArrayList<IDrTaskSummary>());
        m_ColumnsChanged = true;
        m_firstLoad = true;
        reloadData();      
        // Runs after the reload so the rebuilt columns are fitted to the available width.
        resetTableColumns();
    }

    /**
     * After the table's own reset, nothing more is done if the table already matches the panel
     * width, and nothing is stored in that case. If the table is narrower, the last column grows
     * by the viewport width minus the table's preferred width: with a viewport of 800, a preferred
     * width of 650 and a last column of 120, the last column becomes 270.
     */
    public void resetTableColumns() 
    {
        this.m_taskTable.resetTableColumns();
        if (this.m_taskTable.getWidth() == getWidth()) return;
        int lastColIndex = m_taskTable.getTableHeader().getColumnModel().getColumnCount() - 1;
        TableColumn currentColumn = m_taskTable.getTableHeader().getColumnModel().getColumn(lastColIndex);

        // Are we reseting columns because there is extra room at right side of table? If so, grow last column to fill space.
        if (m_taskTable.getWidth() < getWidth())
        {
            int diff = m_taskTable.getParent().getWidth() -  m_taskTable.getPreferredSize().width;
            currentColumn.setPreferredWidth(currentColumn.getWidth() + diff);
        }

        m_taskTable.storeTableColumns();
    }
    
    /**
     * Uses the same fill rule as resetTableColumns, based on preferred width against viewport
     * width, and stores the columns unless the table already matches the panel width.
     */
    private void columnAdjusted(int columnIndex)
    {
        int lastColIndex = m_taskTable.getTableHeader().getColumnModel().getColumnCount() -1;
        TableColumn currentColumn =  m_taskTable.getTableHeader().getColumnModel().getColumn(lastColIndex);
        
        if (this.m_taskTable.getWidth() == getWidth())
        {
        	return;
        }        
        
        // Grow the last column to fill any extra room at the right side.
        if (m_taskTable.getPreferredSize().width < m_taskTable.getParent().getWidth() )
        {
          int diff = m_taskTable.getParent().getWidth() - m_taskTable.getPreferredSize().width;
          currentColumn.setPreferredWidth(currentColumn.getWidth() + diff);
        }
        
        m_taskTable.storeTableColumns();
    }

    /**
     * Clears the display and the model without reloading. The next reloadData rebuilds the column
     * structure.
     */
    public void loggedout()
    {
        m_tableHeaderLabel.updateDisplay(null, null);
        m_tableModel.setTaskSummaryList(new ArrayList<IDrTaskSummary>());
        m_ColumnsChanged = true;
    }

    /**
     * The row is a view row, while the summary is looked up through its model row, so the result
     * stays valid under sorting.
     */
    protected SelectedSummary getSelectedTaskSummary(){
    
        SelectedSummary  selected = new SelectedSummary();
        selected.selectedRow = m_taskTable.getSelectedRow();
        if ((selected.selectedRow >= 0) && (selected.selectedRow < m_tableModel.getRowCount())) 
        {
            selected.taskSummary = m_tableModel.getTaskSummary(m_taskTable.getModelRow(selected.selectedRow));
        }
        return selected;       
   }
    
}
