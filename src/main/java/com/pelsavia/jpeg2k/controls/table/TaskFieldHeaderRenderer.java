package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.ArrowKeyIcon;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Table Header Renderer for Activity Table items.
 *
 *
 */
public class TaskFieldHeaderRenderer extends DefaultTableCellRenderer
{
   /** Label to use to provide visual
     * representation of the header.
     */
  private JLabel m_label;

  /**
   * Current ColumnInfoSet information for purposes
   * of rendering sort arrow if needed...
   */
  private ColumnInfoSet m_columnInfo;

  /** Current TableCellRenderer which we are delegating to.
   *  This may be null...
   */
  private TableCellRenderer m_defaultTableCellRenderer;

  /**
   * Constructor
   *
   * @param columnInfo
   *  The column info set describing current sort state...
   */
  public TaskFieldHeaderRenderer(ColumnInfoSet columnInfo)
  {
    super();

    // m_label is the component returned when there is no delegate. It also serves as the template
    // for every header's preferred size.
    m_label = new JLabel();
    m_columnInfo = null;
    m_defaultTableCellRenderer = null;

    Font font = UIManager.getFont("TableHeader.font");
    FontMetrics fontMetrics = m_label.getFontMetrics(font);

    m_label.setOpaque(true);
    m_label.setBackground(UIManager.getColor("TableHeader.background"));
    m_label.setFont(font);
    m_label.setForeground(UIManager.getColor("TableHeader.foreground"));
    // The height fits two text lines plus 2 pixels; a font height of 15 gives 32. A width of 0
    // leaves the width to the column model.
    m_label.setPreferredSize(new Dimension(0,
      fontMetrics.getHeight() * 2 + 2));

    // This is assigned after the defaults above. The sort arrow decision reads this set on every
    // render.
    m_columnInfo = columnInfo;
  }

  /**
   * Constructor
   *
   * @param columnInfo
   *  The column info set describing current sort state...
   *
   * @param defaultTableCellRenderer
   *  The default table cell renderer to delegate rendering to.
   */
  public TaskFieldHeaderRenderer(
    ColumnInfoSet columnInfo,
    TableCellRenderer defaultTableCellRenderer)
  {
    // Single-argument constructor.
    this(columnInfo);

    // Keep the default renderer...
    m_defaultTableCellRenderer = defaultTableCellRenderer;
  }

  /**
   * Overriden method that returns the proper component to draw the
   * header cell.  This implementation also determines the arrow
   * orientation from the sort criteria and renders the arrow iff
   * the specified column corresponds to the column the activity
   * table is being sorted on...
   *
   * @param table
   *   Table containing this header item.
   * @param value
   *   Value for this header item.
   * @param isSelected
   *   Is this column selected.
   * @param hasFocus
   *   Does this have the focus.
   * @param row
   *   Row containing this item.
   * @param column
   *   Column containing this item.
   * @return
   *   Component to use to render the value.
   */
  public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column)
  {
    // Without a delegate, the same m_label instance is returned for every header cell.
    Component c = m_label;

    // If there is a delegate TableCellRenderer use it to get the
    // component...
    if (m_defaultTableCellRenderer != null)
    {
      // A delegate component that is not a JLabel is returned untouched, with no border, text or
      // sort arrow applied.
      c = m_defaultTableCellRenderer.
        getTableCellRendererComponent(table,
                                      value,
                                      isSelected,
                                      hasFocus,
                                      row,
                                      column);
    }

    //check to make sure that we are dealing with a JLabel
    if (c instanceof JLabel)
    {
      // Get the component as a label...
      JLabel headerLabel = (JLabel) c;

      // Get the required border...
      headerLabel.setBorder(UIManager.getBorder("TableHeader.border"));

      // Horizontal text alignment...
      headerLabel.setHorizontalAlignment(SwingConstants.LEFT);

      // Set the text and A11Y name.
      if (value == null)
      {
        headerLabel.setText("");
        // The accessible name is set on headerLabel's context.
        headerLabel.getAccessibleContext().setAccessibleName("No Value");
      }
      else
      {
        headerLabel.setText(value.toString());
        headerLabel.getAccessibleContext().setAccessibleName(value.toString());
      }

      // Get The Sort Arrow Icon.
      Icon sortIcon = getSortArrowIcon(column, m_columnInfo);

      // Place the text to the left of the icon...
      headerLabel.setHorizontalTextPosition(SwingConstants.LEFT);

      // A null icon has to be set for unsorted columns, because the label is reused across columns
      // and would keep a previous arrow.
      headerLabel.setIcon(sortIcon);

      // Give the rendered label the preferred size of the constant
      // label...
      if (headerLabel != m_label)
      {
        // This keeps the delegate's headers exactly as tall as the m_label template.
        headerLabel.setPreferredSize(m_label.getPreferredSize());
      }
    }

    return c;
  }

  /**
   * Helper method that returns the sort arrow icon, if the arrow icon
   * should be rendered for the specified column, or null otherwise...
   *
   * @param column The column.
   *
   * @param columnInfo Column info.
   *
   * @return The sort arrow icon if the arrow icon should be rendered for
   * the specified column, or null otherwise.
   */
  private Icon getSortArrowIcon(int column, ColumnInfoSet columnInfo)
  {
    // A new arrow is built on each call. The up arrow is used when m_columnInfo says ascending, the down
    // one otherwise. The height is two thirds of the header font height, rounded down, so a height of
    // 16 gives 10.
    return (JPegUtil.isSortingColumn(column, m_columnInfo) ?
      new ArrowKeyIcon(m_columnInfo.getSortAscending() ?
        ArrowKeyIcon.UP_KEY : ArrowKeyIcon.DOWN_KEY,
        getArrowHeight(),
       new ArrowKeyIcon.FocusResolver()
       {
         // This is checked when the arrow paints. It asks the standalone frame when
         // ApplicationContext.bApplication is set, and the applet's frame otherwise.
         public boolean isAppFocused()
         {
           if (ApplicationContext.bApplication)
           {
             return JPegMain.s_frame.isActive();
           }
           else
           {
             return ApplicationContext.JPegApplet.m_appletJFrame.isActive();
           }
         }
       }) : null);
  }

  /**
   * Helper method that returns the desired sort arrow height, based
   * upon the font height of the font used to draw the header...
   *
   * @return
   *   Desired height, in pixels, for the sort arrow.
   */
  private int getArrowHeight()
  {
    // Get the font to use to draw the header...
    Font headerFont = UIManager.getFont("TableHeader.font");

    // The arrow gets 2/3 of the font height...
    return 2 * m_label.getFontMetrics(headerFont).getHeight() / 3;
  }
}
