/*
 * Holds the settings for copying from one id to another and converts them to and from a binary
 * stream. The settings are source and target ids, two boolean switches, and a start and an end
 * Date. The no-argument constructor leaves the ids at 0, the flags false and both dates null.
 * Encode writes a record-type int and then two ints, two booleans and two dates. The decoding
 * constructor reads the same six fields in the same order, starting at iFromTSid, so the caller
 * must consume the leading int. The copy constructor fills every field from any IDrTSCloneOptions.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTSCloneOptions;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * The Date fields hold mutable objects by reference, so changing one of those Date objects after
 * assignment also changes what this record encodes.
 */
public class DrTSCloneOptions extends DataRec
               implements IDrTSCloneOptions {

//--> instance variables .....................................................

  // the tsid to be cloned
  public int iFromTSid;

  // the tsid of the clone
  public int iToTSid;

  // add current copies of source tasks
  public boolean bAddCurrent;

  // include completed tasks
  public boolean bIncludeCompleted;

  // start date
  public Date dtStart;

  // end date
  public Date dtEnd;

//--> accessor/mutator methods ...............................................

  public int    getFromTSid() { return iFromTSid; }
  public void   setFromTSid(int v) { iFromTSid = v; }

  public int    getToTSid() { return iToTSid; }
  public void   setToTSid(int v) { iToTSid = v; }

  public boolean getAddCurrent() { return bAddCurrent; }
  public void    setAddCurrent(boolean v) { bAddCurrent = v; }

  public boolean getIncludeCompleted() { return bIncludeCompleted; }
  public void    setIncludeCompleted(boolean v) { bIncludeCompleted = v; }

  public Date getStart() { return dtStart; }
  public void setStart(Date v) { dtStart = v; }

  public Date getEnd() { return dtEnd; }
  public void setEnd(Date v) { dtEnd = v; }

//--> constructor(s) .........................................................

  public DrTSCloneOptions() {

    //--> iFromTSid = 0 .....................................................

    iFromTSid = 0;

    //--> iToTSid = 0 .......................................................

    iToTSid = 0;

    //--> bAddCurrent = false ...............................................

    bAddCurrent = false;

    //--> bIncludeCompleted = false .........................................

    bIncludeCompleted = false;

    //--> dtStart = null ....................................................

    dtStart = null;

    //--> dtEnd = null ......................................................

    dtEnd = null;

  }


  /**
   * The dates come from readDate, which belongs to the wrapper stream and not to DataInputStream.
   * The two ints must come before the two booleans, as in Encode. Any exception becomes
   * DataRecException.
   */
  public DrTSCloneOptions(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // iFromTSid
      iFromTSid = din.readInt();

      // iToTSid
      iToTSid = din.readInt();

      // bAddCurrent
      bAddCurrent = din.readBoolean();

      // bIncludeCompleted
      bIncludeCompleted = din.readBoolean();

      // dtStart
      dtStart = din.readDate();

      // dtEnd
      dtEnd = din.readDate();

    } catch (Exception e) {

      throw new DataRecException("DrTSCloneOptions decode: " + e.toString());

    }

  }


  /**
   * The Date values are assigned exactly as the getters return them, and this constructor makes no
   * copy. If the source hands out its own Date objects, both records share them.
   */
  public DrTSCloneOptions(IDrTSCloneOptions ifDrTSCloneOptions) {

    //--> iFromTSid = ifDrTSCloneOptions.getFromTSid() ......................

    iFromTSid = ifDrTSCloneOptions.getFromTSid();

    //--> iToTSid = ifDrTSCloneOptions.getToTSid() ..........................

    iToTSid = ifDrTSCloneOptions.getToTSid();

    //--> bAddCurrent = ifDrTSCloneOptions.getAddCurrent() ..................

    bAddCurrent = ifDrTSCloneOptions.getAddCurrent();

    //--> bIncludeCompleted = ...ifDrTSCloneOptions.getIncludeCompleted() ...

    bIncludeCompleted = ifDrTSCloneOptions.getIncludeCompleted();

    //--> dtStart = ifDrTSCloneOptions.getStart() ...........................

    dtStart = ifDrTSCloneOptions.getStart();

    //--> dtEnd = ifDrTSCloneOptions.getEnd() ...............................

    dtEnd = ifDrTSCloneOptions.getEnd();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // Stream order is tag, iFromTSid, iToTSid, bAddCurrent, bIncludeCompleted, dtStart, dtEnd.
    // Each pair has the same type, so swapping the two ints or the two booleans would still decode
    // without error, just with the values exchanged.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_TSCLONE_OPTIONS);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // iFromTSid
      ndout.writeInt(iFromTSid);

      // iToTSid
      ndout.writeInt(iToTSid);

      // bAddCurrent
      ndout.writeBoolean(bAddCurrent);

      // bIncludeCompleted
      ndout.writeBoolean(bIncludeCompleted);

      // dtStart
      ndout.writeDate(dtStart);

      // dtEnd
      ndout.writeDate(dtEnd);

    } catch (Exception e) {

      throw new DataRecException("DrTSCloneOptions encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    System.out.println("DrTSCloneOptions----------------------------------");
    System.out.print  ("  |---iFromTSid = ");
    System.out.println(iFromTSid);
    System.out.print  ("  |---iToTSid = ");
    System.out.println(iToTSid);
    System.out.print  ("  |---bAddCurrent = ");
    System.out.println(bAddCurrent);
    System.out.print  ("  |---bIncludeCompleted = ");
    System.out.println(bIncludeCompleted);
    // println(Date) uses Date.toString, so the time shows in the JVM's default time zone; a null
    // date prints as "null".
    System.out.print  ("  |---dtStart = ");
    System.out.println(dtStart);
    System.out.print  ("  |---dtEnd = ");
    System.out.println(dtEnd);
    System.out.println("  |-----------------------------------------------");

  }

}
