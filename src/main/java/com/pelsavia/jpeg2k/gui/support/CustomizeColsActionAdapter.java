package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.controls.table.TableGenericAction;
import com.pelsavia.jpeg2k.event.CustomizeColsActionListener;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * This class can be used to edit the table columns shown for a particular
 * table.  It implements the CustomizeColsActionListener.  An instance of this
 * class supports changing the columns for one table of the application.
 */
public abstract class CustomizeColsActionAdapter
    implements CustomizeColsActionListener {

    /**
     * The list of columns that are available to be considered for viewing
     * in the incColsList.
     */
    protected DefaultListModel m_availColsListModel;

    /**
     * The list of columns currently included in the table that corresponds to
     * the incColsList.
     */
    protected DefaultListModel m_incColsListModel;

    /**
     * The list of availible columns that may be included in the table.
     */
    protected JList m_availColsList;

    /**
     * The list of included columns.
     */
    protected JList m_incColsList;

    /**
     * Flag to tell whether the selection in included columns list has
     * been changed.
     */
    private boolean selectionChanged;

    /**
     * Information about all the columns that are either unincluded or included
     * for the table corresponding to this object.
     */
    protected ColumnInfoSet m_columnInfoSet = null;

    /**
     * This map is used to preserve the original columns used for the table
     * that is associated with this listener object.  Used to preserve column
     * widths of cols that are removed and added.   Column id maped to "orig"
     * index.
     */
    private Map<Integer, Integer> m_originalColumns = new HashMap<Integer, Integer>();

    /**
     * Access previous storage of mapping of column id to original columns index.
     *
     * @return  mapping of column id to original columns index
     */
    protected Map<Integer, Integer> getOriginalColumns() {
        return m_originalColumns;
    }

    /**
     * Constructor.
     */
    public CustomizeColsActionAdapter() {
        // create the JList models
        m_availColsListModel = new DefaultListModel();
        m_incColsListModel = new DefaultListModel();

        // create the Jlists
        m_availColsList = new JList(m_availColsListModel);
        m_incColsList = new JList(m_incColsListModel);

        // Both lists must exist before key navigation is installed on them.
        initKeyboard();
    }

    /**
     * Add keyboard support to the lists.
     */
    protected void initKeyboard() {
        TableGenericAction.setupListKeyNavigation(m_availColsList);
        TableGenericAction.setupListKeyNavigation(m_incColsList);

        m_availColsList.setVisibleRowCount(12);
        m_incColsList.setVisibleRowCount(12);
    }


	/**
     * Respond to a help button ActionEvent.
     * (Also called by the help button.)
     *
     * @param	event	the corresponding action event
     */
     public void actionHelp(ActionEvent event) {
        ApplicationContext.JPegApplet.showHelp("common/window_columns.htm", event);
    }

    /**
     * Respond to an apply button ActionEvent.
     * (Also called by the apply button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionApply(ActionEvent event) {
        // actionOK only writes when the flag is set. The flag is cleared afterwards either way, so
        // Apply never writes the same change twice.
        actionOK(null);
        selectionChanged = false;
    }

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveAllRight(ActionEvent event) {
        if (m_availColsListModel.getSize() > 0) {
            selectionChanged = true;

            // The old size is taken before appending, so the selection spans only the added items.
            // For example, 3 included plus 2 moved selects 3..4.
            int size = m_incColsListModel.getSize();
            for (int i = 0; i < m_availColsListModel.getSize(); i++) {
                m_incColsListModel.addElement(m_availColsListModel.get(i));
            }

            m_incColsList.setSelectionInterval(size,
                                               (m_incColsListModel.getSize() -
                                                1));
            m_incColsList.ensureIndexIsVisible(m_incColsList.
                                               getSelectedIndex());

            // The available list is cleared only after every element has been copied across.
            m_availColsListModel.clear();
        }
    }

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveRight(ActionEvent event) {
        int index;

        selectionChanged = true;

        int[] selected = m_availColsList.getSelectedIndices();
        if ((selected.length == 0) || (m_availColsListModel.getSize() == 0)) {
            return;
        }

        int[] newSelections = new int[selected.length];

        // Moved items go just after the first selected included item, or at the end when nothing
        // is selected.
        if (m_incColsList.getSelectedIndex() < 0) {
            index = m_incColsListModel.getSize();
        } else {
            index = m_incColsList.getSelectedIndex();
            index++;
        }

        for (int i = 0; i < selected.length; i++) {
            m_incColsListModel.add(index,
                                   m_availColsListModel.get(selected[i]));
            newSelections[i] = index;
            index++;
        }

        // Selected indices are ascending, so removal runs from the back to keep the earlier
        // indices valid.
        for (int i = selected.length - 1; i >= 0; i--) {
            m_availColsListModel.remove(selected[i]);
        }

        // Highlight moved items in incColsList.
        m_incColsList.setSelectedIndices(newSelections);
        m_incColsList.ensureIndexIsVisible(m_incColsList.getSelectedIndex());

        // Set Selection in availColsList.
        if (m_availColsListModel.getSize() > 0) {
            // When the first removed slot is now past the end, the selection falls back to the new
            // last item. For example, 5 items with index 4 removed leaves size 4 and selects 3.
            if (selected[0] >= m_availColsListModel.getSize()) { 
                // removed item from end of list
                m_availColsList.setSelectedIndex(selected[0] - 1);
            } else { // removed item from elsewhere in the list
                m_availColsList.setSelectedIndex(selected[0]);
            }

            m_availColsList.ensureIndexIsVisible(m_availColsList.
                                                 getSelectedIndex());
        }
    }

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveUp(ActionEvent event) {
        selectionChanged = true;

        int[] selected = m_incColsList.getSelectedIndices();
        if (selected == null || selected.length == 0) {
            return;
        }

        int[] newSelections = new int[selected.length];
        Object tempObj;
        int topMostMovedIndex = -1;
       
        for (int i = 0; i < selected.length; i++) {

            // An item moves up only if its target slot lies below the last item placed, so a
            // selected block at the top stays put. Selected {0, 1, 3} ends as {0, 1, 2}.
            if ((selected[i] - 1) > topMostMovedIndex) {
                newSelections[i] = selected[i] - 1;
                tempObj = m_incColsListModel.remove(selected[i]);
                m_incColsListModel.add(newSelections[i], tempObj);
            } else {
                newSelections[i] = selected[i];
            }

            topMostMovedIndex = newSelections[i];
        }        
     
        // Highlight moved items.
        m_incColsList.setSelectedIndices(newSelections);
        m_incColsList.ensureIndexIsVisible(m_incColsList.getSelectedIndex());
    }

    /**
     * Updates the view when column is double clicked.  Adds the column to
     * the included columns.
     */
    public void availColsActionClick() {
        // move the item to the right
        actionMoveRight(null);
    }

    /**
     * Reset to default columns.
     *
     * @param event   the corresponding action event
     */
    public abstract void actionDefault(ActionEvent event);

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveAllLeft(ActionEvent event) {
        int size = m_incColsListModel.size();
        if (size > 0) {
            selectionChanged = true;

            // The old size is taken before appending, so the selection covers only the returned
            // items.
            int availSize = m_availColsListModel.getSize();
            for (int i = 0; i < size; i++) {
                m_availColsListModel.addElement(m_incColsListModel.get(i));
            }

            m_availColsList.setSelectionInterval(availSize,
                                                 m_availColsListModel.getSize() -
                                                 1);

            m_availColsList.ensureIndexIsVisible(availSize);

            // The included list is cleared only after every element has been copied across.
            m_incColsListModel.clear();
        }
    }

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveDown(ActionEvent event) {
        selectionChanged = true;

        int[] selected = m_incColsList.getSelectedIndices();
        if (selected == null || selected.length == 0) {
            return;
        }

        int[] newSelections = new int[selected.length];
        Object tempObj;
        int bottomMostMovedIndex = m_incColsListModel.getSize();
        
        // This runs bottom-up, mirroring actionMoveUp, so a selected block at the bottom stays
        // put. In a 5-item list, {1, 3, 4} ends as {2, 3, 4}.
        for (int i = (selected.length - 1); i >= 0; i--) {

            if ((selected[i] + 1) < bottomMostMovedIndex) {
                newSelections[i] = selected[i] + 1;
                tempObj = m_incColsListModel.remove(selected[i]);
                m_incColsListModel.add(newSelections[i], tempObj);
            } else {
                newSelections[i] = selected[i];
            }

            bottomMostMovedIndex = newSelections[i];
        }  
     
        // Highlight moved items.
        m_incColsList.setSelectedIndices(newSelections);
        m_incColsList.ensureIndexIsVisible(m_incColsList.getSelectedIndex());
    }

    /**
     * Respond to a move button ActionEvent.
     * (Also called by the move button.)
     *
     * @param	event	the corresponding action event
     */
    public void actionMoveLeft(ActionEvent event) {
        int[] selected = m_incColsList.getSelectedIndices();

        if (selected.length == 0) {
            return;
        }

        // Move the items.
        selectionChanged = true;

        int availSize = m_availColsListModel.getSize();
        // Returned columns are appended to the end of the available list in ascending order, not
        // put back at their old positions.
        for (int i : selected) {
            m_availColsListModel.addElement(m_incColsListModel.get(i));
        }

        // Ensure they're selected after move.
        m_availColsList.setSelectionInterval(availSize,
                                             availSize + selected.length - 1);
        m_availColsList.ensureIndexIsVisible(availSize);

        // Remove items from first list.
        for (int i = selected.length - 1; i >= 0; i--) {
            m_incColsListModel.remove(selected[i]);
        }

        // Set the selection in incColsList.
        if (m_incColsListModel.getSize() > 0) {
            // When the first removed slot is now past the end, the selection falls back to the new
            // last item.
            if (selected[0] >= m_incColsListModel.getSize()) { 
                // removed item from end of list
                m_incColsList.setSelectedIndex(selected[0] - 1);
            } else { // removed item from elsewhere in the list
                m_incColsList.setSelectedIndex(selected[0]);
            }

            m_incColsList.ensureIndexIsVisible(m_incColsList.getSelectedIndex());
        }
    }

    /**
     * Returns flag indicating whether the selection of included columns
     * list has been changed.
     *
     * @return  <CODE>true</CODE> if selection has been chnaged
     */
    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    /**
     * Sets the selection changed flag.
     *
     * @param   selectionChanged    <CODE>true</CODE> if selection changed
     */
    public void setSelectionChanged(boolean selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    /**
     * Returns the list that owns the model with the available columns.
     * 
     * @return  the list that owns the model with the available columns
     */
    public JList getAvailableList() {
        return m_availColsList;
    }

    /**
     * Returns the list that owns the model with the included columns.
     *
     * @return  the list that owns the model with the included columns
     */
    public JList getIncludedList() {
        return m_incColsList;
    }

    /**
     * Load unincluded and included columns from codes and initialize lists.
     */
    public void loadLists() {
        try {
            DefaultListModel incColsListModel = null;
            DefaultListModel availColsListModel = null;

            // put unincluded columns into available columns list
            // (column 2 is never shown in the lists)
            int[] unincCols = m_columnInfoSet.getUnincColumns();
            String[] unincColsText = m_columnInfoSet.getUnincColumnTexts();

            // A null text array leaves the available list unfilled.
            if (unincColsText != null) {
                for (int i = 0; i < unincColsText.length; i++) {
                    // Column 2 never appears in either list. actionOK always puts it back first.
                    if (unincCols[i] != 2) {
                        m_availColsListModel.add(i,
                            new SimpleColumnInfo(unincCols[i], unincColsText[i]));
                    }
                }
            }

            // put included columns into included columns list
            int[] incCols = m_columnInfoSet.getIncColumns();
            String[] incColsText = m_columnInfoSet.getIncColumnTexts();

            for (int i = 0; i < incColsText.length; i++) {
                // Every included column, column 2 as well, is mapped to its position in the
                // current table. updateTableState uses this map to carry widths and the sort
                // column over to the new layout.
                getOriginalColumns().put(new Integer(incCols[i]),
                                         new Integer(i));

                if (incCols[i] != 2) {
                    m_incColsListModel.addElement(new SimpleColumnInfo(incCols[i],
                            incColsText[i]));
                }
            }

            // select from first list
            if (m_availColsListModel.getSize() > 0) {
                m_availColsList.setSelectedIndex(0);
            }

            // likewise for the second list, and ensure the
            // user sees their choice
            if (m_incColsListModel.getSize() > 0) {
                // Selecting the last included column and scrolling to it shows the end of the
                // current layout.
                int last = m_incColsListModel.getSize() -
                    1;

                m_incColsList.setSelectedIndex(last);

                m_incColsList.ensureIndexIsVisible(last);
            }
        } catch (Exception ex) {
            ApplicationContext.HandleException(ex);
        }
    }

    /**
     * Reset to default columns.
     *
     * @param availableColumns the correct array of available cols for specific object.
     * @param defaultColumns   the correct array of default cols for specific object.
     */
    protected void actionDefault(int[] availableColumns,
                                 int[] defaultColumns) {
        try {
            // clear lists
            m_availColsListModel.clear();
            m_incColsListModel.clear();

            // fill the available list with all columns as defined
            for (int col : availableColumns) {
                // Column texts come from getTSListColumnText for every adapter, whatever the
                // table.
                m_availColsListModel.addElement(new SimpleColumnInfo(col,
                        ApplicationPreferences.getTSListColumnText(col)));
            }

            // fill the inc list with the default columns
            for (int col : defaultColumns) {
                m_incColsListModel.addElement(new SimpleColumnInfo(col,
                        ApplicationPreferences.getTSListColumnText(col)));
            }

            // set initial selection for the two list boxes
            m_availColsList.setSelectedIndex(0);
            m_incColsList.setSelectedIndex(0);

            // This is marked as changed so that OK or Apply writes the defaults even without
            // further moves.
            setSelectionChanged(true);

        } catch (Exception ex) {
            ApplicationContext.HandleException(ex);
        }
    }

    /**
     * Actually update the table columns.
     *
     * @return  always <CODE>true</CODE>
     */
    public boolean actionOK(ActionEvent event) {
        // build the array of included column ids
        if (isSelectionChanged()) {
            // Nothing is written unless a move or a reset happened since the last apply.
            int size = m_incColsListModel.getSize();
            if (size > 0) {
                // The array has one extra slot for column 2. For example, included {5, 7} becomes
                // {2, 5, 7}.
                int[] cols = new int[size + 1];

                // column 2 always comes first
                cols[0] = 2;

                for (int i = 0; i < size; i++) {
                    SimpleColumnInfo selected = (
                            SimpleColumnInfo)m_incColsListModel
                                                .get(i);
                    cols[i + 1] = selected.index;
                }

                m_columnInfoSet.setIncColumns(cols);
            } else {
                // An empty included list still yields {2}, so the table always keeps that column.
                int[] cols = new int[1];

                // if list has 0 count still add column 2
                cols[0] = 2;
                m_columnInfoSet.setIncColumns(cols);
            }

            // apply the new columns
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        try {
                            updateTableState();

                            ApplicationPreferences.getApplicationPreferencesMgr().
                                savePreferences();
                        } catch (Exception ex) {
                            ApplicationContext.HandleException(ex);
                        }

                        // This sits outside the try, so listeners are told of the change even when
                        // updating the state or saving failed.
                        ApplicationPreferences.fireAppicationPreferencesChanged(
                            new ApplicationPreferencesChangeEvent(
                                getPreferenceName()));

                        // The cursor is reset last, after the change event has been fired.
                        ApplicationContext.setDefaultCursor();
                    }
                });

            setSelectionChanged(false);
        }

        return true;
    }

    /**
     * Take the previous information about widths an apply it to the new table (i.e.
     * reassociates the widths correctly with the columns) (most obviously for new columns uses
     * default width.    Also updates the sort column index to be correct.
     */
    private void updateTableState() {
        // the widths
        ApplicationPreferences.STORED_TABLE_ID tableIdStrings = getTableId();
        ApplicationPreferences.TableState oldState = ApplicationPreferences
            .getInstance().getTableState(tableIdStrings);

        List<Integer> reconciledWidths = new ArrayList<Integer>();

        // Old widths are indexed by the column's position in the table before this change.
        for (int i = 0; i < oldState.getColCount(); i++) {
            reconciledWidths.add(new Integer(oldState.getWidth(i)));
        }

        ApplicationPreferences.TableState newState = new ApplicationPreferences.TableState();
        newState.setSortCol(oldState.getSortCol());
        newState.setSortAsc(oldState.getSortAsc());

        // build the new width for each column
        for (int i = 0; i < m_columnInfoSet.getIncColumns().length; i++) {
            int currColumnId = m_columnInfoSet.getIncColumns()[i];
            // A column with no recorded old position, or one beyond the old width count, gets
            // width 100.
            int width = 100;
            Integer origIndex = getOriginalColumns().get(new Integer(currColumnId));

            if (origIndex != null) {
                if (origIndex.intValue() < reconciledWidths.size()) {
                    width = reconciledWidths.get(origIndex);
                }

                // The sort column follows its column to its new position. The count before
                // addWidth equals i, so sorting on old position 3 with the column now at 1 gives
                // 1.
                if (origIndex.intValue() == oldState.getSortCol()) {
                    newState.setSortCol(newState.getColCount());
                }
            }

            newState.addWidth(width);
        }

        // If the sorted column was removed, the old index is kept and clamped to the last column.
        // For example, an old sort of 6 with 4 columns becomes 3. There is always at least column
        // 2.
        newState.setSortCol(Math
                .min(newState.getSortCol(), newState.getColCount() - 1));

        ApplicationPreferences.getInstance().setTableState(tableIdStrings,
                                                           newState);

        // the stored state now has the new layout, so map each column to its new position
        getOriginalColumns().clear();
        for (int i = 0; i < m_columnInfoSet.getIncColumns().length; i++) {
            getOriginalColumns().put(new Integer(m_columnInfoSet.getIncColumns()[i]),
                                     new Integer(i));
        }
    }

    /**
     * Returns the table id for the associated table.
     *
     * @return  the table id for the associated table
     */
    public abstract ApplicationPreferences.STORED_TABLE_ID getTableId();

    /**
     * The preference name identifying this listener.
     *
     * @return the preference name identifying this listener
     */
    public abstract String getPreferenceName();


    /**
     * Class used to contain information about the columns and also to
     * override toString to display the text name in the lists.
     */
    protected static class SimpleColumnInfo {

        /** The column index */
        public int index;

        /** The column text */
        public String text;


        /**
         * Constructor.
         *
         * @param    index  The column index
         * @param    text   The column text
         */
        public SimpleColumnInfo(int index,
                                String text) {
            this.index = index;
            this.text = text;
        }


        /**
         * {@inheritDoc}
         */
        public String toString() {
            // JList shows each entry through toString, so the lists display the text while the id
            // stays in index.
            return text;
        }
    }
}
