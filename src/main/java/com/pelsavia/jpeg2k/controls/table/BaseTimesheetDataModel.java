/*
 * Keeps a set of tree model listeners and sends each a structure-changed event rooted at the
 * adapter's ROOT when the activity count or the columns change.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public abstract class BaseTimesheetDataModel
  implements TimesheetTableDataModel
{
  /**
   * Because this is a HashSet, adding a listener twice keeps one entry, and the order of
   * notification is not fixed.
   */
  private Collection<TreeModelListener> m_listeners = new HashSet<TreeModelListener>();
  
  public BaseTimesheetDataModel()
  {
  }

  @Override
  public void addTreeModelListener(TreeModelListener l)
  {
    synchronized (m_listeners)
    {
      m_listeners.add(l);
    }
  }

  @Override
  public void removeTreeModelListener(TreeModelListener l)
  {
    synchronized (m_listeners)
    {
      m_listeners.remove(l);
    }
  }

  @Override
  public void notifyActivityCountChanged()
  {
    // Since the path holds only the root, listeners treat the whole tree as changed.
    TreeModelEvent event = new TreeModelEvent(this, new Object[] {TimesheetTreeTableAdapter.ROOT});

    Collection<TreeModelListener> listeners;
    synchronized (m_listeners)
    {
      // Copying the set under the lock lets callbacks add or remove listeners, and no listener is
      // called while the lock is held.
      listeners = new HashSet<TreeModelListener>(m_listeners);
    }

    for (TreeModelListener listener : listeners)
    {
      listener.treeStructureChanged(event);
    }
  }

  @Override
  public void notifyColumnsChanged()
  {
    TreeModelEvent event = new TreeModelEvent(this, new Object[] {TimesheetTreeTableAdapter.ROOT});

    for (TreeModelListener listener : m_listeners)
    {
      listener.treeStructureChanged(event);
    }
  }
}
