/*
 * Column action for the activities list. It adds a tooltip and returns a new
 * CustomizeActivityColsAdapter on every call.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.support.CustomizeActivityColsAdapter;
import com.pelsavia.jpeg2k.gui.support.CustomizeColsActionAdapter;
import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivitiesColumnsAction extends AbstractColumnsAction
{
	public static final String KEY = "customize.activities.columns";

	public ActivitiesColumnsAction()
	{
		super();
		putValue(MenuAction.SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_ACTIVITY_COLUMNS"));
	}
	
	public CustomizeColsActionAdapter getCustomizeColsAction() {
		return new CustomizeActivityColsAdapter();
	}



}
