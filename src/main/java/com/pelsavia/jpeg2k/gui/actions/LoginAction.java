/*
 * Lets the user log in again. Once both panels allow leaving and the user confirms, it saves
 * preferences, signals that the timesheet closed and the user logged out, and clears the current
 * timesheet and subordinate name. It then opens the login dialog or, when the dialog is bypassed,
 * logs on directly with the stored name and password. A stored password is first decrypted, then
 * decoded from a one-byte-per-char UTF-8 string into Java characters.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.LoginPanel;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ApplicationPreferencesManager;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Logs the current user out and shows the login dialog again.
 */
public class LoginAction
  extends MenuAction
{
  public LoginAction()
  {
    super(ApplicationContext.getStringLiteral("MI_LOGIN"));

    putValue(SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_LOGIN"));
  }

  public static final String KEY = "file.login";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_LOGIN_MNEMONIC");
  }

  public void actionPerformed(ActionEvent e)
  {
    if(!isChildPanelStable())
      return;

    if(!isDetailsPanelStable())
      return;

    Object[] arguments = {ApplicationContext.JPegApplet.getStrUserName()};
    MessageFormat messageFormat = new MessageFormat("");
    messageFormat.applyPattern(ApplicationContext.getStringLiteral("MSG_RELOGIN_CONFIRM"));
    String s = messageFormat.format(arguments);
    String title = ApplicationContext.getStringLiteral("LBL_LOGIN_AS_USER");

    int result = JOptionPane.showConfirmDialog(ApplicationContext.JPegApplet, s, title, JOptionPane.YES_NO_OPTION);
    // Only an explicit No cancels; closing the dialog returns a different value, and the relogin
    // continues.
    if(result == JOptionPane.NO_OPTION)
      return;

    // A failure while logging out is reported but does not stop the login dialog from opening.
    try
    {

      ApplicationPreferencesManager preferences = ApplicationPreferences.getApplicationPreferencesMgr();
      preferences.savePreferences();
      ApplicationContext.showDebugMessage(" Relogin: Saved the prefs from LoginAction");
      ApplicationContext.JPegApplet.fireTimesheetClosed();
      ApplicationContext.JPegApplet.fireLoggedOut();
      ApplicationContext.getTimesheetData().setCurrentTimesheet(null, null);
      ApplicationContext.m_sSubOrdinateName = "";
    }
    catch(Exception ex)
    {
      ApplicationContext.HandleException(ex, "LOGIN ERROR");
    }

    JFrame browserFrame = ApplicationContext.JPegApplet.getAppletFrame();
    // A null frame is only logged; the dialog is still created with that null owner.
    if(browserFrame == null)
      ApplicationContext.showDebugMessage("Applet or browserFrame is null");

    LoginPanel loginPanel = new LoginPanel(browserFrame, ApplicationContext.getFormattedStringLiteral("LBL_LOGIN_TITLE", new Object [] {ApplicationContext.sAppName}), true);
    loginPanel.setResizable(false);
    loginPanel.centerDialog();
    if(ApplicationContext.JPegApplet.m_bBypassLoginDlg == false)
       loginPanel.showDialog();
    else
    {
      String strPassword;
      // A missing stored password becomes empty, and so does the masked placeholder value. The
      // decoded result is stored back before logon is called.
      if (ApplicationContext.JPegApplet.getStrPassword() == null)
        strPassword = "";
      else
        strPassword = utf8ToUnicodeString(JPegMain.primavisionDecrypt(ApplicationContext.JPegApplet.getStrPassword()));
      if (strPassword.equals("**********"))
        strPassword = "";
      ApplicationContext.JPegApplet.setStrPassword(strPassword);
      loginPanel.logon(ApplicationContext.JPegApplet.getStrUserName(), strPassword);
    }
  }

  /**
   * Decodes UTF-8 sequences of one, two or three bytes. A lead byte that matches none of these
   * patterns, or whose sequence would run past the end, is skipped on its own. For example, the
   * bytes 0xC3 0xA9 give (0x03 << 6) | 0x29 = 0xE9, a single character.
   */
  private String utf8ToUnicodeString(String s)
  {
    int i = 0;
    StringBuffer unicodeOut = new StringBuffer();
    byte bytesIn[] = getRawBytes(s);
    while(i < bytesIn.length)
    {
      // The byte is sign-extended to int, so this shift gives zero only for byte values 0 to 0x7F.
      if ((bytesIn[i] >>> 7) == 0)
         unicodeOut.append((char)bytesIn[i++]);
      else if ((bytesIn[i] & 0xF0) == 0xE0)
      {
        if(i+2 < bytesIn.length)
        {
          unicodeOut.append((char)( ((bytesIn[i  ] & 0x0F) << 12)
                                  | ((bytesIn[i+1] & 0x3F) <<  6)
                                  | ((bytesIn[i+2] & 0x3F) <<  0)
                                 ));
          i += 3;
        }
        else
          i++;
      }
      else if((bytesIn[i] & 0xE0) == 0xC0)
      {
        if(i+1 < bytesIn.length)
        {
          unicodeOut.append((char)( ((bytesIn[i  ] & 0x1F) <<  6)
                                  | ((bytesIn[i+1] & 0x3F) <<  0)
                                 ));
          i+= 2;
        }
        else
          i++;
      }
      else
        i++;
    }
  return unicodeOut.toString();
  }

  /**
   * Keeps only the low eight bits of each char, so the input is expected to hold one byte per
   * char.
   */
  private static byte[] getRawBytes(String s)
  {
    byte bytes[] = new byte[s.length()];
    for(int i = 0; i < s.length(); i++)
      bytes[i] = (byte)s.charAt(i);

  return bytes;
  }
}
