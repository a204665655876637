/*
 * Holds one shared instance of each ActivityFilter, with the FILTER_ constants serving as array
 * positions. Each filter supplies a string key for its display name and tests an IDrTaskSummary by
 * comparing its status, review type or task type code with fixed strings.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

public class ActivityFilterManager
{
    public static final int FILTER_ALL = 0;
    public static final int FILTER_INPROGRESS = 1;
    public static final int FILTER_INREVIEW = 2;
    public static final int FILTER_COMPLETED = 3;
    public static final int FILTER_MILESTONE = 4;

    /**
     * The array order must match the FILTER_ constants: FILTER_ALL is 0 and FILTER_MILESTONE is 4.
     */
    private static ActivityFilter[] s_filters =
    {
        new AllActivitiesFilter(),
        new InProgressFilter(),
        new InReviewFilter(),
        new CompletedFilter(),
        new MilestoneFilter(),
    };

    /**
     * The index is not checked; any value outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     * The same instance is returned on every call.
     */
    static public ActivityFilter getFilterForIndex(int filterIndex)
    {
        return s_filters[filterIndex];
    }

    private static class AllActivitiesFilter implements ActivityFilter
    {
        public String getFilterNameKey()
        {
            return "MI_FILTERALL";
        }

        public boolean testActivity(IDrTaskSummary activity)
        {
            return true;
        }
    }

    private static class InProgressFilter implements ActivityFilter
    {
        public String getFilterNameKey()
        {
            return "MI_FILTERINPROG";
        }

        /**
         * Passes everything whose status is not "TK_Complete", so this filter and CompletedFilter
         * split all activities between them. A null status code throws NullPointerException,
         * because equals is called on it.
         */
        public boolean testActivity(IDrTaskSummary activity)
        {
            return !(activity.getStatusCode().equals("TK_Complete"));       
        }
    }

    private static class InReviewFilter implements ActivityFilter
    {
        public String getFilterNameKey()
        {
            return "MI_FILTERREVIEW";
        }

        public boolean testActivity(IDrTaskSummary activity)
        {
            // Accepts either of the two review codes.
            return (activity.getReviewType()).equals("RV_Review") ||
                   (activity.getReviewType()).equals("RV_Reject");
        }
    }

    private static class CompletedFilter implements ActivityFilter
    {
        public String getFilterNameKey()
        {
            return "MI_FILTERCOMPLETED";
        }

        public boolean testActivity(IDrTaskSummary activity)
        {
            return (activity.getStatusCode()).equals("TK_Complete");
        }
    }

    private static class MilestoneFilter implements ActivityFilter
    {
        public String getFilterNameKey()
        {
            return "MI_FILTERMILESTONE";
        }

        public boolean testActivity(IDrTaskSummary activity)
        {
            // Accepts either of the two milestone task types.
            return (activity.getTaskType()).equals("TT_Mile") ||
                   (activity.getTaskType()).equals("TT_FinMile");
        }
    }
}
