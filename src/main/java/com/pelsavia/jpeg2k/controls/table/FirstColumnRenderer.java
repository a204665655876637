package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.support.ActualDate;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.DateWithoutTime;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * This class is the DefaultTableCellRenderer and adds the icon for the first column.
 */
public class FirstColumnRenderer extends DefaultTableCellRenderer {

    public FirstColumnRenderer(SortableTable.IconResolver resolver) {
        super();
        m_resolver = resolver;

        // The focus highlight border is built once here and reused on every render.
        m_selectedCellBorder = BorderFactory
            .createCompoundBorder(
                UIManager.getBorder("Table.focusUnselectedCellHighlightBorder"), UIManager.getBorder("TableCell.border")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (m_resolver != null) {
            // A resolver requires the table to be a SortableTable; the view row is mapped to the
            // model row before the icon is looked up.
            SortableTable sortable = (SortableTable) table;
            setIcon(m_resolver.getIconForModelRow(sortable.getModelRow(row)));
        }
        // A focused but unselected cell gets the compound highlight border; the identity check
        // skips setting the same border again.
        if (!isSelected && hasFocus && m_selectedCellBorder != null && m_selectedCellBorder != getBorder()) {
            setBorder(m_selectedCellBorder);
        }
        // The cached row name fields are read and changed inside this lock on the accessible
        // context.
        synchronized (getAccessibleContext()) {
            // The first cell of the selected row describes the whole row
            if (table.getSelectedRow() == row && column == 0) {
                if (m_lastRenderedRow != row) {
                    // The whole-row name is rebuilt only when the selected row changes.
                    m_lastAccessibleName = getAccessibleName(table.getModel(), row);
                    m_lastRenderedRow = row;
                }
                getAccessibleContext().setAccessibleName(m_lastAccessibleName);
            } else {
                getAccessibleContext().setAccessibleName(getAccessibleNameFromObject(value));
            }
        }
        // Boolean values render as a new checkbox panel on each call instead of this label.
        if (value instanceof Boolean) {
            JPanel typeRenderer = new JPanel(new GridLayout(1, 1));
            typeRenderer.setBackground(isSelected ? UIManager.getColor("MenuItem.selectionBackground") //$NON-NLS-1$
                : UIManager.getColor("Text.background")); //$NON-NLS-1$
            typeRenderer.setBorder(hasFocus ? getBorder() : UIManager.getBorder("TableCell.border")); //$NON-NLS-1$
            JCheckBox cbx = new JCheckBox();
            cbx.setSelected(((Boolean) value).booleanValue());
            cbx.setBackground(isSelected ? UIManager.getColor("MenuItem.selectionBackground") //$NON-NLS-1$
                : UIManager.getColor("Text.background")); //$NON-NLS-1$
            typeRenderer.add(cbx);
            return typeRenderer;
        } else {
            JLabel label = this;
            String text = getStringRepresentation(value);
            label.setText(text);

            // The superclass call sets a new border on every render, so this wrap does not pile up
            // across calls.
            label.setBorder(BorderFactory.createCompoundBorder(label.getBorder(),
                UIManager.getBorder("TableCell.border"))); //$NON-NLS-1$

            return label;
        }

    }

    /**
     * Create the string representation to be used as the accessible name for this object
     * 
     * @param o
     *            the object
     * @return the string
     */
    protected String getAccessibleNameFromObject(Object o) {
        String name;
        if (o == null) {
            // Null gets the localized "none" text; an ActualDate gets the localized actual-date
            // prefix before the date.
            name = ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE");
        } else {
            if (o instanceof Date) {
                Date d = (Date) o;
                name = JPegUtil.dateToShortAccessibleString(d);
                if (d instanceof ActualDate) {
                    name = ApplicationContext.getStringLiteral("ACCNAME_ACTUAL_DATE") + " " + name;
                }
            } else {
                name = o.toString();
            }
        }
        return name;
    }

    /**
     * Create the string representation to be used for this object
     * 
     * @param o
     *            the object
     * @return the string
     */
    protected String getStringRepresentation(Object o) {
        if (o == null) {
            return "";
        } else {
            if (o instanceof Date) {
                // An ActualDate gets the suffix " A"; a DateWithoutTime drops the time; other
                // dates keep the full ER format.
                Date d = (Date) o;
                String s = ERDate.toERString(d);
                if (d instanceof ActualDate) {
                    s = s + " A"; //$NON-NLS-1$
                } else if (d instanceof DateWithoutTime) {
                    s = ERDate.toERStringNoTime(d);
                }
                return s;
            }
            return o.toString();
        }
    }

    /**
     * The text to be used for the accessible name
     * 
     * @param model
     *            the table model
     * @param row
     *            the row to be rendered
     * @return the string, which describes this row uniquely
     */
    protected String getAccessibleName(TableModel model, int row) {
        // The cache is keyed only by row, so changed values in that row keep the old name until
        // another row is described.
        if (m_lastRenderedRow == row) {
            return m_lastAccessibleName;
        }
        List<CellNameAndValue> values = getAllValuesInRow(model, row);
        StringBuffer sb = new StringBuffer();
        for (CellNameAndValue cell : values) {
            sb.append(cell.toString()).append(", "); //$NON-NLS-1$
        }
        // Each cell adds ", " and the last two characters are cut: "Name A" and "Hours 8" give
        // "Name A, Hours 8". A model with no columns gives an end index of -2, which throws.
        m_lastAccessibleName = sb.toString().substring(0, (sb.length() - 2));
        m_lastRenderedRow = row;
        return m_lastAccessibleName;
    }

    /**
     * This method gets all table column names and values for this row.
     * @param model
     *            the table model
     * @param row
     *            the row to read
     * @return the column names with the accessible names of their values
     */
    protected List<CellNameAndValue> getAllValuesInRow(TableModel model, int row) {
        List<CellNameAndValue> result = new ArrayList<CellNameAndValue>();
        Object value;
        // Reads every model column in model order, whether the view shows it or not.
        for (int i = 0; i < model.getColumnCount(); i++) {
            value = model.getValueAt(row, i);
            result.add(new CellNameAndValue(model.getColumnName(i), getAccessibleNameFromObject(value)));
        }
        return result;
    }

    private static class CellNameAndValue {

        public CellNameAndValue(String name, String value) {
            m_name = name;
            m_value = value;
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // Column name and value joined by one space, for example "Hours 8".
            return m_name + " " + m_value; //$NON-NLS-1$
        }

        private String m_name;

        private String m_value;
    }

    private int m_lastRenderedRow = -1;

    private String m_lastAccessibleName = ""; //$NON-NLS-1$

    private SortableTable.IconResolver m_resolver;

    private static final long serialVersionUID = 1L;

    private Border m_selectedCellBorder;

}
