package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.support.TableUtils;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortKey;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * This class is base table model that contains task summary information.
 *
 */
public abstract class TaskFieldBaseTableModel extends AbstractTableModel
{
    /* Default value for a numeric field if it is null */
    public static final int NUMERIC_NULL = -99;
    
    /**
     * This header is created only to supply the default header renderer and UI that
     * changeTableColumnSettings installs.
     */
    public TaskFieldBaseTableModel()
    {
        m_defaultTableHeader = new JTableHeader();
    }
    
    /**
     ** This controls how many rows are in the table.
     ** @return Number of rows in the table.
     **/
    public int getRowCount()
    {
        return (m_taskInfoList.size());
    }
    
    
    
    
    /**
     ** This controls how many columns are in the table.
     ** @return Number of columns in the table.
     **/
    public int getColumnCount()
    {
        // Until a column definition is set, the array is empty and the table has no columns.
        return m_displayingColumn.length;
    }
    
    
    
    
    /**
     ** This controls the table column headers.
     **/
    public String getColumnName(int columnIndex)
    {
        try
        {
            // Maps the view column through the displayed-column list to its definition index.
            return m_taskTableColumnDef.getColumnName(m_displayingColumn[columnIndex]);
        }
        catch (Exception ex)
        {
            // If getting a column name fails, report it to the debug stream.
            ApplicationContext.showDebugMessage("Error getting column header for task info table, column " + columnIndex);
        }
        
        // A column whose name cannot be read shows an empty header rather than failing the paint.
        return "";
    }
    
    
    
    /**
     ** Return the column class that has to be associate with the
     ** specified column.
     ** @param <code>columnIndex</code> The column index.
     ** @return The associated column object's class.
     **/
    public Class<?> getColumnClass(int columnIndex)
    {
        return m_taskTableColumnDef.getColumnInfo(m_displayingColumn[columnIndex]).getColumnClass();
    }
    
    
    
    /**
     ** This controls what data is displayed at the given cell.
     ** @param nRowIndex   The row index, starting from zero.
     ** @param nColumnIndex   Ditto.
     ** @return Data corresponding to the given cell.
     **/
    public Object getValueAt(int nRowIndex, int nColumnIndex)
    {
        // Row index may be past the end of the list.
        if (m_taskInfoList.size() <= nRowIndex)
            return null;
        
        // Get the row index, then get the specified TaskSummaryInfo row object
        // from the list.
        IDrTaskSummary taskInfo = m_taskInfoList.get(nRowIndex);
        // Each call builds a new wrapper holding the row's summary and the column's extractor.
        // ColumnComparator casts the cells back to this type.
        return new TaskFieldInfo(m_taskTableColumnDef, m_taskTableColumnDef.getColumnInfo(m_displayingColumn[nColumnIndex]).getTaskDataExtractor(), taskInfo);
    }
    
    /**
     ** Return the list of task summary.
     **/
    public List<IDrTaskSummary> getTaskSummaryList()
    {
        // Returns the model's own list, so changes made through it bypass table events.
        return (m_taskInfoList);
    }
    
    /****
     **** PUBLIC METHODS FOR SETTING INTERNAL DATA IN THE MODEL.
     ****/
    // 		=========================================================================
    /**
     ** Set the display columns table.
     **/
    // 		=========================================================================
    protected void setTaskTableColumnDef(TaskTableColumnDef taskTableColumnDef)
    {
        m_taskTableColumnDef = taskTableColumnDef;
        // Refreshes the displayed-column list from the new definition, which must not be null. It
        // fires no structure event.
        refreshColumn();
    }    
    // 		=========================================================================
    /**
     ** Set the list of task summary.
     **/
    // 		=========================================================================
    public void setTaskSummaryList(List<IDrTaskSummary> taskInfo)
    {
        // Keeps the given list itself, so later changes the caller makes to it show up here
        // without any event.
        m_taskInfoList = taskInfo;
        this.fireTableDataChanged();
    }
    
