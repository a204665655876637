package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.SortableTable;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Base table model holding column names, widths and classes.
 */
public abstract class BaseTableModel extends AbstractTableModel
    implements SortableTable.IconResolver {

    /**
     * String array of the name of each column.
     */
    protected String[] m_ColumnNames = null;

    /**
     * Integer array of the default width of each column.
     */
    protected int[] m_ColumnWidths = null;

    /**
     * List of classes of each of the columns, (i.e., String.class, etc).
     */
    protected Class[] m_ColumnClasses = null;

    /** The table for the model */
    protected JTable m_assocTable = null;

    /**
     * Sets the table.
     *
     * @param   table    the table for the model
     */
    public void setTable(JTable table) {
        m_assocTable = table;
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getColumnClass(int column) {
        Class ret;

        // With no class array set, every column reports String.
        if (m_ColumnClasses == null) {
            ret = String.class;
        } else {
            // The class array is indexed by model column, so it must be at least as long as
            // m_ColumnNames.
            ret = m_ColumnClasses[column];
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        // Subclasses must set m_ColumnNames before the table first asks for columns, or a null
        // array throws here.
        return m_ColumnNames.length;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        return m_ColumnNames[column];
    }

    /**
     * Noop.
     */
    public void setTableModel(TableModel model) {
    }

    /**
     * {@inheritDoc}
     */
    public Icon getIconForModelRow(int rowIndex) {
        // default do nothing
        return null;
    }
}
