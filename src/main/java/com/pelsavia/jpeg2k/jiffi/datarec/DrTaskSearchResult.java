/*
 * Holds one task search result as ten public fields and moves it between memory and a binary
 * stream. A record can be built empty, copied from any IDrTaskSearchResult, or decoded from a
 * NullableDataInputStream, and Encode writes it back out. Encode writes a record type identifier
 * before the fields, but the decoding constructor starts directly at the task id. So the
 * identifier must already have been read from the stream, and used to pick this class, before that
 * constructor runs.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSearchResult;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Represents the DrTaskSearchResult data record.
 */
public class DrTaskSearchResult extends DataRec
    implements IDrTaskSearchResult {

    /**
     * Accessors read and write the public fields directly with no checks, so setters accept null
     * strings and any int, including zero or negative ids.
     */
    public int getTaskId() { return iTaskId; }
    public void setTaskId(int i) { iTaskId = i; }

    public String getTaskCode() { return sTaskCode; }
    public void setTaskCode(String s) { sTaskCode = s; }

    public String getTaskName() { return sTaskName; }
    public void setTaskName(String s) { sTaskName = s; }

    public String getStatusCode() { return sStatusCode; }
    public void setStatusCode(String s) { sStatusCode = s; }

    public String getReviewType() { return sReviewType; }
    public void setReviewType(String s) { sReviewType = s; }

    public String getRoleShortName() { return sRoleShortName; }
    public void setRoleShortName(String s) { sRoleShortName = s; }

    public int getRoleId() { return iRoleId; }
    public void setRoleId(int i) { iRoleId = i; }

    public int getRsrcId() { return iRsrcId; }
    public void setRsrcId(int i) { iRsrcId = i; }

    public String getRsrcName() { return sRsrcName; }
    public void setRsrcName(String s) { sRsrcName = s; }

    public String getTaskType() { return sTaskType; }
    public void setTaskType(String s) { sTaskType = s; }


    /**
     * Constructs a DrTaskSearchResult object.
     */
    public DrTaskSearchResult() {
        // Same values Java would give the fields by default: zero for the four ints, null for the
        // six strings.
        iTaskId = 0;
        sTaskCode = null;
        sTaskName = null;
        sStatusCode = null;
        sReviewType = null;
        sRoleShortName = null;
        iRoleId = 0;
        iRsrcId = 0;
        sRsrcName = null;
        sTaskType = null;
    }


    /**
     * Constructs a DrTaskSearchResult object from a data stream.
     *
     * @param dis  the data stream
     */
    public DrTaskSearchResult (NullableDataInputStream dis) throws DataRecException {
        // Reads in exactly the order Encode writes after the type identifier: one int, five
        // strings, two ints, two strings. Changing the order or a type on one side without the
        // other shifts every later field.
        try {
            iTaskId = dis.readInt();
            sTaskCode = dis.readUTF();
            sTaskName = dis.readUTF();
            sStatusCode = dis.readUTF();
            sReviewType = dis.readUTF();
            sRoleShortName = dis.readUTF();
            iRoleId = dis.readInt();
            iRsrcId = dis.readInt();
            sRsrcName = dis.readUTF();
            sTaskType = dis.readUTF();
        }
        catch (Exception e) {
            // Any failure, such as the stream ending partway through, is rethrown as a
            // DataRecException carrying only the original exception's toString text, not the
            // exception itself.
            throw new DataRecException("DrTaskSearchResult decode: " + e.toString());
        }
    }


    /**
     * Constructs a DrTaskSearchResult object from an IDrTaskSearchResult
     * interface.
     *
     * @param intf  the interface
     */
    public DrTaskSearchResult(IDrTaskSearchResult intf) {
        // Each getter is called once and its result stored, so later changes to the source's int
        // values are not seen here.
        iTaskId = intf.getTaskId();
        sTaskCode = intf.getTaskCode();
        sTaskName = intf.getTaskName();
        sStatusCode = intf.getStatusCode();
        sReviewType = intf.getReviewType();
        sRoleShortName = intf.getRoleShortName();
        iRoleId = intf.getRoleId();
        iRsrcId = intf.getRsrcId();
        sRsrcName = intf.getRsrcName();
        sTaskType = intf.getTaskType();
    }


    /**
     * Encodes a data record.
     *
     * @param dos the data stream to encode the record.
     */
    public void Encode(DataOutputStream dos) throws DataRecException {

        try {
            // record type identifier
            dos.writeInt(REC_TASK_SEARCH_RESULT);
            // The type identifier goes through the plain stream; the fields then go through a
            // NullableDataOutputStream wrapping that same stream, so they follow the identifier
            // directly.
            NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
            // Order must match the decoding constructor field for field.
            ndos.writeInt(iTaskId);
            ndos.writeUTF(sTaskCode);
            ndos.writeUTF(sTaskName);
            ndos.writeUTF(sStatusCode);
            ndos.writeUTF(sReviewType);
            ndos.writeUTF(sRoleShortName);
            ndos.writeInt(iRoleId);
            ndos.writeInt(iRsrcId);
            ndos.writeUTF(sRsrcName);
            ndos.writeUTF(sTaskType);
        }
        catch (Exception e) {
            // Fields written before the failure stay in the stream, so it may hold a partial
            // record.
            throw new DataRecException("DrTaskSearchResult encode: " + e.toString());
        }
    }

    
    /**
     * Prints out the object's contents for debugging purposes.
     */
    public void DebugPrint() {
        // Writes to standard output; a null string field prints as the text null.
        System.out.println("DrTaskSearchResult--------------------------------");
        System.out.print("  |---iTaskId = ");
        System.out.println(iTaskId);
        System.out.print("  |---sTaskCode = ");
        System.out.println(sTaskCode);
        System.out.print("  |---sTaskName = ");
        System.out.println(sTaskName);
        System.out.print("  |---sStatusCode = ");
        System.out.println(sStatusCode);
        System.out.print("  |---sReviewType = ");
        System.out.println(sReviewType);
        System.out.print("  |---sRoleShortName = ");
        System.out.println(sRoleShortName);
        System.out.print("  |---iRoleId = ");
        System.out.println(iRoleId);
        System.out.print("  |---iRsrcId = ");
        System.out.println(iRsrcId);
        System.out.print("  |---sRsrcName = ");
        System.out.println(sRsrcName);
        System.out.print("  |---sTaskType = ");
        System.out.println(sTaskType);
        System.out.println("  |-----------------------------------------------");
    }


    /**
     * The object's fields.
     */
    public int iTaskId;
    /**
     * Fields are public and in stream order, so callers can bypass the accessors and reach the
     * same storage.
     */
    public String sTaskCode;
    public String sTaskName;
    public String sStatusCode;
    public String sReviewType;
    public String sRoleShortName;
    public int iRoleId;
    public int iRsrcId;
    public String sRsrcName;
    public String sTaskType;
}
