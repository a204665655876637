package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 *  DrTimesheetPeriod record interface.
 */
public interface IDrTimesheetPeriod {
    /**
     *  Returns the TsId value
     */
    int getTsId();

    /**
     *  Sets the TsId value
     */
    void setTsId(int value);

    /**
     *  Returns the Start value
     */
    Date getStart();

    /**
     *  Sets the Start value
     */
    void setStart(Date value);

    /**
     *  Returns the End value
     */
    Date getEnd();

    /**
     *  Sets the End value
     */
    void setEnd(Date value);

    /**
     *  Returns the StatusCode value.
     */
    String getStatusCode();

    /**
     *  Sets the StatusCode value.
     */
    void setStatusCode(String value);

    /**
     *  Returns the IncludeCompletedActivities value
     */
    boolean getIncludeCompletedActivities();

    /**
     *  Sets the IncludeCompletedActivities value
     */
    void setIncludeCompletedActivities(boolean value);
}
