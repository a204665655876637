package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * This class adapts data from the data model into a form which can be displayed in the TreeTable.
 */
public class TimesheetTreeTableAdapter 
{
    /**
     * A placeholder root object. Used as the parent of all row objects.
     */
    public static final Object ROOT = new Object();

    /**
     * Information about the layout and sorting of the table.
     */
    private TimesheetTableDataModelParams m_params;

    /**
     * Our data source when we're part of a timesheet. 
     */
    private TimesheetTableDataModel m_model;
    
    /**
     * Maps a view row index to a model row index. Only resetSorting fills it, and it is null when
     * no sorter is set, so rows show in model order.
     */
    private int m_viewToModelMap[];
    /**
     * Inverse of m_viewToModelMap. If the model rows sort into the order 2, 0, 1, the maps are {2,
     * 0, 1} and {1, 2, 0}.
     */
    private int m_modelToViewMap[];
    
//  a map of the displayed (sorted) index to the underlying (unsorted) indices

    /**
     * What are the different ways our external class can alter what we do?
     */
    public interface TimesheetTableDataModelParams
    {
        /**
         * How will we sort the table rows?
         */
        public Comparator<IDrTaskSummary> getTaskSorter();
        
        /**
         * What columns will we show?
         */
        public ColumnInfoSet getColumnInfo();
    }
    
    /**
     * This class allows us to sort the task list and  keep track of where the sorted data came from
     */
    static private class TaskAndIndex
    {
        /**
         * The data we'll use in our sort.
         */
        private IDrTaskSummary m_task;
        
        /**
         * The place this task can be found in the original data set.
         */
        private int m_index;
        
        /**
         * Save the task and its original index.
         * @param task Data we'll use when sorting.
         * @param index Position in the unsorted data set.
         */
        public TaskAndIndex(IDrTaskSummary task, int index)
        {
            m_task = task;
            m_index = index;
        }
        
        IDrTaskSummary getTask()
        {
            return m_task;
        }
        
        int getIndex()
        {
            return m_index;
        }
    }

    /**
     * Parameters to drive the default production environment.
     */
    static private class ProductionTimesheetTableDataModelParams	implements TimesheetTableDataModelParams 
    {
        /**
         * @return columnset and sort for timesheets.
         */
        public Comparator<IDrTaskSummary> getTaskSorter()
        {
            // Built from the preferences on each call, so a changed sort column or direction takes
            // effect at the next resetSorting.
            return getSorterForColumnSet(ApplicationPreferences.getTSColumnSet());
        }
        
        /**
         * @return columnset and sort for timesheets.
         */
        public ColumnInfoSet getColumnInfo()
        {
            return ApplicationPreferences.getTSColumnSet();
        }
        
        /**
         * @param columns Specifies column indices and the sort column.
         * @return A comparator suitable for the column set.
         */
        private Comparator<IDrTaskSummary> getSorterForColumnSet(ColumnInfoSet columns)
        {
            // A negative sorting column gives a null sorter, which leaves the rows in model order.
            return TimesheetTaskColumns.getColumnSorter(
                columns.getSortingColumn(), columns.getSortAscending());
        }
    }
 
    /**
     * Hold a reference to the data we'll display.
     * @param ttModel The actual initialized data model that we use.
     * @param params Information about the layout and format of the table.
     */
    public TimesheetTreeTableAdapter(TimesheetTableDataModel ttModel, TimesheetTableDataModelParams params)
    {
        m_model = ttModel;
        m_params = params;
    }

    /**
     * Call the more general constructor with production default values
     * @param ttModel The actual initialized data model that we use.
     */
    public TimesheetTreeTableAdapter(TimesheetTableDataModel ttModel)
    {
        // Production params read the column set and sort from ApplicationPreferences on every call
        // instead of keeping a copy.
        this(ttModel, new ProductionTimesheetTableDataModelParams());
    }

    /**
     * Get the columns that are currently being displayed.
     * @return The task column indices.
     */
    public int[] getIncludedTaskColumns()
    {
        return m_params.getColumnInfo().getIncColumns();
    }

    /**
     * Access the data we'll display.
     * @return The data model.
     */
    public final TimesheetTableDataModel getDataModel()
    {
        return m_model;
    }
    
    /**
     * Collect the listeners to send notification of different events.
     */
    private final Collection<TimesheetTableAdapterListener> m_listeners = new HashSet<TimesheetTableAdapterListener>();

