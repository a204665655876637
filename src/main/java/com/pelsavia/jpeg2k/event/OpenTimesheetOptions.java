package com.pelsavia.jpeg2k.event;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;

/**
 * Holds the options selected by the user when opening a timesheet.
 */
public class OpenTimesheetOptions
{
   /*
    * Indicates method of task assignment
    */
   public static final int AUTO_ADD_ACTIVITIES      = 0;
   /**
    * The values are 0, 1 and 2. The constructor stores any int without checking it against them.
    */
   public static final int MANUAL_ADD_ACTIVITIES    = 1;
   public static final int COPY_FROM_PREVIOUS       = 2;

   /*
    * The parameters that make up the selected options
    */
   private IDrTimesheetDetail m_detail;
   /**
    * Every field is set only in the constructor and has no setter, so an instance never changes.
    */
   private IDrTimesheetPeriod m_period;
   private boolean m_addCurrentActivities;
   private boolean m_copyCompletedActivities;
   private boolean m_includeCompletedActivities;
   private int m_previousTSId;
   private int m_taskOption;

   /**
    * OpenTimesheetOptions constructor
    *
    * @param p_period                   Selected reporting period
    * @param p_detail                   Opened timesheet detail
    * @param p_previousTSId             Previous timesheet detail TSId
    * @param p_taskOption               Task assignment method
    * @param p_includeCompletedActivities Include completed activities
    * @param p_copyCompletedActivities  Copy completed activities
    * @param p_addCurrentActivities     Add current activities
    */
   public OpenTimesheetOptions(IDrTimesheetPeriod p_period,
      IDrTimesheetDetail p_detail,
      int p_previousTSId,
      int p_taskOption,
      boolean p_includeCompletedActivities,
      boolean p_copyCompletedActivities,
      boolean p_addCurrentActivities)
   {
      // The parameter order puts period first and detail second, not the field order, so two
      // arguments of swapped types will not compile.
      m_period = p_period;
      m_detail = p_detail;
      m_previousTSId = p_previousTSId;
      m_taskOption = p_taskOption;
      m_includeCompletedActivities = p_includeCompletedActivities;
      m_copyCompletedActivities = p_copyCompletedActivities;
      m_addCurrentActivities = p_addCurrentActivities;
   }

   /**
    * Gets the timesheet task assignment option
    * @return int representing the task assignment option
    */
   public int getTaskOption()
   {
      // Returns the int exactly as passed, normally one of the option constants above.
      return m_taskOption;
   }

   /**
    * Gets the timesheet detail instance that was opened
    * @return IDrTimesheetDetail instance that was opened
    */
   public IDrTimesheetDetail getDetail()
   {
      return m_detail;
   }

   /**
    * Gets the period for the timesheet
    * @return selected IDrTimesheetPeriod instance
    */
   public IDrTimesheetPeriod getPeriod()
   {
      return m_period;
   }

   /**
    * Gets the TSId of the previous Timesheet to be used
    * in copying activity data.
    * @return int representing TSId of the previous timesheet
    */
   public int getPreviousTSId()
   {
      return m_previousTSId;
   }

   /**
    * Returns true if completed activities should be included.
    * @return boolean indicating whether or not to include completed activities
    */
   public boolean isIncludeCompletedActivities()
   {
      return m_includeCompletedActivities;
   }

   /**
    * Returns true if completed activities should be copied
    * @return boolean indicating whether or not to copy completed activities
    */
   public boolean isCopyCompletedActivities()
   {
      return m_copyCompletedActivities;
   }

   /**
    * Returns true if current activities should be included in the opened timesheet.
    * @return boolean indicating whether or not current activities should be included
    */
   public boolean isAddCurrentActivities()
   {
      return m_addCurrentActivities;
   }
}
