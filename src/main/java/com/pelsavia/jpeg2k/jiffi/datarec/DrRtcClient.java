package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRtcClient;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * This record contains information about a client connected to the RTC
 * server.
 *
 * @see DataRec
 * @see IDrRtcClient
 */
public class DrRtcClient extends DataRec implements IDrRtcClient
{
	//-----------------------------------------------------------------
	// Access methods for fields.
	//-----------------------------------------------------------------
    /**
     * The unique identifier for the user account whose credentials
     * were used to establish this connection with the RTC Server.
     */
	public int	iUserId;
    public int getUserId() { return iUserId; }
    public void setUserId(int value) { iUserId = value; }
    //-----------------------------------------------------------------
    /**
     * True if this was an administrative login.
     */
	public boolean	bAdmin;
    public boolean getAdmin() { return bAdmin; }
    public void setAdmin(boolean value) { bAdmin = value; }
    //-----------------------------------------------------------------
    /**
     * The username used to log into the RTC Server.
     */
	public String	sUsername;
    public String getUsername() { return sUsername; }
    public void setUsername(String value) { sUsername = value; }
    //-----------------------------------------------------------------
    /**
     * The address of this client.
     */
	public String	sAddress;
    public String getAddress() { return sAddress; }
    public void setAddress(String value) { sAddress = value; }
    //-----------------------------------------------------------------
    /**
     * The time and date that this client connected to the RTC Server.
     */
	public Date		dtConnectTime;
    public Date getConnectTime() { return dtConnectTime; }
    public void setConnectTime(Date value) { dtConnectTime = value; }
    //-----------------------------------------------------------------
    /**
     * The last transaction number received from this client.
     */
	public int	iLastTransactionNum;
    public int getLastTransactionNum() { return iLastTransactionNum; }
    public void setLastTransactionNum(int value) { iLastTransactionNum = value; }
    //-----------------------------------------------------------------
    /**
     * The number of messages sent by this client.
     */
	public int	iMsgCountIn;
    public int getMsgCountIn() { return iMsgCountIn; }
    public void setMsgCountIn(int value) { iMsgCountIn = value; }
    //-----------------------------------------------------------------
    /**
     * The number of messages sent to this client.
     */
	public int	iMsgCountOut;
    public int getMsgCountOut() { return iMsgCountOut; }
    public void setMsgCountOut(int value) { iMsgCountOut = value; }
    //-----------------------------------------------------------------
    /**
     * The total number of bytes sent by this client.
     */
	public int	iTotalBytesIn;
    public int getTotalBytesIn() { return iTotalBytesIn; }
    public void setTotalBytesIn(int value) { iTotalBytesIn = value; }
    //-----------------------------------------------------------------
    /**
     * The total number of bytes sent to this client.
     */
	public int	iTotalBytesOut;
    public int getTotalBytesOut() { return iTotalBytesOut; }
    public void setTotalBytesOut(int value) { iTotalBytesOut = value; }
	
	
	//-----------------------------------------------------------------
	// Data record class implementation.
	//-----------------------------------------------------------------
	/**
	 * Construct a data record object with initialized values.  Be sure to
	 * fill in all of the fields before sending this record.
	 */
	public DrRtcClient()
	{
		// Set values to default.
		iUserId = 0;
		// Together with the line above, these are the same values Java gives the fields anyway, so
		// an unfilled record holds zeros, false and nulls.
		bAdmin = false;
		sUsername = null;
		sAddress = null;
		dtConnectTime = null;
		iLastTransactionNum = 0;
		iMsgCountIn = 0;
		iMsgCountOut = 0;
		iTotalBytesIn = 0;
		iTotalBytesOut = 0;
	}


