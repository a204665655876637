/*
 * Turns records read from a network data stream into typed record objects, and sets the base
 * behaviour those records share. Create reads a leading int type tag and attaches the stream to
 * one static NullableDataInputStream that every call reuses. It then builds the record class
 * matching the tag, whose constructor reads the record body through that wrapper, and detaches the
 * stream afterwards. Writing goes the other way through Encode, which each record class overrides.
 * The caller must have the stream positioned at a record's type tag, because the first four bytes
 * read are always taken as the tag.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  DataRec defines an object that can be encoded and decoded (externalized) to/from the network
 *  data stream, and a set of static data used for message exchanges... The Dr* record
 *  classes each extend the DataRec class, implementing the functionality needed for reading in
 *  and writing out data records to the network data stream.
 */
public class DataRec
{
    //----Class Record Types---------------------------------------------------------------------------------------

    public static final int REC_NONE = 0x0;

    /**
     * Record type tags, each written as the leading int of a record on the wire; Create switches
     * on these values, so every tag must stay unique among the record constants, or two cases
     * would collide and the switch would not compile.
     */
    public static final int REC_RTC_LOGON = 0x100;
    public static final int REC_RTC_CLIENT = 0x102;
    public static final int REC_RTC_SERVER_CONFIG = 0x104;

    /**
     * Tags in this group and those below are grouped by their high hex digit; adding a record
     * means adding a constant here and a matching case in Create.
     */
    public static final int REC_GREETING = 0x200;
    public static final int REC_STATUS = 0x220;
    public static final int REC_SERVER_DATE = 0x225;

    /**
     * The REC_APP_DETAIL tag is decoded as DrAppPrefer rather than a class named after the tag, so
     * look up the switch, not the name, to find the class for a tag.
     */
    public static final int REC_APP_DETAIL = 0x300;
    public static final int REC_USER_HOUR_CONVERSION = 0x304;
    public static final int REC_RSRC_DETAIL = 0x308;
    public static final int REC_PROJECT = 0x309;

    /**
     * REC_TASK_SUMMARY, REC_TS_TASK_BRIEF, the timesheet tags and REC_USER_HOUR_CONVERSION here
     * map to the Dr* classes behind the matching IDr* interfaces.
     */
    public static final int REC_ID_LIST = 0x310;
    public static final int REC_TASK_RANGE = 0x330;
    public static final int REC_TASK_SUMMARY = 0x332;
    public static final int REC_TS_TASK_BRIEF = 0x333;
    public static final int REC_RSRC_SUMMARY = 0x336;
    public static final int REC_TASK_MEMO = 0x33a;
    public static final int REC_DOCUMENT_STATUS_CODE = 0x33b;
    public static final int REC_DOCUMENT_SUMMARY = 0x33c;
    public static final int REC_DOCUMENT_DETAIL = 0x33e;
    public static final int REC_TASK_DEPEND = 0x340;
    public static final int REC_PROPERTY = 0x342;
    public static final int REC_NONWORK_TYPE = 0x344;
    public static final int REC_TIMESHEET_RANGE = 0x350;
    public static final int REC_TIMESHEET_PERIOD = 0x352;
    public static final int REC_TIMESHEET_DETAIL = 0x354;
    public static final int REC_TIMESHEET_NOTES = 0x356;
    public static final int REC_TIMESHEET_TASK = 0x358;
    public static final int REC_RSRC_HOUR_DETAIL = 0x35c;
    public static final int REC_TASK_SEARCH_CRITERIA = 0x360;
    public static final int REC_TASK_SEARCH_RESULT = 0x364;
    public static final int REC_TASK_RSRC = 0x368;

    /**
     * REC_TASK_PRIVILIGE is spelled as shown and is referenced under that name in Create.
     */
    public static final int REC_REPORT_HANDLE = 0x400;
    public static final int REC_MESSAGE = 0x401;
    public static final int REC_USER_COL = 0x404;
    public static final int REC_CURR_TYPE = 0x406;
    public static final int REC_PROF_PRIV = 0x407;
    public static final int REC_SUB_RSRC = 0x409;
    public static final int REC_TSAPPROVE_MGR = 0x415;
    public static final int REC_TSCLONE_OPTIONS = 0x417;
    public static final int REC_UDF_TYPE = 0x419;
    public static final int REC_UDF_VALUE = 0x421;
    public static final int REC_TASK_PRIVILIGE = 0x422;
    public static final int REC_RESET_PASSWD = 0x423;
    public static final int REC_TASKRSRC_ACT_DT = 0x424;
    public static final int REC_TASK_ID = 0x425;
    public static final int REC_TIMESHEET_ID = 0x426;
    public static final int REC_TASK_RSRC_COMPLETE = 0x427;

