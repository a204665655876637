/*
 * These tests drive the timesheet menu jobs through the GUI robot and the helpers of
 * TimesheetTestSupport, and check the results both on screen and on the server through a second
 * Rex session. All tests share one logged-in client, prepared once by start, and the timesheet
 * ACTIVE_TS. Every test that changes its server status sets it back to TS_Active in a finally
 * block. The private helpers find widgets that are showing and sort them by screen position. Other
 * helpers read a timesheet detail from the server and write its status back.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JCheckBoxFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavia.jpeg2k.gui.ActivityViewPanel;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.rex.Rex;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * The timesheet jobs run as jsmith would run them from the menus, against the stand-in
 * server. Seed data: the week of 07-Dec-2026 (timesheet 206) is active with hours on Page
 * templates, API design and Training; 30-Nov-2026 (205) is approved and has notes; 12-Oct-2026
 * (200, daily) and 21-Sep-2026 (199, by period) are approved timesheets of three weeks; 16-Nov,
 * 23-Nov and 14-Dec-2026 have no timesheet yet (the open test creates them). Each test opens the
 * timesheet it works on; tests that change 206 check only what they change.
 */
public class TimesheetJobsTest extends TimesheetTestSupport
{
    /**
     * Id of the timesheet several tests open and change; the finally blocks reset its server
     * status so a test run after a failing one still finds it editable.
     */
    private static final int ACTIVE_TS = 206;

    /**
     * Runs once before all tests: the config has to be written before login, because the first
     * open test expects the dialog to show manual start with completed activities left out.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        // the open options chosen in an earlier run
        Properties cfg = clientCfg();
        cfg.put("OPENMETHOD", "EMPTY");
        cfg.put("OPENAUTOINC", "false");
        try (FileOutputStream out = new FileOutputStream(cfgFile()))
        {
            // No header comment is written; the stream is closed by the try block before the
            // client starts.
            cfg.store(out, null);
        }
        // Login comes first because the menus are used from the main window, and the timesheet
        // view must show before any grid can be read.
        startAndLogin("jsmith", "secret");
        showTimesheetView();
    }

    private static File cfgFile()
    {
        // The same file is read back by clientCfg, where the tests look for the options the client
        // remembered.
        return new File(System.getProperty("user.home"), "client.cfg");
    }

    /**
     * Returns fresh Properties on every call, so each assertion sees the file as it is at that
     * moment.
     */
    private static Properties clientCfg() throws Exception
    {
        Properties cfg = new Properties();
        // With no file yet the result is empty, and an assertion on an entry then fails instead of
        // throwing here.
        if (cfgFile().exists())
        {
            try (FileInputStream in = new FileInputStream(cfgFile()))
            {
                cfg.load(in);
            }
        }
        return cfg;
    }

    /** Clicks the row of a dialog's table that shows the given text in some column. */
    private static void selectRowShowing(JTableFixture table, String text)
    {
        // The scan runs on the event thread because it renders cells. It checks cells row by row,
        // left to right, and returns the first cell whose rendered text equals text, or null.
        int[] cell = onEdt(() -> {
            JTable t = table.target();
            for (int r = 0; r < t.getRowCount(); r++)
                for (int c = 0; c < t.getColumnCount(); c++)
                    if (text.equals(rendered(t, r, c)))
                        return new int[] {r, c};
            return null;
        });
        // A null cell fails here with a message naming the text, before the array is indexed.
        assertThat(cell).as("a row showing " + text).isNotNull();
        // clickCell retries the click and falls back to arrow keys until the row is selected.
        clickCell(table, cell[0], cell[1]);
    }

    private static void selectActivity(String activity)
    {
        // After a dialog closes the main window may not be focused, and a click on the row header
        // would then be lost.
        activateMainWindow();
        // Column 0 of the row header tree table holds the activity names; rowOf fails if the name
        // is absent.
        new JTableFixture(s_robot, grid().getRowHeaderTreeTable()).cell(TableCell.row(rowOf(activity)).column(0)).click();
    }

