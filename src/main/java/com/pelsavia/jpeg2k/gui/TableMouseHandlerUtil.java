package com.pelsavia.jpeg2k.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Helpers that end table cell edits for code that has no reference to the table.
 */
public class TableMouseHandlerUtil
{
    /**
     * Cancels the edit of the table being edited, so the cell keeps its old value. That table is
     * the one holding the focus owner (the editor component), or else the first editing table
     * found in the showing windows.
     *
     * @return true when an edit was cancelled, false when no table is editing.
     */
    public static boolean forceCancelCellEditing()
    {
        JTable table = (JTable) SwingUtilities.getAncestorOfClass(JTable.class,
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner());
        if (table == null || !table.isEditing())
        {
            table = null;
            for (Window window : Window.getWindows())
            {
                if (table == null && window.isShowing())
                {
                    table = findEditingTable(window);
                }
            }
        }
        if (table == null)
        {
            return false;
        }
        table.getCellEditor().cancelCellEditing();
        return true;
    }

    /**
     * Depth-first search for an editing table in the component tree of <code>component</code>.
     */
    private static JTable findEditingTable(Component component)
    {
        if (component instanceof JTable && ((JTable) component).isEditing())
        {
            return (JTable) component;
        }
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                JTable table = findEditingTable(child);
                if (table != null)
                {
                    return table;
                }
            }
        }
        return null;
    }
}
