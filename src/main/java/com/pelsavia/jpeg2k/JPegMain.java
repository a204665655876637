package com.pelsavia.jpeg2k;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.event.ActivityFilterListener;
import com.pelsavia.jpeg2k.event.ActivityListChangeListener;
import com.pelsavia.jpeg2k.event.LayoutListener;
import com.pelsavia.jpeg2k.event.LogoutListener;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.gui.LoginPanel;
import com.pelsavia.jpeg2k.gui.MainPanel;
import com.pelsavia.jpeg2k.gui.OpenTimesheetPanel;
import com.pelsavia.jpeg2k.gui.SplashWin;
import com.pelsavia.jpeg2k.gui.actions.TimesheetMenuManager;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrAppPrefer;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrGreeting;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrAppPrefer;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.jiffi.transaction.TransactionManager;
import com.pelsavia.jpeg2k.logic.AppOptions;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.HelpHelper;
import com.pelsavia.jpeg2k.support.ImageBank;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The main panel of the timesheet client. JPegMainApp hosts it in its frame: init() reads the
 * options, strings, images and look and feel, start() shows the login dialog, and the logon
 * thread of LoginPanel then calls back to connect, load the user's data and build the main
 * window. It also holds the current user and timesheet state and broadcasts the events.
 */
public class JPegMain extends JApplet implements CurrentTimesheetData
{
    private static final long serialVersionUID = 1L;

    /**
     * Owner of every dialog. It hides Component.parent, so it must stay a public static field.
     */
    public static Frame parent;
    public static JPegMainApp s_frame;

    /**
     * Open-timesheet options: "AUTO", "EMPTY" or "COPY", and the check boxes of that dialog.
     */
    public static String s_openMethod = "AUTO";
    public static boolean s_autoIncComp = false;
    public static boolean s_copyAddCurr = false;
    public static boolean s_copyIncComp = false;
    public static boolean s_optionsLoaded = false;

    /**
     * Status bar texts shown by Rex when a transaction ends and while it runs.
     */
    public static String s_defaultStatusText = "";
    public static String s_transactStatusText = "";

    /**
     * Image keys the code looks up. Each is served from /com/pelsavia/jpeg2k/images/ as the key
     * followed by ".gif".
     */
    private static final String[] s_imageKeys =
    {
        "P3APPICO", "TPAPPICO", "SPLASH", "TBART", "TBARTPE", "ABOUT", "ABOUTP3E",
        "COKDONE", "CCANCEL", "CHELP", "CAPPLY", "CDEFAULT", "CDEFAULTSM", "CCLOSE", "CLAPP", "CLAPPTS",
        "CSEARCH", "CSUBMIT", "CASSIGN", "CLOSEX", "CTBARH",
        "ADDACT", "ADDNW", "AASSIGN", "AASSIGNADD", "AASSIGNNOADD", "ACTDET", "DELACT", "OPENTS", "PROJ",
        "PTBARA", "PTBART", "SELCOLS", "MEMO", "MEMOD", "COPY",
        "ACT_NS", "ACT_IP", "ACT_CM", "ACT_RJ", "ACT_NW", "ACT_NSP", "ACT_IPP", "ACT_CMP", "ACT_RJP",
        "MILE_NS", "MILE_CM",
        "ACT_INACT_NS", "ACT_INACT_IP", "ACT_INACT_CM", "ACT_INACT_RJ", "ACT_INACT_NSP", "ACT_INACT_IPP",
        "ACT_INACT_CMP", "ACT_INACT_RJP", "ACT_INACT_MS_NS", "ACT_INACT_MS_CM",
        "PDOC", "RSRC", "RSRCE", "RSRCM", "RSRCP", "PRED", "SUCC", "PRED_INACT", "SUCC_INACT",
        "I_PROC", "I_PROCD", "SPEC"
    };

