/*
 * Builds the User Setup tab of the user preferences dialog as a Swing panel with three parts: the
 * current resource's name, editable office phone and email fields, and the login name with a
 * password-change button. The constructor stores the authentication mode, lays out the panels,
 * sets the keyboard focus order and adds the button listener. The focus step must come after
 * layout because it reads the button's visibility, which layout sets. validateChanges checks field
 * lengths. commitChanges compares the fields with the values captured at build time and, when
 * either differs, stores an updated resource detail in ApplicationContext and reports the one
 * property key it touches.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.PasswordPanel;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This component represents the User Setup tab in User Preferences.
 */
public class UserPrefUserSetupTab implements UserPreferenceTab
{

  /** Constant for an empty border */
  private final static Border EMPTY_BORDER
    = BorderFactory.createEmptyBorder(0, 10, 0, 10);

  /** List of property keys that are modified by this panel. */
  private static final List<String> MODIFIED_PROPERTIES =
      Arrays.asList(
          new String[] { "USER_SETUP_FORMAT" });

  /** Panel containing all other components */
  private JPanel m_panel = new JPanel();

  /** Panel for the Resource */
  private JPanel m_resourcePanel = new JPanel();

  /** Panel for the contact information */
  private JPanel m_contactPanel = new JPanel();

  /** Panel for the login information */
  private JPanel m_loginPanel = new JPanel();

  /** Resource name */
  private JLabel m_resName = new JLabel();

  /** Label for the resource name */
  private JLabel m_resNameLabel  = new JLabel();

  /** office phone text field */
  private JTextField m_officePhone = new JTextField( 8 );

  /** Label for the office text field */
  private JLabel m_officePhoneLabel  = new JLabel();

  /** email text field */
  private JTextField m_email = new JTextField( 8 );

  /** Label for the email text field */
  private JLabel m_emailLabel  = new JLabel();

  /** Login name */
  private JLabel m_loginName  = new JLabel();

  /** Label for the login name */
  private JLabel m_loginNameLabel  = new JLabel();

  /** Password changing Button */
  private JButton m_passwordButton  = new JButton();

  /**
   * Field initializers run before the constructor body, so this image is already loaded when
   * createLoginpanel uses it as the password button's icon.
   */
  Image m_pswdImg = ApplicationContext.AppImages.Find( "CLAPP" );

  /** original office phone value */
  private String m_officePhoneOrig;

  /** original email value */
  private String m_emailOrig;

  /** Default authentication mode for logging in */
  private String m_authenticationMode = "";

  /**
   * Constructor.
   */
  public UserPrefUserSetupTab( String authenticationMode )
  {

    /*
     *  if the parameter is not empty,
     *  set the mode to the parameter passed in.
     */

    if ( authenticationMode != null && authenticationMode.length() > 0 )
    {
      // A null or empty argument leaves the mode as "", which matches neither LDAP nor WebSSO, so
      // the password button stays visible.
      m_authenticationMode = authenticationMode;
    }

    // The order matters: initKeyboardFocus builds its traversal array from
    // m_passwordButton.isVisible(), which is only decided inside initGUI through createLoginpanel.
    initGUI();
    initKeyboardFocus();
    initListeners();
  }

  /**
   * Setup the GUI.
   */
  private void initGUI()
  {
    // Each create method fills one of the three member panels. The resource panel then goes at the
    // top, and the contact and login panels share the centre in a two-row grid, which gives them
    // equal height.
    createResourcePanel();
    createContactpanel();
    createLoginpanel();

    JPanel subPanel = new JPanel( new GridLayout( 2, 1 ) );

    m_panel.setLayout( new BorderLayout() );
    m_panel.add( m_resourcePanel, BorderLayout.NORTH );

    subPanel.add( m_contactPanel );
    subPanel.add( m_loginPanel );

    m_panel.add( subPanel, BorderLayout.CENTER );

    m_panel.setBorder( PreferencesPanel.getToplevelPanelBorder() );
  }

