package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences.STORED_WINDOW_ID;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Contains services and fields common to popup dialog panels.
 *
 * <p>Also handles the details of launching the dialog.  Both applet
 * and application strategies are handled through this common class.
 */
public abstract class PMDialogPanel extends JPanel {

	/**
	 * Cleared on the first setVisible call; every later setVisible call, show or hide, logs the
	 * reinstantiation warning.
	 */
	private boolean m_initialLaunch = true;

	/**
	 * The top-level component of the application.  Decides whether the
	 * applet or the application strategy is used.
	 */
	private static Component s_rootParent = null;

	/**
	 * Determines whether we're running in an applet or application strategy.
	 */
	private PMDialogStrategy m_strategy = null;

	/**
	 * The owner of this dialog, specified in initialization.
	 */
	private Component m_thisOwner = null;

	/**
	 * Initializes the dialog through the current strategy.
	 *
	 * @param owner the owner of the dialog
	 * @param title the dialog title
	 * @param modal a boolean for modal
	 */
	public void initDialog(Component owner, String title, boolean modal) {
		// Kept so that centerDialog can position the dialog against the same owner; it stays null
		// until initDialog runs.
		m_thisOwner = owner;
		m_strategy.init(this, owner, title, modal);
	}

	/**
	 * Sets the top-level component for this application.
	 *
	 * @param c The parent Component
	 */
	public static void setRootParent(Component c) {
		s_rootParent = c;
	}
	
	/**
	 * The strategy is chosen once, here, from the current root parent. setRootParent must
	 * therefore be called before panels are built, and later changes don't affect existing panels.
	 * A null root parent selects the application strategy.
	 */
	public PMDialogPanel() {
		if ( getRootParent() instanceof JApplet ) {
			m_strategy = new PMDialogAppletStrategy();
		}
		else {
			m_strategy = new PMDialogApplicationStrategy();
		}
	}

	/**
	 * @return the Component set by setRootParent().  Can be null!
	 */
	public static Component getRootParent() {
		return s_rootParent;
	} 

	/**
	 * Installs the escape action and shows the dialog through the
	 * current strategy.
	 */
	public void showDialog() {
		// getRootPane() is null until the panel sits inside a root pane, and setupEscapeAction
		// dereferences it. The panel must be placed in its dialog before it is shown.
		setupEscapeAction(this.getRootPane());
		m_strategy.show(this);
	}

	/**
	 * @return the button that should receive the initial focus
	 */
	protected Component getInitialFocusComponent() {
		// May be null, since setDefaultButton accepts null.
		return m_strategy.getDefButton(this);
	}

	/**
	 * Delegate the dispose() call to the currently instantiated strategy.
	 */
	public void dispose() {
		// Bounds are read from the strategy before dismissal, while the window still exists.
		storeWindowBounds();
		m_strategy.dismiss(this);
	}

	
	/**
	 * Delegates the change in visibility to the current strategy.
	 * The window bounds are stored before hiding.
	 *
	 * @param b determines whether you show (true) or hide (false)
	 */
	public void setVisible(boolean b) {
		// Applies to hide calls too, not only to showing the dialog again.
		if (!m_initialLaunch) {
			ApplicationContext.showDebugMessage("Warning: A dialog is being launched a second time without "+
				"being reinstantiated. This may cause JAWS to not read control titles correctly.");
		}
		m_initialLaunch = false;
		if (b) {
			m_strategy.show(this);
		} else {
			// Stored before hiding so the bounds still describe the window on screen.
			storeWindowBounds();
			m_strategy.hide(this);
		}
	}
	
	/**
	 * Delegates the is-visible call to the current strategy.
	 *
	 * @return boolean
	 */
	public boolean isVisible() {
		return m_strategy.isVisible(this);
	}

	/**
	 * Bypasses the strategy-based isVisible override and reports only the JPanel's own flag.
	 */
	public boolean isSuperVisible() {
		return super.isVisible();
	}
	
	public void setTitle(String title) {
		m_strategy.setTitle(this, title);
	}

	public void centerDialog() {
		m_strategy.positionDialog(this, m_thisOwner);
		
	}
	
	public void setResizable(boolean b) {
		m_strategy.setResizable(this, b);		
	}
	
	public void allowDragging(boolean b) {
		m_strategy.allowDragging(this, b);
	}
	
	public void showTitleBar(boolean b) {
		m_strategy.showTitleBar(this, b);
	}
	
