package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ColumnInfo;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * CustomizeStepsColsAdapter Implements the ActionAdapter for the
 * CustomizeStepsColsAction
 */
public class CustomizeStepsColsAdapter extends CustomizeColsActionAdapter
{
	/**
	 * Layout shared with the caller; column labels come from it, and OK writes the new included
	 * column ids back into it.
	 */
	private ApplicationPreferences.StepColumnLayoutInfo m_columnLayoutInfo;

	/***************************************************************
	 * Constructor
	 * 
	 */
	public CustomizeStepsColsAdapter(ApplicationPreferences.StepColumnLayoutInfo columnLayoutInfo)
	{
		m_columnLayoutInfo = columnLayoutInfo;
	}

	/**
	 * Custom code to be executed upon the Table Select or Customize/Columns
	 * OK-button depending on preferenceName.
	 * 
	 * @return true upon continuing Table Select or Customize/Columns other that
	 *         (Fail=>false)
	 */
	@Override
	public boolean actionOK(ActionEvent event)
	{

		int nNumSelected = m_incColsListModel.getSize();

		// An empty included list is refused. Returning false keeps the dialog open, so a table can
		// never be left with no columns.
		if (nNumSelected == 0)
		{
			ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_SELECT_ITEM"));
			return false;
		}

		if (isSelectionChanged())
		{
			SimpleColumnInfo firstCol = (SimpleColumnInfo) m_incColsListModel.get(0);

			// The step-completed column may not lead the included list. This is only checked when
			// the selection changed, so an unchanged layout passes through.
			if (firstCol.text.equals(ApplicationContext.getStringLiteral("LBL_STEP_COMPLETED")))
			{
				ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_STEP_COMP_NOT_FIRST"));
				return false;
			}
			else
			{
				if (nNumSelected > 0)
				{
					Integer[] incCols = new Integer[nNumSelected];
					for (int i = 0; i < nNumSelected; ++i)
					{
						SimpleColumnInfo colInfo = (SimpleColumnInfo) m_incColsListModel.get(i);
						// Ids are stored in displayed order. For example, included columns 15 then
						// 14 store {15, 14}.
						incCols[i] = new Integer(colInfo.index);
					}

					m_columnLayoutInfo.setIncColumns(incCols);
				}
				// the wait cursor is cleared once the deferred save has run
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						try
						{
							// Widths are remapped before saving so the stored table state matches
							// the new column order.
							updateTableWidthsInApplicationPreferences();
							ApplicationPreferences.getApplicationPreferencesMgr().savePreferences();
						}
						catch (Exception e)
						{
							ApplicationContext.HandleException(e);
						}
						catch (Throwable t)
						{
							t.printStackTrace();
						}
						// The change event and cursor reset follow the catch blocks, so they run
						// even when the save failed.
						ApplicationPreferences.fireAppicationPreferencesChanged(new ApplicationPreferencesChangeEvent(
								getPreferenceName()));
						ApplicationContext.setDefaultCursor();
					}
				});
				// Set after scheduling but before the deferred task can run, because that task
				// runs later on the event thread and resets the cursor.
				ApplicationContext.setWaitCursor();
				setSelectionChanged(false);
			}
		}
		return true;

	}

	@Override
	public String getPreferenceName()
	{
		return "STEPS_COLUMNS";
	}

	/**
	 * Custom code to be executed upon the Table Select or Customize/Columns
	 * Default-button, depending on preferenceName).
	 */
	@Override
	public void actionDefault(ActionEvent event)
	{
		try
		{
			// clear the lists
			m_availColsListModel.clear();
			m_incColsListModel.clear();

			// default the "available" columns
			m_availColsListModel.addElement(getSimpleColumnInfo(18));
			m_availColsListModel.addElement(getSimpleColumnInfo(17));
			m_availColsListModel.addElement(getSimpleColumnInfo(16));

			// UDF columns go after the three built-in available columns and before any included
			// column is added.
			populateAvaliableUDFs();

			// default the "incuded" columns
			m_incColsListModel.addElement(getSimpleColumnInfo(14));
			m_incColsListModel.addElement(getSimpleColumnInfo(15));

			// update the lists panes
			m_availColsList.setSelectedIndex(0);
			m_incColsList.setSelectedIndex(0);

			// Marked changed so the next OK writes this default layout even if the user changes
			// nothing else.
			setSelectionChanged(true);

		}
		catch (Exception e)
		{
			ApplicationContext.HandleException(e);
		}
	}

	protected void populateAvaliableUDFs()
	{
		// UDF columns are identified by their type id offset by 100
		for (UDFTypes.UDFType udf : UDFTypes.getUDFTypes().getLoadedUDFs())
		{
			// For example, UDF type id 7 becomes column id 107.
			m_availColsListModel.addElement(new SimpleColumnInfo(udf.m_UDFTypeId.intValue() + 100,
					udf.m_UDFTypeLabel));
		}
	}

	/**
	 * Create a SimpleColumnInfo using the string identifier of the specified
	 * column
	 */

	private SimpleColumnInfo getSimpleColumnInfo(int colID)
	{
		return new SimpleColumnInfo(colID, m_columnLayoutInfo.getColumnText(colID));
	}

	/**
	 * Retreives the columns from the columnLayoutInfo and loads the models for
	 * Included and Available lists.
	 */
	public void loadLists()
	{
		try
		{
			ApplicationPreferences.getInstance().loadUDFTypes();

			List unincColumns = m_columnLayoutInfo.getUnincColumns();
			if (unincColumns != null)
			{
				Iterator iter = unincColumns.iterator();
				int index = 0;
				while (iter.hasNext())
				{
					ColumnInfo column = (ColumnInfo) iter.next();
					m_availColsListModel.add(index, new SimpleColumnInfo(column.getId(), column.getName()));
					++index;
				}
			}

			List incColumns = m_columnLayoutInfo.getIncColumns();
			if (incColumns != null)
			{
				int nOriginalPos = 0;
				Iterator iter = incColumns.iterator();
				int index = 0;
				while (iter.hasNext())
				{
					ColumnInfo column = (ColumnInfo) iter.next();
					m_incColsListModel.add(index, new SimpleColumnInfo(column.getId(), column.getName()));
					// Records each included column's position at load time, keyed by column id.
					// The width update uses it to carry old widths and the sort column into the
					// new order.
					getOriginalColumns().put(new Integer(column.getId()), new Integer(nOriginalPos++));
					++index;
				}
			}

			if (m_availColsListModel.getSize() > 0)
			{
				m_availColsList.setSelectedIndex(0);
			}
			if (m_incColsListModel.getSize() > 0)
			{
				// The last included column is selected and scrolled into view.
				int nIndex = m_incColsListModel.getSize() - 1;
				m_incColsList.setSelectedIndex(nIndex);
				m_incColsList.ensureIndexIsVisible(nIndex);
			}
		}
		catch (Exception e)
		{
			ApplicationContext.HandleException(e);
		}
	}

	/**
	 * Updates the table widths, taking into account the columns included by the
	 * user in the customize columns. The stored table state is updated with a
	 * width for each user chosen column
	 * 
	 */

	private void updateTableWidthsInApplicationPreferences()
	{

		// get preferences for this table
		ApplicationPreferences.TableState tablePrefs = ApplicationPreferences.getInstance().getTableState(getTableId());
		// A missing stored state is replaced by a new one, so the code below needs no null checks.
		if (tablePrefs == null)
		{
			// preferences value not set - so create it
			tablePrefs = new ApplicationPreferences.TableState();
		}

		// new TableState for updating the stored values
		ApplicationPreferences.TableState newPrefs = new ApplicationPreferences.TableState();

		// enumeration of the included column objects
		Enumeration cols = m_incColsListModel.elements();
		SimpleColumnInfo colInfo;

		int nNewSortCol = -1;
		int nCurrSortCol = tablePrefs.getSortCol();
		newPrefs.setSortAsc(tablePrefs.getSortAsc());
		// walk through all of the included columns updating width
		while (cols.hasMoreElements())
		{
			// Used for columns that were not included before, or whose old position lies past the
			// stored widths.
			int nColWidth = 100;
			colInfo = (SimpleColumnInfo) cols.nextElement();

			Integer nOriginalPos = (Integer) getOriginalColumns().get(new Integer(colInfo.index));

			if (nOriginalPos != null && nOriginalPos.intValue() < tablePrefs.getColCount())
			{
				nColWidth = tablePrefs.getWidth(nOriginalPos);
				// The sort column follows its column. For example, old sort position 2 that is now
				// first gives new sort column 0.
				if (nCurrSortCol == nOriginalPos.intValue())
				{
					// we've found the new value for the sort order column
					nNewSortCol = newPrefs.getColCount();
				}
			}
			newPrefs.addWidth(nColWidth);

		}

		// update the sort order column in the new preferences; if the original
		// sort column is no longer included, keep its index when still in
		// range, otherwise sort by the last column

		if (nNewSortCol == -1)
		{
			if (tablePrefs.getSortCol() < newPrefs.getColCount())
			{
				newPrefs.setSortCol(tablePrefs.getSortCol());
			}
			else
			{
				// Clamped to the last column. For example, old sort column 5 with three included
				// columns gives 2.
				newPrefs.setSortCol(newPrefs.getColCount() - 1);
			}
		}
		else
		{
			newPrefs.setSortCol(nNewSortCol);
		}

		// update the stored values
		ApplicationPreferences.getInstance().setTableState(getTableId(), newPrefs);

		// the stored state now has the new layout, so map each column to its new position
		getOriginalColumns().clear();
		for (int i = 0; i < m_incColsListModel.getSize(); i++)
		{
			getOriginalColumns().put(new Integer(((SimpleColumnInfo) m_incColsListModel.get(i)).index), new Integer(i));
		}
	}

	public ApplicationPreferences.STORED_TABLE_ID getTableId()
	{
		return ApplicationPreferences.STORED_TABLE_ID.TABID_ACTDET_STEPS;
	}

}
