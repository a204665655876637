/*
 * Drives the logged-on client with the GUI robot to check that preference changes, a password
 * change and user switches reach the server and the window. It also checks that help, about and
 * the custom actions hand the expected addresses to the browser. s_switches ties the steps
 * together: relogin and switchUser read it before acting and wait until it rises, so a test goes
 * on only after the program has finished the change. Dialog helpers find showing components,
 * select tabs and settle windows before the robot clicks them, and answer closes message boxes by
 * their button text. custom.dict and client.cfg in the home folder are written before the first
 * login, and custom.dict is put back after the class.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.finder.JOptionPaneFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JSpinnerFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavia.jpeg2k.event.LogoutListener;
import com.pelsavia.jpeg2k.gui.ActivityViewHeaderLabel;
import com.pelsavia.jpeg2k.gui.TimesheetPanel;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * The session jobs run as the approval manager mgr: preferences, password change, logging in
 * again, logging in as a subordinate, help and about, and the custom actions of custom.dict.
 * Each test leaves mgr logged in. StartupExitTest uses the helpers too.
 */
public class SessionJobsTest extends ClientTestBase
{
    /**
     * The home folder's custom.dict, written for this class; restoreCustomDict later hands it to
     * restore.
     */
    private static File s_customDict;
    /**
     * The text custom.dict held before the class ran, or null when it did not exist.
     */
    private static String s_customDictBefore;
    /** Counts the logons and subordinate switches the program has finished. */
    private static final AtomicInteger s_switches = new AtomicInteger();

    @BeforeClass
    public static void start() throws Exception
    {
        s_customDict = new File(System.getProperty("user.home"), "custom.dict");
        s_customDictBefore = s_customDict.exists() ? Files.readString(s_customDict.toPath()) : null;
        // Two custom actions with the <username> and <week_ending> macros. The custom actions test
        // finds the first under the Edit menu and the second as a button named by its text.
        Files.writeString(s_customDict.toPath(), "CustomButton1Text=Team wiki\nCustomButton1URL=http://localhost/wiki?user=<username>\n"
                + "CustomButton2Text=Week report\nCustomButton2URL=http://localhost/report?end=<week_ending>\n");
        // openTimesheet() takes the current activities, whatever open option another test class left
        Files.writeString(new File(System.getProperty("user.home"), "client.cfg").toPath(), "OPENMETHOD=AUTO\n");
        // The help options give localhost, 8080 and tshelp, which begin every help address the
        // help test waits for.
        startAndLogin("mgr", "manager", "/HelpServer:localhost", "/HelpPort:8080", "/HelpBaseURL:tshelp");
        // Shortens the robot's pause between its input events to 10 ms for the rest of the class.
        s_robot.settings().delayBetweenEvents(10);
        // Registered only after the first login, so the count covers later logons and switches;
        // waiters always compare with a value read just before they act.
        ApplicationContext.JPegApplet.addLogoutListener(new LogoutListener()
        {
            public void userSwitched()
            {
                s_switches.incrementAndGet();
            }

            public void loggedout()
            {
            }
        });
    }

    @AfterClass
    public static void restoreCustomDict() throws Exception
    {
        restore(s_customDict, s_customDictBefore);
    }

    /** Puts back a file of the home folder as it was before the test (null: there was none). */
    static void restore(File file, String before) throws Exception
    {
        // A null text means the file did not exist before, so it is deleted rather than written
        // empty.
        if (before == null)
        {
            file.delete();
        }
        else
        {
            Files.writeString(file.toPath(), before);
        }
    }

