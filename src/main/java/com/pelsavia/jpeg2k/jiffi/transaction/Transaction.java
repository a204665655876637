package com.pelsavia.jpeg2k.jiffi.transaction;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DataRecException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A transaction is collection of datarec's bundled together.  Data recs are never passed to
 * the transaction manager, they are always wrapped in a transaction.
 *
 * @see TransactionManager
 * @see DataRec
 */
public class Transaction
{
    /**
     * Class bits. A type's class comes from bits 24-26, read by GetTransactionClass().
     * ALL_TRANSACTIONS is 1|2|4.
     */
    static public final int CACHING_TRANSACTION = 0x00000001;
    static public final int COALESCING_TRANSACTION = 0x00000002;
    static public final int UPDATE_TRANSACTION = 0x00000004;
    static public final int ALL_TRANSACTIONS = 0x00000007;

    /**
     * Compared with GetTransactionPrivilege(), which reads bit 27 of the type.
     */
    static public final int REQUIRES_LOGON = 0x00000008;

    /**
     * These control codes have a zero high byte, so their class and privilege are both 0.
     */
    static public final int TRANS_NONE = 0;
    static public final int TRANS_ERROR = 1;
    static public final int TRANS_CANCEL_ALL = 16;
    static public final int TRANS_PING = 32;
    static public final int TRANS_LOGOFF = 48;

    // RTC administrative function codes
    static public final int TRANS_RTC_ADMIN_LOGON = (256);
    /**
     * The RTC administrative codes also have a zero high byte: class 0, no logon bit.
     */
    static public final int TRANS_RTC_GET_CLIENT_LIST = (272);
    static public final int TRANS_RTC_DROP_CLIENT = (274);
    static public final int TRANS_RTC_DROP_ALL_CLIENTS = (276);
    static public final int TRANS_RTC_STOP_SERVER = (288);
    static public final int TRANS_RTC_RESTART_SERVER = (290);
    static public final int TRANS_RTC_GET_SERVER_CONFIG = (304);
    static public final int TRANS_RTC_SET_SERVER_CONFIG = (306);
    static public final int TRANS_RTC_GET_LOG_STREAM = (320);

	// caching transactions
    static public final int TRANS_GREETING = (1 << 24 | 512);
    /**
     * High byte 9 = 8|1, so the class is CACHING_TRANSACTION and the privilege is REQUIRES_LOGON.
     */
    static public final int TRANS_GET_SERVER_DATE = (9 << 24 | 514);
    /**
     * High byte 1: caching class without the logon bit, as for TRANS_GREETING.
     */
    static public final int TRANS_LOGON= (1 << 24 | 528);
    static public final int TRANS_GET_APP_PREFS = (9 << 24 | 640);
    
    /**
     * High byte 10 = 8|2, COALESCING_TRANSACTION with REQUIRES_LOGON. For example,
     * TRANS_GET_TASK_SUMMARY gives class 2 and privilege 8.
     */
    static public final int TRANS_GET_RSRC_DETAIL = (10 << 24 | 641);
    /**
     * High byte 12 = 8|4, UPDATE_TRANSACTION with REQUIRES_LOGON.
     */
    static public final int TRANS_SET_RSRC_DETAIL = (12 << 24 | 642);
    static public final int TRANS_GET_NONWORK_TYPES = (9 << 24 | 644);
    static public final int TRANS_GET_ASSIGNED_PROJECTS = (10 << 24 | 646);

