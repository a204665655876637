package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 *  DrTaskSummary record interface.
 */
public interface IDrTaskSummary {
    /**
     *  Returns the TaskId value
     */
    int getTaskId();

    /**
     *  Sets the TaskId value
     */
    void setTaskId(int value);

    /**
     *  Returns the TaskName value
     */
    String getTaskName();

    /**
     *  Sets the TaskName value
     */
    void setTaskName(String value);

    /**
     *  Returns the TaskCode value
     */
    String getTaskCode();

    /**
     *  Sets the TaskCode value
     */
    void setTaskCode(String value);

    /**
     *  Returns the StatusCode value
     */
    String getStatusCode();

    /**
     *  Sets the StatusCode value
     */
    void setStatusCode(String value);

    /**
     *  Returns the ReviewType value
     */
    String getReviewType();

    /**
     *  Sets the ReviewType value
     */
    void setReviewType(String value);

    /**
     *  Returns the StartDate value
     */
    Date getStartDate();

    /**
     *  Sets the StartDate value
     */
    void setStartDate(Date value);

    /**
     *  Returns the EndDate value
     */
    Date getEndDate();

    /**
     *  Sets the EndDate value
     */
    void setEndDate(Date value);

    /**
     *  Returns the ExpectEndDate value
     */
    Date getExpectEndDate();

    /**
     *  Sets the ExpectEndDate value
     */
    void setExpectEndDate(Date value);

    /**
     *  Returns the ReviewEndDate value
     */
    Date getReviewEndDate();

    /**
     *  Sets the ReviewEndDate value
     */
    void setReviewEndDate(Date value);

    /**
     *  Returns the RsrcStartDate value
     */
    Date getRsrcStartDate();

    /**
     *  Sets the RsrcStartDate value
     */
    void setRsrcStartDate(Date value);

    /**
     *  Returns the RsrcEndDate value
     */
    Date getRsrcEndDate();

    /**
     *  Sets the RsrcEndDate value
     */
    void setRsrcEndDate(Date value);

    /**
     *  Returns the PriorityType value
     */
    String getPriorityType();

    /**
     *  Sets the PriorityType value
     */
    void setPriorityType(String value);

    /**
     *  Returns the DurationType value
     */
    String getDurationType();

    /**
     *  Sets the DurationType value
     */
    void setDurationType(String value);

    /**
     *  Returns the ProjId value
     */
    int getProjId();

    /**
     *  Sets the ProjId value
     */
    void setProjId(int value);

    /**
     *  Returns the RsrcId value
     */
    int getRsrcId();

    /**
     *  Sets the RsrcId value
     */
    void setRsrcId(int value);

    /**
     *  Returns the TaskRsrcId value
     */
    int getTaskRsrcId();

    /**
     *  Sets the TaskRsrcId value
     */
    void setTaskRsrcId(int value);

    /**
     *  Returns the NonworkTypeId value
     */
    int getNonworkTypeId();

    /**
     *  Sets the NonworkTypeId value
     */
    void setNonworkTypeId(int value);

    /**
     *  Returns the RoleShortName value
     */
    String getRoleShortName();

    /**
     *  Sets the RoleShortName value
     */
    void setRoleShortName(String value);

    /**
     *  Returns the RoleName value
     */
    String getRoleName();

    /**
     *  Sets the RoleName value
     */
    void setRoleName(String value);

    /**
     *  Returns the TotalFloatHrCnt value
     */
    double getTotalFloatHrCnt();

    /**
     *  Sets the TotalFloatHrCnt value
     */
    void setTotalFloatHrCnt(double value);

    /**
     *  Returns the TargetDrtnHrCnt value
     */
    double getTargetDrtnHrCnt();

    /**
     *  Sets the TargetDrtnHrCnt value
     */
    void setTargetDrtnHrCnt(double value);

    /**
     *  Returns the CriticalDrtnHrCnt value
     */
    double getCriticalDrtnHrCnt();

