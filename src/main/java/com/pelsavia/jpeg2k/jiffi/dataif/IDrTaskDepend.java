package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskDepend object.
 */
public interface IDrTaskDepend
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
     * Gets the Getting predtaskid property.
     */
    public int getPredTaskId();


    /**
     * Sets the Getting predtaskid property.
     */
    public void setPredTaskId(int predTaskId);


    /**
     * Gets the Getting predtype property.
     */
    public String getPredType();


    /**
     * Sets the Getting predtype property.
     */
    public void setPredType(String predType);


    /**
     * Gets the Getting taskname property.
     */
    public String getTaskName();


    /**
     * Sets the Getting taskname property.
     */
    public void setTaskName(String taskName);


    /**
     * Gets the Getting taskcode property.
     */
    public String getTaskCode();


    /**
     * Sets the Getting taskcode property.
     */
    public void setTaskCode(String taskCode);


    /**
     * Gets the Getting projshortname property.
     */
    public String getProjShortName();


    /**
     * Sets the Getting projshortname property.
     */
    public void setProjShortName(String projShortName);


    /**
     * Gets the Getting laghrcnt property.
     */
    public double getLagHrCnt();


    /**
     * Sets the Getting laghrcnt property.
     */
    public void setLagHrCnt(double lagHrCnt);


    /**
     * Gets the Getting rsrcname property.
     */
    public String getRsrcName();


    /**
     * Sets the Getting rsrcname property.
     */
    public void setRsrcName(String rsrcName);


    /**
     * Gets the Getting rsrcofficephone property.
     */
    public String getRsrcOfficePhone();


    /**
     * Sets the Getting rsrcofficephone property.
     */
    public void setRsrcOfficePhone(String rsrcOfficePhone);


    /**
     * Gets the Getting rsrcemailaddr property.
     */
    public String getRsrcEmailAddr();


    /**
     * Sets the Getting rsrcemailaddr property.
     */
    public void setRsrcEmailAddr(String rsrcEmailAddr);


    /**
     * Gets the Getting statuscode property.
     */
    public String getStatusCode();


    /**
     * Sets the Getting statuscode property.
     */
    public void setStatusCode(String statusCode);


    /**
     * Gets the Getting projstatuscode property.
     */
    public String getProjStatusCode();


    /**
     * Sets the Getting projstatuscode property.
     */
    public void setProjStatusCode(String projStatusCode);


    /**
     * Gets the Getting reviewtype property.
     */
    public String getReviewType();


    /**
     * Sets the Getting reviewtype property.
     */
    public void setReviewType(String reviewType);


    /**
     * Gets the Getting startdate property.
     */
    public Date getStartDate();


    /**
     * Sets the Getting startdate property.
     */
    public void setStartDate(Date startDate);


    /**
     * Gets the Getting enddate property.
     */
    public Date getEndDate();


    /**
     * Sets the Getting enddate property.
     */
    public void setEndDate(Date endDate);


}
