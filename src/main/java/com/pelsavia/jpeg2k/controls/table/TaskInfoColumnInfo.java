package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * This contains relevant information for a type of activity column.
 */
public class TaskInfoColumnInfo
{
  //==========================================================================
  // PRIVATE FIELDS
  //==========================================================================
  /** The column title ID. */
  private int m_columnTitleId;
  /** The task data extractor. */
  private TaskFieldDataExtractor m_dataExtractor;

  //==========================================================================
  // CONSTRUCTORS
  //==========================================================================
  /**
   * Standard constructor.
   *
   * @param dataExtractor
   *          Column's data extractor.
   *
   * @param columnTitleId
   *          Column's title ID.
   */
  public TaskInfoColumnInfo(
    TaskFieldDataExtractor dataExtractor,
    int columnTitleId)
  {
    // Every data method delegates to this extractor, so it must not be null.
    m_dataExtractor = dataExtractor;
    // NO_COLUMN_TITLE (-1) here makes TaskTableColumnDef.getColumnName return "" without a lookup.
    m_columnTitleId = columnTitleId;
  }

  //==========================================================================
  // PUBLIC FINAL METHODS
  //==========================================================================
  /**
   * Returns the column's class.
   *
   * @return The column's class.
   */
  public final Class getColumnClass()
  {
    return m_dataExtractor.getDataClass();
  }

  /**
   * Returns column's data.
   *
   * @param task The task.
   *
   * @return The column's data.
   */
  public final Object getColumnData(IDrTaskSummary task)
  {
    return m_dataExtractor.getTaskData(task);
  }

  /**
   * Returns the column's title ID.
   *
   * @return The column's title ID.
   */
  public final int getColumnTitleId()
  {
    return m_columnTitleId;
  }

  /**
   * Method to return the column title for accessibility purposes.
   *
   * @return The column title for accessibility purposes.
   */
  public String getAccessibleColumnTitleId()
  {
    // The default looks up a string literal by numeric title id. The primary resource entries in
    // TaskTableColumnDef override this to use the ACCNAME_PRIMARY_COLUMN key.
    return ApplicationContext.getStringLiteral(getColumnTitleId());
  }


  public final TaskFieldDataExtractor getTaskDataExtractor()
  {
    return m_dataExtractor;
  }
}
