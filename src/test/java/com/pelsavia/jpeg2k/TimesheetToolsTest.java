/*
 * Drives the timesheet grid of one open timesheet through the robot. The tests cover the column
 * chooser, find and find again among the activities, and cut, copy and paste in hour cells. The
 * helpers build on each other: selectActivity clicks an activity's name, editHours selects the row
 * and then clicks an hour cell until its editor has focus, clipboard reads the system clipboard,
 * and serverHours asks the server for one assignment's pending hours on one day. The login and the
 * opened timesheet are shared by every test, so saved hours and column preferences carry over from
 * one test to the next.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.assertj.swing.core.KeyPressInfo;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JListFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ERDate;

/**
 * The tools of jsmith's open timesheet of 07-Dec-2026 (API design 2 h on Monday, Page templates
 * 6 h and 8 h on Monday and Tuesday, Training 4 h on Wednesday): its columns, find and find again
 * in its activities, and cut, copy and paste in its hour cells.
 */
public class TimesheetToolsTest extends TimesheetTestSupport
{
    @BeforeClass
    public static void start() throws Exception
    {
        // This runs once for the whole class, so every test works on the same logged-in main
        // window and the same timesheet.
        startAndLogin("jsmith", "secret");
        showTimesheetView();
        openTimesheet("07-Dec-2026");
    }

    /** Selects an activity of the grid by a click on its name. */
    static void selectActivity(String name)
    {
        // The main window is brought forward before the click so that the click reaches the grid
        // and not a window left from an earlier step.
        ActivitiesViewTest.activateMain();
        new JTableFixture(s_robot, grid().getRowHeaderTreeTable()).cell(TableCell.row(rowOf(name)).column(0)).click();
    }

    /** Starts editing an hour cell by a click, as a user does; the cell's text is selected. */
    static JTextField editHours(String activity, int day)
    {
        selectActivity(activity);
        JTable base = grid().getBaseTable();
        // The column index is the day, with 0 for Monday; the timesheet opens on 07-Dec-2026, so
        // column 3 is Thursday, 10-Dec-2026.
        new JTableFixture(s_robot, base).cell(TableCell.row(rowOf(activity)).column(day)).click();
        // Both conditions are needed because the key presses that follow go to the focus owner; if
        // only editing were checked, Ctrl+X could land on the table instead of the text field.
        waitUntil("the cell is edited", () -> base.isEditing()
                && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == base.getEditorComponent());
        return (JTextField) base.getEditorComponent();
    }

