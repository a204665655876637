/*
 * Supplies the project short name as column text, keeping spaces ordinary in HTML because useNBSP
 * returns false.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

public class ProjectCodeTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    protected boolean useNBSP() {
        return false;
    }

    public Object getTaskData(IDrTaskSummary task) {
        return task.getProjShortName();
    }
}
