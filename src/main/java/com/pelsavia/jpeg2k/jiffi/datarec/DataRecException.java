package com.pelsavia.jpeg2k.jiffi.datarec;

/**
 *  DataRecException indicates a failure of the encode() and decode() methods
 *  of a DataRec object.
 */
public class DataRecException extends Exception
{
    /**
     * Raised for unknown record types and for records lacking an encoder.
     */
    public DataRecException(String message)
    {
        super(message);
    }
}
