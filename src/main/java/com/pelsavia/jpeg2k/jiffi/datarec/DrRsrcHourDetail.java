/*
 * Holds one resource-hour record in public fields and moves it between three forms: a zeroed
 * default, a copy of any IDrRsrcHourDetail, and a binary form. Encode writes the
 * REC_RSRC_HOUR_DETAIL tag and then fourteen values in a fixed order. The stream constructor reads
 * those fourteen values in the same order but reads no tag, so whoever calls it must already have
 * taken the tag off the stream. A failure in either direction is raised as DataRecException, and
 * DebugPrint dumps every field to standard output.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

public class DrRsrcHourDetail extends DataRec implements IDrRsrcHourDetail
{
    /**
     * The fields are public and also reachable through the getters and setters below; both paths
     * use the same storage, so a value set either way is what Encode writes.
     */
    public int   iRsrcHrId;
    public int   iRsrcId;
    public int   iTsId;
    public int   iNonworkTypeId;
    public int   iTaskRsrcId;
    public int   iProjId;
    public Date  dtWorkDate;
    public boolean   bTaskTsFlag;
    public double   dHrCnt;
    public double   dOtHrCnt;
    public double   dPendHrCnt;
    public double   dPendOtHrCnt;
    public double   dCurHrCnt;
    public double   dCurOtHrCnt;

	public int    getRsrcHrId() { return iRsrcHrId; }
	public void   setRsrcHrId(int iRsrchrid) { iRsrcHrId = iRsrchrid; }
	public int    getRsrcId() { return iRsrcId; }
	public void   setRsrcId(int iRsrcid) { iRsrcId = iRsrcid; }
	public int    getTsId() { return iTsId; }
	public void   setTsId(int iTsid) { iTsId = iTsid; }
	public int    getNonworkTypeId() { return iNonworkTypeId; }
	public void   setNonworkTypeId(int inonworktypeid) { iNonworkTypeId = inonworktypeid; }
	public int    getTaskRsrcId() { return iTaskRsrcId; }
	public void   setTaskRsrcId(int itaskrsrcid) { iTaskRsrcId = itaskrsrcid; }
	public int    getProjId() { return iProjId; }
	public void   setProjId(int iprojid) { iProjId = iprojid; }
	public Date   getWorkDate() { return dtWorkDate; }
	public void   setWorkDate(Date dtworkdate) { dtWorkDate = dtworkdate; }
	public boolean   getTaskTsFlag() { return bTaskTsFlag; }
	public void   setTaskTsFlag(boolean btasktsflag) { bTaskTsFlag = btasktsflag; }
	public double   getHrCnt() { return dHrCnt; }
	public void   setHrCnt(double dhrcnt) { dHrCnt = dhrcnt; }
	public double   getOtHrCnt() { return dOtHrCnt; }
	public void   setOtHrCnt(double dothrcnt) { dOtHrCnt = dothrcnt; }
	public double   getPendHrCnt() { return dPendHrCnt; }
	public void   setPendHrCnt(double dpendhrcnt) { dPendHrCnt = dpendhrcnt; }
	public double   getPendOtHrCnt() { return dPendOtHrCnt; }
	public void   setPendOtHrCnt(double dpendothrcnt) { dPendOtHrCnt = dpendothrcnt; }
	public double   getCurHrCnt() { return dCurHrCnt; }
	public void   setCurHrCnt(double dcurhrcnt) { dCurHrCnt = dcurhrcnt; }
	public double   getCurOtHrCnt() { return dCurOtHrCnt; }
	public void   setCurOtHrCnt(double dcurothrcnt) { dCurOtHrCnt = dcurothrcnt; }


    /**
     * Gives each field the value Java would assign anyway: 0 for numbers, false for the flag and
     * null for the work date, which Encode later passes to writeDate unchanged.
     */
    public DrRsrcHourDetail() {
		iRsrcHrId = 0;
		iRsrcId = 0;
		iTsId = 0;
		iNonworkTypeId = 0;
		iTaskRsrcId = 0;
		iProjId = 0;
		dtWorkDate = null;
		bTaskTsFlag = false;
		dHrCnt = 0.00000;
		dOtHrCnt = 0.00000;
		dPendHrCnt = 0.00000;
		dPendOtHrCnt = 0.00000;
		dCurHrCnt = 0.00000;
		dCurOtHrCnt = 0.00000;

    }

    /**
     * Reads the values in exactly the order Encode writes them, starting at iRsrcHrId with the tag
     * already consumed. Adding, dropping or moving a read here without the same change in Encode
     * shifts every later value onto the wrong bytes. Because the constructor throws on any read
     * failure, a truncated stream never hands the caller a half-filled record.
     */
    public DrRsrcHourDetail(NullableDataInputStream strm) throws DataRecException {
     	try {
			iRsrcHrId = strm.readInt();
			iRsrcId = strm.readInt();
			iTsId = strm.readInt();
			iNonworkTypeId = strm.readInt();
			iTaskRsrcId = strm.readInt();
			iProjId = strm.readInt();
			dtWorkDate = strm.readDate();
			bTaskTsFlag = strm.readBoolean();
			dHrCnt = strm.readDouble();
			dOtHrCnt = strm.readDouble();
			dPendHrCnt = strm.readDouble();
			dPendOtHrCnt = strm.readDouble();
			dCurHrCnt = strm.readDouble();
			dCurOtHrCnt = strm.readDouble();

		}
		catch (Exception e) {
			// Catching Exception rather than only IOException turns every failure into
			// DataRecException. The message keeps the class name and the cause's toString, but the
			// cause object itself is not attached.
			throw new DataRecException("DrRsrcHourDetail decode: "   + e.toString());
		}
    }

    /**
     * Copies each value through the interface's getters in stream order. The work date is stored
     * as whatever reference getWorkDate returns.
     */
    public DrRsrcHourDetail(IDrRsrcHourDetail rec) {
		iRsrcHrId = rec.getRsrcHrId();
		iRsrcId = rec.getRsrcId();
		iTsId = rec.getTsId();
		iNonworkTypeId = rec.getNonworkTypeId();
		iTaskRsrcId = rec.getTaskRsrcId();
		iProjId = rec.getProjId();
		dtWorkDate = rec.getWorkDate();
		bTaskTsFlag = rec.getTaskTsFlag();
		dHrCnt = rec.getHrCnt();
		dOtHrCnt = rec.getOtHrCnt();
		dPendHrCnt = rec.getPendHrCnt();
		dPendOtHrCnt = rec.getPendOtHrCnt();
		dCurHrCnt = rec.getCurHrCnt();
		dCurOtHrCnt = rec.getCurOtHrCnt();

    }


    public void Encode(DataOutputStream strm) throws DataRecException {
		try {
			// The tag is written straight to the raw stream, before and outside the nullable
			// wrapper, so a reader meets it first and can choose the record class before the field
			// bytes.
			strm.writeInt(REC_RSRC_HOUR_DETAIL);
			// A new wrapper is made around the caller's stream on each call. The writes below must
			// match the stream constructor's reads one for one and in order.
			NullableDataOutputStream ndos = new NullableDataOutputStream(strm);
			ndos.writeInt(iRsrcHrId);
			ndos.writeInt(iRsrcId);
			ndos.writeInt(iTsId);
			ndos.writeInt(iNonworkTypeId);
			ndos.writeInt(iTaskRsrcId);
			ndos.writeInt(iProjId);
			ndos.writeDate(dtWorkDate);
			ndos.writeBoolean(bTaskTsFlag);
			ndos.writeDouble(dHrCnt);
			ndos.writeDouble(dOtHrCnt);
			ndos.writeDouble(dPendHrCnt);
			ndos.writeDouble(dPendOtHrCnt);
			ndos.writeDouble(dCurHrCnt);
			ndos.writeDouble(dCurOtHrCnt);
		}
		catch (Exception e) {
			throw new DataRecException("DrRsrcHourDetail encode: " + e.toString());
		}
    }


    /**
     * Prints one labelled line per field between a header and a footer; a null work date prints as
     * null.
     */
    public void DebugPrint()
    {
        System.out.println("DrRsrcHourDetail----------------------------------");
        System.out.print("  |---iRsrcHrId = ");
        System.out.println(iRsrcHrId);
        System.out.print("  |---iRsrcId = ");
        System.out.println(iRsrcId);
        System.out.print("  |---iTsId = ");
        System.out.println(iTsId);
        System.out.print("  |---iNonworkTypeId = ");
        System.out.println(iNonworkTypeId);
        System.out.print("  |---iTaskRsrcId = ");
        System.out.println(iTaskRsrcId);
        System.out.print("  |---iProjId = ");
        System.out.println(iProjId);
        System.out.print("  |---dtWorkDate = ");
        System.out.println(dtWorkDate);
        System.out.print("  |---bTaskTsFlag = ");
        System.out.println(bTaskTsFlag);
        System.out.print("  |---dHrCnt = ");
        System.out.println(dHrCnt);
        System.out.print("  |---dOtHrCnt = ");
        System.out.println(dOtHrCnt);
        System.out.print("  |---dPendHrCnt = ");
        System.out.println(dPendHrCnt);
        System.out.print("  |---dPendOtHrCnt = ");
        System.out.println(dPendOtHrCnt);
        System.out.print("  |---dCurHrCnt = ");
        System.out.println(dCurHrCnt);
        System.out.print("  |---dCurOtHrCnt = ");
        System.out.println(dCurOtHrCnt);
        System.out.println("  |-----------------------------------------------");
    }
}