    static public final int TRANS_GET_TASK_SUMMARY = (10 << 24 | 768);
    static public final int TRANS_SET_TASK_SUMMARY = (12 << 24 | 770);
    static public final int TRANS_GET_TS_TASK_BRIEF = (10 << 24 | 774);
    static public final int TRANS_GET_TASK_GENERAL = (10 << 24 | 780);
    static public final int TRANS_GET_TASK_RSRC_SUMS = (10 << 24 | 781);
    static public final int TRANS_SET_TASK_RSRC_SUMS = (12 << 24 | 784);
    static public final int TRANS_GET_MANAGER_NOTES = (10 << 24 | 785);
    static public final int TRANS_GET_TASK_FEEDBACK = (10 << 24 | 786);
    static public final int TRANS_SET_TASK_FEEDBACK = (12 << 24 | 787);
    static public final int TRANS_GET_TASK_DETAIL = (10 << 24 | 788);
    static public final int TRANS_GET_TASK_PROCEDURES = (10 << 24 | 790);
    static public final int TRANS_SET_TASK_PROCEDURES = (12 << 24 | 791);
    static public final int TRANS_GET_TASK_DEPENDS = (10 << 24 | 792);
    static public final int TRANS_GET_DOC_STATUS_CODES = (9 << 24 | 793);
    static public final int TRANS_GET_DOCUMENT_SUMMARY = (10 << 24 | 794);
    static public final int TRANS_GET_DOCUMENT_DETAIL = (10 << 24 | 796);
    static public final int TRANS_SET_DOCUMENT_STATUS = (12 << 24 | 797);
    static public final int TRANS_GET_PROPERTIES = (10 << 24 | 798);
    static public final int TRANS_SET_PROPERTIES = (12 << 24 | 799);
    static public final int TRANS_GET_TIMESHEET_DATES = (10 << 24 | 800);
    static public final int TRANS_GET_TIMESHEET_DETAIL = (10 << 24 | 801);
    static public final int TRANS_GET_TIMESHEET_NOTES = (10 << 24 | 802);
    static public final int TRANS_SET_TIMESHEET_NOTES = (12 << 24 | 803);
    static public final int TRANS_GET_TS_TASK_SUMMARY = (10 << 24 | 804);
    static public final int TRANS_CREATE_TIMESHEET = (12 << 24 | 805);
    static public final int TRANS_ADD_TIMESHEET_TASK = (12 << 24 | 806);
    static public final int TRANS_DELETE_TIMESHEET_TASK = (12 << 24 | 808);
    static public final int TRANS_SET_TIMESHEET_STATUS = (12 << 24 | 809);
    static public final int TRANS_GET_TS_RSRC_HR_DETAIL = (10 << 24 | 816);
    static public final int TRANS_SET_TS_RSRC_HR_DETAIL = (12 << 24 | 818);
    static public final int TRANS_GET_OPEN_PROJECTS = (9 << 24 | 832);
    static public final int TRANS_DO_TASK_SEARCH = (10 << 24 | 836);
    static public final int TRANS_ADD_TASK_RSRC = (12 << 24 | 840);
    static public final int TRANS_MESSAGE = (10 << 24 | 848);
    /**
     * The low 24 bits are the code. 1040 still fits below the class bits.
     */
    static public final int TRANS_RUN_REPORT = (10 << 24 | 1040);

    static public final int TRANS_GET_USERCOL = (10 << 24 | 852);
    static public final int TRANS_GET_CURR_TYPE = (10 << 24 | 856);
    static public final int TRANS_GET_USERPRIV = (10 << 24 | 858);
    static public final int TRANS_GET_SUB_RSRCS = (10 << 24 | 861);
    static public final int TRANS_GET_TS_TASKS = (10 << 24 | 863);

    static public final int TRANS_GET_UDF_TYPES = (9 << 24 | 865);
    static public final int TRANS_GET_UDF_VALUES = (10 << 24 | 867);
    static public final int TRANS_SET_UDF_VALUES = (12 << 24 | 869);

    static public final int TRANS_GET_TASK_PRIVILEGES = (10 << 24 | 871);
    static public final int TRANS_FORCE_CACHE_REFRESH = (9 << 24 | 873);
    static public final int TRANS_GET_USER_HOUR_CONVERSION = (10 << 24 | 880);
    static public final int TRANS_SET_USER_HOUR_CONVERSION = (12 << 24 | 881);
    static public final int TRANS_RESET_USERS_PASSWD = (12 << 24 | 882);
    static public final int TRANS_SET_TASKRSRC_ACT_SD = (12 << 24 | 883);
    static public final int TRANS_SET_TASKRSRC_ACT_FD = (12 << 24 | 884);
    static public final int TRANS_GET_TASK_BY_ID = (10 << 24 | 885);

    static public final int TRANS_ADD_TASK_RSRC_AND_ASSIGN = (12 << 24 | 886);
    static public final int TRANS_SET_TASK_RSRC_COMPLETE = (12 << 24 | 887);

    /**
     * Transaction constructor
     *
     * @param iTransactionType - the TRANS type (TRANS_CANCEL_ALL, TRANS_LOGOFF, TRANS_PING, etc.)
     */
    public Transaction( int iTransactionType )
    {
        // Defaults: ID 0, complete, high bandwidth, and no datarecs.
        m_TransactionID = 0;
        m_TransactionType = iTransactionType;
        m_Complete = true;
        m_HighBandwidth = true; //default is high
        m_DataRecs = new ArrayList<DataRec>();
    }

    /**
     * Add a datarec object to the transaction.  Synchronized to allow safe multi-thread additions.
     *
     * @param datarec  - datarec to add to the storage vector
     */
    public synchronized void addDataRec( DataRec datarec )
    {
        m_DataRecs.add( datarec );
    }

    /**
     * Clear the datarec for to the storage vector.
     */
    public synchronized void Clear()
    {
        m_DataRecs.clear();
    }

    public synchronized DataRec Pop()
    {
        if ( m_DataRecs.isEmpty() )
        {
            return null;
        }

        // Removes from the front, so datarecs come out in insertion order. Returns null when
        // empty.
        return m_DataRecs.remove( 0 );
    }