    /**
     * Get the Class type for column. Based on preference of table
     * @param columnIndex Index of column
     * @return Java Class type of column's data
     */
    public Class getColumnClass(int columnIndex)
    {
        // Columns before the included task column count hold task fields. Every later column is an
        // hour cell.
        boolean withinTaskDataBoundary = 
            (columnIndex < m_params.getColumnInfo().getIncColumns().length);
        
        Class returnedClass = null;
        
        if (withinTaskDataBoundary)
        {
            returnedClass = TaskFieldInfo.class;
        } 
        else
        {
            returnedClass = RsrcHourTaskInfo.class;
        }
        
        return returnedClass;
    }

    /**
     * How many columns, total, do we need to show each row?
     * @return an <tt>int</tt> of the number of columns
     */
    public int getColumnCount()
    {
       
        // Daily timesheets get one hour column per date; otherwise a single hour column follows
        // the task columns. With 3 task columns and 7 dates this gives 10 columns, or 4 when not
        // daily.
        int count = m_params.getColumnInfo().getIncColumns().length;
        
        if (getDataModel().isTimesheetDaily())
        {
           count += getDataModel().getDateCount();
        }
        else
        {
            ++count;
        }
        
        return count;
    }

    /**
     * Where does column <tt>column</tt> get it's name?
     * @param column Index of the column for which we're requesting a title
     * @return Column title (as a string).
     */
    public String getColumnName(int column)
    {
       int[] incColumns = getIncludedTaskColumns();
        
        if (column < incColumns.length) 
        {
            return getDataModel().getTaskInfoColumnName(incColumns[column]);
        }     
        else 
        {
            // The day offset from the model's start date is the column minus the task column count
            // of the timesheet column set. With 3 task columns, column 5 is day 2.
            ERDate date = 
                JPegUtil.getERDateForColumn(getDataModel().getStartDate(), 
                    column - ApplicationPreferences.getTSColumnSet().getIncColumns().length);

            return ApplicationPreferences.getDateColumnHeaderFormatter().formatDateForColumnHeader(date);
        }
    }

    /**
     * Return the index of the specified child.
     * @param parent The row. This is never anything other than ROOT in this implementation
     * @param child Which child do we want the index of?
     * @return The index of the <tt>child</tt> relative to the parent (always root in this implementation).
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        // The index comes from the row object itself, so rows made by separate getChild calls
        // still match.
        if (parent == TimesheetTreeTableAdapter.ROOT)
            return ((TimesheetTableRow)child).getRowIndex();
        
        return -1;
    }

    /**
     * Returns the summary for a view row after mapping it to its model position. An index past the
     * list is logged with the list size and task count, and gives null.
     */
    public IDrTaskSummary getTaskSummary(int row)
    {
        try
        {

        return (IDrTaskSummary) m_model.getTaskSummaryList().get(viewToModelIndex(row));

        }
        catch (IndexOutOfBoundsException e)
        {
            ApplicationContext.showDebugMessage("Expected at least " + row + 
                " items, but found only " + m_model.getTaskSummaryList().size() + " (" +
                m_model.getTaskCount() + ")");
            
            e.printStackTrace();
        }
        
        return null;
    }
//-----------------------------------------------------------------------------
// Getters and setters :
//-----------------------------------------------------------------------------

    /**
     * Return the complete task hours flag.
     * -- This value is obtained from the ApplicationContext.
     * @return Complete task hours flag.
     */
    public boolean isCompleteTaskHrsFlag()
    {
        return ApplicationContext.JPegApplet.getAppPrefer().getCompleteTaskHrsFlag();
    }

    /**
     * Return the value of the Log Hours Completed Assignments flag.
     * @return Log Hours Completed Assignments flag.
     */
    public boolean isLogHoursCompletedAsgnFlag()
    {
        return ApplicationContext.JPegApplet.getAppPrefer().getLogHoursCompletedAsgnFlag();
    }

    /**
     * Get the root.    
     * @return The single, practical root of our data tree. 
     */
    public Object getRoot()
    {
        // always use the same source. That's the point of a consistent root in a tree.
        return ROOT;
    }

