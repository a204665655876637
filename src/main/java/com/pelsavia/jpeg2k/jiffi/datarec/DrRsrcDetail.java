package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * DrRsrcDetail implements a data record for detailed resource information. <br>
 */
public class DrRsrcDetail extends DataRec implements IDrRsrcDetail
{

    //
    //Data Members
    //

    public int iRsrcId;
    public String sRsrcName;
    public String sEmailAddr;
    public String sRsrcShortName;
    public String sOfficePhone;
    public boolean bTimesheetFlag;
    public boolean bOtFlag;
    public int iXferCompleteDayCnt;
    public int iXferNotstartDayCnt;
    public int iRoleId;




    //
    // IDrRsrcDetail Implementation
    //

    /**
     * Gets the Resource identifier.
     *
     * @return A ResourceID.
     */
    public int getRsrcId ()
    {
        return iRsrcId;
    }


    /**
     * Sets the resource ID value.
     *
     * @param iId The ResourceId to record a value for.
     */
    public void setRsrcId (int iId)
    {
        iRsrcId = iId;
    }


    /**
     * Gets the resource name for this data record.
     *
     * @return The resource name field value.
     */
    public String getRsrcName ()
    {
        return sRsrcName;
    }


    /**
     * Sets the resource name field in the data record.
     *
     * @param sName Name of the resource.
     */
    public void setRsrcName (String sName)
    {
        sRsrcName = sName;
    }


    /**
     * Gets the resource email address.
     *
     * @return Resource email address.
     */
    public String getEmailAddr ()
    {
        return sEmailAddr;
    }


    /**
     * Sets the resource email address.
     *
     * @param sEmail Resource email address.
     */
    public void setEmailAddr (String sEmail)
    {
        sEmailAddr = sEmail;
    }


    /**
     * Gets the resource short name.
     *
     * @return Short name of the resource.
     */
    public String getRsrcShortName ()
    {
        return sRsrcShortName;
    }


    /**
     * Sets the resource short name.
     *
     * @param sShortName Short name of the resource.
     */
    public void setRsrcShortName (String sShortName)
    {
        sRsrcShortName = sShortName;
    }


    /**
     * Gets the resource office phone.
     *
     * @return Resource office phone.
     */
    public String getOfficePhone ()
    {
        return sOfficePhone;
    }


    /**
     * Sets the resource office phone.
     *
     * @param sPhone Resource office phone.
     */
    public void setOfficePhone (String sPhone)
    {
        sOfficePhone = sPhone;
    }


    /**
     * Gets the timesheet flag.
     * 
     * @return Timesheet flag.
     */
    public boolean getTimesheetFlag ()
    {
        return bTimesheetFlag;
    }


    /**
     * Sets the timesheet flag.
     * 
     * @param bFlag Timesheet flag.
     */
    public void setTimesheetFlag (boolean bFlag)
    {
        bTimesheetFlag = bFlag;
    }


    /**
     * Gets the overtime flag.
     * 
     * @return Overtime flag.
     */
    public boolean getOtFlag ()
    {
        return bOtFlag;
    }


    /**
     * Sets the overtime flag.
     * 
     * @param bFlag Overtime flag.
     */
    public void setOtFlag (boolean bFlag)
    {
        bOtFlag = bFlag;
    }


    /**
     * Gets the transfer day count for completed items.
     *
     * @return Transfer day count for completed items.
     */
    public int getXferCompleteDayCnt ()
    {
        return iXferCompleteDayCnt;
    }


    /**
     * Sets the transfer day count for completed items.
     *
     * @param iCount Transfer day count for completed items.
     */
    public void setXferCompleteDayCnt (int iCount)
    {
        iXferCompleteDayCnt = iCount;
    }
    

    /**
     * Gets the transfer day count for not started items.
     *
     * @return Transfer day count for not started items.
     */
    public int getXferNotstartDayCnt ()
    {
        return iXferNotstartDayCnt;
    }


    /**
     * Sets the transfer day count for not started items.
     *
     * @param iCount Transfer day count for not started items.
     */
    public void setXferNotstartDayCnt (int iCount)
    {
        iXferNotstartDayCnt = iCount;
    }


    /**
     * Gets the Role identifier.
     *
     * @return A Role identifier.
     */
    public int getRoleId ()
    {
        return iRoleId;
    }


    /**
     * Sets the Role identifier.
     *
     * @param iId Role identifier.
     */
    public void setRoleId (int iId)
    {
        iRoleId = iId;
    }






    //
    // Public Interface
    //

    /**
      * Class constructor.
     */
   public DrRsrcDetail()
    {
        // The defaults are zero ids and counts, null strings and false flags. Encode passes them
        // to the stream unchanged.
        iRsrcId = 0; 
        sRsrcName = null; 
        sEmailAddr = null; 
        sRsrcShortName = null; 
        sOfficePhone = null; 
        bTimesheetFlag = false; 
        bOtFlag = false; 
        iXferCompleteDayCnt = 0; 
        iXferNotstartDayCnt = 0; 
        iRoleId = 0;
    }

