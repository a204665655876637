/*
 * Shows one resource's details as read-only fields: name, office phone, e-mail and role, plus two
 * checkboxes for primary and labor. The no-argument constructor builds the controls, layout and
 * listeners. The full constructor then places the panel in a dialog, fills the fields from a
 * DrRsrcSummary and sizes the dialog to its preferred size. Close disposes the panel.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class RsrcDetailsPanel
	extends PMDialogPanel
{
  private static final long serialVersionUID = -1554390494992200441L;

  private JLabel        m_resourceNameLabel = new javax.swing.JLabel();
	private JTextField    m_resourceName = new javax.swing.JTextField();
	private JLabel        m_officePhoneLabel = new javax.swing.JLabel();
	private JTextField    m_officePhone = new javax.swing.JTextField();
	private JLabel        m_emailLabel = new javax.swing.JLabel();
	private JTextField    m_email = new javax.swing.JTextField();
	private JTextField    m_role = new javax.swing.JTextField();
	private JLabel        m_roleLabel = new javax.swing.JLabel();
	private JLabel        m_unitsTimeLabel = new javax.swing.JLabel();
	private JTextField    m_unitsHour = new javax.swing.JTextField();
	/**
	 * Both checkboxes are disabled in initControls, so they only display a state.
	 */
	private JCheckBox     m_primary = new JCheckBox();
	private JCheckBox     m_labor = new JCheckBox();
	private JButton		    m_closeButton = new javax.swing.JButton();
	private JButton		    m_helpButton = new javax.swing.JButton();

  public RsrcDetailsPanel()
  {
    super();
    initGUI();
  }

  public RsrcDetailsPanel( Component parent, String title, DrRsrcSummary rsrcSummary, boolean isPrimary)
  {
    this();
    initDialog( parent, title, true);

    setResizable(false);

    // The fields are filled before setSize. The name field has no column count, so its preferred
    // width comes from its text.
    showRsrcDetails( rsrcSummary, isPrimary);
    setDefaultButton(m_closeButton);
    
    setSize(getPreferredSize());

  }

  private void initGUI()
  {
    initControls();

    setLayout(new BorderLayout());

    // Four rows of equal height: name, phone with e-mail, role, and the checkboxes.
    JPanel fieldHolder =new JPanel(new GridLayout(4,1,5,10));
    fieldHolder.add(makeFieldPanel(m_resourceNameLabel, m_resourceName));

    JPanel phoneEmail = new JPanel(new BorderLayout(10,0));
    fieldHolder.add(phoneEmail);
    // Phone sits WEST at its 16-column preferred width, and e-mail in CENTER takes the remaining
    // width.
    phoneEmail.add(makeFieldPanel(m_officePhoneLabel, m_officePhone), BorderLayout.WEST);
    phoneEmail.add(makeFieldPanel(m_emailLabel, m_email), BorderLayout.CENTER);

    fieldHolder.add(makeFieldPanel(m_roleLabel, m_role));

    JPanel checkboxPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
    checkboxPanel.add(m_primary);
    checkboxPanel.add(m_labor);
    fieldHolder.add(checkboxPanel);

    add(fieldHolder, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    m_helpButton.setHorizontalAlignment(SwingConstants.LEFT);
    m_helpButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
    buttonPanel.add(m_helpButton);

    m_closeButton.setHorizontalAlignment(SwingConstants.LEFT);
    m_closeButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
    buttonPanel.add(m_closeButton);

    add(buttonPanel, BorderLayout.SOUTH);

    setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    
    initListeners();
  }

  private JPanel makeFieldPanel(JComponent label2, JComponent comp)
  {
    JPanel holder = new JPanel(new BorderLayout(2,2));
    holder.add(comp, BorderLayout.CENTER);
    // Puts the label above its field.
    holder.add(label2, BorderLayout.NORTH);

    return holder;
  }

  private void initListeners()
  {
    // hook up the actionlistener
    MyActionListener actionListener = new MyActionListener();
    // Only Close uses this listener; Help is wired through HelpHelper.
    m_closeButton.addActionListener(actionListener);
    
    (new HelpHelper()).setAsHelpButton( m_helpButton, "activities/window_rsrc_details.htm");

    ComponentFocusBorderListener fbListener = new ComponentFocusBorderListener();
    m_resourceName.addFocusListener(fbListener);
    m_officePhone.addFocusListener(fbListener);
    m_email.addFocusListener(fbListener);
    m_role.addFocusListener(fbListener);
    
  }

  private void initControls()
  {
		ImageIcon closeIcon = ApplicationContext.AppImages.findIcon("CCLOSE");
		ImageIcon helpIcon = ApplicationContext.AppImages.findIcon( "CHELP");

		m_closeButton.setText( ApplicationContext.getStringLiteral( "CMD_CLOSE"));
		m_closeButton.setMnemonic( ApplicationContext.getCharLiteral( "CMD_CLOSE_MNEMONIC"));

		m_helpButton.setText( ApplicationContext.getStringLiteral("CMD_HELP"));
    m_helpButton.setMnemonic( ApplicationContext.getCharLiteral( "CMD_HELP_MNEMONIC"));

		m_resourceNameLabel.setText( ApplicationContext.getStringLiteral( "LBL_RES_NAME"));
		m_officePhoneLabel.setText( ApplicationContext.getStringLiteral( "LBL_OFFICE_PHONE"));
		m_emailLabel.setText( ApplicationContext.getStringLiteral( "LBL_E_MAIL"));
		m_roleLabel.setText( ApplicationContext.getStringLiteral( "LBL_ROLE"));
		m_unitsTimeLabel.setText( ApplicationContext.getStringLiteral( "LBL_UPT"));
		m_primary.setText( ApplicationContext.getStringLiteral( "1030"));
		m_labor.setText(ApplicationContext.getStringLiteral("LBL_RSRC_TYPE"));

		// Linking each label to its field lets assistive technology name the field.
		m_resourceNameLabel.setLabelFor( m_resourceName);
		m_officePhoneLabel.setLabelFor( m_officePhone);
		m_emailLabel.setLabelFor( m_email);
		m_roleLabel.setLabelFor( m_role);

		m_primary.setActionCommand("Primary");
		m_primary.setEnabled(false);

		m_labor.setActionCommand("Labor");
		m_labor.setEnabled(false);

		m_closeButton.setActionCommand("Close");
		// This later call replaces the mnemonic set from the literal above, so Close uses C
		// whatever that resource holds. Help gets the same treatment below with "Help" and H.
		m_closeButton.setMnemonic(KeyEvent.VK_C);

		m_helpButton.setText("Help");
		m_helpButton.setActionCommand("jbutton");
		m_helpButton.setMnemonic(KeyEvent.VK_H);

		m_closeButton.setIcon(closeIcon);
		m_helpButton.setIcon(helpIcon);

		m_resourceName.setEditable(false);

		// Column counts set the preferred widths of these fields.
		m_officePhone.setColumns(16);
		m_officePhone.setEditable(false);
		m_email.setColumns(25);
		m_email.setEditable(false);
		m_role.setColumns(20);
		m_role.setEditable(false);

  }

  private void showRsrcDetails( DrRsrcSummary rsrcSummary, boolean isPrimary)
  {
    // A null summary clears every field and unticks both boxes.
    if (rsrcSummary==null){
      m_resourceName.setText("");
      m_officePhone.setText("");
      m_email.setText("");
      m_role.setText("");
      m_unitsHour.setText("");

      m_primary.setSelected(false);
      m_labor.setSelected(false);
    } 
    else {
      m_resourceName.setText( rsrcSummary.sRsrcName);
      m_officePhone.setText(rsrcSummary.sOfficePhone);
      m_email.setText(rsrcSummary.sEmailAddr);
      m_role.setText(rsrcSummary.sRoleName);
      // Units per hour are formatted with the stored time-unit and duration formats.
      m_unitsHour.setText( JPegUtil.getQtyRateTypeDisplayValue( ApplicationPreferences.s_CTimeUnitsFormat, 
                                                               ApplicationPreferences.s_CDurationsFormat,
                                                                new Double( rsrcSummary.dRemainQtyPerHr), true,true));
  
      // The primary state comes from the caller, not from the summary.
      m_primary.setSelected(isPrimary);
      // Labor is ticked only when the type equals "RT_Labor" exactly.
      m_labor.setSelected(rsrcSummary.getRsrcType().equals("RT_Labor"));
    }
  }

	class MyActionListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
				// Events from any other source are ignored.
				if (event.getSource() == RsrcDetailsPanel.this.m_closeButton)
			{
				RsrcDetailsPanel.this.dispose();

			}
		}
	}

}