    @Test
    public void preferencesApplyToTheOpenViewAndComeBackAtTheNextLogin() throws Exception
    {
        // a session in which the view has not been switched yet; the startup form chosen is the
        // one the server does not hold yet
        relogin("mgr", "manager");
        // True when the server does not hold TIMESHEET, so the test always picks the form that is
        // not stored yet. For example, if the server holds TASKS, timesheets is true,
        // RDB_STARTUP_TS is chosen, and after the next login the server must hold TIMESHEET.
        boolean timesheets = !"TIMESHEET".equals(serverProperty(ApplicationPreferences.PROP_STARTUP_FORM));
        DialogFixture prefs = openPreferences();
        choose(prefs, "TAB_DATES", JRadioButton.class, b -> b.getText().equals(s("RDB_YMD")));
        choose(prefs, "TAB_STARTUP", JRadioButton.class, b -> b.getText().equals(s(timesheets ? "RDB_STARTUP_TS" : "RDB_STARTUP_ACTS")));
        closeWith(prefs, s("CMD_OK"));

        // the activities view shows its dates year first
        menu("MNU_VIEW", "MI_ACTIVITIES");
        // The header must end in two dates joined by " - ", each written as four digits, three
        // word characters and two digits, which is year-first order.
        waitUntil("the activities header shows the new date order", () -> showing(s_main.target(), ActivityViewHeaderLabel.class)
                .get(0).getText().matches(".* \\d{4}-\\w{3}-\\d{2} - \\d{4}-\\w{3}-\\d{2}"));

        // A fresh logon shows which startup form the program opens with the stored settings.
        relogin("mgr", "manager");
        // Swing state is read on the event dispatch thread through onEdt.
        assertThat(onEdt(() -> ApplicationContext.JPegApplet.getCurrentChildPanel() instanceof TimesheetPanel)).isEqualTo(timesheets);
        assertThat(serverProperty(ApplicationPreferences.PROP_STARTUP_FORM)).isEqualTo(timesheets ? "TIMESHEET" : "TASKS");
        // Picking a fixed startup form is expected to store FALSE for reopening the last open
        // form.
        assertThat(serverProperty(ApplicationPreferences.PROP_DISPLAY_LAST_OPEN_FORM)).isEqualTo("FALSE");
        // The stored date order must equal the client's current static value, which the dialog
        // just set to year first.
        assertThat(serverProperty(ApplicationPreferences.PROP_DATE_ORDER)).isEqualTo(ApplicationPreferences.s_sDateOrder);

        // back to the defaults for the other tests
        prefs = openPreferences();
        choose(prefs, "TAB_DATES", JRadioButton.class, b -> b.getText().equals(s("RDB_DMY")));
        choose(prefs, "TAB_STARTUP", JRadioButton.class, b -> b.getText().equals(s("RDB_WINDOW_LAST")));
        closeWith(prefs, s("CMD_OK"));
    }

