package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Logon object.
 */
public interface IDrRtcLogon
{


    /**
     * Gets the Getting username property.
     */
    public String getUsername();


    /**
     * Sets the Getting username property.
     */
    public void setUsername(String username);


    /**
     * Gets the Getting password property.
     */
    public String getPassword();


    /**
     * Sets the Getting password property.
     */
    public void setPassword(String password);


    /**
     * Gets the Getting is_application property.
     */
    public boolean getIsApplication();


    /**
     * Sets the Getting is_application property.
     */
    public void setIsApplication(boolean isApplication);


    /**
     * Gets the Getting ssl property.
     */
    public boolean getSSL();


    /**
     * Sets the Getting ssl property.
     */
    public void setSSL(boolean ssl);


    /**
     * Gets the Getting is_subordinatelogin property.
     */
    public boolean getIsSubordinateLogin();


    /**
     * Sets the Getting is_subordinatelogin property.
     */
    public void setIsSubordinateLogin(boolean isSubordinateLogin);


}
