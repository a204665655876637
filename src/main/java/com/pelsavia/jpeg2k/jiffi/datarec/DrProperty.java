package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrProperty;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * DrProperty implements a data record for a property name/value pair. <br>
 */
public class DrProperty extends DataRec implements IDrProperty
{

    //
    //Data Members
    //

    public String sName;
    public String sValue;




    //
    // IDrProperty Implementation
    //

    /**
     * Gets the name of the property.
     *
     * @return Property name.
     */
    public String getName ()
    {
        return sName;
    }


    /**
     * Sets the name of the property.
     *
     * @param sPropName Property name.
     */
    public void setName (String sPropName)
    {
        sName = sPropName;
    }


    /**
     * Gets the value for the property.
     *
     * @return Property value.
     */
    public String getValue ()
    {
        return sValue;
    }


    /**
     * Sets the value for the property.
     *
     * @param sPropValue Property value.
     */
    public void setValue (String sPropValue)
    {
        sValue = sPropValue;
    }






    //
    // Public Interface
    //

    /**
      * Class constructor.
     */
   public DrProperty()
    {
        sName = null; 
        sValue = null;
    }

    /**
     * Class Decoding Constructor.
     * @param in Input stream pointer to start of data record.
     */
    public DrProperty(NullableDataInputStream in) throws DataRecException
    {
        try
        {
            // The name is read before the value, matching Encode. Both are strings, so swapping
            // either side would silently exchange them.
            sName = in.readUTF();
            sValue = in.readUTF();
        }
        catch (Exception e)
        {
            // Every failure, short input included, is rethrown as DataRecException naming this
            // record and the cause.
            throw new DataRecException ("DrProperty decode: " + e.toString());
        }
    }


    /**
     * Class interface wrapping constructor.
     * @param ifdr object reference to setup data from
     */
    public DrProperty(IDrProperty ifdr)
    {
        // A null ifdr throws NullPointerException here, before any field is set.
        sName = ifdr.getName();
        sValue = ifdr.getValue();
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
            // This int goes onto the raw stream before the fields, and the decoding constructor
            // does not read it. The caller must consume it beforehand.
            out.writeInt (REC_PROPERTY);
            NullableDataOutputStream dout = new NullableDataOutputStream(out);

            dout.writeUTF(sName);
            dout.writeUTF(sValue);
        }
        catch (Exception e)
        {
            // A failure after the leading int leaves a partial record on the stream.
            throw new DataRecException ("DrProperty encode: " + e.toString());
        }
    }


    /**
     * Print Debug Information.
     */
    public void DebugPrint()
    {
        System.out.println ("DrProperty----------------------------------------");
        System.out.print   ("  |---sName = ");
                            System.out.println(sName);
        System.out.print   ("  |---sValue = ");
                            System.out.println(sValue);
        System.out.println ("  |-----------------------------------------------");
    }

}
