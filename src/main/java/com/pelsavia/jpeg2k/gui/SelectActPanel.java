/*
 * Shows a panel listing items from a SelectActivityPanelLoader in a sortable, multi-select table
 * and hands the chosen ones, turned into tasks by the loader, to an AddTimesheetTasksTarget. The
 * constructor loads the list under a wait cursor, fills the SelectActivitiesTableModel from it and
 * builds the table, title label and Help, Add and Close buttons; the second constructor also wraps
 * the panel in a dialog. m_itemList backs both the model and each SortableIconResolver, so a
 * position in the list is a model row index. Add queues addSelectedActivities on the event thread,
 * which sends the tasks out, removes those items from the back and refreshes the table and focus.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.NewSortableTableModel;
import com.pelsavia.jpeg2k.controls.table.SortableTableFactory;
import com.pelsavia.jpeg2k.gui.actions.SelectActivityPanelLoader;
import com.pelsavia.jpeg2k.gui.support.AddTimesheetTasksTarget;
import com.pelsavia.jpeg2k.gui.support.SelectActivitiesTableModel;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * The add activity editing panel.
 * 
 *
 */
public class SelectActPanel<T> extends PMDialogPanel {													//NOPMD

	private static final long serialVersionUID = 1L;
	/**
	 * Each action is created before the button that uses it, since the field initialisers run in
	 * order and the buttons take their text, icon and keys from the action.
	 */
	private Action m_addAction = new AddAction();
	private Action m_closeAction = new CloseAction();
	private JButton m_addButton = new JButton(m_addAction);
	private JButton m_closeButton = new JButton(m_closeAction);
	private JButton m_helpButton = new JButton();
	private JLabel m_titleLabel = new JLabel();
	private JPanel m_buttonsPanel = new JPanel();
	private JScrollPane m_scrollPane = new JScrollPane();
	private SortableTable m_itemTable;
	/**
	 * Receives the created tasks; it must be set through setTimesheetPanel before Add is used,
	 * since addSelectedActivities calls it without a check.
	 */
	private AddTimesheetTasksTarget m_addTimesheetTasksTarget;
	/**
	 * Supplies the items, the labels, the help, table and window ids, the icon translator and the
	 * task created for each item.
	 */
	private SelectActivityPanelLoader<T> m_loader;
	private SelectActivitiesTableModel<T> m_tableModel;
	/**
	 * The model is populated from this list and the icon resolvers index into it, so model row n
	 * is always the item at position n.
	 */
	private List<T> m_itemList;
	private List<SelectActivitiesTableModel.TaskColumnInfo<T>> m_columnInfo;
	
	/**
	 * 
	 * The pluggable mechanism for translating a resolvable into a system icon.
	 *
	 * @param <U>
	 * 
	 */
	public interface DataItemToIconTransator<U> {
		/**
		 * 
		 * @param resolvable a resolvable 
		 * @return a system icon corresponding to the specified resolvable
		 */
		Icon iconFor(U resolvable);
	}
	
	/**
	 * The <code>SortableTable</code> icon resolver.
	 *
	 * @param <U>
	 */
	public static class SortableIconResolver<U> implements SortableTable.IconResolver  {

		/**
		 * Holds the panel's own list, not a copy, so it sees the same positions the model rows are
		 * built from.
		 */
		List<U> m_itemList;
		DataItemToIconTransator<U> m_resolvable;
		TableModel m_tableModel;
		
		SortableIconResolver(List<U> itemList, 
				DataItemToIconTransator<U> resolvable) {												
			m_itemList = itemList;
			m_resolvable = resolvable;
		}
		
		/**
		 * @return the icon for the row at the specified index.
		 */
		public Icon getIconForModelRow(int modelRow) {
			// modelRow must be a model index, not a view index, or a sorted table would show the
			// icon of a different item.
			return resolveIcon(m_itemList.get(modelRow));
		}
		
		
		/**
		 * 
		 * @param item the item to resolve to an icon.
		 * @return an icon
		 */
		protected Icon resolveIcon(U item) {
			return m_resolvable.iconFor(item);
		}
		