    @Test
    public void everyPreferenceTabIsStoredOnTheServerAndATooLongPhoneIsRefused() throws Exception
    {
        DialogFixture prefs = openPreferences();
        JTextComponentFixture phone = text(prefs, "TAB_USER_SETUP", 0);
        // These 33 characters must be refused as too long; the dialog then stays open for a
        // shorter number.
        phone.deleteText().enterText("555-0100 extension 12345678901234");
        prefs.button(withText(s("CMD_OK"))).click();
        dismissMessage(s("MSG_ERROR_PHONE_NUMBER_TOO_LONG"));
        // The dialog still showing after OK proves that the long number stopped the save.
        assertThat(prefs.target().isShowing()).isTrue();
        enter(phone.target(), "555-0199");

        tab(prefs, "TAB_TIMEUNITS");
        // The first showing combo box on the time units tab.
        JComboBoxFixture unitsBox = new JComboBoxFixture(s_robot, showing(prefs.target(), JComboBox.class).get(0));
        // Picks the next item and wraps at the end. With 3 items and index 2 selected, (2 + 1) % 3
        // = 0 picks the first, so the unit changes whenever there are two or more items.
        unitsBox.selectItem((onEdt(() -> unitsBox.target().getSelectedIndex()) + 1) % onEdt(() -> unitsBox.target().getItemCount()));
        // Read before OK, so the comparison after closing shows that OK applied the new unit.
        String unitsBefore = ApplicationPreferences.s_CTimeUnitsFormat.getQtyType();
        // Sets 7.5 hours per day; it comes back after the next logon as the hour conversion.
        text(prefs, "TAB_TIMEPERIODS", 0).deleteText().enterText("7.5");
        choose(prefs, "TAB_COLORS", JCheckBox.class, b -> b.getText().equals(s("LBL_TS_COLORS_OVERRIDE")));
        tab(prefs, "LBL_ACT_TIMEFRAME");
        // 30 days, read back after logon as the resource detail's not-started day count.
        new JSpinnerFixture(s_robot, showing(prefs.target(), JSpinner.class).get(0)).enterTextAndCommit("30");
        choose(prefs, "LBL_ACT_TIMEFRAME", JCheckBox.class, b -> b.getText().equals(s("LBL_ACT_TIMEFRAME_SHOW_COMPLETE_CHECKBOX")));
        choose(prefs, "LBL_ACCESSIBILITY", JCheckBox.class, b -> b.getText().equals(s("LBL_DISPLAY_TOOLTIPS")));
        // Read before OK, these three still hold the old settings; each box was clicked once, so
        // the server must hold the opposite of each.
        boolean colors = ApplicationPreferences.getUserColors().getOverrideSystemColors();
        boolean completed = ApplicationPreferences.getInstance().getShowCompleteTaskRsrc();
        boolean tooltips = ApplicationPreferences.s_displayToolTips;
        closeWith(prefs, s("CMD_OK"));
        String units = ApplicationPreferences.s_CTimeUnitsFormat.getQtyType();
        assertThat(units).isNotEqualTo(unitsBefore);

        // The assertions below read the state the new session received at logon and what
        // serverProperty fetches from the server.
        relogin("mgr", "manager");
        // resource detail and hour conversion as the server gives them at logon
        assertThat(ApplicationContext.getCurrentRsrcDetail().getOfficePhone()).isEqualTo("555-0199");
        assertThat(ApplicationContext.getCurrentRsrcDetail().getXferNotstartDayCnt()).isEqualTo(30);
        assertThat(ApplicationContext.JPegApplet.CUserHourConversion.dHoursPerDay).isEqualTo(7.5);
        // and durations are converted with it
        assertThat(com.pelsavia.jpeg2k.support.JPegUtil.getQtyTypeDBValue(new com.pelsavia.jpeg2k.support.QtyTypeFormat("QT_Day"), "2d", false)).isEqualTo(15.0);
        assertThat(serverProperty(ApplicationPreferences.PROP_TIME_UNIT_QTY_TYPE)).isEqualTo(units);
        // Boolean.toString gives lower case text here, while the next two compare with the upper
        // case TRUE and FALSE.
        assertThat(serverProperty(ApplicationPreferences.PROP_USE_CUSTOM_COLORS)).isEqualTo(Boolean.toString(!colors));
        assertThat(serverProperty(ApplicationPreferences.PROP_SHOW_COMP_TASKRSRC)).isEqualTo(completed ? "FALSE" : "TRUE");
        assertThat(serverProperty(ApplicationPreferences.PROP_DISPLAY_TOOLTIPS)).isEqualTo(tooltips ? "FALSE" : "TRUE");
    }

    @Test
    public void changedPasswordIsCheckedStoredAndNeededAtTheNextLogin() throws Exception
    {
        // adoe's own session, since a subordinate's password button is disabled.
        relogin("adoe", "welcome");
        DialogFixture prefs = openPreferences();
        tab(prefs, "TAB_USER_SETUP");
        prefs.button(withText(s("CMD_PASSWORD"))).click();
        DialogFixture password = dialog(s("LBL_PASSWORD_TITLE"));
        // The old, new and confirmation fields, in the order the steps below use them.
        List<JPasswordField> fields = showing(password.target(), JPasswordField.class);

        // A wrong old password with a matching new pair is refused first.
        enter(fields.get(0), "welcome1");
        enter(fields.get(1), "welcome2");
        enter(fields.get(2), "welcome2");
        password.button(withText(s("CMD_OK"))).click();
        dismissMessage(s("MSG_WRONG_PASSWORD"));

        // The right old password, but the confirmation no longer matches field 1, which still
        // holds welcome2.
        enter(fields.get(0), "welcome");
        enter(fields.get(2), "welcome3");
        password.button(withText(s("CMD_OK"))).click();
        dismissMessage(s("MSG_ENTER_PASSWORD_AGAIN"));
        assertThat(password.target().isShowing()).isTrue();

        // Once all three agree, the dialog closes by itself.
        enter(fields.get(2), "welcome2");
        password.button(withText(s("CMD_OK"))).click();
        waitUntil("the password dialog closes", () -> !password.target().isShowing());
        // Cancel on the preferences dialog does not undo the password change; the logons below
        // prove it is stored.
        closeWith(prefs, s("CMD_CANCEL"));

        // the old password is refused now, the new one opens the session
        menu("MNU_FILE", "MI_LOGIN");
        // Yes leaves the current session and shows the login dialog.
        answer("OptionPane.yesButtonText");
        settle(loginDialog().target());
        enterLogin(loginDialog(), "adoe", "welcome");
        // Whitespace is collapsed on both sides because long messages are broken into lines.
        assertThat(answer("OptionPane.okButtonText").replaceAll("\\s+", " ")).contains(s("ERR_DBA_USER_NOT_FOUND").replaceAll("\\s+", " "));
        // Read after the refusal, so only the successful logon raises the count.
        int switches = s_switches.get();
        settle(loginDialog().target());
        login("adoe", "welcome2");
        waitUntil("adoe is logged on", () -> s_switches.get() > switches);
        assertThat(ApplicationContext.JPegApplet.getStrUserName()).isEqualTo("adoe");

        // Each test leaves mgr logged in.
        relogin("mgr", "manager");
    }

