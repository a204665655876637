/*
 * Holds one timesheet period, with an id, start and end dates, a status code and an
 * include-completed flag, and moves it through a binary stream. Encode writes the record-type int
 * and then the five fields. The stream constructor reads the five fields only, so the caller must
 * take the type int off the stream first. Both dates use the Dls date methods on both sides,
 * whereas the Detail and Range records use readDate and writeDate.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrTimesheetPeriod extends DataRec implements IDrTimesheetPeriod
{
  public int getTsId()                      { return iTsId; }
  public void setTsId(int iTsId1)           { iTsId = iTsId1; }
  public Date getStart()             { return dtStart; }
  public void setStart(Date dtStart1)        { dtStart = dtStart1; }
  public Date getEnd()             { return dtEnd; }
  public void setEnd(Date dtEnd1)        { dtEnd = dtEnd1; }
  public String getStatusCode()             { return sStatusCode; }
  public void setStatusCode(String sStatusCode1)   { sStatusCode = sStatusCode1; }
  public boolean getIncludeCompletedActivities()             { return bIncludeCompletedActivities; }
  public void setIncludeCompletedActivities(boolean bIncludeCompletedActivities1)  { bIncludeCompletedActivities = bIncludeCompletedActivities1; }

  public int iTsId;
  public Date dtStart;
  public Date dtEnd;
  public String sStatusCode;
  /**
   * The public fields are the same state the getters and setters use.
   */
  public boolean bIncludeCompletedActivities;
  /**Constructor*/

  public DrTimesheetPeriod()
  {
    iTsId = 0;
    dtStart = null;
    dtEnd = null;
    sStatusCode = null;
    bIncludeCompletedActivities = false;
  }



  public DrTimesheetPeriod(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      // The order is int, Dls date, Dls date, string, boolean, mirroring Encode field for field.
      iTsId = in.readInt();
      // This read must pair with writeDlsDate in Encode. Switching either side alone to the plain
      // date methods breaks the mirror, and every later field can misread.
      dtStart = in.readDlsDate();
      dtEnd = in.readDlsDate();
      sStatusCode = in.readUTF();
      bIncludeCompletedActivities = in.readBoolean();
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetPeriod decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetPeriod(IDrTimesheetPeriod src)
  {
    iTsId = src.getTsId();
    // The dates are assigned without a clone, so this record and src may hold the same Date
    // objects.
    dtStart = src.getStart();
    dtEnd = src.getEnd();
    sStatusCode = src.getStatusCode();
    bIncludeCompletedActivities = src.getIncludeCompletedActivities();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      out.writeInt(REC_TIMESHEET_PERIOD);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeInt(iTsId);
      nout.writeDlsDate(dtStart);
      nout.writeDlsDate(dtEnd);
      nout.writeUTF(sStatusCode);
      nout.writeBoolean(bIncludeCompletedActivities);
    }
    catch (Exception exception)
    {
      // The message carries the class and step plus the cause's toString, for example
      // "DrTimesheetPeriod encode: " followed by an IOException from out.
      throw new DataRecException((new StringBuffer()).append("DrTimesheetPeriod encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    System.out.println("DrTimesheetPeriod---------------------------------");
    System.out.print("  |"+"---iTsId = ");
    System.out.println(iTsId);
    System.out.print("  |"+"---dtStart = ");
    System.out.println(dtStart);
    System.out.print("  |"+"---dtEnd = ");
    System.out.println(dtEnd);
    System.out.print("  |"+"---sStatusCode = ");
    System.out.println(sStatusCode);
    System.out.print("  |"+"---bIncludeCompletedActivities = ");
    System.out.println(bIncludeCompletedActivities);
    System.out.println("  |-----------------------------------------------");
  }
}
