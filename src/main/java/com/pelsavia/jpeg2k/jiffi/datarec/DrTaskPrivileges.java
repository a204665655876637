package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskPrivileges;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This class represents the "task_privileges" data structure.
 * 
 */
public class DrTaskPrivileges extends DataRec implements IDrTaskPrivileges {
	/**
	 * Field order here is the wire order used by both the decoding constructor and Encode.
	 */
	public int iTaskId;
	public String ssUserName;
	public int iPrivilegeNumber;
	public boolean bAllowFlag;

	/**
	 * IDrTaskPrivileges: Getter method for TaskId
	 * 
	 * @return the TaskId
	 */
	public int getTaskId() {
		return iTaskId;
	}

	/**
	 * IDrTaskPrivileges: Setter method for TaskId
	 * 
	 * @param value
	 *            , the TaskId to be set
	 */
	public void setTaskId(int value) {
		iTaskId = value;
	}

	/**
	 * IDrTaskPrivileges: Getter method for UserName
	 * 
	 * @return the UserName
	 */
	public String getUserName() {
		return ssUserName;
	}

	/**
	 * IDrTaskPrivileges: Setter method for UserName
	 * 
	 * @param value
	 *            , the UserName to be set
	 */
	public void setUserName(String value) {
		ssUserName = value;
	}

	/**
	 * IDrTaskPrivileges: Getter method for PrivilegeNumber
	 * 
	 * @return the PrivilegeNumber
	 */
	public int getPrivilegeNumber() {
		return iPrivilegeNumber;
	}

	/**
	 * IDrTaskPrivileges: Setter method for PrivilegeNumber
	 * 
	 * @param value
	 *            , the PrivilegeNumber to be set
	 */
	public void setPrivilegeNumber(int value) {
		iPrivilegeNumber = value;
	}

	/**
	 * IDrTaskPrivileges: Getter method for AllowFlag
	 * 
	 * @return the AllowFlag
	 */
	public boolean getAllowFlag() {
		return bAllowFlag;
	}

	/**
	 * IDrTaskPrivileges: Setter method for AllowFlag
	 * 
	 * @param value
	 *            , the AllowFlag to be set
	 */
	public void setAllowFlag(boolean value) {
		bAllowFlag = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskPrivileges() {
		super();
		iTaskId = 0;
		ssUserName = null;
		iPrivilegeNumber = 0;
		bAllowFlag = false;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskPrivileges(NullableDataInputStream dis) throws DataRecException {
		super();
		try {
			// Read order is int, UTF string, int, boolean, the same order Encode uses after its
			// tag. The tag must already be consumed by the caller.
			iTaskId = dis.readInt();
			ssUserName = dis.readUTF();
			iPrivilegeNumber = dis.readInt();
			bAllowFlag = dis.readBoolean();
		} catch (Exception e) {
			// Any read failure, including a short stream, becomes DataRecException with only the
			// cause's text.
			throw new DataRecException("DrTaskPrivileges decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskPrivileges object
	 */
	public DrTaskPrivileges(IDrTaskPrivileges obj) {
		super();
		// A null obj fails here with NullPointerException. The user name string is shared, not
		// duplicated.
		iTaskId = obj.getTaskId();
		ssUserName = obj.getUserName();
		iPrivilegeNumber = obj.getPrivilegeNumber();
		bAllowFlag = obj.getAllowFlag();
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
			// Fixed type tag 1058, written raw before the nullable wrapper. The decoding
			// constructor does not read it.
			dos.writeInt(REC_TASK_PRIVILIGE);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iTaskId);
			ndos.writeUTF(ssUserName);
			ndos.writeInt(iPrivilegeNumber);
			ndos.writeBoolean(bAllowFlag);
		} catch (Exception e) {
			throw new DataRecException("DrTaskPrivileges encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskPrivileges contents.
	 */
	public void DebugPrint() {
		System.out.println("DrTaskPrivileges----------------------------------");
		System.out.print("  |---");
		System.out.print("iTaskId = ");
		System.out.println(iTaskId);
		System.out.print("  |---");
		System.out.print("ssUserName = ");
		System.out.println(ssUserName);
		System.out.print("  |---");
		System.out.print("iPrivilegeNumber = ");
		System.out.println(iPrivilegeNumber);
		System.out.print("  |---");
		System.out.print("bAllowFlag = ");
		System.out.println(bAllowFlag);
		System.out.println("  |-----------------------------------------------");
	}
}
