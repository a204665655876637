/*
 * Supplies the task name as column text; useNBSP returns false, so spaces stay ordinary in the
 * HTML cell.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

public class NameTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    protected boolean useNBSP() {
        return false;
    }

    public Object getTaskData(IDrTaskSummary task) {
        return task.getTaskName();
    }
}
