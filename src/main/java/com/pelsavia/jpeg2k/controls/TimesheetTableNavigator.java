package com.pelsavia.jpeg2k.controls;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Links the left, right and, for daily timesheets, total-row tables. Column navigation (Tab,
 * Shift+Tab, arrow keys) continues into the neighbouring table at the edges, while row navigation
 * wraps within each table. At the first column, moving back selects the last column of the
 * previous table in the same row. Leaving the left table this way also moves up one row, wrapping,
 * so row 0 of 5 rows becomes row 4.
 */
public class TimesheetTableNavigator
{
	/**
	 * Array positions define the wrap order: left, right, then total row. With three tables, next
	 * from index 2 is (2 + 1) % 3 = 0, and previous from 0 is (0 - 1 + 3) % 3 = 2.
	 */
	private final static int LEFT_TABLE = 0;
	private final static int RIGHT_TABLE = 1;
	private final static int TOTAL_ROW_TABLE = 2;

	private Map<JTable, Action> m_nextColumnActionMap = 
		new HashMap<JTable, Action>();
	private Map<JTable, Action> m_previousColumnActionMap = 
		new HashMap<JTable, Action>();
	private JTable[] m_tables;
	private boolean m_isDailyTimesheet;

	public TimesheetTableNavigator(
			JTable leftTable, JTable rightTable, JTable totalRowTable,
			JTable filler, boolean dailyTimesheet)
	{
		m_isDailyTimesheet = dailyTimesheet;
		// The total-row table is held only for daily timesheets. Otherwise the array has two
		// entries and totalRowTable is ignored.
		int numTables = 2;
		if(m_isDailyTimesheet)
			numTables = 3;
		m_tables = new JTable[numTables];
		m_tables[LEFT_TABLE] = leftTable;
		m_tables[RIGHT_TABLE] = rightTable;
		if(m_isDailyTimesheet)
			m_tables[TOTAL_ROW_TABLE] = totalRowTable;			
	}

	/**
	 * Call this once, after the tables have their UI key bindings. On a second call the lookup
	 * would find the generic actions themselves, whose fallback would then invoke itself.
	 */
	public void installNavigator()
	{
        // First, look up the existing (default) actions bound to 'Tab' and 'Shift+Tab'.
        // Later, the 'next column' and 'previous column' actions are replaced with the navigator's own actions.
        Action oldNextLeftAction = getAction(m_tables[LEFT_TABLE], KeyEvent.VK_TAB, 0);
        // The originals must be captured before the setAction calls below replace them, since
        // getAction reads from the right table's action map.
        Action oldPrevLeftAction = getAction(m_tables[LEFT_TABLE], KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
        Action oldNextRightAction = getAction(m_tables[RIGHT_TABLE], KeyEvent.VK_TAB, 0);
        Action oldPrevRightAction = getAction(m_tables[RIGHT_TABLE], KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
        Action oldNextTotalRowAction = null;
        Action oldPrevTotalRowAction = null;
        if(m_isDailyTimesheet)
        {
        	oldNextTotalRowAction = getAction(m_tables[TOTAL_ROW_TABLE], KeyEvent.VK_TAB, 0);
        	oldPrevTotalRowAction = getAction(m_tables[TOTAL_ROW_TABLE], KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
        }        
              
        // Store the original 'next column' and 'previous column' actions into
        // maps that associate each of the JTables to the actions.
        // This will be used later to execute the action with the same semantics
        // as the original JTable.
        m_nextColumnActionMap.put(m_tables[LEFT_TABLE], oldNextLeftAction);
        m_previousColumnActionMap.put(m_tables[LEFT_TABLE], oldPrevLeftAction);
        if(m_isDailyTimesheet)
        {
        	m_nextColumnActionMap.put(m_tables[TOTAL_ROW_TABLE], oldNextTotalRowAction);
        	m_previousColumnActionMap.put(m_tables[TOTAL_ROW_TABLE], oldPrevTotalRowAction);
        }
        m_nextColumnActionMap.put(m_tables[RIGHT_TABLE], oldNextRightAction);
        m_previousColumnActionMap.put(m_tables[RIGHT_TABLE], oldPrevRightAction);
        
        // Instantiate a generic 'next column' action, which 
        // wraps to the next table when needed.
        GenericNextColumnAction genericNextColumnAction = new GenericNextColumnAction();

        // Instantiate a generic 'previous column' action, which
        // wraps to the previous table when needed.
        GenericPreviousColumnAction genericPreviousColumnAction = new GenericPreviousColumnAction();

        // Reset the column navigation actions with our new actions.
        
        // next column actions
        setAction(m_tables[LEFT_TABLE], "selectNextColumn", genericNextColumnAction);
        // Both keys are replaced: selectNextColumn serves the arrow key and selectNextColumnCell
        // serves Tab. One instance serves all tables because it works out the table from the event
        // source.
        setAction(m_tables[RIGHT_TABLE], "selectNextColumn", genericNextColumnAction);
        if(m_isDailyTimesheet)        	        
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectNextColumn", 
        			genericNextColumnAction);
        setAction(m_tables[LEFT_TABLE], "selectNextColumnCell", genericNextColumnAction);
        setAction(m_tables[RIGHT_TABLE], "selectNextColumnCell", genericNextColumnAction);
        if(m_isDailyTimesheet)
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectNextColumnCell", 
        			genericNextColumnAction);
        
        // previous column actions
        setAction(m_tables[LEFT_TABLE], "selectPreviousColumn", 
                genericPreviousColumnAction);
        setAction(m_tables[RIGHT_TABLE], "selectPreviousColumn", 
                genericPreviousColumnAction);
        if(m_isDailyTimesheet)
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectPreviousColumn", 
        			genericPreviousColumnAction);
        setAction(m_tables[LEFT_TABLE], "selectPreviousColumnCell", 
                genericPreviousColumnAction);
        setAction(m_tables[RIGHT_TABLE], "selectPreviousColumnCell",
                genericPreviousColumnAction);
        if(m_isDailyTimesheet)
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectPreviousColumnCell", 
        			genericPreviousColumnAction);
        
