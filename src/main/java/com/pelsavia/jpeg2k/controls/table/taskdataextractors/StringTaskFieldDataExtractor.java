/*
 * Base for text columns: subclasses supply getTaskData, and this class derives the spoken text,
 * the escaped HTML and a case-insensitive sorter from that one value. Subclasses may override
 * useNBSP to keep spaces ordinary in HTML, and may override getAccessibleTaskData or getSorter
 * when the raw value needs other handling.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.controls.table.TaskFieldDataExtractor;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.Comparator;

public abstract class StringTaskFieldDataExtractor implements TaskFieldDataExtractor {
    public Class getDataClass() {
        return String.class;
    }

    public Object getAccessibleTaskData(IDrTaskSummary task) {
        // The cast expects getTaskData to return a String or null; null and empty text are read
        // aloud as none.
        String s = (String) this.getTaskData(task);
        if (s == null || s.length() == 0) // NON_NLS
            return ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE"); // NON_NLS

        return s;
    }
    public String getHtmlTaskData(IDrTaskSummary task) {
        Object data = this.getTaskData(task);

        // Null and empty text both render as &nbsp; so the HTML cell is never empty.
        if (data == null) return "&nbsp;"; // NON_NLS

        String s = data.toString();

        if (s.length() == 0) return "&nbsp;"; // NON_NLS

        // Read once per call, so every space in the string is treated the same way.
        boolean nbsp = useNBSP();

        StringBuffer result = new StringBuffer();
        // Escapes the five HTML special characters. For example "A & B" becomes
        // "A&nbsp;&amp;&nbsp;B" when spaces are converted.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // With nbsp off, a space falls through to the last branch and is copied as it is.
            if (c == ' ' && nbsp)
                result.append("&nbsp;"); // NON_NLS
            else if (c == '&')
                result.append("&amp;"); // NON_NLS
            else if (c == '<')
                result.append("&lt;"); // NON_NLS
            else if (c == '>')
                result.append("&gt;"); // NON_NLS
            else if (c == '"')
                result.append("&quot;"); // NON_NLS
            else if (c == '\'')
                result.append("&#39;"); // NON_NLS
            else
                result.append(c);
        }
        return result.toString();
    }

    public Comparator<IDrTaskSummary> getSorter(final boolean finalSortAscending) {
        return new Comparator() {
            public int compare(IDrTaskSummary o1, IDrTaskSummary o2) {
                String val1 = (String) getTaskData(o1);
                String val2 = (String) getTaskData(o2);
                if (val1 == null && val2 == null) return 0;

                int result;
                // Null sorts before any text when ascending and after it when descending, because
                // the whole result is negated.
                if (val1 == null || val2 == null)
                    result = val1 == null ? -1 : 1;
                else
                    result = val1.compareToIgnoreCase(val2);

                return finalSortAscending ?
                    result :
                    0 - result;
            }

            public int compare(Object o1, Object o2) {
                return compare((IDrTaskSummary) o1, (IDrTaskSummary) o2);
            }
        };
    }

    // Whether spaces in the HTML cell text are replaced by &nbsp;
    protected boolean useNBSP() {
        return true;
    }
}
