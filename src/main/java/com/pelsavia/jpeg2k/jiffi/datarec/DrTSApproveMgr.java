/*
 * Wraps a single name string in a record that can be encoded to and decoded from a binary stream.
 * Encode writes a record-type int and then the name. The decoding constructor reads only the name,
 * so the caller must have read the int already. A record can also be built empty or copied from
 * any IDrTSApproveMgr.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTSApproveMgr;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTSApproveMgr extends DataRec
               implements IDrTSApproveMgr {

//--> instance variables .....................................................

  // the tsmgrname
  public String sTSMgrName;

//--> accessor/mutator methods ...............................................

  public String getTSMgrName() { return sTSMgrName; }
  public void   setTSMgrName(String v) { sTSMgrName = v; }

//--> constructor(s) .........................................................

  public DrTSApproveMgr() {

    //--> sTSMgrName = null .................................................

    sTSMgrName = null;

  }


  /**
   * Any failure while reading, such as the stream ending early, is rethrown as DataRecException
   * prefixed with the class name.
   */
  public DrTSApproveMgr(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // sTSMgrName
      sTSMgrName = din.readUTF();

    } catch (Exception e) {

      throw new DataRecException("DrTSApproveMgr decode: " + e.toString());

    }

  }


  /**
   * Takes the name through the interface getter; a null argument throws NullPointerException.
   */
  public DrTSApproveMgr(IDrTSApproveMgr ifDrTSApproveMgr) {

    //--> sTSMgrName = ifDrTSApproveMgr.getTSMgrName() ......................

    sTSMgrName = ifDrTSApproveMgr.getTSMgrName();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // The tag goes out through dout and the name through a wrapper built over dout, in that order.
    // If the name write fails, the tag has already been written.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_TSAPPROVE_MGR);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // sTSMgrName
      ndout.writeUTF(sTSMgrName);

    } catch (Exception e) {

      throw new DataRecException("DrTSApproveMgr encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    System.out.println("DrTSApproveMgr------------------------------------");
    System.out.print  ("  |---sTSMgrName = ");
    System.out.println(sTSMgrName);
    System.out.println("  |-----------------------------------------------");

  }

}
