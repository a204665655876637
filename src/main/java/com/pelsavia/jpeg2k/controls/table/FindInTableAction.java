/*
 * Opens the find dialog for the JTable that fired the action, passing it the search state and
 * value formatter shared through FindActionProvider. The selected column, or column 0 when none is
 * selected, must pass the column filter; otherwise nothing happens. For a SortableTable with a
 * search format resolver, the dialog's formatter is replaced by the one for that column.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog;
import com.pelsavia.jpeg2k.controls.SortableTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Action that opens the find dialog for the table that is the event source
 * 
 */
public class FindInTableAction extends AbstractAction {
    public FindInTableAction( FindActionProvider.ColumnSearchFilter fltr, //
            FindActionProvider.State state, //
            FindInSortableTableDialog.ValueFormatter fmtr ) {
        m_filter = fltr;
        m_state = state;
        m_formatter = fmtr;
    }

    public void actionPerformed( ActionEvent e ) {
        // The action must be fired with a JTable as its source; any other source throws
        // ClassCastException.
        JTable table = (JTable) e.getSource();
        // getSelectedColumn returns -1 with no selection, and max turns that into 0, the first
        // column.
        int index = Math.max( 0, table.getSelectedColumn() );

        if ( !m_filter.isColumnAcceptable(table.getColumnClass( index )) ) {
            return;  // This column is not searchable
        }

        FindInSortableTableDialog dlg = new FindInSortableTableDialog( JPegMain.parent, table, m_state, m_formatter );

        if ( table instanceof SortableTable ) {
            SortableTable.SearchFormatResolver resolver = ( (SortableTable) table ).getSearchFormatResolver();
            if ( resolver != null ) {
                dlg.setFormatter( resolver.formatterForColumn( index ) );
            }
        }
        dlg.setVisible( true );
    }

    private FindActionProvider.ColumnSearchFilter m_filter;

    private FindActionProvider.State m_state;

    private FindInSortableTableDialog.ValueFormatter m_formatter;
}
