/*
 * Supplies the activity view's table model, taking its column definitions from the activity view
 * entry of TaskTableColumnDef and giving each column it is asked about a ColumnHeaderSizeListener.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

public class ActivityViewTableModel
    extends TaskFieldBaseTableModel
{
    private static final long serialVersionUID           = 1095287009083762131L;
 
    /**
     * Constructor
     */
    public ActivityViewTableModel()
    {
        super();

        // The column definitions must be set here, right after the base constructor runs.
        setTaskTableColumnDef(TaskTableColumnDef.getActivityViewTableColumnDef());
    }
    
    @Override
    protected PropertyChangeListener getTableColumnPropertyChangeListener(TableColumn column, int columnIndex)
    {
        // The listener is built with this column and its index, with the third argument as false.
        ColumnHeaderSizeListener columnHeaderSizeListener = new ColumnHeaderSizeListener(column, columnIndex, false);
        return columnHeaderSizeListener;        
    }
}
