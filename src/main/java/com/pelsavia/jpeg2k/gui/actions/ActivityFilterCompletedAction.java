/*
 * "Completed" filter entry. It hands code 3 to ChangeActivityFilterAction and replaces the name
 * with its localized label.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivityFilterCompletedAction extends ChangeActivityFilterAction
{
	private static final long serialVersionUID = -1813712939050347642L;

	public static final String KEY = "activity.filter.completed";

	public ActivityFilterCompletedAction()
	{
		super(3);
		putValue(ContainerAction.NAME, ApplicationContext.getStringLiteral("MI_FILTERCOMPLETED"));
	}

	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_FILTERCOMPLETED_MNEMONIC");
	}

}
