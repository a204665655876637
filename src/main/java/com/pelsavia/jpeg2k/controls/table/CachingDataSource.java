/*
 * Wraps another TimesheetDataSource and answers some reads from in-memory caches, each guarded by
 * its own lock object or by the map itself; every other call goes straight to the wrapped source.
 * Write calls forward to the wrapped source and then drop whichever cached entries the change
 * could make stale, sometimes a single key and sometimes whole caches. A background thread started
 * by the constructor empties every cache each 600 seconds through clearCaches. reset empties
 * everything at once and interrupts that thread so its interval starts over.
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
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetNotes;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CachingDataSource is a TimesheetDataSource that wraps another DataSource(s).  It caches some of the API calls and clears
 * them from the cache when there changes that would invalidate them.  If a timer expires, the entire cache is cleared.
 * @see com.pelsavia.jpeg2k.controls.table.TimesheetDataSource
 */
public class CachingDataSource implements TimesheetDataSource
{
    /**
     * The wrapped source. Every cache miss and every write is forwarded here, and the result is
     * stored as is.
     */
    private TimesheetDataSource m_dataSource;

    /**
     * Single-entry cache: it holds only the detail for the last period loaded, and a request for
     * any other period replaces it.
     */
    private IDrTimesheetDetail m_cachedTimeshetDetail;
    private final Object m_cachedTimeshetDetailLock = new Object();

    private List<IDrNonworkType> m_nonWorkTypeCache;
    private final Object m_nonWorkTypeCacheLock = new Object();

    /**
     * Maps timesheet id to both the full and the not-complete task lists. The cached list objects
     * are handed out directly, so in-place edits in removeActivitiesFromTimesheet also show in
     * lists callers already hold.
     */
    private final Map<Integer, CachedTaskSummaryList<IDrTaskSummary>> m_tasksInTimesheetCache;
    private final Map<Integer, IDrTimesheetNotes> m_notesCache;
    /**
     * Maps task id to a map from step proc id to step, so steps that share a proc id collapse to
     * one entry.
     */
    private final Map<Integer, Map<Integer, StepData>> m_stepsCache;
    private final Map<Integer, UDFTypes.UDFModificationFlags> m_udfPrivCache;

    /**
     * Maps task id to its resource assignment lists. A key that maps to null reads the same as a
     * missing key, so getResourcesAssignedToTask refetches it.
     */
    private final Map<Integer, CachedTaskSummaryList<IDrRsrcSummary>> m_taskRsrcAssigns = new HashMap<Integer, CachedTaskSummaryList<IDrRsrcSummary>>();

    /**
     * At most one range cache exists; getTasksInRange and getTaskSummariesInRange share it.
     */
    private TsTasksInRangeCache m_tsTasksInRangeCache;
    private final Object m_tsTasksInRangeCacheLock = new Object();

    private List<IDrProject> m_openProjects;
    private final Object m_openProjectsCacheLock = new Object();
    private List<IDrProject> m_timesheetProjects;
    private final Object m_timesheetProjectsCacheLock = new Object();
    /**
     * Seconds, not milliseconds; TimedCacheClearer multiplies by 1000, giving 600000 ms.
     */
    private static final long TIMESHEET_CACHE_INTERVAL = 600;
    /**
     * Kept so reset can interrupt the clearer and restart its interval.
     */
    private Thread m_thread;

    /**
     * The class wraps the cached items returned from some of the API calls.  In cases where two different values are returned,
     * one for unfiltered and one for filtered, the two values are stored here.
     */
    private class CachedTaskSummaryList<T>
    {
        /**
         * Callers build the filtered list from the unfiltered one before constructing this, so the
         * two lists always come from the same fetch.
         */
        public CachedTaskSummaryList(List<T> unfiltered, List<T> filtered)
        {
            m_unfiltered = unfiltered;
            m_filtered = filtered;
        }

        List<T> filtered()
        {
            return m_filtered;
        }

