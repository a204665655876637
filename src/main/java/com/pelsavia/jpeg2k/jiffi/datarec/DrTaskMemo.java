package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This class represents the "task_memo" data structure.
 * 
 */
public class DrTaskMemo extends DataRec implements IDrTaskMemo {
	/**
	 * Fields are declared in wire order. The decoding constructor and Encode both follow this
	 * order, so a field added or moved here must change in both places.
	 */
	public int iTaskId;
	public int iSeqNum;
	public int iProcId;
	public boolean bCompleteFlag;
	public boolean bSimulatedDesc;
	public String sMemoType;
	public String sMemoName;
	public String sMemoDesc;
	public double dProc_Wt;
	public double dCompletePct;
	public int iProjId;

	/**
	 * IDrTaskMemo: Getter method for TaskId
	 * 
	 * @return the TaskId
	 */
	public int getTaskId() {
		return iTaskId;
	}

	/**
	 * IDrTaskMemo: Setter method for TaskId
	 * 
	 * @param value
	 *            , the TaskId to be set
	 */
	public void setTaskId(int value) {
		iTaskId = value;
	}

	/**
	 * IDrTaskMemo: Getter method for SeqNum
	 * 
	 * @return the SeqNum
	 */
	public int getSeqNum() {
		return iSeqNum;
	}

	/**
	 * IDrTaskMemo: Setter method for SeqNum
	 * 
	 * @param value
	 *            , the SeqNum to be set
	 */
	public void setSeqNum(int value) {
		iSeqNum = value;
	}

	/**
	 * IDrTaskMemo: Getter method for ProcId
	 * 
	 * @return the ProcId
	 */
	public int getProcId() {
		return iProcId;
	}

	/**
	 * IDrTaskMemo: Setter method for ProcId
	 * 
	 * @param value
	 *            , the ProcId to be set
	 */
	public void setProcId(int value) {
		iProcId = value;
	}

	/**
	 * IDrTaskMemo: Getter method for CompleteFlag
	 * 
	 * @return the CompleteFlag
	 */
	public boolean getCompleteFlag() {
		return bCompleteFlag;
	}

	/**
	 * IDrTaskMemo: Setter method for CompleteFlag
	 * 
	 * @param value
	 *            , the CompleteFlag to be set
	 */
	public void setCompleteFlag(boolean value) {
		bCompleteFlag = value;
	}

	/**
	 * IDrTaskMemo: Getter method for SimulatedDesc
	 * 
	 * @return the SimulatedDesc
	 */
	public boolean getSimulatedDesc() {
		return bSimulatedDesc;
	}

	/**
	 * IDrTaskMemo: Setter method for SimulatedDesc
	 * 
	 * @param value
	 *            , the SimulatedDesc to be set
	 */
	public void setSimulatedDesc(boolean value) {
		bSimulatedDesc = value;
	}

	/**
	 * IDrTaskMemo: Getter method for MemoType
	 * 
	 * @return the MemoType
	 */
	public String getMemoType() {
		return sMemoType;
	}

	/**
	 * IDrTaskMemo: Setter method for MemoType
	 * 
	 * @param value
	 *            , the MemoType to be set
	 */
	public void setMemoType(String value) {
		sMemoType = value;
	}

	/**
	 * IDrTaskMemo: Getter method for MemoName
	 * 
	 * @return the MemoName
	 */
	public String getMemoName() {
		return sMemoName;
	}

	/**
	 * IDrTaskMemo: Setter method for MemoName
	 * 
	 * @param value
	 *            , the MemoName to be set
	 */
	public void setMemoName(String value) {
		sMemoName = value;
	}

	/**
	 * IDrTaskMemo: Getter method for MemoDesc
	 * 
	 * @return the MemoDesc
	 */
	public String getMemoDesc() {
		return sMemoDesc;
	}

	/**
	 * IDrTaskMemo: Setter method for MemoDesc
	 * 
	 * @param value
	 *            , the MemoDesc to be set
	 */
	public void setMemoDesc(String value) {
		sMemoDesc = value;
	}

	/**
	 * IDrTaskMemo: Getter method for Proc_Wt
	 * 
	 * @return the Proc_Wt
	 */
	public double getProc_Wt() {
		return dProc_Wt;
	}

	/**
	 * IDrTaskMemo: Setter method for Proc_Wt
	 * 
	 * @param value
	 *            , the Proc_Wt to be set
	 */
	public void setProc_Wt(double value) {
		dProc_Wt = value;
	}

	/**
	 * IDrTaskMemo: Getter method for CompletePct
	 * 
	 * @return the CompletePct
	 */
	public double getCompletePct() {
		return dCompletePct;
	}

	/**
	 * IDrTaskMemo: Setter method for CompletePct
	 * 
	 * @param value
	 *            , the CompletePct to be set
	 */
	public void setCompletePct(double value) {
		dCompletePct = value;
	}