    public synchronized DataRec Top()
    {
        if ( m_DataRecs.isEmpty() )
        {
            return null;
        }

        // Like Pop(), but leaves the datarec in place.
        return m_DataRecs.get( 0 );
    }

    public synchronized ArrayList GetDataRecs()
    {
        // Returns the live list, not a copy. Changes made through it bypass this object's lock.
        return m_DataRecs;
    }

    /**
     * Sets the ID for the transaction
     *
     * @param id - transaction id.
     */
    public void SetTransactionID( int id )
    {
        // Encode() and Decode() do not carry the ID. It is kept only locally.
        m_TransactionID = id;
    }

    /**
     * Returns the Transaction ID
     *
     * @return - transaction id.
     */
    public int GetTransactionID()
    {
        return m_TransactionID;
    }

    /**
     * Return installed transaction type.
     */
    public int GetTransactionType()
    {
        return m_TransactionType;
    }

    /**
     * Retrieves the transaction class for the requested transaction type
     *
     * @return - transaction class.
     */
    public int GetTransactionClass()
    {
        // the class is held in bits 24 - 26 of the transaction type

        return ( m_TransactionType >> ( 3 * 8 )) & 7;
    }

    public boolean GetTransactionComplete()
    {
        return m_Complete;
    }

    /**
     * Retrieves the transaction privilege for the requested transaction type
     *
     * @return - transaction privilege.
     */
    public int GetTransactionPrivilege()
    {
        // the privilege flag is bit 27 of the transaction type

        return ( m_TransactionType >> ( 3 * 8 )) & 8;
    }

    public void SetTransactionComplete(
        boolean bComplete )
    {
        m_Complete = bComplete;
    }

    public boolean GetHighBandwidth()
    {
        return m_HighBandwidth;
    }

    public void SetHighBandwidth(
        boolean bHighBandwidth )
    {
        m_HighBandwidth = bHighBandwidth;
    }

    /**
     * Encode the transaction header and its datarecs onto a stream.
     *
     * @param dos - the already opened output stream.
     * @exception DataRecException on IO-errors and buffer underflow.
     */
    void Encode(
        DataOutputStream dos ) throws IOException, DataRecException
    {
        // Header order: int type, boolean complete, boolean high bandwidth, int count, then each
        // datarec. Decode() reads the same order.
        dos.writeInt( m_TransactionType );
        dos.writeBoolean( m_Complete );
        dos.writeBoolean( m_HighBandwidth );
        dos.writeInt( m_DataRecs.size());

        // go through datarecs and send them

        Iterator iDataRecs = m_DataRecs.iterator();
        while ( iDataRecs.hasNext() )
        {
            DataRec currRec = (DataRec) iDataRecs.next();
            currRec.Encode( dos );
        }
    }

    /**
     * Fill this transaction from the given input stream.  Errors while reading are passed to the
     * caller.
     *
     * @param dis - the input stream to read from.
     */
    void Decode(
        DataInputStream dis ) throws IOException, DataRecException
    {
        try
        {
            // Cleared first, so decoding into a reused transaction keeps no earlier datarecs. The
            // ID is left unchanged.
            Clear(); // clear out contents
            m_TransactionType = dis.readInt();
            m_Complete = dis.readBoolean();
            m_HighBandwidth = dis.readBoolean();

            // add the datarec
            int iNumDataRecs = dis.readInt();

            // Any exception in this block is passed to the caller.
            for ( int dataRecCount = 0; dataRecCount < iNumDataRecs; dataRecCount++ )
            {
                DataRec currRec = DataRec.Create( dis );
                m_DataRecs.add( currRec );
            }
        }
        catch ( Exception e )
        {
            if ( e instanceof IOException )
            {
                throw (IOException) e;
            }
            if ( e instanceof DataRecException )
            {
                throw (DataRecException) e;
            }
            throw new IOException( e );
        }
    }

    /**
     * This merges two trasactions together.  Only a very limited amount of information is kept
     * when merging.
     *
     * @param secondTran  transaction to merge with
     */
    public synchronized void Merge( Transaction secondTran )
    {
        // Merging with null changes nothing.
        if ( secondTran != null )
        {
            // keep the second transaction's transaction type and iscomplete

            m_TransactionType = secondTran.m_TransactionType;
            // The high-bandwidth setting is kept from this transaction, not taken from the second.
            m_Complete = secondTran.m_Complete;

            // take the second transaction's id

            m_TransactionID = secondTran.m_TransactionID;

            // merge all the datarecs from the second transaction

            m_DataRecs.addAll( secondTran.m_DataRecs );
        }
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    // Sent/Received over the wire
    private int m_TransactionID; // ID of the transaction
    private int m_TransactionType; // type of transaction
    private boolean m_Complete; // is it all here or are there more bits?
    private boolean m_HighBandwidth;
    private ArrayList<DataRec> m_DataRecs;

}
