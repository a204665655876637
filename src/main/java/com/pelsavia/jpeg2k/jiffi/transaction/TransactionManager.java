/*
 * Runs a receiving thread that reads framed packets from a socket and answers ping, logoff and
 * message transactions at once. Every other reply goes into a map keyed by transaction ID, and any
 * caller waiting in submit is woken. submit needs Connect to have succeeded and the thread to be
 * running. It sends the request and waits on this object's monitor until its ID, or the error
 * entry with ID 0, appears in the map. It then merges the reply and reads or updates the response
 * cache. The static byte helpers make up EncryptString and DecryptString, which use a seed byte
 * that the greeting reply can replace.
 */
package com.pelsavia.jpeg2k.jiffi.transaction;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DrGreeting;
import com.pelsavia.jpeg2k.jiffi.datarec.DrMessage;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Sends transactions to the server over a socket connection and hands the
 * replies back to the submitting caller, caching responses where allowed.
 */
public class TransactionManager extends Thread
{
    //////////////////////////////////////////
    // Constants
    //////////////////////////////////////////
    protected final static boolean TRACE_TCPIP = false;
    protected final static boolean TRACE_DATARECS = true;

    
    //////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////
    protected TransactionCache m_Cache = new TransactionCache();
	/**
	 * Written by the receiving thread and read by submit. ID 0 is kept for the error entry posted
	 * when receiving fails; GetTransactionID never hands out 0, since its first value is 1.
	 */
	protected TransactionMap m_Transactions = new TransactionMap(); 
	
	protected Socket m_Socket = null;
	protected DataInputStream m_InStream = null;
    protected DataOutputStream m_OutStream = null;

	/**
	 * Pre-incremented by GetTransactionID, so IDs run 1, 2, 3 and so on.
	 */
	protected int m_TransactionID = 0;
	
    /**
     * Seed for scrambleByteArray and unScrambleByteArray. submit replaces it with the seed carried
     * in the greeting record of the reply to transaction ID 1.
     */
    protected byte m_EncryptSeed = 0x55;
	
    //////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////
	public TransactionManager()
	{
		super("Transaction Manager");
	}

    // if the given transaction was an out of bounds message it is a transaction from the
    // server that the client needs to process immediately rather than when its actually
    // waiting for a response from the server (i.e. with a submit()).
    protected boolean checkForOutofBoundMessage( Transaction trans) throws IOException
    {
        // Returning true tells run to drop this transaction and read the next one without storing
        // it in the map.
        switch  (trans.GetTransactionType()) {
            case Transaction.TRANS_PING:
                // Send takes this object's lock. A caller in submit releases that lock while it
                // waits, so the echo can still go out.
                Send( trans);
                return true;

            case Transaction.TRANS_LOGOFF:
                // The terminating flag makes sure shutdown runs only once, even if more than one
                // logoff arrives.
                if (ApplicationContext.terminating == false) {
                    ApplicationContext.CRex.shutdown (false);
                    ApplicationContext.terminating = true;
                }
                return true;

            case Transaction.TRANS_MESSAGE:
                {
                    // The popped record is cast to DrMessage. Any other record type throws, and
                    // run's catch then posts the error entry and disconnects.
                    DrMessage drMsg = (DrMessage)trans.Pop();
                    // The text is handed to the Swing event thread, so the UI is not touched from
                    // this receiving thread.
                    SwingUtilities.invokeLater(new doSwingMessage(drMsg.sMessage));
                }
                return true;
        }
        return false;
    }

    class doSwingMessage implements Runnable {
        String m_message;

        public doSwingMessage(String Message) {
            m_message = Message;
        }

        public void run() {
            ApplicationContext.showMessage(m_message);
        }
    }

    class UpdateStatusRunnable implements Runnable
    {
      boolean bGo = false;
      String msg = "";
      public UpdateStatusRunnable(boolean bGo, String msg)
      {
        this.bGo = bGo;
        this.msg = msg;
      }
      public void run()
      {
              ApplicationContext.JPegApplet.setStatus(bGo, msg);
      }
    }
    
