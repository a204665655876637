package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskRsrcActDate
 * object.
 */
public interface IDrTaskRsrcActDate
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
     * Gets the Getting taskid property.
     */
    public int getTaskId();


    /**
     * Sets the Getting taskid property.
     */
    public void setTaskId(int taskId);


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting actdate property.
     */
    public Date getActDate();


    /**
     * Sets the Getting actdate property.
     */
    public void setActDate(Date actDate);


    /**
     * Gets the Getting addtimetoexpectenddate property.
     */
    public boolean getAddTimeToExpectEndDate();


    /**
     * Sets the Getting addtimetoexpectenddate property.
     */
    public void setAddTimeToExpectEndDate(boolean addTimeToExpectEndDate);


    /**
     * Gets the Getting driving property.
     */
    public boolean getDriving();


    /**
     * Sets the Getting driving property.
     */
    public void setDriving(boolean driving);


}
