/*
 * "All" entry of the activity filter menu. It passes code 0 to ChangeActivityFilterAction and sets
 * its own menu text.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivityFilterAllAction extends ChangeActivityFilterAction
{

	private static final long serialVersionUID = -8701133312276463801L;

	public static final String KEY = "activity.filter.all";



	public ActivityFilterAllAction()
	{
		super(0);
		putValue(ContainerAction.NAME, ApplicationContext.getStringLiteral("MI_FILTERALL"));
	}

	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_FILTERALL");
	}

}