    public void run()
    {
    	Transaction curTrans = null;
    	try {
			while (true)
			{
				// A new object is made on each pass because the previous one may now be held in
				// the map.
				curTrans = new Transaction(Transaction.TRANS_NONE);
				
				// Blocks until a whole transaction, possibly several packets long, has been read.
				Receive(curTrans);
                if (this.checkForOutofBoundMessage( curTrans))
                {
                    curTrans = null;
                    continue;
                }
				
				switch (curTrans.GetTransactionType())
				{
					case Transaction.TRANS_NONE: break;
					
					default:
					   	// A reply replaces any earlier entry with the same ID. notifyAll wakes
					   	// every waiting submit call, and each one checks for its own ID.
					   	m_Transactions.Add(curTrans);
					   	synchronized (this) { notifyAll(); }
					   	curTrans = null;
				}
			}
    	}
		catch (Exception ex) { 
		  if( ApplicationContext.bDebugData)
		  {
		    System.out.println("run (Receive Error)");
		    ex.printStackTrace();
		  }
		  // report the failed connection to whoever is waiting in submit()
		  curTrans = new Transaction(Transaction.TRANS_ERROR);
		  curTrans.SetTransactionComplete(true);
		  // The error entry uses ID 0, which ends the wait loop in submit for every caller. The
		  // thread then returns, so isAlive becomes false as well.
		  curTrans.SetTransactionID(0);
		  m_Transactions.Add(curTrans);
		  synchronized (this)
		  {
		    notifyAll(); 
		  }
	  	  Disconnect();
		  return;
		}
	  }
    
    /**
     * The old references are cleared before the new socket is opened. A failure therefore leaves
     * them null, and Disconnect runs before the exception is rethrown.
     */
    public synchronized void Connect(String _hostName, int _port )
    	throws Exception
    {
    	try
    	{
          
    	  if( ApplicationContext.JPegApplet != null) ApplicationContext.JPegApplet.setStatus("", "TransactionManager", "Connect");
    	  m_Socket = null;
    	  m_InStream = null;
    	  m_OutStream = null;
          m_Socket = new Socket( _hostName, _port );
          m_InStream = new DataInputStream( new BufferedInputStream (m_Socket.getInputStream()) );
          m_OutStream = new DataOutputStream( new BufferedOutputStream (m_Socket.getOutputStream()) );
            if( ApplicationContext.bDebugData) {
              System.out.println ("Connection to server established");
            }

        }
        catch (Exception ex)
        {
            // The failure is shown on the status bar only in debug mode; the exception is always
            // rethrown.
            if (  ApplicationContext.bDebugData &&
                   ApplicationContext.JPegApplet != null)
            {
                ApplicationContext.JPegApplet.setStatus(  "Failed to connect to server",
 "TransactionManager", "Connect");
            }
    	  Disconnect();
    	  throw ex;
        }
    }
    
    /**
     * Any error while closing is ignored. Only the socket reference is cleared, and that reference
     * is what Connected tests.
     */
    public synchronized void Disconnect()
    {
    	try
    	{
    		if (m_InStream != null)	m_InStream.close();
    		if (m_OutStream != null) m_OutStream.close();
    		if (m_Socket != null) m_Socket.close();
    	}
    	catch (Exception ex)
    	{
    	}
    	finally
        {
    		m_Socket = null;
    	}
    }

    /**
     * Reports only whether a socket reference is held, not whether the peer is still reachable.
     */
    public boolean Connected() {
    	boolean bCon = false;
    	if(m_Socket != null) {
    	  bCon = true;
    	}
    	return bCon;
    }
    
    //////////////////////////////////////////
    // Methods - Public
    //////////////////////////////////////////
    
    public void clearCache()
    {
         m_Cache.Clear();
    }

    /**
     * wait() must be called while holding this object's monitor, as submit does. This method
     * always returns true.
     */
    protected boolean WaitforReceive() throws Exception
    {
    	wait();
    	return true;
    }
    
