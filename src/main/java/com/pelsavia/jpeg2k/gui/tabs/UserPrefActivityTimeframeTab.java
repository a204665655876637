package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.ArrayFocusTraversalPolicy;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.PreferencesPanel;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implementation of the Activity Timeframe user preference tab.
 */

public class UserPrefActivityTimeframeTab implements UserPreferenceTab
{
	/** Maximum number of days to use for fields.*/
	public static int MAX_NUMBER = 5000;

	/** Default values used for spinners */
	private int m_defaultShowCompletedActCount = 30;

	/**
	 * Field initializers run in order, so this copies 30; it must stay declared after
	 * m_defaultShowCompletedActCount.
	 */
	private int m_defaultPreviewNotStartedActCount = m_defaultShowCompletedActCount;
	
	private int m_minValue = 0;
	private int m_incValue = 1;

	/** Main panel of the Activity Timeframe user preference tab */
	private JPanel m_panel = new JPanel();
	
	/** Panel holding the preview not started activities option */
	private JPanel m_panelNotStartedActs = new JPanel();

	/** Panel holding the display completed activities option */
	private JPanel m_panelDispCompletedActs = new JPanel();

	/** Panel containing the default button */
	private JPanel m_panelDefaultButon = new JPanel();

	/** Text area describing the "preview not started activities" option */
	private JTextArea m_actTimeFrameMsg = new JTextArea();
	
	/** Prompt label of the "preview not started activities" option */
	private JLabel m_actTimeFrameLbl = new JLabel();
	
	/** Text area describing the "display completed activities" option */
	private JTextArea m_dispCompletedActsMsg = new JTextArea();
	
	/** Prompt label of the "display completed activities" option */
	private JLabel m_dispCompletedActsLbl = new JLabel();
	
	/** Spinner of the preview not started activities option */
	private JSpinner m_prevNotStartedActCount;

	/** Spinner of the display completed activities option */
	private JSpinner m_showCompletedActCount;
	
	// store initial spinner values so we can detect if changes were made to them
	private int m_origNotStartedVal;
	private int m_origShowCompletedVal;

	/** Check box of "show complete task/resource" option */
	private JCheckBox m_showCompleteTaskRsrcCheckBox = new JCheckBox(new ShowCompleteTaskRsrcAction());
		
	/** Default button for restoring the options */
	private JButton m_defaultButton = new JButton();
	
	/** 
	 * Caches the resource detail day counts before they get changed.  If a proposed
	 * change does not alter these values then no action need be taken upon commit changes.
     **/
	
	@SuppressWarnings("deprecation")
	public UserPrefActivityTimeframeTab()
	{
		initGUI();
		initListeners();
		
	    // Captured once per tab instance; commitChanges compares the spinner values against these
	    // to decide whether to replace the current resource detail.
	    DrRsrcDetail rsrcDet = new DrRsrcDetail
			(ApplicationContext.getCurrentRsrcDetail());
	    m_origNotStartedVal=rsrcDet.iXferNotstartDayCnt;
	    m_origShowCompletedVal=rsrcDet.iXferCompleteDayCnt;
	    
	    ApplicationPreferences.getInstance().getShowCompleteTaskRsrc();
	}
	
