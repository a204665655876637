/*
 * Stores three integer ids together with a date, a text and a double, and converts them to and
 * from a binary stream. Encode writes the REC_UDF_VALUE tag followed by the six fields. The stream
 * constructor reads the same six fields in the same order, with the tag already consumed. The copy
 * constructor takes its values from any IDrUDFValue, and DebugPrint writes them to standard
 * output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFValue;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrUDFValue extends DataRec implements IDrUDFValue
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

	public int iUDFFKId;
	public int getUDFFKId()
	{
		return iUDFFKId;
	}
	public void setUDFFKId(int _iUDFFKId)
	{
		this.iUDFFKId = _iUDFFKId;
	}

	public int iUDFProjId;
	public int getUDFProjId()
	{
		return iUDFProjId;
	}
	public void setUDFProjId(int _iUDFProjId)
	{
		this.iUDFProjId = _iUDFProjId;
	}

	public Date dtUDFDate;
	public Date getUDFDate()
	{
		return dtUDFDate;
	}
	public void setUDFDate(Date _dtUDFDate)
	{
		this.dtUDFDate = _dtUDFDate;
	}

	public String sUDFText;
	public String getUDFText()
	{
		return sUDFText;
	}
	public void setUDFText(String _sUDFText)
	{
		this.sUDFText = _sUDFText;
	}

	/**
	 * iUDFNumber is a double despite its prefix. It is read and written with readDouble and
	 * writeDouble, so fractional values such as 2.5 survive a round trip unchanged.
	 */
	public double iUDFNumber;
	public double getUDFNumber()
	{
		return iUDFNumber;
	}
	public void setUDFNumber(double _iUDFNumber)
	{
		this.iUDFNumber = _iUDFNumber;
	}


	public DrUDFValue()
	{
		iUDFTypeId = 0;
		iUDFFKId = 0;
		iUDFProjId = 0;
		dtUDFDate = null;
		sUDFText = null;
		iUDFNumber = 0;
	}

	/**
	 * Reads three ints, then a date through the nullable stream's readDate, then a string and a
	 * double, matching Encode field for field. Any failure becomes a DataRecException.
	 */
	public DrUDFValue(NullableDataInputStream dis)
		throws DataRecException
	{
		try
		{
			iUDFTypeId = dis.readInt();
			iUDFFKId = dis.readInt();
			iUDFProjId = dis.readInt();
			dtUDFDate = dis.readDate();
			sUDFText = dis.readUTF();
			iUDFNumber = dis.readDouble();
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUDFValue decode: " + ex.toString());
		}
	}

	/**
	 * Date is mutable and only its reference is copied. When the source is a DrUDFValue, whose
	 * getUDFDate returns the field itself, both records share one Date object, and changing it
	 * through one record shows in the other.
	 */
	public DrUDFValue(IDrUDFValue iDrUDFValue)
	{
		// Copy over the whole thing
		iUDFTypeId = iDrUDFValue.getUDFTypeId();
		iUDFFKId = iDrUDFValue.getUDFFKId();
		iUDFProjId = iDrUDFValue.getUDFProjId();
		dtUDFDate = iDrUDFValue.getUDFDate();
		sUDFText = iDrUDFValue.getUDFText();
		iUDFNumber = iDrUDFValue.getUDFNumber();
	}

	/**
	 * Writes the tag with plain dos.writeInt, then the fields through a fresh nullable wrapper,
	 * with the date and text in the same slots the stream constructor reads them.
	 */
	public void Encode(DataOutputStream dos)
		throws DataRecException
	{
		try
		{
			dos.writeInt(REC_UDF_VALUE);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iUDFTypeId);
			ndos.writeInt(iUDFFKId);
			ndos.writeInt(iUDFProjId);
			ndos.writeDate(dtUDFDate);
			ndos.writeUTF(sUDFText);
			ndos.writeDouble(iUDFNumber);
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUDFValue encode: " + ex.toString());
		}
	}

	/**
	 * The date prints through Date.toString, or as null when it is unset.
	 */
	public void DebugPrint()
	{
		System.out.println("DrUDFValue----------------------------------------");
		System.out.print("  |---iUDFTypeId = ");
		System.out.println(iUDFTypeId);
		System.out.print("  |---iUDFFKId = ");
		System.out.println(iUDFFKId);
		System.out.print("  |---iUDFProjId = ");
		System.out.println(iUDFProjId);
		System.out.print("  |---dtUDFDate = ");
		System.out.println(dtUDFDate);
		System.out.print("  |---sUDFText = ");
		System.out.println(sUDFText);
		System.out.print("  |---iUDFNumber = ");
		System.out.println(iUDFNumber);
		System.out.println("  |-----------------------------------------------");
	}

}
