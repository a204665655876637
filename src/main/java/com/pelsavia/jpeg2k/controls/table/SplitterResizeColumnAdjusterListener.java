package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.TimesheetPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The PropertyChangeListener that listens for JSplitPane divider moves
 * and causes the task column widths of the table to be adjusted.
 *
 */
public class SplitterResizeColumnAdjusterListener
	implements PropertyChangeListener
{
	/**
	 * Constructor.
	 * @param treeTable the TimesheetTable being listened to
	 */
	public SplitterResizeColumnAdjusterListener(TimesheetTable treeTable)
	{
		m_treeTable = treeTable;
	}




	/**
	 * Recomputes the task column widths when the split pane divider moves; all other property
	 * changes are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (("dividerLocation" == evt.getPropertyName()) ||
			("dividerLocation" == evt.getPropertyName()))
			TimesheetPanel.setupTaskColumnWidths(m_treeTable);
	}




	// 	---------------------------------------------------------------------------
	//	CLASS FIELDS.
	// 	---------------------------------------------------------------------------
	private TimesheetTable m_treeTable = null;
}
