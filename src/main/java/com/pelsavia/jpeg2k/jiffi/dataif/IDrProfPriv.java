package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a ProfPriv object.
 */
public interface IDrProfPriv
{


    /**
     * Gets the Getting username property.
     */
    public String getUserName();


    /**
     * Sets the Getting username property.
     */
    public void setUserName(String userName);


    /**
     * Gets the Getting privnum property.
     */
    public int getPrivNum();


    /**
     * Sets the Getting privnum property.
     */
    public void setPrivNum(int privNum);


    /**
     * Gets the Getting allowflag property.
     */
    public boolean getAllowFlag();


    /**
     * Sets the Getting allowflag property.
     */
    public void setAllowFlag(boolean allowFlag);


}
