package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a SetTaskRsrcComplete
 * object.
 */
public interface IDrSetTaskRsrcComplete
{


    /**
     * Gets the Getting taskrsrcid property.
     */
    public int getTaskRsrcId();


    /**
     * Sets the Getting taskrsrcid property.
     */
    public void setTaskRsrcId(int taskRsrcId);


    /**
     * Gets the Getting complete property.
     */
    public boolean getComplete();


    /**
     * Sets the Getting complete property.
     */
    public void setComplete(boolean complete);


}
