/*
 * Styles a header label as a focusable bold title bar whose colors follow the focus of the host
 * frame. A subclass calls init once. It sets the look, the Tab-based traversal keys, a focus
 * border and click-to-focus, then adds a window focus listener to the application frame that calls
 * setColors(true) or setColors(false). setColors takes the title colors from UIManager keys and a
 * second gradient color into m_color2, falling back to brighter shades of the inactive title
 * background.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.JGradientLabel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public abstract class ViewHeaderBaseLabel extends JGradientLabel
{
    //
    // Methods
    //
    
    
    /**
     * Initializes the look, focus handling and focus traversal keys of the
     * header label, and updates its colors when the host frame gains or
     * loses the focus.
     */
    protected void init()
    {
        setBorder(new EmptyBorder(2, 2, 2, 2));

        setFont(getFont().deriveFont(Font.BOLD));
        
        setOpaque(true);

        setFocusable(true);
        setColors(true);
        setRequestFocusEnabled(true);
        
        // Ctrl+Tab joins plain Tab as a forward key, and Ctrl+Shift+Tab joins Shift+Tab as a
        // backward key; these sets replace the label's default traversal keys.
        Set forward = new HashSet();
        forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        forward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
        
        Set backward = new HashSet();
        backward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK));
        backward.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 
            KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK ));
        
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
        addFocusListener(new ComponentFocusBorderListener(UIManager.getColor("HeaderPanel.focus")));
        addMouseListener(new MouseAdapter()
        {
            // A label does not take the focus from a mouse click by itself, so the click requests
            // it, which also shows the focus border added above.
            public void mouseClicked(MouseEvent e)
            {
                ((JLabel)e.getSource()).requestFocusInWindow();
            } 
        });

        // The standalone frame is used when it is set; otherwise the applet's frame is the host.
        JFrame hostFrame = JPegMain.s_frame;
        if (hostFrame == null)
        {
            hostFrame = ApplicationContext.JPegApplet.m_appletJFrame;
        }
        hostFrame.addWindowFocusListener(new WindowFocusListener()
        {
			public void windowLostFocus(WindowEvent e)
            {
				setColors(false);
			}

			public void windowGainedFocus(WindowEvent e)
            {
				setColors(true);
			}
        });
    }


	/**
	 * @param focus  true to use the active title colors, false for the inactive ones
	 */
	protected void setColors(boolean focus)
    {
		// The desktop property is null where it is not defined, and null is treated as false. When
		// it is true, the gradient keys are skipped and m_color2 always comes from the brighter
		// inactive background.
		Boolean classicWindowsLaF = (Boolean)Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
        if (classicWindowsLaF == null)
        {
        	classicWindowsLaF = Boolean.FALSE;
        }
        
        if (focus)
        {
			m_color2 = null;
			if (!classicWindowsLaF.booleanValue())
			{
				m_color2 = UIManager.getColor("InternalFrame.activeTitleGradient");
			}
			// Covers a look and feel that defines no gradient key; the active state brightens the
			// inactive background once, the inactive state twice.
			if (m_color2 == null)
			{
				m_color2 = UIManager.getColor("InternalFrame.inactiveTitleBackground").brighter();
			}
			setBackground(UIManager.getColor("InternalFrame.activeTitleBackground"));
			setForeground(UIManager.getColor("InternalFrame.activeTitleForeground"));
		}
		else
		{
			m_color2 = null;
			if (!classicWindowsLaF.booleanValue())
			{
				m_color2 = UIManager.getColor("InternalFrame.inactiveTitleGradient");
			}
			if (m_color2 == null)
			{
				m_color2 = UIManager.getColor("InternalFrame.inactiveTitleBackground").brighter().brighter();
			}
			setBackground(UIManager.getColor("InternalFrame.inactiveTitleBackground"));
			setForeground(UIManager.getColor("InternalFrame.inactiveTitleForeground"));
		}
	}
    
}
