package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * DrProject implements a data record for project information. <br>
 */
public class DrProject extends DataRec implements IDrProject
{

    //
    //Data Members
    //

    public int iProjId;
    public String sProjName;
    public String sProjShortName;
    public String sRespMgr;
    public String sProjUrl;
    public Date dtLastRecalcDate;
    public boolean bRsrcMultiAssignFlag;




    //
    // IDrProject Implementation
    //

    /**
     * Gets the identifier for the project.
     *
     * @return Project Identifier.
     */
    public int getProjId ()
    {
        return iProjId;
    }


    /**
     * Sets the identifier for the project.
     *
     * @param iId Project identifier.
     */
    public void setProjId (int iId)
    {
        iProjId = iId;
    }


    /**
     * Gets the project name.
     *
     * @return Project name.
     */
    public String getProjName ()
    {
        return sProjName;
    }


    /**
     * Sets the project name.
     *
     * @param sName The project name.
     */
    public void setProjName (String sName)
    {
        sProjName = sName;
    }


    /**
     * Gets the project short name.
     *
     * @return Project short name.
     */
    public String getProjShortName ()
    {
        return sProjShortName;
    }


    /**
     * Sets the project short name.
     *
     * @param sName The short project name.
     */
    public void setProjShortName (String sName)
    {
        sProjShortName = sName;
    }


    /**
     * Gets the responsible manager.
     *
     * @return Responsible Manager.
     */
    public String getRespMgr ()
    {
        return sRespMgr;
    }


    /**
     * Sets the responsible manager.
     *
     * @param sMgr Responsible Manager.
     */
    public void setRespMgr (String sMgr)
    {
        sRespMgr = sMgr;
    }


    /**
     * Gets the project URL.
     *
     * @return Project URL.
     */
    public String getProjUrl ()
    {
        return sProjUrl;
    }


    /**
     * Sets the project URL.
     *
     * @param sUrl Project URL.
     */
    public void setProjUrl (String sUrl)
    {
        sProjUrl = sUrl;
    }


    /**
     * Gets the last recalculation date.
     *
     * @return Last recalculation date.
     */
    public Date getLastRecalcDate ()
    {
        return dtLastRecalcDate;
    }


    /**
     * Sets the last recalculation date.
     *
     * @param dt Last recalculation date.
     */
    public void setLastRecalcDate (Date dt)
    {
        dtLastRecalcDate = dt;
    }


    /**
     * Gets the resource multi-assignment flag.
     *
     * @return Resource multi-assignment flag.
     */
    public boolean getRsrcMultiAssignFlag ()
    {
        return bRsrcMultiAssignFlag;
    }


    /**
     * Sets the resource multi-assignment flag.
     * @param bFlag Resource multi-assignment flag.
     */
    public void setRsrcMultiAssignFlag (boolean bFlag)
    {
        bRsrcMultiAssignFlag = bFlag;
    }






    //
    // Public Interface
    //

    /**
 	 * Class constructor.
   	 */
   public DrProject()
    {
        // The defaults are a zero id, null strings and date, and a false flag. Encode passes them
        // to the stream as they are.
        iProjId = 0; 
        sProjName = null; 
        sProjShortName = null; 
        sRespMgr = null; 
        sProjUrl = null; 
        dtLastRecalcDate = null; 
        bRsrcMultiAssignFlag = false;
    }

    /**
     * Class Decoding Constructor.
     * @param in Input stream pointer to start of data record.
     */
    public DrProject(NullableDataInputStream in) throws DataRecException
    {
        try
        {
            // Seven fields are read in the order Encode writes them: the id, four strings, the
            // date, then the flag. The four strings are all read the same way, so swapping two of
            // them decodes without error but into the wrong fields.
            iProjId = in.readInt();
            sProjName = in.readUTF();
            sProjShortName = in.readUTF();
            sRespMgr = in.readUTF();
            sProjUrl = in.readUTF();
            // This pairs with writeDate in Encode. Writing the date any other way would shift the
            // flag and break decoding.
            dtLastRecalcDate = in.readDate();
            bRsrcMultiAssignFlag = in.readBoolean();
        }
        catch (Exception e)
        {
            // Every failure, short input included, becomes a DataRecException naming this record
            // and the cause.
            throw new DataRecException ("DrProject decode: " + e.toString());
        }
    }


    /**
     * Class interface wrapping constructor.
     * @param ifdr object reference to setup data from
     */
    public DrProject(IDrProject ifdr)
    {
        // A null ifdr throws NullPointerException on the first getter, before any field is set.
        iProjId = ifdr.getProjId();
        sProjName = ifdr.getProjName();
        sProjShortName = ifdr.getProjShortName();
        sRespMgr = ifdr.getRespMgr();
        sProjUrl = ifdr.getProjUrl();
        dtLastRecalcDate = ifdr.getLastRecalcDate();
        bRsrcMultiAssignFlag = ifdr.getRsrcMultiAssignFlag();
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
            // This int is written on the raw stream before the fields and is never read by the
            // decoding constructor. Whoever reads the stream must consume it first.
            out.writeInt (REC_PROJECT);
            NullableDataOutputStream dout = new NullableDataOutputStream(out);

            dout.writeInt(iProjId);
            dout.writeUTF(sProjName);
            dout.writeUTF(sProjShortName);
            dout.writeUTF(sRespMgr);
            dout.writeUTF(sProjUrl);
            // This is the counterpart of readDate in the decoding constructor, so both sides must
            // keep using the matching date methods.
            dout.writeDate(dtLastRecalcDate);
            dout.writeBoolean(bRsrcMultiAssignFlag);
        }
        catch (Exception e)
        {
            // If writing fails partway, the leading int and earlier fields may already be on the
            // stream.
            throw new DataRecException ("DrProject encode: " + e.toString());
        }
    }


 	/**
 	 * Print Debug Information.
 	 */
 	public void DebugPrint()
 	{
  	 System.out.println ("DrProject-----------------------------------------");
  	 System.out.print   ("  |---iProjId = ");
                        System.out.println(iProjId);
  	 System.out.print   ("  |---sProjName = ");
                        System.out.println(sProjName);
  	 System.out.print   ("  |---sProjShortName = ");
                        System.out.println(sProjShortName);
  	 System.out.print   ("  |---sRespMgr = ");
                        System.out.println(sRespMgr);
  	 System.out.print   ("  |---sProjUrl = ");
                        System.out.println(sProjUrl);
  	 // This prints "null" when no date is set; otherwise it prints Date.toString output in the
  	 // default time zone.
  	 System.out.print   ("  |---dtLastRecalcDate = ");
                        System.out.println(dtLastRecalcDate);
  	 System.out.print   ("  |---bRsrcMultiAssignFlag = ");
                        System.out.println(bRsrcMultiAssignFlag);
  	 System.out.println ("  |-----------------------------------------------");
 	}

}
