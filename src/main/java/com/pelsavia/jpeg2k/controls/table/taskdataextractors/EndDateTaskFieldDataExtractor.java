/*
 * Gives the end-date column: tasks outside nonwork type -99, TT_Mile tasks and tasks with no date
 * show nothing, and the others show a DateData tagged with " A" when the date is actual.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.controls.DateData;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

public class EndDateTaskFieldDataExtractor extends DateDataTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99)
            return null;

        if ("TT_Mile".equals(task.getTaskType())) // NON_NLS
            return null;

        ERDate dt = getDateValue(task);
        if (dt == null)
            return null;

        String erString;
        if (isActualDate(task)) {
            erString = ERDate.toERString(dt) + " A"; // NON_NLS
        } else {
            erString = ERDate.toERString(dt);
        }

        return new DateData(dt.getTime(), erString);
    }

    protected ERDate getDateValue(IDrTaskSummary task) {
        // The review end date is used only while a review is pending; a set review-complete flag,
        // no review end date, TK_Complete status or review type RV_OK falls back to the display
        // end date worked out from start and end.
        if (task.getRevCompleteFlag() || task.getReviewEndDate() == null ||
            task.getStatusCode().equals("TK_Complete") || //NOI18N
            task.getReviewType().equals("RV_OK")) { // NON_NLS
            return JPegUtil.getDispEndDate(task.getStartDate(),task.getEndDate());
        } else
            return new ERDate(task.getReviewEndDate());
    }

    protected boolean isActualDate(IDrTaskSummary task) {
            String code = StaticTypes.getPegStatusCode(task.getStatusCode(), task.getReviewType());

        // Any mapped status other than not started or active counts as actual.
        return !(code.equals("PS_NotStart") ||
            code.equals("PS_Active"));
    }
}
