/*
 * Carries one resource summary record, made up of ids, names, dates, quantities and flags, in
 * public fields and converts it between three forms: a zeroed default, a field-by-field copy of
 * any IDrRsrcSummary, and a binary form. Encode writes the REC_RSRC_SUMMARY tag and then
 * twenty-eight values through a NullableDataOutputStream. The stream constructor reads the same
 * twenty-eight values back in the same order from a NullableDataInputStream, but it reads no tag,
 * so the tag must already have been consumed. The two sides share no state beyond this agreed
 * order, and errors from either side come out as DataRecException. DebugPrint dumps every field to
 * standard output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrRsrcSummary extends DataRec implements IDrRsrcSummary
{
    /**
     * The declaration order below is also the stream order: three ints, eight strings, four dates,
     * nine doubles, three flags and one final double.
     */
    public int   iTaskRsrcId;
    public int   iTaskId;
    public int   iRsrcId;
    /**
     * The eight strings start as null in the default constructor and are written and read with the
     * wrapper's writeUTF and readUTF as one contiguous run.
     */
    public String sRsrcShortName;
    public String sRsrcName;
    public String sOfficePhone;
    public String sEmailAddr;
    public String sRoleShortName;
    public String sRoleName;
    public String sRsrcType;
    public String sUnitAbbrev;
    /**
     * The four dates are handled by the wrapper's writeDate and readDate pair and start as null in
     * the default constructor.
     */
    public Date  dtActStartDate;
    public Date  dtActEndDate;
    public Date  dtRestartDate;
    public Date  dtReendDate;
    /**
     * Nine doubles follow the dates in the stream, from dActRegQty through dRemainQtyPerHr;
     * dRemainingQty is not part of this run.
     */
    public double   dActRegQty;
    public double   dActOtQty;
    public double   dPendActRegQty;
    public double   dPendActOtQty;
    public double   dTargetQty;
    public double   dPendCompletePct;
    public double   dPendRemainQty;
    public double   dRelagDrtnHrCnt;
    public double   dRemainQtyPerHr;
    public boolean   bOtFlag;
    public boolean   bIsDrivingFlag;
    public boolean   bMarkedComplete;
    /**
     * dRemainingQty sits after the three flags rather than with the other quantities. The stream
     * keeps this placement, so it is the last value written and read. Moving it on only one side
     * would make the decoder read flag bytes as part of a double.
     */
    public double   dRemainingQty;

	/**
	 * Each getter returns its field and each setter overwrites it with no checks. Values set here
	 * reach Encode exactly as they are.
	 */
	public int    getTaskRsrcId() { return iTaskRsrcId; }
	public void   setTaskRsrcId(int itaskrsrcid) { iTaskRsrcId = itaskrsrcid; }
	public int    getTaskId() { return iTaskId; }
	public void   setTaskId(int itaskid) { iTaskId = itaskid; }
	public int    getRsrcId() { return iRsrcId; }
	public void   setRsrcId(int iRsrcid) { iRsrcId = iRsrcid; }
	public String getRsrcShortName() { return sRsrcShortName; }
	public void   setRsrcShortName(String srsrcshortname) { sRsrcShortName = srsrcshortname; }
	public String getRsrcName() { return sRsrcName; }
	public void   setRsrcName(String srsrcname) { sRsrcName = srsrcname; }
	public String getOfficePhone() { return sOfficePhone; }
	public void   setOfficePhone(String sofficephone) { sOfficePhone = sofficephone; }
	public String getEmailAddr() { return sEmailAddr; }
	public void   setEmailAddr(String semailaddr) { sEmailAddr = semailaddr; }
	public String getRoleShortName() { return sRoleShortName; }
	public void   setRoleShortName(String sroleshortname) { sRoleShortName = sroleshortname; }
	public String getRoleName() { return sRoleName; }
	public void   setRoleName(String sroleName) { sRoleName = sroleName; }
	public String getRsrcType() { return sRsrcType; }
	public void   setRsrcType(String srsrctype) { sRsrcType = srsrctype; }
	public String getUnitAbbrev() { return sUnitAbbrev; }
	public void   setUnitAbbrev(String sunitabbrev) { sUnitAbbrev = sunitabbrev; }
	public Date   getActStartDate() { return dtActStartDate; }
	public void   setActStartDate(Date dtactstartdate) { dtActStartDate = dtactstartdate; }
	public Date   getActEndDate() { return dtActEndDate; }
	public void   setActEndDate(Date dtactenddate) { dtActEndDate = dtactenddate; }
	public Date   getRestartDate() { return dtRestartDate; }
	public void   setRestartDate(Date dtrestartdate) { dtRestartDate = dtrestartdate; }
	public Date   getReendDate() { return dtReendDate; }
	public void   setReendDate(Date dtreenddate) { dtReendDate = dtreenddate; }
	public double   getActRegQty() { return dActRegQty; }
	public void   setActRegQty(double dactregqty) { dActRegQty = dactregqty; }
	public double   getActOtQty() { return dActOtQty; }
	public void   setActOtQty(double dactotqty) { dActOtQty = dactotqty; }
	public double   getPendActRegQty() { return dPendActRegQty; }
	public void   setPendActRegQty(double dpendactregqty) { dPendActRegQty = dpendactregqty; }
	public double   getPendActOtQty() { return dPendActOtQty; }
	public void   setPendActOtQty(double dpendactotqty) { dPendActOtQty = dpendactotqty; }
	public double   getTargetQty() { return dTargetQty; }
	public void   setTargetQty(double dtargetqty) { dTargetQty = dtargetqty; }
	public double   getPendCompletePct() { return dPendCompletePct; }
	public void   setPendCompletePct(double dpendcompletepct) { dPendCompletePct = dpendcompletepct; }
	public double   getPendRemainQty() { return dPendRemainQty; }
	public void   setPendRemainQty(double dpendremainqty) { dPendRemainQty = dpendremainqty; }
	public double   getRelagDrtnHrCnt() { return dRelagDrtnHrCnt; }
	public void   setRelagDrtnHrCnt(double drelagdrtnhrcnt) { dRelagDrtnHrCnt = drelagdrtnhrcnt; }
	public double   getRemainQtyPerHr() { return dRemainQtyPerHr; }
	public void   setRemainQtyPerHr(double dremqtyperhr) { dRemainQtyPerHr = dremqtyperhr; }
	public boolean   getOtFlag() { return bOtFlag; }
	public void   setOtFlag(boolean botflag) { bOtFlag = botflag; }
	public boolean   getIsDrivingFlag() { return bIsDrivingFlag; }
	public void   setIsDrivingFlag(boolean bisdrivingflag) { bIsDrivingFlag = bisdrivingflag; }
	public boolean   getMarkedComplete() { return bMarkedComplete; }
	public void   setMarkedComplete(boolean bmarkedcomplete) { bMarkedComplete = bmarkedcomplete; }
	public double   getRemainingQty() { return dRemainingQty; }
	public void   setRemainingQty(double dremainingqty) { dRemainingQty = dremainingqty; }


    /**
     * Every field gets the Java default explicitly: 0 for the ints and doubles, false for the
     * flags and null for the strings and dates. The strings and dates go to the wrapper's write
     * methods as they are.
     */
    public DrRsrcSummary() {
		iTaskRsrcId = 0;
		iTaskId = 0;
		iRsrcId = 0;
		sRsrcShortName = null;
		sRsrcName = null;
		sOfficePhone = null;
		sEmailAddr = null;
		sRoleShortName = null;
		sRoleName = null;
		sRsrcType = null;
		sUnitAbbrev = null;
		dtActStartDate = null;
		dtActEndDate = null;
		dtRestartDate = null;
		dtReendDate = null;
		dActRegQty = 0.00000;
		dActOtQty = 0.00000;
		dPendActRegQty = 0.00000;
		dPendActOtQty = 0.00000;
		dTargetQty = 0.00000;
		dPendCompletePct = 0.00000;
		dPendRemainQty = 0.00000;
		dRelagDrtnHrCnt = 0.00000;
		dRemainQtyPerHr = 0.00000;
		bOtFlag = false;
		bIsDrivingFlag = false;
		bMarkedComplete = false;
		dRemainingQty = 0.00000;

    }

    /**
     * Reads the fields in the exact order Encode writes them, starting at iTaskRsrcId with the
     * record tag already removed. A single added, skipped or reordered read shifts every value
     * after it. Because the constructor throws on failure, no partly read record reaches the
     * caller.
     */
    public DrRsrcSummary(NullableDataInputStream strm) throws DataRecException {
     	try {
			iTaskRsrcId = strm.readInt();
			iTaskId = strm.readInt();
			iRsrcId = strm.readInt();
			// The string reads must stay in declaration order, because the stream carries no field
			// names to realign them.
			sRsrcShortName = strm.readUTF();
			sRsrcName = strm.readUTF();
			sOfficePhone = strm.readUTF();
			sEmailAddr = strm.readUTF();
			sRoleShortName = strm.readUTF();
			sRoleName = strm.readUTF();
			sRsrcType = strm.readUTF();
			sUnitAbbrev = strm.readUTF();
			// The four dates are read back in the order they were written: actual start, actual
			// end, restart and reend.
			dtActStartDate = strm.readDate();
			dtActEndDate = strm.readDate();
			dtRestartDate = strm.readDate();
			dtReendDate = strm.readDate();
			// These nine doubles are read in sequence. The tenth double, dRemainingQty, is read
			// only after the three flags.
			dActRegQty = strm.readDouble();
			dActOtQty = strm.readDouble();
			dPendActRegQty = strm.readDouble();
			dPendActOtQty = strm.readDouble();
			dTargetQty = strm.readDouble();
			dPendCompletePct = strm.readDouble();
			dPendRemainQty = strm.readDouble();
			dRelagDrtnHrCnt = strm.readDouble();
			dRemainQtyPerHr = strm.readDouble();
			// The flags come in the order over-time, driving and marked-complete, each through
			// readBoolean, and they sit between the ninth and the last double.
			bOtFlag = strm.readBoolean();
			bIsDrivingFlag = strm.readBoolean();
			bMarkedComplete = strm.readBoolean();
			// This is the last read for the record. Anything that follows on the stream belongs to
			// the next tag.
			dRemainingQty = strm.readDouble();

		}
		catch (Exception e) {
			// Every exception type is wrapped into DataRecException with a decode-labelled message
			// built from the cause's toString; the original exception object is not kept.
			throw new DataRecException("DrRsrcSummary decode: "   + e.toString());
		}
    }

    /**
     * Fills each field from the matching getter in stream order, so the result encodes the same
     * values as the source. String and date fields hold whatever references the getters return.
     */
    public DrRsrcSummary(IDrRsrcSummary rec) {
		iTaskRsrcId = rec.getTaskRsrcId();
		iTaskId = rec.getTaskId();
		iRsrcId = rec.getRsrcId();
		sRsrcShortName = rec.getRsrcShortName();
		sRsrcName = rec.getRsrcName();
		sOfficePhone = rec.getOfficePhone();
		sEmailAddr = rec.getEmailAddr();
		sRoleShortName = rec.getRoleShortName();
		sRoleName = rec.getRoleName();
		sRsrcType = rec.getRsrcType();
		sUnitAbbrev = rec.getUnitAbbrev();
		dtActStartDate = rec.getActStartDate();
		dtActEndDate = rec.getActEndDate();
		dtRestartDate = rec.getRestartDate();
		dtReendDate = rec.getReendDate();
		dActRegQty = rec.getActRegQty();
		dActOtQty = rec.getActOtQty();
		dPendActRegQty = rec.getPendActRegQty();
		dPendActOtQty = rec.getPendActOtQty();
		dTargetQty = rec.getTargetQty();
		dPendCompletePct = rec.getPendCompletePct();
		dPendRemainQty = rec.getPendRemainQty();
		dRelagDrtnHrCnt = rec.getRelagDrtnHrCnt();
		dRemainQtyPerHr = rec.getRemainQtyPerHr();
		bOtFlag = rec.getOtFlag();
		bIsDrivingFlag = rec.getIsDrivingFlag();
		bMarkedComplete = rec.getMarkedComplete();
		dRemainingQty = rec.getRemainingQty();

    }


    /**
     * Writes the tag and then each field through the wrapper. Any exception, including one from
     * the tag write, is rethrown as DataRecException with an encode-labelled message.
     */
    public void Encode(DataOutputStream strm) throws DataRecException {
		try {
			// The tag goes directly to the caller's stream, ahead of the wrapper, so a reader can
			// identify the record type before any field bytes.
			strm.writeInt(REC_RSRC_SUMMARY);
			// A new wrapper is created around the caller's stream on each call. The writes below
			// must mirror the stream constructor's reads one for one.
			NullableDataOutputStream ndos = new NullableDataOutputStream(strm);
			ndos.writeInt(iTaskRsrcId);
			ndos.writeInt(iTaskId);
			ndos.writeInt(iRsrcId);
			// These eight string writes match the eight readUTF calls, in the same order.
			ndos.writeUTF(sRsrcShortName);
			ndos.writeUTF(sRsrcName);
			ndos.writeUTF(sOfficePhone);
			ndos.writeUTF(sEmailAddr);
			ndos.writeUTF(sRoleShortName);
			ndos.writeUTF(sRoleName);
			ndos.writeUTF(sRsrcType);
			ndos.writeUTF(sUnitAbbrev);
			ndos.writeDate(dtActStartDate);
			ndos.writeDate(dtActEndDate);
			ndos.writeDate(dtRestartDate);
			ndos.writeDate(dtReendDate);
			ndos.writeDouble(dActRegQty);
			ndos.writeDouble(dActOtQty);
			ndos.writeDouble(dPendActRegQty);
			ndos.writeDouble(dPendActOtQty);
			ndos.writeDouble(dTargetQty);
			ndos.writeDouble(dPendCompletePct);
			ndos.writeDouble(dPendRemainQty);
			ndos.writeDouble(dRelagDrtnHrCnt);
			ndos.writeDouble(dRemainQtyPerHr);
			ndos.writeBoolean(bOtFlag);
			ndos.writeBoolean(bIsDrivingFlag);
			ndos.writeBoolean(bMarkedComplete);
			// Written last, after the flags, to match its position in the decoder.
			ndos.writeDouble(dRemainingQty);
		}
		catch (Exception e) {
			throw new DataRecException("DrRsrcSummary encode: " + e.toString());
		}
    }


    /**
     * Prints one labelled line per field, in stream order, between a header and a footer. Null
     * strings and dates print as null.
     */
    public void DebugPrint()
    {
        System.out.println("DrRsrcSummary-------------------------------------");
        System.out.print("  |---iTaskRsrcId = ");
        System.out.println(iTaskRsrcId);
        System.out.print("  |---iTaskId = ");
        System.out.println(iTaskId);
        System.out.print("  |---iRsrcId = ");
        System.out.println(iRsrcId);
        System.out.print("  |---sRsrcShortName = ");
        System.out.println(sRsrcShortName);
        System.out.print("  |---sRsrcName = ");
        System.out.println(sRsrcName);
        System.out.print("  |---sOfficePhone = ");
        System.out.println(sOfficePhone);
        System.out.print("  |---sEmailAddr = ");
        System.out.println(sEmailAddr);
        System.out.print("  |---sRoleShortName = ");
        System.out.println(sRoleShortName);
        System.out.print("  |---sRoleName = ");
        System.out.println(sRoleName);
        System.out.print("  |---sRsrcType = ");
        System.out.println(sRsrcType);
        System.out.print("  |---sUnitAbbrev = ");
        System.out.println(sUnitAbbrev);
        System.out.print("  |---dtActStartDate = ");
        System.out.println(dtActStartDate);
        System.out.print("  |---dtActEndDate = ");
        System.out.println(dtActEndDate);
        System.out.print("  |---dtRestartDate = ");
        System.out.println(dtRestartDate);
        System.out.print("  |---dtReendDate = ");
        System.out.println(dtReendDate);
        System.out.print("  |---dActRegQty = ");
        System.out.println(dActRegQty);
        System.out.print("  |---dActOtQty = ");
        System.out.println(dActOtQty);
        System.out.print("  |---dPendActRegQty = ");
        System.out.println(dPendActRegQty);
        System.out.print("  |---dPendActOtQty = ");
        System.out.println(dPendActOtQty);
        System.out.print("  |---dTargetQty = ");
        System.out.println(dTargetQty);
        System.out.print("  |---dPendCompletePct = ");
        System.out.println(dPendCompletePct);
        System.out.print("  |---dPendRemainQty = ");
        System.out.println(dPendRemainQty);
        System.out.print("  |---dRelagDrtnHrCnt = ");
        System.out.println(dRelagDrtnHrCnt);
        System.out.print("  |---dRemainQtyPerHr = ");
        System.out.println(dRemainQtyPerHr);
        System.out.print("  |---bOtFlag = ");
        System.out.println(bOtFlag);
        System.out.print("  |---bIsDrivingFlag = ");
        System.out.println(bIsDrivingFlag);
        System.out.print("  |---bMarkedComplete = ");
        System.out.println(bMarkedComplete);
        System.out.print("  |---dRemainingQty = ");
        System.out.println(dRemainingQty);
        System.out.println("  |-----------------------------------------------");
    }
}
