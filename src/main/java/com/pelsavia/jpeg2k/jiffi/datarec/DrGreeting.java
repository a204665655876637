package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrGreeting;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

/**
 * Data transfer record holding the server greeting.
 */
public class DrGreeting extends DataRec implements IDrGreeting
{
  /**
   * @return ServerType
   */
  @Override
  public String getServerType()
  {
    return sServerType;
  }


  /**
   * @param _sServerType ServerType
   */
  public void setServerType( String _sServerType )
  {
    sServerType = _sServerType;
  }

  /**
   * Public field. Assigning it directly skips the setter, which adds nothing beyond the
   * assignment.
   */
  public String sServerType;


  /**
   * @return MajorVersion
   */
  @Override
  public int getMajorVersion()
  {
    return iMajorVersion;
  }


  /**
   * @param _iMajorVersion MajorVersion
   */
  public void setMajorVersion( int _iMajorVersion )
  {
    iMajorVersion = _iMajorVersion;
  }

  public int iMajorVersion;


  /**
   * @return MinorVersion
   */
  @Override
  public int getMinorVersion()
  {
    return iMinorVersion;
  }


  /**
   * @param _iMinorVersion MinorVersion
   */
  public void setMinorVersion( int _iMinorVersion )
  {
    iMinorVersion = _iMinorVersion;
  }

  public int iMinorVersion;


  /**
   * @return Ready
   */
  @Override
  public boolean getReady()
  {
    return bReady;
  }


  /**
   * @param _bReady Ready
   */
  public void setReady( boolean _bReady )
  {
    bReady = _bReady;
  }

  public boolean bReady;


  /**
   * @return ServerName
   */
  @Override
  public String getServerName()
  {
    return sServerName;
  }


  /**
   * @param _sServerName ServerName
   */
  public void setServerName( String _sServerName )
  {
    sServerName = _sServerName;
  }

  public String sServerName;


  /**
   * @return Greeting
   */
  @Override
  public String getGreeting()
  {
    return sGreeting;
  }


  /**
   * @param _sGreeting Greeting
   */
  public void setGreeting( String _sGreeting )
  {
    sGreeting = _sGreeting;
  }

  public String sGreeting;


  /**
   * @return EncryptSeed
   */
  @Override
  public int getEncryptSeed()
  {
    return iEncryptSeed;
  }


  /**
   * @param _iEncryptSeed EncryptSeed
   */
  public void setEncryptSeed( int _iEncryptSeed )
  {
    iEncryptSeed = _iEncryptSeed;
  }

  public int iEncryptSeed;


  /**
   * @return AllowEditDocumentPath
   */
  @Override
  public boolean getAllowEditDocumentPath()
  {
    return bAllowEditDocumentPath;
  }


  /**
   * @param _bAllowEditDocumentPath AllowEditDocumentPath
   */
  public void setAllowEditDocumentPath( boolean _bAllowEditDocumentPath )
  {
    bAllowEditDocumentPath = _bAllowEditDocumentPath;
  }

  public boolean bAllowEditDocumentPath;


  /**
   * @return AllowEditSubordinateTimeSheets
   */
  @Override
  public boolean getAllowEditSubordinateTimeSheets()
  {
    return bAllowEditSubordinateTimeSheets;
  }


  /**
   * @param _bAllowEditSubordinateTimeSheets AllowEditSubordinateTimeSheets
   */
  public void setAllowEditSubordinateTimeSheets( boolean _bAllowEditSubordinateTimeSheets )
  {
    bAllowEditSubordinateTimeSheets = _bAllowEditSubordinateTimeSheets;
  }

  public boolean bAllowEditSubordinateTimeSheets;


  /**
   * @return EnableEditStepUDFs
   */
  @Override
  public boolean getEnableEditStepUDFs()
  {
    return bEnableEditStepUDFs;
  }


  /**
   * @param _bEnableEditStepUDFs EnableEditStepUDFs
   */
  public void setEnableEditStepUDFs( boolean _bEnableEditStepUDFs )
  {
    bEnableEditStepUDFs = _bEnableEditStepUDFs;
  }

  public boolean bEnableEditStepUDFs;


