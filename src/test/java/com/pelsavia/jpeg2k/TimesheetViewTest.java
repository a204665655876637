package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import javax.swing.JTable;

import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;

/**
 * The timesheet view through the real main window against the stand-in server: the
 * grid of activities by day with totals, hour entry saved per cell, refused values, and a
 * submitted timesheet shown read-only. Seed data: jsmith's timesheet of the week of 07-Dec-2026
 * is active with hours, the one of 30-Nov-2026 is approved.
 */
public class TimesheetViewTest extends TimesheetTestSupport
{
    private static final int MON = 0, TUE = 1, WED = 2;

    @BeforeClass
    public static void start() throws Exception
    {
        startAndLogin("jsmith", "secret");
        showTimesheetView();
    }

    private static JTableFixture hourTable()
    {
        return new JTableFixture(s_robot, grid().getBaseTable());
    }

    /** Types a value into an hour cell and leaves the cell with Tab. */
    private static void typeHours(String activity, int day, String value)
    {
        JTableFixture t = hourTable();
        activateMainWindow();
        t.cell(TableCell.row(rowOf(activity)).column(day)).click();
        t.robot().enterText(value);
        waitUntil("the cell is edited", () -> grid().getBaseTable().isEditing());
        t.robot().pressAndReleaseKeys(java.awt.event.KeyEvent.VK_TAB);
    }

    @Test
    public void openTimesheetShowsHoursByDayWithTotals()
    {
        openTimesheet("07-Dec-2026");
        assertThat(activityNames()).containsExactlyInAnyOrder("Page templates", "API design", "Training");
        assertThat(hours("Page templates", MON)).isEqualTo("6.00");
        assertThat(hours("Page templates", TUE)).isEqualTo("8.00");
        assertThat(hours("Page templates", WED)).isEmpty();
        assertThat(hours("Training", WED)).isEqualTo("4.00");
        assertThat(rowTotal("Page templates")).isEqualTo("14.00");
        assertThat(rowTotal("API design")).isEqualTo("2.00");
        assertThat(dayTotal(MON)).isEqualTo("8.00");
        assertThat(grandTotal()).isEqualTo("20.00");
    }

    @Test
    public void typedHoursAreSavedOnLeavingTheCellAndTotalsFollow()
    {
        // the week of 14-Dec-2026 has no timesheet yet: it is created with the user's current activities
        DialogFixture open = openDialog();
        selectPeriod(open, "14-Dec-2026");
        select(open.radioButton(withRadioText(s("RAD_TS_OPEN_AUTO"))), true);
        push(open, s("CMD_OK"));
        waitForOpen("14-Dec-2026");
        typeHours("API design", MON, "3");
        typeHours("Page templates", MON, "4.5");
        waitUntil("the day total follows", () -> "7.50".equals(dayTotal(MON)));
        closeTimesheet();
        openTimesheet("14-Dec-2026");
        assertThat(hours("API design", MON)).isEqualTo("3.00");
        assertThat(hours("Page templates", MON)).isEqualTo("4.50");
        assertThat(rowTotal("Page templates")).isEqualTo("4.50");
        assertThat(dayTotal(MON)).isEqualTo("7.50");
        assertThat(grandTotal()).isEqualTo("7.50");
    }

    @Test
    public void malformedAndNegativeHoursAreRefusedAndNotSaved()
    {
        openTimesheet("07-Dec-2026");
        typeHours("Training", MON, "2x");
        answer(s("MSG_INVALID_VALUE"), OK);
        // a negative correction may not take the activity's total (4 hours) below zero
        typeHours("Training", TUE, "-5");
        answer(s("ERR_DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE"), OK);
        closeTimesheet();
        openTimesheet("07-Dec-2026");
        assertThat(hours("Training", MON)).isEmpty();
        assertThat(hours("Training", TUE)).isEmpty();
        assertThat(rowTotal("Training")).isEqualTo("4.00");
    }

    @Test
    public void submittedTimesheetIsReadOnly()
    {
        openTimesheet("30-Nov-2026");
        JTable hours = grid().getBaseTable();
        assertThat(onEdt(() -> {
            for (int r = 0; r < hours.getRowCount(); r++)
                for (int c = 0; c < hours.getColumnCount(); c++)
                    if (hours.isCellEditable(r, c))
                        return true;
            return false;
        })).as("some hour cell is editable").isFalse();
        assertThat(TimesheetActions.getInstance().safeGetAction("timesheet.add.activity").isEnabled()).isFalse();
        assertThat(TimesheetActions.getInstance().safeGetAction("remove.activity").isEnabled()).isFalse();
    }
}
