package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSearchCriteria;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * This class represents the "task_search_criteria" data structure.
 * 
 */
public class DrTaskSearchCriteria extends DataRec implements IDrTaskSearchCriteria {
	/**
	 * Field order here is the wire order shared by the decoding constructor and Encode.
	 */
	public int iProjId;
	public String sSearchMode;
	public String sTaskCodePattern;
	public String sSearchField;

	/**
	 * IDrTaskSearchCriteria: Getter method for ProjId
	 * 
	 * @return the ProjId
	 */
	public int getProjId() {
		return iProjId;
	}

	/**
	 * IDrTaskSearchCriteria: Setter method for ProjId
	 * 
	 * @param value
	 *            , the ProjId to be set
	 */
	public void setProjId(int value) {
		iProjId = value;
	}

	/**
	 * IDrTaskSearchCriteria: Getter method for SearchMode
	 * 
	 * @return the SearchMode
	 */
	public String getSearchMode() {
		return sSearchMode;
	}

	/**
	 * IDrTaskSearchCriteria: Setter method for SearchMode
	 * 
	 * @param value
	 *            , the SearchMode to be set
	 */
	public void setSearchMode(String value) {
		sSearchMode = value;
	}

	/**
	 * IDrTaskSearchCriteria: Getter method for TaskCodePattern
	 * 
	 * @return the TaskCodePattern
	 */
	public String getTaskCodePattern() {
		return sTaskCodePattern;
	}

	/**
	 * IDrTaskSearchCriteria: Setter method for TaskCodePattern
	 * 
	 * @param value
	 *            , the TaskCodePattern to be set
	 */
	public void setTaskCodePattern(String value) {
		sTaskCodePattern = value;
	}

	/**
	 * IDrTaskSearchCriteria: Getter method for SearchField
	 * 
	 * @return the SearchField
	 */
	public String getSearchField() {
		return sSearchField;
	}

	/**
	 * IDrTaskSearchCriteria: Setter method for SearchField
	 * 
	 * @param value
	 *            , the SearchField to be set
	 */
	public void setSearchField(String value) {
		sSearchField = value;
	}

	/**
	 * Default Constructor
	 */
	public DrTaskSearchCriteria() {
		super();
		iProjId = 0;
		sSearchMode = null;
		sTaskCodePattern = null;
		sSearchField = null;
	}

	/**
	 * Constructor that decodes a DataRec.
	 * 
	 * @param dis
	 *            , the stream on which to receive the data
	 * @throws DataRecException
	 */
	public DrTaskSearchCriteria(NullableDataInputStream dis) throws DataRecException {
		super();
		try {
			// Read order is one int, then three UTF strings. This must match Encode after its tag,
			// which the caller consumes first.
			iProjId = dis.readInt();
			sSearchMode = dis.readUTF();
			sTaskCodePattern = dis.readUTF();
			sSearchField = dis.readUTF();
		} catch (Exception e) {
			// Any read failure becomes DataRecException with only the cause's text.
			throw new DataRecException("DrTaskSearchCriteria decode: " + e.toString());
		}
	}

	/**
	 * Constructor that fills the DataRec values.
	 * 
	 * @param obj
	 *            , an IDrTaskSearchCriteria object
	 */
	public DrTaskSearchCriteria(IDrTaskSearchCriteria obj) {
		super();
		// A null obj fails here with NullPointerException. The strings are shared, not duplicated.
		iProjId = obj.getProjId();
		sSearchMode = obj.getSearchMode();
		sTaskCodePattern = obj.getTaskCodePattern();
		sSearchField = obj.getSearchField();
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
			// Fixed type tag 864, written raw before the wrapper. The decoding constructor does
			// not read it.
			dos.writeInt(REC_TASK_SEARCH_CRITERIA);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iProjId);
			ndos.writeUTF(sSearchMode);
			ndos.writeUTF(sTaskCodePattern);
			ndos.writeUTF(sSearchField);
		} catch (Exception e) {
			throw new DataRecException("DrTaskSearchCriteria encode: " + e.toString());
		}
	}

	/**
	 * Debug purposes, prints basic DrTaskSearchCriteria contents.
	 */
	public void DebugPrint() {
		System.out.println("DrTaskSearchCriteria------------------------------");
		System.out.print("  |---");
		System.out.print("iProjId = ");
		System.out.println(iProjId);
		System.out.print("  |---");
		System.out.print("sSearchMode = ");
		System.out.println(sSearchMode);
		System.out.print("  |---");
		System.out.print("sTaskCodePattern = ");
		System.out.println(sTaskCodePattern);
		System.out.print("  |---");
		System.out.print("sSearchField = ");
		System.out.println(sSearchField);
		System.out.println("  |-----------------------------------------------");
	}
}
