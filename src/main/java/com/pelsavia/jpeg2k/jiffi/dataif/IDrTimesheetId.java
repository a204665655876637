package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrTimesheetId record interface.
 */
public interface IDrTimesheetId {
    /**
     *  Returns the TSId value
     */
    int getTSId();

    /**
     *  Sets the TSId value
     */
    void setTSId(int value);
}
