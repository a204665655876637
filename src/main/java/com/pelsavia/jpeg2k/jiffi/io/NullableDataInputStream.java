package com.pelsavia.jpeg2k.jiffi.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Nullable Data Input Stream is a DataInputStream wrapper that adds support for reading null fields.  This extends the
 * default DataInputStream to include readDate(), readUTF() and others that are modified to allow reading and
 * understanding null fields.  This class is useful when transferring large amouts of data where fields are not be
 * filled in but used to transfer thru, like in DataRecs where large amounts of records are used with many values
 * being null.<br>
 * <br>
 * Upon a read() of all the fields accessor, (readInt(), readUTF()...), a field is retrieved as a boolean, the
 * isNull flag:<br>
 * <ul>
 *      <li>FALSE Null Flag = '''value fetched for field accessor'''<br>
 *      <li>TRUE  Null Flag = variable is set to null<br>
 * </ul>
 */
public class NullableDataInputStream
{
    /**
     * NullableDataIntputStream constructor where DataInputStream will be attached later.
     */
    public NullableDataInputStream()
    {
        // The stream stays null until attach() is called, and every read method uses it directly,
        // so reading before then throws a NullPointerException.
        m_DIS = null;
    }

    /**
     * NullableDataIntputStream constructor.
     *
     * @param dis  - DataInputStream to wrap with adapted read methods.
     */
    public NullableDataInputStream( DataInputStream dis )
    {
        m_DIS = dis;
    }

    /**
     * Attach DataInputStream.
     *
     * @param dis  - DataInputStream to wrap with adapted read methods.
     */
    public void attach( DataInputStream dis )
    {
        m_DIS = dis;
    }

    /**
     * Detach DataInputStream.
     */
    public void detach()
    {
        m_DIS = null;
    }

    /**
     * Read the date into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read date
     * </ul>
     *
     * @return  Date read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public Date readDate() throws IOException
    {
        // A true null flag on the wire comes back as a null Date. Otherwise the fields are read in
        // the local time zone.
        GregorianCalendar gregCal = readDateEx();

        // readDateEx() consumed only the flag byte in this case, so the stream is positioned at
        // the next field.
        if ( gregCal == null )
        {
            return null;
        }

        return gregCal.getTime();
    }

    /**
     * Read the date into a null flag field.  This date will be returned in GregorianCalendar to allow further
     * manipulation of the date fields.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read date
     * </ul>
     *
     * @return GregorianCalendar  date.
     * @exception  IOException  if an IO operation fails.
     */
    public GregorianCalendar readDateEx() throws IOException
    {
        // get date values
        if ( m_DIS.readBoolean() )
        {
            return null;
        }

        // Wire layout after a false flag: int year, then one signed byte each for month, day,
        // hour, minute and second. This is the order writeDate() in NullableDataOutputStream uses.
        int iYear = m_DIS.readInt();
        // The month is zero-based, as Calendar.MONTH is (0 is January), because the writer stores
        // Calendar.MONTH unchanged.
        int iMonth = (int)m_DIS.readByte();
        int iDay = (int)m_DIS.readByte();
        int iHour = (int)m_DIS.readByte();
        int iMinute = (int)m_DIS.readByte();
        int iSecond = (int)m_DIS.readByte();

        // The fields are read in this JVM's default time zone, so a writer in another zone yields
        // a shifted instant. Milliseconds are always zero.
        return new GregorianCalendar( iYear, iMonth, iDay, iHour, iMinute, iSecond );
    }