    /**
     * The "include completed" boxes of the auto and the copy option have the same text; the
     * auto one is above the copy one.
     */
    private static JCheckBoxFixture includeCompleted(DialogFixture open, int index)
    {
        // Only showing boxes with that exact text are matched; with fewer than two, index 1
        // throws.
        List<JCheckBox> boxes = new ArrayList<JCheckBox>(s_robot.finder().findAll(open.target(), withCheckText(s("CHK_TS_OPEN_AUTO_ADD_COMPLETED"))));
        // Sorting by screen y puts the auto option's box at index 0 and the copy option's at index
        // 1.
        boxes.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
        return new JCheckBoxFixture(s_robot, boxes.get(index));
    }

    private static JCheckBoxFixture autoCompleted(DialogFixture open)
    {
        return includeCompleted(open, 0);
    }

    private static JCheckBoxFixture copyCompleted(DialogFixture open)
    {
        return includeCompleted(open, 1);
    }

    private static GenericTypeMatcher<JCheckBox> withCheckText(final String text)
    {
        return new GenericTypeMatcher<JCheckBox>(JCheckBox.class)
        {
            protected boolean isMatching(JCheckBox b)
            {
                // isShowing skips boxes with the same text that are hidden in the dialog's
                // component tree.
                return b.isShowing() && text.equals(b.getText());
            }
        };
    }

    /** The n-th showing table of a dialog, top down. */
    private static JTableFixture tableAt(DialogFixture dialog, int index)
    {
        // Every showing table of the dialog is collected; the assign dialog tests use index 0 for
        // the project list and index 1 for the search results.
        List<JTable> tables = new ArrayList<JTable>(s_robot.finder().findAll(dialog.target(), new GenericTypeMatcher<JTable>(JTable.class)
        {
            protected boolean isMatching(JTable t)
            {
                return t.isShowing();
            }
        }));
        // Top-down order is the only thing that tells the tables apart, since all of them are
        // plain JTables.
        tables.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
        return new JTableFixture(s_robot, tables.get(index));
    }

    /** The editable text pane of the notes dialog that takes the new text. */
    private static GenericTypeMatcher<JTextComponent> withEditableText()
    {
        return new GenericTypeMatcher<JTextComponent>(JTextComponent.class)
        {
            protected boolean isMatching(JTextComponent t)
            {
                // Requiring editable skips the read-only panes, so entered text goes to the input
                // pane only.
                return t.isShowing() && t.isEditable();
            }
        };
    }

    private static boolean enabled(String actionKey)
    {
        // Action state is read on the event thread, where the client changes it.
        return onEdt(() -> TimesheetActions.getInstance().safeGetAction(actionKey).isEnabled());
    }

    private static DrTimesheetDetail serverDetail(Rex other, int tsId) throws Exception
    {
        // The server call takes a list of ids; one id is wrapped here.
        DrIdList ids = new DrIdList();
        ids.aiIds = new ArrayList<Integer>(Arrays.asList(tsId));
        // get(0) throws when the server returns nothing, so an absent timesheet fails here;
        // serverTimesheetExists checks isEmpty instead.
        return (DrTimesheetDetail) other.GetTimesheetDetail(ids).get(0);
    }

    private static void setServerStatus(Rex other, int tsId, String status) throws Exception
    {
        // Read, modify, write: the current server detail is fetched, so only the status code
        // differs in what is sent back.
        DrTimesheetDetail detail = serverDetail(other, tsId);
        detail.sStatusCode = status;
        // A refused status change fails the test at once, rather than leaving a later check to
        // fail for an unclear reason.
        assertThat(other.SetTimesheetStatus(detail).bSuccess).isTrue();
    }

    // 1. Open or create, with the three options, remembered in client.cfg

