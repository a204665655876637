package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchCriteria;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchResult;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * TableModel used to hold the activities when the user selects to assign a
 * timesheet task to an activity.
 */
public class AssignToActivityTableModel extends AbstractTableModel
    implements SortableTable.IconResolver {

    /**
     * The actiivity code column.
     */
    public static final int COLUMN_ACTIVITY_CODE = 0;

    /**
     * The activity name column.
     */
    public static final int COLUMN_ACTIVITY_NAME = 1;

    /** The primary resource column. */
    public static final int COLUMN_PRIMARY = 2;

    // Names for all of the columns (activity code, name, primary resource)
    private static final String[] COLUMN_NAMES = {
        ApplicationContext.getStringLiteral(1053),
        ApplicationContext.getStringLiteral(1026),
        ApplicationContext.getStringLiteral(1030),
    };

    // The current list of activities that this table is displaying.
    private List<DrTaskSearchResult> m_results;

    // Since this model uses icons, and they are expensive to create, use
    // a cache to store them so that they aren't recreated as the rows are
    // scrolled.
    private Map<Integer, ImageIcon> m_iconCache =
        new HashMap<Integer, ImageIcon>();

    /**
     * Do a search and load results into list.
     *
     * @param proj     Project ID
     * @param mode     Search mode
     * @param pattern  Task code or task name search string
     * @param criteria 0 to search by task code, otherwise by task name
     */
    public void search(int proj, String mode, String pattern, int criteria) {
        try {
            assert (mode != null && pattern != null);

            // Cached icons are keyed by row index, so they would belong to other tasks once a new
            // result list replaces the rows. The cache is cleared before searching.
            m_iconCache.clear();

            DrTaskSearchCriteria search = new DrTaskSearchCriteria();

            // Setup call
            search.setProjId(proj);
            search.setSearchMode(mode);
            // A criteria of 0 searches the task_code field and any other value searches task_name.
            // The pattern is passed as the task code pattern in both cases.
            search.setSearchField(criteria == 0 ? "task_code" : "task_name");
            search.setTaskCodePattern(pattern);

            // Submit search
            m_results = ApplicationContext.CRex.DoTaskSearch(search);

            // This only runs when the search returned. If DoTaskSearch throws, the previous
            // results stay and no change event is fired.
            fireTableDataChanged();
        } catch (Exception ex) {
            ApplicationContext.HandleException(ex);
        }
    }


    /**
     * Return the object associated with the specified row.
     *
     * @param rowIndex Row index.
     *
     * @return the search result for the row, or null if the row is out of range.
     */
    public DrTaskSearchResult getRowObject(int rowIndex) {
        // Out-of-range or pre-search rows give null instead of throwing, so callers must check the
        // result.
        if (m_results == null || rowIndex < 0 || rowIndex >= m_results.size()) {
            return null;
        }

        // Return it
        return m_results.get(rowIndex);
    }


    /**
     * {@inheritdoc}
     */
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }


    /**
     * {@inheritdoc}
     */
    public Class<?> getColumnClass(int column) {
        return String.class;
    }


    /**
     * {@inheritdoc}
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }


    /**
     * {@inheritdoc}
     */
    public int getRowCount() {
        return (m_results == null ? 0 : m_results.size());
    }


    /**
     * {@inheritdoc}
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }


    /**
     * {@inheritdoc}
     */
    public void setTableModel(TableModel model) {
        // Linked model not needed so this method does nothing
    }


    /**
     * {@inheritdoc}
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (m_results == null || rowIndex < 0 || rowIndex >= m_results.size()) {
            return null;
        }

        // Grab the assoc object and display a colum
        DrTaskSearchResult task = m_results.get(rowIndex);

        String retString = null;

        // The column numbers match the COLUMN_* constants. Any other column gives null.
        if (columnIndex == 0) { // Activity code
            retString = task.getTaskCode();
        } else if (columnIndex == 1) { // Activity name
            retString = task.getTaskName();
        } else if (columnIndex == 2) { // Primary resource
            retString = task.getRsrcName();
        }

        return retString;
    }

    /**
     * {@inheritdoc}
     */
    public Icon getIconForModelRow(int rowIndex) {
        if (m_results == null || rowIndex < 0 || rowIndex >= m_results.size()) {
            return null;
        }

        // See if we have the icon in cache
        ImageIcon ret = m_iconCache.get(new Integer(rowIndex));

        // The cache is keyed by model row, not view row, so re-sorting the view does not
        // invalidate it.
        if (ret != null) {
            return ret;
        }

        DrTaskSearchResult task = m_results.get(rowIndex);

        // Create the icon
        String statusCode =
          StaticTypes.getPegStatusCode(task.getStatusCode(),
                                       task.getReviewType());
        String taskType = task.getTaskType();
        ret =
            new ImageIcon(JPegUtil.getTaskStatusIcon(false, statusCode, taskType,
                                                     true));

        // The icon is built once per row index and reused until a search or a row removal clears
        // the cache.
        m_iconCache.put(new Integer(rowIndex),
                        ret);

        return ret;
    }

    /**
     * Removes the rows corresponding to given indexes.
     *
     * @param   rowIndices   array of indices of rows
     */
    public void removeRows(int[] rowIndices) {
        if (rowIndices == null || rowIndices.length == 0) {
            return;
        }
        // This sorts the caller's array in place. Removing from the highest index down keeps the
        // lower indices valid: for {3, 1}, row 3 goes first, whereas removing row 1 first would
        // shift the old row 3 to 2.
        Arrays.sort(rowIndices);
        for (int i = rowIndices.length - 1; i >= 0; i--) {
            m_results.remove(rowIndices[i]);
        }
        m_iconCache.clear();
        fireTableDataChanged();
    }
}
