/*
 * Carries one timesheet detail row as public fields and moves it to and from a binary stream.
 * Encode writes a record-type int, then the eight fields in a fixed order. The stream constructor
 * reads the same eight fields in that order but not the type int, so the code reading the stream
 * must consume that int and pick this class before calling it. A second constructor copies values
 * from any IDrTimesheetDetail, and DebugPrint dumps the fields to standard output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrTimesheetDetail extends DataRec implements IDrTimesheetDetail
{
  public int getTsId()                      { return iTsId; }
  public void setTsId(int iTsId1)           { iTsId = iTsId1; }
  public String getStatusCode()             { return sStatusCode; }
  public void setStatusCode(String sStatusCode1)   { sStatusCode = sStatusCode1; }
  public Date getLastSendDate()             { return dtLastSendDate; }
  public void setLastSendDate(Date dtLastSendDate1)        { dtLastSendDate = dtLastSendDate1; }
  public Date getLastRecvDate()             { return dtLastRecvDate; }
  public void setLastRecvDate(Date dtLastRecvDate1)        { dtLastRecvDate = dtLastRecvDate1; }
  public boolean getDailyFlag()             { return bDailyFlag; }
  public void setDailyFlag(boolean bDailyFlag1)  { bDailyFlag = bDailyFlag1; }
  public boolean getAppliedFlag()             { return bAppliedFlag; }
  public void setAppliedFlag(boolean bAppliedFlag1)  { bAppliedFlag = bAppliedFlag1; }
  public Date getStart()             { return dtStart; }
  public void setStart(Date dtStart1)        { dtStart = dtStart1; }
  public Date getEnd()             { return dtEnd; }
  public void setEnd(Date dtEnd1)        { dtEnd = dtEnd1; }

  /**
   * The getters and setters above read and write these public fields directly, so assigning a
   * field and calling its setter change the same state.
   */
  public int iTsId;
  public String sStatusCode;
  public Date dtLastSendDate;
  public Date dtLastRecvDate;
  public boolean bDailyFlag;
  public boolean bAppliedFlag;
  public Date dtStart;
  public Date dtEnd;
  /**Constructor*/

  public DrTimesheetDetail()
  {
    iTsId = 0;
    sStatusCode = null;
    dtLastSendDate = null;
    dtLastRecvDate = null;
    bDailyFlag = false;
    bAppliedFlag = false;
    dtStart = null;
    dtEnd = null;
  }



  public DrTimesheetDetail(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      // Reads in exactly the order Encode writes: int, string, two dates, two booleans, two dates.
      // Changing the order on one side alone makes every later field decode from the wrong bytes.
      iTsId = in.readInt();
      sStatusCode = in.readUTF();
      dtLastSendDate = in.readDate();
      dtLastRecvDate = in.readDate();
      bDailyFlag = in.readBoolean();
      bAppliedFlag = in.readBoolean();
      dtStart = in.readDate();
      dtEnd = in.readDate();
    }
    catch (Exception exception)
    {
      // Any failure, a short stream included, is rethrown with the class and step as a prefix; an
      // EOFException, for example, gives "DrTimesheetDetail decode: java.io.EOFException".
      throw new DataRecException((new StringBuffer()).append("DrTimesheetDetail decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetDetail(IDrTimesheetDetail src)
  {
    // The Date values are assigned as returned, with no clone here. When src is another
    // DrTimesheetDetail, both records then share the same Date objects, so calling setTime on one
    // shows in the other.
    iTsId = src.getTsId();
    sStatusCode = src.getStatusCode();
    dtLastSendDate = src.getLastSendDate();
    dtLastRecvDate = src.getLastRecvDate();
    bDailyFlag = src.getDailyFlag();
    bAppliedFlag = src.getAppliedFlag();
    dtStart = src.getStart();
    dtEnd = src.getEnd();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      // The type tag goes to the raw stream as a four-byte int ahead of the fields, and it is the
      // one value the stream constructor does not read back.
      out.writeInt(REC_TIMESHEET_DETAIL);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeInt(iTsId);
      nout.writeUTF(sStatusCode);
      nout.writeDate(dtLastSendDate);
      nout.writeDate(dtLastRecvDate);
      nout.writeBoolean(bDailyFlag);
      nout.writeBoolean(bAppliedFlag);
      nout.writeDate(dtStart);
      nout.writeDate(dtEnd);
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetDetail encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    // A null string or date prints as "null"; any other date prints through Date.toString.
    System.out.println("DrTimesheetDetail---------------------------------");
    System.out.print("  |"+"---iTsId = ");
    System.out.println(iTsId);
    System.out.print("  |"+"---sStatusCode = ");
    System.out.println(sStatusCode);
    System.out.print("  |"+"---dtLastSendDate = ");
    System.out.println(dtLastSendDate);
    System.out.print("  |"+"---dtLastRecvDate = ");
    System.out.println(dtLastRecvDate);
    System.out.print("  |"+"---bDailyFlag = ");
    System.out.println(bDailyFlag);
    System.out.print("  |"+"---bAppliedFlag = ");
    System.out.println(bAppliedFlag);
    System.out.print("  |"+"---dtStart = ");
    System.out.println(dtStart);
    System.out.print("  |"+"---dtEnd = ");
    System.out.println(dtEnd);
    System.out.println("  |-----------------------------------------------");
  }
}
