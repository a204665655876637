package com.pelsavia.jpeg2k.controls.table;

/**
 * Stores information about a timesheet table row.  This class provides
 * a constructor and setter/getter methods for the row index.
 *
 */
public class TimesheetTableRow {

    // Member Variables
    private int m_rowIndex;

    /**
     * @param rowIndex The index of this row
     */
    public TimesheetTableRow(int rowIndex) {
        // The index is stored as given, with no range check.
        m_rowIndex = rowIndex;
    }

    /**
     * @return The row's index
     */
    public final int getRowIndex() {
        return m_rowIndex;
    }

    /**
     * @param rowIndex Set a new row index
     */
    public final void setRowIndex(int rowIndex) {
        m_rowIndex = rowIndex;
    }
}