    @Test
    public void openCreatesTimesheetsWithEachOptionAndRemembersTheChoice() throws Exception
    {
        // the choice stored in client.cfg shows in the first dialog
        DialogFixture open = openDialog();
        // The EMPTY method written by start shows as the manual option, and the false flag as an
        // unticked box.
        open.radioButton(withRadioText(s("RAD_TS_OPEN_MAN"))).requireSelected();
        autoCompleted(open).requireNotSelected();

        // add the current activities automatically, completed ones too
        selectPeriod(open, "16-Nov-2026");
        // The copy option is required to be disabled for this period before auto is chosen.
        open.radioButton(withRadioText(s("RAD_TS_OPEN_COPY"))).requireDisabled();
        select(open.radioButton(withRadioText(s("RAD_TS_OPEN_AUTO"))), true);
        select(autoCompleted(open), true);
        push(open, s("CMD_OK"));
        waitForOpen("16-Nov-2026");
        // With completed ones included, the completed activity Requirements review is among those
        // added.
        assertThat(activityNames()).containsExactlyInAnyOrder("Requirements review", "Page templates", "API design");
        // Pressing OK stored the chosen method and the include flag in client.cfg.
        assertThat(clientCfg()).containsEntry("OPENMETHOD", "AUTO").containsEntry("OPENAUTOINC", "true");

        // copy the previous timesheet's activities, leaving out the completed ones
        open = openDialog();
        selectPeriod(open, "23-Nov-2026");
        // The dialog starts with the auto method remembered from the previous open.
        open.radioButton(withRadioText(s("RAD_TS_OPEN_AUTO"))).requireSelected();
        select(open.radioButton(withRadioText(s("RAD_TS_OPEN_COPY"))), true);
        select(copyCompleted(open), false);
        // With the current-activities box unticked, only the copied activities, less the completed
        // ones, are expected.
        select(open.checkBox(withCheckText(s("CHK_TS_OPEN_COPY_CURRENT"))), false);
        push(open, s("CMD_OK"));
        waitForOpen("23-Nov-2026");
        assertThat(activityNames()).containsExactlyInAnyOrder("Page templates", "API design");
        // The copy choice is stored under its own keys, apart from the auto flag saved before.
        assertThat(clientCfg()).containsEntry("OPENMETHOD", "COPY").containsEntry("OPENCOPYINC", "false")
                .containsEntry("OPENCOPYADD", "false");

        // start empty: the add activities dialog follows
        open = openDialog();
        selectPeriod(open, "14-Dec-2026");
        select(open.radioButton(withRadioText(s("RAD_TS_OPEN_MAN"))), true);
        push(open, s("CMD_OK"));
        // Choosing empty opens the add activities dialog before the timesheet is shown.
        DialogFixture add = dialogTitled(s("LBL_ADDACT_TITLE"));
        selectRowShowing(add.table(), "Content migration");
        push(add, s("CMD_ADD"));
        press(add, s("CMD_CLOSE"));
        waitForOpen("14-Dec-2026");
        // The row appears only after the add dialog has closed, so the test waits for it before
        // checking the exact list.
        waitUntil("the added activity shows", () -> activityNames().contains("Content migration"));
        assertThat(activityNames()).containsExactly("Content migration");
        assertThat(clientCfg()).containsEntry("OPENMETHOD", "EMPTY");

        // a new timesheet has no hours to submit
        menu("MNU_FILE", "MI_SUBMIT_TS");
        // A timesheet with no hours is not submitted; the message is acknowledged with OK.
        answer(s("MSG_EMPTY_TS"), OK);
    }

