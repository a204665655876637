package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.SortableTable.IconResolver;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences.STORED_TABLE_ID;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The factory that returns instances of SortableTable.
 *
 */
public class SortableTableFactory
{


    /**
     * Creates an instance of a SortableTable using the given TableModel, and
     * the uniform icon setting (the icon provided will be used for every row of
     * the first column)
     * @param model the TableModel to use
     * @param icon the uniform icon to use
     * @param id the STORED_TABLE_ID to use
     * @return the created table
     */
    public static SortableTable getSortableTable(TableModel model, Icon icon, STORED_TABLE_ID id)
    {
        // Every row of the first column resolves to this same icon; it is never looked up per row.
        return getSortableTable(model, new UniformIconResolver(icon), id);
    }




    /**
     * Creates an instance of a SortableTable using the given TableModel, the
     * given list of cell renderers, and a non-uniform resolver.
     * @param model the Table Model to use
     * @param renderers a list of renderers to use for each column
     * @param resolver the IconResolver to get an icon for each row
     * @param id the STORED_TABLE_ID to use
     * @return the created table
     */
    public static SortableTable getSortableTable(TableModel model,
        List<TableCellRenderer> renderers, IconResolver resolver,
        STORED_TABLE_ID id)
    {
        // Unlike the resolver-only overloads, the resolver is not handed the table model here, so
        // it must already be able to answer for any model row.
        SortableTable out = new SortableTable(model, id);
        initTable(out);
        // Replaces element 0 of the caller's list with the icon renderer, so the list is modified
        // in place.
        setupRenderers(out, renderers, resolver);
        return out;
    }




    /**
     * Creates an instance of a SortableTable using the given TableModel, and
     * the given icon resolver.
     * @param model the data for the table
     * @param resolver the resolver to use.
     * @return the created table
     */
    public static SortableTable getSortableTable(TableModel model, IconResolver resolver)
    {
        SortableTable out = new SortableTable(model, null);
        // The resolver is bound to the model wrapped inside the table's own model, so icon lookups
        // use that model's row indices. This cast assumes SortableTable always wraps its data in a
        // NewSortableTableModel.
        resolver.setTableModel(((NewSortableTableModel) out.getModel()).getTableModel());
        initTable(out);
        setupRenderers(out, resolver);
        return out;
    }




    /**
     * Creates an instance of a SortableTable using the given TableModel, and
     * the given icon resolver.
     * @param model the data for the table
     * @param resolver the resolver to use.
     * @param id the STORED_TABLE_ID to use
     * @return the created table
     */
    public static SortableTable getSortableTable(TableModel model, IconResolver resolver, STORED_TABLE_ID id)
    {
        // Same wiring as the overload without an id; the id is only passed to the table.
        SortableTable out = new SortableTable(model, id);
        resolver.setTableModel(((NewSortableTableModel) out.getModel()).getTableModel());
        initTable(out);
        setupRenderers(out, resolver);
        return out;
    }




    /**
     * Shared setup for every factory overload: row height, navigation and find keys, margins, the
     * default action, and storing column state from the header.
     */
    private static void initTable(final SortableTable table)
    {
        table.setRowHeight(getRowHeight(table));
        // Header drag only resizes columns here; columns cannot be moved.
        table.getTableHeader().setReorderingAllowed(false);
        setupNavigation(table);

        table.setRowMargin(1);
        table.getColumnModel().setColumnMargin(1);

        setupDoubleClick(table);
        // One listener serves both mouse and motion events on the header, so column widths are
        // stored while a resize is in progress.
        TableStateMouseListener l = new TableStateMouseListener(table);
        table.getTableHeader().addMouseListener(l);
        table.getTableHeader().addMouseMotionListener(l);
    }




