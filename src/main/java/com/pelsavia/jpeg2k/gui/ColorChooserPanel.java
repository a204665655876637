/*
 * Builds a dialog panel for picking an RGB colour, using a preset combo box, three spinners and
 * three scroll-bar sliders that stay in step with each other, plus a sample swatch. The
 * constructor runs a fixed sequence: create the controls, set their formatters and accessible
 * names, add labels, icons and the preset list, lay out the panels, and only then attach
 * listeners. A change to any control flows into the matching spinner and slider and ends in
 * refreshPanel, which rebuilds the current colour from the three spinner values and paints the
 * swatch. The two boolean flags are shared by the spinner and slider handlers so that each side's
 * update does not echo back to the other side. OK closes the dialog and passes the current colour
 * to the listener given to the constructor; Cancel only closes it.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.event.ColorChooserListener;
import com.pelsavia.jpeg2k.gui.tabs.NumericFormatterFactory;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ColorChooserPanel
   extends PMDialogPanel
{
   private JPanel         m_mainPanel       = new JPanel();
   private JPanel         m_sampleColor     = new JPanel();
   /**
    * Set only by refreshPanel from the three spinner values, and handed to m_caller when OK is
    * pressed.
    */
   private Color          m_currentColor    = null;

   /**
    * Receives colorSelected from the OK handler; Cancel never calls it.
    */
   private ColorChooserListener m_caller    = null;
   
   /**
    * Each item is a one-element Object array holding a Color, not a bare Color; ColorRenderer and
    * cboColors_itemStateChanged both cast to that shape.
    */
   private JComboBox      m_cboColors       = new JComboBox();
   private JSpinner       m_redSpinner;
   private JSpinner       m_greenSpinner;
   private JSpinner       m_blueSpinner;
   private JScrollBar     m_redSlider;
   private JScrollBar     m_greenSlider;
   private JScrollBar     m_blueSlider;

   private JLabel         m_redLabel        = new JLabel();
   private JLabel         m_greenLabel      = new JLabel();
   private JLabel         m_blueLabel       = new JLabel();
   private JLabel         m_basicColorsLabel= new JLabel();
   private JLabel         m_redSliderLabel  = new JLabel();
   private JLabel         m_greenSliderLabel= new JLabel();
   private JLabel         m_blueSliderLabel = new JLabel();
   private JLabel         m_sampleLabel     = new JLabel();

   private JButton        m_cmdCancel       = new JButton();
   private JButton        m_cmdOk           = new JButton();

   private static final long serialVersionUID = 8779983106627956680L;
   /**
    * The channel range shared by the spinner models and the scroll bars, 0 to 0xFF (255)
    * inclusive.
    */
   private static final int  m_colorMinValue          = 0;
   private static final int  m_colorMaxValue          = 0xFF;
   /**
    * With an extent of 0, a JScrollBar's value can reach its maximum, so each slider covers the
    * full 0 to 255 range.
    */
   private static final int  m_extentValue            = 0;
   private static final int  m_maxSliderValue         = 255;

   /**
    * Re-entry guards shared by the spinner and slider handlers: each handler sets its own flag
    * before updating the other control, and the other control's handler checks that flag so it
    * does not write back.
    */
   boolean             m_sliderChange          = false;
   boolean             m_spinnerChange         = false;

   public ColorChooserPanel()
   {
      super();
   }
   
   public ColorChooserPanel(Component parent, ColorChooserListener caller, String title,
                            Color color)
   {
      this();

      // The order matters: initComponents creates the spinners and sliders that every later step
      // uses, and initPanel fills the combo box before initListeners runs, so the automatic
      // first-item selection does not replace the colour passed in.
      initComponents(color);
      initGUI();
      initPanel();
      initLayout();
      initListeners();
      initDialog(parent, title, true);
      
      // Stored after the dialog is set up; cmdOk_actionPerformed dereferences it.
      m_caller = caller;

      setDefaultButton(m_cmdOk);
      // Runs after initListeners, so the policy receives the fully built controls.
      initKeyboardFocus();
      setResizable(true);
   }

   private void initComponents(Color color)
   {
      // Each slider starts at the matching channel of the given colour, passed through
      // getDefaultSliderVal so it cannot start above 255.
      m_redSlider   = new JScrollBar(JScrollBar.HORIZONTAL,
                                     getDefaultSliderVal(color.getRed()),
                                     m_extentValue,
                                     m_colorMinValue,
                                     m_colorMaxValue);
      m_greenSlider = new JScrollBar(JScrollBar.HORIZONTAL,
                                     getDefaultSliderVal(color.getGreen()),
                                     m_extentValue,
                                     m_colorMinValue,
                                     m_colorMaxValue);
      m_blueSlider  = new JScrollBar(JScrollBar.HORIZONTAL,
                                     getDefaultSliderVal(color.getBlue()),
                                     m_extentValue,
                                     m_colorMinValue,
                                     m_colorMaxValue);
      // A click in a slider's track moves its value by 10 rather than by the default block amount.
      m_redSlider.setBlockIncrement(10);
      m_greenSlider.setBlockIncrement(10);
      m_blueSlider.setBlockIncrement(10);

      // Each spinner gets its own model from getSpinnerModel, bounded 0 to 255, starting at the
      // same channel value as its slider.
      m_redSpinner   = new JSpinner(getSpinnerModel(color.getRed()));
      m_greenSpinner = new JSpinner(getSpinnerModel(color.getGreen()));
      m_blueSpinner  = new JSpinner(getSpinnerModel(color.getBlue()));

      // The replacement editor makes the text field four columns wide.
      JSpinner.NumberEditor spinEditor = new JSpinner.NumberEditor(m_redSpinner);
      spinEditor.getTextField().setColumns(4);
      m_redSpinner.setEditor(spinEditor);

      spinEditor = new JSpinner.NumberEditor(m_greenSpinner);
      spinEditor.getTextField().setColumns(4);
      m_greenSpinner.setEditor(spinEditor);

      spinEditor = new JSpinner.NumberEditor(m_blueSpinner);
      spinEditor.getTextField().setColumns(4);
      m_blueSpinner.setEditor(spinEditor);
   }
   
   /**
    * Caps a starting value at 255: for example, 300 gives 255 and 128 stays 128. Values below 0
    * are passed through unchanged.
    */
   private int getDefaultSliderVal(int initValue)
   {
      int retSliderVal = m_maxSliderValue;
      
      if(initValue <= m_maxSliderValue)
      {
         retSliderVal = initValue;
      }
      
      return retSliderVal;
   }

   /**
    * Must run after initComponents, because it reaches the NumberEditor text fields through
    * getSpinnerTextField and replaces their formatter factory.
    */
   public void initGUI()
   {
      NumericFormatterFactory factory = new NumericFormatterFactory();
      // One NumericFormatterFactory instance is shared by all three spinner text fields.
      getSpinnerTextField(m_redSpinner).setFormatterFactory(factory);
      m_redSpinner.getEditor().setBorder(FocusBorder.EMPTY_SPINNER_BORDER);
      m_redSpinner.getEditor().getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_RED"));

      getSpinnerTextField(m_greenSpinner).setFormatterFactory(factory);
      m_greenSpinner.getEditor().setBorder(FocusBorder.EMPTY_SPINNER_BORDER);
      m_greenSpinner.getEditor().getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_GREEN"));

      getSpinnerTextField(m_blueSpinner).setFormatterFactory(factory);
      m_blueSpinner.getEditor().setBorder(FocusBorder.EMPTY_SPINNER_BORDER);
      m_blueSpinner.getEditor().getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_BLUE"));

      m_cboColors        .getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_SELECT_COLOR"));

      // make the sliders focusable
      m_redSlider.setFocusable(true);
      m_greenSlider.setFocusable(true);
      m_blueSlider.setFocusable(true);

      m_redSlider.getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_RED"));
      m_greenSlider.getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_GREEN"));
      m_blueSlider.getAccessibleContext().setAccessibleName(
                              ApplicationContext.getStringLiteral("AD_BLUE"));
   }

   /**
    * Tab order runs combo box, red, green and blue spinners, red, green and blue sliders, Cancel,
    * then OK; the policy is installed on m_mainPanel.
    */
   private void initKeyboardFocus()
   {
      // Keyboard tab ordering
      ArrayFocusTraversalPolicy focusPolicy 
         = new ArrayFocusTraversalPolicy(new JComponent[] {
                        m_cboColors,
                        m_redSpinner,
                        m_greenSpinner,
                        m_blueSpinner,
                        m_redSlider,
                        m_greenSlider,
                        m_blueSlider,
                        m_cmdCancel,
                        m_cmdOk});

      m_mainPanel.setFocusTraversalPolicy(focusPolicy);
   }

   /**
    * Places the preset and sample column on the left (WEST) and the custom spinner and slider
    * group in the centre, with the OK and Cancel row along the bottom of the dialog panel.
    */
   public void initLayout()
   {
      JPanel leftPanel = createLeftPanel();
      JPanel rightPanel = createRightPanel();
      
      JPanel okCancelPanel = createOkCancelPanel();

      JPanel topPanel = new JPanel(new BorderLayout(5, 5));
      topPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      topPanel.add(leftPanel, BorderLayout.WEST);
      topPanel.add(rightPanel, BorderLayout.CENTER);
      
      setLayout(new BorderLayout());
      add(topPanel, BorderLayout.CENTER);
      add(okCancelPanel, BorderLayout.SOUTH);
   }

   /**
    * The preset combo box with its label sits on top, and the sample swatch fills the rest; the
    * swatch is m_sampleColor, whose background refreshPanel sets.
    */
   public JPanel createLeftPanel ()
   {
      JPanel basicPanel = new JPanel();
      basicPanel.setLayout(new BorderLayout(5, 5));
      basicPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      basicPanel.add(m_basicColorsLabel, BorderLayout.NORTH);
      basicPanel.add(m_cboColors, BorderLayout.CENTER);

      JPanel samplePanel = new JPanel();
      samplePanel.setLayout(new BorderLayout(5, 5));
      samplePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
      samplePanel.add(m_sampleLabel, BorderLayout.NORTH);
      samplePanel.add(m_sampleColor, BorderLayout.CENTER);
      Border etched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
      m_sampleColor.setBorder(etched);

      JPanel leftPanel = new JPanel();
      leftPanel.setLayout(new BorderLayout(5, 5));
      leftPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      leftPanel.add(basicPanel, BorderLayout.NORTH);
      leftPanel.add(samplePanel, BorderLayout.CENTER);
      
      return leftPanel;
   }
   
   /**
    * The titled border's text comes from the LBL_CUSTOM literal, and the inner empty border adds 5
    * pixels on the left and right.
    */
   public JPanel createRightPanel()
   {
      // Create the Custom panel - contains the spinners and the sliders
      JPanel customPanel = new JPanel();
      customPanel.setLayout(new BorderLayout(5, 20));
      customPanel.setBorder(
            BorderFactory.createCompoundBorder(
                  BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        ApplicationContext.getStringLiteral("LBL_CUSTOM")),
            BorderFactory.createEmptyBorder(0, 5, 0, 5)));

      customPanel.add(getSpinnerSubPanel(), BorderLayout.NORTH);
      customPanel.add(createSliderPanel(), BorderLayout.CENTER);
      
      return customPanel;
   }
   
   /**
    * One row of three equal cells, red, green and blue, with 10 pixels between the cells.
    */
   private JPanel getSpinnerSubPanel()
   {
      JPanel spinnerPanel = new JPanel(new GridLayout(1, 3, 10, 5));
      spinnerPanel.add(getSpinPanel(m_redLabel, m_redSpinner));
      spinnerPanel.add(getSpinPanel(m_greenLabel, m_greenSpinner));
      spinnerPanel.add(getSpinPanel(m_blueLabel, m_blueSpinner));
      return spinnerPanel;
   }
   
   /**
    * Puts the label above its spinner, 4 pixels apart.
    */
   private Component getSpinPanel(JLabel label, JSpinner spinner)
   {
      JPanel spinPanel = new JPanel();

      spinPanel.setLayout(new BorderLayout(4, 4));
      spinPanel.add(label, BorderLayout.NORTH);
      spinPanel.add(spinner, BorderLayout.CENTER);
      return spinPanel;
   }
   
   /**
    * Both grids are 3 rows by 1 column with the same 10-pixel vertical gap, so each slider label
    * lines up with its slider row by row.
    */
   private Component createSliderPanel()
   {
      JPanel sliderPanel = new JPanel(new BorderLayout(10, 5));
      JPanel sliderLabelPanel = new JPanel(new GridLayout(3, 1, 5, 10));
      JPanel sliderPaddingPanel = new JPanel(new GridLayout(3, 1, 5, 10));
      sliderPanel.add(sliderLabelPanel, BorderLayout.WEST);
      sliderPanel.add(sliderPaddingPanel, BorderLayout.CENTER);
      
      sliderLabelPanel.add(m_redSliderLabel);
      sliderLabelPanel.add(m_greenSliderLabel);
      sliderLabelPanel.add(m_blueSliderLabel);
      sliderPaddingPanel.add(m_redSlider);
      sliderPaddingPanel.add(m_greenSlider);
      sliderPaddingPanel.add(m_blueSlider);
      
      return sliderPanel;
   }

   // Create the OK & CANCEL buttons
   private JPanel createOkCancelPanel()
   {
      JPanel okCancelPanel = new JPanel();
      // Right-aligned, with Cancel added before OK, so OK is the rightmost button.
      okCancelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      okCancelPanel.add(m_cmdCancel);
      okCancelPanel.add(m_cmdOk);
      
      return okCancelPanel;
   }
   
   /**
    * Every spinner listener pushes its value to the matching slider, and the shared slider
    * listener pushes slider values to the spinners, so a change from either side reaches both and
    * ends in refreshPanel.
    */
   public void initListeners()
   {
      // Spinner-first trace: the user sets red to 40, m_spinnerChange turns true, and the slider
      // is set to 40. The slider event then sees m_spinnerChange, skips writing back, and clears
      // it. Back here, refreshPanel runs and m_sliderChange is reset.
      m_redSpinner.getModel().addChangeListener(new ColorStateChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            m_spinnerChange = true;
            // True when this event was itself caused by sliderRed_stateChanged setting the
            // spinner; the slider already holds the value, so it is not set again.
            if (!m_sliderChange)
            {
               m_redSlider.setValue(((Number)m_redSpinner.getValue()).intValue());
            }
            refreshPanel();
            // Clears the flag set by SliderAdjustmentListener, so the next direct spinner edit
            // updates the slider again.
            m_sliderChange = false;
         }
      });
      
      m_greenSpinner.getModel().addChangeListener(new ColorStateChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            m_spinnerChange = true;
            if (!m_sliderChange)
            {
               m_greenSlider.setValue(((Number)m_greenSpinner.getValue()).intValue());
            }
            refreshPanel();
            m_sliderChange = false;
         }
      });

      m_blueSpinner.getModel().addChangeListener(new ColorStateChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            m_spinnerChange = true;
            if (!m_sliderChange)
            {
               m_blueSlider.setValue(((Number)m_blueSpinner.getValue()).intValue());
            }
            refreshPanel();
            m_sliderChange = false;
         }
      });     

      // Each focus listener is attached to the spinner's inner text field, but it is given the
      // editor component, which is the one that carries the border set in initGUI.
      getSpinnerTextField(m_redSpinner).addFocusListener(
            new ComponentFocusBorderListener(m_redSpinner.getEditor()));

      getSpinnerTextField(m_greenSpinner).addFocusListener(
            new ComponentFocusBorderListener(m_greenSpinner.getEditor()));

      getSpinnerTextField(m_blueSpinner).addFocusListener(
            new ComponentFocusBorderListener(m_blueSpinner.getEditor()));

      // Slider listeners
      // Use same instance as each will do the same, based on which slider
      // the adjustment event comes from
      SliderAdjustmentListener sliderListener = new SliderAdjustmentListener();
      // A single listener instance serves all three sliders and picks the handler by comparing the
      // event source.
      m_redSlider.addAdjustmentListener(sliderListener);
      m_greenSlider.addAdjustmentListener(sliderListener);
      m_blueSlider.addAdjustmentListener(sliderListener);

      // These empty borders replace the bevel borders set in initPanel, and they must come before
      // the SliderFocusListener constructors, which record the current border as the one to
      // restore when focus is lost.
      m_redSlider.setBorder(FocusBorder.EMPTY_BORDER);
      m_greenSlider.setBorder(FocusBorder.EMPTY_BORDER);
      m_blueSlider.setBorder(FocusBorder.EMPTY_BORDER);

      m_redSlider.addFocusListener(new SliderFocusListener(m_redSlider));
      m_greenSlider.addFocusListener(new SliderFocusListener(m_greenSlider));
      m_blueSlider.addFocusListener(new SliderFocusListener(m_blueSlider));

      // Button listeners
      OkCancelListener okCancelListener = new OkCancelListener();
      m_cmdOk.addActionListener(okCancelListener);
      m_cmdCancel.addActionListener(okCancelListener);

      // Color combobox listener
      ColorComboboxListener colorCboListener = new ColorComboboxListener();
      // The combo box listener is added last of all; preset items were added in initPanel earlier,
      // so filling the list fires no colour change.
      m_cboColors.addItemListener(colorCboListener);
   }

   /**
    * The cast holds for the NumberEditor installed in initComponents, because NumberEditor extends
    * JSpinner.DefaultEditor.
    */
   JFormattedTextField getSpinnerTextField(JSpinner spinner)
   {
      return ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
   }

   /**
    * Builds an integer model with the given start value, bounds 0 to 255 and a step of 1, so arrow
    * clicks move a channel by one unit.
    */
   private SpinnerNumberModel getSpinnerModel(int initVal)
   {
      Integer initialValue = new Integer(initVal);
      Integer min = new Integer(m_colorMinValue);
      Integer max = new Integer(m_colorMaxValue);
      Integer step = new Integer(1);
      
      SpinnerNumberModel returnModel
         = new SpinnerNumberModel(initialValue, min, max, step);
      
      return returnModel;
   }
   
   /**
    * Sets icons, label texts and mnemonics, adds the preset colours, and ends with refreshPanel so
    * that m_currentColor and the swatch match the starting spinner values.
    */
   private void initPanel()
   {
      // Icons are looked up only when AppImages is present; if it is absent, the buttons keep
      // their text only.
      if (ApplicationContext.AppImages != null)
      {  // get the icons
         ImageIcon cmd_okIcon = ApplicationContext.AppImages
                                                     .findIcon("COKDONE");
         ImageIcon cmd_cancelIcon = ApplicationContext.AppImages
                                                     .findIcon("CCANCEL");

         m_cmdOk.setIcon(cmd_okIcon);
         m_cmdCancel.setIcon(cmd_cancelIcon);
      }

      m_sampleLabel     .setText(ApplicationContext.getStringLiteral(
                                    "LBL_SAMPLE"));

      m_redLabel        .setText(ApplicationContext.getStringLiteral(
                                                    "LBL_RED"));
      m_greenLabel      .setText(ApplicationContext.getStringLiteral(
                                                    "LBL_GREEN"));
      m_blueLabel       .setText(ApplicationContext.getStringLiteral(
                                                    "LBL_BLUE"));

      m_basicColorsLabel.setText(ApplicationContext.getStringLiteral(
                                                    "LBL_BASIC"));
      m_redSliderLabel.setText(ApplicationContext.getStringLiteral(
                                                    "LBL_RED"));
      m_greenSliderLabel.setText(ApplicationContext.getStringLiteral(
                                                    "LBL_GREEN"));
      m_blueSliderLabel.setText(ApplicationContext.getStringLiteral(
                                                    "LBL_BLUE"));

      m_cmdOk           .setText(ApplicationContext.getStringLiteral("CMD_OK"));
      m_cmdOk           .setMnemonic(ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC"));

      m_cmdCancel       .setText(ApplicationContext.getStringLiteral("CMD_CANCEL"));
      m_cmdCancel       .setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));

      // The bevel borders set here are overwritten with FocusBorder.EMPTY_BORDER in initListeners,
      // which runs later.
      m_redSlider.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      m_greenSlider.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      m_blueSlider.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));

      // Associate the labels with their spinners and sliders
      m_redLabel.setLabelFor(getSpinnerTextField(m_redSpinner));
      m_greenLabel.setLabelFor(getSpinnerTextField(m_greenSpinner));
      m_blueLabel.setLabelFor(getSpinnerTextField(m_blueSpinner));
      m_redSliderLabel.setLabelFor(m_redSlider);
      m_greenSliderLabel.setLabelFor(m_greenSlider);
      m_blueSliderLabel.setLabelFor(m_blueSlider);

      
      // Each preset is wrapped in a one-element array, which is the shape ColorRenderer and
      // cboColors_itemStateChanged cast to.
      m_cboColors.addItem(new Object[] { Color.GRAY } );
      m_cboColors.addItem(new Object[] { Color.ORANGE } );
      m_cboColors.addItem(new Object[] { Color.RED } );
      m_cboColors.addItem(new Object[] { Color.BLUE } );
      m_cboColors.addItem(new Object[] { Color.YELLOW } );
      m_cboColors.addItem(new Object[] { Color.MAGENTA } );
      m_cboColors.addItem(new Object[] { Color.BLACK } );
      m_cboColors.addItem(new Object[] { Color.GREEN } );
      m_cboColors.addItem(new Object[] { Color.LIGHT_GRAY } );

      // Sets the row count to the number of items (nine presets), so the popup shows every preset
      // without scrolling.
      m_cboColors.setMaximumRowCount(m_cboColors.getItemCount());
      // The renderer's icon is 100 pixels wide and 5 pixels shorter than the combo box's preferred
      // height; for example, a 25-pixel combo gives a 100 by 20 icon.
      m_cboColors.setRenderer(new ColorRenderer(100, 
                                                (int)m_cboColors
                                                     .getPreferredSize()
                                                     .getHeight() - 5));

      // Sets up the panel w.r.t. user data
      refreshPanel();
   }   
   
   // Refresh the sample color panel to the selected user data
   public void refreshPanel()
   {
      int redVal;
      int greenVal;
      int blueVal;
      
      // If any model value is null, the update is skipped and the previous color is kept. The
      // channels are then read from the spinner models.
      if (m_redSpinner.getValue() != null &&
          m_greenSpinner.getValue() != null &&
          m_blueSpinner.getValue() != null)
      {
         // The spinner models keep each value between 0 and 255, so the Color constructor always
         // receives valid channel values.
         redVal   = ((Number)m_redSpinner.getValue()).intValue();
         greenVal = ((Number)m_greenSpinner.getValue()).intValue();
         blueVal  = ((Number)m_blueSpinner.getValue()).intValue();
     
         m_currentColor = new Color(redVal, greenVal, blueVal);
         m_sampleColor.setBackground(m_currentColor);
         m_sampleColor.repaint();
      }
   }
   
   //////////////////////////////////////////////////
   /**
   * sliderRed_stateChanged
   *      - method that handles value changes to the red slider
   * @param e          - the adjustment event
   */
   //////////////////////////////////////////////////
   void sliderRed_stateChanged(AdjustmentEvent e)
   {
      int tmpValue = m_redSlider.getValue();
      // Maps a slider value of 256 down to 255; any other value passes through unchanged.
      tmpValue = tmpValue == m_maxSliderValue + 1 ? m_maxSliderValue : tmpValue;
      
      // Slider-first trace: dragging red to 90 sets m_sliderChange, then this writes 90 to the
      // spinner. The spinner listener sets m_spinnerChange, sees m_sliderChange, skips the slider,
      // and refreshes the swatch.
      if (!m_spinnerChange)
      {
         m_redSpinner.setValue(new Integer(tmpValue));
      }

      // Cleared whether or not the spinner was written, so the next slider move updates its
      // spinner again.
      m_spinnerChange = false;
      
      refreshPanel();
   }

   //////////////////////////////////////////////////
   /**
   * sliderGreen_stateChanged
   *      - method that handles value changes to the green slider
   * @param e          - the adjustment event
   */
   //////////////////////////////////////////////////
   void sliderGreen_stateChanged(AdjustmentEvent e)
   {
      int tmpValue = m_greenSlider.getValue();
      // Same 256-to-255 mapping as the red handler.
      tmpValue = tmpValue == m_maxSliderValue + 1 ? m_maxSliderValue : tmpValue;

      // Skipped when this adjustment came from the green spinner's listener, which already holds
      // the value.
      if (!m_spinnerChange)
      {
         m_greenSpinner.setValue(new Integer(tmpValue));
      }

      m_spinnerChange = false;

      refreshPanel();
   }

   //////////////////////////////////////////////////
   /**
   * sliderBlue_stateChanged
   *      - method that handles value changes to the blue slider
   * @param e          - the adjustment event
   */
   //////////////////////////////////////////////////
   void sliderBlue_stateChanged(AdjustmentEvent e)
   {
      int tmpValue = m_blueSlider.getValue();
      // Same 256-to-255 mapping as the red handler.
      tmpValue = tmpValue == m_maxSliderValue + 1 ? m_maxSliderValue : tmpValue;

      // Skipped when this adjustment came from the blue spinner's listener, which already holds
      // the value.
      if (!m_spinnerChange)
      {
         m_blueSpinner.setValue(new Integer(tmpValue));
      }

      m_spinnerChange = false;

      refreshPanel();
   }

   //////////////////////////////////////////////////
   /**
   * cmdOk_actionPerformed
   *      - method that handles the ok command
   * @param e          - the action event
   */
   //////////////////////////////////////////////////
   void cmdOk_actionPerformed(ActionEvent e)
   {
      // The dialog is disposed first, then the caller receives m_currentColor, which is the colour
      // last built by refreshPanel.
      dispose();
      m_caller.colorSelected(m_currentColor);
   }

   /////////////////////////////////////////////////////////////
   /**
    * cmdCancel_actionPerformed
    *     - method that handles the cancel command
    * PARAMETERS
    *     - e is the action event that triggered this method call
    * RETURNS
    *     - nothing (null) - void method
    */
   /////////////////////////////////////////////////////////////
   void cmdCancel_actionPerformed(ActionEvent e)
   {
      // Closes the dialog without notifying m_caller, so the caller's previous colour stands.
      dispose();
   }

   //////////////////////////////////////////////////
   /**
   * cboColors_itemStateChanged
   *       - method that handles combobox item selection changes
   * @param e          - the item event
   */
   //////////////////////////////////////////////////
   void cboColors_itemStateChanged(ItemEvent e)
   {
      // Reads the combo box's current selection rather than the event's item, so both the deselect
      // and the select events apply the newly chosen colour.
      Color tmpColor = (Color)((Object[])m_cboColors.getSelectedItem())[0];
      
      // Only the sliders are set here; each slider event then moves its spinner through
      // sliderRed_stateChanged and its siblings, and the swatch is refreshed there.
      m_redSlider.setValue(tmpColor.getRed());
      m_greenSlider.setValue(tmpColor.getGreen());
      m_blueSlider.setValue(tmpColor.getBlue());
   }

