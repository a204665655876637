package com.pelsavia.jpeg2k.support.report;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * TimesheetReportHtmlWriter
 *
 * Generates an HTML timesheet report from the given TimesheetReportData
 * source. The report is laid out as HTML tables, split into sections of
 * up to two weeks for daily timesheets.
 *
 */
public class TimesheetReportHtmlWriter
{
    private static final int m_daysPerSection = 14; // number of days in two weeks section 
    private static final int m_daysPerWeek = 7; // number of days in a week
    /**
     * Column caps used by getLimitedDisplayFields: 3 for two-week spans and 6 for spans of a week
     * or less.
     */
    private static final int m_limitTaskFieldColumnsSM = 3;
    private static final int m_limitTaskFieldColumnsLG = 6;

    // count of the fields to show
    int m_fieldCount = 0;

    // count of the tasks (task groups) in the report data
    int m_taskCount = 0;

    // hour day totals for the tasks
    double[] m_taskTotals = null;
    /**
     * Per-task overtime totals, indexed by task like m_taskTotals.
     */
    double[] m_taskOTTotals = null;

    // the input params
    TimesheetReportHtmlWriterParams m_params;

    // flag if timesheet is daily (vs byperiod)
    protected boolean m_isDaily;
    
    /**
     * A placeholder until init replaces it with the locale-formatted zero. It fills the
     * regular-hours line when only overtime exists.
     */
    String m_formattedZero = "0.0";

    /**
     * Publicly constructible
     */
    public TimesheetReportHtmlWriter(TimesheetReportHtmlWriterParams params) {
        this.m_params = params;
    }

    /**
     * Uses the production params, which read each value from application preferences and localized
     * strings at the moment it is requested.
     */
    public TimesheetReportHtmlWriter() {
        this(new ProductionTimesheetReportHtmlWriterParams());
    }

    /**
     * Initialize for the actual data.
     */
    void init(TimesheetReportData data)
    {
        // init production values
        boolean prod = (new String(data.m_params.getClass().getName()).indexOf("ProductionTimesheetReportDataParams") != -1);
        // m_isDaily must be set before field limiting and before any section is written, because
        // both branch on it.
        m_isDaily = data.getDrTimesheetDetail().getDailyFlag();
        m_formattedZero = JPegUtil.dblToFormatString(0.0);

        // get counts for fields and tasks
        settaskCount(data.getTaskCount());

        if (prod && m_isDaily)
            setfieldCount(getLimitedDisplayFields(data));
        else
            setfieldCount(data.getFieldCount());

        // set totals
        settaskTotals(new double[data.getTaskCount()]);
        settaskOTTotals(new double[data.getTaskCount()]);
    }

    /**
     * Returns how many task field columns a production daily report shows, asking the user first
     * when the field count is large for the number of days. Up to 3 fields over 14 or more days,
     * or up to 6 fields over 7 or fewer days, are returned unchanged with no dialog. Otherwise the
     * first matching rule below caps the count: more than 3 fields and 14+ days gives 3, more than
     * 4 and 10+ days gives 4, more than 5 and 7+ days gives 5, more than 9 and 3+ days gives 9.
     * For example, 8 fields over 10 days gives 4. 8 fields over 5 days matches no rule, so all 8
     * are kept.
     */
    private int getLimitedDisplayFields(TimesheetReportData data) {
        // Defaults to YES, so when no rule applies maxCols, which is then still the full field
        // count, is returned.
        int retVal = JOptionPane.YES_OPTION;
        int maxCols = 0;
        boolean bLimited = false;

        if (data.getFieldCount() <= m_limitTaskFieldColumnsSM && getNumReportDays(data) >= m_daysPerSection
            || data.getFieldCount() <= m_limitTaskFieldColumnsLG && getNumReportDays(data) <= m_daysPerWeek)
            return data.getFieldCount();
        else
            maxCols = data.getFieldCount();

        String title = m_params.getTimesheetsTitle();
        MessageFormat msgForm = new MessageFormat("");
        String format = m_params.getReportLimitTaskFieldColumns();
        msgForm.applyPattern(format);

        if (data.getFieldCount() > m_limitTaskFieldColumnsSM && getNumReportDays(data) >= m_daysPerSection) {
            maxCols = m_limitTaskFieldColumnsSM;
            bLimited = true;
        } else if (data.getFieldCount() > (m_limitTaskFieldColumnsSM + 1) && getNumReportDays(data) >= (m_daysPerSection - 4)) {
            maxCols = m_limitTaskFieldColumnsSM + 1;
            bLimited = true;
        } else if (data.getFieldCount() > (m_limitTaskFieldColumnsSM + 2) && getNumReportDays(data) >= (m_daysPerSection - 7)) {
            maxCols = m_limitTaskFieldColumnsSM + 2;
            bLimited = true;
        } else if (data.getFieldCount() > m_limitTaskFieldColumnsLG + 3 && getNumReportDays(data) >= (m_daysPerSection - 11)) {
            maxCols = m_limitTaskFieldColumnsLG + 3;
            bLimited = true;
        }

        // The dialog is modal and blocks the report until answered. Only YES applies the cap. NO
        // or closing the window keeps every field.
        if (bLimited) {
            Object objs[] = new Object[1];
            // The cap is passed as {0} to the localized message pattern.
            objs[0] = new Integer(maxCols);
            String strMessage = msgForm.format(objs);
            ApplicationContext.showDebugMessage("Message = " + strMessage);
            retVal = javax.swing.JOptionPane.showConfirmDialog(ApplicationContext.JPegApplet, JPegUtil.breakLines(strMessage), title, javax.swing.JOptionPane.YES_NO_OPTION);
        }

        if (retVal == JOptionPane.YES_OPTION) {
            return maxCols;
        }

        return data.getFieldCount();
    }

