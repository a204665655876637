package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Status object.
 */
public interface IDrStatus
{


    /**
     * Gets the Getting success property.
     */
    public boolean getSuccess();


    /**
     * Sets the Getting success property.
     */
    public void setSuccess(boolean success);


    /**
     * Gets the Getting statuscode property.
     */
    public int getStatusCode();


    /**
     * Sets the Getting statuscode property.
     */
    public void setStatusCode(int statusCode);


    /**
     * Gets the Getting status property.
     */
    public String getStatus();


    /**
     * Sets the Getting status property.
     */
    public void setStatus(String status);


    /**
     * Gets the Getting detail property.
     */
    public String getDetail();


    /**
     * Sets the Getting detail property.
     */
    public void setDetail(String detail);


}
