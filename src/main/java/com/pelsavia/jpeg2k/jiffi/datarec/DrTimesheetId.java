/*
 * Carries a single timesheet id through a binary stream. Encode writes the record-type int and
 * then the id, while the stream constructor reads only the id, so the caller must have consumed
 * the type int already.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetId;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTimesheetId extends DataRec implements IDrTimesheetId
{
  public int getTSId()                      { return iTSId; }
  public void setTSId(int iTSId1)           { iTSId = iTSId1; }
  public int iTSId;
  /**Constructor*/

  public DrTimesheetId()
  {
    iTSId = 0;
  }



  public DrTimesheetId(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      iTSId = in.readInt();
    }
    catch (Exception exception)
    {
      // Any failure, such as a stream that ends before four bytes, becomes a DataRecException
      // whose message starts with "DrTimesheetId decode: ".
      throw new DataRecException((new StringBuffer()).append("DrTimesheetId decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetId(IDrTimesheetId src)
  {
    iTSId = src.getTSId();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      // The tag is written straight to out rather than through the wrapper, and only the id
      // follows it.
      out.writeInt(REC_TIMESHEET_ID);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeInt(iTSId);
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetId encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    System.out.println("DrTimesheetId-------------------------------------");
    System.out.print("  |"+"---iTSId = ");
    System.out.println(iTSId);
    System.out.println("  |-----------------------------------------------");
  }
}
