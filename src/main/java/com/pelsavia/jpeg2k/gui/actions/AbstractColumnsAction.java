/*
 * Opens a column-customisation dialog whose adapter comes from the subclass. The work is queued on
 * the Swing event thread with a wait cursor around it.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.EditActListColsPanel;
import com.pelsavia.jpeg2k.gui.support.CustomizeColsActionAdapter;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public abstract class AbstractColumnsAction extends MenuAction
{
	public AbstractColumnsAction()
	{
		super(ApplicationContext.getStringLiteral("MI_COLUMNS"));
		putValue(MenuAction.SMALL_ICON, 
				ApplicationContext.AppImages.findIcon("SELCOLS"));
	}

	@Override
	public int getMnemonic() {
		return ApplicationContext.getCharLiteral("MI_COLUMNS_MNEMONIC");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the child panel is checked here, not the details panel.
		if(!isChildPanelStable())
			return;

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ApplicationContext.setWaitCursor();

				EditActListColsPanel cssPanel = new EditActListColsPanel(JPegMain.parent, ApplicationContext.getStringLiteral("LBL_EDITACTLST_TITLE"), getCustomizeColsAction());

				cssPanel.setResizable(true);


				// Packing first gives the natural size, then each side is raised to a floor of 600
				// wide by 400 high. For example, 450x300 becomes 600x400, and 800x350 becomes
				// 800x400.
				cssPanel.getAppDialog().pack(); 
				Dimension size = cssPanel.getAppDialog().getSize();
				size.height = Math.max(size.height,400);
				size.width = Math.max(size.width,600);
				cssPanel.getAppDialog().setSize(size);
				cssPanel.centerDialog();
				cssPanel.showDialog();

				ApplicationContext.setDefaultCursor();
			}
		});
	}
	
	/**
	 * Called each time a dialog is built, so each dialog can get its own adapter.
	 */
	public abstract CustomizeColsActionAdapter getCustomizeColsAction();

}
