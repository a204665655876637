package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a RsrcHourDetail
 * object.
 */
public interface IDrRsrcHourDetail
{


    /**
     * Gets the Getting rsrchrid property.
     */
    public int getRsrcHrId();


    /**
     * Sets the Getting rsrchrid property.
     */
    public void setRsrcHrId(int rsrcHrId);


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting tsid property.
     */
    public int getTsId();


    /**
     * Sets the Getting tsid property.
     */
    public void setTsId(int tsId);


    /**
     * Gets the Getting nonworktypeid property.
     */
    public int getNonworkTypeId();


    /**
     * Sets the Getting nonworktypeid property.
     */
    public void setNonworkTypeId(int nonworkTypeId);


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


    /**
     * Gets the Getting workdate property.
     */
    public java.util.Date getWorkDate();


    /**
     * Sets the Getting workdate property.
     */
    public void setWorkDate(java.util.Date workDate);


    /**
     * Gets the Getting tasktsflag property.
     */
    public boolean getTaskTsFlag();


    /**
     * Sets the Getting tasktsflag property.
     */
    public void setTaskTsFlag(boolean taskTsFlag);


    /**
     * Gets the Getting hrcnt property.
     */
    public double getHrCnt();


    /**
     * Sets the Getting hrcnt property.
     */
    public void setHrCnt(double hrCnt);


    /**
     * Gets the Getting othrcnt property.
     */
    public double getOtHrCnt();


    /**
     * Sets the Getting othrcnt property.
     */
    public void setOtHrCnt(double otHrCnt);


    /**
     * Gets the Getting pendhrcnt property.
     */
    public double getPendHrCnt();


    /**
     * Sets the Getting pendhrcnt property.
     */
    public void setPendHrCnt(double pendHrCnt);


    /**
     * Gets the Getting pendothrcnt property.
     */
    public double getPendOtHrCnt();


    /**
     * Sets the Getting pendothrcnt property.
     */
    public void setPendOtHrCnt(double pendOtHrCnt);


    /**
     * Gets the Getting curhrcnt property.
     */
    public double getCurHrCnt();


    /**
     * Sets the Getting curhrcnt property.
     */
    public void setCurHrCnt(double curHrCnt);


    /**
     * Gets the Getting curothrcnt property.
     */
    public double getCurOtHrCnt();


    /**
     * Sets the Getting curothrcnt property.
     */
    public void setCurOtHrCnt(double curOtHrCnt);


}
