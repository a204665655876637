/*
 * Renders a task report as an HTML 4 document to a Writer. The head holds the title and style
 * sheet; the body holds a layout table containing the report title, the date range line, the task
 * table and a three-cell footer. Titles, range text and the date format come from a
 * TaskReportHtmlWriterParams, and report content comes from a TaskReportData; the get methods
 * build each fragment as a string that writeHtml places in order. The Writer is neither flushed
 * nor closed here, so the caller owns it.
 */
package com.pelsavia.jpeg2k.support.report;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

public class TaskReportHtmlWriter
{
    /**
     * Supplies the localised strings and the date format. The package-private constructor accepts
     * any implementation; the production one reads ApplicationContext and ApplicationPreferences.
     */
    public static interface TaskReportHtmlWriterParams
    {
        String getReportHtmlTitle();
        String getReportTitleFormat();

        // Takes three arguments: the filter name string, and the start and
        // end dates of the range
        String getReportRangeFormat();

        String getDisplayDateFormat();
    }
    
    public static class ProductionTaskReportHtmlWriterParams implements TaskReportHtmlWriterParams
    {
        public String getReportHtmlTitle()
        {
            return ApplicationContext.getStringLiteral("STR_ACTLIST");
        }
        public String getReportTitleFormat()
        {
            return ApplicationContext.getStringLiteral("STR_USER_ACTLIST");
        }
        public String getReportRangeFormat()
        {
            return ApplicationContext.getStringLiteral("TASK_REPORT_DISPLAY");
        }
        
        public String getDisplayDateFormat()
        {
            return ApplicationPreferences.getUserDateFormat(false, true);
        }
    }
    
    private TaskReportHtmlWriterParams m_params;
    
    public TaskReportHtmlWriter()
    {
        this(new ProductionTaskReportHtmlWriterParams());
    }
    TaskReportHtmlWriter(TaskReportHtmlWriterParams params)
    {
        this.m_params = params;
    }
    
    /**
     * Uses the static task-report style and a new TaskReportData from ReportDataFactory; the
     * three-argument overload does the writing.
     */
    public void writeHtml(Writer writer)
        throws IOException
    {
        writeHtml(
            writer, 
            HtmlReportStyleFactory.getStaticTaskReportStyle(),
            new ReportDataFactory().createTaskReportData());
    }
    
    /**
     * Tags are written strictly in open/close order. Any new element must go between its matching
     * pair to keep the layout table, task table and footer table nested correctly.
     */
    public void writeHtml(Writer writer, StyleElement styleElement, TaskReportData data)
        throws IOException
    {
        writer.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n");
        writer.write(HtmlUtil.openTag("HTML")+"\n");
        
        //HTML header
        writer.write(HtmlUtil.openTag("HEAD")+"\n");
        writer.write(HtmlUtil.openTag("TITLE")+m_params.getReportHtmlTitle()+HtmlUtil.closeTag("TITLE")+"\n");
        writer.write("<META http-equiv=Content-Type content=\"text/html; charset=UTF-8\">\n");
        writer.write("<META content=\"MSHTML 6.00.2800.1106\" name=GENERATOR>\n");
        // write HTML style sheet
        styleElement.writeToStream(writer);
        writer.write(HtmlUtil.closeTag("HEAD")+"\n");
        
        //HTML body
        writer.write(HtmlUtil.openTag("BODY")+"\n");
        
        // A table for layout purposes only
          writer.write(HtmlUtil.openTag("TABLE", "top-level")+"\n");
          writer.write(HtmlUtil.openTag("TR", "top-level")+"\n");
          writer.write(HtmlUtil.openTag("TD", "top-level")+"\n");
          
          // report title
      writer.write(HtmlUtil.openTag("DIV", "rpt-title")+getReportTitle(data.getReportUserName()) +
          HtmlUtil.closeTag("DIV") + "\n");
        
          // report range
      writer.write(HtmlUtil.openTag("DIV", "rpt-range") +
          getReportRange(data.getFilterNameKey(), data.getReportRange()) +
          HtmlUtil.closeTag("DIV") + "\n");
          
        // The task table sits inside the single layout cell opened above and is closed before the
        // footer table starts.
        writer.write(HtmlUtil.openTag("TABLE", "task-table")+"\n");
        
        //HTML header table row
        writer.write(HtmlUtil.openTag("THEAD")+"\n");
        writer.write(HtmlUtil.openTag("TR", "header-row") +
            getHeaderElements(data) + HtmlUtil.closeTag("TR")+"\n");
        writer.write(HtmlUtil.closeTag("THEAD")+"\n");
        
        //HTML table body
        writer.write(HtmlUtil.openTag("TBODY") +
            getTableBody(data) + HtmlUtil.closeTag("TBODY")+"\n");
        // HTML table footer
        writer.write(HtmlUtil.closeTag("TABLE")+"\n");
        // The footer is a separate one-row table with three cells: timesheets text, legal text and
        // the generation timestamp.
        writer.write(HtmlUtil.openTag("TABLE", "footer")+"\n");
        
        writer.write(HtmlUtil.openTag("TR")+"\n");

            writer.write("\n");
            writer.write("\t\t\t");
            
            writer.write(HtmlUtil.openTag("TD", "footer-timesheets") +
                getFooterTimesheets(data) + HtmlUtil.closeTag("TD")+"\n");
            
            writer.write("\n");
                writer.write("\t\t\t");
                
                writer.write(HtmlUtil.openTag("TD", "footer-copy") +
                    getFooterCopy(data) + HtmlUtil.closeTag("TD")+"\n");
    
                writer.write("\n");
                    writer.write("\t\t\t");
                    
                    writer.write(HtmlUtil.openTag("TD", "footer-timestamp") +
                        getFooterTimestamp(data) + HtmlUtil.closeTag("TD")+"\n");
                
            writer.write(HtmlUtil.closeTag("TR")+"\n");
        writer.write(HtmlUtil.closeTag("TABLE")+"\n");
        // A table for layout purposes only
          writer.write(HtmlUtil.closeTag("TD")+"\n");
          writer.write(HtmlUtil.closeTag("TR")+"\n");
          writer.write(HtmlUtil.closeTag("TABLE")+"\n");

        writer.write(HtmlUtil.closeTag("BODY")+"\n");
    }

