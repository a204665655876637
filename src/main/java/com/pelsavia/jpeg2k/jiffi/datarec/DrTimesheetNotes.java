/*
 * Holds a timesheet id, a simulated-notes flag and the notes text, and moves them through a binary
 * stream. Encode writes the record-type int, then the id, the flag and the text. The stream
 * constructor reads only the id, the flag and the text, so the caller must read the type int
 * first. A copy constructor takes its values from any IDrTimesheetNotes.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTimesheetNotes extends DataRec implements IDrTimesheetNotes
{
  public int getTsId()                      { return iTsId; }
  public void setTsId(int iTsId1)           { iTsId = iTsId1; }
  public boolean getSimulatedNotes()             { return bSimulatedNotes; }
  public void setSimulatedNotes(boolean bSimulatedNotes1)  { bSimulatedNotes = bSimulatedNotes1; }
  public String getTsNotes()             { return sTsNotes; }
  public void setTsNotes(String sTsNotes1)        { sTsNotes = sTsNotes1; }

  public int iTsId;
  public boolean bSimulatedNotes;
  public String sTsNotes;
  /**Constructor*/

  public DrTimesheetNotes()
  {
    iTsId = 0;
    bSimulatedNotes = false;
    sTsNotes = null;
  }



  public DrTimesheetNotes(NullableDataInputStream in)
    throws DataRecException
  {
    try
    {
      // The order must match Encode exactly: int, then boolean, then string. Reading the string
      // before the boolean would shift the text by one value.
      iTsId = in.readInt();
      bSimulatedNotes = in.readBoolean();
      sTsNotes = in.readUTF();
    }
    catch (Exception exception)
    {
      throw new DataRecException((new StringBuffer()).append("DrTimesheetNotes decode: ").append(exception.toString()).toString());
    }
  }

  public DrTimesheetNotes(IDrTimesheetNotes src)
  {
    // A null src throws NullPointerException here, because nothing in this constructor catches it.
    iTsId = src.getTsId();
    bSimulatedNotes = src.getSimulatedNotes();
    sTsNotes = src.getTsNotes();
  }
  public void Encode(DataOutputStream out)
    throws DataRecException
  {
    try
    {
      out.writeInt(REC_TIMESHEET_NOTES);
      NullableDataOutputStream nout = new NullableDataOutputStream(out);
      nout.writeInt(iTsId);
      nout.writeBoolean(bSimulatedNotes);
      nout.writeUTF(sTsNotes);
    }
    catch (Exception exception)
    {
      // Exceptions of every kind, runtime ones included, are wrapped, so callers of Encode see
      // only DataRecException.
      throw new DataRecException((new StringBuffer()).append("DrTimesheetNotes encode: ").append(exception.toString()).toString());
    }
  }

  public void DebugPrint()
  {
    System.out.println("DrTimesheetNotes----------------------------------");
    System.out.print("  |"+"---iTsId = ");
    System.out.println(iTsId);
    System.out.print("  |"+"---bSimulatedNotes = ");
    System.out.println(bSimulatedNotes);
    System.out.print("  |"+"---sTsNotes = ");
    System.out.println(sTsNotes);
    System.out.println("  |-----------------------------------------------");
  }
}
