/*
 * Action that submits the current timesheet after checks and a confirmation. It stops while the
 * panels are unstable, then asks the data source for resource hours of the current period; if
 * there are none, it shows an empty-timesheet message instead. Otherwise it asks for confirmation
 * with a message naming the period's start and end dates. On Yes it passes the current timesheet
 * detail to a SubmitTimesheetHandler with the approval level from the application preferences, and
 * data source failures are shown as messages.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.SubmitTimesheetHandler;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 *  Presents a dialog to confirm the submission of the current Timesheet.<br>
 *  Also provides actual submission of the Timesheet upon confirmation.
 *
 */
public class SubmitTimesheetAction extends MenuAction
{
    public static final String KEY = "timesheet.submit";

    public SubmitTimesheetAction()
    {
        super(ApplicationContext.getStringLiteral("MI_SUBMIT_TS"),
              ApplicationContext.AppImages.findIcon("CSUBMIT"));

        putValue(SHORT_DESCRIPTION,
                 ApplicationContext
                 .getStringLiteral("TTIP_ACTION_SUBMIT_TIMESHEET"));

        return;
    }

    @Override
    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_SUBMIT_TS_MNEMONIC");
    }

    @Override
    public KeyStroke getAcceleratorKey()
    {
        // Ctrl+S triggers submission.
        return KeyStroke.getKeyStroke(KeyEvent.VK_S,
                                      InputEvent.CTRL_MASK);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Don't allow the action if the child panels are unstable.
        if (!isChildPanelStable()) return;

        if (!isDetailsPanelStable()) return;

        // A failed hours lookup also lands here, since timesheetHasRsrcHours reports the exception
        // and then returns false.
        if (!timesheetHasRsrcHours(ApplicationContext.getTimesheetData().getCurrentTimesheetPeriod().getTsId()))
        {
            ApplicationContext
                .showMessage(JPegUtil
                             .breakLines
                             (ApplicationContext
                              .getStringLiteral("MSG_EMPTY_TS")));
            return;
        }

        // The dialog title is the action's NAME value.
        String sTitle = (String)getValue(Action.NAME);
        String sConfirmMsg = getConfirmationMessage();

        // YES_OPTION and OK_OPTION are both 0 in Swing, so answering Yes continues, while No or
        // closing the dialog returns.
        if (JOptionPane.OK_OPTION != JOptionPane
            .showConfirmDialog(ApplicationContext.JPegApplet, sConfirmMsg,
                               sTitle, JOptionPane.YES_NO_OPTION))
            return;

        SubmitTimesheetHandler submitHandler = new SubmitTimesheetHandler();

        try
        {
            // Setting the detail and submitting both sit inside the try, so a DataSourceException
            // from either step is reported.
            submitHandler.
                setTimesheetDetail(ApplicationContext
                                   .getTimesheetData().getCurrentTimesheetDetail());

            // The approval level comes from the application preferences. A failed submission is
            // reported with the exception's text (a repeated submit: MSG_INVALID_SUBMIT).
            submitHandler
                .submitTimeSheet(ApplicationContext.JPegApplet
                                 .getAppPrefer().getTsApprovalLevel());
        }
        catch (DataSourceException dse)
        {
            ApplicationContext.showMessage(dse.toString());
        }

        return;
    }

    private String getConfirmationMessage()
    {
        String sStartTS =
            ERDate
            .toERStringNoTime(ApplicationContext
                              .JPegApplet
                              .getCurrentTimesheetPeriod().getStart());

        String sEndTS =
            ERDate
            .toERStringNoTime(ApplicationContext
                              .JPegApplet
                              .getCurrentTimesheetPeriod().getEnd());

        // Pattern argument {0} receives the start date and {1} the end date, both formatted
        // without time.
        Object[] messageArguments = {sStartTS, sEndTS};

        /*
         *  Use java.text.MessageFormat to insert values
         *  into a parameterized string
         */
        MessageFormat formatter = new MessageFormat("");
        formatter
            .applyPattern(ApplicationContext
                          .getStringLiteral("MSG_SUBMIT_DATERANGE"));

        // The result is the formatted date-range line, a newline, then the confirmation text after
        // JPegUtil.breakLines.
        return new StringBuffer()
            .append(formatter.format(messageArguments))
            .append("\n")
            .append(JPegUtil.breakLines(ApplicationContext
                                        .getStringLiteral("MSG_CONFIRM_SUBMIT")))
            .toString();
    }

    private boolean timesheetHasRsrcHours(int tsId)
    {
        boolean hasHours = false;

        /*
         * Get rsrc hours for specified timesheetId
         */
        try
        {
            // True only when the returned hour info is non-empty; on DataSourceException the
            // exception goes to HandleException and false is returned.
            hasHours = !TimesheetDataSourceFactory
                .getTimesheetDataSource().getRsrcHourInfo(tsId).isEmpty();
        }
        catch (DataSourceException dse)
        {
            ApplicationContext.HandleException(dse);
        }

        return hasHours;
    }
}
