package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.assertj.swing.core.BasicRobot;
import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.Robot;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.AfterClass;

import com.pelsavia.jpeg2k.support.ApplicationContext;

/**
 * Runs the real program against the stand-in timesheet server (stubs/tsserver), started as a
 * process of its own on a free port of this machine with a fresh copy of its seed data. Each test
 * class runs in a JVM of its own (see the surefire settings in pom.xml), since the client keeps
 * its state in statics.
 */
public abstract class ClientTestBase
{
    protected static Process s_server;
    protected static int s_port;
    protected static Robot s_robot;
    protected static FrameFixture s_main;
    protected static NoExitSecurityManagerInstaller s_noExit;
    /** Where the browser stand-in script writes each URL it is handed. */
    protected static File s_browserLog;

    /** Starts the stand-in server; returns its port. */
    protected static int startServer() throws Exception
    {
        try (ServerSocket probe = new ServerSocket(0))
        {
            s_port = probe.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "tsserver.TimesheetServer", String.valueOf(s_port));
        pb.redirectErrorStream(true);
        pb.redirectOutput(new File(System.getProperty("user.home"), "tsserver-" + s_port + ".log"));
        s_server = pb.start();
        long until = System.currentTimeMillis() + 20000;
        while (true)
        {
            try (Socket s = new Socket("localhost", s_port))
            {
                return s_port;
            }
            catch (IOException e)
            {
                if (System.currentTimeMillis() > until || !s_server.isAlive())
                {
                    throw new IllegalStateException("stand-in server did not start on port " + s_port);
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Starts the client through JPegMainApp.main (on a thread of its own) with the given options, against the stand-in
     * server over the socket unless the options say otherwise. The browser is pointed at a script
     * that records the URLs it is handed.
     */
    protected static void startClient(String... options) throws Exception
    {
        s_noExit = NoExitSecurityManagerInstaller.installNoExitSecurityManager();
        s_browserLog = File.createTempFile("browser", ".log");
        File browser = File.createTempFile("browser", ".sh");
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + s_browserLog.getAbsolutePath() + "\n");
        browser.setExecutable(true);
        System.setProperty("deployment.browser.path", browser.getAbsolutePath());

        List<String> args = new ArrayList<String>(Arrays.asList("/Server:localhost", "/Port:" + s_port));
        args.addAll(Arrays.asList(options));
        s_robot = BasicRobot.robotWithCurrentAwtHierarchy();
        // main() shows the modal login dialog and returns only when it closes
        final String[] argv = args.toArray(new String[0]);
        Thread starter = new Thread(() -> JPegMainApp.main(argv), "JPegMainApp.main");
        starter.setDaemon(true);
        starter.start();
    }

    /** The login dialog that start() or File > Login shows. */
    protected static DialogFixture loginDialog()
    {
        return WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class)
        {
            protected boolean isMatching(JDialog d)
            {
                return d.isShowing() && !s_robot.finder().findAll(d.getContentPane(),
                        new GenericTypeMatcher<JPasswordField>(JPasswordField.class)
                        {
                            protected boolean isMatching(JPasswordField f)
                            {
                                return true;
                            }
                        }).isEmpty();
            }
        }).withTimeout(20000).using(s_robot);
    }

    /** Types user and password into the login dialog and presses OK. */
    protected static void enterLogin(DialogFixture login, String user, String password)
    {
        login.textBox(new GenericTypeMatcher<JTextField>(JTextField.class)
        {
            protected boolean isMatching(JTextField f)
            {
                return !(f instanceof JPasswordField) && f.isShowing();
            }
        }).deleteText().enterText(user);
        login.textBox(new GenericTypeMatcher<JPasswordField>(JPasswordField.class)
        {
            protected boolean isMatching(JPasswordField f)
            {
                return true;
            }
        }).deleteText().enterText(password);
        login.button(withText(ApplicationContext.getStringLiteral("CMD_OK"))).click();
    }

    /** Logs in and waits for the main window. */
    protected static FrameFixture login(String user, String password)
    {
        enterLogin(loginDialog(), user, password);
        s_main = WindowFinder.findFrame(JPegMainApp.class).withTimeout(30000).using(s_robot);
        s_main.requireVisible();
        return s_main;
    }

    /** Starts server and client and logs in as the given user. */
    protected static FrameFixture startAndLogin(String user, String password, String... options) throws Exception
    {
        startServer();
        startClient(options);
        return login(user, password);
    }

    protected static GenericTypeMatcher<JButton> withText(final String text)
    {
        return new GenericTypeMatcher<JButton>(JButton.class)
        {
            protected boolean isMatching(JButton b)
            {
                return b.isShowing() && text.equals(b.getText());
            }
        };
    }

    /** The showing modal dialog whose title is the given text. */
    protected static DialogFixture dialogTitled(final String title)
    {
        return WindowFinder.findDialog(new GenericTypeMatcher<Dialog>(Dialog.class)
        {
            protected boolean isMatching(Dialog d)
            {
                return d.isShowing() && title.equals(d.getTitle());
            }
        }).withTimeout(20000).using(s_robot);
    }

    /**
     * Waits until a showing window holds a label, text component or option pane message with the
     * given text; returns that window.
     */
    protected static java.awt.Window waitForText(final String fragment)
    {
        long until = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < until)
        {
            java.awt.Window w = onEdt(() -> {
                for (java.awt.Window win : java.awt.Window.getWindows())
                {
                    if (win.isShowing() && holdsText(win, fragment))
                    {
                        return win;
                    }
                }
                return null;
            });
            if (w != null)
            {
                return w;
            }
            s_robot.waitForIdle();
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }
        throw new AssertionError("no window shows the text: " + fragment);
    }