    //----Status Codes---------------------------------------------------------------------------------------------
    public static final int STATUS_SUCCESS = 0x0;
    /**
     * Status codes are plain ints and are not part of the record tag space above; several names
     * can share one value, so compare against the constant, not its name.
     */
    public static final int STATUS_FAIL_GENERAL = 0x1;
    public static final int STATUS_TASK_HAS_ACTUALS = 0x0;
    public static final int STATUS_FAIL_LOGON = 0x2;
    
    //----NDIS( NullableDataInputStream)
    private static NullableDataInputStream ndis = new NullableDataInputStream();
    
    //----Factory--------------------------------------------------------------------------------------------------

     public static DataRec Create(DataInputStream in)
            throws DataRecException,
            IOException
    {
        //----Read the type
        int iRecordType = in.readInt();
        //----Create a new data record of the given type
        DataRec dr = null;
        //----Attach network data stream to the NDIS 
        ndis.attach( in );
        // The tag has already been consumed, so each constructor starts reading at the first byte
        // of the record body through the shared ndis wrapper, never the raw stream.
        switch ( iRecordType )
        {
            //----REC_RTC_LOGON
        case REC_RTC_LOGON:
            // Each case only constructs the record; the constructor does all field decoding and
            // may throw DataRecException or IOException, which then propagate out of Create.
            dr = new DrRtcLogon(ndis);
            break;
            //----REC_RTC_CLIENT
        case REC_RTC_CLIENT:
            dr = new DrRtcClient(ndis);
            break;
            //----REC_RTC_SERVER_CONFIG
        case REC_RTC_SERVER_CONFIG:
            dr = new DrRtcServerConfig(ndis);
            break;
            //----REC_GREETING
        case REC_GREETING:
            dr = new DrGreeting(ndis);
            break;
        // Cases without a leading comment work the same way: tag constant in, matching Dr* record
        // built from ndis.
        case REC_STATUS:
            dr = new DrStatus(ndis);
            break;
        case REC_SERVER_DATE:
            dr = new DrServerDate(ndis);
            break;
            //----REC_APP_DETAIL
        case REC_APP_DETAIL:
            dr = new DrAppPrefer(ndis);
            break;
        case REC_USER_HOUR_CONVERSION:
            dr = new DrUserHourConversion(ndis);
            break;
            //----REC_RSRC_DETAIL
        case REC_RSRC_DETAIL:
            dr = new DrRsrcDetail(ndis);
            break;
        case REC_PROJECT:
            dr = new DrProject(ndis);
            break;
        case REC_ID_LIST:
            dr = new DrIdList(ndis);
            break;
        case REC_TASK_RANGE:
            dr = new DrTaskRange(ndis);
            break;
        case REC_TASK_SUMMARY:
            dr = new DrTaskSummary(ndis);
            break;
        case REC_TS_TASK_BRIEF:
            dr = new DrTsTaskBrief(ndis);
            break;
        case REC_RSRC_SUMMARY:
            dr = new DrRsrcSummary(ndis);
            break;
        case REC_TASK_MEMO:
            dr = new DrTaskMemo(ndis);
            break;
        case REC_DOCUMENT_STATUS_CODE:
            dr = new DrDocumentStatusCode(ndis);
            break;
        case REC_DOCUMENT_SUMMARY:
            dr = new DrDocumentSummary(ndis);
            break;
        case REC_DOCUMENT_DETAIL:
            dr = new DrDocumentDetail(ndis);
            break;
        case REC_TASK_DEPEND:
            dr = new DrTaskDepend(ndis);
            break;
        case REC_PROPERTY:
            dr = new DrProperty(ndis);
            break;
        case REC_NONWORK_TYPE:
            dr = new DrNonworkType(ndis);
            break;
        case REC_TIMESHEET_RANGE:
            dr = new DrTimesheetRange(ndis);
            break;
        case REC_TIMESHEET_PERIOD:
            dr = new DrTimesheetPeriod(ndis);
            break;
        case REC_TIMESHEET_DETAIL:
            dr = new DrTimesheetDetail(ndis);
            break;
        case REC_TIMESHEET_NOTES:
            dr = new DrTimesheetNotes(ndis);
            break;
        case REC_TIMESHEET_TASK:
            dr = new DrTimesheetTask(ndis);
            break;
        case REC_RSRC_HOUR_DETAIL:
            dr = new DrRsrcHourDetail(ndis);
            break;
        case REC_TASK_SEARCH_CRITERIA:
            dr = new DrTaskSearchCriteria(ndis);
            break;
        case REC_TASK_SEARCH_RESULT:
            dr = new DrTaskSearchResult(ndis);
            break;
        case REC_TASK_RSRC:
            dr = new DrTaskRsrc(ndis);
            break;
            //----REC_REPORT_HANDLE
        case REC_REPORT_HANDLE:
            dr = new DrReportHandle(ndis);
            break;
            //----REC_MESSAGE
        case REC_MESSAGE:
            dr = new DrMessage(ndis);
            break;
        case REC_USER_COL:
            dr = new DrUserCol(ndis);
            break;
           //----REC_CURR_TYPE
        case REC_CURR_TYPE:
            dr = new DrCurrType(ndis);
            break;
        case REC_PROF_PRIV:
            dr = new DrProfPriv(ndis);
            break;
        case REC_SUB_RSRC:
            dr = new DrSubRsrc(ndis);
            break;
        case REC_TSAPPROVE_MGR:
            dr = new DrTSApproveMgr( ndis);
            break;
        case REC_TSCLONE_OPTIONS:
            dr = new DrTSCloneOptions( ndis);
            break;    
        case REC_UDF_TYPE:
            dr = new DrUDFType( ndis);
            break;
        case REC_UDF_VALUE:
            dr = new DrUDFValue( ndis);
            break;
        case REC_TASK_PRIVILIGE:
            dr = new DrTaskPrivileges( ndis);
            break;
        case REC_RESET_PASSWD:
            dr = new DrResetPasswd( ndis );
            break;
        case REC_TASKRSRC_ACT_DT:
            dr = new DrTaskRsrcActDate( ndis );
            break;
        case REC_TASK_ID:
            dr = new DrTaskId( ndis );
            break;
        case REC_TIMESHEET_ID:
            dr = new DrTimesheetId( ndis );
            break;
        case REC_TASK_RSRC_COMPLETE:
            dr = new DrSetTaskRsrcComplete( ndis );
            break;
            
        // An unknown tag means the stream cannot be parsed further, since the length of the
        // unknown record body is not known; the message is printed only when the debug flag is
        // set, and the exception is always thrown.
        default:
            if (ApplicationContext.bDebugData) 
                System.out.println("Invalid Record Type");
            throw new DataRecException("Invalid Record Type");
        }
        //----Disconnect the data stream
        ndis.detach();
        // Always non-null here, because every path that leaves dr null throws before reaching this
        // point.
        return dr;
    }

    //----Methods--------------------------------------------------------------------------------------------------

    public void Encode(DataOutputStream out) 
            throws DataRecException 
    {
        // Base records cannot be written; a subclass that is to be sent must override Encode, or
        // sending it fails with this exception.
        throw new DataRecException("DataRec encode() method not overridden");
    }

    /**
     * Prints only a header and separator; subclasses can override it to print their own fields in
     * the same framed layout.
     */
    public void DebugPrint() 
    {
        System.out.println("DataRec-------------------------------------------");
        System.out.println("  |-----------------------------------------------");
    }
    
    /**
     * No-argument form used when a record is built in code, to be filled in through its setters
     * and then encoded.
     */
    public DataRec() {}
    /**
     * Decoding form called by subclass constructors from Create; the base reads nothing from the
     * stream, so each subclass reads its own fields in wire order.
     */
    public DataRec(NullableDataInputStream in)
            throws DataRecException {}

}