    public String m_lastUID;
    public SplashWin m_splash;
    public JFrame m_appletJFrame;
    public boolean m_bBypassLoginDlg = false;
    public String m_serverName;
    public String m_port;
    public String m_cacheTime;
    public String m_highBandwidth;
    public String m_UserRsrcName;
    public String m_UserRsrcShortName;
    public DrUserHourConversion CUserHourConversion;
    public ArrayList CDocumentStatusCodes;

    private JPegMainApp m_app;
    private MainPanel m_mainPanel;
    private JToolBar m_toolBar = new JToolBar();
    private JLabel m_lblToolbarTitle;
    private JLabel m_lblStatus = new JLabel(" ");
    private boolean m_bStarted = false;
    private boolean m_bTimesheetView = false;

    private String m_strUserName;
    private String m_strPassword;
    private String m_language;
    private String m_country;
    private String m_sHeader = "";
    private IDrGreeting m_greeting;

    private IDrAppPrefer m_appPrefer = new DrAppPrefer();
    private IDrRsrcDetail m_rsrcDetail;
    private IDrTimesheetPeriod m_currentPeriod;
    private IDrTimesheetDetail m_currentDetail;
    private int m_iFilterIndex = 0;

    /**
     * Listeners deregister during callbacks and events come from worker threads, so every list
     * is iterated over a snapshot.
     */
    private List<TimesheetListener> m_timesheetListeners = new CopyOnWriteArrayList<TimesheetListener>();
    private List<ActivityListChangeListener> m_activityListListeners = new CopyOnWriteArrayList<ActivityListChangeListener>();
    private List<ActivityFilterListener> m_activityFilterListeners = new CopyOnWriteArrayList<ActivityFilterListener>();
    private List<TimesheetSelectionListener> m_selectionListeners = new CopyOnWriteArrayList<TimesheetSelectionListener>();
    private List<LayoutListener> m_layoutListeners = new CopyOnWriteArrayList<LayoutListener>();
    private List<LogoutListener> m_logoutListeners = new CopyOnWriteArrayList<LogoutListener>();

    public JPegMain(JPegMainApp app)
    {
        m_app = app;
        s_frame = app;
        parent = app;
        ApplicationContext.JPegApplet = this;

        // Before the first logon the user and the still encrypted password are the start-up ones.
        m_strUserName = app.m_User;
        m_strPassword = app.m_epassword;
        m_bBypassLoginDlg = (app.m_User != null) && (app.m_epassword != null);

        m_serverName = app.m_ServerName;
        m_port = app.m_sPort;
        m_cacheTime = app.m_CacheTime;
        m_highBandwidth = app.m_HighBandwidth;
        m_language = app.m_language;
        m_country = app.m_country;
    }

    /**
     * Decodes the start-up password with the scramble of TransactionManager at its default seed.
     * The result holds one UTF-8 byte per char.
     */
    public static String primavisionDecrypt(String encrypted)
    {
        if (encrypted == null)
        {
            return null;
        }
        return new TransactionManager().DecryptString(encrypted);
    }

    public void init()
    {
        ApplicationContext.JPegApplet = this;

        // The options of JPegMainApp reach the application context.
        ApplicationContext.iDebugLevel = Integer.parseInt(m_app.m_DebugLevel);
        ApplicationContext.bDevModeFlag = m_app.m_DevMode;
        ApplicationContext.cacheTime = Long.parseLong(m_cacheTime);
        ApplicationContext.highBandwidth = Boolean.valueOf(m_highBandwidth).booleanValue();
        ApplicationContext.m_bLaunchedSeamless = "true".equalsIgnoreCase(m_app.m_seamless);
        ApplicationContext.m_bIncludeCompletedAssign = Boolean.valueOf(m_app.m_InclCmplAssign).booleanValue();
        ApplicationContext.sBrowser = m_app.m_browser;
        ApplicationContext.bIsUNIX = !System.getProperty("os.name").startsWith("Windows");

        ApplicationContext.setResourceBundle(ResourceBundle.getBundle(
                "com.pelsavia.jpeg2k.resourcestrings.TPStrings", new Locale(getLanguage(), getCountry())));
        ApplicationContext.sAppName = ApplicationContext.getStringLiteral(StaticTypes.STR_LBL_APP_NAME);
        ApplicationContext.CAppOptions = new AppOptions(m_app.m_Apptype);
        // The open dialog sets its options from the remembered ones when it is built.
        OpenTimesheetPanel.retrieveOpenOptions();

        ApplicationContext.AppImages = new ImageBank(this, "");
        for (int i = 0; i < s_imageKeys.length; i++)
        {
            ApplicationContext.AppImages.Add(s_imageKeys[i], s_imageKeys[i] + ".gif");
        }

        // The style maps read the installed look and feel, so it is set first.
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
            ApplicationContext.showDebugMessage("JPegMain.init: look and feel not set: " + e.getMessage());
        }
        UIManager.getDefaults().putAll(ApplicationPreferences.getLookAndFeelMap().getUIDefaults(ApplicationContext.iFontSize));
        // The frame and this panel were built before the look and feel was set.
        SwingUtilities.updateComponentTreeUI(m_app);
        SwingUtilities.updateComponentTreeUI(this);

