package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TSApproveMgr object.
 */
public interface IDrTSApproveMgr
{


    /**
     * Gets the Getting tsmgrname property.
     */
    public String getTSMgrName();


    /**
     * Sets the Getting tsmgrname property.
     */
    public void setTSMgrName(String tsMgrName);


}
