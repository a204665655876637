/*
 * Shows a fixed-size dialog where the user enters the current password, a new password and its
 * confirmation, then stores the new one. The constructors build two panels, a grid of labelled
 * password fields and a column of OK, Cancel and Help buttons, and route button clicks through one
 * SymAction listener. OK checks the entry against the password held by
 * ApplicationContext.JPegApplet, enforces a 20-character limit and a matching confirmation, then
 * passes the new value to the timesheet data source. The applet's stored password is replaced only
 * after the data source accepts it, and the dialog stays open when any check or the save fails.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class PasswordPanel extends PMDialogPanel
{
  /**
   * Holds the password grid in CENTER and the button column in EAST, and is made the focus cycle
   * root so Tab moves only among the six controls listed in initKeyboardFocus.
   */
  private JPanel m_mainPanel = new JPanel();
  JPanel         m_pswdPanel = new JPanel();
  JPanel         m_btnPanel  = new JPanel();

  JLabel m_currentPasswordLabel = new JLabel();
  JLabel m_newPasswordLabel     = new JLabel();
  JLabel m_confirmPasswordLabel = new JLabel();

  JPasswordField m_currentPassword = new JPasswordField();
  JPasswordField m_newPassword     = new JPasswordField();
  JPasswordField m_confirmPassword = new JPasswordField();

  JButton m_cmdHelp   = new JButton();
  JButton m_cmdHint   = new JButton();
  JButton m_cmdCancel = new JButton();
  JButton m_cmdOk     = new JButton();

  /**
   * Padding in pixels on all four sides of the button column, and used twice around the password
   * panel's line border, once outside it and once inside.
   */
  public static final int BORDER_WIDTH = 8;

  // creates the dialog with the given owner, title and modality
  public PasswordPanel (Component rootAwtComp, String dialogTitle, boolean bModal)
  {
    // The private constructor builds components, listeners and size first; initDialog then
    // attaches the panel to a dialog for the given owner, and OK becomes the default button so
    // Enter runs the password checks.
    this();
    initDialog(rootAwtComp, dialogTitle, bModal);
    setResizable(false);
    initKeyboardFocus();
    setDefaultButton(m_cmdOk);
  }

  private PasswordPanel()
  {
    initGUI();
    initKeyboardFocus();
    initListeners();
    // Sizes the panel from the button font rather than from fixed pixels; see getDimensions.
    setSize(getDimensions(getFontMetrics(UIManager.getFont("Button.font"))));
  }

  private void initGUI()
  {
      createPasswordPanel();
      createButtonPanel();

      // layout password panel & button panel
      BorderLayout mainpanelLayout = new BorderLayout(10,0);
      m_mainPanel.setLayout(mainpanelLayout);
      m_mainPanel.add(m_pswdPanel,BorderLayout.CENTER);
      m_mainPanel.add(m_btnPanel,BorderLayout.EAST);

      // add mainpanel to dialog
      this.setLayout(new BorderLayout());
      this.add(m_mainPanel);

      m_cmdOk.setDefaultCapable(true);
  }

  private void initListeners()
  {
      // add the listeners
      SymAction lSymAction = new SymAction();
      // OK and Cancel always go through SymAction; Help is added to it only when
      // ApplicationContext.bApplication is false, otherwise HelpHelper takes over the button and
      // points it at the same help page.
      m_cmdOk.addActionListener(lSymAction);
      m_cmdCancel.addActionListener(lSymAction);

      // add help listeners
      if (!ApplicationContext.bApplication) {
          m_cmdHelp.addActionListener(lSymAction);
      } else {
          HelpHelper helpHelper = new HelpHelper();
          helpHelper.setAsHelpButton(m_cmdHelp, "common/window_change_pass.htm");
      }
  }

  private void createButtonPanel()
  {
      // Set the string literals from the properties file on the gui components
      m_cmdOk.setText(ApplicationContext.getStringLiteral("CMD_OK"));
      m_cmdOk.setMnemonic(ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC"));
      m_cmdCancel.setText(ApplicationContext.getStringLiteral("CMD_CANCEL"));
      m_cmdCancel.setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));
      m_cmdHelp.setText(ApplicationContext.getStringLiteral("CMD_HELP"));
      m_cmdHelp.setMnemonic(ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC"));

      m_currentPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_CURRENT_PASSWORD"));
      m_newPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_NEW_PASSWORD"));
      m_confirmPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_CONFIRM_PASSWORD"));

     Image okImage = ApplicationContext.AppImages.Find("COKDONE");
     Image cancImage = ApplicationContext.AppImages.Find("CCANCEL");
     Image helpImage = ApplicationContext.AppImages.Find("CHELP");
     m_cmdOk.setIcon(new ImageIcon(okImage));
     m_cmdCancel.setIcon(new ImageIcon(cancImage));
     m_cmdHelp.setIcon(new ImageIcon(helpImage));

      // Three rows, one per button; each button sits in the NORTH of its own BorderLayout panel so
      // it keeps its preferred height instead of stretching to fill its grid cell.
      GridLayout btnPanelLayout = new GridLayout( 3, 1);
      m_btnPanel.setLayout(btnPanelLayout);
      m_btnPanel.setBorder(BorderFactory.createEmptyBorder(
          BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH));

      // The array order sets the top-to-bottom order of the buttons: OK, Cancel, Help.
      JButton[] arrBtns = new JButton[] {m_cmdOk, m_cmdCancel, m_cmdHelp};

      for ( int i = 0; i < arrBtns.length;i++)
      {
          JPanel tPanel = new JPanel(new BorderLayout());
          tPanel.add(arrBtns[i],BorderLayout.NORTH);
          m_btnPanel.add(tPanel);
      }

  }

  private void createPasswordPanel()
  {
    m_currentPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_CURRENT_PASSWORD"));
    m_newPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_NEW_PASSWORD"));
    m_confirmPasswordLabel.setText(ApplicationContext.getStringLiteral("LBL_CONFIRM_PASSWORD"));

    // set column of the password field
    m_currentPassword.setColumns(15);
    m_newPassword.setColumns(15);
    m_confirmPassword.setColumns(15);

    // add the components
    m_pswdPanel.add(m_currentPasswordLabel);
    m_pswdPanel.add(m_currentPassword);
    m_pswdPanel.add(m_newPasswordLabel);
    m_pswdPanel.add(m_newPassword);
    m_pswdPanel.add(m_confirmPasswordLabel);
    m_pswdPanel.add(m_confirmPassword);

    // Six rows of one column, filled in the order the components were added, so each label sits
    // directly above its own field.
    GridLayout pswdPanelLayout = new GridLayout(6,1);
    m_pswdPanel.setLayout(pswdPanelLayout);
    m_pswdPanel.setBorder(createPasswordBorder());

    // set accessible names
    m_currentPasswordLabel.getAccessibleContext().setAccessibleName("");
    m_newPasswordLabel.getAccessibleContext().setAccessibleName("");
    m_confirmPasswordLabel.getAccessibleContext().setAccessibleName("");
    m_pswdPanel.getAccessibleContext().setAccessibleName("");
    // The fields take the label texts as accessible names, so assistive tools announce each field
    // by its label.
    m_currentPassword.getAccessibleContext().setAccessibleName(
        ApplicationContext.getStringLiteral("LBL_CURRENT_PASSWORD"));
    m_newPassword.getAccessibleContext().setAccessibleName(
        ApplicationContext.getStringLiteral("LBL_NEW_PASSWORD"));

    //confirm
    m_confirmPassword.getAccessibleContext().setAccessibleName(
        ApplicationContext.getStringLiteral("LBL_CONFIRM_PASSWORD"));

  }

  private void initKeyboardFocus() {
      // Tab order runs through the three fields top to bottom and then the buttons in their
      // displayed order.
      JComponent[] traverseSet = new JComponent[] {
              m_currentPassword, m_newPassword, m_confirmPassword,
              m_cmdOk, m_cmdCancel, m_cmdHelp
      };
      ArrayFocusTraversalPolicy policy = new ArrayFocusTraversalPolicy(traverseSet);
      m_mainPanel.setFocusCycleRoot(true);
      m_mainPanel.setFocusTraversalPolicy(policy);
  }

  /**
   * Only forwards to ApplicationContext; the dialog keeps no reference to the detail.
   */
  public void setCRsrcDetail(IDrRsrcDetail aRsrcDetail)
  {
    ApplicationContext.setCurrentRsrcDetail(aRsrcDetail);
  }

  /**
   * Runs the checks in a fixed order and stops at the first failure with a message, leaving the
   * dialog open: the current entry must equal the applet's stored password exactly, the new one
   * may have at most 20 characters, so 21 is rejected, and the confirmation must match it.
   */
  void cmdOk_actionPerformed(ActionEvent event)
  {
    // determine expected and entered passwords
    String password = new String(m_currentPassword.getPassword());
    String newPwd = new String(m_newPassword.getPassword());
    String confPwd = new String(m_confirmPassword.getPassword());

    // check the password
    if(! password.equals(ApplicationContext.JPegApplet.getStrPassword()))
    {
        // entered wrong password, display message & return
        String strErrMsg = ApplicationContext.getStringLiteral("MSG_WRONG_PASSWORD");
        ApplicationContext.showMessage(strErrMsg);
        return;
    }

    if (newPwd.length() > 20) {
        // entered too long a password, display message & return
        String strErrMsg = ApplicationContext.getStringLiteral("MSG_PASSWORD_2LONG");
        ApplicationContext.showMessage(strErrMsg);
        return;
    }

    // Once the passwords match, the dialog closes after this branch unless the data source
    // rejected the new password.
    if(! newPwd.equals(confPwd))
    {
        // new and confirmed passwords differ, display message & return
        String strErrMsg = ApplicationContext.getStringLiteral("MSG_ENTER_PASSWORD_AGAIN");
        ApplicationContext.showMessage(strErrMsg);
        return;
    } else {
        // update the database
        setRsrcDetailPassword(newPwd);
        // setRsrcDetailPassword replaces the stored password only when the data source accepts it,
        // so comparing the stored value with newPwd tells whether the save went through.
        if (! newPwd.equals(ApplicationContext.JPegApplet.getStrPassword()))
            return;
    }

    // close this dialog
    dispose();
  }

  private void setRsrcDetailPassword(String password) {
      // Saves through the data source first; on DataSourceException it shows the exception text
      // and returns before the applet's copy is changed, so the applet keeps the old password.
      TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
      try {
          dataSource.setNewPassword(password);
      } catch (DataSourceException e) {
          // keep the current password in the app context
          e.printStackTrace();
          ApplicationContext.showMessage(e.toString());
          return;
      }

      // update the app context
      ApplicationContext.JPegApplet.setStrPassword(password);
  }

  void cmdCancel_actionPerformed(ActionEvent event)
  {
    this.dispose();
  }

  void cmdHelp_actionPerformed(ActionEvent event)
  {
    ApplicationContext.JPegApplet.showHelp("common/window_change_pass.htm", event);
  }

  // empty padding around a gray line border, with padding inside as well
  private Border createPasswordBorder()
  {
    // Two separate empty borders of BORDER_WIDTH wrap a one-pixel gray LineBorder, one outside and
    // one inside, giving 8 + 1 + 8 = 17 pixels between the panel edge and its fields on each side.
    Border[] rimBorders = new Border[] {
            BorderFactory.createEmptyBorder(BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH),
            BorderFactory.createEmptyBorder(BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH,BORDER_WIDTH)};

    Border outer = BorderFactory.createCompoundBorder(
            rimBorders[0], new LineBorder(Color.gray));

    return BorderFactory.createCompoundBorder(outer, rimBorders[1]);
  }

  /**
   * Width is 34 widths of "W" and height is 10 line heights of the given font; with a 10-pixel "W"
   * and 16-pixel lines the panel is 340 by 160.
   */
  private Dimension getDimensions(FontMetrics fm) {
    int width = 34*fm.stringWidth("W");
    int height = 10*fm.getHeight();
    return new Dimension(width, height);
  }

  // action wrapper for the button events
  class SymAction implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
      // Matches the source by identity against the three buttons; an event from any other source
      // does nothing.
      Object object = event.getSource();
      if (object == m_cmdOk)
        cmdOk_actionPerformed(event);
      else if (object == m_cmdCancel)
        cmdCancel_actionPerformed(event);
      else if (object == m_cmdHelp)
        cmdHelp_actionPerformed(event);
    }
  }
}
