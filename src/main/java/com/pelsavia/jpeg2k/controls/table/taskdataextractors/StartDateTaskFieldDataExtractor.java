/*
 * Gives the start-date column: tasks outside nonwork type -99, TT_FinMile tasks and tasks without
 * a start date show nothing, and the others show a DateData tagged " A" when the date is actual.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.controls.DateData;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ERDate;

public class StartDateTaskFieldDataExtractor extends DateDataTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99)
            return null;

        if ("TT_FinMile".equals(task.getTaskType())) // NON_NLS
            return null;

        ERDate dt = this.getDateValue(task);
        if (dt == null)
            return null;

        String erString;
        if (isActualDate(task)) {
            erString = dt.toERString() + " A"; // NON_NLS
        } else {
            erString = dt.toERString();
        }

        // The DateData holds the task's own start date for sorting, while its text comes from the
        // ERDate built from it.
        return new DateData(task.getStartDate(), erString);
    }

    protected ERDate getDateValue(IDrTaskSummary task) {
        return task.getStartDate() == null ?
            null :
            new ERDate(task.getStartDate());
    }

    protected boolean isActualDate(IDrTaskSummary task) {
        // Only TK_Active and TK_Complete tasks show an actual start.
        return task.getStatusCode().equals(
            "TK_Active") || // NON_NLS
            task.getStatusCode().equals("TK_Complete"); // NON_NLS
    }
}
