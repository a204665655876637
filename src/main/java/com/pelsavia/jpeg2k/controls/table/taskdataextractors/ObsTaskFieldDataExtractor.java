package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

/**
 * Shows the OBS name; spaces become &nbsp; in HTML.
 */
public class ObsTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        return task.getObsName();
    }
}
