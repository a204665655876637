/*
 * Supplies a one-row table whose cells are the column totals of a tree table model. The
 * constructor registers this model as a listener on that tree model. Every tree event rebuilds all
 * totals from scratch and fires a full data change. For each column, a TotalCellValue named after
 * the column accumulates the RsrcHourTaskInfo value of each direct child of the root, read through
 * TimesheetTableRow indexes 0 to childCount-1. Cells are read-only.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * Model class for Day Total row in the table
 */
public class DayTotalTableModel extends AbstractTableModel implements TreeModelListener {
    public DayTotalTableModel( TreeTableModel treeModel ) {
        m_model = treeModel;
        treeModel.addTreeModelListener( this );
        recalculateTotal();
    }


    public void treeNodesChanged( TreeModelEvent e ) {
        recalculateTotal();
        fireTableDataChanged();
    }


    public void treeNodesInserted( TreeModelEvent e ) {
        recalculateTotal();
        fireTableDataChanged();
    }


    public void treeNodesRemoved( TreeModelEvent e ) {
        recalculateTotal();
        fireTableDataChanged();
    }


    public void treeStructureChanged( TreeModelEvent e ) {
        recalculateTotal();
        fireTableDataChanged();
    }


    public int getRowCount() {
        return 1;
    }


    public int getColumnCount() {
        return m_model.getColumnCount();
    }


    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return false;  //  Can't edit total
    }


    public Object getValueAt( int rowIndex, int columnIndex ) {
        try {
            // A column index past the totals list, such as a column added to the tree model before
            // the next rebuild, yields null instead of an exception.
            return m_data.get( columnIndex );
        } catch ( IndexOutOfBoundsException ie ) {
            return null;
        }
    }


    @Override
    public Class<?> getColumnClass( int columnIndex ) {
        // Every column reports TotalCellValue.
        return TotalCellValue.class;
    }


    private void recalculateTotal() {
        // The list is cleared and rebuilt whole, so no entries are left over from an earlier
        // column count.
        m_data.clear();
        int columnCount = getColumnCount();
        int childCount = m_model.getChildCount( m_model.getRoot() );
        for ( int i = 0; i < columnCount; ++i ) {
            TotalCellValue tcv = new TotalCellValue( m_model.getColumnName( i ) );
            for ( int j = 0; j < childCount; ++j ) {
                // Every cell of every column is cast to RsrcHourTaskInfo, so a column holding
                // another type throws ClassCastException here.
                tcv.accumulate( (RsrcHourTaskInfo) m_model.getValueAt( new TimesheetTableRow( j ), i ) );
            }
            m_data.add( tcv );
        }
        // With a row count of 1, this notifies row 0 only.
        fireTableRowsUpdated( 0, getRowCount() - 1 );
    }

    private List<TotalCellValue> m_data = new ArrayList<TotalCellValue>();
    private TreeTableModel m_model;

}
