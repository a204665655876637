/*
 * "Review" filter entry. It hands code 2 to ChangeActivityFilterAction and replaces the name with
 * its localized label.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

public class ActivityFilterReviewAction extends ChangeActivityFilterAction
{

	private static final long serialVersionUID = -5201231000545101466L;

	public static final String KEY = "activity.filter.review";
	
	public ActivityFilterReviewAction()
	{
		super(2);
		putValue(ContainerAction.NAME, ApplicationContext.getStringLiteral("MI_FILTERREVIEW"));
	}

	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_FILTERREVIEW_MNEMONIC");
	}

}
