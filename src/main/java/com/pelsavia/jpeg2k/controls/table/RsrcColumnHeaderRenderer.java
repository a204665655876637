/*
 * Adjusts the Timesheet table's column headers built by the base header renderer to the applet's
 * current timesheet period and detail. For a daily detail, each column is given a date from the
 * period start. That column's header takes the user's current-day color if the date is today and
 * the look-and-feel header color otherwise, and the date becomes its accessible name. For a
 * non-daily detail, a label header shows the Actual and Hours literals on two lines. With no
 * current period or detail, the base header is returned as it is.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * RsrcColumnHeaderRenderer is used to display table column headers
 * for the Timesheet table.
 * <p>
 */
public class RsrcColumnHeaderRenderer extends ColumnHeaderRenderer
{
    ///////////////////////
    // Public methods
    ///////////////////////

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        // The base renderer builds the component; the steps below only change its color, text and
        // accessible name.
        JComponent renderer = (JComponent)super.getTableCellRendererComponent(table, value,
                                                                              isSelected,
                                                                              hasFocus,
                                                                              row,
                                                                              column);
        
        // Both are needed: the period gives the start date that column dates count from, and the
        // detail chooses daily or non-daily headers.
        if (ApplicationContext.JPegApplet.getCurrentTimesheetPeriod() != null 
        && ApplicationContext.JPegApplet.getCurrentTimesheetDetail() != null)
        {
          // daily entry
        	if(ApplicationContext.JPegApplet.getCurrentTimesheetDetail().getDailyFlag())
            {
            ERDate cmp = JPegUtil.getERDateForColumn(ApplicationContext.JPegApplet.getCurrentTimesheetPeriod().getStart(), column);

            renderer.getAccessibleContext().setAccessibleName(JPegUtil.dateToAccessibleString(cmp.getTime()));
            Calendar today = new GregorianCalendar();    
            
            // Compares year, month and day rather than instants, so any time of day on today's
            // date counts as a match.
            if (cmp.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                cmp.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                cmp.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))
            {
            	renderer.setForeground(ApplicationPreferences.getUserColors().getCurrentDayColor());
            }
            else
            {
                renderer.setForeground(UIManager.getColor("TableHeader.foreground")); // reset color from previous render call
            }
        }
     
        else
        {
            if (renderer instanceof JLabel)
            {
                // Every column gets the same caption here; the html body lets the label break at
                // the br, while the accessible name joins the two literals with a space.
                String strActual = ApplicationContext.getStringLiteral("LBL_ACTUAL");
                String strHours = ApplicationContext.getStringLiteral("LBL_HOURS");                
                String text = "<html><body>" + strActual + "<br>" +
                                               strHours  +
                              "</body></html>";
                ((JLabel)renderer).getAccessibleContext().setAccessibleName(new StringBuffer().append(strActual).append(" ").
                                                              append(strHours).toString());     
                ((JLabel)renderer).setText(text);
            }
        }
        }
        return renderer;
    }
}