    /**
     * Is this cell editable?
     * Task info columns are never editable; hour cells are editable when the timesheet is
     * editable and the task's project is open.
     * @param rowSource The table row.
     * @param columnIndex Which column in that row?
     * @return True if the cell can be edited.
     */
    public boolean isCellEditable(Object rowSource, int columnIndex)
    {
        // These checks run before any cell value is fetched: task info columns and read-only
        // timesheets are never editable.
        if (columnIndex < getIncludedTaskColumns().length) 
        {
            return false;
        }

        if (getDataModel().isTimesheetEditable() == false) 
        {
            return false;
        }
        
        // Hour columns always hold a RsrcHourTaskInfo, matching what getColumnClass reports.
        RsrcHourTaskInfo rsrcHour = (RsrcHourTaskInfo)getValueAt(rowSource, columnIndex);
        
        IDrTaskSummary taskSummary = rsrcHour.getTaskSummary();
        
        // A nonwork type id above zero makes the cell editable whatever the status. Otherwise a
        // project status other than WS_Open locks the cell, but only when the task has a status
        // code.
        if (taskSummary == null)
        {
            // Summary cell
            return false;
        }
        else if (taskSummary.getNonworkTypeId() > 0)
        {
            // Nonproject cells
            return true;
        }
        else if (taskSummary.getStatusCode() != null)
        {
            if (rsrcHour.getTaskSummary().getProjStatusCode() != null && 
                !rsrcHour.getTaskSummary().getProjStatusCode().equals("WS_Open"))  //$NON-NLS-1$
            {

                return false;
            }
        }
        
        return true;
    }

    /**
     * What item is in row <tt>rowSource</tt> and column <tt>columnIndex</tt>.
     * @param rowSource The table row.
     * @param columnIndex Which column's value do we need?
     * @return The value of the cell.
     */
    public Object getValueAt(Object rowSource, int columnIndex)
    {
        // rowSource carries a view index, which is converted to the model row before any lookup.
        int row = ((TimesheetTableRow)rowSource).getRowIndex();
        
        row = viewToModelIndex(row);
        
        int[] incColumns = getIncludedTaskColumns();
        
        if (columnIndex < incColumns.length)
        {
            return getDataModel().getTaskInfoValue(row, incColumns[columnIndex]);
        }
        else
        {
            // Hour columns are numbered from zero after the task columns. getRsrcHourValue takes
            // the column before the row, unlike getTaskInfoValue.
            columnIndex -= incColumns.length;
            
            return getDataModel().getRsrcHourValue(columnIndex, row);
        }
    }

    public int viewToModelIndex(int viewRowIndex)
    {
        // The map is used only when it exists, the index lies within it and the model has tasks.
        // Otherwise the index passes through unchanged, so -1 stays -1, and a row added after the
        // last sort keeps its model index.
        if (m_viewToModelMap != null &&
        	viewRowIndex >= 0 && viewRowIndex < m_viewToModelMap.length &&
            m_model.getTaskCount() > 0 )
        {
            return m_viewToModelMap[viewRowIndex];
        }

        
        return viewRowIndex;
    }

    public int modelToViewIndex(int modelRow)
    {
        int row = modelRow;
        // -1 passes through. A model row past the end of the map, such as one added after the last
        // sort, gives -1.
        if (m_modelToViewMap != null && row != -1)
        {
        	if (row >= m_modelToViewMap.length)
        	{
        		return -1;
        	}
            row = m_modelToViewMap[row];
        }
        
        return row;
    }

    public boolean isLeaf(Object source)
    {
        // The tree is one level deep: ROOT holds every row, and every row is a leaf.
        return (source != TimesheetTreeTableAdapter.ROOT);
    }

    /**
     * Edits arrive through setValueAt, so this tree callback does nothing.
     */
    public void valueForPathChanged(TreePath path, Object newvalue)
    {
    }

    /**
     * After editing a cell (specifically, a cell for an item on the Timesheet), this method
     * is called to change the way the data model will handle the data.
     * @param value The new value, as a string, to apply to the data model.
     * @param rowSource The table row.
     * @param columnIndex Which column's value do we need?
     */
    public void setValueAt(Object value, Object rowSource, int columnIndex)
    {
        // value must be a String. The hour column is offset by the task column count, the view
        // row is mapped to its model row as in getValueAt, and listeners are told only after the
        // model is updated.
        TimesheetTableRow timesheetTableRow = (TimesheetTableRow)rowSource;
         getDataModel().updateRsrcHourValue((String)value, 
                 columnIndex-getIncludedTaskColumns().length , viewToModelIndex(timesheetTableRow.getRowIndex()) );
         fireDataChanged();
    }

    /**
     * Number of tasks (rows) we'll display.
     * @param parent Row to determine children of. Always ROOT
     * in this implementation.
     * @return The number of child rows.
     */
    public int getChildCount(Object parent)
    {
        if(parent != ROOT)
        {
            return 0;
        }
        
        return getDataModel().getTaskCount();
    }

    /**
     * What are the row objects? Only one per row.
     * @param parent The row. This is never anything other than ROOT in this implementation.
     * @param index The index of the object for the <tt>parent</tt>, which is always ROOT, here.
     * @return The row object, or null if the parent is not ROOT.
     */
    public Object getChild(Object parent, int index)
    {
        if (parent != ROOT)
            return null;
        
        // Each call makes a new row object that carries only its index, so row identity is never
        // compared.
        return new TimesheetTableRow(index);
    }

