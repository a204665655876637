package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.table.taskdataextractors.CriticalTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.EndDateTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.IdTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.NameTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ObsTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.PrimaryTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectCodeTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectStatusFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.RoleTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.StartDateTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.StatusTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.TypeTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.WbsTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * Base column definition class.
 */
public abstract class TaskTableColumnDef
{
  //==========================================================================
  // PUBLIC CONSTANTS
  //==========================================================================
  /** Flag that no name is required for this column. */
  public static final int NO_COLUMN_TITLE = -1;

  /** Index of the activity ID column in the array of columns. */
  public static final int ACTIVITY_ID_COLUMN_INDEX = 1;

  //==========================================================================
  // PROTECTED STATIC FIELDS
  //==========================================================================
  /** A cached Timesheet list definition. */
  protected static TimesheetViewTableColumnDef m_timesheetViewTableColumnDef =
      null;

  /** A cached Activity list definition. */
  protected static ActivityViewTableColumnDef m_activityViewTableColumnDef =
      null;

  //==========================================================================
  // PROTECTED FIELDS
  //==========================================================================
  /** The list of columns. */
  protected TaskInfoColumnInfo[] m_taskColumnInfoList = null;

  //==========================================================================
  // PUBLIC STATIC METHODS
  //==========================================================================
  /**
   * Returns an ActivityViewList def.
   *
   * @return The activity view list def.
   */
  public static TaskTableColumnDef getActivityViewTableColumnDef()
  {
    // Created on the first call and shared afterwards by every caller of this method.
    if (m_activityViewTableColumnDef == null)
    {
      m_activityViewTableColumnDef = new ActivityViewTableColumnDef();
    }

    return m_activityViewTableColumnDef;
  }

  /**
   * Returns a TimesheetViewList def.
   *
   * @return The timesheet view list def.
   */
  public static TaskTableColumnDef getTimesheetViewTableColumnDef()
  {
    // Created on the first call and shared afterwards. It is kept separate from the activity
    // definition because the two hold different column arrays.
    if (m_timesheetViewTableColumnDef == null)
    {
      m_timesheetViewTableColumnDef = new TimesheetViewTableColumnDef();
    }

    return m_timesheetViewTableColumnDef;
  }

  //==========================================================================
  // PUBLIC METHODS
  //==========================================================================
  /**
   * Return a string representing the title of the column.
   *
   * @param x Column index.
   *
   * @return The string representation of the column's title.
   *
   * @exception Exception
   */
  public String getColumnName(int x)
      throws Exception
  {
    // Index 0, and index 13 in the timesheet definition, hold null, so asking for their name
    // throws NullPointerException. The declared Exception lets callers such as
    // TaskFieldCellRenderer catch it and use an empty name.
    int titleId = m_taskColumnInfoList[x].getColumnTitleId();

    // An untitled column returns "" without consulting the subclass lookup.
    if (titleId == TaskTableColumnDef.NO_COLUMN_TITLE)
    {
      return "";
    }

    String returnValue = getColumnTitleStringLiteral(titleId);

    return returnValue;
  }

  /**
   * Returns the title of a specified column.
   *
   * @param titleId The column's title ID.
   *
   * @return The title of a specified column.
   *
   * @exception Exception
   */
  protected abstract String getColumnTitleStringLiteral(int titleId)
    throws Exception;

  /**
   * Returns the required column count. The first x columns of this class are
   * 'required' in this case.
   *
   * @return The required column count.
   */
  public int getRequiredColumnCount()
  {
    // Neither subclass here overrides this. All columns therefore count as optional.
    return 0;
  }

  /**
   * Returns the optional column count. This is simply the total column count
   * minus the required count.
   *
   * @return The optional column count.
   */
  public final int getOptionalColumnCount()
  {
    // With 15 entries and 0 required this gives 15 - 0 = 15.
    return getColumnCount() - getRequiredColumnCount();
  }

  /**
   * Returns the column count.
   *
   * @return The column count.
   */
  public int getColumnCount()
  {
    // This counts the null placeholder slots too, which gives 15 in both definitions.
    return m_taskColumnInfoList.length;
  }

