package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskPrivileges
 * object.
 */
public interface IDrTaskPrivileges
{


    /**
     * Gets the Getting taskid property.
     */
    public int getTaskId();


    /**
     * Sets the Getting taskid property.
     */
    public void setTaskId(int taskId);


    /**
     * Gets the Getting username property.
     */
    public String getUserName();


    /**
     * Sets the Getting username property.
     */
    public void setUserName(String userName);


    /**
     * Gets the Getting privilege_number property.
     */
    public int getPrivilegeNumber();


    /**
     * Sets the Getting privilege_number property.
     */
    public void setPrivilegeNumber(int privilegeNumber);


    /**
     * Gets the Getting allowflag property.
     */
    public boolean getAllowFlag();


    /**
     * Sets the Getting allowflag property.
     */
    public void setAllowFlag(boolean allowFlag);


}
