/*
 * Table model for one activity's steps. Each call looks up the row list again from the timesheet
 * data source by the current task id, and the columns come from the step column layout in
 * preferences. The layout is read at construction and replaced only by refreshColumnInfo;
 * columnsChanged and dateFormatChanged fire structure or data events so that views read the model
 * again.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ColumnInfo;

import javax.swing.table.AbstractTableModel;

public class ActivityDetailsStepsTableModel extends AbstractTableModel
{
   public static final int PRIV_VIEW_PROJ_COST_FIN         = 12; 
   public static final int PRIV_ADD_EDIT_PROJ_ACT_EXCEPT_REL = 20;  
   public static final int PRIV_EDIT_PROJ_WBS_FINS = 21; 
   
   private IDrTaskSummary m_taskSummary;
   /**
    * Cached layout; callers pair refreshColumnInfo with columnsChanged so the view rebuilds its
    * columns.
    */
   private ApplicationPreferences.StepColumnLayoutInfo m_columnLayoutInfo;
   
   public ActivityDetailsStepsTableModel(IDrTaskSummary taskSummary)
   {
      m_columnLayoutInfo = ApplicationPreferences.getStepColumnInfo();
      
      m_taskSummary = taskSummary;
   }
   
   
   /**
    * After the superclass call, a row update event makes views redraw the edited row.
    */
   public void setValueAt(Object value, int row, int col)
   {
      super.setValueAt(value, row, col);
      fireTableRowsUpdated(row, row);
   }
   
   
   public void setTaskSummary(IDrTaskSummary taskSummary)
   {
      m_taskSummary = taskSummary;
   }

   /**
    * Expects a model row index; the tab converts view rows with modelIndex before calling this.
    */
   TimesheetDataSource.StepData getStepDataAt(int row)
   {
      return (TimesheetDataSource.StepData)TimesheetDataSourceFactory.getTimesheetDataSource().getTaskStepData(m_taskSummary.getTaskId()).get(row);
   }
   
   
   public Class<?> getColumnClass(int col)
   {
      return ((ColumnInfo)m_columnLayoutInfo.getIncColumns().get(col)).getColumnClass();
   }

   
   public String getColumnName(int col)
   {
      return ((ColumnInfo)m_columnLayoutInfo.getIncColumns().get(col)).getName();
   }

   
   public int getColumnCount()
   {
      return m_columnLayoutInfo.getColumnCount();
   }


   /**
    * Fires no event by itself.
    */
   public void refreshColumnInfo()
   {
      m_columnLayoutInfo = ApplicationPreferences.getStepColumnInfo();
   }

   
   /**
    * A null summary gives zero rows, which is how the tab shows an empty table.
    */
   public int getRowCount()
   {
      if (m_taskSummary == null)
         return 0;

      return TimesheetDataSourceFactory.getTimesheetDataSource().getTaskStepData(m_taskSummary.getTaskId()).size();
   }

   
   /**
    * Any exception, such as a row index beyond a shrunk step list, makes the cell show an empty
    * string.
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      try
      {
         TimesheetDataSource.StepData stepData =
            (TimesheetDataSource.StepData)TimesheetDataSourceFactory.getTimesheetDataSource().getTaskStepData(
                  m_taskSummary.getTaskId()).get(rowIndex);

         return ((ColumnInfo)m_columnLayoutInfo.getIncColumns().get(columnIndex)).getData(stepData);
      }
      catch (Exception e)
      {
         return "";
      }
   }


   public IDrTaskSummary getTaskSummary()
   {
      return m_taskSummary;
   }

   
   /**
    * Return true if the cell is editable.  A cell is read-only when the
    *  project is closed or checked out; otherwise the column decides
    *  based on the task summary.
    *  
    * @param row The row of the desired cell.
    * @param col The column of the desired cell.
    * 
    * @return true if the cell is editable, false otherwise.
    * 
    */
   public boolean isCellEditable(int row, int col)
   {
      // No summary means no cell can be edited.
      if (m_taskSummary == null)
         return false;
      
      // Status code WS_Closed means the project is closed
      if (m_taskSummary.getProjStatusCode().equals("WS_Closed") ||
            m_taskSummary.getProjCheckoutFlag().equals("Y"))
         return false;

      // Otherwise the included column at this index decides, using the task summary.
      ColumnInfo<TimesheetDataSource.StepData> colData =
         (ColumnInfo<TimesheetDataSource.StepData>)m_columnLayoutInfo.getIncColumns().get(col);
      
      return colData.isColEditable(m_taskSummary);
   }


   public void columnsChanged()
   {
      fireTableStructureChanged();
   }
   
   
   public void dateFormatChanged()
   {
      fireTableDataChanged();
   }
}
