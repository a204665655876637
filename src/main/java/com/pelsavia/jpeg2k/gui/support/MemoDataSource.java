package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Data source and simple API for memos
 * <p/>
 * This object hides the details of loading "memo" data from Rex and saving it
 * back. The "memo data source" must be constructed with the task summary for
 * the activity in order to get memo data - memos apply to tasks.
 * <p/>
 * Once the task summary has been supplied, then memo data can be loaded and
 * accessed.
 * <p/>
 * The memo data can then optionally be persisted (saved) back to the server
 * directly. The memo data source understands whether a memo is receiving
 * feedback, and so is capable of persisting the data back in the right desired
 * way..
 */
public class MemoDataSource
{
    /**
     * Loads at once. A null summary leaves the memo null until a summary is set.
     */
    public MemoDataSource(IDrTaskSummary taskSummary, boolean isFeedback)
    {
        m_taskSummary = taskSummary;
        m_isFeedback = isFeedback;
        loadMemo();
    }

    public void setTaskSummary(IDrTaskSummary taskSummary)
    {
        m_taskSummary = taskSummary;
        // A null summary keeps the memo loaded earlier, because the load returns before clearing
        // it.
        loadMemo();
    }

    public IDrTaskSummary getTaskSummary()
    {
        return m_taskSummary;
    }

    public boolean isFeedback()
    {
        return m_isFeedback;
    }

    /**
     * Gets the memo data. If this memo is "fresh", then the memo data can be
     * edited and persisted (optional)
     */
    public DrTaskMemo getMemo()
    {
        return m_memo;
    }

    /**
     * Load (or reload) memo data from the server. Requires a task summary.
     */
    private void loadMemo()
    {
        if (m_taskSummary == null)
        {
            return;
        }

        DrIdList ids = new DrIdList();
        ids.aiIds = new ArrayList();
        ids.aiIds.add(new Integer(m_taskSummary.getTaskId()));
        // Cleared before the request so a failed or empty fetch leaves no memo from an earlier
        // task.
        m_memo = null;
        m_loadFailed = false;
        try
        {
            ArrayList memos;
            if (m_isFeedback)
            {
                // Calls on the shared CRex are serialized by locking on that object.
                synchronized(ApplicationContext.CRex)
                {
                    memos = ApplicationContext.CRex.GetTaskFeedback(ids, ApplicationContext.highBandwidth);
                }
            } else
            {
                synchronized(ApplicationContext.CRex)
                {
                    memos = ApplicationContext.CRex.GetManagerNotes(ids, ApplicationContext.highBandwidth);
                }
            }
            if ((memos != null) && (memos.size() > 0))
            {

                // Only the first returned memo is kept.
                m_memo = (DrTaskMemo) memos.get(0);
            }

        } catch (RexException e)
        {
            // A fetch failure is reported, and getMemo then returns null until a later load
            // succeeds.
            m_loadFailed = true;
            ApplicationContext.HandleException(e);
        }
    }

    public boolean saveMemo(String memoDesc)
    {
        String memeDescTemp = memoDesc;
        // Only feedback is saved. Manager notes, or a missing summary, send nothing and still
        // return true. memoDesc must not be null, because it is trimmed.
        if (m_isFeedback && m_taskSummary != null)
        {

            // an empty feedback description is saved as a single space
            if (memeDescTemp.trim().equals(""))
            {
                memeDescTemp = " ";
            }

            if (m_memo == null && m_loadFailed)
            {
                loadMemo();
                if (m_loadFailed)
                {
                    return false;
                }
            }

            try
            {
                if (m_memo == null)
                {
                    // A new memo is built for this task and kept in m_memo, so a later save
                    // updates the same object.
                    m_memo = new DrTaskMemo();
                    m_memo.iTaskId = m_taskSummary.getTaskId();
                    m_memo.iSeqNum = -99;
                    m_memo.iProcId = -99;
                    m_memo.bCompleteFlag = false;
                    m_memo.sMemoType = null;
                    m_memo.sMemoName = null;
                }
                m_memo.sMemoDesc = memeDescTemp;
                Vector memosToSave = new Vector();
                memosToSave.addElement(m_memo);

                synchronized(ApplicationContext.CRex)
                {
                    ApplicationContext.CRex.SetTaskFeedback(memosToSave);
                }
            } catch (RexException e)
            {
                ApplicationContext.HandleException(e);
                // On failure m_memo already holds the new text, although the server did not accept
                // it.
                return false;
            }
        }
        return true;
    }

    public void refresh()
    {
        synchronized(ApplicationContext.CRex)
        {
            ApplicationContext.CRex.refresh();
        }
    }

    private boolean m_isFeedback;
    private IDrTaskSummary m_taskSummary;
    private DrTaskMemo m_memo;
    private boolean m_loadFailed;
}
