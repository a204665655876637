package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a AppPrefer object.
 */
public interface IDrAppPrefer
{


    /**
     * Gets the Getting tsapprovallevel property.
     */
    public int getTsApprovalLevel();


    /**
     * Sets the Getting tsapprovallevel property.
     */
    public void setTsApprovalLevel(int tsApprovalLevel);


    /**
     * Gets the Getting hrdecimalcnt property.
     */
    public int getHrDecimalCnt();


    /**
     * Sets the Getting hrdecimalcnt property.
     */
    public void setHrDecimalCnt(int hrDecimalCnt);


    /**
     * Gets the Getting futuretscnt property.
     */
    public int getFutureTsCnt();


    /**
     * Sets the Getting futuretscnt property.
     */
    public void setFutureTsCnt(int futureTsCnt);


    /**
     * Gets the Getting pasttscnt property.
     */
    public int getPastTsCnt();


    /**
     * Sets the Getting pasttscnt property.
     */
    public void setPastTsCnt(int pastTsCnt);


    /**
     * Gets the Getting futuretshrsflag property.
     */
    public boolean getFutureTsHrsFlag();


    /**
     * Sets the Getting futuretshrsflag property.
     */
    public void setFutureTsHrsFlag(boolean futureTsHrsFlag);


    /**
     * Gets the Getting notstarttaskhrsflag property.
     */
    public boolean getNotstartTaskHrsFlag();


    /**
     * Sets the Getting notstarttaskhrsflag property.
     */
    public void setNotstartTaskHrsFlag(boolean notstartTaskHrsFlag);


    /**
     * Gets the Getting completetaskhrsflag property.
     */
    public boolean getCompleteTaskHrsFlag();


    /**
     * Sets the Getting completetaskhrsflag property.
     */
    public void setCompleteTaskHrsFlag(boolean completeTaskHrsFlag);


    /**
     * Gets the Getting prestarttaskhrsflag property.
     */
    public boolean getPrestartTaskHrsFlag();


    /**
     * Sets the Getting prestarttaskhrsflag property.
     */
    public void setPrestartTaskHrsFlag(boolean prestartTaskHrsFlag);


    /**
     * Gets the Getting postendtaskhrsflag property.
     */
    public boolean getPostendTaskHrsFlag();


    /**
     * Sets the Getting postendtaskhrsflag property.
     */
    public void setPostendTaskHrsFlag(boolean postendTaskHrsFlag);


    /**
     * Gets the Getting tsdailyflag property.
     */
    public boolean getTsDailyFlag();


    /**
     * Sets the Getting tsdailyflag property.
     */
    public void setTsDailyFlag(boolean tsDailyFlag);


    /**
     * Gets the Getting dayhrcnt property.
     */
    public double getDayHrCnt();


    /**
     * Sets the Getting dayhrcnt property.
     */
    public void setDayHrCnt(double dayHrCnt);


    /**
     * Gets the Getting weekhrcnt property.
     */
    public double getWeekHrCnt();


    /**
     * Sets the Getting weekhrcnt property.
     */
    public void setWeekHrCnt(double weekHrCnt);


    /**
     * Gets the Getting monthhrcnt property.
     */
    public double getMonthHrCnt();


    /**
     * Sets the Getting monthhrcnt property.
     */
    public void setMonthHrCnt(double monthHrCnt);


    /**
     * Gets the Getting yearhrcnt property.
     */
    public double getYearHrCnt();


    /**
     * Sets the Getting yearhrcnt property.
     */
    public void setYearHrCnt(double yearHrCnt);


    /**
     * Gets the Getting minutechar property.
     */
    public String getMinuteChar();


    /**
     * Sets the Getting minutechar property.
     */
    public void setMinuteChar(String minuteChar);


    /**
     * Gets the Getting hourchar property.
     */
    public String getHourChar();


    /**
     * Sets the Getting hourchar property.
     */
    public void setHourChar(String hourChar);


    /**
     * Gets the Getting daychar property.
     */
    public String getDayChar();


    /**
     * Sets the Getting daychar property.
     */
    public void setDayChar(String dayChar);


    /**
     * Gets the Getting weekchar property.
     */
    public String getWeekChar();


    /**
     * Sets the Getting weekchar property.
     */
    public void setWeekChar(String weekChar);


    /**
     * Gets the Getting monthchar property.
     */
    public String getMonthChar();


    /**
     * Sets the Getting monthchar property.
     */
    public void setMonthChar(String monthChar);


    /**
     * Gets the Getting yearchar property.
     */
    public String getYearChar();


    /**
     * Sets the Getting yearchar property.
     */
    public void setYearChar(String yearChar);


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
     * Gets the Getting allowusertimeperiodflag property.
     */
    public boolean getAllowUserTimePeriodFlag();


    /**
     * Sets the Getting allowusertimeperiodflag property.
     */
    public void setAllowUserTimePeriodFlag(boolean allowUserTimePeriodFlag);


    /**
     * Gets the Getting databaseversion property.
     */
    public String getDatabaseVersion();


    /**
     * Sets the Getting databaseversion property.
     */
    public void setDatabaseVersion(String databaseVersion);


    /**
     * Gets the Getting weekstartdaynum property.
     */
    public int getWeekStartDayNum();


    /**
     * Sets the Getting weekstartdaynum property.
     */
    public void setWeekStartDayNum(int weekStartDayNum);


    /**
     * Gets the Getting loghourscompletedasgnflag property.
     */
    public boolean getLogHoursCompletedAsgnFlag();


    /**
     * Sets the Getting loghourscompletedasgnflag property.
     */
    public void setLogHoursCompletedAsgnFlag(boolean logHoursCompletedAsgnFlag);


}
