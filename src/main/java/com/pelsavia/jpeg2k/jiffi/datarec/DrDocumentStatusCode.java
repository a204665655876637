package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrDocumentStatusCode;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Data transfer record holding a document status code.
 */
public class DrDocumentStatusCode extends DataRec implements IDrDocumentStatusCode
{
  /**
   * @return doc_status_id
   */
  @Override
  public int getDocStatusId()
  {
    return iDocStatusId;
  }


  /**
   * @param _iDocStatusId doc_status_id
   */
  public void setDocStatusId( int _iDocStatusId )
  {
    iDocStatusId = _iDocStatusId;
  }

  public int iDocStatusId;


  /**
   * @return doc_status_code
   */
  @Override
  public String getDocStatusCode()
  {
    return sDocStatusCode;
  }


  /**
   * @param _sDocStatusCode doc_status_code
   */
  public void setDocStatusCode( String _sDocStatusCode )
  {
    sDocStatusCode = _sDocStatusCode;
  }

  public String sDocStatusCode;


  /** Construct a default set of values for the DrXXXX object. */
  public DrDocumentStatusCode()
  {
    // The code starts as null rather than empty, so a default record carries no code at all.
    iDocStatusId = 0;
    sDocStatusCode = null;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrDocumentStatusCode( NullableDataInputStream istream )
    throws DataRecException
  {
    try
    {
      // Read order must match Encode: the int first, then the string. The type tag is not read
      // here, so the stream must already be past it.
      iDocStatusId = istream.readInt();
      sDocStatusCode = istream.readUTF();
    }
    catch ( Exception e )
    {
      // Every failure, a short stream included, is rethrown as a DataRecException carrying only
      // the original exception's text.
      throw new DataRecException( "DrDocumentStatusCode decode: " + e.toString() );
    }
  } // END OF DrDocumentStatusCode::DrDocumentStatusCode()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrDocumentStatusCode( IDrDocumentStatusCode idata )
  {
    iDocStatusId = idata.getDocStatusId();
    sDocStatusCode = idata.getDocStatusCode();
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
      // The type tag is written before the wrapper is created. A reader must take it off before
      // calling the decoding constructor.
      ostream.writeInt(REC_DOCUMENT_STATUS_CODE);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      // These two writes are the whole wire format for this record and must match the decoding
      // constructor field for field.
      dos.writeInt(iDocStatusId);
      dos.writeUTF(sDocStatusCode);
    }
    catch(Exception e)
    {
      throw new DataRecException("DrDocumentStatusCode encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrDocumentStatusCode------------------------------");

    System.out.print("  |---iDocStatusId = ");
    System.out.println(iDocStatusId);
    System.out.print("  |---sDocStatusCode = ");
    System.out.println(sDocStatusCode);

    System.out.println("  |-----------------------------------------------");
  }
} // END OF DrDocumentStatusCode
