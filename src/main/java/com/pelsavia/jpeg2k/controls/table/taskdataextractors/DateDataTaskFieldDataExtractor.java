/*
 * Base for date columns: subclasses give the date through getDateValue and whether it is actual
 * through isActualDate, and their getTaskData returns a DateData or null. This class turns that
 * value into spoken text, HTML with non-breaking spaces, and a sorter over DateData values that
 * puts nulls first when ascending.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.controls.DateData;
import com.pelsavia.jpeg2k.controls.table.TaskFieldDataExtractor;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.util.Comparator;

public abstract class DateDataTaskFieldDataExtractor implements TaskFieldDataExtractor {
    public Class getDataClass() {
        return DateData.class;
    }
    public Object getAccessibleTaskData(IDrTaskSummary task) {
        // A null task, or any task whose nonwork type id is not -99, is read aloud as none.
        if (task == null || task.getNonworkTypeId() != -99)
            return ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE"); // NON_NLS

        boolean actual = this.isActualDate(task);
        ERDate erd = this.getDateValue(task);
        if (erd == null)
            return ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE"); // NON_NLS
        String drp = erd.getAccessibleDateWithTime();

        // Actual dates get the actual-date label and a space before the date with time, and
        // planned dates are read bare.
        String result = (actual ?
            ApplicationContext.getStringLiteral("ACCNAME_ACTUAL_DATE") + " " : // NON_NLS
            "") + drp; // NON_NLS
        return result;
    }
    public Comparator<IDrTaskSummary> getSorter(final boolean finalSortAscending) {
        return new Comparator() {
            public int compare(IDrTaskSummary o1, IDrTaskSummary o2) {
                DateData val1 = (DateData) getTaskData(o1);
                DateData val2 = (DateData) getTaskData(o2);

                if (val1 == null && val2 == null) return 0;

                int result;
                // A null value sorts before any date, so ascending lists show blank cells first;
                // descending negates the result and moves them last.
                if (val1 == null || val2 == null)
                    result = val1 == null ? -1 : 1;
                else
                    result = val1.compareTo(val2);

                return finalSortAscending ?
                    result :
                    0 - result;
            }

            public int compare(Object o1, Object o2) {
                return compare((IDrTaskSummary) o1, (IDrTaskSummary) o2);
            }
        };
    }

    public String getHtmlTaskData(IDrTaskSummary task) {
        DateData dd = (DateData) this.getTaskData(task);
        // A missing date still yields &nbsp; so the HTML cell is not empty.
        if (dd == null) return "&nbsp;"; // NON_NLS

        StringBuffer result = new StringBuffer();

        String s = dd.toString();
        // Every space becomes &nbsp; so the date and time stay together in the HTML cell. Other
        // characters are copied as they are.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                result.append("&nbsp;"); // NON_NLS
            else
                result.append(s.charAt(i));
        }
        return result.toString();
    }
    protected abstract boolean isActualDate(IDrTaskSummary task);
    protected abstract ERDate getDateValue(IDrTaskSummary task);
}
