package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a RtcClient object.
 */
public interface IDrRtcClient
{


    /**
     * Gets the Getting userid property.
     */
    public int getUserId();


    /**
     * Sets the Getting userid property.
     */
    public void setUserId(int userId);


    /**
     * Gets the Getting admin property.
     */
    public boolean getAdmin();


    /**
     * Sets the Getting admin property.
     */
    public void setAdmin(boolean admin);


    /**
     * Gets the Getting username property.
     */
    public String getUsername();


    /**
     * Sets the Getting username property.
     */
    public void setUsername(String username);


    /**
     * Gets the Getting address property.
     */
    public String getAddress();


    /**
     * Sets the Getting address property.
     */
    public void setAddress(String address);


    /**
     * Gets the Getting connecttime property.
     */
    public java.util.Date getConnectTime();


    /**
     * Sets the Getting connecttime property.
     */
    public void setConnectTime(java.util.Date connectTime);


    /**
     * Gets the Getting lasttransactionnum property.
     */
    public int getLastTransactionNum();


    /**
     * Sets the Getting lasttransactionnum property.
     */
    public void setLastTransactionNum(int lastTransactionNum);


    /**
     * Gets the Getting msgcountin property.
     */
    public int getMsgCountIn();


    /**
     * Sets the Getting msgcountin property.
     */
    public void setMsgCountIn(int msgCountIn);


    /**
     * Gets the Getting msgcountout property.
     */
    public int getMsgCountOut();


    /**
     * Sets the Getting msgcountout property.
     */
    public void setMsgCountOut(int msgCountOut);


    /**
     * Gets the Getting totalbytesin property.
     */
    public int getTotalBytesIn();


    /**
     * Sets the Getting totalbytesin property.
     */
    public void setTotalBytesIn(int totalBytesIn);


    /**
     * Gets the Getting totalbytesout property.
     */
    public int getTotalBytesOut();


    /**
     * Sets the Getting totalbytesout property.
     */
    public void setTotalBytesOut(int totalBytesOut);


}