    /**
     * Double-click and Ctrl+Enter both run the table's own action, which is called with a null
     * event.
     */
    private static void setupDoubleClick(final SortableTable table)
    {
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // A single click only changes the selection; only the second click of a
                // double-click runs the action.
                if (e.getClickCount() == 2)
                    ((SortableTable) e.getSource()).getAction().actionPerformed(null);
            }
        });

        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK), "defaultAction");
        table.getActionMap().put("defaultAction",
            new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The source is the table whose action map holds this binding, so the cast
                    // holds.
                    SortableTable t2 = (SortableTable) e.getSource();
                    t2.getAction().actionPerformed(null);
                }
            }
        );
    }




    /**
     * The row height is the font height plus a fifth, using integer division; a 15 px font gives
     * 15 + 3 = 18.
     */
    static int getRowHeight(JTable table)
    {
        // Uses the look and feel's table font, not the table's current font.
        Font f = UIManager.getFont("Table.font");
        FontMetrics fm = table.getFontMetrics(f);

        return (fm.getHeight() + (fm.getHeight() / 5));
    }




    /**
     * The first column gets an icon renderer; every other column shares one renderer built with a
     * null resolver. The table must have at least one column or getColumn(0) fails.
     */
    public static void setupRenderers(SortableTable table, IconResolver resolver)
    {
        TableColumnModel columnModel = table.getColumnModel();

        // 		-------------------------------------------------------------------
        // 		First column renderer.
        // 		-------------------------------------------------------------------

        TableColumn tColumn = columnModel.getColumn(0);
        FirstColumnRenderer tableCellRenderer =
            new FirstColumnRenderer(resolver);
        tColumn.setCellRenderer(tableCellRenderer);




        // 		-------------------------------------------------------------------
        // 		The rest of the column renderers.
        // 		-------------------------------------------------------------------
        tableCellRenderer = new FirstColumnRenderer(null);

        // The single renderer instance is reused for every remaining column.
        for (int i = 1; i < columnModel.getColumnCount(); i++)
            columnModel.getColumn(i).setCellRenderer(tableCellRenderer);
    }




    /**
     * Extra renderers beyond the table's column count are ignored, and extra columns keep their
     * existing renderers.
     */
    public static void setupRenderers(SortableTable table,
        List<TableCellRenderer> renderers, IconResolver resolver)
    {
        // An empty list leaves every column's renderer unchanged.
        if (renderers.size() > 0)
            renderers.set(0, new FirstColumnRenderer(resolver));

        for (int i = 0; i < renderers.size() && i < table.getColumnCount(); i++)
            table.getColumnModel().getColumn(i).setCellRenderer(renderers.get(i));
    }




    public static void setupNavigation(JTable table)
    {
        TableGenericAction.setupTableKeyNavigation(table);
    }


    //	---------------------------------------------------------------------------
    //	Nested Classes
    //	---------------------------------------------------------------------------

    /**
     * An IconResolver that always returns the same Icon.
     *
     */
    public static class UniformIconResolver implements IconResolver
    {


        private Icon m_icon = null;




        /**
         * Constructor.
         * @param icon the icon
         */
        public UniformIconResolver(Icon icon)
        {
            m_icon = icon;
        }




        /**
         * The row is ignored; a null icon here means no icon for any row.
         */
        public Icon getIconForModelRow(int row)
        {
            return (m_icon);
        }




        /**
         * There is nothing to look up, so the model is not needed.
         */
        public void setTableModel(TableModel model)
        {
            // Do nothing
        }
    }




    /**
     * Stores the column state on every header event it receives, including plain mouse movement.
     */
    private static class TableStateMouseListener extends MouseAdapter implements MouseMotionListener
    {


        private SortableTable m_table;

        TableStateMouseListener(SortableTable table)
        {
            m_table = table;
        }

        public void mouseDragged(MouseEvent e)
        {
            m_table.storeTableColumns();
        }

        public void mouseMoved(MouseEvent e)
        {
            m_table.storeTableColumns();
        }

        public void mouseExited(MouseEvent e)
        {
            m_table.storeTableColumns();
        }

        public void mouseReleased(MouseEvent e)
        {
            m_table.storeTableColumns();
        }
    }




    /**
     * The cell renderer which will draw an icon, and pass through a text value
     * to another renderer.
     *
     */
    public static class FirstColumnIconifiedRenderer implements TableCellRenderer
    {


        /**
         * Does the text rendering; this class only adds the icon beside it.
         */
        private TableCellRenderer m_renderer;
        private IconResolver m_resolver;
        /**
         * One panel is reused for every non-label cell this renderer paints.
         */
        private JPanel m_panel;

        /**
         * Constructor.
         * @param tableCellRenderer the TableCellRenderer used to show the text
         * @param resolver the IconResolver responsible for getting the icon to
         * use.
         */
        public FirstColumnIconifiedRenderer(TableCellRenderer tableCellRenderer, IconResolver resolver)
        {
            m_renderer = tableCellRenderer;
            m_resolver = resolver;

            m_panel = new JPanel();
            m_panel.setLayout(new BorderLayout());
        }




        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean bHasFocus, int row, int column)
        {
            Component out = m_renderer.getTableCellRendererComponent(jTable, value, isSelected, bHasFocus, row, column);

            // The row is passed on exactly as received from the table.
            Icon icon = m_resolver.getIconForModelRow(row);

            // if we're getting a label back from the renderer, then set the
            // icon on the label
            if (out instanceof JLabel)
                ((JLabel) out).setIcon(icon);

            // otherwise, create a panel with the label and renderable, laid out
            // the way we want and return that.
            else
            {
                JLabel label = new JLabel();
                // Selected cells use the menu item selection colours, not the table's own
                // selection colours.
                label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
                label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
                label.setOpaque(true);
                label.setIcon(icon);

                // set the layout.
                m_panel.removeAll();
                m_panel.add(label, BorderLayout.WEST);
                m_panel.add(out, BorderLayout.CENTER);

                // Copies the delegate's accessible name so the panel reads the same as the cell
                // text.
                m_panel.getAccessibleContext().setAccessibleName(out.getAccessibleContext().getAccessibleName());

                // return the panel.
                out = m_panel;
            }

            return (out);
        }
    }




}