	/**
	 * Construct a data record object from a flat data input stream.
	 */
	public DrRtcClient(NullableDataInputStream in)
		throws DataRecException
	{
		// The stream must already be positioned just past the record ID. Encode writes that ID,
		// but this constructor starts straight at the first field and never reads it.
		try
		{
			// Read in each portion of the record.
			iUserId = in.readInt();
			// Reads must follow Encode field for field. Ints and booleans carry no names or
			// lengths, so one swapped line silently shifts every value after it.
			bAdmin = in.readBoolean();
			sUsername = in.readUTF();
			sAddress = in.readUTF();
			dtConnectTime = in.readDate();
			iLastTransactionNum = in.readInt();
			iMsgCountIn = in.readInt();
			iMsgCountOut = in.readInt();
			iTotalBytesIn = in.readInt();
			iTotalBytesOut = in.readInt();
		}
		catch (Exception ex)
		{
			// Any failure, including the input ending partway through the record, becomes a
			// DataRecException with the cause folded into its message text. Because the
			// constructor throws, a half-filled record never reaches the caller.
			throw new DataRecException("DrRtcClient decode: " + ex.toString());
		}
	}

	
	/**
	 * Construct a DrRtcClient object from any IDrRtcClient.
	 */
	public DrRtcClient(IDrRtcClient client)
	{
		// A null client throws NullPointerException here. Each field takes exactly what the getter
		// returns, with no checks.
		iUserId = client.getUserId();
		bAdmin = client.getAdmin();
		sUsername = client.getUsername();
		sAddress = client.getAddress();
		dtConnectTime = client.getConnectTime();
		iLastTransactionNum = client.getLastTransactionNum();
		iMsgCountIn = client.getMsgCountIn();
		iMsgCountOut = client.getMsgCountOut();
		iTotalBytesIn = client.getTotalBytesIn();
		iTotalBytesOut = client.getTotalBytesOut();
	}


	/**
	 * Write the data record to a flat output stream.
	 */
	public void Encode(DataOutputStream out)
		throws DataRecException
	{
		// If a write fails partway, the bytes already written stay in out, so the stream is left
		// holding a truncated record.
		try
		{
			// First of all write the data record ID.
			out.writeInt(REC_RTC_CLIENT);

			// Now write the record data.
			NullableDataOutputStream nout = new NullableDataOutputStream(out);
			// This order is the record layout and must match the stream constructor exactly.
			nout.writeInt(iUserId);
			nout.writeBoolean(bAdmin);
			nout.writeUTF(sUsername);
			nout.writeUTF(sAddress);
			nout.writeDate(dtConnectTime);
			nout.writeInt(iLastTransactionNum);
			nout.writeInt(iMsgCountIn);
			nout.writeInt(iMsgCountOut);
			// The byte and message counts travel as 32-bit signed ints, so a count above
			// 2,147,483,647 cannot be carried in this record.
			nout.writeInt(iTotalBytesIn);
			nout.writeInt(iTotalBytesOut);
		}
		catch (Exception ex)
		{
			throw new DataRecException("DrRtcClient encode: " + ex.toString());
		}
	}


	/**
	 * Print the fields of this data record to the standard output.
	 */
	public void DebugPrint()
	{
		System.out.println("DrRtcClient---------------------------------------");
		System.out.print("  |---iUserId = ");
			System.out.println(iUserId);
		System.out.print("  |---bAdmin = ");
			System.out.println(bAdmin);
		System.out.print("  |---sUsername = ");
			System.out.println(sUsername);
		System.out.print("  |---sAddress = ");
			System.out.println(sAddress);
		System.out.print("  |---dtConnectTime = ");
			// A Date prints through its toString in this JVM's default time zone, and a null date
			// prints as "null".
			System.out.println(dtConnectTime);
		System.out.print("  |---iLastTransactionNum = ");
			System.out.println(iLastTransactionNum);
		System.out.print("  |---iMsgCountIn = ");
			System.out.println(iMsgCountIn);
		System.out.print("  |---iMsgCountOut = ");
			System.out.println(iMsgCountOut);
		System.out.print("  |---iTotalBytesIn = ");
			System.out.println(iTotalBytesIn);
		System.out.print("  |---iTotalBytesOut = ");
			System.out.println(iTotalBytesOut);
		System.out.println("  |-----------------------------------------------");
	}
}