    @Test
    public void loginAgainClosesTheTimesheetAndLetsAnotherUserIn() throws Exception
    {
        // Opens a timesheet so the tests below can show that No keeps it and a new login closes
        // it.
        openTimesheet();

        // No keeps the session as it is
        menu("MNU_FILE", "MI_LOGIN");
        // No cancels the new login, so the timesheet detail must still be there.
        answer("OptionPane.noButtonText");
        assertThat(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail()).isNotNull();

        relogin("jsmith", "secret");
        // Logging in as another user leaves no timesheet open.
        assertThat(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail()).isNull();
        assertThat(s_main.target().getTitle()).contains("[jsmith]");
        assertThat(ApplicationContext.getCurrentRsrcDetail().getRsrcName()).isEqualTo("John Smith");
        // jsmith manages nobody
        assertThat(onEdt(() -> menuTexts(s("MNU_FILE")))).contains(s("MI_PREFS")).doesNotContain(s("MI_SUBORDINATE"));

        relogin("mgr", "manager");
    }

    @Test
    public void managerSwitchesToASubordinateAndBack() throws Exception
    {
        String title = ApplicationContext.getFormattedStringLiteral("LBL_SUBORDINATE_TITLE", new Object[] {ApplicationContext.sAppName});
        menu("MNU_FILE", "MI_SUBORDINATE");
        DialogFixture subordinates = dialog(title);
        // requireContents checks rows and their order exactly, so row 0 is John Smith.
        subordinates.table().requireContents(new String[][] {{"JSMITH", "John Smith"}, {"ADOE", "Ann Doe"}});
        subordinates.table().selectRows(0);
        // switchUser waits for the switch and closes the open-timesheet question if the view asks
        // it.
        switchUser(subordinates);
        assertThat(s_main.target().getTitle()).endsWith("[mgr] - John Smith");
        assertThat(ApplicationContext.getCurrentRsrcDetail().getRsrcName()).isEqualTo("John Smith");
        // Stored as the lower case user name, while the table shows JSMITH.
        assertThat(ApplicationContext.m_sSubOrdinateName).isEqualTo("jsmith");

        // the subordinate's password is not the manager's to change
        DialogFixture prefs = openPreferences();
        tab(prefs, "TAB_USER_SETUP");
        // The password button is disabled while a subordinate is shown.
        prefs.button(withText(s("CMD_PASSWORD"))).requireDisabled();
        closeWith(prefs, s("CMD_CANCEL"));

        // the manager himself heads the list now
        menu("MNU_FILE", "MI_SUBORDINATE");
        subordinates = dialog(title);
        // After a switch the manager's own entry heads the list as *MGARCIA, so selecting row 0
        // switches back.
        subordinates.table().requireCellValue(org.assertj.swing.data.TableCell.row(0).column(0), "*MGARCIA");
        subordinates.table().selectRows(0);
        switchUser(subordinates);
        assertThat(s_main.target().getTitle()).endsWith("[mgr]");
        assertThat(ApplicationContext.getCurrentRsrcDetail().getRsrcName()).isEqualTo("Maria Garcia");
    }