    @Test
    public void openRefusesAFuturePeriodReactivatesARejectedTimesheetAndStartsANotStartedOne() throws Exception
    {
        DialogFixture open = openDialog();
        // The open dialog lists this period, but opening it is refused with a message.
        selectPeriod(open, "21-Dec-2026");
        select(open.radioButton(withRadioText(s("RAD_TS_OPEN_MAN"))), true);
        push(open, s("CMD_OK"));
        answer(s("MSG_NOACCESS_FUTURE_TS"), OK);
        // The refused open must not have created a timesheet with id 208 on the server.
        assertThat(serverTimesheetExists(208)).isFalse();

        // the manager rejected the timesheet: it opens with a warning, active again
        Rex other = otherSession("jsmith", "secret");
        try
        {
            setServerStatus(other, ACTIVE_TS, "TS_Reject");
            // Refresh makes the client load the rejected status before the open dialog is used.
            menu("MNU_VIEW", "MI_REFRESH");
            open = openDialog();
            selectPeriod(open, "07-Dec-2026");
            push(open, s("CMD_OK"));
            answer(s("MSG_REJECTED_TS"), OK);
            waitForOpen("07-Dec-2026");
            // Opening the rejected timesheet set it back to active on the server, and editing is
            // enabled again.
            assertThat(serverDetail(other, ACTIVE_TS).sStatusCode).isEqualTo("TS_Active");
            assertThat(enabled("timesheet.add.activity")).isTrue();

            // one not started yet is started and shown in place of the timesheet open before
            openTimesheet("30-Nov-2026");
            setServerStatus(other, ACTIVE_TS, "TS_NotStart");
            menu("MNU_VIEW", "MI_REFRESH");
            open = openDialog();
            selectPeriod(open, "07-Dec-2026");
            select(open.radioButton(withRadioText(s("RAD_TS_OPEN_MAN"))), true);
            push(open, s("CMD_OK"));
            // Manual start brings up the add activities dialog, which is closed without adding
            // anything.
            press(dialogTitled(s("LBL_ADDACT_TITLE")), s("CMD_CLOSE"));
            waitUntil("it is shown", () -> activityNames().contains("Training"));
            assertThat(serverDetail(other, ACTIVE_TS).sStatusCode).isEqualTo("TS_Active");
        }
        finally
        {
            // Runs even after a failed assertion, so later tests find ACTIVE_TS active; the
            // session is then shut down.
            setServerStatus(other, ACTIVE_TS, "TS_Active");
            other.shutdown(false);
        }
    }

    private static boolean serverTimesheetExists(int tsId) throws Exception
    {
        // Each call logs on its own session and shuts it down in the finally block, even when the
        // lookup throws.
        Rex other = otherSession("jsmith", "secret");
        try
        {
            DrIdList ids = new DrIdList();
            ids.aiIds = new ArrayList<Integer>(Arrays.asList(tsId));
            // An empty result means the server has no timesheet with that id.
            return !other.GetTimesheetDetail(ids).isEmpty();
        }
        finally
        {
            other.shutdown(false);
        }
    }

    // 2. Close

    @Test
    public void closeEmptiesTheViewAndCancelledOpenKeepsIt()
    {
        openTimesheet("07-Dec-2026");
        closeTimesheet();
        // Once closed, no grid is showing and grid returns null.
        waitUntil("the view is empty", () -> grid() == null);
        assertThat(enabled("file.close")).isFalse();
        assertThat(enabled("timesheet.add.activity")).isFalse();
        waitForText(s("LBL_TS_STATUS_NO_TS_OPENED"));
        DialogFixture open = openDialog();
        selectPeriod(open, "07-Dec-2026");
        // Cancel closes the dialog without opening the selected period.
        press(open, s("CMD_CANCEL"));
        s_robot.waitForIdle();
        // After idle, no timesheet detail is current, so the cancelled open changed nothing.
        assertThat(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail()).isNull();
    }

    // 3. Submit

