/*
 * Table model listing timesheet periods, one row per period, with start date, end date and
 * translated status columns. Column names are resolved from application string literals once, when
 * the class loads. COLUMN_NAMES and COLUMN_CLASSES are both indexed by the column constants and
 * must stay in step.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.DateWithoutTime;

import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OpenTimesheetTableModel extends AbstractTableModel
{
    private final static int COLUMN_START_DATE = 0;
    private final static int COLUMN_FINISH_DATE = 1;
    private final static int COLUMN_STATUS = 2;

    private final static String[] COLUMN_NAMES =
    {
        ApplicationContext.getStringLiteral("LBL_START_DATE"),
        ApplicationContext.getStringLiteral("LBL_END_DATE"),
        ApplicationContext.getStringLiteral("LBL_STATUS"),
    };

    private final static Class[] COLUMN_CLASSES =
    {
        Date.class,
        Date.class,
        String.class,
    };

    /**
     * Held by reference; the row count follows its size, but no change events are fired when it
     * changes.
     */
    private List<IDrTimesheetPeriod> m_periods;

    public OpenTimesheetTableModel(List<IDrTimesheetPeriod> periods)
    {
        m_periods = periods;
    }

    public int getRowCount()
    {
        return m_periods.size();
    }

    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return COLUMN_CLASSES[columnIndex];
    }

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     * Dates are wrapped in DateWithoutTime; a null status code shows the "TS_NotStart"
     * translation; an unknown column yields null.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        IDrTimesheetPeriod timesheet = m_periods.get(rowIndex);

        Object value = null;

        switch (columnIndex)
        {
        case COLUMN_START_DATE:
            value = new DateWithoutTime(timesheet.getStart());
            break;

        case COLUMN_FINISH_DATE:
            value = new DateWithoutTime(timesheet.getEnd());
            break;

        case COLUMN_STATUS:
            if (timesheet.getStatusCode() == null)
                value = StaticTypes.toTranslated("TS_NotStart");
            else
                value =
                    StaticTypes.toTranslated(
                        timesheet.getStatusCode());
            break;
        }

        return value;
    }
}