    /**
     * Class Decoding Constructor.
     * @param in Input stream pointer to start of data record.
     */
    public DrRsrcDetail(NullableDataInputStream in) throws DataRecException
    {
        try
        {
            // Ten fields are read in Encode's order: the id, four strings, two flags, then three
            // ints. The runs of same-typed values decode without error even if their order differs
            // between the two sides, but into the wrong fields. For example, swapping the day
            // counts turns a complete count of 5 and a not-started count of 10 into 10 and 5.
            iRsrcId = in.readInt();
            sRsrcName = in.readUTF();
            sEmailAddr = in.readUTF();
            sRsrcShortName = in.readUTF();
            sOfficePhone = in.readUTF();
            // The timesheet flag comes before the overtime flag, the same as in Encode.
            bTimesheetFlag = in.readBoolean();
            bOtFlag = in.readBoolean();
            iXferCompleteDayCnt = in.readInt();
            iXferNotstartDayCnt = in.readInt();
            iRoleId = in.readInt();
        }
        catch (Exception e)
        {
            // Every failure, short input included, becomes a DataRecException naming this record
            // and the cause. The stream is left partway through the record.
            throw new DataRecException ("DrRsrcDetail decode: " + e.toString());
        }
    }


    /**
     * Class interface wrapping constructor.
     * @param ifdr object reference to setup data from
     */
    public DrRsrcDetail(IDrRsrcDetail ifdr)
    {
        // A null ifdr throws NullPointerException on the first getter, before any field is set.
        iRsrcId = ifdr.getRsrcId();
        sRsrcName = ifdr.getRsrcName();
        sEmailAddr = ifdr.getEmailAddr();
        sRsrcShortName = ifdr.getRsrcShortName();
        sOfficePhone = ifdr.getOfficePhone();
        bTimesheetFlag = ifdr.getTimesheetFlag();
        bOtFlag = ifdr.getOtFlag();
        iXferCompleteDayCnt = ifdr.getXferCompleteDayCnt();
        iXferNotstartDayCnt = ifdr.getXferNotstartDayCnt();
        iRoleId = ifdr.getRoleId();
    }



    /**
     * Encode data record to an output stream.<br>
     * @param out Output stream to issue data record to.
     * @exception DataRecException DataRec Error
     */
    public void Encode(DataOutputStream out) throws DataRecException
    {
        try
        {
            // This int goes onto the raw stream before the fields and is never read by the
            // decoding constructor. Whoever reads the stream must consume it first.
            out.writeInt (REC_RSRC_DETAIL);
            NullableDataOutputStream dout = new NullableDataOutputStream(out);

            dout.writeInt(iRsrcId);
            // The four strings follow in a fixed order: name, email, short name, then phone.
            // Reordering them here without doing the same in the decoding constructor silently
            // exchanges their values.
            dout.writeUTF(sRsrcName);
            dout.writeUTF(sEmailAddr);
            dout.writeUTF(sRsrcShortName);
            dout.writeUTF(sOfficePhone);
            dout.writeBoolean(bTimesheetFlag);
            dout.writeBoolean(bOtFlag);
            // The complete-day count comes first, then the not-started count, then the role id.
            // This order must mirror the reads in the decoding constructor.
            dout.writeInt(iXferCompleteDayCnt);
            dout.writeInt(iXferNotstartDayCnt);
            dout.writeInt(iRoleId);
        }
        catch (Exception e)
        {
            // If writing fails partway, the leading int and earlier fields may already be on the
            // stream.
            throw new DataRecException ("DrRsrcDetail encode: " + e.toString());
        }
    }


    /**
     * Print Debug Information.
     */
    public void DebugPrint()
    {
        System.out.println ("DrRsrcDetail--------------------------------------");
        System.out.print   ("  |---iRsrcId = ");
                            System.out.println(iRsrcId);
        System.out.print   ("  |---sRsrcName = ");
                            System.out.println(sRsrcName);
        System.out.print   ("  |---sEmailAddr = ");
                            System.out.println(sEmailAddr);
        System.out.print   ("  |---sRsrcShortName = ");
                            System.out.println(sRsrcShortName);
        System.out.print   ("  |---sOfficePhone = ");
                            System.out.println(sOfficePhone);
        System.out.print   ("  |---bTimesheetFlag = ");
                            System.out.println(bTimesheetFlag);
        System.out.print   ("  |---bOtFlag = ");
                            System.out.println(bOtFlag);
        System.out.print   ("  |---iXferCompleteDayCnt = ");
                            System.out.println(iXferCompleteDayCnt);
        System.out.print   ("  |---iXferNotstartDayCnt = ");
                            System.out.println(iXferNotstartDayCnt);
        System.out.print   ("  |---iRoleId = ");
                            System.out.println(iRoleId);
        System.out.println ("  |-----------------------------------------------");
    }

}
