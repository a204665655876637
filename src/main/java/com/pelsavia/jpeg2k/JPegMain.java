package com.pelsavia.jpeg2k;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.event.ActivityFilterListener;
import com.pelsavia.jpeg2k.event.ActivityListChangeListener;
import com.pelsavia.jpeg2k.event.LayoutListener;
import com.pelsavia.jpeg2k.event.LogoutListener;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.event.TimesheetSelectionListener;
import com.pelsavia.jpeg2k.gui.SplashWin;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrAppPrefer;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Main panel of the timesheet client, hosted by JPegMainApp. Skeleton: members only.
 */
public class JPegMain extends JApplet implements CurrentTimesheetData
{
    private static final long serialVersionUID = 1L;

    public static Frame parent;
    public static JPegMainApp s_frame;
    public static String s_openMethod = "AUTO";
    public static boolean s_autoIncComp = false;
    public static boolean s_copyAddCurr = false;
    public static boolean s_copyIncComp = false;
    public static boolean s_optionsLoaded = false;
    public static String s_defaultStatusText = "";
    public static String s_transactStatusText = "";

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

    public JPegMain(JPegMainApp app)
    {
    }

    public static String primavisionDecrypt(String p_encrypted)
    {
        return p_encrypted;
    }

    public void init()
    {
    }

    public void start()
    {
    }

    public boolean connectToServer()
    {
        return false;
    }

    public void setUserAndPass(String user, String password, String highBandwidth)
    {
    }

    public void getInitParameters() throws Exception
    {
    }

    public void initToolbar() throws Exception
    {
    }

    public void setUserRsrcName() throws Exception
    {
    }

    public void initMainPanel()
    {
    }

    public void enableScreenNavigation()
    {
    }

    public void gotoInitialView(boolean isRelogin)
    {
    }

    public void setJPegMainVisible(boolean bVisible)
    {
    }

    public void setFocusToHeader()
    {
    }

    public void setLanguageAndCountry(String language, String country)
    {
    }

    public void subordinateSeletionSetView()
    {
    }

    public void setTitle(String title)
    {
    }

    public void addTimesheetListener(TimesheetListener l) { }
    public void removeTimesheetListener(TimesheetListener l) { }
    public void addActivityListChangeListener(ActivityListChangeListener l) { }
    public void removeActivityListChangeListener(ActivityListChangeListener l) { }
    public void addActivityFilterListener(ActivityFilterListener l) { }
    public void removeActivityFilterListener(ActivityFilterListener l) { }
    public void addSelectionChangedListener(TimesheetSelectionListener l) { }
    public void addLayoutListener(LayoutListener l) { }
    public void removeLayoutListener(LayoutListener l) { }
    public void addLogoutListener(LogoutListener l) { }
    public void removeLogoutListener(LogoutListener l) { }

    public void fireTimesheetOpened(IDrTimesheetDetail timeSheetDetail) { }
    public void fireTimesheetClosed() { }
    public void fireTimesheetSubmitted() { }
    public void fireDataRefreshed() { }
    public void fireActivitiesAdded(List<IDrTimesheetTask> acts) { }
    public void fireActivitiesRemoved(List<IDrTimesheetTask> acts) { }
    public void fireActivityUpdated(IDrTaskSummary activity) { }
    public void fireActivityFilterChanged(int filterIndex, String filterName) { }
    public void fireSelectionChanged(IDrTaskSummary activity) { }
    public void fireViewChanged(int view) { }
    public void fireLoggedIn() { }
    public void fireLoggedOut() { }
    public void fireUserSwitched() { }

    public IDrTimesheetPeriod getCurrentTimesheetPeriod() { return null; }
    public IDrTimesheetDetail getCurrentTimesheetDetail() { return null; }
    public void setCurrentTimesheet(IDrTimesheetPeriod timesheetPeriod, IDrTimesheetDetail timesheetDetail) { }

    public String getStrUserName() { return null; }
    public String getStrPassword() { return null; }
    public void setStrPassword(String password) { }
    public String getLastUID() { return m_lastUID; }
    public IDrAppPrefer getAppPrefer() { return null; }
    public IDrRsrcDetail getCurrentRsrcDetail() { return null; }
    public void setCurrentRsrcDetail(IDrRsrcDetail detail) { }
    public int getCurrentFilterIndex() { return 0; }
    public ChildPanel getCurrentChildPanel() { return null; }
    public ChildPanel getCurrentTabChildPanel() { return null; }
    public void reloadCurrentChildPanel() { }
    public String getLanguage() { return null; }
    public String getCountry() { return null; }
    public String getHelpBase() { return null; }
    public String getJIFServerName() { return null; }
    public JFrame getAppletFrame() { return null; }
    public void showHelp(String topic, ActionEvent e) { }
    public void setHeader(String header) { }
    public void setTabsVisible(boolean bVisible) { }
    public void setTsMenuChecked(boolean bTimesheetView) { }

    public void setStatus(String text) { }
    public void setStatus(boolean bBusy, String text) { }
    public void setStatus(String msg, String source, String method) { }

    public void logoff() { }
    public void shutDown() { }
}
