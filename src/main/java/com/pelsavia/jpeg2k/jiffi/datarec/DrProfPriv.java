package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrProfPriv;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * DrProfPriv implements a data record consisting of a user's profile
 * privilege information.
 */
public class DrProfPriv extends DataRec implements IDrProfPriv
{
 	//
	//Data Members
	//

  	public String sUserName;
  	public int iPrivNum; 
  	public boolean bAllowFlag;




  	// 
	// IDrProfPriv Implementation
  	//
  	
	/**
	 * Gets user name.
	 *
	 * @return	The user name.
	 */
	public String getUserName()		            {return sUserName;}

	/**
	 * Sets user name.
	 *
	 * @param s The user name value.
	 */
	public void setUserName(String s)	        {sUserName = s;}


	/**
	 * Gets privilege number.
	 *
	 * @return The privilege option number.
	 */
	public int getPrivNum()			            {return iPrivNum;}

	/**
	 * Sets privilege number.
	 *
	 * @param i The privilege number value.
	 */
	public void setPrivNum(int i)		        {iPrivNum = i;}


	/**
	 * Gets allow flag.
	 *
	 * @return Allow flag.
	 */
	public boolean getAllowFlag()			    {return bAllowFlag;}

	/**
	 * Sets allow flag.
	 *
	 * @param b The value indicating allowed or not.
	 */
	public void setAllowFlag(boolean b)		    {bAllowFlag = b;}





	//
	// Public Interface
	//

	/**
	 * Class constructor.
	 */
	 public DrProfPriv()
	 {
		  sUserName = null; 
		  iPrivNum = 0; 
		  bAllowFlag = false; 
	 }

	/**
	 * Class Decoding Constructor.
	 * @param in	Input stream pointer to start of data record.
	 */
	 public DrProfPriv(NullableDataInputStream in) throws DataRecException
	 {
		  try
		  {
			   // The user name, privilege number and allow flag are read in Encode's order, so the
			   // two must change together.
			   sUserName = in.readUTF();
			   iPrivNum = in.readInt();
			   bAllowFlag = in.readBoolean();
		  }
		  catch (Exception e)
		  {
			   // Every failure, short input included, becomes a DataRecException tagged with this
			   // record name.
			   throw new DataRecException ("DrProfPriv decode: " + e.toString());
		  }
	 }


	/**
	 * Class interface wrapping constructor.
	 * @param ifdr	object reference to setup data from
	 */
	 public DrProfPriv(IDrProfPriv ifdr)
	 {
		  // A null ifdr throws NullPointerException at the first getter.
		  sUserName = ifdr.getUserName();
		  iPrivNum = ifdr.getPrivNum();
		  bAllowFlag = ifdr.getAllowFlag();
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
      	out.writeInt (REC_PROF_PRIV);
         NullableDataOutputStream dout = new NullableDataOutputStream(out);

		 dout.writeUTF(sUserName);
		 dout.writeInt(iPrivNum);
		 dout.writeBoolean(bAllowFlag);
      }
      catch (Exception e)
      {
      	// A failure after the leading int leaves a partial record on the stream.
      	throw new DataRecException ("DrProfPriv encode: " + e.toString());
      }
   }


	/**
	 * Print Debug Information.
	 */
	public void DebugPrint()
	{
		 System.out.println ("DrProfPriv----------------------------------------");
		 System.out.print   ("  |---sUserName = ");
							 System.out.println(sUserName);
		 System.out.print   ("  |---iPrivNum = ");
							 System.out.println(iPrivNum);
		 System.out.print   ("  |---bAllowFlag = ");
							 System.out.println(bAllowFlag);
		 System.out.println ("  |-----------------------------------------------");
	}

}
