package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a DocumentSummary
 * object.
 */
public interface IDrDocumentSummary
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
     * Gets the Getting id property.
     */
    public int getDocId();


    /**
     * Sets the Getting id property.
     */
    public void setDocId(int docId);


    /**
     * Gets the Getting docstatusid property.
     */
    public int getDocStatusId();


    /**
     * Sets the Getting docstatusid property.
     */
    public void setDocStatusId(int docStatusId);


    /**
     * Gets the Getting wpflag property.
     */
    public boolean getWpFlag();


    /**
     * Sets the Getting wpflag property.
     */
    public void setWpFlag(boolean wpFlag);


    /**
     * Gets the Getting docshortname property.
     */
    public String getDocShortName();


    /**
     * Sets the Getting docshortname property.
     */
    public void setDocShortName(String docShortName);


    /**
     * Gets the Getting docname property.
     */
    public String getDocName();


    /**
     * Sets the Getting docname property.
     */
    public void setDocName(String docName);


}
