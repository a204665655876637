package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Project object.
 */
public interface IDrProject
{


    /**
     * Gets the Getting id property.
     */
    public int getProjId();


    /**
     * Sets the Getting id property.
     */
    public void setProjId(int projId);


    /**
     * Gets the Getting projname property.
     */
    public String getProjName();


    /**
     * Sets the Getting projname property.
     */
    public void setProjName(String projName);


    /**
     * Gets the Getting projshortname property.
     */
    public String getProjShortName();


    /**
     * Sets the Getting projshortname property.
     */
    public void setProjShortName(String projShortName);


    /**
     * Gets the Getting respmgr property.
     */
    public String getRespMgr();


    /**
     * Sets the Getting respmgr property.
     */
    public void setRespMgr(String respMgr);


    /**
     * Gets the Getting projurl property.
     */
    public String getProjUrl();


    /**
     * Sets the Getting projurl property.
     */
    public void setProjUrl(String projUrl);


    /**
     * Gets the Getting lastrecalcdate property.
     */
    public java.util.Date getLastRecalcDate();


    /**
     * Sets the Getting lastrecalcdate property.
     */
    public void setLastRecalcDate(java.util.Date lastRecalcDate);


    /**
     * Gets the Getting rsrcmultiassignflag property.
     */
    public boolean getRsrcMultiAssignFlag();


    /**
     * Sets the Getting rsrcmultiassignflag property.
     */
    public void setRsrcMultiAssignFlag(boolean rsrcMultiAssignFlag);


}