    /*
     * Notify our listeners.
     */

    /**
     * Let the listeners know the columns changed.
     */
    public void notifyColumnsChanged()
    {
        fireColumnsChanged();
    }

    public void notifyTasksAdded(int toInsert)
    {
        fireTasksAdded(toInsert);
    }
    
    public void notifyTasksRemoved(int toRemove)
    {
        fireTasksRemoved(toRemove);
    }

    public synchronized void setTimesheetTreeTable(TimesheetTableDataModel ttModel)
    {
        m_model = ttModel;
        
        // Replacing the model rebuilds both index maps against its task list.
        resetSorting();
    }
    
    public synchronized void setTimesheetTreeTableButKeepSort(TimesheetTableDataModel ttModel)
    {
        // The old index maps are kept as they are, so the new model's rows are read through the
        // previous ordering. Its task list must match the old one in size and order for the maps
        // to stay valid.
        m_model = ttModel;
    }
    
    /**
     * Notify the listeners that actual data changed.
     */
    public void notifyActivityUpdated()
    {
        fireDataChanged();
    }

    /**
     * Notify the listeners that the timesheet changed.
     */
    public void notifyTimesheetChanged()
    {
        fireTimesheetChanged();
    }
    
    /**
     * Rebuild the view/model index maps by sorting the tasks with the configured sorter.
     * Without a sorter, the maps are cleared and rows are shown in model order.
     */
    private void resetSorting()
    {
        // The sorter is fetched from params on every reset, so column set changes apply here.
        Comparator sorter = m_params.getTaskSorter();
        if( sorter == null )
        {
        	m_viewToModelMap = null;  // No view...
        	m_modelToViewMap = null;
			return;
        }

        List<IDrTaskSummary> rawList = m_model.getTaskSummaryList();
        
        // Each task is paired with its original position so the sorted order can be turned back
        // into index maps.
        TaskAndIndex[] tasks = new TaskAndIndex[rawList.size()];
        for (int i=0; i<tasks.length; ++i)
        {
            tasks[i] = new TaskAndIndex(rawList.get(i),i);
        }

		Arrays.sort( tasks, new Comparator<Object>()
		{
			public int compare(Object a, Object b)
			{
				TaskAndIndex taskA = (TaskAndIndex) a;
				TaskAndIndex taskB = (TaskAndIndex) b;

			    return sorter.compare(taskA.getTask(),taskB.getTask());
			}
		} );

        m_viewToModelMap = new int[tasks.length];
        m_modelToViewMap = new int[tasks.length];
        for (int i=0; i <tasks.length; ++i)
        {
            m_viewToModelMap[i] = tasks[i].getIndex();
            // Each model row appears exactly once in the sorted array, so this fills every slot of
            // the inverse map.
            m_modelToViewMap[m_viewToModelMap[i]] = i;
        }
	}

    /**
     * Listeners are kept in a HashSet, so each listener is held once and the order of notification
     * is not defined.
     */
    public void addTimesheetAdapterListener(TimesheetTableAdapterListener listener)
    {
        synchronized (m_listeners)
        {
           if(!m_listeners.contains(listener)) 
           {
               m_listeners.add(listener);
           }
        }
    }

    /**
     * Notify the listeners anything in the columns changed.
     */
    protected void fireColumnsChanged()
    {
        for (TimesheetTableAdapterListener listener : m_listeners)
        {
            listener.columnsChanged();
        }
    }

    /**
     * Notify the listeners that tasks were added.
     */
    protected void fireTasksAdded(int firstAdded)
    {
        for (TimesheetTableAdapterListener listener : m_listeners)
        {
            listener.tasksAdded(firstAdded);
        }
    }
    
    /**
     * Notify the listeners that tasks were removed.
     */
    protected void fireTasksRemoved(int firstRemoved)
    {
        for (TimesheetTableAdapterListener listener : m_listeners)
        {
            listener.tasksRemoved(firstRemoved);
        }
    }
    
    /**
     * Notify the listeners data values changed.
     */
    protected void fireDataChanged() 
    {
        for (TimesheetTableAdapterListener listener : m_listeners)
        {
            listener.dataChanged();
        }
    }

    /**
     * Notify listeners that something happened to the timesheet.
     */
    protected void fireTimesheetChanged()
    {
        for (TimesheetTableAdapterListener listener : m_listeners)
        {
            listener.timesheetChanged();
        }
    }

	public void removeTimesheetAdapterListener(TimesheetTableAdapterListener listener)
	{
	    synchronized (m_listeners)
	    {
	        m_listeners.remove(listener);
	    }
	}
}
