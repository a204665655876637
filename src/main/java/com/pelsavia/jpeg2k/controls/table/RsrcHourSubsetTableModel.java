/*
 * Presents a column subset of a TimesheetTreeTableAdapter as its own tree-table model by hiding
 * the adapter's leading task columns. Column calls add the current number of included task columns
 * to the index, so column 0 here is the first column after them. Tree navigation goes to the
 * adapter unchanged, so rows and nodes here are the adapter's own. The model registers as a
 * listener on its adapter and turns adapter notifications into tree events on the root path. This
 * keeps a table on this model in step with edits, reloads and row insertions or removals.
 */
package com.pelsavia.jpeg2k.controls.table;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Provides a submodel of the TimesheetTreeTableAdapter.
 */
public class RsrcHourSubsetTableModel
    extends AbstractTreeTableModel
    implements TimesheetTableAdapterListener
{
    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Constructs an <code>RsrcHourSubsetTableModel</code> for the given
     * <code>TimesheetTreeTableAdapter</code>.
     * @param adapter is the <code>TimesheetTreeTableAdapter</code> for which
     *        to create the submodel.
     */
    RsrcHourSubsetTableModel(TimesheetTreeTableAdapter adapter)
    {
        // The listener registered here is what drives the refired events below, until setSubModel
        // moves it to another adapter.
        this.m_subModel = adapter;
        this.m_subModel.addTimesheetAdapterListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sets the adapter that is used to provide model data.
     *
     * @param model is the <code>TimesheetTreeTableAdapter</code> to be used.
     */
    void setSubModel(TimesheetTreeTableAdapter model)
    {
        // For the same adapter nothing happens, which also avoids registering this listener twice.
        if (this.m_subModel != model)
        {
            // Unregister from the old adapter first so its events stop reaching this model.
            this.m_subModel.removeTimesheetAdapterListener(this);
            this.m_subModel = model;
            this.m_subModel.addTimesheetAdapterListener(this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of TreeTableModel
    ///////////////////////////////////////////////////////////////////////////

    public Class getColumnClass(int column)
    {
        // With 3 included task columns, column 0 here reads adapter column 3; the count is read on
        // each call, so the shift follows changes to the included columns.
        return this.m_subModel.getColumnClass(column + this.m_subModel.getIncludedTaskColumns().length);
    }

    public int getColumnCount()
    {
        // The adapter's total minus the task columns: 10 columns with 3 task columns gives 7,
        // matching the offset used by every column method here.
        return this.m_subModel.getColumnCount() - this.m_subModel.getIncludedTaskColumns().length;
    }

    /** No tree column: every column keeps the renderer and editor of its class. */
    public int getHierarchicalColumn()
    {
        return -1;
    }

    public String getColumnName(int column)
    {
        return this.m_subModel.getColumnName(column + this.m_subModel.getIncludedTaskColumns().length);
    }

    public Object getValueAt(Object node, int column)
    {
        return this.m_subModel.getValueAt(node, column + this.m_subModel.getIncludedTaskColumns().length);
    }

    public boolean isCellEditable(Object node, int column)
    {
        return this.m_subModel.isCellEditable(node, column + this.m_subModel.getIncludedTaskColumns().length);
    }

    public void setValueAt(Object aValue, Object node, int column)
    {
        // Edits write through to the adapter with the same shift, so the value lands in the
        // adapter's own column.
        this.m_subModel.setValueAt(aValue, node, column + this.m_subModel.getIncludedTaskColumns().length);
    }

    public Object getRoot()
    {
        // Root and children come straight from the adapter, so row order here matches the
        // adapter's.
        return this.m_subModel.getRoot();
    }

    public Object getChild(Object parent, int index)
    {
        return this.m_subModel.getChild(parent, index);
    }

    public int getChildCount(Object parent)
    {
        return this.m_subModel.getChildCount(parent);
    }

    public boolean isLeaf(Object node)
    {
        return this.m_subModel.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue)
    {
        this.m_subModel.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        return this.m_subModel.getIndexOfChild(parent, child);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of TimesheetTableAdapterListener
    ///////////////////////////////////////////////////////////////////////////

    public void columnsChanged()
    {
    }

    public void dataChanged()
    {
        // Reports every row under the root as changed, so cells repaint after an in-place change
        // without a structural reload.
        modelSupport.fireChildrenChanged(new TreePath(getRoot()),
                             TableEventUtil.allRowIndices(this),
                             TableEventUtil.allRowObjects(this));
    }

    public void timesheetChanged()
    {
        // A new timesheet replaces the whole tree, so a structure-changed event at the root makes
        // listeners rebuild everything.
        modelSupport.fireTreeStructureChanged(new TreePath(getRoot()));
    }

    public void tasksAdded(int startRowIndex)
    {
        // Announces the rows from startRowIndex on as added.
        modelSupport.fireChildrenAdded(new TreePath(getRoot()),
                              TableEventUtil.addedRowIndices(this, startRowIndex),
                              TableEventUtil.addedRowObjects(this, startRowIndex));
        // Then marks all rows as changed, so existing rows repaint as well.
        modelSupport.fireChildrenChanged(new TreePath(getRoot()),
                             TableEventUtil.allRowIndices(this),
                             TableEventUtil.allRowObjects(this));
    }

    public void tasksRemoved(int startRowIndex)
    {
        // Same pattern as for added rows: the removed rows from startRowIndex first, then a change
        // event over all remaining rows.
        modelSupport.fireChildrenRemoved(new TreePath(getRoot()),
                             TableEventUtil.deletedRowIndices(this, startRowIndex),
                             TableEventUtil.deletedRowObjects(this, startRowIndex));
        modelSupport.fireChildrenChanged(new TreePath(getRoot()),
                             TableEventUtil.allRowIndices(this),
                             TableEventUtil.allRowObjects(this));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////////

    /** The TimesheetTableAdapter used as a model. */
    private TimesheetTreeTableAdapter m_subModel;
}
