package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskRsrc object.
 */
public interface IDrTaskRsrc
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
     * Gets the Getting roleid property.
     */
    public int getRoleId();


    /**
     * Sets the Getting roleid property.
     */
    public void setRoleId(int roleId);


    /**
     * Gets the Getting primaryflag property.
     */
    public boolean getPrimaryFlag();


    /**
     * Sets the Getting primaryflag property.
     */
    public void setPrimaryFlag(boolean primaryFlag);


    /**
     * Gets the Getting remain_qty_per_hr property.
     */
    public double getRemain_Qty_Per_Hr();


    /**
     * Sets the Getting remain_qty_per_hr property.
     */
    public void setRemain_Qty_Per_Hr(double remain_Qty_Per_Hr);


    /**
     * Gets the Getting target_qty_per_hr property.
     */
    public double getTarget_Qty_Per_Hr();


    /**
     * Sets the Getting target_qty_per_hr property.
     */
    public void setTarget_Qty_Per_Hr(double target_Qty_Per_Hr);


}
