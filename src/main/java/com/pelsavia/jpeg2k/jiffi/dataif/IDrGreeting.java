package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Greeting object.
 */
public interface IDrGreeting
{


    /**
     * Gets the Getting servertype property.
     */
    public String getServerType();


    /**
     * Sets the Getting servertype property.
     */
    public void setServerType(String serverType);


    /**
     * Gets the Getting major_version property.
     */
    public int getMajorVersion();


    /**
     * Sets the Getting major_version property.
     */
    public void setMajorVersion(int majorVersion);


    /**
     * Gets the Getting minor_version property.
     */
    public int getMinorVersion();


    /**
     * Sets the Getting minor_version property.
     */
    public void setMinorVersion(int minorVersion);


    /**
     * Gets the Getting ready property.
     */
    public boolean getReady();


    /**
     * Sets the Getting ready property.
     */
    public void setReady(boolean ready);


    /**
     * Gets the Getting servername property.
     */
    public String getServerName();


    /**
     * Sets the Getting servername property.
     */
    public void setServerName(String serverName);


    /**
     * Gets the Getting greeting property.
     */
    public String getGreeting();


    /**
     * Sets the Getting greeting property.
     */
    public void setGreeting(String greeting);


    /**
     * Gets the Getting encrypt_seed property.
     */
    public int getEncryptSeed();


    /**
     * Sets the Getting encrypt_seed property.
     */
    public void setEncryptSeed(int encryptSeed);


    /**
     * Gets the Getting allow_edit_docpath property.
     */
    public boolean getAllowEditDocumentPath();


    /**
     * Sets the Getting allow_edit_docpath property.
     */
    public void setAllowEditDocumentPath(boolean allowEditDocumentPath);


    /**
     * Gets the Getting allow_edit_subord_ts property.
     */
    public boolean getAllowEditSubordinateTimeSheets();


    /**
     * Sets the Getting allow_edit_subord_ts property.
     */
    public void setAllowEditSubordinateTimeSheets(boolean allowEditSubordinateTimeSheets);


    /**
     * Gets the Getting enable_edit_step_udfs property.
     */
    public boolean getEnableEditStepUDFs();


    /**
     * Sets the Getting enable_edit_step_udfs property.
     */
    public void setEnableEditStepUDFs(boolean enableEditStepUDFs);


}
