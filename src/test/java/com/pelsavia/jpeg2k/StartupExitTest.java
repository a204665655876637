/*
 * Starts the server, then the client with a /File: options file and a key:value argument. The
 * tests check that these options reach the program, that /? prints the usage, and that closing the
 * main window saves preferences, ends the session and exits with status 0. The method names sort
 * as startUp, usage and windowClose, so NAME_ASCENDING runs the exit test last. After the exit the
 * class reconnects by hand to read what the server stored. client.cfg of the home folder is
 * rewritten before start-up and put back after the class.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.JPasswordField;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * The start-up options (/File:, key:value with the default client.cfg, /?) and the end of the
 * program. The exit test ends the session, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupExitTest extends ClientTestBase
{
    /**
     * The home folder's client.cfg and its text before the class ran, or null when there was none.
     */
    private static File s_clientCfg;
    private static String s_clientCfgBefore;
    /**
     * The statuses passed to System.exit, recorded by the manager that the exit test installs.
     */
    private static List<Integer> s_exitCalls = new ArrayList<Integer>();

    @BeforeClass
    public static void start() throws Exception
    {
        startServer();
        // a key:value argument makes the program read client.cfg of the home folder too
        s_clientCfg = new File(System.getProperty("user.home"), "client.cfg");
        s_clientCfgBefore = s_clientCfg.exists() ? Files.readString(s_clientCfg.toPath()) : null;
        // The help options of client.cfg; cfghelp is the base path the help check waits for.
        Files.writeString(s_clientCfg.toPath(), "HelpServer=localhost\nHelpPort=8080\nHelpBaseURL=cfghelp\n");
        File options = File.createTempFile("options", ".cfg");
        // The options file gives the user offered at login and turns off completed assignments.
        Files.writeString(options.toPath(), "User=jsmith\nIncludeCompletedAssign=false\n");
        // The key:value argument is what makes the program read client.cfg as well as the /File:
        // options.
        startClient("/File:" + options.getAbsolutePath(), "seamlesslaunch:true");
    }

    @AfterClass
    public static void restoreClientCfg() throws Exception
    {
        SessionJobsTest.restore(s_clientCfg, s_clientCfgBefore);
    }

    @Test
    public void startUpOptionsReachTheProgram() throws Exception
    {
        // the user of the /File: options file is offered in the login dialog
        DialogFixture login = loginDialog();
        SessionJobsTest.settle(login.target());
        // JPasswordField extends JTextField, so it is excluded to get the user name field.
        javax.swing.text.JTextComponent user = login.textBox(new GenericTypeMatcher<JTextField>(JTextField.class)
        {
            protected boolean isMatching(JTextField f)
            {
                return !(f instanceof JPasswordField) && f.isShowing();
            }
        }).target();
        assertThat(user.getText()).isEqualTo("jsmith");
        login("jsmith", "secret");
        // The IncludeCompletedAssign=false line of the options file reached the program.
        assertThat(ApplicationContext.m_bIncludeCompletedAssign).isFalse();

        // launched seamless: no second login from the File menu; help from the help options of client.cfg
        assertThat(onEdt(() -> SessionJobsTest.menuTexts(s("MNU_FILE"))))
                .doesNotContain(s("MI_LOGIN"));
        // The help address must come from client.cfg's options, since no help options were passed
        // on the command line.
        SessionJobsTest.menu("MNU_HELP", "MI_CONTENTS");
        waitUntil("the browser is handed the help page", () -> Files.readAllLines(s_browserLog.toPath())
                .contains("http://localhost:8080/cfghelp/en/Help/common/get_started.htm"));
    }

    private static String s(String key)
    {
        return SessionJobsTest.s(key);
    }

    @Test
    public void usagePrintsTheOptionsAndStartsNothing()
    {
        // System.out is swapped for a buffer and always put back in the finally block.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so all printed text is in the buffer when main returns.
        System.setOut(new PrintStream(printed, true));
        try
        {
            JPegMainApp.main(new String[] {"/?"});
        }
        finally
        {
            System.setOut(out);
        }
        // The usage text lists the server, port and user options.
        assertThat(printed.toString()).contains("/Server:servername").contains("/Port:portnumber").contains("/User:username");
    }

    @Test
    public void windowCloseSavesPreferencesEndsSessionAndExits() throws Exception
    {
        // a preference changed in this session reaches the server only when the program ends
        DialogFixture prefs = SessionJobsTest.openPreferences();
        SessionJobsTest.choose(prefs, "LBL_ACCESSIBILITY", JCheckBox.class, b -> b.getText().equals(s("LBL_DISPLAY_TOOLTIPS")));
        closeWith(prefs, s("CMD_OK"));
        // The change is in effect at once; whether it reached the server is checked only after
        // exit.
        assertThat(ApplicationPreferences.s_displayToolTips).isTrue();

        // File > Exit is the same action the window's close button runs
        assertThat(s_main.menuItemWithPath(s("MNU_FILE"), s("MI_EXIT")).target().getAction())
                .isSameAs(TimesheetActions.getInstance().safeGetAction("file.exit"));

        // The class's no-exit manager is replaced with one that records each exit status instead
        // of ending the JVM.
        s_noExit.uninstall();
        s_noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager(status -> s_exitCalls.add(status));
        // Closing the window runs the same exit action as File > Exit.
        s_main.close();
        waitUntil("the program exits", () -> !s_exitCalls.isEmpty());
        // The first recorded exit must be status 0.
        assertThat(s_exitCalls.get(0)).isEqualTo(0);
        assertThat(s_main.target().isDisplayable()).isFalse();
        assertThat(ApplicationContext.CRex.isLoggedOn()).isFalse();
        assertThat(ApplicationContext.CRex.isConnected()).isFalse();

        // what the server holds for the user now
        ApplicationContext.terminating = false;
        ApplicationContext.CRex.initialize("localhost", s_port);
        DrRtcLogon logon = new DrRtcLogon();
        logon.setUsername("jsmith");
        // The password is sent through the client's own encryptPassword, as a normal logon does.
        logon.setPassword(ApplicationContext.CRex.encryptPassword("secret"));
        assertThat(ApplicationContext.CRex.logon(logon).getSuccess()).isTrue();
        assertThat(SessionJobsTest.serverProperty(ApplicationPreferences.PROP_DISPLAY_TOOLTIPS)).isEqualTo("TRUE");
        // The main window's stored entry, found under its encoded window id, must not be empty
        // after the exit.
        assertThat(SessionJobsTest.serverProperty(ApplicationPreferences.encodeWindowId(ApplicationPreferences.STORED_WINDOW_ID.WID_MAIN))).isNotEmpty();
    }
}
