package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.support.ERDate;

/**
 * Strategy interface for formatting date column headers.
 */
public interface DateColumnHeaderFormatter {
    /**
     * Return a date column header.
     */
    public String formatDateForColumnHeader( ERDate date );
}
