/*
 * Builds a TimesheetTableData for one timesheet detail by copying its status, daily flag and
 * detail into the model, sizing the grid, then loading task summaries and resource-hour records
 * from the data source. fillTimesheetGrid reserves the rows first, because the setters it calls
 * afterward write into reserved slots by index. Rows keep the order of the task list, and each
 * hour record goes into the row of the task it matches, in the column of its day offset from the
 * start for a daily sheet or column 0 for a weekly one.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.Date;
import java.util.List;

public class TimesheetTableDataFactoryImpl implements TimesheetTableDataFactory {

    public TimesheetTableDataModel createTimesheetTableData(IDrTimesheetDetail sm) {

        TimesheetTableData ttd = new TimesheetTableData();

        // A null detail returns the model exactly as the constructor left it: no cells, and no
        // status, flag or detail set.
        if (sm == null) {
            return ttd;
        }
        TimesheetDataSource dataSource =
                TimesheetDataSourceFactory.getTimesheetDataSource();
        try {
            //  Grab the timesheet identification variables

            String statusCode = sm.getStatusCode();
            boolean isDaily = sm.getDailyFlag();

            ttd.setStatusCode(statusCode);
            ttd.setDailyFlag(isDaily);
            ttd.setTimesheetDetail(sm);

            // If Daily, use one column per day; else use 1
            int loadPeriod = 1;
            if (sm.getDailyFlag()) {
                // Both end dates count, so if the day difference from start to end is 6, the grid
                // gets 7 columns, one per day.
                loadPeriod = 1 + JPegUtil.calcDateDifferenceInDays(sm.getStart(),
                                                                   sm.getEnd());
            }

            // Load each fields for each task in each row
            List<IDrTaskSummary> taskSummaryList =
                    dataSource.getTaskInfo(sm.getTsId(), !ApplicationPreferences.getInstance()
                            .getShowCompleteTaskRsrc());
            // The hour records for the whole timesheet are fetched once; each row loader then
            // scans the full list, so the work grows with tasks times records.
            List<IDrRsrcHourDetail> rsrcHourDetailList =
                    dataSource.getRsrcHourInfo(sm.getTsId());

            fillTimesheetGrid(ttd, loadPeriod, taskSummaryList, rsrcHourDetailList, sm);
        } catch (Exception e) {
            // Any exception from loading or filling lands here, and clearing the cells drops rows
            // that were only partly filled, while the status, flag and detail set above stay.
            ApplicationContext.HandleException(e);
            ttd.clearTimesheetCells();
        }
        return ttd;
    }


    private void loadOverheadRsrcHourDetailCells(TimesheetTableData ttd,
                                                 int rowPos,
                                                 IDrTaskSummary task,
                                                 List<IDrRsrcHourDetail> rsrcHourDetailList,
                                                 IDrTimesheetDetail timesheetInfo) {
        for (int i = 0; i < rsrcHourDetailList.size(); i++) {
            IDrRsrcHourDetail rsrcHourDetailInfo =
                    rsrcHourDetailList.get(i);
            // Overhead rows match hour records by nonwork type id; records for other rows are
            // skipped.
            if (task.getNonworkTypeId() != rsrcHourDetailInfo.getNonworkTypeId()) {
                continue;
            }

            // The daily column offset is measured from the start of timesheetInfo.
            if (timesheetInfo.getDailyFlag()) {
                // Place the hours in the column of their work date
                Date d =
                        new Date(timesheetInfo.getStart().getTime());

                // The column is the day offset of the work date from the start; with a start on
                // the 1st and a work date on the 3rd the hours go in column 2. An offset outside
                // the reserved columns throws an index exception, which createTimesheetTableData
                // catches and answers by clearing the grid.
                ttd.setRsrcHourValue(rowPos, JPegUtil.calcDateDifferenceInDays(d,
                                                                               rsrcHourDetailInfo.getWorkDate()),
                                     new RsrcHourTaskInfo(rsrcHourDetailInfo, task,
                                                          timesheetInfo));
            } else
            // weekly
            {
                // A weekly grid has a single column, so each matching record writes column 0 and a
                // later record in the list replaces an earlier one.
                ttd.setRsrcHourValue(rowPos, 0,
                                     new RsrcHourTaskInfo(rsrcHourDetailInfo, task, timesheetInfo));
            }
        }
    }

    private void loadTaskRsrcHourDetailCells(TimesheetTableData ttd,
                                             int rowPos,
                                             IDrTaskSummary task,
                                             List<IDrRsrcHourDetail> rsrcHourDetailList,
                                             IDrTimesheetDetail timesheetInfo) {
        for (int i = 0; i < rsrcHourDetailList.size(); i++) {
            IDrRsrcHourDetail rsrcHourDetailInfo =
                    rsrcHourDetailList.get(i);
            // Regular task rows match hour records by task-resource id instead of nonwork type id.
            if (task.getTaskRsrcId() != rsrcHourDetailInfo.getTaskRsrcId()) {
                continue;
            }

            if (timesheetInfo.getDailyFlag()) {
                // Place the hours in the column of their work date
                Date d =
                        new Date(timesheetInfo.getStart().getTime());

                ttd.setRsrcHourValue(rowPos, JPegUtil.calcDateDifferenceInDays(d,
                                                                               rsrcHourDetailInfo.getWorkDate()),
                                     new RsrcHourTaskInfo(rsrcHourDetailInfo, task,
                                                          timesheetInfo));
            } else
            // weekly
            {
                ttd.setRsrcHourValue(rowPos, 0,
                                     new RsrcHourTaskInfo(rsrcHourDetailInfo, task, timesheetInfo));
            }
        }
    }


    private void fillTimesheetGrid(TimesheetTableData ttd,
                                          int loadPeriod,
                                          List<IDrTaskSummary> taskSummaryList,
                                          List<IDrRsrcHourDetail> rsrcHourDetailList,
                                          IDrTimesheetDetail
                                          timesheetInfo) {

        // Get the task count and date count and reserve the internal vector using them
        int taskCount = taskSummaryList.size();
        int dateCount = loadPeriod;

        // Creates taskCount rows, each with a null task summary and dateCount empty hour cells,
        // which the loop below then fills.
        ttd.reserveTimesheetCells(taskCount, dateCount,
                                  ttd.getTaskInfoColumnCount());

        // Now fill the rows
        for (int i = 0; i < taskCount; i++) {
            IDrTaskSummary task = (IDrTaskSummary)taskSummaryList.get(i);
            loadTaskCells(ttd,i, task);
            // Determine if a overhead type that does not have a taskRsrcId
            boolean isOvhdResource = (task.getNonworkTypeId() != -99);
            // A nonwork type id other than -99 sends the row to the loader that matches by nonwork
            // type; otherwise the task-resource loader is used.
            if (isOvhdResource) {
                loadOverheadRsrcHourDetailCells(ttd, i, task, rsrcHourDetailList, timesheetInfo);
            } else {// Regular task from resource request
                loadTaskRsrcHourDetailCells(ttd, i, task, rsrcHourDetailList, timesheetInfo);
            }
        }
    }


    /**
     * Stores the summary in a row slot made by reserveTimesheetCells; the list set fails for a row
     * that was never reserved.
     */
    private void loadTaskCells(TimesheetTableData ttd,int rowPos, IDrTaskSummary task) {
        ttd.setTaskInfoValue(rowPos, task);
    }
}