    @Test
    public void submitSetsTheStatusOnTheServerAndARepeatedSubmitIsRefused() throws Exception
    {
        Rex other = otherSession("jsmith", "secret");
        try
        {
            openTimesheet("07-Dec-2026");
            menu("MNU_FILE", "MI_SUBMIT_TS");
            // The submit runs only after the confirmation is answered Yes.
            answer(s("MSG_CONFIRM_SUBMIT"), YES);
            // Submitted timesheets disable both submit and add activity, so the test waits for
            // both.
            waitUntil("the timesheet is read-only", () -> !enabled("timesheet.submit") && !enabled("timesheet.add.activity"));
            assertThat(serverDetail(other, ACTIVE_TS).sStatusCode).isEqualTo("TS_Review");
            // A submitted timesheet's hour cells become read-only; cell 0,0 stands for the grid.
            assertThat(grid().getBaseTable().isCellEditable(0, 0)).isFalse();

            // back to active on the server; then submitted from elsewhere while open here
            setServerStatus(other, ACTIVE_TS, "TS_Active");
            closeTimesheet();
            menu("MNU_VIEW", "MI_REFRESH");
            openTimesheet("07-Dec-2026");
            // The server status changes while the client still holds the timesheet as active.
            setServerStatus(other, ACTIVE_TS, "TS_Review");
            menu("MNU_FILE", "MI_SUBMIT_TS");
            answer(s("MSG_CONFIRM_SUBMIT"), YES);
            // After the confirmation the server refuses the repeated submit and the client reports
            // it.
            answer(s("MSG_INVALID_SUBMIT"), OK);
        }
        finally
        {
            setServerStatus(other, ACTIVE_TS, "TS_Active");
            other.shutdown(false);
            // Closing and refreshing makes later tests reload ACTIVE_TS with its restored status.
            closeTimesheet();
            menu("MNU_VIEW", "MI_REFRESH");
        }
    }

    // 4. Add activity and add overhead activity

    @Test
    public void addedActivityAndOverheadShowInTheTimesheet()
    {
        openTimesheet("07-Dec-2026");
        addFromDialog("MI_ADDACT", "LBL_ADDACT_TITLE", "Content migration");
        addFromDialog("MI_OVACT", "LBL_ADDOVACT_TITLE", "Holiday");

        // Reopening shows the added rows were saved on the server, not only drawn in the grid.
        closeTimesheet();
        openTimesheet("07-Dec-2026");
        assertThat(activityNames()).contains("Content migration", "Holiday");
    }

    /** Edit > Add...: picks the row showing the given text, adds it and waits for it in the grid. */
    private static void addFromDialog(String itemKey, String titleKey, String activity)
    {
        // The two add dialogs differ only in menu item and title, so both tests share this helper.
        menu("MNU_EDIT", itemKey);
        DialogFixture add = dialogTitled(s(titleKey));
        selectRowShowing(add.table(), activity);
        push(add, s("CMD_ADD"));
        // press waits until the dialog closes; the row is then awaited, because the grid updates
        // afterwards.
        press(add, s("CMD_CLOSE"));
        waitUntil(activity + " shows", () -> activityNames().contains(activity));
    }

    // 5. Remove activity

    @Test
    public void removingARowWithHoursAsksFirstAndTakesItsHours()
    {
        openTimesheet("07-Dec-2026");
        // Both totals are read as shown text and parsed. For example, a grand total of 24.00 and a
        // row total of 8.00 would leave 16.0 expected after the removal.
        double total = Double.parseDouble(grandTotal());
        double rowHours = Double.parseDouble(rowTotal("Training"));
        selectActivity("Training");
        menu("MNU_EDIT", "MI_REMOVE_ACT");
        // Answering No keeps the row, so the same row is selected again and removed with Yes.
        answer(s("MSG_CONFIRM_REMOVEACT"), NO);
        assertThat(activityNames()).contains("Training");

        selectActivity("Training");
        menu("MNU_EDIT", "MI_REMOVE_ACT");
        answer(s("MSG_CONFIRM_REMOVEACT"), YES);
        waitUntil("the row is gone", () -> !activityNames().contains("Training"));
        // The grand total must drop by exactly the removed row's hours.
        assertThat(Double.parseDouble(grandTotal())).isEqualTo(total - rowHours);
        closeTimesheet();
        openTimesheet("07-Dec-2026");
        // After a reopen the row stays gone, so the removal reached the server.
        assertThat(activityNames()).doesNotContain("Training");
    }

    // 6. Assign a new activity