		/** 
		 * @param tableModel sets the tableModel
		 */
		public void setTableModel(final TableModel tableModel) {
			m_tableModel = tableModel;
		}
		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param loader add activity loader
	 * @param columnInfo the table column descriptions
	 * @see SelectActivityPanelLoader
	 */
	public SelectActPanel(final SelectActivityPanelLoader<T> loader,
		                  final List<SelectActivitiesTableModel.TaskColumnInfo<T>> columnInfo) {
		// The model is built before the items are loaded, and populate then runs on the loaded
		// list.
		m_columnInfo = columnInfo;
	    m_tableModel = new SelectActivitiesTableModel<T>(m_columnInfo);
		
		m_loader = loader;
		
		// The finally block restores the default cursor even if loading throws, in which case no
		// panel is built.
		try {
			ApplicationContext.setWaitCursor();
			m_itemList = m_loader.loadListItems();
		} finally {
			ApplicationContext.setDefaultCursor();
		}
		m_tableModel.populate(m_itemList);
		// initPanel needs m_itemList to be loaded, since the icon resolver and the first-row
		// selection depend on it.
		initPanel();
		
		setupTraversalKeys();
	}

  public SelectActPanel(Component owner, String title,
     final SelectActivityPanelLoader<T> loader,
                    final List<SelectActivitiesTableModel.TaskColumnInfo<T>> columnInfo) {
    // The panel is fully built first, so pack can size the dialog to it; the Add button then
    // becomes the default button.
    this(loader, columnInfo);
 
    initDialog(owner, title, true);
    getAppDialog().pack();

    setDefaultButton(m_addButton);
  }

  /**
	 * @return a window initialization identifier.
	 */
	public ApplicationPreferences.STORED_WINDOW_ID getWindowId() {
		return m_loader.getWindowId();
	}
	
	/**
	 * Initialize the panel
	 */
	private void initPanel() {

		new HelpHelper().setAsHelpButton(m_helpButton, getLoader().getHelpId());
		// The resolver looks up icons by model row in m_itemList, through the loader's translator.
		final SortableTable.IconResolver iconResolver = 
			new SortableIconResolver<T>(m_itemList, m_loader.getResolvable());
		m_itemTable = 
			SortableTableFactory.getSortableTable(m_tableModel, iconResolver, m_loader.getTableId());
		// The resolver gets the model the factory's table actually uses, which may differ from
		// m_tableModel.
		iconResolver.setTableModel(m_itemTable.getModel());
		
		// Selects the first cell only when there are items; an empty table has no row 0.
		if (m_itemList.size() > 0) {
			m_itemTable.changeSelection(0, 0, false, false);
		}
		
		// With auto-resize off, columns keep their widths and the scroll pane scrolls sideways
		// instead of squeezing them.
		m_itemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		m_itemTable.setRowSelectionAllowed(true);
		
		m_itemTable.getSelectionModel().setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(5, 5));
		
		// Exactly one of the scroll pane and the table takes focus: the table when it has rows,
		// otherwise the empty scroll pane, which the label then names.
		final boolean tableHasRows = m_tableModel.getRowCount() > 0;
		
		m_scrollPane.setFocusable(!tableHasRows);
		m_itemTable.setFocusable(tableHasRows);
		
		m_itemTable.setShowGrid(false);

		final String titleLabelForEmptyList = m_loader.getTitleLabelForEmptyList();
		
		m_scrollPane.getAccessibleContext().setAccessibleName(titleLabelForEmptyList);
		m_scrollPane.addFocusListener(new ComponentFocusBorderListener());
		
		if (tableHasRows) {
			m_titleLabel.setLabelFor(m_itemTable);
			m_titleLabel.setText(m_loader.getTitleLabel());
			m_titleLabel.getAccessibleContext().setAccessibleName(m_loader.getAccessibleLabel());
		} else {
			m_titleLabel.setLabelFor(m_scrollPane);
			m_titleLabel.setText(titleLabelForEmptyList);
			m_titleLabel.getAccessibleContext().setAccessibleName(titleLabelForEmptyList);
		}
	
		add(m_titleLabel, BorderLayout.NORTH);
		m_scrollPane.setOpaque(true);
		m_scrollPane.setViewportView(m_itemTable);	
		add(m_scrollPane, BorderLayout.CENTER);
		