///////////////////////////INNER CLASSES///////////////////////////////
   ///////////////////////////////////////////////////////////
   // Inner class SliderAdjustmentListener - implements AdjustmentListener interface.
   ///////////////////////////////////////////////////////////
   class SliderAdjustmentListener implements AdjustmentListener
   {  
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
         Object source = e.getSource();

         // Set before dispatch, so that when the handler writes to the spinner, the spinner
         // listener knows not to push the value back onto this slider.
         m_sliderChange = true;

         if (source == m_redSlider)  sliderRed_stateChanged(e);
         else
         if (source == m_greenSlider)  sliderGreen_stateChanged(e);
         else
         if (source == m_blueSlider)  sliderBlue_stateChanged(e);
      }
   } // end of SliderAdjustmentListener inner class

   ///////////////////////////////////////////////////////////
   // Inner class OkCancelListener - implements ActionListener interface.
   ///////////////////////////////////////////////////////////
   class OkCancelListener implements ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         Object source = e.getSource();

         // Both buttons share this listener, and the source decides the handler; any other source
         // is ignored.
         if (source == m_cmdOk) cmdOk_actionPerformed(e);
         else
         if (source == m_cmdCancel) cmdCancel_actionPerformed(e);
      }
   } // end of OkCancel inner class

   ///////////////////////////////////////////////////////////
   // Inner class ColorComboboxListener - implements ItemListener interface.
   ///////////////////////////////////////////////////////////
   class ColorComboboxListener implements ItemListener
   {
      public void itemStateChanged(ItemEvent e)
      {
         // Reacts to every item event from the combo box, both selection and deselection.
         if (e.getSource() == m_cboColors)  cboColors_itemStateChanged(e);
      }
   } // end of ColorComboboxListener inner class


   /**
    * The stateChanged body is empty here; the anonymous subclasses in initListeners supply the
    * real behaviour for each spinner.
    */
   public class ColorStateChangeListener implements ChangeListener
   {
      public void propertyChange(PropertyChangeEvent evt)
      {}

      public void stateChanged(ChangeEvent e)
      {}
   }

   /**
    * Saves the editor's border at construction and switches between FocusBorder.FOCUS_BORDER on
    * focus gain and that saved border on focus loss.
    */
   public class SpinBtnBorderFocusListener implements FocusListener
   {
      private JSpinner m_spinner;
      private Border m_oldBorder = null;

      public SpinBtnBorderFocusListener(JSpinner spinner)
      {
         m_spinner = spinner;
         m_oldBorder = spinner.getEditor().getBorder();
      }

      public void focusGained(FocusEvent e)
      {
         m_spinner.getEditor().setBorder(FocusBorder.FOCUS_BORDER);
      }

      public void focusLost(FocusEvent e)
      {
         m_spinner.getEditor().setBorder(m_oldBorder);
      }
   }

   /**
    * Saves the slider's border at construction, which is FocusBorder.EMPTY_BORDER because
    * initListeners sets it first, and swaps in FocusBorder.FOCUS_BORDER while the slider has
    * focus.
    */
   public class SliderFocusListener implements FocusListener
   {
      private JScrollBar m_slider;
      Border m_oldBorder = null;

      SliderFocusListener(JScrollBar slider)
      {
         m_slider = slider;
         m_oldBorder = slider.getBorder();
      }

      public void focusGained(FocusEvent e)
      {
         m_slider.setBorder(FocusBorder.FOCUS_BORDER);
      }

      public void focusLost(FocusEvent e)
      {
         m_slider.setBorder(m_oldBorder);
      }
   }

}
