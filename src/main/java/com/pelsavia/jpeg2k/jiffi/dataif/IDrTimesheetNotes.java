package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrTimesheetNotes record interface.
 */
public interface IDrTimesheetNotes {
    /**
     *  Returns the TsId value
     */
    int getTsId();

    /**
     *  Sets the TsId value
     */
    void setTsId(int value);

    /**
     *  Returns the SimulatedNotes value
     */
    boolean getSimulatedNotes();

    /**
     *  Sets the SimulatedNotes value
     */
    void setSimulatedNotes(boolean value);

    /**
     *  Returns the TsNotes value
     */
    String getTsNotes();

    /**
     *  Sets the TsNotes value
     */
    void setTsNotes(String value);
}
