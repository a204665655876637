/*
 * Holds five int ids and a check-exist flag for a timesheet task, and moves them through a binary
 * stream. Encode writes the record-type int, then the five ints and the boolean. The stream
 * constructor reads only the five ints and the boolean, so the caller must consume the type int
 * first. A copy constructor fills the fields from any IDrTimesheetTask, and DebugPrint lists them.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTimesheetTask extends DataRec implements IDrTimesheetTask
{
  public int getTsId()                      { return iTsId; }
  public void setTsId(int iTsId1)           { iTsId = iTsId1; }
  public int getTaskRsrcId()                      { return iTaskRsrcId; }
  public void setTaskRsrcId(int iTaskRsrcId1)           { iTaskRsrcId = iTaskRsrcId1; }
  public int getTaskId()                      { return iTaskId; }
  public void setTaskId(int iTaskId1)           { iTaskId = iTaskId1; }
  public int getProjId()                      { return iProjId; }
  public void setProjId(int iProjId1)           { iProjId = iProjId1; }
  public int getNonworkTypeId()                      { return iNonworkTypeId; }
  public void setNonworkTypeId(int iNonworkTypeId1)           { iNonworkTypeId = iNonworkTypeId1; }
  public boolean getCheckExist()             { return bCheckExist; }
  public void setCheckExist(boolean bCheckExist1)  { bCheckExist = bCheckExist1; }

  public int iTsId;
  public int iTaskRsrcId;
  public int iTaskId;
  public int iProjId;
  public int iNonworkTypeId;
  /**
   * All six fields are primitives, so none can be null. The zeros and false set by the default
   * constructor are exactly what Encode writes for a record whose fields were never set.
   */
  public boolean bCheckExist;
  /**Constructor*/

  public DrTimesheetTask()
  {
    iTsId = 0;
    iTaskRsrcId = 0;
    iTaskId = 0;
    iProjId = 0;
    iNonworkTypeId = 0;
    bCheckExist = false;
  }



  public DrTimesheetTask(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      // The ints come in the order Encode writes them: timesheet, task-resource, task, project,
      // nonwork type. Because all five are ints, a changed order on one side still decodes without
      // error, but the ids land in the wrong fields.
      iTsId = in.readInt();
      iTaskRsrcId = in.readInt();
      iTaskId = in.readInt();
      iProjId = in.readInt();
      iNonworkTypeId = in.readInt();
      bCheckExist = in.readBoolean();
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetTask decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetTask(IDrTimesheetTask src)
  {
    // Every value here is a primitive copy, so later changes to src do not reach this record.
    iTsId = src.getTsId();
    iTaskRsrcId = src.getTaskRsrcId();
    iTaskId = src.getTaskId();
    iProjId = src.getProjId();
    iNonworkTypeId = src.getNonworkTypeId();
    bCheckExist = src.getCheckExist();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      // The tag is written to the raw stream before the wrapper is made, and the stream
      // constructor never reads it back.
      out.writeInt(REC_TIMESHEET_TASK);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeInt(iTsId);
      nout.writeInt(iTaskRsrcId);
      nout.writeInt(iTaskId);
      nout.writeInt(iProjId);
      nout.writeInt(iNonworkTypeId);
      nout.writeBoolean(bCheckExist);
    }
    catch (Exception exception)
    {
      // Any exception, including one thrown by the underlying stream, is reported as
      // "DrTimesheetTask encode: " followed by that exception's toString.
      throw new DataRecException((new StringBuffer()).append("DrTimesheetTask encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    System.out.println("DrTimesheetTask-----------------------------------");
    System.out.print("  |"+"---iTsId = ");
    System.out.println(iTsId);
    System.out.print("  |"+"---iTaskRsrcId = ");
    System.out.println(iTaskRsrcId);
    System.out.print("  |"+"---iTaskId = ");
    System.out.println(iTaskId);
    System.out.print("  |"+"---iProjId = ");
    System.out.println(iProjId);
    System.out.print("  |"+"---iNonworkTypeId = ");
    System.out.println(iNonworkTypeId);
    System.out.print("  |"+"---bCheckExist = ");
    System.out.println(bCheckExist);
    System.out.println("  |-----------------------------------------------");
  }
}
