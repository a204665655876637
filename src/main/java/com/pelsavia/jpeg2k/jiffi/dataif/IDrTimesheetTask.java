package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrTimesheetTask record interface.
 */
public interface IDrTimesheetTask {
    /**
     *  Returns the TsId value
     */
    int getTsId();

    /**
     *  Sets the TsId value
     */
    void setTsId(int value);

    /**
     *  Returns the TaskRsrcId value
     */
    int getTaskRsrcId();

    /**
     *  Sets the TaskRsrcId value
     */
    void setTaskRsrcId(int value);

    /**
     *  Returns the TaskId value
     */
    int getTaskId();

    /**
     *  Sets the TaskId value
     */
    void setTaskId(int value);

    /**
     *  Returns the ProjId value
     */
    int getProjId();

    /**
     *  Sets the ProjId value
     */
    void setProjId(int value);

    /**
     *  Returns the NonworkTypeId value
     */
    int getNonworkTypeId();

    /**
     *  Sets the NonworkTypeId value
     */
    void setNonworkTypeId(int value);

    /**
     *  Returns the CheckExist value
     */
    boolean getCheckExist();

    /**
     *  Sets the CheckExist value
     */
    void setCheckExist(boolean value);
}