    public void submit( Transaction r_trans ) throws Exception
    {
        try {
            if (Connected() == false) {
                System.out.println("no connection to server...");
                throw new TransactionManagerException("Connection to server lost");
            }
            // check in the cache for the results of this
            // transactions request instead.
            Transaction originalRequest = new Transaction(r_trans.GetTransactionType());
            // Class 4 transactions skip the cache lookup and instead invalidate matching entries.
            // All other classes try the cache first.
            if (r_trans.GetTransactionClass() != 4)
            {
                Transaction responseFromCache = m_Cache.Get(r_trans);
                if (responseFromCache != null)
                {
                    // On a cache hit, r_trans is filled with the cached response and no packet is
                    // sent.
                    r_trans.Clear();
                    r_trans.Merge(responseFromCache);
                    return;
                } else
                {
                    // The request is kept as it was before Send, because r_trans is cleared and
                    // then filled with the reply. The cache needs the original request as its key.
                    originalRequest.Merge(r_trans);
                }
            } else
            {
                m_Cache.Invalidate(r_trans);
            }

            // wasn't cached!
            int newTransId;
            if( ApplicationContext.bDebugData) {
              System.out.print ("Submitting transaction: (");
              System.out.print (Integer.toHexString(r_trans.GetTransactionType()));
              System.out.println (")");
            }
            newTransId = this.GetTransactionID();  // unique id
            r_trans.SetTransactionID(newTransId);
            synchronized (this)
            {
                // Send and the wait share one synchronized block. The receiver's notifyAll also
                // needs this lock and can only get it once wait releases it, so a fast reply is
                // not missed.
                Send(r_trans);
                // Cleared so that the later Merge leaves only the reply's contents in r_trans.
                r_trans.Clear();
                try {
                    // Another caller's reply also wakes this one. While the receiving thread runs,
                    // wait on until this reply, or the failed connection's error, has arrived.
                    do {
                        // An InterruptedException is swallowed and the method goes on to read the
                        // map.
                        if (!WaitforReceive()) return;
                    } while (isAlive() && m_Transactions.Get(newTransId) == null && m_Transactions.Get(0) == null);
                } catch (TransactionManagerException e)
                {
                    System.out.println( e.getMessage());
                    throw e;
                } catch (InterruptedException e)
                { }
            }

            Transaction reply = m_Transactions.Get(newTransId);
            // The reply for this ID is used if present. Otherwise the error entry with ID 0 is
            // used.
            r_trans.Merge((reply != null) ? reply : m_Transactions.Get(0));
            // This exception reaches the outer catch, which clears r_trans and disconnects.
            if (r_trans.GetTransactionType() == Transaction.TRANS_ERROR)
            	throw new TransactionManagerException("Connection has failed to respond");
            // Guards against merging a reply meant for a different request.
            if (r_trans.GetTransactionID() != newTransId)
            {
                System.out.println("ERROR: Out of sync transaction ids" + r_trans.GetTransactionID() + ", newTransId: " + newTransId);
                throw new TransactionManagerException("Out of sync transaction ids");
            }

            // The reply to the first transaction is expected to carry a DrGreeting at the top. Its
            // seed replaces m_EncryptSeed for later EncryptString and DecryptString calls.
            if (r_trans.GetTransactionID() == 1)
    	    {
      		  DrGreeting drGreeting = (DrGreeting) r_trans.Top();
      		  m_EncryptSeed = (byte) drGreeting.iEncryptSeed;
    	    }

            // put the request and response in the cache
            // if not already cache-hit
            // and it requested to be cached
            if (r_trans.GetTransactionClass() != 4 &&
            		r_trans.GetTransactionPrivilege() == 8 )
            {
                // Only replies with privilege 8, outside class 4, are cached, keyed by the saved
                // originalRequest. A cache hit has already returned earlier, so the same pair is
                // never added twice.
                m_Cache.Add(originalRequest, r_trans);
            }
        }
        catch (Exception ex)
    	{
    		// Every failure ends the connection. Any later submit call then fails at once with
    		// "Connection to server lost" until Connect is called again.
    		r_trans.Clear();
    		Disconnect();
    		throw ex;
    	}
    }

    //////////////////////////////////////////
    // Helper Methods (Private/Protected)
    //////////////////////////////////////////
    protected synchronized int GetTransactionID()
    {
    	// Synchronized so that concurrent callers get distinct IDs. Past Integer.MAX_VALUE the
    	// counter wraps to negative values.
    	return ++m_TransactionID;
    }
    
    protected synchronized void Send( Transaction r_trans )
    	throws IOException
    {
        // packet looks like this:
        //	int	header  stamp - signifies the start of a new packet
        //	int packetsize 	- size of this packet (including the 12 bytes of header info)
        //	int transaction id
        //	<packetsize-12 bytes> - data for this packet
        try
        {
          if( ApplicationContext.bDebugData)
            DebugPrintTransaction (true, r_trans);
          
            // The transaction is encoded into memory first, so its size is known before the header
            // is written.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream (new BufferedOutputStream (os));
            r_trans.Encode(dos);
            dos.flush();
            m_OutStream.writeInt(0xBAADBEEF);
            // The size field counts the 12 header bytes plus the payload. For example, a 20-byte
            // payload gives 32.
            m_OutStream.writeInt(4*3 + os.size() );	
	        m_OutStream.writeInt(r_trans.GetTransactionID());
            os.writeTo(m_OutStream);
            os = null;
            m_OutStream.flush();            
        }
        catch (IOException ex) { 
        	// IOExceptions reach the caller. Any other exception is printed and not passed on.
        	throw ex;
        }
        catch (Exception ex) { 
            ex.printStackTrace();
            }
    }

