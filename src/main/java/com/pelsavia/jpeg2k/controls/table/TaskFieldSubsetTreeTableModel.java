package com.pelsavia.jpeg2k.controls.table;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 *  A TableModel that identifies a subset of columns in an
 * original table model.
 *
 *
 */
public class TaskFieldSubsetTreeTableModel
  extends AbstractTreeTableModel
  implements TimesheetTableAdapterListener
{
  //==========================================================================
  // PRIVATE FIELDS
  //==========================================================================
  /**
   * The row model upon which this model
   * is operating. Calls are delegated to
   * this model.
   */
  private TimesheetTreeTableAdapter m_subModel;

  //============================================================================
  // CONSTRUCTORS
  //============================================================================
  TaskFieldSubsetTreeTableModel(TimesheetTreeTableAdapter sub)
  {
    // All structure and data calls go to this adapter; this model only re-fires its notifications
    // as tree events.
    m_subModel = sub;
    // setSubModel moves this registration to a new adapter.
    m_subModel.addTimesheetAdapterListener(this);
  }

  //============================================================================
  // PUBLIC METHODS
  //============================================================================
  /**
   * Setter for the Sub-Model.
   *
   *@param subModel TimesheetTableAdapter
   */
  void setSubModel(TimesheetTreeTableAdapter subModel)
  {
    if (m_subModel != subModel)
    {
      m_subModel.removeTimesheetAdapterListener(this);
      m_subModel = subModel;
      m_subModel.addTimesheetAdapterListener(this);
    }
  }

  /**
   * Returns the column class of this table.
   *
   *@param  subCol int
   *@return        Class
   */
  public Class getColumnClass(int subCol)
  {
    // Column indices are passed to the adapter unchanged. The adapter decides what each index
    // means.
    return m_subModel.getColumnClass(subCol);
  }

  /**
   * No column is the tree column: no column class is AbstractTreeTableModel.hierarchicalColumnClass,
   * so every column keeps the renderer and editor of its class.
   *
   *@return -1
   */
  public int getHierarchicalColumn()
  {
    return -1;
  }

  /**
   * Returns the number of columns in this table.
   *
   *@return int
   */
  public int getColumnCount()
  {
    // The count is the number of included task columns, not the adapter's full column count.
    return m_subModel.getIncludedTaskColumns().length;
  }

  /**
   * Returns the name of a column in this table.
   *
   *@param  subCol int
   *@return        String
   */
  public String getColumnName(int subCol)
  {
    return m_subModel.getColumnName(subCol);
  }

  /**
   * Returns true if the specified cell is editable.
   *
   * @param node
   *   The row or node.
   * @param subCol
   *   Column of the cell.
   * @return
   *  Always false.
   */
  public boolean isCellEditable(
    Object node,
    int subCol)
  {
    // No cell is editable through this model, even though setValueAt still forwards to the
    // adapter.
    return false;
  }

  /**
   * Returns the value of the specified cell
   * from the under-lying model.
   *
   * @param node
   *   The row or node.
   * @param subCol
   *   Column of the cell.
   * @return
   *  The value of the specified cell,
   * as understood by the original
   * table model.
   */
  public Object getValueAt(
    Object node,
    int subCol)
  {
    //obtain the value from the main model
    return m_subModel.getValueAt(node, subCol);
  }

  /**
   * Sets the value of the specified cell in
   * the underlying model.
   *
   * @param aValue
   *   The value to be set.
   * @param node
   *   The row or node.
   * @param subCol
   *   The column for the value.
   */
  public void setValueAt(
    Object aValue,
    Object node,
    int subCol)
  {
    //set the value in the main model
    m_subModel.setValueAt(aValue, node, subCol);
  }

  //============================================================================
  // PUBLIC IMPLEMENTATION METHODS
  //============================================================================
  /**
   * Overriden function that returns the row data for the
   * root item...
   *
   * @return
   *  The table row data that is the root item for this model.
   */
  public Object getRoot()
  {
    return m_subModel.getRoot();
  }

  /**
   * Overriden function that returns the specified child
   * for the specified index...
   *
   * @param parent
   *  The (row) data table row that serves as the parent.
   * @param index
   *  The index of the (row) table row being retrieved.
   * @return
   *  The row data for the desired row.
   */
  public Object getChild(Object parent, int index)
  {
    return m_subModel.getChild(parent, index);
  }

  /**
   * Overriden method that returns the number of children for the
   * specified parent...
   *
   * @param parent
   *  The (row) data for a row.
   * @return
   *  The number of children for the specified parent table row.
   */
  public int getChildCount(Object parent)
  {
    return m_subModel.getChildCount(parent);
  }

  /**
   * Overriden method that returns whether the specified row is a leaf.
   *
   * @param node
   *  The row data for the specified (row).
   * @return
   *  True if the specified (row) is a leaf, false otherwise.
   */
  public boolean isLeaf(Object node)
  {
    return m_subModel.isLeaf(node);
  }

  /**
   * Overriden method that passes the change to the underlying model.
   *
   * @param path
   *  The changed path.
   * @param newValue
   *  The new value for the path.
   */
  public void valueForPathChanged(TreePath path, Object newValue)
  {
    m_subModel.valueForPathChanged(path, newValue);
  }

  /**
   * Overriden method that returns the index of the child for
   * a specified parent...
   *
   * @param parent
   *  The (row) data for a (row).
   * @param child
   *  The (row) data for a (row).
   * @return  The index of the child.
   */
  public int getIndexOfChild(Object parent, Object child)
  {
    return m_subModel.getIndexOfChild(parent, child);
  }

  /**
   * Sent by the main model when the column membership has changed.
   */
  public void columnsChanged()
  {
    // Column changes are reported as a structure change under the root, so listeners rebuild
    // their columns from this model.
    modelSupport.fireTreeStructureChanged(new TreePath(getRoot()));
  }

  /**
   * Sent by the main model when data has changed.
   */
  public void dataChanged()
  {
    // A content change of every row under the root. Listeners refresh every visible row.
    modelSupport.fireChildrenChanged(new TreePath(getRoot()),
                         TableEventUtil.allRowIndices(this),
                         TableEventUtil.allRowObjects(this));
  }

  /**
   * Sent by the main model when the timesheet has changed.
   */
  public void timesheetChanged()
  {
    // A structure change tells listeners the tree under the root may be entirely different. They
    // rebuild from it, unlike the nodes-changed events above.
    modelSupport.fireTreeStructureChanged(new TreePath(getRoot()));
  }

  /**
   * Sent by the main model when tasks have been added.
   *
   * @param indexAdded
   *   Index of added task.
   */
  public void tasksAdded(int indexAdded)
  {
    // The insertion is announced first, so listeners know the new row count before the following
    // event names every row.
    modelSupport.fireChildrenAdded(
      new TreePath(getRoot()),
      TableEventUtil.addedRowIndices(this, indexAdded),
      TableEventUtil.addedRowObjects(this, indexAdded));
    // Inserting shifts the rows after indexAdded, so all rows are reported as changed. This event
    // is built from the model after the insertion.
    modelSupport.fireChildrenChanged(
      new TreePath(getRoot()),
      TableEventUtil.allRowIndices(this),
      TableEventUtil.allRowObjects(this));
  }

  /**
   * Sent by the main model when tasks have been removed.
   *
   * @param indexRemoved
   *   Index of removed task.
   */
  public void tasksRemoved(int indexRemoved)
  {
    // The removal is announced first, so listeners drop the row before the refresh names the
    // remaining rows.
    modelSupport.fireChildrenRemoved(
      new TreePath(getRoot()),
      TableEventUtil.deletedRowIndices(this, indexRemoved),
      TableEventUtil.deletedRowObjects(this, indexRemoved));
    // Rows after indexRemoved move up; every remaining row is reported as changed.
    modelSupport.fireChildrenChanged(
      new TreePath(getRoot()),
      TableEventUtil.allRowIndices(this),
      TableEventUtil.allRowObjects(this));
  }
}