    /** Whether the texts of the window, lines and pieces joined by single spaces, hold the fragment. */
    private static boolean holdsText(java.awt.Window win, String fragment)
    {
        StringBuilder all = new StringBuilder();
        collectText(win, all);
        return all.toString().replaceAll("\\s+", " ").contains(fragment.replaceAll("\\s+", " "));
    }

    private static void collectText(java.awt.Component c, StringBuilder all)
    {
        if (!c.isVisible())
        {
            return;
        }
        if (c instanceof JLabel)
        {
            all.append(' ').append(((JLabel) c).getText());
        }
        else if (c instanceof javax.swing.text.JTextComponent)
        {
            all.append(' ').append(((javax.swing.text.JTextComponent) c).getText());
        }
        if (c instanceof java.awt.Container)
        {
            for (java.awt.Component child : ((java.awt.Container) c).getComponents())
            {
                collectText(child, all);
            }
        }
    }

    /**
     * Clicks the dialog's button with the given text until the dialog closes. Under Xvfb with no
     * window manager a click on a window that has just appeared may only activate it, or be lost
     * while the focus moves on, so the click is repeated while the dialog still shows, and at
     * last the button is pressed on the event thread.
     */
    protected static void closeWith(DialogFixture dialog, String buttonText)
    {
        final java.awt.Window w = dialog.target();
        for (int i = 0; i < 2 && onEdt(() -> w.isShowing()); i++)
        {
            dialog.button(withText(buttonText)).click();
            long until = System.currentTimeMillis() + 3000;
            while (onEdt(() -> w.isShowing()) && System.currentTimeMillis() < until)
            {
                s_robot.waitForIdle();
            }
        }
        if (onEdt(() -> w.isShowing()))
        {
            final JButton b = dialog.button(withText(buttonText)).target();
            javax.swing.SwingUtilities.invokeLater(() -> b.doClick());
            waitUntil("the dialog has closed", () -> !w.isShowing());
        }
    }

    /** The view caption: the title at the right of the main window's toolbar. */
    protected static String caption()
    {
        return onEdt(() -> {
            javax.swing.JToolBar bar = s_robot.finder().findByType(s_main.target(), javax.swing.JToolBar.class, true);
            return ((JLabel) bar.getComponent(bar.getComponentCount() - 1)).getText().trim();
        });
    }

    /** Waits (20 s at most) until the condition, checked on the event thread, holds. */
    protected static void waitUntil(String what, java.util.concurrent.Callable<Boolean> condition)
    {
        long until = System.currentTimeMillis() + 20000;
        while (!onEdt(condition))
        {
            if (System.currentTimeMillis() > until)
            {
                throw new AssertionError("timed out waiting until " + what);
            }
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs code on the event thread and returns its result. */
    protected static <T> T onEdt(java.util.concurrent.Callable<T> c)
    {
        return GuiActionRunner.execute(c);
    }

    @AfterClass
    public static void stopAll()
    {
        if (s_robot != null)
        {
            s_robot.cleanUp();
            // disposing the frame ends the program (JPegMainApp.shutDownApp) on the event thread:
            // let that run while System.exit is still refused
            for (int i = 0; i < 3; i++)
            {
                try
                {
                    java.awt.EventQueue.invokeAndWait(() -> { });
                }
                catch (Exception e)
                {
                    // the exit refusal surfaces here; nothing is left to wait for
                }
            }
        }
        if (s_noExit != null)
        {
            s_noExit.uninstall();
        }
        if (s_server != null)
        {
            s_server.destroy();
        }
    }
}
