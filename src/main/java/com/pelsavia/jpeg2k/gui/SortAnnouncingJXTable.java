package com.pelsavia.jpeg2k.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * This <code>JXTable</code> type fires 'sorted' events to listeners.
 * 
 *
 */
public class SortAnnouncingJXTable extends JXTable {

	/** 
	 * Listener interface.
	 */
	public static interface TableSortListener {
		
		/**
		 * Fired after a sort event has occured, specifying the column in the model 
		 * that is being used as the sorting criterion, as well as the ascending
		 * sort state.
		 * 
		 * @param column
		 * @param isAscending
		 */
		void sortingOccured(int column, boolean isAscending);
		
	}
	
	private List<TableSortListener> m_listeners = new ArrayList<TableSortListener>();

	/**
	 * The initial state assumes column 0, sorted ascending.
	 */
	private int m_currentlySortedColumn = 0;
	
	private boolean m_isSortedAscending = true;
	
	public void addSortListener(final TableSortListener listener) {
		synchronized(m_listeners) {
			// Adding the same listener twice has no effect.
			if (!m_listeners.contains(listener)) {
				m_listeners.add(listener);
			}
		}
	}
	
	@Override
	public void setModel(final TableModel dataModel) {
		super.setModel(dataModel);
		// Re-sorts on the last sorted column in the last direction. The model change clears the
		// sort, so one toggle sorts ascending and a second descending. Skipped while not sortable
		// (during construction).
		if (isSortable()) {
			super.toggleSortOrder(m_currentlySortedColumn);
			if (!m_isSortedAscending) super.toggleSortOrder(m_currentlySortedColumn);
			fireSorted(m_currentlySortedColumn, m_isSortedAscending);
		}
	}

	public void removeSortListener(final TableSortListener listener) {
		synchronized(m_listeners) {
			if (m_listeners.contains(listener)) {
				m_listeners.remove(listener);
			}
		}
	}
	
	public void fireSorted(final int column, final boolean ascending) {
		
		if (m_listeners == null) {
			return;
		}

		try {
			// An exception from a listener is printed, and the listeners after it are not called.
			for (TableSortListener listener : m_listeners) {
				listener.sortingOccured(column, ascending);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.jdesktop.swingx.JXTable#toggleSortOrder(int)
	 */
	@Override
	public void toggleSortOrder(final int column) {
		// Capture the selected view row before sorting moves it.
		final int selected = getSelectedRow();
		super.toggleSortOrder(column);

        // The same column toggles direction. A new column starts ascending.
        if (column == m_currentlySortedColumn) {
        	m_isSortedAscending = !m_isSortedAscending;
        } else {
        	m_isSortedAscending = true;
        }
	       
        fireSorted(column, m_isSortedAscending);
		/* Re-apply the row selection if sorting changed the selected row. */
		if (selected >= 0 && selected != getSelectedRow()) {
			setRowSelectionInterval(getSelectedRow(), getSelectedRow());
		}
		// Updated last, so the toggle test above compares against the previous column.
		m_currentlySortedColumn = column;
	}
}
