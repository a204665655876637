package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrServerDate;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * This record is used to hold the value of the current date
 * at the server which may not be the same as the client's
 * date.
 *
 * @see DataRec
 * @see IDrServerDate
 */
public class DrServerDate extends DataRec implements IDrServerDate
{
	//-----------------------------------------------------------------
	// Access methods for fields.
	//-----------------------------------------------------------------
    /**
     * The server's current date.
     */
	public Date	dtServerDate;
    public Date getServerDate() { return dtServerDate; }
    public void setServerDate(Date value) { dtServerDate = value; }
	
	
	//-----------------------------------------------------------------
	// Data record class implementation.
	//-----------------------------------------------------------------
	/**
	 * Construct a data record object with initialized values.  Be sure to
	 * fill in all of the fields before sending this record.
	 */
	public DrServerDate()
	{
		// Set values to default.
		dtServerDate = null;
	}

	/**
	 * Construct a data record object from a flat data input stream.
	 */
	public DrServerDate(NullableDataInputStream in)
		throws DataRecException
	{
		// The stream must sit just past the record ID, since the date is the record's only field
		// and is read first.
		try
		{
			// Read in each portion of the record.
			dtServerDate = in.readDate();
		}
		catch (Exception ex)
		{
			// A failed or short read is rethrown as DataRecException with the cause as message
			// text.
			throw new DataRecException("DrServerDate decode: " + ex.toString());
		}
	}

	
	/**
	 * Construct a DrServerDate object from any IDrServerDate.
	 */
	public DrServerDate(IDrServerDate src)
	{
		// A null src throws NullPointerException.
		dtServerDate = src.getServerDate();
	}


	/**
	 * Write the data record to a flat output stream.
	 */
	public void Encode(DataOutputStream out)
		throws DataRecException
	{
		// A write failure after the ID leaves a partial record in out.
		try
		{
			// First of all write the data record ID.
			out.writeInt(REC_SERVER_DATE);

			// Now write the record data.
			NullableDataOutputStream nout = new NullableDataOutputStream(out);
			nout.writeDate(dtServerDate);
		}
		catch (Exception ex)
		{
			throw new DataRecException("DrServerDate encode: " + ex.toString());
		}
	}


	/**
	 * Print the fields of this data record to the standard output.
	 */
	public void DebugPrint()
	{
		System.out.println("DrServerDate--------------------------------------");
		System.out.print("  |---dtServerDate = ");
			// Date.toString renders in this JVM's default time zone, so a date taken from the
			// server prints in the local zone. A null date prints as "null".
			System.out.println(dtServerDate);
		System.out.println("  |-----------------------------------------------");
	}
}
