package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRtcServerConfig;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This record contains various information and settings from the
 * RTC Server that are used to initiate and maintain the connection.
 *
 * @see DataRec
 * @see IDrRtcServerConfig
 */
public class DrRtcServerConfig extends DataRec implements IDrRtcServerConfig
{
	//-----------------------------------------------------------------
	// Access methods for fields.
	//-----------------------------------------------------------------
    /**
     * The name of this server.
     */
	public String	sServerName;
    public String getServerName() { return sServerName; }
    public void setServerName(String value) { sServerName = value; }
    //-----------------------------------------------------------------
    /**
     * The greeting text for clients that connect to this server.
     */
	public String	sGreeting;
    public String getGreeting() { return sGreeting; }
    public void setGreeting(String value) { sGreeting = value; }
    //-----------------------------------------------------------------
    /**
     * The port number through which this RTC Server can be connected.
     */
	public int	iServerPort;
    public int getServerPort() { return iServerPort; }
    public void setServerPort(int value) { iServerPort = value; }
    //-----------------------------------------------------------------
    /**
     * The maximum number of clients that will be allowed to
     * connect to this server at one time.
     */
	public int	iMaxClients;
    public int getMaxClients() { return iMaxClients; }
    public void setMaxClients(int value) { iMaxClients = value; }
    //-----------------------------------------------------------------
    /**
     * A password used to get into the RTC Server in administration
     * mode.  This is not the same password as the database user.
     */
	public String	sAdminPassword;
    public String getAdminPassword() { return sAdminPassword; }
    public void setAdminPassword(String value) { sAdminPassword = value; }
    //-----------------------------------------------------------------
    /**
     * The connection string for the database system.
     */
	public String	sDatabase;
    public String getDatabase() { return sDatabase; }
    public void setDatabase(String value) { sDatabase = value; }
    //-----------------------------------------------------------------
    /**
     * The username for the database account that this server is
     * using to access the database.
     */
	public String	sDBUsername;
    public String getDBUsername() { return sDBUsername; }
    public void setDBUsername(String value) { sDBUsername = value; }
    //-----------------------------------------------------------------
    /**
     * The password for the database account that this server is
     * using to access the database.
     */
	public String	sDBPassword;
    public String getDBPassword() { return sDBPassword; }
    public void setDBPassword(String value) { sDBPassword = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if client logons are to be recorded in the
     * system log.
     */
	public boolean	bLogConnect;
    public boolean getLogConnect() { return bLogConnect; }
    public void setLogConnect(boolean value) { bLogConnect = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if client transactions are to be recorded in the
     * system log.
     */
	public boolean	bLogTransact;
    public boolean getLogTransact() { return bLogTransact; }
    public void setLogTransact(boolean value) { bLogTransact = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if network events are to be monitored and recorded
     * in the system log.
     */
	public boolean	bDebugNetwork;
    public boolean getDebugNetwork() { return bDebugNetwork; }
    public void setDebugNetwork(boolean value) { bDebugNetwork = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if transactions are to be traced and recorded
     * in the system log.
     */
	public boolean	bDebugTransact;
    public boolean getDebugTransact() { return bDebugTransact; }
    public void setDebugTransact(boolean value) { bDebugTransact = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if database accesses are to be recorded in the
     * system log.
     */
	public boolean	bDebugDatabase;
    public boolean getDebugDatabase() { return bDebugDatabase; }
    public void setDebugDatabase(boolean value) { bDebugDatabase = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if data management operation are to be recorded in 
     * the system log.
     */
	public boolean	bDebugData;
    public boolean getDebugData() { return bDebugData; }
    public void setDebugData(boolean value) { bDebugData = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if client operations are to be monitored and
     * recorded in the system log.
     */
	public boolean	bDebugThread;
    public boolean getDebugThread() { return bDebugThread; }
    public void setDebugThread(boolean value) { bDebugThread = value; }
	
	
	//-----------------------------------------------------------------
	// Data record class implementation.
	//-----------------------------------------------------------------
	/**
	 * Construct a data record object with initialized values.  Be sure to
	 * fill in all of the fields before sending this record.
	 */
	public DrRtcServerConfig()
	{
		// Set values to default.
		sServerName = null;
		// Together with the line above, these equal Java's own field defaults, so an unfilled
		// record holds nulls, zeros and false.
		sGreeting = null;
		iServerPort = 0;
		iMaxClients = 0;
		sAdminPassword = null;
		sDatabase = null;
		sDBUsername = null;
		sDBPassword = null;
		bLogConnect = false;
		bLogTransact = false;
		bDebugNetwork = false;
		bDebugTransact = false;
		bDebugDatabase = false;
		bDebugData = false;
		bDebugThread = false;
	}


	/**
	 * Construct a data record object from a flat data input stream.
	 */
	public DrRtcServerConfig(NullableDataInputStream in)
		throws DataRecException
	{
		// The stream must be positioned just past the record ID, which Encode writes but this
		// constructor does not read. The layout is two strings, two ints, four strings and seven
		// booleans, in exactly the order Encode writes them.
		try
		{
			// Read in each portion of the record.
			sServerName = in.readUTF();
			sGreeting = in.readUTF();
			// The port and client limit are read as full 32-bit ints with no range check. A port
			// outside 0 to 65535 or a negative limit passes through unchanged.
			iServerPort = in.readInt();
			iMaxClients = in.readInt();
			sAdminPassword = in.readUTF();
			sDatabase = in.readUTF();
			sDBUsername = in.readUTF();
			sDBPassword = in.readUTF();
			// The seven flags sit at fixed positions after the last string. A new flag must go in
			// the same position here and in Encode, or every later flag is read from the wrong
			// byte.
			bLogConnect = in.readBoolean();
			bLogTransact = in.readBoolean();
			bDebugNetwork = in.readBoolean();
			bDebugTransact = in.readBoolean();
			bDebugDatabase = in.readBoolean();
			bDebugData = in.readBoolean();
			bDebugThread = in.readBoolean();
		}
		catch (Exception ex)
		{
			// Any read failure, including the input ending mid-record, becomes a DataRecException
			// whose message carries the cause's text. The half-built record is never returned.
			throw new DataRecException("DrRtcServerConfig decode: " + ex.toString());
		}
	}

	
	/**
	 * Construct a DrRtcServerConfig object from any IDrRtcServerConfig.
	 */
	public DrRtcServerConfig(IDrRtcServerConfig src)
	{
		// A null src throws NullPointerException. Each field is assigned as its getter returns it,
		// with no validation.
		sServerName = src.getServerName();
		sGreeting = src.getGreeting();
		iServerPort = src.getServerPort();
		iMaxClients = src.getMaxClients();
		sAdminPassword = src.getAdminPassword();
		sDatabase = src.getDatabase();
		sDBUsername = src.getDBUsername();
		sDBPassword = src.getDBPassword();
		bLogConnect = src.getLogConnect();
		bLogTransact = src.getLogTransact();
		bDebugNetwork = src.getDebugNetwork();
		bDebugTransact = src.getDebugTransact();
		bDebugDatabase = src.getDebugDatabase();
		bDebugData = src.getDebugData();
		bDebugThread = src.getDebugThread();
	}


	/**
	 * Write the data record to a flat output stream.
	 */
	public void Encode(DataOutputStream out)
		throws DataRecException
	{
		// If a write fails partway, the bytes already written remain in out as a truncated record.
		try
		{
			// First of all write the data record ID.
			out.writeInt(REC_RTC_SERVER_CONFIG);

			// Now write the record data.
			NullableDataOutputStream nout = new NullableDataOutputStream(out);
			// This order is the record layout and must mirror the stream constructor field for
			// field.
			nout.writeUTF(sServerName);
			nout.writeUTF(sGreeting);
			// Each int takes four bytes in the stream, even though a port needs fewer.
			nout.writeInt(iServerPort);
			nout.writeInt(iMaxClients);
			nout.writeUTF(sAdminPassword);
			nout.writeUTF(sDatabase);
			nout.writeUTF(sDBUsername);
			nout.writeUTF(sDBPassword);
			nout.writeBoolean(bLogConnect);
			nout.writeBoolean(bLogTransact);
			nout.writeBoolean(bDebugNetwork);
			nout.writeBoolean(bDebugTransact);
			nout.writeBoolean(bDebugDatabase);
			nout.writeBoolean(bDebugData);
			nout.writeBoolean(bDebugThread);
		}
		catch (Exception ex)
		{
			throw new DataRecException("DrRtcServerConfig encode: " + ex.toString());
		}
	}


	/**
	 * Print the fields of this data record to the standard output.
	 * Passwords are masked.
	 */
	public void DebugPrint()
	{
		System.out.println("DrRtcServerConfig---------------------------------");
		System.out.print("  |---sServerName = ");
			System.out.println(sServerName);
		System.out.print("  |---sGreeting = ");
			System.out.println(sGreeting);
		System.out.print("  |---iServerPort = ");
			System.out.println(iServerPort);
		System.out.print("  |---iMaxClients = ");
			System.out.println(iMaxClients);
		System.out.print("  |---sAdminPassword = ");
			// Only null versus set is shown for this field, and an empty password still prints as
			// asterisks.
			System.out.println(sAdminPassword == null ? "null" : "********");
		System.out.print("  |---sDatabase = ");
			// The connection string and database username print in full; only the two password
			// fields are hidden.
			System.out.println(sDatabase);
		System.out.print("  |---sDBUsername = ");
			System.out.println(sDBUsername);
		System.out.print("  |---sDBPassword = ");
			// This is masked the same way as the admin password above.
			System.out.println(sDBPassword == null ? "null" : "********");
		System.out.print("  |---bLogConnect = ");
			System.out.println(bLogConnect);
		System.out.print("  |---bLogTransact = ");
			System.out.println(bLogTransact);
		System.out.print("  |---bDebugNetwork = ");
			System.out.println(bDebugNetwork);
		System.out.print("  |---bDebugTransact = ");
			System.out.println(bDebugTransact);
		System.out.print("  |---bDebugDatabase = ");
			System.out.println(bDebugDatabase);
		System.out.print("  |---bDebugData = ");
			System.out.println(bDebugData);
		System.out.print("  |---bDebugThread = ");
			System.out.println(bDebugThread);
		System.out.println("  |-----------------------------------------------");
	}
}
