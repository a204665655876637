package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TSCloneOptions
 * object.
 */
public interface IDrTSCloneOptions
{


    /**
     * Gets the Getting fromtsid property.
     */
    public int getFromTSid();


    /**
     * Sets the Getting fromtsid property.
     */
    public void setFromTSid(int fromTSid);


    /**
     * Gets the Getting totsid property.
     */
    public int getToTSid();


    /**
     * Sets the Getting totsid property.
     */
    public void setToTSid(int toTSid);


    /**
     * Gets the Getting addcurrent property.
     */
    public boolean getAddCurrent();


    /**
     * Sets the Getting addcurrent property.
     */
    public void setAddCurrent(boolean addCurrent);


    /**
     * Gets the Getting includecompleted property.
     */
    public boolean getIncludeCompleted();


    /**
     * Sets the Getting includecompleted property.
     */
    public void setIncludeCompleted(boolean includeCompleted);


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
