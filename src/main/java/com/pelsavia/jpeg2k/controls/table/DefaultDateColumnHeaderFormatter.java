/*
 * Formats a header date as the abbreviated weekday name (pattern "EEE") on one line and, after a
 * newline, the date in the user's preferred format. ColumnHeaderRenderer turns that newline into a
 * line break.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ERDate;

/**
 * Strategy interface implementation for formatting date column headers.
 */
public class DefaultDateColumnHeaderFormatter implements DateColumnHeaderFormatter {

    public String formatDateForColumnHeader(ERDate date) {
        StringBuffer buf = new StringBuffer();
        buf.append(ERDate.toERString(date.getTime(), "EEE")) //$NON-NLS-1$
            .append("\n") //$NON-NLS-1$
            .append(ERDate.toERString(date.getTime(), ApplicationPreferences.getUserDateFormat(true)));
        return buf.toString();
    }
}