  /**
   * Returns column information for a given columnm index.
   *
   * @param x The column index.
   *
   * @return Information about the column.
   */
  public TaskInfoColumnInfo getColumnInfo(int x)
  {
    // This returns null for placeholder slots, so callers must not assume an entry exists.
    return m_taskColumnInfoList[x];
  }

  /**
   * Returns the column info set of the displayed columns.
   *
   * @return The column info set.
   */
  public abstract ColumnInfoSet getDisplayingColumnInfoSet();

  /**
   * Returns the column indices the current preferences display. While getRequiredColumnCount is 0,
   * as in both subclasses, the result is a new array equal to the included indices, so {1, 2, 4}
   * gives {1, 2, 4}. The arraycopy takes returnColumns.length entries, so the included set must
   * hold at least that many.
   */
  public int[] getDisplayingColumns()
  {
    // Get the displaying columns from the column info set.
    int[] columns = getDisplayingColumnInfoSet().getIncColumns();

    // Prepare the return column set. It has room for the optional columns plus
    // for the required columns.
    int[] returnColumns = new int[columns.length + getRequiredColumnCount()];

    // Copy the currently displayed columns to the beginning of the return
    // columns array.
    System.arraycopy(columns, 0, returnColumns, 0, returnColumns.length);

    // The result is a fresh array, so callers can change it without touching the preference set.
    return returnColumns;
  }


  /**
   * A more inclusive view of the columns in an activity list.
   */
  public static class ActivityViewTableColumnDef extends TaskTableColumnDef
  {
    //==========================================================================
    // CONSTRUCTORS
    //==========================================================================
    /**
     * Standard constructor.
     */
    public ActivityViewTableColumnDef()
    {
      // Array positions are the column indices used by getColumnInfo, getColumnName and the
      // preference column sets. Title ids 1 to 14 match positions 1 to 14, and position 1 is
      // ACTIVITY_ID_COLUMN_INDEX. Reordering entries changes which saved index shows which field.
      m_taskColumnInfoList =
        new TaskInfoColumnInfo[]
        {
          // Favorite column.
          null,
          // Activity ID column.
          new TaskInfoColumnInfo(
            new IdTaskFieldDataExtractor(),
            1),
          // Activity name column.
          new TaskInfoColumnInfo(
            new NameTaskFieldDataExtractor(),
            2),
          // Activity status column.
          new TaskInfoColumnInfo(
            new StatusTaskFieldDataExtractor(),
            3),
          // Activity start date column.
          new TaskInfoColumnInfo(
            new StartDateTaskFieldDataExtractor(),
            4),
          // Activity finish date column.
          new TaskInfoColumnInfo(
            new EndDateTaskFieldDataExtractor(),
            5),
          // Primary resource column.
          new TaskInfoColumnInfo(
            new PrimaryTaskFieldDataExtractor(),
            6)
          {
            // The accessible title uses a string key instead of the numeric id 6. Only the
            // accessible title changes; the visible title still comes from id 6.
            public String getAccessibleColumnTitleId()
            {
              return ApplicationContext.getStringLiteral(
                "ACCNAME_PRIMARY_COLUMN");
            }
          },
          // Project column.
          new TaskInfoColumnInfo(
            new ProjectTaskFieldDataExtractor(),
            7),
          // Project code column.
          new TaskInfoColumnInfo(
            new ProjectCodeTaskFieldDataExtractor(),
            8),
          // Role column.
          new TaskInfoColumnInfo(
            new RoleTaskFieldDataExtractor(),
            9),
          // Is critical column.
          new TaskInfoColumnInfo(
            new CriticalTaskFieldDataExtractor(),
            10),
          // OBS column.
          new TaskInfoColumnInfo(
            new ObsTaskFieldDataExtractor(),
            11),
          // WBS column.
          new TaskInfoColumnInfo(
            new WbsTaskFieldDataExtractor(),
            12),
          // Type column.
          new TaskInfoColumnInfo(
            new TypeTaskFieldDataExtractor(),
            13),
          // Project status column.
          new TaskInfoColumnInfo(
            new ProjectStatusFieldDataExtractor(),
            14)
        };
    }

