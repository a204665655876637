/*
 * Marks a task row Yes or No for criticality: tasks whose nonwork type id is not -99 get empty
 * text, and the rest compare total float against the critical duration.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class CriticalTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99) {
            return "";
        } else if (task.getNonworkTypeId() != -99) {
            return ApplicationContext.getStringLiteral("STR_NO"); // NON_NLS
        }

        // Equal counts are critical, so float 8 against a limit of 8 gives Yes.
        if (task.getTotalFloatHrCnt() <= task.getCriticalDrtnHrCnt())
            return
                ApplicationContext.getStringLiteral("STR_YES"); // NON_NLS
        else
            return ApplicationContext.getStringLiteral("STR_NO"); // NON_NLS
    }
}
