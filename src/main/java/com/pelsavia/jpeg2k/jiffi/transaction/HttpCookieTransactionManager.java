package com.pelsavia.jpeg2k.jiffi.transaction;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Http Cookie Transaction Manager is an extension of the HttpTransactionManager that keeps the cookie set by
 * the server and sends it back on later connections.<br>
 * <br>
 * The interface manipulates the HttpTransactionManager's URL connection to get and retrieve the cookie.
 *
 * @see HttpTransactionManager
 */
public class HttpCookieTransactionManager extends HttpTransactionManager
{
    /**
     * Reads the cookie from the response headers of the current connection, until one has been found.
     */
    protected void getCookie()
    {
        // Once a cookie is stored, headers are never scanned again, so later Set-Cookie values are
        // ignored.
        if ( m_bHaveCookies )
        {
            return;
        }

        // get the result by scanning the header info

        int iIndex = 1;

        // Scanning starts at index 1 and stops at the first missing key. For HTTP connections,
        // index 0 is the status line, which has no key.
        while ( true )
        {
            String sKey = getUrlConnection().getHeaderFieldKey( iIndex );
            if ( sKey == null )
            {
                break;
            }
            String sValue = getUrlConnection().getHeaderField( iIndex );
            // The scan continues after a match, so with several Set-Cookie headers the last one is
            // kept.
            if ( sKey.equalsIgnoreCase( "set-cookie" ) )
            {
                m_cookie = sValue;
                int iStartsAt = 0;
                // keep only the part before the first ';'
                int iEndsAt = m_cookie.indexOf( ';' );
                if ( iEndsAt >= 0 )
                {
                    // Attributes are dropped. For example, "id=abc; Path=/" is stored as "id=abc".
                    m_cookie = m_cookie.substring( iStartsAt, iEndsAt );
                }
                ApplicationContext.showDebugMessage( "found cookie: " + m_cookie );
                m_bHaveCookies = true;
            }
            iIndex++;
        }

    }

    /**
     * Sends the stored cookie on the current connection, if one has been found.
     */
    protected void setupConnectionCookie( URLConnection conn ) throws IOException
    {
        if ( m_bHaveCookies )
        {
            // This must run before any stream is requested, since request properties cannot be set
            // once the connection is made.
            getUrlConnection().setRequestProperty( "Cookie" , m_cookie );
        }
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    private String m_cookie;

    private boolean m_bHaveCookies = false;
}
