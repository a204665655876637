/*
 * Installs selection actions on tables, lists and combo boxes that wrap around at either end
 * instead of stopping, and binds find and find-next on tables. Each action takes its component
 * from the ActionEvent source and casts it, so it works only when registered on a component of the
 * matching type. The table actions first ask any active cell editor to stop, and give up the move
 * if it refuses, so a rejected value stays in its cell.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * This class implements the generic table actions (move up / down cell etc.)
 * 
 */

public class TableGenericAction
{

	/**
	 * Map Previous / Next row and column navigation and the find actions
	 * 
	 * @param table the table to set up
	 */
	public static void setupTableKeyNavigation(JTable table)
	{
		// These names match action keys the standard table look and feel binds to the arrow keys,
		// so replacing the actions changes arrow-key behaviour without adding new key bindings.
		table.getActionMap().put("selectNextRow", new GenericNextRowAction());
		table.getActionMap().put("selectPreviousRow", new GenericPrevRowAction());
		table.getActionMap().put("selectNextColumn", new GenericNextColumnAction());
		table.getActionMap().put("selectPreviousColumn", new GenericPrevColumnAction());

		// Both find actions come from the same provider instance.
		FindActionProvider provider = new FindActionProvider();
		Action act = provider.createFindAction();

		table.getActionMap().put("find", act);
		table.getActionMap().put("findNext", provider.createRefindAction());

		// Ctrl+F triggers find, and F3 with no modifiers triggers findNext.
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "find");
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "findNext");
	}

	public static void setupListKeyNavigation(JList list)
	{
		list.getActionMap().put("selectNextRow", new GenericListNextRowAction());
		list.getActionMap().put("selectPreviousRow", new GenericListPrevRowAction());

	}

	public static void setupComboBoxKeyNavigation(JComboBox combo)
	{
		combo.getActionMap().put("selectNext2", new GenericComboBoxNextRowAction());
		combo.getActionMap().put("selectPrevious2", new GenericComboBoxPrevRowAction());
	}

	public static class GenericPrevRowAction extends AbstractAction
	{

		private static final long serialVersionUID = -1687298559214015479L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JTable planTable = (JTable) e.getSource();
			int selectedRow = 0, currentRow = 0;

			// A failed stopCellEditing means the editor is holding input it rejects, so the
			// selection stays where it is.
			if (planTable.isEditing())
			{
				if (!planTable.getCellEditor().stopCellEditing())
					return;
			}
			currentRow = planTable.getSelectedRow();
			// getSelectedRow gives -1 when nothing is selected, which becomes -2 and wraps to the
			// last row; in a 5-row table, row 0 also wraps to row 4.
			selectedRow = currentRow - 1;

			if (selectedRow < 0)
			{
				selectedRow = planTable.getRowCount() - 1;
			}
			// Passing false for both toggle and extend replaces the selection with this single
			// cell, keeping the current column.
			planTable.changeSelection(selectedRow, planTable.getSelectedColumn(), false, false);
		}

	}

	public static class GenericPrevColumnAction extends AbstractAction
	{

		private static final long serialVersionUID = -6047591842686665822L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JTable planTable = (JTable) e.getSource();
			int selectedColumn = 0, currentColumn = 0;
			int selectedRow = 0, currentRow = 0;

			if (planTable.isEditing())
			{
				if (!planTable.getCellEditor().stopCellEditing())
					return;
			}

			currentColumn = planTable.getSelectedColumn();
			currentRow = planTable.getSelectedRow();

			selectedColumn = currentColumn - 1;
			selectedRow = currentRow;
			// Stepping left from column 0 goes to the last column of the row above: with 4
			// columns, row 2 column 0 becomes row 1 column 3, and row 0 column 0 becomes the last
			// row.
			if (selectedColumn < 0)
			{
				// before the first column, wrap to the last column of the previous row
				selectedColumn = planTable.getColumnCount() - 1;
				selectedRow--;
				if (selectedRow < 0)
				{
					selectedRow = planTable.getRowCount() - 1;
					if(selectedRow < 0)
						selectedRow = planTable.getSelectedRowCount() - 1;
				}
			}
			planTable.changeSelection(selectedRow, selectedColumn, false, false);

		}

	}

	/**
	 * Table row selection changes
	 * 
	 */
	public static class GenericNextRowAction extends AbstractAction
	{

		private static final long serialVersionUID = -2276026638623742929L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JTable planTable = (JTable) e.getSource();
			int selectedRow = 0, currentRow = 0;
			if (planTable.isEditing())
			{
				if (!planTable.getCellEditor().stopCellEditing())
					return;
			}
			currentRow = planTable.getSelectedRow();
			selectedRow = currentRow + 1;

			// Moving past the last row wraps to row 0; with no selection, -1 + 1 also lands on row
			// 0.
			if (selectedRow >= planTable.getRowCount())
			{
				selectedRow = 0;
			}
			planTable.changeSelection(selectedRow, planTable.getSelectedColumn(), false, false);

		}

	}

	/**
	 * Table cell change selection action
	 * 
	 *
	 */
	public static class GenericNextColumnAction extends AbstractAction
	{

		private static final long serialVersionUID = -4898893527754859045L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JTable planTable = (JTable) e.getSource();
			int selectedColumn = 0, currentColumn = 0;
			int selectedRow = 0, currentRow = 0;
			if (planTable.isEditing())
			{
				if (!planTable.getCellEditor().stopCellEditing())
					return;
			}
			currentColumn = planTable.getSelectedColumn();
			currentRow = planTable.getSelectedRow();

			selectedColumn = currentColumn + 1;
			selectedRow = currentRow;

			// Stepping right from the last column goes to column 0 of the next row: with 4 columns
			// and 5 rows, row 4 column 3 becomes row 0 column 0.
			if (selectedColumn >= planTable.getColumnCount())
			{
				// past the last column, wrap to the first column
				// of the next row
				selectedColumn = 0;
				selectedRow++;
				if (selectedRow >= planTable.getRowCount())
					selectedRow = 0;
			}
			planTable.changeSelection(selectedRow, selectedColumn, false, false);

		}

	}

	public static class GenericListPrevRowAction extends AbstractAction
	{
		private static final long serialVersionUID = 6672537726809513716L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JList rowList = (JList) e.getSource();

			// The anchor index is -1 when no anchor has been set, so in that case the selection
			// wraps to the last item.
			int currentRow = rowList.getAnchorSelectionIndex();
			int selectedRow = currentRow - 1;

			if (selectedRow < 0)
			{
				// if at the very first
				// go to the last row
				selectedRow = rowList.getModel().getSize() - 1;

			}
			rowList.setSelectedIndex(selectedRow);
		}
	}

	public static class GenericListNextRowAction extends AbstractAction
	{
		private static final long serialVersionUID = 8651642609685201734L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JList rowList = (JList) e.getSource();
			int selectedRow = 0, currentRow = 0;
			currentRow = rowList.getAnchorSelectionIndex();
			selectedRow = currentRow + 1;
			// An anchor of -1 gives 0, so with nothing anchored the first item is chosen; moving
			// past the end wraps to item 0.
			if (selectedRow >= rowList.getModel().getSize())
			{
				// if at the end of the list
				// go to the first row
				selectedRow = 0;
			}
			rowList.setSelectedIndex(selectedRow);
		}
	}

	public static class GenericComboBoxNextRowAction extends AbstractAction
	{
		private static final long serialVersionUID = -1452789917271104007L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JComboBox rowList = (JComboBox) e.getSource();
			int selectedRow = 0, currentRow = 0;

			currentRow = rowList.getSelectedIndex();
			selectedRow = currentRow + 1;
			// getSelectedIndex is -1 with no selection, so the first item is chosen; from the last
			// item, the selection wraps to item 0.
			if (selectedRow >= rowList.getItemCount())
			{
				// if at the end of the list
				// go to the first row
				selectedRow = 0;
			}
			rowList.setSelectedIndex(selectedRow);
		}
	}

	public static class GenericComboBoxPrevRowAction extends AbstractAction
	{
		private static final long serialVersionUID = -146092993343150024L;

		@Override
		public void actionPerformed(ActionEvent e)
		{
			JComboBox rowList = (JComboBox) e.getSource();
			int selectedRow = 0, currentRow = 0;

			currentRow = rowList.getSelectedIndex();
			selectedRow = currentRow - 1;
			// With no selection, -1 - 1 wraps to the last item, and so does stepping back from
			// item 0.
			if (selectedRow < 0)
			{
				// if at the beginning of the list
				// go to the last row
				selectedRow = rowList.getItemCount() - 1;
			}
			rowList.setSelectedIndex(selectedRow);
		}
	}

}
