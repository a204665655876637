package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Exception panel is displayed when an exception is handled.
 * It shows exception type, description, stack trace and runtime environment.
 */
public final class ExceptionPanel extends PMDialogPanel {

	JTabbedPane m_tabs = new JTabbedPane();
	JPanel pnlMessage = new JPanel();
	JPanel pnlHeader = new JPanel();

	JLabel m_title = new JLabel();

	JPanel pnlMessageBack = new JPanel();
	
	JTextField m_type = new JTextField();
	JLabel m_typeLabel = new JLabel();
	JLabel m_descriptionLabel = new JLabel();
	JScrollPane m_descriptionScrollPane = new JScrollPane();
	JTextPane m_description = new JTextPane();

	JPanel pnlContext = new JPanel();
	JPanel JBorderPanel2 = new JPanel();
	JLabel m_contextLabel = new JLabel();
	JScrollPane m_contextScrollPane = new JScrollPane();
	JTextPane m_context = new JTextPane();

	JPanel pnlEnviron = new JPanel();
	JPanel JBorderPanel4 = new JPanel();
	JLabel m_environmentLabel = new JLabel();
	JScrollPane m_environmentScrollPane = new JScrollPane();
	JTextPane m_environment = new JTextPane();

	JPanel pnlButtons = new JPanel();
	JButton m_copyButton = new JButton();
	JPanel pnlTwoRightButtons = new JPanel();
	JButton m_ignoreButton = new JButton();
	JButton m_abortButton = new JButton();
	JTextPane m_buffer = new JTextPane();

	/**
	 * Default class constructor.
	 * Just initializes panel components.
	 */
	public ExceptionPanel() {

		super();

		setLayout(new java.awt.BorderLayout());

		createMessageTab();
		createContextTab();
		createEnvironmentTab();
		createButtonsPanel();

		add(m_tabs, java.awt.BorderLayout.CENTER);

		// Must run after the create*Tab calls, because it titles tabs 0 to 2 and setTitleAt throws
		// if fewer than three tabs exist.
		initPanel();
		initListeners();

		// Comes after initPanel so the size includes the preferred sizes set there.
		setSize(getPreferredSize());
	}

	/**
	 * Class constructor.
	 * Sets the dialog properties.
	 * 
	 * @param parent the parent component to center dialog over.
	 * @param title the dialog window title string.
	 */
	public ExceptionPanel(Component parent, String title) {

		// Components are built and laid out before initDialog receives the panel.
		this();

		initDialog(parent, title, true);
	}

	/**
	 * Creates Message tab page.
	 */
	private void createMessageTab() {
		
		JPanel mpnl = new JPanel(new java.awt.BorderLayout(10, 10));
		mpnl.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		Box typeBox = new Box(BoxLayout.LINE_AXIS);
		typeBox.add(m_typeLabel);
		typeBox.add(Box.createHorizontalStrut(5));
		typeBox.add(m_type);
		mpnl.add(typeBox, java.awt.BorderLayout.NORTH);

		m_descriptionScrollPane.setViewportView(m_description);
		
		Box descBox = new Box(BoxLayout.LINE_AXIS);
		descBox.add(m_descriptionLabel);
		descBox.add(Box.createHorizontalStrut(5));
		descBox.add(m_descriptionScrollPane);
		mpnl.add(descBox, java.awt.BorderLayout.CENTER);
		
		// Added first, so this is tab 0. The order of the create*Tab calls fixes the indexes that
		// initPanel titles.
		m_tabs.add(mpnl);
	}
	
	/**
	 * Creates the Context tab page.
	 */
	private void createContextTab() {

		// setup stack trace pane		
		m_contextScrollPane.setViewportView(m_context);

		JPanel cpnl = new JPanel(new BorderLayout(5,5));
		cpnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		cpnl.add(m_contextLabel, BorderLayout.NORTH); 
		cpnl.add(m_contextScrollPane, BorderLayout.CENTER); 
		
		m_tabs.add(cpnl);
	}

