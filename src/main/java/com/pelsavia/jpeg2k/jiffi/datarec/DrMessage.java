package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrMessage;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Data transfer record holding a single text message.
 */
public class DrMessage extends DataRec implements IDrMessage
{
  /**
   * @return message
   */
  @Override
  public String getMessage()
  {
    return sMessage;
  }


  /**
   * @param _sMessage message
   */
  public void setMessage( String _sMessage )
  {
    sMessage = _sMessage;
  }

  public String sMessage;


  /** Construct a default set of values for the DrXXXX object. */
  public DrMessage()
  {
    // The message starts as null, not as an empty string.
    sMessage = null;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrMessage( NullableDataInputStream istream )
    throws DataRecException
  {
    try
    {
      // The single string is the entire record. The type tag is not read here, so the stream must
      // already be past it.
      sMessage = istream.readUTF();
    }
    catch ( Exception e )
    {
      // Any failure, a short stream included, becomes a DataRecException that carries only the
      // original exception's text.
      throw new DataRecException( "DrMessage decode: " + e.toString() );
    }
  } // END OF DrMessage::DrMessage()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrMessage( IDrMessage idata )
  {
    sMessage = idata.getMessage();
  }

  /**
   * Encode the record structure, preceded by its type tag, to the stream passed in.
   *
   * @param ostream Output stream to encode the message to.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public void Encode( DataOutputStream ostream )
    throws DataRecException
  {
    try
    {
      // The type tag is written to ostream before the message. A reader takes it off before
      // calling the decoding constructor.
      ostream.writeInt(REC_MESSAGE);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      dos.writeUTF(sMessage);
    }
    catch(Exception e)
    {
      // If the message write fails, the tag is already on ostream and is not removed.
      throw new DataRecException("DrMessage encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrMessage-----------------------------------------");

    System.out.print("  |---sMessage = ");
    System.out.println(sMessage);

    System.out.println("  |-----------------------------------------------");
  }


} // END OF DrMessage
