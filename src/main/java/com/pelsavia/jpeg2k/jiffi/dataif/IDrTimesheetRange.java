package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 *  DrTimesheetRange record interface.
 */
public interface IDrTimesheetRange {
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
}
