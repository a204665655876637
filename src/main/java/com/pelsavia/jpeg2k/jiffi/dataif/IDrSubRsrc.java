package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a SubRsrc object.
 */
public interface IDrSubRsrc
{


    /**
     * Gets the Getting userid property.
     */
    public int getUserId();


    /**
     * Sets the Getting userid property.
     */
    public void setUserId(int userId);


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting username property.
     */
    public String getUserName();


    /**
     * Sets the Getting username property.
     */
    public void setUserName(String userName);


    /**
     * Gets the Getting rsrcshortname property.
     */
    public String getRsrcShortName();


    /**
     * Sets the Getting rsrcshortname property.
     */
    public void setRsrcShortName(String rsrcShortName);


    /**
     * Gets the Getting rsrcname property.
     */
    public String getRsrcName();


    /**
     * Sets the Getting rsrcname property.
     */
    public void setRsrcName(String rsrcName);


    /**
     * Gets the Getting passwd property.
     */
    public String getPasswd();


    /**
     * Sets the Getting passwd property.
     */
    public void setPasswd(String passwd);


}