        // Toolbar at the top, MainPanel in the centre after the first logon, status bar below.
        m_lblStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_toolBar, BorderLayout.NORTH);
        getContentPane().add(m_lblStatus, BorderLayout.SOUTH);
    }

    /**
     * Shows the login dialog, or logs on directly when user and password came with the start-up
     * options. The applet life cycle may call this again, so it runs only once.
     */
    public void start()
    {
        if (m_bStarted)
        {
            return;
        }
        m_bStarted = true;

        LoginPanel loginPanel = new LoginPanel(getAppletFrame(), ApplicationContext.getFormattedStringLiteral("LBL_LOGIN_TITLE", new Object [] {ApplicationContext.sAppName}), false);
        loginPanel.setResizable(false);
        loginPanel.centerDialog();
        if (m_bBypassLoginDlg == false)
        {
            loginPanel.showDialog();
        }
        else
        {
            String strPassword;
            if (getStrPassword() == null)
            {
                strPassword = "";
            }
            else
            {
                String decrypted = primavisionDecrypt(getStrPassword());
                byte bytes[] = new byte[decrypted.length()];
                for (int i = 0; i < decrypted.length(); i++)
                {
                    bytes[i] = (byte)decrypted.charAt(i);
                }
                strPassword = new String(bytes, StandardCharsets.UTF_8);
            }
            // A stored password of ten asterisks is an empty one.
            if (strPassword.equals("**********"))
            {
                strPassword = "";
            }
            setStrPassword(strPassword);
            loginPanel.logon(getStrUserName(), strPassword);

            // The start-up password serves the first logon only. From here on the password is
            // the plain one, which the bypass of a later login could not decrypt, so a later
            // login shows the dialog.
            m_bBypassLoginDlg = false;
        }
    }

    /**
     * Opens the server connection. A failure is left to the caller, which finds the server not
     * connected and reports it.
     */
    public boolean connectToServer()
    {
        try
        {
            int port = (m_port == null) ? 0 : Integer.parseInt(m_port);
            m_greeting = ApplicationContext.CRex.initialize(m_serverName, port);

            ApplicationContext.m_bWPDEditable = m_greeting.getAllowEditDocumentPath();
            ApplicationContext.m_bEnableEditStepUDFs = m_greeting.getEnableEditStepUDFs();
            ApplicationContext.m_bLogonAsSubordinate = m_greeting.getAllowEditSubordinateTimeSheets();
        }
        catch (Exception e)
        {
            ApplicationContext.showDebugMessage("JPegMain.connectToServer: " + e.getMessage());
        }
        return true;
    }

    public void setUserAndPass(String user, String password, String highBandwidth)
    {
        m_strUserName = user;
        m_strPassword = password;
        m_highBandwidth = highBandwidth;
        m_lastUID = user;
    }

    /**
     * Loads the app preferences, the resource detail and the hour conversion of the logged on
     * user, and the document status codes.
     */
    public void getInitParameters() throws RexException
    {
        DrUserHourConversion hourConversion = null;
        ArrayList initParams = ApplicationContext.CRex.GetInitParams();
        for (int i = 0; i < initParams.size(); i++)
        {
            Object rec = initParams.get(i);
            if (rec instanceof DrAppPrefer)
            {
                m_appPrefer = (DrAppPrefer)rec;
            }
            else if (rec instanceof DrRsrcDetail)
            {
                // Stored directly: the context setter would mark it changed and save it back.
                m_rsrcDetail = (DrRsrcDetail)rec;
            }
            else if (rec instanceof DrUserHourConversion)
            {
                hourConversion = (DrUserHourConversion)rec;
            }
        }
        if (hourConversion == null)
        {
            ArrayList hourConversions = ApplicationContext.CRex.GetUserHourConversions();
            if (hourConversions.size() > 0)
            {
                hourConversion = (DrUserHourConversion)hourConversions.get(0);
            }
        }
        CUserHourConversion = hourConversion;
        // Durations are converted with the application preferences, which take the user's own
        // hours per period as the Time Periods tab sets them.
        if (hourConversion != null && m_appPrefer.getAllowUserTimePeriodFlag())
        {
            m_appPrefer.setDayHrCnt(hourConversion.dHoursPerDay);
            m_appPrefer.setWeekHrCnt(hourConversion.dHoursPerWeek);
            m_appPrefer.setMonthHrCnt(hourConversion.dHoursPerMonth);
            m_appPrefer.setYearHrCnt(hourConversion.dHoursPerYear);
        }

        CDocumentStatusCodes = ApplicationContext.CRex.GetDocumentStatusCodes();
    }

    /**
     * Rebuilds the toolbar for the current view; its tests read the user's resource detail.
     */
    public void initToolbar()
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                TimesheetMenuManager menuManager = TimesheetMenuManager.getInstance();
                menuManager.removeAllItems(m_toolBar);
                menuManager.setToolbarActions(m_toolBar, m_bTimesheetView ? TimesheetMenuManager.TIMESHEET_TOOLBAR : TimesheetMenuManager.ACTIVITIES_TOOLBAR, m_sHeader);

                // The title label is the last item; setHeader updates it.
                m_lblToolbarTitle = null;
                int count = m_toolBar.getComponentCount();
                if (count > 0 && m_toolBar.getComponent(count - 1) instanceof JLabel)
                {
                    m_lblToolbarTitle = (JLabel)m_toolBar.getComponent(count - 1);
                }
                m_toolBar.revalidate();
                m_toolBar.repaint();
            }
        });
    }

    public void setUserRsrcName()
    {
        m_UserRsrcName = getCurrentRsrcDetail().getRsrcName();
        m_UserRsrcShortName = getCurrentRsrcDetail().getRsrcShortName();
    }

    public void initMainPanel()
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                m_mainPanel = new MainPanel(JPegMain.this);
                getContentPane().add(m_mainPanel, BorderLayout.CENTER);
                getContentPane().validate();
            }
        });
    }

    public void enableScreenNavigation()
    {
        if (m_mainPanel != null)
        {
            m_mainPanel.enableScreenNavigation();
        }
    }

    /**
     * Shows the startup form of the preferences. The timesheet form needs a resource with
     * timesheets; otherwise the activities form is shown.
     */
    public void gotoInitialView(boolean isRelogin)
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                m_mainPanel.setChildForm(getStartupForm());
                setTabsVisible(ApplicationPreferences.s_bShowDetailTab);
            }
        });
    }

    private String getStartupForm()
    {
        if (ApplicationPreferences.s_sStartupForm.equals("TIMESHEET") && getCurrentRsrcDetail().getTimesheetFlag())
        {
            return "TIMESHEET";
        }
        return "TASKS";
    }

    /**
     * The splash goes before the frame is shown.
     */
    public void setJPegMainVisible(final boolean bVisible)
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                if (m_splash != null)
                {
                    m_splash.setVisible(false);
                    m_splash.dispose();
                    m_splash = null;
                }
                setVisible(bVisible);
                if (s_frame != null)
                {
                    s_frame.setVisible(bVisible);
                }
            }
        });
    }

    public void setFocusToHeader()
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                ChildPanel childPanel = getCurrentChildPanel();
                if (childPanel != null)
                {
                    childPanel.setInitialFocusToHeader();
                }
            }
        });
    }

    public void setLanguageAndCountry(String language, String country)
    {
        m_language = language;
        m_country = country;
    }

    /**
     * After a subordinate logon the view is chosen again for the new resource; showing it
     * rebuilds the menus and the toolbar, whose tests read the new resource detail.
     */
    public void subordinateSeletionSetView()
    {
        runOnEventThread(new Runnable()
        {
            public void run()
            {
                m_mainPanel.setChildForm(getStartupForm());
            }
        });
    }

    /**
     * Shows the user tag after the application name in the frame title.
     */
    public void setTitle(String title)
    {
        JFrame frame = getAppletFrame();
        if (frame != null)
        {
            frame.setTitle(title.length() == 0 ? ApplicationContext.sAppName : ApplicationContext.sAppName + " " + title);
        }
    }

    //////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////
    public void addTimesheetListener(TimesheetListener l)
    {
        m_timesheetListeners.add(l);
    }

    public void removeTimesheetListener(TimesheetListener l)
    {
        m_timesheetListeners.remove(l);
    }

    public void addActivityListChangeListener(ActivityListChangeListener l)
    {
        m_activityListListeners.add(l);
    }

    public void removeActivityListChangeListener(ActivityListChangeListener l)
    {
        m_activityListListeners.remove(l);
    }

    public void addActivityFilterListener(ActivityFilterListener l)
    {
        m_activityFilterListeners.add(l);
    }

    public void removeActivityFilterListener(ActivityFilterListener l)
    {
        m_activityFilterListeners.remove(l);
    }

    public void addSelectionChangedListener(TimesheetSelectionListener l)
    {
        m_selectionListeners.add(l);
    }

    public void addLayoutListener(LayoutListener l)
    {
        m_layoutListeners.add(l);
    }

    public void removeLayoutListener(LayoutListener l)
    {
        m_layoutListeners.remove(l);
    }

    public void addLogoutListener(LogoutListener l)
    {
        m_logoutListeners.add(l);
    }

    public void removeLogoutListener(LogoutListener l)
    {
        m_logoutListeners.remove(l);
    }

    public void fireTimesheetOpened(IDrTimesheetDetail timeSheetDetail)
    {
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.timesheetOpened(timeSheetDetail);
        }
    }

    public void fireTimesheetClosed()
    {
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.timesheetClosed();
        }
    }

    public void fireTimesheetSubmitted()
    {
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.timesheetSubmitted();
        }
    }

    /**
     * The activity list events go to the activity list listeners and, since a timesheet listener
     * is one too, to the timesheet listeners.
     */
    public void fireDataRefreshed()
    {
        for (ActivityListChangeListener l : m_activityListListeners)
        {
            l.dataRefreshed();
        }
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.dataRefreshed();
        }
    }

    public void fireActivitiesAdded(List<IDrTimesheetTask> acts)
    {
        for (ActivityListChangeListener l : m_activityListListeners)
        {
            l.activitiesAdded(acts);
        }
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.activitiesAdded(acts);
        }
    }

    public void fireActivitiesRemoved(List<IDrTimesheetTask> acts)
    {
        for (ActivityListChangeListener l : m_activityListListeners)
        {
            l.activitiesRemoved(acts);
        }
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.activitiesRemoved(acts);
        }
    }

    public void fireActivityUpdated(IDrTaskSummary activity)
    {
        for (ActivityListChangeListener l : m_activityListListeners)
        {
            l.activityUpdated(activity);
        }
        for (TimesheetListener l : m_timesheetListeners)
        {
            l.activityUpdated(activity);
        }
    }

    public void fireActivityFilterChanged(int filterIndex, String filterName)
    {
        m_iFilterIndex = filterIndex;
        for (ActivityFilterListener l : m_activityFilterListeners)
        {
            l.activityFilterChanged();
        }
    }

    public void fireSelectionChanged(IDrTaskSummary activity)
    {
        for (TimesheetSelectionListener l : m_selectionListeners)
        {
            l.activitySelected(activity);
        }
    }

    /**
     * The panel manager shows the new view; the menus and toolbar follow it, and the view is
     * remembered, and marked to be saved, as the startup form when the last open form is to be
     * shown.
     */
    public void fireViewChanged(int view)
    {
        for (LayoutListener l : m_layoutListeners)
        {
            l.viewChanged(view);
        }
        setTsMenuChecked(view == LayoutListener.TIMESHEET);
        if (ApplicationPreferences.s_bDisplayLastOpenForm)
        {
            ApplicationPreferences.s_sStartupForm = LayoutListener.s_viewNames[view];
            ApplicationPreferences.s_startupViewChanged = true;
        }
    }

    public void fireLoggedIn()
    {
        for (LayoutListener l : m_layoutListeners)
        {
            l.loggedIn();
        }
    }

    public void fireLoggedOut()
    {
        for (LayoutListener l : m_layoutListeners)
        {
            l.loggedOut();
        }
        for (LogoutListener l : m_logoutListeners)
        {
            l.loggedout();
        }
    }

    public void fireUserSwitched()
    {
        for (LogoutListener l : m_logoutListeners)
        {
            l.userSwitched();
        }
    }

    //////////////////////////////////////////
    // State
    //////////////////////////////////////////
    public IDrTimesheetPeriod getCurrentTimesheetPeriod()
    {
        return m_currentPeriod;
    }

    public IDrTimesheetDetail getCurrentTimesheetDetail()
    {
        return m_currentDetail;
    }

    /**
     * An opened timesheet is also recorded as the last open one of the preferences.
     */
    public void setCurrentTimesheet(IDrTimesheetPeriod timesheetPeriod, IDrTimesheetDetail timesheetDetail)
    {
        m_currentPeriod = timesheetPeriod;
        m_currentDetail = timesheetDetail;
        if (timesheetDetail != null)
        {
            ApplicationPreferences.s_iLastOpenTimesheet = timesheetDetail.getTsId();
        }
    }

    public String getStrUserName()
    {
        return m_strUserName;
    }

    public String getStrPassword()
    {
        return m_strPassword;
    }

    public void setStrPassword(String password)
    {
        m_strPassword = password;
    }

    public String getLastUID()
    {
        return m_lastUID;
    }

    public IDrAppPrefer getAppPrefer()
    {
        return m_appPrefer;
    }

    public IDrRsrcDetail getCurrentRsrcDetail()
    {
        return m_rsrcDetail;
    }

    public void setCurrentRsrcDetail(IDrRsrcDetail detail)
    {
        m_rsrcDetail = detail;
    }

    public int getCurrentFilterIndex()
    {
        return m_iFilterIndex;
    }

    public ChildPanel getCurrentChildPanel()
    {
        return m_mainPanel == null ? null : m_mainPanel.getPanelManager().getCurrentChildPanel();
    }

    public ChildPanel getCurrentTabChildPanel()
    {
        return m_mainPanel == null ? null : m_mainPanel.m_tabPanelManager.getCurrentChildPanel();
    }

    public void reloadCurrentChildPanel()
    {
        ChildPanel childPanel = getCurrentChildPanel();
        if (childPanel != null)
        {
            childPanel.reloadData();
        }
    }

    public String getLanguage()
    {
        return m_language;
    }

    public String getCountry()
    {
        return m_country;
    }

    public String getHelpBase()
    {
        return m_app.m_helpBase;
    }

    /**
     * The name the server gave in its greeting, or the configured one before connecting.
     */
    public String getJIFServerName()
    {
        return m_greeting == null ? m_serverName : m_greeting.getServerName();
    }

    public JFrame getAppletFrame()
    {
        return s_frame != null ? s_frame : m_appletJFrame;
    }

    public void showHelp(String topic, ActionEvent e)
    {
        new HelpHelper().showHelp(topic, e);
    }

    /**
     * The view caption is the title at the right of the toolbar.
     */
    public void setHeader(String header)
    {
        m_sHeader = header;
        if (m_lblToolbarTitle != null)
        {
            m_lblToolbarTitle.setText(header + " ");
        }
    }

    public void setTabsVisible(boolean bVisible)
    {
        m_mainPanel.setTabsVisible(bVisible);
        for (LayoutListener l : m_layoutListeners)
        {
            l.activityDisplayToggled();
        }
    }

    /**
     * Rebuilds the menus and the toolbar for the timesheet or the activities view. The menu tests
     * are evaluated when a menu is built, so the menus are not kept.
     */
    public void setTsMenuChecked(boolean bTimesheetView)
    {
        m_bTimesheetView = bTimesheetView;

        TimesheetMenuManager menuManager = TimesheetMenuManager.getInstance();
        JMenuBar menuBar = new JMenuBar();
        if (bTimesheetView)
        {
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.TIMESHEET_FILE));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.TIMESHEET_EDIT));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.TIMESHEET_VIEW));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.TIMESHEET_HELP));
        }
        else
        {
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.ACTIVITIES_FILE));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.ACTIVITIES_EDIT));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.ACTIVITIES_VIEW));
            menuBar.add(menuManager.getMenu(TimesheetMenuManager.ACTIVITIES_HELP));
        }
        setJMenuBar(menuBar);
        initToolbar();
        getRootPane().revalidate();
        getRootPane().repaint();
    }

    //////////////////////////////////////////
    // Status bar
    //////////////////////////////////////////

    /**
     * Empty text leaves the previous status in place.
     */
    public void setStatus(String text)
    {
        if (text != null && text.length() != 0)
        {
            m_lblStatus.setText(" " + text);
        }
    }

    public void setStatus(boolean bBusy, String text)
    {
        m_lblStatus.setText(" " + text);
    }

    /**
     * Trace of the calling source and method, shown only as a debug message.
     */
    public void setStatus(String msg, String source, String method)
    {
        ApplicationContext.showDebugMessage(source + "." + method + ": " + msg);
    }

    //////////////////////////////////////////
    // Logoff and shutdown
    //////////////////////////////////////////

    /**
     * Ends the server session; the next logon connects again.
     */
    public void logoff()
    {
        ApplicationContext.CRex.shutdown(true);
    }

    /**
     * Saves the preferences of a logged on user on the server, then ends the server session.
     */
    public void shutDown()
    {
        if (ApplicationContext.CRex != null && ApplicationContext.CRex.isLoggedOn())
        {
            try
            {
                ApplicationPreferences.getApplicationPreferencesMgr().savePreferences();
            }
            catch (Exception e)
            {
                ApplicationContext.showDebugMessage("JPegMain.shutDown: preferences not saved: " + e.getMessage());
            }
        }

        ApplicationContext.terminating = true;
        if (ApplicationContext.CRex != null)
        {
            ApplicationContext.CRex.shutdown(true);
        }
        if (m_splash != null)
        {
            m_splash.dispose();
        }
    }

    /**
     * Swing work asked for by the logon thread runs on the event thread; runtime exceptions and
     * errors it throws are rethrown to the caller, and an interruption goes to HandleException.
     */
    private void runOnEventThread(Runnable runnable)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
            return;
        }
        try
        {
            SwingUtilities.invokeAndWait(runnable);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException)e.getCause();
            }
            if (e.getCause() instanceof Error)
            {
                throw (Error)e.getCause();
            }
            ApplicationContext.HandleException(e);
        }
        catch (InterruptedException e)
        {
            ApplicationContext.HandleException(e);
        }
    }
}
