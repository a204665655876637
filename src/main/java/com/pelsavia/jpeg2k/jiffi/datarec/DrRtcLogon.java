package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This record contains the user's credentials for logging into
 * an RTC Server.
 *
 * @see DataRec
 * @see IDrRtcLogon
 */
public class DrRtcLogon extends DataRec implements IDrRtcLogon
{
	//-----------------------------------------------------------------
	// Access methods for fields.
	//-----------------------------------------------------------------
    /**
     * The Username used to logon to the RTC Server.
     */
	public String	sUsername;
    public String getUsername() { return sUsername; }
    public void setUsername(String value) { sUsername = value; }
    //-----------------------------------------------------------------
    /**
     * The Password used to log onto the RTC Server.
     */
	public String	sPassword;
    public String getPassword() { return sPassword; }
    public void setPassword(String value) { sPassword = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if this is an application login.
     */
	public boolean	bIsApplication;
    public boolean getIsApplication() { return bIsApplication; }
    public void setIsApplication(boolean value) { bIsApplication = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if the user requires that the connection
     * be secured by SSL.  The default is false.
     */
	public boolean	bSSL;
    public boolean getSSL() { return bSSL; }
    public void setSSL(boolean value) { bSSL = value; }
    //-----------------------------------------------------------------
    /**
     * Set to true if an already established account is being used to
     * allow a subordinate login.
     */
	public boolean bIsSubordinateLogin;
    public boolean getIsSubordinateLogin() { return bIsSubordinateLogin; }
    public void setIsSubordinateLogin(boolean value) { bIsSubordinateLogin = value; }
	
	
	//-----------------------------------------------------------------
	// Data record class implementation.
	//-----------------------------------------------------------------
	/**
	 * Construct a data record object with initialized values.  Be sure to
	 * fill in all of the fields before sending this record.
	 */
	public DrRtcLogon()
	{
		// Set values to default.
		sUsername = null;
		sPassword = null;
		bIsApplication = false;
		bSSL = false;
		bIsSubordinateLogin = false;
	}

	/**
	 * Construct a data record object from a flat data input stream.
	 */
	public DrRtcLogon(NullableDataInputStream in)
		throws DataRecException
	{
		// The stream must sit just past the record ID, which Encode writes but this constructor
		// does not read. Two strings come first, then three booleans.
		try
		{
			// Read in each portion of the record.
			sUsername = in.readUTF();
			sPassword = in.readUTF();
			bIsApplication = in.readBoolean();
			bSSL = in.readBoolean();
			bIsSubordinateLogin = in.readBoolean();
		}
		catch (Exception ex)
		{
			// Any read failure, including a short stream, is rethrown as DataRecException with the
			// cause kept only as message text.
			throw new DataRecException("DrRtcLogon decode: " + ex.toString());
		}
	}

	
	/**
	 * Construct a DrRtcLogon object from any IDrRtcLogon.
	 */
	public DrRtcLogon(IDrRtcLogon src)
	{
		// A null src throws NullPointerException. Values are taken as the getters return them.
		sUsername = src.getUsername();
		sPassword = src.getPassword();
		bIsApplication = src.getIsApplication();
		bSSL = src.getSSL();
		bIsSubordinateLogin = src.getIsSubordinateLogin();
	}


	/**
	 * Write the data record to a flat output stream.
	 */
	public void Encode(DataOutputStream out)
		throws DataRecException
	{
		// A write failure partway leaves the ID and any fields already written in out.
		try
		{
			// First of all write the data record ID.
			out.writeInt(REC_RTC_LOGON);

			// Now write the record data.
			NullableDataOutputStream nout = new NullableDataOutputStream(out);
			// The field order here must match the stream constructor.
			nout.writeUTF(sUsername);
			nout.writeUTF(sPassword);
			nout.writeBoolean(bIsApplication);
			nout.writeBoolean(bSSL);
			nout.writeBoolean(bIsSubordinateLogin);
		}
		catch (Exception ex)
		{
			throw new DataRecException("DrRtcLogon encode: " + ex.toString());
		}
	}


	/**
	 * Print the fields of this data record to the standard output.
	 * The password is masked.
	 */
	public void DebugPrint()
	{
		System.out.println("DrRtcLogon----------------------------------------");
		System.out.print("  |---sUsername = ");
			System.out.println(sUsername);
		System.out.print("  |---sPassword = ");
			// Only whether a password is present is shown; its text is never printed. An empty
			// password also prints as asterisks.
			System.out.println(sPassword == null ? "null" : "********");
		System.out.print("  |---bIsApplication = ");
			System.out.println(bIsApplication);
		System.out.print("  |---bSSL = ");
			System.out.println(bSSL);
		System.out.print("  |---bIsSubordinateLogin = ");
			System.out.println(bIsSubordinateLogin);
		System.out.println("  |-----------------------------------------------");
	}
}