		m_buttonsPanel.setOpaque(false);
		m_buttonsPanel.setLayout(new FlowLayout(FlowLayout.TRAILING, 4, 4));
		
		add(m_buttonsPanel, BorderLayout.SOUTH);
		m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_helpButton.setAlignmentY(.5f);
		m_buttonsPanel.add(m_helpButton);
		
		m_addButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_addButton.setAlignmentY(.5f);
		m_buttonsPanel.add(m_addButton);
		
		m_closeButton.setHorizontalAlignment(SwingConstants.LEFT);
		m_buttonsPanel.add(m_closeButton);

	}

	/**
	 * Establish a callback for adding activities. This callback is implemented
	 * and provided through the add activity editor loader.
	 * 
	 * @param timesheetPanel callback implementation
	 * @see AddTimesheetTasksTarget
	 */
	public void setTimesheetPanel(final AddTimesheetTasksTarget timesheetPanel) {
		m_addTimesheetTasksTarget = timesheetPanel;
	}
	
	/**
	 * Called to remove items from the itemlist and add an item to the 
	 * table model (AbstractTableModel).
	 * @param removeList
	 * @param selRow
	 * @param selCol
	 */
	
	public void removeSelectedItemsFromItemList(List<Integer> removeList, final int selRow, final int selCol) {
		
		int iCount;	
		// Indexes are removed in the order given, so the list must be sorted from high to low;
		// with [5, 2] both removals hit the intended items, while [2, 5] would remove the item
		// that had been at 6.
		for (final Integer deleteRef: removeList) {
			iCount  = deleteRef.intValue();
			m_itemList.remove(iCount);
		}
		m_tableModel.populate(m_itemList);
		// The table is hidden while the model is repopulated and its renderers rebuilt, and shown
		// again at the end.
		m_itemTable.setVisible(false);
		m_tableModel.fireTableDataChanged();
		// A fresh resolver is built over the shortened list and installed through setupRenderers.
		final SortableTable.IconResolver iconResolver = 
			new SortableIconResolver<T>(m_itemList, m_loader.getResolvable());
		iconResolver.setTableModel(m_itemTable.getModel());
		SortableTableFactory.setupRenderers(m_itemTable, iconResolver);
		if (!m_itemList.isEmpty()) {
			// The old selected row is clamped to the last remaining row: with selRow 4 and three
			// items left, row 2 is selected.
			m_itemTable.changeSelection(Math.min(selRow, m_itemList.size() - 1), selCol, false, false);
		}
		m_itemTable.setVisible(true);
	}
	
