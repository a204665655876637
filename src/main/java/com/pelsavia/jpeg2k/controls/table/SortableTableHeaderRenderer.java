/*
 * Draws table header cells through a wrapped renderer, or the inherited default one when none is
 * given. If the result is a JLabel, it left-aligns the label and adds an arrow showing the
 * column's sort direction. The arrow's size follows the label font, and the direction is read from
 * a JXTable's sort controller by model column.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.ArrowKeyIcon;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;

/**
 * This class is the header renderer that is used to draw the sorting icons on
 * the table header.
 *
 */
public class SortableTableHeaderRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 5163227815670828467L;
	public static final int NO_SORTING_COLUMN_INDEX = -1;
	
	private TableCellRenderer m_tableCellRenderer = null;
	
	public SortableTableHeaderRenderer(TableCellRenderer tableCellRenderer)
	{
		m_tableCellRenderer = tableCellRenderer;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value, 
		boolean isSelected, boolean bHasFocus, int row, int column)
	{
		Component findComponent = null;
		if (m_tableCellRenderer != null)
		{
			findComponent = m_tableCellRenderer.getTableCellRendererComponent(jTable, value, isSelected, bHasFocus, row, column);
		}
		else
		{
			findComponent = super.getTableCellRendererComponent(jTable, value, isSelected, bHasFocus, row, column);
		}
		if (findComponent instanceof JLabel)
		{
			JLabel label = (JLabel) findComponent;
			// Placing the text left of the icon puts the sort arrow after the header text.
			label.setHorizontalTextPosition(JLabel.LEFT);
			label.setBorder(UIManager.getBorder("TableHeader.border"));
			label.setHorizontalAlignment(JLabel.LEFT);
			int findFontSize = label.getFont().getSize();
			// The arrow is two thirds of the font size using integer division: a 12-point font
			// gives 8, and so does a 13-point font.
			int findIconSize = findFontSize * 2 / 3;
			// The sort controller is queried by model column, so the view index is converted
			// first. The icon is set on every call, so a null result clears any arrow left on a
			// reused label.
			label.setIcon(getHeaderRendererIcon(jTable, jTable.convertColumnIndexToModel(column), findIconSize));
		}
		return findComponent;
	}
	
	protected Icon getHeaderRendererIcon(JTable jTable, int modelColumn, int size)
	{
		// Columns that are not sorted get no icon, and neither do tables that are not a JXTable.
		Icon icon = null;
		if (jTable instanceof JXTable)
		{
			JXTable table = (JXTable) jTable;
			SortOrder sortOrder = table.getFilters().getSortController().getSortOrder(modelColumn);
			if (sortOrder.isSorted())
			{
				// the up arrow marks ascending, the down arrow descending
				icon = new ArrowKeyIcon(sortOrder.isAscending() ? ArrowKeyIcon.UP_KEY : ArrowKeyIcon.DOWN_KEY, size, new ArrowKeyIcon.FocusResolver()
					{
						// The arrow checks the active state of JPegMain.s_frame when
						// ApplicationContext.bApplication is set, and otherwise the applet's
						// frame.
						public boolean isAppFocused()
						{
							return ApplicationContext.bApplication ? JPegMain.s_frame.isActive():
								ApplicationContext.JPegApplet.m_appletJFrame.isActive();
						}
					});
			}
		}
		return icon;
	}
}