    @Test
    public void assignAndAddPutsTheNewActivityInTheOpenTimesheet()
    {
        // the last timesheet opened before is another one
        openTimesheet("30-Nov-2026");
        openTimesheet("07-Dec-2026");
        menu("MNU_EDIT", "MI_ASSIGN_ACT");
        DialogFixture assign = dialogTitled(s("LBL_ADDUNACT_TITLE"));
        // A project row of the first table is chosen before the search by name.
        selectRowShowing(tableAt(assign, 0), "OPS");
        select(assign.radioButton(withRadioText(s("CMD_SEARCH"))), true);
        // search the activity names
        assign.comboBox().selectItem(s("1026"));
        assign.textBox().deleteText().enterText("nothing like it");
        push(assign, s("CMD_SEARCH"));
        // A search with no match shows a message and leaves the assign dialog open.
        answer(s("MSG_NO_RESULTS_FOUND"), OK);

        // The message box took the focus, which the assign dialog must have back before typing.
        activate(assign);
        assign.textBox().deleteText().enterText("cutover");
        push(assign, s("CMD_SEARCH"));
        JTableFixture results = tableAt(assign, 1);
        // Exactly one result is awaited, so the row is picked only after the search has finished.
        waitUntil("the search finds the activity", () -> results.target().getRowCount() == 1);
        selectRowShowing(results, "Network cutover");
        push(assign, s("CMD_ASSIGN_AND_ADD"));
        // The empty message matches any text, so this accepts whatever confirmation the assign
        // shows.
        answer("", YES);
        press(assign, s("CMD_CLOSE"));
        waitUntil("the activity shows", () -> activityNames().contains("Network cutover"));
    }

    @Test
    public void assignRefusesACompletedActivityAndAPlainAssignOffersTheActivityForAdding()
    {
        openTimesheet("07-Dec-2026");
        menu("MNU_EDIT", "MI_ASSIGN_ACT");
        DialogFixture assign = dialogTitled(s("LBL_ADDUNACT_TITLE"));
        searchAll(assign, "WEB");
        selectRowShowing(tableAt(assign, 1), "Requirements review");
        push(assign, s("CMD_ASSIGN"));
        // After the confirmation, assigning a completed activity is refused with an error.
        answer("", YES);
        answer(s("ERR_CANNOT_ASSIGN_COMPLETE_TASK"), OK);

        searchAll(assign, "MOB");
        selectRowShowing(tableAt(assign, 1), "Regression tests");
        push(assign, s("CMD_ASSIGN"));
        answer("", YES);
        press(assign, s("CMD_CLOSE"));
        // A plain assign does not add the activity to the open timesheet and keeps the timesheet
        // view.
        assertThat(activityNames()).doesNotContain("Regression tests");
        assertThat(caption()).isEqualTo(s("MI_TIMESHEETS"));
        // The newly assigned activity is then offered by the add dialog and added from it.
        addFromDialog("MI_ADDACT", "LBL_ADDACT_TITLE", "Regression tests");

        // the new assignment is not the activity's primary one, which is Ann Doe's
        menu("MNU_VIEW", "MI_ACTIVITIES");
        try
        {
            menu("MNU_VIEW", "MI_REFRESH");
            // The wait lasts until the activities panel is current and its column under header key
            // 1026 lists the new activity.
            waitUntil("the activities list shows it", () -> ApplicationContext.JPegApplet.getCurrentChildPanel() instanceof ActivityViewPanel
                    && ActivitiesViewTest.column(ActivitiesViewTest.activityTable(),
                            ActivitiesViewTest.headers(ActivitiesViewTest.activityTable()).indexOf(s("1026"))).contains("Regression tests"));
            JTable acts = ActivitiesViewTest.activityTable();
            List<String> names = ActivitiesViewTest.column(acts, ActivitiesViewTest.headers(acts).indexOf(s("1026")));
            List<String> primary = ActivitiesViewTest.column(acts, ActivitiesViewTest.headers(acts).indexOf(s("1030")));
            // The columns are matched by row index, so the flag read is the one on the activity's
            // own row.
            assertThat(primary.get(names.indexOf("Regression tests"))).isNotEqualTo(s("STR_YES"));
            assertThat(primary.get(names.indexOf("API design"))).isEqualTo(s("STR_YES"));
        }
        finally
        {
            // The timesheet view is restored even on failure, because the other tests read its
            // grid.
            showTimesheetView();
        }
    }

