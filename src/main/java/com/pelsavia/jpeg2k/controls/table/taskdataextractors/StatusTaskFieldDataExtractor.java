/*
 * Shows the localized status for tasks with nonwork type id -99: status code, review type and
 * whether the type is TT_FinMile map to a status code, which then maps to a resource id.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class StatusTaskFieldDataExtractor extends StringTaskFieldDataExtractor {

    public Object getTaskData(IDrTaskSummary task) {
        boolean wrongRendererForThisObject = task.getNonworkTypeId() != -99;
        if (!wrongRendererForThisObject) {
            return ApplicationContext.getStringLiteral(
                StaticTypes.getStaticTypeResID(
                    StaticTypes.getPegStatusCode(
                        task.getStatusCode(),
                        task.getReviewType(),
                        task.getTaskType().equals(
                            "TT_FinMile"))));
        } else {
            // Empty text makes the base class read this cell aloud as none.
            return "";
        }
    }
}
