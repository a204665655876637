package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskId object.
 */
public interface IDrTaskId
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
     * Gets the Getting taskrsrcid property.
     */
    public int getTaskRsrcId();


    /**
     * Sets the Getting taskrsrcid property.
     */
    public void setTaskRsrcId(int taskRsrcId);


    /**
     * Gets the Getting projid property.
     */
    public int getProjId();


    /**
     * Sets the Getting projid property.
     */
    public void setProjId(int projId);


}