	/**
	 * Creates the Environment tab page.
	 */
	private void createEnvironmentTab() {

		// setup system environment pane		
		m_environmentScrollPane.setViewportView(m_environment);

		JPanel enpl = new JPanel(new BorderLayout(5, 5));
		enpl.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		enpl.add(m_environmentLabel, BorderLayout.NORTH); 
		enpl.add(m_environmentScrollPane, BorderLayout.CENTER); 
		
		m_tabs.add(enpl);
	}

	/**
	 * Creates panel of control buttons.
	 */
	private void createButtonsPanel() {

		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		pnl.add(m_copyButton);
		pnl.add(m_ignoreButton);
		pnl.add(m_abortButton);
		
		add(pnl, BorderLayout.SOUTH);
	}

	/**
	 * Sets up listeners of user interface events.
	 */
	private void initListeners() {

		MyActionListener alistener = new MyActionListener();
		m_copyButton.addActionListener(alistener);
		m_ignoreButton.addActionListener(alistener);
		m_abortButton.addActionListener(alistener);

		// set borders
		ComponentFocusBorderListener fl = new ComponentFocusBorderListener();
		m_type.addFocusListener(fl);
		m_description.addFocusListener(fl);
		m_context.addFocusListener(fl);
		m_environment.addFocusListener(fl);
	}

	/**
	 * Panel initialization routine.
	 * Sets up all static labels and some javax.swing components attributes.
	 */
	private void initPanel() {

		// set components properties
		m_description.setEditable(false);
		m_type.setEditable(false);
		m_context.setEditable(false);
		m_environment.setEditable(false);
		// Never added to the layout. It exists only to carry text to the clipboard in
		// cmdCopy_actionPerformed.
		m_buffer.setVisible(false);

		// set titles for all components
		m_copyButton.setText(ApplicationContext.getStringLiteral("CMD_COPY"));
		m_copyButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_COPY_MNEMONIC"));
		
		m_ignoreButton.setText(ApplicationContext.getStringLiteral("CMD_IGNORE"));
		m_ignoreButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_IGNORE_MNEMONIC"));
		
		m_abortButton.setText(ApplicationContext.getStringLiteral("CMD_ABORT"));
		m_abortButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_ABORT_MNEMONIC"));
		
		m_title.setText(ApplicationContext.getStringLiteral("LBL_EXCEPTION_TITLE"));		
		
		m_typeLabel.setText(ApplicationContext.getStringLiteral("LBL_EXCEPT_TYPE"));
		m_descriptionLabel.setText(ApplicationContext.getStringLiteral("LBL_EXCEPT_DESCR"));
		
		m_contextLabel.setText(ApplicationContext.getStringLiteral("LBL_APP_CONTEXT"));
		m_environmentLabel.setText(ApplicationContext.getStringLiteral("LBL_SYS_ENVIRONMENT"));

		// setup the tabs headers
		m_tabs.setTitleAt(0, ApplicationContext.getStringLiteral("TAB_MESSAGE"));
		m_tabs.setTitleAt(1, ApplicationContext.getStringLiteral("TAB_CONTEXT"));
		m_tabs.setTitleAt(2, ApplicationContext.getStringLiteral("TAB_ENVIRONMENT"));
		
		m_typeLabel.setLabelFor(m_type);
		m_descriptionLabel.setLabelFor(m_description);
		m_contextLabel.setLabelFor(m_context);
		m_environmentLabel.setLabelFor(m_environment);

		// setup exception type label and text box
		m_typeLabel.setHorizontalAlignment(JLabel.RIGHT);

		// setup exception description label and text box
		m_descriptionLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		m_descriptionLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		m_descriptionLabel.setHorizontalAlignment(JLabel.RIGHT);
		m_descriptionScrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		m_descriptionScrollPane.setAlignmentY(JScrollPane.TOP_ALIGNMENT);
		
		// setup the preferred sizes
		FontMetrics fm = m_type.getFontMetrics(m_type.getFont());
		// 'W' serves as a wide character unit. With W at 11 px and a line height of 16, the labels
		// come to 110x32 and the two scroll panes to 385x192.
		int avg = fm.charWidth('W');
		m_typeLabel.setPreferredSize(new Dimension(10 * avg, 2 * fm.getHeight()));
		m_descriptionLabel.setPreferredSize(new Dimension(10 * avg, 2 * fm.getHeight()));
		
		m_contextScrollPane.setPreferredSize(new Dimension(35*avg, 12*fm.getHeight()));
		m_environmentScrollPane.setPreferredSize(new Dimension(35*avg, 12*fm.getHeight()));

	}	
	
