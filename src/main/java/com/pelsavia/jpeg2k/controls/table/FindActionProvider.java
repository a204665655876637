package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog;
import com.pelsavia.jpeg2k.gui.support.SearchStringMatcher;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.awt.Component;
import java.io.Serializable;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Provider for "Finding" text. Creates the find and re-find actions, which share the same search state.
 * 
 */
public class FindActionProvider implements Serializable {

    /**
     * Constructs over the provided filter.
     * 
     * @param filter
     *            Whatever columns this filter passes, will be only columns available in popup.
     */
    public FindActionProvider(ColumnSearchFilter filter) {
        // The filter field is transient, so it is not serialized with this provider; only the
        // state and formatter are.
        m_filter = filter;
    }

    /**
     * Default construction uses {@link NotBooleanColumnFilter}
     */
    public FindActionProvider() {
        m_filter = new NotBooleanColumnFilter();
    }

    public FindInTableAction createFindAction() {
        // Find and re-find receive the same State object, so re-find repeats the last search text
        // and options.
        return new FindInTableAction(m_filter, m_state, m_formatter);
    }

    public RefindInTableAction createRefindAction() {
        return new RefindInTableAction(m_filter, m_state, m_formatter);
    }

    /**
     * Tests a string regardless of the type of the value being represented.
     * 
     * @param testValue
     *            the value being tested
     * @param searchString
     *            the text searched for
     * @param matchCase
     *            whether case must match
     * @param wholeWord
     *            whether only whole words match
     * @return true if the value matches
     */
    public static boolean matches(String testValue, String searchString, boolean matchCase, boolean wholeWord) {

        // All providers share one static matcher instance.
        return MATCHER.test(testValue, searchString, matchCase, wholeWord);
    }

    public static void showNotFoundMessage(Component parent) {
        JOptionPane.showMessageDialog(parent, //
            NOT_FOUND_MESSAGE, //
            NOT_FOUND_TITLE, //
            JOptionPane.ERROR_MESSAGE);
    }

    public void setFormatter(FindInSortableTableDialog.ValueFormatter formatter) {
        // A null formatter is ignored and the current one is kept.
        if (formatter == null) {
            return;
        }
        m_formatter = formatter;
    }

    /**
     * Storage for information specific to the current find request. Done to make the value available in the Re-Find action.
     * 
     */
    public static class State implements Serializable {

        public String getSearchString() {
            return m_searchString;
        }

        public boolean getMatchCase() {
            return m_matchCase;
        }

        public boolean getWholeWord() {
            return m_wholeWord;
        }

        public void setSearchString(String searchString) {
            m_searchString = searchString;
        }

        public void setMatchCase(boolean matchCase) {
            m_matchCase = matchCase;
        }

        public void setWholeWord(boolean wholeWord) {
            m_wholeWord = wholeWord;
        }

        /**
         * Starts as an empty string, not null.
         */
        private String m_searchString = "";
        private boolean m_matchCase;
        private boolean m_wholeWord;
    }

    /**
     * Used to determine which table columns may be searched. Provides pluggability.
     * 
     */
    public interface ColumnSearchFilter {
        /**
         * Indicates if a column of the given type should be searchable
         * 
         * @param c
         *            the type of the column being tested
         * @return true if the column may be searched
         */
        boolean isColumnAcceptable(Class c);
    }

    private static class DefaultValueFormatter implements FindInSortableTableDialog.ValueFormatter, Serializable {

        /**
         * Obtain a string rep of obj for purposes of "Find".
         * 
         * @param obj
         *            Some arbitrary Object.
         *            
         * @return String rep of obj. "" if obj is null.
         */
        public String format(Object obj) {
            if (obj == null) {
                return "";
            }

            // Dates use the ER date format. Every result has leading and trailing whitespace
            // trimmed.
            if (obj instanceof Date) {
                //
                // Return ER fmt date string
                return ERDate.toERString((Date) obj).trim();
            }

            //
            // Else use toString
            return obj.toString().trim();
        }
    }

    /**
     * A {@link ColumnSearchFilter} that denies booleans, passing all other types.
     * 
     */
    public static class NotBooleanColumnFilter implements ColumnSearchFilter {

        public boolean isColumnAcceptable(Class type) {
            // Compares by equals, so only Boolean itself is refused; the primitive boolean type
            // passes.
            if (type.equals(Boolean.class)) {
                return false;
            }
            return true;
        }
    }

    private transient ColumnSearchFilter m_filter;

    private State m_state = new State();

    /**
     * Every provider starts with the same shared default formatter until setFormatter replaces it.
     */
    private FindInSortableTableDialog.ValueFormatter m_formatter = s_formatter;

    private static final FindInSortableTableDialog.ValueFormatter s_formatter = new DefaultValueFormatter();

    private static final SearchStringMatcher MATCHER = new SearchStringMatcher();

    /**
     * Looked up once, when the class is loaded.
     */
    private static final String NOT_FOUND_MESSAGE = ApplicationContext.getStringLiteral("AD_NO_RESULTS");

    private static final String NOT_FOUND_TITLE = ApplicationContext.getStringLiteral("1000");

}