  private void createResourcePanel()
  {

    m_resNameLabel.setText(
        ApplicationContext.getStringLiteral( "LBL_RES_NAME"));

    // Linking the label to the read-only name label lets assistive technology announce them
    // together, even though m_resName is not an input.
    m_resNameLabel.setLabelFor( m_resName );

    m_resourcePanel.setLayout( new GridLayout( 2, 1 ) );

    // The resource detail is read once, at build time, so the name shown here does not follow
    // later changes to the current resource.
    IDrRsrcDetail currentRes = ApplicationContext.getCurrentRsrcDetail();

    m_resName.setText( currentRes.getRsrcName() );
    // A JLabel is not focusable by default. Making it focusable with a focus-border listener lets
    // keyboard users land on the read-only name, and it is the first entry in the traversal order.
    m_resName.setBorder( FocusBorder.EMPTY_BORDER );
    m_resName.addFocusListener(new ComponentFocusBorderListener());
    m_resName.setFocusable( true );

    // The accessible name is the label text, a space, then the resource name. For a label
    // "Resource name" and a resource "R1", "Resource name R1" is inserted into the read-only
    // pattern.
    StringBuffer name = new StringBuffer();
    name.append( ApplicationContext.getStringLiteral("LBL_RES_NAME"));
    name.append( " " );
    name.append( currentRes.getRsrcName() );
    makeLabelSayReadOnly( m_resName.getAccessibleContext(), name.toString() );

    JPanel resPanel = new JPanel( new BorderLayout() );

    resPanel.add( m_resNameLabel, BorderLayout.NORTH );
    resPanel.add( m_resName, BorderLayout.SOUTH );


    m_resourcePanel.setBorder( EMPTY_BORDER );
    m_resourcePanel.add( resPanel );
  }

  private void createContactpanel()
  {
    m_officePhoneLabel.setText(
        ApplicationContext.getStringLiteral( "LBL_OFFICE_PHONE"));
    m_officePhoneLabel.setLabelFor( m_officePhone );

    m_emailLabel.setText(
        ApplicationContext.getStringLiteral( "LBL_E_MAIL"));
    m_emailLabel.setLabelFor( m_email );

    m_contactPanel.setLayout( new BorderLayout() );

    m_officePhone.addFocusListener(new ComponentFocusBorderListener());
    m_officePhone.getAccessibleContext().setAccessibleName(
      ApplicationContext.getStringLiteral( "LBL_OFFICE_PHONE"));

    m_email.getAccessibleContext().setAccessibleName(
      ApplicationContext.getStringLiteral( "LBL_E_MAIL"));

    IDrRsrcDetail currentRes = ApplicationContext.getCurrentRsrcDetail();

    m_officePhone.setText( currentRes.getOfficePhone() );
    // Moving the caret to the start makes a value longer than the eight-column field show its
    // beginning rather than its end.
    m_officePhone.setCaretPosition(0);
    // The original is taken from the field after setText rather than from the resource.
    // JTextComponent.setText(null) leaves the text empty, so this value is never null and the
    // equals calls in commitChanges compare like with like.
    m_officePhoneOrig = m_officePhone.getText();


    m_email.setText( currentRes.getEmailAddr() );
    m_email.setCaretPosition(0);
    m_emailOrig = m_email.getText();

    // Phone and email sit side by side in a one-row, two-column grid. Each one is a two-row grid
    // with its label above its field.
    JPanel contactButtonPanel = new JPanel( new GridLayout( 1, 2 ) );

    m_email.addFocusListener(new ComponentFocusBorderListener());
    JPanel office = new JPanel( new GridLayout( 2, 1 ) );

    office.add( m_officePhoneLabel );
    office.add( m_officePhone );
    office.setBorder( EMPTY_BORDER );

    contactButtonPanel.setBorder( FocusBorder.EMPTY_BORDER );
    contactButtonPanel.add( office );

    JPanel email = new JPanel(new GridLayout( 2, 1 ) );

    email.setBorder( EMPTY_BORDER );
    email.add( m_emailLabel );
    email.add( m_email );

    contactButtonPanel.add( email );

    m_contactPanel.setBorder( getTitledBorder("LBL_USERPREF_CONTACT") );
    m_contactPanel.add( contactButtonPanel, BorderLayout.NORTH);
  }

