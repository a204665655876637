/*
 * Keeps a JTable filling its scroll viewport by stretching or shrinking only its last column,
 * while the other columns stay at their preferred widths. setTableWidthMouseListener switches the
 * table to manual column sizing and attaches a listener. That listener reruns
 * adjustTableColumnWidth whenever a mouse press on the header is released or the viewport's width
 * changes. Between runs, the last column's name and widths are kept as a client property on the
 * table, so the adjustment can tell a width it set itself from one changed elsewhere, such as by
 * dragging.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableUtils
{
  /**
   * Call this once the table sits in a scroll pane's viewport. Calling it again replaces the
   * earlier listener instead of adding a second one.
   */
  public static TableHeaderMouseListener setTableWidthMouseListener ( JTable table )
  {
    table.setAutoResizeMode ( JTable.AUTO_RESIZE_OFF );
    return new TableHeaderMouseListener ( table );
  }

    /**
     * Client-property key under which each table stores its SimpleTableColumnInfo.
     */
    static final String SAVED_LAST_COLUMN_INFO = "savedLastColumnInfo";
    
    /**
     * Requires the table's parent to be a JViewport, because the cast below fails otherwise.
     * Example: a 500-pixel viewport holds columns of 100, 100 and 150 with a margin of 1. The
     * total is 352, so the last column grows by 148 to 298.
     */
    public static void adjustTableColumnWidth ( JTable table )
    {
      int numberOfColumns = table.getColumnCount();
      if (numberOfColumns <= 0 )
        return;
      
      int viewPortWidth = ( ( JViewport ) table.getParent() ).getViewRect().width;
      int columnsPreferredWidth = 0;
      TableColumnModel colmodel = table.getColumnModel();
      int margin = colmodel.getColumnMargin();
      for ( int i = 0; i < numberOfColumns; i++ )
      {
        columnsPreferredWidth += colmodel.getColumn ( i ).getPreferredWidth() + margin;
      }
      // n columns have only n-1 gaps between them, so the margin added after the last column is
      // taken back.
      columnsPreferredWidth -= margin;
      TableColumn lastcolumn = colmodel.getColumn ( numberOfColumns - 1 );
      String lastcolumnName = table.getColumnName ( numberOfColumns - 1 );
      int lastColumnPreferredWidth = lastcolumn.getPreferredWidth();

      SimpleTableColumnInfo lastColumnInfo = ( SimpleTableColumnInfo ) table.getClientProperty ( SAVED_LAST_COLUMN_INFO );

      // A missing record, or a last column with a different name (for example after columns were
      // moved), starts a fresh record from the current width.
      if ( lastColumnInfo == null || !lastcolumnName.equals ( lastColumnInfo.name ) )
      {
        lastColumnInfo = new SimpleTableColumnInfo ( lastcolumnName, lastColumnPreferredWidth );
        table.putClientProperty ( SAVED_LAST_COLUMN_INFO, lastColumnInfo );
        if ( columnsPreferredWidth < viewPortWidth )
        {
          lastColumnInfo.changedPreferredWidth = lastColumnInfo.changedPreferredWidth + viewPortWidth - columnsPreferredWidth;
        }
      }
      else
      {
        // A width that differs from the one last applied came from outside this method, so it
        // becomes the new floor.
        if ( lastColumnInfo.changedPreferredWidth != lastColumnPreferredWidth )
        {
          // changed lastcolumn preferredWidth, that's because user drag it,
          // record user's choice
          lastColumnInfo.changedPreferredWidth = lastColumnPreferredWidth;
          lastColumnInfo.realPreferredWidth = lastColumnPreferredWidth;
          if ( columnsPreferredWidth < viewPortWidth )
          {
            lastColumnInfo.changedPreferredWidth = lastColumnInfo.changedPreferredWidth
                + viewPortWidth - columnsPreferredWidth;
          }
        }
        else
        {
          // Continuing the example, shrinking the viewport to 400 gives 298 + 400 - 500 = 198.
          // Shrinking again to 300 would give 98, which is raised to the floor of 150.
          lastColumnInfo.changedPreferredWidth = lastColumnInfo.changedPreferredWidth + viewPortWidth
              - columnsPreferredWidth;
          if ( lastColumnInfo.changedPreferredWidth < lastColumnInfo.realPreferredWidth )
            lastColumnInfo.changedPreferredWidth = lastColumnInfo.realPreferredWidth;
        }
      }

      // Writes only when the width actually changes.
      if ( lastColumnInfo.changedPreferredWidth != lastColumnPreferredWidth )
      {
        lastcolumn.setPreferredWidth ( lastColumnInfo.changedPreferredWidth );
      }

    }

  /**
   * Per-table record of the last column. changedPreferredWidth is the width this code last applied
   * or observed, and realPreferredWidth is the lower bound it will not shrink below.
   */
  private static class SimpleTableColumnInfo
  {
    int changedPreferredWidth = 0;
    String name = null;
    int realPreferredWidth = 0;
    
    public SimpleTableColumnInfo(String name, int initialPreferredWidth)
    {
      this.changedPreferredWidth = this.realPreferredWidth = initialPreferredWidth;
      this.name = name;
    }
  }
  
  public static class TableHeaderMouseListener extends MouseAdapter implements ChangeListener
  {
    JTable m_table = null;
    /**
     * Starts at 0, so the first viewport event with a nonzero width always triggers an adjustment.
     */
    int m_viewPortWidth = 0;
    
    public TableHeaderMouseListener(JTable table)
    {
      m_table = table;
      JTableHeader header = m_table.getTableHeader();
      // Removing earlier TableHeaderMouseListeners keeps it to one adjustment per event when the
      // table is set up more than once.
      MouseListener listeners[] = header.getMouseListeners();
      for ( int i = 0; i < listeners.length; i++ )
      {
        if ( listeners[i] instanceof TableHeaderMouseListener )
        {
          header.removeMouseListener ( listeners[i] );
        }
      }
      header.addMouseListener ( this );

      // If the table isn't inside a viewport yet, no change listener is attached, and resizing the
      // viewport won't adjust the column.
      if ( m_table.getParent() instanceof JViewport )
      {
        JViewport port = ( JViewport ) m_table.getParent();
        ChangeListener listenrs[] = ( ( JViewport ) m_table.getParent() ).getChangeListeners();
        for ( int i = 0; i < listenrs.length; i++ )
        {
          if ( listenrs[i] instanceof TableHeaderMouseListener )
          {
            port.removeChangeListener ( listenrs[i] );
          }
        }

        // use a change listener on the viewport to tell you when the
        // viewport area has changed and a mouse listener to tell you when the user has released the header.
        port.addChangeListener ( this );
      }
    }
    
    /**
     * Fires on any released press on the header, which covers both column resizing and column
     * moving.
     */
    public void mouseReleased ( MouseEvent e )
    {
      adjustTableColumnWidth ( m_table );
    }
    
    /*
     * changes to Viewport, that's because user adjust container size, adjust the last column's preferred width
     * to keep table inside the viewport by preserving all other column widths and using the last column to consume
     * the change.
     */
    public void stateChanged ( ChangeEvent e )
    {
      if ( e.getSource() instanceof JViewport )
      {
        int width = ( ( JViewport ) e.getSource() ).getExtentSize().width;
        // A viewport also fires change events when it scrolls. Comparing widths skips events that
        // leave the width unchanged.
        if ( width != m_viewPortWidth )
        {
          m_viewPortWidth = width;
          adjustTableColumnWidth ( m_table );
        }
      }
    }

  }
  
}
