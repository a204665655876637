/*
 * Holds four double hour counts, per day, week, month and year, and converts them to and from a
 * binary stream. Encode writes the REC_USER_HOUR_CONVERSION tag and then the four doubles, and the
 * stream constructor reads them back in the same order after the tag. Nothing links the four
 * values: setting dHoursPerDay to 8 leaves dHoursPerWeek at whatever it held, so consistency
 * between them is left to the code that sets them.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrUserHourConversion;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrUserHourConversion extends DataRec implements IDrUserHourConversion
{
	public double dHoursPerDay;
	public double getHoursPerDay()
	{
		return dHoursPerDay;
	}
	public void setHoursPerDay(double _dHoursPerDay)
	{
		this.dHoursPerDay = _dHoursPerDay;
	}

	public double dHoursPerWeek;
	public double getHoursPerWeek()
	{
		return dHoursPerWeek;
	}
	public void setHoursPerWeek(double _dHoursPerWeek)
	{
		this.dHoursPerWeek = _dHoursPerWeek;
	}

	public double dHoursPerMonth;
	public double getHoursPerMonth()
	{
		return dHoursPerMonth;
	}
	public void setHoursPerMonth(double _dHoursPerMonth)
	{
		this.dHoursPerMonth = _dHoursPerMonth;
	}

	public double dHoursPerYear;
	public double getHoursPerYear()
	{
		return dHoursPerYear;
	}
	public void setHoursPerYear(double _dHoursPerYear)
	{
		this.dHoursPerYear = _dHoursPerYear;
	}


	/**
	 * All four counts start at 0.0.
	 */
	public DrUserHourConversion()
	{
		dHoursPerDay = 0;
		dHoursPerWeek = 0;
		dHoursPerMonth = 0;
		dHoursPerYear = 0;
	}

	/**
	 * Reads the four doubles in day, week, month, year order. Because they share a type, a
	 * reordering on one side only would decode without error but put, for example, the weekly
	 * figure into dHoursPerDay. Any exception becomes a DataRecException.
	 */
	public DrUserHourConversion(NullableDataInputStream dis)
		throws DataRecException
	{
		try
		{
			dHoursPerDay = dis.readDouble();
			dHoursPerWeek = dis.readDouble();
			dHoursPerMonth = dis.readDouble();
			dHoursPerYear = dis.readDouble();
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUserHourConversion decode: " + ex.toString());
		}
	}

	/**
	 * Copies the four primitive values, so the new record is independent of its source.
	 */
	public DrUserHourConversion(IDrUserHourConversion iDrUserHourConversion)
	{
		// Copy over the whole thing
		dHoursPerDay = iDrUserHourConversion.getHoursPerDay();
		dHoursPerWeek = iDrUserHourConversion.getHoursPerWeek();
		dHoursPerMonth = iDrUserHourConversion.getHoursPerMonth();
		dHoursPerYear = iDrUserHourConversion.getHoursPerYear();
	}

	/**
	 * The tag is written straight to dos, and the four doubles go through a fresh
	 * NullableDataOutputStream. A failure midway is rethrown as a DataRecException with an encode
	 * prefix.
	 */
	public void Encode(DataOutputStream dos)
		throws DataRecException
	{
		try
		{
			dos.writeInt(REC_USER_HOUR_CONVERSION);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeDouble(dHoursPerDay);
			ndos.writeDouble(dHoursPerWeek);
			ndos.writeDouble(dHoursPerMonth);
			ndos.writeDouble(dHoursPerYear);
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrUserHourConversion encode: " + ex.toString());
		}
	}

	/**
	 * Prints the four counts in encoding order, each on its own line.
	 */
	public void DebugPrint()
	{
		System.out.println("DrUserHourConversion------------------------------");
		System.out.print("  |---dHoursPerDay = ");
		System.out.println(dHoursPerDay);
		System.out.print("  |---dHoursPerWeek = ");
		System.out.println(dHoursPerWeek);
		System.out.print("  |---dHoursPerMonth = ");
		System.out.println(dHoursPerMonth);
		System.out.print("  |---dHoursPerYear = ");
		System.out.println(dHoursPerYear);
		System.out.println("  |-----------------------------------------------");
	}

}
