package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a ReportHandle
 * object.
 */
public interface IDrReportHandle
{


    /**
     * Gets the Getting reporttype property.
     */
    public String getReportType();


    /**
     * Sets the Getting reporttype property.
     */
    public void setReportType(String reportType);


    /**
     * Gets the Getting reporturl property.
     */
    public String getReportURL();


    /**
     * Sets the Getting reporturl property.
     */
    public void setReportURL(String reportURL);


    /**
     * Gets the Getting reporttitle property.
     */
    public String getReportTitle();


    /**
     * Sets the Getting reporttitle property.
     */
    public void setReportTitle(String reportTitle);


    /**
     * Gets the Getting tsid property.
     */
    public int getTsId();


    /**
     * Sets the Getting tsid property.
     */
    public void setTsId(int tsId);


    /**
     * Gets the Getting startdate property.
     */
    public java.util.Date getStartDate();


    /**
     * Sets the Getting startdate property.
     */
    public void setStartDate(java.util.Date startDate);


    /**
     * Gets the Getting enddate property.
     */
    public java.util.Date getEndDate();


    /**
     * Sets the Getting enddate property.
     */
    public void setEndDate(java.util.Date endDate);


}
