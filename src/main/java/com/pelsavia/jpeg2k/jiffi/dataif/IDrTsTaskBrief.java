package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrTsTaskBrief record interface.
 */
public interface IDrTsTaskBrief
{
    /**
     *  Returns the ProjectId.
     */
    public int getProjId();

    /**
     *  Sets the ProjectId.
     */
    public void setProjId(int value);

    /**
     *  Returns the TaskId.
     */
    public int getTaskId();

    /**
     *  Sets the TaskId.
     */
    public void setTaskId(int value);

    /**
     *  Returns the ResourceId.
     */
    public int getRsrcId();

    /**
     *  Sets the ResourceId.
     */
    public void setRsrcId(int value);

    /**
     *  Returns the TaskResourceId.
     */
    public int getTaskRsrcId();

    /**
     *  Sets the TaskResourceId.
     */
    public void setTaskRsrcId(int value);

    /**
     *  Returns the ProjectShortName.
     */
    public String getProjShortName();

    /**
     *  Sets the ProjectShortName.
     */
    public void setProjShortName(String value);

    /**
     *  Returns the TaskName.
     */
    public String getTaskName();

    /**
     *  Sets the TaskName.
     */
    public void setTaskName(String value);

    /**
     *  Returns the TaskCode.
     */
    public String getTaskCode();

    /**
     *  Sets the TaskCode.
     */
    public void setTaskCode(String value);

    /**
     *  Returns the StatusCode.
     */
    public String getStatusCode();

    /**
     *  Sets the StatusCode.
     */
    public void setStatusCode(String value);

    /**
     *  Returns the ReviewType.
     */
    public String getReviewType();

    /**
     *  Sets the ReviewType.
     */
    public void setReviewType(String value);

    /**
     *  Returns the RoleShortName.
     */
    public String getRoleShortName();

    /**
     *  Sets the RoleShortName.
     */
    public void setRoleShortName(String value);

    /**
     *  Returns the WbsName.
     */
    public String getWbsName();

    /**
     *  Sets the WbsName.
     */
    public void setWbsName(String value);

    /**
     *  Returns the WbsDescription.
     */
    public String getWbsDescription();

    /**
     *  Sets the WbsDescription.
     */
    public void setWbsDescription(String value);

    /**
     *  Returns the ProjectStatusCode.
     */
    public String getProjStatusCode();

    /**
     *  Sets the ProjectStatusCode.
     */
    public void setProjStatusCode(String value);

    /**
     *  Returns the IsComplete Flag.
     */
    public boolean getIsComplete();

    /**
     *  Sets the IsComplete Flag.
     */
    public void setIsComplete(boolean value);

    /**
     *  Returns the IsMarkedComplete Flag.
     */
    public boolean getIsMarkedComplete();

    /**
     *  Sets the IsMarkedComplete Flag.
     */
    public void setIsMarkedComplete(boolean value);
}
