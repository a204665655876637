package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskSearchResult
 * object.
 */
public interface IDrTaskSearchResult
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
     * Gets the Getting taskcode property.
     */
    public String getTaskCode();


    /**
     * Sets the Getting taskcode property.
     */
    public void setTaskCode(String taskCode);


    /**
     * Gets the Getting taskname property.
     */
    public String getTaskName();


    /**
     * Sets the Getting taskname property.
     */
    public void setTaskName(String taskName);


    /**
     * Gets the Getting statuscode property.
     */
    public String getStatusCode();


    /**
     * Sets the Getting statuscode property.
     */
    public void setStatusCode(String statusCode);


    /**
     * Gets the Getting reviewtype property.
     */
    public String getReviewType();


    /**
     * Sets the Getting reviewtype property.
     */
    public void setReviewType(String reviewType);


    /**
     * Gets the Getting roleshortname property.
     */
    public String getRoleShortName();


    /**
     * Sets the Getting roleshortname property.
     */
    public void setRoleShortName(String roleShortName);


    /**
     * Gets the Getting roleid property.
     */
    public int getRoleId();


    /**
     * Sets the Getting roleid property.
     */
    public void setRoleId(int roleId);


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting rsrcname property.
     */
    public String getRsrcName();


    /**
     * Sets the Getting rsrcname property.
     */
    public void setRsrcName(String rsrcName);


    /**
     * Gets the Getting tasktype property.
     */
    public String getTaskType();


    /**
     * Sets the Getting tasktype property.
     */
    public void setTaskType(String taskType);


}