	private void initGUI()
	{
		// Create the spinners
		m_prevNotStartedActCount = new JSpinner( getSpinnerModel());
		// Install the NumberEditor before anything touches the text field. getSpinnerValue casts
		// to NumberEditor, and the formatter factory, focus listener, accessible name and focus
		// policy all attach to this editor's text field. Replacing the editor later would drop
		// every one of them.
		m_prevNotStartedActCount.setEditor(new JSpinner.NumberEditor(m_prevNotStartedActCount));		
		m_showCompletedActCount = new JSpinner( getSpinnerModel());
		m_showCompletedActCount.setEditor(new JSpinner.NumberEditor(m_showCompletedActCount));		
		
		// Use a numeric formatter factory for the spinners' text fields
		NumericFormatterFactory nff = new NumericFormatterFactory();
		this.getSpnrTxtFld( m_prevNotStartedActCount).setFormatterFactory( nff);
		this.getSpnrTxtFld( m_showCompletedActCount).setFormatterFactory( nff);		
	
		this.createNotStartedActPanel();
		this.createCompletedActPanel();
		this.createDefaultButtonPanel();

		// Set the tab order
		initKeyboardFocus();
	
		// Initialize the spinners
	    DrRsrcDetail rsrcDet = new DrRsrcDetail
		    ( ApplicationContext.getCurrentRsrcDetail() );
		// These values overwrite the model's initial value; setValue here does not enforce the 0
		// to MAX_NUMBER range.
		m_prevNotStartedActCount.setValue( new Integer( rsrcDet.iXferNotstartDayCnt ));
		m_showCompletedActCount.setValue( new Integer( rsrcDet.iXferCompleteDayCnt ));
		
		
		// Unlike the spinners, the checkbox is set only once, here.
		m_showCompleteTaskRsrcCheckBox.setSelected
			   (ApplicationPreferences.getInstance().getShowCompleteTaskRsrc());

		BorderLayout borderLayout = new BorderLayout();
		JPanel northPanel = new JPanel();
		// Two rows of equal height, one for each option panel.
		northPanel.setLayout(new GridLayout(2,1));
		m_panel.setLayout(borderLayout);		
		m_panel.setBorder(PreferencesPanel.getToplevelPanelBorder());

		northPanel.add(m_panelNotStartedActs);  
		northPanel.add(m_panelDispCompletedActs);

		JPanel s = new JPanel(new BorderLayout());
		s.add(m_showCompleteTaskRsrcCheckBox, BorderLayout.CENTER);		
		s.setBorder(
			getTitledBorder("LBL_ACT_TIMEFRAME_SHOW_COMPLETE"));   

		JPanel panelUpper = new JPanel(new BorderLayout());
		panelUpper.add(northPanel, BorderLayout.CENTER);		
		panelUpper.add(s, BorderLayout.SOUTH);		
		m_panel.add(panelUpper, BorderLayout.CENTER);
		m_panel.add(m_panelDefaultButon, BorderLayout.SOUTH);
		
		// Spinner editors start with EMPTY_SPINNER_BORDER
		this.m_prevNotStartedActCount.getEditor().setBorder(FocusBorder.EMPTY_SPINNER_BORDER);
		// The border starts empty; SpinBtnBorderFocusListener switches it on focus gain and back
		// on focus loss.
		this.m_showCompletedActCount.getEditor().setBorder(FocusBorder.EMPTY_SPINNER_BORDER);

		this.initKeyboardNavigation();
	}

