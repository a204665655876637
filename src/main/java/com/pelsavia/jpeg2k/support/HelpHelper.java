package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.gui.actions.HelpAction;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class is responsible to support the Help service in both seamless and non-seamless launch modes.
 */
public class HelpHelper
{
  /** class constructor */
  public HelpHelper ()
  {
  }

  public static final String HELP_ROOT = "Help";

  /**
   * Created lazily on first use and then kept, so the launch mode is read only once.
   */
  private static HelpShower s_helpShower;

  public static HelpShower getHelpShower ()
  {
    if( s_helpShower == null )
    {
      s_helpShower = createHelpShowerInstance();
    }

    return s_helpShower;
  }

  private static HelpShower createHelpShowerInstance ()
  {
    // A seamless launch of the applet builds help URLs from the applet code base; otherwise the
    // configured help base is used, also in application mode, which has no code base.
    return (ApplicationContext.m_bLaunchedSeamless && !ApplicationContext.bApplication)
      ? getSeamlessHelpShowerInstance() : getTSHelpShowerInstance();
  }

  private static HelpShower getSeamlessHelpShowerInstance ()
  {
    return new SeamlessHelpShower();
  }

  private static HelpShower getTSHelpShowerInstance ()
  {
    return new TSHelpShower();
  }

  public void showHelp (String topic, ActionEvent ae)
  {
    HelpShower helpShower = getHelpShower();
    // The topic gains the help root: "x/y.htm" becomes "Help/x/y.htm".
    topic = helpShower.resolveHelpSubDir( topic );

    try
    {
      helpShower.showHelp( topic, ae );
    }
    catch( Exception except )
    {
      // Failures go to ApplicationContext.HandleException instead of reaching the caller.
      ApplicationContext.HandleException( except );
    }

  }

  public void setAsHelpButton (JButton button, String topic)
  {
    // Must run before text, mnemonic and icon are set, because setAction reconfigures those
    // properties from the action.
    getHelpShower().setAsHelpButton( button, topic );
    button.setText( ApplicationContext.getStringLiteral( "CMD_HELP" ) );
    button.setMnemonic( ApplicationContext.getCharLiteral( "CMD_HELP_MNEMONIC" ) );
    button.setIcon( new ImageIcon( ApplicationContext.AppImages.Find( "CHELP" ) ) );
  }

  private static class TSHelpShower
    implements HelpShower
  {
    /** class constructor. */
    public TSHelpShower ()
    {
      // get the URL for all help from the applet
      m_helpUrlBase = ApplicationContext.JPegApplet.getHelpBase();
    }

    public void showHelp (String topic, ActionEvent ev) throws Exception
    {
      // report an error if HelpBase is not configured
      if( m_helpUrlBase == null || m_helpUrlBase.length() < 1 )
      {
        ApplicationContext.showDebugMessage( "Error: HelpBase directory not configured." );
        throw new Exception( "HelpBase directory not configured." );
      }

      String sHelpPath = m_helpUrlBase + getFileSeparator() + topic;

      ApplicationContext.showDocumentInBrowser( sHelpPath );
    }

    public String getFileSeparator ()
    {
      return "/";
    }

    public void setAsHelpButton (JButton button, String topic)
    {
      button.setAction( new HelpAction( topic ) );
    }

    public String resolveHelpSubDir (String dirName)
    {
      String fileSeparator = getFileSeparator();
      if( dirName.equals( "common/get_started.htm" ) )
      {
        return HELP_ROOT + fileSeparator + "common/get_started.htm";
      }

      return HELP_ROOT + fileSeparator + dirName;
    }

    private String m_helpUrlBase;
  }

  private static class SeamlessHelpShower
    implements HelpShower
  {
    public void showHelp (String topic, ActionEvent ev) throws Exception
    {
      String codeBase = ApplicationContext.JPegApplet.getCodeBase().toString();
      codeBase = ApplicationContext.stripTrailingSlash( codeBase );
      codeBase = ApplicationContext.stripLastSubString( codeBase, "App" );
      codeBase += ApplicationContext.JPegApplet.getLanguage() + getFileSeparator();
      // The help path is the adjusted code base, then the applet language and the URL path
      // separator, then the topic.
      String sHelpPath = codeBase + topic;

      // An invalid path throws MalformedURLException, which HelpHelper.showHelp catches and hands
      // to the exception handler.
      URL docURL = new URL( sHelpPath );
      ApplicationContext.showDebugMessage( " in Show Help: " + docURL.getFile() + " " + docURL.getRef() );

      ApplicationContext.showDocumentInBrowser( docURL.toString() );
    }

    public String getFileSeparator ()
    {
      return "/";
    }

    public void setAsHelpButton (JButton button, String topic)
    {
      button.setAction( new HelpAction( topic ) );
    }

    public String resolveHelpSubDir (String dirName)
    {
      String fileSeparator = getFileSeparator();
      if( dirName.equals( "common/get_started.htm" ) )
      {
        return HELP_ROOT + fileSeparator + "common/get_started.htm";
      }

      return HELP_ROOT + fileSeparator + dirName;
    }
  }

  /**
   * Show the help page with the given subdirectory
   */
  public interface HelpShower
  {
    public void showHelp (String topic, ActionEvent ev) throws Exception;

    public String getFileSeparator ();

    public void setAsHelpButton (JButton button, String topic);

    public String resolveHelpSubDir (String dirName);
  }

}
