/*
 * Describes a dependency between a task and its predecessor, together with display data about
 * them. The data covers the ids, relationship type, task name and code, project short name, a lag
 * in hours, resource contact details, task and project status, review type, and a start and an end
 * Date. These fifteen fields move between objects and a binary stream. Encode writes a record-type
 * int and then the fields; the decoding constructor reads the same fields in the same order but
 * not the int, which the caller must read first. Records can also start empty or be copied from
 * any IDrTaskDepend. DebugPrint lists each field for inspection.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskDepend;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * Two fields carry status: sStatusCode for the task and sProjStatusCode for the project. Both are
 * plain strings, unlike the int code in DrStatus.
 */
public class DrTaskDepend extends DataRec
               implements IDrTaskDepend {

//--> instance variables .....................................................

  // the task id
  public int iTaskId;

  // the predecessor task id
  public int iPredTaskId;

  // the relationship
  public String sPredType;

  // the taskname
  public String sTaskName;

  // the taskcode
  public String sTaskCode;

  // the proj shortname
  public String sProjShortName;

  // the lag in hours
  public double dLagHrCnt;

  // the rsrc name
  public String sRsrcName;

  // the office phone
  public String sRsrcOfficePhone;

  // the email
  public String sRsrcEmailAddr;

  // the task status
  public String sStatusCode;

  // the proj status
  public String sProjStatusCode;

  // the review type
  public String sReviewType;

  // the start date
  public Date dtStartDate;

  // the end date
  public Date dtEndDate;

//--> accessor/mutator methods ...............................................

  public int getTaskId() { return iTaskId; }
  /**
   * The accessors read and write the public fields directly with no checks, so any int, double,
   * String or Date, null included, is stored as given.
   */
  public void setTaskId(int v) { iTaskId = v; }

  public int getPredTaskId() { return iPredTaskId; }
  /**
   * iPredTaskId holds the task that iTaskId depends on. Nothing here checks that the two ids
   * differ or that either is nonzero.
   */
  public void setPredTaskId(int v) { iPredTaskId = v; }

  public String getPredType() { return sPredType; }
  public void   setPredType(String v) { sPredType = v; }

  public String getTaskName() { return sTaskName; }
  public void   setTaskName(String v) { sTaskName = v; }

  public String getTaskCode() { return sTaskCode; }
  public void   setTaskCode(String v) { sTaskCode = v; }

  public String getProjShortName() { return sProjShortName; }
  public void   setProjShortName(String v) { sProjShortName = v; }

  public double getLagHrCnt() { return dLagHrCnt; }
  /**
   * dLagHrCnt is a double, so a lag such as 1.5 hours is kept exactly and not rounded to a whole
   * number.
   */
  public void   setLagHrCnt(double v) { dLagHrCnt = v; }

  public String getRsrcName() { return sRsrcName; }
  public void   setRsrcName(String v) { sRsrcName = v; }

  public String getRsrcOfficePhone() { return sRsrcOfficePhone; }
  public void   setRsrcOfficePhone(String v) { sRsrcOfficePhone = v; }

  public String getRsrcEmailAddr() { return sRsrcEmailAddr; }
  public void   setRsrcEmailAddr(String v) { sRsrcEmailAddr = v; }

  public String getStatusCode() { return sStatusCode; }
  public void   setStatusCode(String v) { sStatusCode = v; }

  public String getProjStatusCode() { return sProjStatusCode; }
  public void   setProjStatusCode(String v) { sProjStatusCode = v; }

  public String getReviewType() { return sReviewType; }
  public void   setReviewType(String v) { sReviewType = v; }

  public Date getStartDate() { return dtStartDate; }
  public void setStartDate(Date v) { dtStartDate = v; }

  public Date getEndDate() { return dtEndDate; }
  public void setEndDate(Date v) { dtEndDate = v; }

//--> constructor(s) .........................................................

  public DrTaskDepend() {

    //--> iTaskId = 0 .......................................................

    iTaskId = 0;

    //--> iPredTaskId = 0 ...................................................

    iPredTaskId = 0;

    //--> sPredType = null ..................................................

    sPredType = null;

    //--> sTaskName = null ..................................................

    sTaskName = null;

    //--> sTaskCode = null ..................................................

    sTaskCode = null;

    //--> sProjShortName = null .............................................

    sProjShortName = null;

    //--> dLagHrCnt = 0.0 ...................................................

    dLagHrCnt = 0.0;

    //--> sRsrcName = null ..................................................

    sRsrcName = null;

    //--> sRsrcOfficePhone = null ...........................................

    sRsrcOfficePhone = null;

    //--> sRsrcEmailAddr = null .............................................

    sRsrcEmailAddr = null;

    //--> sStatusCode = null ................................................

    sStatusCode = null;

    //--> sProjStatusCode = null ............................................

    sProjStatusCode = null;

    //--> sReviewType = null ................................................

    sReviewType = null;

    //--> dtStartDate = null ................................................

    dtStartDate = null;

    //--> dtEndDate = null ..................................................

    dtEndDate = null;

  }


  /**
   * Reads two ints, four strings, a double, five strings and two dates, in that order. The double
   * sits between sProjShortName and sRsrcName, so a reader that took all the strings as one block
   * would misread everything after it. Any failure, including an early end of stream, is rethrown
   * as DataRecException.
   */
  public DrTaskDepend(NullableDataInputStream din)
    throws DataRecException {

    try {

      //--> decode the data record ...........................................

      // iTaskId
      iTaskId = din.readInt();

      // iPredTaskId
      iPredTaskId = din.readInt();

      // sPredType
      sPredType = din.readUTF();

      // sTaskName
      sTaskName = din.readUTF();

      // sTaskCode
      sTaskCode = din.readUTF();

      // sProjShortName
      sProjShortName = din.readUTF();

      // dLagHrCnt
      dLagHrCnt = din.readDouble();

      // sRsrcName
      sRsrcName = din.readUTF();

      // sRsrcOfficePhone
      sRsrcOfficePhone = din.readUTF();

      // sRsrcEmailAddr
      sRsrcEmailAddr = din.readUTF();

      // sStatusCode
      sStatusCode = din.readUTF();

      // sProjStatusCode
      sProjStatusCode = din.readUTF();

      // sReviewType
      sReviewType = din.readUTF();

      // dtStartDate
      dtStartDate = din.readDate();

      // dtEndDate
      dtEndDate = din.readDate();

    } catch (Exception e) {

      // The prefix names this class, so a failure while decoding a mix of record types can be
      // traced here. e.toString() adds the cause's class and message.
      throw new DataRecException("DrTaskDepend decode: " + e.toString());

    }

  }


  /**
   * Copies each of the fifteen values through the interface getters. The two Date values are
   * assigned as returned, with no copy made here. A null argument throws NullPointerException on
   * the first getter.
   */
  public DrTaskDepend(IDrTaskDepend ifDrTaskDepend) {

    //--> iTaskId = ifDrTaskDepend.getTaskId() ..............................

    iTaskId = ifDrTaskDepend.getTaskId();

    //--> iPredTaskId = ifDrTaskDepend.getPredTaskId() ......................

    iPredTaskId = ifDrTaskDepend.getPredTaskId();

    //--> sPredType = ifDrTaskDepend.getPredType() ..........................

    sPredType = ifDrTaskDepend.getPredType();

    //--> sTaskName = ifDrTaskDepend.getTaskName() ..........................

    sTaskName = ifDrTaskDepend.getTaskName();

    //--> sTaskCode = ifDrTaskDepend.getTaskCode() ..........................

    sTaskCode = ifDrTaskDepend.getTaskCode();

    //--> sProjShortName = ifDrTaskDepend.getProjShortName() ................

    sProjShortName = ifDrTaskDepend.getProjShortName();

    //--> dLagHrCnt = ifDrTaskDepend.getLagHrCnt() ..........................

    dLagHrCnt = ifDrTaskDepend.getLagHrCnt();

    //--> sRsrcName = ifDrTaskDepend.getRsrcName() ..........................

    sRsrcName = ifDrTaskDepend.getRsrcName();

    //--> sRsrcOfficePhone = ifDrTaskDepend.getRsrcOfficePhone() ............

    sRsrcOfficePhone = ifDrTaskDepend.getRsrcOfficePhone();

    //--> sRsrcEmailAddr = ifDrTaskDepend.getRsrcEmailAddr() ................

    sRsrcEmailAddr = ifDrTaskDepend.getRsrcEmailAddr();

    //--> sStatusCode = ifDrTaskDepend.getStatusCode() ......................

    sStatusCode = ifDrTaskDepend.getStatusCode();

    //--> sProjStatusCode = ifDrTaskDepend.getProjStatusCode() ..............

    sProjStatusCode = ifDrTaskDepend.getProjStatusCode();

    //--> sReviewType = ifDrTaskDepend.getReviewType() ......................

    sReviewType = ifDrTaskDepend.getReviewType();

    //--> dtStartDate = ifDrTaskDepend.getStartDate() .......................

    dtStartDate = ifDrTaskDepend.getStartDate();

    //--> dtEndDate = ifDrTaskDepend.getEndDate() ...........................

    dtEndDate = ifDrTaskDepend.getEndDate();

  }

//--> overriding methods .....................................................

  public void Encode(DataOutputStream dout)
    throws DataRecException {

    // Must mirror the decoding constructor field for field: the tag goes through dout, then the
    // fifteen fields through the wrapper. A new field has to go in at the same position in Encode,
    // the decoding constructor and the copy constructor. Otherwise writer and reader disagree on
    // every field after it.
    try {

      //--> encode the data record ...........................................

      // magic number
      dout.writeInt(REC_TASK_DEPEND);

      // create a NullableDataOutputStream
      NullableDataOutputStream ndout = new NullableDataOutputStream(dout);

      // iTaskId
      ndout.writeInt(iTaskId);

      // iPredTaskId
      ndout.writeInt(iPredTaskId);

      // sPredType
      ndout.writeUTF(sPredType);

      // sTaskName
      ndout.writeUTF(sTaskName);

      // sTaskCode
      ndout.writeUTF(sTaskCode);

      // sProjShortName
      ndout.writeUTF(sProjShortName);

      // dLagHrCnt
      ndout.writeDouble(dLagHrCnt);

      // sRsrcName
      ndout.writeUTF(sRsrcName);

      // sRsrcOfficePhone
      ndout.writeUTF(sRsrcOfficePhone);

      // sRsrcEmailAddr
      ndout.writeUTF(sRsrcEmailAddr);

      // sStatusCode
      ndout.writeUTF(sStatusCode);

      // sProjStatusCode
      ndout.writeUTF(sProjStatusCode);

      // sReviewType
      ndout.writeUTF(sReviewType);

      // dtStartDate
      ndout.writeDate(dtStartDate);

      // dtEndDate
      ndout.writeDate(dtEndDate);

    } catch (Exception e) {

      throw new DataRecException("DrTaskDepend encode: " + e.toString());

    }

  }


  public void DebugPrint() {

    // For example, with iTaskId 12 and dLagHrCnt 8.0 the lines read "  |---iTaskId = 12" and "
    // |---dLagHrCnt = 8.0". println(double) always prints a decimal part, even for a whole-hour
    // lag.
    System.out.println("DrTaskDepend--------------------------------------");
    System.out.print  ("  |---iTaskId = ");
    System.out.println(iTaskId);
    System.out.print  ("  |---iPredTaskId = ");
    System.out.println(iPredTaskId);
    System.out.print  ("  |---sPredType = ");
    System.out.println(sPredType);
    System.out.print  ("  |---sTaskName = ");
    System.out.println(sTaskName);
    System.out.print  ("  |---sTaskCode = ");
    System.out.println(sTaskCode);
    System.out.print  ("  |---sProjShortName = ");
    System.out.println(sProjShortName);
    System.out.print  ("  |---dLagHrCnt = ");
    System.out.println(dLagHrCnt);
    System.out.print  ("  |---sRsrcName = ");
    System.out.println(sRsrcName);
    System.out.print  ("  |---sRsrcOfficePhone = ");
    System.out.println(sRsrcOfficePhone);
    System.out.print  ("  |---sRsrcEmailAddr = ");
    System.out.println(sRsrcEmailAddr);
    System.out.print  ("  |---sStatusCode = ");
    System.out.println(sStatusCode);
    System.out.print  ("  |---sProjStatusCode = ");
    System.out.println(sProjStatusCode);
    System.out.print  ("  |---sReviewType = ");
    System.out.println(sReviewType);
    // Dates print through Date.toString in the default time zone, and a null date prints as
    // "null".
    System.out.print  ("  |---dtStartDate = ");
    System.out.println(dtStartDate);
    System.out.print  ("  |---dtEndDate = ");
    System.out.println(dtEndDate);
    // The closing rule line ends this record's block, so blocks stay apart when several records
    // print one after another.
    System.out.println("  |-----------------------------------------------");

  }

}
