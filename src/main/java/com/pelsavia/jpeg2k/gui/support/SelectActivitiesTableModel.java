/*
 * A generic table model whose rows are items of type T and whose columns are TaskColumnInfo
 * objects; each column gives its label and turns an item into its cell text.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SelectActivitiesTableModel<T> extends AbstractTableModel {
    private List<T> m_items = new ArrayList<T>();
    private List<TaskColumnInfo<T>> m_columns = new ArrayList<TaskColumnInfo<T>>();

    /**
     * The column list is copied, so later changes to the caller's list do not alter the columns.
     */
    public SelectActivitiesTableModel(List<TaskColumnInfo<T>> columns) {
        m_columns.addAll(columns);
    }

    public int getRowCount() {
        return  m_items.size();
    }

    public int getColumnCount() {
        return m_columns.size();
    }

    /**
     * Replaces all rows with the contents of the given list; the method fires no table event
     * itself.
     */
    public void populate(List<T> items) {
        m_items.clear();
        m_items.addAll(items);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return m_columns.get(columnIndex).extractValue(m_items.get(rowIndex));
    }

   public String getColumnName(int column) {
        return m_columns.get(column).columLabel();
    }

    public interface TaskColumnInfo<TT> {
        public String extractValue(TT taskInfo);
        public String columLabel();
    }
}
