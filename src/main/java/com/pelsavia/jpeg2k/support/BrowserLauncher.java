package com.pelsavia.jpeg2k.support;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The BrowserLauncher class provides a means to open HTML documents and
 * local files in the default browser/application.
 */

public class BrowserLauncher
{
  /**
   * Resolved once when the class loads. It is null when javax.jnlp is absent or the lookup fails,
   * and then showDocument always returns false.
   */
  private static final Object m_basicServiceObject = getBasicServiceObject();

  private static final Class basicServiceClass = getBasicServiceClass();

  /**
   * Chooses the launch route. Windows uses explorer or cmd; other systems use only the
   * deployment.browser.path property.
   */
  private static boolean m_IsWindowsPlatform = System.getProperty("os.name").startsWith("Windows");

  /**
   * Constructor (private)
   */
  private BrowserLauncher() {}

  /**
   *
   * @param   sURL  URL address
   *
   * @throws  IOException    if the default browser could not be launched
   */
  public static void openURL(String sURL) throws IOException
  {
    String sTempString;

    String sBrowserPath = System.getProperty("deployment.browser.path");

    ApplicationContext.showDebugMessage( "BrowserLauncher.openURL" + "  browserPath: " + sBrowserPath + ", URL: " + sURL );

    String file = sURL;

    Process process = null;

    boolean isURL = true;
    // Text that is not a valid URL is treated as a local file path, which must exist.
    try
    {
      URL URLObj = new URL( sURL );

      // On Windows, file: URLs are not handed to the JNLP BasicService
      if( !m_IsWindowsPlatform || !URLObj.toString().startsWith("file:") )
      {
        // Returns as soon as BasicService shows the document; otherwise a process is started
        // below.
        if ( showDocument( URLObj ) )
        {
          return;
        }
      }
    }
    catch ( MalformedURLException e )
    {
      isURL = false;

      // treat it as a local file
      File urlFile = new File( file );

      if ( !urlFile.exists() )
      {
        sTempString = "Failed to lunch '" + file + "'.";
        throw new IOException( sTempString );
      }
    }

    /**
    * Attempt to open the URL in the specified browser
    */
    if ( ( null != sBrowserPath ) && !m_IsWindowsPlatform )
    {
      // Outside Windows a process starts only when deployment.browser.path is set; without it
      // nothing runs and the IOException below follows.
      process = Runtime.getRuntime().exec( new String[] {sBrowserPath, sURL} );
    }
    else if ( m_IsWindowsPlatform )
    {
      if ( isURL )
      {
        // Open URL
        process = Runtime.getRuntime().exec( new String[]{"explorer", file} );
      }
      else
      {
        file = file.replace('\\','/');
        process = Runtime.getRuntime().exec( new String[] {"cmd", "/C", file} );
      }
    }

    if ( null != process )
    {
      /**
      * Wait a bit, then check the exit value of the browser process.
      * If an error occurred during the execution of the browser, the
      * exit value will be neither 0 nor 1. Otherwise, assume the browser was
      * launched successfully.
      */
      try
      {
        // The exit check below runs whether or not the sleep is interrupted.
        Thread.sleep(500);
      }
      catch (Exception e)
      {
      }

      try
      {
        // exitValue throws IllegalThreadStateException, a RuntimeException, while the process
        // still runs, so a live process counts as success.
        int exitCode = process.exitValue();
        if (exitCode != 0 && exitCode != 1)
        {
          sTempString = "Failed to lunch '" + file + "'.";
          throw new IOException( sTempString );
        }
      }
      catch (RuntimeException e)
      {
        // No exit code exists, so we assume process is still running
      }
    }
    else
    {
      sTempString = "Failed to lunch '" + file + "'.";
      throw new IOException( sTempString );
    }
  }

  /**
   *
   * @param   URLObj  URL address to show
   *
   * @return  whether the JNLP BasicService displayed the document
   */
  private static boolean showDocument( final URL URLObj )
  {
    if ( m_basicServiceObject == null )
    {
      return false;
    }

    // Reflection means this class has no compile-time dependency on javax.jnlp; any lookup or
    // invoke failure yields false.
    try
    {
      // call the method Boolean ret = basicService.showdocument( url );
      return ((Boolean) basicServiceClass.getMethod("showDocument",
        new Class[] {URL.class})
        .invoke(m_basicServiceObject, new Object[] {URLObj})).booleanValue();
    }
    catch( Exception ex )
    {
      return false;
    }
  }

  private static Object getBasicServiceObject( )
  {
    try
    {
      Class c = Class.forName("javax.jnlp.ServiceManager");
      Method m = c.getMethod("lookup",
          new Class[] {String.class});
      return m.invoke(null, new Object[] {"javax.jnlp.BasicService"});
    }
    catch( Exception ex )
    {
      return null;
    }
  }

  private static Class getBasicServiceClass( )
  {
    try
    {
      return Class.forName("javax.jnlp.BasicService");
    }
    catch( Exception ex )
    {
      return null;
    }
  }

}
