/*
 * Column-customization action for the steps table; each call to getCustomizeColsAction builds a
 * fresh steps adapter from the step column settings currently held in the application preferences.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.support.CustomizeColsActionAdapter;
import com.pelsavia.jpeg2k.gui.support.CustomizeStepsColsAdapter;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

public class StepsColumnsAction extends AbstractColumnsAction
{
    public static final String KEY = "customize.steps.columns";

    public StepsColumnsAction()
    {
        super();
    }

    @Override
    public CustomizeColsActionAdapter getCustomizeColsAction()
    {
        return new CustomizeStepsColsAdapter(ApplicationPreferences.getStepColumnInfo());
    }
}
