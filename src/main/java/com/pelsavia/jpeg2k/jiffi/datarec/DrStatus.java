/*
 * Holds the outcome of a call (a success flag, a numeric code, a short message and a detailed
 * message) and moves it to and from a binary stream. A record starts empty, is copied from any
 * IDrStatus, or is decoded from a NullableDataInputStream. Encode writes a record-type int first
 * and then the four fields in the order the decoding constructor reads them. Decoding starts at
 * the boolean, so the caller must already have read that leading int. Read and write failures of
 * any kind come back as DataRecException.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * The fields are public and also reached through the IDrStatus getters and setters, so both paths
 * change the same state.
 */
public class DrStatus extends DataRec
               implements IDrStatus {

//--> instance variables .....................................................

  // success or not (call failed generally)
  public boolean bSuccess;

  // any error code or warning id....
  public int iStatusCode;

  // any simple message
  public String sStatus;

  // any detailed message
  public String sDetail;

//--> accessor/mutator methods ...............................................

  public boolean getSuccess() { return bSuccess; }
  public void    setSuccess(boolean v) { bSuccess = v; }

  public int    getStatusCode() { return iStatusCode; }
  public void   setStatusCode(int v) { iStatusCode = v; }

  public String getStatus() { return sStatus; }
  public void   setStatus(String v) { sStatus = v; }

  public String getDetail() { return sDetail; }
  public void   setDetail(String v) { sDetail = v; }

//--> constructor(s) .........................................................

  public DrStatus() {

    //--> bSuccess = false ..................................................

    bSuccess = false;

    //--> iStatusCode = 0 ...................................................

    iStatusCode = 0;

    //--> sStatus = null ...................................................

    sStatus = null;

    //--> sDetail = null .....................................................

    sDetail = null;

  }


  /**
   * Reads bSuccess, iStatusCode, sStatus and sDetail in that order. Any Exception is rethrown as
   * DataRecException whose message is the prefix plus e.toString(); this includes a null din or a
   * stream that ends early. Because the constructor throws, a half-read record never reaches the
   * caller.
   */
  public DrStatus(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // bSuccess
      bSuccess = din.readBoolean();

      // iStatusCode
      iStatusCode = din.readInt();

      // sStatus
      sStatus = din.readUTF();

      // sDetail
      sDetail = din.readUTF();

    } catch (Exception e) {

      throw new DataRecException("DrStatus decode: " + e.toString());

    }

  }


  /**
   * Reads each value once through the getters; a null argument throws NullPointerException at the
   * first call.
   */
  public DrStatus(IDrStatus ifDrStatus) {

    //--> bSuccess = ifDrStatus.getSuccess() ................................

    bSuccess = ifDrStatus.getSuccess();

    //--> iStatusCode = ifDrStatus.getStatusCode() ..........................

    iStatusCode = ifDrStatus.getStatusCode();

    //--> sStatus = ifDrStatus.getStatus() ..................................

    sStatus = ifDrStatus.getStatus();

    //--> sDetail = ifDrStatus.getDetail() ..................................

    sDetail = ifDrStatus.getDetail();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // The tag goes straight to dout before the wrapper exists. If a later write fails, the tag and
    // any earlier fields are already on the stream.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_STATUS);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // bSuccess
      ndout.writeBoolean(bSuccess);

      // iStatusCode
      ndout.writeInt(iStatusCode);

      // sStatus
      ndout.writeUTF(sStatus);

      // sDetail
      ndout.writeUTF(sDetail);

    } catch (Exception e) {

      throw new DataRecException("DrStatus encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    // A null sStatus or sDetail prints as "null", because println(String) shows a null reference
    // that way.
    System.out.println("DrStatus------------------------------------------");
    System.out.print  ("  |---bSuccess = ");
    System.out.println(bSuccess);
    System.out.print  ("  |---iStatusCode = ");
    System.out.println(iStatusCode);
    System.out.print  ("  |---sStatus = ");
    System.out.println(sStatus);
    System.out.print  ("  |---sDetail = ");
    System.out.println(sDetail);
    System.out.println("  |-----------------------------------------------");

  }

}
