/*
 * Provides a find dialog that searches one column of a JTable for the text the user types and
 * selects the next matching cell. The constructor restores the search text and the whole-word and
 * match-case flags from a shared FindActionProvider.State, then builds the layout and focuses the
 * text field. The caret and checkbox listeners write every change back to that state, so a later
 * dialog starts with the same settings. Each press of the search button scans the column from the
 * row below the current selection, wraps past the last row and ends on the selected row itself,
 * turning each cell into text with the ValueFormatter. Selecting the first match moves the table
 * selection, so the next press continues from there.
 */
package com.pelsavia.jpeg2k.controls;

import com.pelsavia.jpeg2k.controls.table.FindActionProvider;
import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * This dialog is used to search within a column of a table
 */
public class FindInSortableTableDialog extends PMDialogPanel {

    private static final long serialVersionUID = 1L;

    /** Empty border width in pixels */
    public static final int BORDER_WIDTH = 10;

    private JTable m_table;
    private javax.swing.JLabel m_findWhat = new javax.swing.JLabel(ApplicationContext.getStringLiteral("LBL_FIND_WHAT"));
    private javax.swing.JTextField m_searchText = new javax.swing.JTextField(30);
    private javax.swing.JCheckBox m_wholeWord = new javax.swing.JCheckBox(ApplicationContext.getStringLiteral("LBL_FIND_WHOLE"));
    private javax.swing.JCheckBox m_matchCase = new javax.swing.JCheckBox(ApplicationContext.getStringLiteral("LBL_FIND_CASE"));
    private javax.swing.JButton m_searchBtn = new javax.swing.JButton(new SearchAction());
    private javax.swing.JButton m_cancelBtn = new javax.swing.JButton(new CancelAction());
    /**
     * Row selected when the dialog was built, or 0 with no selection; it is only copied into
     * m_currRow.
     */
    private int m_initRow = 0;
    /**
     * Row the scan wraps around to and ends on. It is reset from the table selection at the start
     * of every search and is the stop condition in findAllMatchesInColumn.
     */
    private int m_currRow = 0;
    /**
     * Column searched by every press of the search button. It is taken from the table's selected
     * column, or 0, in initData and again each time setVisible runs.
     */
    private int m_initCol = 0;
    /**
     * Shared settings store: read once in initData, and written on every caret move and checkbox
     * change.
     */
    private FindActionProvider.State m_state;
    /**
     * Converts each cell object to the text that is matched. It is called without a null check, so
     * a formatter must be present before the first search.
     */
    private ValueFormatter m_formatter;

    /*-------------------------------------------------------------------------
     *
     * Constructors
     *
     *-------------------------------------------------------------------------
     */

    /**
     * Default constructor
     *
     */
    public FindInSortableTableDialog() {
    }