    protected void Receive( Transaction r_trans )
    	throws Exception
    {
    	try
    	{
    		r_trans.Clear();
    		r_trans.SetTransactionComplete(false);
    		Transaction subTrans = new Transaction(Transaction.TRANS_NONE);
    		
            while (!r_trans.GetTransactionComplete())
            {
            	// read 12 bytes (3 intswords)
	        	int iId = m_InStream.readInt();
    	        // The size field is not checked; Decode reads the payload itself. Each packet's ID
    	        // is set on subTrans before it is decoded and merged.
    	        m_InStream.readInt(); // packet size, unused
    	        int iIndivTransID = m_InStream.readInt();
    	        // The header stamp is checked only after all three ints have been read.
    	        if( iId != 0xBAADBEEF) throw new TransactionManagerException("Invalid Transaction Header");
    	        subTrans.SetTransactionID(iIndivTransID);
    	        subTrans.Decode(m_InStream);
    	        r_trans.Merge(subTrans);
            }
            if( ApplicationContext.bDebugData)
              DebugPrintTransaction (false, r_trans);
    	  }
        catch (Exception e) { 
        	// On failure the partial transaction is cleared and the exception rethrown, which ends
        	// the loop in run.
        	r_trans.Clear();
        	throw e;
            }
	  }
    
    
    /**
     * The steps are: pad, shift, XOR, rotate, then spread into letters. For example, "Hi" gives 4
     * bytes. Padding adds 2 zero bytes plus 2 to 10 random bytes, making 8 to 16. asciifyBytes
     * makes four bytes from each, and byteArrayToString turns each pair into one char, giving 16
     * to 32 letters.
     */
    public final synchronized String EncryptString(String _string)
    {
        byte[] toBeScrambled = padByteArray(stringToBytesArray(_string));
		scrambleByteArray(toBeScrambled, m_EncryptSeed);
		byte[] betterBytes = asciifyBytes(toBeScrambled);
		return byteArrayToString(betterBytes);
    }
    
    /**
     * Undoes EncryptString in reverse order. byteArrayToString then stops at the two zero bytes
     * that padByteArray placed after the text, which drops the random padding.
     */
    public final synchronized String DecryptString(String _string)
    {
        byte[] fixedBytes = deAsciifyBytes(stringToBytesArray(_string));
		unScrambleByteArray(fixedBytes, m_EncryptSeed);
		return byteArrayToString(fixedBytes);
    }

    protected static byte[] stringToBytesArray(String _string)
    {
        // Each char becomes two bytes, high byte first. For example, 'A' (0x0041) becomes 0x00,
        // 0x41.
        byte[] theBytes = new byte[_string.length()*2];
        for (int i=0; i<_string.length(); i++)
        {
            char c = _string.charAt(i);
            theBytes[i*2] = (byte)(c >>> 8);
            theBytes[(i*2)+1] = (byte) (c & 0xff) ;
        }
        return theBytes;
    }


    protected static byte[] padByteArray( byte[] _bytes )
    {
        // (int)(random*5) is 0 to 4. After the increment and doubling the count is 2, 4, 6, 8 or
        // 10, which keeps the array length even for byteArrayToString.
        int minPadBytes = (int) (Math.random() * 5);
        minPadBytes++;
        minPadBytes *= 2;  // make it an even-numbered array
        byte[] theBytes = new byte[_bytes.length + 2 + minPadBytes];
        for (int i=0; i<_bytes.length; i++)
        {
            theBytes[i] = _bytes[i];
        }
        // These two zero bytes mark the end of the text for byteArrayToString.
        for (int i=0; i<2; i++)
        {
            theBytes[_bytes.length+i] = 0;
        }
        for (int i=0; i<minPadBytes; i++)
        {
            // Random padding makes the same text encrypt differently each time.
            theBytes[_bytes.length + 2 + i] = getRandomByte();
        }
        return theBytes;
    }

