package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.JTable;

import org.assertj.swing.core.GenericTypeMatcher;
import org.junit.After;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JTableFixture;

import com.pelsavia.jpeg2k.controls.table.DayTotalTableModel;
import com.pelsavia.jpeg2k.controls.table.TaskTotalTableModel;
import com.pelsavia.jpeg2k.controls.table.TimesheetTable;
import com.pelsavia.jpeg2k.gui.TimesheetHeader;
import com.pelsavia.jpeg2k.gui.TimesheetPanel;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.rex.Rex;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

/**
 * Helpers of the timesheet tests: opening a timesheet through File > Open, reading the grid as
 * the user sees it (rendered texts of the activity, hour and total cells) and answering the
 * message boxes. Generic for any test of the timesheet view.
 */
public abstract class TimesheetTestSupport extends ClientTestBase
{
    /**
     * A test that failed with a dialog open would leave it blocking the next ones: every dialog
     * still showing is closed.
     */
    @After
    public void closeDialogsLeftOpen()
    {
        onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
            {
                if (w instanceof Dialog && w.isShowing())
                {
                    w.dispose();
                }
            }
            return null;
        });
        s_robot.waitForIdle();
    }

    /** The buttons of the option panes, which take their texts from the look and feel. */
    protected static final String YES = UIManager.getString("OptionPane.yesButtonText");
    protected static final String NO = UIManager.getString("OptionPane.noButtonText");
    protected static final String OK = UIManager.getString("OptionPane.okButtonText");

    protected static String s(String key)
    {
        return ApplicationContext.getStringLiteral(key);
    }

    /**
     * Chooses a menu item of the main window. With no window manager on the display the first
     * click on the menu bar may only activate the window; the choice is then made again.
     */
    protected static void menu(String menuKey, String itemKey)
    {
        try
        {
            s_main.menuItemWithPath(s(menuKey), s(itemKey)).click();
        }
        catch (org.assertj.swing.exception.ActionFailedException e)
        {
            s_robot.pressAndReleaseKeys(java.awt.event.KeyEvent.VK_ESCAPE);
            s_main.menuItemWithPath(s(menuKey), s(itemKey)).click();
        }
    }

    /**
     * Selects a radio button or check box, from the keyboard (focus, space) when a click did not
     * reach it (see press).
     */
    protected static void select(org.assertj.swing.fixture.AbstractButtonFixture<?, ?> button, boolean selected)
    {
        javax.swing.AbstractButton b = (javax.swing.AbstractButton) button.target();
        if (onEdt(() -> b.isSelected() != selected))
        {
            button.click();
            s_robot.waitForIdle();
        }
        if (onEdt(() -> b.isSelected() != selected))
        {
            button.focus();
            button.pressAndReleaseKeys(java.awt.event.KeyEvent.VK_SPACE);
        }
        assertThat(onEdt(() -> b.isSelected())).as(b.getText() + " selected").isEqualTo(selected);
    }

    /** Shows the timesheet view through View > Timesheets. */
    protected static void showTimesheetView()
    {
        menu("MNU_VIEW", "MI_TIMESHEETS");
        waitUntil("the timesheet view shows", () -> !s_robot.finder().findAll(s_main.target(),
                new GenericTypeMatcher<TimesheetPanel>(TimesheetPanel.class)
                {
                    protected boolean isMatching(TimesheetPanel p)
                    {
                        return p.isShowing();
                    }
                }).isEmpty());
    }

    /** File > Open: the dialog of the periods. */
    protected static DialogFixture openDialog()
    {
        menu("MNU_FILE", "MI_OPEN_TS");
        return dialogTitled(s("LBL_OPENTS_TITLE"));
    }

    /** Selects in the open dialog the period that starts on the given day (dd-MMM-yyyy). */
    protected static void selectPeriod(DialogFixture open, String start)
    {
        JTableFixture periods = open.table();
        int row = onEdt(() -> {
            JTable t = periods.target();
            for (int r = 0; r < t.getRowCount(); r++)
            {
                if (start.equals(rendered(t, r, 0)))
                {
                    return r;
                }
            }
            return -1;
        });
        assertThat(row).as("period starting " + start).isGreaterThanOrEqualTo(0);
        clickCell(periods, row, 1);
    }

    /**
     * Clicks a table cell until its row is selected. With no window manager on the display a
     * click may only activate a dialog that has just appeared, or miss it while its position is
     * not yet known; the row is then reached with the arrow keys.
     */
    protected static void clickCell(JTableFixture table, int row, int col)
    {
        for (int i = 0; i < 2 && onEdt(() -> table.target().getSelectedRow() != row); i++)
        {
            table.cell(org.assertj.swing.data.TableCell.row(row).column(col)).click();
            s_robot.waitForIdle();
        }
        if (onEdt(() -> table.target().getSelectedRow() != row))
        {
            table.focus();
            for (int i = 0; i < 50 && onEdt(() -> table.target().getSelectedRow() != row); i++)
            {
                boolean down = onEdt(() -> table.target().getSelectedRow() < row);
                table.pressAndReleaseKeys(down ? java.awt.event.KeyEvent.VK_DOWN : java.awt.event.KeyEvent.VK_UP);
            }
        }
        table.requireSelectedRows(row);
    }

    /** Opens the period starting on the given day with the dialog's current options. */
    protected static void openTimesheet(String start)
    {
        DialogFixture open = openDialog();
        selectPeriod(open, start);
        push(open, s("CMD_OK"));
        waitForOpen(start);
    }

    /** Waits until the timesheet of the period starting on the given day is the current one. */
    protected static void waitForOpen(String start)
    {
        waitUntil("the timesheet of " + start + " is open", () -> {
            JPegMain main = ApplicationContext.JPegApplet;
            return main.getCurrentTimesheetDetail() != null
                    && start.equals(ERDate.toERStringNoTime(main.getCurrentTimesheetPeriod().getStart()))
                    && grid() != null;
        });
        s_robot.waitForIdle();
    }

    /**
     * With no window manager on the display, the main window is not focused again when a dialog
     * closes; a click on the timesheet header (which does nothing) focuses it, as a user's would.
     */
    protected static void activateMainWindow()
    {
        s_robot.click(s_robot.finder().findByType(s_main.target(), TimesheetHeader.class));
        waitUntil("the main window is focused", () -> s_main.target().isFocused());
    }

    /** Closes the open timesheet through File > Close. */
    protected static void closeTimesheet()
    {
        menu("MNU_FILE", "MI_CLOSE_TS");
        waitUntil("no timesheet is open", () -> ApplicationContext.getTimesheetData().getCurrentTimesheetDetail() == null);
    }

    protected static GenericTypeMatcher<JRadioButton> withRadioText(final String text)
    {
        return new GenericTypeMatcher<JRadioButton>(JRadioButton.class)
        {
            protected boolean isMatching(JRadioButton b)
            {
                return b.isShowing() && text.equals(b.getText());
            }
        };
    }

    /** The showing timesheet grid, or null. */
    protected static TimesheetTable grid()
    {
        Collection<TimesheetTable> found = s_robot.finder().findAll(s_main.target(), new GenericTypeMatcher<TimesheetTable>(TimesheetTable.class)
        {
            protected boolean isMatching(TimesheetTable t)
            {
                return t.isShowing();
            }
        });
        return found.isEmpty() ? null : found.iterator().next();
    }

    /** The text the table shows in a cell. */
    protected static String rendered(JTable t, int row, int col)
    {
        Component c = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
        return (c instanceof JLabel) ? ((JLabel) c).getText().trim() : String.valueOf(t.getValueAt(row, col));
    }

    /** The activity names of the grid's rows, top down. */
    protected static List<String> activityNames()
    {
        return onEdt(() -> {
            JTable names = grid().getRowHeaderTreeTable();
            List<String> result = new ArrayList<String>();
            for (int r = 0; r < names.getRowCount(); r++)
            {
                result.add(rendered(names, r, 0));
            }
            return result;
        });
    }

    /** The grid row of the activity with the given name. */
    protected static int rowOf(String activity)
    {
        int row = activityNames().indexOf(activity);
        assertThat(row).as("row of " + activity + " in " + activityNames()).isGreaterThanOrEqualTo(0);
        return row;
    }

    /** The hours the grid shows for an activity on a day column (0 = first day). */
    protected static String hours(String activity, int day)
    {
        int row = rowOf(activity);
        return onEdt(() -> rendered(grid().getBaseTable(), row, day));
    }

    /** The row total shown for an activity. */
    protected static String rowTotal(String activity)
    {
        int row = rowOf(activity);
        return onEdt(() -> rendered(totalsTable(TaskTotalTableModel.class), row, 0));
    }

    /** The column total shown for a day column. */
    protected static String dayTotal(int day)
    {
        return onEdt(() -> rendered(totalsTable(DayTotalTableModel.class), 0, day));
    }

    /** The grand total shown under the row totals. */
    protected static String grandTotal()
    {
        return onEdt(() -> grid().getGrandTotalLabel().getText().trim());
    }

    private static JTable totalsTable(Class<?> modelClass)
    {
        return s_robot.finder().find(grid(), new GenericTypeMatcher<JTable>(JTable.class)
        {
            protected boolean isMatching(JTable t)
            {
                return modelClass.isInstance(t.getModel());
            }
        });
    }

    /** The showing option pane (message or confirmation); fails after 20 s. */
    protected static DialogFixture optionPane()
    {
        return org.assertj.swing.finder.WindowFinder.findDialog(new GenericTypeMatcher<Dialog>(Dialog.class)
        {
            protected boolean isMatching(Dialog d)
            {
                return d.isShowing() && !s_robot.finder().findAll(d, new GenericTypeMatcher<JOptionPane>(JOptionPane.class)
                {
                    protected boolean isMatching(JOptionPane p)
                    {
                        return true;
                    }
                }).isEmpty();
            }
        }).withTimeout(20000).using(s_robot);
    }

    /** The message of an option pane dialog, lines joined by single spaces. */
    protected static String messageOf(DialogFixture pane)
    {
        JOptionPane p = s_robot.finder().findByType(pane.target(), JOptionPane.class);
        return onEdt(() -> String.valueOf(p.getMessage()).replaceAll("\\s+", " ").trim());
    }

    /** Waits for an option pane, checks its message and presses the button with the given text. */
    protected static void answer(String message, String button)
    {
        DialogFixture pane = optionPane();
        assertThat(messageOf(pane)).contains(message.replaceAll("\\s+", " "));
        press(pane, button);
    }

    /**
     * Pushes a dialog's button from the keyboard (focus, space). With no window manager on the
     * display a dialog that has just appeared may not be where the toolkit believes it is, and a
     * mouse click then misses its button.
     */
    protected static void push(DialogFixture dialog, String buttonText)
    {
        JButtonFixture button = dialog.button(withText(buttonText));
        activate(dialog);
        button.focus();
        button.pressAndReleaseKeys(java.awt.event.KeyEvent.VK_SPACE);
    }

    /**
     * Focuses a dialog that lost the focus to a message box over it (no window manager gives it
     * back) by a click on one of its labels, as a user would click into it.
     */
    protected static void activate(DialogFixture dialog)
    {
        if (onEdt(() -> dialog.target().isFocused()))
        {
            return;
        }
        s_robot.click(s_robot.finder().findAll(dialog.target(), new GenericTypeMatcher<JLabel>(JLabel.class)
        {
            protected boolean isMatching(JLabel l)
            {
                return l.isShowing();
            }
        }).iterator().next());
        waitUntil("the dialog is focused", () -> dialog.target().isFocused());
    }

    /** Pushes a dialog's button that closes it, and waits until it has closed. */
    protected static void press(DialogFixture dialog, String buttonText)
    {
        java.awt.Window w = dialog.target();
        push(dialog, buttonText);
        waitUntil("the dialog closes with " + buttonText, () -> !w.isShowing());
    }

    /**
     * A second session on the stand-in server, as the same user working from another place: the
     * way data changes on the server behind the client's back.
     */
    protected static Rex otherSession(String user, String password) throws Exception
    {
        Rex rex = new Rex();
        rex.initialize("localhost", s_port);
        DrRtcLogon logon = new DrRtcLogon();
        logon.sUsername = user;
        logon.sPassword = rex.encryptPassword(password);
        assertThat(rex.logon(logon).getSuccess()).isTrue();
        return rex;
    }
}
