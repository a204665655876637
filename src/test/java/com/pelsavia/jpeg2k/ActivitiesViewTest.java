/*
 * Drives the running client's activities view through AssertJ Swing after a single login shared by
 * all tests, checking that filters, header sorting, the projects dialog, printing, the columns
 * dialog and find change what the activity table shows. The static helpers read table, list and
 * label state on the event thread through onEdt and find components by their shown text or tool
 * tip. The dialog helpers click until a window has focus, because the display has no window
 * manager. Later tests depend on what earlier ones leave behind, such as the filter set back to
 * all and the default columns restored, so name-ascending order keeps the sequence fixed.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.data.TableCell;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JListFixture;
import org.assertj.swing.fixture.JTableFixture;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.pelsavia.jpeg2k.gui.ActivityViewPanel;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * The activities view of jsmith (Page templates, API design, Content migration in the window around
 * the server date): filters, sorting, projects, the printed activity list, the list's columns and
 * find. The first test looks at the view as the login left it, so the order is fixed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivitiesViewTest extends ClientTestBase
{
    @BeforeClass
    public static void start() throws Exception
    {
        // Runs once for the class, so every test works in the same session and the same main
        // window.
        startAndLogin("jsmith", "secret");
    }

    static String lit(String key)
    {
        // Expected texts are built from the client's own literals, so the assertions do not depend
        // on which language the literals hold.
        return ApplicationContext.getStringLiteral(key);
    }

    static JTable activityTable()
    {
        // Reads the task table of whichever child panel is current; if another view is showing,
        // the cast throws ClassCastException.
        return onEdt(() -> ((ActivityViewPanel) ApplicationContext.JPegApplet.getCurrentChildPanel()).getTaskTable());
    }

    /** The texts of a column of a table, top down. */
    static List<String> column(JTable t, int col)
    {
        // Cells are read on the event thread and passed through String.valueOf, so a null cell
        // becomes the text "null" instead of failing.
        return onEdt(() -> {
            List<String> values = new ArrayList<String>();
            for (int r = 0; r < t.getRowCount(); r++)
            {
                values.add(String.valueOf(t.getValueAt(r, col)));
            }
            return values;
        });
    }

    static List<String> headers(JTable t)
    {
        // Names come in view order, which is the order the column tests compare against.
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (int c = 0; c < t.getColumnCount(); c++)
            {
                names.add(t.getColumnName(c));
            }
            return names;
        });
    }

    /** The showing text field labelled with the given text. */
    static JTextField fieldLabelled(String label)
    {
        return onEdt(() -> {
            // Only showing labels count, and only a label whose labelFor target is a text field is
            // used; with no such label the result is null.
            for (Component c : s_robot.finder().findAll(s_main.target(), new GenericTypeMatcher<JLabel>(JLabel.class)
            {
                protected boolean isMatching(JLabel l)
                {
                    return l.isShowing() && label.equals(l.getText());
                }
            }))
            {
                if (((JLabel) c).getLabelFor() instanceof JTextField)
                {
                    return (JTextField) ((JLabel) c).getLabelFor();
                }
            }
            return null;
        });
    }

    /** The available (left) or selected (right) list of the columns dialog. */
    static JList columnsList(DialogFixture d, boolean selected)
    {
        return onEdt(() -> {
            List<JList> lists = new ArrayList<JList>();
            for (Component c : s_robot.finder().findAll(d.target(), new GenericTypeMatcher<JList>(JList.class)
            {
                protected boolean isMatching(JList l)
                {
                    return l.isShowing();
                }
            }))
            {
                lists.add((JList) c);
            }
            // The showing lists are ordered by their x position on screen, so index 0 is the left
            // (available) list and index 1 the right (selected) one; at least two lists must be
            // showing.
            lists.sort((a, b) -> a.getLocationOnScreen().x - b.getLocationOnScreen().x);
            return lists.get(selected ? 1 : 0);
        });
    }

    static List<String> items(JList l)
    {
        return onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (int i = 0; i < l.getModel().getSize(); i++)
            {
                texts.add(String.valueOf(l.getModel().getElementAt(i)));
            }
            return texts;
        });
    }

    /** Clicks the columns dialog's arrow button with the given tool tip. */
    static void arrow(DialogFixture d, String tipKey)
    {
        d.button(new GenericTypeMatcher<JButton>(JButton.class)
        {
            protected boolean isMatching(JButton b)
            {
                // The arrow buttons are matched by tool tip, and the key is turned into its
                // literal before the comparison.
                return b.isShowing() && lit(tipKey).equals(b.getToolTipText());
            }
        }).click();
    }

    /** The value of a preference the server keeps for the user. */
    static String serverProperty(String name) throws Exception
    {
        // A one-element request is sent over the client's server connection and the value of the
        // first property returned is read, so a test can see whether a preference change reached
        // the server.
        DrProperty asked = new DrProperty();
        asked.sName = name;
        ArrayList<Object> ask = new ArrayList<Object>();
        ask.add(asked);
        return ApplicationContext.CRex.GetProperties(ask).get(0).getValue();
    }

    /** The URLs the browser has been handed so far. */
    static List<String> browserUrls() throws Exception
    {
        // Each line of the log is one URL, in the order it was handed over; tests compare the
        // count before and after an action to find new entries.
        return Files.readAllLines(s_browserLog.toPath());
    }

    /**
     * With no window manager on the display, a dialog that has just appeared is not focused and
     * the first click on it may only activate it: a click on its border, which does nothing,
     * focuses it as a user's first click would.
     */
    static DialogFixture activated(DialogFixture d)
    {
        // At most three border clicks, each followed by waiting for the event queue to settle; the
        // fixture is returned even if the dialog never gained focus.
        for (int i = 0; i < 3 && !onEdt(() -> d.target().isFocused()); i++)
        {
            s_robot.click(d.target(), new java.awt.Point(2, 2));
            s_robot.waitForIdle();
        }
        return d;
    }

    /** Likewise the main window is not focused again when a dialog closes: a click on the view's header label focuses it. */
    static void activateMain()
    {
        Component header = s_robot.finder().find(s_main.target(), new GenericTypeMatcher<JLabel>(JLabel.class)
        {
            protected boolean isMatching(JLabel l)
            {
                // Either view's header label qualifies, so this works whether the activities or
                // the timesheet view is showing.
                return l.isShowing() && (l instanceof com.pelsavia.jpeg2k.gui.ActivityViewHeaderLabel || l instanceof com.pelsavia.jpeg2k.gui.TimesheetHeader);
            }
        });
        for (int i = 0; i < 3 && !onEdt(() -> s_main.target().isFocused()); i++)
        {
            s_robot.click(header);
            s_robot.waitForIdle();
        }
    }

    /**
     * Presses a button of the message box showing the text. When even the repeated robot clicks
     * of closeWith are lost (a box shown while the focus moves on), the button is pressed on the
     * event thread.
     */
    static void pressInBox(String text, String button)
    {
        // The component holding the text is taken to be the message box itself and is cast to a
        // Dialog.
        DialogFixture box = new DialogFixture(s_robot, (java.awt.Dialog) waitForText(text));
        try
        {
            closeWith(box, button);
        }
        catch (AssertionError lost)
        {
            javax.swing.JButton b = box.button(withText(button)).target();
            // doClick is queued on the event thread, and the wait then confirms the box is no
            // longer showing.
            javax.swing.SwingUtilities.invokeLater(() -> b.doClick());
            waitUntil("the box has closed", () -> !box.target().isShowing());
        }
    }

    @Test
    public void a_afterLoginTheFirstActivityIsSelectedAndDetailed()
    {
        JTable t = activityTable();
        // The wait lets the selection made at login settle before the first row is checked.
        waitUntil("the first activity is selected", () -> t.getSelectedRow() == 0);
        // the details show the selected activity
        String name = String.valueOf(onEdt(() -> t.getValueAt(0, 1)));
        // The second column of the selected row must match the text of the details field, which
        // shows that the details follow the selection.
        waitUntil("the details show " + name, () -> name.equals(fieldLabelled(lit("1026")).getText()));
    }

    @Test
    public void b_filtersShowTheActivitiesTheirRulePasses()
    {
        JTable t = activityTable();
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MNU_FILTERBY"), lit("MI_FILTERCOMPLETED")).click();
        // None of the three listed activities is completed, so this filter empties the table, and
        // the filter's name then appears in the window.
        waitUntil("no activity is completed", () -> t.getRowCount() == 0);
        waitForText(lit("MI_FILTERCOMPLETED") + " ");

        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MNU_FILTERBY"), lit("MI_FILTERINPROG")).click();
        waitUntil("the activities not completed are listed", () -> t.getRowCount() == 3);
        // The in-progress rows must not include that literal in their third column.
        assertThat(column(t, 2)).doesNotContain(lit("902"));

        // the filter submenu of the context menu does the same
        new JTableFixture(s_robot, t).cell(TableCell.row(0).column(0)).showPopupMenu()
                .menuItemWithPath(lit("MNU_FILTERBY"), lit("MI_FILTERMILESTONE")).click();
        // The context menu's filter submenu is expected to behave like the main menu; an empty
        // table shows the milestone filter took effect.
        waitUntil("jsmith has no milestone", () -> t.getRowCount() == 0);

        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MNU_FILTERBY"), lit("MI_FILTERALL")).click();
        waitUntil("all activities are listed again", () -> t.getRowCount() == 3);
        // Order is not checked, because no sort has been applied yet in this sequence.
        assertThat(column(t, 1)).containsExactlyInAnyOrder("Page templates", "API design", "Content migration");
    }

    @Test
    public void c_clickingAHeaderSortsByThatColumnThenReverses()
    {
        JTable t = activityTable();
        JTableFixture table = new JTableFixture(s_robot, t);
        table.tableHeader().clickColumn(1);
        // The first click on a column not yet sorted orders it ascending and the second click
        // reverses it.
        waitUntil("names ascend", () -> column(t, 1).equals(List.of("API design", "Content migration", "Page templates")));
        table.tableHeader().clickColumn(1);
        waitUntil("names descend", () -> column(t, 1).equals(List.of("Page templates", "Content migration", "API design")));
    }

    @Test
    public void d_projectsListsTheUsersProjectsAndLaunchesOne() throws Exception
    {
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MI_PROJECTS")).click();
        DialogFixture projects = activated(dialogTitled(lit("LBL_PROJECTS_TITLE")));
        JTable t = projects.table().target();
        // The project name column is located by its header text, and the row by the project name,
        // so neither the column order nor the row order is assumed.
        List<String> names = column(t, onEdt(() -> t.getColumnModel().getColumnIndex(lit("1031"))));
        assertThat(names).containsExactlyInAnyOrder("Website Relaunch", "Mobile App 2.0");
        int row = names.indexOf("Website Relaunch");
        projects.table().cell(TableCell.row(row).column(0)).click();
        projects.button(withText(lit("CMD_LAUNCH"))).click();
        // Launching hands the selected project's page to the browser, which the browser log
        // records.
        waitUntil("the project's page went to the browser", () -> browserUrls().contains("http://localhost/projects/web.html"));
        closeWith(projects, lit("CMD_CLOSE"));
        activateMain();
    }

    @Test
    public void e_printWritesTheListedActivitiesAndHandsThemToTheBrowser() throws Exception
    {
        // The URL count before printing lets the wait detect the new report's URL.
        int before = browserUrls().size();
        s_main.menuItemWithPath(lit("MNU_EDIT"), lit("MI_PRINT")).click();
        waitUntil("a report went to the browser", () -> browserUrls().size() > before);
        String url = browserUrls().get(browserUrls().size() - 1);
        // The report is a local HTML file whose content must list all three activities and the
        // name of the current filter.
        assertThat(url).startsWith("file:").endsWith(".html");
        String html = new String(Files.readAllBytes(new File(new URI(url)).toPath()), StandardCharsets.UTF_8);
        assertThat(html).contains("Page templates", "API design", "Content migration", lit("MI_FILTERALL"));
    }

    @Test
    public void f_columnsCanBeAddedMovedAppliedAndResetAndAreKept() throws Exception
    {
        JTable t = activityTable();
        s_main.menuItemWithPath(lit("MNU_VIEW"), lit("MI_COLUMNS")).click();
        DialogFixture d = activated(dialogTitled(lit("LBL_EDITACTLST_TITLE")));
        JList available = columnsList(d, false);
        // The column is moved to the selected list, where it lands last, then moved up one place
        // so it sits before the previous last column.
        new JListFixture(s_robot, available).clickItem(lit("1031"));
        arrow(d, "CC_DLG_MOVE_RIGHT");
        arrow(d, "CC_DLG_MOVE_UP");
        assertThat(items(columnsList(d, true))).containsExactly(lit("1025"), lit("1027"), lit("1028"), lit("1029"), lit("1031"), lit("1030"));
        d.button(withText(lit("CMD_APPLY"))).click();
        // the activity name always leads
        waitUntil("the list shows the project column", () -> headers(t).equals(List.of(lit("1026"), lit("1025"), lit("1027"),
                lit("1028"), lit("1029"), lit("1031"), lit("1030"))));
        // Six columns in the dialog plus the leading column give a count of 7 columns stored for
        // the user.
        waitUntil("the columns are kept with the user's preferences", () -> "7".equals(serverProperty(ApplicationPreferences.PROP_ACT_COL_CNT)));

        // Default restores both lists while the dialog stays open; OK then applies them.
        d.button(withText(lit("CMD_DEFAULT"))).click();
        assertThat(items(columnsList(d, false))).containsExactly(lit("1031"), lit("1052"), lit("1033"), lit("1034"), lit("1058"),
                lit("1059"), lit("1060"));
        assertThat(items(columnsList(d, true))).containsExactly(lit("1025"), lit("1027"), lit("1028"), lit("1029"), lit("1030"));
        closeWith(d, lit("CMD_OK"));
        activateMain();
        waitUntil("the default columns are back", () -> headers(t).equals(List.of(lit("1026"), lit("1025"), lit("1027"),
                lit("1028"), lit("1029"), lit("1030"))));
        // Five selected columns plus the leading one give 6.
        waitUntil("the default columns are kept", () -> "6".equals(serverProperty(ApplicationPreferences.PROP_ACT_COL_CNT)));
    }

    @Test
    public void g_findSelectsTheNextMatchFindAgainRepeatsAndNoMatchIsReported()
    {
        JTable t = activityTable();
        // The column is found by its header text because the earlier column changes could have
        // moved it.
        int name = headers(t).indexOf(lit("1026"));
        JTableFixture table = new JTableFixture(s_robot, t);
        table.cell(TableCell.row(0).column(name)).click();
        // the text is searched in the selected column
        table.pressAndReleaseKey(org.assertj.swing.core.KeyPressInfo.keyCode(KeyEvent.VK_F).modifiers(InputEvent.CTRL_MASK));
        // The first cell is clicked before Ctrl+F so that the search runs in that column.
        DialogFixture find = activated(dialogTitled(lit("TITLE_FIND")));
        find.textBox().enterText("at");
        find.button(withText(lit("LBL_FIND_NEXT"))).click();
        // of the names only "Page templates" and "Content migration" hold "at"
        waitUntil("the next name holding the text is selected", () -> t.getSelectedRow() > 0
                && String.valueOf(t.getValueAt(t.getSelectedRow(), name)).contains("at"));
        // The first match is remembered so that find again can be shown to move to a different
        // row.
        String found = column(t, name).get(onEdt(() -> t.getSelectedRow()));
        closeWith(find, lit("CMD_CANCEL"));
        activateMain();

        // Clicking the selected cell returns focus to the table after the dialog closes, so F3
        // reaches it.
        table.cell(TableCell.row(onEdt(() -> t.getSelectedRow())).column(name)).click();
        table.pressAndReleaseKey(org.assertj.swing.core.KeyPressInfo.keyCode(KeyEvent.VK_F3));
        waitUntil("find again selects the other match", () -> {
            String now = String.valueOf(t.getValueAt(t.getSelectedRow(), name));
            return !now.equals(found) && now.contains("at");
        });

        table.cell(TableCell.row(onEdt(() -> t.getSelectedRow())).column(name)).click();
        table.pressAndReleaseKey(org.assertj.swing.core.KeyPressInfo.keyCode(KeyEvent.VK_F).modifiers(InputEvent.CTRL_MASK));
        find = activated(dialogTitled(lit("TITLE_FIND")));
        // deleteText clears the earlier search text before the new text is entered.
        find.textBox().deleteText().enterText("no such activity");
        find.button(withText(lit("LBL_FIND_NEXT"))).click();
        // A search with no match opens a message box, which must be dismissed before the find
        // dialog can be closed.
        pressInBox(lit("AD_NO_RESULTS"), javax.swing.UIManager.getString("OptionPane.okButtonText"));
        closeWith(find, lit("CMD_CANCEL"));
        activateMain();
    }
}
