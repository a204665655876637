package com.pelsavia.jpeg2k.controls;

import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * SortableTable. Wraps its model in a NewSortableTableModel to support
 * sorting of columns (increasing and decreasing).
 * 
 */
public class SortableTable extends JTable
{	
	private AbstractAction m_action = new DefaultSortableTable2ClickAction();  
	private SearchFormatResolver m_resolver = null;
	private ApplicationPreferences.STORED_TABLE_ID m_tabId;
	
	/**
	 * Constructor. Restores the stored column widths and sort order for the
	 * given table id.
	 * 
	 * @param model
	 *            The model to wrap
	 */
	public SortableTable(TableModel model, ApplicationPreferences.STORED_TABLE_ID tabId)
	{
		// JTable's constructor installs the model through the overridden setModel. The wrapper
		// passes its instanceof check there and is set directly, which is needed because
		// getModel() has no wrapper yet to forward to.
		super(new NewSortableTableModel(model));
		((NewSortableTableModel)getModel()).setTableHeader(this.getTableHeader());
		// The id must be assigned before resetTableColumns, since restoreTableState does nothing
		// while it is null.
		m_tabId = tabId;
		initListeners();
		resetTableColumns();
	}

	public ApplicationPreferences.STORED_TABLE_ID getTableId()
	{
		return m_tabId;
	}
	
	public SearchFormatResolver getSearchFormatResolver()
	{
		return m_resolver;
	}
	
	public void setSearchFormaterResolver(SearchFormatResolver resolver)
	{
		if (resolver == null)
			return;		
		m_resolver = resolver;
	}
		
	/**
	 * Allow access to the action of this table.
	 */
	public AbstractAction getAction()
	{
		return m_action;
	}
	
	/**
	 * Allow setting of the action of this table.
	 * 
	 * @param action
	 *            The new action to be used
	 */
	public void setAction(AbstractAction action)
	{
		m_action = action;
	}
	
	private void initListeners()
	{
		addKeyListener(new SortingKeyAdapter(this));
	}
	
	public void resetTableColumns()
	{
		// Each call adds one more drag listener to the header. A drag that resizes or moves a
		// column saves the state on every motion event, not only on release.
		this.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseDragged(MouseEvent e) {
				storeTableColumns();
			}
		});
		this.restoreTableState();
	}
	
	public void storeTableColumns()
	{
		storeTableState();
	}
	
	private void restoreTableState()
	{
	    if (m_tabId == null)
	    	return;
	    ApplicationPreferences.TableState tState = ApplicationPreferences.getInstance().getTableState(m_tabId);
	    if (tState == null)
	    	return;
	    TableColumnModel tcm = this.getTableHeader().getColumnModel();
	    // Stored widths and current columns may differ in number. Only the common prefix is
	    // applied, and the remaining columns keep their widths. Widths are matched by view
	    // position, the same order storeTableState writes them in.
	    for (int i = 0; i < tcm.getColumnCount() && i < tState.getColCount(); i++)
	    {
	      TableColumn tc = tcm.getColumn(i);
	      // The preferred width is what later layouts keep; setting the width as well applies it
	      // at once.
	      tc.setPreferredWidth(tState.getWidth(i));
	      tc.setWidth(tState.getWidth(i));
	    }
	    
	    List<NewSortableTableModel.Directive> dir = new ArrayList<NewSortableTableModel.Directive>();
	    int sCol = tState.getSortCol();
	    boolean sAsc = tState.getSortAsc();
	    // Only one sort column is persisted. True maps to 1 (ascending) and false to -1.
	    dir.add(new NewSortableTableModel.Directive(sCol, sAsc ? 1 : -1));
	    ((NewSortableTableModel)super.getModel()).setSortingStatus(dir.get(0).getColumn(),
						dir.get(0).isAscending() ? 1 : -1);
	}
	
	private void storeTableState()
	{
		if (m_tabId == null)
			return;
		ApplicationPreferences.TableState tState =	new ApplicationPreferences.TableState();
	    //store sort order and direction
	    Collection <NewSortableTableModel.Directive> directives = ((NewSortableTableModel)super.getModel()).getSortingColumns();
	    // When several sorting columns exist, each overwrites the previous one, so only the last
	    // one iterated is saved.
	    for (NewSortableTableModel.Directive d : directives)
	    {
	    	tState.setSortCol(d.getColumn());
	    	tState.setSortAsc(d.isAscending());
	    }
	    //store col widths
	    for (Enumeration<TableColumn> varTableColumn = getTableHeader().getColumnModel().getColumns(); varTableColumn.hasMoreElements();)
	    {
	      TableColumn tableColumn = varTableColumn.nextElement();
	      tState.addWidth(tableColumn.getWidth());
	    }
	    // Each save builds a fresh TableState and replaces the stored one entirely.
	    ApplicationPreferences.getInstance().setTableState(m_tabId, tState);
	}
	
	public int getModelRow(int row)
	{
		NewSortableTableModel model = (NewSortableTableModel) super.getModel();
		return model.modelIndex(row);
	}

	public int getViewRow(int row)
	{
		NewSortableTableModel model = (NewSortableTableModel) super.getModel();
		return model.viewIndex(row);
	}
	
	/**
	 * Get the selected view row, but in model coordinates (Not strictly a view
	 * concept, since all row references in external non-view classes ought to be
	 * in model coordinates).
	 * 
	 * @return The selected row in model coordinates
	 */
	public int getSelectedModelRow()
	{
		NewSortableTableModel model = (NewSortableTableModel) super.getModel();
		int row = getSelectedRow();
		// -1 (no selection) is returned as is and never passed to modelIndex.
		if (row == -1)
			return row;
		return model.modelIndex(row);
	}
	
	public int[] getSelectedModelRows()
	{
		NewSortableTableModel model = (NewSortableTableModel) super.getModel();
		int[] rows = getSelectedRows();
		if (rows == null)
			return null;
		int[] retVal = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			int row = rows[i];
			// -1 entries stay -1 rather than going through modelIndex.
			if (row == -1)
			{
				retVal[i] = -1;
			}
			else
			{
				retVal[i] = model.modelIndex(row);
			}
		}
		return retVal;
	}
		
	/**
	 * Set the current sort column to the specified model column. This doesn't
	 * actually do anything to the GUI, just the underlying model.
	 * 
	 * @param column
	 *            The column in model coordinates
	 */
	public void setSortingColumn(int column)
	{
		NewSortableTableModel model = (NewSortableTableModel) getModel();
		// Out-of-range columns are ignored. A valid column is always sorted ascending (1).
		if ((column < 0) || (column >= model.getColumnCount()))
			return;
		model.setSortingStatus(column, 1);
	}
		
	/**
	 * Set the underlying model for this SortableTable. A model that is not a
	 * NewSortableTableModel is wrapped by the current NewSortableTableModel.
	 * 
	 * @param model
	 *            The model to use
	 */
	public void setModel(TableModel model)
	{
		// A NewSortableTableModel replaces the wrapper, and setTableHeader is not called on it
		// here. Any other model is handed to the current wrapper, so the table keeps the same
		// model object.
		if (model instanceof NewSortableTableModel)
		{
			super.setModel(model);
		}
		else
		{
			((NewSortableTableModel) getModel()).setTableModel(model);
		}
	}
	
	/**
	 * Set the renderers for each column.
	 * 
	 * @param list
	 *            List of renderers
	 * @param iconResolver
	 *            IconResolver to use with IconRenderers
	 */
	public void setRenderers(List<TableCellRenderer> list,
			IconResolver iconResolver)
	{
		SortableTableFactory.setupRenderers(this, list, iconResolver);
	}
	
	/**
	 * Set the editors for each column. This overwrites any previous editors
	 * that have been set.
	 * 
	 * @param list
	 *            List of editors
	 */
	public void setEditors(List<TableCellEditor> list)
	{
		// Editors are applied by view column position. Extra editors, or columns beyond the list,
		// are left as they are.
		for (int i = 0; i < list.size() && i < getColumnModel().getColumnCount(); i++)
		{
			TableCellEditor editor = (TableCellEditor) list.get(i);
			getColumnModel().getColumn(i).setCellEditor(editor);
		}
	}
	