    /** Lists all activities of a project in the assign dialog. */
    private static void searchAll(DialogFixture assign, String project)
    {
        // The dialog may have lost the focus to a message box from an earlier step.
        activate(assign);
        selectRowShowing(tableAt(assign, 0), project);
        // The parent filter lists the activities of the chosen project instead of searching by
        // name.
        select(assign.radioButton(withRadioText(s("RDB_FILTER_PARENT"))), true);
        push(assign, s("CMD_SEARCH"));
        // The results table fills after the search returns; an empty table would make
        // selectRowShowing fail.
        waitUntil("the activities of " + project + " show", () -> tableAt(assign, 1).target().getRowCount() > 0);
    }

    // 7. Timesheet notes

    @Test
    public void notesAreReadAndAddedNotesAreSaved()
    {
        openTimesheet("30-Nov-2026");
        menu("MNU_VIEW", "MI_TSNOTES");
        DialogFixture notes = dialogTitled(s("LBL_TSNOTES_TITLE"));
        // The approved timesheet's existing note is shown in the dialog.
        waitForText("Thursday and Friday off.");
        press(notes, s("CMD_CLOSE"));

        openTimesheet("07-Dec-2026");
        menu("MNU_VIEW", "MI_TSNOTES");
        notes = dialogTitled(s("LBL_TSNOTES_TITLE"));
        notes.textBox(withEditableText()).enterText("Demo on Friday.");
        // The first text is added with the Add button; the second is left in the pane.
        push(notes, s("CMD_ADD"));
        // text not added yet is offered when the dialog closes
        notes.textBox(withEditableText()).enterText("Back on Monday.");
        push(notes, s("CMD_CLOSE"));
        // Closing with text not yet added asks whether to add it; Yes saves it too.
        answer(s("MSG_NOTES_ADD_CONFIRM"), YES);

        closeTimesheet();
        // Refresh after close makes the reopened timesheet load its notes from the server.
        menu("MNU_VIEW", "MI_REFRESH");
        openTimesheet("07-Dec-2026");
        menu("MNU_VIEW", "MI_TSNOTES");
        notes = dialogTitled(s("LBL_TSNOTES_TITLE"));
        // Each saved note is shown prefixed with the user's full name; both notes must be there.
        waitForText("John Smith Back on Monday.");
        waitForText("John Smith Demo on Friday.");
        press(notes, s("CMD_CLOSE"));
    }

    // 8. Print

    @Test
    public void printWritesTheReportAndHandsItToTheBrowser() throws Exception
    {
        openTimesheet("30-Nov-2026");
        // The log length before printing marks where the new URL will be appended.
        long before = s_browserLog.length();
        menu("MNU_EDIT", "MI_PRINT");
        String html = printedReport(before);
        // The report must hold the activity names and the formatted hour values.
        assertThat(html).contains("Page templates", "API design", "Holiday", "8.00", "4.00", "40.00");
        // the overhead row's empty cells hold a space, not the text of one
        assertThat(html).doesNotContain("&amp;nbsp;");

        // three weeks print as two tables of days, and every table and row of both is closed
        openTimesheet("12-Oct-2026");
        long longBefore = s_browserLog.length();
        menu("MNU_EDIT", "MI_PRINT");
        // The longer timesheet asks for a confirmation before it prints.
        press(optionPane(), YES);
        html = printedReport(longBefore);
        // A split with limit -1 keeps trailing empty pieces, so three pieces mean the marker
        // occurs twice, once per table of days.
        assertThat(html.split("class=\"timesheet-table\"", -1)).hasSize(3);
        // Equal piece counts mean each opening row tag has a closing one; the pattern needs a
        // space or > so longer tag names are not counted.
        assertThat(html.split("<TR[ >]", -1)).hasSameSizeAs(html.split("</TR>", -1));
        assertThat(html.split("<TABLE[ >]", -1)).hasSameSizeAs(html.split("</TABLE>", -1));

        // three weeks by period: the row total counts the hours of the period's last day
        openTimesheet("21-Sep-2026");
        long periodBefore = s_browserLog.length();
        menu("MNU_EDIT", "MI_PRINT");
        // The row total expected for the timesheet kept by period is 16.00.
        assertThat(printedReport(periodBefore)).contains("\"timesheet-task-total\" >16.00<");
    }

