/*
 * Menu and Delete-key action that asks for confirmation and then removes the selected timesheet
 * activity. It listens for selection changes, keeps the last selected task summary, and enables
 * itself only while a summary is selected and callers allow enabling. When invoked, it refuses
 * while the child or details panels are unstable and ignores Delete presses routed from inside the
 * activity details panel. It then hands a confirm-and-remove job to a RunnerThread. Removal goes
 * to the timesheet data source first, and only then are the removed tasks announced to application
 * listeners.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.gui.ActivityDetailsPanel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.RunnerThread;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 *  Presents a dialog to confirm the removal of a Timesheet activity.<br>
 *  Also removes the activity upon confirmation.
 *
 */
public class RemoveActivityAction extends MenuAction
    implements TimesheetSelectionListener
{
    public static final String KEY = "remove.activity";

    /**
     * Last summary delivered by activitySelected; null means nothing is selected and keeps the
     * action disabled.
     */
    private IDrTaskSummary m_currentTaskSummary;
    /**
     * Enable state requested by callers, kept apart from the selection so that a later selection
     * can restore it.
     */
    private boolean m_canBeEnabled;

    public RemoveActivityAction()
    {
        super(ApplicationContext.getStringLiteral("MI_REMOVE_ACT"));
        putValue(SHORT_DESCRIPTION,
                 ApplicationContext
                 .getStringLiteral("TTIP_ACTION_REMOVE_ACTIVITY"));

        // Registering here means every selection change reaches activitySelected for the life of
        // this action.
        ApplicationContext.JPegApplet.addSelectionChangedListener(this);
        putValue(SMALL_ICON,
                 ApplicationContext.AppImages.findIcon("DELACT"));
        m_canBeEnabled = true;

        return;
    }

    @Override
    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_REMOVE_ACT_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey()
    {
        // Plain Delete with no modifiers, which is why a Delete typed inside a details field has
        // to be filtered out in actionPerformed.
        return KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    }

    public void actionPerformed(ActionEvent event)
    {
        // Don't allow the action if the child panels are unstable.
        if (!isChildPanelStable())
        {
            return;
        }

        if (!isDetailsPanelStable())
        {
            return;
        }

        Component focusOwner =
            FocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        Container focusOwnerParent = focusOwner == null ? null :
                                     focusOwner.getParent();

        // Ignore the Delete key when it is dispatched through the key
        // bindings of a component inside the activity details panel.
        while ( focusOwnerParent != null )
        {
            // The stack is scanned once for each ActivityDetailsPanel ancestor. Finding
            // JComponent.processKeyBindingsForAllComponents means Swing reached this action
            // through window-wide key bindings, that is the Delete accelerator, while focus sat in
            // the panel. Clicking the menu item leaves no such frame, so that path still removes.
            if (focusOwnerParent instanceof ActivityDetailsPanel)
            {
                StackTraceElement[] traceElements =
                    Thread.currentThread().getStackTrace();

                for (int i = 0; i < traceElements.length; ++i)
                {
                    if (traceElements[i].getClassName().equals(
                            JComponent.class.getName()) &&
                            traceElements[i].getMethodName().equals(
                                "processKeyBindingsForAllComponents"))
                    {
                        return;
                    }
                }
            }
            focusOwnerParent = focusOwnerParent.getParent();
        }

        // The dialog and removal are queued on the event thread through a RunnerThread.
        // The selection is captured here on the event thread, so the task removed is the one
        // selected when the action was invoked.
        final IDrTaskSummary selectedTaskSummary = m_currentTaskSummary;
        Runnable acquireDataRunner = new Runnable()
        {
            public void run()
            {
                ApplicationContext.setWaitCursor();
                if(removeTSActivityConfirm())
                {
                    removeTSActivity(selectedTaskSummary);
                }
                ApplicationContext.setDefaultCursor();
            }
        };

        RunnerThread runnerThread = new RunnerThread(acquireDataRunner);
        runnerThread.start();

        return;
    }

    public void activitySelected(IDrTaskSummary taskSummary)
    {
        m_currentTaskSummary = taskSummary;
        // Reapplies the stored request so the selection change updates enablement; selecting null
        // disables the action without losing m_canBeEnabled.
        setEnabled(m_canBeEnabled);

        return;
    }

    public void setEnabled(boolean b)
    {
        m_canBeEnabled = b;
        
        // Both conditions must hold: for example, setEnabled(true) with no selection leaves the
        // action disabled, and the next non-null activitySelected enables it.
        super.setEnabled(m_canBeEnabled && m_currentTaskSummary != null);

        return;
    }

    private boolean removeTSActivityConfirm()
    {
        // Reads the field, not the captured summary; with no selection no dialog is shown and
        // nothing is removed.
        if(m_currentTaskSummary == null) return false;
        String sMsg =
            ApplicationContext.getStringLiteral("MSG_CONFIRM_REMOVEACT");
        String sTitle =
            ApplicationContext.getStringLiteral("LBL_REMOVE_ACT");
        int iOption = JOptionPane.showConfirmDialog(JPegMain.parent,
                                                    sMsg,
                                                    sTitle,
                                                    JOptionPane.YES_NO_OPTION);
        // Answering No or closing the dialog both yield false.
        return (JOptionPane.YES_OPTION == iOption);
    }

    private void removeTSActivity(final IDrTaskSummary taskSummary)
    {
        if (taskSummary == null)
        {
            return;
        }

        List tsTaskList =
            new ArrayList<>();

        DrTimesheetTask tsTask = new DrTimesheetTask();
        // The task key combines the open timesheet's id with the resource, task, project and
        // nonwork-type ids of the summary.
        tsTask.iTsId =
            ApplicationContext
            .getTimesheetData().getCurrentTimesheetDetail().getTsId();
        tsTask.iTaskRsrcId = taskSummary.getTaskRsrcId();
        tsTask.iTaskId = taskSummary.getTaskId();
        tsTask.iProjId = taskSummary.getProjId();
        tsTask.iNonworkTypeId = taskSummary.getNonworkTypeId();
        tsTaskList.add(tsTask);
        try
        {
            // Remove activity from Data Source
            TimesheetDataSourceFactory.getTimesheetDataSource().removeActivitiesFromTimesheet(tsTaskList);

            // Notify
            ApplicationContext.JPegApplet.fireActivitiesRemoved(tsTaskList);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return;
    }
}
