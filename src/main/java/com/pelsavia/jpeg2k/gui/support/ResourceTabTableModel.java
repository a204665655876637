/*
 * Supplies a read-only Swing table of the resources assigned to one task, with one row per
 * resource and seven columns. Loading happens in loadResources, which the constructor and
 * setTaskSummary both call; it asks the timesheet data source for the task's assignments, honoring
 * the preference to show or hide complete ones, and copies each one into a DrRsrcSummary.
 * getValueAt then works out each cell on demand: the start and finish dates depend on the task's
 * status code, and the remaining-units text depends on the resource type. The inner resolver gives
 * icons by the same row index, and a change to a format preference triggers a row refresh.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ActualDate;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ResourceTabTableModel extends AbstractTableModel implements ApplicationPreferencesListener {
	/**
	 * Column indices in model order; they must match the positions in COLUMN_NAMES and
	 * COLUMN_CLASSES, since both arrays are read by index.
	 */
	public static final int COLUMN_RSRC_NAME = 0;
	public static final int COLUMN_REM_UPT = 1;
	public static final int COLUMN_ROLE_ID = 2;
	public static final int COLUMN_RSRC_PRIMARY = 3;
	public static final int COLUMN_RSRC_TYPE = 4;
	public static final int COLUMN_START_DATE = 5;
	public static final int COLUMN_FINISH_DATE = 6;
	
	/**
	 * Labels are looked up once, when the class is initialised, and are not read again afterwards.
	 */
	public static final String[] COLUMN_NAMES = {
		ApplicationContext.getStringLiteral("LBL_RESOURCE"),
		ApplicationContext.getStringLiteral("LBL_REM_UPT"),
		ApplicationContext.getStringLiteral("1054"),
		ApplicationContext.getStringLiteral("1030"),
		ApplicationContext.getStringLiteral("LBL_RSRC_TYPE"),
		ApplicationContext.getStringLiteral("LBL_START"),
		ApplicationContext.getStringLiteral("LBL_FINISH"),
		
	};
	
	/**
	 * JTable uses these classes to pick default renderers; a date cell may hold a plain Date, an
	 * ActualDate or null.
	 */
	public static final Class[] COLUMN_CLASSES = {
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		Date.class,
		Date.class,
	};	
	
	/**
	 * The task whose resources are listed; when it is null the table has no rows.
	 */
	private DrTaskSummary m_taskSummary;
	/**
	 * Null only when no task is set; after a failed fetch it is an empty list.
	 */
	private List<DrRsrcSummary> m_resources;
	private MyIconResolver m_iconResolver = new MyIconResolver();

	/**
	 * Delegates to getIcon and treats the index it gets as a model index, with no view conversion.
	 */
	private class MyIconResolver implements com.pelsavia.jpeg2k.controls.SortableTable.IconResolver{
		public Icon getIconForModelRow(int rowIndex) {
			return getIcon(rowIndex);
		}
		
		public void setTableModel(TableModel tableModel) {
			//this can be ignored or null... because this class use model index directly.
		}
	}
	
	/**
	 * The preference is negated because the data source call takes a hide flag rather than a show
	 * flag.
	 */
	public ResourceTabTableModel(DrTaskSummary taskSummary) {
		m_taskSummary = taskSummary;
		loadResources(!ApplicationPreferences.getInstance().getShowCompleteTaskRsrc());
	}

	/**
	 * Resets the cached current-row index to -1 so that getCurrentResourceIndex searches the new
	 * rows again. If the fetch throws, the stack trace is printed and the table shows zero rows
	 * rather than keeping the old ones.
	 */
	public void loadResources(boolean bHideCompleteTasks){

		m_CurrentResourceIndex = -1;
		if (m_taskSummary == null) {	
			m_resources = null;
			return;
		}
		
		DrIdList taskList = new DrIdList();
		taskList.aiIds = new ArrayList<Integer>();
		taskList.aiIds.add(new Integer(m_taskSummary.iTaskId));
		
		List<IDrRsrcSummary> resources = new ArrayList<IDrRsrcSummary>();		
		try {
			resources = TimesheetDataSourceFactory.getTimesheetDataSource().getResourcesAssignedToTask(m_taskSummary.getTaskId(), bHideCompleteTasks);
		} catch (DataSourceException e) {
			e.printStackTrace();
		}

		// Each interface result is copied into a concrete DrRsrcSummary, as the list type
		// requires.
		m_resources = new ArrayList<DrRsrcSummary>();
		for(IDrRsrcSummary rsrc : resources){
			m_resources.add(new DrRsrcSummary(rsrc));			
		}
	}

	
	public SortableTable.IconResolver getIconResolver() { return m_iconResolver; }
	 
	
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}
	
	/**
	 * Although this starts at 0, loadResources in the constructor sets it to -1, because field
	 * initialisers run before the constructor body; -1 means the row is not yet found.
	 */
	private int m_CurrentResourceIndex = 0;

	/**
	 * Finds, on first use, the row of the task's own assignment by task-resource id. When no row
	 * matches, the field stays -1, so every call searches again and returns -1.
	 */
	public int getCurrentResourceIndex(){
		if(m_CurrentResourceIndex == -1){
			findCurrentResource();
		}
		
	 return m_CurrentResourceIndex;
	}
	
	private void findCurrentResource(){
		if (m_resources == null) {
			return;
		}
		for(int iRsrc =0; iRsrc < m_resources.size(); iRsrc++){
			if(m_resources.get(iRsrc).getTaskRsrcId() == m_taskSummary.getTaskRsrcId()){
				m_CurrentResourceIndex = iRsrc;
				break;
			}
		}
	}
	
	/**
	 * Linear search by task-resource id; returns the first matching row, or -1.
	 */
	public int findTaskResourceIndex(int taskRsrcId){
		for(int iRsrc =0; iRsrc < m_resources.size(); iRsrc++){
			if(m_resources.get(iRsrc).getTaskRsrcId() == taskRsrcId){
				return iRsrc;
			}
		}
		return -1;
	}
	
	public int getRowCount() {
		return m_resources == null ? 0 : m_resources.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * Reloads from the data source, then fires a full data-changed event so the table rebuilds its
	 * rows.
	 */
	public void setTaskSummary(final DrTaskSummary taskSummary) {
		m_taskSummary = taskSummary;
		loadResources(!ApplicationPreferences.getInstance().getShowCompleteTaskRsrc());
		fireTableDataChanged();
	}
	
	public List<DrRsrcSummary> getResources() { return m_resources; }

	/**
	 * Returns null for an out-of-range row, when no task is set, or for a column index not listed
	 * below.
	 */
	public Object getValueAt(int row, int col) {

		if(row < 0 || m_taskSummary == null || m_resources == null ||  row >= m_resources.size()){
			return null;
		}
		
		
		Object o = null;
		DrRsrcSummary rsrcSummary = m_resources.get(row);
		if (rsrcSummary == null) { return null; }
		
		if (col == COLUMN_RSRC_NAME) {
			o = rsrcSummary.getRsrcName();
		} else if (col == COLUMN_ROLE_ID) {
			o = rsrcSummary.getRoleShortName();
		} else if (col == COLUMN_REM_UPT) {
			o =  getRemainingUPT(rsrcSummary);
		} else if (col == COLUMN_FINISH_DATE) {
			o = getFinishDate(rsrcSummary);
		} else if (col == COLUMN_START_DATE) {
			o = getStartDate(rsrcSummary);
		} else if (col == COLUMN_RSRC_PRIMARY) {
			// set to yes if primary resource
			o = "";
			// The primary resource is the one whose resource id equals the task's own resource id;
			// every other row gets an empty string, not null.
			if (rsrcSummary.iRsrcId == m_taskSummary.iRsrcId) {
				o = ApplicationContext.getStringLiteral("STR_YES");			
			}
		} else if (col == COLUMN_RSRC_TYPE) {
			o = StaticTypes.rsrcTypeToLabel(rsrcSummary.sRsrcType);
		}
		
		return o;
	}

	/**
	 * Picks the finish date by task status. For example, an active task with an actual start but
	 * no actual finish gets a display end computed from the actual start and the remaining end,
	 * returned as a plain Date; the result is an ActualDate only when that display end comes from
	 * both actual dates or the task is in review. Other statuses, and a complete task with no
	 * actual finish, give null.
	 */
	private Object getFinishDate(DrRsrcSummary rsrcSummary) {
		Date result = null;
		String pegStatus = StaticTypes.getPegStatusCode(m_taskSummary.sStatusCode, m_taskSummary.sReviewType);

		if (pegStatus.equals("PS_NotStart")) {
			// Date is "Remaining Early/Late Finish Date".
			result = getEndDate(rsrcSummary.dtRestartDate,
			                    rsrcSummary.dtReendDate);
		}
		
		if (pegStatus.equals("PS_Active")) {
			// Date is remaining early/late finish date but if there's an
			// Actual Start or Finish date use that instead
			if (rsrcSummary.dtActStartDate == null) {
				result = getEndDate(rsrcSummary.dtRestartDate, rsrcSummary.dtReendDate);
			} else if (rsrcSummary.dtActEndDate == null) {
				// Resource actual finish date not set
				result = getEndDate(rsrcSummary.dtActStartDate, rsrcSummary.dtReendDate);
			} else {
				result = getActualDate(getEndDate(rsrcSummary.dtActStartDate, rsrcSummary.dtActEndDate));
			}
		}

		if (pegStatus.equals("PS_Review")) {
			if (rsrcSummary.dtActEndDate == null) {
				// Resource actual finish date not set
				result = getActualDate(getEndDate(rsrcSummary.dtActStartDate, rsrcSummary.dtReendDate));
			} else {
				result = getActualDate(getEndDate(rsrcSummary.dtActStartDate, rsrcSummary.dtActEndDate));
			}
		}

		if (pegStatus.equals("PS_Complete") &&
		    rsrcSummary.dtActEndDate != null) {
			result = getActualDate(getEndDate(rsrcSummary.dtActStartDate, rsrcSummary.dtActEndDate));
		}
		
		return result;
	}
	
	/**
	 * Turns the Calendar from JPegUtil.getDispEndDate into a Date; a null Calendar gives null.
	 */
	private Date getEndDate(Date startDate, Date endDate) {
		Calendar cal = JPegUtil.getDispEndDate(startDate, endDate);

		if (cal != null){
			return cal.getTime();
		}
		return null;
	}

	
	/**
	 * Mirrors getFinishDate: a task not yet started uses the remaining start; an active task uses
	 * the actual start when it is set; review and complete always use the actual start, which may
	 * be null.
	 */
	private Object getStartDate(DrRsrcSummary rsrcSummary) {
		Date result = null;
		String pegStatus = StaticTypes.getPegStatusCode(m_taskSummary.sStatusCode, m_taskSummary.sReviewType);
		if (pegStatus.equals("PS_NotStart")) {
			result = rsrcSummary.dtRestartDate;
		}
		if (pegStatus.equals("PS_Active")) {
			if (rsrcSummary.dtActStartDate == null) {
				result = rsrcSummary.dtRestartDate;
			} else {
				result = getActualDate(rsrcSummary.dtActStartDate);
			}
		}
		if (pegStatus.equals("PS_Review")) {
			result = getActualDate(rsrcSummary.dtActStartDate);
		}
		if (pegStatus.equals("PS_Complete")) {
			result = getActualDate(rsrcSummary.dtActStartDate);
		}
		
		return result;
	}

	/**
	 * Wraps a non-null date in ActualDate, a Date subtype, so actual dates differ by class from
	 * the remaining dates that are returned unwrapped; null stays null.
	 */
	private Date getActualDate(Date date) {
		if(date == null)
			return null;
		return new ActualDate(date);
	}
	
	/**
	 * Materials format the per-hour remaining quantity with their unit abbreviation; every other
	 * type uses the time-unit and duration formats and the resource-percent preference.
	 */
	private Object getRemainingUPT(DrRsrcSummary rsrcSummary) {

		String sRemainQty;
		if(rsrcSummary.sRsrcType.equals("RT_Mat")){
			// Materials are displayed using their unit of measure.
			sRemainQty = JPegUtil.getMaterialQtyRateTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
			                                                         ApplicationPreferences.s_CDurationsFormat,
			                                                         rsrcSummary.sUnitAbbrev,
			                                                         new Double(rsrcSummary.dRemainQtyPerHr));
		} else {
			sRemainQty = JPegUtil.getQtyRateTypeDisplayValue(ApplicationPreferences.s_CTimeUnitsFormat,
		                                                     ApplicationPreferences.s_CDurationsFormat,
		                                                     new Double(rsrcSummary.dRemainQtyPerHr),
		                                                     true, ApplicationPreferences.s_bDurationShowResPct);
		}
		
		
		return sRemainQty;
	}

	/**
	 * The primary-resource test comes first, so the primary resource gets RSRCP whatever its type;
	 * unknown types fall back to the labor icon.
	 */
	private ImageIcon getIcon(int row) {
		// Check for out of bound
		if (m_taskSummary == null || row < 0 || m_resources == null || m_resources.size() == 0 || row >= m_resources.size())
			return null;

		ImageIcon icon;
		DrRsrcSummary rsrcSummary = m_resources.get(row);
		if (rsrcSummary.iRsrcId == m_taskSummary.iRsrcId) {
			icon = ApplicationContext.AppImages.findIcon("RSRCP");
		} else if (rsrcSummary.sRsrcType.equals("RT_Labor")){
			icon = ApplicationContext.AppImages.findIcon("RSRC");
		} else if (rsrcSummary.sRsrcType.equals("RT_Equip")){
			icon = ApplicationContext.AppImages.findIcon("RSRCE");
		} else if (rsrcSummary.sRsrcType.equals("RT_Mat")){
			icon = ApplicationContext.AppImages.findIcon("RSRCM");
		} else {
			icon = ApplicationContext.AppImages.findIcon("RSRC");
		}
		return icon;
	}
	
	/**
	 * Only the four format keys cause a refresh, and it is an update event rather than a reload,
	 * because the cell text is derived again on each read.
	 */
	public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent event) {
		Collection changedProperties = event.getChangedProperties();

		if (changedProperties.contains("DATE_FORMAT") ||
			changedProperties.contains("TIME_PERIOD_FORMAT") ||
			changedProperties.contains("TIME_UNIT_FORMAT") ||
			changedProperties.contains("USER_SETUP_FORMAT")) {
			
			fireTableRowsUpdated(0, getRowCount());
		}
	}

	/**
	 * Every cell is read-only.
	 */
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return false;
	}
	
}