    /**
     * Scans even positions for the first pair of zero bytes. If none is found, the whole array is
     * converted, two bytes per char.
     */
    protected static String byteArrayToString ( byte[] _bytes )
    {
        int endOfTheString = 0;
        for (int i=0; i<_bytes.length; i+=2)
        {
            if (_bytes[i] == 0)
            {
                if (_bytes[i+1] == 0)
                {
                    endOfTheString = i;
                    break;
                }
            }
        }
        if (endOfTheString == 0)
            endOfTheString = _bytes.length;

        char[] theChars = new char[endOfTheString/2];
        for (int i=0; i<endOfTheString; i+=2)
        {
            // Masking with 0xff undoes sign extension. For example, byte -1 becomes 255.
            long hibyte = 0xff & (long) _bytes[i];
            hibyte = hibyte << 8;
            long lobyte = 0xff & (long) _bytes[i+1];
            long newval = 0xffff & (long) (hibyte | lobyte);
            theChars[i/2] = (char) newval;
        }
        return new String (theChars);
    }

	private static byte getRandomByte()
	{
		// Yields 0 to 254, since the floor of random*255 never reaches 255.
		long l = 0xff & (long) ( Math.floor(Math.random() * 255) );
		return (byte) l;
	}

    /**
     * The array is changed in place in three steps: a one-nybble shift, an XOR with the seed, then
     * a rotation. unScrambleByteArray undoes them in the reverse order.
     */
    protected static void scrambleByteArray( byte[] _bytes, byte _seedbyte )
    {
        byte[] scrambled = new byte[ _bytes.length];
        // The seed is taken as unsigned. For example, 0x55 gives 85.
        int seed = (int) ( 0xff & (long) _seedbyte);


        // For an 8-byte array with seed 85, startPos is 85 % 8 = 5. The copy below then rotates
        // the bytes left by 5. An empty array would divide by zero, but EncryptString always
        // passes at least 4 bytes.
        int startPos = seed % _bytes.length;

        shiftBitsDownOneNybble(_bytes);

        // encrypt the incoming bytes with the seed byte
        for (int i=0; i<_bytes.length; i++)
            _bytes[i] = (byte) (0xff & (_bytes[i] ^ _seedbyte));

        for (int i=0; i<_bytes.length; i++)
            scrambled[i] = _bytes[(startPos + i) % _bytes.length];

        for (int i=0; i<_bytes.length; i++)
            _bytes[i] = scrambled[i];
    }

    protected static void unScrambleByteArray( byte[] _bytes, byte _seedbyte )
    {
        byte[] scrambled = new byte[ _bytes.length];
        int seed = (int) ( 0xff & (long) _seedbyte);

        // This rotates by the remaining amount. For example, 8 - 5 = 3, and 5 + 3 = 8 brings every
        // byte back to its place. If seed % length is 0, startPos equals the length and no
        // rotation occurs.
        int startPos = (_bytes.length) - (seed % _bytes.length);

        for (int i=0; i<_bytes.length; i++)
             scrambled[i] = _bytes[(startPos + i) % _bytes.length];
 
        // decrypt the incoming bytes with the seed byte
        for (int i=0; i<scrambled.length; i++)
        {
            scrambled[i] = (byte) (0xff & (scrambled[i] ^ _seedbyte));
        }

        // The shift is undone last because scrambleByteArray did it first.
        shiftBitsUpOneNybble(scrambled);

        for (int i=0; i<_bytes.length; i++)
            _bytes[i] = scrambled[i];
    }

    protected static byte[] asciifyBytes(byte[] _bytes)
    {
        // Each byte becomes four: positions 1 and 3 hold 'A' plus the high and low nybble, while
        // positions 0 and 2 stay zero. For example, 0x3C gives 0, 'D', 0, 'M', which
        // byteArrayToString reads as the chars "DM". Because no pair is ever all zero, no end
        // marker is found early.
        byte[] bloatedBytes = new byte[_bytes.length * 4];
        for (int i=0; i<_bytes.length; i++)
        {
            // chop in two
            long hibyte = 0xff & (long) _bytes[i];
            hibyte &= 0xf0;
            hibyte >>>= 4;
            long lobyte = 0xff & (long) _bytes[i];
            lobyte &= 0x0f;
            // throw in a set range of printable characters
            bloatedBytes[(i*4)+1] = (byte) (0xff & ( 65 + ( 0xff & (long) hibyte)));
            bloatedBytes[(i*4)+3] = (byte) (0xff & ( 65 + ( 0xff & (long) lobyte)));
        }

        return bloatedBytes;
    }

