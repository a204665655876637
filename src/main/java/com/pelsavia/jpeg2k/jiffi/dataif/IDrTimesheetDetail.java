package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 *  DrTimesheetDetail record interface.
 */
public interface IDrTimesheetDetail {
    /**
     *  Returns the TsId value
     */
    int getTsId();

    /**
     *  Sets the TsId value
     */
    void setTsId(int value);

    /**
     *  Returns the StatusCode value.
     */
    String getStatusCode();

    /**
     *  Sets the StatusCode value.
     */
    void setStatusCode(String value);

    /**
     *  Returns the LastSendDate value
     */
    Date getLastSendDate();

    /**
     *  Sets the LastSendDate value
     */
    void setLastSendDate(Date value);

    /**
     *  Returns the LastRecvDate value
     */
    Date getLastRecvDate();

    /**
     *  Sets the LastRecvDate value
     */
    void setLastRecvDate(Date value);

    /**
     *  Returns the DailyFlag value
     */
    boolean getDailyFlag();

    /**
     *  Sets the DailyFlag value
     */
    void setDailyFlag(boolean value);

    /**
     *  Returns the AppliedFlag value
     */
    boolean getAppliedFlag();

    /**
     *  Sets the AppliedFlag value
     */
    void setAppliedFlag(boolean value);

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
