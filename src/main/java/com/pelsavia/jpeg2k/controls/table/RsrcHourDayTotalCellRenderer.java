package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * RsrcHourDayTotalCellRenderer is used to display the timesheet day totals
 * for the Timesheet table.
 * <p>
 */
public class RsrcHourDayTotalCellRenderer extends TimesheetCellRenderer
{
    /////////////////////////
    // Constructors
    /////////////////////////

    public RsrcHourDayTotalCellRenderer()
    {
        super();
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /////////////////////////
    // Public Methods
    /////////////////////////

    public void setupRenderer(JTable table, Object value, boolean
                              isSelected, boolean hasFocus, int row,
                              int column)
    {
        // If we have the focus show a border.
        if (hasFocus)
        {
            int inset = ((LineBorder)UIManager.getBorder("Table.focusCellHighlightBorder"))
                                             .getThickness();
            // Inset the border relative to the selections border
            setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.foreground"), inset));
        }
        else
        {
            setBorder(FocusBorder.EMPTY_BORDER);
        }

        TotalCellValue totalCellValue = (TotalCellValue) value;

        setBackground(darkerBackground(ApplicationPreferences.getUserColors().getReadOnlyCellColor()));

        // Show the warning color when the day total exceeds 24 hours
        if ( (value != null) &&
            ((totalCellValue.getOvertimeHours() +
               totalCellValue.getRegularHours()) > 24.0) )
        {
            setForeground(ApplicationPreferences.getUserColors().getWarningTextColor());
        }
        else
        {
            setForeground(UIManager.getColor("Table.foreground"));
        }
        // value gathered will be a TotalCellValue object
        if (value != null)
        {
            setCellValue(totalCellValue);
        }
        else
        {
            setText("");
        }

        setupAccessibleContext(this.getAccessibleContext(),
                               table, value, row, column);
    }

    public void setupAccessibleContext(AccessibleContext ac,
                                       JTable table,
                                       Object value,
                                       int row,
                                       int column)
   {
       if (value == null)
       {
           return;
       }
       ERDate cmp =
           JPegUtil.getERDateForColumn(ApplicationContext.getTimesheetData().
                                        getCurrentTimesheetPeriod().getStart(),
                                        column);

       String day = getAccessibleNumberValue(this.getText());

       String format = ApplicationContext.getFormattedStringLiteral
           ("ACCNAME_DAY_TOTAL_CELL",
           new Object[]{day,
           cmp.getAccessibleDateWithDayOfWeek()});

       this.getAccessibleContext().setAccessibleName(format);

       if ( ApplicationPreferences.s_displayToolTips)
       {
           String text = ApplicationPreferences.getDateColumnHeaderFormatter()
               .formatDateForColumnHeader(cmp);
           // Convert to single line since only a single line format is expected for tooltip.

           text = text.replace("\n", " ");

           this.setToolTipText(text);
       }
       else
       {
           this.setToolTipText(null);
       }

   }

    /////////////////////////
    // Private methods
    /////////////////////////

    /**
     * Sets the text based on the given TotalCellValue data structure.
     * @param tcv is the TotalCellValue from which the day totals for the Timesheet
     *            table are to be calculated.
     */
    private void setCellValue(TotalCellValue tcv)
    {
        //If this column has no actuals then has no calculation..
        if (tcv.getRegularHours() == 0.0d && tcv.getOvertimeHours() == 0.0d)
        {
            setText("");
        }
        else
        {
            setText(JPegUtil.timeSheetNumsToStr(tcv.getRegularHours(),
                                           tcv.getOvertimeHours()));
        }
    }
}
