/*
 * "In progress" filter entry. It hands code 1 to ChangeActivityFilterAction and replaces the name
 * with its localized label.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivityFilterInProgressAction extends ChangeActivityFilterAction
{

	private static final long serialVersionUID = -5068686792986316588L;

	public static final String KEY = "activity.filter.inprogess";
	
	public ActivityFilterInProgressAction()
	{
		super(1);
		putValue(ContainerAction.NAME, ApplicationContext.getStringLiteral("MI_FILTERINPROG"));
	}

	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_FILTERINPROG_MNEMONIC");
	}
	


}
