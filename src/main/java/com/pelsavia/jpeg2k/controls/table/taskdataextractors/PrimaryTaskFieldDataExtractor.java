/*
 * Shows Yes when the task's resource id equals the current resource's id and null otherwise,
 * including for tasks whose nonwork type id is not -99.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class PrimaryTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99)
            return null;

        if (ApplicationContext.getCurrentRsrcDetail().getRsrcId() ==
                task.getRsrcId())
            return ApplicationContext.getStringLiteral("STR_YES"); // NON_NLS

        return null;
    }

    public Object getAccessibleTaskData(IDrTaskSummary task) {
        Object dispValue = getTaskData(task);

        // A null from getTaskData is read aloud as No rather than as the base class's none text.
        if (dispValue != null) {
            return dispValue;
        } else {
            return ApplicationContext.getStringLiteral("STR_NO"); // NON_NLS
        }
    }
}
