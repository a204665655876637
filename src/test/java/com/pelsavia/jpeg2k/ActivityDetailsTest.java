/*
 * Drives the running client through a GUI robot to check that what each activity details tab edits
 * reaches the server and shows again after View > Refresh. A test selects an activity in the list,
 * works a tab, then polls the server directly through the server… helpers, which call
 * ApplicationContext.CRex and bypass the client's own view. Every test shares the one server and
 * client session that start() opens, so data changed by an earlier test is still there for later
 * ones. Method names fix the run order: h_ needs API design marked complete by g_, and g_ leaves
 * the timesheet view showing.
 */
package com.pelsavia.jpeg2k;

import static com.pelsavia.jpeg2k.ActivitiesViewTest.lit;
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JTabbedPaneFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFValue;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * The activity details tabs of jsmith's activities, from the activities view and from the
 * timesheet view: what each tab changes reaches the server and shows again after View > Refresh.
 * The last test changes the view, so the order is fixed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivityDetailsTest extends ClientTestBase
{
    @BeforeClass
    public static void start() throws Exception
    {
        startAndLogin("jsmith", "secret");
    }

    /** Selects the activity of the activities list with the given name. */
    static void selectActivity(String name)
    {
        JTable t = ActivitiesViewTest.activityTable();
        // The row is found by exact text in the column headed by the literal 1026, so a duplicate
        // name picks the topmost row.
        int col = ActivitiesViewTest.headers(t).indexOf(lit("1026"));
        int row = ActivitiesViewTest.column(t, col).indexOf(name);
        // A missing name gives -1, so the test fails here, naming the activity, instead of
        // clicking an invalid cell.
        assertThat(row).as("row of " + name).isGreaterThanOrEqualTo(0);
        ActivitiesViewTest.activateMain();
        new JTableFixture(s_robot, t).cell(TableCell.row(row).column(col)).click();
        // The click returns before the details panel switches, so this polls the panel's current
        // activity. The null check covers the moment when no activity is shown yet.
        waitUntil("the details show " + name, () -> {
            com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary shown = ApplicationContext.JPegApplet.getCurrentTabChildPanel().getCurrentActivity();
            return shown != null && name.equals(shown.getTaskName());
        });
        // Lets the events queued by the switch finish before callers look up fields of the new
        // activity.
        s_robot.waitForIdle();
    }

    /** The texts a table shows in a column, top down. */
    static List<String> rendered(JTable t, int col)
    {
        // Runs on the event thread because prepareRenderer and the model are Swing state.
        return onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (int r = 0; r < t.getRowCount(); r++)
            {
                Component c = t.prepareRenderer(t.getCellRenderer(r, col), r, col);
                // A label renderer's trimmed text is used so callers match what is drawn rather
                // than the model value. Other renderers fall back to String.valueOf of the model
                // value, which turns a null cell into "null".
                texts.add((c instanceof javax.swing.JLabel) ? ((javax.swing.JLabel) c).getText().trim() : String.valueOf(t.getValueAt(r, col)));
            }
            return texts;
        });
    }

    static JTabbedPaneFixture tabs()
    {
        // The true flag limits the search to showing components, and findByType fails if there is
        // no showing tabbed pane or more than one.
        return new JTabbedPaneFixture(s_robot, s_robot.finder().findByType(s_main.target(), JTabbedPane.class, true));
    }

    static void refresh()
    {
        // Goes through the menu as a user would. The idle wait lets the menu's events finish
        // before the next lookup.
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MI_REFRESH")).click();
        s_robot.waitForIdle();
    }

    static JCheckBox checkBox(String text)
    {
        // Fails if no showing checkbox has the text, or if more than one does.
        return s_robot.finder().find(s_main.target(), new GenericTypeMatcher<JCheckBox>(JCheckBox.class)
        {
            protected boolean isMatching(JCheckBox c)
            {
                // Requiring isShowing skips boxes with the same text that sit on hidden tabs or
                // panels.
                return c.isShowing() && text.equals(c.getText());
            }
        });
    }

    /** The showing table of the selected details tab. */
    static JTable tabTable()
    {
        // Searches only inside the tabbed pane. Tables on unselected tabs are not showing, so this
        // picks the selected tab's table, and it fails if that tab shows two.
        return s_robot.finder().find(tabs().target(), new GenericTypeMatcher<JTable>(JTable.class)
        {
            protected boolean isMatching(JTable t)
            {
                return t.isShowing();
            }
        });
    }

    /** Types into a text field and leaves it with Tab, which saves it. */
    static void typeAndLeave(JTextField field, String text)
    {
        // Deleting first makes the text replace the old value rather than append to it. The Tab
        // key moves focus away, which is the step the tests rely on to trigger the save.
        new JTextComponentFixture(s_robot, field).deleteText().enterText(text).pressAndReleaseKeys(java.awt.event.KeyEvent.VK_TAB);
    }

    /**
     * Wraps one id in the list type that the server calls take.
     */
    static DrIdList ids(int id)
    {
        DrIdList list = new DrIdList();
        list.aiIds = new ArrayList<Integer>(List.of(id));
        return list;
    }

    /** The activity as the server has it now (the client's caches left aside). */
    static DrTaskSummary serverTask(int taskId) throws Exception
    {
        DrTaskId id = new DrTaskId();
        id.iTaskId = taskId;
        id.iTaskRsrcId = -99;
        // Reads the server's copy, so a passing wait proves the value was sent and not only shown
        // locally.
        return ApplicationContext.CRex.GetTaskSummaryById(id);
    }

    /**
     * Matches the task's assignments by resource id and returns null when none matches. Callers
     * dereference the result, so a missing match ends a wait with an exception instead of a
     * timeout.
     */
    static DrRsrcSummary serverAssignment(int taskId, int rsrcId) throws Exception
    {
        for (Object o : ApplicationContext.CRex.GetTaskRsrcSummary(ids(taskId)))
        {
            if (((DrRsrcSummary) o).iRsrcId == rsrcId)
            {
                return (DrRsrcSummary) o;
            }
        }
        return null;
    }

    /**
     * Matches the task's steps by exact step name and returns the first one found, or null.
     */
    static DrTaskMemo serverStep(int taskId, String name) throws Exception
    {
        for (Object o : ApplicationContext.CRex.GetTaskProcedures(ids(taskId), true))
        {
            if (name.equals(((DrTaskMemo) o).sMemoName))
            {
                return (DrTaskMemo) o;
            }
        }
        return null;
    }

    static String serverUdfText(int taskId, int udfTypeId, int procId) throws Exception
    {
        for (Object o : ApplicationContext.CRex.GetTaskUDFValues(ids(taskId)))
        {
            DrUDFValue v = (DrUDFValue) o;
            // Both ids must match, so the same UDF type on another step is not taken.
            if (v.iUDFTypeId == udfTypeId && v.iUDFFKId == procId)
            {
                return v.sUDFText;
            }
        }
        return null;
    }

    static int serverDocStatus(int taskId, int docId) throws Exception
    {
        for (Object o : ApplicationContext.CRex.GetDocumentSummary(ids(taskId)))
        {
            if (((DrDocumentSummary) o).iDocId == docId)
            {
                return ((DrDocumentSummary) o).iDocStatusId;
            }
        }
        // An absent document gives -1, which never equals a status the tests wait for, so the wait
        // keeps polling until it times out.
        return -1;
    }

    static String serverFeedback(int taskId) throws Exception
    {
        ArrayList<?> memos = ApplicationContext.CRex.GetTaskFeedback(ids(taskId), true);
        // Only the first memo is read. An empty list gives null, which callers pass through
        // String.valueOf so a wait keeps polling instead of throwing.
        return memos.isEmpty() ? null : ((DrTaskMemo) memos.get(0)).sMemoDesc;
    }

    @Test
    public void a_generalTabSavesStatusAndDates() throws Exception
    {
        selectActivity("Content migration");
        JCheckBox started = checkBox(lit("CHK_STARTED"));
        new org.assertj.swing.fixture.JCheckBoxFixture(s_robot, started).click();
        // The click returns before the save is done, so the server's status code is polled.
        waitUntil("the server has the activity started", () -> "TK_Active".equals(serverTask(1003).sStatusCode));

        JTextField start = ActivitiesViewTest.fieldLabelled(lit("1028"));
        typeAndLeave(start, "16-Dec-2026");
        // ERDate formats the server date without its time so it can be compared with the typed
        // text.
        waitUntil("the server has the new start", () -> "16-Dec-2026".equals(com.pelsavia.jpeg2k.support.ERDate.toERStringNoTime(serverTask(1003).dtStartDate)));

        // an invalid date is refused with a message and not sent
        typeAndLeave(start, "no date");
        // The message box must be dismissed before the field can be read again.
        ActivitiesViewTest.pressInBox(lit("MSG_INVALID_STARTDATE"), lit("CMD_OK"));
        waitUntil("the saved start is shown again", () -> "16-Dec-2026".equals(start.getText()));
        // The field reverts and the server still holds the earlier date, which shows the bad text
        // was never sent.
        assertThat(com.pelsavia.jpeg2k.support.ERDate.toERStringNoTime(serverTask(1003).dtStartDate)).isEqualTo("16-Dec-2026");

        // finishing asks, then sends the activity to review
        new org.assertj.swing.fixture.JCheckBoxFixture(s_robot, checkBox(lit("CHK_FINISHED"))).click();
        // The Yes label comes from UIManager, so it matches the option pane's own button text.
        ActivitiesViewTest.pressInBox(lit("MSG_STATUS_COMPLETE"), javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        waitUntil("the server has the activity for review", () -> "RV_Review".equals(serverTask(1003).sReviewType));

        refresh();
        // Selecting the activity again after the refresh makes the details reload from the server.
        selectActivity("Content migration");
        JTable t = ActivitiesViewTest.activityTable();
        int row = ActivitiesViewTest.column(t, ActivitiesViewTest.headers(t).indexOf(lit("1026"))).indexOf("Content migration");
        // The cell under the header literal 1027 must show the review filter's label for the row
        // found after the refresh.
        waitUntil("the list shows it for review", () -> lit("MI_FILTERREVIEW").equals(
                String.valueOf(t.getValueAt(row, ActivitiesViewTest.headers(t).indexOf(lit("1027"))))));
        assertThat(onEdt(() -> checkBox(lit("CHK_FINISHED")).isSelected())).isTrue();
        assertThat(start.getText()).isEqualTo("16-Dec-2026");

        // Filtering by review must leave one row. Switching back to all restores three rows, so
        // later tests find every activity again.
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MNU_FILTERBY"), lit("MI_FILTERREVIEW")).click();
        waitUntil("the review filter lists it", () -> t.getRowCount() == 1);
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MNU_FILTERBY"), lit("MI_FILTERALL")).click();
        waitUntil("all are listed again", () -> t.getRowCount() == 3);
    }

    @Test
    public void b_resourcesTabSavesRemainingUnitsAndPercentComplete() throws Exception
    {
        selectActivity("Page templates");
        // Tab 2001 holds the resource assignment fields that serverAssignment checks.
        tabs().selectTab(lit("2001"));
        typeAndLeave(ActivitiesViewTest.fieldLabelled(lit("LBL_NEWREM_UNITS")), "10d");
        // The test expects the typed 10d to reach the server as 80.0 in dPendRemainQty.
        waitUntil("the server has 80 h remaining", () -> serverAssignment(1002, 101).dPendRemainQty == 80.0);

        // the mobile project takes percent complete instead
        selectActivity("API design");
        typeAndLeave(ActivitiesViewTest.fieldLabelled(lit("LBL_PERCENT_COMPLETE")), "40");
        waitUntil("the server has 40 % complete", () -> serverAssignment(2001, 101).dPendCompletePct == 40.0);

        refresh();
        selectActivity("Page templates");
        // After the refresh, the field shows the value again as typed. It is trimmed because only
        // the text matters here.
        waitUntil("the remaining units show again", () -> "10d".equals(ActivitiesViewTest.fieldLabelled(lit("LBL_NEWREM_UNITS")).getText().trim()));
        selectActivity("API design");
        // Percent complete shows again with a percent sign, so 40 comes back as "40%".
        waitUntil("the percent shows again", () -> "40%".equals(ActivitiesViewTest.fieldLabelled(lit("LBL_PERCENT_COMPLETE")).getText().trim()));
    }

    @Test
    public void c_stepsTabSavesCompletionAndUdfValuesInChosenColumns() throws Exception
    {
        selectActivity("API design");
        tabs().selectTab(lit("2003"));
        JTable steps = tabTable();
        // the UDF columns are added through the table's context menu
        new JTableFixture(s_robot, steps).cell(TableCell.row(0).column(0)).showPopupMenu().menuItemWithPath(lit("MI_COLUMNS")).click();
        DialogFixture d = ActivitiesViewTest.activated(dialogTitled(lit("LBL_EDITACTLST_TITLE")));
        // Moves every available column into the included list.
        ActivitiesViewTest.arrow(d, "CC_DLG_MOVE_ALL_RIGHT");
        // Completed may not lead the columns, as the message says
        javax.swing.JList included = ActivitiesViewTest.columnsList(d, true);
        new org.assertj.swing.fixture.JListFixture(s_robot, included).clickItem(lit("LBL_STEP_COMPLETED"));
        // Moves Completed up until its index is 0. If it were absent, indexOf would give -1 and
        // the loop would also stop.
        while (ActivitiesViewTest.items(included).indexOf(lit("LBL_STEP_COMPLETED")) > 0)
        {
            ActivitiesViewTest.arrow(d, "CC_DLG_MOVE_UP");
        }
        d.button(withText(lit("CMD_OK"))).click();
        // Checks the wording behind the message key, so the box pressed next is the expected one.
        assertThat(lit("MSG_STEP_COMP_NOT_FIRST")).contains("cannot be the first");
        ActivitiesViewTest.pressInBox(lit("MSG_STEP_COMP_NOT_FIRST"), lit("CMD_OK"));
        ActivitiesViewTest.activated(d);
        // The dialog stays open after the refusal. One step down takes Completed out of first
        // place, so OK is now accepted.
        ActivitiesViewTest.arrow(d, "CC_DLG_MOVE_DOWN");
        closeWith(d, lit("CMD_OK"));
        ActivitiesViewTest.activateMain();
        waitUntil("the steps table shows the Owner column", () -> ActivitiesViewTest.headers(steps).contains("Owner"));
        // The chosen step columns are kept on the server as one newline-separated property, and
        // more than two entries means the added columns were saved.
        waitUntil("the step columns are kept with the user's preferences", () -> {
            String cols = ActivitiesViewTest.serverProperty(ApplicationPreferences.PROP_STEP_COLS);
            return cols != null && cols.split("\n").length > 2;
        });

        // Column positions are looked up by header each time because the added columns change
        // them.
        int nameCol = ActivitiesViewTest.headers(steps).indexOf(lit("LBL_STEP_NAME"));
        int row = ActivitiesViewTest.column(steps, nameCol).indexOf("Error model");
        JTableFixture table = new JTableFixture(s_robot, steps);
        table.cell(TableCell.row(row).column(ActivitiesViewTest.headers(steps).indexOf(lit("LBL_STEP_COMPLETED")))).click();
        // Clicking the Completed cell toggles it, and the change is saved without any further
        // step.
        waitUntil("the server has the step completed", () -> serverStep(2001, "Error model").bCompleteFlag);

        table.cell(TableCell.row(row).column(ActivitiesViewTest.headers(steps).indexOf("Owner"))).doubleClick();
        // The double click starts the cell editor, and the newline commits the typed owner.
        s_robot.enterText("Ann Doe\n");
        waitUntil("the server has the step's owner", () -> "Ann Doe".equals(serverUdfText(2001, 1, 7005)));

        refresh();
        selectActivity("Page templates");
        // Moving to another activity and back makes the steps reload. The row is found again by
        // name, and the same steps table instance is read.
        selectActivity("API design");
        int r = ActivitiesViewTest.column(steps, nameCol).indexOf("Error model");
        assertThat(onEdt(() -> steps.getValueAt(r, ActivitiesViewTest.headers(steps).indexOf("Owner")))).isEqualTo("Ann Doe");
        assertThat(onEdt(() -> steps.getValueAt(r, ActivitiesViewTest.headers(steps).indexOf(lit("LBL_STEP_COMPLETED"))))).isEqualTo(Boolean.TRUE);
    }

    @Test
    public void d_notebookShowsTopicsNotesAndSavesFeedback() throws Exception
    {
        selectActivity("Page templates");
        tabs().selectTab(lit("2002"));
        // The topics tab must list exactly these two topics, in this order.
        assertThat(ActivitiesViewTest.column(tabTable(), 0)).containsExactly("Scope", "Constraints");
        waitForText("Templates for the home, article and listing pages.");

        tabs().selectTab(lit("2000"));
        // The notes dialog is opened from tab 2000 and only read, then closed with OK.
        s_main.button(withText(lit("CMD_PM_NOTES"))).click();
        DialogFixture notes = ActivitiesViewTest.activated(dialogTitled(lit("LBL_NOTES_CAPTION")));
        waitForText("Please reuse the colours of the style guide.");
        closeWith(notes, lit("CMD_OK"));
        ActivitiesViewTest.activateMain();

        s_main.button(withText(lit("CMD_PM_FEEDBACK"))).click();
        DialogFixture feedback = ActivitiesViewTest.activated(dialogTitled(lit("LBL_FEEDBACK_CAPTION")));
        feedback.textBox().enterText("Templates ready for review.");
        closeWith(feedback, lit("CMD_OK"));
        ActivitiesViewTest.activateMain();
        // String.valueOf turns a null result into "null", so the wait keeps polling instead of
        // failing.
        waitUntil("the server has the feedback", () -> String.valueOf(serverFeedback(1002)).contains("Templates ready for review."));

        // feedback too long to save is refused, and the dialog keeps the text
        s_main.button(withText(lit("CMD_PM_FEEDBACK"))).click();
        DialogFixture tooLong = ActivitiesViewTest.activated(dialogTitled(lit("LBL_FEEDBACK_CAPTION")));
        String text = "x".repeat(20481);
        // The long text is set in one call on the event thread instead of being typed key by key.
        onEdt(() -> { tooLong.textBox().target().setText(text); return null; });
        tooLong.button(withText(lit("CMD_OK"))).click();
        ActivitiesViewTest.pressInBox(lit("MSG_CANNOT_SAVE_MEMO"), lit("CMD_OK"));
        // After the refusal the dialog is still showing and its text is unchanged.
        assertThat(onEdt(() -> tooLong.target().isShowing() && tooLong.textBox().target().getText().contains(text))).isTrue();
        // Cancel closes the dialog without saving, so the earlier feedback stays on the server.
        closeWith(tooLong, lit("CMD_CANCEL"));
        ActivitiesViewTest.activateMain();

        refresh();
        selectActivity("Page templates");
        s_main.button(withText(lit("CMD_PM_FEEDBACK"))).click();
        feedback = ActivitiesViewTest.activated(dialogTitled(lit("LBL_FEEDBACK_CAPTION")));
        // Reopening after the refresh shows the saved feedback loaded from the server.
        assertThat(feedback.textBox().text()).contains("Templates ready for review.");
        closeWith(feedback, lit("CMD_CANCEL"));
        ActivitiesViewTest.activateMain();
    }

    @Test
    public void e_relationshipsListPredecessorsAndSuccessors()
    {
        selectActivity("Page templates");
        tabs().selectTab(lit("2004"));
        JTable depends = tabTable();
        // The table first lists predecessors; column 0 holds the activity codes.
        waitUntil("the predecessor is listed", () -> ActivitiesViewTest.column(depends, 0).equals(List.of("WEB1000")));
        waitForText("09-Nov-2026");
        // The successor radio button reloads the same table, so the later wait reads depends
        // again.
        new org.assertj.swing.fixture.JRadioButtonFixture(s_robot, s_robot.finder().find(s_main.target(),
                new GenericTypeMatcher<JRadioButton>(JRadioButton.class)
                {
                    protected boolean isMatching(JRadioButton b)
                    {
                        return b.isShowing() && lit("LBL_SUCC").equals(b.getText());
                    }
                })).click();
        waitUntil("the successor is listed", () -> ActivitiesViewTest.column(depends, 0).equals(List.of("WEB1020")));
    }

    @Test
    public void f_documentStatusChangeIsSaved() throws Exception
    {
        selectActivity("Page templates");
        tabs().selectTab(lit("2005"));
        JTable docs = tabTable();
        // Picks the document row by its name in column 0 and selects it before Details is pressed.
        new JTableFixture(s_robot, docs).cell(TableCell.row(ActivitiesViewTest.column(docs, 0).indexOf("Template specification")).column(0)).click();
        s_main.button(withText(lit("CMD_DETAILS"))).click();
        DialogFixture details = ActivitiesViewTest.activated(dialogTitled(lit("LBL_WP_DOC_DETAIL")));
        // The dialog has one showing combo box, which holds the document status.
        details.comboBox(new GenericTypeMatcher<JComboBox>(JComboBox.class)
        {
            protected boolean isMatching(JComboBox c)
            {
                return c.isShowing();
            }
        }).selectItem("Approved");
        details.button(withText(lit("CMD_LAUNCH"))).click();
        // a click lost while the status list closes is given again on the event thread
        long until = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds.
        while (!ActivitiesViewTest.browserUrls().contains("http://localhost/docs/tpl-spec.html") && System.currentTimeMillis() < until)
        {
            s_robot.waitForIdle();
        }
        // If the link is still not logged, the button is pressed once on the event thread.
        if (!ActivitiesViewTest.browserUrls().contains("http://localhost/docs/tpl-spec.html"))
        {
            javax.swing.JButton launch = details.button(withText(lit("CMD_LAUNCH"))).target();
            javax.swing.SwingUtilities.invokeLater(() -> launch.doClick());
        }
        waitUntil("the browser is handed the document", () -> ActivitiesViewTest.browserUrls().contains("http://localhost/docs/tpl-spec.html"));
        closeWith(details, lit("CMD_CLOSE"));
        ActivitiesViewTest.activateMain();
        // The server is polled only after the dialog closes.
        waitUntil("the server has the document approved", () -> serverDocStatus(1002, 8001) == 3);

        refresh();
        selectActivity("API design");
        // Selecting another activity and coming back makes the document list reload.
        selectActivity("Page templates");
        int row = ActivitiesViewTest.column(docs, 0).indexOf("Template specification");
        // Column 1 of the document list shows the status name.
        waitUntil("the list shows it approved", () -> "Approved".equals(String.valueOf(docs.getValueAt(row, 1))));
    }

    @Test
    public void g_detailsFollowTheActivitySelectedInTheTimesheet() throws Exception
    {
        // Switches the main window to the timesheet view, which this test and the next one leave
        // showing.
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MI_TIMESHEETS")).click();
        s_main.menuItemWithPath(lit("MNU_FILE"), lit("MI_OPEN_TS")).click();
        DialogFixture open = ActivitiesViewTest.activated(dialogTitled(lit("LBL_OPENTS_TITLE")));
        JTable periods = open.table().target();
        // The period is found by the rendered text of column 0, not by its model value.
        int period = rendered(periods, 0).indexOf("07-Dec-2026");
        open.table().cell(TableCell.row(period).column(1)).click();
        closeWith(open, lit("CMD_OK"));
        ActivitiesViewTest.activateMain();
        // The open dialog closing does not mean the data is loaded, so the timesheet detail is
        // polled.
        waitUntil("the timesheet is open", () -> ApplicationContext.getTimesheetData().getCurrentTimesheetDetail() != null);

        com.pelsavia.jpeg2k.controls.table.TimesheetTable grid = s_robot.finder()
                .find(s_main.target(), new GenericTypeMatcher<com.pelsavia.jpeg2k.controls.table.TimesheetTable>(
                        com.pelsavia.jpeg2k.controls.table.TimesheetTable.class)
                {
                    protected boolean isMatching(com.pelsavia.jpeg2k.controls.table.TimesheetTable t)
                    {
                        return t.isShowing();
                    }
                });
        JTable names = grid.getRowHeaderTreeTable();
        // Activity names are read from the grid's row header tree table through its renderer.
        int row = rendered(names, 0).indexOf("API design");
        new JTableFixture(s_robot, names).cell(TableCell.row(row).column(0)).click();
        tabs().selectTab(lit("2000"));
        // The details panel follows the row selected in the timesheet, not the activities list.
        waitUntil("the details show the timesheet's activity", () -> "API design".equals(ActivitiesViewTest.fieldLabelled(lit("1026")).getText()));

        // Mark assignment complete asks first: No leaves the box unticked, Yes keeps it ticked and sends it
        tabs().selectTab(lit("2001"));
        JCheckBox complete = s_robot.finder().find(s_main.target(), new GenericTypeMatcher<JCheckBox>(JCheckBox.class)
        {
            protected boolean isMatching(JCheckBox c)
            {
                // The box is matched by its accessible name rather than by its text.
                return c.isShowing() && lit("ACCNAME_RSRC_TAB_MARK_COMPLETE_CB_EDITABLE").equals(c.getAccessibleContext().getAccessibleName());
            }
        });
        new org.assertj.swing.fixture.JCheckBoxFixture(s_robot, complete).click();
        ActivitiesViewTest.pressInBox(lit("MSG_CONFIRM_MARK_COMPLETE_PCTCOMP"), javax.swing.UIManager.getString("OptionPane.noButtonText"));
        // After No, the box must be unticked.
        assertThat(onEdt(() -> complete.isSelected())).isFalse();
        // The main window is activated again before the second click.
        ActivitiesViewTest.activateMain();
        new org.assertj.swing.fixture.JCheckBoxFixture(s_robot, complete).click();
        ActivitiesViewTest.pressInBox(lit("MSG_CONFIRM_MARK_COMPLETE_PCTCOMP"), javax.swing.UIManager.getString("OptionPane.yesButtonText"));
        waitUntil("the server has the assignment complete", () -> serverAssignment(2001, 101).bMarkedComplete);
        assertThat(onEdt(() -> complete.isSelected())).isTrue();
        // Marking the assignment complete also leaves the server with 100.0 percent complete.
        assertThat(serverAssignment(2001, 101).dPendCompletePct).isEqualTo(100.0);
        // the caption still names the timesheet view
        assertThat(caption()).isEqualTo(lit("MI_TIMESHEETS"));
    }

    @Test
    public void h_hoursStayInTheirRowsWhenAnActivityLeavesTheTimesheet() throws Exception
    {
        // completed activities hidden: API design, marked complete above, leaves the grid
        DialogFixture prefs = SessionJobsTest.openPreferences();
        SessionJobsTest.tab(prefs, "LBL_ACT_TIMEFRAME");
        // Unticks the option that shows completed activities in the time frame.
        TimesheetTestSupport.select(prefs.checkBox(new GenericTypeMatcher<JCheckBox>(JCheckBox.class)
        {
            protected boolean isMatching(JCheckBox c)
            {
                return c.isShowing() && lit("LBL_ACT_TIMEFRAME_SHOW_COMPLETE_CHECKBOX").equals(c.getText());
            }
        }), false);
        closeWith(prefs, lit("CMD_OK"));
        // Only the two activities that are not complete remain, in this order.
        waitUntil("API design is hidden", () -> TimesheetTestSupport.activityNames().equals(List.of("Page templates", "Training")));
        // Page templates is marked complete elsewhere; the next hour entry reloads the activities
        com.pelsavia.jpeg2k.jiffi.rex.Rex other = TimesheetTestSupport.otherSession("jsmith", "secret");
        other.SetTaskRsrcComplete(5002, true);
        other.shutdown(false);
        JTableFixture hours = new JTableFixture(s_robot, TimesheetTestSupport.grid().getBaseTable());
        ActivitiesViewTest.activateMain();
        // Selects Training's cell in day column 1 of the hours grid.
        TimesheetTestSupport.clickCell(hours, TimesheetTestSupport.rowOf("Training"), 1);
        s_robot.enterText("1");
        waitUntil("the cell is edited", () -> TimesheetTestSupport.grid().getBaseTable().isEditing());
        // Tab commits the entry, which reloads the activities and drops Page templates.
        s_robot.pressAndReleaseKeys(java.awt.event.KeyEvent.VK_TAB);
        waitUntil("only Training is left", () -> TimesheetTestSupport.activityNames().equals(List.of("Training")));
        // Training's hours stay in its own row after the rows above it leave: column 0 is empty,
        // column 1 holds the new 1.00, and column 2 keeps 4.00.
        assertThat(TimesheetTestSupport.hours("Training", 0)).isEmpty();
        assertThat(TimesheetTestSupport.hours("Training", 1)).isEqualTo("1.00");
        assertThat(TimesheetTestSupport.hours("Training", 2)).isEqualTo("4.00");
    }
}
