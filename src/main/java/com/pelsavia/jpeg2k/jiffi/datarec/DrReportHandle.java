package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrReportHandle;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * DrReportHandle implements a data record consisting of report request information.
 */
public class DrReportHandle extends DataRec implements IDrReportHandle
{
 	//
	//Data Members
	//

  	public String sReportType;
  	public String sReportURL; 
  	public String sReportTitle; 
  	public int iTsId; 
  	public Date dtStartDate; 
  	public Date dtEndDate;




  	// 
	// IDrReportHandle Implementation
  	//
  	
	/**
	 * Gets report type.
	 *
	 * @return	the report type.
	 */
	public String getReportType()		        {return sReportType;}
	/**
	 * Sets report type.
	 *
	 * @param s report type
	 */
	public void setReportType(String s)	        {sReportType = s;}


	/**
	 * Gets report URL.
	 *
	 * @return Report URL.
	 */
	public String getReportURL()			    {return sReportURL;}
	/**
	 * Sets report URL.
	 *
	 * @param s The report URL.
	 */
	public void setReportURL(String s)		    {sReportURL = s;}


	/**
	 * Gets report title.
	 *
	 * @return Report title.
	 */
	public String getReportTitle()			    {return sReportTitle;}
	/**
	 * Sets report title.
	 *
	 * @param s The report title.
	 */
	public void setReportTitle(String s)		    {sReportTitle = s;}


	/**
	 * Gets timesheet period ID.
	 *
	 * @return Timesheet period ID.
	 */
	public int getTsId()			    {return iTsId;}
	/**
	 * Sets timesheet period ID.
	 *
	 * @param i The timesheet period ID.
	 */
	public void setTsId(int i)		    {iTsId = i;}


	/**
	 * Gets report start date.
	 *
	 * @return The report start date.
	 */
	public Date getStartDate()			    {return dtStartDate;}
	/**
	 * Sets report start date.
	 *
	 * @param dt startDate
	 */
	public void setStartDate(Date dt)		    {dtStartDate = dt;}


	/**
	 * Gets report end date.
	 *
	 * @return Report end date.
	 */
	public Date getEndDate()			    {return dtEndDate;}
	/**
	 * Sets report end date.
	 *
	 * @param dt Report end date.
	 */
	public void setEndDate(Date dt)		    {dtEndDate = dt;}





	//
	// Public Interface
	//

	/**
	 * Class constructor.
	 */
	 public DrReportHandle()
	 {
		  sReportType = null; 
		  sReportURL = null; 
		  sReportTitle = null; 
		  iTsId = 0; 
		  dtStartDate = null; 
		  dtEndDate = null; 
	 }

	/**
	 * Class Decoding Constructor.
	 * @param in	Input stream pointer to start of data record.
	 */
	 public DrReportHandle(NullableDataInputStream in) throws DataRecException
	 {
		  try
		  {
			   // The read order is type, URL, title, timesheet period id, start date and end date,
			   // identical to Encode. The two dates are adjacent and share a type, so swapping
			   // them on one side would decode without error but exchange start and end.
			   sReportType = in.readUTF();
			   sReportURL = in.readUTF();
			   sReportTitle = in.readUTF();
			   iTsId = in.readInt();
			   dtStartDate = in.readDate();
			   dtEndDate = in.readDate();
		  }
		  catch (Exception e)
		  {
			   // Every failure, short input included, becomes a DataRecException naming this
			   // record and the cause.
			   throw new DataRecException ("DrReportHandle decode: " + e.toString());
		  }
	 }


	/**
	 * Class interface wrapping constructor.
	 * @param ifdr	object reference to setup data from
	 */
	 public DrReportHandle(IDrReportHandle ifdr)
	 {
		  // A null ifdr throws NullPointerException on the first getter.
		  sReportType = ifdr.getReportType();
		  sReportURL = ifdr.getReportURL();
		  sReportTitle = ifdr.getReportTitle();
		  iTsId = ifdr.getTsId();
		  dtStartDate = ifdr.getStartDate();
		  dtEndDate = ifdr.getEndDate();
	 }


 	/**
	 * Encode data record to an output stream.<br>
	 * @param out	Output stream to issue data record to.
	 * @exception DataRecException DataRec Error
	 */
	public void Encode(DataOutputStream out) throws DataRecException
   {
   	try
      {
      	// This int is written on the raw stream ahead of the fields and is not read by the
      	// decoding constructor. A reader must consume it before decoding.
      	out.writeInt (REC_REPORT_HANDLE);
         NullableDataOutputStream dout = new NullableDataOutputStream(out);

		 dout.writeUTF(sReportType);
		 dout.writeUTF(sReportURL);
		 dout.writeUTF(sReportTitle);
		 dout.writeInt(iTsId);
		 // The start date precedes the end date on the stream. Nothing here checks that start is
		 // not after end.
		 dout.writeDate(dtStartDate);
		 dout.writeDate(dtEndDate);
      }
      catch (Exception e)
      {
      	// If writing fails midway, the leading int and some fields may already be on the stream.
      	throw new DataRecException ("DrReportHandle encode: " + e.toString());
      }
   }


	/**
	 * Print Debug Information.
	 */
	public void DebugPrint()
	{
		 System.out.println ("DrReportHandle------------------------------------");
		 System.out.print   ("  |---sReportType = ");
							 System.out.println(sReportType);
		 System.out.print   ("  |---sReportURL = ");
							 System.out.println(sReportURL);
		 System.out.print   ("  |---sReportTitle = ");
							 System.out.println(sReportTitle);
		 System.out.print   ("  |---iTsId = ");
							 System.out.println(iTsId);
		 // Each date prints "null" when unset; otherwise it prints Date.toString in the default
		 // time zone.
		 System.out.print   ("  |---dtStartDate = ");
							 System.out.println(dtStartDate);
		 System.out.print   ("  |---dtEndDate = ");
							 System.out.println(dtEndDate);
		 System.out.println ("  |-----------------------------------------------");
	}

}
