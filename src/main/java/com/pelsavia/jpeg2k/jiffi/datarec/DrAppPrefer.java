package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrAppPrefer;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Application Preference data record.
 * <P>
 * The <CODE>DrAppPrefer</CODE> class implements the
 * <CODE>IDrAppPrefer</CODE> interface.  The interface defines the
 * access methods for the Application Preference data record.  The class
 * provides methods in the base <CODE>DataRec</CODE> class for building,
 * decoding, and encoding of the associated data.
 * <P>
 * See also: <A HREF="../dataif/IDrAppPrefer.html">
	 * <b><code>IDrAppPrefer</code></b></A>
 */
public class DrAppPrefer extends DataRec
	implements IDrAppPrefer
{

	// Member variables.

    /** Timesheet approval level. */
	public int   iTsApprovalLevel;		// timesheet approval level
    /** Hours decimal count. */
    public int   iHrDecimalCnt;		// hours decimal count
    /** Future timesheets count. */
    public int   iFutureTsCnt;         // future timesheet count
    /** Past timesheets count. */
    public int   iPastTsCnt;           // past timesheet count
    /** Future timesheet hours flag. */
	public boolean bFutureTsHrsFlag;	// future timesheet hours flag
    /** Notstart task hours flag. */
	public boolean bNotstartTaskHrsFlag;// notstart task hours flag
    /** Complete task hours flag. */
	public boolean bCompleteTaskHrsFlag;// complete task hours flag
    /** Prestart task hours flag. */
	public boolean bPrestartTaskHrsFlag;// prestart task hours flag
    /** Postend task hours flag. */
	public boolean bPostendTaskHrsFlag;// postend task hours flag
    /** Timesheet daily period flag. */
	public boolean bTsDailyFlag;		// timesheet daily period flag
    /** Hours worked per day. */
	public double  dDayHrCnt;         	// hours worked per day
    /** Hours worked per week. */
	public double  dWeekHrCnt;        	// hours worked per week
    /** Hours worked per month. */
	public double  dMonthHrCnt;       	// hours worked per month
    /** Hours worked per year. */
	public double  dYearHrCnt;        	// hours worked per year
    /** Timesheet minute character. */
	public String  sMinuteChar;  		// timesheet minute character
    /** Timesheet hour character. */
	public String  sHourChar;    		// timesheet hour character
    /** Timesheet day character. */
	public String  sDayChar;     		// timesheet day character
    /** Timesheet week character. */
	public String  sWeekChar;    		// timesheet week character
    /** Timesheet month character. */
	public String  sMonthChar;    		// timesheet month character
    /** Timesheet year character. */
	public String  sYearChar;    		// timesheet year character
    /** Start xferring completed timesheets after. */
    public int   iXferCompleteDayCnt;	// start xferring completed timesheets after
    /** Stop xferring notstart timesheets after. */
	public int   iXferNotstartDayCnt;	// stop xferring notstart timesheets after
    /** Allow user-defined timesheet time periods flag. */
    public boolean bAllowUserTimePeriodFlag; // Flag to allow user time period

    /** Database version. */
	public String  sDatabaseVersion; 	// database version
    /** Week start day. */
    public int   iWeekStartDayNum;     // week start day
    /** Timesheet log hours completed assignments flag. */
    public boolean bLogHoursCompletedAsgnFlag;


    /**
     * Returns the timesheet approval level.
     * <P>
     *
     * @return the timesheet approval level
     */
    public int       getTsApprovalLevel()	{return(iTsApprovalLevel);}

    /**
     * Sets the timesheet approval level.
     * <P>
     *
     * @param iLevel timesheet approval level
     */
    public void      setTsApprovalLevel( int iLevel ) 
	{iTsApprovalLevel = iLevel;}


    /**
     * Returns the hours decimal count.
     * <P>
     *
     * @return the hours decimal count
     */
    public int       getHrDecimalCnt()		{return(iHrDecimalCnt);}

    /**
     * Sets the hours decimal count.
     * <P>
     *
     * @param iCount hours decimal count
     */
    public void      setHrDecimalCnt( int iCount )
    	{iHrDecimalCnt = iCount;}


    /**
     * Returns the future timesheets count.
     * <P>
     *
     * @return the future timesheets count
     */
    public int       getFutureTsCnt()		{return(iFutureTsCnt);}

    /**
     * Sets the future timesheets count.
     * <P>
     *
     * @param iCount future timesheets count
     */
    public void      setFutureTsCnt( int iCount )
    	{iFutureTsCnt = iCount;}


    /**
     * Returns the past timesheets count.
     * <P>
     *
     * @return the past timesheets count
     */
    public int       getPastTsCnt()		{return(iPastTsCnt);}

    /**
     * Sets the past timesheets count.
     * <P>
     *
     * @param iCount past timesheets count
     */
    public void      setPastTsCnt( int iCount )
    	{iPastTsCnt = iCount;}


	/**
	 * Returns the future timesheet hours flag.
	 * <P>
	 *
	 * @return the future timesheet hours flag
	 */
	public boolean   getFutureTsHrsFlag()	{return(bFutureTsHrsFlag);}

	/**
	 * Sets the future timesheets hours flag.
	 * <P>
	 *
	 * @param bFlag future timesheets hours flag
	 */
	public void      setFutureTsHrsFlag( boolean bFlag )
		{bFutureTsHrsFlag = bFlag;}


    /**
     * Returns the notstart task hours flag.
     * <P>
     *
     * @return the notstart task hours flag
     */
    public boolean   getNotstartTaskHrsFlag() {return(bNotstartTaskHrsFlag);}

    /**
     * Sets the notstart task hours flag.
     * <P>
     *
     * @param bFlag notstart task hours flag
     */
    public void      setNotstartTaskHrsFlag( boolean bFlag )
    	{bNotstartTaskHrsFlag = bFlag;}


    /**
     * Returns the complete task hours flag.
     * <P>
     *
     * @return the complete task hours flag
     */
    public boolean   getCompleteTaskHrsFlag() {return(bCompleteTaskHrsFlag);}

    /**
     * Sets the complete task hours flag.
     * <P>
     *
     * @param bFlag complete task hours flag
     */
    public void      setCompleteTaskHrsFlag( boolean bFlag )
    	{bCompleteTaskHrsFlag = bFlag;}


	/**
	 * Returns the prestart task hours flag.
	 * <P>
	 *
	 * @return the prestart task hours flag
	 */
	public boolean   getPrestartTaskHrsFlag() {return(bPrestartTaskHrsFlag);}

	/**
	 * Sets the prestart task hours flag.
	 * <P>
	 *
	 * @param bFlag prestart task hours flag
	 */
	public void      setPrestartTaskHrsFlag( boolean bFlag )
		{bPrestartTaskHrsFlag = bFlag;}


	/**
	 * Returns the postend task hours flag.
	 * <P>
	 *
	 * @return the postend task hours flag
	 */
	public boolean   getPostendTaskHrsFlag()  {return(bPostendTaskHrsFlag);}

	/**
	 * Sets the postend task hours flag.
	 * <P>
	 *
	 * @param bFlag postend task hours flag
	 */
	public void      setPostendTaskHrsFlag( boolean bFlag )
		{bPostendTaskHrsFlag = bFlag;}


    /**
     * Returns the timesheet daily period flag.
     * <P>
     *
     * @return the timesheet daily period flag
     */
    public boolean   getTsDailyFlag()		{return(bTsDailyFlag);}

    /**
     * Sets the timesheet daily period flag.
     * <P>
     *
     * @param bFlag timesheet daily period flag
     */
    public void      setTsDailyFlag( boolean bFlag )
    	{bTsDailyFlag = bFlag;}


    /**
     * Returns the hours worked per day.
     * <P>
     *
     * @return the hours worked per day
     */
    public double    getDayHrCnt()			{return(dDayHrCnt);}

    /**
     * Sets the hours worked per day.
     * <P>
     *
     * @param dCnt hours worked per day
     */
    public void      setDayHrCnt( double dCnt )
    	{dDayHrCnt = dCnt;}


    /**
     * Returns the hours worked per week.
     * <P>
     *
     * @return the hours worked per week
     */
    public double   getWeekHrCnt()			{return(dWeekHrCnt);}

    /**
     * Sets the hours worked per week.
     * <P>
     *
     * @param dCnt hours worked per week
     */
    public void      setWeekHrCnt( double dCnt )
    	{dWeekHrCnt = dCnt;}


    /**
     * Returns the hours worked per month.
     * <P>
     *
     * @return the hours worked per month
     */
    public double   getMonthHrCnt()			{return(dMonthHrCnt);}

    /**
     * Sets the hours worked per month.
     * <P>
     *
     * @param dCnt hours worked per month
     */
    public void      setMonthHrCnt( double dCnt )
    	{dMonthHrCnt = dCnt;}


    /**
     * Returns the hours worked per year.
     * <P>
     *
     * @return the hours worked per year
     */
    public double   getYearHrCnt()			{return(dYearHrCnt);}

    /**
     * Sets the hours worked per year.
     * <P>
     *
     * @param dCnt hours worked per year
     */
    public void      setYearHrCnt( double dCnt )
    	{dYearHrCnt = dCnt;}


    /**
     * Returns the timesheet minute character.
     * <P>
     *
     * @return the timesheet minute character
     */
    public String   getMinuteChar()	{return(sMinuteChar);}

    /**
     * Sets the timesheet minute character.
     * <P>
     *
     * @param sMinute timesheet minute character
     */
    public void      setMinuteChar( String sMinute )
    	{sMinuteChar = sMinute;}


    /**
     * Returns the timesheet hour character.
     * <P>
     *
     * @return the timesheet hour character
     */
    public String   getHourChar()	{return(sHourChar);}

    /**
     * Sets the timesheet hour character.
     * <P>
     *
     * @param sHour timesheet hour character
     */
    public void      setHourChar( String sHour )
    	{sHourChar = sHour;}


    /**
     * Returns the timesheet day character.
     * <P>
     *
     * @return the timesheet day character
     */
    public String   getDayChar()	{return(sDayChar);}

    /**
     * Sets the timesheet day character.
     * <P>
     *
     * @param sDay timesheet day character
     */
    public void      setDayChar( String sDay )
    	{sDayChar = sDay;}


    /**
     * Returns the timesheet week character.
     * <P>
     *
     * @return the timesheet week character
     */
    public String   getWeekChar()	{return(sWeekChar);}

    /**
     * Sets the timesheet week character.
     * <P>
     *
     * @param sWeek timesheet week character
     */
    public void      setWeekChar( String sWeek )
    	{sWeekChar = sWeek;}


    /**
     * Returns the timesheet month character.
     * <P>
     *
     * @return the timesheet month character
     */
    public String   getMonthChar()	{return(sMonthChar);}

    /**
     * Sets the timesheet month character.
     * <P>
     *
     * @param sMonth timesheet month character
     */
    public void      setMonthChar( String sMonth )
    	{sMonthChar = sMonth;}


    /**
     * Returns the timesheet year character.
     * <P>
     *
     * @return the timesheet year character
     */
    public String   getYearChar()	{return(sYearChar);}

    /**
     * Sets the timesheet year character.
     * <P>
     *
     * @param sYear timesheet year character
     */
    public void      setYearChar( String sYear )
    	{sYearChar = sYear;}


    /**
     * Returns the start xferring completed timesheets after.
     * <P>
     *
     * @return the start xferring completed timesheets after
     */
    public int       getXferCompleteDayCnt()	{return(iXferCompleteDayCnt);}

    /**
     * Sets the start xferring completed timesheets after.
     * <P>
     *
     * @param iCount start xferring completed timesheets after
     */
    public void      setXferCompleteDayCnt( int iCount )
    	{iXferCompleteDayCnt = iCount;}


    /**
     * Returns the stop xferring notstart timesheets after.
     * <P>
     *
     * @return the stop xferring notstart timesheets after
     */
    public int       getXferNotstartDayCnt()	{return(iXferNotstartDayCnt);}

    /**
     * Sets the stop xferring notstart timesheets after.
     * <P>
     *
     * @param iCount stop xferring notstart timesheets after
     */
    public void      setXferNotstartDayCnt( int iCount )
    	{iXferNotstartDayCnt = iCount;}


	/**
	 * Returns whether allow user-defined timesheet time periods flag is set.
	 * <P>
	 *
	 * @return whether allow user-defined timesheet time periods flag is set
	 */
	public boolean   getAllowUserTimePeriodFlag()	{return(bAllowUserTimePeriodFlag);}
	
	/**
	 * Sets whether allow user-defined timesheet time periods flag is set.
	 * <P>
	 *
	 * @param bFlag whether allow user-defined timesheet time periods flag is set 
	 */
	public void      setAllowUserTimePeriodFlag( boolean bFlag )	
		{bAllowUserTimePeriodFlag = bFlag;}
		    
	    
    /**
     * Returns the database version.
     * <P>
     *
     * @return the database version
     */
    public String  getDatabaseVersion() {return(sDatabaseVersion);}

    /**
     * Sets the database version.
     * <P>
     *
     * @param sVersion database version
     */
    public void      setDatabaseVersion( String sVersion )
    	{sDatabaseVersion = sVersion;}



    /**
     * Returns the weekly start day.
     * <P>
     *
     * @return the weekly start day
     */
    public int       getWeekStartDayNum()	{return(iWeekStartDayNum);}

    /**
     * Sets the weekly start day.
     * <P>
     *
     * @param iDayNum weekly start day.
     */
    public void      setWeekStartDayNum( int iDayNum )
    	{iWeekStartDayNum = iDayNum;}


    /**
     * Returns whether the timesheet log hours completed assignments flag is
     * set.
     * <P>
     *
     * @return whether the timesheet log hours completed assignments flag is
     *			set
     */
    public boolean   getLogHoursCompletedAsgnFlag() {return(bLogHoursCompletedAsgnFlag);}

    /**
	 * Sets whether the timesheet log hours completed assignments flag is set.
	 * <P>
	 *
	 * @param bFlag whether the timesheet log hours completed assignments flag is set
	 */
	public void    setLogHoursCompletedAsgnFlag( boolean bFlag )
		{ bLogHoursCompletedAsgnFlag = bFlag; }


    /**
     * Constructor.  Perform the initialization of the data item variables
     * to default values.
     * <P>
     */
    public DrAppPrefer()
    {
		

    	// Initialize member variables.
		iTsApprovalLevel 		= 0;	// normal approval level
    	// iTsApprovalLevel above and the three counts here all default to zero. A record built by
    	// this constructor encodes those zeros as real values, because the stream has no way to
    	// mark a field as unset.
    	iHrDecimalCnt	 		= 0;    // default decimal cnt
        iFutureTsCnt     		= 0;    // default future timesheets
        iPastTsCnt       		= 0;    // default past timesheets
		bFutureTsHrsFlag 		= false;// default future timesheet hours flag
		bNotstartTaskHrsFlag 	= false;// default notstart task hours flag
		bCompleteTaskHrsFlag 	= false;// default complete task hours flag
		bPrestartTaskHrsFlag 	= false;// prestart task hours flag
		bPostendTaskHrsFlag 	= false;// postend task hours flag
		bTsDailyFlag 			= false;// default daily timesheet flag
		// Zero is the only sign that an hour count has not been set. No other field records
		// whether a setter was called.
		dDayHrCnt      			= 0;	// preference not set yet
		dWeekHrCnt     			= 0;	// preference not set yet
		dMonthHrCnt    			= 0;	// preference not set yet
		dYearHrCnt     			= 0;	// preference not set yet
    	// The six unit strings and sDatabaseVersion start as null, not as empty text. A record
    	// encoded before their setters are called hands null to NullableDataOutputStream.writeUTF
    	// in Encode.
    	sMinuteChar	 			= null;	// blank character
    	sHourChar	 			= null;	// blank character
    	sDayChar	 			= null;	// blank character
    	sWeekChar 	 			= null;	// blank character
    	sMonthChar 	 			= null; // blank character
    	sYearChar 	 			= null; // blank character
        // Both transfer day counts default to zero, the same as the four counts at the top of the
        // record.
        iXferCompleteDayCnt		= 0;	// default transfer past complete timesheets
        iXferNotstartDayCnt		= 0;	// default transfer future notstart timesheets
        bAllowUserTimePeriodFlag = false; // default - user time period not allowed
        sDatabaseVersion 		= null;	// database version
        iWeekStartDayNum 		= 0;    // week start day
        // Unlike every other flag here, this one starts as true. A record made by this constructor
        // and encoded without a setter call therefore sends true for completed-assignment hours.
        bLogHoursCompletedAsgnFlag = true;	// default - include hours from completed assignments
    }


    /**
     * Constructor.  Build the data record from the input stream.
	 * <P>
     * The data layout for the fixed fields for
     * the <CODE>DrAppPrefer</CODE> class:
     * <P>
     * <PRE>
     * // Application Preference                           Tag = 768 (0x300)
     * // -----------------------
     *    iTsApprovalLevel             int,     // timesheet approval level
     *    iHrDecimalCnt                int,     // hours decimal count
     *    iFutureTsCnt                 int,     // future timesheet count
     *    iPastTsCnt                   int,     // past timesheet count
     *    bFutureTsHrsFlag             boolean, // future timesheet hours flag
     *    bNotstartTaskHrsFlag         boolean, // notstart task hours flag
     *    bCompleteTaskHrsFlag         boolean, // complete task hours flag
     *    bPrestartTaskHrsFlag         boolean, // prestart task hours flag
     *    bPostendTaskHrsFlag          boolean, // postend task hours flag
     *    bTsDailyFlag                 boolean, // timesheet daily period flag
     *    dDayHrCnt                    double,  // hours in a working day
     *    dWeekHrCnt                   double,  // hours in a working week
     *    dMonthHrCnt                  double,  // hours in a working month
     *    dYearHrCnt                   double,  // hours in a working year
     *    sMinuteChar                  String,  // work minutes character
     *    sHourChar                    String,  // work hours character
     *    sDayChar                     String,  // work days character
     *    sWeekChar                    String,  // work weeks character
     *    sMonthChar                   String,  // work months character
     *    sYearChar                    String,  // work years character
     *    iXferCompleteDayCnt          int,     // xfer completed timesheets after num days
     *    iXferNotstartDayCnt          int,     // xfer notstart timesheets after num days
     *    bAllowUserTimePeriodFlag     boolean, // allow user-defined timesheet time period
     *    sDatabaseVersion             String,  // Database model version
     *    iWeekStartDayNum             int,     // Weekly start day
     *    bLogHoursCompletedAsgnFlag   boolean  // Hours for completed asgns enabled
     * </PRE>
     * <P>
     *
     * @param iStream Stream in.
     * @exception DataRecException if a stream IO error occurs
     */
    public DrAppPrefer( NullableDataInputStream iStream )
    	throws DataRecException
    {

        // Decode the fixed fields from the input stream.

		try {

        	// Decode the data record variables.
			iTsApprovalLevel     		= iStream.readInt();
        	// Every read in this block, starting with iTsApprovalLevel above, must match Encode in
        	// order and type. The stream carries no field names, so swapping two ints or inserting
        	// a field shifts every later value. No tag is read here, so the stream must already be
        	// positioned past the 768 that Encode writes first.
        	iHrDecimalCnt	     		= iStream.readInt();
            iFutureTsCnt	     		= iStream.readInt();
            iPastTsCnt		     		= iStream.readInt();
        	// The six flags are read one boolean per call, in the same order Encode writes them.
        	// Order alone tells them apart.
        	bFutureTsHrsFlag     		= iStream.readBoolean();
        	bNotstartTaskHrsFlag 		= iStream.readBoolean();
        	bCompleteTaskHrsFlag 		= iStream.readBoolean();
			bPrestartTaskHrsFlag 		= iStream.readBoolean();
			bPostendTaskHrsFlag  		= iStream.readBoolean();
        	bTsDailyFlag         		= iStream.readBoolean();
        	// Four doubles follow the six flags. Reading one of them as an int would misalign
        	// every field after it.
        	dDayHrCnt            		= iStream.readDouble();
        	dWeekHrCnt           		= iStream.readDouble();
        	dMonthHrCnt          		= iStream.readDouble();
        	dYearHrCnt           		= iStream.readDouble();
            // The unit strings come in the fixed order minute, hour, day, week, month, year. This
            // order must match the writeUTF calls in Encode.
            sMinuteChar	         		= iStream.readUTF();
            sHourChar	         		= iStream.readUTF();
            sDayChar	         		= iStream.readUTF();
            sWeekChar	         		= iStream.readUTF();
            sMonthChar	         		= iStream.readUTF();
            sYearChar	         		= iStream.readUTF();
            // These two day counts sit after the strings, not with the four ints at the start.
            // They must be read at this point.
            iXferCompleteDayCnt  		= iStream.readInt();
            iXferNotstartDayCnt  		= iStream.readInt();
			bAllowUserTimePeriodFlag 	= iStream.readBoolean();
            // sDatabaseVersion is a string placed between a boolean and an int. Reading it with
            // any other call misaligns the last two fields.
            sDatabaseVersion     		= iStream.readUTF();
            iWeekStartDayNum     		= iStream.readInt();
            // This is the last field of the record. A stream that ends before it throws, and the
            // whole record fails.
            bLogHoursCompletedAsgnFlag  = iStream.readBoolean();
		}
		catch( Exception e ) {
			// Any failure, including an early end of stream, is rethrown as DataRecException
			// carrying only the text of the cause. Because the constructor throws, no partly
			// filled record reaches the caller.
			throw new DataRecException("DrAppPrefer decode: " + e.toString());
		}
    }


    /**
     * Constructs a new <code>DrAppPrefer</code> object from another
     * <code>DrAppPrefer</code> object.
	 * <P>
     *
	 * @param AppPrefer Source object
     */
    public DrAppPrefer( IDrAppPrefer AppPrefer )
	{
        // Copy the object values
        iTsApprovalLevel     = AppPrefer.getTsApprovalLevel();
        // Each field is copied through its interface getter. A null AppPrefer throws
        // NullPointerException at the first getter call above, and nothing here catches it.
        iHrDecimalCnt        = AppPrefer.getHrDecimalCnt();
        iFutureTsCnt         = AppPrefer.getFutureTsCnt();
        iPastTsCnt           = AppPrefer.getPastTsCnt();
        bFutureTsHrsFlag     = AppPrefer.getFutureTsHrsFlag();
        bNotstartTaskHrsFlag = AppPrefer.getNotstartTaskHrsFlag();
        bCompleteTaskHrsFlag = AppPrefer.getCompleteTaskHrsFlag();
        bPrestartTaskHrsFlag = AppPrefer.getPrestartTaskHrsFlag();
        bPostendTaskHrsFlag  = AppPrefer.getPostendTaskHrsFlag();
        bTsDailyFlag         = AppPrefer.getTsDailyFlag();
		// The four hour counts are copied as doubles, so a source value of zero, meaning not set,
		// is carried over unchanged.
		dDayHrCnt       	 = AppPrefer.getDayHrCnt();
        dWeekHrCnt      	 = AppPrefer.getWeekHrCnt();
        dMonthHrCnt     	 = AppPrefer.getMonthHrCnt();
        dYearHrCnt      	 = AppPrefer.getYearHrCnt();
        // String fields share the source's instances. String is immutable, so neither record can
        // change the other's text.
        sMinuteChar          = AppPrefer.getMinuteChar();
        sHourChar            = AppPrefer.getHourChar();
        sDayChar             = AppPrefer.getDayChar();
        sWeekChar            = AppPrefer.getWeekChar();
        sMonthChar           = AppPrefer.getMonthChar();
        sYearChar            = AppPrefer.getYearChar();
        iXferCompleteDayCnt  = AppPrefer.getXferCompleteDayCnt();
        iXferNotstartDayCnt  = AppPrefer.getXferNotstartDayCnt();
        bAllowUserTimePeriodFlag = AppPrefer.getAllowUserTimePeriodFlag();
        sDatabaseVersion     = AppPrefer.getDatabaseVersion();
		iWeekStartDayNum     = AppPrefer.getWeekStartDayNum();
        // The order of the copies here does not matter, unlike the decode constructor and Encode,
        // because no stream is involved.
        bLogHoursCompletedAsgnFlag = AppPrefer.getLogHoursCompletedAsgnFlag();

    } // end DrAppPrefer(3)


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

        	// Encode the tag (application preference).
			oStream.writeInt( REC_APP_DETAIL );

			// Encode the data record variables.
			NullableDataOutputStream nullStream =
				new NullableDataOutputStream( oStream );

			// The tag 768 above goes straight to oStream as a four-byte big-endian int, 00 00 03
			// 00. Only the fields that follow go through nullStream. The field writes must stay in
			// the order the decode constructor reads them.
			nullStream.writeInt( iTsApprovalLevel );
			nullStream.writeInt( iHrDecimalCnt );
            nullStream.writeInt( iFutureTsCnt );
            nullStream.writeInt( iPastTsCnt );
			// Each flag is written as its own boolean and not packed into a bit mask. The decode
			// constructor reads them back one call per flag.
			nullStream.writeBoolean( bFutureTsHrsFlag );
			nullStream.writeBoolean( bNotstartTaskHrsFlag );
			nullStream.writeBoolean( bCompleteTaskHrsFlag );
			nullStream.writeBoolean( bPrestartTaskHrsFlag );
			nullStream.writeBoolean( bPostendTaskHrsFlag );
			nullStream.writeBoolean( bTsDailyFlag );
			// Four doubles follow the flags, in the order day, week, month, year.
			nullStream.writeDouble( dDayHrCnt );
            nullStream.writeDouble( dWeekHrCnt );
            nullStream.writeDouble( dMonthHrCnt );
            nullStream.writeDouble( dYearHrCnt );
            // Null strings left by the no-argument constructor reach writeUTF here. How they are
            // written is left to NullableDataOutputStream.
            nullStream.writeUTF( sMinuteChar );
            nullStream.writeUTF( sHourChar );
            nullStream.writeUTF( sDayChar );
            nullStream.writeUTF( sWeekChar );
            nullStream.writeUTF( sMonthChar );
            nullStream.writeUTF( sYearChar );
            // These two ints come after the strings, matching the read order in the decode
            // constructor.
            nullStream.writeInt( iXferCompleteDayCnt );
            nullStream.writeInt( iXferNotstartDayCnt );
			nullStream.writeBoolean( bAllowUserTimePeriodFlag );
            // The version string sits between two non-string fields. Moving it changes the offset
            // of the last two fields.
            nullStream.writeUTF( sDatabaseVersion );
            nullStream.writeInt( iWeekStartDayNum );
            // This is the last field written. Anything added must be appended in both this method
            // and the decode constructor at the same position.
            nullStream.writeBoolean( bLogHoursCompletedAsgnFlag );
		}
		catch( Exception e ) {
			// The tag may already be in oStream when a field write fails, so a caught failure can
			// leave a partial record on the stream.
			throw new DataRecException("DrAppPrefer encode: " + e.toString());
		}
    }


    /**
     * Print the contents of the data item for diagnostic purposes.
	 * <P>
	 */
    public void DebugPrint()
    {
		// Print the data items.
		System.out.println("DrAppPrefer---------------------------------------");
        // Output goes to standard out, one name and value per line, in the same order as the
        // stream layout. A null string field prints as null.
        System.out.print("  |---iTsApprovalLevel = ");
        System.out.println(iTsApprovalLevel);
    	System.out.print("  |---iHrDecimalCnt = ");
    	System.out.println(iHrDecimalCnt);
        System.out.print("  |---iFutureTsCnt = ");
        System.out.println(iFutureTsCnt);
        System.out.print("  |---iPastTsCnt = ");
        System.out.println(iPastTsCnt);
		System.out.print("  |---bFutureTsHrsFlag = ");
		System.out.println(bFutureTsHrsFlag);
		System.out.print("  |---bNotstartTaskHrsFlag = ");
		System.out.println(bNotstartTaskHrsFlag);
		System.out.print("  |---bCompleteTaskHrsFlag = ");
		System.out.println(bCompleteTaskHrsFlag);
		System.out.print("  |---bPrestartTaskHrsFlag = ");
		System.out.println(bPrestartTaskHrsFlag);
		System.out.print("  |---bPostendTaskHrsFlag = ");
		System.out.println(bPostendTaskHrsFlag);
		System.out.print("  |---bTsDailyFlag = ");
		System.out.println(bTsDailyFlag);
		System.out.print("  |---dDayHrCnt = ");
		System.out.println(dDayHrCnt);
        System.out.print("  |---dWeekHrCnt = ");
        System.out.println(dWeekHrCnt);
        System.out.print("  |---dMonthHrCnt = ");
        System.out.println(dMonthHrCnt);
        System.out.print("  |---dYearHrCnt = ");
        System.out.println(dYearHrCnt);
        System.out.print("  |---sMinuteChar = ");
        System.out.println(sMinuteChar);
        System.out.print("  |---sHourChar = ");
        System.out.println(sHourChar);
        System.out.print("  |---sDayChar = ");
        System.out.println(sDayChar);
        System.out.print("  |---sWeekChar = ");
        System.out.println(sWeekChar);
        System.out.print("  |---sMonthChar = ");
        System.out.println(sMonthChar);
        System.out.print("  |---sYearChar = ");
        System.out.println(sYearChar);
        System.out.print("  |---iXferCompleteDayCnt = ");
        System.out.println(iXferCompleteDayCnt);
        System.out.print("  |---iXferNotstartDayCnt = ");
        System.out.println(iXferNotstartDayCnt);
        System.out.print("  |---bAllowUserTimePeriodFlag = ");
        System.out.println(bAllowUserTimePeriodFlag);
        System.out.print("  |---sDatabaseVersion = ");
        System.out.println(sDatabaseVersion);
		System.out.print("  |---iWeekStartDayNum = ");
        System.out.println(iWeekStartDayNum);
        System.out.print("  |---bLogHoursCompletedAsgnFlag = ");
        System.out.println(bLogHoursCompletedAsgnFlag);
		// The closing rule line marks the end of this record when several records are printed one
		// after another.
		System.out.println("  |-----------------------------------------------");
    }
} // end class DrAppPrefer