    @Test
    public void helpIsHandedToTheBrowserAndAboutShowsTheSession() throws Exception
    {
        menu("MNU_HELP", "MI_CONTENTS");
        // The address joins the help server, port and base path given at start-up with the page
        // for getting started.
        waitForUrl("http://localhost:8080/tshelp/en/Help/common/get_started.htm");

        menu("MNU_VIEW", "MI_ACTIVITIES");
        // The view's help button, found by the name MNU_HELP's text, asks for the activities page
        // instead of the general one.
        s_main.button(s("MNU_HELP")).click();
        waitForUrl("http://localhost:8080/tshelp/en/Help/activities/view_activities.htm");

        DialogFixture prefs = openPreferences();
        // The preferences dialog's own help button opens the preferences page.
        prefs.button(withText(s("CMD_HELP"))).click();
        waitForUrl("http://localhost:8080/tshelp/en/Help/common/window_prefs.htm");
        closeWith(prefs, s("CMD_CANCEL"));

        menu("MNU_HELP", "MI_ABOUT");
        DialogFixture about = dialog(ApplicationContext.getFormattedStringLiteral("LBL_ABOUT_TITLE", new Object[] {ApplicationContext.sAppName}));
        tab(about, "TAB_SYSTEM");
        // The first showing text component on the System tab holds the session details.
        String system = onEdt(() -> showing(about.target(), JTextComponent.class).get(0).getText());
        // s_port must appear because the client connected on that port.
        assertThat(system).contains("User Name: mgr").contains("Server Name: tsserver").contains("Port: " + s_port);
        closeWith(about, s("CMD_CLOSE"));

        // without a browser the user is told the page could not be opened
        String browser = System.getProperty("deployment.browser.path");
        // Cleared so the launch fails; the finally block always puts the old value back for the
        // other tests.
        System.clearProperty("deployment.browser.path");
        try
        {
            menu("MNU_HELP", "MI_CONTENTS");
            dismissMessage(ApplicationContext.getFormattedStringLiteral("MSG_URL_LAUNCH_FAILED",
                    new Object[] {"http://localhost:8080/tshelp/en/Help/common/get_started.htm"}));
        }
        finally
        {
            System.setProperty("deployment.browser.path", browser);
        }
    }

    @Test
    public void customActionsOpenTheirUrlsWithTheMacrosFilledIn() throws Exception
    {
        menu("MNU_VIEW", "MI_TIMESHEETS");
        // The first custom action sits in the Edit menu under its text, and <username> is filled
        // in with mgr.
        s_main.menuItemWithPath(s("MNU_EDIT"), "Team wiki").click();
        waitForUrl("http://localhost/wiki?user=mgr");

        // a URL with the week ending needs an open timesheet
        s_main.button("Week report").requireDisabled();
        openTimesheet();
        s_main.button("Week report").requireEnabled().click();
        // The week ending is formatted year-month-day, as the URL checked below expects the macro
        // to be filled in.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getEnd());
        waitForUrl("http://localhost/report?end=" + end);
        // Closing the timesheet takes the week ending away again, so the button must be disabled
        // once more.
        menu("MNU_FILE", "MI_CLOSE_TS");
        s_main.button("Week report").requireDisabled();
    }

    //////////////////////////////////////////
    // Helpers
    //////////////////////////////////////////

    static String s(String key)
    {
        // The localized text of a key, so the robot finds controls by what they show.
        return ApplicationContext.getStringLiteral(key);
    }

    static void menu(String menuKey, String itemKey)
    {
        // The menu path is given by localized texts, so this holds for any language the program
        // loads.
        s_main.menuItemWithPath(s(menuKey), s(itemKey)).click();
    }

