/*
 * Starts the server and the client once for the class, then drives the login dialog with the GUI
 * robot. A wrong password comes first, and its message box must be closed before the second
 * attempt. Then a valid password opens the main window, which is checked for the user name in its
 * title, more than two menus and a toolbar.
 */
package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;

import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavia.jpeg2k.support.ApplicationContext;

/** Start-up and login through JPegMainApp.main against the stand-in server. */
public class LoginTest extends ClientTestBase
{
    @BeforeClass
    public static void start() throws Exception
    {
        startServer();
        startClient();
    }

    @Test
    public void wrongPasswordIsRefusedThenRightOneOpensMainWindow()
    {
        DialogFixture login = loginDialog();
        enterLogin(login, "jsmith", "wrong");
        // the server's refusal (code 8, user or password not found) is shown
        java.awt.Window refusal = waitForText(ApplicationContext.getStringLiteral("ERR_DBA_USER_NOT_FOUND"));
        // The refusal window is cast to Dialog so that a DialogFixture can close it by its OK
        // button text.
        closeWith(new DialogFixture(s_robot, (java.awt.Dialog) refusal), ApplicationContext.getStringLiteral("CMD_OK"));

        FrameFixture main = login("jsmith", "secret");
        waitUntil("the title shows the user", () -> main.target().getTitle().contains("jsmith"));
        assertThat(ApplicationContext.JPegApplet.getJMenuBar().getMenuCount()).isGreaterThan(2);
        // Only toolbars that are showing and hold at least one component count, so a hidden or
        // empty toolbar would not pass.
        assertThat(s_robot.finder().findAll(main.target(), new org.assertj.swing.core.GenericTypeMatcher<JToolBar>(JToolBar.class)
        {
            protected boolean isMatching(JToolBar t)
            {
                return t.isShowing() && t.getComponentCount() > 0;
            }
        })).isNotEmpty();
    }
}
