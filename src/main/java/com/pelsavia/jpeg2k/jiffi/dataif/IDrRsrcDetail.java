package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a RsrcDetail object.
 */
public interface IDrRsrcDetail
{


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting rsrcname property.
     */
    public String getRsrcName();


    /**
     * Sets the Getting rsrcname property.
     */
    public void setRsrcName(String rsrcName);


    /**
     * Gets the Getting emailaddr property.
     */
    public String getEmailAddr();


    /**
     * Sets the Getting emailaddr property.
     */
    public void setEmailAddr(String emailAddr);


    /**
     * Gets the Getting rsrcshortname property.
     */
    public String getRsrcShortName();


    /**
     * Sets the Getting rsrcshortname property.
     */
    public void setRsrcShortName(String rsrcShortName);


    /**
     * Gets the Getting officephone property.
     */
    public String getOfficePhone();


    /**
     * Sets the Getting officephone property.
     */
    public void setOfficePhone(String officePhone);


    /**
     * Gets the Getting timesheetflag property.
     */
    public boolean getTimesheetFlag();


    /**
     * Sets the Getting timesheetflag property.
     */
    public void setTimesheetFlag(boolean timesheetFlag);


    /**
     * Gets the Getting otflag property.
     */
    public boolean getOtFlag();


    /**
     * Sets the Getting otflag property.
     */
    public void setOtFlag(boolean otFlag);


    /**
     * Gets the Getting xfercompletedaycnt property.
     */
    public int getXferCompleteDayCnt();


    /**
     * Sets the Getting xfercompletedaycnt property.
     */
    public void setXferCompleteDayCnt(int xferCompleteDayCnt);


    /**
     * Gets the Getting xfernotstartdaycnt property.
     */
    public int getXferNotstartDayCnt();


    /**
     * Sets the Getting xfernotstartdaycnt property.
     */
    public void setXferNotstartDayCnt(int xferNotstartDayCnt);


    /**
     * Gets the Getting roleid property.
     */
    public int getRoleId();


    /**
     * Sets the Getting roleid property.
     */
    public void setRoleId(int roleId);


}
