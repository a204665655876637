/*
 * Shows the project name with ordinary spaces in HTML, and sorts by the project name read straight
 * from each task rather than through getTaskData.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import java.util.Comparator;

public class ProjectTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        return task.getProjName();
    }
    protected boolean useNBSP() {
        return false;
    }
    public Comparator<IDrTaskSummary> getSorter(final boolean finalSortAscending) {
        return new Comparator() {
            public int compare(IDrTaskSummary t1, IDrTaskSummary t2) {
                String val1 = t1 == null ? null : t1.getProjName();
                // A null task, a null name or an empty name all count as missing, so they tie with
                // each other.
                val1 = t1 == null || val1 == null || val1.length() == 0 ?
                    null :
                    t1.getProjName();
                String val2 = t2 == null ? null : t2.getProjName();
                val2 = t2 == null || val2 == null || val2.length() == 0 ?
                    null :
                    t2.getProjName();
                
                if (val1 == null && val2 == null) return 0;

                int result;
                // Missing names go first when ascending and last when descending; present names
                // compare case-sensitively, so "Beta" sorts before "alpha".
                if (val1 == null || val2 == null)
                    result = val1 == null ?
                        (finalSortAscending ? -1 : 1) :
                        (finalSortAscending ? 1 : -1);
                else
                    result =
                            finalSortAscending ?
                                val1.compareTo(val2) :
                                val2.compareTo(val1);

                return result;
            }

            public int compare(Object o1, Object o2) {
                return compare((IDrTaskSummary) o1, (IDrTaskSummary) o2);
            }
        };
    }
}
