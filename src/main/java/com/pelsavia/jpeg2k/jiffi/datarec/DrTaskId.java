/*
 * Bundles three integer ids (task, task-resource and project) into a record that is encoded to and
 * decoded from a binary stream. Encode writes a record-type int and then the three ids. The
 * decoding constructor reads only the three ids, in the same order, so the caller must consume the
 * int first. A record can also be built with all ids 0 or copied from any IDrTaskId.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskId;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTaskId extends DataRec
               implements IDrTaskId {

//--> instance variables .....................................................

  // the task id
  public int iTaskId;

  // the taskrsrc id
  public int iTaskRsrcId;

  // the project id
  public int iProjId;

//--> accessor/mutator methods ...............................................

  public int getTaskId() { return iTaskId; }
  public void setTaskId(int v) { iTaskId = v; }

  public int getTaskRsrcId() { return iTaskRsrcId; }
  public void setTaskRsrcId(int v) { iTaskRsrcId = v; }

  public int getProjId() { return iProjId; }
  public void setProjId(int v) { iProjId = v; }

//--> constructor(s) .........................................................

  public DrTaskId() {

    //--> iTaskId = 0 .......................................................

    iTaskId = 0;

    //--> iTaskRsrcId = 0 ...................................................

    iTaskRsrcId = 0;

    //--> iProjId = 0 .......................................................

    iProjId = 0;

  }


  /**
   * All three fields are ints, so reading them in the wrong order raises no error and just swaps
   * ids; the order must match Encode exactly. Any read failure becomes DataRecException.
   */
  public DrTaskId(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // iTaskId
      iTaskId = din.readInt();

      // iTaskRsrcId
      iTaskRsrcId = din.readInt();

      // iProjId
      iProjId = din.readInt();

    } catch (Exception e) {

      throw new DataRecException("DrTaskId decode: " + e.toString());

    }

  }


  /**
   * Copies the three ids through the interface getters; a null argument throws
   * NullPointerException at the first call.
   */
  public DrTaskId(IDrTaskId ifDrTaskId) {

    //--> iTaskId = ifDrTaskId.getTaskId() ..................................

    iTaskId = ifDrTaskId.getTaskId();

    //--> iTaskRsrcId = ifDrTaskId.getTaskRsrcId() ..........................

    iTaskRsrcId = ifDrTaskId.getTaskRsrcId();

    //--> iProjId = ifDrTaskId.getProjId() ..................................

    iProjId = ifDrTaskId.getProjId();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // dout is a DataOutputStream, so the tag alone takes four big-endian bytes; the three ids
    // follow through the wrapper. A failure after the tag leaves it on the stream.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_TASK_ID);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // iTaskId
      ndout.writeInt(iTaskId);

      // iTaskRsrcId
      ndout.writeInt(iTaskRsrcId);

      // iProjId
      ndout.writeInt(iProjId);

    } catch (Exception e) {

      throw new DataRecException("DrTaskId encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    // For example, ids 5, 9 and 2 print as "  |---iTaskId = 5", "  |---iTaskRsrcId = 9" and "
    // |---iProjId = 2" between the two rule lines.
    System.out.println("DrTaskId------------------------------------------");
    System.out.print  ("  |---iTaskId = ");
    System.out.println(iTaskId);
    System.out.print  ("  |---iTaskRsrcId = ");
    System.out.println(iTaskRsrcId);
    System.out.print  ("  |---iProjId = ");
    System.out.println(iProjId);
    System.out.println("  |-----------------------------------------------");

  }

}
