package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Message object.
 */
public interface IDrMessage
{


    /**
     * Gets the Getting message property.
     */
    public String getMessage();


    /**
     * Sets the Getting message property.
     */
    public void setMessage(String message);


}