    /** The report the browser was handed after the log had the given length. */
    private static String printedReport(long before) throws Exception
    {
        // The wait lasts until something has been appended to the log since the given length.
        waitUntil("the browser is handed a report", () -> s_browserLog.length() > before);
        // Only the text after the earlier length is taken, and trim drops the line end, leaving
        // the last URL handed over.
        String url = new String(Files.readAllBytes(s_browserLog.toPath()), StandardCharsets.UTF_8).substring((int) before).trim();
        // Only a file URL can be read back from disk below.
        assertThat(url).startsWith("file:");
        // The URI form turns the URL into a local path before the report's bytes are read as
        // UTF-8.
        return new String(Files.readAllBytes(new File(new URI(url)).toPath()), StandardCharsets.UTF_8);
    }

    // 9. Refresh

    @Test
    public void refreshShowsDataChangedOnTheServer() throws Exception
    {
        openTimesheet("07-Dec-2026");
        Rex other = otherSession("jsmith", "secret");
        try
        {
            // hours on Friday for Page templates, and the overhead row Sick leave
            DrRsrcHourDetail hours = new DrRsrcHourDetail();
            // The record goes through the other session, so the client learns of it only on
            // refresh.
            hours.iRsrcHrId = -99;
            hours.iTsId = ACTIVE_TS;
            hours.iRsrcId = 101;
            hours.iTaskRsrcId = 5002;
            hours.iNonworkTypeId = -99;
            hours.iProjId = 1;
            hours.dtWorkDate = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-11");
            hours.dPendHrCnt = 7;
            other.SetTsRsrcHourDetail(new ArrayList<Object>(Arrays.asList(hours)), new DrStatus());
            DrTimesheetTask sick = new DrTimesheetTask();
            sick.iTsId = ACTIVE_TS;
            sick.iTaskRsrcId = -99;
            sick.iTaskId = -99;
            sick.iProjId = -99;
            sick.iNonworkTypeId = 3;
            // Adding the overhead row goes through the same session; the grid must show it only
            // after the refresh.
            other.AddTimesheetTask(new ArrayList<Object>(Arrays.asList(sick)));
            // Column 4 is the fifth day column; it must be empty before the refresh.
            assertThat(hours("Page templates", 4)).isEmpty();
            menu("MNU_VIEW", "MI_REFRESH");
            // The grid shows the seven hours formatted with two decimals once refreshed.
            waitUntil("the new hours show", () -> "7.00".equals(hours("Page templates", 4)));
            assertThat(activityNames()).contains("Sick leave");
            // The refresh keeps the timesheet view, not another child panel.
            assertThat(caption()).isEqualTo(s("MI_TIMESHEETS"));

            // the status too: submitted elsewhere, then set back to active
            setServerStatus(other, ACTIVE_TS, "TS_Review");
            menu("MNU_VIEW", "MI_REFRESH");
            // The status line is built from the label key and the translated status code.
            waitForText(s("LBL_TS_STATUS") + ": " + StaticTypes.toTranslated("TS_Review"));
            waitUntil("the timesheet is read-only", () -> !enabled("timesheet.submit") && !grid().getBaseTable().isCellEditable(0, 0));
            setServerStatus(other, ACTIVE_TS, "TS_Active");
            menu("MNU_VIEW", "MI_REFRESH");
            // Setting the status back and refreshing must make the grid editable and enable submit
            // again.
            waitUntil("the timesheet is editable again", () -> enabled("timesheet.submit") && grid().getBaseTable().isCellEditable(0, 0));
        }
        finally
        {
            // Restores the status even after a failure, then ends the second session.
            setServerStatus(other, ACTIVE_TS, "TS_Active");
            other.shutdown(false);
        }
    }
}
