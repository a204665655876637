package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrcActDate;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * This class represents the "taskrsrc_act_date" data structure.
 * 
 */
public class DrTaskRsrcActDate extends DataRec implements IDrTaskRsrcActDate {
	/**
	 * Field order here is the wire order shared by the decoding constructor and Encode.
	 */
	public int iTaskRsrcId;
	public int iTaskId;
	public int iRsrcId;
	/**
	 * The Date is held by reference. The setter and copy constructor share the caller's object
	 * rather than copying it.
	 */
	public Date dtActDate;
	public boolean bAddTimeToExpectEndDate;
	public boolean bDriving;

	/**
	 * IDrTaskRsrcActDate: Getter method for TaskRsrcId
	 * 
	 * @return the TaskRsrcId
	 */
	public int getTaskRsrcId() {
		return iTaskRsrcId;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for TaskRsrcId
	 * 
	 * @param value
	 *            , the TaskRsrcId to be set
	 */
	public void setTaskRsrcId(int value) {
		iTaskRsrcId = value;
	}

	/**
	 * IDrTaskRsrcActDate: Getter method for TaskId
	 * 
	 * @return the TaskId
	 */
	public int getTaskId() {
		return iTaskId;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for TaskId
	 * 
	 * @param value
	 *            , the TaskId to be set
	 */
	public void setTaskId(int value) {
		iTaskId = value;
	}

	/**
	 * IDrTaskRsrcActDate: Getter method for RsrcId
	 * 
	 * @return the RsrcId
	 */
	public int getRsrcId() {
		return iRsrcId;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for RsrcId
	 * 
	 * @param value
	 *            , the RsrcId to be set
	 */
	public void setRsrcId(int value) {
		iRsrcId = value;
	}

	/**
	 * IDrTaskRsrcActDate: Getter method for ActDate
	 * 
	 * @return the ActDate
	 */
	public Date getActDate() {
		return dtActDate;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for ActDate
	 * 
	 * @param value
	 *            , the ActDate to be set
	 */
	public void setActDate(Date value) {
		dtActDate = value;
	}

	/**
	 * IDrTaskRsrcActDate: Getter method for AddTimeToExpectEndDate
	 * 
	 * @return the AddTimeToExpectEndDate
	 */
	public boolean getAddTimeToExpectEndDate() {
		return bAddTimeToExpectEndDate;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for AddTimeToExpectEndDate
	 * 
	 * @param value
	 *            , the AddTimeToExpectEndDate to be set
	 */
	public void setAddTimeToExpectEndDate(boolean value) {
		bAddTimeToExpectEndDate = value;
	}

	/**
	 * IDrTaskRsrcActDate: Getter method for Driving
	 * 
	 * @return the Driving
	 */
	public boolean getDriving() {
		return bDriving;
	}

	/**
	 * IDrTaskRsrcActDate: Setter method for Driving
	 * 
	 * @param value
	 *            , the Driving to be set
	 */
	public void setDriving(boolean value) {
		bDriving = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskRsrcActDate() {
		super();
		iTaskRsrcId = 0;
		iTaskId = 0;
		iRsrcId = 0;
		dtActDate = null;
		bAddTimeToExpectEndDate = false;
		bDriving = false;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskRsrcActDate(NullableDataInputStream dis) throws DataRecException {
		super();
		try {
			// Read order is three ints, one date, two booleans. This must match Encode after its
			// tag, which the caller consumes before this constructor runs.
			iTaskRsrcId = dis.readInt();
			iTaskId = dis.readInt();
			iRsrcId = dis.readInt();
			dtActDate = dis.readDate();
			bAddTimeToExpectEndDate = dis.readBoolean();
			bDriving = dis.readBoolean();
		} catch (Exception e) {
			// Any read failure becomes DataRecException with only the cause's text.
			throw new DataRecException("DrTaskRsrcActDate decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskRsrcActDate object
	 */
	public DrTaskRsrcActDate(IDrTaskRsrcActDate obj) {
		super();
		// A null obj fails here with NullPointerException. The Date is shared, not copied.
		iTaskRsrcId = obj.getTaskRsrcId();
		iTaskId = obj.getTaskId();
		iRsrcId = obj.getRsrcId();
		dtActDate = obj.getActDate();
		bAddTimeToExpectEndDate = obj.getAddTimeToExpectEndDate();
		bDriving = obj.getDriving();
	}

	/**
	 * Encode the structure
	 * 
	 * @param dos
	 *            , the stream on which to send the data
	 * @throws DataRecException
	 */
	public void Encode(DataOutputStream dos) throws DataRecException {
		try {
			// Fixed type tag 1060, written raw before the wrapper. The decoding constructor does
			// not read it.
			dos.writeInt(REC_TASKRSRC_ACT_DT);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iTaskRsrcId);
			ndos.writeInt(iTaskId);
			ndos.writeInt(iRsrcId);
			ndos.writeDate(dtActDate);
			ndos.writeBoolean(bAddTimeToExpectEndDate);
			ndos.writeBoolean(bDriving);
		} catch (Exception e) {
			throw new DataRecException("DrTaskRsrcActDate encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskRsrcActDate contents.
	 */
	public void DebugPrint() {
		System.out.println("DrTaskRsrcActDate---------------------------------");
		System.out.print("  |---");
		System.out.print("iTaskRsrcId = ");
		System.out.println(iTaskRsrcId);
		System.out.print("  |---");
		System.out.print("iTaskId = ");
		System.out.println(iTaskId);
		System.out.print("  |---");
		System.out.print("iRsrcId = ");
		System.out.println(iRsrcId);
		System.out.print("  |---");
		System.out.print("dtActDate = ");
		System.out.println(dtActDate);
		System.out.print("  |---");
		System.out.print("bAddTimeToExpectEndDate = ");
		System.out.println(bAddTimeToExpectEndDate);
		System.out.print("  |---");
		System.out.print("bDriving = ");
		System.out.println(bDriving);
		System.out.println("  |-----------------------------------------------");
	}
}
