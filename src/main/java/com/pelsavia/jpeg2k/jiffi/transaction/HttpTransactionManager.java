package com.pelsavia.jpeg2k.jiffi.transaction;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Http Transaction Manager is an extension of the base Transaction Manager and implements the standard HTTP process.
 * The standard process uses HTTP to send the Data Recs to the server and override much of the base transaction manager.
 *
 * @see TransactionManager
 */
public class HttpTransactionManager extends TransactionManager
{
    /**
     * Constructor, creates the server URL from the application context.
     */
    public HttpTransactionManager()
    {
        // Any failure here is printed and swallowed, and the object is still built, leaving m_url
        // null.
        try
        {
            m_address = ApplicationContext.sUrl;

            // the URL is created once; connections are opened from it when needed
            m_url = new URL( m_address );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Return true if connected to the host.  Since HTTP is a stateless protocol, just return TRUE.
     * @return Always return true.
     */
    public synchronized boolean Connected()
    {
        // HTTP keeps no connection between requests, so there is nothing to check.
        return true;
    }

    /**
     * Get the URL connection
     */
    protected URLConnection getUrlConnection()
    {
        return m_urlConnection;
    }

    /**
     * Connect to a HTTP port.  The host and port parms are ignored and assumed that the URL contains them.
     * @param host - hostname to connect to.
     * @param port - port to connect to.
     */
    public synchronized void Connect( String host, int port ) throws IOException
    {
        // The host and port are ignored. The address always comes from ApplicationContext.sUrl.
        Connect();
    }

    /**
     * Connect to the HTTP server URL taken from the application context.  If there is a problem connection, an
     * error message is printed out and the stack trace is printed if debugging is on.
     * @exception IOException Thrown if there is a problem opening the stream
     */
    public synchronized void Connect() throws IOException
    {
        try
        {
            // creates a connection object from the URL; the actual connection is made
            // when an in/output stream is requested
            if ( m_url == null )
            {
                throw new IOException( "Invalid server address: " + m_address );
            }
            m_urlConnection = m_url.openConnection();
            // Caches are turned off so every transaction reaches the server.
            m_urlConnection.setUseCaches( false );
            m_urlConnection.setAllowUserInteraction( false );
            // This is required before getOutputStream() can be called.
            m_urlConnection.setDoOutput( true );

            // The cookie hook runs after the connection object exists and before any stream is
            // opened.
            setupConnectionCookie( m_urlConnection );
        }
        catch ( IOException e )
        {
            System.out.println( "Failed to connect to the server: " + m_address );
            if ( ApplicationContext.bDebugData == true )
            {
                e.printStackTrace();
            }

            // The exception is rethrown after logging, so Send() sees the failure.
            throw e;
        }
    }

    /**
     * Hook for subclasses to attach a cookie to the new connection.
     */
    protected void setupConnectionCookie( URLConnection conn ) throws IOException
    {
        // do nothing
    }

    /**
     * Send a transaction out on the stream.
     *
     * @param transaction - instance of the transaction
     * @exception java.io.IOException - output streams possibly broken or null.
     */
    protected synchronized void Send( Transaction transaction ) throws IOException
    {
        try
        {
            // Every send opens a fresh connection from the same URL.
            Connect();

            // a new output stream is created for every send
            m_OutStream = new DataOutputStream( m_urlConnection.getOutputStream());

            // The output stream is assigned before the base send and cleared after it, so it is
            // non-null only during a send.
            super.Send( transaction );

            // Closing finishes the request body. Receive() then reads the response from the same
            // m_urlConnection.
            m_OutStream.close();
            m_OutStream = null;
        }
        catch( IOException e )
        {
            // During termination the failure is not logged but is still rethrown.
            if ( ApplicationContext.terminating == false )
            {
                ApplicationContext.showDebugMessage( "Send exception: " + e.getMessage());

                if ( ApplicationContext.bDebugData == true )
                {
                    e.printStackTrace();
                }
            }
            throw e;
        }
    }

    /**
     * Wait for other end to give us data that is going to be queued up for future processing by the
     * transaction manager.  We have to handle HTTP differently, when we send a message, we will get a
     * response.  So as soon as we get the response, we don't need to keep the connection alive.
     *
     * @return FALSE if the application terminated while an out of band message was handled, otherwise TRUE.
     * @exception Exception on receive errors while the application is not terminating
     */
    protected boolean WaitforReceive() throws Exception
    {
        try
        {
            // A placeholder type that Receive() overwrites when decoding.
            Transaction transaction = new Transaction( Transaction.TRANS_NONE );
            Receive( transaction );

            // After an out-of-band message the current input stream still holds data. Clearing the
            // flag makes the recursive call keep reading it instead of opening a new one.
            if ( checkForOutofBoundMessage( transaction ))
            {
                // we did receive a OOBM during the receive, so we didn't read the
                // inputstream because we were handling a OOBM
                // so read another one right now!
                m_bNewInputStream = false;
                WaitforReceive();

                // Returns false if the application began terminating while the out-of-band message
                // was handled.
                return !ApplicationContext.terminating;
            }
            else
            {
                // new input stream
                m_bNewInputStream = true;

                // Only ordinary responses are queued, never out-of-band messages.
                m_Transactions.Add( transaction );
            }
        }
        catch ( Exception e )
        {
            if ( ApplicationContext.bDebugData && !ApplicationContext.terminating )
            {
                e.printStackTrace();
            }

            // During termination receive errors are swallowed, and the method returns true.
            if ( !ApplicationContext.terminating )
            {
                throw e;
            }
        }
        finally
        {
            // Always reset, so the next receive outside this recursion opens a fresh input stream.
            m_bNewInputStream = true;
        }

        return true;
    }

    /**
     * Receive a attached stream and create/initialize a datarec with correct field information.
     *
     * @param transaction - Transaction class to create datarec in.
     * @exception Exception Thrown for IOException or ProtocolException
     */
    protected void Receive( Transaction transaction ) throws Exception
    {
        try
        {
            // check if we have a cookie
            getCookie();

            // otherwise use the reopen the same input stream
            if ( m_bNewInputStream )
            {
                // Skipped when continuing after an out-of-band message, so the earlier m_InStream
                // keeps being read.
                m_InStream = new DataInputStream( m_urlConnection.getInputStream());
            }

            super.Receive( transaction );
        }
        catch ( FileNotFoundException fnfe )
        {
            // An HTTP error status such as not found surfaces here as a FileNotFoundException.
            // Other exceptions pass through unchanged.
            String sProtocol = m_url.getProtocol();
            // Stays empty unless the protocol is https.
            String sError = new String();

            if ( sProtocol.equalsIgnoreCase( "https" ))
            {
                sError = "For the https protocol to work properly, it may be necessary to install the certificate in the browser on this machine." +
                                "  Contact your administrator for more information.";
            }

            if ( ApplicationContext.bDebugData )
            {
                System.out.println( "Receive: FileNotFoundException, Stack Trace" );
                System.out.println( "Protocol = " + sProtocol );
                fnfe.printStackTrace();
            }

            throw new TransactionManagerException( "Failed to connect to the server via address: '" + m_address + "'  " + sError );
        }
    }

    /**
     * Gets a chance to get a cookie from the incoming message
     */
    protected void getCookie()
    {

    }

    /**
     * Disconnect from connected host, close down the stream that was previously opened in Connect.
     */
    public synchronized void Disconnect()
    {
        // Close failures are ignored, and the connection reference is cleared either way.
        try
        {
            if ( m_InStream != null )
            {
                m_InStream.close();
            }

            if ( m_OutStream != null )
            {
                m_OutStream.close();
            }
        }
        catch ( Exception e )
        {
            // do nothing
        }
        finally
        {
            // The next Send() calls Connect() again, so a cleared connection is reopened there.
            m_urlConnection = null;
        }
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    private URLConnection m_urlConnection;

    private String m_address;
    private URL m_url;

    // use this to determine if it's ok to reuse the same input stream, in using the HTTP protocol for HTTP
    // transaction manager, if we get a OOB Message, we finish processing it and then continue
    // reading with the same inputstream
    protected boolean m_bNewInputStream = true;
}
