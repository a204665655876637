/*
 * Carries one integer id and three strings and converts them to and from a binary stream. Encode
 * writes the REC_UDF_TYPE tag followed by the four fields. The stream constructor reads the fields
 * in the same order and expects the tag to have been read already. The copy constructor takes its
 * values from any IDrUDFType, and DebugPrint lists them on standard output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFType;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrUDFType extends DataRec implements IDrUDFType
{
	public int iUDFTypeId;
	public int getUDFTypeId()
	{
		return iUDFTypeId;
	}
	public void setUDFTypeId(int _iUDFTypeId)
	{
		this.iUDFTypeId = _iUDFTypeId;
	}

	public String sUDFTypeName;
	public String getUDFTypeName()
	{
		return sUDFTypeName;
	}
	public void setUDFTypeName(String _sUDFTypeName)
	{
		this.sUDFTypeName = _sUDFTypeName;
	}

	public String sUDFTypeLabel;
	public String getUDFTypeLabel()
	{
		return sUDFTypeLabel;
	}
	public void setUDFTypeLabel(String _sUDFTypeLabel)
	{
		this.sUDFTypeLabel = _sUDFTypeLabel;
	}

	public String sUDFLogicalDataType;
	public String getUDFLogicalDataType()
	{
		return sUDFLogicalDataType;
	}
	public void setUDFLogicalDataType(String _sUDFLogicalDataType)
	{
		this.sUDFLogicalDataType = _sUDFLogicalDataType;
	}


	public DrUDFType()
	{
		iUDFTypeId = 0;
		sUDFTypeName = null;
		sUDFTypeLabel = null;
		sUDFLogicalDataType = null;
	}

	/**
	 * Reads the id and then the three strings, in Encode's order. The strings share a type, so an
	 * order slip between sUDFTypeName and sUDFTypeLabel would decode silently with the two values
	 * swapped. Any error becomes a DataRecException with a decode prefix.
	 */
	public DrUDFType(NullableDataInputStream dis)
		throws DataRecException
	{
		try
		{
			iUDFTypeId = dis.readInt();
			sUDFTypeName = dis.readUTF();
			sUDFTypeLabel = dis.readUTF();
			sUDFLogicalDataType = dis.readUTF();
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUDFType decode: " + ex.toString());
		}
	}

	/**
	 * Copies the id and the three string references. A null source throws NullPointerException at
	 * the first getter.
	 */
	public DrUDFType(IDrUDFType iDrUDFType)
	{
		// Copy over the whole thing
		iUDFTypeId = iDrUDFType.getUDFTypeId();
		sUDFTypeName = iDrUDFType.getUDFTypeName();
		sUDFTypeLabel = iDrUDFType.getUDFTypeLabel();
		sUDFLogicalDataType = iDrUDFType.getUDFLogicalDataType();
	}

	/**
	 * The tag goes to dos directly, before the nullable wrapper is created. The code that decodes
	 * must therefore consume the tag itself before calling the stream constructor.
	 */
	public void Encode(DataOutputStream dos)
		throws DataRecException
	{
		try
		{
			dos.writeInt(REC_UDF_TYPE);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iUDFTypeId);
			ndos.writeUTF(sUDFTypeName);
			ndos.writeUTF(sUDFTypeLabel);
			ndos.writeUTF(sUDFLogicalDataType);
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUDFType encode: " + ex.toString());
		}
	}

	/**
	 * Prints the fields in encoding order. A null string shows as null.
	 */
	public void DebugPrint()
	{
		System.out.println("DrUDFType-----------------------------------------");
		System.out.print("  |---iUDFTypeId = ");
		System.out.println(iUDFTypeId);
		System.out.print("  |---sUDFTypeName = ");
		System.out.println(sUDFTypeName);
		System.out.print("  |---sUDFTypeLabel = ");
		System.out.println(sUDFTypeLabel);
		System.out.print("  |---sUDFLogicalDataType = ");
		System.out.println(sUDFLogicalDataType);
		System.out.println("  |-----------------------------------------------");
	}

}
