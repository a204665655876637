/*
 * Shows the task type translated to display text by StaticTypes, with spaces turned into &nbsp; in
 * HTML.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.StaticTypes;

public class TypeTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        return StaticTypes.getTranslatedActivityType(task.getTaskType());
    }    
}