    /**
     * Convenience method to write the timesheet report to the given Writer
     * using the default styles.
     * @param writer the Writer to use
     * @throws IOException if there is an error writing the data
     */
    public void writeHtml(Writer writer) throws IOException
    {
        // Builds report data using the negated show-completed preference, plus the static
        // timesheet style.
        writeHtml(writer, HtmlReportStyleFactory
                .getStaticTimesheetReportStyle(), new ReportDataFactory()
                        .createTimesheetReportData(!ApplicationPreferences
                                .getInstance().getShowCompleteTaskRsrc()));
    }

    /**
     * Writes the given TimesheetReportData using the given style properties
     * and utilizing the given ReportData to the specified writer.
     * @param writer the Writer to use for output
     * @param style the StyleElement to use
     * @param data the TimesheetReportData to use for the report
     * @throws IOException if there is an error writing the report.
     */
    public void writeHtml(Writer writer, StyleElement style,
            TimesheetReportData data) throws IOException
    {
        // init must run first: every later step relies on the field count, task count, totals
        // arrays and daily flag it sets.
        init(data);

        /* opening lines and header information */
        addHeaderLines(writer, style, data);

        int TDCount = getNumReportSections(data); // number of TD to add to timesheet report.
        for (int s = 0; s < TDCount; s++)
        {
            // Only the final section gets the total column and grand total.
            addSectionTable(writer, data, s, (s == (TDCount - 1)));
        }

        getTableSignatureLine(writer, data);

        // Must come after the signature table and before the closing tags written below.
        getTableFooter(writer, data);

        // Closes the footer TABLE, which getTableFooter leaves open. This must follow
        // getTableFooter directly.
        writer.write(addIndent(2) + HtmlUtil.closeTag("TABLE")
                + addCRLF());

        /* close out the wrapping table and the body and the html document */
        getWrappingTableClose(writer);

        writer.write(addIndent(1) + HtmlUtil.closeTag("BODY")
                + addCRLF());
        writer.write(HtmlUtil.closeTag("HTML") + addCRLF());
    }

    /**
     * Outputs the closing tags of the main wrapping
     * table, its row and its cell
     * @throws IOException
     */
    private void getWrappingTableClose(Writer writer) throws IOException
    {
        writer.write(HtmlUtil.closeTag("TD") + addCRLF());
        writer.write(HtmlUtil.closeTag("TR") + addCRLF());
        writer.write(HtmlUtil.closeTag("TABLE") + addCRLF());
    }
    
    private void addHeaderLines(Writer writer, StyleElement style,
            TimesheetReportData data) throws IOException
    {
        writer
                .write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">"
                		+ addCRLF());
        writer.write(HtmlUtil.openTag("HTML") + addCRLF()); // open up document

        // create document header
        writer.write(HtmlUtil.openTag("HEAD"));
        String htmlStr = m_params.getReportHtmlTitle();
        writer.write(HtmlUtil.openTag("TITLE") + htmlStr
                + HtmlUtil.closeTag("TITLE") + addCRLF());
        // Declares UTF-8, so the Writer passed in must encode UTF-8 for the page to display as
        // declared.
        writer
                .write("<META http-equiv=Content-Type content=\"text/html; charset=UTF-8\">"
                		+ addCRLF());
        writer
                .write("<META content=\"MSHTML 6.00.2800.1106\" name=GENERATOR>"
                		+ addCRLF());
        style.writeToStream(writer);
        writer.write(HtmlUtil.closeTag("HEAD") + addCRLF());

        writer.write(HtmlUtil.openTag("BODY") + addCRLF());

        // wrap contents and footer inside table
        writer.write(HtmlUtil.openTag("TABLE", "top-level")
                + addCRLF());
        writer.write(HtmlUtil.openTag("TR", "top-level") + addCRLF());
        writer.write(HtmlUtil.openTag("TD", "top-level")
                 + addCRLF());

        writer.write(HtmlUtil.openTag("DIV", "top-level")
                + addCRLF());

