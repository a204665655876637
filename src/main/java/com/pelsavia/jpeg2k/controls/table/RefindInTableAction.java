package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * The class that is used for executing a 'Refind' action in a table.
 */
public class RefindInTableAction extends AbstractAction
{
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a <code>RefindInTableAction</code> with the given
     * state and filter.
     * @param filter is used for determining the columns that applies for matching data.
     * @param state is used for providing the current search state.
     * @param formatter is used to format the various data cell values.
     */
    public RefindInTableAction(FindActionProvider.ColumnSearchFilter filter,
                               FindActionProvider.State state,
                               FindInSortableTableDialog.ValueFormatter formatter)
    {
        m_filter = filter;
        m_state = state;
        m_formatter = formatter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of ActionListener
    ///////////////////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent evt)
    {
        JTable table = (JTable)evt.getSource();
        int firstRow = Math.max(0, table.getSelectedRow());
        int firstColumn = Math.max(0, table.getSelectedColumn());
        int numRows = table.getRowCount();
        if (numRows == 0)
        {
            FindActionProvider.showNotFoundMessage(table);
            return;
        }

        int currentRow = (firstRow + 1) % numRows;

        Class<?> initialColumnClass = table.getColumnClass(firstColumn);
        if (m_filter.isColumnAcceptable(initialColumnClass))
        {
        }

        // First search the rest of the rows
        for (int rowIndex = currentRow;
                rowIndex != firstRow;
                rowIndex = (rowIndex + 1) % numRows)
        {
            Object cellValue = table.getValueAt(rowIndex, firstColumn);
            String formattedValue = this.m_formatter.format(cellValue);

            if (FindActionProvider.matches(formattedValue,
                        m_state.getSearchString(),
                        m_state.getWholeWord(),
                        m_state.getMatchCase()))
            {
                table.changeSelection(rowIndex, firstColumn, false, false);
                return;
            }

            currentRow = (rowIndex + 1) % numRows;
        }

        // Now check the initial row.
        Object cellValue = table.getValueAt(currentRow, firstColumn);
        String formattedValue = this.m_formatter.format(cellValue);

        if (FindActionProvider.matches(formattedValue,
                    m_state.getSearchString(),
                    m_state.getWholeWord(),
                    m_state.getMatchCase()))
        {
            table.changeSelection(currentRow, firstColumn, false, false);
            return;
        }

        FindActionProvider.showNotFoundMessage(table);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////////

    private FindActionProvider.ColumnSearchFilter m_filter;

    private FindActionProvider.State m_state;

    private FindInSortableTableDialog.ValueFormatter m_formatter;
}
