/*
 * "Milestone" filter entry. It hands code 4 to ChangeActivityFilterAction and replaces the name
 * with its localized label.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivityFilterMilestoneAction extends ChangeActivityFilterAction
{

	private static final long serialVersionUID = 45688765212316791L;
	public static final String KEY = "activity.filter.milestone";
	
	public ActivityFilterMilestoneAction()
	{
		super(4);
		putValue(ContainerAction.NAME, ApplicationContext.getStringLiteral("MI_FILTERMILESTONE"));
	}

	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_FILTERMILESTONE_MNEMONIC");
	}

}