	/**
	 * Affects whether the dialog has an 'x' for the system menu, on 
	 * its top right.  If the method is given 'false', it removes the
	 * 'x' from the dialog.
	 */
	public void setCloseable(boolean b) {
		m_strategy.setCloseable(this, b);	
	}

	/**
	 * @param dftButton <b>CAN BE NULL</b>.
	 */
	public void setDefaultButton(JButton dftButton) {
		m_strategy.setDefButton(this, dftButton);
	}

	/**
	 * @return the dialog provided by the current strategy.
	 */
	public JDialog getAppDialog() {
		return m_strategy.getAppDialog(this);
	}




	/**
	 * Sets up the escape key so that it disposes the dialog.
	 * If you want the ESC key action to be ignored, don't call this method.
	 */
	protected void setupEscapeAction(JRootPane jRootPane) {

		// Actions are like callbacks.  KeyStrokes are like "events"
		// they listen for.  So an InputMap holds keyStrokes, callbacks (and
		// possibly messages).  You link them together here.

		// Set up a map to convert an escape to an escape event.
		javax.swing.InputMap keyMap = jRootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// This key links the InputMap entry to the ActionMap entry, so both puts must use the same
		// string.
		String eventAction = "escapeAction";
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape fire from whichever child inside the root
		// pane has focus.
		keyMap.put(KeyStroke.getKeyStroke("ESCAPE"), eventAction);

		// Set up a map to convert an escape event to an action.
		ActionMap actMap = jRootPane.getActionMap();
		AbstractAction escAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
					// Goes through this panel's dispose, so Escape also stores the window bounds.
					dispose();
			}
		};
		actMap.put(eventAction, escAction);
	}


	/**
	 * @return the window's coordinates, its width, and height.
	 */
	private Rectangle getWindowBounds() {
		return m_strategy.getBounds();
	}
	/**
	 * Sets the window's coordinates, its width, and height.
	 */
	private void setWindowBounds(Rectangle rect) {
		m_strategy.setBounds(rect);
	}

	/**
	 * Restores bounds stored in the ApplicationPreferences if this window
	 * has an id, otherwise passes null bounds.
	 */
	protected void restoreWindowBounds() {
		// Restore bounds
		STORED_WINDOW_ID id = getWindowId();
		// Bounds persist only for windows that override getWindowId.
		if (id != null) {
			ApplicationPreferences pref = ApplicationPreferences.getInstance();
			Rectangle bounds = pref.getWindowBounds(id);
			setWindowBounds(bounds);
		}
		else {
			// With no id, the strategy is given null bounds.
			setWindowBounds(null);
		}	
	}
	/**
	 * Stores the current window bounds in the ApplicationPreferences.
	 */
	protected void storeWindowBounds() {
		// Record the current bounds.
		STORED_WINDOW_ID id = getWindowId();
		if (id != null) {
			ApplicationPreferences pref = ApplicationPreferences.getInstance();
			pref.setWindowBounds(id, getWindowBounds());
		}	
	}
	
	/**
	 * 
	 * @return null, by default, implies bounds will not be stored for this window.
	 */
	public STORED_WINDOW_ID getWindowId() {
		// Override to return an id; this turns on bounds storing and restoring.
		return null;
	}
	
	// ==================================================================

	/**
	 * Provides an interface for typical JDialog methods that need
	 * to be implemented differently for applet vs. application
	 * modes.
	 *
	 * <p>This interface is implemented in the PMDialogApplicationStrategy and
	 * PMDialogAppletStrategy.
	 */
	public static interface PMDialogStrategy {
		/**
		 * Every method except setBounds and getBounds takes the panel, so a strategy can serve any
		 * panel passed to it.
		 */
		public void init(PMDialogPanel panel, Component owner, String title, boolean modal);
		public void dismiss(PMDialogPanel panel);
		public void show(PMDialogPanel panel);
		public void hide(PMDialogPanel panel);
		public boolean isVisible(PMDialogPanel panel);
		public JDialog getAppDialog(PMDialogPanel panel);
		public void setTitle(PMDialogPanel panel, String s);
		public void positionDialog(PMDialogPanel panel, Component owner);
		public void setResizable(PMDialogPanel panel, boolean b);
		public void allowDragging(PMDialogPanel panel, boolean b);
		public void showTitleBar(PMDialogPanel panel, boolean b);
		public void setCloseable(PMDialogPanel panel, boolean b);
		public void setDefButton(PMDialogPanel panel, JButton b);
		public void setBounds(Rectangle r);
		public Rectangle getBounds();
		public JButton getDefButton(PMDialogPanel panel);
	}

}