    //==========================================================================
    // PUBLIC METHODS
    //==========================================================================
    /**
     * Returns the column info set of the displayed activity columns.
     *
     * @return The column info set.
     */
    public ColumnInfoSet getDisplayingColumnInfoSet()
    {
      // The displayed activity columns follow the task column set in the preferences.
      return ApplicationPreferences.getTaskColumnSet();
    }

    //==========================================================================
    // PROTECTED METHODS
    //==========================================================================
    /**
     * Return a string representing the title of the column.
     *
     * @param titleId Column title ID.
     *
     * @return The string representation of the column's title.
     *
     * @exception Exception
     */
    protected String getColumnTitleStringLiteral(int titleId)
        throws Exception
    {
      // Titles come from the activity list column text, keyed by the same ids as the positions
      // above.
      return ApplicationPreferences.getActListColumnText(titleId);
    }
  }

  /**
   * A column def appropriate for the timesheet table.
   */
  public static class TimesheetViewTableColumnDef extends TaskTableColumnDef
  {
    //==========================================================================
    // CONSTRUCTORS
    //==========================================================================
    /**
     * Standard constructor
     */
    public TimesheetViewTableColumnDef()
    {
      // This keeps the same positions as the activity definition so column indices mean the same
      // field in both. Position 13, the type column, is null here, so it has no info and no title.
      m_taskColumnInfoList =
        new TaskInfoColumnInfo[]
        {
          // Favorite column
          null,
          // Activity ID column
          new TaskInfoColumnInfo(
            new IdTaskFieldDataExtractor(),
            1),
          // Activity name column
          new TaskInfoColumnInfo(
            new NameTaskFieldDataExtractor(),
            2),
          // Activity status column
          new TaskInfoColumnInfo(
            new StatusTaskFieldDataExtractor(),
            3),
          // Activity start date column
          new TaskInfoColumnInfo(
            new StartDateTaskFieldDataExtractor(),
            4),
          // Activity finish date column
          new TaskInfoColumnInfo(
            new EndDateTaskFieldDataExtractor(),
            5),
          // Primary resource column
          new TaskInfoColumnInfo(
            new PrimaryTaskFieldDataExtractor(),
            6)
            {
              // The accessible title uses the same override as in the activity definition.
              public String getAccessibleColumnTitleId()
              {
                return ApplicationContext.getStringLiteral(
                  "ACCNAME_PRIMARY_COLUMN");
              }
            },
          // Project column
          new TaskInfoColumnInfo(
            new ProjectTaskFieldDataExtractor(),
            7),
          // Project code column
          new TaskInfoColumnInfo(
            new ProjectCodeTaskFieldDataExtractor(),
            8),
          // Role column
          new TaskInfoColumnInfo(
            new RoleTaskFieldDataExtractor(),
            9),
          // Is critical column
          new TaskInfoColumnInfo(
            new CriticalTaskFieldDataExtractor(),
            10),
          // OBS column
          new TaskInfoColumnInfo(
            new ObsTaskFieldDataExtractor(),
            11),
          // WBS column
          new TaskInfoColumnInfo(
            new WbsTaskFieldDataExtractor(),
            12),
          // Type column
          null,
          // Project status column
          new TaskInfoColumnInfo(
            new ProjectStatusFieldDataExtractor(),
            14)
        };
    }

    //==========================================================================
    // PUBLIC METHODS
    //==========================================================================
    /**
     * Returns the column info set of the displayed timesheet columns.
     *
     * @return The column info set.
     */
    public ColumnInfoSet getDisplayingColumnInfoSet()
    {
      // The displayed timesheet columns follow the timesheet column set in the preferences,
      // separate from the activity set.
      return ApplicationPreferences.getTSColumnSet();
    }

    //==========================================================================
    // PROTECTED METHODS
    //==========================================================================
    /**
     * Return a string representing the title of the column.
     *
     * @param titleId Column title ID.
     *
     * @return The string representation of the column's title.
     *
     * @exception Exception
     */
    protected String getColumnTitleStringLiteral(int titleId)
        throws Exception
    {
      // Titles come from the timesheet list column text rather than the activity list text.
      return ApplicationPreferences.getTSListColumnText(titleId);
    }
  }
}
