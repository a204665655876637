package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

/**
 * Shows the task code; spaces become &nbsp; in HTML.
 */
public class IdTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        return task.getTaskCode();
    }
}
