package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.TimesheetPanel;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Color;

import javax.accessibility.AccessibleContext;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * RsrcHourTaskTotalCellRenderer.java
 *
 * This class is responsible for displaying hour totals for each task.
 */

public class RsrcHourTaskTotalCellRenderer extends TimesheetCellRenderer
{
    /**
     * Creates a new instance of RsrcHourTaskTotalCellRenderer
     */
    public RsrcHourTaskTotalCellRenderer()
    {
        super();
        // Task totals are numbers, so they are right-aligned.
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Configures the renderer appropriately before drawing the cell.
     *
     * @param table  the <code>JTable</code> that is asking the renderer to draw
     * @param value  the value of the cell to be rendered.  Only <code>TotalCellValue</code> values are
     *               shown; anything else renders as empty text
     * @param isSelected true if the cell is to be rendered with the selection highlighted; otherwise false
     * @param hasFocus true if the cell has focus
     * @param row  the row index of the cell being drawn
     * @param column  the column index of the cell being drawn
     */

    public void setupRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Values that are not a TotalCellValue return here without setting colors or the
        // accessible name.
        if(!(value instanceof TotalCellValue) ) {
            setText("");
           return;
        }

        Color foreground;
        Color background;

        if (isSelected) {
            foreground = UIManager.getColor ("Table.selectionForeground");
            background = UIManager.getColor ("Table.selectionBackground");
        } else {
            foreground = UIManager.getColor("Table.foreground");
            background = ApplicationPreferences.getUserColors().getReadOnlyCellColor ();
            // Odd rows get a darker shade of the read-only color, so unselected rows alternate.
            // Selected rows always use the table selection colors.
            if(row % 2 != 0) {
                background = darkerBackground(background);
            }
        }

        setForeground(foreground);
        setBackground(background);

        if( value != null) {
            TotalCellValue totalValue = (TotalCellValue) value;
            setCellValue(totalValue);
        } else {
            setText("");
        }

        // This must run after the cell text is set, because the accessible name is built from
        // getText().
        setupAccessibleContext(getAccessibleContext(), table, value, row, column);

    }


    /**
     * Used internally to set the cell value after it has been parsed.
     * @param cellValue task total cell value
     */
    private void setCellValue(TotalCellValue cellValue)
    {
        // When both regular and overtime hours are zero the cell is left blank rather than showing
        // zeros.
        if(cellValue.getRegularHours() == 0 && cellValue.getOvertimeHours() == 0) {
            setText("");
        } else {
            setText(JPegUtil.timeSheetNumsToStr(cellValue.getRegularHours(), cellValue.getOvertimeHours()));
        }
    }

    /**
     * Set the tool tip text for this row and column, and set the accessible context name.
     * @param context the accessible context
     * @param table the table
     * @param value the value of the cell
     * @param row the row
     * @param column the column
     */
        public void setupAccessibleContext(AccessibleContext context, JTable table, Object value,
                                           int row, int column)
        {
            // A null value leaves the previous accessible name and tool tip unchanged.
            if( value == null) {
                return;
            }

        try {
            // The accessible name combines the number read from the displayed text with the task
            // name.
            String numericText = getAccessibleNumberValue(getText());
            String name = ((TotalCellValue) value).getName();

            String key = "ACCNAME_TASK_TOTAL_CELL";
            String accName = ApplicationContext.getFormattedStringLiteral(key, new Object[]{numericText, name});
            getAccessibleContext().setAccessibleName(accName);

            if (ApplicationPreferences.s_displayToolTips) {
                // Long names are cut to 25 characters plus "...". For example, a 30-character name
                // becomes a 28-character tool tip.
                if (name.length() > 25){
                    name = name.substring( 0,  25);
                    name += "...";
                }
                setToolTipText(name);
            } else {
                setToolTipText(null);
            }
        } catch (IndexOutOfBoundsException ex) {
            ApplicationContext.showDebugMessage("IndexOutOfBoundsException in " +
                    "RsrcHourTaskTotalCellRenderer.setupAccessibleContext for row: " + row);
        }
    }

    /**
     * Returns the timesheetPanel.
     * @return TimesheetPanel
     */
    public final TimesheetPanel getTimesheetPanel()
    {
        return m_timesheetPanel;
    }

    /**
     * Renders only <code>TaskFieldInfo</code> values; anything else renders as empty text.
     * @param value value to give to cell
     */

    protected void setValue(Object value)
    {
        // Only TaskFieldInfo values reach the superclass. Everything else clears the text.
        if( !(value instanceof TaskFieldInfo) ) {
            setText("");
            return;
        }
        super.setValue(value);
    }


    private TimesheetPanel m_timesheetPanel;
}
