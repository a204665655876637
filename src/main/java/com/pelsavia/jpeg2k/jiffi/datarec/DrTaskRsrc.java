package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This class represents the "task_rsrc" data structure.
 * 
 */
public class DrTaskRsrc extends DataRec implements IDrTaskRsrc {
	/**
	 * Field order here is the wire order shared by the decoding constructor and Encode.
	 */
	public int iTaskId;
	public int iRoleId;
	public boolean bPrimaryFlag;
	public double dRemain_Qty_Per_Hr;
	public double dTarget_Qty_Per_Hr;

	/**
	 * IDrTaskRsrc: Getter method for TaskId
	 * 
	 * @return the TaskId
	 */
	public int getTaskId() {
		return iTaskId;
	}

	/**
	 * IDrTaskRsrc: Setter method for TaskId
	 * 
	 * @param value
	 *            , the TaskId to be set
	 */
	public void setTaskId(int value) {
		iTaskId = value;
	}

	/**
	 * IDrTaskRsrc: Getter method for RoleId
	 * 
	 * @return the RoleId
	 */
	public int getRoleId() {
		return iRoleId;
	}

	/**
	 * IDrTaskRsrc: Setter method for RoleId
	 * 
	 * @param value
	 *            , the RoleId to be set
	 */
	public void setRoleId(int value) {
		iRoleId = value;
	}

	/**
	 * IDrTaskRsrc: Getter method for PrimaryFlag
	 * 
	 * @return the PrimaryFlag
	 */
	public boolean getPrimaryFlag() {
		return bPrimaryFlag;
	}

	/**
	 * IDrTaskRsrc: Setter method for PrimaryFlag
	 * 
	 * @param value
	 *            , the PrimaryFlag to be set
	 */
	public void setPrimaryFlag(boolean value) {
		bPrimaryFlag = value;
	}

	/**
	 * IDrTaskRsrc: Getter method for Remain_Qty_Per_Hr
	 * 
	 * @return the Remain_Qty_Per_Hr
	 */
	public double getRemain_Qty_Per_Hr() {
		return dRemain_Qty_Per_Hr;
	}

	/**
	 * IDrTaskRsrc: Setter method for Remain_Qty_Per_Hr
	 * 
	 * @param value
	 *            , the Remain_Qty_Per_Hr to be set
	 */
	public void setRemain_Qty_Per_Hr(double value) {
		dRemain_Qty_Per_Hr = value;
	}

	/**
	 * IDrTaskRsrc: Getter method for Target_Qty_Per_Hr
	 * 
	 * @return the Target_Qty_Per_Hr
	 */
	public double getTarget_Qty_Per_Hr() {
		return dTarget_Qty_Per_Hr;
	}

	/**
	 * IDrTaskRsrc: Setter method for Target_Qty_Per_Hr
	 * 
	 * @param value
	 *            , the Target_Qty_Per_Hr to be set
	 */
	public void setTarget_Qty_Per_Hr(double value) {
		dTarget_Qty_Per_Hr = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskRsrc() {
		super();
		iTaskId = 0;
		iRoleId = 0;
		bPrimaryFlag = false;
		dRemain_Qty_Per_Hr = 0.0;
		dTarget_Qty_Per_Hr = 0.0;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskRsrc(NullableDataInputStream dis) throws DataRecException {
		super();
		try {
			// Read order is two ints, one boolean, two doubles: 4+4+1+8+8 = 25 bytes after the
			// tag. This must stay in step with Encode.
			iTaskId = dis.readInt();
			iRoleId = dis.readInt();
			bPrimaryFlag = dis.readBoolean();
			dRemain_Qty_Per_Hr = dis.readDouble();
			dTarget_Qty_Per_Hr = dis.readDouble();
		} catch (Exception e) {
			// Any read failure, including a stream ending before all 25 bytes, becomes
			// DataRecException with only the cause's text.
			throw new DataRecException("DrTaskRsrc decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskRsrc object
	 */
	public DrTaskRsrc(IDrTaskRsrc obj) {
		super();
		// A null obj fails here with NullPointerException.
		iTaskId = obj.getTaskId();
		iRoleId = obj.getRoleId();
		bPrimaryFlag = obj.getPrimaryFlag();
		dRemain_Qty_Per_Hr = obj.getRemain_Qty_Per_Hr();
		dTarget_Qty_Per_Hr = obj.getTarget_Qty_Per_Hr();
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
			// Fixed type tag 872, written raw before the wrapper. The decoding constructor does
			// not read it.
			dos.writeInt(REC_TASK_RSRC);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iTaskId);
			ndos.writeInt(iRoleId);
			ndos.writeBoolean(bPrimaryFlag);
			ndos.writeDouble(dRemain_Qty_Per_Hr);
			ndos.writeDouble(dTarget_Qty_Per_Hr);
		} catch (Exception e) {
			throw new DataRecException("DrTaskRsrc encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskRsrc contents.
	 */
	public void DebugPrint() {
		System.out.println("DrTaskRsrc----------------------------------------");
		System.out.print("  |---");
		System.out.print("iTaskId = ");
		System.out.println(iTaskId);
		System.out.print("  |---");
		System.out.print("iRoleId = ");
		System.out.println(iRoleId);
		System.out.print("  |---");
		System.out.print("bPrimaryFlag = ");
		System.out.println(bPrimaryFlag);
		System.out.print("  |---");
		System.out.print("dRemain_Qty_Per_Hr = ");
		System.out.println(dRemain_Qty_Per_Hr);
		System.out.print("  |---");
		System.out.print("dTarget_Qty_Per_Hr = ");
		System.out.println(dTarget_Qty_Per_Hr);
		System.out.println("  |-----------------------------------------------");
	}
}
