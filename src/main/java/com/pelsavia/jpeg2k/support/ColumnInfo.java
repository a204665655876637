/*
 * Describes one table column over rows of type T: its name, id, value class, editor, editability
 * and how a row yields its cell value. Cells are drawn through a Formatter. StdCellRenderer hands
 * JTable a single component that the formatter restyles on every call. TypedFormatter casts the
 * raw cell value and component to generic types before its subclass styles them, then sets the
 * component's accessible name. Its renderer() pairs the formatter with a padded JLabel.
 */
package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface ColumnInfo<T>
{
  String getName();

  int getId();

  Object getData( T row );

  public interface Formatter
  {
    void format(
                 Object o,
                 Component component,
                 JTable table,
                 boolean bSel,
                 boolean bFocus,
                 int nRow,
                 int nCol
               );

    TableCellRenderer renderer();

    FindInSortableTableDialog.ValueFormatter searchFormatter();
  }

  /**
   * Subclasses fix CellType and CompType and only implement typedFormat; format and renderer
   * supply the untyped plumbing.
   */
  public abstract static class TypedFormatter<CellType, CompType>
    implements Formatter
  {
    public void format(
                        Object o,
                        Component component,
                        JTable table,
                        boolean bSel,
                        boolean bFocus,
                        int nRow,
                        int nCol
                      )
    {
      try
      {
        // The casts are unchecked under erasure, so a mismatched value or component surfaces as a
        // ClassCastException from the subclass's typedFormat and is caught below.
        typedFormat(
                     (CellType) o,
                     (CompType) component,
                     table, bSel,
                     bFocus,
                     nRow,
                     nCol
                   );
        // Runs only if typedFormat returned normally; a null cell gets an empty accessible name
        // instead of going through getTypedAccessibleValue.
        component.getAccessibleContext().setAccessibleName( (o == null) ? "" : getTypedAccessibleValue( (CellType) o ) );
      }
      catch( ClassCastException cce )
      {
        // On a cast failure the stack trace is printed and the component is left as the previous
        // cell styled it.
        cce.printStackTrace();
      }
    }

    public abstract void typedFormat(
                                      CellType o,
                                      CompType component,
                                      JTable table,
                                      boolean bSel,
                                      boolean bFocus,
                                      int nRow,
                                      int nCol
                                    );

    public String getTypedAccessibleValue( CellType value )
    {
      return (value == null) ? "" : value.toString();
    }

    public TableCellRenderer renderer()
    {
      JLabel label = new JLabel();
      // Adds 20 pixels of padding left and right, none top or bottom.
      label.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 20 ) );

      // Each call builds a new label and renderer, so callers should keep the result rather than
      // call this per cell.
      return new StdCellRenderer( this, label );
    }
  }

  Class getColumnClass();

  Formatter formatter();

  TableCellEditor editor( int modeSpecifier );

  /**
   * Editability is decided from an IDrTaskSummary, not from a row of type T.
   */
  public boolean isColEditable( IDrTaskSummary ds );

  public static class StdCellRenderer
    implements TableCellRenderer
  {

    private Formatter m_formatter;
    /**
     * One component is reused for every cell this renderer paints.
     */
    private Component m_component;

    public StdCellRenderer( Formatter formatter, Component component )
    {
      m_formatter = formatter;
      m_component = component;
    }

    public Component getTableCellRendererComponent(
                                                   JTable table,
                                                   Object value,
                                                   boolean bSel,
                                                   boolean bFocus,
                                                   int nRow,
                                                   int nCol
                                                 )
    {
      // The formatter mutates the shared component in place, so it must reset every property it
      // may have changed for an earlier cell.
      m_formatter.format(
                          value,
                          m_component,
                          table,
                          bSel,
                          bFocus,
                          nRow,
                          nCol
                        );

      return m_component;
    }
  }
}
