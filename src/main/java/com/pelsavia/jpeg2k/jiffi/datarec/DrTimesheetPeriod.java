package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * Timesheet period record, tag 850. Unlike DrTimesheetDetail and DrTimesheetRange, its two dates
 * use readDlsDate and writeDlsDate.
 */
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



  /**
   * Field order is iTsId, dtStart, dtEnd, sStatusCode, bIncludeCompletedActivities. It matches
   * Encode after the 850 tag, which is not read here.
   */
  public DrTimesheetPeriod(NullableDataInputStream nulldatainputstream)
    throws DataRecException
  {
    try
    {
      iTsId = nulldatainputstream.readInt();
      // Paired with writeDlsDate in Encode. The read and write method for each date must be
      // changed together.
      dtStart = nulldatainputstream.readDlsDate();
      dtEnd = nulldatainputstream.readDlsDate();
      sStatusCode = nulldatainputstream.readUTF();
      bIncludeCompletedActivities = nulldatainputstream.readBoolean();
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetPeriod decode: ").append(exception.toString()).toString());
    }
  }

  /**
   * Copies the values from the interface. The Date objects are shared as returned, with no copy
   * made here.
   */
  public DrTimesheetPeriod(IDrTimesheetPeriod idrtimesheetperiod)
  {
    iTsId = idrtimesheetperiod.getTsId();
    dtStart = idrtimesheetperiod.getStart();
    dtEnd = idrtimesheetperiod.getEnd();
    sStatusCode = idrtimesheetperiod.getStatusCode();
    bIncludeCompletedActivities = idrtimesheetperiod.getIncludeCompletedActivities();
  }
  public void Encode(DataOutputStream dataoutputstream)
    throws DataRecException
  {
    try
    {
      // The tag goes on the raw stream; the fields follow through the nullable wrapper.
      dataoutputstream.writeInt(REC_TIMESHEET_PERIOD);
      NullableDataOutputStream nulldataoutputstream = new NullableDataOutputStream(dataoutputstream);
      nulldataoutputstream.writeInt(iTsId);
      // Uses the Dls write to match readDlsDate in the stream constructor.
      nulldataoutputstream.writeDlsDate(dtStart);
      nulldataoutputstream.writeDlsDate(dtEnd);
      nulldataoutputstream.writeUTF(sStatusCode);
      nulldataoutputstream.writeBoolean(bIncludeCompletedActivities);
    }
    catch (Exception exception)
    {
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
