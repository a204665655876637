package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskRange object.
 */
public interface IDrTaskRange
{


    /**
     * Gets the Getting start property.
     */
    public Date getStart();


    /**
     * Sets the Getting start property.
     */
    public void setStart(Date start);


    /**
     * Gets the Getting end property.
     */
    public Date getEnd();


    /**
     * Sets the Getting end property.
     */
    public void setEnd(Date end);


}
