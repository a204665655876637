/*
 * Presents one timesheet as two JXTreeTables: a row header tree table of task columns and a base
 * table of hour cells. They share a single row selection model and one row height, so their rows
 * stay aligned. getInstance picks a daily or period subclass and runs the setup steps in a fixed
 * order. Most public methods forward row, expansion, selection and editing calls to one or both
 * tables, using a combined column index that counts row header columns first and base columns
 * after. Row header column widths are written back to the preferences column set from header mouse
 * events, gated by a flag that is cleared on press and set on release. A grand total label is
 * recomputed from every base model cell on each model change.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;


// --------------------------------------------------------------------------
/**
 *   This class manages the TreeTables that make up the main TS table.
 */
public abstract class TimesheetTable extends JPanel
                                     implements PropertyChangeListener
{


    /**
     *  Creates the daily or period timesheet table for the given adapter.
     *@param aTSDM
     *@return TimesheetTable The fully initialised table
     */
    public static TimesheetTable getInstance( TimesheetTreeTableAdapter aTSDM )
    {

        TimesheetTable returnThis = null;
        // The model's daily flag alone decides the subclass. The shared constructor has already
        // built both tables and the scroll panes by the time the subclass constructor returns.
        if ( aTSDM.getDataModel().isTimesheetDaily() )
            returnThis = new TimesheetTableDaily( aTSDM );
        else
            returnThis = new TimesheetTablePeriod( aTSDM );

        // Order matters here. addTotalTables creates m_grandTotalLabel, which initTotalTables then
        // dereferences. Both read m_basePane, which initGUI created in the constructor, and
        // keyboard navigation is set up only after both column models have been rebuilt.
        returnThis.addTotalTables();
        returnThis.initListeners();
        returnThis.initTotalTables();
      //below call sets up the grids with respect to columns
        returnThis.resetColumnModel();
        returnThis.resetGridColumns();
        returnThis.setUpKeyBoardNavigation();
        // The base table gives up its own "find" action. Find and find-again are wired on the row
        // header table below.
        returnThis.getBaseTable().getActionMap().remove( "find" );

        FindActionProvider p = new FindActionProvider( new FindActionProvider.ColumnSearchFilter()
        {

            // Accepting every column class lets a search look at all columns, whatever their type.
            public boolean isColumnAcceptable( Class columnClass )
            {
                return true;
            }
        } );
        // F3 with no modifiers is bound in the row header table's default input map. It reaches
        // the "findAgain" action only while that table has focus.
        returnThis.getRowHeaderTreeTable().getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ), "findAgain" );
        returnThis.getRowHeaderTreeTable().getActionMap().put( "find", p.createFindAction() );
        returnThis.getRowHeaderTreeTable().getActionMap().put( "findAgain", p.createRefindAction() );
        return returnThis;
    }

    /**
     * m_totalLabel is not assigned in this class, so it must be non-null before this runs. The two
     * accessible names go to the base table and the row header table respectively.
     */
    public void setTableLabels( String totalLabelStr, String accessibleName, String rowHeaderLabel )
    {
        m_totalLabel.setText( totalLabelStr );
        m_baseTable.getAccessibleContext().setAccessibleName( accessibleName );
        m_rowHeaderTable.getAccessibleContext().setAccessibleName( rowHeaderLabel );
    }


    /**
     * Hook for subclasses to add their listeners once the table is built.
     */
    public void initListeners()
    {

    }

    /**
     * Called by getInstance after resetColumnModel and resetGridColumns, so an implementation can
     * rely on the final column models of both tables.
     */
    abstract protected void setUpKeyBoardNavigation();

    /**
     *  Builds the split pane holding the row header table and the base table.
     */
    protected void initGUI()
    {
        // Runs from the constructor, after both JXTreeTables exist. The two init calls only
        // configure the tables, so they must run before the scroll panes wrap them.
        setLayout( new BorderLayout() );

        initRowHeaderTable();
        initBaseTable();

        m_splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
        // The row header pane never shows a vertical bar but always shows a horizontal one. This
        // lets wide task columns scroll sideways independently of the hour grid.
        m_rowHeaderPane = new JScrollPane( m_rowHeaderTable,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        m_rowHeaderPane.setRowHeaderView( m_rowHeaderTable.getTableHeader() );
        // The pane's vertical scroll bar component is removed outright. The base pane keeps its
        // own bar, which scrollTo and both grand total borders read.
        m_rowHeaderPane.remove( m_rowHeaderPane.getVerticalScrollBar() );

        // A click or press in the task columns first tries to commit any open base table edit. See
        // JTableMouseClickEditConfirmer.
        m_rowHeaderTable.addMouseListener( new JTableMouseClickEditConfirmer() );

        m_basePane = new JScrollPane( m_baseTable,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        m_basePane.setRowHeaderView( m_baseTable.getTableHeader() );

        m_splitPane.setDividerSize( 3 );
        // A resize weight of 1 hands all extra width to the left or top component of the split
        // pane.
        m_splitPane.setResizeWeight( 1D );

        add( m_splitPane, BorderLayout.CENTER );

        //ensures focus is always accessible
        m_rowHeaderTable.addFocusListener( getRetainer() );
        // Example: a base table with 7 columns puts the divider at 400 pixels, while one with 14
        // or more columns uses 300 to leave the hour grid more room.
        int dividerLocation = 400;

        if ( m_baseTable.getColumnModel().getColumnCount() >= 14 )
            dividerLocation = 300;

        m_splitPane.setDividerLocation( dividerLocation );

        // One listener serves both mouse and motion events on the row header's header. It disables
        // width storing on press and stores the widths on release, move and exit.
        TableStateMouseListener tableStateListener = new TableStateMouseListener();
        m_rowHeaderTable.getTableHeader().addMouseListener( tableStateListener );
        m_rowHeaderTable.getTableHeader().addMouseMotionListener( tableStateListener );


        // The same retainer instance watches both tables and the grand total label, so
        // getLastFocusedComponent reports whichever of them gained focus most recently.
        m_baseTable.addFocusListener( getRetainer() );

    }


    public void addTotalTables()
    {
        // The label is only created and styled here, not added to any container. Its unfocused
        // border reserves the highlight border's insets plus the base pane's scroll bar width on
        // the right.
        m_grandTotalLabel = new JLabel();
        m_grandTotalLabel.setFocusable( true );
        m_grandTotalLabel.setVerticalAlignment( JLabel.TOP );
        m_grandTotalLabel.setHorizontalAlignment( JLabel.RIGHT );
        m_grandTotalLabel.setBorder( getUnfocusedGrandTotalBorder() );
        m_grandTotalLabel.addFocusListener( getRetainer() );
    }


    public void setVisible( boolean isVisible )
    {
        // Every time the table is shown, the stored widths are reapplied to the row header
        // columns. This includes the hide-and-show inside setTreeTableModel.
        if( isVisible )
        {
          //resets the row header columns to the correct values
            columnsAltered();
        }

        super.setVisible( isVisible );
    }


    /**
     * Copies the stored widths from the preferences column set onto the row header columns. The
     * tables are invalidated before the change and validated after it, so the layout is recomputed
     * once.
     */
    public void columnsAltered()
    {
        JTableHeader rowHeader = m_rowHeaderTable.getTableHeader();
        int [] colWidths = ApplicationPreferences.getTSColumnSet().getIncColumnWidths( 100 );
        int rowHeaderColumns = rowHeader.getColumnModel().getColumnCount();
        m_rowHeaderTable.invalidate();
        m_baseTable.invalidate();

        // The last row header column is never set here, and the loop stops at the shorter of the
        // two lengths. Example: with 4 header columns and 6 stored widths, columns 0 to 2 take
        // stored widths and column 3 keeps its current width.
        for ( int i = 0; i < rowHeaderColumns - 1 && i < colWidths.length; i++ )
        {
            rowHeader.getColumnModel().getColumn( i ).setPreferredWidth( colWidths[i] );
            rowHeader.getColumnModel().getColumn( i ).setWidth( colWidths[i] );
        }

        m_baseTable.validate();
        m_rowHeaderTable.validate();
    }


    /**
     * Stores the row header column widths. When the columns are narrower than
     * the split pane divider location, the right most column of the
     * m_rowHeaderTable is set to fill the remaining space.
     */
    private void storeRowHeaderColumnWidths()
    {
        // Nothing is stored between a header mouse press and its release, because the flag is
        // cleared then. Drag events therefore do not write partial widths.
        if( ! shouldResizeHeader() ) return;

        JTableHeader rowHeader = m_rowHeaderTable.getTableHeader();
        ColumnInfoSet columnInfo = ApplicationPreferences.getTSColumnSet();
        int [] storedColumns = columnInfo.getIncColumnWidths( 100 );
        int lastColumnSize = 0;
        int sumStoredColumns = 0;

        // The loop writes one entry for each header column, so the stored array must be at least
        // that long. sumStoredColumns lags one column behind. Example: widths 100, 150 and 80 give
        // a sum of 250 and a last width of 80.
        for ( int i = 0; i < rowHeader.getColumnModel().getColumnCount(); i++ )
        {
            storedColumns[i] = rowHeader.getColumnModel().getColumn( i ).getWidth();
            sumStoredColumns += lastColumnSize;
            lastColumnSize = storedColumns[i];
        }

        int splitLoc = m_splitPane.getDividerLocation();

        // Continuing the example with the divider at 400 and a divider size of 3: 330 is less than
        // 400, so the last width becomes 400 - 250 - 3 = 147. That value goes into the array's
        // last slot and onto the column with that index.
        if( sumStoredColumns + lastColumnSize < splitLoc )
        {
            lastColumnSize = splitLoc - sumStoredColumns - m_splitPane.getDividerSize();
            storedColumns[storedColumns.length - 1] = lastColumnSize;
            rowHeader.getColumnModel().getColumn( storedColumns.length - 1 ).setPreferredWidth( lastColumnSize );
        }

        // columnsAltered reads these widths back later, which is how the header widths survive
        // hiding and showing the table.
        columnInfo.setIncColumnWidths( storedColumns );
    }


    public void initTotalTables()
    {

        // The focus border changes shape while keeping the same right-hand room for the scroll bar
        // as the unfocused border.
        m_grandTotalLabel.addFocusListener( new FocusListener()
        {
            public void focusGained( FocusEvent e )
            {
                // The cast assumes the look and feel supplies a LineBorder under
                // "Table.focusCellHighlightBorder". The new border is a Panel.foreground line of
                // that thickness around an empty right inset as wide as the base scroll bar.
                Border emptyBorder = BorderFactory.createEmptyBorder( 0, 0, 0,
                        m_basePane.getVerticalScrollBar().getPreferredSize().width );
                LineBorder lineBorder = (LineBorder) UIManager.getBorder( "Table.focusCellHighlightBorder" );
                int thickness = lineBorder.getThickness();
                Border highlightBorder =
                        BorderFactory.createLineBorder( UIManager.getColor( "Panel.foreground" ), thickness );
                Border matchingBorder = BorderFactory.createCompoundBorder( highlightBorder, emptyBorder );
                m_grandTotalLabel.setBorder( matchingBorder );

            }


            public void focusLost( FocusEvent e )
            {
                m_grandTotalLabel.setBorder( getUnfocusedGrandTotalBorder() );
            }
        } );

        // Labels do not take focus on a click by themselves. Grabbing it here triggers the focus
        // border above and records the label in the retainer.
        m_grandTotalLabel.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
               ( (JLabel) e.getSource() ).grabFocus();
            }


        } );

        // The listener computes the total once at construction and again on every change to the
        // base model. It is bound to the model present now, so a replaced base model would not be
        // observed.
        m_baseTable.getModel().
                addTableModelListener( new GrandTotalUpdateListener(
                m_baseTable.getModel(), getGrandTotalLabel() ) );

        // Only the backward keys are replaced, with Shift+Tab and Ctrl+Shift+Tab. The forward
        // traversal keys of the label keep their defaults.
        Set backwardKeys = new HashSet();
        backwardKeys.add( KeyStroke.getAWTKeyStroke(
                KeyEvent.VK_TAB, Event.CTRL_MASK | Event.SHIFT_MASK ) );
        backwardKeys.add( KeyStroke.getAWTKeyStroke(
                KeyEvent.VK_TAB, Event.SHIFT_MASK ) );

        m_grandTotalLabel.setFocusTraversalKeys(
                KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys );

    }

    /**
     * Configures the base table holding the hour cells.
     */
    private void initBaseTable()
    {

        // Row height comes from the base table font, and the row header table uses the same
        // calculation, so rows in the two tables line up.
        int rowHeight = calculateTableRowHeight();

        m_baseTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        m_baseTable.setRowHeight( rowHeight );
        // With auto resize off, columns keep their set widths and the table scrolls horizontally
        // instead of squeezing them.
        m_baseTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        m_baseTable.setRowMargin( 1 );
        m_baseTable.setColumnMargin( 1 );
        m_baseTable.setShowGrid( true );
        m_baseTable.getColumnControl().setSize( 300, 300 );
        // When a keystroke starts an edit, the cell editor component takes focus rather than the
        // table.
        m_baseTable.setSurrendersFocusOnKeystroke( true );
        m_baseTable.setUI( new NotEditOnAltTableUI( m_baseTable, 8 ) );

        //this ensures that any current editing is finished as soon as focus
        //is lost
        m_baseTable.putClientProperty( "JTable.terminateEditOnFocusLost", new Boolean( true ) );
        m_baseTable.getTableHeader().setResizingAllowed( true );
        // Reordering is disabled, so view column positions equal model column positions. The
        // combined-index methods such as getColumnForIndex and editCellAt rely on this.
        m_baseTable.getTableHeader().setReorderingAllowed( false );

    }


    /**
     * Both tables use the base table's font metrics. Example: a font height of 16 gives 16 × 1.35
     * = 21.6, rounded up to 22.
     */
    protected final int calculateTableRowHeight()
    {
        return (int) Math.ceil(
                m_baseTable.getFontMetrics( m_baseTable.getFont() ).getHeight() * 1.35 );
    }


    /**
     * Configures the row header table holding the task columns.
     */
    private void initRowHeaderTable()
    {

        int rowHeight = calculateTableRowHeight();

        m_rowHeaderTable.setRowHeight( rowHeight );

        m_rowHeaderTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        m_rowHeaderTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        m_rowHeaderTable.setRowMargin( 1 );
        m_rowHeaderTable.setColumnMargin( 1 );
        m_rowHeaderTable.setShowGrid( true );
        // Header reordering is off here too, keeping view and model column order equal for the row
        // header columns.
        m_rowHeaderTable.getTableHeader().setReorderingAllowed( false );
    }


    /**
     *  Sets up a listener so we know when to force a repaint of the header
     *
     */
    public final void setupWindowFocusListener()
    {
        // Uses the application frame when it exists, otherwise the applet's frame.
        JFrame currentApplication = JPegMain.s_frame;
        if ( currentApplication == null )
            currentApplication = ApplicationContext.JPegApplet.m_appletJFrame;

        // The listener field is static and shared by all instances. Removing it first means only
        // the most recently set-up table repaints its header on window focus changes, and each
        // frame keeps at most one such listener.
        currentApplication.removeWindowFocusListener( s_windowFocusListener );
        s_windowFocusListener = new WindowFocusListener()
        {
            public void windowGainedFocus( WindowEvent e )
            {
             //just repainting header
                m_rowHeaderTable.getTableHeader().repaint();
            }


            public void windowLostFocus( WindowEvent e )
            {
             //just repainting header
                m_rowHeaderTable.getTableHeader().repaint();
            }
        };
        currentApplication.addWindowFocusListener( s_windowFocusListener );
    }


    /**
     * Creates the row header and base tables sharing one selection model.
     *
     * @param aTSDM  TimesheetTreeTableAdapter
     */
    public TimesheetTable( TimesheetTreeTableAdapter aTSDM )
    {
        m_verticalScrollAdjustment = 0;
        // Both subset models wrap the same adapter. setTreeTableModel later re-points them
        // together.
        m_taskModel = new TaskFieldSubsetTreeTableModel( aTSDM );
        // SwingX 0.9's getEditingRow passes the column -1 to isHierarchical while no cell is edited,
        // which throws (the accessible table asks on every selection change); -1 is no tree column.
        m_rowHeaderTable = new JXTreeTable( m_taskModel ) { public boolean isHierarchical( int c ) { return c >= 0 && super.isHierarchical( c ); } };
        m_rsrcHourModel = new RsrcHourSubsetTableModel( aTSDM );
        m_baseTable = new JXTreeTable( m_rsrcHourModel ) { public boolean isHierarchical( int c ) { return c >= 0 && super.isHierarchical( c ); } };
        // The base table adopts the row header table's selection model, so selecting a row in
        // either table selects it in both. Column selection still belongs to each table's own
        // column model.
        m_baseTable.setSelectionModel( m_rowHeaderTable.getSelectionModel() );
        m_baseTable.setAutoscrolls( true );
        // setTreeTableModel triggers setVisible and therefore columnsAltered before initGUI runs.
        // That works because columnsAltered touches only the two tables, which already exist.
        setTreeTableModel( aTSDM );
        initGUI();
    }


    //selects an individual row

    public void selectRow( int row )
    {
        // Because the selection model is shared, this selects the row in both tables.
        m_baseTable.getSelectionModel().setSelectionInterval( row, row );
    }


    //changes the current selection

    public void changeSelection( int row, int col )
    {
        // With toggle and extend both false, this selects exactly that cell. With autoscrolls on,
        // it also scrolls the cell into view.
        m_baseTable.changeSelection( row, col, false, false );
        m_baseTable.revalidate();
        m_baseTable.repaint();
    }


    /**
     * The grand total listener calls this with the length of the new total text each time the
     * total is recomputed.
     */
    abstract public void verifyTotalColumnLargeEnough( int length );


    public void sortTotalTable()
    {
    }


    /**
     *  Sets the treeTableModel attribute of the TreeTableAdapter object
     *
     * @param aTSDM  The new treeTableModel value
     */
    public final void setTreeTableModel( TimesheetTreeTableAdapter aTSDM )
    {
        // Hiding and re-showing around the swap makes setVisible reapply the stored row header
        // widths. Both subset models are re-pointed at the same adapter.
        setVisible( false );
        m_taskModel.setSubModel( aTSDM );
        m_rsrcHourModel.setSubModel( aTSDM );
        setVisible( true );
    }


    abstract public void syncTablesFocusable();


    /**
     * Makes sure both tables have a selected column when a row is selected.
     */
    public void syncTableSelection()
    {
        // Row selection is shared, but each table keeps its own column selection. Column 0 is
        // chosen wherever none is set. The base table's column count is checked because selecting
        // column 0 of a table with no columns throws.
        if ( m_rowHeaderTable.getSelectedRow() >= 0 )
        {
            if ( m_rowHeaderTable.getSelectedColumn() < 0 )
                m_rowHeaderTable.setColumnSelectionInterval( 0, 0 );
            if ( m_baseTable.getSelectedColumn() < 0 && m_baseTable.getColumnCount() > 0 )
                m_baseTable.setColumnSelectionInterval( 0, 0 );
        }
    }


    /**
     * Does nothing.
     *
     * @param event  PropertyChangeEvent
     */
    public void propertyChange( PropertyChangeEvent event )
    {
    }


    /**
     *  Sets the popupMenu on the row header table, its header and its
     *  scroll pane.
     *
     */
    public void setPopupMenu( JPopupMenu aMenu )
    {
        m_rowHeaderTable.setComponentPopupMenu( aMenu );
        m_rowHeaderTable.getTableHeader().setComponentPopupMenu( aMenu );
        m_rowHeaderPane.setComponentPopupMenu( aMenu );
    }


    public JLabel getTotalLabel()
    {
        return m_totalLabel;
    }


    public JLabel getGrandTotalLabel()
    {
        return m_grandTotalLabel;
    }


    /**
     * Both tables get their row height from calculateTableRowHeight, so the base table's value
     * stands for both.
     */
    public int getRowHeight( int row )
    {
        //both tables are assumed identical
        return m_baseTable.getRowHeight( row );
    }


    /**
     * Combined column indexes run over the row header columns first, then the base columns.
     * Example: 3 task columns and 7 hour columns give 10.
     */
    public int getColumnCount()
    {
        return m_rowHeaderTable.getColumnModel().getColumnCount() +
                m_baseTable.getColumnModel().getColumnCount();
    }


    public TableColumn getColumnForIndex( int index )
    {
        // The split point is the number of included columns from preferences, not the row header
        // column model's count. The two agree once resetColumnModel has built one column per
        // included column. Example: with 3 included columns, index 5 maps to base column 2.
        int rowHeaderColNumber = ApplicationPreferences.getTSColumnSet().getIncColumns().length;
        if ( index < rowHeaderColNumber )
            return m_rowHeaderTable.getColumnModel().getColumn( index );
        else
            return m_baseTable.getColumnModel().getColumn( index - rowHeaderColNumber );
    }


    public int getColumnWidth( int index )
    {
        // The index mapping is the same as in getColumnForIndex.
        int rowHeaderColNumber = ApplicationPreferences.getTSColumnSet().getIncColumns().length;
        if ( index < rowHeaderColNumber )
            return m_rowHeaderTable.getColumnModel().getColumn( index ).getWidth();

        return m_baseTable.getColumnModel().getColumn( index - rowHeaderColNumber ).getWidth();
    }


    public int[] getColumnsWidths()
    {
        // This relies on getColumnCount and the preferences split agreeing. Otherwise
        // getColumnWidth can ask the base table for a column it lacks.
        int columnCount = getColumnCount();

        int[] returnMe = new int[ columnCount ];

        for ( int i = 0; i < columnCount; i++ )
            returnMe[i] = getColumnWidth( i );

        return returnMe;
    }


    public void collapseRow( int row )
    {
        // Each table keeps its own tree expansion state, so both must be collapsed or expanded
        // together, with the same row index, to keep their rows aligned. The same holds for the
        // three methods below.
        m_baseTable.collapseRow( row );
        m_rowHeaderTable.collapseRow( row );
    }


    public void expandRow( int row )
    {
        m_baseTable.expandRow( row );
        m_rowHeaderTable.expandRow( row );
    }


    public void collapseAll()
    {
        m_baseTable.collapseAll();
        m_rowHeaderTable.collapseAll();
    }


    public void expandAll()
    {
        m_baseTable.expandAll();
        m_rowHeaderTable.expandAll();
    }


    public void addTreeModelListener( TreeModelListener listener )
    {
        // Only the base table's tree table model receives the listener.
        m_baseTable.getTreeTableModel().addTreeModelListener( listener );
    }


    public void addKeyListener( KeyListener listener )
    {
        // This overrides the panel's own method: key listeners go to the base table, and the panel
        // itself gets none.
        m_baseTable.addKeyListener( listener );
    }


    public void addColumnModelListener( TableColumnModelListener listener )
    {
        // resetColumnModel installs a new row header column model. A listener must be added after
        // it runs to hear later column changes.
        m_rowHeaderTable.getColumnModel().addColumnModelListener( listener );
    }


    public TreePath getPathForRow( int row )
    {
      //it won't matter which table this is called on
        return m_rowHeaderTable.getPathForRow( row );
    }


    public int[] getSelectedRows()
    {
        // With the shared selection model, these rows are the same in the base table. The selected
        // column, however, refers to the row header columns only.
        return m_rowHeaderTable.getSelectedRows();
    }


    /**
     * Get the currently selected row of the row header table.
     *
     * @return  The selectedRow value
     */
    public int getSelectedRow()
    {
        return m_rowHeaderTable.getSelectedRow();
    }


    public int getSelectedColumn()
    {
        return m_rowHeaderTable.getSelectedColumn();
    }


    public int getRowForPath( TreePath path )
    {
        return m_rowHeaderTable.getRowForPath( path );
    }


    /**
     * Selects the given rows in both tables.
     *
     * @param r  The new rowSelectionInterval value
     * @param r2  The new rowSelectionInterval value
     */
    public void setRowSelectionInterval( int r, int r2 )
    {
        // The selection model is shared, so the second call sets the same interval again.
        m_baseTable.setRowSelectionInterval( r, r2 );
        m_rowHeaderTable.setRowSelectionInterval( r, r2 );
    }


    /**
     * Clears the selection of both tables.
     */
    public void clearSelection()
    {
        m_baseTable.clearSelection();
        m_rowHeaderTable.clearSelection();
    }


    public int getRowCount()
    {
        // The row count is read from the base model, which aligns with the row header rows.
        return m_baseTable.getModel().getRowCount();
    }


    public boolean isEditing()
    {
        // Only base table edits are reported. An edit open in the row header table makes this
        // return false.
        return m_baseTable.isEditing();
    }


    public TreeSelectionModel getTreeSelectionModel()
    {
        return m_rowHeaderTable.getTreeSelectionModel();
    }


    public TableCellRenderer getDefaultRenderer( Class tableCellType )
    {
        // The tree column's class is served by the row header table, which holds the hierarchical
        // column. All other classes are served by the base table.
        if ( tableCellType.equals( AbstractTreeTableModel.hierarchicalColumnClass ) )
            return m_rowHeaderTable.getDefaultRenderer( tableCellType );

        return m_baseTable.getDefaultRenderer( tableCellType );
    }


    public TableCellEditor getDefaultEditor( Class tableCellType )
    {
        // Editors come from the base table only, whatever the class.
        return m_baseTable.getDefaultEditor( tableCellType );
    }


    public TableCellEditor getCellEditor()
    {
        return m_baseTable.getCellEditor();
    }


    public void removeEditor()
    {
        // The row header table's editor is removed only when it is editing. The base table's
        // editor is removed unconditionally.
        if ( m_rowHeaderTable.isEditing() )
            m_rowHeaderTable.removeEditor();

        m_baseTable.removeEditor();
    }


    /**
     *  Starts editing the cell at the given row and combined column index,
     *  in the row header table or in the base table.
     *
     *@param r
     *@param c
     */
    public void editCellAt( int r, int c )
    {
        // Uses the same combined-index split as getColumnForIndex. Example: with 3 included
        // columns, c = 4 edits base table column 1.
        int rowHeaderColumnCount = ApplicationPreferences.getTSColumnSet().getIncColumns().length;
        if ( c < rowHeaderColumnCount )
            m_rowHeaderTable.editCellAt( r, c );
        else
            m_baseTable.editCellAt( r, c - rowHeaderColumnCount );
    }


    public Component getEditorComponent()
    {
        // The row header table's editor wins when both tables report editing.
        if ( m_rowHeaderTable.isEditing() )
            return m_rowHeaderTable.getEditorComponent();
        return m_baseTable.getEditorComponent();
    }


    /**
     *  Tells whether the node at the given path is collapsed.
     *
     * @param aPath  The path to check
     * @return  The collapsed value
     */
    public boolean isCollapsed( TreePath aPath )
    {
        // Expansion is queried and changed on the row header table alone here. Unlike expandRow,
        // expandPath does not touch the base table.
        return m_rowHeaderTable.isCollapsed( aPath );
    }


    public void expandPath( TreePath aPath )
    {
        m_rowHeaderTable.expandPath( aPath );
    }


    public JTableHeader getTableHeader()
    {
        // Returns the forwarding header, not either real table header.
        return m_tableHeader;
    }


    public ListSelectionModel getSelectionModel()
    {
        // This is the same selection model the base table uses.
        return m_rowHeaderTable.getSelectionModel();
    }


    public JXTreeTable getRowHeaderTreeTable()
    {
        return m_rowHeaderTable;
    }


    public JXTreeTable getBaseTable()
    {
        return m_baseTable;
    }


    public void resetFocus()
    {
        //selects the first cell and gives the row header table the focus
        if ( ApplicationContext.getTimesheetData().getCurrentTimesheetDetail() != null
                && getRowHeaderTreeTable().getRowCount() > 0 )
        {
            getRowHeaderTreeTable().changeSelection( 0, 0, false, false );
            getRowHeaderTreeTable().requestFocusInWindow();
        }
    }


    /**
     * The value is set to 0 in the constructor and is not changed in this class.
     */
    public final int getVerticalScrollAdjustment()
    {
        return m_verticalScrollAdjustment;
    }


    /**
     *  Notifies the listeners of the vertical scroll bar of a new value.
     *
     * @param newValue  The new scroll value
     */
    public void scrollTo( int newValue )
    {

        // The listeners are called directly with the requested value and the type UNIT_INCREMENT.
        // The scroll bar's own value is not set here.
        AdjustmentEvent moveEvent =
                new AdjustmentEvent( m_basePane.getVerticalScrollBar(), AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.UNIT_INCREMENT, newValue );

        AdjustmentListener[] listeners = m_basePane.getVerticalScrollBar().getAdjustmentListeners();
        for ( AdjustmentListener listener : listeners )
        {
            listener.adjustmentValueChanged( moveEvent );
        }
    }


    public int getSplitterPanelPosition()
    {
        // Example: a divider at 400 with size 3 gives 397.
        return m_splitPane.getDividerLocation() - m_splitPane.getDividerSize();
    }


    /**
     *  Rebuilds the row header columns from the included column set, using
     *  the stored widths where available.
     */
    public void resetColumnModel()
    {
        TableColumnModel newCols = new DefaultTableColumnModel();

        // tableState may be null. In that case every column keeps default widths.
        ApplicationPreferences.TableState tableState = ApplicationPreferences.getInstance().getTableState
                ( ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_TS );
      //remove all cols from the default model if there are any yet
        while ( newCols.getColumnCount() > 0 )
            newCols.removeColumn( newCols.getColumn( 0 ) );

        int[] incColumns = ApplicationPreferences.getTSColumnSet().getIncColumns();

        for ( int i = 0; i < incColumns.length; i++ )
        {
            // Each included column becomes one view column whose model index is its position i,
            // not the value stored in incColumns. The header text comes from the row header
            // model's column name at i.
            newCols.addColumn( new TableColumnExt( i ) );
            newCols.getColumn( i ).setHeaderValue( m_rowHeaderTable.getModel().getColumnName( i ) );

         //set widths to stored values if possible
            if ( null != tableState && i < tableState.getColCount() )
            {
                newCols.getColumn( i ).setWidth( tableState.getWidth( i ) );
                newCols.getColumn( i ).setPreferredWidth( tableState.getWidth( i ) );
            }
        }

 //apply the tables
        m_rowHeaderTable.invalidate();
        // Replacing the whole column model drops listeners that were added to the old one; see
        // addColumnModelListener.
        m_rowHeaderTable.setColumnModel( newCols );
        m_rowHeaderTable.validate();
        m_rowHeaderTable.repaint();
    }


    /**
     *  Rebuilds the base table columns, one for each column of the base model.
     */
    public void resetGridColumns()
    {
        TableColumnModel newCols = new DefaultTableColumnModel();

      //remove all cols from the default model if there are any yet, then add
      //them all in the same order as the model
        while ( newCols.getColumnCount() > 0 )
            newCols.removeColumn( newCols.getColumn( 0 ) );

        // One view column per base model column, with the model index equal to the view index.
        // Header text comes from the base model's column names.
        for ( int i = 0; i < m_baseTable.getModel().getColumnCount(); i++ )
        {
            newCols.addColumn( new TableColumnExt( i ) );
            newCols.getColumn( i ).setHeaderValue( m_baseTable.getModel().getColumnName( i ) );
        }

      //apply the tables
        m_baseTable.invalidate();
        m_baseTable.setColumnModel( newCols );
        m_baseTable.validate();
        m_baseTable.repaint();
    }


    /**
     * Sequence for a column resize: press clears the flag, drags store nothing, release sets the
     * flag and stores once. Plain moves and exits also store whenever the flag is set.
     */
    class TableStateMouseListener extends MouseAdapter implements MouseMotionListener
    {

        public void mouseDragged( MouseEvent e )
        {
            storeRowHeaderColumnWidths();
        }


        public void mouseMoved( MouseEvent e )
        {
            storeRowHeaderColumnWidths();
        }


        public void mouseExited( MouseEvent e )
        {
            storeRowHeaderColumnWidths();
        }


        public void mouseReleased( MouseEvent e )
        {
            shouldResizeHeader( true );
            storeRowHeaderColumnWidths();
        }


        public void mousePressed( MouseEvent e )
        {
            shouldResizeHeader( false );
        }

    }


    protected static final int COLUMN_MAX_CHARS = 6;
    /**
     *  the task columns
     */
    protected JXTreeTable m_rowHeaderTable;
    /**
     *  the hour cells
     */
    protected JXTreeTable m_baseTable;
    protected JSplitPane m_splitPane;
    protected JScrollPane m_rowHeaderPane;
    protected JScrollPane m_basePane;
    /**
     * The grand total label.
     */
    private JLabel m_grandTotalLabel;
     /**
     * The total label.
     */
    protected JLabel m_totalLabel;

    /**
     * Header forwarding to the headers of both tables.
     */
    private FakeTableHeader m_tableHeader = new FakeTableHeader();
    /**
     * This value is exposed through getVerticalScrollAdjustment.
     */
    protected int m_verticalScrollAdjustment;
    private TaskFieldSubsetTreeTableModel m_taskModel;
    protected RsrcHourSubsetTableModel m_rsrcHourModel;
    /**
     * Gates storeRowHeaderColumnWidths. It is cleared on a header press and set again on a header
     * release, or by a click or press in the row header table.
     */
    private boolean m_resizeHeader = true;
    /**
     * Field initializers run in textual order, so m_tableHeader is already built when the
     * retainer's own initializer reads it.
     */
    private LastFocusRetainer m_retainer = new LastFocusRetainer();
    /**
     * The frame's listener for the latest table; it replaces the previous table's.
     */
    private static WindowFocusListener s_windowFocusListener = null;


    /**
     * Remembers which component was the last to gain focus.
     */
    protected class LastFocusRetainer extends FocusAdapter
    {

        /**
         * Until some watched component gains focus, the forwarding table header is reported as the
         * last focused component.
         */
        JComponent m_lastFocusedComponent = m_tableHeader;

        public void focusGained( FocusEvent e )
        {
            // The cast holds for every component this retainer is attached to: both tables and the
            // grand total label.
            m_lastFocusedComponent = (JComponent) e.getSource();
        }

        public JComponent getLastFocused()
        {
            return m_lastFocusedComponent;
        }
    }

    protected LastFocusRetainer getRetainer()
    {
        return m_retainer;
    }

    public JComponent getLastFocusedComponent()
    {
        return m_retainer.getLastFocused();
    }

    /**
     *  Sizes the row header viewport to the sum of its column widths.
     */
    protected void initRowHeaders()
    {
        // Example: preferred widths 100 and 150 with a column margin of 1 give a viewport width of
        // 252. The height of 0 leaves the vertical size to the layout.
        int width = 0;
        TableColumnModel cm = m_rowHeaderTable.getColumnModel();
        for ( int i = 0; i < m_rowHeaderTable.getColumnCount(); i++ )
        {
            width += cm.getColumn( i ).getPreferredWidth() +
                    m_rowHeaderTable.getColumnModel().getColumnMargin();
        }
        m_rowHeaderTable.getTableHeader().setReorderingAllowed( false );
        m_rowHeaderTable.getTableHeader().setResizingAllowed( true );
        m_rowHeaderTable.setPreferredScrollableViewportSize( new Dimension( width, 0 ) );
        m_rowHeaderTable.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
    }


    /**
     * Stands in for a single header over both tables. Mouse listeners go to both real headers, the
     * renderer comes from the base header, and repaint requests reach both.
     */
    private class FakeTableHeader extends JTableHeader
    {

        public void removeMouseListener( MouseListener l )
        {
            m_baseTable.getTableHeader().removeMouseListener( l );
            m_rowHeaderTable.getTableHeader().removeMouseListener( l );
        }


        public void addMouseListener( MouseListener l )
        {
            m_baseTable.getTableHeader().addMouseListener( l );
            m_rowHeaderTable.getTableHeader().addMouseListener( l );
        }


        public TableCellRenderer getDefaultRenderer()
        {
            return m_baseTable.getTableHeader().getDefaultRenderer();
        }


      /**
       * This method repaints the headers of both tables.
       */
        public void repaint()
        {
            // The base table is checked for null because the inherited construction can call
            // repaint while the outer tables are still unset.
            if ( null != m_baseTable && null != m_baseTable.getTableHeader() )
                m_baseTable.getTableHeader().repaint();
            m_rowHeaderTable.getTableHeader().repaint();
        }


        public void resizeAndRepaint()
        {
            if ( null != m_baseTable && null != m_baseTable.getTableHeader() )
                m_baseTable.getTableHeader().resizeAndRepaint();
            m_rowHeaderTable.getTableHeader().resizeAndRepaint();
        }


        /**
         * Emptied so the inherited constructor, which runs before the outer tables exist, sets up
         * no local state or look and feel of its own.
         */
        protected void initializeLocalVars()
        {
        }


        public void setColumnModel( TableColumnModel model )
        {
            //the column models belong to the real headers
        }


        public void updateUI()
        {
        }
    }


    /**
     * Observes the base table model and recalculates the grand total any
     * time the table data is changed.
     */
    private class GrandTotalUpdateListener implements TableModelListener
    {

        private TableModel m_tableModel = null;
        /**
         * This field shadows the outer m_totalLabel. getInstance passes the grand total label, so
         * the listener updates that label and not the total label.
         */
        private JLabel m_totalLabel = null;


        public GrandTotalUpdateListener( TableModel aModel, JLabel aLabel )
        {
            m_tableModel = aModel;
            m_totalLabel = aLabel;
            recalcTable();
        }


        public void tableChanged( TableModelEvent e )
        {
            recalcTable();
        }


        private void recalcTable()
        {
            double regTotal = 0.0;
            double overTotal = 0.0;

            // Every cell value must be a non-null RsrcHourTaskInfo, or the cast or the call fails.
            // Cells with no detail add nothing. Example: cells with 7.5 regular plus 1 overtime
            // and 8 regular give totals of 15.5 and 1.
            for ( int i = 0; i < m_tableModel.getRowCount(); i++ )
            {
                for ( int j = 0; j < m_tableModel.getColumnCount(); j++ )
                {
                    RsrcHourTaskInfo curTaskInfo = (RsrcHourTaskInfo) m_tableModel.getValueAt( i, j );
                    if ( null != curTaskInfo.getRsrcHourDetail() )
                    {
                        regTotal += curTaskInfo.getRsrcHourDetail().getPendHrCnt();
                        overTotal += curTaskInfo.getRsrcHourDetail().getPendOtHrCnt();
                    }
                }
            }
            // The same formatted text sets the label, feeds the subclass width check, and is
            // turned into the accessible name. The tooltip is rebuilt at the same time.
            String displayTotal = JPegUtil.regAndOtHoursToString(
                    regTotal, overTotal );
            setGrandTotalLabel( displayTotal );
            String accessibleGrandTotalValue = getAccessibleGrandTotalValue( displayTotal );
            m_totalLabel.getAccessibleContext().setAccessibleName( accessibleGrandTotalValue );
            m_totalLabel.setToolTipText( getGrandTotalToolTipString() );

        }//recalcTable


        private void setGrandTotalLabel( String aTotal )
        {
            m_totalLabel.setText( aTotal );
            // The text length lets the subclass widen the total column when the new total would
            // not fit.
            verifyTotalColumnLargeEnough( aTotal.length() );
        }


        private String getGrandTotalToolTipString()
        {
        //wrapping the text in html & body enables the line break in the tooltip
            StringBuffer toolTipString = new StringBuffer( "<HTML><BODY>" );
            IDrTimesheetDetail currentTimesheet =
                    ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
            // With no current timesheet, the tooltip is empty rather than an empty HTML body.
            if ( null == currentTimesheet )
                return "";
            String currentStatusString = StaticTypes.toTranslated
                    ( currentTimesheet.getStatusCode() );
            // Under auto-submit, an active timesheet is shown with the review status rather than
            // the active one.
            if ( ApplicationContext.isAutoSubmit() &&
                    currentTimesheet.getStatusCode().equals( "TS_Active" ) )
                currentStatusString = StaticTypes.toTranslated( "TS_Review" );

            ERDate startDate = new ERDate( currentTimesheet.getStart() );
            ERDate endDate = new ERDate( currentTimesheet.getEnd() );
            toolTipString.append( startDate.toERStringNoTime() ).
                    append( " - " ).append( endDate.toERStringNoTime() ).
                    append( "<BR>" ).append( currentStatusString ).
                    append( "</BODY></HTML>" );

            return toolTipString.toString();
        }


        private String getAccessibleGrandTotalValue( String totalString )
        {
            //first build and retrieve the accessible number value
            String accessibleNumberValue =
                    TimesheetCellRenderer.getAccessibleNumberValue( totalString );

            //now the common accessible description for the timesheet associated
            //with the grand total
            String accessibleTSValue = getTimesheetInfoForGrandTotalCell();

            // The timesheet description and the spoken number fill the two placeholders of the
            // "ACCNAME_GRAND_TOTAL_CELL" literal.
            return ApplicationContext.getFormattedStringLiteral
                    ( "ACCNAME_GRAND_TOTAL_CELL",
                            new Object[]{
                                accessibleTSValue,
                                accessibleNumberValue} );
        }


        private String getTimesheetInfoForGrandTotalCell()
        {
            IDrTimesheetDetail currentTimesheet =
                    ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
            // With no current timesheet, an empty description is passed into the grand total's
            // accessible name.
            if ( null == currentTimesheet )
                return "";

            //accessible formatting is used for the timesheet start and end date
            ERDate startDate = new ERDate( currentTimesheet.getStart() );
            ERDate endDate = new ERDate( currentTimesheet.getEnd() );

            //combine the dates with the translated status code
            return ApplicationContext.getFormattedStringLiteral( "ACCNAME_GRAND_TOTAL_TIMESHEET",
                    new Object[]{
                        startDate.getAccessibleDate(), endDate.getAccessibleDate(),
                        StaticTypes.toTranslated( currentTimesheet.getStatusCode() )} );
        }

    }//class GrandTotalUpdateListener


    protected Border getUnfocusedGrandTotalBorder()
    {
        // Matches the focused border's space: the highlight border's insets, plus the base scroll
        // bar's preferred width on the right. m_basePane must already exist, so this cannot run
        // before initGUI.
        Insets focusedInsets =
                UIManager.getBorder( "Table.focusCellHighlightBorder" ).getBorderInsets( m_grandTotalLabel );

        int scrollbarWidth = m_basePane.getVerticalScrollBar().getPreferredSize().width;

        return BorderFactory.createEmptyBorder( focusedInsets.top, focusedInsets.left,
                focusedInsets.bottom, focusedInsets.right + scrollbarWidth );
    }

    /**
     * Tells whether the row header column widths may be stored.
     */
    private boolean shouldResizeHeader()
    {
        return m_resizeHeader;
    }


    protected void shouldResizeHeader( boolean aFlag )
    {
        m_resizeHeader = aFlag;
    }


    /**
     * Finishes editing of the base table on a mouse click in the row header
     * table, and keeps the selected row when the edit is accepted.
     */
    protected class JTableMouseClickEditConfirmer extends MouseAdapter
    {

        public void mouseClicked( MouseEvent e )
        {
            finishEditingBaseTable( e );
        }


        public void mousePressed( MouseEvent e )
        {
            finishEditingBaseTable( e );
        }


        private void finishEditingBaseTable( MouseEvent e )
        {
            // Any click or press in the row header table re-enables width storing.
            m_resizeHeader = true;
            // The row is read before stopping the edit, so it can be restored after focus moves to
            // the clicked table.
            int selectedRow = m_baseTable.getSelectedRow();
            if ( m_baseTable.isEditing() )
            {
                // stopCellEditing returns false when the editor rejects its value. In that case
                // the event is consumed and the edit stays open.
                if ( m_baseTable.getCellEditor().stopCellEditing() )
                {
                    //now, make sure the source component of the mouse event takes
                    //the focus or keyboard focus gets stuck in the task column
                    if ( e.getSource() instanceof JComponent )
                    {
                        ( (JComponent) e.getSource() ).requestFocus();
                    }
                    // A JXTreeTable is also a JTable, so both branches run for one. With the
                    // shared selection model, the base table ends up on the same row too.
                    if ( e.getSource() instanceof JXTreeTable )
                    {
                        JXTreeTable jxTreetable = (JXTreeTable) e.getSource();
                        jxTreetable.getSelectionModel().
                                setSelectionInterval( selectedRow, selectedRow );
                    }
                    if ( e.getSource() instanceof JTable )
                    {
                        JTable jtable = (JTable) e.getSource();
                        jtable.requestFocus();
                        jtable.getSelectionModel().setSelectionInterval( selectedRow, selectedRow );
                    }
                }
                else
                {
                    e.consume();
                }
            }
        }
    }


}//class