  /** Construct a default set of values for the DrXXXX object. */
  public DrGreeting()
  {
    // Strings start as null and every flag starts false, so a default greeting reports bReady as
    // false and grants none of the allow or enable flags.
    sServerType = null;
    iMajorVersion = 0;
    iMinorVersion = 0;
    bReady = false;
    sServerName = null;
    sGreeting = null;
    iEncryptSeed = 0;
    bAllowEditDocumentPath = false;
    bAllowEditSubordinateTimeSheets = false;
    bEnableEditStepUDFs = false;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrGreeting( NullableDataInputStream istream )
    throws DataRecException
  {
    try
    {
      // This record starts with a string, not an int, unlike the document records. Reads must
      // follow Encode exactly: string, two ints, boolean, two strings, int, then three booleans.
      // The type tag is not read here.
      sServerType = istream.readUTF();
      iMajorVersion = istream.readInt();
      iMinorVersion = istream.readInt();
      bReady = istream.readBoolean();
      sServerName = istream.readUTF();
      sGreeting = istream.readUTF();
      iEncryptSeed = istream.readInt();
      bAllowEditDocumentPath = istream.readBoolean();
      bAllowEditSubordinateTimeSheets = istream.readBoolean();
      bEnableEditStepUDFs = istream.readBoolean();
    }
    catch ( Exception e )
    {
      // Any failure while decoding, including a truncated stream, becomes a DataRecException that
      // holds only the original exception's text. No partial greeting is returned.
      throw new DataRecException( "DrGreeting decode: " + e.toString() );
    }
  } // END OF DrGreeting::DrGreeting()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrGreeting( IDrGreeting idata )
  {
    // Copies all ten values from idata. Strings are stored as returned rather than cloned.
    sServerType = idata.getServerType();
    iMajorVersion = idata.getMajorVersion();
    iMinorVersion = idata.getMinorVersion();
    bReady = idata.getReady();
    sServerName = idata.getServerName();
    sGreeting = idata.getGreeting();
    iEncryptSeed = idata.getEncryptSeed();
    bAllowEditDocumentPath = idata.getAllowEditDocumentPath();
    bAllowEditSubordinateTimeSheets = idata.getAllowEditSubordinateTimeSheets();
    bEnableEditStepUDFs = idata.getEnableEditStepUDFs();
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
      // The type tag is written directly to ostream before the fields. A reader must consume it
      // before using the decoding constructor.
      ostream.writeInt(REC_GREETING);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      // This write order is the format the decoding constructor relies on. A new field must be
      // added at the same position in both places, or every later value is misread.
      dos.writeUTF(sServerType);
      dos.writeInt(iMajorVersion);
      dos.writeInt(iMinorVersion);
      dos.writeBoolean(bReady);
      dos.writeUTF(sServerName);
      dos.writeUTF(sGreeting);
      dos.writeInt(iEncryptSeed);
      dos.writeBoolean(bAllowEditDocumentPath);
      dos.writeBoolean(bAllowEditSubordinateTimeSheets);
      dos.writeBoolean(bEnableEditStepUDFs);
    }
    catch(Exception e)
    {
      // Anything already written, the tag included, stays on ostream when a later write fails.
      throw new DataRecException("DrGreeting encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrGreeting----------------------------------------");

    System.out.print("  |---sServerType = ");
    System.out.println(sServerType);
    System.out.print("  |---iMajorVersion = ");
    System.out.println(iMajorVersion);
    System.out.print("  |---iMinorVersion = ");
    System.out.println(iMinorVersion);
    System.out.print("  |---bReady = ");
    System.out.println(bReady);
    System.out.print("  |---sServerName = ");
    System.out.println(sServerName);
    System.out.print("  |---sGreeting = ");
    System.out.println(sGreeting);
    System.out.print("  |---iEncryptSeed = ");
    System.out.println(iEncryptSeed);
    System.out.print("  |---bAllowEditDocumentPath = ");
    System.out.println(bAllowEditDocumentPath);
    System.out.print("  |---bAllowEditSubordinateTimeSheets = ");
    System.out.println(bAllowEditSubordinateTimeSheets);
    System.out.print("  |---bEnableEditStepUDFs = ");
    System.out.println(bEnableEditStepUDFs);

    System.out.println("  |-----------------------------------------------");
  }
} // END OF DrGreeting
