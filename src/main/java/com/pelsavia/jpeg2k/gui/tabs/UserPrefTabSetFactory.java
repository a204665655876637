/*
 * Builds the ordered list of user preference tabs. Every tab is constructed first; the list then
 * takes them left to right, leaving out the time-periods tab unless user time periods are allowed,
 * and the startup and colors tabs unless the current resource has the timesheet flag.
 */
package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserPrefTabSetFactory
{
  public static Collection<UserPreferenceTab> getTabList()
  {
    // create the preference tabs to be displayed
    UserPrefTimePeriodsTab timePeriods = new UserPrefTimePeriodsTab();
    UserPrefUserSetupTab   userSetup = new UserPrefUserSetupTab(ApplicationContext.m_sAuthMode);
    UserPrefTimeUnitsTab   timeUnits = new UserPrefTimeUnitsTab();
    UserPrefDatesTab       dates = new UserPrefDatesTab();
    UserPrefStartupTab     startup = new UserPrefStartupTab();
    UserPrefActivityTimeframeTab timeframe = new UserPrefActivityTimeframeTab();
    UserPrefColorsTab      colors = new UserPrefColorsTab();
    UserPrefAccessibilityTab accessibility = new UserPrefAccessibilityTab();

    // initialize the tabs, left to right
    List<UserPreferenceTab> tabs = new ArrayList<UserPreferenceTab>();
    tabs.add(timeUnits);
   // Tabs left out are still constructed; the time-periods tab checks this same flag itself and
   // builds no controls when it is off.
   if ( ApplicationContext.JPegApplet.getAppPrefer().getAllowUserTimePeriodFlag())
    tabs.add(timePeriods);
    tabs.add(dates);
    tabs.add(userSetup);
  
    if (ApplicationContext.getCurrentRsrcDetail().getTimesheetFlag()) {
      tabs.add(startup);
      tabs.add(colors);
    }
    
    tabs.add(timeframe);
    tabs.add(accessibility);
    
    return tabs;
  }
}
