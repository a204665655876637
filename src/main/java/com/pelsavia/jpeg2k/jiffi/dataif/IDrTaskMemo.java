package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskMemo object.
 */
public interface IDrTaskMemo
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
     * Gets the Getting seqnum property.
     */
    public int getSeqNum();


    /**
     * Sets the Getting seqnum property.
     */
    public void setSeqNum(int seqNum);


    /**
     * Gets the Getting procid property.
     */
    public int getProcId();


    /**
     * Sets the Getting procid property.
     */
    public void setProcId(int procId);


    /**
     * Gets the Getting completeflag property.
     */
    public boolean getCompleteFlag();


    /**
     * Sets the Getting completeflag property.
     */
    public void setCompleteFlag(boolean completeFlag);


    /**
     * Gets the Getting simulateddesc property.
     */
    public boolean getSimulatedDesc();


    /**
     * Sets the Getting simulateddesc property.
     */
    public void setSimulatedDesc(boolean simulatedDesc);


    /**
     * Gets the Getting memotype property.
     */
    public String getMemoType();


    /**
     * Sets the Getting memotype property.
     */
    public void setMemoType(String memoType);


    /**
     * Gets the Getting memoname property.
     */
    public String getMemoName();


    /**
     * Sets the Getting memoname property.
     */
    public void setMemoName(String memoName);


    /**
     * Gets the Getting memodesc property.
     */
    public String getMemoDesc();


    /**
     * Sets the Getting memodesc property.
     */
    public void setMemoDesc(String memoDesc);


    /**
     * Gets the Getting proc_wt property.
     */
    public double getProc_Wt();


    /**
     * Sets the Getting proc_wt property.
     */
    public void setProc_Wt(double proc_Wt);


    /**
     * Gets the Getting completepct property.
     */
    public double getCompletePct();


    /**
     * Sets the Getting completepct property.
     */
    public void setCompletePct(double completePct);


    /**
     * Gets the Getting projid property.
     */
    public int getProjId();


    /**
     * Sets the Getting projid property.
     */
    public void setProjId(int projId);


}
