/*
 * Lets the default renderer set up its label. For a non-null value, it then shows the date without
 * time and sets the accessible name to the date with time. A null value keeps the default text and
 * clears the accessible name. On every call, the cell border is wrapped with the look-and-feel
 * table cell border.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.support.ERDate;

import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders dates without time; the accessible name includes the time.
 */
public class FormattedDateColumnRenderer extends DefaultTableCellRenderer {
    public FormattedDateColumnRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            // A non-null value must be a Date; any other type throws ClassCastException.
            String s = ERDate.toERStringNoTime((Date) value);
            String accName = ERDate.getAccessibleDateWithTime((Date) value);
            setText(s);
            getAccessibleContext().setAccessibleName(accName);
        } else {
            getAccessibleContext().setAccessibleName(null);
        }
        // The superclass call resets the border on each render, so this wrap is applied once per
        // render instead of nesting deeper each time.
        setBorder(BorderFactory.createCompoundBorder(getBorder(), UIManager.getBorder("TableCell.border")));//$NON-NLS-1$
        return this;
    }

    private static final long serialVersionUID = 1L;
}
