package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a DocumentStatusCode
 * object.
 */
public interface IDrDocumentStatusCode
{


    /**
     * Gets the Getting id property.
     */
    public int getDocStatusId();


    /**
     * Sets the Getting id property.
     */
    public void setDocStatusId(int docStatusId);


    /**
     * Gets the Getting doc_status_code property.
     */
    public String getDocStatusCode();


    /**
     * Sets the Getting doc_status_code property.
     */
    public void setDocStatusCode(String docStatusCode);


}
