package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.gui.actions.TimesheetMenuManager;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.rex.Rex;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The Log In dialog panel.
 */
public class LoginPanel extends PMDialogPanel
{
	private static final long serialVersionUID = 1L;
	public static final int DBA_NO_PERMISSION=3;
	public static final int DBA_AMBIGUOUS_USER=4;
	public static final int DBA_SERVER_DOWN_FOR_ADMIN=5;
	public static final int DBA_TOO_MANY_USERS=6;
	public static final int DBA_LIC_EXPIRED=7;
	public static final int DBA_USER_NOT_FOUND=8;
	public static final int DBA_NOT_NAMED_USER=10;
	public static final int DBA_REG_KEY_INVALID=18;
	public static final int DBA_INVALID_CONFIGURATION=19;

	private JButton     m_cancelButton       = new JButton();
	private JButton     m_helpButton         = new JButton();
	private JButton     m_hintButton         = new JButton();
	private JButton     m_okButton           = new JButton();
	private JCheckBox   m_lowSpeadCheckBox   = new JCheckBox();
	private JComboBox<String>	m_languageComboBox	 = new JComboBox<String>();
	private JLabel      m_languageLabel      = new JLabel();
	private JLabel      m_loginNameLabel     = new JLabel();
	private JLabel      m_passwordLabel      = new JLabel();
	private JTextField  m_loginNameTextField = new JTextField(20);

	private JPasswordField m_passwordTextField = new JPasswordField(20);

	private boolean     m_isRelogin          = false;
	private LoginThread m_loginThread;
	private List<String>m_languages          = new ArrayList<String>();
	private boolean     m_loggedIn;

	/**
	 * Constructor
	 */
	public LoginPanel()
	{
		super();
		setLayout(new BorderLayout(20,10));
		setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
		initPanel();
		initLeftPanel();
		initButtonPanel();
		setSize(getPreferredSize());
		initListeners();
	}

	/**
	 * Constructor.  Instantiates the dialog.
	 * @param parent parent window
	 * @param title title for the login dialog
	 * @param isRelogin whether this is a relogin
	 */
	public LoginPanel(Component parent, String title, boolean isRelogin)
	{
		// The no-argument constructor builds the components and starts the waiting login thread
		// before the dialog is created.
		this();

		m_isRelogin = isRelogin;

		// Disable the language drop-down during a relogin
		if ( m_isRelogin == true && ApplicationContext.bApplication == true )
		{
			m_languageComboBox.setEnabled( false );
		}

		// Create and show the dialog
		initDialog( parent, title, true );

		// The window listener is attached only when the parent is a Frame. Otherwise closing the
		// window has no handling of its own.
		if( parent instanceof Frame ) {
			WindowListener myWL = new MyWindowListener();
			getAppDialog().addWindowListener( myWL );
		}

		// A Rex instance is created only if none exists yet. The logon-off step below needs it.
		if( ApplicationContext.CRex == null ) {
			ApplicationContext.CRex = new Rex();
		}

		// Log off any existing session
		try {
			// Any session that is already logged on is ended before the dialog is used. A failure
			// here is passed to the general handler and does not stop construction.
			if( ApplicationContext.CRex.isLoggedOn() ){
				ApplicationContext.JPegApplet.logoff();
				ApplicationContext.JPegApplet.setTitle( "" );
			}

		}
		catch( Exception e ) {
			ApplicationContext.HandleException( e );
		}
	}