	/**
	 * Handles exceptions occured at the runtime.
	 * A lost connection only shows a message and disables the applet;
	 * anything else is shown in the exception dialog.
	 * 
	 * @param exception the exception type text
	 * @param description the exception description, may be null
	 * @param ex the exception
	 */
	public static void handleException(String exception, String description, Exception ex) {

		// check for the connection failes
		if(ex instanceof RexException) {
			// Only status code 1 takes the lost-connection path. Any other RexException falls
			// through to the dialog.
			int errCode = ((RexException)ex).getStatusCode();
			if(errCode == 1) {
				
				ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_LOST_CONNECTION"));

				// Disables the whole applet and returns without building the dialog.
				ApplicationContext.JPegApplet.setEnabled(false);
				
				return;
			}
		}

		// create the exception panel
		ExceptionPanel epanel = new ExceptionPanel(JPegMain.parent, "Exception: " + exception);
		epanel.setResizable(true);
		epanel.centerDialog();
		// All text is filled in before showDialog is called.
		epanel.showException(exception, description, ex);
		epanel.showDialog();
	}

	/**
	 * Displays the exception description.
	 */
	private void showException(String except, String description, Exception ex) {

		m_type.setText(except);

		// A null description leaves the pane empty, and Copy then writes an empty DESCRIPTION
		// section.
		if(description != null) {
			m_description.setText(description);
		}

		ByteArrayOutputStream aos = new ByteArrayOutputStream();
		ex.printStackTrace(new PrintStream(aos));
		m_context.setText(aos.toString());
		// Moves the view back to the first line of the trace instead of where the inserted text
		// ends.
		m_context.setCaretPosition(0);

		// display environment
		m_environment.setText(ApplicationContext.getEnvironment());
		// Same as above: the environment view starts at its first line.
		m_environment.setCaretPosition(0);
	}

	// ******************* Event Handlers ******************************

	/**
	 * Event handler for <Copy> command.
	 * Copies contents of 4 panes to clipboard.
	 * 
	 * @param e
	 */
	void cmdCopy_actionPerformed(ActionEvent e) {

		String separator = System.getProperty("line.separator");
		// A line holding one space separates the sections in the copied text.
		String ln = separator+" "+separator;
		String stuff = "** EXCEPTION TYPE **"+separator+
		m_type.getText()+ln+
		"** DESCRIPTION **"+separator+
		m_description.getText()+ln+
		"** CONTEXT **"+separator+
		m_context.getText()+ln+
		"** ENVIRONMENT **"+separator+
		m_environment.getText();
		
		// copy contents of all components to clipboard
		// using invisible text component
		m_buffer.setText(stuff);
		// The system clipboard is reached through the text component's own copy action. The text
		// must be selected first, since copy transfers only the selection.
		m_buffer.selectAll();
        m_buffer.copy();
        // Clears the selection after copying.
        m_buffer.select(0, 0);
	}

	/**
	 * Event handler for <Ignore> command.
	 * Just disposes the exception dialog.
	 * 
	 * @param e
	 */
	void cmdIgnore_actionPerformed(ActionEvent e) {
		
		dispose();
	}

	/**
	 * Event handler for <Abort> command.
	 * Disposes the exception dialog and sets the application exit flag.
	 * 
	 * @param e
	 */
	void cmdAbort_actionPerformed(ActionEvent e) {
			
		dispose();
		// This flag is the only effect beyond closing the dialog. Ignore closes the dialog without
		// setting it.
		ApplicationContext.m_exit = true;
	}
	
	// ******************************* Inner classes *************************

	/**
	 * Event listener for Action events.
	 */
	class MyActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			Object o = e.getSource();
			// Dispatches by event source. Events from any other component are ignored.
			if(o == m_copyButton) {
				cmdCopy_actionPerformed(e);
			}
			else {
				if(o == m_ignoreButton) {
					cmdIgnore_actionPerformed(e);
				}
				else {
					if(o == m_abortButton) {
						cmdAbort_actionPerformed(e);
					}
				}
			}
		}
	}
}
