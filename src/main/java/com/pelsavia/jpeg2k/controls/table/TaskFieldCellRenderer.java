package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Color;
import java.text.MessageFormat;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer for the timesheet activities table.
 *
 *
 */
public class TaskFieldCellRenderer extends TimesheetCellRenderer
{

  //==========================================================================
  // PRIVATE FIELDS
  //==========================================================================
  private static final long serialVersionUID = 1L;

  //==========================================================================
  // PACKAGE FIELDS
  //==========================================================================
  /** Message format for accessible name. */
  MessageFormat m_messageFormat;

  //==========================================================================
  // CONSTRUCTORS
  //==========================================================================
  /**
   * Standard constructor.
   */
  public TaskFieldCellRenderer()
  {
    // The pattern is read once, so a change to the ACCNAME_READ_ONLY_CELL literal only shows in
    // renderers created afterwards. setupAccessibleContext fills argument 0 with the cell data and
    // argument 1 with the task name.
    super();

    // Prepare the message format.
    m_messageFormat =
      new MessageFormat(
        ApplicationContext.getStringLiteral("ACCNAME_READ_ONLY_CELL"));
  }

  //==========================================================================
  // PUBLIC METHODS
  //==========================================================================

  /**
   * Prepares this renderer for a cell in the table.
   *
   * @param table The table.
   *
   * @param value The value to be rendered.
   *
   * @param isSelected Whether cell is selected.
   *
   * @param hasFocus Whether cell has focus.
   *
   * @param row The cell's row index.
   *
   * @param column The cell's column index.
   */
  public void setupRenderer(
    final JTable table,
    final Object value,
    final boolean isSelected,
    final boolean hasFocus,
    final int row,
    final int column)
  {
    // Anything other than a TaskFieldInfo, null included, gets empty text, no icon, plain table
    // colors and an empty accessible name. The border stays as the previous cell left it.
    if (!(value instanceof TaskFieldInfo))
    {
      setText("");
      setIcon(null);
      setBackground(UIManager.getColor(
        isSelected ? "Table.selectionBackground" : "Table.background"));
      setForeground(UIManager.getColor(
        isSelected ? "Table.selectionForeground" : "Table.foreground"));
      getAccessibleContext().setAccessibleName("");
      return;
    }

    // If the cell is selected, use selected colors.
    if (isSelected)
    {
      // Selection colors come from the look and feel and take precedence over both the overhead
      // color and the row striping.
      setBackground(
        UIManager.getColor("Table.selectionBackground"));

      setForeground(
        UIManager.getColor("Table.selectionForeground"));
    }

    // If the cell isn't selected, use the read-only cell color and normal
    // text color. (Except of course for overhead activities.)
    else
    {
      // If overhead activity, use special color.
      if (value != null && (isOverhead(value)))
      {
        // Overhead means a nonwork type id other than -99, as tested in isOverhead.
        setForeground(
          ApplicationPreferences.getUserColors().getNonWorkActColor());
      }

      // Otherwise, use normal text color.
      else
      {
        setForeground(
          UIManager.getColor("Table.foreground"));
      }

      // This is read from the user preferences on every call, so a color change shows at the next
      // repaint.
      Color readOnlyCellColor =
        ApplicationPreferences.getUserColors().getReadOnlyCellColor();

      // If even row, use lighter background color.
      if ((row % 2) == 0)
      {
        setBackground(readOnlyCellColor);
      }

      // If odd row, use darker background color.
      else
      {
        // Rows 0, 2, 4 get the preference color as is, and rows 1, 3, 5 get the result of
        // darkerBackground on it.
        setBackground(darkerBackground(readOnlyCellColor));
      }
    }

    // Icon in the first column.
    if (column == 0 &&
      value != null)
    {
      // Only column 0 carries an icon. The -99 test below is the same one isOverhead uses.
      IDrTaskSummary taskSummary = ((TaskFieldInfo)value).getTaskSummary();

      // The second flag is true when the task's resource id equals the current resource's id.
      String iconKey =
        JPegUtil.getTaskIconKey(
          (taskSummary.getNonworkTypeId() != -99),
          (ApplicationContext.getCurrentRsrcDetail().getRsrcId() ==
          taskSummary.getRsrcId()),
          taskSummary);

      setIcon(new ImageIcon(ApplicationContext.AppImages.Find(iconKey)));
    }
    else
    {
      // This must be cleared, because the same renderer draws every column and would otherwise
      // keep the column 0 icon.
      setIcon(null);
    }

    // The border the renderer has now becomes the outer border, with the look and feel cell border
    // inside it.
    setBorder(
      BorderFactory.createCompoundBorder(
        getBorder(), UIManager.getBorder("TableCell.border")));

    // Prepare the accessible name.
    setupAccessibleContext(
      getAccessibleContext(),
      table,
      value,
      row,
      column);
  }

