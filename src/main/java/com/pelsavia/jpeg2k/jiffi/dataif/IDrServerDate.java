package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a ServerDate object.
 */
public interface IDrServerDate
{


    /**
     * Gets the Getting serverdate property.
     */
    public Date getServerDate();


    /**
     * Sets the Getting serverdate property.
     */
    public void setServerDate(Date serverDate);


}
