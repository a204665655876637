/*
 * Holds a start and end date pair and moves it through a binary stream. Encode writes the
 * record-type int and then both dates, while the stream constructor reads just the two dates, so
 * the caller must consume the type int first. Unlike the other timesheet records, this one has no
 * id field.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetRange;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrTimesheetRange extends DataRec implements IDrTimesheetRange
{
  public Date getStart()             { return dtStart; }
  public void setStart(Date dtStart1)        { dtStart = dtStart1; }
  public Date getEnd()             { return dtEnd; }
  public void setEnd(Date dtEnd1)        { dtEnd = dtEnd1; }

  public Date dtStart;
  public Date dtEnd;
  /**Constructor*/

  public DrTimesheetRange()
  {
    // Both dates start null, and neither the constructors nor the setters check that start comes
    // before end.
    dtStart = null;
    dtEnd = null;
  }



  public DrTimesheetRange(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      // Start is read before end to mirror Encode. Swapping the order on one side alone reverses
      // the range without raising any error.
      dtStart = in.readDate();
      dtEnd = in.readDate();
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetRange decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetRange(IDrTimesheetRange src)
  {
    // The Date references are taken as returned, with no clone made here.
    dtStart = src.getStart();
    dtEnd = src.getEnd();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      out.writeInt(REC_TIMESHEET_RANGE);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeDate(dtStart);
      nout.writeDate(dtEnd);
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetRange encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    System.out.println("DrTimesheetRange----------------------------------");
    System.out.print("  |"+"---dtStart = ");
    System.out.println(dtStart);
    System.out.print("  |"+"---dtEnd = ");
    System.out.println(dtEnd);
    System.out.println("  |-----------------------------------------------");
  }
}