        // FILTERING_COMPLETED OPTION SELECTED
        String filteringAssignString = "";
        // The filtering note is appended only when completed assignments are hidden.
        if (!m_params.getShowingCompletedAssign()) {
            filteringAssignString = "&nbsp;&mdash;&nbsp;" + ApplicationContext.getStringLiteral("MSG_FILTERING_COMPLETED");
        }
        // write header block start
        String reportUserName = data.getReportUserName();
        // The user name is escaped before substitution into the title pattern.
        String reportTitle = getReportTitle(reportUserName);
        writer.write(addIndent() + HtmlUtil.openTag("DIV", "rpt-title") + reportTitle
                + HtmlUtil.closeTag("DIV") + addCRLF());
        writer.write(addIndent() + HtmlUtil.openTag("DIV", "timesheet-rpt-range") + "&nbsp;" + "&nbsp;"
                + HtmlUtil.openTag("SPAN", "timesheet-rpt-range-label")
                + getReportRange(data.getDrTimesheetDetail()) + "&nbsp;" + "&nbsp;" + "&nbsp;"
                + HtmlUtil.openTag("SPAN", "timesheet-rpt-range-label")
                + getReportStatus(data.getDrTimesheetDetail())
                + filteringAssignString
                + HtmlUtil.closeTag("DIV") + "\n");
    }

    private void addSectionTable(Writer writer,
            TimesheetReportData data, int section, boolean onLastSection)
            throws IOException
    {
        // write timesheet table start
        writer.write(addIndent(2)
                + HtmlUtil.openTag("TABLE", "timesheet-table")
                + addCRLF());

        // write out the THEAD section of the timesheet table
        writer.write(addIndent(2) + HtmlUtil.openTag("THEAD") + addCRLF());

        // write out the column headers
        writer.write(addIndent(3) + HtmlUtil.openTag("TR") + addCRLF());
        getHeaderCells(writer, data, section, onLastSection);
        writer.write(addIndent(3) + HtmlUtil.closeTag("TR") + addCRLF());

        //end the header
        writer.write(addIndent(2) + HtmlUtil.closeTag("THEAD")
                + addCRLF());

        // write out the timesheet table tasks and hours
        getTableSection(writer, data, section, onLastSection);

        //write out the total rows and columns
        getTableTotals(writer, data, section, onLastSection);

        // end the timesheet table, so the next section's table follows it
        writer.write(addIndent(2) + HtmlUtil.closeTag("TABLE") + addCRLF());
    }
    public void getTableTotals(Writer writer,
            TimesheetReportData data, int section, boolean onLastSection)
            throws IOException
    {

        // start total row
        int startingDateIdx = getStartingDateIndex(section);
        int daysInSection = getNumDaysInSection(data, section);

        // calculate the totals for each day
        double dayTotals[] = getDayTotals(data, false);
        double dayOTTotals[] = getDayTotals(data, true);

        String totalRegular = ApplicationContext.getStringLiteral("STR_TOTAL_REGULAR");
        String totalOT = ApplicationContext.getStringLiteral("STR_TOTAL_OVERTIME");

        writer.write(addIndent(3) + HtmlUtil.openTag("TR") + addCRLF());

        // write the total label cell spanning the task columns
        String fieldTotalClass = "timesheet-day-total-label";
        // Spans the task field columns so the day totals line up under the date headers.
        writer.write(addIndent(4)
                + HtmlUtil.openTagValueTag("TD", "colspan", Integer.toString(m_fieldCount),
                        fieldTotalClass));
        writer.write(HtmlUtil.openTag("b") + totalRegular + "&nbsp;"
                + HtmlUtil.openTag("br") + HtmlUtil.openTag("b")
                + totalOT + "&nbsp;" + HtmlUtil.closeTag("b"));
        writer.write(addIndent(4) + HtmlUtil.closeTag("TD") + addCRLF());

        // write out daily totals
        if (m_isDaily)
        {
            for (int i = 0; i < daysInSection; i++)
            {
                String totalHour = getTotalHourString(dayTotals, dayOTTotals, startingDateIdx++);

                writer.write(addIndent(4)
                        + HtmlUtil.openTag("TD", "nowrap", "timesheet-day-total"));
                writer.write(totalHour);
                writer.write(HtmlUtil.closeTag("TD") + addCRLF());
            }
        }

        //write out the overall daily total if on last section
        if (onLastSection)
        {

            String totalHour = getGrandTotal(dayTotals, dayOTTotals);
            writer.write(addIndent(4)
                    + HtmlUtil.openTag("TD", "nowrap",
                            "timesheet-day-grand-total"));
            writer.write(totalHour);
            writer.write(HtmlUtil.closeTag("TD") + addCRLF());

        }
        writer.write(addIndent(3) + HtmlUtil.closeTag("TR")
                + addCRLF());
    }
    /**
     * Get the total hour string to be displayed
     */
    protected String getTotalHourString(double[] totals, double[] otTotals, int dateIdx) {
        // Four exclusive cases: both zero gives a blank cell, and regular hours only gives one
        // line. When overtime is present, regular hours go on the first line and overtime on the
        // second. If only overtime exists, a formatted zero fills the first line so overtime stays
        // on the second.
        StringBuffer totalHour = new StringBuffer();        
        if (totals[dateIdx] == 0 && otTotals[dateIdx] == 0)
            totalHour.append("&nbsp;");             
        if (totals[dateIdx] != 0 && otTotals[dateIdx] != 0)
        totalHour.append(JPegUtil.dblToFormatString(totals[dateIdx])
                + HtmlUtil.openTag("br") + JPegUtil.dblToFormatString(otTotals[dateIdx]));
        if (totals[dateIdx] != 0 && otTotals[dateIdx] == 0)
            totalHour.append(JPegUtil.dblToFormatString(totals[dateIdx]));
        if (totals[dateIdx] == 0 && otTotals[dateIdx] != 0)
            totalHour.append(m_formattedZero + HtmlUtil.openTag("br")
                    + JPegUtil.dblToFormatString(otTotals[dateIdx]));
        return totalHour.toString();
    }

    /**
     * Get the grand total string to be displayed
     */
    String getGrandTotal(double[] totals, double[] otTotals) {
        double dayTotal = 0;
        double dayOTTotal = 0;
        for (double total : totals)
            dayTotal += total;
        for (double otTotal : otTotals)
            dayOTTotal += otTotal;
        StringBuilder totalHour = new StringBuilder();
        
        // Unlike the per-day cells, the grand total always has two lines, with a blank second line
        // when there is no overtime. This keeps the grand total cell aligned with the
        // regular/overtime label.
        if (dayTotal == 0 && dayOTTotal == 0)
            totalHour.append(m_formattedZero + HtmlUtil.openTag("br") + "&nbsp;");
        if (dayTotal != 0 && dayOTTotal != 0)
            totalHour.append(JPegUtil.dblToFormatString(dayTotal) + HtmlUtil.openTag("br")
                    + JPegUtil.dblToFormatString(dayOTTotal));
        if (dayTotal != 0 && dayOTTotal == 0)
            totalHour.append(JPegUtil.dblToFormatString(dayTotal) + HtmlUtil.openTag("br")
                    + "&nbsp;");
        if (dayTotal == 0 && dayOTTotal != 0)
            totalHour.append(m_formattedZero + HtmlUtil.openTag("br")
                    + JPegUtil.dblToFormatString(dayOTTotal));
        return totalHour.toString();
    }

    public void getTableSection(Writer writer,
            TimesheetReportData data, int section, boolean onLastSection)
            throws IOException
    {

        int startingDateIdx = getStartingDateIndex(section);
        int daysInSection = getNumDaysInSection(data, section);

        writer.write(addIndent(2) + HtmlUtil.openTag("TBODY") + addCRLF());
        // loop through the data and write out the rows
        for (int taskIdx = 0; taskIdx < m_taskCount; taskIdx++)
        {

            writer.write(addIndent(3) + HtmlUtil.openTag("TR") + addCRLF());

            // write out the informational cells (left side)
            for (int fieldIdx = 0; fieldIdx < m_fieldCount; fieldIdx++)
            {
                writer.write(addIndent(4)
                        + HtmlUtil.openTag("TD", "timesheet-field-value"));
                // The value is HTML already (getHtmlTaskData) and must be non-null, since it is
                // trimmed.
                String o = data.getFieldValue(taskIdx, fieldIdx);
                writer.write(o.trim());
                writer.write(HtmlUtil.closeTag("TD") + addCRLF());
            }

            // write out the daily cells (right side)
            int dataIdx = startingDateIdx;

            for (int i = 0; i < daysInSection; i++)
            {
                String s = "&nbsp;";
                // Hours are read by absolute date index (section * 14 + day), the same index
                // getDayTotals uses.
                IDrRsrcHourDetail hourDetail = data.getRsrcHourDetail(taskIdx, dataIdx++);
                if (hourDetail != null)
                {
                    s = getDayHourString(hourDetail);
                    // Task totals grow as each section is written, so they hold the full span only
                    // once the last section has been reached. That is why the task total cell
                    // appears only there, and why sections must be written in order.
                    m_taskTotals[taskIdx] += hourDetail.getPendHrCnt();
                    m_taskOTTotals[taskIdx] += hourDetail.getPendOtHrCnt();
                }

                // For by-period timesheets the loop still runs over every day to build the task
                // totals, but no day cells are written.
                if (m_isDaily)
                {
                    writer.write(addIndent(4)
                            + HtmlUtil.openTag("TD", "nowrap", "timesheet-day-hour-value"));
                    writer.write(s);
                    writer.write(HtmlUtil.closeTag("TD") + addCRLF());
                }
            }//for each day

            // write out the task total cell if on last section
            if (onLastSection)
            {
                String totalHour = getTotalHourString(m_taskTotals, m_taskOTTotals, taskIdx);
                writer.write(addIndent(4)
                        + HtmlUtil.openTag("TD", "nowrap", "timesheet-task-total"));
                writer.write(totalHour);
                writer.write(HtmlUtil.closeTag("TD") + addCRLF());
            }

            // done with timesheet row
            writer.write(addIndent(3) + HtmlUtil.closeTag("TR") + addCRLF());
        }

        // done with timesheet table
        writer.write(addIndent(2) + HtmlUtil.closeTag("TBODY")+ addCRLF());

    }

    /**
     * Sums one kind of pending hours per date index across all tasks, where isOT selects overtime.
     * The array has one entry per report day. Missing detail entries add nothing.
     */
    private double[] getDayTotals(TimesheetReportData data, boolean isOT)
    {

        // create data row for totals
        int dateCount = getNumReportDays(data);
        double[] dayTotals = new double[dateCount];
        // add up totals for each time resource block
        for (int a = 0, dc = data.getTaskCount(); a < dc; a++)
        {
            // for each day
            for (int d = 0; d < dateCount; d++)
            {
                IDrRsrcHourDetail h = data.getRsrcHourDetail(a, d);
                if (h != null)
                {
                        if (!isOT && (h.getPendHrCnt() != 0))
                            dayTotals[d] += h.getPendHrCnt();
							if (isOT && (h.getPendOtHrCnt() != 0))
                            dayTotals[d] += h.getPendOtHrCnt();
                }
            }
        }

        return dayTotals;
    }
    /**
     * Return the pending regular and overtime hours for the specified
     * details as display string.
     *
     * @param details the IDrRsrcHourDetail to use
     * @return the string representation
     */
    public String getDayHourString(IDrRsrcHourDetail details)
    {
        String rv = "";        
        StringBuilder totalHour = new StringBuilder();
        double pendHrCnt = details.getPendHrCnt();
        double pendOtHrCnt = details.getPendOtHrCnt();

        if (pendHrCnt == 0 && pendOtHrCnt == 0)
            totalHour.append("&nbsp;");
        if (pendHrCnt != 0 && pendOtHrCnt != 0)
            totalHour.append(JPegUtil.dblToFormatString(pendHrCnt)
                    + HtmlUtil.openTag("br") + JPegUtil.dblToFormatString(pendOtHrCnt));
        if (pendHrCnt != 0 && pendOtHrCnt == 0)
            totalHour.append(JPegUtil.dblToFormatString(pendHrCnt));
        if (pendHrCnt == 0 && pendOtHrCnt != 0)
            totalHour.append(m_formattedZero  + HtmlUtil.openTag("br")
                    + JPegUtil.dblToFormatString(pendOtHrCnt));
        // Ensures a non-empty cell whatever the four checks above produce.
        if (totalHour.length() == 0)
            totalHour.append("&nbsp;");
        rv = totalHour.toString();
        return rv;
    }

    /**
     * Burn out the header cells for the object type and titles.
     */
    private void getHeaderCells(Writer writer,
            TimesheetReportData data, int section, boolean onLastSection)
            throws IOException
    {
        for (int f = 0; f < m_fieldCount; f++)
        {
            String title = data.getFieldName(f);
            writer.write(addIndent(4)
                    + HtmlUtil.openTag("TH", "timesheet-field-header")
                    + title + HtmlUtil.closeTag("TH") + addCRLF());
        }

        // The section start and end derived here decide how many date headers appear. They must
        // match getNumDaysInSection, or header and day cell counts will differ.
        IDrTimesheetDetail drTimesheetDetail = data.getDrTimesheetDetail();

        // get calendars for date iterations
        Calendar cal = Calendar.getInstance();
        cal.setTime(getSectionStart(drTimesheetDetail.getStart(), section));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(getSectionEnd(cal.getTime(), drTimesheetDetail.getEnd()));

        // add column headers
        if (m_isDaily)
            addDailyColumnHeaders(writer, onLastSection, cal, cal2);
        else
            addByPeriodColumnHeaders(writer);
    }

    /**
     * By-period timesheets have a single actual-hours header and no date columns.
     */
    private void addByPeriodColumnHeaders(Writer writer) throws IOException
    {
        String totalHour = ApplicationContext.getStringLiteral("LBL_ACTUAL_HOURS");

        // add total hour header for by period
        writer.write(addIndent(4) + HtmlUtil.openTag("TH", "timesheet-field-total")
                + totalHour + HtmlUtil.closeTag("TH") + addCRLF());
    }

    private void addDailyColumnHeaders(Writer writer, boolean onLastSection,
            Calendar cal, Calendar cal2) throws IOException
    {
        // The difference excludes the end day, so one is added below. A 7-day section with a
        // difference of 6 writes 7 headers.
        int daysInSection = JPegUtil.calcDateDifferenceInDays(cal.getTime(), cal2
                .getTime());
        daysInSection++;
        //get the date columns
        for (int i = 0; i < daysInSection; i++)
        {
            String dailyDate = ERDate.toHTMLFormattedERStringWithDay(cal.getTime(), m_params.getDisplayDateFormat());
            writer.write(addIndent(4)
                    + HtmlUtil.openTag("TH", "timesheet-date-header")
                    + dailyDate + HtmlUtil.closeTag("TH") + addCRLF());
            // Advances the caller's Calendar, so cal ends one day past the section after this
            // loop.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // add total hour header for by day std timesheet
        if (onLastSection)
        {
            String totalHour = getTotalHourLabel();
            writer.write(addIndent(4) + HtmlUtil.openTag("TH", "timesheet-field-total")
                    + totalHour + HtmlUtil.closeTag("TH") + addCRLF());
        }
    }

    /**
     * A report of 14 days or fewer, or a by-period one, is one section holding all its days.
     * Longer daily reports have 14 days in section 0. Later sections run from their start to their
     * end, capped at 14. For example, with 20 days, section 0 has 14 and section 1 has 6.
     */
    int getNumDaysInSection(TimesheetReportData data, int section) {
        int daysCount = getNumReportDays(data);
        if (m_isDaily && daysCount > m_daysPerSection) { // check to see if num of days exceeds the two week period               
            if (section == 0)
                return m_daysPerSection;
            Date sectionStart = getSectionStart(data.getDrTimesheetDetail().getStart(), section);
            Date sectionEnd = getSectionEnd(sectionStart, data.getDrTimesheetDetail().getEnd());
            int daysInSection = JPegUtil.calcDateDifferenceInDays(sectionStart, sectionEnd) + 1;
            if (daysInSection < m_daysPerSection) // last section of timesheet and not a full two week section
                daysCount = daysInSection;
            else
                daysCount = m_daysPerSection; 
        }
        return daysCount;
    }

    /**
     * Each section starts 2 weeks (14 days) after the previous one. Section 2 starts 28 days after
     * the report start, matching getStartingDateIndex.
     */
    Date getSectionStart(Date rptStartDate, int section) {
        Calendar sectionStart = Calendar.getInstance();
        sectionStart.setTime(rptStartDate);

        if (section > 0) {
            int numOfweeks = section * 2; // two weeks per section
            for (int i = 0; i < numOfweeks; i++) {
                sectionStart.add(Calendar.WEEK_OF_YEAR, 1); 
            }
        }
        return sectionStart.getTime(); // return the start of the section
    }

    /**
     * If more than 14 days remain from sectionStart, the end is moved back one day and then
     * forward two weeks, giving sectionStart + 13 days: an inclusive 14-day section. Otherwise the
     * end is sectionStart plus the remaining days minus one, which is the report end.
     */
    Date getSectionEnd(Date sectionStart, Date rptEndDate) {
        Date sectionEnd = null;
        Calendar rptStart = Calendar.getInstance();
        rptStart.setTime(sectionStart);

        Calendar rptEnd = Calendar.getInstance();
        rptEnd.setTime(rptEndDate); 

        int daysCount = JPegUtil.calcDateDifferenceInDays(sectionStart, rptEndDate);
        // The day difference excludes the end day. Start and end on the same date gives 1.
        daysCount = daysCount + 1; // includes last day    
        int weeks = 0;
        if (daysCount > m_daysPerSection) { // check to see if num of days exceeds the two week period
            int numOfMondays = 2;
            rptStart.add(Calendar.DAY_OF_YEAR, -1); // go back one day
            for (int i = 0; i < numOfMondays; i++) {
                rptStart.add(Calendar.WEEK_OF_YEAR, 1); // weeks are added on to the start of the section
            }
            sectionEnd = rptStart.getTime();
        } else {
            weeks = daysCount; // number of days in section
            for (int i = 0; i < weeks - 1; i++) {
                rptStart.add(Calendar.DAY_OF_YEAR, 1); // days are added on to the start of the section
            }
            sectionEnd = rptStart.getTime();                
        }
        return sectionEnd; // return the end of the section
    }

    /**
     * Index into per-day arrays of a section's first day: section * 14, so section 0 gives 0 and
     * section 3 gives 42.
     */
    private int getStartingDateIndex(int sectionCount) {
        int date_index = 0;
        if (sectionCount > 0)
            date_index = sectionCount * m_daysPerSection;
        return date_index;
    }

    /**
     * Returns false only when daysCount - section exceeds 14. Every other case, including negative
     * differences, returns true. For example, (20, 5) gives false and (20, 10) gives true.
     */
    boolean isLastSection(int daysCount, int section) {
        boolean isLastSection = true;               
        int difference = daysCount - section;
        if (difference == 0)
            isLastSection = true;
        else if (difference > m_daysPerSection)
            isLastSection = false;
        return isLastSection;
    }
      
    /**
     * Writes a three-row signature table: a spacer row, a row of signature and approval labels
     * each with a blank line, and a row with the resource name.
     */
    public void getTableSignatureLine(Writer writer, TimesheetReportData data) throws IOException {
          int level = 2;
          writer.write(addIndent(level) + HtmlUtil.openTag("TABLE", "timesheet-signature") + addCRLF());
          writer.write(addIndent(level + 1)
            + HtmlUtil.openTag("TR", "timesheet-signature-line") + addCRLF());
          writer.write(addIndent(level + 2) + HtmlUtil.openTag("TD")
            + "&nbsp;" + HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.closeTag("TR") + addCRLF());  
          writer.write(addIndent(level) + HtmlUtil.openTag("TR", "timesheet-signature-line") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + ApplicationContext.getStringLiteral("STR_SIGNATURE")        
            + HtmlUtil.closeTag("TD") + addCRLF());  
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + "____________________________"+ HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + ApplicationContext.getStringLiteral("STR_APPROVAL")        
            + HtmlUtil.closeTag("TD") + addCRLF());  
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + "____________________________"
            + HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level) + HtmlUtil.closeTag("TR") + addCRLF());  
          writer.write(addIndent(level) + HtmlUtil.openTag("TR", "timesheet-signature-line") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + "&nbsp;" + HtmlUtil.closeTag("TD") + addCRLF()); 
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + getRsrcName(data) + HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + "&nbsp;" + HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level + 1) + HtmlUtil.openTag("TD")
            + "&nbsp;" + HtmlUtil.closeTag("TD") + addCRLF());
          writer.write(addIndent(level) + HtmlUtil.closeTag("TR") + addCRLF());
          
          writer.write(addIndent(level) + HtmlUtil.closeTag("TABLE") + addCRLF());
  }

    /**
     * Add the timesheet footer table
     */
    public void getTableFooter(Writer writer, TimesheetReportData data) throws IOException
    {
        // Leaves the footer TABLE open. writeHtml closes it immediately after this call.
        int level = 2;
        // start of footer section
        writer.write(addIndent(level)
                + HtmlUtil.openTag("TABLE", "footer") + addCRLF());

        writer.write(addIndent(level + 1) + HtmlUtil.openTag("TR") + addCRLF());

        // Timesheets Text
        writer.write(addIndent(level + 2)
                + HtmlUtil.openTag("TD", "footer-timesheets")
                + getReportName() + HtmlUtil.closeTag("TD") + addCRLF());
        writer
                .write(addIndent(level + 2)
                        + HtmlUtil.openTag("TD", "footer-copy")
                        + getCopyRight(data) + HtmlUtil.closeTag("TD")
                        + addCRLF());
        writer
                .write(addIndent(level + 2)
                        + HtmlUtil.openTag("TD", "footer-timestamp")
                        + getFooterTimestamp(data) + HtmlUtil.closeTag("TD")
                        + addCRLF());

        // done with row
        writer.write(addIndent(level + 1) + HtmlUtil.closeTag("TR") + addCRLF());
    }

    /**
     * Return the number of report sections this report has.
     */
    int getNumReportSections(TimesheetReportData data)
    {
        int retVal = 1;
        if (data.getDrTimesheetDetail().getDailyFlag())
        {
            int numDays = getNumReportDays(data);
            retVal = numDays / m_daysPerSection;
            if (((numDays % m_daysPerSection) > 0)) {
                retVal++;
            }
        }
        return retVal;
    }

    /**
     * Return the number of days contained in this report.
     */
    private int getNumReportDays(TimesheetReportData data)
    {
        // Inclusive day count: a report that starts and ends on the same date has 1 day.
        return JPegUtil.calcDateDifferenceInDays(data.getDrTimesheetDetail().getStart(), data
                .getDrTimesheetDetail().getEnd()) + 1;
    }

    /**
     * Return the timesheet footer timestamp
     */
    private String getFooterTimestamp(TimesheetReportData data)
    {
        // Spaces become nbsp so the timestamp does not wrap inside its footer cell.
        return spaceToNBSP(data.getFooterTimestampString(m_params.getFooterDisplayDateFormat(), data.getServerDate()));
    }

    /**
     * Return the copyright string for the footer
     */
    private String getCopyRight(TimesheetReportData data)
    {
        return spaceToNBSP(data.getFooterCopyString());
    }

    /**
     * Return the name of the report
     */
    private String getReportName()
    {
        // Uses the same localized key as getTimesheetsTitle.
        return spaceToNBSP(ApplicationContext.getStringLiteral("1000"));
    }
    
    private String getTotalHourLabel() {
        String totalHourLabel = ApplicationContext.getStringLiteral("LBL_TOTAL_HOURS");
        // Every space becomes a line break so the label stacks inside the narrow total column.
        return JPegUtil.replaceSpaces(totalHourLabel, HtmlUtil.openTag("br"));
    }

    /**
     * Return the formatted resource name
     */
    private String getRsrcName(TimesheetReportData data)
    {
        return escapeHtml(data.getReportUserName());
    }

    /**
     * Encode the given plain text for inclusion in HTML content
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Return the character output to be used to separate lines
     */
    private char addCRLF()
    {
        // Only a line feed is emitted. No carriage return is written, whatever the name suggests.
        return '\n';
    }

    /**
     * Return the character output to be used to indent lines
     */
    private String addIndent()
    {
        return addIndent(1);
    }

    /**
     * Return the character output to be used to indent lines
     */
    private String addIndent(int iNumIndents)
    {
        StringBuilder sbIndent = new StringBuilder();
        
        for (int i = 0; i < iNumIndents; i++)
        {
            sbIndent.append('\t');
        }
        return sbIndent.toString();
    }

    /**
     * Get the formatted report title
     */
    private String getReportTitle(String userName)
    {
        MessageFormat msgForm = new MessageFormat("");
        String format = m_params.getReportTitleFormat();
        // In the pattern, apostrophes quote literal text under MessageFormat rules, so a literal
        // apostrophe in the localized string must be doubled.
        msgForm.applyPattern(format);
        String objs[] = new String[1];
        objs[0] = escapeHtml(userName);
        return msgForm.format(objs);
    }

    /**
     * Return the formatted report range display for the given
     * time sheet detail.
     * @param details the IDrTimesheetDetail
     * @return the formatted display string
     */
    public String getReportRange(IDrTimesheetDetail details)
    {
        String rv = "";

        // With no detail, the range and status below are empty strings rather than an error.
        if (details == null)
        {
            return rv;
        }

        MessageFormat msgForm = new MessageFormat("");
        String format = m_params.getReportRangeFormat();
        msgForm.applyPattern(format);

        // get the time range parts
        String startStr = ERDate.toERString(details.getStart(), m_params.getDisplayDateRangeFormat());
        String endStr = ERDate.toERString(details.getEnd(), m_params.getDisplayDateRangeFormat());

        String objs[] = new String[2];
        objs[0] = startStr;
        objs[1] = endStr;
        return msgForm.format(objs);
    }

    /**
     * Return the report status format string
     */
    public String getReportStatusString()
    {
        return m_params.getReportStatusString();
    }
    
    /**
     * Return the formatted report status message
     */
    public String getReportStatus(IDrTimesheetDetail data)
    {
        String rv = "";

        // With no detail, the status is an empty string.
        if (data == null)
        {
            return rv;
        }

        MessageFormat msgForm = new MessageFormat("");
        String format = m_params.getReportStatusString();
        msgForm.applyPattern(format);

        // The status code is shown translated, filling {0} of the status pattern.
        String statusText = StaticTypes.toTranslated(data.getStatusCode());
        String objs[] = new String[1];
        objs[0] = statusText;

        return msgForm.format(objs);
    }

    public int getfieldCount()
    {
        return m_fieldCount;
    }

    public void setfieldCount(int fieldCount)
    {
        m_fieldCount = fieldCount;
    }

    public int gettaskCount()
    {
        return m_taskCount;
    }

    public void settaskCount(int taskCount)
    {
        m_taskCount = taskCount;
    }

    public double[] gettaskOTTotals()
    {
        return m_taskOTTotals;
    }

    public void settaskOTTotals(double[] taskOTTotals)
    {
        m_taskOTTotals = taskOTTotals;
    }

    public double[] gettaskTotals()
    {
        return m_taskTotals;
    }

    public void settaskTotals(double[] taskTotals)
    {
        m_taskTotals = taskTotals;
    }

    /**
     * Format the given string replacing spaces with &nbsp;
     * @param displayString the string to format
     * @return the formatted string
     */
    public String spaceToNBSP(String displayString)
    {
        return JPegUtil.spaceToNBSP(displayString);
    }

    /**
     * Production implementation of the TimesheetReportHtmlWriterParams.
     */
    private static class ProductionTimesheetReportHtmlWriterParams implements TimesheetReportHtmlWriterParams {
        public TimesheetDataSource getDataSource() { return TimesheetDataSourceFactory.getTimesheetDataSource();}
        public ColumnInfoSet getColumnInfo() { return ApplicationPreferences.getTSColumnSet();}
        public String getReportTitleFormat() { return ApplicationContext.getStringLiteral("STR_USER_TIMESHEET");}
        public String getReportHtmlTitle() { return ApplicationContext.getStringLiteral("STR_TSDATA");}
        public String getReportRangeFormat() { return ApplicationContext.getStringLiteral("TS_REPORT_DISPLAY");}
        public String getDisplayDateFormat() { return ApplicationPreferences.getUserDateFormat(true);}
        public String getDisplayDateRangeFormat() { return ApplicationPreferences.getUserDateFormat(false, true);}
        public String getFooterDisplayDateFormat() { return ApplicationPreferences.getUserDateFormat(false, false);}
        public String getReportStatusString() { return ApplicationContext.getStringLiteral("TS_REPORT_STATUS"); }        
        public String getReportLimitTaskFieldColumns() { return ApplicationContext.getStringLiteral("MSG_REPORT_COLS");}
        public String getTimesheetsTitle() { return ApplicationContext.getStringLiteral("1000");}
        public boolean getShowingCompletedAssign() { return ApplicationPreferences.getInstance().getShowCompleteTaskRsrc();}
        public String getFilteringAssignString() { return com.pelsavia.jpeg2k.support.ApplicationContext.getStringLiteral("MSG_FILTERING_COMPLETED");}
    }

    /**
     * Interface for input params to the TimesheetReportHtmlWriter
     */
    public interface TimesheetReportHtmlWriterParams {

        /**
         * Returns the data source for timesheet.
         */
        public TimesheetDataSource getDataSource();

        /**
         * Returns the column info for timesheet.
         */
        public ColumnInfoSet getColumnInfo();

        /**
         * Returns the format string for report title.
         * This is a message format; {0} is the user name.
         * Example is "timesheet for {0}".   Can also just specify the fields without arguments.
         */
        public String getReportTitleFormat();

        /**
         * Returns the html title string.
         */
        public String getReportHtmlTitle();

        /**
         * Returns the format string for the display range.
         * This is a message format, so arguments are specified like so: {0} is the start date and {1} the end date.
         * Example is "display {0} - {1}".
         */
        public String getReportRangeFormat();

        /**
         * Returns the date format to use for the daily column headers of the report.
         */
        public String getDisplayDateFormat();

        /**
         * Returns the date range format to use for the report.
         */
        public String getDisplayDateRangeFormat();

        /**
         * Returns the footer date format to use for the report.
         */
        public String getFooterDisplayDateFormat();

        /**
         * Returns the report status format string
         */
        public String getReportStatusString();
        
        /**
         * Get the limit task fields columns format string
         */
        public String getReportLimitTaskFieldColumns();
        
        /**
         * Get Timesheets Title
         */
        public String getTimesheetsTitle();
        
        /**
         * 
         * @return boolean - whether completed assignments are shown
         */
        public boolean getShowingCompletedAssign();

        /**
         * Get the "Filtering Completed Assignments" string
         */
        public String getFilteringAssignString();        
    }

}
