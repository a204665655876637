/*
 * Shows the translated project status built from the project status code and the checkout flag;
 * tasks with a positive nonwork type id show empty text.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ProjectStatusFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() > 0)
            return "";
        String projStsCode = task.getProjStatusCode();
        String projCheckoutFlag = task.getProjCheckoutFlag();
        // Default missing fields
        projStsCode = projStsCode != null ?
            projStsCode :
            "WS_Open";
        // A null checkout flag becomes N, just as a null status became WS_Open above, so the
        // translator never gets null.
        projCheckoutFlag = projCheckoutFlag != null ?
            projCheckoutFlag :
            "N";
        String projState =
            StaticTypes.getTranslatedProjectStatus(projStsCode, projCheckoutFlag);
        return projState;
    }

    public Object getAccessibleTaskData(IDrTaskSummary task) {
        String projStat = (String) this.getTaskData(task);
        // Empty text is read aloud as label 1060 followed by the none text.
        if (projStat == null || projStat.equals(""))
            projStat = ApplicationContext.getStringLiteral("1060") + " " + // NON_NLS
            ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE"); // NON_NLS
        return projStat;
    }
}
