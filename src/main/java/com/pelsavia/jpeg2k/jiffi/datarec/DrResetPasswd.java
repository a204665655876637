package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrResetPasswd;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * DrResetPasswd implements a data record consisting of resource and new password
 * information.
 */
public class DrResetPasswd extends DataRec implements IDrResetPasswd
{
 	//
	//Data Members
	//

  	public int iRsrcId;
  	public String sNewPasswd;




  	// 
	// IDrResetPasswd Implementation
  	//
  	
	/**
	 * Gets Resource ID for new password.
	 *
	 * @return	the ResourceID for the data.
	 */
	public int getRsrcId()		            {return iRsrcId;}

	/**
	 * Sets Resource ID.
	 *
	 * @param i The ResourceId to record a value for.
	 */
	public void setRsrcId(int i)		        {iRsrcId = i;}


	/**
	 * Gets new password.
	 *
	 * @return The new user password.
	 */
	public String getNewPasswd()			    {return sNewPasswd;}

	/**
	 * Sets new password.
	 *
	 * @param s The password value.
	 */
	public void setNewPasswd(String s)		    {sNewPasswd = s;}




	//
	// Public Interface
	//

	/**
	 * Class constructor.
	 */
	 public DrResetPasswd()
	 {
		  iRsrcId = 0; 
		  sNewPasswd = null; 
	 }

	/**
	 * Class Decoding Constructor.
	 * @param in	Input stream pointer to start of data record.
	 */
	 public DrResetPasswd(NullableDataInputStream in) throws DataRecException
	 {
		  try
		  {
			   // The id is read before the password, matching Encode.
			   iRsrcId = in.readInt();
			   sNewPasswd = in.readUTF();
		  }
		  catch (Exception e)
		  {
			   // Every failure, short input included, becomes a DataRecException naming this
			   // record and the cause.
			   throw new DataRecException ("DrResetPasswd decode: " + e.toString());
		  }
	 }


	/**
	 * Class interface wrapping constructor.
	 * @param ifdr	object reference to setup data from
	 */
	 public DrResetPasswd(IDrResetPasswd ifdr)
	 {
		  // A null ifdr throws NullPointerException here, before any field is set.
		  iRsrcId = ifdr.getRsrcId();
		  sNewPasswd = ifdr.getNewPasswd();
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
      	// This int is written on the raw stream before the fields. The decoding constructor does
      	// not read it, so the caller must consume it first.
      	out.writeInt (REC_RESET_PASSWD);
         NullableDataOutputStream dout = new NullableDataOutputStream(out);

		 dout.writeInt(iRsrcId);
		 // The password is written as a UTF string like any other field; only DebugPrint masks it.
		 dout.writeUTF(sNewPasswd);
      }
      catch (Exception e)
      {
      	throw new DataRecException ("DrResetPasswd encode: " + e.toString());
      }
   }


	/**
	 * Print Debug Information.
	 */
	public void DebugPrint()
	{
		 System.out.println ("DrResetPasswd-------------------------------------");
		 System.out.print   ("  |---iRsrcId = ");
							 System.out.println(iRsrcId);
		 // This prints null when unset and a fixed mask otherwise, so the output shows only
		 // whether a password is present.
		 System.out.print   ("  |---sNewPasswd = ");
							 // the password itself is masked
							 System.out.println(sNewPasswd == null ? null : "********");
		 System.out.println ("  |-----------------------------------------------");
	}

}
