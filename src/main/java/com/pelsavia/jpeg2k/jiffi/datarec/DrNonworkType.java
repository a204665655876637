package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrNonworkType;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * DrNonworkType implements a data record for a Non-Work Type. <br>
 */
public class DrNonworkType extends DataRec implements IDrNonworkType
{

    //
    //Data Members
    //

    public int iNonworkTypeId;
    public String sNonworkCode;
    public String sNonworkType;




    //
    // IDrNonworkType Implementation
    //

    /**
     * Gets the non-work type identifier.
     *
     * @return A non-work type identifier.
     */
    public int getNonworkTypeId ()
    {
        return iNonworkTypeId;
    }


    /**
     * Sets the non-work type identifier.
     *
     * @param iNonwork A non-work type identifier.
     */
    public void setNonworkTypeId (int iNonwork)
    {
        iNonworkTypeId = iNonwork;
    }


    /**
     * Gets the code for the non-work type.
     *
     * @return A code for the non-work type.
     */
    public String getNonworkCode ()
    {
        return sNonworkCode;
    }


    /**
     * Sets the code for the non-work type.
     */
    public void setNonworkCode (String sCode)
    {
        sNonworkCode = sCode;
    }


    /**
     * Gets the non-work type name.
     *
     * @return Non-work type name.
     */
    public String getNonworkType ()
    {
        return sNonworkType;
    }


    /**
     * Sets the non-work type name.
     */
    public void setNonworkType (String sType)
    {
        sNonworkType = sType;
    }






    //
    // Public Interface
    //

    /**
      * Class constructor.
     */
   public DrNonworkType()
    {
        iNonworkTypeId = 0; 
        sNonworkCode = null; 
        sNonworkType = null;
    }

    /**
     * Class Decoding Constructor.
     * @param in Input stream pointer to start of data record.
     */
    public DrNonworkType(NullableDataInputStream in) throws DataRecException
    {
        try
        {
            // Fields are read in the order Encode writes them: id, code, then name. Changing one
            // side without the other shifts every later field out of place.
            iNonworkTypeId = in.readInt();
            sNonworkCode = in.readUTF();
            sNonworkType = in.readUTF();
        }
        catch (Exception e)
        {
            // Any failure, a short stream included, surfaces as DataRecException whose message
            // names this record and the cause. The stream is then left partway through the record.
            throw new DataRecException ("DrNonworkType decode: " + e.toString());
        }
    }


    /**
     * Class interface wrapping constructor.
     * @param ifdr object reference to setup data from
     */
    public DrNonworkType(IDrNonworkType ifdr)
    {
        // A null ifdr throws NullPointerException here, before any field is set.
        iNonworkTypeId = ifdr.getNonworkTypeId();
        sNonworkCode = ifdr.getNonworkCode();
        sNonworkType = ifdr.getNonworkType();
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
            // This int goes onto the raw stream ahead of the fields, and the decoding constructor
            // does not read it. A reader must consume it before calling that constructor.
            out.writeInt (REC_NONWORK_TYPE);
            NullableDataOutputStream dout = new NullableDataOutputStream(out);

            dout.writeInt(iNonworkTypeId);
            dout.writeUTF(sNonworkCode);
            dout.writeUTF(sNonworkType);
        }
        catch (Exception e)
        {
            // If writing fails midway, the leading int and some fields may already be on the
            // stream.
            throw new DataRecException ("DrNonworkType encode: " + e.toString());
        }
    }


    /**
     * Print Debug Information.
     */
    public void DebugPrint()
    {
        System.out.println ("DrNonworkType-------------------------------------");
        System.out.print   ("  |---iNonworkTypeId = ");
                            System.out.println(iNonworkTypeId);
        System.out.print   ("  |---sNonworkCode = ");
                            System.out.println(sNonworkCode);
        System.out.print   ("  |---sNonworkType = ");
                            System.out.println(sNonworkType);
        System.out.println ("  |-----------------------------------------------");
    }

}