	/**
	 * Creates the left panel of the login dialog, the panel containing
	 * the input fields
	 */
	private void initLeftPanel() {
		
		Box  leftPanel = new Box(BoxLayout.Y_AXIS);
		leftPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.GRAY), 
				BorderFactory.createEmptyBorder(10, 10, 20,  10)));
		
		// Get the vertical spacing between elements from the button size 
		FontMetrics fm = m_okButton.getFontMetrics( m_okButton.getFont() );
		// The gap is three quarters of the line height, rounded up. A height of 15 gives
		// ceil(11.25) = 12 pixels.
		int vSpacing = (int) Math.ceil((double)fm.getHeight() * 0.75D);
		
		JPanel leftNamePanel = new JPanel(new BorderLayout());
		leftNamePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftNamePanel.add(m_loginNameLabel, BorderLayout.NORTH);
		leftNamePanel.add(m_loginNameTextField, BorderLayout.CENTER);
		leftPanel.add(leftNamePanel);
		leftPanel.add(Box.createVerticalStrut(vSpacing));
		
		JPanel leftPasswordPanel = new JPanel(new BorderLayout());
		leftPasswordPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftPasswordPanel.add(m_passwordLabel, BorderLayout.NORTH);
		leftPasswordPanel.add(m_passwordTextField, BorderLayout.CENTER);
		leftPanel.add(leftPasswordPanel);
		leftPanel.add(Box.createVerticalStrut(vSpacing));
		
		// The language row exists only in application mode, which is also the only mode in which
		// the language list is filled.
		if (ApplicationContext.bApplication)
 		{
			JPanel leftLanguagePanel = new JPanel(new BorderLayout());
			leftLanguagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			leftLanguagePanel.add(m_languageLabel, BorderLayout.NORTH);
			leftLanguagePanel.add(m_languageComboBox, BorderLayout.CENTER);
			leftPanel.add(leftLanguagePanel);
			leftPanel.add(Box.createVerticalStrut(vSpacing));
		}
		
		JPanel leftLowSpeedPanel = new JPanel(new BorderLayout());
		leftLowSpeedPanel.add(m_lowSpeadCheckBox, BorderLayout.CENTER);
		leftLowSpeedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		leftPanel.add(leftLowSpeedPanel);
		
		leftPanel.add(Box.createVerticalGlue());
		
		add(leftPanel, BorderLayout.CENTER);
	}


	/**
	 * Places the Ok, Cancel and Help buttons into the dialog panel
	 */
	private void initButtonPanel() {
		
		FontMetrics fm = m_okButton.getFontMetrics( m_okButton.getFont() );
		int fontWidth = fm.charWidth('W');
		int fontHeight = fm.getHeight();
		int vSpacing = (int) Math.ceil((double)fontHeight * 0.75D);
		// Each button is 13 'W' widths by two line heights. For example, a width of 10 and a
		// height of 16 give 130 by 32. Setting the maximum size to the same value stops the
		// vertical box from stretching the buttons.
		Dimension buttonSize = new Dimension( fontWidth * 13, fontHeight * 2);
		
		Box buttonPanel = Box.createVerticalBox();
		buttonPanel.add(Box.createVerticalStrut(fontHeight / 2));
	    m_okButton.setPreferredSize(buttonSize);
	    m_okButton.setMaximumSize(buttonSize);
	    m_okButton.setHorizontalAlignment(SwingConstants.LEFT);
	    m_okButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	    m_okButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    buttonPanel.add(m_okButton);
	    buttonPanel.add(Box.createVerticalStrut(vSpacing));
	    
	    m_cancelButton.setPreferredSize(buttonSize);
	    m_cancelButton.setMaximumSize(buttonSize);
	    m_cancelButton.setHorizontalAlignment(SwingConstants.LEFT);
	    m_cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    m_cancelButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	    buttonPanel.add(m_cancelButton);
	    buttonPanel.add(Box.createVerticalStrut(vSpacing));
	    
	    m_helpButton.setPreferredSize(buttonSize);
	    m_helpButton.setMaximumSize(buttonSize);
	    m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);
	    m_helpButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    m_helpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	    buttonPanel.add(m_helpButton);
	    
	    buttonPanel.add(Box.createVerticalGlue());
	    
		this.add(buttonPanel, BorderLayout.EAST);
	   	
	   	// Hidden dummy button
	   	m_hintButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	   	m_hintButton.setVisible(false);
		
		initKeyboardNavigation();
	}

	/**
	 * OK, Cancel and Help form one column that the arrow keys move through, with OK as the first
	 * entry and Help as the last.
	 */
	private void initKeyboardNavigation()
	{
		// Set up keyboard navigation across the buttons
		
		m_okButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_NEXT);
		m_okButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.FIRST_IN_COLUMN_WITH_ARROWS_PREV);
		
		m_cancelButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
		m_cancelButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
		
		m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_NEXT);
		m_helpButton.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				KeyTraversalSets.LAST_IN_COLUMN_WITH_ARROWS_PREV);
		
	}
	
	/**
	 * Sets up listeners for the components on the dialog panel
	 */
	private void initListeners() {

		// Create the action listener
		ActionListener myActionListener = new MyActionListener();

		// Add the listener to the component(s) it applies to
		m_okButton.addActionListener(myActionListener);
		m_cancelButton.addActionListener(myActionListener);

		// Listener that sets the accessible name of the password field
		m_passwordTextField.addFocusListener( new UsernamePasswordFocusListener(
				m_loginNameTextField, m_passwordTextField)
		);
		m_loginNameTextField.addFocusListener( new FocusAdapter() {

			public void focusGained(FocusEvent fe ){
				// The whole prefilled user name is selected on focus, so typing replaces it.
				m_loginNameTextField.selectAll();
			}
		});

		HelpHelper helpHelper = new HelpHelper();
		helpHelper.setAsHelpButton(m_helpButton, "common/window_login.htm");

		// start a thread to handle logins
		m_loginThread = new LoginThread();
		m_loginThread.start();
	}

	/**
	 * Sets up components with default values
	 */
	private void initPanel() {

		// Without the image registry this returns before texts, icons, the prefilled user name and
		// the language list are set. The components then keep their empty defaults.
		if( ApplicationContext.AppImages == null ){
			return;
		}

		Image okImage = ApplicationContext.AppImages.Find( "COKDONE" );
		Image cancelImage = ApplicationContext.AppImages.Find( "CCANCEL" );
		Image helpImage = ApplicationContext.AppImages.Find( "CHELP" );

		resetComponentStrings();

		m_okButton.setIcon( new ImageIcon(okImage ));
		m_cancelButton.setIcon( new ImageIcon(cancelImage ));
		m_helpButton.setIcon  ( new ImageIcon(helpImage ));

		// The check box means low speed, so it shows the inverse of highBandwidth. logon() writes
		// the inverse back.
		m_lowSpeadCheckBox.setSelected(!ApplicationContext.highBandwidth);

		// Associate the labels with their fields
		m_loginNameLabel.setLabelFor(m_loginNameTextField);
		m_passwordLabel.setLabelFor(m_passwordTextField);
		m_languageLabel.setLabelFor(m_languageComboBox);

		// Prefill the user name with the last user ID
		m_loginNameTextField.setText(
				ApplicationContext.JPegApplet.getLastUID());

		// Start the dialog focussed on the username field
		m_loginNameTextField.requestFocus();

		if ( ApplicationContext.bApplication == true )
		{
			populateLanguages();
		}
	}

	private void resetComponentStrings()
	{
		// set localized texts
		m_okButton.setText(         ApplicationContext.getStringLiteral("CMD_OK") );
		m_okButton.setMnemonic(     ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC") );
		m_cancelButton.setText(     ApplicationContext.getStringLiteral("CMD_CANCEL") );
		m_cancelButton.setMnemonic( ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC") );
		m_helpButton.setText(       ApplicationContext.getStringLiteral("CMD_HELP") );
		m_helpButton.setMnemonic(   ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC") );
		m_loginNameLabel.setText(   ApplicationContext.getStringLiteral("LBL_LOGIN_NAME") );
		m_passwordLabel.setText(    ApplicationContext.getStringLiteral("LBL_LOGIN_PASSWORD") );
		m_lowSpeadCheckBox.setText( ApplicationContext.getStringLiteral("LBL_LOGIN_LOWSPEED") );

		if ( ApplicationContext.bApplication == true )
		{
			m_languageLabel.setText( ApplicationContext.getStringLiteral("LBL_LOGIN_LANGUAGE") );
		}
	}

	/**
	 * Populates the language drop down menu;lists all available languages
	 */
	private void populateLanguages()
	{
		List<String> languages = new ArrayList<String>();

		try
		{
			InputStream is = getClass().getResourceAsStream(
			"/com/pelsavia/jpeg2k/resourcestrings/language.txt");
			BufferedReader reader =
					new BufferedReader(new InputStreamReader(is));
			m_languages.clear();
			String nextLine = null;
			// Each line is split at its last colon. For example, "en:US:English" stores "en:US" as
			// the ID and shows "English". Lines without a colon are skipped. m_languages and the
			// combo box items stay parallel by index.
			while ( ( nextLine = reader.readLine()) != null )
			{
				// Look for the last colon and assume everything
				// before is the language ID (language:country) and
				// everything after is the display name.
				int lastColon = nextLine.lastIndexOf( ':' );

				if ( lastColon >= 0 )
				{
					m_languages.add(nextLine.substring(0,
													   lastColon));
					languages.add(nextLine.substring(
										   lastColon + 1));
				}
			}
			reader.close();
		}
		catch ( IOException e )
		{
			ApplicationContext.showDebugMessage(
					"populateLanguages: Exception Occurred: " +
					e.getMessage());
		}

		// If the language file yields no entries, the combo box stays empty.
		if ( languages.size() > 0)
		{
			for ( String s : languages)
			{
				m_languageComboBox.addItem( s );
			}
		}

		String language =
				ApplicationContext.JPegApplet.getLanguage();
		String country =
				ApplicationContext.JPegApplet.getCountry();

		m_languageComboBox.setSelectedIndex(
				indexFromLanguage(language, country));

		// Add the listener *after* we set the selected
		// language in the combo box, so that setting the
		// initial selection does not fire it.
		m_languageComboBox.addActionListener(
				new LanguageSelectionChangedAction());
	}

	public void logon(String sLoginName, String sLoginPassword) {
		// Set application level variable for the bandwidth settings
		ApplicationContext.highBandwidth =
				( ! m_lowSpeadCheckBox.isSelected() );

		// Give user some visual cue
		ApplicationContext.setWaitCursor();

		// Stop the thread in case it is running.
		if ( m_loginThread != null ) {
			// The previous thread is normally still blocked in its wait for credentials.
			// Interrupting it makes it return, so at most one thread ever acts on a logon request.
			m_loginThread.interrupt();
		}
		m_loginThread = null;

		// Start a new thread to log on
		m_loginThread = new LoginThread();
		// The new thread is started before setInfo is called. The order is still safe: run() waits
		// only while m_userName is null, and both methods hold the thread's lock. A notify sent
		// before run() reaches its wait is therefore never lost.
		m_loginThread.start();

		// Pass in user name/password to the new thread
		m_loginThread.setInfo(sLoginName, sLoginPassword, ApplicationContext.highBandwidth ? "true" : "false");

		// Make the login go away
		this.setVisible( false );
	}

  public void showDialog()
  {
    setDefaultButton(m_okButton);
    super.showDialog();
  }

	/**
	 * Positions focus on the username field if it is empty, otherwise on
	 * the password field.
	 */
	public void setLoginFocus( ) {
		// A user name made only of blanks counts as empty, so focus goes to the user name field.
		if( m_loginNameTextField.getText().trim().equals("") ) {
			m_loginNameTextField.requestFocus();
		}
		else {
			m_passwordTextField.requestFocus();
		}
	}

	/**
	 * Performs all the initial steps to logging on
	 */
	void login() {
		
		// Reset all cached data sources so that data is reloaded after logging in
		TimesheetDataSourceFactory.clearCaches();
		
		// convert the password
		String password = new String(m_passwordTextField.getPassword());

		// If we are in application mode then remember the language the user chose
		if ( ApplicationContext.bApplication == true )
		{
			// The language is stored before the logon starts.
			storeSelectedLanguage();
		}

		// Trigger the logon
		logon(m_loginNameTextField.getText(), password);
	}

	/**
	 * Interrupt any running threads and exit the application
	 */
	void exitApplication() {
		// Stopping the waiting login thread keeps it from acting on a logon after exit.
		m_loginThread.interrupt();
		
		// The shared exit action is called directly with no event.
		TimesheetActions.getInstance().safeGetAction("file.exit").actionPerformed(null);
		
		// Only outside application mode is the dialog disposed here.
		if (ApplicationContext.bApplication == false) {
			this.dispose();
		}		
	}

	/**
	 * Returns the language ID (language:country) at the given index.
	 * @param nIndex index into the list of linked locales
	 */
	private String languageIDFromIndex( int nIndex )
	{
		// The index must refer to the combo box, which was filled in the same order as
		// m_languages.
		return m_languages.get( nIndex );
	}

	/**
	 * Finds the entry for the given language and country.
	 * @param language the language to check for.
	 * @param country the country to check for.
	 * @return the index within m_languages of the found entry, or
	 *         0 if not found.
	 */
	private int indexFromLanguage(String language,
			                      String country)
	{
		// The key is built as language + ":" + country, the same form stored in m_languages. An
		// unmatched pair selects the first entry.
		int index = m_languages.indexOf(language + ":" + country);
		// Fall back to the first entry
		return index == -1 ? 0 : index;
	}

	/**
	 * Set the application language based on the selected item of our language
	 * combo box.
	 */
	private void storeSelectedLanguage()
	{
		String ID = languageIDFromIndex(
				m_languageComboBox.getSelectedIndex());

		// An ID such as "en:US" yields language "en" and country "US".
		StringTokenizer tok = new StringTokenizer(ID, ":");

		if ( tok.hasMoreTokens() )
		{
			String language = tok.nextToken();
			String country = tok.nextToken();

			ApplicationContext.JPegApplet.setLanguageAndCountry(
					language,
					country);
		}
	}

	/**
	 * Set up the default escape key handling for the login dialog.
	 * Exits the app if the escape key is pressed.
	 */
	protected void setupEscapeAction(JRootPane rootPane) {
		InputMap inputMap =
				rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
		// This binding applies while any component inside the root pane has focus, so Escape
		// behaves like Cancel from every field.
		inputMap.put( KeyStroke.getKeyStroke( "ESCAPE" ), "escapeAction" );
		ActionMap actionMap = rootPane.getActionMap();
		actionMap.put( "escapeAction", new AbstractAction() {
			public void actionPerformed( ActionEvent e ) {
				exitApplication();
			}
		} );
	}

	/////////////////////////
	// Inner Classes Below //
	/////////////////////////

	/**
	 * Window listener for the Login dialog.
	 */
	private class MyWindowListener extends WindowAdapter {
		public void windowOpened( WindowEvent e )
		{
			Object sourceWindow = e.getSource();

			// Determine which window was just opened
			if( sourceWindow == getAppDialog() ){
				// get focus
			      setLoginFocus();
			}
		  }

		public void windowClosing(WindowEvent e) {
		    Object cSourceWindow = e.getSource();

		    // Before any successful logon, closing the window exits the application. After one,
		    // the close is answered by moving focus back into the dialog.
		    if ( !m_loggedIn ) {
		    	exitApplication();
		    }
		    else {
		    	if( cSourceWindow == getAppDialog() ) {
		          // don't close but set focus to username
		          setLoginFocus();
		    	}
		    }
		  }
	}

	/**
	 * General purpose action listener for this class.
	 */
	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Determine what action to perform
			Object component = e.getSource();

			if (component == m_okButton) {
				login();
			}
			else if (component == m_cancelButton) {
				exitApplication();
			}
		}
	}

	private class LoginThread
	extends Thread
	{
		IDrStatus m_statusDataRec;
		Runnable m_updateGuiRunnable;
		String m_highBandwidth = "true";
		String m_password;
		String m_statusMsg = "";
		String m_userName;

		/**
		 * Constructor
		 */
		public LoginThread() {
			super("LoginThread");

			m_updateGuiRunnable = new Runnable()
			{
          public void run()
          {
      			ApplicationContext.showDebugMessage("In updateGUI.run()");

      			// Success is taken only from a non-null status record reporting success. A null
      			// record or a thrown exception both lead to the failure dialog.
      			if  (m_statusDataRec != null && m_statusDataRec.getSuccess()) {
        				handleSuccess();
      			}
      			else {
      				handleFailure();
      			}
      			// Restore the mouse pointer
      			ApplicationContext.setDefaultCursor();
          }
      };
		}

		private void handleFailure()
		{
			boolean isSingleSig = false;

			if ( ApplicationContext.bSingleSignon ||
				     ApplicationContext.m_bLaunchedSeamless) {
				isSingleSig = true;
			}

			// Make the login go away, and tell the user they failed
			setVisible(false);
			// The OK button is re-enabled and made default again before the confirm box appears,
			// so a retry starts from a usable dialog.
			m_okButton.setEnabled(true);
			setDefaultButton(m_okButton);

			int nRc = JOptionPane.showConfirmDialog(
					JPegMain.parent,
					JPegUtil.breakLines(m_statusMsg),
					ApplicationContext.sAppName,
					isSingleSig	? JOptionPane.OK_CANCEL_OPTION : JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);

			// OK pauses half a second and then shows the login dialog again for another try. Any
			// other answer, including closing the confirm box, logs off and exits.
			if ( nRc == JOptionPane.OK_OPTION )
			{
				// Sleep to give time for popup to go away.
				try{
					Thread.sleep(500);
				}
				catch( Exception e ){
					ApplicationContext.showDebugMessage(
					" Exception occured  during thread sleep. ");
				}
				// Bring the login dialog back
				setVisible(true);
			}
			else
			{
				exitApp();
			}
		}

		private void exitApp()
		{
			ApplicationContext.JPegApplet.logoff();
			TimesheetActions.getInstance().safeGetAction("file.exit").actionPerformed(null);
			dispose();
		}

		private void handleSuccess()
		{
			// Build the main panel on the first login
			if (false == m_isRelogin ) {
				// The main panel is built only on the first login. A relogin reuses it.
				ApplicationContext.JPegApplet.initMainPanel();
			}

			ApplicationContext.loadLoginUserTSApprovalStatus();
			ApplicationContext.reloadTaskProcUserColLabels();
			ApplicationContext.reloadCostFormatter();
			ApplicationContext.loadRsrcUserColLabels();

			// Make sure the menu manager is initialized
			TimesheetMenuManager.getInstance();

			ApplicationContext.JPegApplet.enableScreenNavigation();
			ApplicationContext.JPegApplet.gotoInitialView(m_isRelogin);

			// Make the main window visible
			ApplicationContext.JPegApplet.setJPegMainVisible(true);

			// Set the initial focus on the header (main window must be visible)
			ApplicationContext.JPegApplet.setFocusToHeader();

			// Inform any interested listeners that a user
			// has logged in.
			ApplicationContext.JPegApplet.fireUserSwitched();
		}

		/**
		 * Setup what we need to complete the logon
		 * @param name username to log on as
		 * @param pword password for the user to be logged on
		 * @param highBandwidth "true" or "false" for the bandwidth setting
		 */
		public void setInfo(String name, String pword, String highBandwidth) {
			synchronized(this) {
				m_userName = name;
				m_password = pword;
				m_highBandwidth = highBandwidth;

				// Set the title as the user name in brackets so that the user
				// can see who is logged on.
				ApplicationContext.JPegApplet.setTitle("[" + name + "]");

				notify();
			}
		}

		/**
		 * Performs the actual logon
		 */
		public void run() {

			// Wait until notified that user has requested a login
			synchronized (this) {
				try {
					// If setInfo has already run, this wait is skipped. If the thread is
					// interrupted while waiting, which logon() and exitApplication() do, it
					// returns without attempting a logon and without touching the GUI. A wakeup
					// without setInfo waits again.
					while ( m_userName == null ) {
						wait();
					}
				}
				catch(InterruptedException e) {
					return;
				}
			}

			// Try to connect to the server
			if ( ApplicationContext.CRex.isConnected() == false )
			{
				if ( ApplicationContext.JPegApplet.connectToServer() == false )
				{
					// If the server cannot be reached at all, the application exits instead of
					// showing the failure dialog.
					exitApp();
					return;
				}
				else if ( ApplicationContext.CRex.isConnected() == false )	// Did not connect!
				{
					m_statusMsg = ApplicationContext.getStringLiteral(
							"ERR_LOGIN_FAILED") +
						ApplicationContext.JPegApplet.m_serverName + "'";
					m_okButton.setEnabled( true );
					ApplicationContext.showMessage( m_statusMsg );
					exitApp();
					return;
				}
			}

			DrRtcLogon  infoRec;

			try {
				// Load the data needed for the query
				infoRec = new DrRtcLogon();
				infoRec.setUsername(m_userName);

				// Encrypt the password before sending
				infoRec.setPassword(ApplicationContext.CRex.encryptPassword(m_password));
				infoRec.setIsApplication(ApplicationContext.bApplication);

				// Attempt the Login
				m_statusDataRec = ApplicationContext.CRex.logon(infoRec);

				m_statusMsg = "";

				if  ( m_statusDataRec != null ) {

					if ( m_statusDataRec.getSuccess() ) {
						m_statusMsg = ApplicationContext.getStringLiteral("MSG_LOGIN_SUCCESS");
						ApplicationContext.JPegApplet.setUserAndPass(m_userName, m_password, m_highBandwidth);
						ApplicationPreferences.getApplicationPreferencesMgr().loadPreferences();

						// Load the init params for the logged on user.
						ApplicationContext.JPegApplet.getInitParameters();

						// Rebuild the toolbar
						ApplicationContext.JPegApplet.initToolbar();

						// Set the user's resource name
						ApplicationContext.JPegApplet.setUserRsrcName();
						// The flag is set only after a successful logon, and before listeners are
						// told. The window listener reads it to decide whether closing the window
						// exits the application.
						m_loggedIn = true;
						// Inform any interested listeners that a user
						// has logged in.
						ApplicationContext.JPegApplet.fireLoggedIn();
					}
					else {
						m_statusMsg = getLoginFailedMessage();
					}

					// The stored status combines the user-facing message with the server's status
					// and detail.
					ApplicationContext.CRex.setStatus( m_statusMsg +
							m_statusDataRec.getStatus() + " " +
							m_statusDataRec.getDetail() );
				}
				else {
					m_statusMsg = ApplicationContext.getStringLiteral("ERR_LOGIN_FAILED_UNKNOWN");

					ApplicationContext.showDebugMessage(
					"in LoginThread.run() -> CStat was null: " + m_statusMsg );
				}
				dispose();
			}
			catch( RexException reEx ) {
				ApplicationContext.showDebugMessage(
				"LoginThread.run() -> RexException Occurred: " + reEx.getDetail());
				// Status code 2 shows only the exception detail as a message. Every other code
				// goes through the general exception handler.
				if( reEx.getStatusCode() == 2 ){
					new ShowMessageRunnable( reEx.getDetail() ).run();
				}
				else {
					new HandleExceptionRunnable(reEx).run(); // for all communication errors
				}

			}
			catch( Exception ex ) {
				ApplicationContext.showDebugMessage(
				"LoginThread.run() -> Exception Occurred: " + ex.getMessage());
				new HandleExceptionRunnable(ex).run();
			}

			try {
				// This runs on the event-dispatch thread, after every logon path that does not
				// return early. If an exception was thrown, m_statusDataRec stays null, so the
				// failure handler runs with whatever m_statusMsg holds at that point.
				SwingUtilities.invokeAndWait(m_updateGuiRunnable);
			}
			catch (Exception e) {
				ApplicationContext.showDebugMessage(
				"LoginThread.run() -> invokeAndWait Occurred: " + e.getMessage());
				e.printStackTrace();
			}
		}

		private String getLoginFailedMessage()
		{
			String access_password = "";

			// Codes not listed here leave the detail text empty. So does DBA_USER_NOT_FOUND under
			// single sign-on. The logon-denied message is still built in those cases, just with an
			// empty second argument.
			switch (m_statusDataRec.getStatusCode()) {
			case DBA_NO_PERMISSION:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_NO_PERMISSION");
				break;
			case DBA_AMBIGUOUS_USER:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_AMBIGUOUS_USER");
				break;
			case DBA_SERVER_DOWN_FOR_ADMIN:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_SERVER_DOWN_FOR_ADMIN");
				break;
			case DBA_TOO_MANY_USERS:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_TOO_MANY_USERS");
				break;
			case DBA_LIC_EXPIRED:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_LIC_EXPIRED");
				break;
			case DBA_USER_NOT_FOUND:
				if(  ApplicationContext.bSingleSignon ){
					break; // no detail message for single sign-on
				}
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_USER_NOT_FOUND");
				break;
			case DBA_NOT_NAMED_USER:
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_NOT_NAMED_USER");
				break;
			case DBA_REG_KEY_INVALID: // Invalid Prim Registration
				access_password =	ApplicationContext.getStringLiteral("ERR_DBA_REG_KEY_INVALID");
				break;
			case DBA_INVALID_CONFIGURATION: // Invalid configuration
				// This case appends to an empty string, so the detail text starts with a line
				// break.
				access_password +=  "\n" + ApplicationContext.getStringLiteral("ERR_DBA_INVALID_CONFIGURATION");
				break;
			}

			String cancel = null;

			if( ApplicationContext.bSingleSignon ){
				cancel = ApplicationContext.getStringLiteral("ERR_DBA_NO_PERMISSION");
			}
			else{
				cancel = ApplicationContext.getStringLiteral("MSG_CANCEL_TO_EXIT");
			}
			// The format arguments are, in order, the user name, the detail text chosen above, and
			// a trailing text that depends on single sign-on mode.
			return ApplicationContext.getFormattedStringLiteral("ERR_DBA_LOGON_DENIED",
					new Object[]{
				m_userName, access_password, cancel});
		}
	}

	/**
	 * An action which is performed when a new language is selected.  This
	 * changes everything so that the login dialog is in the chosen language.
	 */
	private class LanguageSelectionChangedAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			Object selected = m_languageComboBox.getSelectedItem();

			ApplicationContext.showDebugMessage(
					"Selected: " + selected +
					" (" +
					selected.getClass().getName() + ")");

			int index = m_languageComboBox.getSelectedIndex();
			String ID = languageIDFromIndex(index);

			ApplicationContext.showDebugMessage(
					"ID: " + ID +
					", Index: " + index);

			String components[] = ID.split(":");

			// An ID that does not split into exactly two parts leaves the current strings
			// unchanged.
			if ( components.length != 2 )
			{
				// Not in language:country form
				return;
			}

			// Set the locale for the application
			ApplicationContext.setResourceBundle(
					ResourceBundle.getBundle(
							"com.pelsavia.jpeg2k.resourcestrings.TPStrings",  //$NON-NLS-1$
							new Locale(components[0], components[1], "" ) ) ); //$NON-NLS-1$

			// Once the resource bundle has been replaced, the labels and the title are re-read so
			// the dialog switches to the chosen language straight away.
			resetComponentStrings();
			setTitle(ApplicationContext.getFormattedStringLiteral("LBL_LOGIN_TITLE",
					new Object[]{ ApplicationContext.sAppName }));
		}
	}

	private class HandleExceptionRunnable
	implements Runnable
	{
		Exception e = null;

		/**
		 * Constructor.
		 */
		public HandleExceptionRunnable(Exception e) {
			this.e = e;
		}

		public void run() {
			ApplicationContext.HandleException( e );
		}
	}

	private class ShowMessageRunnable
	implements Runnable
	{
		String msg = "";
		/**
		 * Constructor.
		 */
		public ShowMessageRunnable(String msg) {
			this.msg = msg;
		}

		public void run() {
			ApplicationContext.showMessage( msg );

		}
	}

	private class UsernamePasswordFocusListener extends FocusAdapter
	{
		JTextField m_usernameField;
		JTextField m_passwordField;
		public UsernamePasswordFocusListener(JTextField usernameField,
				JTextField passwordField)
		{
			this.m_usernameField = usernameField;
			this.m_passwordField = passwordField;
		}

		public void focusGained(FocusEvent evt)
		{
			String username = m_usernameField.getText();
			// With no user name, the accessible name is the plain password label. Otherwise the
			// user name is put into the accessible name pattern.
			if (username == null || username.equals(""))
			{
				String accPattern =
					ApplicationContext.getStringLiteral("LBL_LOGIN_PASSWORD");
				m_passwordField.getAccessibleContext().setAccessibleName(accPattern);
				return;
			}
			else
			{
				Object replacements[] = new Object[]{m_usernameField.getText()};
				String accPattern =
					ApplicationContext.getFormattedStringLiteral(
							"ACC_LBL_LOGIN_PASSWORD", replacements);
				m_passwordField.getAccessibleContext().setAccessibleName(accPattern);
			}
		}
	}
}
