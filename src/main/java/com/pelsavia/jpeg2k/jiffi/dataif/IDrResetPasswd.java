package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a ResetPasswd object.
 */
public interface IDrResetPasswd
{


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting newpasswd property.
     */
    public String getNewPasswd();


    /**
     * Sets the Getting newpasswd property.
     */
    public void setNewPasswd(String newPasswd);


}