  private void createLoginpanel()
  {

    m_loginNameLabel.setText(
        ApplicationContext.getStringLiteral( "LBL_LOGIN_NAME"));

    m_loginNameLabel.setLabelFor( m_loginName );

    m_passwordButton.setText(
                ApplicationContext.getStringLiteral("CMD_PASSWORD"));
    m_passwordButton.setMnemonic(
                ApplicationContext.getCharLiteral("CMD_PASSWORD_MNEMONIC"));
    m_passwordButton.setIcon( new ImageIcon( m_pswdImg ) );

    m_loginName.addFocusListener(new ComponentFocusBorderListener());
    m_loginName.setBorder( FocusBorder.EMPTY_BORDER );
    m_loginName.setFocusable( true );


    StringBuffer name = new StringBuffer();

    name.append(  ApplicationContext.getStringLiteral("LBL_LOGIN_NAME") );
    name.append(  " " );


    // When a subordinate name is set, it is shown as the login name instead of the applet's user
    // name. The same choice feeds the accessible name.
    if ( ApplicationContext.m_sSubOrdinateName.length() > 0 )
    {
      m_loginName.setText( ApplicationContext.m_sSubOrdinateName );
      name.append(  ApplicationContext.m_sSubOrdinateName );
    }
    else
    {
      m_loginName.setText( ApplicationContext.JPegApplet.getStrUserName() );
      name.append( ApplicationContext.JPegApplet.getStrUserName() );
    }

    makeLabelSayReadOnly( m_loginName.getAccessibleContext(), name.toString() );

    // The button is enabled unless all three tests fail. For example, with subordinate name "B",
    // logon as subordinate set, and user name "A", no test holds and the button is disabled. With
    // no subordinate name it is always enabled.
    boolean enabled = (ApplicationContext.m_sSubOrdinateName.length() == 0 ||
        !ApplicationContext.m_bLogonAsSubordinate ||
        ApplicationContext.m_sSubOrdinateName.equals(
            ApplicationContext.JPegApplet.getStrUserName()));

    m_passwordButton.setEnabled( enabled );

    // Hide the password change button for ldap and websso
    if (m_authenticationMode.equalsIgnoreCase("LDAP") ||
        m_authenticationMode.equalsIgnoreCase("WebSSO")) {
      // The comparison ignores case, so "ldap" also hides the button. A button that is disabled
      // but not hidden stays visible and stays in the focus order.
      m_passwordButton.setVisible(false);
    }

    m_loginPanel.setLayout( new BorderLayout() );

    // The horizontal Box puts the login-name block and the button block side by side. The button
    // sits in the SOUTH of its own panel so its bottom lines up with the name below its label.
    Box buttonPanel = new Box( BoxLayout.X_AXIS );

    JPanel res = new JPanel( new BorderLayout() );


    res.setBorder( EMPTY_BORDER );

    res.add( m_loginNameLabel, BorderLayout.NORTH );
    res.add( m_loginName, BorderLayout.SOUTH );

    buttonPanel.add( res );

    JPanel cmd = new JPanel( new BorderLayout() );


    cmd.setBorder( EMPTY_BORDER );
    cmd.add( m_passwordButton, BorderLayout.SOUTH );
    buttonPanel.add( cmd );

    m_loginPanel.setBorder( getTitledBorder("LBL_LOGIN") );
    m_loginPanel.add( buttonPanel, BorderLayout.NORTH);


  }

