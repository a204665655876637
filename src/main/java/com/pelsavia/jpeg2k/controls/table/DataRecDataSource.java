/*
 * Implements the timesheet data source by passing each request to the shared server-access object
 * ApplicationContext.CRex. Interface-typed inputs are turned into concrete Dr record objects
 * before sending, and returned records are copied into interface-typed lists. Most methods hold a
 * lock on CRex for the duration of the server call, so those calls from different threads run one
 * at a time against that object. What a server failure becomes depends on the method: a wrapped
 * DataSourceException, a debug message or HandleException with an empty or null result, an
 * unchecked exception, or a failed status record. Step data is built by joining a task's
 * procedures with its UDF values on the procedure id and giving each step a percentage of the
 * total weight.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsStepsTableModel;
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
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProject;
import com.pelsavia.jpeg2k.jiffi.datarec.DrResetPasswd;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskPrivileges;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 
 *         This class implements a timesheet data source using JPeg's access to
 *         the server (DataRec objects). Calls in this class may throw
 *         exceptions indicating a problem occurred when talking to the server.
 *         Users wishing to use the timesheet with a different data store are
 *         free to implement the {@link TimesheetDataSource} interface.
 */
public class DataRecDataSource implements TimesheetDataSource
{
    /**
     * This status code indicates that the timesheet could not be submitted because it had already been submitted.
     */
    public static final int STATUS_TS_SUBMIT_DUPLICATE = 5;

