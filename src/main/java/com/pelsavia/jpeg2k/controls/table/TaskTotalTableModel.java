/*
 * Keeps a one-column, read-only table of per-task hour totals in step with a tree table model
 * whose root children are tasks. It registers itself as a listener on that model. Each tree event
 * rebuilds m_data by summing each task row across all model columns, then fires table events so
 * the totals column redraws.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.treetable.TreeTableModel;

public class TaskTotalTableModel extends AbstractTableModel implements TreeModelListener
{
  /* A TableModel that is used to provide the total rows
   * for the Activity (task) Columns in JTimesheetTable.
   *
   */
  private TreeTableModel m_model;
  /**
   * One TotalCellValue per root child, in child order; it is rebuilt from scratch on each
   * recalculation.
   */
  private List<TotalCellValue> m_data = new ArrayList<TotalCellValue>();


  public TaskTotalTableModel(TreeTableModel m)
  {
    m_model = m;
    m_model.addTreeModelListener(this);
    // Fills m_data at once so getValueAt works before the first tree event arrives.
    recalculateTotal();
  }
  
  /**
   * Moves the listener to the new model and rebuilds m_data from it.
   */
  public void setRsrcHourTableModel(TreeTableModel m)
  {
    if (m_model != null)
    {
      // Detaching from the old model stops its events from rebuilding totals for a model that is
      // no longer shown.
      m_model.removeTreeModelListener(this);
    }
    m_model = m;
    m_model.addTreeModelListener(this);
    recalculateTotal();
    /* NOTE: let caller fire the table data changed event */
  }

  public int getRowCount()
  {
    return m_model.getChildCount(m_model.getRoot());
  }

  public int getColumnCount()
  {
    return 1;
  }

  public String getColumnName(int column)
  {
    return ApplicationContext.getStringLiteral("LBL_TOTAL_HOURS");
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }

  public Object getValueAt(int row, int column)
  {
    try
    {
      // An index past m_data logs the stack trace and yields null rather than throwing to the
      // table.
      return m_data.get(row);
    }
    catch (IndexOutOfBoundsException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  public Class<?> getColumnClass(int column)
  {
    return TotalCellValue.class;
  }

  /* Client only needs to know when the nodes change */
  public void treeNodesChanged(TreeModelEvent e)
  {
    recalculateTotal();
  }

  public void treeNodesInserted(TreeModelEvent e)
  {
    recalculateTotal();
    // Reports each inserted task at its own index, in ascending order.
    for (int index : e.getChildIndices())
    {
      fireTableRowsInserted(index, index);
    }
  }

  public void treeNodesRemoved(TreeModelEvent e)
  {
    recalculateTotal();
    fireTableRowsDeleted(getRowCount(), getRowCount() + e.getChildIndices().length - 1);
  }

  public void treeStructureChanged(TreeModelEvent e)
  {
    // The count is captured before rebuilding so the old and new sizes can be compared. For
    // example, 5 tasks dropping to 3 fires deletion of rows 3 to 4, and 5 rising to 7 fires
    // insertion of rows 5 to 6.
    int currentTaskCount = getCurrentTaskCount();
    recalculateTotal();
    int newTaskCount = getCurrentTaskCount();

    if (currentTaskCount == newTaskCount)
    {
      fireTableDataChanged();
    }
    else if (currentTaskCount > newTaskCount)
    {
      fireTableRowsDeleted(newTaskCount, currentTaskCount - 1);
    }
    else
    {
      fireTableRowsInserted(currentTaskCount, newTaskCount - 1);
    }
  }

  private int getCurrentTaskCount()
  {
    return m_data.size();
  }

  private void recalculateTotal()
  {
    int numOfRowsInModel = m_model.getColumnCount();
    int numOfChildren = m_model.getChildCount(m_model.getRoot());
    int col;
    int row;

    m_data.clear();

    for (row = 0; row < numOfChildren; row++)
    {
      // The cell is named after the task of the row's first column value, then each column's
      // RsrcHourTaskInfo, column 0 included, is added into it.
      TotalCellValue currentTotalValue = new TotalCellValue(((RsrcHourTaskInfo) m_model.getValueAt(new TimesheetTableRow(row), 0)).getTaskSummary().getTaskName());

      for (col = 0; col < numOfRowsInModel; col++)
      {
        currentTotalValue.accumulate((RsrcHourTaskInfo) m_model.getValueAt(new TimesheetTableRow(row), col));
      }

      m_data.add(row, currentTotalValue);
    }

    fireTableRowsUpdated(0, getRowCount() - 1); /* Just batch these events together */
  }

}
