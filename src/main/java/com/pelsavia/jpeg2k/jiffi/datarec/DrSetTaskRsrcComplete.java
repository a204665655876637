package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrSetTaskRsrcComplete;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This record is used to update the complete flag for the task resource.
 *
 * @see DataRec
 * @see IDrSetTaskRsrcComplete
 */
public class DrSetTaskRsrcComplete extends DataRec implements IDrSetTaskRsrcComplete
{
	//-----------------------------------------------------------------
	// Access methods for fields.
	//-----------------------------------------------------------------
    /**
	 * The id number for the task resource who's 'complete' flag is being modified.
	 */
	public int	iTaskRsrcId;
    public int getTaskRsrcId() { return iTaskRsrcId; }
    public void setTaskRsrcId(int value) { iTaskRsrcId = value; }
    //-----------------------------------------------------------------
    /**
     * The 'complete' value that will be applied to the resource.
     */
	public boolean	bComplete;
    public boolean getComplete() { return bComplete; }
    public void setComplete(boolean value) { bComplete = value; }
	
	
	//-----------------------------------------------------------------
	// Data record class implementation.
	//-----------------------------------------------------------------
	/**
	 * Construct a data record object with initialized values.  Be sure to
	 * fill in all of the fields before sending this record.
	 */
	public DrSetTaskRsrcComplete()
	{
		// Set values to default.
		iTaskRsrcId = 0;
		// Together with the line above, these equal Java's field defaults. A record sent without
		// filling it in names task resource id 0.
		bComplete = false;
	}

	/**
	 * Construct a data record object from a flat data input stream.
	 */
	public DrSetTaskRsrcComplete(NullableDataInputStream in)
		throws DataRecException
	{
		// The stream must be positioned just past the record ID. The layout is one int followed by
		// one boolean, in the same order Encode writes them.
		try
		{
			// Read in each portion of the record.
			iTaskRsrcId = in.readInt();
			bComplete = in.readBoolean();
		}
		catch (Exception ex)
		{
			// Any read failure, including a short stream, is rethrown as DataRecException with the
			// cause kept only as text.
			throw new DataRecException("DrSetTaskRsrcComplete decode: " + ex.toString());
		}
	}

	
	/**
	 * Construct a DrSetTaskRsrcComplete object from any IDrSetTaskRsrcComplete.
	 */
	public DrSetTaskRsrcComplete(IDrSetTaskRsrcComplete src)
	{
		// A null src throws NullPointerException.
		iTaskRsrcId = src.getTaskRsrcId();
		bComplete = src.getComplete();
	}


	/**
	 * Write the data record to a flat output stream.
	 */
	public void Encode(DataOutputStream out)
		throws DataRecException
	{
		// A failure after the ID is written leaves a partial record in out.
		try
		{
			// First of all write the data record ID.
			out.writeInt(REC_TASK_RSRC_COMPLETE);

			// Now write the record data.
			NullableDataOutputStream nout = new NullableDataOutputStream(out);
			// The id must be written before the flag so that it matches the read order in the
			// stream constructor.
			nout.writeInt(iTaskRsrcId);
			nout.writeBoolean(bComplete);
		}
		catch (Exception ex)
		{
			throw new DataRecException("DrSetTaskRsrcComplete encode: " + ex.toString());
		}
	}


	/**
	 * Print the fields of this data record to the standard output.
	 */
	public void DebugPrint()
	{
		System.out.println("DrSetTaskRsrcComplete-----------------------------");
		System.out.print("  |---iTaskRsrcId = ");
			System.out.println(iTaskRsrcId);
		System.out.print("  |---bComplete = ");
			System.out.println(bComplete);
		System.out.println("  |-----------------------------------------------");
	}
}
