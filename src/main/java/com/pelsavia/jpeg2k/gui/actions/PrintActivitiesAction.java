/*
 * Menu action that renders the task report as HTML in memory and opens it through
 * ApplicationContext.launchHTMLReport. If writing fails, the exception's localized message is
 * shown in a dialog over the applet and nothing is launched. It uses the same print label,
 * mnemonic key and Ctrl+P accelerator as the timesheet print action.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.report.TaskReportHtmlWriter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PrintActivitiesAction extends MenuAction
{
    public static final String KEY = "file.print.activities";

    public PrintActivitiesAction()
    {
        super(ApplicationContext.getStringLiteral("MI_PRINT"));
    }

    public int getMnemonic()
    {
        return ApplicationContext.getCharLiteral("MI_PRINT_MNEMONIC");
    }

    public void actionPerformed(ActionEvent e)
    {
        StringWriter buffer = new StringWriter();
        TaskReportHtmlWriter writer = new TaskReportHtmlWriter();
        try {
            writer.writeHtml(buffer);
            ApplicationContext.launchHTMLReport(buffer.toString());
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(ApplicationContext.JPegApplet, ioe.getLocalizedMessage());
        }        
    }

    public KeyStroke getAcceleratorKey()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK);
    }
}