    static String clipboard() throws Exception
    {
        // String.valueOf turns a null clipboard value into the text "null" instead of throwing, so
        // the comparisons simply fail.
        return String.valueOf(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    /** The pending hours the server has for an assignment on a day of the open timesheet. */
    static double serverHours(int taskRsrcId, String day) throws Exception
    {
        DrIdList ids = new DrIdList();
        // The id list holds one fixed id; the detail rows the server returns are then filtered by
        // assignment and by day.
        ids.aiIds = new ArrayList<Integer>(List.of(206));
        for (Object o : com.pelsavia.jpeg2k.support.ApplicationContext.CRex.GetTsRsrcHourDetail(ids))
        {
            DrRsrcHourDetail h = (DrRsrcHourDetail) o;
            // The day is compared as text, so callers must pass it in the form toERStringNoTime
            // produces, such as "07-Dec-2026".
            if (h.iTaskRsrcId == taskRsrcId && day.equals(ERDate.toERStringNoTime(h.dtWorkDate)))
            {
                return h.dPendHrCnt;
            }
        }
        // When no row matches, the result is 0. This way the check after a cut passes whether the
        // server keeps a zero row or drops the row.
        return 0;
    }

    @Test
    public void columnsChosenForTheTimesheetShowInItsGridAndAreKept() throws Exception
    {
        s_main.menuItemWithPath(s("MNU_VIEW"), s("MI_COLUMNS")).click();
        DialogFixture d = ActivitiesViewTest.activated(dialogTitled(s("LBL_EDITACTLST_TITLE")));
        // Three columns start as chosen; moving one more across makes five, which is why the
        // preference check below expects "5".
        assertThat(ActivitiesViewTest.items(ActivitiesViewTest.columnsList(d, true))).containsExactly(s("1025"), s("1052"), s("1054"));
        new JListFixture(s_robot, ActivitiesViewTest.columnsList(d, false)).clickItem(s("1027"));
        ActivitiesViewTest.arrow(d, "CC_DLG_MOVE_RIGHT");
        closeWith(d, s("CMD_OK"));
        ActivitiesViewTest.activateMain();
        // The header list has one leading column that is not in the chooser's list, followed by
        // the chosen columns in order, with the moved column last.
        waitUntil("the grid shows the status", () -> ActivitiesViewTest.headers(grid().getRowHeaderTreeTable()).equals(
                List.of(s("1026"), s("1025"), s("1052"), s("1054"), s("1027"))));
        waitUntil("the columns are kept with the user's preferences", () -> "5".equals(ActivitiesViewTest.serverProperty(ApplicationPreferences.PROP_TS_COL_CNT)));
        int status = ActivitiesViewTest.headers(grid().getRowHeaderTreeTable()).indexOf(s("1027"));
        // TK_Active
        assertThat(rendered(grid().getRowHeaderTreeTable(), rowOf("Page templates"), status)).isEqualTo(s("1002"));

        // the grid's context menu offers the same dialog; Default puts the default columns back
        new JTableFixture(s_robot, grid().getRowHeaderTreeTable()).cell(TableCell.row(0).column(0)).showPopupMenu()
                .menuItemWithPath(s("MI_COLUMNS")).click();
        d = ActivitiesViewTest.activated(dialogTitled(s("LBL_EDITACTLST_TITLE")));
        d.button(withText(s("CMD_DEFAULT"))).click();
        closeWith(d, s("CMD_OK"));
        ActivitiesViewTest.activateMain();
        // After Default, the second and third columns appear in the reverse of the order that was
        // listed at the start.
        waitUntil("the default columns are back", () -> ActivitiesViewTest.headers(grid().getRowHeaderTreeTable()).equals(
                List.of(s("1026"), s("1052"), s("1025"), s("1054"))));
    }

    @Test
    public void findSelectsTheNextMatchingActivityFindAgainTheOneAfterAndNoMatchIsReported()
    {
        JTable names = grid().getRowHeaderTreeTable();
        int name = ActivitiesViewTest.headers(names).indexOf(s("1026"));
        // The search starts after the selected row, so which "es" match is found first depends on
        // where Training sits in the grid.
        selectActivity("Training");
        JTableFixture table = new JTableFixture(s_robot, names);
        table.pressAndReleaseKey(KeyPressInfo.keyCode(KeyEvent.VK_F).modifiers(InputEvent.CTRL_MASK));
        DialogFixture find = ActivitiesViewTest.activated(dialogTitled(s("TITLE_FIND")));
        // "API design" and "Page templates" hold "es"
        find.textBox().deleteText().enterText("es");
        find.button(withText(s("LBL_FIND_NEXT"))).click();
        waitUntil("the first match after Training is selected", () -> names.getSelectedRow() >= 0
                && "API design".equals(rendered(names, names.getSelectedRow(), name)));
        closeWith(find, s("CMD_CANCEL"));
        ActivitiesViewTest.activateMain();

        // Selecting API design again sets the starting point, so F3 repeats the search for "es"
        // and has to land on the other match.
        selectActivity("API design");
        table.pressAndReleaseKey(KeyPressInfo.keyCode(KeyEvent.VK_F3));
        waitUntil("find again selects the next match", () -> "Page templates".equals(rendered(names, names.getSelectedRow(), name)));

        table.pressAndReleaseKey(KeyPressInfo.keyCode(KeyEvent.VK_F).modifiers(InputEvent.CTRL_MASK));
        find = ActivitiesViewTest.activated(dialogTitled(s("TITLE_FIND")));
        find.textBox().deleteText().enterText("holiday");
        find.button(withText(s("LBL_FIND_NEXT"))).click();
        // A text with no match opens a message box, which is closed with the look and feel's own
        // OK text.
        ActivitiesViewTest.pressInBox(s("AD_NO_RESULTS"), javax.swing.UIManager.getString("OptionPane.okButtonText"));
        closeWith(find, s("CMD_CANCEL"));
        ActivitiesViewTest.activateMain();
    }

    @Test
    public void hoursCutFromOneCellPasteIntoAnotherAndCopyLeavesTheCell() throws Exception
    {
        JTextField cell = editHours("API design", 0);
        // A click into the cell selects its whole text, so Ctrl+X removes all of "2.00".
        assertThat(cell.getSelectedText()).isEqualTo("2.00");
        s_robot.pressAndReleaseKey(KeyEvent.VK_X, InputEvent.CTRL_MASK);
        waitUntil("the hours are cut", () -> cell.getText().isEmpty());
        assertThat(clipboard()).isEqualTo("2.00");
        // Enter commits the now-empty cell, and the server is then polled until Monday's hours
        // read 0.
        s_robot.pressAndReleaseKeys(KeyEvent.VK_ENTER);
        waitUntil("the server has no hours left on Monday", () -> serverHours(5004, "07-Dec-2026") == 0);

        JTextField thursday = editHours("API design", 3);
        s_robot.pressAndReleaseKey(KeyEvent.VK_V, InputEvent.CTRL_MASK);
        waitUntil("the hours are pasted", () -> "2.00".equals(thursday.getText()));
        s_robot.pressAndReleaseKeys(KeyEvent.VK_ENTER);
        waitUntil("the server has the hours on Thursday", () -> serverHours(5004, "10-Dec-2026") == 2.0);
        // The grid's rendered value is checked as well as the server's, so that both agree on
        // 2.00.
        assertThat(hours("API design", 3)).isEqualTo("2.00");

        JTextField tuesday = editHours("Page templates", 1);
        s_robot.pressAndReleaseKey(KeyEvent.VK_C, InputEvent.CTRL_MASK);
        waitUntil("the hours are copied", () -> "8.00".equals(clipboard()));
        assertThat(tuesday.getText()).isEqualTo("8.00");
        // Escape cancels the edit, so a copy leaves the 8.00 unchanged and nothing is saved.
        s_robot.pressAndReleaseKeys(KeyEvent.VK_ESCAPE);
    }
}
