/*
 * Submits the timesheet detail held by the handler. setTimesheetDetail must run first, or
 * submitTimeSheet returns false. A submission writes the new status to the timesheet data source,
 * rebuilds the application's current period and detail with that status, publishes them, and fires
 * the submitted event.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetPeriod;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.Date;

public class SubmitTimesheetHandler {

	public boolean submitTimeSheet(int mode) throws DataSourceException {
		
		IDrTimesheetPeriod timeSheetPeriod = null;
		
		
		// Only details whose status is TS_Active or TS_Reject can be submitted. Any other status
		// returns false with nothing changed.
		if (m_timeSheetDetail == null)
			return false;
		
		String curStatusCode = m_timeSheetDetail.getStatusCode();
		
		if (!curStatusCode.equals("TS_Active") && 
		    !curStatusCode.equals("TS_Reject"))
		{
			return false;
		}
		
		// The receive timestamp is set on the handler's held detail before it goes to the data
		// source.
		m_timeSheetDetail.dtLastRecvDate = new Date();
		
		String submittedStatusCode;
		
		// mode 0 submits as approved, anything else goes to review
		if (mode == 0)
		{
			submittedStatusCode = "TS_Approv";
		}
		else
		{
			submittedStatusCode = "TS_Review";
		}
		
		// The data source is updated before the application context, so listeners fired below see
		// a status that is already stored.
		TimesheetDataSourceFactory.getTimesheetDataSource().setTimesheetStatus(m_timeSheetDetail, submittedStatusCode);
		
		// New period and detail objects are built from the context's current ones with the
		// submitted status and set back as the current timesheet.
		timeSheetPeriod = new DrTimesheetPeriod(ApplicationContext.getTimesheetData().getCurrentTimesheetPeriod());
		
		IDrTimesheetDetail timeSheetDetail = new DrTimesheetDetail(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail());
		
		timeSheetPeriod.setStatusCode(submittedStatusCode);
		timeSheetDetail.setStatusCode(submittedStatusCode);
		
		ApplicationContext.getTimesheetData().setCurrentTimesheet(timeSheetPeriod, timeSheetDetail);
		
		
		ApplicationContext.getTimesheetData().fireTimesheetSubmitted();
		
		return true;
		
	}

	
	/**
	 * Wraps the given detail in a new DrTimesheetDetail, and submissions use that wrapper.
	 */
	public void setTimesheetDetail(IDrTimesheetDetail detail) {
		m_timeSheetDetail = new DrTimesheetDetail(detail);
	}

	public IDrTimesheetDetail getTimesheetDetail() {
		return m_timeSheetDetail;
	}

	private DrTimesheetDetail m_timeSheetDetail = null;		
}
