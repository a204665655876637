/*
 * Menu action that writes the timesheet report as HTML into a string buffer and passes the
 * finished text to ApplicationContext.launchHTMLReport. If writing throws IOException, nothing is
 * launched and its localized message appears in a dialog over the applet. Label, tooltip and
 * mnemonic are looked up through ApplicationContext, and the accelerator is Ctrl+P.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.report.TimesheetReportHtmlWriter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PrintTimesheetAction extends MenuAction
{
    public static final String KEY = "file.print.timesheet";

    public PrintTimesheetAction()
    {
        super(ApplicationContext.getStringLiteral("MI_PRINT"));
        putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_TIMESHEET_PRINT"));
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_PRINT_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK);
    }

    /**
     * The whole report is built before launch, so a partly written report is never handed on.
     */
    public void actionPerformed(ActionEvent e)
    {
        StringWriter buffer = new StringWriter();
        TimesheetReportHtmlWriter writer = new TimesheetReportHtmlWriter();
        try {
            writer.writeHtml(buffer);
            ApplicationContext.launchHTMLReport(buffer.toString());
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(ApplicationContext.JPegApplet, ioe.getLocalizedMessage());
        }
    }
}
