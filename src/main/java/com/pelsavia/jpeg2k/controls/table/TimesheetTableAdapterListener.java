/*
 * Receives notices of column, task-count, data and whole-timesheet changes in the timesheet table.
 */
package com.pelsavia.jpeg2k.controls.table;

public interface TimesheetTableAdapterListener
{
  public void columnsChanged();
  public void tasksAdded(int numAdded);
  public void tasksRemoved(int numRemoved);
  public void dataChanged();
  void timesheetChanged();
}
