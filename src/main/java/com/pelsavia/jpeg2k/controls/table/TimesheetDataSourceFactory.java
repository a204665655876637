/*
 * Holds one shared TimesheetDataSource. Unless one was set, it lazily creates a CachingDataSource
 * around a DataRecDataSource; clearCaches calls reset on it once it exists.
 */
package com.pelsavia.jpeg2k.controls.table;

public class TimesheetDataSourceFactory
{
  public static TimesheetDataSource getTimesheetDataSource()
  {
    if (s_inst == null)
    {
      s_inst = new CachingDataSource(new DataRecDataSource());
    }
    return s_inst;
  }

  public static void setTimesheetDataSource(TimesheetDataSource newSource) {
    s_inst = newSource;
  }

  public static void clearCaches() {
    if (s_inst != null) {
      s_inst.reset();
    }
  }

  private static TimesheetDataSource s_inst;
}