        List<T> unfiltered()
        {
            return m_unfiltered;
        }

        private List<T> m_unfiltered;
        private List<T> m_filtered;
    }

    /**
     * Runs on its own thread and calls the outer clearCaches whenever the interval has passed
     * since the last clear, or when it is interrupted.
     */
    private class TimedCacheClearer implements Runnable
    {
        long m_intervalInMillis;
        Date m_lastCleared;
        boolean m_isStopping = false;

        /**
         * @param secondsInterval how often the cache should be reset
         */
        public TimedCacheClearer(long secondsInterval)
        {
            // For example, 600 seconds becomes 600000 ms, measured from construction for the first
            // clear.
            m_intervalInMillis = secondsInterval * 1000;
            m_lastCleared = new Date();
        }

        private void clearCache()
        {
            clearCaches();
            m_lastCleared = new Date();
        }

        public void run()
        {
            // Each pass waits out one interval, clears, and stamps m_lastCleared, so clears repeat
            // roughly every interval until stop sets the flag.
            while (!m_isStopping)
            {
                // wait until the interval has passed; an interrupt clears the cache right away
                while (new Date().getTime() < m_lastCleared.getTime() + m_intervalInMillis)
                {
                    try
                    {
                        // Sleeps a whole interval, then the enclosing while rechecks the real
                        // elapsed time, so an early wake-up just sleeps again.
                        Thread.sleep(m_intervalInMillis);
                    }
                    catch (InterruptedException e)
                    {
                        // Leaves only the waiting loop, so an interrupt from reset leads straight
                        // to clearCache and a fresh m_lastCleared.
                        break;
                    }
                }
                clearCache();
            }
        }

        public void stop()
        {
            // Only checked between clears, so a thread already sleeping finishes its current wait
            // and one more clear before it exits.
            m_isStopping = true;
        }
    }

    /**
     * Create a new caching data source that wraps another data source.
     * @param dataSource instance of a TimesheetDataSource that makes calls to the server
     */
    public CachingDataSource(TimesheetDataSource dataSource)
    {
        m_dataSource = dataSource;
        m_tasksInTimesheetCache = new HashMap<Integer, CachedTaskSummaryList<IDrTaskSummary>>();
        m_notesCache = new HashMap<Integer, IDrTimesheetNotes>();
        m_stepsCache = new HashMap<Integer, Map<Integer, StepData>>();
        m_udfPrivCache = new HashMap<Integer, UDFTypes.UDFModificationFlags>();

        TimedCacheClearer clearer = new TimedCacheClearer(TIMESHEET_CACHE_INTERVAL);

        // The clearer starts as soon as the wrapper is built.
        m_thread = new Thread(clearer);
        m_thread.start();
    }

    public void setNewPassword(String password) throws DataSourceException
    {
        m_dataSource.setNewPassword(password);
    }

    public IDrTimesheetDetail loadTimesheetData(int iCurrentPeriod) throws DataSourceException
    {
        synchronized (m_cachedTimeshetDetailLock)
        {
            // Reloads when nothing is cached or the cached detail belongs to another period. For
            // example, asking for 5, then 7, then 5 fetches three times.
            if (m_cachedTimeshetDetail == null || m_cachedTimeshetDetail.getTsId() != iCurrentPeriod)
            {
                m_cachedTimeshetDetail = m_dataSource.loadTimesheetData(iCurrentPeriod);
            }
            return m_cachedTimeshetDetail;
        }
    }

