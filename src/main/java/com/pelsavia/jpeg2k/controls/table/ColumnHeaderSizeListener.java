/*
 * Listens to one TableColumn. When its preferredWidth property changes, it writes that column's
 * current width into the stored width array of either the timesheet or the task column set, chosen
 * once at construction. The array is read, patched at one index and written back whole, inside a
 * lock on this listener. A failure is reported as a debug message and a stack trace, then rethrown
 * unchecked to whoever fired the property change.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumn;

/**
 * Listener to capture changes to table column width and store user changed widths in preference store.
 */
public class ColumnHeaderSizeListener implements PropertyChangeListener {

    public ColumnHeaderSizeListener(TableColumn col, int colIndex) {
        // The two-argument form uses the timesheet column set.
        this(col, colIndex, true);
    }

    public ColumnHeaderSizeListener(TableColumn col, int colIndex, boolean isTimeSheetView) {
        m_column = col;
        m_columnIndex = colIndex;
        m_isTimeSheetView = isTimeSheetView;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("preferredWidth")) { //$NON-NLS-1$
            // The lock is on this listener only, so it does not order updates made by the
            // listeners of other columns.
            synchronized (this) {
                try {
                    ColumnInfoSet cis = getColumnInfoSet();
                    int[] widths = cis.getIncColumnWidths(100);
                    // If the stored array is not longer than the column index, no entry changes,
                    // but the array is still written back.
                    if (widths.length > m_columnIndex) {
                        // This stores the column's actual width from getWidth, not the preferred
                        // width named in the event.
                        widths[m_columnIndex] = m_column.getWidth();
                    }
                    cis.setIncColumnWidths(widths);
                } catch (Exception exp) {
                    ApplicationContext
                        .showDebugMessage("Caught Exception updating column widths: " + exp.toString()); //$NON-NLS-1$
                    exp.printStackTrace();
                    throw new RuntimeException(exp);
                }
            }
        }
    }

    protected ColumnInfoSet getColumnInfoSet() {
        return m_isTimeSheetView ? ApplicationPreferences.getTSColumnSet()
            : ApplicationPreferences.getTaskColumnSet();
    }

    protected TableColumn m_column;
    protected int m_columnIndex;
    protected boolean m_isTimeSheetView = true;
}
