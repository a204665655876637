package com.pelsavia.jpeg2k.controls;

import java.util.Date;
import java.util.GregorianCalendar;

/**
* This is a replacement class for {@link Date} to get
* the date's value as a {@link String}. It combines
* a regular Date and a String representation of it.
*
*/
public class DateData extends GregorianCalendar
{
	private static final long serialVersionUID = 1L;
	public Date m_Date;
	public String m_String;
	public DateData(Date d, String s)
	{
		// The calendar fields are set from the same Date kept in m_Date, so both views agree.
		setTime(d);
		m_Date = d;
		m_String = s;
	}
	public String toString()
	{
		return m_String;
	}

	/**
	 * Equality compares only the display strings, so two instances with the same text are equal
	 * even if their dates differ.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}

		else if(o instanceof DateData)
		{
			return m_String.equals(o.toString());
		}

		return false;
	}

	/**
	 * The hash code follows the display string, matching {@link #equals(Object)}.
	 */
	public int hashCode()
	{
		return m_String == null ? 0 : m_String.hashCode();
	}
}