  /**
   * Set the traversal keys for the various components.
   */
  private void initKeyboardFocus()
  {

    // ArrayFocusTraversalPolicy is given components in the order they should receive focus.
    // Leaving the hidden button out of the array keeps it out of the cycle when LDAP or WebSSO
    // mode hides it.
    JComponent[] traversalOrder;

    // Leave the password button out of the order when it is hidden
    if (!m_passwordButton.isVisible())
    {
     traversalOrder = new JComponent[]{ m_resName,
                          m_officePhone,
                          m_email,
                          m_loginName};
    }
    else
    {
      traversalOrder = new JComponent[]{ m_resName,
                          m_officePhone,
                          m_email,
                          m_loginName,
                          m_passwordButton
      };
    }


    ArrayFocusTraversalPolicy policy =
        new ArrayFocusTraversalPolicy(traversalOrder);
    m_panel.setFocusTraversalPolicy(policy);

    // Each component gets its own forward and backward key sets from KeyTraversalSets, chosen by
    // its position in the layout. The button's keys are set even when it is hidden, but then it is
    // not in the policy array.
    m_resName.setFocusTraversalKeys(
       KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
    m_resName.setFocusTraversalKeys(
       KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);

    m_officePhone.setFocusTraversalKeys(
       KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.TRAVERSAL_NEXT_NO_ARROWS);
    m_officePhone.setFocusTraversalKeys(
       KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);

    m_email.setFocusTraversalKeys(
       KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
    m_email.setFocusTraversalKeys(
       KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.TRAVERSAL_PREV_NO_ARROWS);

    m_loginName.setFocusTraversalKeys(
       KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_NEXT);
    m_loginName.setFocusTraversalKeys(
       KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_PREV);

    m_passwordButton.setFocusTraversalKeys(
       KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_NEXT);
    m_passwordButton.setFocusTraversalKeys(
       KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
       KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_PREV);
  }

  /**
   * Initialize the listeners.
   */
  private void initListeners()
  {

    // The listener is added whatever the enabled or visible state. A disabled or hidden button
    // cannot be clicked, so the dialog only opens when the button is usable.
    m_passwordButton.addActionListener(new PasswordAction());

  }

  private class PasswordAction implements ActionListener
  {
    public void actionPerformed( ActionEvent ae )
    {
      // The dialog is centred before it is shown. It is given the resource detail read at click
      // time, not the snapshot this tab took when it was built.
      PasswordPanel passwordPanel = new PasswordPanel( JPegMain.parent,
                                                       ApplicationContext.
                                                       getStringLiteral("LBL_PASSWORD_TITLE" ),
                                                       true);
      passwordPanel.centerDialog();
      passwordPanel.setCRsrcDetail( ApplicationContext.getCurrentRsrcDetail() );

      passwordPanel.showDialog();
    }
  }



  /**
   * {@inheritDoc}
   */
  public String getTitle()
  {
    // The title is looked up from the string table on every call.
    return ApplicationContext.getStringLiteral( "TAB_USER_SETUP" );
  }

  /**
   * {@inheritDoc}
   */
  public JPanel getPanelForTab()
  {
    return m_panel;
  }

  /**
   * {@inheritDoc}
   */
  public Collection<String> commitChanges()
  {
    // A new DrRsrcDetail is built from the current detail. Only the fields whose text changed are
    // overwritten, so the other values carry over.
    DrRsrcDetail newResource =
      new DrRsrcDetail(ApplicationContext.getCurrentRsrcDetail());

    if (! m_emailOrig.equals(m_email.getText()) )
    {
      newResource.sEmailAddr = m_email.getText();
    }

    if (! m_officePhoneOrig.equals(m_officePhone.getText()) )
    {
      newResource.sOfficePhone = m_officePhone.getText();
    }

    // When neither field changed, the new detail is dropped and ApplicationContext is left
    // untouched. The originals are never refreshed here, so later calls still compare against the
    // values from build time.
    if (m_officePhoneOrig.equals(m_officePhone.getText()) &&
        m_emailOrig.equals(m_email.getText()))
    {
      return UserPreferenceTab.EMPTY_PREFERENCE_IDENTIFIER_SET;
    }

    ApplicationContext.setCurrentRsrcDetail( newResource );

    // Either changed field, alone or both together, reports the same single key,
    // USER_SETUP_FORMAT.
    return MODIFIED_PROPERTIES;
  }

  /**
   * {@inheritDoc}
   */
  public boolean validateChanges()
  {
    boolean valid = true;

    // Both checks always run, so a phone of 33 characters and an email of 121 characters show two
    // messages before false is returned. Empty fields pass.
    if ( m_officePhone.getText().length() > 32 )
    {
      ApplicationContext.showMessage(
        ApplicationContext.getStringLiteral(
          "MSG_ERROR_PHONE_NUMBER_TOO_LONG" ));

      valid = false;
    }

    if ( m_email.getText().length() > 120 )
    {
      ApplicationContext.showMessage(
        ApplicationContext.getStringLiteral(
          "MSG_ERROR_EMAIL_TOO_LONG" ));

      valid = false;
    }
    return valid;
  }

  /**
   * Get a titled border for the group.
     * @param key static key to search in Properties list
     * @return a titled border for the group.
   */
private static Border getTitledBorder(String key)
{
  // A lowered etched line with the localized title at the top left frames the contact and login
  // groups.
  return BorderFactory.createTitledBorder(
   BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
   ApplicationContext.getStringLiteral(key),
   TitledBorder.LEFT, TitledBorder.TOP );
}

  /**
   * Make the accessible name of a label say it is read-only.
   * @param accessibleContext the accessible context of the label
   * @param sValue the text to put into the read-only pattern
   */
  private static void makeLabelSayReadOnly( AccessibleContext accessibleContext,
                                            String sValue )
  {

    // The localized pattern is expected to hold a {0} placeholder, which is replaced by sValue.
    // Under MessageFormat rules, single quotes in the pattern act as quoting characters.
    MessageFormat mf = new MessageFormat("");
    mf.applyPattern( ApplicationContext.getStringLiteral(
      "ACCNAME_READ_ONLY_FIELD"));
    accessibleContext.setAccessibleName( mf.format ( new Object[] { sValue } ) );
  }


  /**
   * {@inheritDoc}
   */
  public void setDefaultButton(JButton oldButton)
  {
    // The password button gets default-button behaviour alongside the dialog's own default button,
    // handled entirely by JPegUtil.
    JPegUtil.addDefaultButtonFunctionality(m_passwordButton, oldButton);
  }

}