    //Write header elements with given data
    public String getHeaderElements(TaskReportData data)
    {
        // Writes one TH per column in column order, each on its own line indented two tabs. With
        // no columns the string is empty and the header row has no cells. A null title from the
        // params is appended by StringBuffer as the text "null".
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < data.getFieldCount(); i++)
        {
            sb.append("\n");
            sb.append("\t\t");
            sb.append(HtmlUtil.openTag("TH"));
            sb.append(data.getFieldName(i));
            sb.append(HtmlUtil.closeTag("TH"));
        }
        return sb.toString();
    }
    
    //Write table body with given data
    public String getTableBody(TaskReportData data)
    {
        // Emits rows in task order, each with one TD per column in the same order as the header,
        // so header and cells stay aligned. With no tasks the body is empty.
        StringBuffer sb = new StringBuffer();
        for(int taskIndex = 0; taskIndex < data.getTaskCount(); taskIndex++)
        {
            sb.append("\n");
            sb.append("\t\t");
            sb.append(HtmlUtil.openTag("TR"));
            
            for(int fieldIndex = 0; fieldIndex < data.getFieldCount(); fieldIndex++)
            {
                sb.append("\n");
                sb.append("\t\t\t");
                sb.append(HtmlUtil.openTag("TD"));
                sb.append(data.getFieldValue(taskIndex, fieldIndex));
                sb.append(HtmlUtil.closeTag("TD"));
            }
            
            sb.append("\n");
            sb.append("\t\t");
            sb.append(HtmlUtil.closeTag("TR"));
        }
        return sb.toString();
    }

    // Get the timesheets text for the footer of the page
    public String getFooterTimesheets(TaskReportData data)
    {
        return data.getFooterTimesheetsString();
    }
    // Get the text from the footer that contains the legal information
    public String getFooterCopy(TaskReportData data)
    {
        return data.getFooterCopyString();
    }   
    // Get the text from the footer that contains the report timestamp
    public String getFooterTimestamp(TaskReportData data)
    {
        // The date comes from data.getServerDate, which in production is fetched from the server
        // again.
        return data.getFooterTimestampString(
            m_params.getDisplayDateFormat(),
            data.getServerDate());
    }
    
    /**
     * The title format's {0} receives the user name.
     */
    public String getReportTitle(String userName)
    {
        MessageFormat msgFmt = new MessageFormat("");
        msgFmt.applyPattern(m_params.getReportTitleFormat());
        return msgFmt.format(new Object[] { userName });
    }
    
    /**
     * Returns an empty string when dateRange is null. Otherwise the range format receives the
     * localised filter name as {0}, and the start and end dates, both in the display date format,
     * as {1} and {2}.
     */
    public String getReportRange(String filterNameKey, IDrTaskRange dateRange)
    {
        String reportTitle = "";
        
        if (dateRange != null)
        {
            MessageFormat msgFmt = new MessageFormat("");
            msgFmt.applyPattern(m_params.getReportRangeFormat());

            String filterString = ApplicationContext.getStringLiteral(filterNameKey);

            String dateStart = ERDate.toERString(
                dateRange.getStart(), m_params.getDisplayDateFormat());
            String dateFinish = ERDate.toERString(
                dateRange.getEnd(), m_params.getDisplayDateFormat());

            reportTitle = msgFmt.format(new Object[]
                                        { filterString, dateStart, dateFinish });
        }
        
        return reportTitle;
    }
}
