package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrDocumentSummary;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Data transfer record holding a summary of a document.
 */
public class DrDocumentSummary extends DataRec implements IDrDocumentSummary
{
  /**
   * @return task_id
   */
  @Override
  public int getTaskId()
  {
    return iTaskId;
  }


  /**
   * @param _iTaskId task_id
   */
  public void setTaskId( int _iTaskId )
  {
    iTaskId = _iTaskId;
  }

  public int iTaskId;


  /**
   * @return doc_id
   */
  @Override
  public int getDocId()
  {
    return iDocId;
  }


  /**
   * @param _iDocId doc_id
   */
  public void setDocId( int _iDocId )
  {
    iDocId = _iDocId;
  }

  public int iDocId;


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
   * @return wp_flag
   */
  @Override
  public boolean getWpFlag()
  {
    return bWpFlag;
  }


  /**
   * @param _bWpFlag wp_flag
   */
  public void setWpFlag( boolean _bWpFlag )
  {
    bWpFlag = _bWpFlag;
  }

  public boolean bWpFlag;


  /**
   * @return doc_short_name
   */
  @Override
  public String getDocShortName()
  {
    return sDocShortName;
  }


  /**
   * @param _sDocShortName doc_short_name
   */
  public void setDocShortName( String _sDocShortName )
  {
    sDocShortName = _sDocShortName;
  }

  public String sDocShortName;


  /**
   * @return doc_name
   */
  @Override
  public String getDocName()
  {
    return sDocName;
  }


  /**
   * @param _sDocName doc_name
   */
  public void setDocName( String _sDocName )
  {
    sDocName = _sDocName;
  }

  public String sDocName;


  /** Construct a default set of values for the DrXXXX object. */
  public DrDocumentSummary()
  {
    // Both name fields start as null, not empty, so callers must allow for a record that names
    // nothing.
    iTaskId = 0;
    iDocId = 0;
    iDocStatusId = 0;
    bWpFlag = false;
    sDocShortName = null;
    sDocName = null;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrDocumentSummary( NullableDataInputStream istream )
    throws DataRecException
  {
    try
    {
      // Three ints, a boolean and two strings, in the same order Encode writes them. Moving any
      // one shifts every later read. The type tag is not read here.
      iTaskId = istream.readInt();
      iDocId = istream.readInt();
      iDocStatusId = istream.readInt();
      bWpFlag = istream.readBoolean();
      sDocShortName = istream.readUTF();
      sDocName = istream.readUTF();
    }
    catch ( Exception e )
    {
      // A failure on any field discards the whole record. Only the original exception's text
      // survives in the DataRecException.
      throw new DataRecException( "DrDocumentSummary decode: " + e.toString() );
    }
  } // END OF DrDocumentSummary::DrDocumentSummary()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrDocumentSummary( IDrDocumentSummary idata )
  {
    // Fields are copied from idata one at a time. The Strings are stored as returned, not copied.
    iTaskId = idata.getTaskId();
    iDocId = idata.getDocId();
    iDocStatusId = idata.getDocStatusId();
    bWpFlag = idata.getWpFlag();
    sDocShortName = idata.getDocShortName();
    sDocName = idata.getDocName();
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
      // The type tag precedes the fields on ostream and is not read back by the decoding
      // constructor.
      ostream.writeInt(REC_DOCUMENT_SUMMARY);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      // The wire order here defines the format and must be kept identical to the decoding
      // constructor.
      dos.writeInt(iTaskId);
      dos.writeInt(iDocId);
      dos.writeInt(iDocStatusId);
      dos.writeBoolean(bWpFlag);
      dos.writeUTF(sDocShortName);
      dos.writeUTF(sDocName);
    }
    catch(Exception e)
    {
      // A failure mid-record leaves the tag and any earlier fields already written to ostream.
      throw new DataRecException("DrDocumentSummary encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrDocumentSummary---------------------------------");

    System.out.print("  |---iTaskId = ");
    System.out.println(iTaskId);
    System.out.print("  |---iDocId = ");
    System.out.println(iDocId);
    System.out.print("  |---iDocStatusId = ");
    System.out.println(iDocStatusId);
    System.out.print("  |---bWpFlag = ");
    System.out.println(bWpFlag);
    System.out.print("  |---sDocShortName = ");
    System.out.println(sDocShortName);
    System.out.print("  |---sDocName = ");
    System.out.println(sDocName);

    System.out.println("  |-----------------------------------------------");
  }
} // END OF DrDocumentSummary