    /**
     * Creates a new search dialog
     * 
     * @param parent the parent component
     * @param table the table to search in
     * @param state the shared state object
     * @param formatter the formatter for the table values
     */
    public FindInSortableTableDialog( Component parent, final JTable table, FindActionProvider.State state, ValueFormatter formatter ) {

        this();

        initDialog(parent, ApplicationContext.getStringLiteral("TITLE_FIND"), true);

        m_table = table;
        m_state = state;
        m_formatter = formatter;

        /*
         * Cause dialog to disappear if Escape is pressed
         */
        getRootPane().getInputMap().put( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeAction" );
        // Binding Escape in the ancestor-of-focused map as well lets it close the dialog while
        // focus is in the text field or another child, not only when the root pane itself has
        // focus.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escapeAction" );

        /*
         * Ctrl plus the "find what" mnemonic selects the target value field
         */
        getRootPane().getInputMap().
                put( KeyStroke.getKeyStroke(ApplicationContext.getCharLiteral("LBL_FIND_WHAT_MNEMONIC"), 2), "selectValue" );
        // The modifier 2 is the Ctrl mask; the binding goes into both maps for the same reason as
        // Escape.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
                put( KeyStroke.getKeyStroke(ApplicationContext.getCharLiteral("LBL_FIND_WHAT_MNEMONIC"), 2), "selectValue" );

        getRootPane().getActionMap().put( "escapeAction", new javax.swing.AbstractAction() {

            public void actionPerformed( ActionEvent evt ) {
                // Escape closes the dialog the same way as the cancel button.
                dispose();
            }
        } );

        getRootPane().getActionMap().put( "selectValue", new javax.swing.AbstractAction() {

            public void actionPerformed( ActionEvent evt ) {
                // Focusing and selecting all the text lets typing replace the previous search
                // string.
                m_searchText.requestFocusInWindow();
                m_searchText.selectAll();
            }
        } );

        // These actions move focus to a checkbox without toggling it, whereas a button mnemonic
        // clicks it.
        getRootPane().getActionMap().put( "focusWholeWord", new ComponentFocusAction(m_wholeWord) );

        getRootPane().getActionMap().put( "focusMatchCase", new ComponentFocusAction(m_matchCase) );

        // With the search button as default, Enter runs SearchAction.
        getRootPane().setDefaultButton(m_searchBtn);

        // The order matters. initData fills the text field and checkboxes before initLayout
        // derives the button's enabled state from that text and attaches the caret listener, and
        // initFocus runs last, once the components are laid out.
        initData();

        initLayout();

        initFocus();
    }

    /**
     * Every call, for show or hide, recomputes the search column and returns focus and selection
     * to the text field.
     */
    public void setVisible( boolean visible ) {
        super.setVisible(visible);

        initFocus();
    }

    private void initFocus() {

        // getSelectedColumn returns -1 with no selection, so the column falls back to 0. The
        // column is picked up here and not per search, so changing the table's column selection
        // while the dialog stays open does not change the searched column.
        m_initCol = Math.max(m_table.getSelectedColumn(), 0);

        m_searchText.requestFocusInWindow();
        m_searchText.selectAll();
        getRootPane().setDefaultButton(m_searchBtn);
        m_searchText.requestFocus();
    }

    /**
     * @param formatter the formatter to set
     */
    public void setFormatter( ValueFormatter formatter ) {

        // A null formatter is ignored and the previous one stays in use.
        if( formatter == null ) {
            return;
        }

        m_formatter = formatter;
    }

    private final void initLayout() {

        centerDialog();

        setTitle(ApplicationContext.getStringLiteral("TITLE_FIND"));

        JPanel top = new JPanel(new BorderLayout(5, 5));
        top.add(m_findWhat, BorderLayout.WEST);
        top.add(m_searchText, BorderLayout.CENTER);

        m_findWhat.setLabelFor(m_searchText);

        m_searchText.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate( javax.swing.event.CaretEvent e ) {
                // Caret updates fire on every edit, so the button is enabled only while the
                // trimmed text is non-empty; for example, "  " disables it. The trimmed text goes
                // into the shared state, while the accessible name gets the untrimmed text.
                m_searchBtn.setEnabled(!(getSearchString().length() == 0));
                m_state.setSearchString(getSearchString());

                m_searchText.getAccessibleContext().setAccessibleName(m_searchText.getText());

            }
        } );

        JPanel middle = new JPanel(new GridLayout(2, 1, 5, 5));
        middle.add(m_wholeWord);
        middle.add(m_matchCase);

