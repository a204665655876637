package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRange;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * This class represents the "task_range" data structure.
 * 
 */
public class DrTaskRange extends DataRec implements IDrTaskRange {
	/**
	 * Date is mutable. The setters and the copy constructor keep the very object they are given,
	 * so later changes to it show through this record.
	 */
	public Date dtStart;
	public Date dtEnd;

	/**
	 * IDrTaskRange: Getter method for Start
	 * 
	 * @return the Start
	 */
	public Date getStart() {
		return dtStart;
	}

	/**
	 * IDrTaskRange: Setter method for Start
	 * 
	 * @param value
	 *            , the Start to be set
	 */
	public void setStart(Date value) {
		dtStart = value;
	}

	/**
	 * IDrTaskRange: Getter method for End
	 * 
	 * @return the End
	 */
	public Date getEnd() {
		return dtEnd;
	}

	/**
	 * IDrTaskRange: Setter method for End
	 * 
	 * @param value
	 *            , the End to be set
	 */
	public void setEnd(Date value) {
		dtEnd = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskRange() {
		super();
		dtStart = null;
		dtEnd = null;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskRange(NullableDataInputStream dis) throws DataRecException {
		super();
		try {
			// Start is read before end, matching Encode after its tag. Nothing checks that start
			// precedes end.
			dtStart = dis.readDate();
			dtEnd = dis.readDate();
		} catch (Exception e) {
			throw new DataRecException("DrTaskRange decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskRange object
	 */
	public DrTaskRange(IDrTaskRange obj) {
		super();
		dtStart = obj.getStart();
		dtEnd = obj.getEnd();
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
			// Fixed type tag 816, written raw. The decoding constructor expects it already
			// consumed.
			dos.writeInt(REC_TASK_RANGE);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeDate(dtStart);
			ndos.writeDate(dtEnd);
		} catch (Exception e) {
			throw new DataRecException("DrTaskRange encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskRange contents.
	 */
	public void DebugPrint() {
		System.out.println("DrTaskRange---------------------------------------");
		System.out.print("  |---");
		System.out.print("dtStart = ");
		System.out.println(dtStart);
		System.out.print("  |---");
		System.out.print("dtEnd = ");
		System.out.println(dtEnd);
		System.out.println("  |-----------------------------------------------");
	}
}