	/**
	 * IDrTaskMemo: Getter method for ProjId
	 * 
	 * @return the ProjId
	 */
	public int getProjId() {
		return iProjId;
	}

	/**
	 * IDrTaskMemo: Setter method for ProjId
	 * 
	 * @param value
	 *            , the ProjId to be set
	 */
	public void setProjId(int value) {
		iProjId = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskMemo() {
		super();
		// These defaults match Java's own field defaults. The three strings start as null, so a
		// record built this way has no memo text until the setters fill it.
		iTaskId = 0;
		iSeqNum = 0;
		iProcId = 0;
		bCompleteFlag = false;
		bSimulatedDesc = false;
		sMemoType = null;
		sMemoName = null;
		sMemoDesc = null;
		dProc_Wt = 0.0;
		dCompletePct = 0.0;
		iProjId = 0;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskMemo(NullableDataInputStream dis) throws DataRecException {
		super();
		// Fields are read in exactly the order Encode writes them after its type tag. The tag
		// itself is not read here, so the caller must consume it first. Reordering either side
		// shifts every later field.
		try {
			iTaskId = dis.readInt();
			iSeqNum = dis.readInt();
			iProcId = dis.readInt();
			bCompleteFlag = dis.readBoolean();
			bSimulatedDesc = dis.readBoolean();
			sMemoType = dis.readUTF();
			sMemoName = dis.readUTF();
			sMemoDesc = dis.readUTF();
			dProc_Wt = dis.readDouble();
			dCompletePct = dis.readDouble();
			iProjId = dis.readInt();
		} catch (Exception e) {
			// Any failure, including a stream that ends mid-record, surfaces as DataRecException
			// carrying only the cause's text. The cause object itself is not passed on.
			throw new DataRecException("DrTaskMemo decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskMemo object
	 */
	public DrTaskMemo(IDrTaskMemo obj) {
		super();
		// Copies each value through the interface getters. Strings are shared by reference, not
		// duplicated. A null obj fails here with NullPointerException.
		iTaskId = obj.getTaskId();
		iSeqNum = obj.getSeqNum();
		iProcId = obj.getProcId();
		bCompleteFlag = obj.getCompleteFlag();
		bSimulatedDesc = obj.getSimulatedDesc();
		sMemoType = obj.getMemoType();
		sMemoName = obj.getMemoName();
		sMemoDesc = obj.getMemoDesc();
		dProc_Wt = obj.getProc_Wt();
		dCompletePct = obj.getCompletePct();
		iProjId = obj.getProjId();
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
			// Fixed type tag 826, written straight to dos outside the nullable wrapper. The
			// decoding constructor does not read it back.
			dos.writeInt(REC_TASK_MEMO);
			// The wrapper writes to the same dos, so the fields follow the tag with nothing
			// between them.
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			// Layout after the tag: three ints, two booleans, three UTF strings, two doubles, then
			// ProjId as an int.
			ndos.writeInt(iTaskId);
			ndos.writeInt(iSeqNum);
			ndos.writeInt(iProcId);
			ndos.writeBoolean(bCompleteFlag);
			ndos.writeBoolean(bSimulatedDesc);
			ndos.writeUTF(sMemoType);
			ndos.writeUTF(sMemoName);
			ndos.writeUTF(sMemoDesc);
			ndos.writeDouble(dProc_Wt);
			ndos.writeDouble(dCompletePct);
			ndos.writeInt(iProjId);
		} catch (Exception e) {
			throw new DataRecException("DrTaskMemo encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskMemo contents.
	 */
	public void DebugPrint() {
		// Writes one line per field to System.out. A null string prints as "null".
		System.out.println("DrTaskMemo----------------------------------------");
		System.out.print("  |---");
		System.out.print("iTaskId = ");
		System.out.println(iTaskId);
		System.out.print("  |---");
		System.out.print("iSeqNum = ");
		System.out.println(iSeqNum);
		System.out.print("  |---");
		System.out.print("iProcId = ");
		System.out.println(iProcId);
		System.out.print("  |---");
		System.out.print("bCompleteFlag = ");
		System.out.println(bCompleteFlag);
		System.out.print("  |---");
		System.out.print("bSimulatedDesc = ");
		System.out.println(bSimulatedDesc);
		System.out.print("  |---");
		System.out.print("sMemoType = ");
		System.out.println(sMemoType);
		System.out.print("  |---");
		System.out.print("sMemoName = ");
		System.out.println(sMemoName);
		System.out.print("  |---");
		System.out.print("sMemoDesc = ");
		System.out.println(sMemoDesc);
		System.out.print("  |---");
		System.out.print("dProc_Wt = ");
		System.out.println(dProc_Wt);
		System.out.print("  |---");
		System.out.print("dCompletePct = ");
		System.out.println(dCompletePct);
		System.out.print("  |---");
		System.out.print("iProjId = ");
		System.out.println(iProjId);
		System.out.println("  |-----------------------------------------------");
	}
}
