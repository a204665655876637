/*
 * Shows the WBS name and description joined by one space, without &nbsp; in HTML; tasks whose
 * nonwork type id is not -99 show empty text.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

public class WbsTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    protected boolean useNBSP() {
            return false;
     }
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99) {
            return "";
        }

        return task.getWbsName() + " " + task.getWbsDescription(); // NON_NLS
    }
}