    /**
     * {@inheritDoc}
     */
    public IDrStatus updateTaskRsrcStatus(int taskRsrcId, boolean mark_complete) throws DataSourceException
    {
        IDrStatus ret;
        // The lock on the shared CRex object makes this call wait for, and block, every other
        // synchronized server call in this class.
        synchronized (ApplicationContext.CRex)
        {
            ret = ApplicationContext.CRex.SetTaskRsrcComplete(taskRsrcId, mark_complete);
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public IDrStatus updateRsrcHour(IDrRsrcHourDetail detailInfo, double dMultiValueRegWork, double dMultiValueOvertimeWork)
            throws DataSourceException
    {
        // A server round trip is skipped only when all three are empty: no detail row and both new
        // values exactly zero. A null detail with a nonzero value still goes on to build a row.
        if ((detailInfo == null) && (dMultiValueRegWork == 0) && (dMultiValueOvertimeWork == 0))
            return null;

        try
        {
            DrStatus ret = new DrStatus();

            // The shifts below run in a fixed order: the old pending counts move into the current
            // counts before the new values overwrite pending. For example, pending 6 and new value
            // 8 leave current at 6 and pending at 8; reversing the steps would put 8 in both.
            IDrRsrcHourDetail new_row = new DrRsrcHourDetail(detailInfo);

            // Pending -> Current
            new_row.setCurHrCnt(new_row.getPendHrCnt());
            new_row.setCurOtHrCnt(new_row.getPendOtHrCnt());
            // new value -> Pending
            new_row.setPendHrCnt(dMultiValueRegWork);
            new_row.setPendOtHrCnt(dMultiValueOvertimeWork);

            // Only when the approval-level preference equals -1 are the new values also written to
            // the hour counts themselves, so regular 8 gives HrCnt 8 as well as pending 8. For any
            // other level the hour counts keep what detailInfo held.
            if (ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() == -1)
            {
                new_row.setHrCnt(dMultiValueRegWork);
                new_row.setOtHrCnt(dMultiValueOvertimeWork);
            }

            // The server call takes a list, so the single row is wrapped in a one-element list.
            // The status object ret is passed with it and returned afterwards.
            ArrayList<IDrRsrcHourDetail> dummy = new ArrayList<IDrRsrcHourDetail>();
            dummy.add(new_row);
            synchronized (ApplicationContext.CRex)
            {
                ApplicationContext.CRex.SetTsRsrcHourDetail(dummy, ret);
            }
            return ret;
        } catch (Exception e)
        {
            // Any exception, including unchecked ones from the preference lookup or the row copy,
            // is printed and re-thrown as a DataSourceException that carries only its text.
            e.printStackTrace();
            throw new DataSourceException(e.toString());
        }
    }

    /**
     * Fetches every hour row for aTaskRsrcId from the server on each call, then keeps the rows
     * whose parent matches iParentId. Work rows are matched on their task-resource id and nonwork
     * rows on their nonwork type id.
     */
    public List<IDrRsrcHourDetail> getRsrcHourDetails(boolean bNonwork, int aTaskRsrcId, int iParentId)
            throws DataSourceException
    {
        // TODO: this is clearly inefficient, not cached.
        List<IDrRsrcHourDetail> rsrcDetails = getRsrcHourInfo(aTaskRsrcId);
        List<IDrRsrcHourDetail> ret = new ArrayList<IDrRsrcHourDetail>();

        for (IDrRsrcHourDetail detail : rsrcDetails)
        {
            // bNonwork makes the two tests mutually exclusive, so a row is added at most once even
            // if both of its ids equal iParentId.
            if (!bNonwork && (detail.getTaskRsrcId() == iParentId))
                ret.add(detail);
            if (bNonwork && (detail.getNonworkTypeId() == iParentId))
                ret.add(detail);
        }

        return ret;
    }

    public void setNewPassword(String pass) throws DataSourceException
    {
        DrResetPasswd dre;
        dre = new DrResetPasswd();
        // The password is reset for the resource of the currently signed-in user, not for an id
        // supplied by the caller.
        dre.iRsrcId = ApplicationContext.getCurrentRsrcDetail().getRsrcId();

        // Encryption runs before the lock is taken; only the reset call itself is serialized on
        // CRex.
        dre.sNewPasswd = ApplicationContext.CRex.encryptPassword(pass);

        synchronized (ApplicationContext.CRex)
        {
            try
            {
                ApplicationContext.CRex.ResetUserPassword(dre);
            } catch (RexException e)
            {
                e.printStackTrace();
                // The stack trace is printed, but the caller receives only the message text.
                throw new DataSourceException(e.getMessage());
            }
        }
    }

    public void setTaskRsrcSummary(int taskId, List<IDrRsrcSummary> in_rows) throws DataSourceException
    {
        // Each summary is rebuilt as a DrRsrcSummary and collected in a Vector, the collection
        // type the server call takes.
        Vector<DrRsrcSummary> rows = new Vector<DrRsrcSummary>();
        for (IDrRsrcSummary summary : in_rows)
        {
            rows.add(new DrRsrcSummary(summary));
        }

        synchronized (ApplicationContext.CRex)
        {
            try
            {
                ApplicationContext.CRex.SetTaskRsrcSummary(rows);
            } catch (RexException e)
            {
                // Only the message is kept; unlike most methods here, the failure is not wrapped
                // as a DataSourceRexException.
                throw new DataSourceException(e.getMessage());
            }
        }
    }

    public IDrStatus updateTaskSummary(IDrTaskSummary taskSum) throws DataSourceException
    {
        try
        {
            // The interface value is rebuilt as a concrete DrTaskSummary before sending, and the
            // server's status is returned as is.
            DrTaskSummary toPass = new DrTaskSummary(taskSum);
            IDrStatus result = ApplicationContext.CRex.SetTaskSummary(toPass);
            return result;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrStatus> assignActivities(List<IDrTaskRsrc> activities) throws DataSourceException
    {
        try
        {
            // Each assignment is converted to a DrTaskRsrc. The list of statuses produced by the
            // server is handed straight back to the caller.
            List<DrTaskRsrc> items = new ArrayList<DrTaskRsrc>();
            for (IDrTaskRsrc taskResource : activities)
            {
                items.add(new DrTaskRsrc(taskResource));
            }

            List<IDrStatus> statusList;
            synchronized (ApplicationContext.CRex)
            {
                statusList = ApplicationContext.CRex.AddTaskRsrc(items);
            }
            return statusList;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<DataRec> assignAndAddActivities(int rsrcId, List<IDrTaskRsrc> activities) throws DataSourceException
    {
        try
        {
            // Same conversion as assignActivities, but the server both adds and assigns the items
            // for rsrcId and returns DataRec records rather than statuses.
            List<DrTaskRsrc> items = new ArrayList<DrTaskRsrc>();
            for (IDrTaskRsrc taskResource : activities)
            {
                items.add(new DrTaskRsrc(taskResource));
            }

            List<DataRec> statusList;
            synchronized (ApplicationContext.CRex)
            {
                statusList = ApplicationContext.CRex.AddTaskRsrcAndAssign(rsrcId, items);
            }
            return statusList;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void clearCaches()
    {
        // Calling this always throws, so callers must not rely on this data source to drop cached
        // data.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrTimesheetPeriod> getTimesheetPeriods() throws DataSourceException
    {
        try
        {
            ArrayList<DrTimesheetPeriod> timesheetPeriods;
            synchronized (ApplicationContext.CRex)
            {
                timesheetPeriods = ApplicationContext.CRex.GetTimesheetPeriods();
            }
            // Copying is needed because an ArrayList<DrTimesheetPeriod> cannot be assigned to
            // List<IDrTimesheetPeriod> under Java generics. The copy runs after the lock is
            // released.
            List<IDrTimesheetPeriod> ret = new ArrayList<IDrTimesheetPeriod>();
            for (DrTimesheetPeriod dr : timesheetPeriods)
            {
                ret.add(dr);
            }
            return ret;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public List<IDrSubRsrc> getSubordinates(String supervisorName) throws DataSourceException
    {
        // if supervisorname null or empty, just return
        if ((supervisorName == null) || (supervisorName.length() == 0))
            return null;

        try
        {
            // The raw ArrayList is added as a whole, so its elements are treated as IDrSubRsrc
            // without a compile-time check. A null or empty supervisor name returns null rather
            // than an empty list.
            ArrayList subs = null;
            subs = (ArrayList) ApplicationContext.CRex.GetRsrcSubordinates(supervisorName);
            List<IDrSubRsrc> ret = new ArrayList<IDrSubRsrc>();
            ret.addAll(subs);
            return ret;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrProject> getTimesheetProjects() throws DataSourceException
    {

        try
        {
            // Fetches the projects assigned to the user and widens them into an interface list, in
            // the same way as getTimesheetPeriods.
            ArrayList<DrProject> projects;
            synchronized (ApplicationContext.CRex)
            {
                projects = ApplicationContext.CRex.GetAssignedProjects();
            }
            List<IDrProject> ret = new ArrayList<IDrProject>();
            for (DrProject dr : projects)
            {
                ret.add(dr);
            }
            return ret;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrProject> getOpenProjects() throws DataSourceException
    {
        try
        {
            // Same pattern as getTimesheetProjects, but for the server's list of open projects.
            ArrayList<DrProject> projects;
            synchronized (ApplicationContext.CRex)
            {
                projects = ApplicationContext.CRex.GetOpenProjects();
            }
            List<IDrProject> ret = new ArrayList<IDrProject>();
            for (DrProject dr : projects)
            {
                ret.add(dr);
            }
            return ret;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public IDrTimesheetDetail loadTimesheetData(int timesheetPeriodId) throws DataSourceException
    {
        try
        {
            // The server record is returned directly as the interface type; no copy is made here.
            DrTimesheetDetail timesheetDetail;

            synchronized (ApplicationContext.CRex)
            {
                timesheetDetail = ApplicationContext.CRex.getTimesheetDetail(timesheetPeriodId);
            }
            return timesheetDetail;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    public List<IDrTaskSummary> getTaskInfo(int tsId, boolean bFilteredClosed) throws DataSourceException
    {
        // The server lookup takes an id list, so the single timesheet id is wrapped in a
        // one-element list.
        DrIdList id_list = new DrIdList();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(new Integer(tsId));
        id_list.aiIds = ids;
        List<IDrTaskSummary> ret = new ArrayList<IDrTaskSummary>();

        try
        {
            DrStatus d_stat = new DrStatus();
            ArrayList<DrTaskSummary> tasks = null;
            synchronized (ApplicationContext.CRex)
            {
                tasks = (ArrayList<DrTaskSummary>) ApplicationContext.CRex.GetTsTaskSummary(d_stat, id_list);
            }
            for (DrTaskSummary drt : tasks)
            {
                ret.add(drt);
            }
            
            // When bFilteredClosed is false, every task is returned. Otherwise a task is kept only
            // if it is neither complete nor marked complete: a task with both flags false stays,
            // and a task with either flag true is dropped.
            if (!bFilteredClosed)
            {
                return ret;
            }
            else
            {
                List<IDrTaskSummary> open_tasks = new ArrayList<IDrTaskSummary>();
                for (IDrTaskSummary taskSummary : ret)
                {
                    if (!(taskSummary.getTaskRsrcComplete()) && !(taskSummary.getTaskRsrcMarkedComplete()))
                    {
                        open_tasks.add(taskSummary);
                    }
                }
                return open_tasks;
            }

        } catch (RexException e)
        {
            e.printStackTrace();
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrRsrcHourDetail> getRsrcHourInfo(int trsrc_id) throws DataSourceException
    {
        // Wraps the single task-resource id in an id list, as getTaskInfo does, and widens the
        // returned hour rows into an interface list.
        DrIdList id_list = new DrIdList();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(new Integer(trsrc_id));
        id_list.aiIds = ids;
        List<IDrRsrcHourDetail> ret = new ArrayList<IDrRsrcHourDetail>();

        try
        {
            ArrayList<DrRsrcHourDetail> hour_details;
            synchronized (ApplicationContext.CRex)
            {
                hour_details = ApplicationContext.CRex.GetTsRsrcHourDetail(id_list);
            }
            for (DrRsrcHourDetail hour : hour_details)
            {
                ret.add(hour);
            }
            return ret;
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setTimesheetStatus(IDrTimesheetDetail timesheetDetail, String statusCode) throws DataSourceException
    {
        DrStatus status;
        // The status code is set on a DrTimesheetDetail built from the argument, and that object
        // is what gets sent.
        DrTimesheetDetail detail = new DrTimesheetDetail(timesheetDetail);
        try
        {
            detail.sStatusCode = statusCode;
            synchronized (ApplicationContext.CRex)
            {
                status = ApplicationContext.CRex.SetTimesheetStatus(detail);
            }
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
        // This check runs after the lock is released. Status code 5 (STATUS_TS_SUBMIT_DUPLICATE)
        // raises SubmitDataSourceRexException; a null status or any other code returns normally.
        if (status != null && status.iStatusCode == STATUS_TS_SUBMIT_DUPLICATE)
        {
            throw new SubmitDataSourceRexException();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void createTimesheet(int iProjId) throws DataSourceException
    {
        // The project id is wrapped in a one-element id list, the form the create call takes.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(new Integer(iProjId));
        DrIdList id_list = new DrIdList();
        id_list.aiIds = ids;
        try
        {
            synchronized (ApplicationContext.CRex)
            {
                ApplicationContext.CRex.CreateTimesheet(id_list);
            }
        } catch (RexException e)
        {
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addActivitiesToTimesheet(List<IDrTimesheetTask> listTsTask) throws DataSourceException
    {
        // An empty list returns without contacting the server. A null list throws
        // NullPointerException here.
        if (listTsTask.size() == 0)
            return;

        ArrayList<DrTimesheetTask> dummy = new ArrayList<DrTimesheetTask>();
        for (IDrTimesheetTask taskInfo : listTsTask)
        {
            dummy.add(new DrTimesheetTask(taskInfo));
        }
        try
        {
            synchronized (ApplicationContext.CRex)
            {
                ApplicationContext.CRex.AddTimesheetTask(dummy);
            }
        } catch (RexException e)
        {
            // Failures are shown as a debug message and passed on to the caller.
            ApplicationContext.showDebugMessage("Could not add activites to timesheet: " + e.toString());
            throw new DataSourceRexException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrTsTaskBrief> getTasksInRange(IDrTaskRange taskRange, IDrTaskRange timesheetRange)
    {
        // Both ranges are converted to DrTaskRange objects before the call.
        DrTaskRange dtrTaskRange = new DrTaskRange(taskRange);
        // Timesheet column date range...
        DrTaskRange dtrTSRange = new DrTaskRange(timesheetRange);

        List<IDrTsTaskBrief> taskBriefs = new ArrayList<IDrTsTaskBrief>();
        try
        {
            synchronized (ApplicationContext.CRex)
            {
                taskBriefs.addAll(ApplicationContext.CRex.GetTsTaskBrief(dtrTaskRange, dtrTSRange));
            }
            return taskBriefs;
        } catch (RexException e)
        {
            // On failure a debug message is shown and an empty list is returned, so the caller
            // sees the same result as a range with no tasks.
            ApplicationContext.showDebugMessage("Could not get tasks in range: " + e);
            return new ArrayList<IDrTsTaskBrief>();
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrNonworkType> getAllNonworkTypes()
    {
        // On success the server's list is returned directly; on failure an empty list is returned
        // after a debug message.
        List<IDrNonworkType> ret;
        try
        {
            synchronized (ApplicationContext.CRex)
            {
                ret = ApplicationContext.CRex.GetNonworkTypes();
            }
            return ret;
        } catch (RexException e)
        {
            ApplicationContext.showDebugMessage("Could not get tasks in range: " + e);
            return new ArrayList<IDrNonworkType>();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeActivitiesFromTimesheet(List<IDrTimesheetTask> selectedValues) throws DataSourceException
    {

        // The status object is passed to the delete call; this method returns nothing from it.
        DrStatus status = new DrStatus();

        try
        {
            List<DrTimesheetTask> items = new ArrayList<DrTimesheetTask>();
            for (IDrTimesheetTask taskInfo : selectedValues)
            {
                items.add(new DrTimesheetTask(taskInfo));
            }

            synchronized (ApplicationContext.CRex)
            {
                ApplicationContext.CRex.deleteTimesheetTask(status, items);
            }
        } catch (RexException e)
        {
            // Failures are shown as a debug message and passed on to the caller.
            ApplicationContext.showDebugMessage("Could not removeActivitiesFromTimesheet: " + e);
            throw new DataSourceRexException(e);
        }
    }

    public IDrTimesheetNotes getTimesheetNotes(int iTsId)
    {
        // The notes lookup takes an id list, so the single timesheet id is wrapped in a
        // one-element list; the bandwidth flag from ApplicationContext is passed through.
        DrIdList dummy = new DrIdList();
        dummy.aiIds = new ArrayList<Integer>();
        dummy.aiIds.add(new Integer(iTsId));

        ArrayList<IDrTimesheetNotes> result = null;
        try
        {
            synchronized (ApplicationContext.CRex)
            {
                result = ApplicationContext.CRex.GetTimesheetNotes(dummy, ApplicationContext.highBandwidth);
            }
            // Only the first notes record is returned. Null is returned for a null or empty result
            // and also after HandleException deals with a failure.
            if ((result != null) && (result.size() >= 1))
            {
                return result.get(0);
            } else
                return null;

        } catch (RexException e)
        {
            ApplicationContext.HandleException(e);
        }

        return null;
    }

    public void setTimesheetNotes(int iTsId, String notes)
    {
        // A single notes record is built from the id and text and sent in a Vector. A failure is
        // passed to HandleException and is not thrown to the caller.
        Vector<IDrTimesheetNotes> dummy = new Vector<IDrTimesheetNotes>();
        DrTimesheetNotes dtn = new DrTimesheetNotes();
        dtn.iTsId = iTsId;
        dtn.sTsNotes = notes;

        dummy.add(dtn);

        try
        {
            synchronized (ApplicationContext.CRex)
            {
                ApplicationContext.CRex.SetTimesheetNotes(dummy);
            }
        } catch (RexException e)
        {
            ApplicationContext.HandleException(e);
        }
    }

    public IDrTaskSummary getTaskSummaryById(IDrTaskSummary taskSummaryToCompare)
    {
        // Only the task id, task-resource id and project id are taken from the argument to form
        // the lookup key; the rest of the summary is ignored.
        DrTaskId dti = new DrTaskId();
        dti.setTaskId(taskSummaryToCompare.getTaskId());
        dti.setTaskRsrcId(taskSummaryToCompare.getTaskRsrcId());
        dti.setProjId(taskSummaryToCompare.getProjId());

        try
        {
            DrTaskSummary dts;
            synchronized (ApplicationContext.CRex)
            {
                dts = ApplicationContext.CRex.GetTaskSummaryById(dti);
            }
            return dts;
        } catch (RexException e)
        {
            // A failure shows a debug message and returns null, so callers must handle a null
            // summary.
            ApplicationContext.showDebugMessage("Caught Exception: " + e);
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<StepData> getTaskStepData(int taskId)
    {

        // Both fetches use the same one-element id list and are made without the CRex lock. If
        // either fails, HandleException is called and an empty list is returned.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(new Integer(taskId));
        DrIdList id_list = new DrIdList();
        id_list.setIds(ids);
        try
        {
            List<IDrTaskMemo> itm = ApplicationContext.CRex.GetTaskProcedures(id_list,
                    ApplicationContext.highBandwidth);
            List<IDrUDFValue> udf = ApplicationContext.CRex.GetTaskUDFValues(id_list);

            // The procedures and UDF values come back as separate lists and are joined into step
            // objects by createStepDataCollection.
            List<StepData> retval = createStepDataCollection(itm, udf);

            return retval;
        } catch (RexException e)
        {
            ApplicationContext.HandleException(e);
        }
        return new ArrayList<StepData>();
    }

    /**
     * {@inheritDoc}
     */
    public void reset()
    {

    }

    /**
     * Joins steps and UDF values in three passes: build steps and sum their weights, assign each
     * step its percentage, then attach each UDF value to the step with a matching procedure id.
     * Step order follows the input procedure list.
     */
    private List<StepData> createStepDataCollection(List<IDrTaskMemo> steps, List<IDrUDFValue> values)
    {

        List<StepDataImpl> items = new ArrayList<StepDataImpl>();
        Map<Integer, StepDataImpl> map = new HashMap<Integer, StepDataImpl>();
        double totalWeight = 0;
        // Gather step data
        for (IDrTaskMemo step : steps)
        {
            StepDataImpl i = new StepDataImpl(step);
            items.add(i);
            // If two procedures share an id, the later one replaces the earlier in the map; both
            // stay in items, but UDF values attach only to the later one.
            map.put(this.getMapKey(step), i);
            totalWeight += step.getProc_Wt();
        }

        // A second pass is needed because the total weight is known only after every step has been
        // visited.
        for (StepDataImpl step : items)
        {
            // Each step's share of the summed weights, as a percentage. For example, weights 1 and
            // 3 give 25.0 and 75.0. If every weight is zero, each step gets 0.
            step.setWeightPct(totalWeight == 0 ? 0d : (step.getMemo().getProc_Wt() / totalWeight) * 100.0);
        }

        // Gather UDF data
        for (IDrUDFValue udfValue : values)
        {
            // A UDF value's foreign key id is looked up against the procedure ids. A value with no
            // matching step is logged and skipped.
            StepData step = map.get(getMapKey(udfValue));
            if (step == null)
            {
                ApplicationContext.showDebugMessage("No Step Data found for step id " + udfValue.getUDFFKId());
                continue;
            }
            step.addUDFValue(udfValue);
        }

        // Copying widens List<StepDataImpl> to List<StepData> and keeps the original step order.
        List<StepData> result = new ArrayList<StepData>();
        for (StepDataImpl step : items)
        {
            result.add(step);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void setTaskMemo(IDrTaskMemo taskMemo)
    {
        // The single memo is sent in a Vector without the CRex lock. A failure is printed and
        // passed to HandleException, not thrown.
        Vector<IDrTaskMemo> memos = new Vector<IDrTaskMemo>();
        memos.add(taskMemo);

        try
        {
            ApplicationContext.CRex.SetTaskProcedures(memos);
        } catch (RexException e)
        {
            e.printStackTrace();
            ApplicationContext.HandleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateUdfValue(int udfTypeId, IDrUDFValue udfValue)
    {
        try
        {
            Vector<IDrUDFValue> sendVec;
            sendVec = new Vector<IDrUDFValue>();
            // The single value is wrapped in a Vector for the server call, which is made without
            // the CRex lock. A failure goes to HandleException.
            sendVec.add(udfValue);
            ApplicationContext.CRex.SetUDFValues(sendVec);
        } catch (RexException e)
        {
            ApplicationContext.HandleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public long getServerDate()
    {
        try
        {
            // Returns getTime() of the date reported by the server. A failure becomes an unchecked
            // RuntimeException carrying only the text.
            return ApplicationContext.CRex.GetServerDate().getTime();
        } catch (RexException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrTaskSummary> getTaskSummariesInRange(IDrTaskRange taskRange, IDrTaskRange timesheetRange)
    {
        try
        {
            // Only the first summary seen for each task id is kept, in server order. For example,
            // task ids 7, 9, 7 give summaries for 7 and 9.
            List<DrTaskSummary> taskSummaries = ApplicationContext.CRex.GetTaskSummary(new DrTaskRange(taskRange),
                    new DrTaskRange(timesheetRange));
            List<IDrTaskSummary> result = new ArrayList<IDrTaskSummary>();
            Set<Integer> ids = new HashSet<Integer>();
            for (IDrTaskSummary taskSummary : taskSummaries)
            {
                Integer id = new Integer(taskSummary.getTaskId());
                if (ids.contains(id))
                    continue;
                ids.add(id);
                result.add(taskSummary);
            }
            return result;
        } catch (RexException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    public UDFTypes.UDFModificationFlags getUDFModificationFlags(int proj_id)
    {

        // All flags start false, so a privilege the server does not return counts as denied.
        boolean bEditStepUDFval = false;
        boolean bEditWbsUDFvals = false;
        boolean bEditActivityUDFvals = false;

        boolean bAddEditProjectActivitiesExceptRelationships = false;
        boolean bViewProjectCostsFinancials = false;
        boolean bEditProjectWBSFinancials = false;

        UDFTypes.UDFModificationFlags result = null;

        try
        {
            ArrayList<DrTaskPrivileges> privs;
            synchronized (ApplicationContext.CRex)
            {
                privs = ApplicationContext.CRex.GetTaskPrivileges(proj_id, ApplicationContext.JPegApplet
                        .getStrUserName());
            }

            for (DrTaskPrivileges h : privs)
            {

                // Each privilege record sets one of the three flags by its number. If a number
                // appears more than once, the last record wins; unknown numbers are only logged.
                switch (h.iPrivilegeNumber)
                {
                    case ActivityDetailsStepsTableModel.PRIV_ADD_EDIT_PROJ_ACT_EXCEPT_REL: // Add/Edit Project Activities Except Relationships

                        bAddEditProjectActivitiesExceptRelationships = h.bAllowFlag;

                        break;
                    case ActivityDetailsStepsTableModel.PRIV_VIEW_PROJ_COST_FIN: // View Project Cost & Financials
                        bViewProjectCostsFinancials = h.bAllowFlag;
                        break;

                    case ActivityDetailsStepsTableModel.PRIV_EDIT_PROJ_WBS_FINS: // Edit Project WBS Financials
                        bEditProjectWBSFinancials = h.bAllowFlag;
                        break;

                    default:
                        ApplicationContext
                                .showDebugMessage("ERROR - getUDFModificationFlags.  Invalid  CTaskPrivileges.iPrivilegeNumber returned. Num: "
                                        + h.iPrivilegeNumber + "\n");
                        break;
                }
            }

            // Editing step UDF values needs either the add/edit activities privilege or the
            // application-wide m_bEnableEditStepUDFs switch.
            if (bAddEditProjectActivitiesExceptRelationships || ApplicationContext.m_bEnableEditStepUDFs)
                bEditStepUDFval = true;

            // The first matching branch decides. With add/edit and at least one of view costs or
            // edit WBS, both WBS and activity editing are allowed. Without add/edit, only WBS
            // editing is allowed, when view costs or edit WBS is present. Add/edit alone, or no
            // privileges, allows neither. For example, false/true/false allows WBS editing but not
            // activity editing.
            if (bAddEditProjectActivitiesExceptRelationships && bViewProjectCostsFinancials && bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
                bEditActivityUDFvals = true;
            } else if (bAddEditProjectActivitiesExceptRelationships && bViewProjectCostsFinancials
                    && !bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
                bEditActivityUDFvals = true;
            } else if (bAddEditProjectActivitiesExceptRelationships && !bViewProjectCostsFinancials
                    && bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
                bEditActivityUDFvals = true;
            } else if (!bAddEditProjectActivitiesExceptRelationships && bViewProjectCostsFinancials
                    && bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
            } else if (bAddEditProjectActivitiesExceptRelationships && !bViewProjectCostsFinancials
                    && !bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = false;
                bEditActivityUDFvals = false;
            } else if (!bAddEditProjectActivitiesExceptRelationships && !bViewProjectCostsFinancials
                    && bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
            } else if (!bAddEditProjectActivitiesExceptRelationships && bViewProjectCostsFinancials
                    && !bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = true;
            } else if (!bAddEditProjectActivitiesExceptRelationships && bViewProjectCostsFinancials
                    && !bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = false;
                bEditActivityUDFvals = false;
            } else if (!bAddEditProjectActivitiesExceptRelationships && !bViewProjectCostsFinancials
                    && !bEditProjectWBSFinancials)
            {
                bEditWbsUDFvals = false;
                bEditActivityUDFvals = false;
            } else
                // should never happen
                ApplicationContext
                        .showDebugMessage("Error in getUDFModificationFlags, case not accounted for: bAddEditProjectActivitiesExceptRelationships, bViewProjectCostsFinancials, bEditProjectWBSFinancials: "
                                + bAddEditProjectActivitiesExceptRelationships
                                + ", "
                                + bViewProjectCostsFinancials
                                + ", "
                                + bEditProjectWBSFinancials + "\n");

            // The flags object is built only after the privileges are read; on a server failure
            // result stays null, and null is returned.
            result = new UDFTypes.UDFModificationFlags(bEditStepUDFval, bEditWbsUDFvals, bEditActivityUDFvals);
        } catch (RexException ex)
        {
            ApplicationContext.showDebugMessage("ERROR in UDFModificationFlags \n");
            // The stack trace is printed only in dev mode; HandleException is called either way.
            if (ApplicationContext.bDevModeFlag)
                ex.printStackTrace();
            ApplicationContext.HandleException(ex);
        }

        return (result);
    }

    /**
     * Return a key appropriate for use in hash map lookups for a given task memo.
     * @param memo task memo instance to get key for.
     * @return key data.
     */
    private int getMapKey(IDrTaskMemo memo)
    {
        // Steps are keyed by procedure id. UDF values are looked up with the key from the overload
        // below, so both keys must use the same ids.
        return memo.getProcId();
    }

    /**
     * Return a key appropriate for use in hash map lookups for a given udf value instance.
     * @param udfValue UDFValue instance to get key for.
     * @return key data.
     */
    private int getMapKey(IDrUDFValue udfValue)
    {
        // A UDF value's foreign key id is matched against the procedure id from the overload
        // above.
        return udfValue.getUDFFKId();
    }

    // ----------------- helper classes ----------------------
    
    /**
     * StepData implementation meant for use with the DataRecDataSource class.
     */
    private static class StepDataImpl implements StepData
    {
        /**
         * The procedure record this step wraps; toString reads its task and procedure ids.
         */
        IDrTaskMemo m_memo;

        /**
         * Filled through addUDFValue. getUdfValues returns this same list, so changes made by a
         * caller show up in this step.
         */
        List<IDrUDFValue> m_values;

        /**
         * Stays 0 until setWeightPct is called, which createStepDataCollection does for every step
         * after summing the weights.
         */
        double m_pctWeight;

        /**
         * Constructor that requires a memo.
         * @param memo memo detail of the step.
         */
        public StepDataImpl(IDrTaskMemo memo)
        {
            m_memo = memo;
            m_values = new ArrayList<IDrUDFValue>();
            m_pctWeight = 0d;
        }

        /**
         * {@inheritDoc}
         */
        public void addUDFValue(IDrUDFValue value)
        {
            m_values.add(value);
        }

        /**
         * {@inheritDoc}
         */
        public List<IDrUDFValue> getUdfValues()
        {
            return m_values;
        }

        /**
         * {@inheritDoc}
         */
        public IDrTaskMemo getMemo()
        {
            return m_memo;
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return "StepDataImpl: " + m_memo.getTaskId() + "/" + m_memo.getProcId();
        }

        /**
         * {@inheritDoc}
         */
        public double getWeightPct()
        {
            return m_pctWeight;
        }

        /**
         * {@inheritDoc}
         */
        public void setWeightPct(double pctWeight)
        {
            m_pctWeight = pctWeight;
        }
    }

    /**
     * DataSourceException implementation meant for use with the DataRecDataSource class.
     */
    private static class DataSourceRexException extends DataSourceException
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * The wrapped server exception; toString reports its text instead of this exception's own.
         */
        private RexException m_rexException;

        /**
         * Constructor.
         * @param rexException RexException instance to wrap in this new exception instance.
         */
        public DataSourceRexException(RexException rexException)
        {
            // The superclass is built with its no-argument constructor, so the wrapped exception
            // shows through only in toString.
            m_rexException = rexException;
        }

        /**
         * {@inheritDoc}
         */
        public String toString()
        {
            return m_rexException.toString();
        }
    }
    
    /**
     * DataSourceException subclass used to throw exception indicating that timesheet submit has failed.
     */
    private static class SubmitDataSourceRexException extends DataSourceException
    {
        private static final long serialVersionUID = 2L;

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            // The message text is looked up by its key each time toString is called.
            return ApplicationContext.getStringLiteral("MSG_INVALID_SUBMIT");
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<IDrRsrcSummary> getResourcesAssignedToTask(int taskId, boolean bFilteredClosed)
            throws DataSourceException
    {
        List<IDrRsrcSummary> result;
        // The task id is wrapped in a one-element id list, the form the summary lookup takes.
        ArrayList<Integer> drKeyVector = new ArrayList<Integer>();
        DrIdList taskIds = new DrIdList();
        drKeyVector.add(new Integer(taskId));
        taskIds.setIds(drKeyVector);
        // The lock is held across the filtering as well. On failure the error is printed and
        // passed on to the caller.
        synchronized (ApplicationContext.CRex)
        {
            try
            {
                result = ApplicationContext.CRex.GetTaskRsrcSummary(taskIds);
                if (!bFilteredClosed)
                {
                    return result;
                } else
                {
                    List<IDrRsrcSummary> newFilteredResult = new ArrayList<IDrRsrcSummary>();
                    for (IDrRsrcSummary summary : result)
                    {
                        // When filtering, an assignment is kept only if it is not marked complete
                        // and has no actual end date. One with either is dropped.
                        boolean bIsMarkedComplete = summary.getMarkedComplete();

                        // keep only assignments that are neither marked complete nor actually finished
                        if (!bIsMarkedComplete && (summary.getActEndDate() == null))
                        {
                            newFilteredResult.add(summary);
                        }
                    }
                    return newFilteredResult;
                }
            } catch (RexException e)
            {
                e.printStackTrace();
                throw new DataSourceRexException(e);
            }
        }
    }

    
    /**
     * {@inheritDoc}
     */
    public IDrStatus updateTaskRsrcActStart(IDrTaskSummary tS, IDrTaskRsrcActDate newActualStartDate)
    {
        // The start and finish updates make the same server call, told apart only by this flag:
        // true here and false in updateTaskRsrcActFinish.
        final boolean isStart = true;

        synchronized (ApplicationContext.CRex)
        {
            try
            {
                return ApplicationContext.CRex.UpdateTaskRsrcActDate(isStart, tS, newActualStartDate);
            } catch (RexException e)
            {
                // A server failure is not thrown; it is returned as a status with success false,
                // so callers must check the status to see that the update failed.
                IDrStatus returnInfo = new DrStatus();
                returnInfo.setStatusCode(42);// Code  for unknown error
                returnInfo.setSuccess(false);
                returnInfo.setStatus("Uknown Error");
                returnInfo.setDetail("An unknown error occured updating the Resource Assignment Actual Dates");
                return returnInfo;
            }
        }
    }

    
    /**
     * {@inheritDoc}
     */
    public IDrStatus updateTaskRsrcActFinish(IDrTaskSummary tS, IDrTaskRsrcActDate newActualFinishDate)
    {
        // false selects the finish date in the shared server call that updateTaskRsrcActStart
        // makes with true.
        final boolean isStart = false;

        synchronized (ApplicationContext.CRex)
        {
            try
            {
                return ApplicationContext.CRex.UpdateTaskRsrcActDate(isStart, tS, newActualFinishDate);
            } catch (RexException e)
            {
                // As in the start update, a failure comes back as a status with success false
                // rather than an exception.
                IDrStatus returnInfo = new DrStatus();
                returnInfo.setStatusCode(42);// Code  for unknown error
                returnInfo.setSuccess(false);
                returnInfo.setStatus("Uknown Error");
                returnInfo.setDetail("An unknown error occured updating the Resource Assignment Actual Dates");
                return returnInfo;
            }
        }
    }
}