    /**
     * Read the date into a null flag field for daylight savings.
     * <p>
     * A date whose hour of day is 23 is moved forward by six hours, which may roll it over into the next day.
     *
     * @return  daylight savings adjusted date.
     * @exception  IOException  if an IO operation fails.
     */
    public Date readDlsDate() throws IOException
    {
        // Reads the same layout as readDate(). Only the hour adjustment below differs.
        GregorianCalendar gregCal = readDateEx();

        if ( gregCal == null )
        {
            return null;
        }

        // if date would be rolling over into next day
        if ( gregCal.get( Calendar.HOUR_OF_DAY ) == 23 )
        {
            // increase the hour by six
            gregCal.set( Calendar.HOUR_OF_DAY, gregCal.get( Calendar.HOUR_OF_DAY ) + 6 );
        }

        // GregorianCalendar is lenient by default, so the hour 29 set above is normalised here.
        // For example, 23:15 becomes 05:15 on the following day.
        return gregCal.getTime();
    }

    /**
     * Read the boolean into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read boolean value
     * </ul>
     *
     * @return  boolean read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public boolean readBoolean() throws IOException
    {
        // A null field reads as false, so callers cannot tell it from a stored false.
        if ( m_DIS.readBoolean() )
        {
            return false;
        }

        return m_DIS.readBoolean();
    }

    /**
     * Read the double into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read double value
     * </ul>
     *
     * @return  double read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public double readDouble() throws IOException
    {
        // A null field reads as Double.MIN_VALUE, the smallest positive double (not the most
        // negative). writeDouble() sends that same value as null.
        if ( m_DIS.readBoolean() )
        {
            return Double.MIN_VALUE;
        }

        return m_DIS.readDouble();
    }

    /**
     * Read the float into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read float value
     * </ul>
     *
     * @return  float read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public float readFloat() throws IOException
    {
        // A null field reads as Float.MIN_VALUE, the sentinel that writeFloat() sends as null.
        if ( m_DIS.readBoolean() )
        {
            return Float.MIN_VALUE;
        }

        return m_DIS.readFloat();
    }

    /**
     * Read the int into a null interger field.  The null value will be set to:
     * <ul>
     *      <li>-99 if field is null<br>
     *      <li>(integer) value, if field is not null
     * </ul>
     *
     * @return  integer read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public int readInt() throws IOException
    {
        // -99 is the null sentinel shared with writeInt(), so a real -99 cannot survive a round
        // trip.
        if ( m_DIS.readBoolean() )
        {
            return -99;
        }

        return m_DIS.readInt();
    }

    /**
     * Read the long into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read long value
     * </ul>
     *
     * @return  long read from the data stream.
     * @exception  IOException if an IO operation fails.
     */
    public long readLong() throws IOException
    {
        // The same -99 sentinel as readInt(), widened to long.
        if ( m_DIS.readBoolean() )
        {
            return -99;
        }

        return m_DIS.readLong();
    }

    /**
     * Read the short into a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the read short value
     * </ul>
     *
     * @return  short read from the data stream.
     * @exception  IOException  if an IO operation fails.
     */
    public short readShort() throws IOException
    {
        // The same -99 sentinel, narrowed to short.
        if ( m_DIS.readBoolean() )
        {
            return -99;
        }

        return m_DIS.readShort();
    }

    /**
     * Read the String into a null flag field.
     *
     * @return  String object that is to be read from the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public String readUTF() throws IOException
    {
        // The string body is DataInputStream.readUTF() data, a two-byte length followed by
        // modified UTF-8.
        if ( m_DIS.readBoolean() )
        {
            return null;
        }
        return m_DIS.readUTF();
    }

    /**
     * Read a list of Integers into a null field.
     *
     * @return  ArrayList object that is read from the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public ArrayList<Integer> readIntArray() throws IOException
    {
        // A null list and an empty list differ on the wire. Null is the flag alone, empty is a
        // false flag plus a count of 0.
        if ( m_DIS.readBoolean() )
        {
            return null;
        }

        ArrayList<Integer> intList = new ArrayList<Integer>();
        // The element count precedes the elements. A count of zero or less yields an empty list.
        int iListSize = m_DIS.readInt();
        for ( int i = 0; i < iListSize; ++i )
        {
            intList.add( new Integer( m_DIS.readInt() ) );
        }
        return intList;
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    /** wrapped data input stream */
    DataInputStream m_DIS;
}