    public List<IDrTaskSummary> getTaskInfo(int iTsId, boolean isFilered) throws DataSourceException
    {
        synchronized (m_tasksInTimesheetCache)
        {
            CachedTaskSummaryList<IDrTaskSummary> tasks = m_tasksInTimesheetCache.get(new Integer(iTsId));

            if (tasks == null)
            {
                // The full list is always fetched with filtering off, and the filtered list is
                // derived locally, so one server call fills both views.
                List<IDrTaskSummary> unfiltered = m_dataSource.getTaskInfo(iTsId, false);
                List<IDrTaskSummary> filtered = new ArrayList<IDrTaskSummary>();
                for (IDrTaskSummary task : unfiltered)
                {
                    // The filtered view keeps only tasks that are neither complete nor marked
                    // complete.
                    if (!task.getTaskRsrcComplete() && !task.getTaskRsrcMarkedComplete())
                    {
                        filtered.add(task);
                    }
                }
                m_tasksInTimesheetCache.put(new Integer(iTsId), new CachedTaskSummaryList<IDrTaskSummary>(unfiltered, filtered));
                return isFilered ? filtered : unfiltered;
            }

            return isFilered ? tasks.filtered() : tasks.unfiltered();
        }
    }

    public void setTaskRsrcSummary(int taskId,
            List<IDrRsrcSummary> listRsrcSummaries) throws DataSourceException
    {
        m_dataSource.setTaskRsrcSummary(taskId, listRsrcSummaries);
        // update the whole task in the cache
        synchronized (m_taskRsrcAssigns)
        {
            clearTaskFromCache(taskId);
        }
    }

    public List<IDrRsrcHourDetail> getRsrcHourInfo(int iTsId) throws DataSourceException
    {
        return m_dataSource.getRsrcHourInfo(iTsId);
    }

    public List<IDrTimesheetPeriod> getTimesheetPeriods() throws DataSourceException
    {
        return m_dataSource.getTimesheetPeriods();
    }

    public List<IDrSubRsrc> getSubordinates(String sMaxFloat) throws DataSourceException
    {
        return m_dataSource.getSubordinates(sMaxFloat);
    }

    public void setTimesheetStatus(IDrTimesheetDetail timesheetDetail, String sStatusCode) throws DataSourceException
    {
        m_dataSource.setTimesheetStatus(timesheetDetail, sStatusCode);
        // just clear the cache
        synchronized (m_cachedTimeshetDetailLock)
        {
            m_cachedTimeshetDetail = null;
        }
        synchronized (m_tasksInTimesheetCache)
        {
            m_tasksInTimesheetCache.clear();
        }
    }

    public void createTimesheet(int iCurrentPeriod) throws DataSourceException
    {
        m_dataSource.createTimesheet(iCurrentPeriod);
    }

    public IDrStatus updateRsrcHour(IDrRsrcHourDetail updatedData, double dAltTotal, double dUnitsPerTimeAdj) throws DataSourceException
    {
        return m_dataSource.updateRsrcHour(updatedData, dAltTotal, dUnitsPerTimeAdj);
    }

    public IDrStatus updateTaskSummary(IDrTaskSummary task) throws DataSourceException
    {
        // Invalidates before forwarding, so a read that runs between the two steps can cache data
        // from before the update.
        clearTaskFromCache(task.getTaskId());
        return m_dataSource.updateTaskSummary(task);
    }

    /**
     * Despite the task id argument, this empties the whole timesheet-task cache and the range
     * cache. Only the resource-assignment entry for this one task is marked for reload.
     */
    private void clearTaskFromCache(int taskId)
    {
        synchronized (m_tasksInTimesheetCache)
        {
            // just clear the cache
            m_tasksInTimesheetCache.clear();
        }
        synchronized (m_tsTasksInRangeCacheLock)
        {
            // just clear the cache
            m_tsTasksInRangeCache = null;
        }
        synchronized (m_taskRsrcAssigns)
        {
            // Storing null instead of removing the key has the same effect on the next get: the
            // assignments are refetched.
            m_taskRsrcAssigns.put(new Integer(taskId), null);
        }
    }

