/*
 * Declares the operations the timesheet controls use to read and write timesheet data. Reads cover
 * a timesheet and its resource hours, tasks, periods, projects, notes, step data and user-defined
 * field values. Writes cover hours, statuses, memos, actual dates and passwords. Most methods are
 * declared to throw DataSourceException; the notes, memo, step data, UDF, actual-date,
 * server-date, reset and cache methods declare none, so their callers need no handler for it.
 * StepData bundles one task step's memo, UDF values and weight.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrNonworkType;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrSubRsrc;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrcActDate;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTsTaskBrief;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFValue;
import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.util.List;

public interface TimesheetDataSource
{
	public static final int DBA_UNKNOWN_ERROR_OCCURED = 42;

	/**
	 * Keyed by the timesheet's object id, which getRsrcHourInfo, the notes methods and
	 * assignAndAddActivities also take.
	 */
	public IDrTimesheetDetail loadTimesheetData(int timesheetObjectId) throws DataSourceException;

	public List<IDrTaskSummary> getTaskInfo(int proj_id, boolean includeProjectTask) throws DataSourceException;

	public List<IDrRsrcHourDetail> getRsrcHourInfo(int timesheetObjectId) throws DataSourceException;

	public List<IDrTimesheetPeriod> getTimesheetPeriods() throws DataSourceException;

	public List<IDrSubRsrc> getSubordinates(String loginName) throws DataSourceException;

	public void setTimesheetStatus(IDrTimesheetDetail timesheetDetail, String approvalStatus) throws DataSourceException;

	public void createTimesheet(int timesheetPeriodId) throws DataSourceException;

	/**
	 * Regular and overtime hours are passed separately for one resource-hour record, and an
	 * IDrStatus is returned for it.
	 */
	public IDrStatus updateRsrcHour(IDrRsrcHourDetail rh, double regularHours, double overtime) throws DataSourceException;

	public IDrStatus updateTaskRsrcStatus(int taskRsrcObjectId, boolean isCompleted) throws DataSourceException;

	public IDrStatus updateTaskSummary(IDrTaskSummary taskSummary) throws DataSourceException;

	/**
	 * Batch forms: assignActivities returns statuses, while assignAndAddActivities also adds the
	 * tasks to the given timesheet and returns DataRec records.
	 */
	public List<IDrStatus> assignActivities(List<IDrTaskRsrc> tasksToAssign) throws DataSourceException;

	public List<DataRec> assignAndAddActivities(int timesheetObjectId, List<IDrTaskRsrc> taskRsrcsForAdd) throws DataSourceException;

	public IDrTaskSummary getTaskSummaryById(IDrTaskSummary activity) throws DataSourceException;
	
	public List<IDrRsrcSummary> getResourcesAssignedToTask(int taskObjectId, boolean isBaseline) throws DataSourceException;

	/**
	 * Selects detail records by the sequence range from startSequence to endSequence, optionally
	 * including baseline data.
	 */
	public List<IDrRsrcHourDetail> getRsrcHourDetails(boolean includeBaseline, int startSequence, int endSequence) throws DataSourceException;

	public void addActivitiesToTimesheet(List<IDrTimesheetTask> timesheetTasks) throws DataSourceException;

	public void removeActivitiesFromTimesheet(List<IDrTimesheetTask> timesheetTasks) throws DataSourceException;

	/**
	 * Both range queries take a start and an end IDrTaskRange; this one returns brief task
	 * records, and the next returns full summaries.
	 */
	public List<IDrTsTaskBrief> getTasksInRange(IDrTaskRange startRange, IDrTaskRange endRange) throws DataSourceException;

	public List<IDrTaskSummary> getTaskSummariesInRange(IDrTaskRange startRange, IDrTaskRange endRange) throws DataSourceException;

	public List<IDrNonworkType> getAllNonworkTypes() throws DataSourceException;

	public IDrTimesheetNotes getTimesheetNotes(int timesheetObjectId);

	public void setTimesheetNotes(int timesheetObjectId, String notes);

	public List<IDrProject> getTimesheetProjects() throws DataSourceException;

	public List<IDrProject> getOpenProjects() throws DataSourceException;

	public List<StepData> getTaskStepData(int taskObjectId);

	public void setTaskRsrcSummary(int taskRsrcObjectId, List<IDrRsrcSummary> taskMemo) throws DataSourceException;

	public void setTaskMemo(IDrTaskMemo taskMemo);

	public void setNewPassword(String password) throws DataSourceException;

	public void updateUdfValue(int postableObjectId, IDrUDFValue value);

	public UDFTypes.UDFModificationFlags getUDFModificationFlags(int udfTypeObjectId);
	
  public IDrStatus updateTaskRsrcActStart(IDrTaskSummary task, IDrTaskRsrcActDate taskRsrcActDate);

  public IDrStatus updateTaskRsrcActFinish(IDrTaskSummary task, IDrTaskRsrcActDate taskRsrcActDate);

  public long getServerDate();
  
	/**
	 * reset and clearCaches are separate operations; TimesheetDataSourceFactory.clearCaches calls
	 * reset.
	 */
	public void reset();

	public void clearCaches();

	/**
	 * Per-step data for a task, as returned by getTaskStepData; addUDFValue adds to the step's UDF
	 * values.
	 */
	public static interface StepData
	{
		public IDrTaskMemo getMemo();
		public List<IDrUDFValue> getUdfValues();
        public void addUDFValue(IDrUDFValue value);
        public double getWeightPct();
	}
}
