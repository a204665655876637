package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrCurrType;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Currency type data record.
 * <P>
 * The <CODE>DrCurrType</CODE> class implements the
 * <CODE>IDrCurrType</CODE> interface.  The interface defines the
 * access methods for the Currency type data record.  The class
 * provides methods in the base <CODE>DataRec</CODE> class for building,
 * decoding, and encoding of the associated data.
 * <P>
 * See also: <A HREF="../dataif/IDrCurrType.html">
	 * <b><code>IDrCurrType</code></b></A>
 */
public class DrCurrType extends DataRec
	implements IDrCurrType
{

	// Member variables.

    /** Unique ID for currency type record.  */
	public int      iCurrId;            // currency type id
    /** Count of the number of decimal digits.  */
    public int      iDecimalDigitCnt;   // count of decimal digits
    /** Symbol used to distinguish currency units.  */
    public String 	 sCurrSymbol;        // symbol for currency units
    /** Separator between the currency units and decimal fractions.  */
    public String 	 sDecimalSymbol;     // decimal fraction separator
    /** Separator used between group digits.  */
    public String 	 sDigitGroupSymbol;  // group digit separator
    /** Positive currency format type.  */
    public String 	 sPosCurrFmtType;    // positive currency format
    /** Negative currency format type.  */
    public String 	 sNegCurrFmtType;    // negative currency format
    /** Type of currency - normal, non-decimal-based, entry-only, zero-entry-only.  */
    public String 	 sCurrType;          // currency type
    /** Abbreviation for the currency name.  */
    public String 	 sCurrShortName;     // currency abbreviation
    /** Count of the group digits.  */
    public int      iGroupDigitCnt;     // count of group digits
    /** Base exchange rate used to compare currency types.  */
    public double   dBaseExchRate;      // base exchange rate


    /**
     * Returns the currency type unique ID.
     * <P>
     *
     * @return the currency type unique ID
     */
    public int      	 getCurrId()		  {return(iCurrId);}

    /**
     * Sets the currency type unique ID.
     * <P>
     *
     * @param iId currency type unique ID
     */
    public void     	 setCurrId( int iId )
    							{iCurrId = iId;}


    /**
     * Returns the count of the number of decimal digits.
     * <P>
     *
     * @return the count of the number of decimal digits
     */
    public int       getDecimalDigitCnt()	{return(iDecimalDigitCnt);}

    /**
     * Sets the count of the number of decimal digits.
     * <P>
     *
     * @param iCount count of the number of decimal digits
     */
    public void      setDecimalDigitCnt( int iCount )
    							{iDecimalDigitCnt = iCount;}


    /**
     * Returns the symbol used to distinguish currency units.
     * <P>
     *
     * @return the symbol used to distinguish currency units
     */
    public String	 getCurrSymbol()	{return(sCurrSymbol);}

    /**
     * Sets the symbol used to distinguish currency units.
     * <P>
     *
     * @param sSymbol symbol used to distinguish currency units
     */
    public void      setCurrSymbol( String sSymbol )
    							{sCurrSymbol = sSymbol;}


    /**
     * Returns the separator between the currency units and decimal fractions.
     * <P>
     *
     * @return the separator between the currency units and decimal fractions
     */
    public String	 getDecimalSymbol()	{return(sDecimalSymbol);}

    /**
     * Sets the separator between the currency units and decimal fractions.
     * <P>
     *
     * @param sSymbol separator between the currency units and decimal fractions
     */
    public void      setDecimalSymbol( String sSymbol )
    							{sDecimalSymbol = sSymbol;}


    /**
     * Returns the separator used between group digits.
     * <P>
     *
     * @return the separator used between group digits
     */
    public String	 getDigitGroupSymbol()	{return(sDigitGroupSymbol);}

    /**
     * Sets the separator used between group digits.
     * <P>
     *
     * @param sSymbol separator used between group digits
     */
    public void      setDigitGroupSymbol( String sSymbol )
    							{sDigitGroupSymbol = sSymbol;}


    /**
     * Returns the positive currency format type.
     * <P>
     *
     * @return the positive currency format type
     */
    public String	 getPosCurrFmtType()	{return(sPosCurrFmtType);}

    /**
     * Sets the positive currency format type.
     * <P>
     *
     * @param sType positive currency format type
     */
    public void      setPosCurrFmtType( String sType )
    							{sPosCurrFmtType = sType;}


    /**
     * Returns the negative currency format type.
     * <P>
     *
     * @return the negative currency format type
     */
    public String	 getNegCurrFmtType()	{return(sNegCurrFmtType);}

    /**
     * Sets the negative currency format type.
     * <P>
     *
     * @param sType negative currency format type
     */
    public void      setNegCurrFmtType( String sType )
    							{sNegCurrFmtType = sType;}


    /**
     * Returns the type of currency - normal, non-decimal-based, entry-only,
     * zero-entry-only.
     * <P>
     *
     * @return the type of currency
     */
    public String	 getCurrType()	 		 {return(sCurrType);}

    /**
     * Sets the type of currency - normal, non-decimal-based, entry-only,
     * zero-entry-only.
     * <P>
     *
     * @param sType the type of currency
     */
    public void      setCurrType( String sType )
    							{sCurrType = sType;}


    /**
     * Returns the abbreviation for the currency name.
     * <P>
     *
     * @return the abbreviation for the currency name
     */
    public String	 getCurrShortName()	  {return(sCurrShortName);}

    /**
     * Sets the abbreviation for the currency name.
     * <P>
     *
     * @param sName abbreviation for the currency name
     */
    public void      setCurrShortName( String sName )
    							{sCurrShortName = sName;}


    /**
     * Returns the count of the group digits.
     * <P>
     *
     * @return the count of the group digits
     */
    public int       getGroupDigitCnt()	{return(iGroupDigitCnt);}

    /**
     * Sets the count of the group digits.
     * <P>
     *
     * @param iCount count of the group digits
     */
    public void      setGroupDigitCnt( int iCount )
    							{iGroupDigitCnt = iCount;}


    /**
     * Returns the base exchange rate used to compare currency types.
     * <P>
     *
     * @return the base exchange rate used to compare currency types
     */
    public double    getBaseExchRate()		  {return(dBaseExchRate);}

    /**
     * Sets the base exchange rate used to compare currency types.
     * <P>
     *
     * @param dBaseRate base exchange rate used to compare currency types
     */
    public void      setBaseExchRate( double dBaseRate )
    							{dBaseExchRate = dBaseRate;}


    /**
     * Constructor.  Perform the initialization of the data item variables
     * to default values.
     * <P>
     */
    public DrCurrType()
    {

    	// Initialize member variables.
		iCurrId	 	   	  = 0;		// blank currency type id
        iDecimalDigitCnt  = 0;      // blank decimal digits count
    	// Only the numeric fields get zero. All seven strings start as null and stay that way
    	// until a setter or the decode constructor fills them.
    	sCurrSymbol	   	  = null;	// blank currency units symbol
    	sDecimalSymbol    = null;	// blank decimal fraction separator
    	sDigitGroupSymbol = null;	// blank group digit separator
    	sPosCurrFmtType	  = null;	// blank positive currency format
    	sNegCurrFmtType	  = null;	// blank negative currency format
    	sCurrType	   	  = null;	// blank currency type
    	sCurrShortName	  = null;	// blank currency abbreviation
        iGroupDigitCnt    = 0;      // no group digit separation
        // A zero rate is the default. A record built here and encoded unchanged sends 0.0 as its
        // base exchange rate.
        dBaseExchRate     = 0;      // no base exchange rate
    }


    /**
     * Constructor.  Build the data record from the input stream.
	 * <P>
     * The data layout for the fixed fields for the
     * <CODE>DrCurrType</CODE> class:
     * <P>
     * <PRE>
     * // Currency Type                                  Tag = 1030 (0x406)
     * // ----------------------
     *    iCurrId                    int,     // currency type id
     *    iDecimalDigitCnt           int,     // decimal digits count
     *    sCurrSymbol                String,  // currency units symbol
     *    sDecimalSymbol             String,  // decimal fraction separator
     *    sDigitGroupSymbol          String,  // group digit separator
     *    sPosCurrFmtType            String,  // positive currency format
     *    sNegCurrFmtType            String,  // negative currency format
     *    sCurrType                  String,  // currency type
     *    sCurrShortName             String,  // currency abbreviation
     *    iGroupDigitCnt             int,     // group digit separation count
     *    dBaseExchRate              double   // base exchange rate to compare currencies
     * </PRE>
     * <P>
     *
	 * @param iStream Stream in.
     * @exception DataRecException if a stream IO error occurs
     */
    public DrCurrType( NullableDataInputStream iStream )
    	throws DataRecException
    {

        // Decode the fixed fields from the input stream.

		try {

        	// Decode the data record variables.
			iCurrId            = iStream.readInt();
            // Every read in this block, starting with iCurrId above, must match Encode in order
            // and type. No tag is read here, so the stream must already be positioned past the
            // 1030 that Encode writes first.
            iDecimalDigitCnt   = iStream.readInt();
            // Seven strings sit between the two leading ints and iGroupDigitCnt. The int after
            // them is iGroupDigitCnt, not another string.
            sCurrSymbol	       = iStream.readUTF();
            sDecimalSymbol     = iStream.readUTF();
            sDigitGroupSymbol  = iStream.readUTF();
            sPosCurrFmtType    = iStream.readUTF();
            sNegCurrFmtType    = iStream.readUTF();
            sCurrType	       = iStream.readUTF();
            sCurrShortName	   = iStream.readUTF();
            iGroupDigitCnt     = iStream.readInt();
            // The double is the last field. A stream that ends before it throws, and the record is
            // not built.
            dBaseExchRate      = iStream.readDouble();
		}
		catch( Exception e ) {
			// Any failure is rethrown as DataRecException with only the text of the cause. Since
			// the constructor throws, no partly filled record is returned.
			throw new DataRecException("DrCurrType decode: " + e.toString());
		}
    }


    /**
     * Constructs a new <code>DrCurrType</code> object from another
     * <code>DrCurrType</code> object.
     *
     * @param CurrType Source object
     */
    public DrCurrType( IDrCurrType CurrType )
	{

        // Copy the object values
        iCurrId            = CurrType.getCurrId();
        // A null CurrType throws NullPointerException at the first getter call above, and nothing
        // here catches it.
        iDecimalDigitCnt   = CurrType.getDecimalDigitCnt();
        // String fields share the source's instances. String is immutable, so neither record can
        // change the other's text.
        sCurrSymbol        = CurrType.getCurrSymbol();
        sDecimalSymbol     = CurrType.getDecimalSymbol();
        sDigitGroupSymbol  = CurrType.getDigitGroupSymbol();
		sPosCurrFmtType    = CurrType.getPosCurrFmtType();
		sNegCurrFmtType    = CurrType.getNegCurrFmtType();
		sCurrType	 	   = CurrType.getCurrType();
		sCurrShortName	   = CurrType.getCurrShortName();
        iGroupDigitCnt     = CurrType.getGroupDigitCnt();
        dBaseExchRate      = CurrType.getBaseExchRate();

    } // end DrCurrType(3)


    /**
     * Encode the data record into the output stream.
	 * <P>
     *
     * @param oStream Stream out.
     * @exception DataRecException if a stream IO error occurs
     */
    public void      Encode( DataOutputStream oStream )
    	throws DataRecException
    {

        // Encode the fixed fields into the output stream.

		try {

        	// Encode the tag (currency type).
			oStream.writeInt( REC_CURR_TYPE );

			// Encode the data record variables.
			NullableDataOutputStream nullStream =
				new NullableDataOutputStream( oStream );

			// The tag 1030 above goes straight to oStream as a four-byte big-endian int, 00 00 04
			// 06. Only the fields go through nullStream, in the order the decode constructor reads
			// them.
			nullStream.writeInt( iCurrId );
            nullStream.writeInt( iDecimalDigitCnt );
            // Null strings from the no-argument constructor reach writeUTF here. How they are
            // written is left to NullableDataOutputStream.
            nullStream.writeUTF( sCurrSymbol );
            nullStream.writeUTF( sDecimalSymbol );
            nullStream.writeUTF( sDigitGroupSymbol );
			nullStream.writeUTF( sPosCurrFmtType );
			nullStream.writeUTF( sNegCurrFmtType );
			nullStream.writeUTF( sCurrType );
			nullStream.writeUTF( sCurrShortName );
            nullStream.writeInt( iGroupDigitCnt );
            nullStream.writeDouble( dBaseExchRate );
		}
		catch( Exception e ) {
			// The tag may already be in oStream when a field write fails, so a caught failure can
			// leave a partial record on the stream.
			throw new DataRecException("DrCurrType encode: " + e.toString());
		}
    }


    /**
     * Print the contents of the data item for diagnostic purposes.
	 * <P>
	 */
    public void DebugPrint()
    {
		// Print the data items.
		System.out.println("DrCurrType----------------------------------------");
		// Output goes to standard out in stream layout order, one name and value per line. A null
		// string field prints as null.
		System.out.print("  |---iCurrId = ");
		System.out.println(iCurrId);
        System.out.print("  |---iDecimalDigitCnt = ");
        System.out.println(iDecimalDigitCnt);
		System.out.print("  |---sCurrSymbol = ");
		System.out.println(sCurrSymbol);
		System.out.print("  |---sDecimalSymbol = ");
		System.out.println(sDecimalSymbol);
		System.out.print("  |---sDigitGroupSymbol = ");
		System.out.println(sDigitGroupSymbol);
		System.out.print("  |---sPosCurrFmtType = ");
		System.out.println(sPosCurrFmtType);
		System.out.print("  |---sNegCurrFmtType = ");
		System.out.println(sNegCurrFmtType);
		System.out.print("  |---sCurrType = ");
		System.out.println(sCurrType);
		System.out.print("  |---sCurrShortName = ");
		System.out.println(sCurrShortName);
        System.out.print("  |---iGroupDigitCnt = ");
        System.out.println(iGroupDigitCnt);
        System.out.print("  |---dBaseExchRate = ");
        System.out.println(dBaseExchRate);
		System.out.println("  |-----------------------------------------------");
    }
} // end class DrCurrType