    /**
     *  Sets the CriticalDrtnHrCnt value
     */
    void setCriticalDrtnHrCnt(double value);

    /**
     *  Returns the RevCompleteFlag value
     */
    boolean getRevCompleteFlag();

    /**
     *  Sets the RevCompleteFlag value
     */
    void setRevCompleteFlag(boolean value);

    /**
     *  Return the ProjName value
     */
    String getProjName();

    /**
     *  Set the ProjName value
     */
    void setProjName(String value);

    /**
     *  Return the ProjShortName value
     */
    String getProjShortName();

    /**
     *  Set the ProjShortName value
     */
    void setProjShortName(String value);

    /**
     *  Return the WbsName value
     */
    String getWbsName();

    /**
     *  Sets the WbsName value
     */
    void setWbsName(String value);

    /**
     *  Return the WbsDescription value
     */
    String getWbsDescription();

    /**
     *  Sets the WbsDescription value
     */
    void setWbsDescription(String value);

    /**
     *  Return the ObsName value
     */
    String getObsName();

    /**
     *  Sets the ObsName value
     */
    void setObsName(String value);

    /**
     *  Returns the ChngEffCmpPctFlag value
     */
    boolean getChngEffCmpPctFlag();

    /**
     *  Sets the ChngEffCmpPctFlag value
     */
    void setChngEffCmpPctFlag(boolean value);

    /**
     *  Returns the RestartDate value
     */
    Date getRestartDate();

    /**
     *  Sets the RestartDate value
     */
    void setRestartDate(Date value);

    /**
     *  Returns the ReendDate value
     */
    Date getReendDate();

    /**
     *  Sets the ReendDate value
     */
    void setReendDate(Date value);

    /**
     *  Gets project CheckoutStatus
     */
    String getProjCheckoutFlag();

    /**
     *  Sets project CheckoutStatus
     */
    void setProjCheckoutFlag(String value);

    /**
     *  Get TaskType value
     */
    String getTaskType();

    /**
     *  Set TaskType value
     */
    void setTaskType(String value);

    /**
     *  Get CompletePctType value
     */
    String getCompletePctType();

    /**
     *  Set CompletePctType value
     */
    void setCompletePctType(String value);

    /**
     *  Returns the AddTimeToEndDate value
     */
    boolean getAddTimeToEndDate();

    /**
     *  Sets the AddTimeToEndDate value
     */
    void setAddTimeToEndDate(boolean value);

    /**
     *  Returns the AddTimeToExpectEndDate value
     */
    boolean getAddTimeToExpectEndDate();

    /**
     *  Sets the AddTimeToExpectEndDate value
     */
    void setAddTimeToExpectEndDate(boolean value);

    /**
     *  Returns the SuspendDate value
     */
    Date getSuspendDate();

    /**
     *  Sets the SuspendDate value
     */
    void setSuspendDate(Date value);

    /**
     *  Returns the ResumeDate value
     */
    Date getResumeDate();

    /**
     *  Sets the ResumeDate value
     */
    void setResumeDate(Date value);

    /**
     *  Returns the RsrcEditAsgnActDtFlag value
     */
    boolean getRsrcEditAsgnActDtFlag();

    /**
     *  Sets the RsrcEditAsgnActDtFlag value
     */
    void setRsrcEditAsgnActDtFlag(boolean value);

    /**
     *  Returns the ProjStatusCode value.
     */
    String getProjStatusCode();

    /**
     *  Sets the ProjStatusCode value.
     */
    void setProjStatusCode(String value);

    /**
     *  Returns the TaskRsrcMarkedComplete value.
     */
    boolean getTaskRsrcMarkedComplete();

    /**
     *  Sets the TaskRsrcMarkedComplete value.
     */
    void setTaskRsrcMarkedComplete(boolean value);

    /**
     *  Returns the TaskRsrcComplete value.
     */
    boolean getTaskRsrcComplete();

    /**
     *  Sets the TaskRsrcComplete value.
     */
    void setTaskRsrcComplete(boolean value);

}
