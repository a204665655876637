/*
 * Tracks which step row is selected in the steps table so that editors can fetch that step's data.
 * A single listener, created lazily and shared by every instance, stores the selection anchor as a
 * model row index. getCurrentStepData combines that index with the inherited current task summary
 * and looks the step up in the task's step list from the timesheet data source. Until
 * registerStepsUpdaterListener attaches a table, the index stays -1 and getCurrentStepData returns
 * null.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class  StepsTableCurrentSelectedStepTacker extends TimesheetSelectionTracker {
	protected  StepsTableCurrentSelectedStepTacker() {
		super();
	}

	protected final TimesheetDataSource.StepData getCurrentStepData() {
		return 
			getStepsTableSelectionTrackerInstance().currentStepData(getCurrentTaskSummary());
	}

	public static void registerStepsUpdaterListener(SortableTable table) {
		getStepsTableSelectionTrackerInstance().attachToSortableTable(table);
	}



	
	
	private static StepsTableSelectionUpdateListener s_stepsTableSelectionUpdateListener = null;
	/**
	 * Created on first use, so every tracker and the static registration share one index and table
	 * reference.
	 */
	private static  StepsTableSelectionUpdateListener getStepsTableSelectionTrackerInstance() {
		if(s_stepsTableSelectionUpdateListener == null) {
			s_stepsTableSelectionUpdateListener = new  StepsTableSelectionUpdateListener();
		}
		
		return s_stepsTableSelectionUpdateListener;
	}
	

	
	private static class StepsTableSelectionUpdateListener implements ListSelectionListener {
		private int m_currentStepIndex;
		private SortableTable m_table;
		
		StepsTableSelectionUpdateListener() {
			m_currentStepIndex = -1;
			m_table = null;
		}
		
		public void valueChanged(ListSelectionEvent e) {		 

			// When the table is empty or no table is attached, the previous index is left
			// unchanged rather than reset.
			if(m_table == null || m_table.getRowCount() == 0) {
				//no table attached or no rows in step table. Do nothing
				return;
			}
			
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			
			// The anchor is a view row. getModelRow maps it to the model row that later indexes
			// the task's step list, and a negative anchor (no selection) stores -1.
			int index = lsm.getAnchorSelectionIndex();
			if(index < 0) {
				m_currentStepIndex = -1;
				return;
			} else {
				m_currentStepIndex = m_table.getModelRow(index);
			}			
		}
		
		public TimesheetDataSource.StepData currentStepData(IDrTaskSummary taskSummary) {
			// Returns null when there is no current task or no selected step. Otherwise the index
			// goes straight to get() on the task's step list.
			if(taskSummary == null || m_currentStepIndex < 0) {
				return null;
			}
			
			return (TimesheetDataSource.StepData) TimesheetDataSourceFactory.
					getTimesheetDataSource().getTaskStepData(taskSummary.getTaskId()).
						get(m_currentStepIndex);
		}
		
		
		/**
		 * Each call adds this listener to that table's selection model and makes the table the one
		 * that valueChanged consults.
		 */
		public void attachToSortableTable(SortableTable table) {
			m_table = table;
			table.getSelectionModel().addListSelectionListener(this);
		}
		
	}	

}
