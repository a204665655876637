package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

/**
 * This is a data object that presents information about a particular
 * activity/field pair.
 *
 */
public class TaskFieldInfo implements Comparable
  {
    //==========================================================================
    // PRIVATE FIELDS
    //==========================================================================
    /** The task. */
    private IDrTaskSummary m_taskSummary;
    /** The task data extractor. */
    private TaskFieldDataExtractor m_extractor;
    /** Column information. */
    private TaskTableColumnDef m_columnDef = null;

    //==========================================================================
    // CONSTRUCTORS
    //==========================================================================
    /**
     * Standard constructor.
     *
     * @param columnDef Passed column def.
     *
     * @param extractor Passed extractor.
     *
     * @param task Passed task.
     */
    public TaskFieldInfo(
      TaskTableColumnDef columnDef,
      TaskFieldDataExtractor extractor,
      IDrTaskSummary task)
    {
      // References are stored as given. toString and compareTo call the extractor and task summary
      // without null checks.
      m_columnDef = columnDef;
      m_extractor = extractor;
      m_taskSummary = task;
    }

    //==========================================================================
    // PUBLIC FINAL METHODS
    //==========================================================================
    /**
     * Returns the extractor.
     *
     * @return The extractor.
     */
    public final TaskFieldDataExtractor getExtractor()
    {
      return m_extractor;
    }

    /**
     * Returns the task.
     *
     * @return The task.
     */
    public final IDrTaskSummary getTaskSummary()
    {
      return m_taskSummary;
    }

    //==========================================================================
    // PUBLIC METHODS
    //==========================================================================
    /**
     * Get the column def
     *
     *@return  The column def.
     */
    public TaskTableColumnDef getColumnDef()
    {
      return m_columnDef;
    }

    /**
     * Returns the formatted data as a string.
     *
     * @return The formatted data as a string.
     */
    public String toString()
    {
      // The display text is the extractor's getTaskData result. Null data yields an empty string.
      Object obj = m_extractor.getTaskData(m_taskSummary);
      String out = "";

      try
      {
        out = obj == null ? "" : obj.toString();
      }
      catch(NullPointerException npe)
      {
        npe.printStackTrace();
      }

      return out;
    }

    /**
     * Compares <code>this</code> to <code>dataSource</code>.
     *
     * @param dataSource The object to compare to.
     *
     * @return Integer result of comparison.
     */
    public int compareTo(
      TaskFieldInfo dataSource)
    {
      // Ordering: the extractor's sorter obtained with true decides first. Ties fall to task name
      // and then task code, both ignoring case, and finally to task id.
      TaskFieldDataExtractor extractor = getExtractor();

      int value =
        extractor.getSorter(true).compare(
          getTaskSummary(),
          dataSource.getTaskSummary());

      // Only a zero from the sorter falls through to the tie breakers. This gives rows with equal
      // field values a stable order.
      if (value != 0)
      {
        return value;
      }

      // If the task names are different...
      if (!getTaskSummary().getTaskName().
          equals(dataSource.getTaskSummary().getTaskName()))
      {
        // Compare them and return the result.
        return getTaskSummary().getTaskName().
          compareToIgnoreCase(dataSource.getTaskSummary().getTaskName());
      }
      else
      {
        // If the task codes are different...
        if (!getTaskSummary().getTaskCode().
            equals(dataSource.getTaskSummary().getTaskCode()))
        {
          // Compare them and return the result.
          return getTaskSummary().getTaskCode().
            compareToIgnoreCase(dataSource.getTaskSummary().getTaskCode());
        }
        else
        {
          // Compare the task IDs and return the result.
          return getTaskSummary().getTaskId() -
            dataSource.getTaskSummary().getTaskId();
        }
      }
    }

    /**
     * Implementation of {@link Comparable#compareTo}.
     *
     * @param dataSource Other data source.
     *
     * @return Result of the comparison.
     */
    public int compareTo(
      Object dataSource)
    {
      // A non-TaskFieldInfo argument throws ClassCastException. null fails later in the typed
      // overload when its task summary is read.
      return compareTo((TaskFieldInfo)dataSource);
    }
  }
