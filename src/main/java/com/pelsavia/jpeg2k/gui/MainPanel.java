/*
 * Builds the application's main content area as a vertical split pane. The top half shows one of
 * two child panels (timesheet or activities), switched by one ChildPanelManager; the bottom half
 * holds a detail-tab panel under a second manager. Only the parent-taking constructor creates the
 * managers; the no-argument constructor just lays out the containers. setChildForm, setTabsVisible
 * and setNavBarVisible change what is shown and record the choice in static ApplicationPreferences
 * fields. After a logout, the timesheet panel is registered with the top manager again.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.controls.ChildPanelContainer;
import com.pelsavia.jpeg2k.controls.ChildPanelManager;
import com.pelsavia.jpeg2k.controls.JImagePanel;
import com.pelsavia.jpeg2k.event.LogoutListener;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

//class extending JPanel
public class MainPanel extends JPanel implements LogoutListener
{
  //Initialize variables and components
  JPanel pnlBack = new JPanel();
  JPanel pnlButtons = new JPanel();
  JPanel pnlGoldBar = new JPanel();

  JImagePanel ipGoldBar = new JImagePanel();

  JLabel lblHourGlassGif = new JLabel();
  JLabel lblMain = new JLabel();
  JLabel lblStatus = new JLabel();

  JPanel pnlLabel = new JPanel();
  JPanel pnlStatus = new JPanel();
  JPanel pnlImageBack = new JPanel();

  /**
   * Top half of the split pane, where m_panelManager swaps the timesheet and activity panels.
   */
  ChildPanelContainer m_CChildPanelContainer = new ChildPanelContainer();
  /**
   * Bottom half of the split pane, where m_tabPanelManager shows the detail tab.
   */
  ChildPanelContainer pnlTabPanelContainer = new ChildPanelContainer();

  public ChildPanelManager m_tabPanelManager;
  public ChildPanelManager m_panelManager;  //this manages switching
                                            // between Timsheet and Activity Panel

  public JSplitPane m_splitMain = new JSplitPane();
  private ImageIcon CHourGlass;
  private ImageIcon CHourGlassGo;

  private JPegMain m_parent = null;
  /**
   * A negative value means the bottom height is not yet fixed; the first call to
   * setDividerLocDefault or setDividerLocInit sets it, and both reuse it afterwards.
   */
  private int m_activityDetailsHeight = -1;

  /**
   * Null until setChildForm runs, then "TIMESHEET" or "TASKS"; cmdMain_actionPerformed reads it to
   * pick the other form.
   */
  String sCurrentChildForm;

  boolean m_isShowingNewTimsheet = true;

  //Construct the panel
  public MainPanel()
  {
    this.setLayout(new BorderLayout());
    this.setSize(800, 600);
    pnlBack.setLayout(new BorderLayout(0,0));
    this.add(pnlBack, BorderLayout.CENTER);

    pnlGoldBar.setLayout(new GridBagLayout());
    m_splitMain.setDividerSize(5);
    m_splitMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // A weight of 1.0 gives all extra height to the top component, so the detail area keeps its
    // size when the window grows.
    m_splitMain.setResizeWeight(1.0);
    pnlBack.add(BorderLayout.CENTER, m_splitMain);
    m_CChildPanelContainer.setLayout(new BorderLayout(0,0));
    m_splitMain.setTopComponent(m_CChildPanelContainer);
    pnlTabPanelContainer.setLayout(new BorderLayout(0,0));
    m_splitMain.setBottomComponent(pnlTabPanelContainer);
  }

  //Construct the panel for the given application
  public MainPanel(JPegMain parent)
  {
    // Builds the containers first, since the managers created next wrap them.
    this();
    m_parent = parent;

    this.initChildPanels();

    setComponentImages();

    m_splitMain.setDividerLocation((double)0.4);

    // Registers for logout so loggedout can register the timesheet panel again.
    ApplicationContext.JPegApplet.addLogoutListener(this);
  }

  public ChildPanelManager getPanelManager()
  {
    return m_panelManager;
  }

  private void initChildPanels()
  {
    // Without loaded images no managers are created, so both manager fields stay null.
    if(ApplicationContext.AppImages == null)
      return;

    m_panelManager = new ChildPanelManager(m_CChildPanelContainer);
    ApplicationContext.JPegApplet.addLayoutListener(m_panelManager);

    m_tabPanelManager = new ChildPanelManager(pnlTabPanelContainer);
    // The keys "TIMESHEET" and "TASKS" must match the strings used in setChildForm.
    m_panelManager.AddChildPanel("TIMESHEET", TimesheetPanel.class, "Timesheet");

    m_panelManager.AddChildPanel("TASKS", ActivityViewPanel.class, "Activities");


    m_tabPanelManager.AddChildPanel("INFOTAB", ActivityDetailsPanel.class, "Detail Tab");
  }


  public void disableScreenNavigation()
  {
    try
    {
      // The cast relies on INFOTAB, an ActivityDetailsPanel, being the only panel registered with
      // the bottom manager; errors go to HandleException, unlike in enableScreenNavigation.
      if (pnlTabPanelContainer != null &&
          pnlTabPanelContainer.getCurrentChildPanel() != null)
      {
        ((ActivityDetailsPanel) pnlTabPanelContainer.
            getCurrentChildPanel()).enableTabs(false);
      }
    }
    catch (Exception e)
    {
      ApplicationContext.HandleException(e);
    }
  }

  public void enableScreenNavigation()
  {
    if (pnlTabPanelContainer != null &&
        pnlTabPanelContainer.getCurrentChildPanel() != null)
    {
      ((ActivityDetailsPanel)pnlTabPanelContainer.getCurrentChildPanel()).enableTabs(true);
    }
  }

  public void setTabsVisible(boolean visible)
  {
    if(visible)
    {
      // The detail panel is created lazily, the first time the tabs are shown.
      if(pnlTabPanelContainer.getCurrentChildPanel() == null)
      {
        try
        {
          m_tabPanelManager.ShowChildPanel("INFOTAB");
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }

      ApplicationPreferences.s_bShowDetailTab = true;
      // Re-attaches the container, because the hidden branch removed it from the split pane.
      m_splitMain.setBottomComponent(pnlTabPanelContainer);
      pnlTabPanelContainer.setVisible(true);

      setDividerLocDefault();
    }
    else
    {
      ApplicationPreferences.s_bShowDetailTab = false;
      m_splitMain.remove(pnlTabPanelContainer);
      pnlTabPanelContainer.setVisible(false);

      //request focus on current panel since current focus will be
      //lost with the removal of details panel
      ChildPanel currentPanel = m_panelManager.getCurrentChildPanel();
      if(currentPanel != null)
      {
        // Focus is moved only when nothing owns it or when it sat inside the removed container;
        // focusNextComponent then moves it to the component after the current top panel.
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if(focusOwner == null || pnlTabPanelContainer.isAncestorOf(focusOwner))
          KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(currentPanel);
      }
    }
  }

  public void setDividerLocDefault()
  {
    // Falls back to 310 pixels; for example, with a split pane 800 high the divider goes to 800 -
    // 310 = 490.
    if(m_activityDetailsHeight < 0)
      m_activityDetailsHeight = 310;

    m_splitMain.setDividerLocation(m_splitMain.getHeight() - m_activityDetailsHeight);
  }

  public void setDividerLocInit()
  {
    // In a vertical split the right component is the bottom one; with nothing there, there is no
    // height to reserve.
    if(m_splitMain.getRightComponent() == null)
      return;

    // Uses the bottom panel's minimum height only once; later calls keep the cached value.
    if(m_activityDetailsHeight < 0)
      m_activityDetailsHeight = m_splitMain.getRightComponent().getMinimumSize().height;

    m_splitMain.setDividerLocation(m_splitMain.getHeight() - m_activityDetailsHeight);
  }


  private void setComponentImages()
  {
    Image imgTemplate = null;
    // An application type of "atP3e" selects a different toolbar background image key.
    if (ApplicationContext.CAppOptions.sAppType.equals("atP3e"))
      imgTemplate = ApplicationContext.AppImages.Find("TBARTPE");
    else
      imgTemplate = ApplicationContext.AppImages.Find("TBART");
    ipGoldBar.setBackgroundImage(imgTemplate);
  }

  public void setStatus(boolean bUseHourGlass, String sStatusText)
  {
  }

  public void setStatus(String sStatusText)
  {
    // Empty text leaves the previous status in place; other text gets a leading space.
    if (sStatusText.length() != 0)
      lblStatus.setText(" " + sStatusText);
  }

  void setHourGlassGo(boolean bGo)
  {
    if(bGo)
    {
      lblHourGlassGif.setIcon(CHourGlassGo);
      lblHourGlassGif.repaint();
      ApplicationContext.setWaitCursor();
    }
    else
    {
      lblHourGlassGif.setIcon(CHourGlass);
      lblHourGlassGif.repaint();
      ApplicationContext.setDefaultCursor();
    }
  }

  public void setHeaderLabel(String sHeaderLabel)
  {
    lblMain.setText(sHeaderLabel);
  }

  public void setChildForm(String sChildForm)
  {
    // Any value other than "TIMESHEET" is treated as TASKS.
    if(sChildForm.equals("TIMESHEET"))
    {
      try
      {
        sCurrentChildForm = sChildForm;

        // The chosen form becomes the startup form only when the preference to reopen the last
        // form is on.
        if (ApplicationPreferences.s_bDisplayLastOpenForm)
          ApplicationPreferences.s_sStartupForm = sChildForm;
        m_panelManager.ShowChildPanel(sChildForm);
        // Keeps the timesheet menu check mark in step with the panel shown.
        m_parent.setTsMenuChecked(true);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    else //TASKS
    {
      try
      {
        sCurrentChildForm = "TASKS";
        if (ApplicationPreferences.s_bDisplayLastOpenForm)
          ApplicationPreferences.s_sStartupForm = "TASKS";
        m_panelManager.ShowChildPanel("TASKS");
        m_parent.setTsMenuChecked(false);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  public void setNavBarVisible(boolean visible)
  {
    // The bar itself stays visible; whether it appears depends only on being added to or removed
    // from pnlBack.
    pnlGoldBar.setVisible(true);
    if(visible)
      pnlBack.add(BorderLayout.NORTH, pnlGoldBar);
    else
      pnlBack.remove(pnlGoldBar);
    // The layout must be revalidated after adding or removing a child, or the change does not
    // appear.
    revalidate();

    ApplicationPreferences.s_bDisplayActionBar = visible;
  }

  public String getCurrentChildForm()
  {
    return sCurrentChildForm;
  }

  public void cmdMain_actionPerformed(ActionEvent e)
  {
    // The worker thread only posts the switch to the event thread, so the wait cursor set after
    // start() appears first and is reset once the switch has run.
    Thread switchThread = new Thread()
    {
      public void run()
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            if (sCurrentChildForm.equals("TASKS"))
            {
              setChildForm("TIMESHEET");
            }
            else
            {
              setChildForm("TASKS");
            }
            ApplicationContext.setDefaultCursor();
          }
        });
      }
    };

    switchThread.start();
    ApplicationContext.setWaitCursor();
  }

  public void userSwitched()
  {
  }

  public void loggedout()
  {
    ApplicationContext.showDebugMessage("MainPanel.loggedout. " +
                                        "Recreating TimesheetPanel in panelManager");
    // Registers TIMESHEET again under the same key.
    m_panelManager.AddChildPanel("TIMESHEET",
                                 TimesheetPanel.class, "Timesheet");
  }

}