    /**
     ** Refresh the columns, if the TaskTableColumnInfoSet has changed.
     **/
    // 		=========================================================================
    public void refreshColumn()
    {
        // The column definition must be set first. Callers must tell the table that its structure
        // changed.
        m_displayingColumn = m_taskTableColumnDef.getDisplayingColumns();
    }
    
    
    
    
    // 		=========================================================================
    /**
     ** Change the table column settings.
     **/
    // 		=========================================================================
    public void changeTableColumnSettings(JXTable table)
    {
        try
        {
            TableColumnExt column = null;
            
            // Get the column width.
            int[] columnWidths = m_taskTableColumnDef.getDisplayingColumnInfoSet().getIncColumnWidths(100);
            
            // Set the base column widths.
            for (int i=0; i<columnWidths.length; i++)
            {
                // Widths are applied by view index, so they must follow the displaying order. A
                // width with no matching column throws, and the rest of the setup is skipped.
                column = table.getColumnExt(i);
                column.setPreferredWidth(columnWidths[i]);
                
                // Listen for property changes on the column.
                column.addPropertyChangeListener(getTableColumnPropertyChangeListener(column, i));
                
                // Add some basic sorting.
                // Every column gets a comparator that asks the table which column is sorting,
                // rather than being fixed to its own column.
                column.setComparator(new ColumnComparator(table));
            }   // for
            
            // Sorting is enabled only after every column has its comparator.
            table.setSortable(true);
            
            // Set an arrow-key-drawing header renderer wrapping the default
            // header renderer, and then set the UI to the original
            // JTableHeader one.
            table.getTableHeader().setDefaultRenderer(
                    new SortableTableHeaderRenderer(
                    this.m_defaultTableHeader.getDefaultRenderer()));
            // Puts the stored header's UI back after the renderer swap.
            table.getTableHeader().setUI(this.m_defaultTableHeader.getUI());
            
            // Make the table capable of saving column widths.
            TableUtils.setTableWidthMouseListener(table);
        }
        catch (Exception ex)
        {
            // Any failure is logged and the table keeps whatever partial setup it has reached.
            ex.printStackTrace();
            
            ApplicationContext.showDebugMessage("Caught Exception getting column widths: " + ex.toString());
        }
    }
    
    
    
    
    // 		=========================================================================
    /**
     ** Get the property change listener on column width change.
     **/
    // 		=========================================================================
    protected abstract PropertyChangeListener getTableColumnPropertyChangeListener(
            TableColumn     column,
            int             columnIndex);
    
    
    
    // 		=========================================================================
    /**
     ** Update the task summary information.
     **/
    // 		=========================================================================
    public void updateTask(  int            row ,    IDrTaskSummary   info    )
    {
        if (info == null)
            return;
        
        // Replaces the row in place without firing a table event; a null summary is ignored.
        m_taskInfoList.set(row, info);
    }
    
    // 		=========================================================================
    /**
     ** Retrieve the task summary object.
     **/
    // 		=========================================================================
    public IDrTaskSummary getTaskSummary(   int   row    )
    {
        return (m_taskInfoList.get(row));
    }
    
    // 		=========================================================================
    /**
     ** Find the row index of the task with the given id.
     **/
    // 		=========================================================================
    public int indexOf(  int   taskID    )
    {
        int count = getRowCount();
        for (int i = 0; i < count; i++)
        {
            // This is a linear scan that returns the first match, or −1 when no row has the id.
            if (getTaskSummary(i).getTaskId() == taskID)
                return i;
        }
        return -1;
    }
    // 	---------------------------------------------------------------------------
    //	CLASS FIELDS.
    // 	---------------------------------------------------------------------------
    /* Data container of task summary list */
    protected List<IDrTaskSummary> m_taskInfoList = new ArrayList<IDrTaskSummary>();
    
    
    /* Start date used for the begin interval on timesheet */
    protected Date m_startDate = null;
    /* End date used for the end interval on timesheet */
    protected Date m_endDate = null;
    
    protected TaskTableColumnDef m_taskTableColumnDef = null;
    // 	---------------------------------------------------------------------------
    //	CLASS FIELD FOR TABLE COLUMN HEADER.
    // 	---------------------------------------------------------------------------
    /* Properties that contains the column current displaying */
    protected int m_displayingColumn[] = {};
    /* Column header memory setting */
    protected JTableHeader m_defaultTableHeader = null;
    
    
    /**
     * Compares two TaskFieldInfo cells by their task summaries, using the column rule for
     * whichever column the table is currently sorting.
     */
    protected class ColumnComparator implements Comparator
    {
        JXTable m_table = null;
        
        public ColumnComparator(JXTable table)
        {
            m_table = table;
        }
        
        public int compare(Object o1, Object o2)
        {
            SortKey sortKey = SortKey.getFirstSortingKey(m_table.getFilters().getSortController().getSortKeys());
            
            if (sortKey != null)
            {
                // The sorter's column index is mapped through the displayed columns to pick the
                // column rule.
                return TimesheetTaskColumns.getColumnSorter(
                        m_displayingColumn[sortKey.getColumn()],
                        true).compare(
                        ((TaskFieldInfo)o1).getTaskSummary(),
                        ((TaskFieldInfo)o2).getTaskSummary());
            }
            
            // With no active sorter, all rows compare as equal.
            return 0;
        }
    }
}
