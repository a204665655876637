/*
 * Base renderer for timesheet hour cells that turns a cell's text into a spoken accessible name
 * and an HTML tooltip. getTableCellRendererComponent lets the default renderer set text and
 * colors, and lets a subclass's setupRenderer restyle the cell. Then, for selected cells, it
 * rebuilds the accessible name and tooltip from the final text. Hour text of the form
 * regular/overtime is split, and each part is read out through resource keys for halves, quarters
 * and negatives. A static helper also darkens background colors slightly for subclasses.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Color;
import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

//------------------------------------------------------------------------
//------------------------------------------------------------------------
public abstract class TimesheetCellRenderer extends DefaultTableCellRenderer
{
  // PUBLIC
  // Constructor
  // --------------------------------------
  TimesheetCellRenderer()
  {
    this.setOpaque(true);
  }


  // Abstract Methods
  // --------------------------------------
  public abstract void  setupRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);


  // Methods
  // --------------------------------------
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The superclass call sets the text from value; setupRenderer and the accessibility step run
    // after it, so they see and may change that text.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setupRenderer(table, value, isSelected, hasFocus, row, column);
    afterSetupRenderer(table, value, isSelected, hasFocus, row, column);
    return this;
  }

  protected void afterSetupRenderer(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    /* update the accessible context if we have a selection */
    if (isSelected)
    {
      // The renderer component is reused, so unselected cells keep whatever accessible name and
      // tooltip it last held.
      setupAccessibleContext(getAccessibleContext(), table, value, row, column);
    }
  }

  public void setupAccessibleContext(AccessibleContext ac, JTable table, Object value, int row, int column)
  {
    if (value == null)
    {
      return;
    }

    // The accessible name is built from the displayed text rather than from value, so it matches
    // what the subclass rendered; value must still be a RsrcHourTaskInfo to supply the task name.
    String textVal = getText();
    String accName = table.isCellEditable(row, column) ? "ACCNAME_EDITABLE_CELL" : "ACCNAME_READ_ONLY_CELL";
    StringBuffer displayValue = new StringBuffer();
    displayValue.append(getAccessibleNumberValue(textVal));

    String activityName = ((RsrcHourTaskInfo) value).getTaskSummary().getTaskName();
    String dateColName = table.getColumnName(column);
    accName = ApplicationContext.getFormattedStringLiteral(accName, new Object[]{displayValue, activityName});

    ac.setAccessibleName(accName);
    
    if (ApplicationPreferences.s_displayToolTips)
    {
      // The column name is used only in the tooltip, and only when the timesheet is daily.
      setToolTipText(createTooltipText(dateColName, activityName, table.isCellEditable(row, column)));
    }
    else
    {
      setToolTipText(null);       
    }
  }

  public static String createTooltipText(String dateColName, String activityName, boolean editable)
  {
    boolean daily = ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getDailyFlag();

    StringBuffer tip = new StringBuffer("<html><body>");
    if (daily)
    {
      // Line breaks in the column name become spaces so the tooltip line is not split.
      tip.append(dateColName.replace('\n', ' '));
    }
    if (activityName != null)
    {
      if (daily)
      {
        tip.append("<br>");
      }
      // Names longer than 25 characters are cut; for example, a 30-character name shows its first
      // 25 characters followed by the ellipsis.
      if (activityName.length() > MAX_CHARS_IN_TOOLTIP)
      {
        tip.append(activityName.substring(0, MAX_CHARS_IN_TOOLTIP));
        tip.append(ELLIPSIS);
      }
      else
      {
        tip.append(activityName);
      }
    }
    if (!editable)
    {
      tip.append("<br>");
      tip.append("<i>");
      tip.append(ApplicationContext.getStringLiteral("ACCNAME_READ_ONLY"));
      tip.append("</i>");
    }
    tip.append("</body></html>");
    return tip.toString();
  }


  // PROTECTED
  // Methods
  // --------------------------------------
  protected static Color darkerBackground(Color color)
  {
    return darkenColor(color, BACKGROUND_SHADING_FACTOR);
  }


  // STATIC
  // Methods
  // --------------------------------------
  private static Color darkenColor(Color baseColor, double shadingFactor)
  {
    // Each channel is scaled and floored. With 0.975, a value of 200 becomes 195 and 255 becomes
    // 248 (248.625 floored); for factors between 0 and 1, results stay within 0 to 255.
    int red = (int) Math.floor(baseColor.getRed() * shadingFactor);
    int green = (int) Math.floor(baseColor.getGreen() * shadingFactor);
    int blue = (int) Math.floor(baseColor.getBlue() * shadingFactor);
    return new Color(red, green, blue);
  }

  public static String getAccessibleNumberValue(String value)
  {
    // A value such as 8/2 splits into regular 8 and overtime 2; text without a slash, including
    // the empty string, stays as one part.
    String[] regularAndOvertime = value.split("/");

    if (regularAndOvertime.length == 1)
    {
      return getAccessibleNumberValueNoOvertime(value);
    }
    else
    {
      return getAccessibleNumberValueWithOvertime(regularAndOvertime[0], regularAndOvertime[1]);
    }
  }

  private static String getAccessibleNumberValueWithOvertime(String regularValue, String overtimeValue)
  {
    String regularValueStr = formatDoubleStringForAccessibility(regularValue);
    String overtimeValueStr = formatDoubleStringForAccessibility(overtimeValue);

    return ApplicationContext.getFormattedStringLiteral("ACCNAME_VALUE_WITH_OVERTIME_HOURS",
                                                        new Object[]{regularValueStr, overtimeValueStr});
  }

  private static String getAccessibleNumberValueNoOvertime(String regularValue)
  {
    String regularValueStr = formatDoubleStringForAccessibility(regularValue);

    return ApplicationContext.getFormattedStringLiteral("ACCNAME_VALUE_AND_HOURS",
                                                        new Object[]{regularValueStr});
  }

  private static String formatDoubleStringForAccessibility(String doubleString)
  {
    if (doubleString == null || doubleString.equals(""))
    {
      return "0";
    }

    try
    {
      Double d = Double.valueOf(doubleString);
      // Whole numbers are spoken without decimals, so 8.0 gives 8; negative ones pass their
      // magnitude to the negative resource key, so -3 gives 3.
      if (d.equals(new Double(Math.floor(d.doubleValue()))))
      {
        if (d < 0)
        {
          return formatAccessibleTime("ACCNAME_NEG_VALUE_AND_HOURS", Math.abs(d.intValue()));
        }
        else
          return "" + d.intValue();
      }

      int intpart = (int) Math.floor(Math.abs(d.doubleValue()));
      // The fraction is the first two decimals, truncated: 7.5 gives 750 % 100 = 50 and the half
      // key with 7, while -2.25 gives 25 and the negative quarter key with 2. Other fractions,
      // such as 1.1, fall through to the plain number.
      int fractpart = ((int) (Math.abs(d.doubleValue()) * 100)) % 100;

      if (fractpart == 50)
      {
        if (d < 0)
        {
          return formatAccessibleTime("ACCNAME_NEG_AND_A_HALF", intpart);
        }
        return formatAccessibleTime("ACCNAME_AND_A_HALF", intpart);
      }
      else if (fractpart == 25)
      {
        if (d < 0)
        {
          return formatAccessibleTime("ACCNAME_NEG_AND_A_QUARTER", intpart);
        }
        return formatAccessibleTime("ACCNAME_AND_A_QUARTER", intpart);
      }
      else if (fractpart == 75)
      {
        if (d < 0)
        {
          return formatAccessibleTime("ACCNAME_NEG_AND_THREE_QUARTERS", intpart);
        }
        return formatAccessibleTime("ACCNAME_AND_THREE_QUARTERS", intpart);
      }
      else
      {
        if (d < 0)
        {
          // Other negative fractions pass the magnitude, like the cases above.
          return formatAccessibleTime("ACCNAME_NEG_VALUE_AND_HOURS", Math.abs(d.doubleValue()));
        }
        return "" + d;
      }
    }
    catch (NumberFormatException e)
    {
      // Text that does not parse is logged and read as 0, like null or empty text.
      ApplicationContext.showDebugMessage(e.getLocalizedMessage());
      e.printStackTrace();
    }
    return "0";
  }

  public static String formatAccessibleTime(String resourceKey, double num)
  {
    return ApplicationContext.getFormattedStringLiteral(resourceKey, new Object[] {new Double(num)});
  }

  // STATIC - VARIABLES
  // --------------------------------------
  private static double BACKGROUND_SHADING_FACTOR = 0.975D;

  // Constants
  // --------------------------------------
  public static final int MAX_CHARS_IN_TOOLTIP = 25;
  public static final String ELLIPSIS = "...";
}