    /** The texts of the items of a menu of the menu bar (also used by StartupExitTest). */
    static List<String> menuTexts(String menu)
    {
        List<String> texts = new ArrayList<String>();
        javax.swing.JMenuBar bar = ApplicationContext.JPegApplet.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            // Every menu of the bar whose text matches adds its items; the list is empty when no
            // menu matches.
            if (bar.getMenu(i).getText().equals(menu))
            {
                for (Component c : bar.getMenu(i).getMenuComponents())
                {
                    // Separators and other components that are not menu items are skipped.
                    if (c instanceof JMenuItem)
                    {
                        texts.add(((JMenuItem) c).getText());
                    }
                }
            }
        }
        return texts;
    }

    static DialogFixture openPreferences()
    {
        // Opened from File > Preferences and found by its title, settled for clicks.
        menu("MNU_FILE", "MI_PREFS");
        return dialog(s("LBL_PREFS_TITLE"));
    }

    /** Clicks the showing button of the tab that matches. */
    static <T extends AbstractButton> void choose(DialogFixture d, String tabKey, Class<T> type, Predicate<T> which)
    {
        // The tab is selected first because only the showing tab's buttons can be clicked.
        tab(d, tabKey);
        T button = first(d, type, which);
        s_robot.click(button);
        // Waiting for idle lets the click's effects finish before the caller reads any state.
        s_robot.waitForIdle();
    }

    /** Selects the tab, clicking again if a click came before the dialog was ready for it. */
    static void tab(DialogFixture d, String tabKey)
    {
        String title = s(tabKey);
        javax.swing.JTabbedPane tabs = d.tabbedPane().target();
        // Up to five tries, each checking the selected tab's title on the event dispatch thread.
        for (int i = 0; i < 5 && !onEdt(() -> title.equals(tabs.getTitleAt(tabs.getSelectedIndex()))); i++)
        {
            d.tabbedPane().selectTab(title);
            s_robot.waitForIdle();
        }
        // Fails the test if the tab is still not selected after the tries.
        assertThat(onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex()))).isEqualTo(title);
    }

    private static JTextComponentFixture text(DialogFixture d, String tabKey, int index)
    {
        tab(d, tabKey);
        // Waits for any text field of the tab to show before indexing into them.
        first(d, JTextField.class, f -> true);
        // The index counts all showing text fields of the dialog in the finder's order, so 0 is
        // the first field on the selected tab.
        return new JTextComponentFixture(s_robot, showing(d.target(), JTextField.class).get(index));
    }

    private static <T extends Component> T first(DialogFixture d, Class<T> type, Predicate<T> which)
    {
        // Waits until a showing component of the type matches, so the get below finds one.
        waitUntil("a " + type.getSimpleName() + " shows", () -> showing(d.target(), type).stream().anyMatch(which));
        return showing(d.target(), type).stream().filter(which).findFirst().get();
    }

    private static <T extends Component> List<T> showing(java.awt.Container c, Class<T> type)
    {
        // A fresh list of the showing components of the type, in the finder's order.
        return new ArrayList<T>(s_robot.finder().findAll(c, new GenericTypeMatcher<T>(type)
        {
            protected boolean isMatching(T t)
            {
                return t.isShowing();
            }
        }));
    }

    private static void enter(JTextComponent field, String text)
    {
        // the dialog does not get the focus back by itself from a message it showed
        s_robot.click(field);
        // Clears the field before typing, so the new text replaces the old.
        new JTextComponentFixture(s_robot, field).deleteText().enterText(text);
    }

    /**
     * Answers the message box with OK and checks its text against the expected message with all
     * whitespace removed.
     */
    private static void dismissMessage(String message)
    {
        // long messages are broken into lines
        assertThat(answer("OptionPane.okButtonText").replaceAll("\\s+", "")).isEqualTo(message.replaceAll("\\s+", ""));
    }

    /**
     * Without a window manager the toolkit at times takes a freshly shown dialog to be at (0, 0)
     * while the screen shows it where it was placed, and the robot's clicks miss it. Moving the
     * dialog makes both agree.
     */
    static void settle(final java.awt.Window w)
    {
        // Waits for events already queued, so the window's position is final before it is read.
        s_robot.waitForIdle();
        onEdt(() -> {
            // Only a showing window at exactly (0, 0) is moved; any other position is left as it
            // is.
            if (w.isShowing() && w.getX() == 0 && w.getY() == 0)
            {
                w.setLocation(1, 1);
            }
            // onEdt takes a value-returning block, so the move returns null.
            return null;
        });
        s_robot.waitForIdle();
    }

    /** A showing dialog with the given title, settled for the robot. */
    static DialogFixture dialog(String title)
    {
        // Found by its exact title, then settled before the robot clicks anything in it.
        DialogFixture d = dialogTitled(title);
        settle(d.target());
        return d;
    }

    /**
     * Answers the showing message box with the button of the given text (an OptionPane.*ButtonText
     * of the look and feel); returns the message it showed.
     */
    static String answer(String buttonKey)
    {
        // Waits up to 20000 ms for a message box to show.
        JOptionPaneFixture pane = JOptionPaneFinder.findOptionPane().withTimeout(20000).using(s_robot);
        // The message is read before the box closes, so the caller can still check it.
        String shown = pane.target().getMessage().toString();
        // The option pane's window is cast to Dialog so closeWith can press its button.
        DialogFixture box = new DialogFixture(s_robot, (java.awt.Dialog) javax.swing.SwingUtilities.getWindowAncestor(pane.target()));
        settle(box.target());
        // The look and feel's text for the button, such as its Yes, No or OK label.
        closeWith(box, javax.swing.UIManager.getString(buttonKey));
        return shown;
    }

    /** File > Login, Yes, and a logon as the given user. */
    private static void relogin(String user, String password)
    {
        // Read before the menu click, so only this logon can raise the count.
        int switches = s_switches.get();
        menu("MNU_FILE", "MI_LOGIN");
        answer("OptionPane.yesButtonText");
        // Settled before typing so the robot's clicks hit the login fields.
        settle(loginDialog().target());
        login(user, password);
        // Waits for the finished logon, not just for the dialog to close.
        waitUntil(user + " is logged on", () -> s_switches.get() > switches);
        s_robot.waitForIdle();
    }

    /** OK in the subordinate dialog; a timesheet view asks to open the subordinate's timesheet. */
    private static void switchUser(DialogFixture subordinates)
    {
        // Read before OK, so only this switch can raise the count.
        int switches = s_switches.get();
        subordinates.button(withText(s("CMD_OK"))).click();
        waitUntil("the switch is done", () -> s_switches.get() > switches);
        s_robot.waitForIdle();
        // Only a timesheet view asks to open the subordinate's timesheet; Cancel keeps none open.
        if (onEdt(() -> ApplicationContext.JPegApplet.getCurrentChildPanel() instanceof TimesheetPanel))
        {
            closeWith(dialog(s("LBL_OPENTS_TITLE")), s("CMD_CANCEL"));
        }
    }

    /** Opens the timesheet the Open Timesheet dialog offers; mgr has no activities on it. */
    private static void openTimesheet()
    {
        // The timesheets view has to be current for File > Open Timesheet.
        menu("MNU_VIEW", "MI_TIMESHEETS");
        menu("MNU_FILE", "MI_OPEN_TS");
        closeWith(dialog(s("LBL_OPENTS_TITLE")), s("CMD_OK"));
        // with no activities to add it asks whether to add some now
        waitUntil("the timesheet opens or asks", () -> ApplicationContext.getTimesheetData().getCurrentTimesheetDetail() != null
                || optionPaneShowing());
        // Checked on the event dispatch thread, so a question shown after the wait is still
        // answered.
        if (onEdt(() -> optionPaneShowing()))
        {
            answer("OptionPane.noButtonText");
        }
        // Both branches end only when a timesheet detail is present.
        waitUntil("the timesheet is open", () -> ApplicationContext.getTimesheetData().getCurrentTimesheetDetail() != null);
    }

    private static boolean optionPaneShowing()
    {
        // True when any option pane of any window is showing.
        return !s_robot.finder().findAll(new GenericTypeMatcher<javax.swing.JOptionPane>(javax.swing.JOptionPane.class)
        {
            protected boolean isMatching(javax.swing.JOptionPane p)
            {
                return p.isShowing();
            }
        }).isEmpty();
    }

    /** What the server holds for the logged on user (also used by StartupExitTest). */
    static String serverProperty(String name) throws Exception
    {
        // A one-item request holding only the property name.
        ArrayList<DrProperty> asked = new ArrayList<DrProperty>();
        DrProperty p = new DrProperty();
        p.sName = name;
        asked.add(p);
        // The value of the first reply entry, which answers the one name asked for.
        return ((DrProperty) ApplicationContext.CRex.GetProperties(asked).get(0)).sValue;
    }

    private static void waitForUrl(String url)
    {
        // The condition reads the whole browser log each time it is checked, so the address may
        // show up at any point.
        waitUntil("the browser is handed " + url, () -> Files.readAllLines(s_browserLog.toPath()).contains(url));
    }
}
