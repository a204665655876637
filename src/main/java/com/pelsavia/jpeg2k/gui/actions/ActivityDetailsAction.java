package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.RunnerThread;

import java.awt.event.ActionEvent;

/**
 * Toggles whether the activity detail tabs are shown. The constructor subscribes to selection
 * changes, and activitySelected keeps the latest task summary. A click runs toggleSelected on a
 * RunnerThread, which computes the new state from ApplicationPreferences.s_bShowDetailTab, updates
 * the tooltip and tab visibility, and re-fires the remembered selection.
 */
public class ActivityDetailsAction extends MenuAction implements TimesheetSelectionListener
{

	public static final String KEY = "show.details";
	
	public static final String SHOW_DETAILS_TTIP_KEY = "TTIP_ACTION_SHOW_ACT_DETAILS";
	public static final String HIDE_DETAILS_TTIP_KEY = "TTIP_ACTION_HIDE_ACT_DETAILS";
	
	/**
	 * Stays null until the first selection event, so a toggle before any selection fires the
	 * selection change with null.
	 */
	private IDrTaskSummary m_taskSummary = null;
	
	public ActivityDetailsAction()
	{
		super(ApplicationContext.getStringLiteral("MI_ACTDETAILS"));
		ApplicationContext.JPegApplet.addSelectionChangedListener(this);
		putValue(MenuAction.SMALL_ICON, ApplicationContext.AppImages.findIcon("ACTDET"));
		// The tooltip names the opposite of the current state: "hide" while the tabs are shown,
		// "show" while they are hidden.
		putValue(MenuAction.SHORT_DESCRIPTION, ApplicationContext.getStringLiteral(ApplicationPreferences.s_bShowDetailTab ? HIDE_DETAILS_TTIP_KEY : SHOW_DETAILS_TTIP_KEY));

	}

	
	@Override
	public int getMnemonic()
	{
		return ApplicationContext.getCharLiteral("MI_ACTDETAILS_MNEMONIC");
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		//the stability checks are run, but their results are ignored;
		//the toggle itself is done on a runner thread
		isChildPanelStable();
		isDetailsPanelStable();

		
		Thread runnerTHread = new RunnerThread(new Runnable()
		{

			@Override
			public void run()
			{
				ApplicationContext.setWaitCursor();
				toggleSelected();
				ApplicationContext.setDefaultCursor();
			}
		
		});
		
		runnerTHread.start();
	
	}
	
	private void toggleSelected()
	{
		// The flag is only read in this class, never written.
		boolean showDetails = !ApplicationPreferences.s_bShowDetailTab;

		putValue(MenuAction.SHORT_DESCRIPTION, ApplicationContext.getStringLiteral(showDetails ? HIDE_DETAILS_TTIP_KEY : SHOW_DETAILS_TTIP_KEY));

		ApplicationContext.JPegApplet.setTabsVisible(showDetails);

		// Re-sends the last selected summary so the newly shown or hidden panels match the current
		// activity.
		ApplicationContext.JPegApplet.fireSelectionChanged(this.m_taskSummary);

	}
	


	public void activitySelected(IDrTaskSummary taskSummary)
	{
		m_taskSummary = taskSummary;
	}


}
