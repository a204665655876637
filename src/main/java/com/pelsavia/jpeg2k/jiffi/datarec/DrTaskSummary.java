/*
 * Holds one task summary record with 42 fields and moves it to and from a fixed-order binary form.
 * The stream constructor reads every field in one fixed sequence. Encode writes a record-type int
 * and then the same fields in the same sequence. The copy constructor fills every field from any
 * IDrTaskSummary, and the no-argument constructor starts from zeros, false and nulls. Fields are
 * public and also have plain getters and setters, so either path changes the state that Encode
 * later writes. The wire layout is the field order itself, with no names or lengths, so the reader
 * and the writer must change together.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * Implements IDrTaskSummary, so the copy constructor can take another DrTaskSummary as well as any
 * other implementation of that interface.
 */
public class DrTaskSummary
  extends DataRec
  implements IDrTaskSummary
{

  /**
   * Every getter and setter here reads or assigns its public field directly, with no checks, range
   * limits or conversion. A value set through a setter and a value written straight to the field
   * are the same thing to Encode.
   */
  public int getTaskId()
  {
    return iTaskId;
  }

  public void setTaskId(int value)
  {
    iTaskId = value;
  }

  public String getTaskName()
  {
    return sTaskName;
  }

  public void setTaskName(String value)
  {
    sTaskName = value;
  }

  public String getTaskCode()
  {
    return sTaskCode;
  }

  public void setTaskCode(String value)
  {
    sTaskCode = value;
  }

  public String getStatusCode()
  {
    return sStatusCode;
  }

  public void setStatusCode(String value)
  {
    sStatusCode = value;
  }

  public String getReviewType()
  {
    return sReviewType;
  }

  public void setReviewType(String value)
  {
    sReviewType = value;
  }

  /**
   * Returns the stored Date reference itself, not a copy. Date is mutable, so a caller that
   * changes the returned object also changes this record and what a later Encode writes. The same
   * holds for every Date getter below.
   */
  public Date getStartDate()
  {
    return dtStartDate;
  }

  /**
   * Stores the caller's Date reference as is. A later change to that object by the caller shows up
   * here and in the next Encode. Null is accepted, since the default constructor also leaves every
   * date null.
   */
  public void setStartDate(Date value)
  {
    dtStartDate = value;
  }

  public Date getEndDate()
  {
    return dtEndDate;
  }

  public void setEndDate(Date value)
  {
    dtEndDate = value;
  }

  public Date getExpectEndDate()
  {
    return dtExpectEndDate;
  }

  public void setExpectEndDate(Date value)
  {
    dtExpectEndDate = value;
  }

  public Date getReviewEndDate()
  {
    return dtReviewEndDate;
  }

  public void setReviewEndDate(Date value)
  {
    dtReviewEndDate = value;
  }

  public Date getRsrcStartDate()
  {
    return dtRsrcStartDate;
  }

  public void setRsrcStartDate(Date value)
  {
    dtRsrcStartDate = value;
  }

  public Date getRsrcEndDate()
  {
    return dtRsrcEndDate;
  }

  public void setRsrcEndDate(Date value)
  {
    dtRsrcEndDate = value;
  }

  public String getPriorityType()
  {
    return sPriorityType;
  }

  public void setPriorityType(String value)
  {
    sPriorityType = value;
  }

  public String getDurationType()
  {
    return sDurationType;
  }

  public void setDurationType(String value)
  {
    sDurationType = value;
  }

  public int getProjId()
  {
    return iProjId;
  }

  public void setProjId(int value)
  {
    iProjId = value;
  }

  public int getRsrcId()
  {
    return iRsrcId;
  }

  public void setRsrcId(int value)
  {
    iRsrcId = value;
  }

  public int getTaskRsrcId()
  {
    return iTaskRsrcId;
  }

  public void setTaskRsrcId(int value)
  {
    iTaskRsrcId = value;
  }

  public int getNonworkTypeId()
  {
    return iNonworkTypeId;
  }

  public void setNonworkTypeId(int value)
  {
    iNonworkTypeId = value;
  }

  public String getRoleShortName()
  {
    return sRoleShortName;
  }

  public void setRoleShortName(String value)
  {
    sRoleShortName = value;
  }

  public String getRoleName()
  {
    return sRoleName;
  }

  public void setRoleName(String value)
  {
    sRoleName = value;
  }

  /**
   * The three double fields are written and read as eight bytes each, in the order total float,
   * target, then critical. Swapping two of them on only one side would still decode without error
   * but give wrong values.
   */
  public double getTotalFloatHrCnt()
  {
    return dTotalFloatHrCnt;
  }

  public void setTotalFloatHrCnt(double value)
  {
    dTotalFloatHrCnt = value;
  }

  public double getTargetDrtnHrCnt()
  {
    return dTargetDrtnHrCnt;
  }

  public void setTargetDrtnHrCnt(double value)
  {
    dTargetDrtnHrCnt = value;
  }

  public double getCriticalDrtnHrCnt()
  {
    return dCriticalDrtnHrCnt;
  }

  public void setCriticalDrtnHrCnt(double value)
  {
    dCriticalDrtnHrCnt = value;
  }

  /**
   * Boolean accessors use the get prefix rather than is, to match the method names IDrTaskSummary
   * declares and the copy constructor calls.
   */
  public boolean getRevCompleteFlag()
  {
    return bRevCompleteFlag;
  }

  public void setRevCompleteFlag(boolean value)
  {
    bRevCompleteFlag = value;
  }

  public String getProjName()
  {
    return sProjName;
  }

  public void setProjName(String value)
  {
    sProjName = value;
  }

  public String getProjShortName()
  {
    return sProjShortName;
  }

  public void setProjShortName(String value)
  {
    sProjShortName = value;
  }

  public String getWbsName()
  {
    return sWbsName;
  }

  public void setWbsName(String value)
  {
    sWbsName = value;
  }

  public String getWbsDescription()
  {
    return sWbsDescription;
  }

  public void setWbsDescription(String value)
  {
    sWbsDescription = value;
  }

  public String getObsName()
  {
    return sObsName;
  }

  public void setObsName(String value)
  {
    sObsName = value;
  }

  public boolean getChngEffCmpPctFlag()
  {
    return bChngEffCmpPctFlag;
  }

  public void setChngEffCmpPctFlag(boolean value)
  {
    bChngEffCmpPctFlag = value;
  }

  public Date getRestartDate()
  {
    return dtRestartDate;
  }

  public void setRestartDate(Date value)
  {
    dtRestartDate = value;
  }

  public Date getReendDate()
  {
    return dtReendDate;
  }

  public void setReendDate(Date value)
  {
    dtReendDate = value;
  }

  /**
   * Despite the Flag in its name, this field is a String, not a boolean. Encode writes it with
   * writeUTF like the other text fields, so changing its type means changing both the encoder and
   * the decoder at the same position.
   */
  public String getProjCheckoutFlag()
  {
    return sProjCheckoutFlag;
  }

  public void setProjCheckoutFlag(String value)
  {
    sProjCheckoutFlag = value;
  }

  public String getTaskType()
  {
    return sTaskType;
  }

  public void setTaskType(String value)
  {
    sTaskType = value;
  }

  public String getCompletePctType()
  {
    return sCompletePctType;
  }

  public void setCompletePctType(String value)
  {
    sCompletePctType = value;
  }

  public boolean getAddTimeToEndDate()
  {
    return bAddTimeToEndDate;
  }

  public void setAddTimeToEndDate(boolean value)
  {
    bAddTimeToEndDate = value;
  }

  public boolean getAddTimeToExpectEndDate()
  {
    return bAddTimeToExpectEndDate;
  }

  public void setAddTimeToExpectEndDate(boolean value)
  {
    bAddTimeToExpectEndDate = value;
  }

  public Date getSuspendDate()
  {
    return dtSuspendDate;
  }

  public void setSuspendDate(Date value)
  {
    dtSuspendDate = value;
  }

  public Date getResumeDate()
  {
    return dtResumeDate;
  }

  public void setResumeDate(Date value)
  {
    dtResumeDate = value;
  }

  public boolean getRsrcEditAsgnActDtFlag()
  {
    return bRsrcEditAsgnActDtFlag;
  }

  public void setRsrcEditAsgnActDtFlag(boolean value)
  {
    bRsrcEditAsgnActDtFlag = value;
  }

  public String getProjStatusCode()
  {
    return sProjStatusCode;
  }

  public void setProjStatusCode(String value)
  {
    sProjStatusCode = value;
  }

  public boolean getTaskRsrcMarkedComplete()
  {
    return bTaskRsrcMarkedComplete;
  }

  public void setTaskRsrcMarkedComplete(boolean value)
  {
    bTaskRsrcMarkedComplete = value;
  }

  public boolean getTaskRsrcComplete()
  {
    return bTaskRsrcComplete;
  }

  public void setTaskRsrcComplete(boolean value)
  {
    bTaskRsrcComplete = value;
  }

  // Constructors
  //

  public DrTaskSummary()
  {
    // Assigns the same values Java would give these fields by default, so a new record has zero
    // ids, false flags, zero doubles and null strings and dates. Encoding such a record passes
    // those nulls straight to the nullable writer.
    iTaskId = 0;
    sTaskName = null;
    sTaskCode = null;
    sStatusCode = null;
    sReviewType = null;
    dtStartDate = null;
    dtEndDate = null;
    dtExpectEndDate = null;
    dtReviewEndDate = null;
    dtRsrcStartDate = null;
    dtRsrcEndDate = null;
    sPriorityType = null;
    sDurationType = null;
    iProjId = 0;
    iRsrcId = 0;
    iTaskRsrcId = 0;
    iNonworkTypeId = 0;
    sRoleShortName = null;
    sRoleName = null;
    dTotalFloatHrCnt = 0.0;
    dTargetDrtnHrCnt = 0.0;
    dCriticalDrtnHrCnt = 0.0;
    bRevCompleteFlag = false;
    sProjName = null;
    sProjShortName = null;
    sWbsName = null;
    sWbsDescription = null;
    sObsName = null;
    bChngEffCmpPctFlag = false;
    dtRestartDate = null;
    dtReendDate = null;
    sProjCheckoutFlag = null;
    sTaskType = null;
    sCompletePctType = null;
    bAddTimeToEndDate = false;
    bAddTimeToExpectEndDate = false;
    dtSuspendDate = null;
    dtResumeDate = null;
    bRsrcEditAsgnActDtFlag = false;
    sProjStatusCode = null;
    bTaskRsrcMarkedComplete = false;
    bTaskRsrcComplete = false;
  }

  /**
   * Reads fields in exactly the order Encode writes them after its leading record-type int. This
   * constructor does not read that int, so the caller must already have read it to pick this
   * record type. Any failure, including a stream that ends partway, becomes a DataRecException and
   * no object is returned.
   */
  public DrTaskSummary(NullableDataInputStream istr_in) throws DataRecException
  {
    try
    {
      // The first value read is the task id, not the record type. If the stream is still
      // positioned on the type int, that int lands in iTaskId and every later field is misread.
      iTaskId = istr_in.readInt();
      sTaskName = istr_in.readUTF();
      sTaskCode = istr_in.readUTF();
      sStatusCode = istr_in.readUTF();
      sReviewType = istr_in.readUTF();
      // Dates come through readDate of the nullable input stream, which pairs with writeDate in
      // Encode. Reading a date with any other primitive read would shift every later field.
      dtStartDate = istr_in.readDate();
      dtEndDate = istr_in.readDate();
      dtExpectEndDate = istr_in.readDate();
      dtReviewEndDate = istr_in.readDate();
      dtRsrcStartDate = istr_in.readDate();
      dtRsrcEndDate = istr_in.readDate();
      sPriorityType = istr_in.readUTF();
      sDurationType = istr_in.readUTF();
      iProjId = istr_in.readInt();
      iRsrcId = istr_in.readInt();
      iTaskRsrcId = istr_in.readInt();
      iNonworkTypeId = istr_in.readInt();
      sRoleShortName = istr_in.readUTF();
      sRoleName = istr_in.readUTF();
      dTotalFloatHrCnt = istr_in.readDouble();
      dTargetDrtnHrCnt = istr_in.readDouble();
      dCriticalDrtnHrCnt = istr_in.readDouble();
      // A boolean is read from a single byte here, matching writeBoolean in Encode. Its position
      // after the three doubles must match the writer.
      bRevCompleteFlag = istr_in.readBoolean();
      sProjName = istr_in.readUTF();
      sProjShortName = istr_in.readUTF();
      sWbsName = istr_in.readUTF();
      sWbsDescription = istr_in.readUTF();
      sObsName = istr_in.readUTF();
      bChngEffCmpPctFlag = istr_in.readBoolean();
      dtRestartDate = istr_in.readDate();
      dtReendDate = istr_in.readDate();
      sProjCheckoutFlag = istr_in.readUTF();
      sTaskType = istr_in.readUTF();
      sCompletePctType = istr_in.readUTF();
      bAddTimeToEndDate = istr_in.readBoolean();
      bAddTimeToExpectEndDate = istr_in.readBoolean();
      dtSuspendDate = istr_in.readDate();
      dtResumeDate = istr_in.readDate();
      bRsrcEditAsgnActDtFlag = istr_in.readBoolean();
      sProjStatusCode = istr_in.readUTF();
      bTaskRsrcMarkedComplete = istr_in.readBoolean();
      bTaskRsrcComplete = istr_in.readBoolean();
    }
    catch (Exception ex)
    {
      // Only the text of the cause is kept, so the original exception type and stack trace are
      // lost. A decode failure caused by a short stream and one caused by bad data look alike to
      // the caller, apart from the message.
      throw new DataRecException("DrTaskSummary decode: " + ex.toString());
    }
  }

  /**
   * Copies all 42 fields by calling each interface getter once, in the same order as the wire
   * layout. A null argument throws NullPointerException at the first getter. When the source is
   * another DrTaskSummary, its Date objects are shared rather than cloned, so changing a date in
   * one record changes the other.
   */
  public DrTaskSummary(IDrTaskSummary iface)
  {
    iTaskId = iface.getTaskId();
    sTaskName = iface.getTaskName();
    sTaskCode = iface.getTaskCode();
    sStatusCode = iface.getStatusCode();
    sReviewType = iface.getReviewType();
    // Only the Date reference is copied here. Strings are immutable, so sharing them is harmless,
    // but the six date pairs above and below can be aliased.
    dtStartDate = iface.getStartDate();
    dtEndDate = iface.getEndDate();
    dtExpectEndDate = iface.getExpectEndDate();
    dtReviewEndDate = iface.getReviewEndDate();
    dtRsrcStartDate = iface.getRsrcStartDate();
    dtRsrcEndDate = iface.getRsrcEndDate();
    sPriorityType = iface.getPriorityType();
    sDurationType = iface.getDurationType();
    iProjId = iface.getProjId();
    iRsrcId = iface.getRsrcId();
    iTaskRsrcId = iface.getTaskRsrcId();
    iNonworkTypeId = iface.getNonworkTypeId();
    sRoleShortName = iface.getRoleShortName();
    sRoleName = iface.getRoleName();
    dTotalFloatHrCnt = iface.getTotalFloatHrCnt();
    dTargetDrtnHrCnt = iface.getTargetDrtnHrCnt();
    dCriticalDrtnHrCnt = iface.getCriticalDrtnHrCnt();
    bRevCompleteFlag = iface.getRevCompleteFlag();
    sProjName = iface.getProjName();
    sProjShortName = iface.getProjShortName();
    sWbsName = iface.getWbsName();
    sWbsDescription = iface.getWbsDescription();
    sObsName = iface.getObsName();
    bChngEffCmpPctFlag = iface.getChngEffCmpPctFlag();
    dtRestartDate = iface.getRestartDate();
    dtReendDate = iface.getReendDate();
    sProjCheckoutFlag = iface.getProjCheckoutFlag();
    sTaskType = iface.getTaskType();
    sCompletePctType = iface.getCompletePctType();
    bAddTimeToEndDate = iface.getAddTimeToEndDate();
    bAddTimeToExpectEndDate = iface.getAddTimeToExpectEndDate();
    dtSuspendDate = iface.getSuspendDate();
    dtResumeDate = iface.getResumeDate();
    bRsrcEditAsgnActDtFlag = iface.getRsrcEditAsgnActDtFlag();
    sProjStatusCode = iface.getProjStatusCode();
    bTaskRsrcMarkedComplete = iface.getTaskRsrcMarkedComplete();
    bTaskRsrcComplete = iface.getTaskRsrcComplete();
  }

  /**
   * Writes the record in the order the stream constructor reads it back. Adding, removing or
   * reordering a field means making the same change at the same position in both methods. The copy
   * constructor, DebugPrint and the interface should change with them to stay in step.
   */
  public void Encode(DataOutputStream ostream) throws DataRecException
  {
    try
    {
      // The leading int 818 goes straight to ostream, ahead of the wrapper, and the decoding
      // constructor never reads it back. Whoever decodes must consume these four bytes before
      // calling the stream constructor, or every field after them is read out of place.
      ostream.writeInt(REC_TASK_SUMMARY);

      // A new wrapper is made on each call and is never closed here, so ostream stays usable for
      // records written after this one.
      NullableDataOutputStream nullableDataOut =
          new NullableDataOutputStream(ostream);

      // The field sequence below mirrors the stream constructor one call for one call. For
      // example, the int task id comes first, followed by four strings, then six dates.
      nullableDataOut.writeInt(iTaskId);
      nullableDataOut.writeUTF(sTaskName);
      nullableDataOut.writeUTF(sTaskCode);
      nullableDataOut.writeUTF(sStatusCode);
      nullableDataOut.writeUTF(sReviewType);
      nullableDataOut.writeDate(dtStartDate);
      nullableDataOut.writeDate(dtEndDate);
      nullableDataOut.writeDate(dtExpectEndDate);
      nullableDataOut.writeDate(dtReviewEndDate);
      nullableDataOut.writeDate(dtRsrcStartDate);
      nullableDataOut.writeDate(dtRsrcEndDate);
      nullableDataOut.writeUTF(sPriorityType);
      nullableDataOut.writeUTF(sDurationType);
      nullableDataOut.writeInt(iProjId);
      nullableDataOut.writeInt(iRsrcId);
      nullableDataOut.writeInt(iTaskRsrcId);
      nullableDataOut.writeInt(iNonworkTypeId);
      nullableDataOut.writeUTF(sRoleShortName);
      nullableDataOut.writeUTF(sRoleName);
      // Doubles and booleans are primitives, so they never take the null path; they always write a
      // fixed width of eight bytes and one byte.
      nullableDataOut.writeDouble(dTotalFloatHrCnt);
      nullableDataOut.writeDouble(dTargetDrtnHrCnt);
      nullableDataOut.writeDouble(dCriticalDrtnHrCnt);
      nullableDataOut.writeBoolean(bRevCompleteFlag);
      nullableDataOut.writeUTF(sProjName);
      nullableDataOut.writeUTF(sProjShortName);
      nullableDataOut.writeUTF(sWbsName);
      nullableDataOut.writeUTF(sWbsDescription);
      nullableDataOut.writeUTF(sObsName);
      nullableDataOut.writeBoolean(bChngEffCmpPctFlag);
      // Restart and re-end dates sit between the change-effective flag and the checkout text on
      // the wire. The decoder reads them at exactly that point.
      nullableDataOut.writeDate(dtRestartDate);
      nullableDataOut.writeDate(dtReendDate);
      nullableDataOut.writeUTF(sProjCheckoutFlag);
      nullableDataOut.writeUTF(sTaskType);
      nullableDataOut.writeUTF(sCompletePctType);
      nullableDataOut.writeBoolean(bAddTimeToEndDate);
      nullableDataOut.writeBoolean(bAddTimeToExpectEndDate);
      nullableDataOut.writeDate(dtSuspendDate);
      nullableDataOut.writeDate(dtResumeDate);
      nullableDataOut.writeBoolean(bRsrcEditAsgnActDtFlag);
      nullableDataOut.writeUTF(sProjStatusCode);
      nullableDataOut.writeBoolean(bTaskRsrcMarkedComplete);
      // The last field written is the one the decoder reads last. A stream cut off before this
      // byte makes decoding fail only on the final read, after every earlier field has already
      // been filled.
      nullableDataOut.writeBoolean(bTaskRsrcComplete);
    }
    catch (Exception ex)
    {
      // If a write fails partway, the leading int and the fields before the failure are already in
      // ostream and are not rolled back, so the stream holds a truncated record. Only the text of
      // the cause is kept, not the exception itself.
      throw new DataRecException("DrTaskSummary encode: " + ex.toString());
    }
  }

  /**
   * Dumps every field to standard output, one per line, under a header and above a closing rule.
   * Null strings and dates print as the word null. Dates print through Date.toString in the JVM's
   * default time zone, which is not the form Encode writes.
   */
  public void DebugPrint()
  {
    System.out.println(
        "DrTaskSummary-------------------------------------");
    System.out.print("  |---iTaskId = ");
    System.out.println(iTaskId);
    System.out.print("  |---sTaskName = ");
    System.out.println(sTaskName);
    System.out.print("  |---sTaskCode = ");
    System.out.println(sTaskCode);
    System.out.print("  |---sStatusCode = ");
    System.out.println(sStatusCode);
    System.out.print("  |---sReviewType = ");
    System.out.println(sReviewType);
    System.out.print("  |---dtStartDate = ");
    // Prints the Date through println(Object), which calls toString, so a null date prints as null
    // rather than throwing.
    System.out.println(dtStartDate);
    System.out.print("  |---dtEndDate = ");
    System.out.println(dtEndDate);
    System.out.print("  |---dtExpectEndDate = ");
    System.out.println(dtExpectEndDate);
    System.out.print("  |---dtReviewEndDate = ");
    System.out.println(dtReviewEndDate);
    System.out.print("  |---dtRsrcStartDate = ");
    System.out.println(dtRsrcStartDate);
    System.out.print("  |---dtRsrcEndDate = ");
    System.out.println(dtRsrcEndDate);
    System.out.print("  |---sPriorityType = ");
    System.out.println(sPriorityType);
    System.out.print("  |---sDurationType = ");
    System.out.println(sDurationType);
    System.out.print("  |---iProjId = ");
    System.out.println(iProjId);
    System.out.print("  |---iRsrcId = ");
    System.out.println(iRsrcId);
    System.out.print("  |---iTaskRsrcId = ");
    System.out.println(iTaskRsrcId);
    System.out.print("  |---iNonworkTypeId = ");
    System.out.println(iNonworkTypeId);
    System.out.print("  |---sRoleShortName = ");
    System.out.println(sRoleShortName);
    System.out.print("  |---sRoleName = ");
    System.out.println(sRoleName);
    System.out.print("  |---dTotalFloatHrCnt = ");
    System.out.println(dTotalFloatHrCnt);
    System.out.print("  |---dTargetDrtnHrCnt = ");
    System.out.println(dTargetDrtnHrCnt);
    System.out.print("  |---dCriticalDrtnHrCnt = ");
    System.out.println(dCriticalDrtnHrCnt);
    System.out.print("  |---bRevCompleteFlag = ");
    System.out.println(bRevCompleteFlag);
    System.out.print("  |---sProjName = ");
    System.out.println(sProjName);
    System.out.print("  |---sProjShortName = ");
    System.out.println(sProjShortName);
    System.out.print("  |---sWbsName = ");
    System.out.println(sWbsName);
    System.out.print("  |---sWbsDescription = ");
    System.out.println(sWbsDescription);
    System.out.print("  |---sObsName = ");
    System.out.println(sObsName);
    System.out.print("  |---bChngEffCmpPctFlag = ");
    System.out.println(bChngEffCmpPctFlag);
    System.out.print("  |---dtRestartDate = ");
    System.out.println(dtRestartDate);
    System.out.print("  |---dtReendDate = ");
    System.out.println(dtReendDate);
    System.out.print("  |---sProjCheckoutFlag = ");
    System.out.println(sProjCheckoutFlag);
    System.out.print("  |---sTaskType = ");
    System.out.println(sTaskType);
    System.out.print("  |---sCompletePctType = ");
    System.out.println(sCompletePctType);
    System.out.print("  |---bAddTimeToEndDate = ");
    System.out.println(bAddTimeToEndDate);
    System.out.print("  |---bAddTimeToExpectEndDate = ");
    System.out.println(bAddTimeToExpectEndDate);
    System.out.print("  |---dtSuspendDate = ");
    System.out.println(dtSuspendDate);
    System.out.print("  |---dtResumeDate = ");
    System.out.println(dtResumeDate);
    System.out.print("  |---bRsrcEditAsgnActDtFlag = ");
    System.out.println(bRsrcEditAsgnActDtFlag);
    System.out.print("  |---sProjStatusCode = ");
    System.out.println(sProjStatusCode);
    System.out.print("  |---bTaskRsrcMarkedComplete = ");
    System.out.println(bTaskRsrcMarkedComplete);
    System.out.print("  |---bTaskRsrcComplete = ");
    System.out.println(bTaskRsrcComplete);
    // Closes the dump with a rule line so that consecutive records in the log can be told apart.
    System.out.println(
        "  |-----------------------------------------------");
  }

  // Data Members
  //

  public int iTaskId;
  /**
   * Fields are declared in the same order they are encoded and decoded, so a side-by-side check
   * against the wire layout is direct. Public access lets callers skip the setters, with the same
   * effect.
   */
  public String sTaskName;
  public String sTaskCode;
  public String sStatusCode;
  public String sReviewType;
  public Date dtStartDate;
  public Date dtEndDate;
  public Date dtExpectEndDate;
  public Date dtReviewEndDate;
  public Date dtRsrcStartDate;
  public Date dtRsrcEndDate;
  public String sPriorityType;
  public String sDurationType;
  public int iProjId;
  public int iRsrcId;
  public int iTaskRsrcId;
  public int iNonworkTypeId;
  public String sRoleShortName;
  public String sRoleName;
  /**
   * The three double fields default to 0.0 and carry no range check anywhere shown. Negative
   * values, NaN and infinity are stored and encoded as given.
   */
  public double dTotalFloatHrCnt;
  public double dTargetDrtnHrCnt;
  public double dCriticalDrtnHrCnt;
  public boolean bRevCompleteFlag;
  public String sProjName;
  public String sProjShortName;
  public String sWbsName;
  public String sWbsDescription;
  public String sObsName;
  public boolean bChngEffCmpPctFlag;
  public Date dtRestartDate;
  public Date dtReendDate;
  /**
   * Held as text and written with writeUTF, so it may be null like the other strings. It is
   * unrelated to the boolean fields beside it in the layout.
   */
  public String sProjCheckoutFlag;
  public String sTaskType;
  public String sCompletePctType;
  public boolean bAddTimeToEndDate;
  public boolean bAddTimeToExpectEndDate;
  public Date dtSuspendDate;
  public Date dtResumeDate;
  public boolean bRsrcEditAsgnActDtFlag;
  public String sProjStatusCode;
  /**
   * The two completion booleans are the last fields of the record. Any field added after them must
   * be appended at the same spot in both Encode and the stream constructor.
   */
  public boolean bTaskRsrcMarkedComplete;
  public boolean bTaskRsrcComplete;
}