        // Row navigation, wrapping at the top and bottom of each table.
        // previous row actions
        GenericPrevRowAction genericPrevRowAction = new GenericPrevRowAction();
        // next row actions
        GenericNextRowAction genericNextRowAction = new GenericNextRowAction();
        
        // Row actions wrap inside the same table and never move to another one.
        setAction(m_tables[LEFT_TABLE], "selectNextRow", genericNextRowAction);
        setAction(m_tables[RIGHT_TABLE], "selectNextRow", genericNextRowAction);
        setAction(m_tables[LEFT_TABLE], "selectPreviousRow", genericPrevRowAction);
        setAction(m_tables[RIGHT_TABLE], "selectPreviousRow", genericPrevRowAction);
        if(m_isDailyTimesheet)
        {
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectNextRow", genericNextRowAction);
        	setAction(m_tables[TOTAL_ROW_TABLE], "selectPreviousRow", genericPrevRowAction);
        }        
	}
        
    /**
     * Retrieve the index of a JTable handled by this navigator.
     *
     * @param table
     *            The table to find
     * @return -1 if the desired table is not handled by this navigator
     */
    private int getTableIndex(JTable table)
    {
        // An unknown table gives -1. The column actions turn that into index 0 for next and length
        // - 2 for previous.
        for (int i = 0; i < m_tables.length; i++)
        {
            if (table.equals(m_tables[i])) return i;
        }
        
        return -1;
    }    
    
    /**
     * Set an action on a component.
     *
     * @param component
     *            The target component
     * @param key
     *            The key identifying the action
     * @param action
     *            The action to propapagate
     */
    private void setAction(JComponent component, String key, Action action)
    {
        component.getActionMap().put(key, action);
    }    

	/**
	 * Return the action mapped to a given key stroke on a given component,
	 * searching the parents when the component has no binding for it.
	 *
	 * @param component
	 *            The target component
	 * @param keyEventKeyCode
	 *            The keyboard key code
	 * @param keyEventModifiers
	 *            The keyboard modifiers
	 */
	private Action getAction(JComponent component, int keyEventKeyCode, int keyEventModifiers)
	{
		if (component == null)
			return null;
		KeyStroke key = KeyStroke.getKeyStroke(keyEventKeyCode, keyEventModifiers);
		// Bindings are looked up in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, climbing parent
		// components until one binds the key stroke; the result is null if none does.
		Object actionKey = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(key);

		if (actionKey == null)
		{
			if (component.getParent() instanceof JComponent)
				return getAction((JComponent) component.getParent(), keyEventKeyCode, keyEventModifiers);
			return null;
		}

		// The binding key is resolved against the right table's action map, whichever component
		// supplied it.
		return m_tables[RIGHT_TABLE].getActionMap().get(actionKey);
	}

	/**
	 * Generic 'Previous column' action.
	 */
    private class GenericPreviousColumnAction extends AbstractAction
    {
        /**
         * Perform the navigation action.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // Find which table is the actual source of this action.
            JTable source = (JTable)e.getSource();

            // Find the previous column action of this table.
            Action action = m_previousColumnActionMap.get(source);

            // Find the index of this table.
            int sourceIndex = getTableIndex(source);

            // Find the previous table.
            JTable previousTable = m_tables[(sourceIndex - 1 + m_tables.length) % m_tables.length];

            // Check if the source table is already on its first column.
            // If that's the case, we'll wrap to the previous table.
            if (source.getRowCount() > 0 && source.getSelectedRow() != -1 && source.getSelectedColumn() == 0)
            {
                // Request to stop editing the cell.
                if (source.isEditing() && !source.getCellEditor().stopCellEditing()) return;

                // Keep the current row.
                int newRow = source.getSelectedRow();

                // If the source table is the already the left table,
                // then change the current row to the row above even though
                // we're wrapping around.
                if (sourceIndex == LEFT_TABLE)
                    newRow = (source.getSelectedRow() - 1 + source.getRowCount()) % source.getRowCount();
                
                // Move focus to the previous table
                previousTable.requestFocus();

                // Apply the selection on the previous table.
                previousTable.changeSelection(newRow, previousTable.getColumnCount() - 1, false, false);
            }
            else
            {
                // We haven't reached the first column yet, so act as usual.
                action.actionPerformed(e);
            }
        }
    }

    /**
     * Generic previous row KeyEvent.
     */
    private static class GenericPrevRowAction extends AbstractAction
    {
        /**
         * Perform the navigation action.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // Find which table is the actual source of this action.
            JTable source = (JTable)e.getSource();

            // Request to stop editing the cell.
            if (source.isEditing() && !source.getCellEditor().stopCellEditing()) return;

            // Select the row above.
            int newRow = source.getSelectedRow() - 1;
            // Moving up from the first row, or from no selection (-1 gives -2), lands on the last
            // row.
            if (newRow < 0) newRow = source.getRowCount() - 1;

            // Select the cell.
            source.changeSelection(newRow, source.getSelectedColumn(), false, false);
        }
    }

    /**
     * Generic next row KeyEvent.
     */
    private static class GenericNextRowAction extends AbstractAction
    {
        /**
         * Perform the navigation action.
         *
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // Find which table is the actual source of this action.
            JTable source = (JTable)e.getSource();

            // Request to stop editing the cell.
            if (source.isEditing() && !source.getCellEditor().stopCellEditing()) return;

            // Select the row below.
            int newRow = 1 + source.getSelectedRow();
            // Moving down from the last row, or from no selection (-1 gives 0), lands on the first
            // row.
            if (newRow >= source.getRowCount()) newRow = 0;

            // Select the cell.
            source.changeSelection(newRow, source.getSelectedColumn(), false, false);
        }
    }

	/**
	 * Generic 'next column' action.
	 */
	private class GenericNextColumnAction extends AbstractAction
	{
		/**
		 * Perform the navigation action.
		 *
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Find which table is the actual source of this action.
			JTable source = (JTable)e.getSource();

			// Find the next column action of this table.
			Action action = m_nextColumnActionMap.get(source);

			// Find the index of this table.
			int sourceIndex = getTableIndex(source);

			// Find the next table.
			JTable nextTable = m_tables[(sourceIndex + 1) % m_tables.length];

			// Check if the source table is already on its last column.
			// If that's the case, we'll wrap to the next table.
			int currentRow = source.getSelectedRow();
			// Wrapping happens only with rows present, a selected cell, and that cell in the last
			// column; otherwise the table's original action runs. An editor that refuses to stop
			// leaves focus and selection where they are. Leaving the last table in the array
			// (total row when daily, otherwise right) also moves down one row, wrapping, so row 4
			// of 5 becomes row 0. Focus is requested on the new table before its first column is
			// selected.
			if ((source.getRowCount() > 0 && currentRow != -1 && 
				source.getSelectedColumn() != -1)&& source.getSelectedColumn() == source.getColumnCount() - 1)
			{
				// Request to stop editing the cell.
				if (source.isEditing() && !source.getCellEditor().stopCellEditing()) return;

				// Keep the current row.
				int newRow = source.getSelectedRow();

				// If the source table is the already the last table,
				// than change the current row to the row below even though
				// we're wrapping around.
				if (sourceIndex == m_tables.length - 1)                    
					newRow = (source.getSelectedRow() + 1) % source.getRowCount();
					

				// Move focus to the next table
				nextTable.requestFocus();

				// Apply the selection on the next table.
				nextTable.changeSelection(newRow, 0, false, false);
			}
			else
			{
				// We haven't reached the last column yet, so act as usual.
				action.actionPerformed(e);
			}
		}
	}
}
