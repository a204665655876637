/*
 * Shows the task's role short name, or empty text for tasks whose nonwork type id is not -99.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class RoleTaskFieldDataExtractor extends StringTaskFieldDataExtractor {
    public Object getTaskData(IDrTaskSummary task) {
        if (task.getNonworkTypeId() != -99)
            return "";

        return task.getRoleShortName();
    }
    public Object getAccessibleTaskData(IDrTaskSummary task) {
        String role = (String) this.getTaskData(task);
        // A null or empty role is read aloud as the none text.
        if (role == null || role.equals("")) // NON_NLS
            role = ApplicationContext.getStringLiteral("ACCNAME_STRING_NONE"); // NON_NLS
        return role;
    }
}