  /**
   * Sets the accessible name for one cell. value is cast without a check, so callers must pass a
   * TaskFieldInfo or null. setupRenderer only calls this after its instanceof test has passed.
   */
  public void setupAccessibleContext(
    AccessibleContext accContext,
    JTable table,
    Object value,
    int row,
    int column)
  {
    TaskFieldInfo taskFieldInfo = (TaskFieldInfo)value;

    // If this cell is in the first column.
    if (column == 0)
    {
      // The first column speaks the whole row as "name value" pairs for every displayed column.
      accContext.setAccessibleName(getAccessibleString(taskFieldInfo));
    }

    // If the cell is null.
    else if (value == null)
    {
      accContext.setAccessibleName("");
    }

    // Otherwise, prepare the descriptive string.
    else
    {
      StringBuffer sba = new StringBuffer();

      Object obj =
        taskFieldInfo.getExtractor().getAccessibleTaskData(
        taskFieldInfo.getTaskSummary());

      // Null data becomes an empty string, and the leading space is always added. So argument 0 is
      // at least " ".
      String data = (obj == null ? "" : obj.toString());
      data = " " + data;

      sba.append(data);

      accContext.setAccessibleName(
        m_messageFormat.format(
          new Object[]
        {
          sba.toString(),
          taskFieldInfo.getTaskSummary().getTaskName()
        }));
    }
  }

  protected boolean isOverhead(Object value)
  {
    TaskFieldInfo taskFieldInfo =
      (TaskFieldInfo)value;

    return taskFieldInfo.getTaskSummary().getNonworkTypeId() !=
      -99;
  }

  /**
   * The text comes from TaskFieldInfo.toString, which is the extractor's getTaskData. Values that
   * are not a TaskFieldInfo render empty.
   */
  protected void setValue(Object value)
  {
    if (!(value instanceof TaskFieldInfo))
    {
      setText("");
      return;
    }

    TaskFieldInfo taskFieldInfo = null;
    try
    {
      taskFieldInfo = (TaskFieldInfo)value;

    }
    catch (ClassCastException cce)
    {
      cce.printStackTrace();
    }
    if (taskFieldInfo != null)
    {
      setText(taskFieldInfo.toString());
    }
    else
    {
      setText("");
    }

  }

  /**
   * Builds "title value" entries for each displayed column, separated by ", ". For displayed
   * columns {1, 2} it gives "<title 1> <data 1>, <title 2> <data 2>".
   */
  private String getAccessibleString(
    TaskFieldInfo taskFieldInfo)
  {
    TaskTableColumnDef columnClasses =
      taskFieldInfo.getColumnDef();

    int[] optionalColumnIndices = columnClasses.getDisplayingColumns();

    StringBuffer sba = new StringBuffer();

    for (int i = 0; i < optionalColumnIndices.length; i++)
    {
      String name = "";

      if (i > 0)
      {
        sba.append(", ");
      }

      // If the title lookup throws, the entry is still written with an empty name. It then starts
      // with a single space.
      try
      {
        name = columnClasses.getColumnName(optionalColumnIndices[i]);
      }

      // Ignored; the name stays empty.
      catch (Exception e)
      {
      }

      sba.append(
        getNameAndValueForColumn(
          name,
          columnClasses.getColumnInfo(optionalColumnIndices[i]),
          taskFieldInfo));
    }

    return sba.toString();
  }

  private String getNameAndValueForColumn(
    String columnName,
    TaskInfoColumnInfo columnInfo,
    TaskFieldInfo columnValue)
  {
    // String.valueOf turns null extractor data into the text "null".
    String value = String.valueOf(columnInfo.getTaskDataExtractor().getAccessibleTaskData(
      columnValue.getTaskSummary()));

    return columnName + " " + value;
  }
}