    protected static byte[] deAsciifyBytes(byte[] readyBytes)
    {
        // Reads only positions 1 and 3 of each group of four. For example, 'D' and 'M' give (3 <<
        // 4) | 12 = 0x3C.
        byte[] crunchedBytes = new byte[readyBytes.length / 4];
        for (int i=0; i<crunchedBytes.length; i++)
        {
            long hibyte = ((0xff & (long) readyBytes[(i*4)+1]) - 65);
            hibyte <<= 4;
            long lobyte = ((0xff & (long) readyBytes[(i*4)+3]) - 65);
            crunchedBytes[i] = (byte)( hibyte | lobyte);
        }
        return crunchedBytes;
    }

    /**
     * Rotates the whole array left by one nybble, moving the first high nybble to the end. For
     * example, 0x12 0x34 becomes 0x23 0x41.
     */
    protected static void shiftBitsDownOneNybble( byte[] _bytes )
    {
        // ok this is a little complicated.
		// we should only shift one nybble but we have to do it in
		// such a way that it doesn't cut off the first or last
		// nybbles (i.e. it has to 'wrap-around'), so code below
		// likes to use 2 nybbles (i.e. a byte) at a time, but of course
		// they can't shift nybbles between themselves, so this stuff it
		// ends up being a little weird!
		long lastNybble = (_bytes[0] & 0xf0);
		lastNybble >>>= 4;
		long[] shiftedBytes = new long[_bytes.length];
		// shift up to the last-but-one entry in the array -
		// each result byte takes the low nybble of byte n and the high nybble of byte n+1
		for (int i=0; i<_bytes.length-1; i++)
		{
			long backNybble = ((_bytes[i] & 0x0f) << 4);
			long frontNybble = ((_bytes[i+1] & 0xf0) >>> 4) & 0x0f;
			shiftedBytes[i] = (0xff & (backNybble | frontNybble));
		}
		
		// now shift the last one
		long nyb1 = ((_bytes[_bytes.length-1] & 0x0f) << 4);
		// This is the saved first high nybble, now placed as the final low nybble.
		long nyb2 = lastNybble ;
		shiftedBytes[_bytes.length-1] = (0xff & (nyb1 | nyb2));
	
		for (int i=0; i<_bytes.length; i++)
		{
			_bytes[i] = (byte)(shiftedBytes[i]);
		}	
    }

    /**
     * Rotates right by one nybble, the inverse of shiftBitsDownOneNybble. For example, 0x23 0x41
     * becomes 0x12 0x34 again.
     */
    protected static void shiftBitsUpOneNybble( byte[] _bytes )
    {
        
		// this is pretty much identical to the shift-down but in the
		// other direction
		long lastNybble = (long)(_bytes[_bytes.length-1] & 0x0f);
		long[] shiftedBytes = new long[_bytes.length];
		// from the second entry on, each result byte takes the
		// low nybble of byte n-1 and the high nybble of byte n
		for (int i=1; i<_bytes.length; i++)
		{
			long nyb1 = ((_bytes[i-1] & 0x0f) << 4);
			long nyb2 = ((_bytes[i] & 0xf0) >>> 4) & 0x0f;
			shiftedBytes[i] = (0xff & (nyb1 | nyb2));
		}
		
		// The first byte takes the saved last low nybble as its high half and its own old high
		// nybble as its low half.
		long nyb1 = ((_bytes[0] & 0xf0) >>> 4);
		long nyb2 = (lastNybble << 4);
		shiftedBytes[0] = (0xff & (nyb1 | nyb2));
	
		for (int i=0; i<_bytes.length; i++)
		{
			_bytes[i] = (byte)(shiftedBytes[i]);
		}	
    }

    protected static byte getXOr (byte _aByte, int _index, byte _xorValue )
    {
        int i = _xorValue;
        i = (i + _index) % 127;
        long l = 0xff & (long) _aByte;
        l = l ^ i;
        l &= 0xff;
        return (byte) l;
    }

    /**
     * Called from Send and Receive only when bDebugData is set. It prints the header fields, then
     * each record's own DebugPrint.
     */
    protected synchronized void DebugPrintTransaction(boolean sent, Transaction transaction)
    {
        ArrayList drs = transaction.GetDataRecs();
        int num = drs.size();
        if (sent) System.out.println ("(Sent Transaction)");
        else System.out.println ("(Received Transaction)");
        System.out.print ("Transaction: Type=");
        System.out.print (Integer.toHexString(transaction.GetTransactionType()));
        System.out.print (" ID=");
        System.out.print (transaction.GetTransactionID());
        System.out.print (" Num DRs=");
        System.out.println (num);
        for (int i=0; i<num; i++)
            ((DataRec)drs.get(i)).DebugPrint();
        System.out.println ("End Transaction");
    }
    
}
