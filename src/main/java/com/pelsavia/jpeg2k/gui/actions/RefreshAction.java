/*
 * Menu action, bound to F5, that reloads data from the server. It clears the data source caches,
 * refreshes CRex and reloads the open timesheet's detail, then fires the data-refreshed event.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.CurrentTimesheetData;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class RefreshAction extends MenuAction
{
    public static final String KEY = "view.refresh";

    public RefreshAction()
    {
        super(ApplicationContext.getStringLiteral("MI_REFRESH"));
        putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_REFRESH"));
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_REFRESH_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Nothing happens unless both the child panel and the details panel report themselves
        // stable; the child panel is checked first.
        if(!isChildPanelStable())
        {
            return;
        }
        if(!isDetailsPanelStable())
        {
            return;
        }        
        // The finally block resets the cursor whether the reload succeeds, fails with a
        // DataSourceException reported through HandleException, or throws anything else, which
        // propagates.
        try
        {
            ApplicationContext.setWaitCursor();
            TimesheetDataSourceFactory.clearCaches();
            // The transaction cache would answer the reload with the responses of the last
            // seconds.
            ApplicationContext.CRex.refresh();
            // The open timesheet is loaded again too: its status may have changed on the server.
            CurrentTimesheetData tsData = ApplicationContext.getTimesheetData();
            // With no detail open, only the caches are cleared and the event fired. Otherwise the
            // existing period is kept and paired with the freshly loaded detail.
            if (tsData.getCurrentTimesheetDetail() != null)
            {
                tsData.setCurrentTimesheet(tsData.getCurrentTimesheetPeriod(), TimesheetDataSourceFactory
                    .getTimesheetDataSource().loadTimesheetData(tsData.getCurrentTimesheetDetail().getTsId()));
            }
            tsData.fireDataRefreshed();
        } 
        catch (DataSourceException ex)
        {
            ApplicationContext.HandleException(ex);
        }
        finally 
        {
            ApplicationContext.setDefaultCursor();
        }
    }
}