	/**
	 * Adds all selected items to the <code>AddTimesheetTasksTarget</code>.
	 */
	synchronized void addSelectedActivities() {

		final List addList = new ArrayList();
		
		// These are view indexes, which differ from model indexes once the table has been sorted.
		final int selectedIndices[] = m_itemTable.getSelectedRows();
		
		// With nothing selected, nothing is sent to the target and the list is left as it is.
		if (selectedIndices.length < 1) {
			return;
		}
		/* To preserve selection order:
		 * We want to delete from back to front so earlier indices 
		 * are not affected by deletions of items with larger indices.
		 */
		final NewSortableTableModel model = (NewSortableTableModel) m_itemTable.getModel();
		
		final Integer[] indices = new Integer[selectedIndices.length];
		for (int i = 0; i < selectedIndices.length; i++) {
			// Each view index is mapped through the sortable model to the item's position in
			// m_itemList.
			indices[i] = new Integer(model.modelIndex(selectedIndices[i]));
		}
		
		// Sorts from high to low by subtracting the first value from the second, so [2, 7, 4]
		// becomes [7, 4, 2]; the values are non-negative row indexes, so the subtraction cannot
		// overflow.
		Arrays.sort(indices, new Comparator<Object>() {

			public int compare(final Object arg0, final Object arg1) {
				return ((Integer)arg1).intValue() - ((Integer)arg0).intValue();
			}
			
		});
		
		List<Integer> removeList = new ArrayList<Integer>();
		
		for (final Integer row : indices) {
			// Tasks are created before any removal, while each index still points at its item, and
			// go into addList from the highest model index down.
			addList.add(getLoader().createTask(m_itemList.get(row.intValue())));
			removeList.add(row);
		}
		
		// The focus row and column are read before removal, so the clamp after cleanup starts from
		// the old position.
		final int selRow = m_itemTable.getSelectedRow();
		final int selCol = m_itemTable.getSelectedColumn();
		

		// When working on behalf of a subordinate other than the logged-in
		// user, pause for 1653 ms before adding the tasks.
		if (!(ApplicationContext.m_sSubOrdinateName.length() <= 0 || ApplicationContext.m_sSubOrdinateName.equals(ApplicationContext.JPegApplet.getStrUserName()))) {

			try {
				Thread.sleep(1653);
			} catch (Exception e) {

				ApplicationContext.showDebugMessage("Exception while executing Thread.sleep in SelectActPanel object.");
			}

		}

		// The target gets the whole batch in one call, then the same items leave this list.
		m_addTimesheetTasksTarget.addTSItemsCallback(addList);
		removeSelectedItemsFromItemList(removeList, selRow, selCol); //Cleanup		
		final boolean tableHasRows = m_tableModel.getRowCount() > 0;
		if (tableHasRows){
			m_itemTable.requestFocusInWindow();
		} else {
			// After the last item is gone, focus and the title label switch to the empty-list
			// state, matching what initPanel sets up for an empty list.
			m_scrollPane.setFocusable(true);
			m_itemTable.setFocusable(false);
			
			String titleLabelForEmptyList = m_loader.getTitleLabelForEmptyList();
			m_titleLabel.setText(titleLabelForEmptyList);
			m_titleLabel.getAccessibleContext().setAccessibleName(titleLabelForEmptyList);
		
			m_scrollPane.requestFocusInWindow();
		}

	}

	/**
	 * 
	 * @return the add activity loader.
	 * @see SelectActivityPanelLoader
	 */
	public final SelectActivityPanelLoader<T> getLoader() {
		return m_loader;
	}
	


	private class AddAction extends AbstractAction {

		private static final long serialVersionUID = -8092350369304889699L;

		public AddAction() {
			super(ApplicationContext.getStringLiteral("CMD_ADD"), 
					new ImageIcon(ApplicationContext.AppImages.Find("CASSIGN")));

			final char mnemonic = ApplicationContext.getCharLiteral("CMD_ADD_MNEMONIC");

			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}
		
		public void actionPerformed(ActionEvent arg0) {
			// The work is queued on the event thread after the current event finishes, and the
			// wait cursor is reset in finally even if adding fails.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						addSelectedActivities();
					} finally {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
				
			});
		}
	}
	
	private class CloseAction extends AbstractAction {

		private static final long serialVersionUID = -3677968651050954378L;

		public CloseAction() {
			super(ApplicationContext.getStringLiteral("CMD_CLOSE"), 
					new ImageIcon(ApplicationContext.AppImages.Find("CCLOSE")));
			// Escape triggers Close through the accelerator key.
			final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			putValue(ACCELERATOR_KEY, escape);

			final char mnemonic = ApplicationContext.getCharLiteral("CMD_CLOSE_MNEMONIC");
			putValue(MNEMONIC_KEY, new Integer(mnemonic));
		}
		
		public void actionPerformed(ActionEvent arg0) {
			// Close only disposes the panel; items already added stay with the target.
			dispose();
		}
	}
	
	/**
	 * Sets the focus traversal keys of the buttons.
	 */
	@SuppressWarnings("unchecked")
	private void setupTraversalKeys() {
		
        // One pair of sets is shared by all three buttons: Right, Tab and Ctrl+Tab move forward,
        // Left, Shift+Tab and Ctrl+Shift+Tab move back, replacing the buttons' default traversal
        // keys.
        final Set forwardKeys = new HashSet();
        forwardKeys.add(KeyStroke.getKeyStroke("RIGHT"));
        forwardKeys.add(KeyStroke.getKeyStroke("TAB"));
        forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK));
        
        final Set backwardKeys = new HashSet();
        backwardKeys.add(KeyStroke.getKeyStroke("LEFT"));
        backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
        backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
        
        m_addButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        m_addButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
         
        m_closeButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        m_closeButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
       
        m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
        m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
	}
}
