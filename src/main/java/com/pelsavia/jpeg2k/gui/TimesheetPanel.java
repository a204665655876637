package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.controls.table.TimesheetTable;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;

/**
 * The timesheet view: the open timesheet's activities with their hours by day (or for the
 * period) and the row and column totals.
 */
public class TimesheetPanel
    extends com.pelsavia.jpeg2k.controls.ChildPanel
    implements TimesheetListener,
               com.pelsavia.jpeg2k.ApplicationPreferencesListener,
               javax.swing.event.ListSelectionListener
{
	private static final long serialVersionUID = 1L;

    public TimesheetPanel() throws Throwable {
    }

    public static void setupTaskColumnWidths(TimesheetTable table) {
    }

    public static void setHeaderRenderer(JTable table, TableCellRenderer renderer) {
    }

    public static void setRendererForClasses(JTable table, TableCellRenderer renderer, Class[] classes) {
    }

    public void reloadData() {
    }

    public JComponent getJumpFocusComponent() {
        return null;
    }

    public void setInitialFocusToHeader() {
    }

    public IDrTaskSummary getCurrentActivity() {
        return null;
    }

    public void userSwitched() {
    }

    public void loggedout() {
    }

    public void timesheetOpened(IDrTimesheetDetail p_detail) {
    }

    public void timesheetClosed() {
    }

    public void timesheetSubmitted() {
    }

    public void timesheetSorted(int p_column, boolean p_descending) {
    }

    public void activitiesAdded(List<IDrTimesheetTask> activities) {
    }

    public void activitiesRemoved(List<IDrTimesheetTask> activities) {
    }

    public void activityUpdated(IDrTaskSummary activity) {
    }

    public void dataRefreshed() {
    }

    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent event) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }
}
