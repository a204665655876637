/*
 * Presents the rows of a wrapped TableModel in sorted order, mapping view rows to model rows
 * through a lazily built Row array and its inverse int array, both rebuilt after any change to the
 * sort or the data. A click in the header cycles the clicked column's direction, replaces the
 * directive list, drops the cached mappings, fires a data change and re-selects the same model
 * rows at their new view positions. Events from the wrapped model are forwarded, translated to one
 * view row when a single cell in an unsorted column changed, otherwise after dropping the caches.
 * The header's renderer is wrapped to draw a direction arrow, and a double click near a column
 * edge sizes that column to its widest value.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.ArrowKeyIcon;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class NewSortableTableModel extends AbstractTableModel
{
    /**
     * Extra pixels that setIdealColumnWidth adds to the measured width of column 0.
     */
    public static final int DEFAULT_COLUMN_WIDTH = 20;

    private static final long serialVersionUID = 988709570817758046L;
    /**
     * Shared sentinel that getDirective returns for an unsorted column; its direction 0 equals
     * NOT_SORTED, and callers compare against it by identity.
     */
    private static Directive EMPTY_DIRECTIVE = new Directive(-1, 0);

    /**
     * Used for Comparable column classes that have no registered comparator; the cast throws
     * ClassCastException if a cell value is not Comparable.
     */
    public static final Comparator COMPARABLE_COMAPRATOR =
        new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return ((Comparable)o1).compareTo(o2);
            }
        };

    /**
     * Compares toString forms, so for numbers the order is textual: 10 sorts before 9 because "1"
     * is less than "9".
     */
    public static final Comparator LEXICAL_COMPARATOR =
        new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return o1.toString().compareTo(o2.toString());
            }
        };




    /**
     * The wrapped model; every data read and write goes through it with a model row index.
     */
    protected TableModel m_tableModel;

    /**
     * Position i holds the Row for the model row shown at view row i; null means it is rebuilt on
     * next access.
     */
    private Row[] m_viewToModel;
    /**
     * Inverse of m_viewToModel: entry [modelRow] is the view row; also null until rebuilt.
     */
    private int[] m_modelToView;

    private JTableHeader m_tableHeader;
    private MouseListener m_mouseListener;
    private TableModelListener m_tableModelListener;

    /**
     * Looked up by the exact class from getColumnClass, so a comparator registered for a
     * superclass does not apply to a subclass column.
     */
    private Map<Class<?>, Comparator> m_columnComparators = new HashMap<Class<?>, Comparator>();




    /**
     * Per-class substitutes for null cells, used only when rows are compared.
     */
    private Map<Class<?>, Object> m_columnNullValues = new HashMap<Class<?>, Object>();

    /**
     * Ordered sort keys; the first directive is the primary key and also sets the sign of the
     * default comparator's tie-break.
     */
    private List<Directive> m_sortingColumns = new ArrayList<Directive>();
    /**
     * View column that was selected before a re-sort, restored by selectRows; -1 when there is no
     * table.
     */
    private int m_selectedColumn;
    /**
     * Optional tie-breaker used by Row.compareTo after all directives compare equal.
     */
    private Comparator<NewSortableTableModel.Row> m_defaultComparator;

    /**
     * Both handlers are created once so the same instances can later be removed from an old model
     * or header.
     */
    public NewSortableTableModel()
    {
        m_mouseListener = new MouseHandler();
        m_tableModelListener = new TableModelHandler();
    }

    public NewSortableTableModel(TableModel model)
    {
        this();
        setTableModel(model);
    }

    public NewSortableTableModel(TableModel model, JTableHeader header)
    {
        this();
        setTableHeader(header);
        setTableModel(model);
    }

    /**
     * Only drops the cached mappings; the directives stay, and the next index lookup rebuilds and
     * re-sorts.
     */
    public void clearSortingState()
    {
        m_viewToModel = null;
        m_modelToView = null;
    }

    public TableModel getTableModel()
    {
        return m_tableModel;
    }

    /**
     * Moves the listener from the old model to the new one and fires a structure change so the
     * JTable rebuilds its columns.
     */
    public void setTableModel(TableModel tableModel)
    {
        if (this.m_tableModel != null)
            this.m_tableModel.removeTableModelListener(m_tableModelListener);

        this.m_tableModel = tableModel;
        if (this.m_tableModel != null)
            this.m_tableModel.addTableModelListener(m_tableModelListener);

        clearSortingState();
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader()
    {
        return m_tableHeader;
    }

    /**
     * Unwrapping the old header's renderer and wrapping the new one keeps a header from holding a
     * renderer wrapped twice.
     */
    public void setTableHeader(JTableHeader tableHeader)
    {
        if (this.m_tableHeader != null)
        {
            this.m_tableHeader.removeMouseListener(m_mouseListener);

            TableCellRenderer defaultRdr =
                this.m_tableHeader.getDefaultRenderer();

            if (defaultRdr instanceof SortableHeaderRenderer)
                this.m_tableHeader.setDefaultRenderer(
                    ((SortableHeaderRenderer)defaultRdr).m_tableCellRenderer);
        }

        this.m_tableHeader = tableHeader;

        if (this.m_tableHeader != null)
        {
            this.m_tableHeader.addMouseListener(m_mouseListener);
            this.m_tableHeader.setDefaultRenderer(
                new SortableHeaderRenderer(
                    this.m_tableHeader.getDefaultRenderer()));
        }
    }

    public boolean isSorting()
    {
        return (m_sortingColumns.size() != 0);
    }

    /**
     * Linear search by model column; returns the sentinel rather than null so callers can read its
     * direction directly.
     */
    private Directive getDirective(int column)
    {
        for (Directive directive : m_sortingColumns)
            if (directive.m_column == column)
                return directive;

        return EMPTY_DIRECTIVE;
    }

    public int getSortingStatus(int column)
    {
        return getDirective(column).m_direction;
    }

    /**
     * Returns a new list so callers cannot alter the sort order through it; the Directive objects
     * themselves are shared.
     */
    public List<Directive> getSortingColumns()
    {
        List returnSortList = new ArrayList();

        returnSortList.addAll(m_sortingColumns);

        return returnSortList;
    }

    /**
     * Neither clears the caches nor fires an event, so the new order shows only after the next
     * rebuild, for example after a model event or setSortingStatus.
     */
    public void setSortingColumns(List<Directive> sortingColumns)
    {
        m_sortingColumns.clear();

        m_sortingColumns.addAll(sortingColumns);
    }

    /**
     * Selection is captured in model indices while the old mapping still exists, because view
     * indices change once the rows are re-sorted.
     */
    private void sortingStatusChanged()
    {
        JTable table = (m_tableHeader == null) ? null : m_tableHeader.getTable();
        int[] selected = getSelectedRows();

        m_selectedColumn = (table == null) ? -1 : table.getSelectedColumn();

        clearSortingState();
        fireTableDataChanged();

        // Update header renderers
        if (m_tableHeader != null)
            m_tableHeader.repaint();

        selectRows(selected);
    }

    /**
     * Converts each selected view row to a model row through the current mapping.
     */
    private int[] getSelectedRows()
    {
        if (m_tableHeader == null)
            return new int[0];

        JTable table = m_tableHeader.getTable();
        int[] selectedRows = new int[table.getSelectedRowCount()];
        int[] viewRows = table.getSelectedRows();

        for (int i = 0; i < table.getSelectedRowCount(); ++i)
            selectedRows[i] = modelIndex(viewRows[i]);

        return selectedRows;
    }

    /**
     * The list is cleared first, so at most one directive results: with column 1 ascending,
     * sorting column 3 gives only column 3. Passing NOT_SORTED leaves the list empty, which shows
     * model order. The header must be set and its table must be a SortableTable, which stores the
     * column state afterwards.
     */
    public void setSortingStatus(int column, int status)
    {
        m_sortingColumns.clear();

        Directive directive = getDirective(column);

        if (directive != EMPTY_DIRECTIVE)
            m_sortingColumns.remove(directive);

        if (status != Directive.NOT_SORTED)
            m_sortingColumns.add(new Directive(column, status));

        sortingStatusChanged();

        ((SortableTable)this.m_tableHeader.getTable()).storeTableColumns();
    }

    /**
     * Up arrow for ascending, down arrow for descending; no icon for an unsorted column.
     */
    protected Icon getHeaderRendererIcon(int column, int size)
    {
        Directive directive = getDirective(column);

        if (directive == EMPTY_DIRECTIVE)
            return null;

        return new ArrowKeyIcon(
            (directive.m_direction == Directive.ASCENDING)
                ? ArrowKeyIcon.UP_KEY
                : ArrowKeyIcon.DOWN_KEY, size, null);
    }

    /**
     * Used when the wrapped model's structure changes and the sorted columns may no longer exist.
     */
    private void cancelSorting()
    {
        m_sortingColumns.clear();
        sortingStatusChanged();
    }

    /**
     * A null comparator removes the entry, so the column falls back to the Comparable or lexical
     * comparator.
     */
    public void setColumnComparator(Class type, Comparator comparator)
    {
        if (comparator == null)
            m_columnComparators.remove(type);
        else
            m_columnComparators.put(type, comparator);
    }

    public void setNullValueForClass(Class type, Object nullValue)
    {
        m_columnNullValues.put(type, nullValue);
    }

    public Object getNullValueForColumn(int column)
    {
        Class columnType = m_tableModel.getColumnClass(column);
        return m_columnNullValues.get(columnType);
    }

    /**
     * Lookup order is a comparator registered for the exact column class, then
     * COMPARABLE_COMAPRATOR if the class implements Comparable, else LEXICAL_COMPARATOR; a Date
     * column with nothing registered gets the Comparable one.
     */
    protected Comparator getComparator(int column)
    {
        Class columnType = m_tableModel.getColumnClass(column);
        Comparator comparator = m_columnComparators.get(columnType);

        if (comparator != null)
            return comparator;

        if (Comparable.class.isAssignableFrom(columnType))
        {
            return COMPARABLE_COMAPRATOR;
        }

        return LEXICAL_COMPARATOR;
    }

    /**
     * Starts from model order 0..n-1 and sorts with Row.compareTo only when directives exist;
     * Arrays.sort on objects is stable, so rows that compare equal keep model order.
     */
    private Row[] getViewToModel()
    {
        if (m_viewToModel == null)
        {
            int tableModelRowCount = m_tableModel.getRowCount();

            m_viewToModel = new Row[tableModelRowCount];

            for (int row = 0; row < tableModelRowCount; ++row)
                m_viewToModel[row] = new Row(row);

            if (isSorting())
                Arrays.sort(m_viewToModel);
        }

        return m_viewToModel;
    }

    /**
     * A view index outside the mapping yields model row 0 instead of throwing.
     */
    public int modelIndex(int row)
    {
        try
        {
            return getViewToModel()[row].m_modelIndex;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return 0;
        }
    }

    public int viewIndex(int row)
    {
        return getModelToView()[row];
    }

    /**
     * Filled from modelIndex for each view row: a mapping of view to model [2,0,1] gives model to
     * view [1,2,0].
     */
    private int[] getModelToView()
    {
        if (m_modelToView == null)
        {
            int n = getViewToModel().length;
            m_modelToView = new int[n];

            for (int i = 0; i < n; ++i)
                m_modelToView[modelIndex(i)] = i;
        }

        return m_modelToView;
    }

    /**
     * Adds each model row's new view row back to the selection, restores the column, then scrolls
     * so the first selected row is visible.
     */
    private void selectRows(int[] selected)
    {
        if ((m_tableHeader != null) && (selected != null) &&
            (selected.length > 0))
        {
            JTable table = m_tableHeader.getTable();
            Rectangle visibleRect = table.getVisibleRect();

            for (int row : selected)
            {
                int viewRow = viewIndex(row);
                table.addRowSelectionInterval(viewRow, viewRow);

                if (m_selectedColumn >= 0)
                    table.addColumnSelectionInterval(m_selectedColumn, m_selectedColumn);
            }

            // Restore scrolling position
            Rectangle rect =
            table.getCellRect(viewIndex(selected[0]),
                table.getSelectedColumn(), false);

            // Keeping the old x and width makes the scroll only vertical.
            rect.x = visibleRect.x;
            rect.width = visibleRect.width;

            table.scrollRectToVisible(rect);
        }
    }

    public int getRowCount()
    {
        return (m_tableModel == null) ? 0 : m_tableModel.getRowCount();
    }

    public int getColumnCount()
    {
        return (m_tableModel == null) ? 0 : m_tableModel.getColumnCount();
    }

    public String getColumnName(int columnIndex)
    {
        return m_tableModel.getColumnName(columnIndex);
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return m_tableModel.getColumnClass(columnIndex);
    }

    /**
     * Each cell call below translates the view row to a model row; columns pass through unchanged
     * because this model does not reorder them.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return m_tableModel.isCellEditable(modelIndex(rowIndex), columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return m_tableModel.getValueAt(modelIndex(rowIndex), columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        m_tableModel.setValueAt(aValue, modelIndex(rowIndex), columnIndex);
    }

    /**
     * Decides how much of the cached mapping a wrapped-model event invalidates and which event to
     * re-fire.
     */
    private class TableModelHandler implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            // With no sort the mapping is the identity, so the event is forwarded unchanged after
            // dropping caches whose row count may be stale.
            if (!isSorting())
            {
                clearSortingState();
                fireTableChanged(e);

                return;
            }

            // The table structure has changed
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
            {
                cancelSorting();
                fireTableChanged(e);

                return;
            }

            int column = e.getColumn();

            // Cell was changed and column not sorted and already sorted by the
            // model
            if ((e.getFirstRow() == e.getLastRow()) &&
                (column != TableModelEvent.ALL_COLUMNS) &&
                (getSortingStatus(column) == Directive.NOT_SORTED) &&
                (m_modelToView != null))
            {
                int viewIndex = getModelToView()[e.getFirstRow()];

                fireTableChanged(
                    new TableModelEvent(NewSortableTableModel.this, viewIndex,
                        viewIndex, column, e.getType()));

                return;
            }

            // Any other change may reorder rows, so the mappings are rebuilt on next access.
            clearSortingState();

            // An update naming a bounded row range becomes an update of every row, since the
            // changed rows may now sit anywhere; other events become a full data change.
            if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE)
                fireTableRowsUpdated(0, getRowCount() - 1);
            else
                fireTableDataChanged();
        }
    }

    /**
     * Signals a cell value that getValueWidth cannot measure, which abandons the whole auto-size.
     */
    private class UnknownColumnValueTypeException extends Exception
    {
    }

    private class MouseHandler extends MouseAdapter
    {
        /**
         * Stops any cell edit on press, before a click can reorder rows.
         */
        public void mousePressed(MouseEvent event)
        {
            JTableHeader header = (JTableHeader)event.getSource();

            if (header.getTable().isEditing())
                header.getTable().getCellEditor().stopCellEditing();
        }

        public void mouseClicked(MouseEvent event)
        {
            JTableHeader header = (JTableHeader)event.getSource();
            TableColumnModel columnModel = header.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(event.getX());

            // getColumnIndexAtX gives -1 when the click lies beyond the last column.
            if (viewColumn >= columnModel.getColumnCount() || viewColumn < 0)
                return;

            // Check for clicking in the sweet spot to set the column width
            int sweetSide =
                isInSweetSpot(header.getHeaderRect(viewColumn), event.getPoint());

            if (sweetSide != 0)
            {
                // Only auto resize on double click
                if (event.getClickCount() < 2)
                    return;

                // Right edge sizes this column, left edge sizes the previous one; at column 0 the
                // left edge gives -1, which setIdealColumnWidth ignores.
                setIdealColumnWidth(header.getTable(),
                    (sweetSide > 0) ? (viewColumn + 0) : (viewColumn - 1));
            }
            else
            {
                // Directives hold model columns, so the header's view column is converted first.
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                if (column != -1)
                {
                    int oldStatus = getSortingStatus(column);
                    int newStatus;

                    // Clicks cycle unsorted to ascending, then between ascending and descending; a
                    // click never returns a column to unsorted.
                    switch (oldStatus)
                    {
                    case Directive.NOT_SORTED:
                    case Directive.DESCENDING:
                        newStatus = Directive.ASCENDING;
                        break;

                    case Directive.ASCENDING:
                        newStatus = Directive.DESCENDING;
                        break;

                    default:
                        newStatus = oldStatus;
                    }

                    setSortingStatus(column, newStatus);
                }

            }
        }

        // Return +1 - if in sweet spot on right side of column
        // Return  0 - if not in sweet spot
        // Return -1 - if in sweet spot on left side of column
        private int isInSweetSpot(Rectangle headerRect, Point mousePos)
        {
            // A click within 10 pixels of either edge is a sweet spot; the midpoint picks the
            // side, so for a header spanning 100 to 200 a click at 195 is past 190 and right of
            // 150, giving +1.
            double leftX = headerRect.getMinX();
            double rightX = headerRect.getMaxX();

            // Using arbitrary +/- 10 pixels from both sides as sweet spot
            if ((mousePos.getX() > (leftX + 10)) &&
                (mousePos.getX() < (rightX - 10)))
            {
                return 0;
            }

            return ((mousePos.getX() < ((leftX + rightX) / 2))) ? -1 : 1;
        }

        /**
         * Width is the larger of the header text and every cell value, each plus one font height
         * of padding; the result only sets the preferred width.
         */
        private void setIdealColumnWidth(JTable table, int column)
        {
            if (column < 0)
                return;

            int rowCount = table.getRowCount();
            FontMetrics fontMetrics = table.getFontMetrics(table.getFont());
            int columnWidth = fontMetrics.stringWidth(table.getColumnName(column)) +
                fontMetrics.getHeight();

            try
            {
                for (int row = 0; row < rowCount; row++)
                {
                    columnWidth = Math.max(columnWidth,
                        fontMetrics.getHeight() + getValueWidth(fontMetrics,
                            table.getValueAt(row, column)));
                }
            }
            catch (UnknownColumnValueTypeException ignoreException)
            {
                return;
            }

            if (column == 0)
                columnWidth += DEFAULT_COLUMN_WIDTH;

            table.getTableHeader().getColumnModel().getColumn(column).setPreferredWidth(columnWidth);
        }

        // Always return zero or positive
        private int getValueWidth(FontMetrics fm, Object value)
            throws UnknownColumnValueTypeException
        {
            if (value == null)
                return 0;

            if (value instanceof String)
                return fm.stringWidth((String)value);

            // Dates are measured in the ERDate string form with " A" appended.
            if (value instanceof Date)
                return fm.stringWidth(
                    ERDate.toERString((Date)value) + " A");

            if (value instanceof Integer)
                return fm.stringWidth(value.toString());

            // Doubles are measured in the cost format.
            if (value instanceof Double)
                return fm.stringWidth(
                    ApplicationContext.formatCost((Double)value));

            // Any other non-null type ends the computation, leaving the column width unchanged.
            throw new UnknownColumnValueTypeException();
        }
    }

    /**
     * Wraps the header's original renderer, adding left alignment, the look-and-feel header border
     * and a sort arrow to JLabel results.
     */
    private class SortableHeaderRenderer implements TableCellRenderer
    {
        private TableCellRenderer m_tableCellRenderer;

        public SortableHeaderRenderer(TableCellRenderer tableCellRenderer)
        {
            this.m_tableCellRenderer = tableCellRenderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component c = m_tableCellRenderer.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            if (c instanceof JLabel)
            {
                JLabel header = (JLabel)c;
                header.setHorizontalTextPosition(SwingConstants.LEFT);
                header.setHorizontalAlignment(SwingConstants.LEFT);
                header.setBorder(UIManager.getBorder("TableHeader.border"));

                // The arrow depends on the model column's directive, so the view column is
                // converted.
                column = table.convertColumnIndexToModel(column);
                // Arrow is two thirds of the font size, integer division: a 12-point font gives 8.
                int iconSize = 2 * header.getFont().getSize() / 3;
                header.setIcon(
                    getHeaderRendererIcon(column, iconSize));
            }
            return c;
        }
    }

    /**
     * A model column paired with DESCENDING, NOT_SORTED or ASCENDING; its fields cannot change
     * after construction.
     */
    public static class Directive
    {
        public static final int DESCENDING = -1;
        public static final int NOT_SORTED = 0;
        public static final int ASCENDING = 1;

        private int m_column;
        private int m_direction;

        public Directive(int column, int direction)
        {
            this.m_column = column;
            this.m_direction = direction;
        }

        public int getColumn()
        {
            return m_column;
        }

        public boolean isAscending()
        {
            return m_direction == ASCENDING;
        }
    }

    /**
     * One per model row; arrays of Rows are sorted to produce the view order.
     */
    public class Row implements Comparable
    {
        private int m_modelIndex;

        public Row(int index)
        {
            this.m_modelIndex = index;
        }

        public int modelIndex()
        {
            return m_modelIndex;
        }

        /**
         * Walks the directives in order and returns at the first difference, negated for
         * DESCENDING. Nulls are first replaced by the column class's null value; any null left
         * sorts below every value before the direction applies, so descending puts it last.
         */
        public int compareTo(Row that)
        {
            int row1 = this.m_modelIndex;
            int row2 = that.m_modelIndex;

            for (Directive directive : m_sortingColumns)
            {
                int column = directive.m_column;
                Object o1 = m_tableModel.getValueAt(row1, column);
                Object o2 = m_tableModel.getValueAt(row2, column);

                int comparison;
                if (o1 == null)
                    o1 = getNullValueForColumn(column);

                if (o2 == null)
                    o2 = getNullValueForColumn(column);

                // Define null less than everything.
                if ((o1 == null) && (o2 == null))
                    comparison = 0;
                else if (o1 == null)
                    comparison = -1;
                else if (o2 == null)
                    comparison = 1;
                else
                    comparison = getComparator(column).compare(o1, o2);

                if (comparison != 0)
                    return (directive.m_direction == Directive.DESCENDING)
                    ? (-comparison) : comparison;
            }

            // If every directive ties, the default comparator decides, reversed when the primary
            // directive is descending; without one the result is 0 and the stable sort keeps model
            // order.
            Comparator comparator = getDefaultComparator();

            if (comparator != null)
            {
                int sign = 1;

                if ((!m_sortingColumns.isEmpty()) &&
                    (m_sortingColumns.get(0).m_direction == Directive.DESCENDING))
                    sign = -1;

                return (sign * comparator.compare(this, that));
            }

            return 0;
        }

        /**
         * Raw Comparable entry point called by Arrays.sort.
         */
        public int compareTo(Object o)
        {
            return compareTo((Row)o);
        }
    }

    public Comparator<NewSortableTableModel.Row> getDefaultComparator()
    {
        return m_defaultComparator;
    }

    public void setDefaultComparator(Comparator<NewSortableTableModel.Row> defaultComparator)
    {
        m_defaultComparator = defaultComparator;
    }
}
