package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrIdList;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;
import java.util.ArrayList;

/**
 * Data transfer record holding a list of ids.
 */
public class DrIdList extends DataRec implements IDrIdList
{
  /**
   * @return ids
   */
  @Override
  public ArrayList<Integer> getIds()
  {
    // Returns the list itself, not a copy, so a caller that changes it changes this record.
    return aiIds;
  }


  /**
   * @param _aiIds ids
   */
  public void setIds( ArrayList<Integer> _aiIds )
  {
    aiIds = _aiIds;
  }

  public ArrayList<Integer> aiIds;


  /** Construct a default set of values for the DrXXXX object. */
  public DrIdList()
  {
    // The list starts as null, which is distinct from an empty list. Callers must check for null
    // before iterating.
    aiIds = null;
  }


  /**
   * Decode a specific record structure from the stream passed in.
   *
   * @param istream Input stream to decode the message from.
   *
   * @exception DataRecException Any exceptions thrown are wrapped by a DataRecException.
   */
  public DrIdList( NullableDataInputStream istream )
    throws DataRecException
  {
    try
    {
      // The whole record is one int list. There is no type tag here; the stream must already be
      // past it.
      aiIds = istream.readIntArray();
    }
    catch ( Exception e )
    {
      // A failure discards the record, keeping only the original exception's text in the
      // DataRecException.
      throw new DataRecException( "DrIdList decode: " + e.toString() );
    }
  } // END OF DrIdList::DrIdList()


  /**
   * Copy the values from the specified interface object.
   *
   * @param idata Any structure that implements the corresponding IDrXXXX interface object.
   */
  public DrIdList( IDrIdList idata )
  {
    // Stores the list idata returns without copying it, so both holders may share one list.
    aiIds = idata.getIds();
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
      // The type tag goes ahead of the list on ostream and is not read by the decoding
      // constructor.
      ostream.writeInt(REC_ID_LIST);

      final NullableDataOutputStream dos = new NullableDataOutputStream(ostream);
      dos.writeIntArray(aiIds);
    }
    catch(Exception e)
    {
      throw new DataRecException("DrIdList encode: " + e.toString());
    }
  }

  /** Debug based output of data structures. */
  public void DebugPrint()
  {
    System.out.println("DrIdList------------------------------------------");

    System.out.print("  |---aiIds = ");
    System.out.println(aiIds);

    System.out.println("  |-----------------------------------------------");
  }


} // END OF DrIdList
