/*
 * Shows a borderless window holding a raised-bevel panel with the splash image, which initPanel
 * takes from ApplicationContext.AppImages when that is set. The constructor fixes the size at 582
 * by 463 and leaves the window hidden; addNotify later grows it once by the window insets, and a
 * window-closing event from this window hides and disposes it.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.JImagePanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * 
 * The splash window.
 * 
 */
public class SplashWin extends JWindow {

	private static final long serialVersionUID = -2223255177674381468L;

	JPanel m_backPanel = new JPanel();

	JImagePanel m_splashImagePanel = new JImagePanel();

	boolean m_isFrameSizeAdjusted = false;
	
	/**
	 * 
	 * Window listener that closes the splash window.
	 *
	 */
	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// Only closing events whose source is this window close it.
			if (object == SplashWin.this) {
				SplashWin_WindowClosing(event);
			}
		}
	}

	public SplashWin() {
		this((Frame) null);
	}

	/**
	 * 
	 * @param owner the parent.
	 */
	public SplashWin(Frame owner) {
		super(owner);
		getContentPane().setLayout(new BorderLayout(0, 0));
		// The size is set before the peer exists; addNotify later adds the insets to it.
		setSize(582, 463);
		setVisible(false);
		getBackPanel().setBorder(BorderFactory.createRaisedBevelBorder());
		getBackPanel().setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", getBackPanel());
		getBackPanel().setBounds(0, 0, 582, 463);
		getSplashImagePanel().setLayout(null);
		getBackPanel().add("Center", getSplashImagePanel());
		// The image panel uses a null layout, so its own children need explicit bounds.
		getSplashImagePanel().setBounds(3, 3, 419, 270);
		addWindowListener(new SymWindow());
		initPanel();
	}

	/**
	 * Sets the splash image.
	 */
	public void initPanel() {
		// With no image store, the image panel is left without a background image.
		if (ApplicationContext.AppImages == null)
			return;
			
		getSplashImagePanel().setBackgroundImage(ApplicationContext.AppImages.Find("SPLASH"));
	}

	/**
	 * @param show show the window.
	 */
	public void setVisible(boolean show) {
		super.setVisible(show);
	}


	/**
	 * Adjust the frame size.
	 */
	public void addNotify() {
		// The size is read before super.addNotify creates the peer, so the insets are added to the
		// size the constructor set.
		Dimension size = getSize();
		super.addNotify();
		// The flag makes the growth happen once; insets of 2 on each side turn 582 by 463 into 586
		// by 467, and a second addNotify would otherwise add them again.
		if (isFrameSizeAdjusted()) {
			return;
		}
		setFrameSizeAdjusted(true);
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);

	}

	void SplashWin_WindowClosing(WindowEvent event) {
		setVisible(false);
		dispose();
	}

	/**
	 * 
	 * @return the background panel.
	 */
	protected final JPanel getBackPanel() {
		return m_backPanel;
	}

	/**
	 * 
	 * @return true if the frame size has been adjusted.
	 */
	protected final boolean isFrameSizeAdjusted() {
		return m_isFrameSizeAdjusted;
	}

	/**
	 * 
	 * @param isFrameSizeAdjusted set the frame size adjusted flag.
	 */
	protected final void setFrameSizeAdjusted(boolean isFrameSizeAdjusted) {
		m_isFrameSizeAdjusted = isFrameSizeAdjusted;
	}

	/**
	 * 
	 * @return the image panel.
	 */
	protected final JImagePanel getSplashImagePanel() {
		return m_splashImagePanel;
	}

}