    public List<IDrStatus> assignActivities(List<IDrTaskRsrc> taskRsrcList) throws DataSourceException
    {
        // just clear the cache
        synchronized (m_tsTasksInRangeCacheLock)
        {
            m_tsTasksInRangeCache = null;
        }
        synchronized (m_taskRsrcAssigns)
        {
            for (IDrTaskRsrc rsrc : taskRsrcList)
            {
                // Only tasks that already have loaded assignments are marked for reload; absent
                // keys stay absent.
                if (m_taskRsrcAssigns.get(new Integer(rsrc.getTaskId())) != null)
                    m_taskRsrcAssigns.put(new Integer(rsrc.getTaskId()), null);
            }
        }
        return m_dataSource.assignActivities(taskRsrcList);
    }

    public List<DataRec> assignAndAddActivities(int timesheetId, List<IDrTaskRsrc> taskRsrcList) throws DataSourceException
    {
        List<DataRec> statuses = m_dataSource.assignAndAddActivities(timesheetId, taskRsrcList);
        synchronized (m_tasksInTimesheetCache)
        {
            // The entry dropped is the one keyed by ApplicationPreferences.s_iLastOpenTimesheet,
            // not by the timesheetId argument.
            m_tasksInTimesheetCache.remove(new Integer(ApplicationPreferences.s_iLastOpenTimesheet));
        }
        synchronized (m_tsTasksInRangeCacheLock)
        {
            m_tsTasksInRangeCache = null;
        }
        synchronized (m_taskRsrcAssigns)
        {
            for (IDrTaskRsrc rsrc : taskRsrcList)
            {
                if (m_taskRsrcAssigns.get(new Integer(rsrc.getTaskId())) != null)
                    m_taskRsrcAssigns.put(new Integer(rsrc.getTaskId()), null);
            }
        }

        return statuses;
    }

    public IDrTaskSummary getTaskSummaryById(IDrTaskSummary task) throws DataSourceException
    {
        return m_dataSource.getTaskSummaryById(task);
    }

    public List<IDrRsrcHourDetail> getRsrcHourDetails(boolean bSlimTimesheets, int taskId, int projId) throws DataSourceException
    {
        return m_dataSource.getRsrcHourDetails(bSlimTimesheets, taskId, projId);
    }

    public void addActivitiesToTimesheet(List<IDrTimesheetTask> tsTaskList) throws DataSourceException
    {
        m_dataSource.addActivitiesToTimesheet(tsTaskList);
        synchronized (m_tasksInTimesheetCache)
        {
            // drop the current timesheet from the cache
            m_tasksInTimesheetCache.remove(new Integer(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getTsId()));
        }
    }

