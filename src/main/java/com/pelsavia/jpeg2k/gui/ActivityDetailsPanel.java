/*
 * Shows one tab per ActivityDetailsTab from the factory in a JTabbedPane and passes the chosen
 * activity to whichever tab is selected. The constructor builds the tabs and wires focus,
 * popup-menu and Ctrl+Tab keyboard handling, then registers the panel with
 * ApplicationContext.JPegApplet for selection and logout events. activitySelected keeps a
 * DrTaskSummary copy in m_taskSummary, and a tab change sends that copy again so the newly
 * selected tab receives it. Pane index and m_tabs index refer to the same tab because
 * initializeTabs adds the tabs in list order, and the popup and key handlers depend on that.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsTab;
import com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsTabSetFactory;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ActivityDetailsPanel extends ChildPanel implements TimesheetSelectionListener
{     
    static final long serialVersionUID = 663777126196593518L;
    
    private JTabbedPane m_tabbedPane;
    /**
     * Copy of the last non-null activity given to activitySelected, or null after a null
     * selection.
     */
    private DrTaskSummary m_taskSummary;
    /**
     * Same order as the pane's tabs, so an index read from the pane can be used directly on this
     * list.
     */
    private List<ActivityDetailsTab> m_tabs;

    /**
     * Builds the tabbed details panel and sets up its listeners for event
     * handling.
     */
    public ActivityDetailsPanel()
    {
        m_tabbedPane = new JTabbedPane();
        m_tabs = new ActivityDetailsTabSetFactory().getTabs();
                
        this.setLayout(new BorderLayout());
        add(m_tabbedPane, BorderLayout.CENTER);
        
        // The pane starts as its own focus cycle root; the listener below clears that while the
        // pane itself has focus and sets it again when focus leaves.
        m_tabbedPane.setFocusCycleRoot(true);
        // Each instance registers itself in the pane's input and action maps from its constructor,
        // so no reference is kept here; the first handles Ctrl+Tab and the second Ctrl+Shift+Tab.
        new ActivityDetailsPanel.TabbedPaneControlTab(m_tabbedPane, true);
        new ActivityDetailsPanel.TabbedPaneControlTab(m_tabbedPane, false);
        
        m_tabbedPane.addFocusListener(new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            { 
                m_tabbedPane.setFocusCycleRoot(false);
            }
            
            public void focusLost(FocusEvent e)
            { 
                m_tabbedPane.setFocusCycleRoot(true);             
            }
        });
        
        // Add a mouse listener for the popup trigger.
        m_tabbedPane.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Presses are routed through the release handler because, depending on the
                // platform, the popup trigger can arrive on either press or release.
                mouseReleased(e);
            }
            
            public void mouseReleased(MouseEvent e)
            {                
                if (e.isPopupTrigger())
                {
                    Point p = e.getPoint();
                    int i = m_tabbedPane.indexAtLocation(p.x, p.y);
                    // The click was not over a tab header.
                    if (i < 0) return;
                    
                    ActivityDetailsTab tab = m_tabs.get(i);
                    JMenu m = tab.getPopupMenu();
                    if (m == null) return;
                    
                    JPopupMenu menu = m.getPopupMenu();
                    // Both press and release come through here, so the check keeps a menu that is
                    // already open from being shown again.
                    if (menu.isShowing() == false)
                        menu.show(m_tabbedPane, p.x, p.y);
                }
            }            
        });
        
        m_tabbedPane.addKeyListener(new KeyAdapter() 
        {
            public void keyPressed(KeyEvent event) 
            {
                // Shift+F10 opens the selected tab's popup from the keyboard, positioned at the
                // selected tab component's x and y.
                if (event.getKeyCode() == KeyEvent.VK_F10 && 
                    (event.getModifiers() & InputEvent.SHIFT_MASK) != 0) 
                {
                    // Consumed before the checks below, so the key goes no further even when no
                    // menu is shown.
                    event.consume();
                    
                    int i = m_tabbedPane.getSelectedIndex();
                    if (i < 0) return;
                    
                    ActivityDetailsTab tab = m_tabs.get(i);
                    JMenu m = tab.getPopupMenu();
                    if (m == null) return;
                    
                    JPopupMenu menu = m.getPopupMenu();
                    menu.show(m_tabbedPane,
                              m_tabbedPane.getSelectedComponent().getX(),
                              m_tabbedPane.getSelectedComponent().getY());
                }
            }
        });

        initializeTabs();
        
        // The tab list must not be empty, because selecting index 0 in a pane with no tabs throws.
        // The change listener is added only after this line, so this first selection does not call
        // activitySelected.
        m_tabbedPane.setSelectedIndex(0);
        initPanel();
        
        SelectedTabChangedListener sListener = new SelectedTabChangedListener();
        m_tabbedPane.addChangeListener(sListener);

        ApplicationContext.JPegApplet.addSelectionChangedListener(this);
        ApplicationContext.JPegApplet.addLogoutListener(this);
    }
    
    //------------------------------------------------------------|
    //
    // Implementation of ChildPanel
    //
    //------------------------------------------------------------|
    public boolean canProceed()
    {
        // Stops at the first tab that refuses; an empty tab list gives true.
        for (ActivityDetailsTab tab : m_tabs)
        {
            if (!tab.canDeleteActivity()) return false;
        }
        
        return true;
    }

    @Override
    public void setInitialFocusToHeader() 
    {
        // Delegates to whichever child panel the applet reports as current.
        ApplicationContext.JPegApplet.getCurrentChildPanel().setInitialFocusToHeader();
    }

    //------------------------------------------------------------|
    //
    // Private implementation of details panel.
    //
    //------------------------------------------------------------|
    
    private void initializeTabs()
    {
        // i is the index of the tab just added, so setTitleAt names that tab.
        int i = 0;
        for (ActivityDetailsTab tab : m_tabs)
        {
            int titleKey = tab.getTabTitleKey();
            // Titles come from the literal table by the tab's integer key.
            String title = ApplicationContext.getStringLiteral(titleKey);
            
            m_tabbedPane.add(title, tab.getPanel());
            m_tabbedPane.setTitleAt(i, title);
            i++;
        }
    }

    private void initPanel()
    {
        // Gives every tab the look-and-feel's panel background colour.
        for (int i=0;i<m_tabbedPane.getTabCount();i++)
            m_tabbedPane.setBackgroundAt(i, UIManager.getColor("Panel.background"));    
    }

    public void reloadData()
    {        
    }

    public void enableTabs(boolean enable)
    {
        m_tabbedPane.setEnabled(enable);
    }

    public boolean canLeavePanel()
    {
        return true;
    }

    /**
     * Sends the stored copy again; it is the same reference as m_taskSummary, so activitySelected
     * makes no new copy and only updates the newly selected tab.
     */
    private void tabPanel_stateChanged()
    {
        activitySelected(m_taskSummary);
    }

    /**
     * For a non-null task, a new copy is made only when the reference differs from the stored
     * copy. Only the selected tab is updated, and only while the panel is visible; other tabs
     * receive the activity later, through the change listener, when they are selected. Note that
     * the tab gets the task argument itself, not the copy. A null task clears the copy and every
     * tab.
     */
    public void activitySelected(IDrTaskSummary task)
    {        
        if (task != null)
        {
            if (m_taskSummary != task)
            {
                m_taskSummary = new DrTaskSummary(task);
            }
            
            int i = m_tabbedPane.getSelectedIndex();

            // only pass the activity to the selected tab when the panel is visible
            if (isVisible())
            {
                m_tabs.get(i).setCurrentActivity(task);
            }
        }
        else
        {
            m_taskSummary = null;
            for (ActivityDetailsTab tab : m_tabs)
            {
                tab.setCurrentActivity(null);
            }
        }
    }

    public JComponent getJumpFocusComponent()
    {
        JComponent retValue;
        
        retValue = null;
        
        // The pane is a jump target only when the detail-tab preference is on; otherwise null is
        // returned.
        if (ApplicationPreferences.s_bShowDetailTab)
        {
            retValue = m_tabbedPane;
        }
        
        return retValue;
    }

	public IDrTaskSummary getCurrentActivity()
	{
		// Returns the stored copy, not the object that was passed to activitySelected.
		return m_taskSummary;
	}

	public void loggedout()
    {
        for (ActivityDetailsTab tab : m_tabs)
        {
            tab.userLoggedOut();
        }
    }

    public void userSwitched()
    {
        for (ActivityDetailsTab tab : m_tabs)
        {
            tab.newUserLoggedIn();
        }
    }

    private class SelectedTabChangedListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			// Fires whenever the pane's selected tab changes.
			if (e.getSource() == m_tabbedPane)
				tabPanel_stateChanged();
		}
	}
        
	// Private utility classes
    
    static class TabbedPaneControlTab extends AbstractAction
    {
        private static final long serialVersionUID = -5567455242778582320L;
        /**
         * Action-map keys; a single key is used for each direction, so a second instance for the
         * same direction replaces the first one's binding.
         */
        public static String s_NavigateDown = "navigateDownInParent";
        public static String s_NavigateUp = "navigateUpInParent";
        
        protected JTabbedPane m_tabbedPane = null;
        
        public String m_actionName = s_NavigateDown;
        public boolean m_navigateDown = true;
        
        public TabbedPaneControlTab(JTabbedPane tabbedPane, boolean navigateDown)
        {
            m_navigateDown = navigateDown;
            
            if (!m_navigateDown)
                m_actionName = s_NavigateUp;
            
            initMap(tabbedPane);
        }
        
        /**
         * Binds the keystroke both in the map used when a descendant has focus and in the default
         * map used when the pane itself has focus, so the action runs in either case.
         */
        protected void initMap(JTabbedPane tabbedPane)
        {    
            m_tabbedPane = tabbedPane;
            
            if (m_navigateDown)
            {
                m_tabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK), m_actionName);
                m_tabbedPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK), m_actionName);
            }
            else
            {
                // CTRL_MASK and SHIFT_MASK are separate bits, so adding them gives the same value
                // as OR-ing them.
                m_tabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), m_actionName);
                m_tabbedPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), m_actionName);

            }
            m_tabbedPane.getActionMap().put(m_actionName, this);
        }

        /**
         * Clears the pane's cycle-root flag and moves focus up to the parent's focus cycle root.
         * Going down, focus then moves to the component after that root; going up, it moves to the
         * component before the pane.
         */
        public void actionPerformed(ActionEvent event) 
        {                   
            m_tabbedPane.setFocusCycleRoot(false);
            
            Container cycleRoot = m_tabbedPane.getParent().getFocusCycleRootAncestor();  
            KeyboardFocusManager.getCurrentKeyboardFocusManager().upFocusCycle(cycleRoot);
            
            if (m_navigateDown)
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(cycleRoot);
            }
            else   
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().focusPreviousComponent(m_tabbedPane);
            }
        }
    }

}
