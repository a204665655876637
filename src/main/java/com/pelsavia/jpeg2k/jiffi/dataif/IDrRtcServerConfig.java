package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a RtcServerConfig
 * object.
 */
public interface IDrRtcServerConfig
{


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
     * Gets the Getting serverport property.
     */
    public int getServerPort();


    /**
     * Sets the Getting serverport property.
     */
    public void setServerPort(int serverPort);


    /**
     * Gets the Getting maxclients property.
     */
    public int getMaxClients();


    /**
     * Sets the Getting maxclients property.
     */
    public void setMaxClients(int maxClients);


    /**
     * Gets the Getting adminpassword property.
     */
    public String getAdminPassword();


    /**
     * Sets the Getting adminpassword property.
     */
    public void setAdminPassword(String adminPassword);


    /**
     * Gets the Getting database property.
     */
    public String getDatabase();


    /**
     * Sets the Getting database property.
     */
    public void setDatabase(String database);


    /**
     * Gets the Getting dbusername property.
     */
    public String getDBUsername();


    /**
     * Sets the Getting dbusername property.
     */
    public void setDBUsername(String dbUsername);


    /**
     * Gets the Getting dbpassword property.
     */
    public String getDBPassword();


    /**
     * Sets the Getting dbpassword property.
     */
    public void setDBPassword(String dbPassword);


    /**
     * Gets the Getting logconnect property.
     */
    public boolean getLogConnect();


    /**
     * Sets the Getting logconnect property.
     */
    public void setLogConnect(boolean logConnect);


    /**
     * Gets the Getting logtransact property.
     */
    public boolean getLogTransact();


    /**
     * Sets the Getting logtransact property.
     */
    public void setLogTransact(boolean logTransact);


    /**
     * Gets the Getting debugnetwork property.
     */
    public boolean getDebugNetwork();


    /**
     * Sets the Getting debugnetwork property.
     */
    public void setDebugNetwork(boolean debugNetwork);


    /**
     * Gets the Getting debugtransact property.
     */
    public boolean getDebugTransact();


    /**
     * Sets the Getting debugtransact property.
     */
    public void setDebugTransact(boolean debugTransact);


    /**
     * Gets the Getting debugdatabase property.
     */
    public boolean getDebugDatabase();


    /**
     * Sets the Getting debugdatabase property.
     */
    public void setDebugDatabase(boolean debugDatabase);


    /**
     * Gets the Getting debugdata property.
     */
    public boolean getDebugData();


    /**
     * Sets the Getting debugdata property.
     */
    public void setDebugData(boolean debugData);


    /**
     * Gets the Getting debugthread property.
     */
    public boolean getDebugThread();


    /**
     * Sets the Getting debugthread property.
     */
    public void setDebugThread(boolean debugThread);


}