	private void initKeyboardNavigation()
	{
		// Spinners get the traversal sets named without arrows, while the default button gets the
		// vertical sets with arrows.
		this.m_showCompletedActCount.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.TRAVERSAL_NEXT_NO_ARROWS);
		this.m_showCompletedActCount.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.TRAVERSAL_PREV_NO_ARROWS);

		this.m_prevNotStartedActCount.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.TRAVERSAL_NEXT_NO_ARROWS);
		this.m_prevNotStartedActCount.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.TRAVERSAL_PREV_NO_ARROWS);

		this.m_defaultButton.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
		this.m_defaultButton.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
	}
	
	/* 
	   Creates the "Preview not started activities" panel. The top portion contains
	   possibly multi-line text description of the option.    The bottom portion
	   has a single line containing a spinner where the preference can be entered.
	*/
	
	private void createNotStartedActPanel()
	{
		// Setup text description of the option
		m_actTimeFrameMsg.setLineWrap(true);
		m_actTimeFrameMsg.setWrapStyleWord(true);
		m_actTimeFrameMsg.setEditable(false);
		m_actTimeFrameMsg.setFocusable(false);
		// The read-only description uses the control color so it looks like a label rather than an
		// input.
		m_actTimeFrameMsg.setBackground(UIManager.getColor("control"));
		m_actTimeFrameMsg.setText
			(ApplicationContext.getStringLiteral("LBL_MSG_DAYSNOTSTARTED"));

		// Setup the "Number of days to show" prompt
		m_actTimeFrameLbl.setText
			(ApplicationContext.getStringLiteral("LBL_DAYSNOTSTARTED"));
		m_actTimeFrameLbl.setFocusable(false);
		
		// Make sure the spinner component is not focusable and instead get at the text field
		this.m_prevNotStartedActCount.setFocusable( false);
		// The focus goes to the text field, but the listener changes the border of the spinner's
		// editor, so the whole editor shows the focus.
		JFormattedTextField ff = this.getSpnrTxtFld( this.m_prevNotStartedActCount);
		ff.setFocusable( true);
		ff.addFocusListener( new SpinBtnBorderFocusListener( this.m_prevNotStartedActCount));

		// Provide a more detailed accessible name for the text field
		StringBuffer sb = new StringBuffer();
		sb.append( ApplicationContext.getStringLiteral( "LBL_ACT_TIMEFRAME_NOTSTARTED"));
		sb.append( ". ");
		sb.append( ApplicationContext.getStringLiteral( "LBL_MSG_DAYSNOTSTARTED"));
		sb.append( " ");
		sb.append( ApplicationContext.getStringLiteral( "LBL_DAYSNOTSTARTED"));
		
		// The name reads caption, ". ", description, " ", prompt, so a screen reader announces the
		// full context of the field.
		this.m_prevNotStartedActCount.getEditor().getAccessibleContext().setAccessibleName( sb.toString());
		
		JPanel propLinePanel = new JPanel();
		propLinePanel.setLayout(new FlowLayout());
		propLinePanel.add(m_actTimeFrameLbl);
		propLinePanel.add(m_prevNotStartedActCount);

		m_panelNotStartedActs.setBorder(
			getTitledBorder("LBL_ACT_TIMEFRAME_NOTSTARTED"));   // caption

		m_panelNotStartedActs.setLayout( new BorderLayout());
		m_panelNotStartedActs.add(m_actTimeFrameMsg, BorderLayout.CENTER);
		m_panelNotStartedActs.add( propLinePanel, BorderLayout.SOUTH);
	}
   
	/* 
	   Returns the formatted text field of the spinner's editor.
	*/
	JFormattedTextField getSpnrTxtFld( JSpinner spnr)
	{
		// Works only while the editor is a JSpinner.DefaultEditor or a subclass; any other editor
		// throws ClassCastException.
		return (( JSpinner.DefaultEditor) spnr.getEditor()).getTextField();
		
	}

	   
	/* 
	   Creates the "Display completed activities" panel. The top portion contains
	   possibly multi-line text description of the option.    The bottom portion
	   has a single line containing a spinner where the preference can be entered.
	*/	
	private void createCompletedActPanel()
	{
	
		// Setup text description of the option
		m_dispCompletedActsMsg.setLineWrap(true);
		m_dispCompletedActsMsg.setWrapStyleWord(true);
		m_dispCompletedActsMsg.setEditable(false);
		m_dispCompletedActsMsg.setFocusable(false);
		m_dispCompletedActsMsg.setBackground(UIManager.getColor("control"));
		m_dispCompletedActsMsg.setText
			(ApplicationContext.getStringLiteral("LBL_MSG_DAYSCOMPLETED"));
	
		// Setup the "Number of days to show" prompt
		m_dispCompletedActsLbl.setText
			(ApplicationContext.getStringLiteral("LBL_DAYSCOMPLETED"));
		m_dispCompletedActsLbl.setFocusable(false);

		// Make sure the spinner component is not focusable and instead get at the text field
		this.m_showCompletedActCount.setFocusable( false);
		JFormattedTextField ff = this.getSpnrTxtFld( this.m_showCompletedActCount);
		ff.setFocusable( true);
		ff.addFocusListener( new SpinBtnBorderFocusListener( this.m_showCompletedActCount));

		// Provide a more detailed accessible name for the text field
		StringBuffer sb = new StringBuffer();
		sb.append( ApplicationContext.getStringLiteral( "LBL_ACT_TIMEFRAME_COMPLETED_ACTIVITIES"));
		sb.append( ". ");
		sb.append( ApplicationContext.getStringLiteral( "LBL_MSG_DAYSCOMPLETED"));
		sb.append( " ");
		sb.append( ApplicationContext.getStringLiteral( "LBL_DAYSCOMPLETED"));
		
		this.m_showCompletedActCount.getEditor().getAccessibleContext().setAccessibleName( sb.toString());
		
		JPanel propLinePanel = new JPanel();
		propLinePanel.setLayout(new FlowLayout());
		propLinePanel.add(m_dispCompletedActsLbl);
		propLinePanel.add(m_showCompletedActCount);

		m_panelDispCompletedActs.setBorder(
			getTitledBorder("LBL_ACT_TIMEFRAME_COMPLETED_ACTIVITIES"));   // caption

		m_panelDispCompletedActs.setLayout(new BorderLayout());
		m_panelDispCompletedActs.add(m_dispCompletedActsMsg, BorderLayout.CENTER);
		m_panelDispCompletedActs.add( propLinePanel, BorderLayout.SOUTH);
	}

	/**
	 * Create spinner number model for fields.
	 */
	private SpinnerNumberModel getSpinnerModel()
	{
		// Both spinners start from the same initial value, and initGUI overwrites it right away.
		// The range is 0 to MAX_NUMBER inclusive, in steps of 1.
		return new SpinnerNumberModel(new Integer( m_defaultPreviewNotStartedActCount), 
									  new Integer( m_minValue),
									  new Integer( MAX_NUMBER),
									  new Integer( m_incValue));
	}

	/* 
	   Creates the bottom panel containing the Default button
	*/
	private void createDefaultButtonPanel()
	{
		m_defaultButton.setText(ApplicationContext.getStringLiteral("CMD_DEFAULT"));
		m_defaultButton.setMnemonic(ApplicationContext.getCharLiteral("CMD_DEFAULT_MNEMONIC"));
		m_defaultButton.getAccessibleContext().setAccessibleName
			(ApplicationContext.getStringLiteral("LBL_DEFAULT_ACCESSIBLE"));
		
		Image image = ApplicationContext.AppImages.Find("CDEFAULTSM");
			m_defaultButton.setIcon( new ImageIcon(image));

		BorderLayout borderLayout = new BorderLayout(0,0);
		m_panelDefaultButon.setLayout(borderLayout);
		m_panelDefaultButon.add(m_defaultButton,  BorderLayout.EAST);
	}

	/** Initialize keyboard focus traversal. */

	private void initKeyboardFocus()
	{
		// Set the tab order
		ArrayFocusTraversalPolicy focusPolicy = new ArrayFocusTraversalPolicy
		(
			new JComponent[] {this.getSpnrTxtFld( this.m_prevNotStartedActCount),
							  this.getSpnrTxtFld( this.m_showCompletedActCount),
							  this.m_defaultButton}
		);
		
		// The policy lists the spinners' text fields, not the spinners, because the spinners
		// themselves are made non-focusable. It must run after the editors are installed.
		m_panel.setFocusTraversalPolicy( focusPolicy);
	}

	/**
	 * Initialize all listeners for this tab.
	 */

	private void initListeners()
	{
	   	m_defaultButton.addActionListener(new DefaultBtnAction());
	}

	/**
	 * @return Title of tab.
	 */

	public String getTitle() 
	{
		return ApplicationContext.getStringLiteral("LBL_ACT_TIMEFRAME");
	}
	
	/**
	 * @return Activity Timeframe tab panel.
	 */

	public JPanel getPanelForTab() 
	{
		// Each time the panel is fetched, both spinners reload from the current resource detail,
		// which discards any edit that was not committed. The checkbox is not reloaded here.
		resetValuesFromPreferences();
		return m_panel;
	}	

	/** 
	 * Default button of the dialog; not used by this tab.
	 */

	public void setDefaultButton( JButton b)
	{
		
	}
	
	/**
	 * Reset values in GUI based on current resource detail.
	 */

	private void resetValuesFromPreferences()
	{
		IDrRsrcDetail rsrcDet = ApplicationContext.getCurrentRsrcDetail();
		m_prevNotStartedActCount.setValue(new Integer( rsrcDet.getXferNotstartDayCnt()));
		m_showCompletedActCount.setValue(new Integer( rsrcDet.getXferCompleteDayCnt()));
		
	}
	
	/**
	 * Apply changes to preferences.
	 */

	public Collection<String> commitChanges()
	{
		// Work on a copy so the current resource detail stays untouched unless a day count differs
		// from the values captured at construction. getSpinnerValue can throw here, so this relies
		// on validateChanges having passed first.
		IDrRsrcDetail rsrcDet = new DrRsrcDetail
			   (ApplicationContext.getCurrentRsrcDetail());
		rsrcDet.setXferNotstartDayCnt(getSpinnerValue(m_prevNotStartedActCount));
		rsrcDet.setXferCompleteDayCnt(getSpinnerValue(m_showCompletedActCount));
		
		Set<String> oChangedFlags = new HashSet<String>();
		// Comparison is against the constructor-time values. It does not compare against what
		// resetValuesFromPreferences last loaded.
		if ( (m_origNotStartedVal != rsrcDet.getXferNotstartDayCnt()) ||
			 (m_origShowCompletedVal != rsrcDet.getXferCompleteDayCnt()) )
		{
		    ApplicationContext.setCurrentRsrcDetail(rsrcDet);
		    oChangedFlags.add("ACTIVITY_TIMEFRAME");
		}
		if(ApplicationPreferences.getInstance().getShowCompleteTaskRsrc()!=
            	    	         m_showCompleteTaskRsrcCheckBox.isSelected() )
	    {
	       ApplicationPreferences.getInstance().setShowCompleteTaskRsrc
	    	      	              (m_showCompleteTaskRsrcCheckBox.isSelected());
	       oChangedFlags.add("SHOW_COMPLETE_TASKRSRC");
	       // The static flag is only set when the checkbox differs from the stored preference. It
	       // is never cleared here.
	       ApplicationPreferences.s_activityTimeframeTabChanged=true;
	    }
		// Empty when neither the day counts nor the checkbox changed.
		return oChangedFlags;
	}

	/**
	 * Get value in int field identified spinner component(spnr).  The text of the spinner's
	 * formatted text field is parsed with the field's formatter.
	 * 
	 * @throws NumberFormatException The field contents is not a valid integer (may be empty).
	 */
	private int getSpinnerValue( JSpinner spnr) throws NumberFormatException
	{
		String val=null;

		try
		{
		    // The cast requires a NumberEditor, which initGUI installs. It parses the field's
		    // current text, not the model value, so text that was typed but not yet committed
		    // still counts. Any failure (a bad cast, null, or unparsable text) surfaces as a
		    // NumberFormatException with no message.
		    JFormattedTextField ff = (( JSpinner.NumberEditor) spnr.getEditor()).getTextField();
		    val = (( Integer) 
		    		ff.getFormatter().stringToValue( ff.getText())).toString();
		}
		catch( Exception e)
		{
			throw new NumberFormatException();
		}

		// The text always comes from Integer.toString, so decode sees plain decimal. For example,
		// "-5" yields -5 and "5000" yields 5000.
		return Integer.decode( val).intValue();
	}

	/**
	 * Validate changes.
	 */

	public boolean validateChanges()
	{
		boolean valid = true;

		// Do bounds check on preview not started value
		try
		{
			// Bounds are inclusive, so 0 and 5000 pass, and -1 and 5001 fail. Unparsable text
			// fails the same way.
			int spinnerVal = getSpinnerValue(m_prevNotStartedActCount);
			
			if ((spinnerVal < 0) || (spinnerVal > MAX_NUMBER))
			{
				throw new NumberFormatException();
			}
		}
		catch (NumberFormatException nfe)
		{
			ApplicationContext.showMessage(
				ApplicationContext.getStringLiteral("MSG_ERROR_DAYS_NOTSTARTED"));
			getSpnrTxtFld(m_prevNotStartedActCount).requestFocus();
			valid = false;
		}

		// Do bounds check on display completed value
		try
		{						
			// This check runs even if the first one failed. Both messages can appear, and focus is
			// requested last on the completed-activities spinner.
			int spinnerVal = getSpinnerValue(m_showCompletedActCount);
			
			if ((spinnerVal < 0) || (spinnerVal > MAX_NUMBER))
			{
				throw new NumberFormatException();
			}
		}
		catch (NumberFormatException nfe)
		{
			ApplicationContext.showMessage(
				ApplicationContext.getStringLiteral("MSG_ERRPR_DAYS_COMPLETED"));
			getSpnrTxtFld(m_showCompletedActCount).requestFocus();
			valid = false;
		}		
					
		// False if either field is out of range or unparsable.
		return valid;
	}

	/* 
	   Create a titled border using the specified text.
	   
	   @param text Text caption for the border.
	   @return Titled border.
	*/

	private static Border getTitledBorder(String text)
	{
		// The argument is a string key, not display text; it is resolved through getStringLiteral.
		return BorderFactory.createTitledBorder
			(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
					ApplicationContext.getStringLiteral(text), 
							TitledBorder.LEFT, TitledBorder.TOP);
	}


	/**
	 * Action listener for the default button.  Reset the fields on this tab to their
	 * default values.
	 */

    public class DefaultBtnAction implements ActionListener
	{
		/**
		 * This only resets the controls. Nothing is stored until commitChanges runs.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Initialize the spinners
			m_prevNotStartedActCount.setValue
				( new Integer( ApplicationContext.JPegApplet.getAppPrefer().getXferNotstartDayCnt() ));
			m_showCompletedActCount.setValue
				( new Integer( ApplicationContext.JPegApplet.getAppPrefer().getXferCompleteDayCnt() ));
			// The default for the checkbox is always selected, whatever the stored preference.
			m_showCompleteTaskRsrcCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Implementation of Show completed Task/Rsrc action.
	 */

    private class ShowCompleteTaskRsrcAction extends AbstractAction
	{
		public ShowCompleteTaskRsrcAction()
		{
			super();
			// The action's NAME becomes the checkbox label. Its actionPerformed does nothing,
			// because the checkbox state is only read in commitChanges.
			putValue(AbstractAction.NAME,
				 ApplicationContext.getStringLiteral("LBL_ACT_TIMEFRAME_SHOW_COMPLETE_CHECKBOX"));
		}

		/**
		 * Invoked when an action occurs.
		 */

		public void actionPerformed(ActionEvent e)
		{

		}
	}

	/**
	 * Focus listener which sets FocusBorder.FOCUS_BORDER on the spinner's editor when the
	 * text field gains focus and FocusBorder.EMPTY_SPINNER_BORDER when it loses focus.
	 */
	public class SpinBtnBorderFocusListener implements FocusListener
	{
		/** Spinner whose editor will have its border changed. */
		private JSpinner m_spinner;
	
		public SpinBtnBorderFocusListener( JSpinner spnr)
		{
			m_spinner=spnr;
		}
	
		/** The focus is gained by the text field. */
		public void focusGained( FocusEvent fe)
		{
			// The border goes on the editor, matching the EMPTY_SPINNER_BORDER set in initGUI.
			this.m_spinner.getEditor().setBorder( FocusBorder.FOCUS_BORDER);
		}
		
		/** The focus is lost by the text field. */
		public void focusLost( FocusEvent fe)
		{
			this.m_spinner.getEditor().setBorder( FocusBorder.EMPTY_SPINNER_BORDER);
		}		
	}

}
