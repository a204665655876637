package com.pelsavia.jpeg2k.event;

/**
 * This interface is to be used by classes that need to listen for main
 * layout events.
 */
public interface LayoutListener
{
   /**
    * TIMESHEET and ACTIVITY index s_viewNames, and VIEW_COUNT equals its length. ACTIVITY maps to
    * "TASKS", not "ACTIVITY".
    */
   public static final int TIMESHEET   = 0;
   public static final int ACTIVITY    = 1;
   public static final int VIEW_COUNT  = 2;
   public static final String[] s_viewNames =
   {
      "TIMESHEET"  // 0
   ,  "TASKS"      // 1
   };

   /**
    * p_view is one of the view constants above.
    */
   void viewChanged(int p_view);
   void loggedIn();
   void loggedOut();
   void activityDisplayToggled();
}
