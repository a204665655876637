/*
 * Backs a Swing table of document summaries. The caller hands in a list of DrDocumentSummary rows
 * through setDocSummaryList, which fires a full data-changed event. getValueAt maps the three
 * column indexes to the document name, a status label looked up in the applet's shared status-code
 * list, or a localized yes marker for work products. The constructor fills column headers, widths
 * and classes into fields inherited from BaseTableModel, and every row shows one icon loaded in a
 * static initializer.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentStatusCode;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WPsDocsTabTableModel extends BaseTableModel implements SortableTable.IconResolver
{
	private static final long serialVersionUID = 13123123L;

	public static final int COLUMN_TITLE = 0;
	public static final int COLUMN_STATUS = 1;
	public static final int COLUMN_WORK_PRODUCT = 2;

	/**	Icon shown for each document row. */
	public static ImageIcon s_PDocImgIcon = null;

	static
	{
		// Runs once when the class initializes, so one icon is shared by every row of every
		// instance.
		s_PDocImgIcon = ApplicationContext.AppImages.findIcon("PDOC");
	}
	
	protected ArrayList<DrDocumentSummary>	m_docSummaryList = new ArrayList<DrDocumentSummary>();


    // ----------------------------------------------------
	public WPsDocsTabTableModel()
	{
     super();
     	
		m_ColumnNames = new String[] {
		    ApplicationContext.getStringLiteral("LBL_DOC_TITLE"),
		    ApplicationContext.getStringLiteral("LBL_STATUS"),
		    ApplicationContext.getStringLiteral("LBL_WORK_PRODUCT")};

		m_ColumnWidths = new int[] { 400, 50, 50 };
		
		m_ColumnClasses = new Class[] { String.class, String.class, String.class };
		
 }

	// ------------------------------------------------------------------
	public void setDocSummaryList( ArrayList<DrDocumentSummary> list )
	{
		// The list is kept by reference, not copied. It must not be null, because getRowCount
		// calls size() on it.
		m_docSummaryList = list;
		this.fireTableDataChanged();
	}
	
	// ------------------------------------------------------------------
	public int getRowCount()
	{
		return m_docSummaryList.size();
	}
	
	// ------------------------------------------------------------------
	public DrDocumentSummary getRowObject( int row )
	{
		return m_docSummaryList.get( row );
	}
	
	// ------------------------------------------------------------------
	public Object getValueAt(int row, int column)
	{
		// A row outside the list's bounds makes ArrayList.get throw IndexOutOfBoundsException.
		DrDocumentSummary docSummary = (DrDocumentSummary) m_docSummaryList.get(row);

		switch (column)
		{
		case COLUMN_TITLE:
			return  docSummary.sDocName;
		case COLUMN_STATUS:
			return  getStatusCode( docSummary.iDocStatusId );
		case COLUMN_WORK_PRODUCT:
			// Rows with bWpFlag false show an empty string rather than a negative label.
			if ( docSummary.bWpFlag )
				return  ApplicationContext.getStringLiteral("STR_YES");
			else
				return "";
		}

    // Reached only for a column index other than 0, 1 or 2.
    return null;
  }
	
	private String getStatusCode( int statusId )
	{
	  // Each call scans the whole shared status list linearly, and the first matching id wins. A
	  // statusId absent from the list, for example one added after the list was loaded, falls
	  // through to the empty string.
	  for ( int i = 0; i < ApplicationContext.JPegApplet.CDocumentStatusCodes.size(); i++ )
    {
	    DrDocumentStatusCode status = (DrDocumentStatusCode) ApplicationContext.JPegApplet.CDocumentStatusCodes.get( i );
      if ( status.iDocStatusId == statusId )
        return status.sDocStatusCode;
    }
	  return "";
	}

  // ------------------------------------------------------------------
  public Icon getIconForModelRow(int modelRow)
  {
    // The row index is ignored, so every row gets the same icon.
    return s_PDocImgIcon;
  }
}
