/*
 * Builds a modal dialog for choosing which columns appear and in what order, with an "available"
 * list on the left and an "included" list on the right. The two JList instances come from the
 * CustomizeColsActionListener, which also does every move, reorder, apply, OK and default
 * operation; this panel only lays out the controls, routes buttons, keys and double-clicks to it,
 * and keeps the controls consistent with the lists. After most actions, syncPanelUI recomputes
 * which lists and arrow buttons are enabled and where focus goes, and selection listeners refresh
 * the arrow buttons' accessible names from the selected column names. Keyboard bindings and the
 * focus-driven icon repainting are installed in showDialog, not in the constructor.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.ArrowKeyIcon;
import com.pelsavia.jpeg2k.event.CustomizeColsActionListener;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class EditActListColsPanel extends PMDialogPanel {
	private static final long serialVersionUID = 7633875057301739734L;
	/**
	 * Receives every column operation; reassigned by setColsActionListener, which reloads its
	 * lists.
	 */
	private CustomizeColsActionListener m_customColsActionListener;
	private JPanel m_pnlBack = new JPanel();
	private JPanel m_pnlLeftBack = new JPanel();
	private JPanel m_pnlRightBack = new JPanel();
	private JPanel m_LeftButtonPanel = new JPanel();
	private JPanel m_pnlRightButtons = new JPanel();
	private JButton m_cmdApply = new JButton();
	private JButton m_cmdCancel = new JButton();
	private JButton m_cmdDefault = new JButton();
	private JButton m_cmdHelp = new JButton();
	private JButton m_cmdMoveAllLeft = new JButton(new MoveAllLeftAction());
	private JButton m_cmdMoveAllRight = new JButton(new MoveAllRightAction());
	private JButton m_cmdMoveDown = new JButton();
	private JButton m_cmdMoveLeft = new JButton(new MoveLeftAction());
	private JButton m_cmdMoveRight = new JButton(new MoveRightAction());
	private JButton m_cmdMoveUp = new JButton();
	private JButton m_cmdOk = new JButton();
	private JScrollPane m_scrollAvailCols = new JScrollPane();
	private JScrollPane m_scrollIncCols = new JScrollPane();
	private JList m_lvwAvailColList = null;
	private JList m_lvwIncColList = null;
	private JLabel m_lvwAvailColsLabel = new JLabel();
	private JLabel m_lvwIncColsLabel = new JLabel();
	/**
	 * Passed to each ArrowKeyIcon so the icon can ask whether the dialog window is currently
	 * active.
	 */
	private ArrowKeyIcon.FocusResolver m_columnPanelResolver = new ArrowKeyIcon.FocusResolver() {
		public boolean isAppFocused() {
			return getAppDialog().isActive();
		}
	};

	/**
	 * The list fields must be taken from the listener before initBackPanel, because the layout
	 * methods put those lists into scroll panes and bind labels to them. The final syncPanelUI
	 * sets the initial enabled state of the lists and arrow buttons from the loaded list contents.
	 */
	public EditActListColsPanel(Component parentComp, String title, CustomizeColsActionListener customizeColsActionListener) {
		super();

		m_customColsActionListener = customizeColsActionListener;
		m_lvwAvailColList = customizeColsActionListener.getAvailableList();
		m_lvwIncColList = customizeColsActionListener.getIncludedList();

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); // top, left, bottom, right

		setLayout(new BorderLayout(5, 5));

		initBackPanel();

		initListeners();

		initPanel();

		initDialog(parentComp, title, true);

		getAppDialog().getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("AD_CC_DLG_DESC"));

		setDefaultButton(m_cmdOk);

		syncPanelUI();
	}

	/**
	 * Identifies this dialog among the stored-window entries in ApplicationPreferences.
	 */
	public ApplicationPreferences.STORED_WINDOW_ID getWindowId() {
		return ApplicationPreferences.STORED_WINDOW_ID.WID_COLS;
	}

	/**
	 * F6 on either list runs one shared MoveLeftRightAction whose direction comes from the list
	 * that holds the binding; F7 is bound only on the included list, since reordering applies to
	 * included columns. Alt turns F6 into a move-all and F7 into a move-down.
	 */
	private void setupKeyboardShortcuts() {
		MoveLeftRightAction moveLeftRightAction = new MoveLeftRightAction();
		MoveUpDownAction moveUpDownAction = new MoveUpDownAction();
		m_lvwAvailColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F6"), "moveLeftRightAction");
		m_lvwAvailColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("alt F6"), "moveLeftRightAction");
		m_lvwAvailColList.getActionMap().put("moveLeftRightAction", moveLeftRightAction);
		m_lvwIncColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F6"), "moveLeftRightAction");
		m_lvwIncColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("alt F6"), "moveLeftRightAction");
		m_lvwIncColList.getActionMap().put("moveLeftRightAction", moveLeftRightAction);
		m_lvwIncColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F7"), "moveUpDownAction");
		m_lvwIncColList.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("alt F7"), "moveUpDownAction");
		m_lvwIncColList.getActionMap().put("moveUpDownAction", moveUpDownAction);

		// Lets the arrow keys move focus between the dialog buttons in addition to the usual
		// traversal keys.
		for (JComponent component: new JComponent[] {
				m_cmdOk, m_cmdApply, m_cmdCancel, m_cmdDefault, m_cmdHelp,
				m_cmdMoveAllLeft, m_cmdMoveAllRight,
				m_cmdMoveDown, m_cmdMoveLeft, m_cmdMoveRight, m_cmdMoveUp
		}) {
			component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_NEXT_WITH_ARROWS);
			component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyTraversalSets.VERTICAL_TRAVERSAL_PREV_WITH_ARROWS);
		}
	}

	/**
	 * Only Up, Down, OK, Cancel, Apply and Default get the shared SymAction here; the four
	 * left/right buttons already run their own Action objects, and Help is wired separately
	 * through HelpHelper.
	 */
	private void initListeners() {
		SymAction buttonListener = new SymAction();
		m_cmdMoveUp.addActionListener(buttonListener);
		m_cmdMoveDown.addActionListener(buttonListener);
		m_cmdOk.addActionListener(buttonListener);
		m_cmdCancel.addActionListener(buttonListener);
		m_cmdApply.addActionListener(buttonListener);
		m_cmdDefault.addActionListener(buttonListener);

		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveUp, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveRight, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveLeft, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveDown, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveAllRight, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdMoveAllLeft, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdHelp, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdDefault, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdCancel, m_cmdOk);
		JPegUtil.addDefaultButtonFunctionality(m_cmdApply, m_cmdOk);

		DoubleClickMouseListener doubleClickListener = new DoubleClickMouseListener();
		m_lvwAvailColList.addMouseListener(doubleClickListener);
		m_lvwIncColList.addMouseListener(doubleClickListener);

		new HelpHelper().setAsHelpButton(m_cmdHelp, "common/window_columns.htm");

		// A selection change resyncs the buttons only when the list has focus or the change is
		// still adjusting; the accessible names are refreshed on every change.
		m_lvwIncColList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (m_lvwIncColList.hasFocus() || listSelectionEvent.getValueIsAdjusting()) {
					syncPanelUI();
				}
				updateAccessibleContextForIncList();
			}
		});

		m_lvwAvailColList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				if (m_lvwAvailColList.hasFocus() || listSelectionEvent.getValueIsAdjusting()) {
					syncPanelUI();
				}
				updateAccessibleContextForAvailList();
			}
		});

		// The same listener is attached to both scroll panes.
		ComponentFocusBorderListener focusBorderListener = new ComponentFocusBorderListener();
		m_scrollAvailCols.addFocusListener(focusBorderListener);
		m_scrollIncCols.addFocusListener(focusBorderListener);
	}

	/**
	 * Creates fresh icons with the current OK-button font size; the move-all buttons pass 2 as an
	 * extra argument to ArrowKeyIcon. Called on each window focus gain and loss.
	 */
	private void repaintButtons() {
		int fontSizeHint = m_cmdOk.getFont().getSize();
		m_cmdMoveUp.setIcon(new ArrowKeyIcon(ArrowKeyIcon.UP_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveDown.setIcon(new ArrowKeyIcon(ArrowKeyIcon.DOWN_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveLeft.setIcon(new ArrowKeyIcon(ArrowKeyIcon.LEFT_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveAllLeft.setIcon(new ArrowKeyIcon(ArrowKeyIcon.LEFT_KEY, fontSizeHint, 2, m_columnPanelResolver));
		m_cmdMoveRight.setIcon(new ArrowKeyIcon(ArrowKeyIcon.RIGHT_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveAllRight.setIcon(new ArrowKeyIcon(ArrowKeyIcon.RIGHT_KEY, fontSizeHint, 2, m_columnPanelResolver));
	}

	/**
	 * A one-row, two-column grid splits the bordered area evenly between the left (available) and
	 * right (included) halves; left is added first so it sits in the first cell.
	 */
	private void initBackPanel() {
		m_pnlBack.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(10, 10, 10, 10))); // top, left, bottom, right
		m_pnlBack.setLayout(new GridLayout(1, 2));
		add(m_pnlBack, BorderLayout.CENTER);

		initLeftPanel();
		initRightPanel();
		initButtonsPanel();
	}

	/**
	 * The included list sits in the center with its label above, and the Up and Down buttons stack
	 * in a column to its right.
	 */
	private void initRightPanel() {
		m_pnlBack.add(m_pnlRightBack);

		m_pnlRightBack.setLayout(new BorderLayout(0, 0));

		JPanel pnlrightButtons = new JPanel(new BorderLayout());
		JPanel pnlrightIncludedList = new JPanel(new BorderLayout(2, 2));

		m_pnlRightBack.add(pnlrightIncludedList, BorderLayout.CENTER);
		m_pnlRightBack.add(pnlrightButtons, BorderLayout.EAST);
		pnlrightIncludedList.add(m_scrollIncCols, BorderLayout.CENTER);
		pnlrightIncludedList.add(m_lvwIncColsLabel, BorderLayout.NORTH);

		m_lvwIncColsLabel.setLabelFor(m_lvwIncColList);
		m_scrollIncCols.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_scrollIncCols.setOpaque(true);
		m_scrollIncCols.getViewport().setBackground(UIManager.getColor("TextArea.background"));
		// The scroll pane and the list get different accessible names; syncPanelUI makes the
		// scroll pane focusable only while the list is empty.
		m_scrollIncCols.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CC_DLG_NO_SEL_COLS"));
		m_lvwIncColList.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CC_DLG_SEL_COLS"));
		m_lvwIncColList.getAccessibleContext().setAccessibleDescription(ApplicationContext.getStringLiteral("AD_CC_DLG_SEL_COLS"));
		m_scrollIncCols.setViewportView(m_lvwIncColList);

		pnlrightButtons.add(m_pnlRightButtons, BorderLayout.NORTH);

		m_pnlRightButtons.add(m_cmdMoveUp);
		m_pnlRightButtons.add(m_cmdMoveDown);

		Insets buttonInsets = new Insets(4, 4, 4, 4);
		m_cmdMoveUp.setMargin(buttonInsets);
		m_cmdMoveDown.setMargin(buttonInsets);
		// Two rows, one column, with 10 pixels between the Up and Down buttons.
		m_pnlRightButtons.setLayout(new GridLayout(2, 1, 10, 10));
		m_pnlRightButtons.setBorder(BorderFactory.createEmptyBorder(20, 5, 0, 5)); // top, left, bottom, right

		m_cmdMoveUp.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveUp.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_UP"));
		m_cmdMoveDown.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveDown.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_DOWN"));
	}

	/**
	 * Mirrors initRightPanel: the available list fills the center and the four move buttons stack
	 * to its right, between the two lists.
	 */
	private void initLeftPanel() {
		m_pnlBack.add(m_pnlLeftBack);
		JPanel pnlLeftButtons = new JPanel(new BorderLayout());
		JPanel pnlLeftAvailList = new JPanel(new BorderLayout(2, 2));

		m_pnlLeftBack.setLayout(new BorderLayout(0, 0));
		m_pnlLeftBack.add(pnlLeftButtons, BorderLayout.EAST);
		m_pnlLeftBack.add(pnlLeftAvailList, BorderLayout.CENTER);
		pnlLeftAvailList.add(m_scrollAvailCols, BorderLayout.CENTER);
		pnlLeftAvailList.add(m_lvwAvailColsLabel, BorderLayout.NORTH);

		m_lvwAvailColsLabel.setLabelFor(m_lvwAvailColList);
		m_scrollAvailCols.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_scrollAvailCols.setOpaque(true);
		m_scrollAvailCols.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CC_DLG_NO_AVAIL_COLS"));
		m_lvwAvailColList.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("CC_DLG_AVAIL_COLS"));
		m_lvwAvailColList.getAccessibleContext().setAccessibleDescription(ApplicationContext.getStringLiteral("AD_CC_DLG_AVAIL_COLS"));
		m_scrollAvailCols.setViewportView(m_lvwAvailColList);
		m_scrollAvailCols.getViewport().setBackground(UIManager.getColor("TextArea.background"));

		pnlLeftButtons.add(m_LeftButtonPanel, BorderLayout.NORTH);

		// Four rows: move right, move all right, move left, move all left.
		m_LeftButtonPanel.setLayout(new GridLayout(4, 1, 10, 10));
		m_LeftButtonPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 0, 5)); // top, left, bottom, right
		m_LeftButtonPanel.add(m_cmdMoveRight);
		m_LeftButtonPanel.add(m_cmdMoveAllRight);
		m_LeftButtonPanel.add(m_cmdMoveLeft);
		m_LeftButtonPanel.add(m_cmdMoveAllLeft);

		Insets buttonInsets = new Insets(4, 4, 4, 4);
		m_cmdMoveRight.setMargin(buttonInsets);
		m_cmdMoveAllRight.setMargin(buttonInsets);
		m_cmdMoveLeft.setMargin(buttonInsets);
		m_cmdMoveAllLeft.setMargin(buttonInsets);

		m_cmdMoveRight.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveRight.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_RIGHT"));
		m_cmdMoveAllRight.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveAllRight.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_ALL_RIGHT"));
		m_cmdMoveLeft.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveLeft.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_LEFT"));
		m_cmdMoveAllLeft.setHorizontalTextPosition(SwingConstants.CENTER);
		m_cmdMoveAllLeft.setToolTipText(ApplicationContext.getStringLiteral("CC_DLG_MOVE_ALL_LEFT"));
	}//private void initLeftPanel()

	/**
	 * The dialog buttons go in an eight-row grid anchored at the top of the east side, so the five
	 * buttons keep their row height instead of stretching to the panel's height.
	 */
	private void initButtonsPanel() {
		JPanel pnlTemp = new JPanel();
		JPanel pnlButtons = new JPanel();
		pnlButtons.setLayout(new BorderLayout());
		pnlTemp.setLayout(new GridLayout(8, 1, 2, 4));
		pnlButtons.add(pnlTemp, BorderLayout.NORTH);
		add(pnlButtons, BorderLayout.EAST);
		pnlTemp.setOpaque(false);
		pnlTemp.add(m_cmdOk);
		pnlTemp.add(m_cmdCancel);
		pnlTemp.add(m_cmdApply);
		pnlTemp.add(m_cmdDefault);
		pnlTemp.add(m_cmdHelp);

		m_cmdOk.setHorizontalAlignment(SwingConstants.LEFT);
		m_cmdCancel.setHorizontalAlignment(SwingConstants.LEFT);
		m_cmdApply.setHorizontalAlignment(SwingConstants.LEFT);
		m_cmdDefault.setHorizontalAlignment(SwingConstants.LEFT);
		m_cmdHelp.setHorizontalAlignment(SwingConstants.LEFT);
	}

	/**
	 * Installs the keyboard bindings and the focus listener just before the dialog becomes
	 * visible, then defers to PMDialogPanel to show it.
	 */
	public void showDialog() {
		setupKeyboardShortcuts();

		getAppDialog().addWindowFocusListener(new WindowFocusListener() { // Redraw the arrow icons whenever the dialog gains or loses focus.
			public void windowGainedFocus(WindowEvent windowEvent) {
				repaintButtons();
			}
			public void windowLostFocus(WindowEvent windowEvent) {
				repaintButtons();
			}
		});

		super.showDialog();
	}

	/**
	 * When ApplicationContext.AppImages is null this returns at once, so the labels, button texts,
	 * mnemonics, icons and the loadLists call below are all skipped.
	 */
	private void initPanel() {
		if (ApplicationContext.AppImages == null) {
			return;
		}

		Image imgOk = ApplicationContext.AppImages.Find("COKDONE");
		Image imgCancel = ApplicationContext.AppImages.Find("CCANCEL");
		Image imgHelp = ApplicationContext.AppImages.Find("CHELP");
		Image imgDefault = ApplicationContext.AppImages.Find("CDEFAULT");
		Image imgApply = ApplicationContext.AppImages.Find("CAPPLY");
		int fontSizeHint = m_cmdOk.getFont().getSize();

		m_lvwAvailColsLabel.setText(ApplicationContext.getStringLiteral("CC_DLG_AVAIL_COLS"));
		m_lvwIncColsLabel.setText(ApplicationContext.getStringLiteral("CC_DLG_SEL_COLS"));

		m_cmdOk.setText(ApplicationContext.getStringLiteral("CMD_OK"));
		m_cmdOk.setMnemonic(ApplicationContext.getCharLiteral("CMD_OK_MNEMONIC"));
		m_cmdCancel.setText(ApplicationContext.getStringLiteral("CMD_CANCEL"));
		m_cmdCancel.setMnemonic(ApplicationContext.getCharLiteral("CMD_CANCEL_MNEMONIC"));
		m_cmdDefault.setText(ApplicationContext.getStringLiteral("CMD_DEFAULT"));
		m_cmdDefault.setMnemonic(ApplicationContext.getCharLiteral("CMD_DEFAULT_MNEMONIC"));
		m_cmdApply.setText(ApplicationContext.getStringLiteral("CMD_APPLY"));
		m_cmdApply.setMnemonic(ApplicationContext.getCharLiteral("CMD_APPLY_MNEMONIC"));
		m_cmdHelp.setText(ApplicationContext.getStringLiteral("CMD_HELP"));
		m_cmdHelp.setMnemonic(ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC"));

		m_cmdOk.setIcon(new ImageIcon(imgOk));
		m_cmdCancel.setIcon(new ImageIcon(imgCancel));
		m_cmdHelp.setIcon(new ImageIcon(imgHelp));
		m_cmdDefault.setIcon(new ImageIcon(imgDefault));
		m_cmdApply.setIcon(new ImageIcon(imgApply));

		// These match repaintButtons; the arrow icons are set here as well so the buttons have
		// icons before the dialog first gains focus.
		m_cmdMoveUp.setIcon(new ArrowKeyIcon(ArrowKeyIcon.UP_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveDown.setIcon(new ArrowKeyIcon(ArrowKeyIcon.DOWN_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveLeft.setIcon(new ArrowKeyIcon(ArrowKeyIcon.LEFT_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveAllLeft.setIcon(new ArrowKeyIcon(ArrowKeyIcon.LEFT_KEY, fontSizeHint, 2, m_columnPanelResolver));
		m_cmdMoveRight.setIcon(new ArrowKeyIcon(ArrowKeyIcon.RIGHT_KEY, fontSizeHint, m_columnPanelResolver));
		m_cmdMoveAllRight.setIcon(new ArrowKeyIcon(ArrowKeyIcon.RIGHT_KEY, fontSizeHint, 2, m_columnPanelResolver));

		// Filling the lists comes last, after all controls are labelled and decorated.
		m_customColsActionListener.loadLists();
	}

	/**
	 * Replaces the listener and reloads its lists; the list fields still refer to the JList
	 * instances read in the constructor.
	 */
	public void setColsActionListener(CustomizeColsActionListener a_ColsActionListener) {
		m_customColsActionListener = a_ColsActionListener;
		m_customColsActionListener.loadLists();
	}

	/**
	 * Derives every enabled state from the current list sizes and selections, so it is called
	 * again after any change that can alter them.
	 */
	private void syncPanelUI() {
		boolean bAvailableEmpty = m_lvwAvailColList.getModel().getSize() == 0;
		boolean bSelectedEmpty = m_lvwIncColList.getModel().getSize() == 0;
		boolean bAvailableSelected = m_lvwAvailColList.getSelectedIndex() >= 0;
		boolean bSelectedSelected = m_lvwIncColList.getSelectedIndex() >= 0;

		boolean bAtTop = false;
		// This initial value is replaced by the block below whenever the included list has any
		// selection.
		boolean bAtBottom = m_lvwIncColList.getSelectionModel().isSelectedIndex(m_lvwIncColList.getModel().getSize() - 1);
		int[] selRows = m_lvwIncColList.getSelectedIndices();
		if (selRows != null && selRows.length > 0) {
			// Up is blocked only when the selection is one unbroken run starting at row 0: row 0
			// must be selected and every selected index must be below the selection count.
			// Example: {0,1} has count 2 and both indices are under 2, so bAtTop stays true; {0,2}
			// fails because 2 >= 2, so Up stays enabled.
			if (m_lvwIncColList.isSelectedIndex(0)) {
				bAtTop = true;
				for (int nSel: selRows) {
					if (nSel >= selRows.length) {
						bAtTop = false;
						break;
					}
				}
			}

			int listSize = m_lvwIncColList.getModel().getSize();
			// Mirror case for the bottom: the last row must be selected and every index at least
			// size minus count. Example: size 5 with {3,4} gives threshold 3, neither index is
			// below it, so bAtBottom is true and Down is disabled.
			if (m_lvwIncColList.isSelectedIndex(listSize - 1)) {
				bAtBottom = true;
				for (int nSel: selRows) {
					if (nSel < listSize - selRows.length) {
						bAtBottom = false;
						break;
					}
				}
			}
		}

		m_lvwAvailColList.setEnabled(!bAvailableEmpty);
		m_cmdMoveRight.setEnabled(!bAvailableEmpty && bAvailableSelected);
		m_cmdMoveAllRight.setEnabled(!bAvailableEmpty);
		m_lvwIncColList.setEnabled(!bSelectedEmpty);
		m_cmdMoveLeft.setEnabled(!bSelectedEmpty && bSelectedSelected);
		m_cmdMoveAllLeft.setEnabled(!bSelectedEmpty);
		m_cmdMoveUp.setEnabled(!bSelectedEmpty && !bAtTop && bSelectedSelected);
		// Focus on Move Down is read before re-enabling, so that if the button is about to be
		// disabled while focused, focus is passed to Move Up instead of sitting on a dead control.
		boolean bDownDisabled = m_cmdMoveDown.hasFocus();
		m_cmdMoveDown.setEnabled(!bSelectedEmpty && !bAtBottom && bSelectedSelected);
		if (bDownDisabled && !m_cmdMoveDown.isEnabled()) {
			m_cmdMoveUp.requestFocus();
		}

		// An empty list is disabled just above, so focus goes to the other list.
		if (bSelectedEmpty) {
			m_lvwAvailColList.requestFocus();
		}
		if (bAvailableEmpty) {
			m_lvwIncColList.requestFocus();
		}

		// Each scroll pane is focusable only while its list is empty and disabled, giving keyboard
		// users a stop that carries the scroll pane's accessible name.
		m_scrollIncCols.setFocusable(bSelectedEmpty);
		m_scrollAvailCols.setFocusable(bAvailableEmpty);
	}//private void syncPanelUI()

	/**
	 * Returns null when nothing is selected. Otherwise joins the selected items' toString values
	 * left to right: every join but the last uses the comma pattern and the last uses the "and"
	 * pattern. Example: A, B, C gives comma(A, B), then and(that result, C).
	 */
	private static String getSelectedColumns(JList list) {
		int[] selectedIndices = list.getSelectedIndices();
		if (selectedIndices != null && selectedIndices.length > 0) {
			ArrayList lst = new ArrayList();
			for (int index: selectedIndices) {
				lst.add(list.getModel().getElementAt(index).toString());
			}
			String msg = ((String) lst.get(0));
			for (int i = 1; i < lst.size(); i++) {
				msg = joinColumnsInList(msg, (String) lst.get(i), i == lst.size() - 1);
			}
			return msg;
		}
		return null;
	}

	/**
	 * The pattern comes from the string table and is filled with {0} = text so far and {1} = next
	 * column name.
	 */
	private static String joinColumnsInList(String string1, String string2, boolean andOrComma) {
		MessageFormat convertStringMessage = new MessageFormat("");
		convertStringMessage.applyPattern(ApplicationContext.getStringLiteral(andOrComma? "ACC_CC_DLG_COLUMN_AND": "ACC_CC_DLG_COLUMN_COMMA"));
		return convertStringMessage.format(new Object[] {string1, string2});
	}

	/**
	 * Move-all-left gets a fixed name because it does not depend on which columns are selected.
	 */
	private void updateAccessibleContextForIncList() {
		String columnStr = getSelectedColumns(m_lvwIncColList);
		m_cmdMoveUp.getAccessibleContext().setAccessibleName(getAccessibleName("ACC_CC_DLG_MOVE_UP", columnStr));
		m_cmdMoveDown.getAccessibleContext().setAccessibleName(getAccessibleName("ACC_CC_DLG_MOVE_DOWN", columnStr));
		m_cmdMoveLeft.getAccessibleContext().setAccessibleName(getAccessibleName("ACC_CC_DLG_MOVE_LEFT", columnStr));
		m_cmdMoveAllLeft.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_CC_DLG_MOVE_ALL_LEFT"));
	}

	/**
	 * Fills argument {0} of the looked-up pattern with the joined column names.
	 */
	private String getAccessibleName(String accessibleKey, String columnStr) {
		MessageFormat convertStringMessage = new MessageFormat("");
		convertStringMessage.applyPattern(ApplicationContext.getStringLiteral(accessibleKey));
		return convertStringMessage.format(new Object[] {columnStr});
	}

	/**
	 * Counterpart of updateAccessibleContextForIncList for the buttons that act on the available
	 * list.
	 */
	private void updateAccessibleContextForAvailList() {
		String columnStr = getSelectedColumns(m_lvwAvailColList);
		m_cmdMoveRight.getAccessibleContext().setAccessibleName(getAccessibleName("ACC_CC_DLG_MOVE_RIGHT", columnStr));
		m_cmdMoveAllRight.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral("ACC_CC_DLG_MOVE_ALL_RIGHT"));
	}

	/**
	 * Fixes the direction to left and always moves all, whatever the event source or modifiers.
	 */
	private class MoveAllLeftAction extends MoveLeftAction {
		private static final long serialVersionUID = 7174673317653918808L;
		public boolean isAll(ActionEvent actionEvent) { return true; }
	}

	/**
	 * Fixes the direction to right and always moves all.
	 */
	private class MoveAllRightAction extends MoveRightAction {
		private static final long serialVersionUID = -3288737905722049040L;
		public boolean isAll(ActionEvent actionEvent) { return true; }
	}

	/**
	 * Fixed to leftward, single move, so a button click does not depend on event source or Alt.
	 */
	private class MoveLeftAction extends MoveLeftRightAction {
		private static final long serialVersionUID = 7661844120507762466L;
		public boolean isMoveRight(ActionEvent actionEvent) { return false; }
		public boolean isAll(ActionEvent actionEvent) { return false; }
	}

	/**
	 * Fixed to rightward, single move.
	 */
	private class MoveRightAction extends MoveLeftRightAction {
		private static final long serialVersionUID = -3586676637063012345L;
		public boolean isMoveRight(ActionEvent actionEvent) { return true; }
		public boolean isAll(ActionEvent actionEvent) { return false; }
	}

	/**
	 * Used directly only for the F6 binding: the event source is the list whose binding fired, so
	 * F6 on the available list moves right and on the included list moves left, and Alt upgrades
	 * either to move-all. The subclasses override both decisions for the buttons.
	 */
	private class MoveLeftRightAction extends AbstractAction {
		private static final long serialVersionUID = -4869177856699844959L;
		public boolean isMoveRight(ActionEvent actionEvent) { return actionEvent.getSource() == m_lvwAvailColList; }
		public boolean isAll(ActionEvent actionEvent) { return ((actionEvent.getModifiers() & ActionEvent.ALT_MASK) != 0); }

		public void actionPerformed(ActionEvent actionEvent) {
			// There are four options (left/right, one/all), and this is how we figure out which one it is.
			boolean all = isAll(actionEvent);
			if (!isMoveRight(actionEvent)) {
				if (all) {
					m_customColsActionListener.actionMoveAllLeft(actionEvent);
			 	} else {
					m_customColsActionListener.actionMoveLeft(actionEvent);
			 	}
			} else if (all) {
				m_customColsActionListener.actionMoveAllRight(actionEvent);
			} else {
				m_customColsActionListener.actionMoveRight(actionEvent);
			}
			if (m_lvwAvailColList.isEnabled() && m_lvwAvailColList.getModel().getSize() < 0) {
				m_lvwAvailColList.clearSelection();
			}
			if (m_lvwIncColList.isEnabled() && m_lvwIncColList.getSelectedIndex() < 0) {
				m_lvwIncColList.clearSelection();
			}
			// A move changes list sizes and selections, so the enabled states are recomputed after
			// every move.
			syncPanelUI();
		}
	}

	/**
	 * Bound to F7 on the included list; Alt chooses down, otherwise up.
	 */
	private class MoveUpDownAction extends AbstractAction {
		private static final long serialVersionUID = -1377430768904720411L;

		public void actionPerformed(ActionEvent actionEvent) {
			// With Alt held the selection moves down, otherwise up.
			boolean moveDown = (actionEvent.getModifiers() & ActionEvent.ALT_MASK) != 0;
			if (moveDown) {
				m_customColsActionListener.actionMoveDown(actionEvent);
			} else {
				m_customColsActionListener.actionMoveUp(actionEvent);
			}
		}
	}

	/**
	 * A double-click moves the selection across: from the available list to the right, from the
	 * included list to the left. The listener receives a null event.
	 */
	class DoubleClickMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent mouseEvent) {
			Object source = mouseEvent.getSource();
			// Counts of two or more all qualify, so a triple-click also moves.
			if (mouseEvent.getClickCount() >= 2) {
				if (source == m_lvwAvailColList) {
					m_customColsActionListener.actionMoveRight(null);
				} else if (source == m_lvwIncColList) {
					m_customColsActionListener.actionMoveLeft(null);
				}
			}
		}
	}

	/**
	 * Dispatches the plain dialog buttons by comparing the event source and then resyncs the
	 * panel.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent actionEvent) {
			Object source = actionEvent.getSource();
			if (source == m_cmdMoveAllLeft) {
				m_customColsActionListener.actionMoveAllLeft(actionEvent);
			} else if (source == m_cmdMoveUp) {
				m_customColsActionListener.actionMoveUp(actionEvent);
			} else if (source == m_cmdMoveDown) {
				m_customColsActionListener.actionMoveDown(actionEvent);
			} else if (source == m_cmdOk) {
				// The dialog closes only when actionOK reports success; otherwise it stays open.
				if (m_customColsActionListener.actionOK(actionEvent)) {
					dispose();
				}
			} else if (source == m_cmdCancel) {
				// Closes without calling any listener method, so anything not applied is not
				// passed on.
				dispose();
			} else if (source == m_cmdApply) {
				m_customColsActionListener.actionApply(actionEvent);
			} else if (source == m_cmdDefault) {
				m_customColsActionListener.actionDefault(actionEvent);
			} else if (source == m_cmdHelp) {
				m_customColsActionListener.actionHelp(actionEvent);
			}

			syncPanelUI();
		}
	}//class SymAction implements ActionListener
}//public final class EditActListColsPanel extends PMDialogPanel
