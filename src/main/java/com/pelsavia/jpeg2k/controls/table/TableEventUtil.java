/*
 * Builds arrays of positions, or TimesheetTableRow objects wrapping them, for the direct children
 * of the root in a TreeTableModel. It covers every child, the last newRows children, or the
 * deletedRows positions just past the current end. Each method reads the child count when it is
 * called, so the result reflects the model as it stands after a change.
 */
package com.pelsavia.jpeg2k.controls.table;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * This util classe implements methods for the calling code to determine row index
 * or TimesheetTableRow Objects from the TableModel.
 *
 */
public class TableEventUtil
{
	public static int[] allRowIndices(   TreeTableModel     model    )
	{
		int nLength = model.getChildCount(model.getRoot());
		int arrayreturn[] = new int[nLength];
		for (int i = 0; i < nLength; i++)
			arrayreturn[i] = i;
		
		return arrayreturn;
	}
	
	public static TimesheetTableRow[] allRowObjects(   TreeTableModel     model    )
	{
		int nLength = model.getChildCount(model.getRoot());
		TimesheetTableRow arrayreturn[] = new TimesheetTableRow[nLength];
		for (int i = 0; i < nLength; i++)
			arrayreturn[i] = new TimesheetTableRow(i);
		
		return arrayreturn;
	}
	
	public static int[] addedRowIndices(   TreeTableModel     model ,    int   newRows    )
	{
		int rowCount = model.getChildCount(model.getRoot());
		int []     out = new int[newRows];
		
		for (int i = 0; i < newRows; i++)
			out[newRows - (i + 1)] = rowCount - (i + 1);
		
		return out;
	}
	
	public static TimesheetTableRow[] addedRowObjects(   TreeTableModel     model ,    int   newRows    )
	{
		int rowCount = model.getChildCount(model.getRoot());
		TimesheetTableRow[]     out = new TimesheetTableRow[newRows];
		
		for (int i = 0; i < newRows; i++)
			out[i] = new TimesheetTableRow(rowCount - (i + 1));
			
		return out;
	}
	
	public static int[] deletedRowIndices(   TreeTableModel     model ,    int   deletedRows    )
	{
		int rowCount = model.getChildCount(model.getRoot());
		int []     out = new int[deletedRows];
		
		for (int i = 0; i < deletedRows; i++)
			out[i] = rowCount + i;
			
		return out;
	}
	
	public static TimesheetTableRow[] deletedRowObjects(   TreeTableModel     model ,    int   deletedRows    )
	{
		int rowCount = model.getChildCount(model.getRoot());
		TimesheetTableRow[]     out = new TimesheetTableRow[deletedRows];
		
		for (int i = 0; i < deletedRows; i++)
			out[i] = new TimesheetTableRow(rowCount + i);
			
		return out;
	}
}