/******************************************************************************
 * Inner interfaces                                                           *
 *****************************************************************************/
	
	/**
	 * IconResolver gives access to the icon of a model row.
	 */
	public interface IconResolver
	{
		public Icon getIconForModelRow(int row);
		public void setTableModel(TableModel mod);
	}
	
/******************************************************************************
 * Inner classes                                                              *
 *****************************************************************************/

	/**
	 * A KeyAdapter for this JTable that handles the sort up and sort down key
	 * strokes in order to change the sorting order of the selected column.
	 */
	private static class SortingKeyAdapter extends KeyAdapter
	{
		private SortableTable m_table;

		/**
		 * Constructor.
		 * 
		 * @param table
		 *            The SortableTable whose columns will be sorted
		 */
		public SortingKeyAdapter(SortableTable table)
		{
			m_table = table;
		}

		/**
		 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent e)
		{
			// cancel any edit in progress
			if (m_table.isEditing())
			{
				// Pending input is discarded, not committed, before the rows get reordered.
				m_table.getCellEditor().cancelCellEditing();
			}

			KeyStroke keyStroke = KeyStroke.getKeyStroke(e.getKeyCode(),
					e.getModifiers());
			if (!(keyStroke.equals(StaticTypes.SORT_UP_KEY_CODE) || keyStroke
					.equals(StaticTypes.SORT_DOWN_KEY_CODE)))
				return;

			int order = keyStroke.equals(StaticTypes.SORT_UP_KEY_CODE) ? 1 : -1;
			NewSortableTableModel model = (NewSortableTableModel) m_table
					.getModel();
			int vCol = m_table.getSelectedColumn();
			// With no selected column, the first column is sorted.
			if (vCol < 0 && m_table.getColumnCount() > 0)
				vCol = 0;
			int mCol = m_table.getTableHeader().getColumnModel().getColumn(vCol).getModelIndex();
			// Pressing the key for the direction already in effect does nothing and leaves the
			// event unconsumed.
			if (model.getSortingStatus(mCol) == order)
				return;
			// The selected row is kept in model coordinates so the selection can follow the same
			// record after sorting.
			int currentRow = m_table.getSelectedModelRow();
			model.setSortingStatus(mCol, order);
			// Re-select that record at its new view row, in the same view column.
			if (currentRow >= 0)
				m_table.changeSelection(model.viewIndex(currentRow), vCol, false, false);
			// The event is consumed so the table's own key bindings do not also handle it.
			e.consume();
		}
	}
	
	/**
	 * The default action for the SortableTable. This implementation simulates
	 * a click of the default button of the root pane.
	 */
	private class DefaultSortableTable2ClickAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			// This resolves the root pane of the enclosing table. With no root pane or no default
			// button, the action does nothing.
			JRootPane root = getRootPane();
			if (root != null)
			{
				JButton defaultButton = root.getDefaultButton();
				if (defaultButton != null)
				{
					defaultButton.doClick();
				}
			}
		}
	} 
	
	public interface SearchFormatResolver
	{
		FindInSortableTableDialog.ValueFormatter formatterForColumn(int col);
	}
}