        m_wholeWord.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("LBL_FIND_WHOLE"));
        m_matchCase.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("LBL_FIND_CASE"));

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
        bottom.add(m_searchBtn);
        m_searchBtn.setMnemonic(ApplicationContext.getCharLiteral("LBL_FIND_NEXT_MNEMONIC"));
        bottom.add(m_cancelBtn);
        m_cancelBtn.setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));

        JPanel dialogPanel = new JPanel();
        dialogPanel.setLayout(new BorderLayout());
        dialogPanel.add(top, BorderLayout.NORTH);
        dialogPanel.add(middle, BorderLayout.CENTER);
        dialogPanel.add(bottom, BorderLayout.SOUTH);
        add(dialogPanel, BorderLayout.CENTER);

        // Sets the initial enabled state from the text restored by initData, since the caret
        // listener only reacts to later changes.
        m_searchBtn.setEnabled(!(getSearchString().length() == 0));

        setFocusTraversalPolicy(new ArrayFocusTraversalPolicy(new JComponent[] { m_searchText, m_wholeWord, m_matchCase, m_searchBtn, m_cancelBtn }));
        // All five controls get the same forward and backward key sets, so traversal keys behave
        // alike throughout the dialog.
        m_searchText.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
        m_searchText.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
        m_wholeWord.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
        m_wholeWord.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
        m_matchCase.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
        m_matchCase.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
        m_searchBtn.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
        m_searchBtn.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
        m_cancelBtn.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
        m_cancelBtn.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);

        m_wholeWord.addActionListener(new ActionListener() {

            public void actionPerformed( ActionEvent e ) {
                // Checkbox toggles go straight to the shared state; the search itself reads the
                // checkboxes, not the state.
                m_state.setWholeWord(m_wholeWord.isSelected());
            }
        });

        m_wholeWord.setMnemonic(ApplicationContext.getCharLiteral("LBL_FIND_WHOLE_MNEMONIC"));

        m_matchCase.addActionListener(new ActionListener() {

            public void actionPerformed( ActionEvent e ) {
                m_state.setMatchCase(m_matchCase.isSelected());
            }
        });

        m_matchCase.setMnemonic(ApplicationContext.getCharLiteral("LBL_FIND_CASE_MNEMONIC"));

        // Selecting the restored text lets the first keystroke replace it.
        m_searchText.selectAll();

        // Packing after all panels are added sizes the dialog to their preferred sizes.
        getAppDialog().pack();

    }

    /**
     * @return the search string
     */
    String getSearchString() {
        // Trimmed, so leading and trailing spaces never take part in matching and whitespace-only
        // input counts as empty.
        return m_searchText.getText().trim();
    }

    private final void initData() {

        // -1 for no selection becomes row 0, and likewise for the column.
        m_initRow = Math.max(0, m_table.getSelectedRow());
        m_initCol = Math.max(0, m_table.getSelectedColumn());

        m_currRow = m_initRow;

        // The caret listener is not attached yet, so restoring the text here does not write back
        // to the state.
        m_searchText.setText(m_state.getSearchString());
        m_matchCase.setSelected(m_state.getMatchCase());
        m_wholeWord.setSelected(m_state.getWholeWord());

    }

    /**
     * Pairs a matching row index with the formatted cell text found there.
     */
    private class MatchedCell {

        private int m_row;
        private String m_str;

        MatchedCell( int row, String str ) {
            m_row = row;
            m_str = str;
        }

        public int getRow() {
            return m_row;
        }

        public String getStr() {
            return m_str;
        }

    }

    /**
     * Action class for searching for next occurrence
     */
    private class SearchAction extends AbstractAction {

        /*-------------------------------------------------------------------------
         *
         * Contructor
         *
          *-------------------------------------------------------------------------
         */
        public SearchAction() {
            super(ApplicationContext.getStringLiteral("LBL_FIND_NEXT"));
            putValue( Action.SMALL_ICON, ApplicationContext.AppImages.findIcon("COKDONE"));
        }

        /*-------------------------------------------------------------------------
         *
         * Utility methods
         *
          *-------------------------------------------------------------------------
         */
        /**
         * Searches the column downward from the row after the selected one, wrapping around, and selects
         * the first matching cell
         *
         * @param e the object that caused the event
         */
        public void actionPerformed( ActionEvent e ) {

            // Without a selection the search starts at the top, so the wrap-around loop can end
            m_currRow = Math.max(0, m_table.getSelectedRow());

            // An empty table is handled first because the modulo by getRowCount below would divide
            // by zero.
            if( m_table.getRowCount() == 0 ) {
                FindActionProvider.showNotFoundMessage(getRootPane());
                return;
            }

            // The scan starts one row below the selection. For example, with 5 rows and row 4
            // selected, (4 + 1) % 5 = 0, so it checks rows 0, 1, 2, 3 and finally 4, and the first
            // element of the result is the next match going down.
            List<MatchedCell> matched = findAllMatchesInColumn((m_currRow + 1) % m_table.getRowCount(), m_initCol, m_table);

            if( !matched.isEmpty() ) {

                // Only the first match is selected; the whole list serves the count announced
                // below.
                focusOnCell(matched.get(0).getRow(), m_initCol);

                // Announce results for accessibility
                m_searchText.getAccessibleContext().setAccessibleName(getMatchDescriptionString(matched));

                // Keyboard focus returns to the search field after the table selection changes.
                m_searchText.requestFocusInWindow();

            }
            else {

                // Message if nothing found
                FindActionProvider.showNotFoundMessage(getRootPane());
            }
        }

        /**
         * @return a string describing the number of matching cell for accessibility
         */
        private String getMatchDescriptionString( List<MatchedCell> matched ) {

            // The size is at least 1 here, because this is only called with a non-empty list. A
            // size of 1 picks the singular literal; 2 or more picks the plural.
            int matchNum = matched.size();

            String matchStr = ApplicationContext.getStringLiteral(matchNum > 1 ? "ACC_SEARCH_FIELD_MATCHES" : "ACC_SEARCH_FIELD_MATCH");

            // The message is filled with the count, the singular or plural word, and the untrimmed
            // typed text.
            return ApplicationContext.getFormattedStringLiteral("ACC_SEARCH_FIELD_FOUND_TEXT", new Object[] { new Integer(matchNum), matchStr, m_searchText.getText() });

        }

        private void focusOnCell( int row, int column ) {

            // With both flags false, the old selection is cleared and only this cell is selected,
            // and the table scrolls to it when autoscrolls is on. That new selected row is where
            // the next press starts.
            m_table.changeSelection(row, column, false, false);

        }

        /**
         * Walks through each cell in the column starting from startRow, wrapping around, up to and including
         * the current row, and collects the matching cells
         *
         * @return the matching cells
         */
        List<MatchedCell> findAllMatchesInColumn( int startRow, int column, JTable table ) {

            List<MatchedCell> matched = new ArrayList<MatchedCell>();

            int row = startRow;
            String cellValue;
            // The loop stops on reaching m_currRow, so startRow and m_currRow must both be valid
            // rows. With a single row, startRow (0 + 1) % 1 = 0 already equals m_currRow, and only
            // the check after the loop runs.
            while( row != m_currRow ) {

                // Cells are read from m_initCol, and the search text and checkbox states are read
                // again for every row.
                cellValue = m_formatter.format(table.getValueAt(row, m_initCol));

                if( FindActionProvider.matches(cellValue, getSearchString(), m_wholeWord.isSelected(), m_matchCase.isSelected()) ) {
                    matched.add(new MatchedCell(row, cellValue));
                }

                row = (row + 1) % table.getRowCount();
            }

            // The stop row, which is the current selection, is tested last. A match there comes
            // after every other match and is selected only when it is the sole one.
            cellValue = m_formatter.format(table.getValueAt(row, m_initCol));
            if( FindActionProvider.matches(cellValue, getSearchString(), m_wholeWord.isSelected(), m_matchCase.isSelected()) ) {
                matched.add(new MatchedCell(row, cellValue));
            }

            return matched;
        }

    } // End action class

    /**
     * Action to request component focus
     */
    private static class ComponentFocusAction extends AbstractAction {

        JComponent m_comp;

        /**
         * @param comp - the component who's focus will be requested by this action
         */
        public ComponentFocusAction( JComponent comp ) {
            m_comp = comp;
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent e ) {
            // Focus is requested only within this window, so it does not bring the window to the
            // front.
            m_comp.requestFocusInWindow();
        }

    } // End nested class

    /**
     * Action class to close the dialog
     */
    private class CancelAction extends javax.swing.AbstractAction {

        /*-------------------------------------------------------------------------
         *
         * Contructor
         *
          *-------------------------------------------------------------------------
         */
        public CancelAction() {
            super(ApplicationContext.getStringLiteral("CMD_CANCEL"));
            putValue( Action.SMALL_ICON, ApplicationContext.AppImages.findIcon("CCANCEL"));
        } // end CancelAction

        /*-------------------------------------------------------------------------
         *
         * Utility methods
         *
          *-------------------------------------------------------------------------
         */

        /**
         * Dispose of the dialog
         *
         * @param e ActionEvent
         */
        public void actionPerformed( ActionEvent e ) {

            // Cancel closes the dialog the same way as Escape.
            dispose();

        }

    } // End action class

    /**
     * Interface for classes that format the objects stored in the searched table
     */
    public interface ValueFormatter {

        /**
         * The returned text is passed to FindActionProvider.matches along with the trimmed search
         * string and both checkbox states.
         */
        String format( Object o );
    }
}
