/*
 * Carries one integer id and four strings and converts them to and from a binary stream. Encode
 * writes the REC_USER_COL tag and then the five fields. The stream constructor reads those fields
 * back in the same order, starting after the tag. The copy constructor fills a record from any
 * IDrUserCol, and DebugPrint shows the values on standard output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrUserCol;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrUserCol extends DataRec implements IDrUserCol
{
	public int iUserColId;
	public int getUserColId()
	{
		return iUserColId;
	}
	public void setUserColId(int _iUserColId)
	{
		this.iUserColId = _iUserColId;
	}

	public String sTableName;
	public String getTableName()
	{
		return sTableName;
	}
	public void setTableName(String _sTableName)
	{
		this.sTableName = _sTableName;
	}

	public String sLogicalDataType;
	public String getLogicalDataType()
	{
		return sLogicalDataType;
	}
	public void setLogicalDataType(String _sLogicalDataType)
	{
		this.sLogicalDataType = _sLogicalDataType;
	}

	public String sUserColName;
	public String getUserColName()
	{
		return sUserColName;
	}
	public void setUserColName(String _sUserColName)
	{
		this.sUserColName = _sUserColName;
	}

	public String sUserColLabel;
	public String getUserColLabel()
	{
		return sUserColLabel;
	}
	public void setUserColLabel(String _sUserColLabel)
	{
		this.sUserColLabel = _sUserColLabel;
	}


	/**
	 * Sets the id to zero and all four strings to null, so a new record holds no names until they
	 * are assigned.
	 */
	public DrUserCol()
	{
		iUserColId = 0;
		sTableName = null;
		sLogicalDataType = null;
		sUserColName = null;
		sUserColLabel = null;
	}

	/**
	 * Expects the stream to be positioned just past the REC_USER_COL tag. Reading sTableName,
	 * sLogicalDataType, sUserColName and sUserColLabel in a different order from Encode would not
	 * fail, because they are all strings; it would only assign the values to the wrong fields. Any
	 * exception becomes a DataRecException with a decode prefix.
	 */
	public DrUserCol(NullableDataInputStream dis)
		throws DataRecException
	{
		try
		{
			iUserColId = dis.readInt();
			sTableName = dis.readUTF();
			sLogicalDataType = dis.readUTF();
			sUserColName = dis.readUTF();
			sUserColLabel = dis.readUTF();
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUserCol decode: " + ex.toString());
		}
	}

	/**
	 * Copies the id and the four string references through the interface getters. Sharing the
	 * references is harmless because strings cannot change.
	 */
	public DrUserCol(IDrUserCol iDrUserCol)
	{
		// Copy over the whole thing
		iUserColId = iDrUserCol.getUserColId();
		sTableName = iDrUserCol.getTableName();
		sLogicalDataType = iDrUserCol.getLogicalDataType();
		sUserColName = iDrUserCol.getUserColName();
		sUserColLabel = iDrUserCol.getUserColLabel();
	}

	/**
	 * Writes the tag first with plain dos.writeInt, then the five fields through a new nullable
	 * wrapper. Any failure surfaces as a DataRecException, and earlier bytes remain in dos.
	 */
	public void Encode(DataOutputStream dos)
		throws DataRecException
	{
		try
		{
			dos.writeInt(REC_USER_COL);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iUserColId);
			ndos.writeUTF(sTableName);
			ndos.writeUTF(sLogicalDataType);
			ndos.writeUTF(sUserColName);
			ndos.writeUTF(sUserColLabel);
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUserCol encode: " + ex.toString());
		}
	}

	/**
	 * Prints each field on its own line, in encoding order. Null strings show as null.
	 */
	public void DebugPrint()
	{
		System.out.println("DrUserCol-----------------------------------------");
		System.out.print("  |---iUserColId = ");
		System.out.println(iUserColId);
		System.out.print("  |---sTableName = ");
		System.out.println(sTableName);
		System.out.print("  |---sLogicalDataType = ");
		System.out.println(sLogicalDataType);
		System.out.print("  |---sUserColName = ");
		System.out.println(sUserColName);
		System.out.print("  |---sUserColLabel = ");
		System.out.println(sUserColLabel);
		System.out.println("  |-----------------------------------------------");
	}

}
