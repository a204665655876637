/*
 * Carries a user-to-resource pairing between objects and a binary stream: two ids, a user name, a
 * resource short name and full name, and a password. Instances come from the no-argument
 * constructor (zeros and nulls), from copying any IDrSubRsrc, or from decoding a
 * NullableDataInputStream. Encode emits a record-type int and then the six fields in the order
 * decoding expects. Decoding begins at iUserId, so the caller must already have consumed the
 * leading int. DebugPrint shows every field, but the password appears only masked.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrSubRsrc;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * sPasswd is a public String field, so anything holding the object can read it directly, whatever
 * DebugPrint masks.
 */
public class DrSubRsrc extends DataRec
               implements IDrSubRsrc {

//--> instance variables .....................................................

  // the user id
  public int iUserId;

  // the resource id
  public int iRsrcId;

  // the user name
  public String sUserName;

  // the resource short name
  public String sRsrcShortName;

  // the resource name
  public String sRsrcName;

  // the password
  public String sPasswd;

//--> accessor/mutator methods ...............................................

  public int    getUserId() { return iUserId; }
  public void   setUserId(int v) { iUserId = v; }

  public int    getRsrcId() { return iRsrcId; }
  public void   setRsrcId(int v) { iRsrcId = v; }

  public String getUserName() { return sUserName; }
  public void   setUserName(String v) { sUserName = v; }

  public String getRsrcShortName() { return sRsrcShortName; }
  public void   setRsrcShortName(String v) { sRsrcShortName = v; }

  public String getRsrcName() { return sRsrcName; }
  public void   setRsrcName(String v) { sRsrcName = v; }

  public String getPasswd() { return sPasswd; }
  public void   setPasswd(String v) { sPasswd = v; }

//--> constructor(s) .........................................................

  public DrSubRsrc() {

    //--> iUserId = 0 .......................................................

    iUserId = 0;

    //--> iRsrcId = 0 .......................................................

    iRsrcId = 0;

    //--> sUserName = null ..................................................

    sUserName = null;

    //--> sRsrcShortName = null .............................................

    sRsrcShortName = null;

    //--> sRsrcName = null ..................................................

    sRsrcName = null;

    //--> sPasswd = null ....................................................

    sPasswd = null;

  }


  /**
   * The order is fixed: two ints, then four strings ending with sPasswd. Reading them in any other
   * order would shift every later field. Any failure becomes a DataRecException with a "DrSubRsrc
   * decode: " prefix.
   */
  public DrSubRsrc(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // iUserId
      iUserId = din.readInt();

      // iRsrcId
      iRsrcId = din.readInt();

      // sUserName
      sUserName = din.readUTF();

      // sRsrcShortName
      sRsrcShortName = din.readUTF();

      // sRsrcName
      sRsrcName = din.readUTF();

      // sPasswd
      sPasswd = din.readUTF();

    } catch (Exception e) {

      throw new DataRecException("DrSubRsrc decode: " + e.toString());

    }

  }


  /**
   * Copies field by field through the IDrSubRsrc getters. An instance of this class can be passed
   * because it implements that interface. A null argument fails with NullPointerException.
   */
  public DrSubRsrc(IDrSubRsrc ifDrSubRsrc) {

    //--> iUserId = ifDrSubRsrc.getUserId() .................................

    iUserId = ifDrSubRsrc.getUserId();

    //--> iRsrcId = ifDrSubRsrc.getRsrcId() .................................

    iRsrcId = ifDrSubRsrc.getRsrcId();

    //--> sUserName = ifDrSubRsrc.getUserName() .............................

    sUserName = ifDrSubRsrc.getUserName();

    //--> sRsrcShortName = ifDrSubRsrc.getRsrcShortName() ...................

    sRsrcShortName = ifDrSubRsrc.getRsrcShortName();

    //--> sRsrcName = ifDrSubRsrc.getRsrcName() .............................

    sRsrcName = ifDrSubRsrc.getRsrcName();

    //--> sPasswd = ifDrSubRsrc.getPasswd() .................................

    sPasswd = ifDrSubRsrc.getPasswd();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // Writes the record-type int through the plain DataOutputStream, then the fields through the
    // wrapper in the order the decoding constructor reads them. The password is written as-is,
    // like the other strings.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_SUB_RSRC);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // iUserId
      ndout.writeInt(iUserId);

      // iRsrcId
      ndout.writeInt(iRsrcId);

      // sUserName
      ndout.writeUTF(sUserName);

      // sRsrcShortName
      ndout.writeUTF(sRsrcShortName);

      // sRsrcName
      ndout.writeUTF(sRsrcName);

      // sPasswd
      ndout.writeUTF(sPasswd);

    } catch (Exception e) {

      throw new DataRecException("DrSubRsrc encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    System.out.println("DrSubRsrc-----------------------------------------");
    System.out.print  ("  |---iUserId = ");
    System.out.println(iUserId);
    System.out.print  ("  |---iRsrcId = ");
    System.out.println(iRsrcId);
    System.out.print  ("  |---sUserName = ");
    System.out.println(sUserName);
    System.out.print  ("  |---sRsrcShortName = ");
    System.out.println(sRsrcShortName);
    System.out.print  ("  |---sRsrcName = ");
    System.out.println(sRsrcName);
    // When sPasswd is null the ternary yields a null String, which println shows as "null". Any
    // non-null value prints as the same eight asterisks whatever its length, so the output hides
    // the length too.
    System.out.print  ("  |---sPasswd = ");
    // the password itself is never printed
    System.out.println(sPasswd == null ? null : "********");
    System.out.println("  |-----------------------------------------------");

  }

}
