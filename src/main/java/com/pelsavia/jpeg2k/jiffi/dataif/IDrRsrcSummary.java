package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a RsrcSummary object.
 */
public interface IDrRsrcSummary
{


    /**
     * Gets the Getting taskrsrcid property.
     */
    public int getTaskRsrcId();


    /**
     * Sets the Getting taskrsrcid property.
     */
    public void setTaskRsrcId(int taskRsrcId);


    /**
     * Gets the Getting taskid property.
     */
    public int getTaskId();


    /**
     * Sets the Getting taskid property.
     */
    public void setTaskId(int taskId);


    /**
     * Gets the Getting rsrcid property.
     */
    public int getRsrcId();


    /**
     * Sets the Getting rsrcid property.
     */
    public void setRsrcId(int rsrcId);


    /**
     * Gets the Getting rsrcshortname property.
     */
    public String getRsrcShortName();


    /**
     * Sets the Getting rsrcshortname property.
     */
    public void setRsrcShortName(String rsrcShortName);


    /**
     * Gets the Getting rsrcname property.
     */
    public String getRsrcName();


    /**
     * Sets the Getting rsrcname property.
     */
    public void setRsrcName(String rsrcName);


    /**
     * Gets the Getting officephone property.
     */
    public String getOfficePhone();


    /**
     * Sets the Getting officephone property.
     */
    public void setOfficePhone(String officePhone);


    /**
     * Gets the Getting emailaddr property.
     */
    public String getEmailAddr();


    /**
     * Sets the Getting emailaddr property.
     */
    public void setEmailAddr(String emailAddr);


    /**
     * Gets the Getting roleshortname property.
     */
    public String getRoleShortName();


    /**
     * Sets the Getting roleshortname property.
     */
    public void setRoleShortName(String roleShortName);


    /**
     * Gets the Getting rolename property.
     */
    public String getRoleName();


    /**
     * Sets the Getting rolename property.
     */
    public void setRoleName(String roleName);


    /**
     * Gets the Getting rsrctype property.
     */
    public String getRsrcType();


    /**
     * Sets the Getting rsrctype property.
     */
    public void setRsrcType(String rsrcType);


    /**
     * Gets the Getting unitabbrev property.
     */
    public String getUnitAbbrev();


    /**
     * Sets the Getting unitabbrev property.
     */
    public void setUnitAbbrev(String unitAbbrev);


    /**
     * Gets the Getting actstartdate property.
     */
    public java.util.Date getActStartDate();


    /**
     * Sets the Getting actstartdate property.
     */
    public void setActStartDate(java.util.Date actStartDate);


    /**
     * Gets the Getting actenddate property.
     */
    public java.util.Date getActEndDate();


    /**
     * Sets the Getting actenddate property.
     */
    public void setActEndDate(java.util.Date actEndDate);


    /**
     * Gets the Getting restartdate property.
     */
    public java.util.Date getRestartDate();


    /**
     * Sets the Getting restartdate property.
     */
    public void setRestartDate(java.util.Date restartDate);


    /**
     * Gets the Getting reendDate property.
     */
    public java.util.Date getReendDate();


    /**
     * Sets the Getting reendDate property.
     */
    public void setReendDate(java.util.Date reendDate);


    /**
     * Gets the Getting actregqty property.
     */
    public double getActRegQty();


    /**
     * Sets the Getting actregqty property.
     */
    public void setActRegQty(double actRegQty);


    /**
     * Gets the Getting actotqty property.
     */
    public double getActOtQty();


    /**
     * Sets the Getting actotqty property.
     */
    public void setActOtQty(double actOtQty);


    /**
     * Gets the Getting pendactregqty property.
     */
    public double getPendActRegQty();


    /**
     * Sets the Getting pendactregqty property.
     */
    public void setPendActRegQty(double pendActRegQty);


    /**
     * Gets the Getting pendactotqty property.
     */
    public double getPendActOtQty();


    /**
     * Sets the Getting pendactotqty property.
     */
    public void setPendActOtQty(double pendActOtQty);


    /**
     * Gets the Getting targetqty property.
     */
    public double getTargetQty();


    /**
     * Sets the Getting targetqty property.
     */
    public void setTargetQty(double targetQty);


    /**
     * Gets the Getting pend_complete_pct property.
     */
    public double getPendCompletePct();


    /**
     * Sets the Getting pend_complete_pct property.
     */
    public void setPendCompletePct(double pendCompletePct);


    /**
     * Gets the Getting pendremainqty property.
     */
    public double getPendRemainQty();


    /**
     * Sets the Getting pendremainqty property.
     */
    public void setPendRemainQty(double pendRemainQty);


    /**
     * Gets the Getting relagdrtnhrcnt property.
     */
    public double getRelagDrtnHrCnt();


    /**
     * Sets the Getting relagdrtnhrcnt property.
     */
    public void setRelagDrtnHrCnt(double relagDrtnHrCnt);


    /**
     * Gets the Getting remain_qty_per_hr property.
     */
    public double getRemainQtyPerHr();


    /**
     * Sets the Getting remain_qty_per_hr property.
     */
    public void setRemainQtyPerHr(double remainQtyPerHr);


    /**
     * Gets the Getting otflag property.
     */
    public boolean getOtFlag();


    /**
     * Sets the Getting otflag property.
     */
    public void setOtFlag(boolean otFlag);


    /**
     * Gets the Getting isdrivingflag property.
     */
    public boolean getIsDrivingFlag();


    /**
     * Sets the Getting isdrivingflag property.
     */
    public void setIsDrivingFlag(boolean isDrivingFlag);


    /**
     * Gets the Getting markedcomplete property.
     */
    public boolean getMarkedComplete();


    /**
     * Sets the Getting markedcomplete property.
     */
    public void setMarkedComplete(boolean markedComplete);


    /**
     * Gets the Getting remainingqty property.
     */
    public double getRemainingQty();


    /**
     * Sets the Getting remainingqty property.
     */
    public void setRemainingQty(double remainingQty);


}
