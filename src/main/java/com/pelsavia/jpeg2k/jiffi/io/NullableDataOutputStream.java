package com.pelsavia.jpeg2k.jiffi.io;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Nullable Data Output Stream is a DataOutputStream wrapper that adds support for writing null fields.  This extends
 * the default DataOutputStream to include writeDate(), writeUTF() and others that are modified to allow writing
 * and understanding null fields.  This class is useful when transferring large amouts of data where fields are
 * not be filled in but used to transfer thru, like in DataRecs where large amounts of records are used with many
 * values being null.<br>
 * <br>
 * Upon a write() of all the fields accessor, (writeInt(), writeUTF()...), a field is marked isNull:<br>
 * <ul>
 *      <li>FALSE Null Flag = '''value fetched for field accessor'''<br>
 *      <li>TRUE  Null Flag = variable is nulled
 * </ul>
 */
public class NullableDataOutputStream
{
    /**
     * The stream is stored as given. Every write method uses it directly, so it must not be null.
     */
    public NullableDataOutputStream(DataOutputStream dos)
    {
        m_DOS = dos;
    }

    /**
     * Write the date using a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the written date
     * </ul>
     *
     * @param  dateField  Date object that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeDate(Date dateField) throws IOException
    {
        // The flag is always written first, even for null. The reader reads a boolean before
        // anything else.
        m_DOS.writeBoolean(dateField == null); // null flag

        if (dateField != null)
        {
            // The calendar uses the default time zone. The fields written are local wall-clock
            // values, and the reader rebuilds them in its own zone.
            GregorianCalendar gregCal = new GregorianCalendar();
            gregCal.setTime(dateField);

            m_DOS.writeInt(gregCal.get(Calendar.YEAR));
            // The month goes out zero-based, and every field after the year fits in one signed
            // byte (at most 59).
            m_DOS.writeByte(gregCal.get(Calendar.MONTH));
            m_DOS.writeByte(gregCal.get(Calendar.DAY_OF_MONTH));
            m_DOS.writeByte(gregCal.get(Calendar.HOUR_OF_DAY));
            m_DOS.writeByte(gregCal.get(Calendar.MINUTE));
            m_DOS.writeByte(gregCal.get(Calendar.SECOND));
        }
    }

    /**
     * Write the date using a null flag field for daylight savings.  The date is written exactly as
     * writeDate() writes it.
     *
     * @param  dateField  Date object that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeDlsDate(Date dateField) throws IOException
    {
        // No adjustment is made on write. readDlsDate() applies its hour shift when reading.
        writeDate(dateField);
    }

    /**
     * Write the boolean using a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the written boolean value
     * </ul>
     *
     * @param  value  boolean that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeBoolean(boolean value) throws IOException
    {
        // A primitive boolean is never null, so the flag is always false here.
        m_DOS.writeBoolean(false); // null flag
        m_DOS.writeBoolean(value);
    }

    /**
     * Write the double using a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the written double value
     * </ul>
     *
     * @param  value  double that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeDouble(double value) throws IOException
    {
        // Double.equals() compares bit patterns. Only exactly Double.MIN_VALUE is treated as null,
        // and that value can never be sent as real data.
        Double dblTmp = new Double(value);

        if (dblTmp.equals(new Double(Double.MIN_VALUE)))
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            m_DOS.writeDouble(value);
        }
    }

    /**
     * Write the float using a null flag field.  The null flag (isNull) will be set to:
     * <ul>
     *      <li>TRUE - field is null<br>
     *      <li>FALSE - field contains the written float value
     * </ul>
     *
     * @param  value  float that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeFloat(float value) throws IOException
    {
        Float fltTmp = new Float(value);

        // Same rule as writeDouble(): only exactly Float.MIN_VALUE becomes a null field.
        if (fltTmp.equals(new Float(Float.MIN_VALUE)))
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            m_DOS.writeFloat(value);
        }
    }

    /**
     * Write the integer using a null integer field.  The null value will be set to:
     * <ul>
     *      <li>-99 if field is null<br>
     *      <li>(integer) value, if field is not null
     * </ul>
     *
     * @param  value  int that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeInt(int value) throws IOException
    {
        // -99 is written as a null field, matching what readInt() returns for null.
        if (value == -99)
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            m_DOS.writeInt(value);
        }
    }

    /**
     * Write the long using a null flag field.  The null value will be set to:
     * <ul>
     *      <li>-99 if field is null<br>
     *      <li>(long) value, if field is not null
     * </ul>
     *
     * @param  value  long that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeLong(long value) throws IOException
    {
        // The same -99 sentinel for long, paired with readLong().
        if (value == -99)
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            m_DOS.writeLong(value);
        }
    }

    /**
     * Write the short using a null flag field.  The null value will be set to:
     * <ul>
     *      <li>-99 if field is null<br>
     *      <li>(short) value, if field is not null
     * </ul>
     *
     * @param  value  short that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeShort(short value) throws IOException
    {
        // The same -99 sentinel for short, paired with readShort().
        if (value == -99)
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            m_DOS.writeShort(value);
        }
    }

    /**
     * Write the String using a null flag field.
     *
     * @param  value  String object that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeUTF(String value) throws IOException
    {
        if (value == null)
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag

            // do international version fix

            String sSendValue = value;

            // Set once in the static block below. When true, each character is replaced by the
            // character whose code is its unsigned Cp1250 byte. For example, byte -100 becomes
            // char 156.
            if (m_bUseIntlEncoding)
            {
                // map each Cp1250 byte to a char of the same unsigned value
                // Cp1250 is a single-byte charset, so the loop indexes one byte per encoded
                // character.
                byte[] ba = value.getBytes("Cp1250");
                int iLen = ba.length;
                StringBuffer sb = new StringBuffer(iLen);
                sb.setLength(iLen);

                for (int i = 0; i < iLen; i++)
                {
                    // preserve valid chars
                    int b = (int) ba[i];
                    // Negative bytes are shifted into 0..255 so the char keeps the unsigned byte
                    // value.
                    if (b < 0)
                    {
                        b += 256;
                    }

                    sb.setCharAt( i, (char) b);
                }

                sSendValue = sb.toString();
            }

            // DataOutputStream.writeUTF() throws UTFDataFormatException when the encoded form
            // exceeds 65535 bytes.
            m_DOS.writeUTF(sSendValue);
        }
    }

    /**
     * Write a list of Integers using a null field.
     *
     * @param  intList  ArrayList object that is to be written to the stream.
     * @exception  IOException  if an IO operation fails.
     */
    public void writeIntArray(ArrayList intList) throws IOException
    {
        // Layout as readIntArray() expects: flag, then count, then one int per element.
        if (intList == null)
        {
            m_DOS.writeBoolean(true); // null flag
        }
        else
        {
            m_DOS.writeBoolean(false); // null flag
            int iListSize = intList.size();

            m_DOS.writeInt(iListSize);

            for (int i = 0; i < iListSize; ++i)
            {
                // Every element must be a non-null Integer. Otherwise this throws, after the flag
                // and count are already written.
                m_DOS.writeInt(((Integer)intList.get(i)).intValue());
            }
        }
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    /** data output stream */
    DataOutputStream m_DOS;

    // this has to be setup before we can use the class
    private static boolean m_bUseIntlEncoding = false;
    /**
     * Runs once, when the class loads. Any exception leaves international encoding off.
     */
    static
    {
        try
        {
            String sTemp = "Test for international JVM";
            // Probes whether this JVM supports Cp1250. If it does not, getBytes() throws and the
            // catch below keeps the flag false.
            sTemp.getBytes("Cp1250");

            // International encoding is used only when this literal equals "en", ignoring case.
            m_bUseIntlEncoding = ApplicationContext.getStringLiteral(2013).equalsIgnoreCase( "en" );
        }
        catch (Exception e)
        {
            m_bUseIntlEncoding = false;
        }
    }
}
