/*
 * Builds task and timesheet report objects and fills them from a TimesheetDataSource. The source,
 * column sets, filter and sort comparators all come from a ReportDataFactoryParams. The
 * no-argument constructor uses an implementation that reads the application preferences and
 * context on every call. Each create method sets the filter name key first, then fills the report:
 * summaries are fetched, and for tasks filtered, then sorted and added. Column info follows, and
 * for timesheets the resource hours come last. A DataSourceException is handed to
 * ApplicationContext.HandleException, and the report is returned with whatever was added before
 * the failure.
 */
package com.pelsavia.jpeg2k.support.report;

import com.pelsavia.jpeg2k.CurrentTimesheetData;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.controls.table.TimesheetTaskColumns;
import com.pelsavia.jpeg2k.gui.ActivityFilter;
import com.pelsavia.jpeg2k.gui.ActivityFilterManager;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Builds populated task and timesheet report data
 */
public class ReportDataFactory {

        /**
         * All data and settings are read through params at populate time, not in the constructor.
         */
        public ReportDataFactory(ReportDataFactoryParams params){
            m_params = params;
        }

        public ReportDataFactory() {
            this(new ProductionReportDataFactoryParams());
        }

        /**
         * Using the TaskReportDataParams, create an instance of a TaskReportData
         * @param params TaskReportDataParams
         * @return TaskReportData
         */
        public TaskReportData createTaskReportData(TaskReportData.TaskReportDataParams params) {
            return returnPopulatedData(new TaskReportData(params));
        }

        /**
         * The filter name key is set before population, so it is present even when population
         * fails.
         */
        private TaskReportData returnPopulatedData(TaskReportData result) {
            result.setFilterNameKey(m_params.getFilter().getFilterNameKey());
            populateTaskData(result);
            return result;
        }

        public TaskReportData createTaskReportData() {
            return returnPopulatedData(new TaskReportData());
        }

        public TimesheetReportData createTimesheetReportData(TimesheetReportData.TimesheetReportDataParams params, boolean sortActivities) {
            return returnPopulatedTimesheetData(new TimesheetReportData(params), sortActivities);
        }

        private TimesheetReportData returnPopulatedTimesheetData(TimesheetReportData result, boolean sortActivities) {
            result.setFilterNameKey(m_params.getFilter().getFilterNameKey());
            populateTimesheetData(result, sortActivities);
            return result;
        }

        public TimesheetReportData createTimesheetReportData(boolean sortActivities) {
            return returnPopulatedTimesheetData(new TimesheetReportData(), sortActivities);
        }

        /**
         * The report's own range is passed as both range arguments to the data source.
         */
        private void populateTaskData(TaskReportData result) {
            try {
                final IDrTaskRange taskRange = result.getReportRange();
                final TimesheetDataSource dataSource = m_params.getDataSource();
                final List<IDrTaskSummary> summaries = dataSource.getTaskSummariesInRange(taskRange, taskRange);
                final List<IDrTaskSummary> filteredSummaries = filterTasks(summaries);
                final List<IDrTaskSummary> sortedSummaries = sortTasks(filteredSummaries, m_params.getTaskSorter());
                for (IDrTaskSummary summary: sortedSummaries) {
                    result.addTaskSummary(summary);
                }
                // Column info is added only after the summaries succeed. A data source failure
                // therefore leaves the report with neither summaries nor columns.
                final ColumnInfoSet cis = m_params.getTaskColumnInfoSet();
                final int[] cols = cis.getIncColumns();
                for (int col: cols){
                    result.addTaskFieldColumnInfo(TimesheetTaskColumns.getColumnInfo(col));
                }
            }
            catch (DataSourceException dse) {
                ApplicationContext.HandleException(dse);
            }
        }

        /**
         * A null comparator returns the input list itself, unsorted. Otherwise the list is copied
         * to an array and sorted with Arrays.sort, which is stable for objects, so equal items
         * keep the source order. The result is a new list, and the input is left unchanged.
         */
        private List<IDrTaskSummary> sortTasks(List<IDrTaskSummary> summaries, Comparator<IDrTaskSummary> comp) {
            if (comp == null) {
                return summaries;
            }
            else {
                final IDrTaskSummary[] summaryArray = summaries.toArray(new IDrTaskSummary[0]);
                Arrays.sort(summaryArray, comp);
                final List<IDrTaskSummary> result = new ArrayList<IDrTaskSummary>();
                for (IDrTaskSummary summary: summaryArray) {
                    result.add(summary);
                }
                return result;
            }
        }