    public void removeActivitiesFromTimesheet(List<IDrTimesheetTask> tasksToRemove) throws DataSourceException
    {
        // The lock is held across the remote call and any reload, so other readers of this cache
        // wait until the cached lists are patched.
        synchronized (m_tasksInTimesheetCache)
        {
            m_dataSource.removeActivitiesFromTimesheet(tasksToRemove);
            int currentTimesheetId = ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getTsId();

            // The int key is boxed to an Integer equal to the stored key, so the lookup matches.
            CachedTaskSummaryList<IDrTaskSummary> cachedTasks = m_tasksInTimesheetCache.get(currentTimesheetId);
            List<IDrTaskSummary> unfilteredTasks = cachedTasks == null ? null : cachedTasks.unfiltered();
            // When the current timesheet is not cached, both lists are loaded and filtered as in
            // getTaskInfo, so the removal below always has lists to edit.
            if (unfilteredTasks == null)
            {
                unfilteredTasks = m_dataSource.getTaskInfo(currentTimesheetId, false);
                List<IDrTaskSummary> filteredTasks = new ArrayList<IDrTaskSummary>();
                for (IDrTaskSummary task : unfilteredTasks)
                {
                    if (!task.getTaskRsrcComplete() && !task.getTaskRsrcMarkedComplete())
                    {
                        filteredTasks.add(task);
                    }
                }
                m_tasksInTimesheetCache.put(new Integer(currentTimesheetId), new CachedTaskSummaryList<IDrTaskSummary>(
                        unfilteredTasks, filteredTasks));
            }
            // Read back from the map so the filtered list edited below is the cached object
            // itself.
            List<IDrTaskSummary> filteredTasks = m_tasksInTimesheetCache.get(currentTimesheetId).filtered();

            int taskRsrcId;
            int nonworkTypeId;
            int taskId;
            // remove the tasks from the cache if necessary
            for (IDrTimesheetTask taskToRemove : tasksToRemove)
            {
                taskRsrcId = taskToRemove.getTaskRsrcId();
                nonworkTypeId = taskToRemove.getNonworkTypeId();
                taskId = taskToRemove.getTaskId();
                for (int i = 0; i < unfilteredTasks.size(); i++)
                {
                    IDrTaskSummary summary = unfilteredTasks.get(i);
                    if (taskRsrcId == summary.getTaskRsrcId() && nonworkTypeId == summary.getNonworkTypeId()
                            && taskId == summary.getTaskId())
                    {
                        // Removing by index and then breaking avoids skipping elements after the
                        // shift.
                        unfilteredTasks.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < filteredTasks.size(); i++)
                {
                    IDrTaskSummary summary = filteredTasks.get(i);
                    if (taskRsrcId == summary.getTaskRsrcId() && nonworkTypeId == summary.getNonworkTypeId()
                            && taskId == summary.getTaskId())
                    {
                        filteredTasks.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * This TsTasksInRangeCache caches a list of IDrTaskBrief and IDrTaskSummary. The caching data source will contain a single instance of
     * this if the range from the previous request for tasks hasn't changed. Each list is fetched on its first request and kept for the
     * same ranges.
     */
    private class TsTasksInRangeCache
    {
        IDrTaskRange m_notStartRange;
        IDrTaskRange m_completedRange;
        List<IDrTsTaskBrief> m_tsTaskBriefList;
        List<IDrTaskSummary> m_taskSummaryList;

        TsTasksInRangeCache(IDrTaskRange notStartRange, IDrTaskRange completedRange)
        {
            m_notStartRange = notStartRange;
            m_completedRange = completedRange;
        }

        /**
         * Fetched once per range cache instance; later calls return the same list until the
         * instance is replaced or dropped.
         */
        public List<IDrTsTaskBrief> getCachedTaskBriefs() throws DataSourceException
        {
            if (m_tsTaskBriefList == null)
            {
                m_tsTaskBriefList = m_dataSource.getTasksInRange(m_notStartRange, m_completedRange);
            }
            return m_tsTaskBriefList;
        }

        public List<IDrTaskSummary> getCachedTaskSummaries() throws DataSourceException
        {
            if (m_taskSummaryList == null)
            {
                m_taskSummaryList = m_dataSource.getTaskSummariesInRange(m_notStartRange, m_completedRange);
            }
            return m_taskSummaryList;
        }

        /**
         * Determine if the range requested are the same ranges store in the cache.
         */
        public boolean isSameRange(IDrTaskRange notStartRange, IDrTaskRange completedRange)
        {
            //compare just the dates portion of the ranges, not the times

            if (!isSameDate(notStartRange.getStart(), m_notStartRange.getStart()))
            {
                return false;
            }
            if (!isSameDate(notStartRange.getEnd(), m_notStartRange.getEnd()))
            {
                return false;
            }
            if (!isSameDate(completedRange.getStart(), m_completedRange.getStart()))
            {
                return false;
            }
            if (!isSameDate(completedRange.getEnd(), m_completedRange.getEnd()))
            {
                return false;
            }
            return true;
        }

        private boolean isSameDate(Date startDate, Date endDate)
        {
            // Both dates are truncated to midnight in the default time zone of
            // Calendar.getInstance, so the comparison depends on that zone.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(startDate);
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            Date d1 = cal1.getTime();

            cal1.setTime(endDate);
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            Date d2 = cal1.getTime();
            if (!d1.equals(d2))
            {
                return false;
            }
            return true;
        }
    }

    public List<IDrTsTaskBrief> getTasksInRange(IDrTaskRange notStartRange, IDrTaskRange completedRange)
            throws DataSourceException
    {
        synchronized (m_tsTasksInRangeCacheLock)
        {
            // A request for different days replaces the whole range cache, which also discards the
            // summaries. So asking for briefs in range A and then summaries in range B means the
            // next briefs request for A is fetched again.
            if (m_tsTasksInRangeCache == null || !m_tsTasksInRangeCache.isSameRange(notStartRange, completedRange))
            {
                m_tsTasksInRangeCache = new TsTasksInRangeCache(notStartRange, completedRange);
            }
            return m_tsTasksInRangeCache.getCachedTaskBriefs();
        }
    }

    public List<IDrTaskSummary> getTaskSummariesInRange(IDrTaskRange notStartRange, IDrTaskRange completedRange)
            throws DataSourceException
    {
        synchronized (m_tsTasksInRangeCacheLock)
        {
            if (m_tsTasksInRangeCache == null || !m_tsTasksInRangeCache.isSameRange(notStartRange, completedRange))
            {
                m_tsTasksInRangeCache = new TsTasksInRangeCache(notStartRange, completedRange);
            }
            return m_tsTasksInRangeCache.getCachedTaskSummaries();
        }
    }

    /**
     * No write path in this class drops this list; only clearCaches does.
     */
    public List<IDrNonworkType> getAllNonworkTypes() throws DataSourceException
    {
        synchronized (m_nonWorkTypeCacheLock)
        {
            if (m_nonWorkTypeCache == null)
            {
                m_nonWorkTypeCache = m_dataSource.getAllNonworkTypes();
            }
            return m_nonWorkTypeCache;
        }
    }

    public IDrTimesheetNotes getTimesheetNotes(int timesheetId)
    {
        synchronized (m_notesCache)
        {
            IDrTimesheetNotes toReturn = m_notesCache.get(new Integer(timesheetId));
            // A null answer from the wrapped source is stored as null, so it reads as a miss and
            // is fetched again next time.
            if (toReturn == null)
            {
                toReturn = m_dataSource.getTimesheetNotes(timesheetId);
                // fetch notes if we don't have them yet
                m_notesCache.put(new Integer(timesheetId), toReturn);
            }
            return toReturn;
        }
    }

    public void setTimesheetNotes(int timesheetId, String timesheetNotes)
    {
        synchronized (m_notesCache)
        {
            // make sure we have notes in the cache before we alter them
            IDrTimesheetNotes currentNotes = m_notesCache.get(new Integer(timesheetId));
            if (currentNotes == null)
            {
                currentNotes = m_dataSource.getTimesheetNotes(timesheetId);
                m_notesCache.put(new Integer(timesheetId), currentNotes);
            }
            // A copy carries the new text, leaving the previously cached notes object unchanged.
            DrTimesheetNotes updatedNotes = new DrTimesheetNotes(currentNotes);
            updatedNotes.sTsNotes = timesheetNotes;
            m_dataSource.setTimesheetNotes(timesheetId, timesheetNotes);
            // The cache is updated only after the forwarded call returns, so if it throws, the old
            // notes stay cached.
            m_notesCache.put(new Integer(timesheetId), updatedNotes);
        }
    }

    public List<IDrProject> getTimesheetProjects() throws DataSourceException
    {
        synchronized (m_timesheetProjectsCacheLock)
        {
            if (m_timesheetProjects == null)
            {
                m_timesheetProjects = m_dataSource.getTimesheetProjects();
            }
            return m_timesheetProjects;
        }
    }

    public List<IDrProject> getOpenProjects() throws DataSourceException
    {
        synchronized (m_openProjectsCacheLock)
        {
            if (m_openProjects == null)
            {
                m_openProjects = m_dataSource.getOpenProjects();
            }
            return m_openProjects;
        }
    }

    public List<StepData> getTaskStepData(int taskId)
    {
        synchronized (m_stepsCache)
        {
            Map<Integer, StepData> currentSteps = m_stepsCache.get(new Integer(taskId));
            if (currentSteps == null)
            {
                currentSteps = new HashMap<Integer, StepData>();
                // On a miss the wrapped source's list is returned in its own order. Only later
                // calls rebuild the list from the map.
                List<StepData> stepList = m_dataSource.getTaskStepData(taskId);
                for (StepData step : stepList)
                {
                    // iterate over all the steps and add them to a map
                    currentSteps.put(new Integer(step.getMemo().getProcId()), step);
                }
                m_stepsCache.put(new Integer(taskId), currentSteps);
                return stepList;
            }
            else
            {
                // On a hit the list is rebuilt from the proc-id map, so steps that shared a proc
                // id appear once, and the result is sorted by memo name.
                StepData[] steps = new StepData[currentSteps.size()];

                int iter = 0;
                for (StepData daStep : currentSteps.values())
                {
                    steps[iter++] = daStep;
                }

                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                Arrays.sort(steps, new Comparator<Object>()
                {
                    // sort the steps by their name
                    public int compare(Object o1, Object o2)
                    {
                        String memoName1 = ((StepData) o1).getMemo().getMemoName();
                        String memoName2 = ((StepData) o2).getMemo().getMemoName();

                        return memoName1.compareTo(memoName2);
                    }
                });
                ArrayList<StepData> sortedSteps = new ArrayList<StepData>();
                for (StepData data : steps)
                {
                    sortedSteps.add(data);
                }
                return sortedSteps;
            }
        }
    }

    public void setTaskMemo(IDrTaskMemo taskMemo)
    {
        synchronized (m_stepsCache)
        {
            // ignore the data, just remove it from the cache
            m_stepsCache.remove(new Integer(taskMemo.getTaskId()));
            // pass the data through and populate the cache
            m_dataSource.setTaskMemo(taskMemo);
            // The cache is filled again right away, so the next getTaskStepData is a hit and
            // returns the sorted form.
            Map<Integer, StepData> steps = new HashMap<Integer, StepData>();
            for (StepData step : m_dataSource.getTaskStepData(taskMemo.getTaskId()))
            {
                // iterate over all the steps and add them to a map
                steps.put(new Integer(step.getMemo().getProcId()), step);
            }
            m_stepsCache.put(new Integer(taskMemo.getTaskId()), steps);
        }
    }

    public void updateUdfValue(int iTsTaskId, IDrUDFValue udfValue)
    {
        // Forwarded and removed under the steps lock, so a concurrent getTaskStepData can't
        // re-cache data from before the update.
        synchronized (m_stepsCache)
        {
            // pass the data through
            m_dataSource.updateUdfValue(iTsTaskId, udfValue);
            // remove it from the cache
            m_stepsCache.remove(new Integer(iTsTaskId));
        }
    }

    /**
     * Flags are cached per iTsTaskId until clearCaches runs. A null result is stored but reads as
     * a miss, so it is fetched again.
     */
    public UDFTypes.UDFModificationFlags getUDFModificationFlags(int iTsTaskId)
    {
        synchronized (m_udfPrivCache)
        {
            UDFTypes.UDFModificationFlags flags = m_udfPrivCache.get(new Integer(iTsTaskId));
            if (flags == null)
            {
                flags = m_dataSource.getUDFModificationFlags(iTsTaskId);
                m_udfPrivCache.put(new Integer(iTsTaskId), flags);
            }
            return flags;
        }
    }

    public void reset()
    {
        // clear now, since callers reload at once; the interrupted timer thread clears again
        // and starts its interval anew
        clearCaches();
        m_thread.interrupt();
    }

    /**
     * Each cache is cleared under its own lock, one at a time, with no two locks held together. A
     * concurrent reader can therefore see some caches already emptied and others not yet.
     */
    public void clearCaches()
    {
        // clear all the caches
        synchronized (m_cachedTimeshetDetailLock)
        {
            m_cachedTimeshetDetail = null;
        }
        synchronized (m_nonWorkTypeCacheLock)
        {
            m_nonWorkTypeCache = null;
        }
        synchronized (m_tasksInTimesheetCache)
        {
            m_tasksInTimesheetCache.clear();
        }
        synchronized (m_tsTasksInRangeCacheLock)
        {
            m_tsTasksInRangeCache = null;
        }
        synchronized (m_notesCache)
        {
            m_notesCache.clear();
        }
        synchronized (m_stepsCache)
        {
            m_stepsCache.clear();
        }
        synchronized (m_udfPrivCache)
        {
            m_udfPrivCache.clear();
        }
        synchronized (m_taskRsrcAssigns)
        {
            m_taskRsrcAssigns.clear();
        }
        synchronized (m_timesheetProjectsCacheLock)
        {
            m_timesheetProjects = null;
        }
        synchronized (m_openProjectsCacheLock)
        {
            m_openProjects = null;
        }
    }

    public long getServerDate()
    {
        return m_dataSource.getServerDate();
    }

    public List<IDrRsrcSummary> getResourcesAssignedToTask(int taskId,
            boolean bFilter) throws DataSourceException
    {
        synchronized (m_taskRsrcAssigns)
        {
        // Filtering mirrors getTaskInfo: the full list is fetched once and the filtered view is
        // built locally.
        CachedTaskSummaryList<IDrRsrcSummary> rsrcs = m_taskRsrcAssigns.get(new Integer(taskId));
        if (rsrcs == null)
        {
            List<IDrRsrcSummary> unfiltered = m_dataSource.getResourcesAssignedToTask(taskId, false);
            List<IDrRsrcSummary> filtered = new ArrayList<IDrRsrcSummary>();
            for (IDrRsrcSummary task : unfiltered)
            {
                // A resource counts as open only if it is not marked complete and has no actual
                // end date.
                if (!task.getMarkedComplete() && task.getActEndDate() == null)
                {
                    filtered.add(task);
                }
            }

            rsrcs = new CachedTaskSummaryList<IDrRsrcSummary>(unfiltered, filtered);
            m_taskRsrcAssigns.put(new Integer(taskId), rsrcs);
        }
        return bFilter ? rsrcs.filtered() : rsrcs.unfiltered();
        }
    }

    public IDrStatus updateTaskRsrcActStart(IDrTaskSummary task, IDrTaskRsrcActDate tsTaskActualDate)
    {
        // clear the cache
        clearTaskFromCache(tsTaskActualDate.getTaskId());

        return m_dataSource.updateTaskRsrcActStart(task, tsTaskActualDate);
    }

    public IDrStatus updateTaskRsrcActFinish(IDrTaskSummary task, IDrTaskRsrcActDate tsTaskActualDate)
    {
        // clear the cache
        clearTaskFromCache(tsTaskActualDate.getTaskId());

        return m_dataSource.updateTaskRsrcActFinish(task, tsTaskActualDate);
    }

    /**
     * Only a task-resource id is given, so no single task key can be targeted; all three
     * task-related caches are emptied as a whole before the call is forwarded.
     */
    public IDrStatus updateTaskRsrcStatus(int taskRsrcId,
            boolean markedComplete) throws DataSourceException
    {
        // clear the cache
        synchronized (m_taskRsrcAssigns)
        {
            m_taskRsrcAssigns.clear();
        }
        synchronized (m_tasksInTimesheetCache)
        {
            m_tasksInTimesheetCache.clear();
        }
        synchronized (m_tsTasksInRangeCacheLock)
        {
            m_tsTasksInRangeCache = null;
        }
        return m_dataSource.updateTaskRsrcStatus(taskRsrcId, markedComplete);
    }
}
