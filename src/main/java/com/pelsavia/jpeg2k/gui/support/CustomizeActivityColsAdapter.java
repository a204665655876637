package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.table.TaskTableColumnDef;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.awt.event.ActionEvent;

/**
 * Provides implementation code for the Activity View.
 */
public class CustomizeActivityColsAdapter extends CustomizeColsActionAdapter {

    /**
     * constructor.
     */
    public CustomizeActivityColsAdapter() {
        // The superclass builds the lists. m_columnInfoSet must be set before loadLists or
        // actionOK are called.
        super();

        // get columnInfo set associated with the tableDef
        m_columnInfoSet = TaskTableColumnDef.getActivityViewTableColumnDef().getDisplayingColumnInfoSet();
    }

    /**
     * The preference name identifying this listener.
     *
     * @return the preference name identifying this listener
     */
    public String getPreferenceName() {
        // This name goes into the preferences-changed event fired after the columns are applied.
        return "ACTIVITY_VIEW_COLUMNS";
    }

    /**
     * Restore default columns.
     *
     * @param   event   the corresponding action event
     */
    public void actionDefault(ActionEvent event) {
        // The first array fills the available list and the second fills the included list.
        actionDefault(ApplicationPreferences.ACTIVITY_VIEW_AVAILABLE_COLS,
            ApplicationPreferences.ACTIVITY_VIEW_DEFAULT_COLS);
    }



    /**
     * Returns the table id for the activity view table.
     *
     * @return  the table id for the activity view table
     */
    public ApplicationPreferences.STORED_TABLE_ID getTableId() {
        return ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_ACT;
    }

}