        private List<IDrTaskSummary> filterTasks(List<IDrTaskSummary> summaries) {
            // getFilter is called again here rather than reused from returnPopulatedData. With the
            // production params this reads the current filter index a second time.
            final ActivityFilter filter = m_params.getFilter();
            // the filter at index 0 lets every activity through
            if (filter == ActivityFilterManager.getFilterForIndex(0))
                return summaries;
            else {
                final List<IDrTaskSummary> result = new ArrayList<IDrTaskSummary>();
                for (IDrTaskSummary summary: summaries) {
                    if (filter.testActivity(summary))
                        result.add(summary);
                }
                return result;
            }
        }

        /**
         * As in populateTaskData, a DataSourceException here is passed to the application handler,
         * and the caller still gets the partly filled result.
         */
        private void populateTimesheetData(TimesheetReportData result, boolean sortActivities) {
            try {
                final CurrentTimesheetData ctd = m_params.getTimesheetData();
                final int timesheetId = ctd.getCurrentTimesheetDetail().getTsId();
                TimesheetDataSource dataSource = m_params.getDataSource();
                // Timesheet summaries are never passed through filterTasks, so the activity filter
                // only supplies the name key here. The sortActivities flag goes to the data
                // source. A non-null timesheet comparator then decides the final order.
                List<IDrTaskSummary> tis = dataSource.getTaskInfo(timesheetId, sortActivities);
                tis = sortTasks(tis, m_params.getTSSorter());
                for (IDrTaskSummary summary: tis) {
                    result.addTaskSummary(summary);
                }
                final ColumnInfoSet cis = m_params.getTSColumnInfoSet();
                final int[] cols = cis.getIncColumns();
                for (int col: cols){
                    result.addTaskFieldColumnInfo(TimesheetTaskColumns.getColumnInfo(col));
                }
                // The data source is fetched again rather than reusing dataSource. Hours come
                // last, so if getRsrcHourInfo fails, the summaries and columns are already in the
                // report.
                final List<IDrRsrcHourDetail> rsrcHours = m_params.getDataSource().getRsrcHourInfo(timesheetId);
                for (IDrRsrcHourDetail hour: rsrcHours) {
                    result.addRsrcHourDetail(hour);
                }
            }
            catch (DataSourceException dse) {
                ApplicationContext.HandleException(dse);
            }
        }

        private ReportDataFactoryParams m_params;

        /**
         * Supplies every external input the factory needs, so a factory can be built over any
         * source and settings.
         */
        public interface ReportDataFactoryParams {
            public abstract TimesheetDataSource getDataSource();
            public abstract ColumnInfoSet getTaskColumnInfoSet();
            public abstract ColumnInfoSet getTSColumnInfoSet();
            public abstract CurrentTimesheetData getTimesheetData();
            public abstract ActivityFilter getFilter();

            public abstract Comparator<IDrTaskSummary> getTaskSorter();

            public abstract Comparator<IDrTaskSummary> getTSSorter();
        }

        private static class ProductionReportDataFactoryParams implements ReportDataFactoryParams {
            public ColumnInfoSet getTaskColumnInfoSet() {
                return ApplicationPreferences.getTaskColumnSet();
            }

            public ColumnInfoSet getTSColumnInfoSet() {
                return ApplicationPreferences.getTSColumnSet();
            }

            public TimesheetDataSource getDataSource() {
                return TimesheetDataSourceFactory.getTimesheetDataSource();
            }

            public CurrentTimesheetData getTimesheetData() {
                return ApplicationContext.getTimesheetData();
            }

            /**
             * Reads the applet's current filter index on every call, so two calls can return
             * different filters if the index changes in between.
             */
            public ActivityFilter getFilter() {
                final int filterIndex = ApplicationContext.JPegApplet.getCurrentFilterIndex();
                return ActivityFilterManager.getFilterForIndex(filterIndex);
            }

            /**
             * Builds a comparator from the column set's sorting column and direction. Task and
             * timesheet sorting each use their own column set.
             */
            private Comparator<IDrTaskSummary> getSorterForColumnSet(ColumnInfoSet columnSet) {
                int column = columnSet.getSortingColumn();
                boolean ascending = columnSet.getSortAscending();
                return TimesheetTaskColumns.getColumnSorter(column, ascending);
            }

            public Comparator<IDrTaskSummary> getTaskSorter() {
                return getSorterForColumnSet(getTaskColumnInfoSet());
            }

            public Comparator<IDrTaskSummary> getTSSorter() {
                return getSorterForColumnSet(getTSColumnInfoSet());
            }
        }

    }
