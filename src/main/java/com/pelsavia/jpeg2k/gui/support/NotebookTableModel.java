/*
 * Lists the memos fetched for one task as a one-column table of memo types, with the same icon on
 * every row. Giving a summary to a constructor or to setTaskSummary fetches the memos through the
 * shared CRex object, locked while in use. setTaskSummary and refreshData then fire a full data
 * change so views redraw. A null summary, a task id of -99 or a failed fetch leaves the list null,
 * which the table shows as no rows.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model for the display of notebook memo types - displays the topic in a
 * single column
 */
public class NotebookTableModel
        extends AbstractTableModel
{
    public NotebookTableModel()
    {
        super();
    }

    /**
     * The cast lets loadTopics read the iTaskId field directly; an IDrTaskSummary of any other
     * class makes this constructor throw ClassCastException.
     */
    public NotebookTableModel(IDrTaskSummary taskSummary)
    {
        super();
        m_taskSummary = (DrTaskSummary)taskSummary;
        loadTopics();
    }

    public NotebookTableModel(DrTaskSummary taskSummary)
    {
        super();
        m_taskSummary = taskSummary;
        loadTopics();
    }

    public List<DrTaskMemo> getTopics()
    {
        return m_topics;
    }

    private void loadTopics()
    {
        // A task id of -99 gets the same empty result as a null summary, with no server call made.
        if ((m_taskSummary == null) || (m_taskSummary.getTaskId() == -99))
        {
            m_topics = null;
        } else
        {
            DrIdList ids;
            try
            {
                ids = new DrIdList();
                ids.aiIds = new ArrayList();
                ids.aiIds.add(new Integer(m_taskSummary.iTaskId));

                // Calls on the shared CRex object are serialized by locking it, as the memo data
                // source in this package also does.
                synchronized(ApplicationContext.CRex)
                {
                    m_topics = ApplicationContext.CRex.GetTaskDetail(ids,
                            ApplicationContext.highBandwidth);
                }
            } catch (RexException e)
            {
                // m_topics is cleared here, so the table shows no rows after a failed call.
                m_topics = null;
                e.printStackTrace();
            }
        }
    }
    
   public void refreshData()
   {
       // Re-fetches for the current summary, then fires a full data change because the row count
       // may differ after the reload.
       loadTopics();
       fireTableDataChanged();
   }

    public void setTaskSummary(DrTaskSummary taskSummary)
    {
        m_taskSummary = taskSummary;
        loadTopics();
        fireTableDataChanged();
    }

    public SortableTable.IconResolver getIconResolver()
    {
        return m_iconResolver;
    }
    
    /**
     * Every column index gets the one localized topic label, matching the single column reported
     * by getColumnCount.
     */
    public String getColumnName( int columnIndex )
    {
        return COLUMN_NAME;
    }

    @SuppressWarnings("unchecked")
    public Class<?> getColumnClass( int columnIndex )
    {
        // Every column is a String.
        return String.class;
    }

    public int getRowCount()
    {
        // A null list, from a failed fetch or from having no task, shows as zero rows.
        return m_topics == null ? 0 : m_topics.size();
    }
    public int getColumnCount()
    {
        return 1; // a single string column to list the topics
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Out-of-range rows return null instead of throwing; for a list of 3 topics, row 3 fails
        // the check 3 < 3 and yields null.
        if(m_topics != null && rowIndex >= 0 && rowIndex < m_topics.size()) {
            DrTaskMemo topic = m_topics.get(rowIndex);
            return topic.getMemoType();
        }
        return  null;          
    }

    private MyIconResolver m_iconResolver = new MyIconResolver();
    private DrTaskSummary m_taskSummary;
    private List<DrTaskMemo> m_topics;

    private class MyIconResolver implements SortableTable.IconResolver
    {
        /**
         * Each row gets the icon registered as SPEC, whatever its content, and setTableModel keeps
         * nothing because no row data is consulted.
         */
        public Icon getIconForModelRow(final int modelRow)
        {
            Icon icon = null;
            icon = ApplicationContext.AppImages.findIcon("SPEC");
            return icon;
        }
        public void setTableModel(TableModel model)
        {
        } 
    }
    
    /**
     * Looked up once at class initialization, so every instance shares this one string.
     */
    private static final String COLUMN_NAME = ApplicationContext.getStringLiteral("LBL_NB_TOPIC");//$NON-NLS-1$
}
