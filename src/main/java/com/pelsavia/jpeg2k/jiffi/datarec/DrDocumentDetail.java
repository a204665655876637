package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrDocumentDetail;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.Date;

/**
 * Data transfer record holding the details of a document.
 */
public class DrDocumentDetail extends DataRec implements IDrDocumentDetail
{
  /**
   * @return doc_id
   */
  @Override
  public int getDocId()
  {
    // Returns the field itself. The field is also public, so code can read or write it directly
    // without going through these accessors.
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
   * @return seq_num
   */
  @Override
  public int getSeqNum()
  {
    return iSeqNum;
  }


  /**
   * @param _iSeqNum seq_num
   */
  public void setSeqNum( int _iSeqNum )
  {
    iSeqNum = _iSeqNum;
  }

  public int iSeqNum;


  /**
   * @return doc_date
   */
  @Override
  public Date getDocDate()
  {
    return dtDocDate;
  }


  /**
   * @param _dtDocDate doc_date
   */
  public void setDocDate( Date _dtDocDate )
  {
    dtDocDate = _dtDocDate;
  }

  /**
   * The Date is held by reference. The setter, the getter and the copy constructor all hand over
   * the same object, so changing it through one holder shows in every other.
   */
  public Date dtDocDate;


  /**
   * @return deliv_flag
   */
  @Override
  public boolean getDelivFlag()
  {
    return bDelivFlag;
  }


  /**
   * @param _bDelivFlag deliv_flag
   */
  public void setDelivFlag( boolean _bDelivFlag )
  {
    bDelivFlag = _bDelivFlag;
  }

  public boolean bDelivFlag;


  /**
   * @return version_name
   */
  @Override
  public String getVersionName()
  {
    return sVersionName;
  }


  /**
   * @param _sVersionName version_name
   */
  public void setVersionName( String _sVersionName )
  {
    sVersionName = _sVersionName;
  }

  public String sVersionName;


  /**
   * @return author_name
   */
  @Override
  public String getAuthorName()
  {
    return sAuthorName;
  }


  /**
   * @param _sAuthorName author_name
   */
  public void setAuthorName( String _sAuthorName )
  {
    sAuthorName = _sAuthorName;
  }

  public String sAuthorName;


  /**
   * @return doc_content
   */
  @Override
  public String getDocContent()
  {
    return sDocContent;
  }


  /**
   * @param _sDocContent doc_content
   */
  public void setDocContent( String _sDocContent )
  {
    sDocContent = _sDocContent;
  }

  public String sDocContent;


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
   * @return public_loc
   */
  @Override
  public String getPublicLoc()
  {
    return sPublicLoc;
  }


  /**
   * @param _sPublicLoc public_loc
   */
  public void setPublicLoc( String _sPublicLoc )
  {
    sPublicLoc = _sPublicLoc;
  }

  public String sPublicLoc;


  /**
   * @return doc_mgmt_type
   */
  @Override
  public String getDocMgmtType()
  {
    return sDocMgmtType;
  }


  /**
   * @param _sDocMgmtType doc_mgmt_type
   */
  public void setDocMgmtType( String _sDocMgmtType )
  {
    sDocMgmtType = _sDocMgmtType;
  }

  public String sDocMgmtType;


  /** Construct a default set of values for the DrXXXX object. */
  public DrDocumentDetail()
  {
    // Reference fields start as null, not as empty strings or a date, so code reading a default
    // record must allow for null.
    iDocId = 0;
    iSeqNum = 0;
    dtDocDate = null;
    bDelivFlag = false;
    sVersionName = null;
    sAuthorName = null;
    sDocContent = null;
    iDocStatusId = 0;
    sPublicLoc = null;
    sDocMgmtType = null;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrDocumentDetail( NullableDataInputStream istream )
    throws DataRecException
  {
    // Fields are read in exactly the order Encode writes them, and the type tag is not read here.
    // The stream must already be past the tag. Changing the order, or adding or dropping a field
    // here without the same change in Encode, misreads every later field.
    try
    {
      iDocId = istream.readInt();
      iSeqNum = istream.readInt();
      dtDocDate = istream.readDate();
      bDelivFlag = istream.readBoolean();
      sVersionName = istream.readUTF();
      sAuthorName = istream.readUTF();
      sDocContent = istream.readUTF();
      iDocStatusId = istream.readInt();
      sPublicLoc = istream.readUTF();
      sDocMgmtType = istream.readUTF();
    }
    catch ( Exception e )
    {
      // Any failure here, such as a stream that ends early, becomes a DataRecException that keeps
      // only the text of the original exception. Because the constructor throws, no partly filled
      // record escapes.
      throw new DataRecException( "DrDocumentDetail decode: " + e.toString() );
    }
  } // END OF DrDocumentDetail::DrDocumentDetail()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrDocumentDetail( IDrDocumentDetail idata )
  {
    // Values are copied one field at a time. The Date and Strings that idata returns are stored as
    // they are, not cloned.
    iDocId = idata.getDocId();
    iSeqNum = idata.getSeqNum();
    dtDocDate = idata.getDocDate();
    bDelivFlag = idata.getDelivFlag();
    sVersionName = idata.getVersionName();
    sAuthorName = idata.getAuthorName();
    sDocContent = idata.getDocContent();
    iDocStatusId = idata.getDocStatusId();
    sPublicLoc = idata.getPublicLoc();
    sDocMgmtType = idata.getDocMgmtType();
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
      // The type tag goes straight onto ostream ahead of the fields. The decoding constructor does
      // not read it, so whoever decodes must consume it first.
      ostream.writeInt(REC_DOCUMENT_DETAIL);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      // This order is the wire format and must stay the same as in the decoding constructor.
      dos.writeInt(iDocId);
      dos.writeInt(iSeqNum);
      dos.writeDate(dtDocDate);
      dos.writeBoolean(bDelivFlag);
      dos.writeUTF(sVersionName);
      dos.writeUTF(sAuthorName);
      dos.writeUTF(sDocContent);
      dos.writeInt(iDocStatusId);
      dos.writeUTF(sPublicLoc);
      dos.writeUTF(sDocMgmtType);
    }
    catch(Exception e)
    {
      // If a write fails part way, the tag and the fields already written stay on ostream; nothing
      // is rolled back.
      throw new DataRecException("DrDocumentDetail encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrDocumentDetail----------------------------------");

    System.out.print("  |---iDocId = ");
    System.out.println(iDocId);
    System.out.print("  |---iSeqNum = ");
    System.out.println(iSeqNum);
    System.out.print("  |---dtDocDate = ");
    System.out.println(dtDocDate);
    System.out.print("  |---bDelivFlag = ");
    System.out.println(bDelivFlag);
    System.out.print("  |---sVersionName = ");
    System.out.println(sVersionName);
    System.out.print("  |---sAuthorName = ");
    System.out.println(sAuthorName);
    System.out.print("  |---sDocContent = ");
    System.out.println(sDocContent);
    System.out.print("  |---iDocStatusId = ");
    System.out.println(iDocStatusId);
    System.out.print("  |---sPublicLoc = ");
    System.out.println(sPublicLoc);
    System.out.print("  |---sDocMgmtType = ");
    System.out.println(sDocMgmtType);

    System.out.println("  |-----------------------------------------------");
  }
} // END OF DrDocumentDetail
